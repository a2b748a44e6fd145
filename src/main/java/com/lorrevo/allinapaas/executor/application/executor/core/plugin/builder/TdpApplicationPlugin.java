/*
 * Generates the application-layer Java sources, validation classes and pom of one platform app
 * from the service-model metadata stored in the database. doReadConfigureFromDB must run first,
 * because it loads the batch record, the app, the creating user and an optional service-model id
 * into fields that every later step reads. execute then builds template data in two passes. The
 * first pass works per table model and collects ready-made Java statement strings for that table's
 * services. The second pass works per orchestrated service model and builds an OsrvArrangeContext
 * whose variables, imports and block tree come from sections and table rows. Formula and condition
 * expressions are tokenised with condExpReg, reordered to postfix and folded on a stack.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.portal.console.types.GenState;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelLogService;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelLogDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import org.apache.commons.collections.MapUtils;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalInsertDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalOutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalUpdateDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvSqlCondDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelValidateDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.CommonFields;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalInsert;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalOut;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalUpdate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvSqlCond;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelValidate;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinapaas.quality.console.types.ValidateType;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.types.FieldEvalWay;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.MapBeanUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;
import java.util.ArrayList;
import java.util.HashMap;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelExpressionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelExpvarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpression;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpvar;
import java.math.BigDecimal;
import java.util.Stack;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeSectionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeTableDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalIsrvDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelPackageDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeBlock;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeClassContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeMethod;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeSection;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeTable;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeValid;
import com.lorrevo.allinrdm.dev.console.types.SectionType;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeValidField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeValidateRule;
import com.lorrevo.allinrdm.dev.console.types.RowOpType;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableFieldBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeBlockAssign;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalIsrv;
import com.lorrevo.allinapaas.portal.console.types.VarType;
import com.lorrevo.allinrdm.dev.console.types.DomainEvalWay;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeVar;
import java.util.regex.Matcher;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelConditionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelCondition;
import com.lorrevo.allinrdm.dev.console.types.CondCompareSign;
import com.lorrevo.allinrdm.dev.console.types.CondEvalWay;
import com.lorrevo.allinrdm.dev.console.types.CondLogicRelation;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvEvalFuncDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvEvalFunc;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeMustValid;

/**
 * Inherits context, logger, connection handling, produceCodeFile, wrapAppsParam, getPackagePrefix
 * and the class-name helpers wrapperTableToClassName and judgeTableToClassName, all used below.
 * The instance fields are filled once per run by doReadConfigureFromDB and then only read, except
 * that the method contexts and maps built during generation are local to each pass.
 */
public class TdpApplicationPlugin extends AbstractBuilderPlugin {

    /**
     * The app whose code is generated; doReadConfigureFromDB sets it and nearly every method reads
     * its id, code or name, so calling execute before the configuration has been read fails with a
     * NullPointerException at the first access.
     */
    private PaasAppsInfo appInfo = null;
    /** 批量执行记录 */
    private FlowInstMaster batchInst;
    /** 扩展参数 */
    private Map<String,Object> extParam;
    /** 用户 ID */
    private String loginUserId = "";
    /** 服务模型 ID */
    private String srvModelId = null;

    private static final List<String> tokenInfoFields = Arrays.asList(new String[]{"userId", "userName", "orgCode", "orgName","legalOrgCode","legalOrgName"});


    private static final String forVarName = "el";

    /**
     * Holds only the A10 app type. declareVarHandle consults this field and skips importing a
     * variable's class when the variable's table belongs to another app of this type.
     * generateOsrvAppService declares a local list with the same name that also contains A09, and
     * that local list shadows this field inside that method only.
     */
    List<String> cpnAppTypes = Arrays.asList(new String[]{AppType.A10.getCode()});

    /** 条件表达式拆分：运算符、括号及操作数 */
    private static Pattern condExpReg = Pattern.compile("\\+|\\-|\\*|\\/|\\(|\\)|\\${0,1}\\S*[^\\+\\-\\*\\/\\(\\)\\s]",
            Pattern.MULTILINE);

    /**
     * Loads the run's state before execute. It reads the batch record matched by the context's
     * batch serial number, then the app that record points to, then the record's extension
     * parameters, from which createUserId and srvModelId are taken. A batch serial number with no
     * record makes the app lookup throw a NullPointerException. SQL errors propagate to the
     * caller, and the method otherwise always reports success.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn,String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        // Every later step depends on this record: its app id selects the app, and its extension
        // parameters supply the user and the service-model filter.
        this.batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        this.appInfo = paasAppsInfoDao.queryByAppId(this.batchInst.getAppId());
        this.extParam = flowInstMasterDao.getExtParam(this.batchInst);
        // MapUtils.getString returns null for a missing key, so loginUserId can become null
        // despite its empty-string default. The value is later written as the template author, as
        // the validation-class author and as the creator of each generation log row.
        this.loginUserId = MapUtils.getString(extParam, "createUserId");
        // Stays null when the key is absent. Its only use is as part of the service-model query
        // filter in generateOsrvAppService.
        this.srvModelId = MapUtils.getString(extParam, "srvModelId");
        return true;
    }

    /**
     * Runs the two generation passes in order, table services first and orchestrated services
     * second, and reports the outcome as a boolean instead of throwing. Any SQLException or other
     * exception from either pass is logged and makes the result false. A failure in the first pass
     * means the second pass never runs. The connection taken here is closed in finally whether or
     * not generation succeeded.
     */
    @Override
    public boolean execute() {
        logger.info("生成application子工程代码");
        boolean result = true;
        Connection conn = null;
        try {
            conn = getPluginConnection();
            // Must run before generateOsrvAppService only in the sense that an exception here
            // skips the second pass; the two passes share no data apart from the instance fields.
            generateIsrvAppService(conn);
            generateOsrvAppService(conn);
        } catch(SQLException e) {
            logger.error(" 执行 sql 异常 " + e.getMessage(), e);
            result = false;
        }catch (Exception e) {
            logger.error("生成 application 子工程代码错误", e);
            result = false;
        } finally {
            if (conn != null) {
                closePluginConnection(conn);
            }
        }
        return result;
    }

    /**
     * 保存生成日志记录
     */
    private boolean saveSrvModelLog(SrvModelInfo srvModelInfo, GenState genState, String msg) {
        // Records one generation-log row per service model. The model's matching properties are
        // bean-copied into a new log DTO, which then gets a fresh UUID, the state code, the
        // message, the current user and the current time before the Spring-managed log service
        // inserts it. flag is never changed, so the method always returns true; a failing insert
        // throws instead of returning false.
        SrvModelLogService srvModelLogService = SpringContextUtils.getBean(SrvModelLogService.class);
        boolean flag = true;
        // The copy carries over the model's identifying columns, so the log row describes the same
        // service model without further lookups.
        SrvModelLogDTO srvModelLog = (SrvModelLogDTO) BeanUtility.beanCopy(srvModelInfo, new SrvModelLogDTO());
        srvModelLog.setLogId(UUIDUtil.getUUID());
        srvModelLog.setGenState(genState.getCode());
        srvModelLog.setGenMsg(msg);
        srvModelLog.setCreateUser(loginUserId);
        srvModelLog.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        srvModelLogService.insert(srvModelLog);
        return flag;
    }

    /**
     * 生成应用服务接口
     *
     */
    private void generateIsrvAppService(Connection conn) throws Exception, SQLException {
        // Produces one XXXServiceImpl source per table-like model of the app. For each table it
        // loads the table's SrvServer service models and turns each into a method map. A method
        // map holds the input and output generic classes and lists of statements for SQL
        // conditions, validation rules, insert, update and output assignments. subsCode, the app
        // code, becomes part of the output path of every file.
        String subsCode = appInfo.getAppCode();

        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
        ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
        SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
        IsrvEvalInsertDao isrvEvalInsertDao = new IsrvEvalInsertDao(conn);
        IsrvEvalOutDao isrvEvalOutDao = new IsrvEvalOutDao(conn);
        IsrvEvalUpdateDao isrvEvalUpdateDao = new IsrvEvalUpdateDao(conn);
        IsrvSqlCondDao isrvSqlCondDao = new IsrvSqlCondDao(conn);
        SrvModelValidateDao isrvValidateRuleDao = new SrvModelValidateDao(conn);
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);

        // 检索所依赖的其他应用功能组件
        List<PaasAppsInfo> funcsApps = paasAppsInfoDao.queryPaasAppsInfoListByAppType(AppType.A10.getCode());
        // Adds one entry per A10 app found by type, not only the apps this one references. Apps
        // with a Maven pom give their pom and their code with dashes turned into dots, so a code
        // a-b-c becomes a.b.c. Apps without a pom still add an entry with both values empty, so
        // the list always has one entry per app found.
        List<Map<String, String>> funcsAppsImports = new ArrayList<Map<String, String>>();
        for (PaasAppsInfo paas : funcsApps) {
            Map<String, String> map = new HashMap<String, String>();
            if (paas.getAppMavenPom() != null) {
                map.put("pom", paas.getAppMavenPom());
                map.put("code", paas.getAppCode().replaceAll("-", "."));
            } else {
                map.put("pom", "");
                map.put("code", "");
            }
            funcsAppsImports.add(map);
        }

        // Only models of the Table, Data, FreeStyleData, Main and Second object types are
        // generated. The list is sized for one data object per table, although tables without
        // services usually add none.
        List<ModelTableInfo>  tableList = modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId(),
                Arrays.asList(new Integer[]{ObjectType.Table.getIntCode(), ObjectType.Data.getIntCode(), ObjectType.FreeStyleData.getIntCode(), ObjectType.Main.getIntCode(), ObjectType.Second.getIntCode()}));
        List<CodeTemplateDataBo> codeBoList = new ArrayList<CodeTemplateDataBo>(tableList.size());

        // A single project-info object is shared by all data objects of this pass; its id and its
        // code are both the app code.
        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppCode());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());
        // The three common models are looked up once, and their class names go into every method
        // map. If the app lacks any of them, the first service model processed throws a
        // NullPointerException at the wrapperTableToClassName calls that build the method map.
        ModelTableInfo userTokenInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "UserTokenInfo");
        ModelTableInfo isrvRspInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "IsrvRspInfo");
        ModelTableInfo pageInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "PageInfo");
        List<SrvModelInfo> modelList = null;
        Map<String, Object> dataMap = null;
        if (CollectionUtils.isNotEmpty(tableList)) {
            // One query template is reused for every table. Only its table-model id changes per
            // iteration, so each query returns the SrvServer-catalog services of the current
            // table.
            SrvModelInfo model = new SrvModelInfo();
            model.setAppId(appInfo.getAppId());
            model.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());
            for (ModelTableInfo table : tableList) {
                // The ServiceInput and ServiceOutput imports are rebuilt for each table. They
                // enter that table's import map only when the table has services.
                OsrvArrangeImport serviceInput_import = new OsrvArrangeImport();
                serviceInput_import.setClassName("ServiceInput");
                serviceInput_import.setProjectCode(tpib.getProjectCode());
                serviceInput_import.setImportType(judgeTableToClassName("ServiceInput", (ObjectType.Common.getCode()), null));
                OsrvArrangeImport serviceOutput_import = new OsrvArrangeImport();
                serviceOutput_import.setClassName("ServiceOutput");
                serviceOutput_import.setProjectCode(tpib.getProjectCode());
                serviceOutput_import.setImportType(judgeTableToClassName("ServiceOutput", (ObjectType.Common.getCode()), null));
                // 查询服务清单
                model.setTableModelId(table.getObjectId());
                modelList = srvModelInfoDao.querySrvModelInfoList(model);
                if (CollectionUtils.isNotEmpty(modelList)) {
                    // Each table with services gets its own template data object, whose
                    // description combines the app name, the word Facade and the table name.
                    CodeTemplateDataBo bo = new CodeTemplateDataBo();
                    bo.setTmProjectInfo(tpib);
                    bo.getEnvBo().setAuthor(loginUserId);
                    bo.getEnvBo().setCurrentDate(com.lorrevo.sdk.beans.core.util.CurrentDateUtil.getTodayDate());
                    bo.getEnvBo().setDesc(String.format("%s Facade %s", appInfo.getAppName(), table.getObjectName()));
                    dataMap = bo.getMapData();
                    // The method list is placed in the data map before it is filled, so methods
                    // appended in the loop below are already visible through dataMap.
                    List<Map<String, Object>> methods = new ArrayList<Map<String, Object>>(modelList.size());
                    dataMap.put("methods", methods);
                    // Keyed by class name, so two inout params that resolve to the same class
                    // share one import entry, and the later one replaces the earlier.
                    Map<String, OsrvArrangeImport> importMap = new HashMap<String, OsrvArrangeImport>();
                    // Shared with isrvParseAssign across all methods of the table. Its imports
                    // list collects enum and error-enum imports, and error-app ids are mapped to
                    // the app object whose enum was already imported.
                    Map<String, Object> typesPrjMap = new HashMap<String, Object>();
                    typesPrjMap.put("imports", new ArrayList<OsrvArrangeImport>());
                    // Becomes true when any SQL condition, insert row or update row of any method
                    // of this table uses the FUNC evaluation way. Output assignments never set it.
                    boolean importFunc = false;
                    // The input DO is the Inout model named after the table's class plus Input;
                    // for example, class Order gives OrderInput. It must exist, because its class
                    // name is read without a null check and its field list is read later.
                    String inputDOName = TmModelUtil.modelCodeToClassName(table.getObjectCode()) + "Input";
                    ModelTableInfo inputDO = modelTableInfoDao.queryInoutTableModelInfo(appInfo.getAppId(), inputDOName);
                    String inputDO_className = wrapperTableToClassName(inputDO.getObjectCode(), inputDO.getObjectType().toString(), inputDO.getObjectId());
                    String tableDO_className = wrapperTableToClassName(table.getObjectCode(), table.getObjectType().toString(), table.getObjectId());
                    importMap.put(serviceInput_import.getClassName(), serviceInput_import);
                    importMap.put(serviceOutput_import.getClassName(), serviceOutput_import);
                    // Each service model becomes one method map. The statement lists are fresh for
                    // each method, so only the shared import map and the typesPrjMap carry data
                    // from one method to the next.
                    for (SrvModelInfo modelInfo : modelList) {
                        SrvModelTypeEnum srvModelTypeEnum = SrvModelTypeEnum.getModelByType(modelInfo.getSrvModelType());
                        List<Map<String, Object>> isrvSqlCondStatement = new ArrayList<Map<String, Object>>();// sql条件赋值
                        List<Map<String, Object>> isrvEvalInsertsStatement = new ArrayList<Map<String, Object>>();//字段赋值 insert
                        List<Map<String, Object>> isrvEvalOutsStatement = new ArrayList<Map<String, Object>>();//字段反向赋值
                        List<Map<String, Object>> isrvEvalUpdatesStatement = new ArrayList<Map<String, Object>>();// 字段赋值
                        List<Map<String, Object>> isrvValidateRulesStatement = new ArrayList<Map<String, Object>>();// 校验规则
                        Map<String, Object> method = new HashMap<>();
                        method.put("modelInfo", modelInfo);
                        method.put("methodName", modelInfo.getSrvModelCode());
                        // One inout template serves both queries. The io type is switched between
                        // the calls, so the second query returns the outputs.
                        SrvModelInout inoutParam = new SrvModelInout();
                        inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                        inoutParam.setIoType(IOType.Input.getCode());
                        List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                        inoutParam.setIoType(IOType.Output.getCode());
                        List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                        // By default the generated method takes ServiceInput of the input DO class
                        // and returns ServiceOutput of the table class. The first output param,
                        // when there is one, replaces the output class.
                        String inputGenericsClass = inputDO_className;
                        SrvModelInout serviceInputInout = new SrvModelInout();
                        serviceInputInout.setSrvModelId(modelInfo.getSrvModelId());
                        serviceInputInout.setListFlag(YesOrNO.NO.getCode());
                        serviceInputInout.setTableModelCode(String.format("%s<%s>", "ServiceInput", inputGenericsClass));
                        String outputGenericsClass = tableDO_className;
                        if (CollectionUtils.isNotEmpty(outputParams)) {
                            SrvModelInout outputInout = outputParams.get(0);
                            outputGenericsClass = wrapperTableToClassName(outputInout.getTableModelCode(), outputInout.getObjectType().toString(), outputInout.getTableModelId());
                        }
                        SrvModelInout serviceOutputInout = new SrvModelInout();
                        serviceOutputInout.setSrvModelId(modelInfo.getSrvModelId());
                        serviceOutputInout.setListFlag(YesOrNO.NO.getCode());
                        serviceOutputInout.setTableModelCode(String.format("%s<%s>", "ServiceOutput", outputGenericsClass));
                        method.put("inputGenericsClass", inputGenericsClass);
                        method.put("outputGenericsClass", outputGenericsClass);
                        method.put("input", serviceInputInout);
                        method.put("output", serviceOutputInout);
                        // These three class names are the same for every method; they are
                        // recomputed per method and stored under fixed keys.
                        method.put("IsrvRspInfo", wrapperTableToClassName(isrvRspInfo.getObjectCode(), isrvRspInfo.getObjectType().toString(), isrvRspInfo.getObjectId()));
                        method.put("UserTokenInfo", wrapperTableToClassName(userTokenInfo.getObjectCode(), userTokenInfo.getObjectType().toString(), userTokenInfo.getObjectId()));
                        method.put("PageInfo", wrapperTableToClassName(pageInfo.getObjectCode(), pageInfo.getObjectType().toString(), pageInfo.getObjectId()));
                        // 输入输出参数
                        SrvModelInout inputDOInout = null;
                        SrvModelInout repositoryInput = null;
                        ModelTableInfo repositoryInputModel = null;
                        // The match against inputDOName must happen before tableModelCode is
                        // overwritten with the class name a few lines down, because the comparison
                        // uses the raw model code. When several params match, the last one wins.
                        for (SrvModelInout inout : inputParams) {
                            if (StringUtils.equals(inputDOName, inout.getTableModelCode())) {
                                inputDOInout = inout;
                                repositoryInput = inout;
                            }
                            // Each input param is rewritten in place to carry its generated class
                            // name and gets an import. Because the same SrvModelInout objects are
                            // later stored as repositoryInput, they carry class names there too.
                            String inout_className = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
                            String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
                            inout.setTableModelCode(inout_className);
                            OsrvArrangeImport importCls = new OsrvArrangeImport();
                            importCls.setClassName(inout.getTableModelCode());
                            importCls.setProjectCode(tpib.getProjectCode());
                            importCls.setTableModelId(inout.getTableModelId());
                            importCls.setImportType(importType);
                            importMap.put(importCls.getClassName(), importCls);
                        }
                        // 查询
                        if (srvModelTypeEnum == SrvModelTypeEnum.QUERY) {
                            // Query services use the matched input DO param and its table as
                            // repository input. repositoryInput is null when no input param
                            // matched, and the lookup then fails with a NullPointerException.
                            repositoryInputModel = modelTableInfoDao.queryModelTableInfo(repositoryInput.getTableModelId());
                            method.put("repositoryInput", repositoryInput);
                        } else if (srvModelTypeEnum == SrvModelTypeEnum.QUERY_BATCH || srvModelTypeEnum == SrvModelTypeEnum.QUERY_CUSTOMIZE) {
                            // Batch and customised queries take the same path as a single query.
                            repositoryInputModel = modelTableInfoDao.queryModelTableInfo(repositoryInput.getTableModelId());
                            method.put("repositoryInput", repositoryInput);
                        } else {
                            // xx表
                            SrvModelInout inputTableDO = new SrvModelInout();
                            // Every other type, such as insert, update or delete, feeds the
                            // repository with the table itself through a synthetic input inout for
                            // the table model. Its list flag is copied from the matched input DO
                            // param, so that param must also exist for these types.
                            inputTableDO.setTableModelId(table.getObjectId());
                            inputTableDO.setTableModelCode(wrapperTableToClassName(table.getObjectCode(), table.getObjectType().toString(), table.getObjectId()));
                            inputTableDO.setTableModelName(table.getObjectName());
                            inputTableDO.setObjectType(table.getObjectType());
                            inputTableDO.setIoType(IOType.Input.getCode());
                            inputTableDO.setListFlag(repositoryInput.getListFlag());
                            repositoryInput = inputTableDO;
                            repositoryInputModel = table;
                            method.put("repositoryInput", repositoryInput);
                        }
                        // Only the first output param serves as repository output. The loop below
                        // still rewrites every output param's code into a class name and registers
                        // an import for it.
                        SrvModelInout repositoryOutput = outputParams.isEmpty() ? null : outputParams.get(0);
                        for (SrvModelInout inout : outputParams) {
                            String inout_className = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
                            String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
                            inout.setTableModelCode(inout_className);
                            OsrvArrangeImport importCls = new OsrvArrangeImport();
                            importCls.setClassName(inout.getTableModelCode());
                            importCls.setProjectCode(tpib.getProjectCode());
                            importCls.setTableModelId(inout.getTableModelId());
                            importCls.setImportType(importType);
                            importMap.put(importCls.getClassName(), importCls);
                        }
                        method.put("repositoryOutput", repositoryOutput);

                        // Null when the service has no outputs. Output assignments further down
                        // need it, so output evaluation rows on a service without outputs fail in
                        // isrvBeanCopyAssign.
                        ModelTableInfo outputParamModel = outputParams.isEmpty() ? null : modelTableInfoDao.queryModelTableInfo(repositoryOutput.getTableModelId());

                        // mustNeedList collects the required input fields. fieldMap indexes all
                        // input fields by field id for the update filter. fieldCodes keeps the
                        // capitalised property names in field order for the template.
                        List<ModelTableField> mustNeedList = new ArrayList<ModelTableField>();
                        SrvModelValidate isrvValidateRule = new SrvModelValidate();
                        isrvValidateRule.setSrvModelId(modelInfo.getSrvModelId());
                        IsrvSqlCond isrvSqlCond = new IsrvSqlCond();
                        isrvSqlCond.setSrvModelId(modelInfo.getSrvModelId());
                        IsrvEvalOut isrvEvalOut = new IsrvEvalOut();
                        isrvEvalOut.setSrvModelId(modelInfo.getSrvModelId());
                        IsrvEvalInsert isrvEvalInsert = new IsrvEvalInsert();
                        isrvEvalInsert.setSrvModelId(modelInfo.getSrvModelId());
                        IsrvEvalUpdate isrvEvalUpdate = new IsrvEvalUpdate();
                        isrvEvalUpdate.setSrvModelId(modelInfo.getSrvModelId());
                        List<String> fieldCodes = new ArrayList<String>();
                        Map<String, ModelTableField> fieldMap = new HashMap<String, ModelTableField>();
                        // Input fields come from the input DO param's table, filtered by the
                        // model's catalog and type. The output field list below is not filtered.
                        List<ModelTableField> inputParamModelFieldList = modelTableFieldDao.queryModelTableFieldList(inputDOInout.getTableModelId(), modelInfo.getSrvModelCatalog(), modelInfo.getSrvModelType());

                        List<ModelTableField> outputParamModelFieldList = outputParamModel == null ? new ArrayList<ModelTableField>(0) :
                                modelTableFieldDao.queryModelTableFieldList(repositoryOutput.getTableModelId());

                        for (ModelTableField modelTableField : inputParamModelFieldList) {
                            // Field codes are converted to capitalised property names, the form
                            // used in getter and setter names.
                            String fieldCode = StringUtils.capitalize(TmModelUtil.fieldToProperty(modelTableField.getFieldCode()));
                            fieldCodes.add(fieldCode);
                            fieldMap.put(modelTableField.getFieldId(), modelTableField);
                            // 判断输入是否校验必填
                            int type = NumberUtils.toInt(modelTableField.getFieldFlag(), 1);
                            if (type == 3) {
                                mustNeedList.add(modelTableField);
                            }
                        }
                        method.put("fieldCodes", fieldCodes);
                        // Yields null when there are no required fields. The isNotBlank check
                        // below treats null like blank and records hasInputValid as false.
                        String inputMustNeedValidStat = mustNeedIfStat(mustNeedList, inputDOName, srvModelTypeEnum);

                        if (StringUtils.isNotBlank(inputMustNeedValidStat)) {
                            method.put("hasInputValid", true);
                            method.put("inputMustNeedValidStat", inputMustNeedValidStat);
                        } else {
                            method.put("hasInputValid", false);
                        }
                        // Only the first non-empty list among SQL conditions, updates and inserts,
                        // in that order, gets the leading beanCopy statement. Output assignments
                        // always get their own copy because they copy into the output object.
                        boolean hasBeanCopy = false;
                        List<IsrvSqlCond> isrvSqlConds = isrvSqlCondDao.queryIsrvSqlCondList(isrvSqlCond);
                        if (CollectionUtils.isNotEmpty(isrvSqlConds)) {
                            // 加入bean拷贝
                            if (!hasBeanCopy) {
                                Map<String, Object> beanCopyStat = new HashMap<String, Object>();
                                // With condFlag true, isrvBeanCopyAssign never picks repoOutput as
                                // the source. A query's condition copy therefore reads from el for
                                // QUERY_BATCH and from input.getInput() for the other types.
                                String beanCopyStatement = isrvBeanCopyAssign(repositoryInputModel, String.valueOf(modelInfo.getSrvModelType()), typesPrjMap, true, IOType.Input, conn);
                                beanCopyStat.put("statement", beanCopyStatement);
                                beanCopyStat.put("funcFlag", true);
                                isrvSqlCondStatement.add(beanCopyStat);
                                hasBeanCopy = true;
                            }
                            int[] commonFieldFlag = new int[]{0, 0, 0, 0, 0, 0, 0};
                            // The skip test below compares property names converted from the field
                            // code and the content, not the raw strings.
                            for (IsrvSqlCond cond : isrvSqlConds) {
                                // 值相等或赋值内容为空,不赋值
                                if (((FieldEvalWay.ASSIGN.getCode().equals(cond.getFieldEvalWay())
                                        || FieldEvalWay.FIELD.getCode().equals(cond.getFieldEvalWay())
                                        || FieldEvalWay.AUTO_ASSIGN.getCode().equals(cond.getFieldEvalWay()))
                                        && StringUtils.equals(TmModelUtil.fieldToProperty(cond.getTableFieldCode()), TmModelUtil.fieldToProperty(cond.getEvalContent())))
                                        || StringUtils.isBlank(cond.getEvalContent())) {
                                    continue;
                                }
                                int findIndex = CommonFields.commonFieldNameList.indexOf(cond.getTableFieldCode());
                                if (findIndex >= 0) {
                                    commonFieldFlag[findIndex] = 1;
                                }
                                // Once set, the flag stays true for the rest of the table; the ||
                                // keeps later rows from resetting it.
                                importFunc = importFunc || StringUtils.equals(FieldEvalWay.FUNC.getCode(), cond.getFieldEvalWay());
                                // The row becomes a map so the template can read its columns
                                // directly. isrvParseAssign also writes evalWay, code and possibly
                                // javaClass into the same map, and statement and funcFlag are
                                // added afterwards.
                                Map<String, Object> condMap = MapBeanUtil.beanToMap(cond);
                                String statement = isrvParseAssign(condMap, inputParamModelFieldList,
                                        repositoryInputModel,
                                        String.valueOf(modelInfo.getSrvModelType()), typesPrjMap, true,
                                        IOType.Input, importMap, conn);
                                condMap.put("statement", statement);
                                // funcFlag lets the template tell FUNC rows apart. The leading
                                // bean-copy entry is also flagged true.
                                condMap.put("funcFlag", StringUtils.equals(cond.getFieldEvalWay(), FieldEvalWay.FUNC.getCode()));
                                isrvSqlCondStatement.add(condMap);
                            }
                            method.put("isrvSqlCondStatement", isrvSqlCondStatement);
                        }
                        // The bean-copy entry is added as soon as any condition row exists, so
                        // hasSqlCond is true exactly when the query returned rows, even if every
                        // row was then skipped.
                        method.put("hasSqlCond", !isrvSqlCondStatement.isEmpty());
                        List<SrvModelValidate> isrvValidateRules = isrvValidateRuleDao.queryIsrvValidateRuleList(isrvValidateRule);
                        if (CollectionUtils.isNotEmpty(isrvValidateRules)) {
                            // Validation expressions are parsed against a context with one
                            // variable. The repository input table's id maps to a variable whose
                            // access path is input.get<Class>(), so condition operands on that
                            // table resolve to that getter.
                            OsrvArrangeContext osrvCtx = new OsrvArrangeContext();
                            osrvCtx.setConn(conn);
                            OsrvArrangeDeclareVar varMap = new OsrvArrangeDeclareVar();
                            String varClassName = wrapperTableToClassName(repositoryInputModel.getObjectCode(), repositoryInputModel.getObjectType().toString(), repositoryInputModel.getObjectId());
                            varMap.setVarClassName(varClassName);
                            varMap.setVarName("input.get" + varClassName + "()");
                            varMap.setDomainVarCode(repositoryInputModel.getObjectCode());
                            osrvCtx.getVariableMap().put(repositoryInputModel.getObjectId(), varMap);
                            for (SrvModelValidate rule : isrvValidateRules) {
                                if (StringUtils.isBlank(rule.getRuleExpression())) {
                                    continue;
                                }
                                Map<String, Object> ruleMap = MapBeanUtil.beanToMap(rule);
                                // Blank expressions and rules of any type other than Expression
                                // are dropped without producing a statement.
                                if (StringUtils.equals(ValidateType.Expression.getCode(), rule.getValidateType())) {
                                    String statement = parseRowCond(rule.getRuleId(), rule.getRuleExpression(), osrvCtx);
                                    // The condition is wrapped in parentheses, so a parsed
                                    // a.compareTo(b) > 0 becomes (a.compareTo(b) > 0). A failed
                                    // parse yields () because parseRowCond then returns an empty
                                    // string.
                                    ruleMap.put("statement", String.format("(%s)", statement));
                                    isrvValidateRulesStatement.add(ruleMap);
                                }
                            }
                            method.put("isrvValidateRulesStatement", isrvValidateRulesStatement);
                        }
                        List<IsrvEvalUpdate> isrvEvalUpdates = isrvEvalUpdateDao.queryIsrvEvalUpdateList(isrvEvalUpdate);
                        if (CollectionUtils.isNotEmpty(isrvEvalUpdates)) {
                            // 加入bean拷贝
                            if (!hasBeanCopy) {
                                Map<String, Object> beanCopyStat = new HashMap<String, Object>();
                                // Update rows use condFlag false, so for query-type services the
                                // copy source can be repoOutput.
                                String beanCopyStatement = isrvBeanCopyAssign(repositoryInputModel, String.valueOf(modelInfo.getSrvModelType()), typesPrjMap, false, IOType.Input, conn);
                                beanCopyStat.put("statement", beanCopyStatement);
                                beanCopyStat.put("funcFlag", true);
                                isrvEvalUpdatesStatement.add(beanCopyStat);
                                hasBeanCopy = true;
                            }
                            for (IsrvEvalUpdate eval : isrvEvalUpdates) {
                                // 值相等,不赋值
                                if (((FieldEvalWay.ASSIGN.getCode().equals(eval.getFieldEvalWay())
                                        || FieldEvalWay.FIELD.getCode().equals(eval.getFieldEvalWay())
                                        || FieldEvalWay.AUTO_ASSIGN.getCode().equals(eval.getFieldEvalWay()))
                                        && StringUtils.equals(TmModelUtil.fieldToProperty(eval.getTableFieldCode()), TmModelUtil.fieldToProperty(eval.getEvalContent())))) {
                                    continue;
                                }
                                // Update rows are restricted to fields of the input DO. Unknown
                                // field ids, and ASSIGN rows on fields whose flag is 0, produce no
                                // statement.
                                ModelTableField evalField = fieldMap.get(eval.getTableFieldId());
                                if (evalField == null
                                        || (NumberUtils.toInt(evalField.getFieldFlag(), 1) == 0
                                        && eval.getFieldEvalWay().equals(FieldEvalWay.ASSIGN.getCode()))) {
                                    continue;
                                }
                                // Blank content is checked last here, after the field checks,
                                // unlike the single combined test used for conditions and inserts.
                                if (StringUtils.isBlank(eval.getEvalContent())) {
                                    continue;
                                }
                                Map<String, Object> evalMap = MapBeanUtil.beanToMap(eval);
                                importFunc = importFunc || StringUtils.equals(FieldEvalWay.FUNC.getCode(), eval.getFieldEvalWay());
                                String statement = isrvParseAssign(evalMap, inputParamModelFieldList,
                                        repositoryInputModel,
                                        String.valueOf(modelInfo.getSrvModelType()), typesPrjMap,
                                        false, IOType.Input, importMap, conn);
                                evalMap.put("statement", statement);
                                evalMap.put("funcFlag", StringUtils.equals(eval.getFieldEvalWay(), FieldEvalWay.FUNC.getCode()));
                                isrvEvalUpdatesStatement.add(evalMap);
                            }
                            method.put("isrvEvalUpdatesStatement", isrvEvalUpdatesStatement);
                        }
                        List<IsrvEvalInsert> isrvEvalInserts = isrvEvalInsertDao.queryIsrvEvalInsertList(isrvEvalInsert);
                        if (CollectionUtils.isNotEmpty(isrvEvalInserts)) {
                            // 加入bean拷贝
                            if (!hasBeanCopy) {
                                Map<String, Object> beanCopyStat = new HashMap<String, Object>();
                                String beanCopyStatement = isrvBeanCopyAssign(repositoryInputModel, String.valueOf(modelInfo.getSrvModelType()), typesPrjMap, false, IOType.Input, conn);
                                beanCopyStat.put("statement", beanCopyStatement);
                                beanCopyStat.put("funcFlag", true);
                                isrvEvalInsertsStatement.add(beanCopyStat);
                                hasBeanCopy = true;
                            }
                            // Insert rows use the same skip test as SQL conditions and are built
                            // from the input DO fields with condFlag false.
                            for (IsrvEvalInsert eval : isrvEvalInserts) {
                                // 值相等或赋值内容为空,不赋值
                                if (((FieldEvalWay.ASSIGN.getCode().equals(eval.getFieldEvalWay())
                                        || FieldEvalWay.FIELD.getCode().equals(eval.getFieldEvalWay())
                                        || FieldEvalWay.AUTO_ASSIGN.getCode().equals(eval.getFieldEvalWay()))
                                        && StringUtils.equals(TmModelUtil.fieldToProperty(eval.getTableFieldCode()), TmModelUtil.fieldToProperty(eval.getEvalContent())))
                                        || StringUtils.isBlank(eval.getEvalContent())) {
                                    continue;
                                }
                                Map<String, Object> evalMap = MapBeanUtil.beanToMap(eval);
                                importFunc = importFunc || StringUtils.equals(FieldEvalWay.FUNC.getCode(), eval.getFieldEvalWay());
                                String statement = isrvParseAssign(evalMap, inputParamModelFieldList,
                                        repositoryInputModel,
                                        String.valueOf(modelInfo.getSrvModelType()), typesPrjMap,
                                        false, IOType.Input, importMap, conn);
                                evalMap.put("statement", statement);
                                evalMap.put("funcFlag", StringUtils.equals(eval.getFieldEvalWay(), FieldEvalWay.FUNC.getCode()));
                                isrvEvalInsertsStatement.add(evalMap);
                            }
                            method.put("isrvEvalInsertsStatement", isrvEvalInsertsStatement);
                        }
                        List<IsrvEvalOut> isrvEvalOuts = isrvEvalOutDao.queryIsrvEvalOutList(isrvEvalOut);
                        // Output assignments copy into the first output model and are built from
                        // its fields with IOType.Output, so the generated variable name ends in
                        // Output instead of Input.
                        if (CollectionUtils.isNotEmpty(isrvEvalOuts)) {
                            // 加入bean拷贝
                            Map<String, Object> beanCopyStat = new HashMap<String, Object>();
                            String beanCopyStatement = isrvBeanCopyAssign(outputParamModel, String.valueOf(modelInfo.getSrvModelType()), typesPrjMap, false, IOType.Output, conn);
                            beanCopyStat.put("statement", beanCopyStatement);
                            beanCopyStat.put("funcFlag", true);
                            isrvEvalOutsStatement.add(beanCopyStat);
                            // Output rows never set importFunc, so a FUNC output assignment alone
                            // does not make the template import the function package.
                            for (IsrvEvalOut eval : isrvEvalOuts) {
                                // 值相等或赋值内容为空,不赋值
                                if (((FieldEvalWay.ASSIGN.getCode().equals(eval.getFieldEvalWay())
                                        || FieldEvalWay.FIELD.getCode().equals(eval.getFieldEvalWay())
                                        || FieldEvalWay.AUTO_ASSIGN.getCode().equals(eval.getFieldEvalWay()))
                                        && StringUtils.equals(TmModelUtil.fieldToProperty(eval.getTableFieldCode()), TmModelUtil.fieldToProperty(eval.getEvalContent())))
                                        || StringUtils.isBlank(eval.getEvalContent())) {
                                    continue;
                                }
                                Map<String, Object> evalMap = MapBeanUtil.beanToMap(eval);
                                String statement = isrvParseAssign(evalMap, outputParamModelFieldList,
                                        outputParamModel,
                                        String.valueOf(modelInfo.getSrvModelType()), typesPrjMap,
                                        false, IOType.Output, importMap, conn);
                                evalMap.put("statement", statement);
                                evalMap.put("funcFlag", StringUtils.equals(eval.getFieldEvalWay(), FieldEvalWay.FUNC.getCode()));
                                isrvEvalOutsStatement.add(evalMap);
                            }
                            method.put("isrvEvalOutsStatement", isrvEvalOutsStatement);
                        }
                        // The success log is written as soon as the method map is complete, before
                        // the source file is rendered, so a later rendering failure still leaves
                        // success rows behind.
                        methods.add(method);
                        saveSrvModelLog(modelInfo, GenState.Success, "");
                    }
                    // The imports and the FUNC flag cover all methods of the table, because the
                    // maps are shared across the method loop.
                    dataMap.put("importList", importMap.values());
                    dataMap.put("typesPrjMap", typesPrjMap);
                    dataMap.put("importFunc", importFunc);
                    dataMap.put("funcsAppsImports", funcsAppsImports);

                    bo.getMapData().put("tableModelCode", table.getObjectCode());
                    // tableModelCode keeps the raw model code, while tableClassName is the class
                    // form used for the output file name.
                    bo.getMapData().put("tableClassName", TmModelUtil.tableCodeToClassName(table.getObjectCode()));
                    // Table-type models always get a file; the other types get one only when the
                    // service count for the table is above zero.
                    int serverNum = srvModelInfoDao.countByTableModelId(appInfo.getAppId(), table.getObjectId());
                    // 表模型总是生成,其他模型只在有服务时生成
                    if (ObjectType.Table.getCode().equals(String.valueOf(table.getObjectType()))) {
                        codeBoList.add(bo);
                    } else {
                        if (serverNum > 0) {
                            codeBoList.add(bo);
                        }
                    }
                }
            }
            // Each collected data object becomes one source file named after the table class plus
            // the SrvServer suffix. wrapAppsParam receives the data object before the package
            // prefix is read from it.
            for (CodeTemplateDataBo ctdb : codeBoList) {
                String tableClassName = (String) ctdb.getMapData().get("tableClassName");
                wrapAppsParam(appInfo.getAppId(), ctdb, conn);
                ctdb.getMapData();
                String package_prefix = getPackagePrefix(ctdb);
                produceCodeFile("XXXServiceImpl.java", tableClassName + SrvModelCatalogEnum.SrvServer.getSuffix(),
                        "XXXService", "application", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/application/service/impl/", appInfo, ctdb);
            }
        }
    }

    /**
     * 必须校验的字段输出
     *
     * @param mustNeedList      必须要的字段集合
     * @param inputDOName       输入对象名称
     * @param srvModelTypeEnum  模型类型
     * @return                  格式
     */
    private String mustNeedIfStat(List<ModelTableField> mustNeedList, String inputDOName, SrvModelTypeEnum srvModelTypeEnum) {
        // Builds the null-check condition for required fields, one check per line, joined by ||
        // with leading tabs. For example, with properties name and age on a non-batch service it
        // returns input.getInput().getName() == null, a newline, then tabs and
        // ||input.getInput().getAge() == null. Batch services read from el instead. An empty list
        // returns null rather than an empty string.
        if (mustNeedList.isEmpty()) {
            return null;
        }
        StringBuffer ifStat = new StringBuffer();
        int size = mustNeedList.size();
        String getValuePrefix = "input.getInput()";
        if (srvModelTypeEnum == SrvModelTypeEnum.QUERY_BATCH
                || srvModelTypeEnum == SrvModelTypeEnum.INSERT_BATCH
                || srvModelTypeEnum == SrvModelTypeEnum.UPDATE_BATCH
                || srvModelTypeEnum == SrvModelTypeEnum.DELETE_BATCH) {
            getValuePrefix = "el";
        }
        for (int i = 0; i < size; i++) {
            ModelTableField field = mustNeedList.get(i);
            String prop = TmModelUtil.fieldToProperty(field.getFieldCode());
            prop = StringUtils.capitalize(prop);
            // The first check has no leading ||, and no newline follows the last one, so the text
            // can be embedded in an if condition as is.
            if (i > 0) {
                ifStat.append("\t\t\t\t||");
            }
            ifStat.append(getValuePrefix)
                    .append(".get").append(prop).append("()")
                    .append(" == null");
            // 如果不是最后一条，那么就更换行
            if (i < size - 1) {
                ifStat.append("\n");
            }
        }
        return ifStat.toString();
    }

    /**
     * Returns a statement of the form beanCopy(source, destination, true); that fills the local
     * input or output variable from the service's data. The source is repoOutput for query-like
     * services when condFlag is false, el for batch services, and input.getInput() otherwise. For
     * example, a QUERY service with class Order and IOType.Output gives beanCopy(repoOutput,
     * orderOutput, true);. QUERY_BATCH is in both lists, so it reads repoOutput unless condFlag is
     * set.
     */
    private String isrvBeanCopyAssign(ModelTableInfo table, String srvModelType,
                                    Map<String, Object> typesPrjMap, Boolean condFlag,
                                    IOType ioType, Connection conn) throws Exception {
        StringBuffer statement = new StringBuffer();
        String tableModelCode = wrapperTableToClassName(table.getObjectCode(),
                table.getObjectType().toString(), table.getObjectId());
        SrvModelTypeEnum srvModelTypeEnum = SrvModelTypeEnum.getModelByType(srvModelType);
        String targetVarName;
        if (!condFlag && (SrvModelTypeEnum.QUERY == srvModelTypeEnum || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum
                || SrvModelTypeEnum.QUERY_BY_PK == srvModelTypeEnum || SrvModelTypeEnum.QUERY_SINGLE == srvModelTypeEnum
                    || SrvModelTypeEnum.QUERY_CUSTOMIZE == srvModelTypeEnum
                    || SrvModelTypeEnum.ASSOCIATED_QUERY_CUSTOMIZE == srvModelTypeEnum // 关联明细查询
                    || SrvModelTypeEnum.CUSTOM_STATISTICS_SERVICE == srvModelTypeEnum )) { // 统计查询
            targetVarName = "repoOutput";
        } else if (SrvModelTypeEnum.DELETE_BATCH == srvModelTypeEnum
                || SrvModelTypeEnum.INSERT_BATCH == srvModelTypeEnum
                || SrvModelTypeEnum.UPDATE_BATCH == srvModelTypeEnum
                || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum) {
            targetVarName = "el";
        } else {
            String evalTableModelCode = wrapperTableToClassName(table.getObjectCode(),
                    table.getObjectType().toString(), table.getObjectId());
            targetVarName = "input.getInput()";
        }
        // The destination name is the lowercased class name plus Input or Output, the same rule
        // isrvParseAssign uses, so copies and setters target one variable.
        String varName = StringUtils.uncapitalize(tableModelCode);
        varName = StringUtils.uncapitalize(varName) + (ioType == IOType.Input ? "Input" : "Output");
        statement.append("beanCopy(")
                    .append(targetVarName).append(", ")
                    .append(varName)
                    .append(", true")
                .append(");");
        return statement.toString();
    }

    /**
     * Turns one evaluation row, given as a map, into a setter statement on the local input or
     * output variable, or returns null when evalContent is blank. The row's fieldEvalWay selects
     * the branch and is copied into evalWay. The target field comes from tableFieldCode, or from
     * domainFieldCode when that key is absent, and is written back as code. Unknown evaluation
     * ways return an empty string. The map is mutated, which is why callers add statement to it
     * afterwards.
     */
    private String isrvParseAssign(Map<String, Object> assignMap, List<ModelTableField> fieldList,
                                   ModelTableInfo table, String srvModelType, Map<String, Object> typesPrjMap,
                                   Boolean condFlag, IOType ioType,
                                   Map<String, OsrvArrangeImport> importMap, Connection conn) throws Exception {
        String tableModelCode = wrapperTableToClassName(table.getObjectCode(),
                table.getObjectType().toString(), table.getObjectId());
        String json = MapUtils.getString(assignMap, "evalContent");
        if (StringUtils.isNotBlank(json)) {
            String evalWay = null;
            if (assignMap.containsKey("fieldEvalWay")) {
                evalWay = MapUtils.getString(assignMap, "fieldEvalWay");
            }
            assignMap.put("evalWay", evalWay);
            //当字段取值类型为实体属性时候，获取取值字段的编码
            String code = null;
            if (assignMap.containsKey("tableFieldCode")) {
                //当字段取值为实体字段的时候，获取code为实体字段编码
                code = MapUtils.getString(assignMap, "tableFieldCode");
            } else {
                //当字段值取值为值对象字段的时候，code为值对象编码
                code = MapUtils.getString(assignMap, "domainFieldCode");
            }
            assignMap.put("code", code);

            // The destination variable is, for example, orderInput for class Order with
            // IOType.Input. srcField is the capitalised property of the target field, so the
            // setter becomes orderInput.setUserId(...) when that property is userId.
            String varName = StringUtils.uncapitalize(tableModelCode);
            varName = StringUtils.uncapitalize(varName) + (ioType == IOType.Input ? "Input" : "Output");
            SrvModelTypeEnum srvModelTypeEnum = SrvModelTypeEnum.getModelByType(srvModelType);
            String srcField = TmModelUtil.fieldToProperty(code);
            srcField = StringUtils.capitalize(srcField);
            StringBuffer statement = new StringBuffer();
            // FORMULA content is JSON holding expId. The expression text is fetched, its $
            // variables are bound to this service model's expvar rows, and the expression is
            // converted to postfix and folded with a stack. Only the table itself is known to the
            // context, under the source path chosen below.
            if (FieldEvalWay.FORMULA.getCode().equals(evalWay)) {
                OsrvArrangeContext osrvCtx = new OsrvArrangeContext();
                osrvCtx.setConn(conn);
                OsrvArrangeDeclareVar varMap = new OsrvArrangeDeclareVar();
                //获取表模型对应的类名
                String varClassName = wrapperTableToClassName(table.getObjectCode(),
                        table.getObjectType().toString(), table.getObjectId());
                varMap.setVarClassName(varClassName);
                varMap.setDomainVarCode(tableModelCode);
                String targetVarName;
                // Chooses the object that formula field operands read from, using the same rules
                // as isrvBeanCopyAssign.
                if (!condFlag && (SrvModelTypeEnum.QUERY == srvModelTypeEnum || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.QUERY_BY_PK == srvModelTypeEnum || SrvModelTypeEnum.QUERY_SINGLE == srvModelTypeEnum
                            || SrvModelTypeEnum.QUERY_CUSTOMIZE == srvModelTypeEnum
                            || SrvModelTypeEnum.ASSOCIATED_QUERY_CUSTOMIZE == srvModelTypeEnum
                            || SrvModelTypeEnum.CUSTOM_STATISTICS_SERVICE == srvModelTypeEnum )) { // 统计查询
                    targetVarName = "repoOutput";
                } else if (SrvModelTypeEnum.DELETE_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.INSERT_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.UPDATE_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum) {
                    targetVarName = "el";
                } else {
                    targetVarName = "input.getInput()";
                }
                varMap.setVarName(targetVarName);
                // Registering the table under its object id lets formula operands that reference
                // this table resolve to targetVarName.
                osrvCtx.getVariableMap().put(table.getObjectId(), varMap);
                // 读取公式表达式
                Map formulaExpression = JSON.parseObject(json, Map.class);
                // A missing expId or expression row leads to a NullPointerException when the
                // expression content is read. Variable rows are filtered by the srvModelId column
                // of the evaluation row.
                String expId = MapUtils.getString(formulaExpression, "expId");
                SrvModelExpressionDao srvModelExpressionDao = new SrvModelExpressionDao(osrvCtx.getConn());
                SrvModelExpvarDao srvModelExpvarDao = new SrvModelExpvarDao(osrvCtx.getConn());
                SrvModelExpression expression = srvModelExpressionDao.queryByPk(expId);
                SrvModelExpvar expVarParam = new SrvModelExpvar();
                expVarParam.setSrvModelId(MapUtils.getString(assignMap, "srvModelId"));
                expVarParam.setExpId(expId);
                List<SrvModelExpvar> expVarList = srvModelExpvarDao.queryList(expVarParam);
                // Expression variables are keyed by "$" plus expvarName; with duplicate names, the
                // last row read wins.
                Map<String, SrvModelExpvar> expVarMap = new HashMap<>(expVarList.size());

                for (SrvModelExpvar expVar : expVarList) {
                    expVarMap.put("$" + expVar.getExpvarName(), expVar);
                }
                // 解析表达式，并借助栈逐个计算
                if (CollectionUtils.isNotEmpty(expVarList)) {
                    // With no variable rows at all, the formula is skipped and the statement
                    // becomes varName.setX() with an empty argument.
                    List<Map> tags = parseFormula(expression.getExpContent());
                    Stack<Map> stack = new Stack<>();
                    for (int i = 0; i <tags.size(); i++) {
                        Map tag = tags.get(i);
                        String expName = MapUtils.getString(tag, "expName");
                        String type = MapUtils.getString(tag, "expType");
                        type = type == null? "": type;
                        // Operands are looked up by their token, for example $amount. A token with
                        // no expvar row is dropped, and the next operator then pops fewer operands
                        // than it needs and throws EmptyStackException, which propagates out of
                        // this method.
                        if (type.equals("VAR")) {
                            SrvModelExpvar expVar = expVarMap.get(expName);
                            if (expVar != null) {
                                Map<String, Object> evalMap = new HashMap<>();
                                evalMap.put("evalWay", expVar.getEvalWay());
                                evalMap.put("evalContent", expVar.getEvalContent());
                                // parseCondEvalContent renders the variable's own evaluation and
                                // stores its Java class in evalMap. The class is carried on the
                                // tag so operators can pick the arithmetic form.
                                String operator = parseCondEvalContent(evalMap, osrvCtx);
                                tag.put("javaClass", evalMap.get("javaClass"));
                                tag.put("statement", operator);
                                stack.push(tag);
                            }
                        } else {
                            // 此处认为该符号为操作符 交运算
                            String enname = MapUtils.getString(tag, "expName");
                            Map resultOp = new HashMap<String, Object>();
                            StringBuffer state = new StringBuffer();
                            // Operands come off the stack in reverse order. For the postfix $a $b
                            // -, operator2 is $b and operator1 is $a, which gives a.subtract(b)
                            // rather than b.subtract(a).
                            Map operator2 = stack.pop();
                            Map operator1 = stack.pop();
                            String opStr1 = MapUtils.getString(operator1, "statement");
                            String opStr2 = MapUtils.getString(operator2, "statement");
                            Class<?> opType1 = (Class) MapUtils.getObject(operator1, "javaClass", null);
                            Class<?> opType2 = (Class) MapUtils.getObject(operator2, "javaClass", null);
                            // Mixed types are reconciled with BigDecimal first, then Integer, then
                            // String. Integer a plus BigDecimal b becomes new
                            // BigDecimal(a).add(b), and Boolean a plus String b becomes
                            // String.valueOf(a) + b.
                            if (opType1 != opType2) {
                                // 如果参与运算的变量类型不一致，那么就优先考虑为BigDecimal
                                if (opType1 == BigDecimal.class || opType2 == BigDecimal.class) {
                                    if (opType1 != BigDecimal.class) {
                                        opStr1 = String.format("new BigDecimal(%s)", opStr1);
                                    }
                                    if (opType2 != BigDecimal.class) {
                                        opStr2 = String.format("new BigDecimal(%s)", opStr2);
                                    }
                                    opType1 = BigDecimal.class;
                                } else if (opType1 == Integer.class || opType2 == Integer.class) { // 如果参与运算的值类型是Integer，则返回Integer
                                    if (opType1 != Integer.class) {
                                        opStr1 = String.format("new Integer(%s)", opStr1);
                                    }
                                    if (opType2 != Integer.class) {
                                        opStr2 = String.format("new Integer(%s)", opStr2);
                                    }
                                    opType1 = Integer.class;
                                } else {
                                    if (opType1 != String.class) {
                                        opStr1 = String.format("String.valueOf(%s)", opStr1);
                                    }
                                    if (opType2 != String.class) {
                                        opStr2 = String.format("String.valueOf(%s)", opStr2);
                                    }
                                    opType1 = String.class;
                                }
                            }
                            // String operands support only +. Any other operator, or a pair whose
                            // types are both null, leaves an empty statement, which is still
                            // pushed as the result.
                            if (opType1 == String.class) {
                                if ("+".equals(enname)) {
                                    state.append(String.format("%s + %s", opStr1, opStr2));
                                }
                            } else if (opType1 == BigDecimal.class) {
                                // 参与运算的一直被认为是BigDecimal类型的
                                if ("+".equals(enname)) {
                                    state.append(String.format("%s.add(%s)", opStr1, opStr2));
                                } else if ("-".equals(enname)) {
                                    state.append(String.format("%s.subtract(%s)", opStr1, opStr2));
                                } else if ("*".equals(enname)) {
                                    state.append(String.format("%s.multiply(%s)", opStr1, opStr2));
                                } else if ("/".equals(enname)) {
                                    state.append(String.format("%s.divide(%s)", opStr1, opStr2));
                                }
                            } else if (opType1 == Integer.class) {
                                // 参与运算的被认为是Integer类型的
                                state.append(String.format("%s %s %s", opStr1, enname, opStr2));
                            }
                            // The folded result is pushed back as a VAR tag carrying the combined
                            // Java class, so it can serve as an operand of the next operator.
                            resultOp.put("expName", "");
                            resultOp.put("expType", "VAR");
                            resultOp.put("statement", state.toString());
                            resultOp.put("javaClass", opType1);
                            stack.push(resultOp);
                        }
                    }
                    // After a well-formed postfix list exactly one tag remains. Its statement is
                    // the formula, and its class is passed back to the caller through assignMap.
                    if (!stack.isEmpty()) {
                        Map operator = stack.pop();
                        String opStr = MapUtils.getString(operator, "statement");
                        assignMap.put("javaClass", operator.get("javaClass"));
                        statement.append(opStr);
                    }
                }

                // Wraps the formula as the setter argument, for example
                // orderInput.setTotal(a.add(b)).
                statement.insert(0, varName + ".set" + srcField + "(").append(")");
            } else if (FieldEvalWay.ASSIGN.getCode().equals(evalWay) || FieldEvalWay.FIELD.getCode().equals(evalWay)) {
                // ASSIGN and FIELD copy another field. The content is the source field code
                // itself, or a JSON object with fieldCode when the row comes from srvEvalFunc.
                String fieldCode = json;
                if (MapUtils.getBoolean(assignMap, "srvEvalFunc", false)) {
                    Map map = JSON.parseObject(json, Map.class);
                    fieldCode = MapUtils.getString(map, "fieldCode");
                }
                fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                fieldCode = StringUtils.capitalize(fieldCode);
                String targetVarName;
                // ASSIGN rows never read repoOutput, even in queries; they fall through to el for
                // batch types or to input.getInput(). FIELD rows in non-condition queries read
                // repoOutput.
                if (!condFlag && !FieldEvalWay.ASSIGN.getCode().equals(evalWay)
                        && (SrvModelTypeEnum.QUERY == srvModelTypeEnum || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.QUERY_BY_PK == srvModelTypeEnum || SrvModelTypeEnum.QUERY_SINGLE == srvModelTypeEnum
                            || SrvModelTypeEnum.QUERY_CUSTOMIZE == srvModelTypeEnum
                            || SrvModelTypeEnum.ASSOCIATED_QUERY_CUSTOMIZE == srvModelTypeEnum
                            || SrvModelTypeEnum.CUSTOM_STATISTICS_SERVICE == srvModelTypeEnum)) { // 统计服务
                    targetVarName = "repoOutput";
                } else if (SrvModelTypeEnum.DELETE_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.INSERT_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.UPDATE_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum) {
                    targetVarName = "el";
                } else {
                    String evalTableModelCode = wrapperTableToClassName(table.getObjectCode(),
                            table.getObjectType().toString(), table.getObjectId());
                    targetVarName = "input.getInput()";
                }
                //因为必须要赋予值给一个目的，无论是输入还是输出都是要赋值给输入输出变量才能继续走下去
                statement.append(varName).append(".set").append(srcField).append("(")
                        .append(targetVarName).append(".get").append(fieldCode).append("()")
                        .append(")");
            } else if (FieldEvalWay.CONST.getCode().equals(evalWay)) {
                // CONST writes a literal, quoted or wrapped according to the Java type of the
                // target field. For a String field and value abc it yields
                // orderInput.setName("abc"); for a BigDecimal field and 1.5 it yields
                // orderInput.setAmt(new BigDecimal("1.5")). Any other type gets the raw text.
                String val = json;
                if (MapUtils.getBoolean(assignMap, "srvEvalFunc", false)) {
                    Map map = JSON.parseObject(json, Map.class);
                    val = MapUtils.getString(map, "evalContent");
                }
                ModelTableField field = null;
                // The field is searched in fieldList by its raw code, and the last match wins.
                for (ModelTableField f : fieldList) {
                    if (f.getFieldCode().equals(code)) {
                        field = f;
                    }
                }

                // When the code is not in the list, the field is loaded by tableFieldId. A missing
                // id or row then fails at getFieldType with a NullPointerException.
                if (field == null) {
                    //表中没有该字段则是选择了一个值对象属性（表中已经没有相同的了）
                    ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
                    String fieldId = MapUtils.getString(assignMap, "tableFieldId");
                    field = modelTableFieldDao.queryModelTableFieldByFieldId(fieldId);
                }
                //根据字段类型判断是否需要加引号
                //转成java类型
                String type = TmModelUtil.fieldTypeToJavaType(field.getFieldType().toUpperCase());
                if ("String".equals(type)) {
                    statement.append(varName).append(".set").append(srcField).append("(")
                            .append("\"").append(val).append("\")");
                } else if ("BigDecimal".equals(type)) {
                    statement.append(varName).append(".set").append(srcField).append("(new BigDecimal(")
                            .append("\"").append(val).append("\")")
                            .append(")");
                } else {
                    statement.append(varName).append(".set").append(srcField).append("(")
                            .append(val).append(")");
                }
            } else if (FieldEvalWay.VAR.getCode().equals(evalWay)) {
                // VAR copies from a common object. UserTokenInfo and PageInfo are read through the
                // service input getter. Any other common class is imported from the SDK and read
                // through a call on the class itself, Xxx.getField().
                Map map = JSON.parseObject(json, Map.class);
                String oriTableModelCode = MapUtils.getString(map, "objectCode", "");
                String fieldCode = MapUtils.getString(map, "fieldCode");
                //字段编码转换为驼峰属性名
                fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                fieldCode = StringUtils.capitalize(fieldCode);
                String targetVarName = "";
                if (!StringUtils.startsWithAny(oriTableModelCode, new CharSequence[]{"UserTokenInfo", "PageInfo"})) {
                    targetVarName = wrapperTableToClassName(oriTableModelCode, ObjectType.Common.getCode(), null);
                    OsrvArrangeImport varImport = new OsrvArrangeImport(null, targetVarName, OsrvArrangeImport.ImportType.SDK);
                    importMap.put(varImport.getClassName(), varImport);
                    statement.append(varName).append(".set").append(srcField).append("(")
                            .append(targetVarName).append(".get").append(fieldCode).append("()").append(")");
                } else {
                    targetVarName = wrapperTableToClassName(oriTableModelCode, ObjectType.Common.getCode(), null);
                    statement.append(varName).append(".set").append(srcField).append("(")
                            .append("input.get").append(targetVarName).append(".get").append(fieldCode).append("()").append(")");
                }
            } else if (FieldEvalWay.ENUM.getCode().equals(evalWay)) {
                // ENUM writes the code of an enum option: the target is set to
                // <DictClass>Enum.<option>.getCode(). An import entry naming the app code and the
                // app's class plus Enum is appended to the shared imports list.
                Map map = JSON.parseObject(json, Map.class);
                String dictId = MapUtils.getString(map, "dictId");
                String dictCode = MapUtils.getString(map, "dictCode");
                String optionEnum = MapUtils.getString(map, "optionEnum");
                if (!typesPrjMap.containsKey(dictId)) {
                    Map<String, Object> importInfo = new HashMap<>();
                    importInfo.put("appCode", this.appInfo.getAppCode());
                    importInfo.put("cls", TmModelUtil.tableCodeToClassName(this.appInfo.getAppCode()) + "Enum");
                    List<Map<String, Object>> imports = (List<Map<String, Object>>) typesPrjMap.get("imports");
                    imports.add(importInfo);
                }
                String cls = TmModelUtil.tableCodeToClassName(dictCode);
                statement.append(varName)
                        .append(".set").append(srcField).append("(").append(cls).append("Enum")
                        .append(".").append(optionEnum)
                        .append(".getCode()").append(")");

            } else if (FieldEvalWay.ERROR.getCode().equals(evalWay)) {
                // ERROR resolves only error codes of this same app. On first use the app is stored
                // in typesPrjMap under its id and an import of <AppClass>ErrorEnum is added; later
                // uses find the stored entry. An error code from another app adds nothing, and the
                // method returns an empty statement.
                Map map = JSON.parseObject(json, Map.class);
                String errorAppId = MapUtils.getString(map, "appId");
                String errorCode = MapUtils.getString(map, "errorCode");
                boolean validFlag = true;
                if (!typesPrjMap.containsKey(errorAppId)) {
                    if (appInfo.getAppId().equals(errorAppId)) {
                        typesPrjMap.put(errorAppId, appInfo);
                    } else {
                        validFlag = false;
                    }
                    if (validFlag) {
                        Map<String, Object> importInfo = new HashMap<>();
                        PaasAppsInfo errorInfo = (PaasAppsInfo) typesPrjMap.get(errorAppId);
                        importInfo.put("appCode", errorInfo.getAppCode());
                        importInfo.put("cls", TmModelUtil.tableCodeToClassName(errorInfo.getAppCode()) + "ErrorEnum");
                        List<Map<String, Object>> imports = (List<Map<String, Object>>) typesPrjMap.get("imports");
                        imports.add(importInfo);
                    }
                }
                // The lookup reads the map again, so it also finds an app stored by an earlier row
                // of the same table.
                PaasAppsInfo errorInfo = (PaasAppsInfo) typesPrjMap.get(errorAppId);
                if (errorInfo != null) {
                    String cls = TmModelUtil.tableCodeToClassName(errorInfo.getAppCode());
                    statement.append(varName).append(".set").append(srcField).append("(")
                            .append(cls).append("ErrorEnum")
                            .append(".").append(errorCode).append(".getCode()")
                            .append(")");
                }
            }
            return statement.toString();
        }
        return null;
    }

    /**
     * Generates the osrv application service classes, their validation classes and the application pom.<br/>
     *
     * @param conn
     * @throws Exception
     * @throws SQLException
     */
    private void generateOsrvAppService(Connection conn) throws Exception, SQLException {
        // Groups orchestrated service models into classes. Models whose codes give the same class
        // name in the same catalog become methods of one generated class. Besides one
        // implementation and one util file per class and one validation file per validation class,
        // the application pom is always produced, even when no service model matched.
        String subsCode = appInfo.getAppCode();
        conn = getPluginConnection();
        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
        SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
        OsrvArrangeSectionDao osrvArrangeSectionDao = new OsrvArrangeSectionDao(conn);
        OsrvArrangeTableDao osrvArrangeTableDao = new OsrvArrangeTableDao(conn);
        OsrvArrangeVarDao osrvArrangeVarDao = new OsrvArrangeVarDao(conn);
        OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(conn);
        OsrvEvalVarDao osrvEvalVarDao = new OsrvEvalVarDao(conn);
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        SrvModelPackageDao srvModelPackageDao = new SrvModelPackageDao(conn);
        // ctdbList holds one data object per class context. validClassList gathers every
        // validation class of every model so that each can be written as its own file.
        List<CodeTemplateDataBo> ctdbList = new ArrayList<>();
        List<OsrvArrangeValid> validClassList = new ArrayList<>();
        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppCode());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());

        // srvModelId from the extension parameters is set on the filter together with the app id.
        // The catalog list limits the query to component, trade and back services.
        SrvModelInfo modelParam = new SrvModelInfo();
        modelParam.setAppId(appInfo.getAppId());
        modelParam.setSrvModelId(srvModelId);
        List<SrvModelInfo> modelList = srvModelInfoDao.querySrvModelInfoList(modelParam,
                Arrays.asList(SrvModelCatalogEnum.ComponentServer.getCode(), SrvModelCatalogEnum.TradeServer.getCode(),
                        SrvModelCatalogEnum.BackServer.getCode()));
        // This local list of A09 and A10 shadows the field of the same name and decides which
        // referenced apps count as technical components.
        List<String> cpnAppTypes = Arrays.asList(AppType.A09.getCode(),AppType.A10.getCode());
        List<PaasAppsInfo> referenceApps = paasAppsInfoDao.queryReferenceApp(appInfo.getAppId());
        // referenced technical component apps go to the service classes and the pom
        List<Map<String,String>> technicalComponents = new ArrayList<>(); // [{'pom':'','code':''},...]
        // other referenced apps only go to the pom: [{'code':''},...]
        List<Map<String,String>> paramsList = new ArrayList<>();

        // Referenced apps whose pom is null still contribute an entry with empty strings.
        // Non-component apps put their Maven pom text, not their app code, under the code key.
        for (PaasAppsInfo paas: referenceApps) {
            if (cpnAppTypes.contains(paas.getAppType())) {
                Map<String,String> map = new HashMap<>();
                if (paas.getAppMavenPom() != null) {
                    map.put("pom", paas.getAppMavenPom());
                    map.put("code", paas.getAppCode().replaceAll("-","."));
                } else {
                    map.put("pom", "");
                    map.put("code", "");
                }
                technicalComponents.add(map);
            } else {
                Map<String,String> map = new HashMap<>();
                if (paas.getAppMavenPom() != null) {
                    map.put("code", paas.getAppMavenPom());
                } else {
                    map.put("code", "");
                }
                paramsList.add(map);
            }
        }
        // one class context per class name and model catalog, each holding one method per model
        Map<String, OsrvArrangeClassContext> clsCtxMap = new HashMap<>();
        // Models are grouped by class name plus catalog. Two trade models whose codes give class
        // Order share one class context holding two method contexts, while a component model with
        // that class name gets a context of its own.
        if (CollectionUtils.isNotEmpty(modelList)) {
            for (SrvModelInfo model : modelList) {
                String className = TmModelUtil.modelCodeToClassName(model.getSrvModelCode());
                OsrvArrangeClassContext clsCtx = clsCtxMap.get(className + model.getSrvModelCatalog());
                if (clsCtx == null) {
                    clsCtx = new OsrvArrangeClassContext(appInfo, model.getSrvModelCatalog(), conn);
                    clsCtx.setClassName(className);
                    clsCtxMap.put(className + model.getSrvModelCatalog(), clsCtx);
                }
                // Each model gets its own method context on the shared connection; the class
                // context only collects them.
                OsrvArrangeContext osrvCtx = new OsrvArrangeContext(appInfo, model, conn);
                osrvCtx.setTableClassName(className);
                clsCtx.getMethodCtxList().add(osrvCtx);
                OsrvArrangeSection sectionParam = new OsrvArrangeSection();
                sectionParam.setAppId(appInfo.getAppId());
                sectionParam.setSrvModelId(model.getSrvModelId());
                List<OsrvArrangeSection> sectionList = osrvArrangeSectionDao.queryOsrvArrangeTableList(sectionParam);
                // root sections: no parent section and not a reference section
                List<OsrvArrangeSection> rootList = new ArrayList<>(sectionList.size());
                for (OsrvArrangeSection s : sectionList) {
                    // The double negative means the parent id is blank. Sections with a parent are
                    // reached through recursion from their parent instead.
                    if (!s.getSectionType().equals(SectionType.ReferenceSection.getCode())
                            && !StringUtils.isNotBlank(s.getSectionAbvId()))
                        rootList.add(s);
                }
                osrvCtx.setRootList(rootList);

                // initOsrvCtx fills the method, the variables, the must-validations and the
                // blocks. The validation classes are read only afterwards because
                // blockValidateHandle can add to the validate list while blocks are built.
                initOsrvCtx(osrvCtx);
                // validClassList gathers validation classes from all models for the Vali files,
                // while valiList below only drives the imports of this one method.
                validClassList.addAll(osrvCtx.getMustValid().getList());
                validClassList.addAll(osrvCtx.getMustValid().getValidateList());

                List<OsrvArrangeValid> valiList = new ArrayList<>();
                valiList.addAll(osrvCtx.getMustValid().getList());
                valiList.addAll(osrvCtx.getMustValid().getValidateList());
                if (CollectionUtils.isNotEmpty(valiList)) {
                    // Any validation on the method adds the ValidationHelper import plus one Valid
                    // import per validation class, using the app code as project.
                    OsrvArrangeImport valiHelperImport = new OsrvArrangeImport(null, "com.lorrevo.sdk.beans.core.validate.ValidationHelper", OsrvArrangeImport.ImportType.Custom);
                    osrvCtx.addImport(valiHelperImport);

                    for (OsrvArrangeValid vali : valiList) {
                        OsrvArrangeImport valiImport = new OsrvArrangeImport(osrvCtx.getAppInfo().getAppCode(), vali.getVarClassName(), OsrvArrangeImport.ImportType.Valid);
                        osrvCtx.addImport(valiImport);
                    }
                }
                // The success log for a model is written once its context is built, before any
                // file of its class is rendered.
                saveSrvModelLog(model, GenState.Success, "");
            }

            // HashMap iteration means the class files are produced in no particular order.
            for (Map.Entry<String, OsrvArrangeClassContext> entry : clsCtxMap.entrySet()) {
                OsrvArrangeClassContext clsCtx = entry.getValue();
                CodeTemplateDataBo bo = new CodeTemplateDataBo();
                bo.setTmProjectInfo(tpib);
                bo.getEnvBo().setAuthor(loginUserId);
                bo.getEnvBo().setCurrentDate(com.lorrevo.sdk.beans.core.util.CurrentDateUtil.getTodayDate());
                bo.getEnvBo().setDesc(String.format("%s %s", appInfo.getAppName(), clsCtx.getClassName()));
                Map<String, Object> dataMap = bo.getMapData();
                dataMap.put("clsCtx", clsCtx);

                boolean importTAppFlag = false;
                // Method imports are merged into the class, and each method context drops its
                // connection once its data is complete. importTAppPackage turns true when any
                // method imports a function or a technical component.
                for (OsrvArrangeContext osrvCtx : clsCtx.getMethodCtxList()) {
                    clsCtx.addImport(osrvCtx.getImportList());
                    osrvCtx.setConn(null);
                    if (!importTAppFlag) {
                        importTAppFlag = osrvCtx.getImportFunc() || osrvCtx.getImportTcomp();
                    }
                }
                dataMap.put("importTAppPackage", importTAppFlag);
                dataMap.put("technicalComponents", technicalComponents);
                clsCtx.setConn(null);
                ctdbList.add(bo);
            }
            // Called with a null data object, the returned apps parameters are computed once and
            // shared by every class data object.
            Map<String, Object> appsParam = wrapAppsParam(appInfo.getAppId(), null, conn);

            // Every class gets the ServiceInput and ServiceOutput imports and two files named
            // after the class plus its service suffix: the service implementation under
            // application/service/impl and a util class under application/service/util.
            // Underscores and dashes in the formatted app path become dots.
            for(CodeTemplateDataBo ctdb : ctdbList) {
                OsrvArrangeClassContext clsCtx = (OsrvArrangeClassContext) ctdb.getMapData().get("clsCtx");
                OsrvArrangeImport serviceInput_import = new OsrvArrangeImport();
                serviceInput_import.setClassName("ServiceInput");
                serviceInput_import.setProjectCode(tpib.getProjectCode());
                serviceInput_import.setImportType(judgeTableToClassName("ServiceInput", ObjectType.Common.getCode(), null));
                clsCtx.addImport(serviceInput_import);
                OsrvArrangeImport serviceOutput_import = new OsrvArrangeImport();
                serviceOutput_import.setClassName("ServiceOutput");
                serviceOutput_import.setProjectCode(tpib.getProjectCode());
                serviceOutput_import.setImportType(judgeTableToClassName("ServiceOutput", ObjectType.Common.getCode(), null));
                clsCtx.addImport(serviceOutput_import);

                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                produceCodeFile("XXXOsrvAppServiceImpl.java", clsCtx.getClassName() + clsCtx.getServiceSuffix(),
                        "XXXOsrvAppService", "application", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode).replaceAll("_|-", ".") + "/application/service/impl/", appInfo, ctdb);
                produceCodeFile("XXXUtil.java", clsCtx.getClassName() + clsCtx.getServiceSuffix(),
                        "XXX", "application", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode).replaceAll("_|-", ".") + "/application/service/util/", appInfo, ctdb);

            }
            // Writes one validation class file per collected entry under application/service/vali.
            // Entries with the same class name from different models are each rendered.
            for(OsrvArrangeValid valid: validClassList) {
                CodeTemplateDataBo bo = new CodeTemplateDataBo();
                bo.setTmProjectInfo(tpib);
                bo.getEnvBo().setAuthor(loginUserId);
                bo.getEnvBo().setCurrentDate(com.lorrevo.sdk.beans.core.util.CurrentDateUtil.getTodayDate());
                // The description names the app and the model or section the validation class
                // belongs to.
                bo.getEnvBo().setDesc(String.format("%s %s \u5165\u53c2\u6821\u9a8c\u7c7b", appInfo.getAppName(), valid.getSrvModelName()));
                Map<String, Object> dataMap = bo.getMapData();
                dataMap.put("valid", valid);
                dataMap.put("tableModelCode", valid.getTableModelCode());
                wrapAppsParam(appInfo.getAppId(), bo, conn);
                String package_prefix = getPackagePrefix(bo);
                produceCodeFile("XXXVali.java", "XXX",
                        "application", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode).replaceAll("_|-", ".") + "/application/service/vali/", appInfo, bo);
            }
        }
        // The pom data lists the non-component referenced apps as appCodes and the technical
        // components with their poms. It is built from a fresh project info, independent of any
        // class.
        CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
        TmProjectInfoBo pomTp = new TmProjectInfoBo();
        pomTp.setProjectId(appInfo.getAppCode());
        pomTp.setProjectCode(appInfo.getAppCode());
        pomTp.setProjectName(appInfo.getAppName());
        pomBo.setTmProjectInfo(pomTp);
        pomBo.getMapData().put("appCodes", paramsList);
        pomBo.getMapData().put("technicalComponents", technicalComponents);
        wrapAppsParam(appInfo.getAppId(), pomBo, conn);
        getPackagePrefix(pomBo);
        produceCodeFile("application-pom.xml", "",
                "application-", "application", "", appInfo, pomBo);
    }


    /**
     * Sets up the method of the context and builds the blocks of its root sections.<br/>
     *
     * @param osrvCtx
     * @throws Exception
     */
    private void initOsrvCtx(OsrvArrangeContext osrvCtx) throws Exception {
        // The order of the calls matters. getOsrvMethod sets the method's input and output flags
        // that wrapperAssignVarName reads. declareVarHandle then fills the variable and table maps
        // and the must-validations. Only then are the root sections turned into blocks, which look
        // variables up in those maps. The method name is srvModelMethod when set, otherwise
        // handle.
        OsrvArrangeMethod method = new OsrvArrangeMethod();
        osrvCtx.setMethod(method);
        if (StringUtils.isNotBlank(osrvCtx.getSrvModelInfo().getSrvModelMethod())) {
            method.setMethodName(osrvCtx.getSrvModelInfo().getSrvModelMethod());
        } else {
            method.setMethodName("handle");
        }

        getOsrvMethod(osrvCtx);

        declareVarHandle(osrvCtx);

        // A root valid section without rules yields a null block, and the null is still added to
        // the block list.
        for (OsrvArrangeSection section : osrvCtx.getRootList()) {
            OsrvArrangeBlock block = this.blockSectionHandle(section, osrvCtx);
            osrvCtx.getBlockList().add(block);
        }

    }

    /**
     * Builds the block of a section, recursing into its sub sections.<br/>
     *
     * @param section
     * @param osrvCtx
     * @throws Exception
     */
    private OsrvArrangeBlock blockSectionHandle(OsrvArrangeSection section, OsrvArrangeContext osrvCtx) throws Exception {
        // Valid sections become a Validate block built from their rules. A section with no table
        // rows but with child sections becomes a VisualParent that groups the children. Any other
        // section becomes a Section block carrying a condition for condition sections or a loop
        // source for for-each sections, with one child per table row or per group of rows covered
        // by a row condition.
        OsrvArrangeSectionDao osrvArrangeSectionDao = new OsrvArrangeSectionDao(osrvCtx.getConn());
        OsrvArrangeTableDao osrvArrangeTableDao = new OsrvArrangeTableDao(osrvCtx.getConn());
        SrvModelValidateDao srvModelValidateDao = new SrvModelValidateDao(osrvCtx.getConn());
        if (StringUtils.equals(section.getSectionType(), SectionType.ValidSection.getCode())) {
            SrvModelValidate validateParam = new SrvModelValidate();
            validateParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
            validateParam.setSectionId(section.getSectionId());
            List<SrvModelValidate> validateList = srvModelValidateDao.queryIsrvValidateRuleList(validateParam);

            OsrvArrangeBlock block = blockValidateHandle(section, validateList, osrvCtx);
            // blockValidateHandle returns null for a section without rules, and the null is
            // returned unchanged.
            if (block != null)
                block.setSection(section);
            return block;
        }

        OsrvArrangeTable tableParam = new OsrvArrangeTable();
        tableParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
        tableParam.setSectionId(section.getSectionId());
        List<OsrvArrangeTable> tableList = osrvArrangeTableDao.queryOsrvArrangeTableList(tableParam);

        OsrvArrangeSection sectionParam = new OsrvArrangeSection();
        sectionParam.setSectionAbvId(section.getSectionId());
        sectionParam.setAppId(section.getAppId());
        sectionParam.setSrvModelId(section.getSrvModelId());
        // Child sections are walked here only when the section has no table rows. A section that
        // has rows reaches its children through SubSection rows instead.
        List<OsrvArrangeSection> subSectionList = osrvArrangeSectionDao.queryOsrvArrangeTableList(sectionParam);

        // a section without tables but with sub sections only groups its children
        if (CollectionUtils.isEmpty(tableList) && CollectionUtils.isNotEmpty(subSectionList)) {
            OsrvArrangeBlock block = new OsrvArrangeBlock();
            block.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
            block.setSection(section);
            // Only children after the first are flagged appendElse, and only when they carry a
            // condition. With children A, B(cond) and C(cond), A is left alone and B and C are
            // flagged.
            for (int s = 0; s < subSectionList.size(); s++) {
                OsrvArrangeSection subSection = subSectionList.get(s);
                OsrvArrangeBlock subBlock = blockSectionHandle(subSection, osrvCtx);
                if (s > 0 && subBlock != null && subBlock.getHasCond())
                    subBlock.setAppendElse(true);
                block.getChildren().add(subBlock);
            }
            return block;
        }

        OsrvArrangeBlock block = new OsrvArrangeBlock();
        block.setBlockType(OsrvArrangeBlock.BlockType.Section.getCode());
        block.setSection(section);
        if (StringUtils.equals(SectionType.ConditionSection.getCode(), section.getSectionType())) {
            // Condition-section content is JSON with condName, used as the comment, and
            // rowCondExpression, whose $ operands are the conditions stored under the section id.
            Map<String, Object> sectionCondMap = JSON.parseObject(section.getSectionContent(), Map.class);
            String condName = MapUtils.getString(sectionCondMap, "condName");
            String rowCondExpression = MapUtils.getString(sectionCondMap, "rowCondExpression");

            String cond = parseRowCond(section.getSectionId(), rowCondExpression, osrvCtx);
            block.setCond(cond);
            block.setHasCond(true);
            block.setCondComment(condName);

        } else if (StringUtils.equals(SectionType.ForEachSection.getCode(), section.getSectionType())) {
            // For-each content is a declare var. When its domainVarId names a declared variable, a
            // clone of that variable is used instead, so the declared name and type apply.
            OsrvArrangeDeclareVar loopSrc = JSON.parseObject(block.getSection().getSectionContent(), OsrvArrangeDeclareVar.class);

            String varId = loopSrc.getDomainVarId();
            ModelTableInfo varTable = osrvCtx.getTableMap().get(loopSrc.getTableModelId());
            String objectType = varTable != null ? varTable.getObjectType().toString() : null;
            OsrvArrangeDeclareVar srcVar = osrvCtx.getVariableMap().get(varId);
            if (srcVar != null) {
                loopSrc = srcVar.clone();
            }
            // The loop element name is the variable name plus El, taken before the name is
            // wrapped, so orderList gives orderListEl.
            loopSrc.setLoopVarName(loopSrc.getVarName() + "El");
            String varName = loopSrc.getVarName();
            // The list is read through its access path with the list flag forced to YES. A name
            // registered in the variable map as a service-output path replaces it.
            varName = wrapperAssignVarName(loopSrc.getDomainVarType(), varName, loopSrc.getDomainVarCode(), objectType,
                    osrvCtx.getMethod(), YesOrNO.YES.getCode());
            if (osrvCtx.getVariableMap().get(loopSrc.getVarName()) != null) {
                OsrvArrangeDeclareVar outputPathVar = osrvCtx.getVariableMap().get(loopSrc.getVarName());
                varName = outputPathVar.getVarName();
            }
            loopSrc.setVarName(varName);


            block.setLoopSrcVar(loopSrc);
            // The loop variable is pushed on the local stack and not popped here.
            // findRealLocalVarName therefore keeps mapping its domainVarId to the loop element for
            // the rest of this method's generation.
            osrvCtx.getLocalVarStack().push(loopSrc);
        }

        int tableLen = tableList.size();
        OsrvArrangeBlock tableBlock = null;
        for (int i = 0; i < tableLen; i++) {
            OsrvArrangeTable table = tableList.get(i);
            tableBlock = null;
            // A row condition needs an effect of at least 1 and a non-blank expression. It covers
            // this row and the following effect-1 rows, clipped to the end of the list. With 5
            // rows, row 1 with effect 3 covers rows 1 to 3 and the loop resumes at row 4; row 3
            // with effect 5 covers rows 3 and 4.
            if (table.getRowCondEffect() != null && table.getRowCondEffect().compareTo(1) >= 0
                    && StringUtils.isNotBlank(table.getRowCondExpression())) {
                int rowCondEffect = table.getRowCondEffect();
                int effectIndex = i + rowCondEffect;
                if (effectIndex > tableList.size())
                    effectIndex = tableList.size();
                // Rows inside the range are built as plain tables, so their own row conditions are
                // not applied.
                List<OsrvArrangeTable> effectTableSubList = tableList.subList(i, effectIndex);

                // the row condition covers this row and the following rows within its effect range
                tableBlock = this.blockCondHandle(table.getTableRowId(), table.getRowCondName(),
                        table.getRowCondExpression(), effectTableSubList, osrvCtx);
                i = i + rowCondEffect - 1;
            } else {
                tableBlock = this.blockTableHandle(table, block, osrvCtx);
            }
            // Rows whose handler returned null, such as unknown operation types or rows that
            // failed to parse, are left out of the section.
            if (tableBlock != null)
                block.getChildren().add(tableBlock);
        }

        return block;

    }
	

	/**
	 * Wraps a run of table rows in a VisualParent block. Its condition is parsed from the
	 * conditions stored under condRefId, which the section handler passes as the first row's id.
	 * Null row blocks are skipped, so the block can end up with fewer children than rows, or none.
	 */
	private OsrvArrangeBlock blockCondHandle(String condRefId, String condName, String condExpression, 
			List<OsrvArrangeTable> tableList, OsrvArrangeContext osrvCtx) throws Exception {
		
		OsrvArrangeBlock block = new OsrvArrangeBlock();
		// 解析条件式
		String cond = parseRowCond(condRefId, condExpression, osrvCtx);
		block.setCond(cond);
		block.setHasCond(true);
		block.setCondComment(condName);
		block.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
		
		// 处理表格明细块
		for (OsrvArrangeTable table : tableList) {
			OsrvArrangeBlock tBlock = blockTableHandle(table,block, osrvCtx);
			if (tBlock != null) {
				block.getChildren().add(tBlock);
			}
		}
		return block;
	}

	/**
	 * Returns null when there are no rules. Otherwise each rule becomes one VisualParent child.
	 * Expression rules carry a parsed condition. Function rules carry a getter statement on the
	 * target variable plus annotations collected into a generated validation class. A rule of any
	 * other type still adds an empty child.
	 */
	private OsrvArrangeBlock blockValidateHandle(OsrvArrangeSection section, List<SrvModelValidate> validateList, OsrvArrangeContext osrvCtx) throws Exception {
		
		if (CollectionUtils.isEmpty(validateList)) {
			return null;
		}
		OsrvArrangeBlock block = new OsrvArrangeBlock();
		block.setBlockType(OsrvArrangeBlock.BlockType.Validate.getCode());
		
		for (SrvModelValidate valid : validateList) {
			OsrvArrangeBlock subBlock = new OsrvArrangeBlock();
			subBlock.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
			if (StringUtils.equals(valid.getValidateType(), ValidateType.Expression.getCode())) {
				String cond = parseRowCond(valid.getRuleId(), valid.getRuleExpression(), osrvCtx);
				OsrvArrangeValidateRule rule = new OsrvArrangeValidateRule();
				rule.setValidateInfo(valid);
				rule.setComment(valid.getRuleName());
				rule.setCond(cond);
				subBlock.getValidateList().add(rule);
			} else if (StringUtils.equals(valid.getValidateType(), ValidateType.Function.getCode())) {
				// Function-rule content is JSON with a field object (domainVarId, fieldId,
				// tableModelId, tableModelCode, paramFieldCode) and a funcList of annotation specs
				// for genAnnotation.
				Map<String, Object> ruleExpMap = JSON.parseObject(valid.getRuleExpression(), Map.class);
				Map<String, Object> field = MapUtils.getMap(ruleExpMap, "field");
				List<Map<String, Object>> funcList = (List<Map<String, Object>>) ruleExpMap.get("funcList");
				String varId = MapUtils.getString(field, "domainVarId");
				String fieldId = MapUtils.getString(field, "fieldId");
				String tableModelId = MapUtils.getString(field, "tableModelId");
				String tableModelCode = MapUtils.getString(field, "tableModelCode");
				MapUtils.getString(field, "fieldType");
				
				// The target variable is found by domainVarId, otherwise by table model id. If
				// neither is registered, the table lookup below throws a NullPointerException.
				OsrvArrangeDeclareVar targetVar = osrvCtx.getVariableMap().get(varId);
				if (targetVar == null) {
					targetVar = osrvCtx.getVariableMap().get(tableModelId);
				}
				ModelTableInfo varTable = osrvCtx.getTableMap().get(targetVar.getTableModelId());
				String objectType = varTable != null ? varTable.getObjectType().toString() : null;
				
				OsrvArrangeValidateRule rule = new OsrvArrangeValidateRule();
				rule.setValidateInfo(valid);
				rule.setComment(valid.getRuleName());
				
				// For list variables the check runs per element: the sub block loops over the
				// variable with element el, the statement reads el.getProp(), and the property is
				// var_field. For single objects the statement reads the access path directly and
				// the rule sort is appended, so variable orderInput, field amt and sort 2 give
				// property orderInput_amt2.
				if (StringUtils.equals(targetVar.getListFlag(), YesOrNO.YES.getCode())) {
					String loopVarName = "el";
					OsrvArrangeDeclareVar localVar = targetVar.clone();
					localVar.setLoopVarName(loopVarName);
					subBlock.setLoopSrcVar(localVar);
					
					String targetVarName = targetVar.getVarName();
					targetVarName = wrapperAssignVarName(targetVar.getDomainVarType(), targetVarName, tableModelCode, objectType, osrvCtx.getMethod(), targetVar.getListFlag());
					// A loop variable on the local stack for the same domain variable replaces the
					// access path.
					targetVarName = findRealLocalVarName(targetVarName, targetVar, osrvCtx);
					
					//普通Local变量名称
					localVar.setVarName(targetVarName);
					
					String fieldCode = MapUtils.getString(field, "paramFieldCode");
					fieldCode = TmModelUtil.fieldToProperty(fieldCode);
					String prop = StringUtils.capitalize(fieldCode);
					String statement = String.format("%s.get%s()", loopVarName, prop);
					rule.setStatement(statement);
					rule.setProperty(String.format("%s_%s", targetVar.getVarName(), fieldCode));
				} else {
					String targetVarName = targetVar.getVarName();
					
					targetVarName = wrapperAssignVarName(targetVar.getDomainVarType(), targetVarName, tableModelCode, objectType, osrvCtx.getMethod(), targetVar.getListFlag());
					targetVarName = findRealLocalVarName(targetVarName, targetVar, osrvCtx);
					
					String fieldCode = MapUtils.getString(field, "paramFieldCode");
					fieldCode = TmModelUtil.fieldToProperty(fieldCode);
					String prop = StringUtils.capitalize(fieldCode);
					String statement = String.format("%s.get%s()", targetVarName, prop);
					rule.setStatement(statement);
					rule.setProperty(String.format("%s_%s", targetVar.getVarName(), fieldCode+valid.getRuleSort()));
				}
				
				// The suffix follows the catalog of the model being generated; other catalogs
				// leave it empty.
				String serviceSuffix = "";
				if (StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())) {
					serviceSuffix = SrvModelCatalogEnum.BackServer.getSuffix();
				} else if (StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.TradeServer.getCode())) {
					serviceSuffix = SrvModelCatalogEnum.TradeServer.getSuffix();
				} else if (StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.ComponentServer.getCode())) {
					serviceSuffix = SrvModelCatalogEnum.ComponentServer.getSuffix();
				}
				
				// The validation class name is the table class, then the catalog suffix, then the
				// capitalised method name, then the section order when a section is given. Table
				// Order, catalog suffix X, method handle and order 2 give OrderXHandle2. Rules
				// that produce the same name add fields to one class.
				rule.setAnnotationClassName(String.format("%s%s", osrvCtx.getTableClassName(), serviceSuffix+StringUtils.capitalize(osrvCtx.getMethod().getMethodName())));
				if (section != null) {
					rule.setAnnotationClassName(rule.getAnnotationClassName()+section.getSectionOrder());
				}
				// Only rules with at least one function spec produce a validation field and a rule
				// entry. The class is looked up by name in the context's validate list and created
				// on first use, named after the section description or the model name.
				if (CollectionUtils.isNotEmpty(funcList)) {
					OsrvArrangeValid osrvArrangeValidCls = null;
					for (OsrvArrangeValid cls : osrvCtx.getMustValid().getValidateList()) {
						if (cls.getVarClassName().equals(rule.getAnnotationClassName())) {
							osrvArrangeValidCls = cls;
							break;
						}
					}
					if (osrvArrangeValidCls == null) {
						osrvArrangeValidCls = new OsrvArrangeValid();
						osrvArrangeValidCls.setVarClassName(rule.getAnnotationClassName());
						osrvArrangeValidCls.setAuthor(loginUserId);
						if (section != null) {
							osrvArrangeValidCls.setSrvModelName(section.getSectionDesc());
						} else {
							osrvArrangeValidCls.setSrvModelName(osrvCtx.getSrvModelInfo().getSrvModelName());
						}
						osrvArrangeValidCls.setTableModelCode(osrvArrangeValidCls.getVarClassName());
						osrvCtx.getMustValid().getValidateList().add(osrvArrangeValidCls);
					}
					
					OsrvArrangeValidField validField = new OsrvArrangeValidField();
					// Field metadata is copied from the table BO registered for tableModelId. A
					// table or field missing from the BO map throws a NullPointerException.
					ModelTableInfoBo tableBo = osrvCtx.getModelTableMap().get(tableModelId);
					ModelTableFieldBo fieldBo = tableBo.getFieldMap().get(fieldId);
					BeanUtility.beanCopy(fieldBo, validField);
					
					// Specs whose function name is blank or unknown return null and add no
					// annotation.
					for (Map<String, Object> func : funcList) {
						String ann = genAnnotation(func);
						if (StringUtils.isNotBlank(ann)) {
							validField.getAnnotation().add(ann);
						}
					}
					validField.setJavaPropertyName(rule.getProperty());
					osrvArrangeValidCls.getFieldList().add(validField);
					subBlock.getValidateList().add(rule);
				}
			}
			block.getChildren().add(subBlock);
		}
		return block;
	}

	private String genAnnotation(Map<String, Object> func) {
		String annName = MapUtils.getString(func, "func");
		if (StringUtils.isBlank(annName)) {
			return null;
		}
		switch (annName) {
		case "NotNull":
		case "NotEmpty":
		case "Null":
		case "NotBlank":
		case "Email":
		case "Positive":
		case "PositiveOrZero":
		case "Negative":
		case "NegativeOrZero":
			{
				String ann = String.format("@%s", annName);
				return ann;
			}
		case "Max":
		case "Min":
			{
				String value = MapUtils.getString(func, "value");
				String ann = String.format("@%s(value=%s)", annName, value);
				return ann;
			}
		case "Size":
			{
				String min = MapUtils.getString(func, "min");
				String max = MapUtils.getString(func, "max");
				String ann = String.format("@%s(min=%s, max=%s)", annName, min, max);
				return ann;
			}
		case "Pattern":
			{
				String regexp = MapUtils.getString(func, "regexp");
				String ann = String.format("@%s(regexp=\"%s\")", annName, regexp);
				return ann;
			}
		case "Digits":
			{
				String integer = MapUtils.getString(func, "integer");
				String fraction = MapUtils.getString(func, "fraction");
				String ann = String.format("@%s(integer=%s, fraction=%s)", annName, integer, fraction);
				return ann;
			}
		}
		return null;
	}

	
	/**
	 * Dispatches a table row to its handler by row operation type. The block starts as a Table
	 * block holding the row, and each handler fills it in place. An unknown type code returns
	 * null, and any exception thrown by a handler is logged and also returns null, so one bad row
	 * drops out of the generated method without stopping generation.
	 */
	private OsrvArrangeBlock blockTableHandle(OsrvArrangeTable table, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx) throws Exception {
		
		try {
			OsrvArrangeBlock block = new OsrvArrangeBlock();
			block.setBlockType(OsrvArrangeBlock.BlockType.Table.getCode());
			block.setTable(table);
			RowOpType rowOpType = RowOpType.getByCode(table.getRowOpType());
			if (rowOpType == null) {
				return null;
			}
			switch(rowOpType) {
				case Serve:
					serviceHandle(block, sectionBlock, osrvCtx);
					break;
				case Assign:
				case AssignMiddle:
				case AssignList:
					assignHandle(block, sectionBlock, osrvCtx);
					break;
				case AssignResult:
					assignResultHandle(block, sectionBlock, osrvCtx);
					break;
				case TServe:
				case BServe:
				case RServe:
				case SServe:
					componentServiceHandle(block, sectionBlock, osrvCtx);
					break;
				case EXIT:
					exitHandle(block, sectionBlock, osrvCtx);
					break;
				case SubSection:
					// SubSection rows are rebuilt as a VisualParent holding the referenced child
					// sections.
					subSectionHandle(block, sectionBlock, osrvCtx);
					break;
				default:
					break;
			}
			return block;
		} catch (Exception e) {
			logger.error("服务编排表格解析失败" + e.getMessage(), e);
			return null;
		}
	}


	/**
	 * Emits the call of another service from an orchestration row. It resolves the called service
	 * and the class and method to call, then declares the input wrapper and a variable for each
	 * input param, and maps the outputs to variables. It adds one child assign block per input
	 * param that has evaluation rows, plus a user-token assignment when the service takes
	 * UserTokenInfo. A missing target service leaves the block empty.
	 */
	private void serviceHandle(OsrvArrangeBlock block, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx)
			throws Exception {
		
		SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(osrvCtx.getConn());
		PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(osrvCtx.getConn());
		ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(osrvCtx.getConn());
		SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(osrvCtx.getConn());
		OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(osrvCtx.getConn());
		
		SrvModelInfo service = srvModelInfoDao.queryBySrvModelId(block.getTable().getRowOpTargetId());
		
		if (service == null) return;
		// The block is recorded in evalBlockList only when the target service exists.
		osrvCtx.getEvalBlockList().add(block);
		block.setExecModelInfo(service);
		
		// 记录服务接口的引用.
		OsrvArrangeImport facadeImport = new OsrvArrangeImport();
		facadeImport.setImportType(OsrvArrangeImport.ImportType.Facade.getCode());
		facadeImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
		// The facade import points at the calling app unless the service belongs to another app;
		// in that case that app's code is used when the app has one.
		if (!osrvCtx.getAppInfo().getAppId().equals(service.getAppId())) {
			// 不同的应用
			PaasAppsInfo paasAppsInfo = new PaasAppsInfo();
			paasAppsInfo.setAppId(service.getAppId());
			paasAppsInfo = paasAppsInfoDao.queryByPk(paasAppsInfo);
			if (paasAppsInfo.getAppCode() != null)
				facadeImport.setProjectCode(paasAppsInfo.getAppCode());
		}
		
		// 记录引用的服务类, 用于调用
		String execService = null;
		String execMethod = service.getSrvModelCode();
		// Plain table services are called through the table's SrvServer service, named after the
		// registered table BO's class or the lowercased table class. Component, trade and back
		// services are called through their own class, named after the model code plus the catalog
		// suffix, with srvModelMethod or handle as the method.
		if (!SrvModelCatalogEnum.ComponentServer.getCode().equals(service.getSrvModelCatalog())
				&& !SrvModelCatalogEnum.TradeServer.getCode().equals(service.getSrvModelCatalog())
				&& !SrvModelCatalogEnum.BackServer.getCode().equals(service.getSrvModelCatalog())) {
			if (osrvCtx.getModelTableMap().get(service.getTableModelId()) != null) {
				execService = osrvCtx.getModelTableMap().get(service.getTableModelId()).getModelClassName();
			} else {
				ModelTableInfo serviceTable = modelTableInfoDao.queryModelTableInfo(service.getTableModelId());
				execService = StringUtils.uncapitalize(TmModelUtil.tableCodeToClassName(serviceTable.getObjectCode()));
			}
			execService += SrvModelCatalogEnum.SrvServer.getSuffix();
			facadeImport.setClassName(StringUtils.capitalize(execService));
		} else {
			execService = StringUtils.uncapitalize(TmModelUtil.tableCodeToClassName(service.getSrvModelCode()));
			String suffix = "";
			if (StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())) {
				suffix = SrvModelCatalogEnum.BackServer.getSuffix();
			} else if (StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.TradeServer.getCode())) {
				suffix = SrvModelCatalogEnum.TradeServer.getSuffix();
			} else if (StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.ComponentServer.getCode())) {
				suffix = SrvModelCatalogEnum.ComponentServer.getSuffix();
			}
			execService += suffix;
			facadeImport.setClassName(StringUtils.capitalize(execService));
			// 未指定方法时默认调用handle
			if (StringUtils.isNotBlank(service.getSrvModelMethod())) {
				execMethod = service.getSrvModelMethod();
			} else {
				execMethod = "handle";
			}
		}
		osrvCtx.addImport(facadeImport);
				
		// 记录服务模型中的方法
		block.setExecService(execService); 
		block.setExecMethod(execMethod);
		
		// 应对多个相同服务的调用, 加上rowId
		String suffix = "";
		// The last four characters of the table row id keep variable names unique when the same
		// service is called from several rows. A row id shorter than four characters throws
		// StringIndexOutOfBoundsException, which blockTableHandle turns into a dropped row.
		if(StringUtils.isNotBlank(block.getTable().getTableRowId())){
			suffix = block.getTable().getTableRowId().substring(block.getTable().getTableRowId().length() - 4, block.getTable().getTableRowId().length());
		}
		
		// 组装服务的入参
		SrvModelInout inoutParam = new SrvModelInout();
		inoutParam.setSrvModelId(service.getSrvModelId());
		inoutParam.setIoType(IOType.Input.getCode());
		List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
		List<OsrvArrangeDeclareVar> input = new ArrayList<OsrvArrangeDeclareVar>(inputParams.size());
		List<OsrvArrangeDeclareVar> output = new ArrayList<OsrvArrangeDeclareVar>(inputParams.size());
		
		// Each input param becomes a variable named after its lowercased class and is registered
		// under its table model id, replacing any variable already registered under that id. Its
		// table BO is loaded the first time the table is seen.
		for (SrvModelInout inout : inputParams) {
			
			String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
			String inout_className = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
			
			OsrvArrangeDeclareVar param = new OsrvArrangeDeclareVar(inout);
			String className, varName, varClassName;
			className = inout_className;
			varName = StringUtils.uncapitalize(className);
			varClassName = className;
			param.setVarName(varName);
			param.setVarClassName(varClassName);
			
			OsrvArrangeImport domainImport = new OsrvArrangeImport();
			domainImport.setImportType(importType);
			domainImport.setClassName(varClassName);
			domainImport.setProjectCode(facadeImport.getProjectCode());
			osrvCtx.addImport(domainImport);
			
			input.add(param);
			osrvCtx.getVariableMap().put(param.getTableModelId(), param);
			
			// 装入新表
			if (osrvCtx.getModelTableMap().get(inout.getTableModelId()) == null) {
				ModelTableInfo modelTable = modelTableInfoDao.queryModelTableInfo(inout.getTableModelId());
				osrvCtx.getModelTableMap().put(modelTable.getObjectId(), generateTableBO(modelTable, osrvCtx.getConn()));
				osrvCtx.getTableMap().put(modelTable.getObjectId(), modelTable);
			}
		}
		
		if (CollectionUtils.isNotEmpty(input)) {
			OsrvArrangeDeclareVar bigInput = new OsrvArrangeDeclareVar();
			
			String bigClsName = "";
			// && binds tighter than ||. Component and trade services, and any CUSTOM_BACK_SERVICE,
			// use a model-specific <ModelClass>Input wrapper. SrvServer services and other back
			// services use ServiceInput of the class derived from tableModelCode plus _input, with
			// an SDK import.
			if (!StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.SrvServer.getCode())
					&& !StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())
					|| StringUtils.equals(service.getSrvModelType(), SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType())) {
				bigClsName = TmModelUtil.modelCodeToClassName(service.getSrvModelCode()) + "Input";
				String mainParameter = getDefaultParameterClassName(service.getSrvModelCode(), execMethod, IOType.Input);
				bigInput.setGenericsClass(mainParameter);
				
				bigInput.setVarName(StringUtils.uncapitalize(bigClsName));
			} else {
				String tableModelCode = service.getTableModelCode() + "_input";
				String className = wrapperTableToClassName(tableModelCode, ObjectType.Inout.getCode(), null);
				bigClsName = String.format("%s<%s>", "ServiceInput", className);
				bigInput.setVarName(StringUtils.uncapitalize(className));
				bigInput.setGenericsClass(className);
				
				OsrvArrangeImport bigDTOImport = new OsrvArrangeImport();
				bigDTOImport.setImportType(OsrvArrangeImport.ImportType.SDK.getCode());
				bigDTOImport.setClassName("ServiceInput");
				bigDTOImport.setProjectCode(facadeImport.getProjectCode());
				osrvCtx.addImport(bigDTOImport);
			}

			bigInput.setVarClassName(bigClsName);
			bigInput.setListFlag(YesOrNO.NO.getCode());
			// The row suffix is appended after the name is chosen, so orderInput with a row id
			// ending in 1234 becomes orderInput1234.
			bigInput.setVarName(bigInput.getVarName() + suffix);
			block.setExecInput(bigInput);
			
			// 初始化大入参的字段
			for (OsrvArrangeDeclareVar iMap : input) {
				iMap.getDomainVarCode();
				// Each input is assigned to a wrapper property: its own variable name, or input
				// when its class equals the wrapper's generic class, plus List for list params, so
				// list param orderItem gives orderItemList. PageInfo also gets an init statement
				// that reads it from the method input. UserTokenInfo is left out here because it
				// is assigned at the end of this method.
				String assignProp = iMap.getVarName();
				if (iMap.getVarClassName().equalsIgnoreCase(bigInput.getGenericsClass())) {
					assignProp = "Input";
				}
				if (StringUtils.equals(iMap.getListFlag(), YesOrNO.YES.getCode())) {
					assignProp += "List";
				}
				iMap.setProperty(StringUtils.uncapitalize(assignProp));
				
				if (iMap.getDomainVarCode().equals("PageInfo")) {
					String initStat = String.format("%s %s = input.get%s();"
							, iMap.getVarClassName(), iMap.getVarName(), iMap.getVarClassName());
					iMap.setInitStat(initStat);
				}
				if (iMap.getDomainVarCode().equals("UserTokenInfo"))
					continue;
				block.getVarInputInits().add(iMap);
			}
		}
		
		/*
		 * 组装服务的出参, 当前只处理了大表的情况下的出参, 小表的替换功能暂不支持.
		 */
		inoutParam.setIoType(IOType.Output.getCode());
		// Outputs reuse the Result variable declared for this row when there is one, so the
		// service result lands in the declared variable. Otherwise a new declared variable named
		// <class>Output is created. Either way it is registered under the param's table model id.
		List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
		for (SrvModelInout inout : outputParams) {
			
			String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
			String inout_className = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
			
			// 申明一个出参并记录进上下文.
			OsrvArrangeDeclareVar param = osrvCtx.getVariableMap().get(VarType.Result.getCode()+block.getTable().getTableRowId());
			String className, varName, varClassName;
			className = inout_className;
			varName = StringUtils.uncapitalize(className);
			varName += "Output";
			varClassName = className;
			if (param == null) { // 出参跟分配属性不一定是一个字段. 但定义时默认一个
				param = new OsrvArrangeDeclareVar(inout);
				param.setVarName(varName);
				param.setVarClassName(varClassName);
				param.setDeclareFlag(true);
			}
			
			output.add(param);
			osrvCtx.getVariableMap().put(param.getTableModelId(), param);
			
			OsrvArrangeImport domainImport = new OsrvArrangeImport();
			domainImport.setImportType(importType);
			domainImport.setClassName(varClassName);
			domainImport.setProjectCode(facadeImport.getProjectCode());
			osrvCtx.addImport(domainImport);
			
		}
		
		if (CollectionUtils.isNotEmpty(output)) {// 处理出参: 组织出参数据
			
			OsrvArrangeDeclareVar bigOutput = new OsrvArrangeDeclareVar();
			String bigClsName = "";
			// The wrapper class follows the same rule as the input wrapper, with Output and
			// ServiceOutput.
			if (!StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.SrvServer.getCode()) 
					&& !StringUtils.equals(service.getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())
					|| StringUtils.equals(service.getSrvModelType(), SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType())) {
				bigClsName = TmModelUtil.modelCodeToClassName(service.getSrvModelCode()) + "Output"; //服务模型类名 + Output
				String mainParameter = getDefaultParameterClassName(service.getSrvModelCode(), execMethod, IOType.Output);//获得模型继承的上层对象名
				bigOutput.setGenericsClass(mainParameter);
				String varName = StringUtils.uncapitalize(bigClsName) + suffix;
				bigOutput.setVarName(varName);
			} else {
				SrvModelInout inout = outputParams.get(0);
				String className = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
				bigClsName = String.format("%s<%s>", "ServiceOutput", className);
				bigOutput.setVarName(StringUtils.uncapitalize(className) + suffix);
				bigOutput.setGenericsClass(className);
				OsrvArrangeImport bigDTOImport = new OsrvArrangeImport();
				bigDTOImport.setImportType(OsrvArrangeImport.ImportType.SDK.getCode());
				bigDTOImport.setClassName("ServiceOutput");
				bigDTOImport.setProjectCode(facadeImport.getProjectCode());
				osrvCtx.addImport(bigDTOImport);
			}

			bigOutput.setVarClassName(bigClsName);
			bigOutput.setListFlag(YesOrNO.NO.getCode());
			bigOutput.setDeclareFlag(true);
			block.setExecOutput(bigOutput); 
			
			// 大出参中未申明的出参记录其取值路径, 供后续引用.
			for (OsrvArrangeDeclareVar oMap : output) {
				// Only non-declared outputs, which are the reused Result variables, get a wrapper
				// property and an alias. The alias is registered under the variable's name and
				// points at serviceContext.get("<wrapper var>").get<Prop>(), for example
				// serviceContext.get("orderOutput1234").getOutput(). Later name lookups turn
				// references to that variable into this path, and wrapperAssignVarName leaves such
				// paths untouched.
				if (oMap.getDeclareFlag()) continue;
				String assignProp = oMap.getVarName();
				if (oMap.getVarClassName().equalsIgnoreCase(bigOutput.getGenericsClass())) {
					assignProp = "Output";
				}
				if (StringUtils.equals(oMap.getListFlag(), YesOrNO.YES.getCode())) {
					assignProp += "List";
				}
				oMap.setProperty(StringUtils.uncapitalize(assignProp));
				
				block.getVarOutputInits().add(oMap);
				
				OsrvArrangeDeclareVar outputPathVar = oMap.clone();
				outputPathVar.setVarName(
						"serviceContext" + ".get(\"" + bigOutput.getVarName() +  
						"\").get" + StringUtils.capitalize(oMap.getProperty()) + "()");
				osrvCtx.getVariableMap().put(oMap.getVarName(), outputPathVar);
			}
		}
		
		// 根据服务的特征补赋值.
		OsrvArrangeDeclareVar userTokenVar = null;
		OsrvArrangeDeclareVar pageInfoVar = null;
		// For each input param, the evaluation rows of this row and param id become one assign
		// block, and params without rows are skipped. The first UserTokenInfo and the first
		// PageInfo param are remembered.
		for (OsrvArrangeDeclareVar inputVar : input) {
			String tableModelId = inputVar.getTableModelId();
			
			if (userTokenVar == null && inputVar.getDomainVarCode().equals("UserTokenInfo"))
					userTokenVar = inputVar;
			if (pageInfoVar == null && inputVar.getDomainVarCode().equals("PageInfo"))
					pageInfoVar = inputVar;
			
			// 获得上下文块的赋值内容.
			OsrvEvalIsrv evalParam = new OsrvEvalIsrv();
			evalParam.setSrvModelId(block.getTable().getSrvModelId());
			evalParam.setTableRowId((block.getTable().getTableRowId()));
			evalParam.setIsrvModelId(tableModelId);
			
			OsrvArrangeBlock assignBlock = new OsrvArrangeBlock();
			assignBlock.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
			assignBlock.setSection(block.getSection());
			assignBlock.setTable(block.getTable());
			
			List<OsrvEvalIsrv> evalList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(evalParam);
			if (!CollectionUtils.isNotEmpty(evalList))
				continue;
				
			String listFlag = inputVar.getListFlag();
			OsrvArrangeDeclareVar variable = inputVar.clone(); //查询LOACAL元素时,替换掉
			// 首先需要设定一个源列表.
			if (StringUtils.equals(YesOrNO.YES.getCode(), listFlag)) {
				// List params are filled in a loop. The row content JSON, keyed by the param's
				// table model id, may name a list variable whose domainVarId leads to the declared
				// variable to iterate. When found, its access path, or its registered alias unless
				// the name is el or dest, becomes the loop source. A rowOpCopyId missing from the
				// variable map throws a NullPointerException at the foreach lookup.
				osrvCtx.addImport(new OsrvArrangeImport(null, "java.util.List", OsrvArrangeImport.ImportType.Custom));
				osrvCtx.addImport(new OsrvArrangeImport(null, "java.util.ArrayList", OsrvArrangeImport.ImportType.Custom));
				
				Map<String, Object> rowContent = null;
				try {
					rowContent = JSON.parseObject(block.getTable().getRowContent(), Map.class);
				} catch (Exception ex) {
				} finally {
					 if (rowContent == null) rowContent = new HashMap<String, Object>();
				}
				Map<String, Object> srvVarJsonObj = MapUtils.getMap(rowContent, inputVar.getTableModelId());
				OsrvArrangeDeclareVar srvVar = new OsrvArrangeDeclareVar();
				srvVar =  (OsrvArrangeDeclareVar)BeanUtility.map2Bean(srvVarJsonObj, srvVar);
				
				String foreachVarId = "";
				if (srvVarJsonObj != null && StringUtils.equals(YesOrNO.YES.getCode(), srvVar.getListFlag())) {
					String rowOpCopyId = srvVar.getDomainVarId();
					OsrvArrangeDeclareVar foreachListVar = osrvCtx.getVariableMap().get(rowOpCopyId);
					foreachVarId = foreachListVar.getDomainVarId();
				}
				
				OsrvArrangeDeclareVar evalVar = osrvCtx.getVariableMap().get(foreachVarId);
				if (evalVar != null){
					// 此处将变量进行替换
					variable.setTableModelId(evalVar.getTableModelId());
					variable.setDomainVarId(evalVar.getDomainVarId());
					variable.setVarName(evalVar.getVarName());
					variable.setVarClassName(evalVar.getVarClassName());
					
					ModelTableInfo varTable = osrvCtx.getTableMap().get(variable.getTableModelId());
					String objectType = varTable != null ? varTable.getObjectType().toString() : null;
					
					String varName = this.wrapperAssignVarName(
							evalVar.getDomainVarType(), 
							variable.getVarName(), variable.getVarClassName(), 
							evalVar.getDomainVarCode(), osrvCtx.getMethod(),
							evalVar.getListFlag());
					
					if (osrvCtx.getVariableMap().get(varName) != null 
							&& !StringUtils.equalsAny(varName, "el", "dest")) { // 存在引用关系，需要修改
						OsrvArrangeDeclareVar varPathVar = osrvCtx.getVariableMap().get(varName);
						varName = varPathVar.getVarName(); // 变为数据
					}
					variable.setVarName(varName);
					assignBlock.setLoopSrcVar(variable);
				}
				
				// 设定一个循环源对象.
				OsrvArrangeDeclareVar loopSrcVar = variable.clone();
				// The source is cloned with its resolved name before variable is renamed to
				// target, so assignments are generated as target.setX(...) while the loop source
				// keeps the real list name. The two loop variables are src and target.
				variable.setVarName("target");
				variable.setLoopVarName("src");
				loopSrcVar.setLoopVarName("src");
				assignBlock.setLoopSrcVar(loopSrcVar);
				
				// 设定一个循环目标对象.
				OsrvArrangeDeclareVar loopTargetVar = inputVar.clone();
				loopTargetVar.setLoopVarName("target");
				assignBlock.setLoopTargetVar(loopTargetVar);
			}
			
			// 相同字段的复制赋值只保留一份, 并放在最前面
			Map<String, OsrvArrangeBlockAssign> autoBeanCopyMap = new HashMap<String, OsrvArrangeBlockAssign>();
			List<OsrvArrangeBlockAssign> autoBeanCopyList = new ArrayList<OsrvArrangeBlockAssign>();
			
			for (OsrvEvalIsrv eval : evalList) {
				// Rows with blank content are skipped. Any FUNC row marks the context so the
				// generated class imports the function package.
				if (StringUtils.isBlank(eval.getEvalContent())) continue; // 无赋值内容
				
				boolean importFunc = osrvCtx.getImportFunc() ||
						StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getIsrvEvalWay());
				osrvCtx.setImportFunc(importFunc);
								
				Map<String, Object> evalMap = MapBeanUtil.beanToMap(eval);
				OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
				String statement = this.parseAssign(evalMap, variable, osrvCtx);
				
				// A beanCopy statement, produced when the source and target field properties
				// match, is kept once per exact text and moved ahead of all setters. Two fields
				// copied between the same pair of objects therefore give a single beanCopy(src,
				// target, true).
				if (StringUtils.startsWith(statement, "beanCopy")) {
					// 存在相同字段的复制, 自动复制
					if (autoBeanCopyMap.get(statement) == null) {
						assign.setStatement(statement);
						String comment = "相同字段复制赋值";
						assign.setComment(comment);
						assign.setAppendSemicolon(true);
						autoBeanCopyMap.put(statement, assign);
						autoBeanCopyList.add(assign);
					}
					continue;
				}

				assign.setStatement(statement);
				String comment = generateAssignComment(eval.getIsrvFieldName(), eval.getIsrvFieldCode(),
						eval.getEvalContent(), eval.getIsrvEvalWay(), eval.getEvalDesc());
				assign.setComment(comment);
				// FUNC statements are complete braced blocks with their own semicolons, so no
				// semicolon is appended to them.
				assign.setAppendSemicolon(!StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getIsrvEvalWay()));
				assignBlock.getAssignList().add(assign);
			}
			
			if (CollectionUtils.isNotEmpty(autoBeanCopyList)) {
				List<OsrvArrangeBlockAssign> newAssignList = new ArrayList<OsrvArrangeBlockAssign>();
				newAssignList.addAll(autoBeanCopyList);
				newAssignList.addAll(assignBlock.getAssignList());
				assignBlock.setAssignList(newAssignList);
			}
			
			block.getChildren().add(assignBlock);
			
		}	

		// 查看body中是否包含用户信息输入并进行申明，表明其是否需要取用户信息，并可尝试从此对象中进行取值
		if (userTokenVar != null) {
			
			// A service that takes UserTokenInfo gets an extra assign block that copies it from
			// the method input into the call's input wrapper, as
			// <wrapper>.set<TokenClass>(input.get<TokenClass>()).
			OsrvArrangeBlock assignBlock = new OsrvArrangeBlock();
			assignBlock.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
			assignBlock.setSection(block.getSection());
			assignBlock.setTable(block.getTable());
			
			userTokenVar.getVarName();
			osrvCtx.getMethod().getMainInput();
			
			// 取得输入
			OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
			StringBuffer statement = new StringBuffer("");
			statement.append(block.getExecInput().getVarName())
							.append(".set").append(userTokenVar.getVarClassName()).append("(input.get")
							.append(userTokenVar.getVarClassName()).append("()")
							.append(")");
			assign.setStatement(statement.toString());
			String comment = "赋值用户信息";
			assign.setComment(comment);
			assign.setAppendSemicolon(true);
			assignBlock.getAssignList().add(assign);
			
			block.getChildren().add(assignBlock);
		}
	}


    /**
     * Fills an assignment row into the variable the row targets; an unknown target leaves the
     * block empty. Input and output variables take their rows from the service-evaluation table,
     * while Result and Middle variables take them from the variable-evaluation table. An
     * AssignList row on a list variable loops over a clone of it with element el, and each
     * assignment then writes to el.
     */
    private void assignHandle(OsrvArrangeBlock block, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx) throws Exception {

        OsrvEvalVarDao osrvEvalVarDao = new OsrvEvalVarDao(osrvCtx.getConn());
        OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(osrvCtx.getConn());
        OsrvArrangeDeclareVar var = osrvCtx.getVariableMap().get(block.getTable().getRowOpTargetId());
        if (var != null) {
            // 当前表格 是否需要 生成 foreach
            Boolean genForLoop = YesOrNO.YES.getCode().equals(var.getListFlag()) && RowOpType.AssignList.getCode().equals(block.getTable().getRowOpType());
            // 处理For Each 变量
            if (genForLoop) {
                // Cloning leaves the shared declaration untouched. A registered service-output
                // alias replaces the clone's name, and the clone is pushed on the local stack so
                // field lookups on that variable resolve to el.
                var = var.clone();
                var.setLoopVarName("el");
                block.setLoopSrcVar(var);
                if (osrvCtx.getVariableMap().get(var.getVarName()) != null) {
                    OsrvArrangeDeclareVar outputPathVar = osrvCtx.getVariableMap().get(var.getVarName());
                    var.setVarName(outputPathVar.getVarName());
                }
                osrvCtx.getLocalVarStack().push(var);
            }
            OsrvArrangeDeclareVar targetVarMap = null;

            // 非结果、非中间变量取服务赋值配置，否则取变量赋值配置
            String domainVarType = var.getDomainVarType();
            if (!VarType.Result.getCode().equals(domainVarType) && !VarType.Middle.getCode().equals(domainVarType)) {

                OsrvEvalIsrv evalParam = new OsrvEvalIsrv();
                evalParam.setSrvModelId(block.getTable().getSrvModelId());
                evalParam.setTableRowId(block.getTable().getTableRowId());
                // Every evaluation row of this table row is used; the rows are not filtered per
                // param here.
                List<OsrvEvalIsrv> evalList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(evalParam);
                if (CollectionUtils.isNotEmpty(evalList)) {
                    Map<String, OsrvArrangeBlockAssign> autoBeanCopyMap = new HashMap<>();
                    List<OsrvArrangeBlockAssign> autoBeanCopyList = new ArrayList<>();

                    for (OsrvEvalIsrv eval : evalList) {
                        if (StringUtils.isBlank(eval.getEvalContent())) {
                            continue;
                        }
                        // A fresh target named el for each row makes parseAssign write
                        // el.setX(...) inside the loop. null lets parseAssign derive the
                        // destination from the row's own variable id.
                        if (genForLoop) {
                            targetVarMap = new OsrvArrangeDeclareVar();
                            targetVarMap.setVarName("el");
                        } else {
                            targetVarMap = null;
                        }
                        boolean importFunc = osrvCtx.getImportFunc() || StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getIsrvEvalWay());
                        osrvCtx.setImportFunc(importFunc);
                        Map<String, Object> evalMap = MapBeanUtil.beanToMap(eval);
                        String statement = this.parseAssign(evalMap, targetVarMap, osrvCtx);
                        OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
                        if (StringUtils.startsWith(statement, "beanCopy")) {
                            if (autoBeanCopyMap.get(statement) == null) {
                                assign.setStatement(statement);
                                String comment = "相同字段复制赋值";
                                assign.setComment(comment);
                                assign.setAppendSemicolon(true);
                                autoBeanCopyMap.put(statement, assign);
                                autoBeanCopyList.add(assign);
                            }
                            continue;
                        }
                        assign.setStatement(statement);
                        String comment = generateAssignComment(eval.getIsrvFieldName(), eval.getIsrvFieldCode(),
                                eval.getEvalContent(), eval.getIsrvEvalWay(), eval.getEvalDesc());
                        assign.setComment(comment);
                        assign.setAppendSemicolon(!StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getIsrvEvalWay()));
                        block.getAssignList().add(assign);
                    }
                    if (CollectionUtils.isNotEmpty(autoBeanCopyList)) {
                        List<OsrvArrangeBlockAssign> newAssignList = new ArrayList<>();
                        newAssignList.addAll(autoBeanCopyList);
                        newAssignList.addAll(block.getAssignList());
                        block.setAssignList(newAssignList);
                    }
                }
            } else {

                OsrvEvalVar evalParam = new OsrvEvalVar();
                evalParam.setSrvModelId(block.getTable().getSrvModelId());
                evalParam.setTableRowId(block.getTable().getTableRowId());
                List<OsrvEvalVar> evalList = osrvEvalVarDao.queryOsrvEvalVarList(evalParam);
                if (CollectionUtils.isNotEmpty(evalList)) {
                    Map<String, OsrvArrangeBlockAssign> autoBeanCopyMap = new HashMap<>();
                    List<OsrvArrangeBlockAssign> autoBeanCopyList = new ArrayList<>();

                    for (OsrvEvalVar eval : evalList) {
                        if (StringUtils.isBlank(eval.getEvalContent())) {
                            continue;
                        }
                        Map<String, Object> evalMap = MapBeanUtil.beanToMap(eval);
                        if (genForLoop) {
                            targetVarMap = new OsrvArrangeDeclareVar();
                            targetVarMap.setVarName("el");
                            // Only this branch adds the List and ArrayList imports for the loop.
                            osrvCtx.addImport(new OsrvArrangeImport(null, "java.util.List", OsrvArrangeImport.ImportType.Custom));
                            osrvCtx.addImport(new OsrvArrangeImport(null, "java.util.ArrayList", OsrvArrangeImport.ImportType.Custom));
                        } else {
                            targetVarMap = null;
                        }
                        boolean importFunc = osrvCtx.getImportFunc() || StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getDomainEvalWay());
                        osrvCtx.setImportFunc(importFunc);
                        String statement = this.parseAssign(evalMap, targetVarMap, osrvCtx);
                        OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
                        if (StringUtils.startsWith(statement, "beanCopy")) {
                            if (autoBeanCopyMap.get(statement) == null) {
                                assign.setStatement(statement);
                                String comment = "相同字段复制赋值";
                                assign.setComment(comment);
                                assign.setAppendSemicolon(true);
                                autoBeanCopyMap.put(statement, assign);
                                autoBeanCopyList.add(assign);
                            }
                            continue;
                        }
                        assign.setStatement(statement);
                        String comment = this.generateAssignComment(eval.getDomainFieldName(), eval.getDomainFieldCode(),
                                eval.getEvalContent(), eval.getDomainEvalWay(), eval.getEvalDesc());
                        assign.setComment(comment);
                        assign.setAppendSemicolon(!StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getDomainEvalWay()));
                        block.getAssignList().add(assign);
                    }
                    if (CollectionUtils.isNotEmpty(autoBeanCopyList)) {
                        List<OsrvArrangeBlockAssign> newAssignList = new ArrayList<>();
                        newAssignList.addAll(autoBeanCopyList);
                        newAssignList.addAll(block.getAssignList());
                        block.setAssignList(newAssignList);
                    }
                }
            }
        }
    }

    /**
     * Fills the result assignments of a row, grouped into one child block per service param id in
     * HashMap order rather than query order. For each group, the row content says whether the
     * param is filled from a list. If it is, the block loops from the referenced list variable
     * into the method's output list. Otherwise the rows are assigned into the method's output
     * variable for that param, which an init statement creates first.
     */
    private void assignResultHandle(OsrvArrangeBlock block, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx) throws Exception {

        OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(osrvCtx.getConn());

        OsrvEvalIsrv evalParam = new OsrvEvalIsrv();
        evalParam.setSrvModelId(block.getTable().getSrvModelId());
        evalParam.setTableRowId(block.getTable().getTableRowId());

        List<OsrvEvalIsrv> evalList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(evalParam);
        // 根据isrvModelId 分组
        Map<String, List<OsrvEvalIsrv>> evalListMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(evalList)) {
            for (OsrvEvalIsrv isrv : evalList) {
                boolean importFunc = osrvCtx.getImportFunc() || StringUtils.equals(DomainEvalWay.FUNC.getCode(), isrv.getIsrvEvalWay());
                osrvCtx.setImportFunc(importFunc);
                List<OsrvEvalIsrv> innerList = evalListMap.get(isrv.getIsrvModelId());
                if (innerList == null) {
                    innerList = new ArrayList<>();
                    evalListMap.put(isrv.getIsrvModelId(), innerList);
                }
                innerList.add(isrv);
            }
        }
        Map<String, Object> rowContent = null;
        // Row content that is missing or not JSON counts as an empty map, so every group then
        // takes the non-list path.
        try {
            rowContent = JSON.parseObject(block.getTable().getRowContent(), Map.class);
            if (rowContent == null) {
                rowContent = new HashMap<>();
            }
        } catch (Exception x) {
            rowContent = new HashMap<>();
        }
        for (Map.Entry<String, List<OsrvEvalIsrv>> entry : evalListMap.entrySet()) {
            OsrvArrangeBlock assignBlock = new OsrvArrangeBlock();
            assignBlock.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
            assignBlock.setSection(block.getSection());
            assignBlock.setTable(block.getTable());
            block.getChildren().add(assignBlock);

            List<OsrvEvalIsrv> eachIsrvList = entry.getValue();
            String srvTableModelId = entry.getKey();
            Map<String, Object> srvVarJsonObj = MapUtils.getMap(rowContent, srvTableModelId);
            OsrvArrangeDeclareVar srvVar = new OsrvArrangeDeclareVar();
            srvVar = (OsrvArrangeDeclareVar) BeanUtility.map2Bean(srvVarJsonObj, srvVar);

            // The list branch needs both the iterated list variable, found by the content's
            // domainVarId and possibly aliased to a service-output path, and the output variable
            // registered under table model id plus the Output type code. If either is missing, the
            // child block stays empty.
            if (srvVarJsonObj != null && StringUtils.equals(YesOrNO.YES.getCode(), srvVar.getListFlag())) {
                String rowOpCopyId = srvVar.getDomainVarId();
                OsrvArrangeDeclareVar foreachListVar = osrvCtx.getVariableMap().get(rowOpCopyId);
                if (foreachListVar != null) {
                    foreachListVar = foreachListVar.clone();
                    if (osrvCtx.getVariableMap().get(foreachListVar.getVarName()) != null) {
                        OsrvArrangeDeclareVar outputPathVar = osrvCtx.getVariableMap().get(foreachListVar.getVarName());
                        foreachListVar.setVarName(outputPathVar.getVarName());
                    }
                }
                OsrvArrangeDeclareVar var = osrvCtx.getVariableMap().get(srvTableModelId + VarType.Output.getCode());
                if (var != null) {
                    var = var.clone();
                }
                if (var != null && foreachListVar != null) {
                    String listFlag = var.getListFlag();
                    String domainVarType = var.getDomainVarType();
                    String tableModelId = var.getTableModelId();
                    String foreachTableModelId = foreachListVar.getTableModelId();
                    assignBlock.setLoopSrcVar(foreachListVar);
                    osrvCtx.getLocalVarStack().push(foreachListVar);
                    assignBlock.setLoopTargetVar(var);
                    String srvVarName = var.getVarName();
                    ModelTableInfo varTableInfo = osrvCtx.getTableMap().get(tableModelId);
                    srvVarName = wrapperAssignVarName(domainVarType, srvVarName, varTableInfo.getObjectCode(),
                            varTableInfo.getObjectType().toString(), osrvCtx.getMethod(), var.getListFlag());
                    var.setVarName(srvVarName);
                    String initProp = var.getVarClassName();
                    if (StringUtils.equals(initProp, osrvCtx.getMethod().getMainOutputClass())) {
                        initProp = "Output";
                    }
                    // The init statement creates the output list before the loop. For class
                    // OrderItem on a trade service whose method has a big output class it reads
                    // output.getOutput().setOrderItemList(new ArrayList<>()), and
                    // output.setOrderItemList(...) otherwise. A class equal to the main output
                    // class is set through Output instead.
                    String initStat = "output.set" + initProp;
                    if ((!StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())
                            || StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelType(), SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType()))
                            && StringUtils.isNotBlank(osrvCtx.getMethod().getMainBigOutputClass())) {
                        initStat = String.format("output.getOutput().set%s", initProp);
                    }
                    if (StringUtils.equals(listFlag, YesOrNO.YES.getCode())) {
                        initStat = initStat + "List";
                    }
                    var.setInitStat(initStat + "(new ArrayList<>())");

                    // Assignments write into dest while el walks the source list. The destination
                    // carries the source list's table, so parseAssign reads source fields of that
                    // table from el.
                    OsrvArrangeDeclareVar variable = new OsrvArrangeDeclareVar();
                    variable.setLoopVarName("el");
                    variable.setListFlag(listFlag);
                    variable.setVarName("dest");
                    foreachListVar.setLoopVarName(variable.getLoopVarName());
                    var.setLoopVarName(variable.getVarName());
                    variable.setTableModelId(foreachTableModelId);
                    variable.setDomainVarId(assignBlock.getTable().getRowOpCopyId());
                    osrvCtx.addImport(new OsrvArrangeImport(null, "java.util.List", OsrvArrangeImport.ImportType.Custom));
                    osrvCtx.addImport(new OsrvArrangeImport(null, "java.util.ArrayList", OsrvArrangeImport.ImportType.Custom));

                    if (CollectionUtils.isNotEmpty(eachIsrvList)) {
                        Map<String, OsrvArrangeBlockAssign> autoBeanCopyMap = new HashMap<>();
                        List<OsrvArrangeBlockAssign> autoBeanCopyList = new ArrayList<>();
                        for (OsrvEvalIsrv eval : eachIsrvList) {
                            if (StringUtils.isBlank(eval.getEvalContent())) {
                                continue;
                            }
                            Map<String, Object> evalMap = MapBeanUtil.beanToMap(eval);
                            String statement = this.parseAssign(evalMap, variable, osrvCtx);
                            OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
                            if (StringUtils.startsWith(statement, "beanCopy")) {
                                if (autoBeanCopyMap.get(statement) == null) {
                                    assign.setStatement(statement);
                                    String comment = "相同字段复制赋值";
                                    assign.setComment(comment);
                                    assign.setAppendSemicolon(true);
                                    autoBeanCopyMap.put(statement, assign);
                                    autoBeanCopyList.add(assign);
                                }
                                continue;
                            }

                            assign.setStatement(statement);
                            String comment = this.generateAssignComment(eval.getIsrvFieldName(), eval.getIsrvFieldCode(),
                                    eval.getEvalContent(), eval.getIsrvEvalWay(), eval.getEvalDesc());
                            assign.setComment(comment);
                            assign.setAppendSemicolon(!StringUtils.equals(eval.getIsrvEvalWay(), DomainEvalWay.FUNC.getCode()));
                            assignBlock.getAssignList().add(assign);

                        }
                        if (CollectionUtils.isNotEmpty(autoBeanCopyList)) {
                            List<OsrvArrangeBlockAssign> newAssignList = new ArrayList<>();
                            newAssignList.addAll(autoBeanCopyList);
                            newAssignList.addAll(assignBlock.getAssignList());
                            assignBlock.setAssignList(newAssignList);
                        }
                    }
                }
            } else {
                if (CollectionUtils.isNotEmpty(eachIsrvList)) {
                    // The output variable is cloned before renaming, so the registered declaration
                    // keeps its plain name. With the output big flag set, which getOsrvMethod
                    // always does, it becomes the block's result-init variable, created by
                    // output.set<Class>(new <Class>()) or by output.getOutput().set<Class>(...).
                    OsrvArrangeDeclareVar variable = osrvCtx.getVariableMap().get(srvTableModelId + VarType.Output.getCode());
                    if (variable != null) {
                        variable = variable.clone();
                        String varName = variable.getVarName();
                        if (StringUtils.equals(osrvCtx.getMethod().getOutputBigFlag(), YesOrNO.YES.getCode())) {
                            assignBlock.setResultInitVar(variable);
                            String initProp = variable.getVarClassName();
                            if (StringUtils.equals(initProp, osrvCtx.getMethod().getMainOutputClass())) {
                                initProp = "Output";
                            }
                            String initStat = "output.set" + initProp;
                            if ((!StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())
                                    || StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelType(), SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType()))
                                    && StringUtils.isNotBlank(osrvCtx.getMethod().getMainBigOutputClass())) {
                                initStat = String.format("output.getOutput().set%s", variable.getVarClassName());
                            }
                            variable.setInitStat(initStat + String.format("(new %s())", variable.getVarClassName()));
                        }

                        ModelTableInfo varTable = osrvCtx.getTableMap().get(variable.getTableModelId());
                        String objectType = varTable != null ? varTable.getObjectType().toString() : null;
                        varName = wrapperAssignVarName(variable.getDomainVarType(), varName, variable.getVarClassName(),
                                objectType, osrvCtx.getMethod(), variable.getListFlag());
                        variable.setVarName(varName);
                    }

                    Map<String, OsrvArrangeBlockAssign> autoBeanCopyMap = new HashMap<>();
                    List<OsrvArrangeBlockAssign> autoBeanCopyList = new ArrayList<>();
                    for (OsrvEvalIsrv eval : eachIsrvList) {
                        if (StringUtils.isBlank(eval.getEvalContent())) {
                            continue;
                        }
                        Map<String, Object> evalMap = MapBeanUtil.beanToMap(eval);
                        String statement = this.parseAssign(evalMap, variable, osrvCtx);
                        OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
                        if (StringUtils.startsWith(statement, "beanCopy")) {
                            if (autoBeanCopyMap.get(statement) == null) {
                                assign.setStatement(statement);
                                String comment = "相同字段复制赋值";
                                assign.setComment(comment);
                                assign.setAppendSemicolon(true);
                                autoBeanCopyMap.put(statement, assign);
                                autoBeanCopyList.add(assign);
                            }
                            continue;
                        }

                        assign.setStatement(statement);
                        String comment = this.generateAssignComment(eval.getIsrvFieldName(), eval.getIsrvFieldCode(),
                                eval.getEvalContent(), eval.getIsrvEvalWay(), eval.getEvalDesc());
                        assign.setComment(comment);
                        assign.setAppendSemicolon(!StringUtils.equals(eval.getIsrvEvalWay(), DomainEvalWay.FUNC.getCode()));
                        assignBlock.getAssignList().add(assign);

                    }
                    if (CollectionUtils.isNotEmpty(autoBeanCopyList)) {
                        List<OsrvArrangeBlockAssign> newAssignList = new ArrayList<>();
                        newAssignList.addAll(autoBeanCopyList);
                        newAssignList.addAll(assignBlock.getAssignList());
                        assignBlock.setAssignList(newAssignList);
                    }
                    if (assignBlock.getAssignList().isEmpty()) {
                    }
                }
            }

        }
    }


    /**
     * Emits a call to a technical component: the generated code instantiates <Code>Component with
     * new and calls its srvModelMethod. Inputs and outputs map to variables as in serviceHandle,
     * but a wrapper is made only when there is more than one of them; a single input or output is
     * passed directly. A missing component leaves the block empty.
     */
    private void componentServiceHandle(OsrvArrangeBlock block, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx) throws Exception {

        SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(osrvCtx.getConn());
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(osrvCtx.getConn());
        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(osrvCtx.getConn());
        OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(osrvCtx.getConn());

        SrvModelInfo service = srvModelInfoDao.queryBySrvModelId(block.getTable().getRowOpTargetId());
        if(service != null){
            // Marks the context so the generated class imports the technical component package.
            osrvCtx.setImportTcomp(true);
            String execService = StringUtils.capitalize(service.getSrvModelCode())+ "Component";
            String uncap_execService = StringUtils.uncapitalize(service.getSrvModelCode())+ "Component";
            block.setExecServiceInstance(String.format("%s %s = new %s();", execService, uncap_execService, execService));
            block.setExecService(uncap_execService);
            block.setExecMethod(service.getSrvModelMethod());

            SrvModelInout inoutParam = new SrvModelInout();
            inoutParam.setSrvModelId(service.getSrvModelId());

            /** input start*/
            inoutParam.setIoType(IOType.Input.getCode());
            List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
            List<OsrvArrangeDeclareVar> input = new ArrayList<>(inputParams.size());
            List<OsrvArrangeDeclareVar> output = new ArrayList<>(inputParams.size());
            for(SrvModelInout inout : inputParams){
                // Component params use the plain class of their table code and are registered
                // under their table model id.
                OsrvArrangeDeclareVar param = new OsrvArrangeDeclareVar(inout);
                String className = TmModelUtil.tableCodeToClassName(inout.getTableModelCode());
                String varName = StringUtils.uncapitalize(className);
                String varClassName = className;
                param.setVarName(varName);
                param.setVarClassName(varClassName);
                input.add(param);
                osrvCtx.getVariableMap().put(param.getTableModelId(), param);

                if (osrvCtx.getModelTableMap().get(inout.getTableModelId()) == null){
                    ModelTableInfo modelTable = modelTableInfoDao.queryModelTableInfo(inout.getTableModelId());
                    osrvCtx.getModelTableMap().put(modelTable.getObjectId(), generateTableBO(modelTable, osrvCtx.getConn())); //构造内存中的BO对象
                    osrvCtx.getTableMap().put(modelTable.getObjectId(), modelTable);
                }
            }
            // With more than one input, a <ModelClass>ComponentInput wrapper is declared, with one
            // property per input named after its table's class, so class OrderItem gives property
            // orderItem.
            if(input.size() > 1){
                String bigClsName = TmModelUtil.modelCodeToClassName(service.getSrvModelCode()) + "ComponentInput";
                OsrvArrangeDeclareVar bigInput = new OsrvArrangeDeclareVar();
                bigInput.setVarName(StringUtils.uncapitalize(bigClsName));
                bigInput.setVarClassName(bigClsName);
                bigInput.setListFlag(YesOrNO.NO.getCode());
                String suffix = "";
                if (StringUtils.isNotBlank(block.getTable().getTableRowId())) {
                    suffix = block.getTable().getTableRowId().substring(block.getTable().getTableRowId().length() - 4, block.getTable().getTableRowId().length());
                    bigInput.setVarName(bigInput.getVarName() + suffix);
                }
                block.setExecInput(bigInput);
                for(OsrvArrangeDeclareVar iMap : input){
                    String tableModelCode = iMap.getDomainVarCode();
                    if(StringUtils.isBlank(tableModelCode)){
                        String tableModelId = iMap.getTableModelId();
                        ModelTableInfo modelTable = modelTableInfoDao.queryModelTableInfo(tableModelId);
                        tableModelCode = modelTable.getObjectCode();
                    }
                    String assignProp = TmModelUtil.tableCodeToClassName(tableModelCode);
                    iMap.setProperty(StringUtils.uncapitalize(assignProp));
                    block.getVarInputInits().add(iMap);
                }

            }else{
                // A single input is passed as it is. Its own variable, the same object held in the
                // variable map, gets the row suffix.
                OsrvArrangeDeclareVar execInput = input.isEmpty() ? null : input.get(0);
                if(execInput!=null) {
                    String suffix = "";
                    if (StringUtils.isNotBlank(block.getTable().getTableRowId())) {
                        suffix = block.getTable().getTableRowId().substring(block.getTable().getTableRowId().length() - 4, block.getTable().getTableRowId().length());
                        execInput.setVarName(execInput.getVarName() + suffix);
                    }
                }
                block.setExecInput(execInput);
            }

            /** output start*/
            inoutParam.setIoType(IOType.Output.getCode());
            List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
            for(SrvModelInout inout : outputParams){
                // An output reuses the variable declared for this row and table under the key
                // rowId-tableModelId, then the row's Result variable, otherwise a new declared
                // one. Every output is added to the declare list.
                OsrvArrangeDeclareVar param = osrvCtx.getVariableMap().get(block.getTable().getTableRowId() + "-" + inout.getTableModelId());
                if(param == null) {
                    param = osrvCtx.getVariableMap().get(VarType.Result.getCode() + block.getTable().getTableRowId());
                }
                String className = TmModelUtil.tableCodeToClassName(inout.getTableModelCode());
                String varName = StringUtils.uncapitalize(className);
                String varClassName = className;
                if(param == null) {
                    param = new OsrvArrangeDeclareVar(inout);
                    param.setVarName(varName);
                    param.setVarClassName(varClassName);
                    param.setDeclareFlag(true);
                }
                output.add(param);
                osrvCtx.getVariableMap().put(param.getTableModelId(), param);
                param.setVarClassName(varClassName);
                osrvCtx.getDeclareVarList().add(param);
            }

            // With more than one output, a <ModelClass>Output wrapper is declared, and only
            // non-declared outputs get a wrapper property.
            if(output.size()>1){
                String bigClsName = TmModelUtil.modelCodeToClassName(service.getSrvModelCode()) + "Output";
                OsrvArrangeDeclareVar bigOutput = new OsrvArrangeDeclareVar();
                String varName = StringUtils.uncapitalize(bigClsName);
                bigOutput.setVarName(varName);
                bigOutput.setVarClassName(bigClsName);
                bigOutput.setListFlag(YesOrNO.NO.getCode());
                bigOutput.setDeclareFlag(true);
                block.setExecOutput(bigOutput);
                for(OsrvArrangeDeclareVar oMap : output){
                    if(oMap.getDeclareFlag()){
                        continue;
                    }
                    String tableModelCode = oMap.getDomainVarCode();
                    if(StringUtils.isBlank(tableModelCode)){
                        String tableModelId = oMap.getTableModelId();
                        ModelTableInfo modelTable = modelTableInfoDao.queryModelTableInfo(tableModelId);
                        tableModelCode = modelTable.getObjectCode();
                    }
                    String assignProp = TmModelUtil.tableCodeToClassName(tableModelCode);
                    oMap.setProperty(StringUtils.uncapitalize(assignProp));
                    block.getVarOutputInits().add(oMap);
                }
            }else{
                block.setExecOutput(output.isEmpty() ? null : output.get(0));
            }


            /** eval service 入参生成*/
            for(OsrvArrangeDeclareVar inputVar : input){

                String tableModelId = inputVar.getTableModelId();

                OsrvEvalIsrv evalParam = new OsrvEvalIsrv();
                evalParam.setSrvModelId(block.getTable().getSrvModelId()); //服务模型ID
                evalParam.setTableRowId(block.getTable().getTableRowId()); //交易区域ID
                evalParam.setIsrvModelId(tableModelId); //服务入参Bean ID

                OsrvArrangeBlock assignBlock = new OsrvArrangeBlock();
                assignBlock.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
                assignBlock.setSection(block.getSection());
                assignBlock.setTable(block.getTable());

                List<OsrvEvalIsrv> evalList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(evalParam);
                if(CollectionUtils.isNotEmpty(evalList)) {
                    String listFlag = inputVar.getListFlag();
                    OsrvArrangeDeclareVar variable = null;
                    // For a list input, the loop source is the variable named by the first
                    // evaluation row that has an evalVarId; its path plus List is iterated, and
                    // assignments go from src into target elements as in serviceHandle. A non-list
                    // input is assigned straight into the call's input, which is the wrapper when
                    // there are several inputs.
                    if (StringUtils.equals(YesOrNO.YES.getCode(), listFlag)) {
                        variable = inputVar.clone();

                        String foreachVarId = "";
                        for (int k = 0; k < evalList.size(); k++) {
                            if (StringUtils.isNotBlank(evalList.get(k).getEvalVarId())) {
                                foreachVarId = evalList.get(k).getEvalVarId();
                                break;
                            }
                        }
                        OsrvArrangeDeclareVar evalVar = osrvCtx.getVariableMap().get(foreachVarId);
                        //如果评估有关联的变量，则循环时从关联的变量中取数，没关联的则取组件执行出入参
                        if (evalVar != null) {
                            variable.setTableModelId(evalVar.getTableModelId());
                            variable.setDomainVarId(evalVar.getDomainVarId());
                            variable.setVarName(evalVar.getVarName());
                            variable.setVarClassName(evalVar.getVarClassName());
                            ModelTableInfo varTable = osrvCtx.getTableMap().get(variable.getTableModelId());
                            String objectType = varTable!=null ? varTable.getObjectType().toString() : null;
                            String varName = wrapperAssignVarName(VarType.Input.getCode(), variable.getVarName(), evalVar.getDomainVarCode(), objectType, osrvCtx.getMethod(), evalVar.getListFlag());
                            varName += "List";
                            variable.setVarName(varName);
                            assignBlock.setLoopSrcVar(variable);
                        }

                        OsrvArrangeDeclareVar loopSrcVar = variable.clone();
                        variable.setVarName("target");
                        variable.setLoopVarName("src");

                        loopSrcVar.setLoopVarName("src");
                        assignBlock.setLoopSrcVar(loopSrcVar);

                        OsrvArrangeDeclareVar loopTargetVar = inputVar.clone();
                        loopTargetVar.setLoopVarName("target");
                        assignBlock.setLoopTargetVar(loopTargetVar);

                    } else {
                        variable = block.getExecInput();
                    }
                    Map<String, OsrvArrangeBlockAssign> autoBeanCopyMap = new HashMap<>();
                    List<OsrvArrangeBlockAssign> autoBeanCopyList = new ArrayList<>();
                    for (OsrvEvalIsrv eval : evalList) {
                        if (StringUtils.isBlank(eval.getEvalContent())) {
                            continue;
                        }

                        boolean importFunc = osrvCtx.getImportFunc() || StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getIsrvEvalWay());
                        osrvCtx.setImportFunc(importFunc);

                        Map<String, Object> evalMap = MapBeanUtil.beanToMap(eval);
                        OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
                        String statement = parseAssign(evalMap, variable, osrvCtx);
                        if (StringUtils.startsWith(statement, "beanCopy")) {
                            if (autoBeanCopyMap.get(statement) == null) {
                                assign.setStatement(statement);
                                String comment = "相同字段复制赋值";
                                assign.setComment(comment);
                                assign.setAppendSemicolon(true);
                                autoBeanCopyMap.put(statement, assign);
                                autoBeanCopyList.add(assign);
                            }
                            continue;
                        }

                        assign.setStatement(statement);
                        String comment = generateAssignComment(eval.getIsrvFieldName(), eval.getIsrvFieldCode(), eval.getEvalContent(), eval.getIsrvEvalWay(), eval.getEvalDesc());
                        assign.setComment(comment);
                        assign.setAppendSemicolon(!StringUtils.equals(DomainEvalWay.FUNC.getCode(), eval.getIsrvEvalWay()));
                        assignBlock.getAssignList().add(assign);
                    }

                    if (CollectionUtils.isNotEmpty(autoBeanCopyList)) {
                        List<OsrvArrangeBlockAssign> newAssignList = new ArrayList<>();
                        newAssignList.addAll(autoBeanCopyList);
                        newAssignList.addAll(assignBlock.getAssignList());
                        assignBlock.setAssignList(newAssignList);
                    }
                    block.getChildren().add(assignBlock);
                }
            }

        }
    }

    /**
     * Ends the generated method with return <method output>;, or with return null; when the method
     * has no output text.
     */
    private void exitHandle(OsrvArrangeBlock block, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx) throws Exception {
        String output = osrvCtx.getMethod().getOutput();
        OsrvArrangeBlockAssign assign = new OsrvArrangeBlockAssign();
        assign.setComment("程序结束返回");
        if (StringUtils.isBlank(output)) {
            output = "null";
        }
        assign.setStatement(String.format("return %s;", output));
        block.getAssignList().add(assign);
    }

    /**
     * Expands a SubSection row. The sections whose parent is the row's target id are built
     * recursively as children, and the block becomes a VisualParent. Null children from valid
     * sections without rules are added unchanged.
     */
    private void subSectionHandle(OsrvArrangeBlock block, OsrvArrangeBlock sectionBlock, OsrvArrangeContext osrvCtx) throws Exception {
        //子段落处理开始
        OsrvArrangeSectionDao osrvArrangeSectionDao = new OsrvArrangeSectionDao(osrvCtx.getConn());
        OsrvArrangeSection sectionParam = new OsrvArrangeSection();
        sectionParam.setSectionAbvId(block.getTable().getRowOpTargetId());
        sectionParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
        sectionParam.setAppId(osrvCtx.getAppInfo().getAppId());
        List<OsrvArrangeSection> subSectionList = osrvArrangeSectionDao.queryOsrvArrangeTableList(sectionParam);
        for (OsrvArrangeSection section : subSectionList) {
            OsrvArrangeBlock subBlock = blockSectionHandle(section, osrvCtx);
            block.getChildren().add(subBlock);
        }
        block.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
    }

    /**
     * 变量声明信息
     * */
    private void declareVarHandle(OsrvArrangeContext osrvCtx) throws Exception {
        // Registers the model's declared variables and the app's common objects in the context
        // before any block is built, then builds the must-validations. Each declared variable gets
        // a class name and an import, and its table and BO are cached. The variable becomes
        // reachable under four keys, so rows, conditions and services can find it by table id, by
        // table id plus type, by domain variable id, or by row id plus table id.
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(osrvCtx.getConn());
        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(osrvCtx.getConn());
        OsrvArrangeVarDao osrvArrangeVarDao = new OsrvArrangeVarDao(osrvCtx.getConn());
        OsrvArrangeTableDao osrvArrangeTableDao = new OsrvArrangeTableDao(osrvCtx.getConn());

        new SrvModelInfoDao(osrvCtx.getConn());
        new SrvModelInoutDao(osrvCtx.getConn());

        // 生成变量声明
        OsrvArrangeVar varParam = new OsrvArrangeVar();
        varParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
        List<OsrvArrangeVar> varList = osrvArrangeVarDao.queryOsrvArrangeVarList(varParam);
        for (OsrvArrangeVar v : varList) {
            OsrvArrangeDeclareVar var = new OsrvArrangeDeclareVar(v);
            ModelTableInfo modelTable = modelTableInfoDao.queryModelTableInfo(v.getTableModelId());

            // Variables whose table model no longer exists are logged and skipped, so later
            // references to them fail to resolve.
            if (modelTable == null) {
                logger.error(String.format("变量%s对应的表模型不存在", v.getDomainVarName() + v.getDomainVarCode()));
                continue;
            }
            String importType = judgeTableToClassName(modelTable.getObjectCode(), modelTable.getObjectType().toString(), modelTable.getObjectId());
            String varClassName = wrapperTableToClassName(modelTable.getObjectCode(), modelTable.getObjectType().toString(), modelTable.getObjectId());
            String varName = StringUtils.uncapitalize(varClassName);
            var.setVarName(varName);

            osrvCtx.getModelTableMap().put(modelTable.getObjectId(), generateTableBO(modelTable, osrvCtx.getConn()));
            osrvCtx.getTableMap().put(modelTable.getObjectId(), modelTable);

            // 输入
            if (v.getDomainVarType().equals(VarType.Input.getCode())) {
                var.setVarClassName(varClassName);
            }
            // 输出
            else if (v.getDomainVarType().equals(VarType.Output.getCode())) {
                var.setVarClassName(varClassName);
            }
            // 结果
            else if (v.getDomainVarType().equals(VarType.Result.getCode())) {
                // Result variables are declared locally with a name made unique per row: the name,
                // the row number and the last four characters of the row id, so order, row 3 and
                // an id ending in 1234 give order31234. They are also keyed by Result code plus
                // row id, the key serviceHandle uses to direct a service output into them.
                osrvCtx.getDeclareVarList().add(var);
                var.setVarClassName(varClassName);
                String suffix = "";
                if (StringUtils.isNotBlank(v.getTableRowId())) {
                    suffix = v.getTableRowId().substring(v.getTableRowId().length() - 4, v.getTableRowId().length());
                    osrvArrangeTableDao.queryByPk(v.getTableRowId());
                }
                var.setVarName(varName + v.getTableRowNo() + suffix);
                osrvCtx.getVariableMap().put(v.getDomainVarType() + v.getTableRowId(), var);
            }
            // 中间变量
            else if (v.getDomainVarType().equals(VarType.Middle.getCode())) {
                // Middle variables are declared and created with new in the generated method.
                var.setNewInstance(true);
                osrvCtx.getDeclareVarList().add(var);
                var.setVarClassName(varClassName);
            }

            // 无判断条件，都进行引入其他程序(若其他程序与本程序相同即为引入自身)
            if (!modelTable.getAppId().equals(osrvCtx.getAppInfo().getAppId())) {
                // A table of another app is imported with that app's code, unless that app is not
                // found or its type is in the cpnAppTypes field. A table of this app is imported
                // with this app's code.
                PaasAppsInfo otherAppParam = new PaasAppsInfo();
                otherAppParam.setSubsId(osrvCtx.getAppInfo().getSubsId());
                otherAppParam.setAppId(modelTable.getAppId());
                List<PaasAppsInfo> otherApps = paasAppsInfoDao.queryPaasAppsInfoList(otherAppParam);
                if (CollectionUtils.isNotEmpty(otherApps) && cpnAppTypes.indexOf(otherApps.get(0).getAppType()) < 0) {
                    PaasAppsInfo otherApp = otherApps.get(0);
                    OsrvArrangeImport importCls = new OsrvArrangeImport();
                    importCls.setImportType(importType);
                    importCls.setProjectCode(otherApp.getAppCode());
                    importCls.setClassName(varClassName);

                    osrvCtx.addImport(importCls);
                }
            } else {
                OsrvArrangeImport importCls = new OsrvArrangeImport();
                importCls.setImportType(importType);
                importCls.setProjectCode(osrvCtx.getAppInfo().getAppCode());
                importCls.setClassName(varClassName);

                osrvCtx.addImport(importCls);
            }

            // Keys can collide across variables: a later variable on the same table model replaces
            // the earlier one under the plain table id. A variable without a row id is keyed
            // null-<tableModelId> by string concatenation.
            osrvCtx.getVariableMap().put(v.getTableModelId(), var);
            osrvCtx.getVariableMap().put(v.getTableModelId() + v.getDomainVarType(), var);
            osrvCtx.getVariableMap().put(v.getDomainVarId(), var);
            osrvCtx.getVariableMap().put(v.getTableRowId() + "-" + v.getTableModelId(), var);
        }

        // 添加默认参数表 统一放在输入数据内
        ModelTableInfo userTokenInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "UserTokenInfo");
        ModelTableInfo isrvRspInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "IsrvRspInfo");
        ModelTableInfo pageInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "PageInfo");
        ModelTableInfo dateData = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "DateData");
        ModelTableInfo givenData = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "GivenData");
        ModelTableInfo randomData = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "RandomData");
        // All six common models must exist for the app; a missing one throws a
        // NullPointerException in the loop. Each becomes a non-list input variable keyed by object
        // id plus object type, the same key parseAssign builds for VAR rows from objectId plus the
        // Common type code.
        List<ModelTableInfo> commTableList = Arrays.asList(new ModelTableInfo[] { userTokenInfo, isrvRspInfo, pageInfo, dateData, givenData, randomData });
        for (ModelTableInfo tb : commTableList) {
            SrvModelInout commInout = new SrvModelInout();
            commInout.setTableModelId(tb.getObjectId());
            commInout.setTableModelCode(tb.getObjectCode());
            commInout.setTableModelName(tb.getObjectName());
            commInout.setObjectType(tb.getObjectType());
            commInout.setIoType(IOType.Input.getCode());
            commInout.setListFlag(YesOrNO.NO.getCode());

            OsrvArrangeDeclareVar var = new OsrvArrangeDeclareVar(commInout);
            String varClassName = wrapperTableToClassName(tb.getObjectCode(), tb.getObjectType().toString(), tb.getObjectId());
            var.setVarClassName(varClassName);
            String varName = StringUtils.uncapitalize(varClassName);
            var.setVarName(varName);

            osrvCtx.getModelTableMap().put(tb.getObjectId(), generateTableBO(tb, osrvCtx.getConn()));
            osrvCtx.getTableMap().put(tb.getObjectId(), tb);

            osrvCtx.getVariableMap().put(commInout.getTableModelId() + commInout.getObjectType(), var);
        }
        // 生成验证参数逻辑
        generateMustValidates(osrvCtx);
    }

    /**
     * 解析字段计算获得结果内容
     * */
    String parseFormulaEvalWay(Map<String, Object> assignMap, OsrvArrangeContext osrvCtx) {
        // 1. 字段使用过的表达式查询该表达式
        // 2. 查询该表达式的参数
        // 3. 拼装结果
        StringBuffer statement = new StringBuffer();
        // The orchestration counterpart of the formula branch of isrvParseAssign. It returns only
        // the expression, not a setter, looks variables up by the context's service model, and
        // favours String over BigDecimal when operand types differ. Any failure, such as a missing
        // expression or an operand without a variable row, is logged, and whatever was built is
        // returned, normally an empty string.
        String json = MapUtils.getString(assignMap, "evalContent");
        try {
            Map formulaExpression = JSON.parseObject(json, Map.class);
            String expId = MapUtils.getString(formulaExpression, "expId");
            SrvModelExpressionDao srvModelExpressionDao = new SrvModelExpressionDao(osrvCtx.getConn());
            SrvModelExpvarDao srvModelExpvarDao = new SrvModelExpvarDao(osrvCtx.getConn());
            SrvModelExpression expression = srvModelExpressionDao.queryByPk(expId);
            SrvModelExpvar expVarParam = new SrvModelExpvar();
            expVarParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
            expVarParam.setExpId(expId);
            List<SrvModelExpvar> expVarList = srvModelExpvarDao.queryList(expVarParam);
            Map<String, SrvModelExpvar> expVarMap = new HashMap<>(expVarList.size());
            for (SrvModelExpvar expVar : expVarList) {
                expVarMap.put("$" + expVar.getExpvarName(), expVar);
            }
            if (CollectionUtils.isNotEmpty(expVarList)) {
                List<Map> tags = parseFormula(expression.getExpContent());
                // 解析公式 解析各参数
                Stack<Map> stack = new Stack<Map>();
                for (int i = 0; i < tags.size(); i++) {
                    Map tag = tags.get(i);
                    String expName = MapUtils.getString(tag, "expName");
                    String type = MapUtils.getString(tag, "expType");
                    type = type == null ? "" : type;
                    if (type.equals("VAR")) {
                        SrvModelExpvar expVar = expVarMap.get(expName);
                        if (expVar != null) {
                            Map<String, Object> evalMap = new HashMap<>();
                            evalMap.put("evalWay", expVar.getEvalWay());
                            evalMap.put("evalContent", expVar.getEvalContent());
                            String operator = parseCondEvalContent(evalMap, osrvCtx);
                            tag.put("javaClass", evalMap.get("javaClass"));
                            tag.put("statement", operator);
                            stack.push(tag);
                        }
                    } else {
                        String enname = MapUtils.getString(tag, "expName");
                        Map resultOp = new HashMap<>();
                        StringBuffer state = new StringBuffer();
                        // 进行算数运算
                        Map operator2 = stack.pop();
                        Map operator1 = stack.pop();
                        String opStr1 = MapUtils.getString(operator1, "statement");
                        String opStr2 = MapUtils.getString(operator2, "statement");
                        Class<?> opType1 = (Class<?>) MapUtils.getObject(operator1, "javaClass", null);
                        Class<?> opType2 = (Class<?>) MapUtils.getObject(operator2, "javaClass", null);

                        // 字符串转化 有字符串则都转字符串
                        if (opType1 != opType2) {
                            // With String on either side, the other operand gets .toString(), so
                            // Integer a with String b gives a.toString() + b. BigDecimal otherwise
                            // wins over Integer and adds its import.
                            if (opType1 == String.class || opType2 == String.class) {
                                if (opType1 != String.class) {
                                    opStr1 = String.format("%s.toString()", opStr1);
                                    opType1 = String.class;
                                }
                                if (opType2 != String.class) {
                                    opStr2 = String.format("%s.toString()", opStr2);
                                    opType2 = String.class;
                                }
                            }
                            // BigDecimal 转化
                            else if (opType1 == BigDecimal.class || opType2 == BigDecimal.class) {
                                osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                                if (opType1 != BigDecimal.class) {
                                    opStr1 = String.format("new BigDecimal(%s)", opStr1);
                                }
                                if (opType2 != BigDecimal.class) {
                                    opStr2 = String.format("new BigDecimal(%s)", opStr2);
                                }
                                opType1 = BigDecimal.class;
                            }
                            // 整数转化
                            else if (opType1 == Integer.class || opType2 == Integer.class) {
                                if (opType1 != Integer.class) {
                                    opStr1 = String.format("new Integer(%s)", opStr1);
                                }
                                if (opType2 != Integer.class) {
                                    opStr2 = String.format("new Integer(%s)", opStr2);
                                }
                                opType1 = Integer.class;
                            }
                            // 其它强转为字符串进行
                            else {
                                if (opType1 != String.class) {
                                    opStr1 = String.format("String.valueOf(%s)", opStr1);
                                }
                                if (opType2 != String.class) {
                                    opStr2 = String.format("String.valueOf(%s)", opStr2);
                                }
                                opType1 = String.class;
                            }
                        }

                        // After conversion, strings support only +. BigDecimal operators use add,
                        // subtract, multiply and divide, and Integer keeps the infix operator, as
                        // in a * b.
                        if (opType1 == String.class) {
                            if ("+".equals(enname)) {
                                state.append(String.format("%s + %s", opStr1, opStr2));
                            }
                        } else if (opType1 == BigDecimal.class) {
                            osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                            if ("+".equals(enname)) {
                                state.append(String.format("%s.add(%s)", opStr1, opStr2));
                            } else if ("-".equals(enname)) {
                                state.append(String.format("%s.subtract(%s)", opStr1, opStr2));
                            } else if ("*".equals(enname)) {
                                state.append(String.format("%s.multiply(%s)", opStr1, opStr2));
                            } else if ("/".equals(enname)) {
                                state.append(String.format("%s.divide(%s)", opStr1, opStr2));
                            }
                        } else if (opType1 == Integer.class) {
                            state.append(String.format("%s %s %s", opStr1, enname, opStr2));
                        }
                        resultOp.put("expName", "");
                        resultOp.put("expType", "VAR");
                        resultOp.put("statement", state.toString());
                        resultOp.put("javaClass", opType1);
                        stack.push(resultOp);
                    }
                }
                // The remaining tag's Java class is written into assignMap, so a formula used as a
                // condition operand can be compared with the right form.
                if (!stack.isEmpty()) {
                    Map operator = stack.pop();
                    String opStr = MapUtils.getString(operator, "statement");
                    assignMap.put("javaClass", operator.get("javaClass"));
                    statement.append(opStr);
                }
            }
        } catch (Exception e) {
            logger.error(String.format("解析 %s 运算表达式失败 %s", osrvCtx.getSrvModelInfo().getSrvModelId(), assignMap.toString()), e);
        }
        return statement.toString();
    }

    /**
     * 解析公式，转为后缀表达式
     */
    private List<Map> parseFormula(String expContent) {
        // 公式
        Stack<Map> suffixStack = new Stack<Map>();
        // Converts the token list to postfix order with an operator stack; smaller priority
        // numbers bind tighter. $a + $b * $c gives $a $b $c * +, and ( $a + $b ) * $c gives $a $b
        // + $c *. Parentheses never reach the output. A blank expression returns an empty list.
        Stack<Map> opStack = new Stack<Map>();
        if (StringUtils.isNotBlank(expContent)) {
            // 公式内容切割, 分表达式与运算符
            List<Map<String, Object>> exps = splitExpContent(expContent);

            for (Map<String, Object> tag : exps) {
                String expType = MapUtils.getString(tag, "expType");
                if (StringUtils.equals(expType, "VAR")) {
                    suffixStack.push(tag);
                    continue;
                } else {
                    // 左括号"(" 和右括号")"都不能直接压入operationStack，需要单独处理
                    if (bracket(tag, suffixStack, opStack)) {

                    }
                    // operationStack为空，直接压入
                    else if (opStack.isEmpty()) {
                        opStack.push(tag);
                    }
                    // 如果优先级比栈顶元素高, 则压入operationStack
                    else if (compare(tag, opStack.peek()) < 0) {
                        opStack.push(tag);
                    } else {
                        // 当前运算符优先级比operationStack顶部优先级同等或更低时，弹出栈顶运算符，遇到左括号为止
                        while (!opStack.isEmpty() && compare(tag, opStack.peek()) >= 0) {
                            // An operator of equal or weaker binding pops the stacked operators
                            // first, which makes equal operators left-associative: $a - $b - $c
                            // gives $a $b - $c -. A left parenthesis stops the popping.
                            if (StringUtils.equals(MapUtils.getString(opStack.peek(), "expName"), "(")) {
                                break;
                            }
                            suffixStack.push(opStack.pop());
                        }
                        // 新符号压入operationStack
                        opStack.push(tag);
                    }
                }
            }

            // 剩余符号压入suffixStack
            while (!opStack.isEmpty()) {
                suffixStack.push(opStack.pop());
            }
        }
        // Stack.toArray lists elements bottom first, so the postfix order is the push order.
        return Arrays.asList(suffixStack.toArray(new Map[] {}));
    }

    /**
     * Handles the two parenthesis tokens and reports whether it did. ( is stacked, and ) moves
     * stacked operators to the output until the matching ( is removed. An unmatched ) empties the
     * operator stack into the output.
     */
    private boolean bracket(Map tag, Stack<Map> suffixStack, Stack<Map> opStack) {
        boolean done = false;
        String enname = MapUtils.getString(tag, "expName");
        // 压入左括号
        if ("(".equals(enname)) {
            opStack.push(tag);
            done = true;
        }
        // 右括号，suffixeStack中塞入所有运算符直至遇到左括号为止，丢弃右括号
        else if (")".equals(enname)) {
            while (!opStack.isEmpty()) {
                Map top = opStack.peek();
                String topOp = MapUtils.getString(top, "expName");
                // 遇到左括号
                if ("(".equals(topOp)) {
                    opStack.pop();
                    break;
                }
                suffixStack.push(opStack.pop());
            }
            done = true;
        }
        return done;
    }

    /**
     * 比较符号优先级
     */
    private int compare(Map t1, Map t2) {
        // Negative when t1 binds tighter than t2, since priority numbers grow as binding weakens.
        int n1 = priority(t1);
        int n2 = priority(t2);
        return Integer.compare(n1, n2);
    }

    /**
     * 确定优先级, 优先级数字越小优先级越高
     * 1. 括号 (,) 2. 算数 *, / 3. 算数 +, - 4. 关系 >,>=,<,<=,=,!= 5. FUNC 6. not 7. and, or
     */
    private int priority(Map tag) {
        // Tokens outside the listed set, operands and numbers among them, get 8, the weakest
        // binding.
        String code = MapUtils.getString(tag, "expName", "");
        MapUtils.getString(tag, "expType", "");
        int pt = 0;
        switch (code) {
        case "(":
        case ")":
            pt = 1;
            break;
        case "*":
        case "/":
            pt = 2;
            break;
        case "+":
        case "-":
            pt = 3;
            break;
        case ">":
        case ">=":
        case "<":
        case "<=":
        case "=":
        case "!=":
            pt = 4;
            break;
        case "FUNC":
            pt = 5;
            break;
        case "not":
            pt = 6;
            break;
        case "and":
        case "or":
            pt = 7;
            break;
        default:
            pt = 8;
        }
        return pt;
    }

    /**
     * 表达式分组，将表达式内容分组为运算符、变量，每组为一个 Map ，内容 expName 为表达式名、 expType
     * 为类型 VAR 为 变量 OP 为 符号
     */
    List<Map<String, Object>> splitExpContent(String expContent) {
        // Tokenises with condExpReg. The arithmetic operators and parentheses match alone, and any
        // other run of non-space characters, optionally starting with $ and not ending in an
        // operator, forms one token. Tokens must therefore be separated by spaces: $a + $b gives
        // $a, + and $b, but $a+$b comes out as the single token $a+$b. Only tokens starting with $
        // are VAR; all others, numbers and words included, are OP.
        List<Map<String, Object>> exps = new ArrayList<>();
        Matcher m = condExpReg.matcher(expContent);
        while (m.find()) {
            String findStr = m.group();
            Map<String, Object> map = new HashMap<>(3);
            map.put("expName", findStr);
            // 变量
            if (findStr.startsWith("$")) {
                map.put("expType", "VAR");
            }
            // 运算符
            else {
                map.put("expType", "OP");
            }
            map.put("statement", "");
            exps.add(map);
        }
        return exps;
    }

    /**
     * Renders an operand reference as Java. A const tag gives its value, a statement tag gives its
     * statement, an F tag gives the getter <var>.get<Field>(), and an O tag gives the object path
     * alone; anything else gives an empty string. The variable is found by domainVarId, then by
     * objectId or tableModelId, and failing that a name is derived from the table code as an input
     * or output path.
     */
    private String generateFieldJavaStatement(Map tag, OsrvArrangeContext osrvCtx){
        String type = MapUtils.getString(tag, "tdType");
        type = type == null ? "" : type;
        if(MapUtils.getString(tag,"enname","").equals("const")){
            String val = MapUtils.getString(tag, "value");
            return String.format("%s", val);
        }
        if("statement".equals(type)){
            return MapUtils.getString(tag, "statement");
        } else if("F".equals(type) || "O".equals(type)) {
            StringBuffer statement = new StringBuffer();
            String domainVarType = MapUtils.getString(tag, "domainVarType", "");
            String oriTableModelCode = MapUtils.getString(tag,"tableModelCode", "");
            String domainVarId = MapUtils.getString(tag, "domainVarId");
            String objectId = MapUtils.getString(tag, "objectId");
            if(StringUtils.isBlank(objectId)){
                objectId = MapUtils.getString(tag, "tableModelId", "");
            }
            if(StringUtils.isBlank(oriTableModelCode)){
                ModelTableInfoBo oriTableModel = osrvCtx.getModelTableMap().get(objectId);
                if(oriTableModel != null)
                    oriTableModelCode = oriTableModel.getTableCode();
            }
            OsrvArrangeDeclareVar targetVar = osrvCtx.getVariableMap().get(domainVarId);
            if(targetVar == null)
                targetVar = osrvCtx.getVariableMap().get(objectId);
            if(targetVar == null){
                String tableModelCode = MapUtils.getString(tag, "tableModelCode");
                String tableModelId = MapUtils.getString(tag, "tableModelId");
                ModelTableInfo varTable = osrvCtx.getTableMap().get(tableModelId);
                String objectType = varTable != null ? varTable.getObjectType().toString() : null;
                String targetVarName =  TmModelUtil.tableCodeToClassName(tableModelCode);
                targetVarName = wrapperAssignVarName(domainVarType, targetVarName, tableModelCode, objectType, osrvCtx.getMethod(), YesOrNO.NO.getCode());
                //此处如果被改名，则直接根据变量映射表查找
                if(osrvCtx.getVariableMap().get(targetVarName) != null){
                    OsrvArrangeDeclareVar varPathVar = osrvCtx.getVariableMap().get(targetVarName);
                    targetVarName = varPathVar.getVarName();
                }
                statement.append(targetVarName);
                if("F".equals(type))
                    statement.append(".get");
            } else {
                String targetVarName = targetVar.getVarName();
                ModelTableInfo varTable = osrvCtx.getTableMap().get(targetVar.getTableModelId());
                String objectType = varTable != null ? varTable.getObjectType().toString() : null;
                targetVarName = wrapperAssignVarName(domainVarType, targetVarName, oriTableModelCode, objectType, osrvCtx.getMethod(), YesOrNO.NO.getCode());
                // A loop element for the same domain variable, and then any registered alias,
                // replace the variable's path.
                targetVarName = findRealLocalVarName(targetVarName, targetVar, osrvCtx);
                if(osrvCtx.getVariableMap().get(targetVarName) != null){
                    OsrvArrangeDeclareVar varPathVar = osrvCtx.getVariableMap().get(targetVarName);
                    targetVarName = varPathVar.getVarName();
                }
                statement.append(targetVarName);
                if("F".equals(type))
                    statement.append(".get");
            }
            //如果是字段转为get方法调用
            if("F".equals(type)){
                String fieldCode = MapUtils.getString(tag,"paramFieldCode");
                fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                fieldCode = StringUtils.capitalize(fieldCode);
                statement.append(fieldCode).append("()");
            }

            return statement.toString();
        } else {
            return "";
        }
    }

    /**
     * 解析rowId对应的条件
     * @return
     */
    private String parseRowCond(String condRefId, String condExpression, OsrvArrangeContext osrvCtx) {
        // Builds a Java boolean expression from a condition expression whose $ tokens are replaced
        // by position with the conditions stored under condRefId. Text between tokens is kept,
        // logic-relation names become &&, || or !, and other tokens are copied. With $x, the AND
        // relation name and $y the pieces are "", c0, " ", &&, " " and c1, joined as c0 && c1. Any
        // error is logged and returns an empty string, as do missing conditions or a blank
        // expression.
        try {
            //获取条件内容
            SrvModelConditionDao srvModelConditionDao = new SrvModelConditionDao(osrvCtx.getConn());
            List<SrvModelCondition> condList = srvModelConditionDao.querySrvCondListByRefId(condRefId);
            if (CollectionUtils.isNotEmpty(condList) && StringUtils.isNotBlank(condExpression)) {
                List<String> condExpStrs = new ArrayList<>();
                List<Integer> condIndexes = new ArrayList<>(condList.size());
                //拆解条件语句
                String searchString = condExpression;
                // The matcher is recreated on the remaining text after each token, so headStr
                // holds exactly the text between the previous token and this one.
                Matcher condM = condExpReg.matcher(searchString);
                while (condM.find()) {
                    int start = condM.start();
                    int end = condM.end();
                    String findKeyStr = condM.group();
                    String headStr = searchString.substring(0, start);
                    condExpStrs.add(headStr);
                    if(findKeyStr.startsWith("$")){
                        condExpStrs.add("");
                        condIndexes.add(condExpStrs.size()-1);
                    } else if(findKeyStr.equals(CondLogicRelation.AND.getName())){
                        condExpStrs.add("&&");
                    } else if(findKeyStr.equals(CondLogicRelation.OR.getName())){
                        condExpStrs.add("||");
                    } else if(findKeyStr.equals(CondLogicRelation.NOT.getName())){
                        condExpStrs.add("!");
                    } else {
                        condExpStrs.add(findKeyStr);
                    }
                    searchString = searchString.substring(end);
                    condM = condExpReg.matcher(searchString);
                }
                if(StringUtils.isNotBlank(searchString)){
                    condExpStrs.add(searchString);
                }
                //解析条件语句
                for (int i = 0; i < condList.size(); i++) {
                    SrvModelCondition cond = condList.get(i);
                    Map<String, Object> leftMap = new HashMap<>();
                    leftMap.put("evalWay", cond.getLeftEvalWay());
                    leftMap.put("evalContent", cond.getLeftEvalContent());
                    String leftOperator = parseCondEvalContent(leftMap, osrvCtx);
                    leftMap.put("value", leftOperator);
                    Map<String, Object> rightMap = new HashMap<>();
                    rightMap.put("evalWay", cond.getRightEvalWay());
                    rightMap.put("evalContent", cond.getRightEvalContent());
                    String rightOperator = parseCondEvalContent(rightMap, osrvCtx);
                    rightMap.put("value", rightOperator);
                    String combineStatement = combineLRStatement(leftMap, rightMap, cond.getCondOp(), osrvCtx);
                    // More conditions than $ tokens throw IndexOutOfBoundsException here, which
                    // the catch below turns into an empty result. Extra $ tokens stay empty
                    // strings.
                    int replaceIndex = condIndexes.get(i);
                    condExpStrs.set(replaceIndex, combineStatement);
                }
                return StringUtils.join(condExpStrs, "");
            }
        } catch (Exception e) {
            logger.error("解析条件失败" + e.getMessage());
        }
        return "";
    }

    /**
     * 解析条件
     * @param assignMap
     * @param osrvCtx
     * @return
     * @throws Exception
     */
    private String parseCondEvalContent(Map<String, Object> assignMap, OsrvArrangeContext osrvCtx) throws Exception {
        // Renders one condition operand and records its Java class under javaClass in the map;
        // combineLRStatement and the formula folding use that class to pick the comparison or
        // arithmetic form. Blank content returns null. The supported ways are FORMULA, ASSIGN as a
        // field getter, CONST as a typed literal, ENUM and ERROR as enum code getters, and FUNC as
        // a helper call with typed arguments.
        String json = MapUtils.getString(assignMap, "evalContent");
        String evalWay = MapUtils.getString(assignMap, "evalWay");
        if(StringUtils.isNotBlank(json)){
            StringBuffer statement = new StringBuffer();
            if(CondEvalWay.FORMULA.getCode().equals(evalWay)){
                statement.append(parseFormulaEvalWay(assignMap, osrvCtx));
            } else if(CondEvalWay.ASSIGN.getCode().equals(evalWay)){
                // The tag type is forced to F, so the operand always becomes a getter call on the
                // resolved variable.
                Map map = JSON.parseObject(json, Map.class);
                map.put("tdType", "F");
                String fieldJavaStat = generateFieldJavaStatement(map, osrvCtx);
                statement.append(fieldJavaStat);
                assignMap.put("javaClass", TmModelUtil.fieldTypeToJavaClass(MapUtils.getString(map, "fieldType")));
            } else if(CondEvalWay.CONST.getCode().equals(evalWay)){
                Map map = JSON.parseObject(json, Map.class);
                String val = MapUtils.getString(map, "evalContent");
                String type =  "String";
                // Constants are typed by their text: quoted text is a String with all quotes
                // removed, true or false is Boolean, digits are Integer, digits.digits is
                // BigDecimal, and anything else is an unquoted String, so 'abc' and abc both
                // render as "abc". type only ever holds these literals, so the == comparisons
                // below match.
                if(val.startsWith("\"") || val.startsWith("'")){
                    type = "String";
                    val = val.replaceAll("'", "").replaceAll("\"", "");
                } else if(val.equals("true") || val.equals("false")){
                    type = "Boolean";
                } else if(val.matches("\\d+")){
                    type = "Integer";
                } else if(val.matches("\\d+\\.\\d+")){
                    type = "BigDecimal";
                } else {
                    type = "String";
                }
                if(type == "String"){
                    statement.append("\"").append(val).append("\"");
                    assignMap.put("javaClass", String.class);
                } else if(type == "BigDecimal"){ //BigDecimal声明
                    assignMap.put("javaClass", BigDecimal.class);
                    statement.append("(new BigDecimal(").append("\"").append(val).append("\")"); //此处把括号加到后面，避免后续方法调用再包一层括号
                    osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                } else if(type == "Boolean"){ //Boolean声明
                    Boolean blVal = Boolean.valueOf(val);
                    statement.append(blVal ? "true" : "false");
                    assignMap.put("javaClass", Boolean.class);
                }  else if(type == "Integer"){ //整型声明
                    statement.append(val);
                    assignMap.put("javaClass", Integer.class);
                }
            } else if(CondEvalWay.ENUM.getCode().equals(evalWay)){
                // ENUM imports <DictClass>Enum from this app's project and renders
                // <DictClass>Enum.<option>.getCode().
                Map map = JSON.parseObject(json, Map.class);
                String dictCode = MapUtils.getString(map, "dictCode");
                String optionEnum = MapUtils.getString(map, "optionEnum");
                OsrvArrangeImport importInfo = new OsrvArrangeImport();
                importInfo.setProjectCode(appInfo.getAppCode());
                importInfo.setClassName(TmModelUtil.tableCodeToClassName(dictCode)+"Enum");
                importInfo.setImportType(OsrvArrangeImport.ImportType.EnumType.getCode());
                osrvCtx.addImport(importInfo);
                String cls = importInfo.getClassName();
                statement.append(cls).append(".").append(optionEnum).append(".getCode()");
                assignMap.put("javaClass", String.class);
            } else if(CondEvalWay.ERROR.getCode().equals(evalWay)){
                // ERROR uses this app's error enum when the id is this app's. Another app is
                // loaded by primary key, and if it is not found the context app stays in use for
                // the import and the class name.
                Map map = JSON.parseObject(json, Map.class);
                String errorAppId = MapUtils.getString(map, "appId");
                String errorCode = MapUtils.getString(map, "errorCode");
                boolean validFlag = true;
                PaasAppsInfo errorApp = osrvCtx.getAppInfo();
                if(appInfo.getAppId().equals(errorAppId)){
                    errorApp = osrvCtx.getAppInfo();
                } else {
                    PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(osrvCtx.getConn());
                    PaasAppsInfo errorAppInfo = new PaasAppsInfo();
                    errorAppInfo.setAppId(errorAppId);
                    errorAppInfo = paasAppsInfoDao.queryByPk(errorAppInfo);
                    if(errorAppInfo == null){
                        validFlag = false;
                    } else {
                        errorApp = errorAppInfo;
                    }
                }

                OsrvArrangeImport importInfo = new OsrvArrangeImport();
                importInfo.setProjectCode(errorApp.getAppCode());
                importInfo.setClassName(TmModelUtil.tableCodeToClassName(errorApp.getAppCode())+"ErrorEnum");
                importInfo.setImportType(OsrvArrangeImport.ImportType.EnumType.getCode());
                osrvCtx.addImport(importInfo);
                if(errorApp != null){
                    String cls = importInfo.getClassName();
                    statement.append(cls).append(".").append(errorCode).append(".getCode()");
                    assignMap.put("javaClass", String.class);
                }
            } else if(CondEvalWay.FUNC.getCode().equals(evalWay)){ //调用内部方法计算
                // FUNC content holds func, with innerFuncEval as the call text and innerFuncReturn
                // as the declared return type String, Boolean or Number, and a parameterList. An
                // import is added only when innerFuncEval equals one of the names known to
                // innerFuncImport, and the result reads innerFuncEval(arg1, arg2).
                Map<String, Object> evalContentMap = JSON.parseObject(json, Map.class);
                Map<String, Object> func = MapUtils.getMap(evalContentMap, "func");
                List<Map<String, Object>> parameterList = (List<Map<String, Object>>) evalContentMap.get("parameterList");
                String innerFuncEval = MapUtils.getString(func, "innerFuncEval");
                String returnType = MapUtils.getString(func, "innerFuncReturn");
                if(StringUtils.equals(returnType, "String")) { //String声明
                    assignMap.put("javaClass", String.class);
                } else if(StringUtils.equals(returnType, "Boolean")) { //Boolean声明
                    assignMap.put("javaClass", Boolean.class);
                } else if(StringUtils.equals(returnType, "Number")){ //BigDecimal声明
                    assignMap.put("javaClass", BigDecimal.class);
                    osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                }
                OsrvArrangeImport funImport = innerFuncImport(innerFuncEval);
                if(funImport != null)
                    osrvCtx.addImport(funImport);
                statement.append(innerFuncEval).append("(");
                if (CollectionUtils.isNotEmpty(parameterList)) {
                    List<String> paramList = new ArrayList<>(parameterList.size());
                    for(Map<String, Object> param : parameterList){
                        String funcEvalWay = MapUtils.getString(param, "evalWay");
                        if(DomainEvalWay.NONE.getCode().equals(funcEvalWay)){
                            paramList.add("null");
                        } else if(DomainEvalWay.ASSIGN.getCode().equals(funcEvalWay)){
                            String funcEvalContent = MapUtils.getString(param, "evalContent");
                            Map<String, Object> map = JSON.parseObject(funcEvalContent, Map.class);
                            String funcStatement = generateFieldJavaStatement(map, osrvCtx);
                            paramList.add(funcStatement);
                        } else if(DomainEvalWay.CONST.getCode().equals(funcEvalWay)){
                            // Function constants default to BigDecimal for unquoted text that is
                            // neither boolean nor integer, unlike plain constants, and Boolean
                            // values are wrapped in Boolean.valueOf. The parameters 'x', 5 and
                            // true give "x", 5 and Boolean.valueOf(true).
                            StringBuffer funcStat = new StringBuffer();
                            String val = MapUtils.getString(param, "evalContent");
                            String type =  "String";
                            if(val.startsWith("\"") || val.startsWith("'")){
                                type = "String";
                                val = val.replaceAll("'", "").replaceAll("\"", "");
                            } else if(val.equals("true") || val.equals("false")){
                                type = "Boolean";
                            } else if(val.matches("\\d+")){
                                type = "Integer";
                            } else {
                                type = "BigDecimal";
                                osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                            }
                            if(type == "String"){
                                funcStat.append("\"").append(val).append("\"");
                            } else if(type == "BigDecimal"){ //BigDecimal声明
                                funcStat.append("(new BigDecimal(").append("\"").append(val).append("\")"); //此处把括号加到后面，避免后续方法调用再包一层括号
                                osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                            } else if(type == "Boolean"){ //Boolean声明
                                funcStat.append("Boolean.valueOf(").append(val).append(")");
                            }  else if(type == "Integer"){ //整型声明
                                funcStat.append(val);
                            }
                            paramList.add(funcStat.toString());
                        }
                    }
                    statement.append(StringUtils.join(paramList, ", "));
                }
                statement.append(")");
            }
            return statement.toString();
        }

        return null;
    }

    /**
     * 拼接左右算值
     * @param left
     * @param right
     * @param condOp
     * @return
     */
    private String combineLRStatement(Map<String, Object> left, Map<String, Object> right, String condOp, OsrvArrangeContext osrvCtx){
        // Builds the comparison of two rendered operands with compareTo after aligning their
        // types. BigDecimal wins; a String field against an Integer constant quotes the constant;
        // Integer converts the other side with Integer.valueOf; a Boolean against an untyped right
        // side compares with true; anything else compares as strings. An Integer field count
        // against the constant 3 with GE gives count.compareTo(3) >= 0. An unknown operator code
        // returns an empty string.
        StringBuffer statement = new StringBuffer();
        String opStr1 = MapUtils.getString(left, "value");
        String opStr2 = MapUtils.getString(right, "value");
        Class<?> opType1 = (Class<?>) MapUtils.getObject(left, "javaClass", null);
        Class<?> opType2 = (Class<?>) MapUtils.getObject(right, "javaClass", null);
        if(opType1 != opType2){
            if(opType1 == BigDecimal.class || opType2 == BigDecimal.class ){
                osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                if(opType1 != BigDecimal.class)
                    opStr1 = String.format("new BigDecimal(%s)", opStr1);
                if(opType2 != BigDecimal.class)
                    opStr2 = String.format("new BigDecimal(%s)", opStr2);
            } else if(opType1 == String.class && (opType2 == Integer.class) && CondEvalWay.CONST.getCode().equals(MapUtils.getString(right, "evalWay", ""))){
                opStr2 = String.format("\"%s\"", opStr2);
            } else if(opType1 == Integer.class || opType2 == Integer.class ){
                if(opType1 != Integer.class)
                    opStr1 = String.format("Integer.valueOf(%s)", opStr1);
                if(opType2 != Integer.class)
                    opStr2 = String.format("Integer.valueOf(%s)", opStr2);
            } else if(opType1 == Boolean.class && opType2 == null){ //得到右比较有可能为空，则进行值为true比较
                opStr2 = "true";
            } else { //其他都改变成字符串比较
                if(opType1 != String.class)
                    opStr1 = String.format("String.valueOf(%s)", opStr1);
                if(opType2 != String.class)
                    opStr2 = String.format("String.valueOf(%s)", opStr2);
            }
        }
        if(CondCompareSign.L.getCode().equals(condOp)){
            //参数1作为调用对象，参数2作为比较参数
            statement.append(String.format("%s.compareTo(%s) < 0", opStr1, opStr2));
        } else if(CondCompareSign.LE.getCode().equals(condOp)){
            statement.append(String.format("%s.compareTo(%s) <= 0", opStr1, opStr2));
        } else if(CondCompareSign.E.getCode().equals(condOp)){
            // An equality test of a Boolean with true is emitted as the Boolean expression itself,
            // so a FUNC operand with an empty right side becomes just the call.
            if(opType1 == Boolean.class && Boolean.valueOf(opStr2)){
                statement.append(opStr1);
            } else {
                statement.append(String.format("%s.compareTo(%s) == 0", opStr1, opStr2));
            }

        } else if(CondCompareSign.NE.getCode().equals(condOp)){
            statement.append(String.format("%s.compareTo(%s) != 0", opStr1, opStr2));

        } else if(CondCompareSign.G.getCode().equals(condOp)){
            statement.append(String.format("%s.compareTo(%s) > 0", opStr1, opStr2));

        } else if(CondCompareSign.GE.getCode().equals(condOp)){
            statement.append(String.format("%s.compareTo(%s) >= 0", opStr1, opStr2));
        }
        return statement.toString();
    }

    /**
     * Produces beanCopy(source, destination, true) for an ASSIGN row whose target and source
     * fields share a property name, so the whole object is copied instead of one setter. The
     * destination is targetVar's name when given, otherwise an alias or the access path of the
     * row's own variable. The source is the variable named by the content's domainVarId or by
     * objectId plus type, with loop-element and alias substitution as in parseAssign. Blank
     * content returns an empty string.
     */
    private String autoAssignStatement(Map<String, Object> assignMap, OsrvArrangeDeclareVar targetVar, OsrvArrangeContext osrvCtx) throws Exception {
        String json = MapUtils.getString(assignMap, "evalContent");
        if (StringUtils.isNotBlank(json)) {
            String evalWay = null;
            if (assignMap.containsKey("isrvEvalWay")) {
                evalWay = MapUtils.getString(assignMap, "isrvEvalWay");
            } else {
                evalWay = MapUtils.getString(assignMap, "domainEvalWay");
            }
            assignMap.put("evalWay", evalWay);

            String id = null;
            if (assignMap.containsKey("isrvModelId")) {
                id = MapUtils.getString(assignMap, "isrvModelId");
            } else {
                id = MapUtils.getString(assignMap, "domainVarId");
            }
            assignMap.put("id", id);

            OsrvArrangeDeclareVar var = osrvCtx.getVariableMap().get(id);
            String listFlag=null;
            Boolean resultListFlag=false;
            String foreachVarName=null;
            String foreachTableModelId=null;
            String foreachVarId=null;
            if (targetVar != null) {
                listFlag=targetVar.getListFlag();
                resultListFlag=StringUtils.equals(listFlag,YesOrNO.YES.getCode());
                foreachVarName=targetVar.getLoopVarName();
                foreachTableModelId=targetVar.getTableModelId();
                foreachVarId=targetVar.getDomainVarId();
            }

            String varName = var.getVarName();
            if (targetVar != null && targetVar.getVarName() != null) {
                varName = targetVar.getVarName();
            } else if (osrvCtx.getVariableMap().get(varName) != null) {
                OsrvArrangeDeclareVar varPathVar = osrvCtx.getVariableMap().get(varName);
                varName = varPathVar.getVarName();
            } else {
                String varType = var.getDomainVarType();
                String tableModelId = var.getTableModelId();
                ModelTableInfo varTable = osrvCtx.getTableMap().get(tableModelId);
                String objectType = (varTable != null) ? varTable.getObjectType().toString() : null;
                varName = wrapperAssignVarName(varType, varName, varTable.getObjectCode(), objectType, osrvCtx.getMethod(),YesOrNO.NO.getCode());
            }

            StringBuffer statement = new StringBuffer();

            Map map = JSON.parseObject(json, Map.class);

            String domainVarId = MapUtils.getString(map, "domainVarId", "");
            String domainVarType = MapUtils.getString(map, "domainVarType", "");
            String oriTableModelId = MapUtils.getString(map, "objectId", "");
            String oriTableModelCode = MapUtils.getString(map, "tableModelCode", "");

            OsrvArrangeDeclareVar getValueVar = null;

            String targetObjectId = MapUtils.getString(map, "objectId");
            if (getValueVar == null) {
                getValueVar = osrvCtx.getVariableMap().get(domainVarId);
            }
            if (getValueVar == null) {
                getValueVar = osrvCtx.getVariableMap().get(targetObjectId+domainVarType);
            }

            ModelTableInfo varTable = osrvCtx.getTableMap().get(targetObjectId);
            String objectType = (varTable != null) ? varTable.getObjectType().toString() : null;

            String targetVarName = getValueVar.getVarName();
            targetVarName = wrapperAssignVarName(domainVarType, targetVarName, oriTableModelCode, objectType, osrvCtx.getMethod(),getValueVar.getListFlag());

            targetVarName=findRealLocalVarName(targetVarName,getValueVar,osrvCtx);

            if(resultListFlag && StringUtils.equals(foreachTableModelId,oriTableModelId) && foreachVarName!=null){
                targetVarName=foreachVarName;
            }

            if (osrvCtx.getVariableMap().get(targetVarName) != null && !StringUtils.equalsAny(targetVarName,"el","dest")) {
                OsrvArrangeDeclareVar varPathVar = osrvCtx.getVariableMap().get(targetVarName);
                targetVarName = varPathVar.getVarName();
            }

            statement.append("beanCopy(").append(targetVarName).append(", ").
                    append(varName).append(", ").append("true").append(")");

            return statement.toString();
        }
        return "";
    }

    /**
     * Turns one orchestration evaluation row into Java text that writes a field of a variable.
     * Service-evaluation rows use isrv keys and variable-evaluation rows use domain keys, and
     * evalWay, id and code are normalised into the map. The destination is targetVar's name when
     * it has one, otherwise the row's variable resolved through an alias or its access path.
     * Returns null for blank content and an empty string for an unknown way.
     */
    private String parseAssign(Map<String, Object> assignMap, OsrvArrangeDeclareVar targetVar, OsrvArrangeContext osrvCtx) throws Exception {
        String json = MapUtils.getString(assignMap, "evalContent");
        if (StringUtils.isNotBlank(json)) {

            String evalWay = null;
            if (assignMap.containsKey("isrvEvalWay")) {
                evalWay = MapUtils.getString(assignMap, "isrvEvalWay");
            } else {
                evalWay = MapUtils.getString(assignMap, "domainEvalWay");
            }
            assignMap.put("evalWay", evalWay);

            String id = null;
            if (assignMap.containsKey("isrvModelId")) {
                id = MapUtils.getString(assignMap, "isrvModelId");
            } else {
                id = MapUtils.getString(assignMap, "domainVarId");
            }
            assignMap.put("id", id);

            String code = null;
            if (assignMap.containsKey("isrvFieldCode")) {
                code = MapUtils.getString(assignMap, "isrvFieldCode");
            } else {
                code = MapUtils.getString(assignMap, "domainFieldCode");
            }

            assignMap.put("code", code);

            // The row's variable must be registered under its id; otherwise var.getVarName()
            // throws a NullPointerException.
            OsrvArrangeDeclareVar var = osrvCtx.getVariableMap().get(id);

            String listFlag=null;
            Boolean resultListFlag=false;
            String foreachVarName=null;
            String foreachTableModelId=null;
            String foreachVarId=null;
            // A list target supplies the loop element name and its table, so source fields on that
            // table are read from the element instead of the list.
            if (targetVar != null) {
                listFlag=targetVar.getListFlag();
                resultListFlag=StringUtils.equals(listFlag,YesOrNO.YES.getCode());
                foreachVarName=targetVar.getLoopVarName();
                foreachTableModelId=targetVar.getTableModelId();
                foreachVarId=targetVar.getDomainVarId();
            }

            String varName = var.getVarName();


            if (targetVar != null && targetVar.getVarName() != null) {
                varName = targetVar.getVarName();
            } else if (osrvCtx.getVariableMap().get(varName) != null) {
                OsrvArrangeDeclareVar varPathVar = osrvCtx.getVariableMap().get(varName);
                varName = varPathVar.getVarName();
            } else {
                String varType = var.getDomainVarType();
                String tableModelId = var.getTableModelId();
                ModelTableInfo varTable = osrvCtx.getTableMap().get(tableModelId);
                String objectType = (varTable != null) ? varTable.getObjectType().toString() : null;
                varName = wrapperAssignVarName(varType, varName, varTable.getObjectCode(), objectType, osrvCtx.getMethod(),YesOrNO.NO.getCode());
            }

            String srcField = TmModelUtil.fieldToProperty(code);
            srcField = StringUtils.capitalize(srcField);

            StringBuffer statement = new StringBuffer();

            // 当为公式计算方式时
            if (DomainEvalWay.FORMULA.getCode().equals(evalWay)) {
                statement.append(varName).append(".").append("set").append(srcField).append("(");
                String formulaStatement = parseFormulaEvalWay(assignMap, osrvCtx);
                statement.append(formulaStatement);
                statement.append(")");
                // 当为领域变量传输时
            } else if (DomainEvalWay.ASSIGN.getCode().equals(evalWay)) {
                // ASSIGN reads a field of another variable, found by domainVarId or by objectId
                // plus domainVarType, giving for example orderInput.setAmt(payOutput.getPayAmt()).
                // When the target property equals the source property, the row becomes a beanCopy
                // through autoAssignStatement instead, and callers keep one copy of each such
                // statement.
                Map map = JSON.parseObject(json, Map.class);

                String domainVarId = MapUtils.getString(map, "domainVarId", "");
                String domainVarType = MapUtils.getString(map, "domainVarType", "");
                String oriTableModelId = MapUtils.getString(map, "objectId", "");
                String oriTableModelCode = MapUtils.getString(map, "tableModelCode", "");
                String fieldCode = MapUtils.getString(map, "paramFieldCode");
                fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                fieldCode = StringUtils.capitalize(fieldCode);

                String targetObjectId = MapUtils.getString(map, "objectId");

                OsrvArrangeDeclareVar getValueVar = null;

                if (getValueVar == null) {
                    getValueVar = osrvCtx.getVariableMap().get(domainVarId);
                }
                if (getValueVar == null) {
                    getValueVar = osrvCtx.getVariableMap().get(targetObjectId+domainVarType);
                }

                ModelTableInfo varTable = osrvCtx.getTableMap().get(targetObjectId);
                String objectType = (varTable != null) ? varTable.getObjectType().toString() : null;

                String targetVarName = getValueVar.getVarName();
                targetVarName = wrapperAssignVarName(domainVarType, targetVarName, oriTableModelCode,objectType, osrvCtx.getMethod(),getValueVar.getListFlag());

                if (StringUtils.equals(srcField,fieldCode)) {
                    return autoAssignStatement(assignMap, targetVar, osrvCtx);
                }

                targetVarName=findRealLocalVarName(targetVarName,getValueVar,osrvCtx);

                // Inside a result-list loop, a source on the iterated table is read from the loop
                // element, as in el.getAmt().
                if(resultListFlag && StringUtils.equals(foreachTableModelId,oriTableModelId) && foreachVarName!=null){
                    targetVarName=foreachVarName;
                }

                // Registered aliases replace the source name, except for the loop names el and
                // dest.
                if (osrvCtx.getVariableMap().get(targetVarName) != null && !StringUtils.equalsAny(targetVarName,"el","dest")) {
                    OsrvArrangeDeclareVar varPathVar = osrvCtx.getVariableMap().get(targetVarName);
                    targetVarName = varPathVar.getVarName();
                }

                statement.append(varName).append(".").append("set").append(srcField).append("(").append(targetVarName).append(".get").append(fieldCode).append("()").append(")");

                // 当为常量时
            } else if (DomainEvalWay.CONST.getCode().equals(evalWay)) {
                // CONST formats the literal by the Java type of the target field, taken from the
                // variable's table BO using isrvFieldId or else domainFieldId. String is quoted,
                // BigDecimal is wrapped and adds its import, and other types are written raw.
                Map map = JSON.parseObject(json, Map.class);
                String val = MapUtils.getString(map, "evalContent");

                String fieldId = MapUtils.getString(assignMap, "isrvFieldId");
                if (StringUtils.isBlank(fieldId)) {
                    fieldId = MapUtils.getString(assignMap, "domainFieldId");
                }

                ModelTableInfoBo tableBo = osrvCtx.getModelTableMap().get(var.getTableModelId());
                ModelTableFieldBo field = tableBo.getFieldMap().get(fieldId);

                String type = TmModelUtil.fieldTypeToJavaType(field.getFieldType().toUpperCase());
                if (type == "String") {
                    statement.append(varName).append(".").append("set").append(srcField).append("(")
                            .append("\"").append(val).append("\"").append(")");
                } else if (type == "BigDecimal") {
                    statement.append(varName).append(".").append("set").append(srcField).append("(")
                            .append("new BigDecimal(").append("\"").append(val).append("\"").append("))");
                    osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                } else {
                    statement.append(varName).append(".").append("set").append(srcField).append("(")
                            .append(val).append(")");
                }
                // 当为数据库中的变量（一般为公共域的变量）
            } else if (DomainEvalWay.VAR.getCode().equals(evalWay)) {
                Map map = JSON.parseObject(json, Map.class);

                String oriTableModelId = MapUtils.getString(map, "objectId", "");
                String oriTableModelCode = MapUtils.getString(map, "objectCode", "");
                String fieldCode = MapUtils.getString(map, "fieldCode");
                fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                fieldCode = StringUtils.capitalize(fieldCode);

                // VAR reads a common object registered by declareVarHandle under object id plus
                // the Common type code, falling back to a variable named after the table class.
                // UserTokenInfo and PageInfo are read from the method input path; any other class
                // is imported from the SDK and read by class name.
                OsrvArrangeDeclareVar innerVar = osrvCtx.getVariableMap().get(oriTableModelId + ObjectType.Common.getCode());
                if (innerVar == null) {
                    innerVar = new OsrvArrangeDeclareVar();
                    innerVar.setVarName(TmModelUtil.tableCodeToClassName(oriTableModelCode));
                    innerVar.setVarClassName(TmModelUtil.tableCodeToClassName(oriTableModelCode));
                }

                String targetVarName = "";
                if (!StringUtils.startsWithAny(innerVar.getVarClassName(),"UserTokenInfo","PageInfo")) {
                    OsrvArrangeImport varImport = new OsrvArrangeImport(null, innerVar.getVarClassName(), OsrvArrangeImport.ImportType.SDK);
                    osrvCtx.addImport(varImport);

                    targetVarName = wrapperTableToClassName(innerVar.getVarClassName(), ObjectType.Common.getCode(), null);
                } else {
                    targetVarName = wrapperAssignVarName(VarType.Input.getCode(), innerVar.getVarName(), innerVar.getVarClassName(), ObjectType.Common.getCode(), osrvCtx.getMethod(), YesOrNO.NO.getCode());
                }

                statement.append(varName).append(".").append("set").append(srcField).append("(").
                        append(targetVarName).append(".").append("get").append(fieldCode).append("()").append(")");
            } else if (DomainEvalWay.ENUM.getCode().equals(evalWay)) {
                Map map = JSON.parseObject(json, Map.class);
                String dictCode = MapUtils.getString(map, "dictCode");
                String optionEnum = MapUtils.getString(map, "optionEnum");

                OsrvArrangeImport importInfo = new OsrvArrangeImport();
                importInfo.setProjectCode(appInfo.getAppCode());
                importInfo.setClassName(TmModelUtil.tableCodeToClassName(dictCode) + "Enum");
                importInfo.setImportType(OsrvArrangeImport.ImportType.EnumType.getCode());

                osrvCtx.addImport(importInfo);

                String cls = importInfo.getClassName();

                statement.append(varName).append(".").append("set").append(srcField).append("(").
                        append(cls).append(".").append(optionEnum).append(".").append("getCode()").append(")");
            } else if (DomainEvalWay.ERROR.getCode().equals(evalWay)) {
                Map map = JSON.parseObject(json, Map.class);
                String errorAppId = MapUtils.getString(map, "appId");
                String errorCode = MapUtils.getString(map, "errorCode");

                boolean validFlag = true;
                PaasAppsInfo errorApp = osrvCtx.getAppInfo();
                if (appInfo.getAppId().equals(errorAppId)) {
                    errorApp = osrvCtx.getAppInfo();
                } else {
                    PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(osrvCtx.getConn());
                    PaasAppsInfo errorAppInfo = new PaasAppsInfo();
                    errorAppInfo.setAppId(errorAppId);
                    errorAppInfo = paasAppsInfoDao.queryByPk(errorAppInfo);
                    if (errorAppInfo == null) {
                        validFlag = false;
                    } else {
                        errorApp = errorAppInfo;
                    }
                }

                OsrvArrangeImport importInfo = new OsrvArrangeImport();
                importInfo.setProjectCode(errorApp.getAppCode());
                importInfo.setClassName(TmModelUtil.tableCodeToClassName(errorApp.getAppCode()) + "ErrorEnum");
                importInfo.setImportType(OsrvArrangeImport.ImportType.EnumType.getCode());

                osrvCtx.addImport(importInfo);

                if (errorApp != null) {
                    String cls = importInfo.getClassName();
                    statement.append(varName).append(".").append("set").append(srcField).append("(").append(cls).append(".").
                            append(errorCode).append(".").append("getCode()").append(")");
                }
            } else if (DomainEvalWay.FUNC.getCode().equals(evalWay)){
                // FUNC emits a braced block. It declares a new object of the called function
                // model's first input class and registers it under that input's table model id.
                // Each function parameter row found by recordKeyid, or by condId, is rendered as a
                // comment plus an assignment, and the target field is then set from
                // <srvModelCode>.<srvModelMethod>(<object>). With no input class the call passes
                // null, because the object name is unset.
                String recordKeyid = MapUtils.getString(assignMap,"recordKeyid");
                if(recordKeyid == null){
                    recordKeyid = MapUtils.getString(assignMap,"condId");
                }
                Map map = JSON.parseObject(json, Map.class);
                String func_srvModelId = MapUtils.getString(map, "srvModelId");
                String func_srvModelCode = MapUtils.getString(map, "srvModelCode");
                String func_srvModelMethod = MapUtils.getString(map, "srvModelMethod");
                SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(osrvCtx.getConn());
                SrvEvalFuncDao srvEvalFuncDao = new SrvEvalFuncDao(osrvCtx.getConn());
                SrvModelInout inputParam = new SrvModelInout();
                inputParam.setSrvModelId(func_srvModelId);
                inputParam.setIoType(IOType.Input.getCode());
                List<SrvModelInout> inputs = srvModelInoutDao.querySrvModelInoutList(inputParam);
                statement.append("\n\t\t\t\t\t{\n");
                OsrvArrangeDeclareVar func_targetVarMap = new OsrvArrangeDeclareVar();
                if(!inputs.isEmpty()){
                    SrvModelInout input = inputs.get(0);
                    String func_varClassName = TmModelUtil.tableCodeToClassName(input.getTableModelCode());
                    String func_varName = StringUtils.uncapitalize(func_varClassName);
                    statement.append("\t\t\t\t\t\t").append(func_varClassName).append(" ").append(func_varName).
                            append(" = new ").append(func_varClassName).append("();\n");
                    func_targetVarMap.setVarName(func_varName);
                    func_targetVarMap.setVarClassName(func_varClassName);
                    func_targetVarMap.setTableRowId(input.getTableModelId());
                    func_targetVarMap.setDomainVarCode(input.getTableModelCode());
                    func_targetVarMap.setDomainVarName(input.getTableModelName());
                    func_targetVarMap.setListFlag(input.getListFlag());
                    osrvCtx.getVariableMap().put(input.getTableModelId(),func_targetVarMap);
                }
                List<SrvEvalFunc> funcList = srvEvalFuncDao.querySrvEvalFuncList(recordKeyid);
                for (SrvEvalFunc funcEval : funcList){
                    Map<String, Object> evalMap = MapBeanUtil.beanToMap(funcEval);
                    evalMap.put("isrvEvalWay", funcEval.getFieldEvalWay());
                    evalMap.put("isrvFieldId", funcEval.getFuncFieldId());
                    evalMap.put("isrvFieldCode", funcEval.getFuncFieldCode());
                    String func_comment = generateAssignComment(funcEval.getFuncFieldName(),funcEval.getFuncFieldCode(),
                            funcEval.getEvalContent(),funcEval.getFieldEvalWay(),funcEval.getEvalDesc());
                    statement.append("\t\t\t\t\t\t").append("//").append(func_comment).append("\n");
                    // The recursion writes each parameter into the new object, because that object
                    // is passed as the target variable.
                    String func_statement = parseAssign(evalMap,func_targetVarMap,osrvCtx);
                    statement.append("\t\t\t\t\t\t").append(func_statement).append(";\n");
                }
                statement.append("\t\t\t\t\t\t").append(varName).append(".").append("set").append(srcField).append("(").
                        append(func_srvModelCode).append(".").append(func_srvModelMethod).append("(").
                        append(func_targetVarMap.getVarName()).append(")").append(");\n");
                statement.append("\t\t\t\t\t}\n");
            }
            return statement.toString();
        }
        return null;
    }


    /**
     * Returns the loop element name for a variable that is being iterated. The local stack is
     * searched from the top for the same domainVarId, so a for-each over orderList pushed with
     * element orderListEl turns references to that variable into orderListEl. Without a match the
     * variable's own loop name is used, and when that is blank the given name. The stack is
     * copied, so the context's stack is not changed.
     */
    private String findRealLocalVarName(String targetName, OsrvArrangeDeclareVar targetVar, OsrvArrangeContext osrvCtx) {
        String varId = targetVar.getDomainVarId();
        String tempName = targetVar.getLoopVarName();
        Stack<OsrvArrangeDeclareVar> tmpStack = new Stack<>();
        tmpStack.addAll(osrvCtx.getLocalVarStack());
        while (!tmpStack.isEmpty()) {
            OsrvArrangeDeclareVar local = tmpStack.pop();
            if (StringUtils.equals(local.getDomainVarId(), varId)) {
                tempName = local.getLoopVarName();
                break;
            }
        }
        if (StringUtils.isBlank(tempName)) {
            tempName = targetName;
        }
        return tempName;
    }

    
    

    private String generateFieldJavaStatementForAssign(Map tag, OsrvArrangeDeclareVar var, Boolean resultListFlag, String foreachTableModelId, String foreachVarName, OsrvArrangeContext osrvCtx) {
        String type = MapUtils.getString(tag, "tdType");

        //如果是常量取其值
        if (MapUtils.getString(tag, "enname", "").equals("const")) {
            String val = MapUtils.getString(tag, "value");
            return String.format("%s", val);
        }
        type = type == null ? "" : type;

        if ("statement".equals(type)) {
            //如果是语句，直接取值
            return MapUtils.getString(tag, "statement");
        } else if ("F".equals(type)) {
            //如果是字段， 取对应的变量
            StringBuffer statement = new StringBuffer();
            String objectId = MapUtils.getString(tag, "objectId");
            String domainVarId = MapUtils.getString(tag, "domainVarId", "");
            String domainVarType = MapUtils.getString(tag, "domainVarType", "");
            String oriTableModelId = MapUtils.getString(tag, "objectId", "");
            String oriTableModelCode = MapUtils.getString(tag, "tableModelCode", "");

            OsrvArrangeDeclareVar targetVar = null;
            String targetVarName = null;
            targetVar = osrvCtx.getVariableMap().get(domainVarId);
            if (targetVar == null) {
                targetVar = osrvCtx.getVariableMap().get(objectId + domainVarType);
            }

            if (targetVar == null) {
                String tableModelCode = MapUtils.getString(tag, "tableModelCode");
                String tableModelId = MapUtils.getString(tag, "tableModelId");

                ModelTableInfo varTable = osrvCtx.getTableMap().get(tableModelId);

                String objectType = varTable != null?varTable.getObjectType().toString():null;


                targetVarName = TmModelUtil.tableCodeToClassName(tableModelCode);
                targetVarName = wrapperAssignVarName(domainVarType, targetVarName, tableModelCode, objectType, osrvCtx.getMethod(), YesOrNO.NO.getCode());
            } else {
                ModelTableInfo varTable = osrvCtx.getTableMap().get(targetVar.getTableModelId());

                String objectType = varTable != null?varTable.getObjectType().toString():null;


                targetVarName = targetVar.getVarName();
                targetVarName = wrapperAssignVarName(domainVarType, targetVarName, oriTableModelCode, objectType, osrvCtx.getMethod(), YesOrNO.NO.getCode());
            }

            if (resultListFlag && StringUtils.equals(foreachTableModelId, oriTableModelId)) {
                targetVarName = foreachVarName;
            }

            if (targetVar != null) {
                targetVarName = findRealLocalVarName(targetVarName, targetVar, osrvCtx);
            }

            statement.append(targetVarName).append(".get");
            String fieldCode = MapUtils.getString(tag, "paramFieldCode");
            fieldCode = TmModelUtil.fieldToProperty(fieldCode);
            fieldCode = StringUtils.capitalize(fieldCode);

            statement.append(fieldCode).append("()");
            return statement.toString();
        }
        return "";
    }


    /**
     * Sets up the generated method's parameters. The input and output text come from
     * getMethodParam, both are marked as non-list wrapper parameters, and the main input path is
     * input.getInput(). The big flags are always YES here, so wrapperAssignVarName builds input
     * and output access paths through getters.
     */
    private void getOsrvMethod(OsrvArrangeContext osrvCtx) throws SQLException, Exception {
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(osrvCtx.getConn());

        OsrvArrangeMethod method = osrvCtx.getMethod();

        SrvModelInout inoutParam = new SrvModelInout();
        inoutParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
        inoutParam.setIoType(IOType.Input.getCode());

        List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
        String input = getMethodParam(inputParams, osrvCtx, "Input");

        method.setInputListFlag(YesOrNO.NO.getCode());
        method.setInputBigFlag(YesOrNO.YES.getCode());
        String mainParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), method.getMethodName(), IOType.Input);

        SrvModelInout inputInout = null;
        for (SrvModelInout inout : inputParams) {
            if (StringUtils.equals(inout.getTableModelCode(), mainParam)) {
                inputInout = inout;
            }
        }

        if (inputInout != null) {
            mainParam = wrapperTableToClassName(inputInout.getTableModelCode(), inputInout.getObjectType().toString(), inputInout.getTableModelId());
            if (StringUtils.isNotBlank(method.getMainInputClass())) {
                method.setMainInputClass(mainParam);
            }
        } else {
            mainParam = wrapperTableToClassName(mainParam, ObjectType.Inout.getCode(), null);
        }

        method.setMainInput("input.getInput()");
        method.setInput(input);

        inoutParam.setIoType(IOType.Output.getCode());
        List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);

        String mainOutputParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), method.getMethodName(), IOType.Output);
        String output = getMethodParam(outputParams, osrvCtx, "Output");

        method.setOutputListFlag(YesOrNO.NO.getCode());
        method.setOutputBigFlag(YesOrNO.YES.getCode());

        SrvModelInout outputInout = null;
        for (SrvModelInout inout : outputParams) {
            if (StringUtils.equals(inout.getTableModelCode(), mainOutputParam)) {
                outputInout = inout;
            }
        }

        if (outputInout != null) {
            mainOutputParam = wrapperTableToClassName(outputInout.getTableModelCode(), outputInout.getObjectType().toString(), outputInout.getTableModelId());

            if (StringUtils.isNotBlank(method.getMainOutputClass())) {
                method.setMainOutputClass(mainOutputParam);
            }
        } else {
            mainOutputParam = wrapperTableToClassName(mainOutputParam, ObjectType.Inout.getCode(), null);
        }

        method.setOutput(output);
    }


    /**
     * Returns the Java expression that reaches a variable inside the method's input or output
     * wrapper. Other variable types, and names already starting with serviceContext, are returned
     * unchanged. Without a big input class, class OrderItem with list flag YES gives
     * input.getOrderItemList(), and the main input class gives input.getInput(). With a big input
     * class the path gains .getInput(), as in input.getInput().getOrderItem(), and the main class
     * keeps its own name. Output mirrors this with output and getOutput().
     */
    private String wrapperAssignVarName(String varType, String varName, String tableModelCode, String objectType, OsrvArrangeMethod method, String listFlag) {
        if (StringUtils.startsWith(varName, "serviceContext")) {
            return varName;
        }

        if (StringUtils.equals(VarType.Input.getCode(), varType)) {
            String inputBigFlag = method.getInputBigFlag();
            // A non-wrapper input is referred to as input itself.
            if (inputBigFlag.equals(YesOrNO.YES.getCode())) {
                String propName = wrapperTableToClassName(tableModelCode, objectType, null);
                if (StringUtils.equals(propName, method.getMainInputClass())) {
                    propName = "Input";
                }
                if (StringUtils.equals(listFlag, YesOrNO.YES.getCode())) {
                    propName = propName + "List";
                }
                String secondPath = "";
                if (StringUtils.isNotBlank(method.getMainBigInputClass())) {
                    secondPath = ".getInput()";
                    if (StringUtils.equals(wrapperTableToClassName(tableModelCode, objectType, null), method.getMainInputClass())) {
                        propName = method.getMainInputClass();
                    }
                }
                varName = "input" + secondPath + ".get" + StringUtils.capitalize(propName) + "()";
            } else {
                varName = "input";
            }
        } else if (StringUtils.equals(VarType.Output.getCode(), varType)) {
            String outputBigFlag = method.getOutputBigFlag();
            if (outputBigFlag.equals(YesOrNO.YES.getCode())) {
                String propName = wrapperTableToClassName(tableModelCode, objectType, null);

                if (StringUtils.equals(propName, method.getMainOutputClass())) {
                    propName = "Output";
                }
                if (StringUtils.equals(listFlag, YesOrNO.YES.getCode())) {
                    propName = propName + "List";
                }
                String secondPath = "";
                if (StringUtils.isNotBlank(method.getMainBigOutputClass())) {
                    secondPath = ".getOutput()";
                    if (StringUtils.equals(wrapperTableToClassName(tableModelCode, objectType, null), method.getMainOutputClass())) {
                        propName = method.getMainOutputClass();
                    }
                }

                varName = "output" + secondPath + ".get" + StringUtils.capitalize(propName) + "()";
            } else {
                varName = "output";
            }
        }
        return varName;
    }

    /**
     * Builds the comment text for a generated assignment as {field name}[field code] = followed by
     * the description when one is given. Otherwise it renders the content by evaluation way:
     * formula tags, the source variable and field, the constant, or a common variable's
     * description. Any parse failure, such as formula content that is not a JSON array, gives an
     * empty comment.
     */
    private String generateAssignComment(String fieldName, String fieldCode, String evalContent, String evalWay, String evalDesc) {
        String result = null;
        try {

            StringBuffer statement = new StringBuffer();
            statement.append(String.format("{%s}[%s] = ", fieldName, fieldCode));
            if (StringUtils.isNotBlank(evalDesc)) {
                statement.append(evalDesc);
                return statement.toString();
            }

            if (DomainEvalWay.FORMULA.getCode().equals(evalWay)) {
                List<Map> tags = JSON.parseArray(evalContent, Map.class);
                if (CollectionUtils.isNotEmpty(tags)) {
                    for (Map tag : tags) {
                        String type = MapUtils.getString(tag, "tdType");
                        type = type == null ? "" : type;
                        if (type.equals("F")) {
                            statement.append(String.format("[%s].{%s}", MapUtils.getString(tag, "objectName"), MapUtils.getString(tag, "paramFieldName")));
                        } else {
                            String value = MapUtils.getString(tag, "value");
                            String cnname = MapUtils.getString(tag, "cnname");
                            if (StringUtils.isNotBlank(value)) {
                                statement.append(value);
                            } else {
                                statement.append(cnname);
                            }
                        }
                    }
                }

            } else if (DomainEvalWay.ASSIGN.getCode().equals(evalWay)) {
                Map map = JSON.parseObject(evalContent, Map.class);
                // Content with a varObj also shows the variable type name and variable name, four
                // bracketed parts in all, ending with the field name and code.
                if (map.containsKey("varObj")) {
                    Map varObj = MapUtils.getMap(map, "varObj");
                    String domainVarType = MapUtils.getString(varObj, "domainVarType");
                    domainVarType = VarType.getVarType(domainVarType).getName();
                    statement.append(String.format("[%s][%s][%s][%s]", domainVarType, MapUtils.getString(varObj, "domainVarName"), MapUtils.getString(map, "paramFieldName"), MapUtils.getString(map, "paramFieldCode")));
                } else {
                    statement.append(String.format("[%s][%s]", MapUtils.getString(map, "paramFieldName"), MapUtils.getString(map, "paramFieldCode")));
                }
            } else if (DomainEvalWay.CONST.getCode().equals(evalWay)) {
                Map map = JSON.parseObject(evalContent, Map.class);

                String val = MapUtils.getString(map, "evalContent");
                statement.append(val);
            } else if (DomainEvalWay.VAR.getCode().equals(evalWay)) {
                Map map = JSON.parseObject(evalContent, Map.class);
                String val = MapUtils.getString(map, "evalDesc");
                statement.append(val);
            }

            result = statement.toString();
        } catch (Exception e) {
            result = "";
        }
        return result;
    }



    /**
     * Builds the required-field validation of a method and stores it on the context before
     * returning it. Each non-list input variable with a known table and fields for the model's
     * catalog and type gets one validation entry when it has required fields (flag 3), plus a
     * Valid import. throwError starts true and is switched off only when the method's single
     * output is the isrv_rsp_info table.
     */
    private OsrvArrangeMustValid generateMustValidates(OsrvArrangeContext osrvCtx) throws Exception {

        OsrvArrangeVarDao osrvArrangeVarDao = new OsrvArrangeVarDao(osrvCtx.getConn());
        ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(osrvCtx.getConn());

        OsrvArrangeMustValid mustValid = new OsrvArrangeMustValid();
        osrvCtx.setMustValid(mustValid);

        mustValid.setThrowError(true);
        mustValid.setHasList(false);

        // 1. 取出输入参数的声明
        OsrvArrangeVar varParam = new OsrvArrangeVar();
        varParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
        varParam.setDomainVarType(IOType.Input.getCode());
        List<OsrvArrangeVar> varList = osrvArrangeVarDao.queryOsrvArrangeVarList(varParam);
        if (CollectionUtils.isNotEmpty(varList)) {
            for (OsrvArrangeVar inout : varList) {
                ModelTableInfoBo tableInfo = osrvCtx.getModelTableMap().get(inout.getTableModelId());
                // 只处理模型中能找到的表
                if (tableInfo == null) {
                    continue;
                }

                if (StringUtils.equals(inout.getListFlag(), YesOrNO.YES.getCode())) {
                    continue;
                }

                // 获取字段信息根据表ID和模型模式
                List<ModelTableField> fields = modelTableFieldDao.queryModelTableFieldList(inout.getTableModelId()
                        , osrvCtx.getSrvModelInfo().getSrvModelCatalog()
                        , osrvCtx.getSrvModelInfo().getSrvModelType());
                if (CollectionUtils.isEmpty(fields)) {
                    continue;
                }

                OsrvArrangeValid valid = new OsrvArrangeValid();
                String domainVarType = inout.getDomainVarType();
                String targetObjectId = inout.getTableModelId();
                OsrvArrangeDeclareVar targetVar = null;
                // The variable is found by the keys declareVarHandle registers; a declared input
                // without a registered variable throws a NullPointerException here.
                targetVar = osrvCtx.getVariableMap().get(inout.getDomainVarId());
                if (targetVar == null) {
                    targetVar = osrvCtx.getVariableMap().get(targetObjectId + domainVarType);
                }

                ModelTableInfo varTable = osrvCtx.getTableMap().get(targetObjectId);

                String objectType = varTable != null?varTable.getObjectType().toString():null;

                String targetVarName = targetVar.getVarName();
                String targetVarClassName = targetVar.getVarClassName();
                targetVarName = wrapperAssignVarName(domainVarType, targetVarName, tableInfo.getTableCode(), objectType, osrvCtx.getMethod(), targetVar.getListFlag());

                valid.setAuthor(loginUserId);
                valid.setTableModelCode(targetVarClassName);
                valid.setVarName(targetVarName);
                valid.setSrvModelName(osrvCtx.getSrvModelInfo().getSrvModelName());

                valid.setVarClassName(targetVarClassName);
                for (ModelTableField field : fields) {
                    int type = NumberUtils.toInt(field.getFieldFlag(), 1);

                    // 3 - 必输
                    if (type == 3) {
                        String fieldCode = field.getFieldCode();
                        fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                        fieldCode = StringUtils.capitalize(fieldCode);
                        List<String> annotation = new ArrayList<>();
                        ModelTableFieldBo fieldBO = tableInfo.getFieldMap().get(field.getFieldId());
                        // String fields get @NotBlank and, when a length is set, @Size(max =
                        // length); other types get @NotNull. Each annotation carries a message
                        // naming the field, so a 20-character field gets @Size(max = 20, message =
                        // ...).
                        if (fieldBO.getJavaType().equals("String")) {
                            annotation.add(String.format("@NotBlank(message = \"%s\")", String.format("%s不能为空", field.getFieldName())));
                            if (field.getFieldLength() != null) {
                                annotation.add(String.format("@Size(max = %d, message = \"%s\")", field.getFieldLength(), String.format("%s长度超%d", field.getFieldName(), field.getFieldLength())));
                            }
                        } else {
                            annotation.add(String.format("@NotNull(message = \"%s\")", String.format("%s不能为空", field.getFieldName())));
                        }

                        OsrvArrangeValidField validField = new OsrvArrangeValidField();
                        BeanUtility.beanCopy(fieldBO, validField);
                        validField.setAnnotation(annotation);

                        valid.getFieldList().add(validField);
                    }
                }

                // Variables with no required field add no validation class and no import.
                if (valid.getFieldList().size() > 0) {
                    mustValid.getList().add(valid);
                    OsrvArrangeImport valiImport = new OsrvArrangeImport(osrvCtx.getAppInfo().getAppCode(), targetVarClassName, OsrvArrangeImport.ImportType.Valid);
                    osrvCtx.addImport(valiImport);
                }
            }

        }

        if (mustValid.getList().size() > 0) {
            mustValid.setHasList(true);
        }

        varParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
        varParam.setDomainVarType(IOType.Output.getCode());
        varList = osrvArrangeVarDao.queryOsrvArrangeVarList(varParam);
        // Only a method with exactly one output variable is checked. The early return keeps
        // hasList as already computed.
        if (CollectionUtils.isNotEmpty(varList) && varList.size() == 1) {
            for (OsrvArrangeVar inout : varList) {
                ModelTableInfoBo tableInfo = osrvCtx.getModelTableMap().get(inout.getTableModelId());
                if (tableInfo == null) {
                    continue;
                }
                if (tableInfo.getTableCode().equals("isrv_rsp_info")) {
                    mustValid.setThrowError(false);
                    return mustValid;
                }
            }
        }

        return mustValid;
    }

    /**
     * Returns the input DO name of a table service: the class of the model's table code plus
     * Input, the same naming generateIsrvAppService uses for its lookup.
     */
    public String getDServerParamClassMainInput(SrvModelInfo modelInfo) {
        String inputDOName = TmModelUtil.modelCodeToClassName(modelInfo.getTableModelCode()) + "Input";
        return inputDOName;
    }

    /**
     * Maps a helper class name to the import of that class, so generated function calls compile.
     * Any other name returns null and adds no import, and a null name makes the switch throw a
     * NullPointerException.
     */
    public OsrvArrangeImport innerFuncImport(String innerFunc) {
        switch (innerFunc) {
            case "StringUtils":
                return new OsrvArrangeImport(null, "org.apache.commons.lang.StringUtils", OsrvArrangeImport.ImportType.Custom);
            case "Objects":
                return new OsrvArrangeImport(null, "java.util.Objects", OsrvArrangeImport.ImportType.Custom);
            case "NumberUtils":
                return new OsrvArrangeImport(null, "org.apache.commons.lang.math.NumberUtils", OsrvArrangeImport.ImportType.Custom);
            case "NumberUtility":
                return new OsrvArrangeImport(null, "com.lorrevo.sdk.beans.core.util.NumberUtility", OsrvArrangeImport.ImportType.Custom);
            case "MD5Util":
                return new OsrvArrangeImport(null, "com.lorrevo.sdk.beans.core.util.MD5Util", OsrvArrangeImport.ImportType.Custom);
            case "DateTool":
                return new OsrvArrangeImport(null, "com.lorrevo.sdk.beans.core.util.DateTool", OsrvArrangeImport.ImportType.Custom);
            case "CollectionUtils":
                return new OsrvArrangeImport(null, "org.apache.commons.collections.CollectionUtils", OsrvArrangeImport.ImportType.Custom);
            default:
                return null;
        }
    }
}

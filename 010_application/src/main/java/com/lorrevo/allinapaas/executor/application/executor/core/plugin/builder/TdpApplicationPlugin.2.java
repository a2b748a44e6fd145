package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalInsertDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalOutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalUpdateDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvSqlCondDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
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
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelValidate;
import com.lorrevo.allinapaas.portal.console.types.GenState;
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
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Builder plugin that generates code for the application held in appInfo. Methods read appInfo
 * directly, so it must be set before generation runs.
 */
public class TdpApplicationPlugin extends AbstractBuilderPlugin{

    private PaasAppsInfo appInfo = null;
    private String loginUserId = "";

    /**
     * 生成应用服务接口
     *
     */
    private void generateIsrvAppService(Connection conn) throws Exception, SQLException {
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
        List<Map<String, String>> funcsAppsImports = new ArrayList<Map<String, String>>();
        for (PaasAppsInfo paas : funcsApps) {
            Map<String, String> map = new HashMap<String, String>();
            if (paas.getAppMavenPom() != null) {
                map.put("pom", paas.getAppMavenPom());
                // Dashes become dots, so an app code a-b-c turns into a.b.c.
                map.put("code", paas.getAppCode().replaceAll("-", "."));
            } else {
                map.put("pom", "");
                map.put("code", "");
            }
            funcsAppsImports.add(map);
        }

        // Only these five object types are turned into service implementations.
        List<ModelTableInfo>  tableList = modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId(),
                Arrays.asList(new Integer[]{ObjectType.Table.getIntCode(), ObjectType.Data.getIntCode(), ObjectType.FreeStyleData.getIntCode(), ObjectType.Main.getIntCode(), ObjectType.Second.getIntCode()}));
        List<CodeTemplateDataBo> codeBoList = new ArrayList<CodeTemplateDataBo>(tableList.size());

        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppCode());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());
        ModelTableInfo userTokenInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "UserTokenInfo");
        ModelTableInfo isrvRspInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "IsrvRspInfo");
        ModelTableInfo pageInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "PageInfo");
        List<SrvModelInfo> modelList = null;
        Map<String, Object> dataMap = null;
        if (CollectionUtils.isNotEmpty(tableList)) {
            // One query filter is reused for every table. Only the table model id changes per
            // iteration.
            SrvModelInfo model = new SrvModelInfo();
            model.setAppId(appInfo.getAppId());
            model.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());
            for (ModelTableInfo table : tableList) {
                OsrvArrangeImport serviceInput_import = new OsrvArrangeImport();
                serviceInput_import.setClassName("ServiceInput");
                serviceInput_import.setProjectCode(tpib.getProjectCode());
                // ServiceInput and ServiceOutput are imported as common-type classes. The imports
                // are rebuilt for each table so each one carries the project code.
                serviceInput_import.setImportType(judgeTableToClassName("ServiceInput", (ObjectType.Common.getCode()), null));
                OsrvArrangeImport serviceOutput_import = new OsrvArrangeImport();
                serviceOutput_import.setClassName("ServiceOutput");
                serviceOutput_import.setProjectCode(tpib.getProjectCode());
                serviceOutput_import.setImportType(judgeTableToClassName("ServiceOutput", (ObjectType.Common.getCode()), null));
                // 查询服务清单
                model.setTableModelId(table.getObjectId());
                // Tables with no services of the server catalog produce no template data and
                // therefore no file.
                modelList = srvModelInfoDao.querySrvModelInfoList(model);
                if (CollectionUtils.isNotEmpty(modelList)) {
                    CodeTemplateDataBo bo = new CodeTemplateDataBo();
                    bo.setTmProjectInfo(tpib);
                    // The author is the login user id, which stays empty when nothing has set it.
                    bo.getEnvBo().setAuthor(loginUserId);
                    bo.getEnvBo().setCurrentDate(com.lorrevo.allinapaas.executor.application.executor.core.util.date.CurrentDateUtil.getTodayDate());
                    bo.getEnvBo().setDesc(String.format("%s Facade %s", appInfo.getAppName(), table.getObjectName()));
                    // dataMap is the bo's own map, so everything put here, including the methods
                    // list filled later by reference, ends up in the template data.
                    dataMap = bo.getMapData();
                    List<Map<String, Object>> methods = new ArrayList<Map<String, Object>>(modelList.size());
                    dataMap.put("methods", methods);
                    // Imports are keyed by class name, so two parameters that wrap to the same
                    // class collapse into one entry, and the last one put wins. ServiceInput and
                    // ServiceOutput go in first.
                    Map<String, OsrvArrangeImport> importMap = new HashMap<String, OsrvArrangeImport>();
                    Map<String, Object> typesPrjMap = new HashMap<String, Object>();
                    typesPrjMap.put("imports", new ArrayList<OsrvArrangeImport>());
                    boolean importFunc = false;
                    // If modelCodeToClassName yields Order, the input model looked up is
                    // OrderInput. That model must exist, because its code, type and id are read
                    // straight away.
                    String inputDOName = TmModelUtil.modelCodeToClassName(table.getObjectCode()) + "Input";
                    ModelTableInfo inputDO = modelTableInfoDao.queryInoutTableModelInfo(appInfo.getAppId(), inputDOName);
                    String inputDO_className = wrapperTableToClassName(inputDO.getObjectCode(), inputDO.getObjectType().toString(), inputDO.getObjectId());
                    String tableDO_className = wrapperTableToClassName(table.getObjectCode(), table.getObjectType().toString(), table.getObjectId());
                    importMap.put(serviceInput_import.getClassName(), serviceInput_import);
                    importMap.put(serviceOutput_import.getClassName(), serviceOutput_import);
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
                        SrvModelInout inoutParam = new SrvModelInout();
                        inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                        // One filter object serves both queries. Only the IO type changes between
                        // the input and output lookups.
                        inoutParam.setIoType(IOType.Input.getCode());
                        List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                        inoutParam.setIoType(IOType.Output.getCode());
                        List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                        String inputGenericsClass = inputDO_className;
                        SrvModelInout serviceInputInout = new SrvModelInout();
                        serviceInputInout.setSrvModelId(modelInfo.getSrvModelId());
                        serviceInputInout.setListFlag(YesOrNO.NO.getCode());
                        // This builds the text ServiceInput<X>, where X is the wrapped class of
                        // the table's Input model.
                        serviceInputInout.setTableModelCode(String.format("%s<%s>", "ServiceInput", inputGenericsClass));
                        String outputGenericsClass = tableDO_className;
                        // Without output parameters the response generic falls back to the table's
                        // own class. Otherwise it uses the first output parameter's wrapped class.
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
                        // The three common models are looked up once per app and dereferenced for
                        // every service method, so they must exist whenever any service is
                        // generated.
                        method.put("IsrvRspInfo", wrapperTableToClassName(isrvRspInfo.getObjectCode(), isrvRspInfo.getObjectType().toString(), isrvRspInfo.getObjectId()));
                        method.put("UserTokenInfo", wrapperTableToClassName(userTokenInfo.getObjectCode(), userTokenInfo.getObjectType().toString(), userTokenInfo.getObjectId()));
                        method.put("PageInfo", wrapperTableToClassName(pageInfo.getObjectCode(), pageInfo.getObjectType().toString(), pageInfo.getObjectId()));
                        // 输入输出参数
                        SrvModelInout inputDOInout = null;
                        SrvModelInout repositoryInput = null;
                        ModelTableInfo repositoryInputModel = null;
                        for (SrvModelInout inout : inputParams) {
                            // The match compares against the raw model code, which the loop
                            // rewrites further down. The field query further on reads
                            // inputDOInout's table model id, so each service's input parameters
                            // are expected to include the entry named inputDOName.
                            if (StringUtils.equals(inputDOName, inout.getTableModelCode())) {
                                inputDOInout = inout;
                                repositoryInput = inout;
                            }
                            String inout_className = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
                            String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
                            // The raw table model code is replaced in place by the wrapped class
                            // name. The inputDOName match above and the importType call must both
                            // read the raw code first, so they have to stay before this line.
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
                            repositoryInputModel = modelTableInfoDao.queryModelTableInfo(repositoryInput.getTableModelId());
                            method.put("repositoryInput", repositoryInput);
                        } else if (srvModelTypeEnum == SrvModelTypeEnum.QUERY_BATCH || srvModelTypeEnum == SrvModelTypeEnum.QUERY_CUSTOMIZE) {
                            repositoryInputModel = modelTableInfoDao.queryModelTableInfo(repositoryInput.getTableModelId());
                            method.put("repositoryInput", repositoryInput);
                        } else {
                            // xx表
                            SrvModelInout inputTableDO = new SrvModelInout();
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
                        // An empty output list leaves repositoryOutput null, and the template
                        // receives null under that key.
                        SrvModelInout repositoryOutput = outputParams.isEmpty() ? null : outputParams.get(0);
                        // repositoryOutput is the same object as outputParams.get(0), so this loop
                        // also rewrites its tableModelCode to the wrapped class name before the
                        // template sees it. outputGenericsClass was computed earlier from the raw
                        // code.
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

                        ModelTableInfo outputParamModel = outputParams.isEmpty() ? null : modelTableInfoDao.queryModelTableInfo(repositoryOutput.getTableModelId());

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
                        // Input fields are filtered by the service's catalog and type, while
                        // output fields are read unfiltered. With no output parameters the output
                        // field list is empty and outputParamModel is null.
                        List<ModelTableField> inputParamModelFieldList = modelTableFieldDao.queryModelTableFieldList(inputDOInout.getTableModelId(), modelInfo.getSrvModelCatalog(), modelInfo.getSrvModelType());

                        // A service without output parameters gets an empty, not null, output
                        // field list.
                        List<ModelTableField> outputParamModelFieldList = outputParamModel == null ? new ArrayList<ModelTableField>(0) :
                                modelTableFieldDao.queryModelTableFieldList(repositoryOutput.getTableModelId());

                        for (ModelTableField modelTableField : inputParamModelFieldList) {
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
                        String inputMustNeedValidStat = mustNeedIfStat(mustNeedList, inputDOName, srvModelTypeEnum);

                        // hasInputValid is always set, true or false, so the template can test it
                        // without a null check. The statement itself is only put when it is not
                        // blank.
                        if (StringUtils.isNotBlank(inputMustNeedValidStat)) {
                            method.put("hasInputValid", true);
                            method.put("inputMustNeedValidStat", inputMustNeedValidStat);
                        } else {
                            method.put("hasInputValid", false);
                        }
                        // The bean-copy statement is emitted at most once per service across the
                        // SQL-condition, update and insert blocks. It goes into the first of those
                        // lists, in that order, whose query returns rows. The output block below
                        // adds its own copy regardless.
                        boolean hasBeanCopy = false;
                        List<IsrvSqlCond> isrvSqlConds = isrvSqlCondDao.queryIsrvSqlCondList(isrvSqlCond);
                        if (CollectionUtils.isNotEmpty(isrvSqlConds)) {
                            // 加入bean拷贝
                            if (!hasBeanCopy) {
                                Map<String, Object> beanCopyStat = new HashMap<String, Object>();
                                // Only the SQL-condition block passes true here and to
                                // isrvParseAssign. The update, insert and output blocks pass
                                // false.
                                String beanCopyStatement = isrvBeanCopyAssign(repositoryInputModel, String.valueOf(modelInfo.getSrvModelType()), typesPrjMap, true, IOType.Input, conn);
                                beanCopyStat.put("statement", beanCopyStatement);
                                beanCopyStat.put("funcFlag", true);
                                isrvSqlCondStatement.add(beanCopyStat);
                                hasBeanCopy = true;
                            }
                            int[] commonFieldFlag = new int[]{0, 0, 0, 0, 0, 0, 0};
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
                                // importFunc accumulates across all services of the table. It is
                                // set by any FUNC-way condition, update or insert, but not by
                                // output evaluations.
                                importFunc = importFunc || StringUtils.equals(FieldEvalWay.FUNC.getCode(), cond.getFieldEvalWay());
                                Map<String, Object> condMap = MapBeanUtil.beanToMap(cond);
                                String statement = isrvParseAssign(condMap, inputParamModelFieldList,
                                        repositoryInputModel,
                                        String.valueOf(modelInfo.getSrvModelType()), typesPrjMap, true,
                                        IOType.Input, importMap, conn);
                                condMap.put("statement", statement);
                                condMap.put("funcFlag", StringUtils.equals(cond.getFieldEvalWay(), FieldEvalWay.FUNC.getCode()));
                                isrvSqlCondStatement.add(condMap);
                            }
                            method.put("isrvSqlCondStatement", isrvSqlCondStatement);
                        }
                        // This is true whenever any SQL condition rows exist, even if every row
                        // was skipped, because the bean-copy entry alone makes the list non-empty.
                        method.put("hasSqlCond", !isrvSqlCondStatement.isEmpty());
                        List<SrvModelValidate> isrvValidateRules = isrvValidateRuleDao.queryIsrvValidateRuleList(isrvValidateRule);
                        if (CollectionUtils.isNotEmpty(isrvValidateRules)) {
                            // The validation context binds the repository input model's object id
                            // to a getter on input. For example, a class name Foo is read as
                            // input.getFoo(). Expressions referring to that model resolve through
                            // this getter.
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
                                // Only expression-type rules with non-blank expressions yield a
                                // statement. Each statement is wrapped in parentheses so the
                                // template can combine several of them safely with boolean
                                // operators.
                                if (StringUtils.equals(ValidateType.Expression.getCode(), rule.getValidateType())) {
                                    String statement = parseRowCond(rule.getRuleId(), rule.getRuleExpression(), osrvCtx);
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
                                // Update evaluations only apply to fields present in the input
                                // model's field list. A field whose flag parses to 0 is also
                                // skipped when the evaluation way is plain assign.
                                ModelTableField evalField = fieldMap.get(eval.getTableFieldId());
                                if (evalField == null
                                        || (NumberUtils.toInt(evalField.getFieldFlag(), 1) == 0
                                        && eval.getFieldEvalWay().equals(FieldEvalWay.ASSIGN.getCode()))) {
                                    continue;
                                }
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
                        if (CollectionUtils.isNotEmpty(isrvEvalOuts)) {
                            // 加入bean拷贝
                            Map<String, Object> beanCopyStat = new HashMap<String, Object>();
                            // The output copy is built from the output model and direction, and
                            // output evaluations are parsed against the output fields rather than
                            // the input fields.
                            String beanCopyStatement = isrvBeanCopyAssign(outputParamModel, String.valueOf(modelInfo.getSrvModelType()), typesPrjMap, false, IOType.Output, conn);
                            beanCopyStat.put("statement", beanCopyStatement);
                            beanCopyStat.put("funcFlag", true);
                            isrvEvalOutsStatement.add(beanCopyStat);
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
                        methods.add(method);
                        // A success entry is logged for each service once its method data is
                        // complete, before any file is written.
                        saveSrvModelLog(modelInfo, GenState.Success, "");
                    }
                    dataMap.put("importList", importMap.values());
                    dataMap.put("typesPrjMap", typesPrjMap);
                    // These keys are set only for tables that have services. importList holds one
                    // entry per distinct class name.
                    dataMap.put("importFunc", importFunc);
                    dataMap.put("funcsAppsImports", funcsAppsImports);

                    bo.getMapData().put("tableModelCode", table.getObjectCode());
                    bo.getMapData().put("tableClassName", TmModelUtil.tableCodeToClassName(table.getObjectCode()));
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
            // Files are written only after every table has been processed. Each bo yields one
            // service implementation under src/main/java/<package prefix>/<formatted app
            // code>/application/service/impl/, named from tableClassName plus the server-catalog
            // suffix.
            for (CodeTemplateDataBo ctdb : codeBoList) {
                // tableClassName was stored into the map during the table loop. It is read back
                // here to name the output file.
                String tableClassName = (String) ctdb.getMapData().get("tableClassName");
                wrapAppsParam(appInfo.getAppId(), ctdb, conn);
                ctdb.getMapData();
                String package_prefix = getPackagePrefix(ctdb);
                produceCodeFile("XXXServiceImpl.java", tableClassName + SrvModelCatalogEnum.SrvServer.getSuffix(),
                        "XXXService", "application", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/application/service/impl/", appInfo, ctdb);
            }
        }
    }

}

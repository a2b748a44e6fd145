/*
 * Generates the infrastructure sub-project source for one application from its stored table models
 * and service models. doReadConfigureFromDB must run before execute, because it stores the
 * workflow instance, the application and the creator id that execute reads. For each table of
 * object type Table, Main or Second, execute builds a CodeTemplateDataBo holding project info, the
 * table BO, its joins, a de-duplicated import set, and one descriptor map per service model bound
 * to that table. It then renders the PO, Mapper, repository implementation and mapper XML
 * templates for every table. After that it formats the generated XML directory and renders one
 * pom. One plugin connection is shared by every DAO and helper and is closed in finally, and any
 * exception makes execute return false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvSqlCondDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvSqlInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelJoinDetailDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvSqlCond;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvSqlInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelJoinDetail;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.types.CondNotEmptyEnum;
import com.lorrevo.allinrdm.dev.console.types.FieldEvalWay;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.MapBeanUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import de.dknapps.mybatter.main.MyBatter;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class TdpInfrastructurePlugin  extends AbstractBuilderPlugin{

    /**
     * Set by doReadConfigureFromDB; execute reads its id, code and name for every query, template
     * and output path, so execute needs this loaded first.
     */
    private PaasAppsInfo appInfo = null;
    /**
     * Workflow instance found by the context's batch serial number; it is used only to reach the
     * app id and the extension parameters.
     */
    private FlowInstMaster batchInst;
    /**
     * Filled from the workflow instance by the DAO; the "createUserId" and "srvModelId" entries
     * are read from it.
     */
    private Map<String,Object> extParam; //工作流运行参数
    /**
     * Replaced by the "createUserId" entry, which MapUtils.getString returns as null when the key
     * is absent; execute writes it as the author of every generated file.
     */
    private String loginUserId="";
    //sdk服务编目id
    private String srvModelId = null;

    /**
     * Loads the workflow instance, its application and the run parameters into the fields execute
     * depends on; DAO failures propagate as SQLException, otherwise it returns true.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        // 读取工作流信息
        String batchSerialNo = context.getSzBatchSn();
        // The DAO is bound to the caller's connection; the same DAO later also extracts the
        // instance's extension parameters.
        FlowInstMasterDao flowInstMasterDao=new FlowInstMasterDao(conn);
        batchInst=flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);

        // 读取应用信息
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        // The application is resolved through the instance's app id, not through any value in the
        // context.
        appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());

        // The extension parameters come from the already loaded instance, so this must follow the
        // instance query.
        extParam = flowInstMasterDao.getExtParam(batchInst);
        loginUserId = MapUtils.getString(extParam,"createUserId");
        srvModelId = MapUtils.getString(extParam, "srvModelId");

        // Reached only when no DAO call threw.
        return true;
    }

    /**
     * Builds template data for every generatable table, renders the infrastructure files, formats
     * the mapper XML and renders the pom; returns false if any step throws.
     */
    @Override
    public boolean execute() {
        logger.info("生成infrastructure子工程代码");

        // Stays true unless one of the catch blocks runs.
        boolean result = true;
        Connection conn = null;
        try {

            // The app code feeds only the package sub-path of the three Java templates and the
            // mapper XML template.
            String subsCode = appInfo.getAppCode();

            // One connection serves all DAOs below and the helper calls that take conn; finally
            // releases it.
            conn=getPluginConnection();
            ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
            ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
            SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
            SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
            IsrvSqlInfoDao isrvSqlInfoDao = new IsrvSqlInfoDao(conn);
            IsrvSqlCondDao isrvSqlCondDao = new IsrvSqlCondDao(conn);
            ModelJoinDetailDao modelJoinDetailDao = new ModelJoinDetailDao(conn);

            // Common models are looked up by fixed code per app; the token model becomes a
            // non-list parameter appended to every method's input list.
            ModelTableInfo userTokenInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "UserTokenInfo");
            SrvModelInout userTokenInout = new SrvModelInout();
            userTokenInout.setTableModelCode(wrapperTableToClassName(userTokenInfo.getObjectCode(), userTokenInfo.getObjectType().toString(), userTokenInfo.getObjectId()));
            userTokenInout.setTableModelName(userTokenInfo.getObjectName());
            userTokenInout.setTableModelId(userTokenInfo.getObjectId());
            userTokenInout.setObjectType(userTokenInfo.getObjectType());
            userTokenInout.setListFlag(YesOrNO.NO.getCode());
            ModelTableInfo rspInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "IsrvRspInfo");
            // The page model becomes a non-list parameter appended only to QUERY methods and used
            // to prefix condition properties that belong to it.
            ModelTableInfo pageInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "PageInfo");
            SrvModelInout pageInfoInout = new SrvModelInout();
            pageInfoInout.setTableModelCode(wrapperTableToClassName(pageInfo.getObjectCode(), pageInfo.getObjectType().toString(), pageInfo.getObjectId()));
            pageInfoInout.setTableModelName(pageInfo.getObjectName());
            pageInfoInout.setTableModelId(pageInfo.getObjectId());
            pageInfoInout.setObjectType(pageInfo.getObjectType());
            pageInfoInout.setListFlag(YesOrNO.NO.getCode());


            // Only the Table, Main and Second object types are queried, so each generated file set
            // corresponds to one of these tables.
            List<ModelTableInfo> tableList =  modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId()
                    , Arrays.asList(ObjectType.Table.getIntCode(), ObjectType.Main.getIntCode(), ObjectType.Second.getIntCode()));
            // Holds one template data object per table; it is rendered only after all tables are
            // collected.
            List<CodeTemplateDataBo> ctdbList = new ArrayList<CodeTemplateDataBo>(tableList.size());

            // A single query object is reused: app id and the SrvServer catalog stay fixed, and
            // the table model id is reset for each table before querying.
            SrvModelInfo modelParam = new SrvModelInfo();

            modelParam.setAppId(appInfo.getAppId());
            modelParam.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());
            if(CollectionUtils.isNotEmpty(tableList)) {
                for (ModelTableInfo table : tableList) {
                    // The numeric object type goes through its string form to the enum so the join
                    // branch below can compare constants.
                    ObjectType objectTypeEnum = ObjectType.getType(String.valueOf(table.getObjectType()));

                    // 获取输入领域模型信息
                    String inputDOName = TmModelUtil.modelCodeToClassName(table.getObjectCode())+ "Input";
                    // The input domain model is the table's class name with the suffix "Input";
                    // its name identifies the table's own input parameter and its id identifies
                    // conditions whose fields belong to it.
                    ModelTableInfo inputDO = modelTableInfoDao.queryInoutTableModelInfo(appInfo.getAppId(), inputDOName);


                    // Everything the templates read for this table is collected in this object and
                    // its map data.
                    CodeTemplateDataBo bo = new CodeTemplateDataBo();
                    String tableObjectType = String.valueOf(table.getObjectType());
                    TmProjectInfoBo tpib = new TmProjectInfoBo();
                    tpib.setProjectId(appInfo.getAppCode());
                    tpib.setProjectCode(appInfo.getAppCode());
                    tpib.setProjectName(appInfo.getAppName());
                    // The project type carries the table's object type as a string.
                    tpib.setProjectType(tableObjectType);
                    bo.setTmProjectInfo(tpib);
                    bo.getEnvBo().setAuthor(loginUserId);
                    bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                    // The description has the form "<app name> Dao <table name>-<table code>".
                    bo.getEnvBo().setDesc(String.format("%s Dao %s-%s", appInfo.getAppName(), table.getObjectName(), table.getObjectCode()));

                    // The table BO is built with the shared connection and becomes the main table
                    // model of the templates.
                    ModelTableInfoBo tableBo = generateTableBO(table, conn);
                    bo.setMainTableModel(tableBo);
                    bo.getMapData().put("table", table);
                    bo.getMapData().put("tableModelCode",table.getObjectCode());
                    // Keyed by class name, so a class referenced by several joins, inputs or
                    // outputs yields one import, with a later put replacing the earlier entry; the
                    // values become importList once all methods are processed.
                    Map<String, OsrvArrangeImport> importMap = new HashMap<>();

                    // Filled only in the join branch; otherwise an empty list is still put so
                    // templates always find the key.
                    List<ModelTableInfoBo> refTableList = new ArrayList<ModelTableInfoBo>();
                    if (objectTypeEnum == ObjectType.Data
                            || objectTypeEnum == ObjectType.Main
                            || objectTypeEnum == ObjectType.Second) {
                        // Called on the main table BO before the join rows are read for it.
                        generateModelTableJoinDetail(tableBo, conn);
                        // 关联表处理
                        ModelJoinDetail joinParam = new ModelJoinDetail();
                        // Join rows are selected by setting the join detail id to the main table's
                        // id.
                        joinParam.setJoinDetailId(tableBo.getTableId());
                        List<ModelJoinDetail> joinList = modelJoinDetailDao.queryModelJoinDetailList(joinParam);
                        if(CollectionUtils.isNotEmpty(joinList)) {
                            for(ModelJoinDetail joinDetail: joinList) {
                                // Each join row's object id points to the joined table model,
                                // which gets its own BO and a Mapper import.
                                ModelTableInfo joinTable = modelTableInfoDao.queryModelTableInfo(joinDetail.getObjectId());
                                ModelTableInfoBo joinTableBo = generateTableBO(joinTable, conn);

                                OsrvArrangeImport importInfo = new OsrvArrangeImport();
                                importInfo.setClassName(wrapperTableToClassName(joinTable.getObjectCode(), joinTable.getObjectType().toString(), joinTable.getObjectId()));
                                importInfo.setProjectCode(tpib.getProjectCode());
                                importInfo.setImportType(OsrvArrangeImport.ImportType.Mapper.getCode());
                                importMap.put(importInfo.getClassName(), importInfo);
                                // 处理关联表信息
                                refTableList.add(joinTableBo);
                            }
                        }
                        // joinList is stored in query order; the reversal below works on an array
                        // copy and leaves this list unchanged.
                        bo.getMapData().put("joinList", joinList);

                        // E.g. joins [A, B, C] yield reverserJoinList [C, B, A] beside joinList
                        // [A, B, C].
                        ModelJoinDetail[] reverserJoinList = joinList.toArray(new ModelJoinDetail[0]);
                        CollectionUtils.reverseArray(reverserJoinList);
                        bo.getMapData().put("reverserJoinList", Arrays.asList(reverserJoinList));
                    } else {
                        // Tables outside the join branch get an empty joinList and no
                        // reverserJoinList key.
                        bo.getMapData().put("joinList", Collections.emptyList());
                    }
                    bo.getMapData().put("refTableList", refTableList);

                    // Service models are then selected per table, app and SrvServer catalog.
                    modelParam.setTableModelId(table.getObjectId());
                    List<SrvModelInfo> modelList = srvModelInfoDao.querySrvModelInfoList(modelParam);


                    // The list is put into the map before it is filled; because the map holds the
                    // same list object, the later adds are visible to the templates.
                    List<Map<String, Object>> methods = new ArrayList<Map<String, Object>>(modelList.size());
                    Map<String, Object> dataMap = bo.getMapData();
                    dataMap.put("methods", methods);

                    for (SrvModelInfo modelInfo : modelList) {

                        Map<String, Object> method = new HashMap<String, Object>();
                        method.put("modelInfo", modelInfo);
                        method.put("methodName", modelInfo.getSrvModelCode());


                        SrvModelTypeEnum srvModelTypeEnum = SrvModelTypeEnum.getModelByType(modelInfo.getSrvModelType());
                        // singleOutput is true only for QUERY_BY_PK and QUERY_SINGLE, false for
                        // every other type.
                        if (SrvModelTypeEnum.QUERY_BY_PK == srvModelTypeEnum || SrvModelTypeEnum.QUERY_SINGLE == srvModelTypeEnum) {
                            method.put("singleOutput", true);
                        } else {
                            method.put("singleOutput", false);
                        }
                        // The mapper-side class is the table's class name plus "PO" and is
                        // imported with the PO import type.
                        String mapperOutput_mainTableClassName = TmModelUtil.tableCodeToClassName(table.getObjectCode()) + "PO";

                        // mapper api层中需用到的inputSingle
                        SrvModelInout mapperInput = new SrvModelInout();
                        mapperInput.setSrvModelId(modelInfo.getSrvModelId());
                        mapperInput.setListFlag(YesOrNO.NO.getCode());
                        mapperInput.setObjectType(table.getObjectType());
                        mapperInput.setTableModelId(table.getObjectId());
                        mapperInput.setTableModelCode(mapperOutput_mainTableClassName);
                        mapperInput.setTableModelName(table.getObjectName());
                        method.put("mapperInput", mapperInput);
                        OsrvArrangeImport mapperInput_importCls = new OsrvArrangeImport();
                        mapperInput_importCls.setClassName(mapperOutput_mainTableClassName);
                        mapperInput_importCls.setProjectCode(tpib.getProjectCode());
                        mapperInput_importCls.setImportType(OsrvArrangeImport.ImportType.PO.getCode());
                        importMap.put(mapperInput_importCls.getClassName(), mapperInput_importCls);

                        // 查询输入信息列表
                        SrvModelInout inoutParam = new SrvModelInout();
                        inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                        inoutParam.setIoType(IOType.Input.getCode());
                        // Input parameters of this service model; the same query object is
                        // switched to output later.
                        List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                        SrvModelInout inputSingle = null;

                        // The match on the raw code must precede the in-place rewrite below; if
                        // several parameters match, the last one wins and supplies the mapper
                        // input's list flag.
                        for (SrvModelInout inout : inputParams) {
                            // 遍历判断是否和inputDO对象一致，即为当前表对应的model层的Inout对象
                            if (StringUtils.equals(inputDOName, inout.getTableModelCode())) {

                                inputSingle = inout;
                                mapperInput.setListFlag(inout.getListFlag());
                            }

                            // The code is rewritten in place, so inputSingle and the input lists
                            // below carry the wrapped class name.
                            inout.setTableModelCode(wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
                            OsrvArrangeImport importCls = new OsrvArrangeImport();
                            importCls.setClassName(inout.getTableModelCode());
                            importCls.setProjectCode(tpib.getProjectCode());
                            importCls.setTableModelId(inout.getTableModelId());
                            importCls.setImportType(judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
                            importMap.put(importCls.getClassName(), importCls);
                        }
                        // QUERY passes [input, token, page] to both the service and mapper
                        // parameter lists; if no parameter matched, the first element is null.
                        if (srvModelTypeEnum == SrvModelTypeEnum.QUERY) {
                            method.put("input", Arrays.asList(inputSingle, userTokenInout, pageInfoInout));
                            // mapper层参数列表
                            method.put("mapperInputList", Arrays.asList(inputSingle, userTokenInout, pageInfoInout));
                            // mapper层inputSingle
                            mapperInput = inputSingle;
                        } else if (SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum
                                || SrvModelTypeEnum.QUERY_CUSTOMIZE == srvModelTypeEnum ) {
                            // QUERY_BATCH and QUERY_CUSTOMIZE use the same pattern without the
                            // page parameter.
                            method.put("input", Arrays.asList(inputSingle, userTokenInout));
                            // mapper层参数列表
                            method.put("mapperInputList", Arrays.asList(inputSingle, userTokenInout));
                            // mapper层inputSingle
                            mapperInput = inputSingle;
                        } else {
                            // All remaining types take a descriptor built from the table itself as
                            // input, copying the list flag from the matched parameter when one
                            // exists.
                            SrvModelInout inputTableDO = new SrvModelInout();
                            inputTableDO.setTableModelId(table.getObjectId());
                            inputTableDO.setTableModelCode(table.getObjectCode());
                            inputTableDO.setTableModelName(table.getObjectName());
                            inputTableDO.setObjectType(table.getObjectType());
                            inputTableDO.setIoType(IOType.Input.getCode());
                            if (inputSingle != null) {
                                inputTableDO.setListFlag(inputSingle.getListFlag());
                            }
                            String importType = judgeTableToClassName(inputTableDO.getTableModelCode(), inputTableDO.getObjectType().toString(), inputTableDO.getTableModelId());
                            inputTableDO.setTableModelCode(wrapperTableToClassName(inputTableDO.getTableModelCode(), inputTableDO.getObjectType().toString(), inputTableDO.getTableModelId()));
                            // 将inputSingle对象等同领域模型中的InputDO对象
                            inputSingle = inputTableDO;
                            OsrvArrangeImport importCls = new OsrvArrangeImport();
                            importCls.setClassName(inputTableDO.getTableModelCode());
                            importCls.setProjectCode(tpib.getProjectCode());
                            importCls.setTableModelId(inputTableDO.getTableModelId());
                            importCls.setImportType(importType);
                            importMap.put(importCls.getClassName(), importCls);


                            // The service side receives the table descriptor while the mapper side
                            // keeps the PO-based mapper input.
                            method.put("input", Arrays.asList(inputTableDO, userTokenInout));
                            // mapper层参数列表
                            method.put("mapperInputList", Arrays.asList(mapperInput, userTokenInout));
                        }
                        // inputSingle here is either the matched parameter or, for the other
                        // types, the table descriptor.
                        method.put("inputSingle", inputSingle);
                        method.put("UserTokenInfo", wrapperTableToClassName(userTokenInfo.getObjectCode(), userTokenInfo.getObjectType().toString(), userTokenInfo.getObjectId()));
                        method.put("PageInfo", wrapperTableToClassName(pageInfo.getObjectCode(), pageInfo.getObjectType().toString(), pageInfo.getObjectId()));


                        // 查询输出信息列表
                        inoutParam.setIoType(IOType.Output.getCode());
                        List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                        SrvModelInout outputSingle = outputParams.isEmpty()? null : outputParams.get(0);
                        // The mapper output copies the first output's io type and list flag but
                        // always names the table's PO class.
                        if (CollectionUtils.isNotEmpty(outputParams)) {
                            String mainTableClassName = TmModelUtil.tableCodeToClassName(table.getObjectCode()) + "PO";
                            SrvModelInout output = outputParams.get(0);
                            // mapper层outputSingle
                            SrvModelInout mapperOutput = new SrvModelInout();
                            mapperOutput.setSrvModelId(modelInfo.getSrvModelId());
                            mapperOutput.setIoType(output.getIoType());
                            mapperOutput.setListFlag(output.getListFlag());
                            mapperOutput.setObjectType(table.getObjectType());
                            mapperOutput.setTableModelId(table.getObjectId());
                            mapperOutput.setTableModelCode(mainTableClassName);
                            mapperOutput.setTableModelName(table.getObjectName());
                            method.put("mapperOutput", mapperOutput);
                            OsrvArrangeImport importCls = new OsrvArrangeImport();
                            importCls.setClassName(mainTableClassName);
                            importCls.setProjectCode(tpib.getProjectCode());
                            importCls.setImportType(OsrvArrangeImport.ImportType.PO.getCode());
                            importMap.put(importCls.getClassName(), importCls);
                        }

                        // Outputs are rewritten to wrapped class names and imported exactly like
                        // inputs.
                        for(SrvModelInout inout: outputParams) {
                            inout.setTableModelCode(wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
                            OsrvArrangeImport importCls = new OsrvArrangeImport();
                            importCls.setClassName(inout.getTableModelCode());
                            importCls.setProjectCode(tpib.getProjectCode());
                            importCls.setTableModelId(inout.getTableModelId());
                            importCls.setImportType(judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
                            importMap.put(importCls.getClassName(), importCls);
                        }
                        // Only the first output reaches the templates; an empty result gives null.
                        method.put("output", outputParams.isEmpty() ? null : outputParams.get(0));

                        //----------------------------get query sql and cond --------------------------------------
                        // 如果是自定义sql，则查询出sql信息列表
                        if (SrvModelTypeEnum.UPDATE_CUSTOMIZE == srvModelTypeEnum || SrvModelTypeEnum.DELETE_CUSTOMIZE == srvModelTypeEnum
                                || SrvModelTypeEnum.QUERY_CUSTOMIZE == srvModelTypeEnum || SrvModelTypeEnum.ASSOCIATED_QUERY_CUSTOMIZE == srvModelTypeEnum) {
                            IsrvSqlInfo isrvSqlInfo = new IsrvSqlInfo();
                            isrvSqlInfo.setSrvModelId(modelInfo.getSrvModelId());
                            List<IsrvSqlInfo> isrvSqlInfos = isrvSqlInfoDao.queryIsrvSqlInfoList(isrvSqlInfo);
                            method.put("isrvSqlInfos", isrvSqlInfos);
                        }

                        // 根据service模型编号查询出sql的查询过滤条件
                        IsrvSqlCond isrvSqlCond = new IsrvSqlCond();
                        isrvSqlCond.setSrvModelId(modelInfo.getSrvModelId());
                        List<IsrvSqlCond> condList = isrvSqlCondDao.queryIsrvSqlCondList(isrvSqlCond);
                        if (CollectionUtils.isNotEmpty(condList)) {
                            List<Map<String, Object>> condMapList = new ArrayList<Map<String, Object>>();
                            for (IsrvSqlCond cond : condList) {
                                // Conditions without a table field id are dropped from condList.
                                if (StringUtils.isBlank(cond.getTableFieldId())) {
                                    continue;
                                }
                                // 根据条件filed编号查询表中信息
                                ModelTableField evalField = modelTableFieldDao.queryByPk(cond.getDomainFieldId());
                                Map<String, Object> condMap = MapBeanUtil.beanToMap(cond);
                                // 根据模型字段名字生成java属性名
                                String javaPropName = TmModelUtil.fieldToProperty(cond.getEvalContent());
                                // 判断当前字段来自哪张表
                                if (evalField != null) {
                                    // E.g. property "orderNo" of an input-model field becomes
                                    // "item.orderNo" for batch types, or "orderInfoPO.orderNo"
                                    // when the mapper input code is "OrderInfoPO".
                                    if (StringUtils.equals(evalField.getObjectId(), inputDO.getObjectId())) {
                                        // 如果是删除、更新、查询，批量操作直接取属性 添加 遍历方式
                                        if(SrvModelTypeEnum.DELETE_BATCH == srvModelTypeEnum
                                                || SrvModelTypeEnum.UPDATE_BATCH == srvModelTypeEnum
                                                || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum) {
                                            javaPropName = "item."+ javaPropName;
                                        } else {
                                            // For QUERY, QUERY_BATCH and QUERY_CUSTOMIZE the
                                            // mapper input was replaced by the matched parameter,
                                            // so its wrapped code forms this prefix.
                                            javaPropName = StringUtils.uncapitalize(mapperInput.getTableModelCode())+ "." + javaPropName;
                                        }

                                    } else if (StringUtils.equals(evalField.getObjectId(), userTokenInfo.getObjectId())) {
                                        javaPropName = StringUtils.uncapitalize(userTokenInout.getTableModelCode())+ "." + javaPropName;
                                    } else if (StringUtils.equals(evalField.getObjectId(), pageInfo.getObjectId())) {
                                        javaPropName = StringUtils.uncapitalize(pageInfoInout.getTableModelCode())+ "."+ javaPropName;
                                    }
                                }
                                // When the field is missing or owned by another table, the bare
                                // property name is used.
                                condMap.put("javaPropertyName", javaPropName);
                                // 获取字段编码
                                condMap.put("fieldCode" ,cond.getTableFieldCode());
                                // const is true only when the evaluation way equals the CONST
                                // code.
                                if (FieldEvalWay.CONST.getCode().equals(cond.getFieldEvalWay())) {
                                    condMap.put("const", true);
                                } else {
                                    condMap.put("const", false);
                                }

                                // condNotEmpty is true only for the Y code, false for any other
                                // value including null.
                                if (CondNotEmptyEnum.Y.getCode().equals(cond.getCondNotEmpty())) {
                                    condMap.put("condNotEmpty", Boolean.TRUE);
                                } else {
                                    condMap.put("condNotEmpty", Boolean.FALSE);
                                }

                                condMapList.add(condMap);
                            } // SQL条件集合

                            // condList is always present, empty when the model has no conditions.
                            method.put("condList", condMapList);
                        } else {
                            method.put("condList", new ArrayList<Map<String, Object>>());
                        }
                        methods.add(method);
                    } // modelList


                    // The values view of the import map is stored, so one entry per distinct class
                    // name.
                    dataMap.put("importList", importMap.values());
                    ctdbList.add( bo);
                }
            }

            // Rendering starts only after all tables are collected.
            for(CodeTemplateDataBo ctdb: ctdbList) {
                // App parameters are wrapped into the data object before the package prefix is
                // derived from it.
                wrapAppsParam(appInfo.getAppId(), ctdb, conn);
                String package_prefix = getPackagePrefix(ctdb);
                Map<String, Object> mapData = ctdb.getMapData();
                TmProjectInfoBo tpib = (TmProjectInfoBo) mapData.get("TmProject");
                // Set to false for every table before rendering.
                ctdb.getMapData().put("extendBaseInfoFlag",false);

                // The three Java files go under the package prefix plus the formatted app code;
                // the mapper XML goes to a fixed resources path.
                produceCodeFile("XXXPO.java", "infrastructure", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/infra/persistence/po/", appInfo, ctdb);
                produceCodeFile("XXXMapper.java", "infrastructure", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/infra/persistence/mapper/", appInfo, ctdb);
                produceCodeFile("XXXRepositoryImpl.java", "infrastructure", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/infra/repository/impl/", appInfo, ctdb);
                produceCodeFile("XXXMapperImpl.xml", "infrastructure", "src/main/resources/mybatis/mapper/", appInfo, ctdb);
            }
            // This path is PROJECT_PATH + wrapped appCode + separator + "<wrapped appCode>-infrastructure"
            // with every dot turned into a hyphen, where produceCodeFile wrote the mapper XML.
            // Formatting must come after the loop so that every generated *.xml file is already written.
            String mapperXmlTargetPath = SdEnvUtil.PROJECT_PATH + SdEnvUtil.wrapperAppCode(appInfo.getAppCode()) + File.separator + String.format("%s-%s", SdEnvUtil.wrapperAppCode(appInfo.getAppCode()), "infrastructure").replace(".", "-") + File.separator + "src/main/resources/mybatis/mapper/";
            // Formats every file matching *.xml in that directory with UTF-8 encoding.
            MyBatter.formatFileOrDirectory(mapperXmlTargetPath, "*.xml", "utf-8", false, true);
            //生成pom
            CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
            TmProjectInfoBo pomTp = new TmProjectInfoBo();
            pomTp.setProjectId(appInfo.getAppCode());
            pomTp.setProjectCode(appInfo.getAppCode());
            pomTp.setProjectName(appInfo.getAppName());
            pomBo.setTmProjectInfo(pomTp);
            wrapAppsParam(appInfo.getAppId(), pomBo, conn);
            String package_prefix = getPackagePrefix(pomBo);
            // The pom is rendered once per run, after all table files and the XML formatting.
            produceCodeFile("infrastructure-pom.xml", "",  "infrastructure-", "infrastructure", "", appInfo, pomBo);
        } catch (SQLException e) {
            // SQL errors from any DAO are logged and turn the result false.
            logger.error("执行 SQL 异常", e);
            result = false;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            result = false;
        } finally {
            // conn is still null when a failure happens before getPluginConnection returns, so it
            // is closed only if obtained.
            if(conn!=null){
                closePluginConnection(conn);
            }
        }
        return result;
    }

}

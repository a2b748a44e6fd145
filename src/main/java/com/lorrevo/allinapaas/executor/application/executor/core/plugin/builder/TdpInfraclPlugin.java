/*
 * Generates the repository sources and the pom for an infracl sub-project from an application's
 * table models and their service models. doReadConfigureFromDB loads the batch task by the
 * context's batch serial number, then that task's application, and reads createUserId and
 * srvModelId from the task's ext parameters. execute depends on the appInfo set there: if it is
 * still null, the first dereference throws, the catch block logs it and the run returns false.
 * execute builds one template data object per table model, holding project info, environment
 * values, the table model and one method descriptor per service model, then renders
 * XXXRepository.java for each kept table and finally infracl-pom.xml.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * TDP infracl Plugin. 生成infracl子工程代码
 *
 */
public class TdpInfraclPlugin extends AbstractBuilderPlugin {

    /**
     * Application record loaded in doReadConfigureFromDB; execute uses its id, code and name in
     * every query, path and template.
     */
    private PaasAppsInfo appInfo = null;
    private FlowInstMaster batchInst;//批量任务主任务
    /**
     * Parsed ext parameters of the batch task, the source of loginUserId and srvModelId.
     */
    private Map<String, Object> extParam;//任务请求ext json 字符串
    // 登录用户id
    private String loginUserId = "";
    // 接口模型id
    private String srvModelId = null;

    /**
     * Lookup chain: batch serial number to batch task, the task's app id to the application
     * record. Returns true whenever the queries complete; a SQLException propagates to the caller.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = this.context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);

        //然后读取应用信息
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        this.appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());

        extParam = flowInstMasterDao.getExtParam(batchInst);
        // MapUtils.getString returns null for a missing key or a null map, so the "" default can
        // be replaced by null.
        loginUserId = MapUtils.getString(extParam, "createUserId");
        srvModelId = MapUtils.getString(extParam, "srvModelId");
        return true;
    }

    @Override
    public boolean execute() {
        logger.info("生成infracl子工程代码");
        // Any exception ends the whole run at that point and turns the result false; nothing is
        // retried.
        boolean result = true;
        Connection conn = null;
        try {
            String subsCode=appInfo.getAppCode();
            conn = this.getPluginConnection();
            ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
            SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
            SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
            // Only table models whose type is Table, Main or Second are selected for code
            // generation.
            List<ModelTableInfo> tableList = modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId(),
                    Arrays.asList(ObjectType.Table.getIntCode(), ObjectType.Main.getIntCode(), ObjectType.Second.getIntCode()));
            List<CodeTemplateDataBo> ctdbList = new ArrayList<CodeTemplateDataBo>(tableList.size());
            // One query template shared by all tables: app id and the SrvServer catalog stay
            // fixed, and only tableModelId is reset for each table before querying.
            SrvModelInfo modelParam = new SrvModelInfo();
            modelParam.setAppId(appInfo.getAppId());
            modelParam.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());

            // The common UserTokenInfo model becomes one non-list input descriptor, shared by
            // every generated method. Its code is replaced by the class name from
            // wrapperTableToClassName.
            ModelTableInfo userTokenInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "UserTokenInfo");
            SrvModelInout userTokenInout = new SrvModelInout();
            userTokenInout.setTableModelCode(wrapperTableToClassName(userTokenInfo.getObjectCode(), userTokenInfo.getObjectType().toString(), userTokenInfo.getObjectId()));
            userTokenInout.setTableModelName(userTokenInfo.getObjectName());
            userTokenInout.setTableModelId(userTokenInfo.getObjectId());
            userTokenInout.setObjectType(userTokenInfo.getObjectType());
            userTokenInout.setListFlag(YesOrNO.NO.getCode());

            modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "IsrvRspInfo");

            // The common PageInfo model is built the same way but is appended only to the inputs
            // of QUERY methods.
            ModelTableInfo pageInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "PageInfo");
            SrvModelInout pageInfoInout = new SrvModelInout();
            pageInfoInout.setTableModelCode(wrapperTableToClassName(pageInfo.getObjectCode(), pageInfo.getObjectType().toString(), pageInfo.getObjectId()));
            pageInfoInout.setTableModelName(pageInfo.getObjectName());
            pageInfoInout.setTableModelId(pageInfo.getObjectId());
            pageInfoInout.setObjectType(pageInfo.getObjectType());
            pageInfoInout.setListFlag(YesOrNO.NO.getCode());

            if (CollectionUtils.isNotEmpty(tableList)) {
                for (ModelTableInfo table : tableList) {

                    // The numeric object type is matched against ObjectType through its string
                    // form.
                    ObjectType objectTypeEnum=ObjectType.getType(String.valueOf(table.getObjectType()));

                    String bigDTOName = TmModelUtil.tableCodeToClassName(table.getObjectCode()) + "DTO";
                    // Expected code of the table's own input model, compared at the input loop to
                    // find the method's input. For example, if the converter yields Order, the
                    // name is OrderInput.
                    String inputDOName = TmModelUtil.modelCodeToClassName(table.getObjectCode()) + "Input";
                    modelTableInfoDao.queryInoutTableModelInfo(appInfo.getAppId(), inputDOName);
                    CodeTemplateDataBo bo = new CodeTemplateDataBo();
                    //-----------tm_project_info
                    String TablebjectType=String.valueOf(table.getObjectType());
                    TmProjectInfoBo tpib=new TmProjectInfoBo();
                    tpib.setProjectId(appInfo.getAppCode());
                    tpib.setProjectCode(appInfo.getAppCode());
                    tpib.setProjectName(appInfo.getAppName());
                    tpib.setProjectType(TablebjectType);
                    bo.setTmProjectInfo(tpib);
                    // The author comes from createUserId in the ext parameters, so it may be null.
                    bo.getEnvBo().setAuthor(loginUserId);
                    bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                    // For an app named Shop and a table named Order with code t_order, the
                    // description is "Shop Repository Order-t_order".
                    bo.getEnvBo().setDesc(String.format("%s Repository %s-%s", appInfo.getAppName(),
                            table.getObjectName(), table.getObjectCode()));
                    ModelTableInfoBo tableBo = generateTableBO(table, conn);
                    bo.setMainTableModel(tableBo);
                    bo.getMapData().put("tableModelCode", table.getObjectCode());
                    // Join detail is added only for Data, Main and Second types. Plain Table rows
                    // keep just the base table model.
                    if (objectTypeEnum == ObjectType.Data|| objectTypeEnum == ObjectType.Main|| objectTypeEnum == ObjectType.Second) {
                        generateModelTableJoinDetail(tableBo, conn);
                    }
                    // Keyed by class name, so a class referenced by several parameters or methods
                    // is imported once; a later entry with the same name replaces the earlier one.
                    Map<String, OsrvArrangeImport> importMap = new HashMap<>();
                    modelParam.setTableModelId(table.getObjectId());
                    List<SrvModelInfo> modelList = srvModelInfoDao.querySrvModelInfoList(modelParam);
                    List<Map<String, Object>> methods = new ArrayList<>(modelList.size());
                    Map<String, Object> dataMap = bo.getMapData();
                    // The list is stored in the map before it is filled, and the template sees the
                    // methods added below through the same reference.
                    dataMap.put("methods", methods);
                    for (SrvModelInfo modelInfo : modelList) {
                        Map<String, Object> method = new HashMap<>();
                        method.put("modelInfo", modelInfo);
                        method.put("methodName", modelInfo.getSrvModelCode());
                        SrvModelTypeEnum srvModelTypeEnum = SrvModelTypeEnum.getModelByType(modelInfo.getSrvModelType());
                        // Only QUERY_BY_PK and QUERY_SINGLE methods are marked as returning a
                        // single object; every other type, including an unknown one, gets false.
                        if (SrvModelTypeEnum.QUERY_BY_PK == srvModelTypeEnum || SrvModelTypeEnum.QUERY_SINGLE == srvModelTypeEnum) {
                            method.put("singleOutput", true);
                        } else {
                            method.put("singleOutput", false);
                        }
                        SrvModelInout inoutParam = new SrvModelInout();
                        // The same query object serves for inputs and then for outputs; only
                        // ioType is switched between the two queries.
                        inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                        inoutParam.setIoType(IOType.Input.getCode());
                        List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                        SrvModelInout inputSingle = null;
                        // If several inputs match inputDOName, the last one wins.
                        for (SrvModelInout inout : inputParams) {

                            // The match must use the raw code, because the wrapper call below
                            // overwrites tableModelCode with a class name.
                            if (StringUtils.equals(inputDOName, inout.getTableModelCode())) {
                                inputSingle = inout;
                            }
                            // judgeTableToClassName has to read the code before it is rewritten on
                            // the next line.
                            String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
                            inout.setTableModelCode(wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
                            OsrvArrangeImport importCls = new OsrvArrangeImport();
                            importCls.setClassName(inout.getTableModelCode());
                            importCls.setProjectCode(tpib.getProjectCode());
                            importCls.setTableModelId(inout.getTableModelId());
                            importCls.setImportType(importType);
                            importMap.put(importCls.getClassName(), importCls);
                        }
                        //按照继承关系调整输入参数
                        if (srvModelTypeEnum == SrvModelTypeEnum.QUERY) {
                            method.put("input", Arrays.asList(inputSingle, userTokenInout, pageInfoInout));
                        }
                        else if (srvModelTypeEnum == SrvModelTypeEnum.QUERY_BATCH || srvModelTypeEnum == SrvModelTypeEnum.QUERY_CUSTOMIZE) {
                            method.put("input", Arrays.asList(inputSingle, userTokenInout));
                        } else {
                            //如果不是标准的QUERY接口, 则需要把输入对象指定为 对应tableModel对象
                            SrvModelInout inputTableDO = new SrvModelInout();
                            inputTableDO.setTableModelId(table.getObjectId());
                            inputTableDO.setTableModelCode(table.getObjectCode());
                            inputTableDO.setTableModelName(table.getObjectName());
                            inputTableDO.setObjectType(table.getObjectType());
                            inputTableDO.setIoType(IOType.Input.getCode());
                            // The list flag is copied from the matched stored input when one was
                            // found; otherwise it is left unset.
                            if (inputSingle != null) {
                                inputTableDO.setListFlag(inputSingle.getListFlag());
                            }
                            // The same judge-then-wrap order as for stored inputs, so the import
                            // type is computed from the raw table code.
                            String importType = judgeTableToClassName(inputTableDO.getTableModelCode(), inputTableDO.getObjectType().toString(), inputTableDO.getTableModelId());
                            inputTableDO.setTableModelCode(wrapperTableToClassName(inputTableDO.getTableModelCode(), inputTableDO.getObjectType().toString(), inputTableDO.getTableModelId()));
                            OsrvArrangeImport importCls = new OsrvArrangeImport();
                            importCls.setClassName(inputTableDO.getTableModelCode());
                            importCls.setProjectCode(tpib.getProjectCode());
                            importCls.setTableModelId(inputTableDO.getTableModelId());
                            importCls.setImportType(importType);
                            importMap.put(importCls.getClassName(), importCls);
                            method.put("input", Arrays.asList(inputTableDO, userTokenInout));
                        }
                        // 输出
                        inoutParam.setIoType(IOType.Output.getCode());
                        List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                        for (SrvModelInout inout : outputParams) {
                            String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
                            inout.setTableModelCode(wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
                            OsrvArrangeImport importCls = new OsrvArrangeImport();
                            importCls.setClassName(inout.getTableModelCode());
                            importCls.setProjectCode(tpib.getProjectCode());
                            importCls.setTableModelId(inout.getTableModelId());
                            importCls.setImportType(importType);
                            importMap.put(importCls.getClassName(), importCls);
                        }
                        // Only the first output row becomes the method's output; any further rows
                        // still add their imports above. The output is null when the method has no
                        // outputs.
                        method.put("output", outputParams.isEmpty() ? null : outputParams.get(0));

                        methods.add(method);
                    }
                    // The map's values view is handed to the template, so each class appears once
                    // in the import list.
                    dataMap.put("importList", importMap.values());
                    // 表类型总是生成，其它类型有服务模型时才生成
                    int serverNum = srvModelInfoDao.countByTableModelId(appInfo.getAppId(), table.getObjectId());
                    // Compares the enum's string code with the stringified numeric type. Table
                    // rows are always kept, even without service models.
                    if(ObjectType.Table.getCode().equals(String.valueOf(table.getObjectType()))){
                        ctdbList.add(bo);
                        continue;
                    }
                    if (serverNum > 0) {
                        ctdbList.add(bo);
                    }
                }
            }
            // Rendering starts only after every table has been processed. Each file goes to
            // src/main/java/<package prefix>/<formatted app code>/acl/repository/.
            for(CodeTemplateDataBo ctdb : ctdbList) {
                // App-level parameters are merged into each data object just before rendering, not
                // while the objects are built.
                wrapAppsParam(appInfo.getAppId(), ctdb, conn);
                String package_prefix = getPackagePrefix(ctdb);
                Map<String, Object> mapData = ctdb.getMapData();
                TmProjectInfoBo tpib = (TmProjectInfoBo) mapData.get("TmProject");
                produceCodeFile("XXXRepository.java", "infracl",
                        "src/main/java/" +  package_prefix + "/" +formatClassPath(subsCode) + "/acl/repository/", appInfo, ctdb);
            }
            // The pom data object carries only project info and app parameters, and it is rendered
            // once per run, even when no table was selected.
            CodeTemplateDataBo pomBo=new CodeTemplateDataBo();
            TmProjectInfoBo pomTp=new TmProjectInfoBo();
            pomTp.setProjectId(appInfo.getAppCode());
            pomTp.setProjectCode(appInfo.getAppCode());
            pomTp.setProjectName(appInfo.getAppName());
            pomBo.setTmProjectInfo(pomTp);
            wrapAppsParam(appInfo.getAppId(), pomBo, conn);
            String package_prefix = getPackagePrefix(pomBo);
            produceCodeFile("infracl-pom.xml", "", "infracl-", "infracl", "",appInfo, pomBo);
        } catch (SQLException e) {
            logger.error("执行 SQL 异常", e);
            result = false;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            result = false;
        } finally {
            // 释放数据库连接
            if(conn != null) {
                // The connection is released only if getPluginConnection returned one; it is
                // released on success and on failure alike.
                closePluginConnection(conn);
            }
        }
        return result;
    }


}

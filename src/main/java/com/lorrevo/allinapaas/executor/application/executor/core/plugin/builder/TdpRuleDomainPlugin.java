/*
 * Generates Java DTO source files from code templates for one application's business tables and
 * its SDK-server service models. doReadConfigureFromDB must run before execute, because it fills
 * the batch, application, extension-parameter and user fields that execute reads. execute opens
 * one plugin connection and builds template data for each model table, rendering XXXDTO for each.
 * It then builds Input/Output parameter DTO data for service models that have more than one input
 * or output parameter and renders XXXServiceDTO for each. Any exception is logged and makes
 * execute return false, and the connection is released in finally.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.sdk.beans.core.util.MapBeanUtil;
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
 * 领域服务插件
 */
public class TdpRuleDomainPlugin extends AbstractBuilderPlugin {

    /**
     * Application row loaded by doReadConfigureFromDB; execute dereferences it throughout, so
     * configuration must have been read first.
     */
    private PaasAppsInfo appInfo = null;

    /**
     * Flow instance for the current batch, the source of the application id and the extension
     * parameters.
     */
    private FlowInstMaster batchInst;

    private Map<String, Object> extParam;

    /**
     * Starts empty but is replaced by MapUtils.getString, which yields null when the map is null
     * or has no createUserId key; the value becomes the author of every generated file.
     */
    private String loginUserId = "";

    /**
     * Steps run in a fixed order because each lookup depends on the previous one: batch serial
     * number, then flow instance, then app id and extension parameters. Returns true whenever no
     * SQLException is thrown.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        // 1、获取当前批次信息
        String batchSerialNo = context.getSzBatchSn();
        // 2、获取流程信息
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        // Later steps call batchInst.getAppId(), so this query must find a record for the batch
        // serial number.
        batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        // 3、获取应用信息
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());
        // 4、获取其他参数信息
        extParam = flowInstMasterDao.getExtParam(batchInst);
        // The creating user recorded on the flow instance is reused as the generated code's
        // author.
        loginUserId = MapUtils.getString(extParam, "createUserId");
        return true;
    }

    @Override
    public boolean execute() {
        logger.info("生成规则组件参数代码");

        boolean result = true;
        Connection conn = null;
        try {
            // The connection is shared by every DAO and helper call below and is released in
            // finally only when it was actually obtained.
            conn = getPluginConnection();
            ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
            SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
            SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
            // 1、获取业务表基本信息
            List<ModelTableInfo> tableList = modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId());
            // 2、获取模板类数据
            List<CodeTemplateDataBo> ctdbList = new ArrayList<>(tableList.size());
            if(CollectionUtils.isNotEmpty(tableList)){
                for(ModelTableInfo table :tableList){
                    CodeTemplateDataBo bo = new CodeTemplateDataBo();
                    TmProjectInfoBo tpib = new TmProjectInfoBo();
                    // Project id and project code are both set to the application code.
                    tpib.setProjectId(appInfo.getAppCode());
                    tpib.setProjectCode(appInfo.getAppCode());
                    tpib.setProjectName(appInfo.getAppName());
                    bo.setTmProjectInfo(tpib);
                    bo.getEnvBo().setAuthor(loginUserId);
                    bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                    // For example, app name "Loan" with table name "Customer" and code "CUST"
                    // gives "Loan Domain Entity Customer-CUST".
                    bo.getEnvBo().setDesc(String.format("%s Domain Entity %s-%s",appInfo.getAppName(),table.getObjectName(),table.getObjectCode()));

                    // Builds the table model through the same open connection, so this must run
                    // inside the try before the connection is closed.
                    ModelTableInfoBo tableBo = generateTableBO(table, conn);
                    bo.setMainTableModel(tableBo);
                    bo.getMapData().put("tableModelCode", table.getObjectCode());
                    // The object type is stored as a string, so templates see text rather than a
                    // number.
                    bo.getMapData().put("objectType", String.valueOf(table.getObjectType()));

                    ctdbList.add(bo);
                }
            }

            // Application parameters are merged in this second pass, after all table template data
            // exists.
            for(CodeTemplateDataBo ctdb: ctdbList) { // 将应用配置参数写入模板
                wrapAppsParam(appInfo.getAppId(), ctdb, conn);
                // 设置自定义参数
                Map<String, Object> appsParam = MapUtils.getMap(ctdb.getMapData(), "appsParam");
                // Forces the package prefix to "com.lorrevo", overriding any value wrapAppsParam
                // supplied for this key.
                appsParam.put("package_prefix", "com.lorrevo");

                // 根据需求确定包路径包前缀下有哪些文件夹 (参数执行界面)
                String package_prefix = getPackagePrefix(ctdb);

                // Each table's DTO is written under src/main/java/, then the package prefix, then
                // the formatted application code, then /dto/.
                produceCodeFile("XXXDTO.java", "XXXDTO", null, "src/main/java/" + package_prefix +
                        "/" + formatClassPath(appInfo.getAppCode()) + "/dto/", appInfo, ctdb);
            }

            // 生成服务参数DTO服务
            SrvModelInfo srvParam = new SrvModelInfo();
            srvParam.setAppId(appInfo.getAppId());
            // Only service models of the SdkServer catalog belonging to this application are
            // selected.
            List<SrvModelInfo> srvModelList = srvModelInfoDao.querySrvModelInfoList(srvParam,
                    Arrays.asList(SrvModelCatalogEnum.SdkServer.getCode()));
            // The initial capacity comes from the table count and is only a sizing hint; the list
            // grows by up to two entries per service model.
            List<CodeTemplateDataBo> srvParamCbList = new ArrayList<>(tableList.size());
            if(CollectionUtils.isNotEmpty(srvModelList)) {
                for (SrvModelInfo model : srvModelList) {
                    SrvModelInout inoutParam = new SrvModelInout();
                    inoutParam.setSrvModelId(model.getSrvModelId());
                    inoutParam.setIoType(IOType.Input.getCode());
                    // The same query object is reused, so the input query must run before ioType
                    // is switched to Output on the next step.
                    List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);

                    inoutParam.setIoType(IOType.Output.getCode());
                    List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);

                    TmProjectInfoBo tpib = new TmProjectInfoBo();
                    tpib.setProjectId(appInfo.getAppCode());
                    tpib.setProjectCode(appInfo.getAppCode());
                    tpib.setProjectName(appInfo.getAppName());

                    // The service model code yields the base class name, which is suffixed with
                    // Input or Output for the parameter DTOs.
                    String tableClassName = TmModelUtil.modelCodeToClassName(model.getSrvModelCode());
                    String propertyName = TmModelUtil.propertyToField(StringUtils.uncapitalize(tableClassName));
                    Map<String, Object> method = new HashMap<>();
                    // A blank service method name falls back to "handle".
                    if(StringUtils.isNotBlank(model.getSrvModelMethod())) {
                        method.put("methodName", model.getSrvModelMethod());
                    }else{
                        method.put("methodName", "handle");
                    }
                    // A wrapper DTO is built only for more than one input parameter; with zero or
                    // one input, no Input class is produced. For example, three inputs on model
                    // code "loan_apply" give one Input class with three properties.
                    if(CollectionUtils.isNotEmpty(inputParams) && inputParams.size() > 1){
                        String paramClassName = tableClassName + "Input";
                        method.put("input", paramClassName);
                        // The list flag is always set to NO here, so the wrapper is treated as a
                        // single object, not a list.
                        method.put("inputListFlag", YesOrNO.NO.getCode());
                        CodeTemplateDataBo inputBo = new CodeTemplateDataBo();
                        inputBo.setTmProjectInfo(tpib);
                        inputBo.getEnvBo().setAuthor(loginUserId);
                        inputBo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                        inputBo.getEnvBo().setDesc(String.format("%s Facade DTO %s",appInfo.getAppName(),model.getSrvModelName()));
                        inputBo.getMapData().put("tableModelCode", paramClassName);
                        inputBo.getMapData().put("tableClassName", paramClassName);
                        List<Map<String, Object>> properties = new ArrayList<>();
                        inputBo.getMapData().put("properties", properties);
                        for(SrvModelInout inout : inputParams){
                            // Each property map holds the parameter bean's fields plus a class
                            // name derived from its table model code, an uncapitalized property
                            // name, and an import flag that is always "Y".
                            Map<String, Object> prop = MapBeanUtil.beanToMap(inout);
                            String className = TmModelUtil.tableCodeToClassName(inout.getTableModelCode());
                            prop.put("className", className);
                            prop.put("propName", StringUtils.uncapitalize(className));
                            ModelTableInfo modelTableInfo = modelTableInfoDao.queryModelTableInfo(inout.getTableModelId());
                            prop.put("import", "Y");
                            properties.add(prop);
                        }
                        srvParamCbList.add(inputBo);
                    }
                    // Mirrors the input branch: an Output wrapper DTO is produced only when there
                    // is more than one output parameter.
                    if(CollectionUtils.isNotEmpty(outputParams) && outputParams.size() > 1){
                        String paramClassName = tableClassName + "Output";
                        method.put("output", paramClassName);
                        method.put("outputListFlag", YesOrNO.NO.getCode());
                        CodeTemplateDataBo outputBo = new CodeTemplateDataBo();
                        outputBo.setTmProjectInfo(tpib);
                        outputBo.getEnvBo().setAuthor(loginUserId);
                        outputBo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                        outputBo.getEnvBo().setDesc(String.format("%s Facade DTO %s",appInfo.getAppName(),model.getSrvModelName()));
                        outputBo.getMapData().put("tableModelCode", paramClassName);
                        outputBo.getMapData().put("tableClassName", paramClassName);
                        List<Map<String, Object>> properties = new ArrayList<>();
                        outputBo.getMapData().put("properties", properties);
                        for(SrvModelInout inout : outputParams){
                            Map<String, Object> prop = MapBeanUtil.beanToMap(inout);
                            String className = TmModelUtil.tableCodeToClassName(inout.getTableModelCode());
                            prop.put("className", className);
                            prop.put("propName", StringUtils.uncapitalize(className));
                            ModelTableInfo modelTableInfo = modelTableInfoDao.queryModelTableInfo(inout.getTableModelId());
                            prop.put("import", "Y");
                            properties.add(prop);
                        }
                        srvParamCbList.add(outputBo);
                    }
                }
            }
            // Service parameter DTOs go through the same application-parameter merge and are
            // written to the same dto directory as the table DTOs.
            for (CodeTemplateDataBo ctdb: srvParamCbList){
                wrapAppsParam(appInfo.getAppId(), ctdb, conn);
                // 根据需求确定包路径包前缀下有哪些文件夹
                String package_prefix = getPackagePrefix(ctdb);
                // Unlike the table DTO loop, no package_prefix override is applied here, so the
                // prefix comes from whatever wrapAppsParam stored.
                produceCodeFile("XXXServiceDTO.java", "XXXServiceDTO", null, "src/main/java/" + package_prefix + "/" + formatClassPath(appInfo.getAppCode()) + "/dto/", appInfo, ctdb);
            }
        } catch (Exception e) {
            // Any failure while querying or generating is logged with its stack trace and turns
            // the result to false instead of propagating.
            logger.error(e.getMessage(), e);
            result = false;
        } finally {
            if (conn != null) {
                closePluginConnection(conn);
            }
        }

        // True only if every query and file generation finished without an exception.
        return result;
    }

}

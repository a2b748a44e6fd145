/*
 * Generates component-application source files from stored metadata. The configuration step
 * resolves the batch instance and then its application. Execute reads model tables and service
 * models over one plugin connection. Each model table becomes a DTO template context, rendered to
 * XXXDTO.java. Each service model in the SDK, component, trade or back-end catalog becomes a
 * service context, plus separate input and output DTO contexts when it has more than one input or
 * output parameter. Every context goes through wrapAppsParam before rendering, pom.xml is rendered
 * last, and any exception makes execute log the error and return false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableIndexDao;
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
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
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

public class CpnAppCodeGenPlugin extends AbstractBuilderPlugin {

    /**
     * Both fields are filled by doReadConfigureFromDB and must be set before execute runs. Execute
     * reads appInfo for the app id, code and name used in every template context and output path.
     */
    private PaasAppsInfo appInfo = null;
    private FlowInstMaster batchInst;

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());
        return true;

    }

    @Override
    public boolean execute() {

        logger.info("生成组件应用工程代码");

        boolean result = true;
        Connection conn = null;

        try {
            // A single connection serves every DAO and every base-class helper below, and the
            // finally block closes it.
            conn = getPluginConnection();
            SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
            SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
            ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
            new ModelTableIndexDao(conn);

            // Model tables are fetched by the application's id. The list's size presizes dtoList,
            // because exactly one DTO context is built per table.
            List<ModelTableInfo> tableInfoList = modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId());
            List<CodeTemplateDataBo> dtoList = new ArrayList<CodeTemplateDataBo>(tableInfoList.size());

            for (ModelTableInfo table : tableInfoList) {
                CodeTemplateDataBo bo = new CodeTemplateDataBo();

                TmProjectInfoBo tpib = new TmProjectInfoBo();
                tpib.setProjectId(appInfo.getAppCode());
                tpib.setProjectCode(appInfo.getAppCode());
                tpib.setProjectName(appInfo.getAppName());
                // The project type carries the table's object type as a string, so DTOs of
                // different object types get different project info.
                tpib.setProjectType(String.valueOf(table.getObjectType()));
                bo.setTmProjectInfo(tpib);

                bo.getEnvBo().setAuthor(table.getCreateUser());
                bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                // For example, app name "Loan", table name "Customer" and code "cust" give the
                // description "Loan DTO Customer-cust".
                bo.getEnvBo().setDesc(String.format("%s DTO %s-%s", appInfo.getAppName(), table.getObjectName(), table.getObjectCode()));

                ModelTableInfoBo tableBo = super.generateTableBO(table, conn);
                bo.setMainTableModel(tableBo);

                ObjectType.getType(table.getObjectType().toString());
                // The template can read the table code under "tableModelCode", alongside the full
                // table model set just above.
                bo.getMapData().put("tableModelCode", table.getObjectCode());
                dtoList.add(bo);
            }

            // This is the second pass over the collected contexts. Each context is completed by
            // wrapAppsParam before its package prefix is read, then rendered into the app's dto
            // folder. Here the path segment from formatClassPath is used unchanged.
            for (CodeTemplateDataBo ctdb : dtoList) {
                super.wrapAppsParam(appInfo.getAppId(), ctdb, conn);
                String package_prefix = getPackagePrefix(ctdb);

                MapUtils.getString(ctdb.getMapData(), "objectType");
                super.produceCodeFile("XXXDTO.java", "XXXDTO", null, "src/main/java/" + package_prefix + "/" + formatClassPath(appInfo.getAppCode()) + "/dto/", appInfo, ctdb);
            }

            List<CodeTemplateDataBo> ctdbList = new ArrayList<CodeTemplateDataBo>();
            List<CodeTemplateDataBo> ctdbInputList = new ArrayList<CodeTemplateDataBo>();
            List<CodeTemplateDataBo> ctdbOutputList = new ArrayList<CodeTemplateDataBo>();

            SrvModelInfo modelParam = new SrvModelInfo();
            modelParam.setAppId(appInfo.getAppId());
            // Only service models of these four catalogs for this app are loaded. If none exist,
            // the whole block is skipped, so no service, input or output files are produced, but
            // pom.xml still is.
            List<SrvModelInfo> modelList = srvModelInfoDao.querySrvModelInfoList(modelParam, Arrays.asList(SrvModelCatalogEnum.SdkServer.getCode(), SrvModelCatalogEnum.ComponentServer.getCode(), SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode()));
            if (CollectionUtils.isNotEmpty(modelList)) {
                for (SrvModelInfo model : modelList) {
                    // One parameter object is reused for both queries. Its ioType is switched
                    // between the calls, so the first query returns input parameters and the
                    // second returns output parameters of the same service model.
                    SrvModelInout inoutParam = new SrvModelInout();
                    inoutParam.setSrvModelId(model.getSrvModelId());
                    inoutParam.setIoType(IOType.Input.getCode());
                    List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                    inoutParam.setIoType(IOType.Output.getCode());
                    List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);

                    CodeTemplateDataBo bo = new CodeTemplateDataBo();

                    TmProjectInfoBo tpib = new TmProjectInfoBo();
                    tpib.setProjectId(appInfo.getAppCode());
                    tpib.setProjectCode(appInfo.getAppCode());
                    tpib.setProjectName(appInfo.getAppName());
                    bo.setTmProjectInfo(tpib);

                    bo.getEnvBo().setAuthor(model.getCreateUser());
                    bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                    bo.getEnvBo().setDesc(String.format("%s Component %s", appInfo.getAppName(), model.getSrvModelName()));

                    Map<String, Object> dataMap = bo.getMapData();
                    // The class name is derived from the service model code with the suffix
                    // "Component" appended. The camel-case field name is then derived from that
                    // class name, and both go to the template under fixed keys.
                    String tableClassName = TmModelUtil.modelCodeToClassName(model.getSrvModelCode() + "Component");
                    String tableModelCode = TmModelUtil.propertyToField(StringUtils.uncapitalize(tableClassName));
                    dataMap.put("tableModelCode", tableModelCode);
                    dataMap.put("tableClassName", tableClassName);

                    Map<String, Object> method = new HashMap<String, Object>();
                    dataMap.put("method", method);
                    // If the service model has no method name, or only a blank one, the template
                    // gets "handle".
                    if (StringUtils.isNotBlank(model.getSrvModelMethod())) {
                        method.put("methodName", model.getSrvModelMethod());
                    } else {
                        method.put("methodName", "handle");
                    }

                    // Exactly one input uses that parameter's own table class and list flag
                    // directly. More than one input gets a synthetic
                    // "<tableClassName>ComponentInput" class with list flag NO, plus its own DTO
                    // context. With no inputs, the method map gets no "input" key at all.
                    if (CollectionUtils.isNotEmpty(inputParams) && inputParams.size() == 1) {
                        String className = inputParams.get(0).getTableModelCode();
                        className = TmModelUtil.tableCodeToClassName(className);
                        method.put("input", className);
                        method.put("inputListFlag", inputParams.get(0).getListFlag());
                    } else if (CollectionUtils.isNotEmpty(inputParams) && inputParams.size() > 1) {
                        method.put("input", MapUtils.getString(dataMap, "tableClassName") + "ComponentInput");
                        method.put("inputListFlag", YesOrNO.NO.getCode());

                        Map<String, Object> otherFacadeImport = new HashMap<>();
                        //生成input参数
                        CodeTemplateDataBo inputBo = new CodeTemplateDataBo();
                        // The input context shares the same TmProjectInfoBo instance as the
                        // service context, so both carry identical project info.
                        inputBo.setTmProjectInfo(tpib);

                        inputBo.getEnvBo().setAuthor(model.getCreateUser());
                        inputBo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                        inputBo.getEnvBo().setDesc(String.format("%s Component DTO %s", appInfo.getAppName(), model.getSrvModelName()));

                        inputBo.getMapData().put("tableModelCode", tableModelCode);
                        inputBo.getMapData().put("tableClassName", tableClassName);
                        List<Map<String, Object>> properties = new ArrayList<>();
                        inputBo.getMapData().put("properties", properties);
                        for (SrvModelInout inout : inputParams) {
                            // Each input becomes a template property. It holds the parameter
                            // bean's fields as a map, plus a class name derived from its table
                            // code, a lower-camel property name and import flag "Y".
                            Map<String, Object> prop = MapBeanUtil.beanToMap(inout);
                            String className = TmModelUtil.tableCodeToClassName(inout.getTableModelCode());
                            prop.put("className", className);
                            prop.put("propName", StringUtils.uncapitalize(className));
                            modelTableInfoDao.queryModelTableInfo(inout.getTableModelId());
                            prop.put("import", "Y");
                            properties.add(prop);
                        }
                        // Only the values of otherFacadeImport are exposed to the template. In
                        // this code that map is never filled, so the collection is empty.
                        inputBo.getMapData().put("otherFacadeImport", otherFacadeImport.values());
                        ctdbInputList.add(inputBo);
                    }

                    // Outputs follow the same three cases as inputs: one output uses its own class
                    // and list flag, several outputs get a synthetic
                    // "<tableClassName>ComponentOutput" class and a DTO context, and none means no
                    // "output" key.
                    if (CollectionUtils.isNotEmpty(outputParams) && outputParams.size() == 1) {
                        String className = outputParams.get(0).getTableModelCode();
                        className = TmModelUtil.tableCodeToClassName(className);
                        method.put("output", className);
                        method.put("outputListFlag", outputParams.get(0).getListFlag());
                    } else if (CollectionUtils.isNotEmpty(outputParams) && outputParams.size() > 1) {
                        method.put("output", MapUtils.getString(dataMap, "tableClassName") + "ComponentOutput");
                        method.put("outputListFlag", YesOrNO.NO.getCode());

                        Map<String, Object> otherFacadeImport = new HashMap<>();
                        //生成output参数
                        CodeTemplateDataBo outputBo = new CodeTemplateDataBo();
                        outputBo.setTmProjectInfo(tpib);

                        outputBo.getEnvBo().setAuthor(model.getCreateUser());
                        outputBo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                        outputBo.getEnvBo().setDesc(String.format("%s Component DTO %s", appInfo.getAppName(), model.getSrvModelName()));

                        outputBo.getMapData().put("tableModelCode", tableModelCode);
                        outputBo.getMapData().put("tableClassName", tableClassName);
                        List<Map<String, Object>> properties = new ArrayList<>();
                        outputBo.getMapData().put("properties", properties);
                        for (SrvModelInout inout : outputParams) {
                            Map<String, Object> prop = MapBeanUtil.beanToMap(inout);
                            String className = TmModelUtil.tableCodeToClassName(inout.getTableModelCode());
                            prop.put("className", className);
                            prop.put("propName", StringUtils.uncapitalize(className));
                            modelTableInfoDao.queryModelTableInfo(inout.getTableModelId());
                            prop.put("import", "Y");
                            properties.add(prop);
                        }
                        outputBo.getMapData().put("otherFacadeImport", otherFacadeImport.values());
                        ctdbOutputList.add(outputBo);
                    }

                    // A service context is added for every service model, whatever its parameter
                    // counts.
                    ctdbList.add(bo);
                }
                String appCode = appInfo.getAppCode();
                for (CodeTemplateDataBo ctdb : ctdbList) {
                    super.wrapAppsParam(appInfo.getAppId(), ctdb, conn);
                    String package_prefix = getPackagePrefix(ctdb);
                    // Any '_' or '-' left in the formatClassPath result becomes '.'. For example,
                    // a segment "my_app-x" becomes "my.app.x". Service classes go to that folder,
                    // and input and output DTOs go to its dto subfolder.
                    super.produceCodeFile("XXXOsrvAppService.java", "XXXOsrvAppService", null, "src/main/java/" + package_prefix + "/" + (formatClassPath(appCode).replaceAll("_|-", ".")) + "/", appInfo, ctdb);
                }
                for (CodeTemplateDataBo ctdb : ctdbInputList) {
                    super.wrapAppsParam(appInfo.getAppId(), ctdb, conn);
                    String package_prefix = getPackagePrefix(ctdb);
                    super.produceCodeFile("XXXOsrvAppServiceInput.java", "XXXOsrvAppServiceInput", null, "src/main/java/" + package_prefix + "/" + (formatClassPath(appCode).replaceAll("_|-", ".")) + "/dto/", appInfo, ctdb);
                }
                for (CodeTemplateDataBo ctdb : ctdbOutputList) {
                    super.wrapAppsParam(appInfo.getAppId(), ctdb, conn);
                    String package_prefix = getPackagePrefix(ctdb);
                    super.produceCodeFile("XXXOsrvAppServiceOutput.java", "XXXOsrvAppServiceOutput", null, "src/main/java/" + package_prefix + "/" + (formatClassPath(appCode).replaceAll("_|-", ".")) + "/dto/", appInfo, ctdb);
                }
            }

            // The pom context holds only project info plus whatever wrapAppsParam adds. It is
            // built and rendered after all Java files, even when there are no tables or service
            // models.
            CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
            TmProjectInfoBo pomTp = new TmProjectInfoBo();
            pomTp.setProjectId(appInfo.getAppCode());
            pomTp.setProjectCode(appInfo.getAppCode());
            pomTp.setProjectName(appInfo.getAppName());
            pomBo.setTmProjectInfo(pomTp);
            super.wrapAppsParam(appInfo.getAppId(), pomBo, conn);
            getPackagePrefix(pomBo);
            super.produceCodeFile("pom.xml", "", "", null, "", appInfo, pomBo);
        } catch (Exception e) {
            logger.error("生成 组件应用工程代码错误", e);
            result = false;
        } finally {
            // The connection is null only if getPluginConnection itself threw, so it is closed
            // whenever it was obtained.
            if (conn != null) {
                super.closePluginConnection(conn);
            }
        }
        return result;
    }
}

/*
 * Generates the source of an application's facade sub-project from model metadata in the database.
 * doReadConfigureFromDB must run first: it loads the flow instance for the context's batch serial
 * number, the application it belongs to, and the extension parameters that supply the author id
 * and an optional service model filter, all kept in fields that the generators read. execute then
 * opens one plugin connection and writes, in order, per-table service interfaces with their input
 * DTOs, Osrv application services grouped by class with big input/output DTOs and parameter DTOs,
 * a consumer XML when the architecture type yields a prefix, and finally the facade pom. Each
 * generator fills CodeTemplateDataBo objects and passes them to produceCodeFile together with a
 * template name and an output path.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeClassContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDependency;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeMethod;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.gencode.CodeGenerateConstant;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.ArchType;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.MapBeanUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class TdpFacadePlugin extends AbstractBuilderPlugin {

    /**
     * Application row resolved from the batch's appId; every generator reads its code, name, id,
     * subsId and archType, so execute fails (caught and logged) if this is still null.
     */
    private PaasAppsInfo appInfo = null;

    /**
     * Flow instance for the current batch serial number; it is only read inside
     * doReadConfigureFromDB to reach the appId and the extension parameters.
     */
    private FlowInstMaster batchInst;

    /**
     * Extension parameters taken from the flow instance; the "createUserId" and "srvModelId" keys
     * are copied out into the two fields below.
     */
    private Map<String, Object> extParam;

    /**
     * Author written into every template's environment; MapUtils.getString replaces the initial ""
     * with null when the key is missing.
     */
    private String loginUserId = "";

    /**
     * Extra filter placed on the service model query in generateOsrvAppService, taken from the
     * "srvModelId" extension parameter.
     */
    private String srvModelId = null;

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = this.context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());
        extParam = flowInstMasterDao.getExtParam(batchInst);
        loginUserId = MapUtils.getString(extParam, "createUserId");
        srvModelId = MapUtils.getString(extParam, "srvModelId");
        return true;
    }

    @Override
    public boolean execute() {
        logger.info("生成facade子工程代码");
        boolean result = true;
        Connection conn = null;
        try {
            // 获取连接
            conn = this.getPluginConnection();

            // Subsystem row keyed by the app's subsId; it is used only later, to look up the SDK
            // dependencies listed in the pom.
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            SSubsInfo sSubsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());

            // Isrv generation runs before Osrv; the two share no data besides the connection and
            // the fields loaded from the database.
            generateIsrvAppService(conn);
            generateOsrvAppService(conn);

            // ArchType.get may return null for an unknown code, in which case the Sofa prefix is
            // used; the XML is generated only when the resolved prefix is non-blank, so an arch
            // type with a blank prefix skips it.
            ArchType archTypeEnum = ArchType.get(appInfo.getArchType());
            if (StringUtils.isNotBlank(archTypeEnum != null ? archTypeEnum.getXmlPrefix() : ArchType.Sofa.getXmlPrefix())) {
                generateSofaXML(conn);
            }

            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            List<Map<String, String>> paramsList = new ArrayList<>();
            // Applications that this app references; each becomes one {"code": mavenPom} entry
            // under "appCodes" in the pom template.
            List<PaasAppsInfo> referenceApps = paasAppsInfoDao.queryReferenceApp(appInfo.getAppId());
            if (CollectionUtils.isNotEmpty(referenceApps)) {
                // 设置不显示列表
                List<String> compTypes = Arrays.asList(AppType.A09.getCode(), AppType.A10.getCode());
                for (PaasAppsInfo paas : referenceApps) {
                    if (compTypes.contains(paas.getAppType())){
                        continue;
                    }

                    Map<String, String> map = new HashMap<>();
                    // A null Maven pom is stored as "" so every entry carries a "code" key for the
                    // template.
                    if (paas.getAppMavenPom() != null) {
                        map.put("code", paas.getAppMavenPom());
                    } else {
                        map.put("code", "");
                    }
                    paramsList.add(map);
                }
            }

            // SDK dependencies of the subsystem, exposed to the pom template as "sdkList".
            List<OsrvArrangeDependency> dependencies = querySubsSDKDependencies(sSubsInfo, conn);

            CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
            TmProjectInfoBo pomTp = new TmProjectInfoBo();
            // Both projectId and projectCode are set to the app code, as in every other template
            // data object in this class.
            pomTp.setProjectId(appInfo.getAppCode());
            pomTp.setProjectCode(appInfo.getAppCode());
            pomTp.setProjectName(appInfo.getAppName());
            pomBo.setTmProjectInfo(pomTp);
            pomBo.getMapData().put("appCodes", paramsList);
            pomBo.getMapData().put("sdkList", dependencies);
            // Unlike the service generators, which pass null and keep the returned map, this call
            // hands pomBo itself to wrapAppsParam and ignores the return value.
            wrapAppsParam(appInfo.getAppId(), pomBo, conn);
            // The package prefix is computed on pomBo but its return value is not used here, since
            // the pom path argument is a fixed string.
            getPackagePrefix(pomBo);
            produceCodeFile("facade-pom.xml", "", "facade-","facade", "", appInfo, pomBo);

        } catch (SQLException e) {
            // SQLException is caught before the general Exception so SQL failures get their own
            // log message; both paths only set result to false.
            logger.error(" 执行 sql 异常 " + e.getMessage(), e);
            result = false;
        } catch (Exception e) {
            logger.error("生成 facade 子工程代码错误", e);
            result = false;
        } finally {

            // conn stays null if getPluginConnection threw, so the close is skipped in that case.
            if (conn != null) {
                this.closePluginConnection(conn);
            }
        }

        return result;
    }

    /**
     * 生成sofa配置文件
     *
     * @param conn
     * @throws Exception
     */
    private void generateSofaXML(Connection conn) throws Exception {
        // Builds one consumer XML for the whole app, listing a bean-style name for each qualifying
        // table model followed by each trade and back-end service model.
        CodeTemplateDataBo bo = new CodeTemplateDataBo();
        appInfo.getCreateUser();
        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppCode());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());
        bo.setTmProjectInfo(tpib);
        bo.getEnvBo().setAuthor(loginUserId);
        bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
        bo.getEnvBo().setDesc("");
        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
        SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
        List<ModelTableInfo> tableList = modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId());
        List<String> tableCodeList = new ArrayList<>();

        // 表
        if (CollectionUtils.isNotEmpty(tableList)) {
            for (ModelTableInfo table : tableList) {
                // Inout models are never listed, whatever their service count.
                if (table.getObjectType().intValue() == Integer.valueOf(ObjectType.Inout.getCode()).intValue()) {
                    continue;
                }

                // Only Data models are dropped when no service references them; other object types
                // stay in the list even with a count of zero. For example a Data model with serNum
                // 0 is skipped, while one with serNum 2 is kept.
                int serNum = srvModelInfoDao.countByTableModelId(appInfo.getAppId(), table.getObjectId());
                if (serNum == 0 && (table.getObjectType().intValue() == Integer.valueOf(ObjectType.Data.getCode()).intValue())) {
                    continue;
                }

                String serviceClassName = TmModelUtil.tableCodeToClassName(table.getObjectCode());
                // uncapitalize lowers only the first character, so a class name such as
                // "OrderInfo" becomes "orderInfo".
                serviceClassName = StringUtils.uncapitalize(serviceClassName);
                tableCodeList.add(serviceClassName);
            }
        }

        // 平台功能
        SrvModelInfo modelParam = new SrvModelInfo();
        modelParam.setAppId(appInfo.getAppId());
        // Service models of the TradeServer and BackServer catalogs are appended after all table
        // entries, so the list keeps table names first and then model names.
        List<SrvModelInfo> modelList = srvModelInfoDao.querySrvModelInfoList(modelParam, Arrays.asList(SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode()));
        if (CollectionUtils.isNotEmpty(modelList)) {
            for (SrvModelInfo model : modelList) {
                String tableClassName = TmModelUtil.modelCodeToClassName(model.getSrvModelCode());
                tableClassName = StringUtils.uncapitalize(tableClassName);
                tableCodeList.add(tableClassName);
            }
        }
        // The combined list is passed to the template as "MethodDealList", with the app code as
        // "tableModelCode".
        bo.getMapData().put("MethodDealList", tableCodeList);
        bo.getMapData().put("tableModelCode", appInfo.getAppCode());
        wrapAppsParam(appInfo.getAppId(), bo, conn);
        getPackagePrefix(bo);

        ArchType archTypeEnum = ArchType.get(appInfo.getArchType());
        // Same fallback as in execute: an unknown arch type uses the Sofa prefix, which also names
        // the template ("<prefix>-consumer-XXX.xml") and the resources sub-directory.
        String xmlPrefix = archTypeEnum != null ? archTypeEnum.getXmlPrefix() : ArchType.Sofa.getXmlPrefix();
        produceCodeFile(xmlPrefix + "-consumer-XXX.xml", appInfo.getAppCode(), CodeGenerateConstant.TABLE_VAR_NOSPLIT, "facade", "src/main/resources/" + xmlPrefix + "/", appInfo, bo);
    }

    /**
     * 生成IsrvAppService数据
     *
     * @param conn
     * @throws Exception
     * @throws SQLException
     */
    private void generateIsrvAppService(Connection conn) throws Exception, SQLException {
        // For each qualifying table model that has a matching Input model, builds one service
        // interface (only when SrvServer models exist for it) and always one input DTO; all files
        // are written after the loop.
        String subsCode = appInfo.getAppCode();
        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
        SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);

        List<ModelTableInfo> tableList = modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId());
        List<CodeTemplateDataBo> codeBoList = new ArrayList<>(tableList.size());
        // These common models are looked up once per app by fixed code; inside the loop only
        // isrvRspInfo is dereferenced, for the response import.
        ModelTableInfo userTokenInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "UserTokenInfo");
        ModelTableInfo isrvRspInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "IsrvRspInfo");
        ModelTableInfo pageInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "PageInfo");

        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppCode());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());

        // 生成接口 DTO
        List<CodeTemplateDataBo> ctdbDtoList = new ArrayList<>(tableList.size());
        if (CollectionUtils.isNotEmpty(tableList)) {

            // One query object is reused for every table; only tableModelId changes per iteration,
            // while appId and the SrvServer catalog stay fixed.
            SrvModelInfo modelParam = new SrvModelInfo();
            modelParam.setAppId(appInfo.getAppId());
            modelParam.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());

            for (ModelTableInfo table : tableList) {
                ObjectType objectTypeEnum = ObjectType.getType(String.valueOf(table.getObjectType()));
                // Inout, Common, Data and FreeStyleData models are skipped, so services are
                // generated only for the remaining object types.
                if (objectTypeEnum == ObjectType.Inout || objectTypeEnum == ObjectType.Common || objectTypeEnum == ObjectType.Data || objectTypeEnum == ObjectType.FreeStyleData) {
                    continue;
                }
                modelParam.setTableModelId(table.getObjectId());
                List<SrvModelInfo> modelList = srvModelInfoDao.querySrvModelInfoList(modelParam);

                // The input model is found by name: the class name of the table code plus "Input",
                // e.g. "OrderInfo" gives "OrderInfoInput"; a table without such an Inout model is
                // skipped completely, producing neither service nor DTO.
                String inputDOName = TmModelUtil.modelCodeToClassName(table.getObjectCode()) + "Input";
                ModelTableInfo inputDO = modelTableInfoDao.queryInoutTableModelInfo(appInfo.getAppId(), inputDOName);
                if (inputDO == null) {
                    continue;
                }
                String tabelClassName = TmModelUtil.modelCodeToClassName(table.getObjectCode());// 大写
                // 接口文件
                Map<String, OsrvArrangeImport> importMap = new HashMap<>();
                Map<String, OsrvArrangeDeclareVar> propMap = new HashMap<>();

                // 添加接口服务入参
                OsrvArrangeDeclareVar inputDTOProp = new OsrvArrangeDeclareVar();
                // The class name comes from wrapperTableToClassName with the model's code, object
                // type and id, and the matching import type from judgeTableToClassName with the
                // same three arguments.
                String inputDO_className = wrapperTableToClassName(inputDO.getObjectCode(), inputDO.getObjectType().toString(), inputDO.getObjectId());
                inputDTOProp.setVarClassName(inputDO_className);
                inputDTOProp.setVarName(StringUtils.uncapitalize(inputDO_className));
                inputDTOProp.setListFlag(YesOrNO.NO.getCode());
                inputDTOProp.setComment(String.format("%s %s及扩展参数对象", IOType.Input.getName(), inputDO.getObjectName()));
                propMap.put(inputDTOProp.getVarName(), inputDTOProp);
                OsrvArrangeImport inputDTOProp_import = new OsrvArrangeImport();
                inputDTOProp_import.setClassName(inputDO_className);
                inputDTOProp_import.setProjectCode(tpib.getProjectCode());
                inputDTOProp_import.setImportType(judgeTableToClassName(inputDO.getObjectCode(), inputDO.getObjectType().toString(), inputDO.getObjectId()));
                importMap.put(inputDTOProp_import.getClassName(), inputDTOProp_import);

                // 添加接口服务返回（返回码、提示信息、superBean）
                OsrvArrangeImport isrvRspInfo_import = new OsrvArrangeImport();
                String isrvRspInfo_class = wrapperTableToClassName(isrvRspInfo.getObjectCode(), isrvRspInfo.getObjectType().toString(), isrvRspInfo.getObjectId());
                isrvRspInfo_import.setClassName(isrvRspInfo_class);
                isrvRspInfo_import.setProjectCode(tpib.getProjectCode());
                isrvRspInfo_import.setImportType(judgeTableToClassName(isrvRspInfo.getObjectCode(), isrvRspInfo.getObjectType().toString(), isrvRspInfo.getObjectId()));
                importMap.put(isrvRspInfo_import.getClassName(), isrvRspInfo_import);

                // 添加表
                OsrvArrangeDeclareVar tableDO = new OsrvArrangeDeclareVar();
                String tableDO_className = wrapperTableToClassName(table.getObjectCode(), table.getObjectType().toString(), table.getObjectId());
                tableDO.setVarClassName(tableDO_className);
                tableDO.setVarName(StringUtils.uncapitalize(tableDO_className));
                tableDO.setListFlag(YesOrNO.NO.getCode());
                tableDO.setComment(String.format("%s %s", IOType.Input.getName(), table.getObjectName()));
                propMap.put(tableDO.getVarName(), tableDO);
                OsrvArrangeImport tableDO_import = new OsrvArrangeImport();
                tableDO_import.setClassName(tableDO_className);
                tableDO_import.setProjectCode(tpib.getProjectCode());
                tableDO_import.setImportType(judgeTableToClassName(table.getObjectCode(), table.getObjectType().toString(), table.getObjectId()));
                importMap.put(tableDO_import.getClassName(), tableDO_import);

                // 服务入参
                OsrvArrangeImport serviceInput_import = new OsrvArrangeImport();
                serviceInput_import.setClassName("ServiceInput");
                serviceInput_import.setProjectCode(tpib.getProjectCode());
                // ServiceInput and ServiceOutput are resolved as Common objects with no model id,
                // and added to every table's import set.
                serviceInput_import.setImportType(judgeTableToClassName("ServiceInput", ObjectType.Common.getCode(), null));
                importMap.put(serviceInput_import.getClassName(), serviceInput_import);

                // 服务出参
                OsrvArrangeImport serviceOutput_import = new OsrvArrangeImport();
                serviceOutput_import.setClassName("ServiceOutput");
                serviceOutput_import.setProjectCode(tpib.getProjectCode());
                serviceOutput_import.setImportType(judgeTableToClassName("ServiceOutput", ObjectType.Common.getCode(), null));
                importMap.put(serviceOutput_import.getClassName(), serviceOutput_import);

                // A service file is produced only when at least one SrvServer model points at this
                // table; the DTO below is built regardless.
                if (CollectionUtils.isNotEmpty(modelList)) {

                    CodeTemplateDataBo bo = new CodeTemplateDataBo();
                    table.getCreateUser();
                    bo.setTmProjectInfo(tpib);
                    bo.getEnvBo().setAuthor(loginUserId);
                    bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                    bo.getEnvBo().setDesc(String.format("%s Facade %s", appInfo.getAppName(), table.getObjectName()));
                    Map<String, Object> dataMap = bo.getMapData();

                    // 处理服务方法
                    List<Map<String, Object>> methods = new ArrayList<>(modelList.size());
                    dataMap.put("methods", methods);
                    for (SrvModelInfo modelInfo : modelList) {
                        Map<String, Object> method = new HashMap<>();
                        method.put("modelInfo", modelInfo);
                        SrvModelTypeEnum.getModelByType(modelInfo.getSrvModelType());
                        method.put("methodName", modelInfo.getSrvModelCode());
                        String inputGenClass = inputDO_className;
                        SrvModelInout serviceInputInout = new SrvModelInout();
                        serviceInputInout.setSrvModelId(modelInfo.getSrvModelId());
                        serviceInputInout.setListFlag(YesOrNO.NO.getCode());
                        // If inputDO_className were "OrderInfoInput", the input type code becomes
                        // "ServiceInput<OrderInfoInput>"; every method of the table uses the same
                        // input class.
                        serviceInputInout.setTableModelCode(String.format("%s<%s>", "ServiceInput", inputGenClass));
                        SrvModelInout inoutParam = new SrvModelInout();
                        inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                        inoutParam.setIoType(IOType.Output.getCode());
                        List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                        // Without output parameters the table's own class is the generic argument;
                        // otherwise only the first Output inout returned by the query is used and
                        // any others are ignored.
                        String outputGenericsClass = tableDO_className;
                        if (CollectionUtils.isNotEmpty(outputParams)) {
                            SrvModelInout outputInout = outputParams.get(0);
                            outputGenericsClass = wrapperTableToClassName(outputInout.getTableModelCode(), outputInout.getObjectType().toString(), outputInout.getTableModelId());
                        }
                        SrvModelInout serviceOutputInout = new SrvModelInout();
                        serviceOutputInout.setSrvModelId(modelInfo.getSrvModelId());
                        serviceOutputInout.setListFlag(YesOrNO.NO.getCode());
                        serviceOutputInout.setTableModelCode(String.format("%s<%s>", "ServiceOutput", outputGenericsClass));

                        method.put("input", serviceInputInout);
                        method.put("output", serviceOutputInout);
                        methods.add(method);
                    }

                    // importList receives the map's values view, and the map is not changed after
                    // this point.
                    dataMap.put("importList", importMap.values());
                    // The template sees the table code with a "_ds" suffix as tableModelCode, plus
                    // the class name derived from the table code.
                    bo.getMapData().put("tableModelCode", table.getObjectCode() + "_ds");
                    bo.getMapData().put("tableClassName", TmModelUtil.tableCodeToClassName(table.getObjectCode()));
                    codeBoList.add(bo);
                }

                // 生成DTO
                CodeTemplateDataBo dtoBO = new CodeTemplateDataBo();
                dtoBO.setTmProjectInfo(tpib);
                // The DTO is rendered from the input model's table BO, with its class name
                // overwritten by the wrapped input class name.
                ModelTableInfoBo inputDOBO = generateTableBO(inputDO, conn);
                inputDOBO.setModelClassName(inputDO_className);
                dtoBO.setMainTableModel(inputDOBO);
                // The DTO's tableModelCode is derived from the uncapitalized class name through
                // TmModelUtil.propertyToField.
                dtoBO.getMapData().put("tableModelCode", TmModelUtil.propertyToField(StringUtils.uncapitalize(inputDO_className)));
                dtoBO.getEnvBo().setDesc(String.format("%s Facade DTO %s", appInfo.getAppName(), inputDO.getObjectName()));
                dtoBO.getEnvBo().setAuthor(loginUserId);
                dtoBO.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                ctdbDtoList.add(dtoBO);
            }

            // The apps parameter map is built once and the same instance is attached to every
            // service and DTO template below.
            Map<String, Object> appsParam = wrapAppsParam(appInfo.getAppId(), null, conn);
            // 表
            for (CodeTemplateDataBo ctdb : codeBoList) {
                // 代码生成参数
                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                // Service interfaces go under src/main/java/<package prefix>/<formatted app
                // code>/facade/, using the prefix returned by getPackagePrefix for that bo.
                produceCodeFile("XXXService.java", "XXXService", "facade", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/facade/", appInfo, ctdb);
            }

            // DTO
            for (CodeTemplateDataBo ctdb : ctdbDtoList) {
                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                // Input DTOs go into the dto sub-directory of the same facade package path.
                produceCodeFile("XXXDTO.java", "XXXDTO", "facade", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/facade/dto/", appInfo, ctdb);
            }
        }
    }

    /**
     * Groups service models into generated classes, builds one method context per model, collects
     * big input/output DTOs and the parameter DTOs of every inout, then writes all files after the
     * model loop.
     */
    private void generateOsrvAppService(Connection conn) throws Exception, SQLException {
        String subsCode = appInfo.getAppCode();
        SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);

        List<CodeTemplateDataBo> ctdbList = new ArrayList<>();
        List<CodeTemplateDataBo> ctdbDtoList = new ArrayList<>();
        List<CodeTemplateDataBo> ctdbInputList = new ArrayList<>();
        List<CodeTemplateDataBo> ctdbOutputList = new ArrayList<>();

        SrvModelInfo modelParam = new SrvModelInfo();
        modelParam.setAppId(appInfo.getAppId());
        modelParam.setSrvModelId(srvModelId);
        // Models of the ComponentServer, TradeServer and BackServer catalogs for this app, further
        // filtered by the srvModelId field.
        List<SrvModelInfo> modelList = srvModelInfoDao.querySrvModelInfoList(modelParam, Arrays.asList( SrvModelCatalogEnum.ComponentServer.getCode(), SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode()));
        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppCode());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());

        // Class contexts are keyed by class name plus catalog code, so models whose codes map to
        // the same class in one catalog become methods of one class, while the same class name in
        // two catalogs yields two classes.
        Map<String, OsrvArrangeClassContext> clsCtxMap = new HashMap<>();
        // Keyed by table model code, so each distinct code produces at most one parameter DTO; a
        // later inout with the same code replaces the earlier one. It is filled by createBigDTO
        // and by the middle parameters.
        Map<String, SrvModelInout> serverInoutMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(modelList)) {
            for (SrvModelInfo model : modelList) {
                String className = TmModelUtil.modelCodeToClassName(model.getSrvModelCode());// 大写

                OsrvArrangeClassContext clsCtx = clsCtxMap.get(className + model.getSrvModelCatalog());
                if (clsCtx == null) {
                    clsCtx = new OsrvArrangeClassContext(appInfo, model.getSrvModelCatalog(), conn);
                    clsCtx.setClassName(className);
                    clsCtxMap.put(className + model.getSrvModelCatalog(), clsCtx);
                }

                OsrvArrangeContext osrvCtx = new OsrvArrangeContext(appInfo, model, conn);
                osrvCtx.setTableClassName(className);

                // One query object is reused for the three queries; the ioType must be set before
                // each query because the query reads the current value.
                SrvModelInout inoutParam = new SrvModelInout();
                inoutParam.setSrvModelId(model.getSrvModelId());
                inoutParam.setIoType(IOType.Input.getCode());
                List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                inoutParam.setIoType(IOType.Output.getCode());
                List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                inoutParam.setIoType(IOType.Middle.getCode());
                List<SrvModelInout> middleParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);

                // Must run before createBigDTO, which reads the method name from
                // osrvCtx.getMethod(); the method object only exists after initOsrvCtx.
                initOsrvCtx(osrvCtx, inputParams, outputParams);

                clsCtx.getMethodCtxList().add(osrvCtx);

                // 生成 big DTO
                CodeTemplateDataBo inputBo = createBigDTO(osrvCtx, inputParams, IOType.Input, serverInoutMap);
                CodeTemplateDataBo outputBo = createBigDTO(osrvCtx, outputParams, IOType.Output, serverInoutMap);
                // 后台服务不输出 大的 DTO
                if (!StringUtils.equals(model.getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())
                        || StringUtils.equals(model.getSrvModelType(), SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType())) {
                    inputBo.setTmProjectInfo(tpib);
                    ctdbInputList.add(inputBo);
                    outputBo.setTmProjectInfo(tpib);
                    ctdbOutputList.add(outputBo);
                }

                for (SrvModelInout inout : middleParams) {
                    serverInoutMap.put(inout.getTableModelCode(), inout);
                }
            }

            // 生成服务参数的 DTO
            {
                // One DTO per distinct table model code collected from inputs, outputs and middle
                // parameters.
                Collection<SrvModelInout> serverInouts = serverInoutMap.values();
                for (SrvModelInout inout : serverInouts) {
                    CodeTemplateDataBo dtoBO = new CodeTemplateDataBo();
                    dtoBO.setTmProjectInfo(tpib);
                    dtoBO.getEnvBo().setAuthor(loginUserId);
                    dtoBO.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                    dtoBO.getEnvBo().setDesc(String.format("%s Facade DTO %s-%s", appInfo.getAppName(), inout.getTableModelName(), inout.getTableModelCode()));
                    ModelTableInfo table = modelTableInfoDao.queryModelTableInfo(inout.getTableModelId());
                    // Table and Common object types get no DTO here; every other type is rendered,
                    // and its object type is passed to the template as a string.
                    if(table.getObjectType().equals(ObjectType.Table.getIntCode()) ||table.getObjectType().equals(ObjectType.Common.getIntCode())){
                        continue;
                    }

                    ModelTableInfoBo tableBo = generateTableBO(table, conn);
                    tableBo.setModelClassName(wrapperTableToClassName(table.getObjectCode(), table.getObjectType().toString(), table.getObjectId()));
                    dtoBO.setMainTableModel(tableBo);
                    dtoBO.getMapData().put("tableModelCode", TmModelUtil.propertyToField(StringUtils.uncapitalize(tableBo.getModelClassName())));
                    dtoBO.getMapData().put("objectType", String.valueOf(table.getObjectType()));
                    ctdbDtoList.add(dtoBO);
                }
            }

            // 生成 Service 服务
            for (Map.Entry<String, OsrvArrangeClassContext> entry : clsCtxMap.entrySet()) {
                OsrvArrangeClassContext clsCtx = entry.getValue();

                // 服务入参
                OsrvArrangeImport serviceInput_import = new OsrvArrangeImport();
                serviceInput_import.setClassName("ServiceInput");
                serviceInput_import.setProjectCode(tpib.getProjectCode());
                serviceInput_import.setImportType(judgeTableToClassName("ServiceInput", ObjectType.Common.getCode(), null));
                clsCtx.addImport(serviceInput_import);
                // 服务出参
                OsrvArrangeImport serviceOutput_import = new OsrvArrangeImport();
                serviceOutput_import.setClassName("ServiceOutput");
                serviceOutput_import.setProjectCode(tpib.getProjectCode());
                serviceOutput_import.setImportType(judgeTableToClassName("ServiceOutput", ObjectType.Common.getCode(), null));
                clsCtx.addImport(serviceOutput_import);

                CodeTemplateDataBo bo = new CodeTemplateDataBo();
                bo.setTmProjectInfo(tpib);
                bo.getEnvBo().setAuthor(loginUserId);
                bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                bo.getEnvBo().setDesc(String.format("%s Facade %s", appInfo.getAppName(), clsCtx.getClassName()));
                bo.getMapData().put("clsCtx", clsCtx);

                for (OsrvArrangeContext osrvCtx : clsCtx.getMethodCtxList()) {

                    clsCtx.addImport(osrvCtx.getImportList());

                }
                ctdbList.add(bo);
            }

            // Built once and shared by every file written below.
            Map<String, Object> appsParam = wrapAppsParam(appInfo.getAppId(), null, conn);

            // 服务
            for (CodeTemplateDataBo ctdb : ctdbList) {
                OsrvArrangeClassContext clsCtx = (OsrvArrangeClassContext)ctdb.getMapData().get("clsCtx");

                // 代码生成参数
                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                // The file name is the class name plus the context's service suffix; underscores
                // and hyphens in the formatted app code become dots, so "a_b-c" turns into "a.b.c"
                // in the path.
                produceCodeFile("XXXOsrvAppService.java", clsCtx.getClassName() + clsCtx.getServiceSuffix(), "XXXOsrvAppService", "facade", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode).replaceAll("_|-", ".") + "/facade/", appInfo, ctdb);
            }

            // DTO
            for (CodeTemplateDataBo ctdb : ctdbDtoList) {
                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                // Unlike the service and big DTO paths, this path uses the formatted app code
                // without replacing underscores or hyphens.
                produceCodeFile("XXXDTO.java", "XXXDTO", "facade", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/facade/dto/", appInfo, ctdb);
            }

            // Big input DTOs kept by the back-end filter above, written into the dto directory
            // with underscores and hyphens replaced.
            for (CodeTemplateDataBo ctdb : ctdbInputList) {
                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                produceCodeFile("XXXOsrvAppServiceInput.java", "XXXOsrvAppServiceInput", "facade", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode).replaceAll("_|-", ".") + "/facade/dto/", appInfo, ctdb);
            }

            // Big output DTOs are written with the same template name and path arguments as the
            // input loop.
            for (CodeTemplateDataBo ctdb : ctdbOutputList) {
                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                produceCodeFile("XXXOsrvAppServiceInput.java", "XXXOsrvAppServiceInput", "facade", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode).replaceAll("_|-", ".") + "/facade/dto/", appInfo, ctdb);
            }
        }
    }

    /**
     * Creates the method descriptor for a service context; its name is the model's srvModelMethod,
     * or "handle" when that is blank.
     */
    private void initOsrvCtx(OsrvArrangeContext osrvCtx, List<SrvModelInout> inputParams, List<SrvModelInout> outputParams) throws Exception {
        OsrvArrangeMethod method = new OsrvArrangeMethod();
        osrvCtx.setMethod(method);

        if (StringUtils.isNotBlank(osrvCtx.getSrvModelInfo().getSrvModelMethod())) {
            method.setMethodName(osrvCtx.getSrvModelInfo().getSrvModelMethod());
        } else {
            method.setMethodName("handle");
        }

        getOsrvMethod(osrvCtx, inputParams, outputParams);
    }

    /**
     * Fills the method's input and output strings from getMethodParam and marks both sides as
     * single, big objects; the main input expression is always "input.getInput()".
     */
    private void getOsrvMethod(OsrvArrangeContext osrvCtx, List<SrvModelInout> inputParams, List<SrvModelInout> outputParams) throws SQLException, Exception {
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(osrvCtx.getConn());
        OsrvArrangeMethod method = osrvCtx.getMethod();

        SrvModelInout inoutParam = new SrvModelInout();
        inoutParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());

        /*************** 处理入参 ***************/
        String input = getMethodParam(inputParams, osrvCtx, "Input");
        method.setInputListFlag(YesOrNO.NO.getCode());
        method.setInputBigFlag(YesOrNO.YES.getCode());

        // The default input parameter name is derived from the model code, the method name and the
        // IO type.
        String mainParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), method.getMethodName(), IOType.Input);
        SrvModelInout inputInout = null;
        // The loop does not break, so when several inputs share the default name the last one in
        // the list wins.
        for (SrvModelInout inout : inputParams) {
            if (StringUtils.equals(inout.getTableModelCode(), mainParam)) {
                inputInout = inout;
            }
        }
        if (inputInout != null) {
            mainParam = wrapperTableToClassName(inputInout.getTableModelCode(), inputInout.getObjectType().toString(), inputInout.getTableModelId());
        } else {
            mainParam = wrapperTableToClassName(mainParam, ObjectType.Inout.getCode(), null);
        }
        method.setMainInput("input.getInput()");

        method.setInput(input);

        /*************** 处理出参 ***************/
        String mainOutputParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), method.getMethodName(), IOType.Output);

        String output = getMethodParam(outputParams, osrvCtx, "Output");
        method.setOutputListFlag(YesOrNO.NO.getCode());
        method.setOutputBigFlag(YesOrNO.YES.getCode());

        SrvModelInout outputInout = null;
        // Same last-match rule as for the inputs, here against the default output name.
        for (SrvModelInout inout : outputParams) {
            if (StringUtils.equals(inout.getTableModelCode(), mainOutputParam)) {
                outputInout = inout;
            }
        }
        if (outputInout != null) {
            mainOutputParam = wrapperTableToClassName(outputInout.getTableModelCode(), outputInout.getObjectType().toString(), outputInout.getTableModelId());
        } else {
            mainOutputParam = wrapperTableToClassName(mainOutputParam, ObjectType.Inout.getCode(), null);
        }

        method.setOutput(output);
    }

    /**
     * Builds the template data for one big input or output DTO: its class name comes from
     * getBigDTOClassName, and each inout becomes one property map with comment, class name,
     * property name, import type and owning project.
     */
    private CodeTemplateDataBo createBigDTO(OsrvArrangeContext osrvCtx, List<SrvModelInout> inoutParams, IOType ioType, Map<String, SrvModelInout> serverInoutMap) throws Exception {
        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(osrvCtx.getConn());

        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(osrvCtx.getConn());
        Map<String, Object> otherFacadeImport = new HashMap<>();

        CodeTemplateDataBo bigBo = new CodeTemplateDataBo();
        String mainParameter = getBigDTOClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), osrvCtx.getMethod().getMethodName(), ioType);
        bigBo.getEnvBo().setAuthor(loginUserId);
        bigBo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
        bigBo.getEnvBo().setDesc(String.format("%s Facade DTO %s", appInfo.getAppName(), osrvCtx.getSrvModelInfo().getSrvModelName()));
        bigBo.getMapData().put("tableModelCode", TmModelUtil.propertyToField(mainParameter));
        bigBo.getMapData().put("tableClassName", mainParameter);

        List<Map<String, Object>> properties = new ArrayList<>();
        bigBo.getMapData().put("properties", properties);

        for (SrvModelInout inout : inoutParams) {
            // Side effect shared with generateOsrvAppService: every inout passed here is
            // registered by its table model code, replacing any earlier entry with that code.
            serverInoutMap.put(inout.getTableModelCode(), inout);
            // The property map starts as all bean properties of the inout; the keys added after
            // this overwrite any same-named bean property.
            Map<String, Object> prop = MapBeanUtil.beanToMap(inout);
            String propClass = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
            // The comment combines the IO type's display name with the table model name, e.g. the
            // Input name followed by the model name.
            prop.put("comment", String.format("%s %s", IOType.getIOType(inout.getIoType()).getName(), inout.getTableModelName()));
            prop.put("className", propClass);
            prop.put("propName", StringUtils.uncapitalize(propClass));
            ModelTableInfo tableInfo = modelTableInfoDao.queryModelTableInfo(inout.getTableModelId());
            String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
            prop.put("importType", importType);
            // 如果不是本工程的对象
            if (!tableInfo.getAppId().equals(appInfo.getAppId())) {
                PaasAppsInfo otherAppParam = new PaasAppsInfo();
                otherAppParam.setSubsId(appInfo.getSubsId());
                otherAppParam.setAppId(tableInfo.getAppId());
                List<PaasAppsInfo> otherApps = paasAppsInfoDao.queryPaasAppsInfoList(otherAppParam);
                if (CollectionUtils.isNotEmpty(otherApps)) {
                    PaasAppsInfo otherApp = otherApps.get(0);
                    Map<String, String> importInfo = new HashMap<>();
                    importInfo.put("projectCode", otherApp.getAppCode());
                    importInfo.put("className", propClass);
                    importInfo.put("propName", StringUtils.uncapitalize(propClass));
                    otherFacadeImport.put(propClass, importInfo);

                    // When no app matches, the property gets neither "import" nor "projectCode".
                    prop.put("import", "N");
                    prop.put("projectCode", otherApp.getAppCode());
                }
            } else {
                // Models of this app carry the app's own code and "Y" as the import flag.
                prop.put("projectCode", appInfo.getAppCode());
                prop.put("import", "Y");
            }
            properties.add(prop);
        }
        // Cross-app imports are exposed as a collection of maps with projectCode, className and
        // propName.
        bigBo.getMapData().put("otherFacadeImport", otherFacadeImport.values());
        return bigBo;
    }

}

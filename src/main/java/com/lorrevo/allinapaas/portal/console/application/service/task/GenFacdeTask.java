/*
 * Generates the source of an application's facade module from its stored models: isrv service
 * interfaces with their input DTOs, osrv service classes with big input/output DTOs and
 * per-parameter DTOs, an architecture-specific consumer XML, and a facade pom. execute drives the
 * run in a fixed order: isrv, then osrv, then the XML when the architecture prefix is non-blank,
 * then the pom. Each generator reads metadata through the inherited model, service, inout and app
 * services and packs it into CodeTemplateDataBo objects, which hold project info, env info
 * (author, date, description) and a template map. Each bo is then passed to produceCodeFile once
 * all of its data is collected. In the osrv path, initOsrvCtx must set a method before
 * createBigDTO reads its name, and a map shared by createBigDTO and the model loop removes
 * duplicate parameter DTOs.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.design.console.types.AppCategory;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeClassContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDependency;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeMethod;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.gencode.CodeGenerateConstant;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.ArchType;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInoutDTO;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.MapBeanUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean; the lookup services and helpers it calls (wrapAppsParam,
 * getPackagePrefix, produceCodeFile, wrapperTableToClassName, judgeTableToClassName and the rest)
 * are not declared here, so they come from BaseGenTask.
 */
@Component
public class GenFacdeTask extends BaseGenTask {

    /**
     * 生成关于平台的所有业务列表
     */
    @Override
    public boolean execute(PaasAppsInfoDTO appInfo) {

        // 生成 isrv 应用服务与api
        generateIsrvAppService(appInfo);
        // 生成 osrv 应用服务与api
        generateOsrvAppService(appInfo);

        // 各种不同类型的流程服务
        ArchType archTypeEnum = ArchType.get(appInfo.getArchType());
        // When ArchType.get finds no match for the app's arch type and returns null, the Sofa
        // prefix is used instead, so an unrecognised type still yields a prefix.
        String archXmlPrefix = archTypeEnum != null ? archTypeEnum.getXmlPrefix() : ArchType.Sofa.getXmlPrefix();
        // A known arch type with a blank prefix skips the consumer XML; generateSofaXML works out
        // the same prefix again to pick its template and output folder.
        if (StringUtils.isNotBlank(archXmlPrefix)) {
            // 生成sofa的api
            generateSofaXML(appInfo);
        }

        // 生成pom文件
        // 该应用代码引用的 应用编码列表
        List<Map<String, String>> paramsList = new ArrayList<>();
        PaasAppsInfoDTO refAppParam = new PaasAppsInfoDTO();
        refAppParam.setAppId(appInfo.getAppId());
        refAppParam.setAppCategory(AppCategory.BusinessApp.getCode());
        // Each referenced app adds one map whose code key holds its Maven pom text; a null or
        // empty result leaves appCodes as an empty list in the pom template.
        List<PaasAppsInfoDTO> referenceApps = paasAppsInfoPortalService.queryReferenceApp(appInfo);
        if (CollectionUtils.isNotEmpty(referenceApps)) {
            for (PaasAppsInfoDTO paas : referenceApps) {
                Map<String, String> map = new HashMap<>();
                // A null pom text is stored as an empty string, so every map passed to the
                // template has the code key.
                if(paas.getAppMavenPom() != null){
                    map.put("code", paas.getAppMavenPom());
                }else{
                    map.put("code", "");
                }
                paramsList.add(map);
            }
        }
        // The subsystem is reloaded by primary key from the app's subsId, and the loaded record is
        // used to find the SDK dependencies that the pom template receives as sdkList.
        SSubsInfoDTO sSubsInfo = new SSubsInfoDTO();
        sSubsInfo.setSubsId(appInfo.getSubsId());
        sSubsInfo = (sSubsInfoService.queryByPk(sSubsInfo));
        List<OsrvArrangeDependency> dependencies = querySubsSDKDependencies(sSubsInfo);

        // The app code fills both project id and project code here, the same pattern every
        // generator in this class uses for TmProjectInfoBo.
        CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
        TmProjectInfoBo pomTp = new TmProjectInfoBo();
        pomTp.setProjectId(appInfo.getAppCode());
        pomTp.setProjectCode(appInfo.getAppCode());
        pomTp.setProjectName(appInfo.getAppName());
        pomBo.setTmProjectInfo(pomTp);
        pomBo.getMapData().put("appCodes", paramsList);
        pomBo.getMapData().put("sdkList", dependencies);
        // wrapAppsParam and getPackagePrefix are called on pomBo before produceCodeFile, in the
        // same order as in generateSofaXML; their return values are not kept here.
        wrapAppsParam(appInfo.getAppId(),pomBo);
        getPackagePrefix(pomBo);
        // Produces one facade pom per run from the facade-pom.xml template.
        produceCodeFile("facade-pom.xml", "", "facade-",
                "facade", "", appInfo, pomBo);

        // No path returns false, so a failure in any step above can only show up as an exception.
        return true;
    }

    /**
     * 生成sofa
     *
     * @param appInfo
     */
    private void generateSofaXML(PaasAppsInfoDTO appInfo) {

        // The logged-in user id, not the record's creator, becomes the author of the generated
        // XML.
        String loginUserId = appInfo.getLoginUserId();
        // One bo covers the whole XML; it lists the bean name of every model table that qualifies,
        // followed by every trade and back-end service model.
        CodeTemplateDataBo bo = new CodeTemplateDataBo();
        appInfo.getCreateUser();

        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppCode());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());
        bo.setTmProjectInfo(tpib);

        bo.getEnvBo().setAuthor(loginUserId);
        bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
        // The XML gets today's date and an empty description.
        bo.getEnvBo().setDesc("");

        // 查询需要生成的列表
        ModelTableInfoDTO tableParam = new ModelTableInfoDTO();
        tableParam.setAppId(appInfo.getAppId());
        // All model tables of the app are scanned; a null or empty result adds no table names.
        List<ModelTableInfoDTO> tableList = modelTableInfoService.queryList(tableParam);
        List<String> tableCodeList = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(tableList)){
            for (ModelTableInfoDTO table : tableList) {
                // Inout objects are always skipped; the enum's string code is parsed to an int so
                // it can be compared with the numeric object type.
                if (table.getObjectType().intValue() == Integer.valueOf(ObjectType.Inout.getCode()).intValue()){
                    continue;
                }
                // 如果没有接口数据就跳过
                int serNum = srvModelInoutService.countByTableModelId(appInfo.getAppId(), table.getObjectId());
                if (serNum == 0 && table.getObjectType().intValue() == Integer.valueOf(ObjectType.Data.getCode()).intValue()) {
                    continue;
                }
                // t-user -> tUser
                String serviceClassName = TmModelUtil.tableCodeToClassName(table.getObjectCode());
                // uncapitalize lowers only the first character. Names from tables and from service
                // models are not de-duplicated, so one name can appear twice.
                serviceClassName = StringUtils.uncapitalize(serviceClassName);
                tableCodeList.add(serviceClassName);
            }
        }

        // 查询服务列表
        SrvModelInfoDTO modelParam = new SrvModelInfoDTO();
        modelParam.setAppId(appInfo.getAppId());
        // 加入交易个后台服务
        modelParam.setSrvModelCatalogs(Arrays.asList(new String[]{SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode()}));
        List<SrvModelInfoDTO> modelList = srvModelInfoService.queryList(modelParam);
        if (CollectionUtils.isNotEmpty(modelList)){
            for (SrvModelInfoDTO model : modelList) {
                // sys-menu -> SysMenu
                String tableClassName = TmModelUtil.modelCodeToClassName(model.getSrvModelCode());
                // SysMenu -> sysMenu
                tableClassName = StringUtils.uncapitalize(tableClassName);
                // Service names are appended after all table names, so the template sees them in
                // that order.
                tableCodeList.add(tableClassName);
            }
        }

        // MethodDealList holds the combined bean names. tableModelCode is the app code, the same
        // code passed to produceCodeFile below.
        bo.getMapData().put("MethodDealList", tableCodeList);
        bo.getMapData().put("tableModelCode", appInfo.getAppCode() );
        wrapAppsParam(appInfo.getAppId(), bo);
        getPackagePrefix(bo);
        // 获取架构的前缀
        ArchType archTypeEnum = ArchType.get(appInfo.getArchType());
        // The prefix picks both the template and the output folder: a prefix p uses template
        // p-consumer-XXX.xml and writes under src/main/resources/p/.
        String xmlPrefix = archTypeEnum != null ? archTypeEnum.getXmlPrefix() : ArchType.Sofa.getXmlPrefix();
        produceCodeFile(xmlPrefix +"-consumer-XXX.xml", appInfo.getAppCode(), CodeGenerateConstant.TABLE_VAR_NOSPLIT, "facade",
                "src/main/resources/"+xmlPrefix+"/", appInfo, bo);
    }

    /**
     * Generates isrv facade services and DTOs from model tables. A table qualifies only if its
     * type is not inout, common, data or free-style data and an inout object named after its class
     * plus Input exists. For each qualifying table, a method entry is built for every
     * service-catalog model of that table. Each entry takes ServiceInput of the input class and
     * returns ServiceOutput of the first output param's class, or of the table class when the
     * model has none. Files are written only after every table has been processed.
     */
    private void generateIsrvAppService(PaasAppsInfoDTO appInfo) {
        String loginUserId = appInfo.getLoginUserId();
        String subsCode = appInfo.getAppCode();
        ModelTableInfoDTO tableParam = new ModelTableInfoDTO();
        tableParam.setAppId(appInfo.getAppId());
        // If a service model id is given and that model points to a table model, the table query
        // is narrowed to that one object; otherwise every table of the app is scanned.
        if (StringUtils.isNotBlank(appInfo.getSrvModelId())) {
            SrvModelInfoDTO srvModelInfo = new SrvModelInfoDTO();
            srvModelInfo.setSrvModelId(appInfo.getSrvModelId());
            srvModelInfo = srvModelInfoService.queryByPk(srvModelInfo);
            if (srvModelInfo != null && StringUtils.isNotBlank(srvModelInfo.getTableModelId())) {
                tableParam.setObjectId(srvModelInfo.getTableModelId());
            }
        }
        List<ModelTableInfoDTO> tableList = modelTableInfoService.queryList(tableParam);

        // 内置对象
        List<ModelTableInfoDTO> builtInClass = new ArrayList<>(tableList.size());
        ModelTableInfoDTO queryParam = modelTableInfoService.generateUserTokenInfo(appInfo.getAppId());

        // The isrv response object is looked up once, and its import is added to the import map of
        // every qualifying table.
        ModelTableInfoDTO isrvRspInfo = modelTableInfoService.generateIsrvRspInfo(appInfo.getAppId());

        ModelTableInfoDTO pageInfo = modelTableInfoService.generatePageInfo(appInfo.getAppId());

        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppCode());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());

        List<ModelTableInfoDTO> builtInTableList = new ArrayList<>(tableList.size());

        // With no tables nothing is generated. codeBoList gets a bo only for tables that also have
        // service models, while ctdbDtoList gets one for every table that passes the input lookup.
        if (CollectionUtils.isNotEmpty(tableList)) {
            List<CodeTemplateDataBo> codeBoList = new ArrayList<>(tableList.size());
            List<CodeTemplateDataBo> ctdbDtoList = new ArrayList<>(tableList.size());
            // 查询服务列表
            SrvModelInfoDTO modelParam = new SrvModelInfoDTO();
            modelParam.setAppId(appInfo.getAppId());
            // The same query object is reused across tables and only its table model id changes,
            // so each query returns the service-catalog models of the current table.
            modelParam.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());
            for (ModelTableInfoDTO table : tableList) {
                ObjectType objectTypeEnum = ObjectType.getType(String.valueOf(table.getObjectType()));
                // Only the remaining object types, such as ordinary tables, go on to produce
                // services.
                if (objectTypeEnum == ObjectType.Inout || objectTypeEnum == ObjectType.Common || objectTypeEnum == ObjectType.Data || objectTypeEnum == ObjectType.FreeStyleData) {
                    continue;
                }
                modelParam.setTableModelId(table.getObjectId());
                List<SrvModelInfoDTO> modelList = srvModelInfoService.queryList(modelParam);
                // A table whose class name is Order needs an inout object named OrderInput;
                // without one the table yields neither a service nor a DTO.
                String inputDOName = TmModelUtil.modelCodeToClassName(table.getObjectCode()) + "Input";
                ModelTableInfoDTO inputDO = queryTableWithNameForInout(appInfo.getAppId(), inputDOName);
                if (inputDO == null) {
                    continue;
                }
                String table_className = TmModelUtil.modelCodeToClassName(table.getObjectCode());
                // 导入包列表
                Map<String, OsrvArrangeImport> importMap = new HashMap<>();
                // 定义集合列表
                Map<String, OsrvArrangeDeclareVar> propMap = new HashMap<>();
                // 添加输入的对象
                OsrvArrangeDeclareVar inputDTOProp = new OsrvArrangeDeclareVar();
                // 将inputDO 转成DTO
                String inputDO_className = wrapperTableToClassName(inputDO.getObjectCode(), inputDO.getObjectType().toString(), inputDO.getObjectId());
                // The wrapped class name is used as the declared type and, with its first letter
                // lowered, as the variable name.
                inputDTOProp.setVarClassName(inputDO_className);
                inputDTOProp.setVarName(StringUtils.uncapitalize(inputDO_className));
                inputDTOProp.setListFlag(YesOrNO.NO.getCode());
                inputDTOProp.setComment(String.format("%s %s及扩展参数对象", IOType.Input.getName(), inputDO.getObjectName()));
                propMap.put(inputDTOProp.getVarName(), inputDTOProp);
                // 添加输入对象的导入
                OsrvArrangeImport inputDTOProp_import = new OsrvArrangeImport();
                inputDTOProp_import.setClassName(inputDO_className);
                inputDTOProp_import.setProjectCode(tpib.getProjectCode());
                // The import kind for each class comes from the same code, type and id that
                // produced its class name.
                inputDTOProp_import.setImportType(judgeTableToClassName(inputDO.getObjectCode(), inputDO.getObjectType().toString(), inputDO.getObjectId()));
                // Imports are keyed by class name, so if two added classes share a name only the
                // last entry is kept.
                importMap.put(inputDTOProp_import.getClassName(), inputDTOProp_import);
                // 添加返回的对象
                OsrvArrangeImport isrvRspInfo_import = new OsrvArrangeImport();
                String isrvRspInfo_class = wrapperTableToClassName(isrvRspInfo.getObjectCode(), isrvRspInfo.getObjectType().toString(), isrvRspInfo.getObjectId());
                isrvRspInfo_import.setClassName(isrvRspInfo_class);
                isrvRspInfo_import.setProjectCode(tpib.getProjectCode());
                isrvRspInfo_import.setImportType(judgeTableToClassName(isrvRspInfo.getObjectCode(), isrvRspInfo.getObjectType().toString(), isrvRspInfo.getObjectId()));
                importMap.put(isrvRspInfo_import.getClassName(), isrvRspInfo_import);
                // 添加原始的对象
                OsrvArrangeDeclareVar tableDO = new OsrvArrangeDeclareVar();
                String tableDO_className = wrapperTableToClassName(table.getObjectCode(), table.getObjectType().toString(), table.getObjectId());
                tableDO.setVarClassName(tableDO_className);
                tableDO.setVarName(StringUtils.uncapitalize(tableDO_className));
                tableDO.setListFlag(YesOrNO.NO.getCode());
                tableDO.setComment(String.format("%s %s", IOType.Input.getName(), table.getObjectName()));
                propMap.put(tableDO.getVarName(), tableDO);
                // 添加原始对象的导入
                OsrvArrangeImport tableDO_import = new OsrvArrangeImport();
                tableDO_import.setClassName(tableDO_className);
                tableDO_import.setProjectCode(tpib.getProjectCode());
                tableDO_import.setImportType(judgeTableToClassName(table.getObjectCode(), table.getObjectType().toString(), table.getObjectId()));
                importMap.put(tableDO_import.getClassName(), tableDO_import);
                // 将输入对象加入类对象中
                OsrvArrangeImport serviceInput_import = new OsrvArrangeImport();
                serviceInput_import.setClassName("ServiceInput");
                serviceInput_import.setProjectCode(tpib.getProjectCode());
                // ServiceInput and ServiceOutput are passed as Common objects with a null id to
                // get the import kind of the shared wrapper classes.
                serviceInput_import.setImportType(judgeTableToClassName("ServiceInput", ObjectType.Common.getCode(), null));
                importMap.put(serviceInput_import.getClassName(), serviceInput_import);
                // 将输出对象加入到类对象中
                OsrvArrangeImport serviceOutput_import = new OsrvArrangeImport();
                serviceOutput_import.setClassName("ServiceOutput");
                serviceOutput_import.setProjectCode(tpib.getProjectCode());
                serviceOutput_import.setImportType(judgeTableToClassName("ServiceOutput", ObjectType.Common.getCode(), null));
                importMap.put(serviceOutput_import.getClassName(), serviceOutput_import);

                // A service class is produced only when the table has at least one service model;
                // the DTO further down is built either way.
                if (CollectionUtils.isNotEmpty(modelList)) {
                    CodeTemplateDataBo bo = new CodeTemplateDataBo();
                    String objectType = String.valueOf(table.getObjectType());
                    bo.setTmProjectInfo(tpib);

                    bo.getEnvBo().setAuthor(loginUserId);
                    bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                    // The description combines the app name with the table's display name.
                    bo.getEnvBo().setDesc(String.format("%s Facade %s", appInfo.getAppName(), table.getObjectName()));

                    Map<String, Object> dataMap = bo.getMapData();
                    // 设置服务列表及服务类名
                    List<Map<String, Object>> methods = new ArrayList<>(modelList.size());
                    dataMap.put("methods", methods);
                    // Each service model becomes one method map with the keys modelInfo,
                    // methodName (the model code), input and output.
                    for (SrvModelInfoDTO modelInfo : modelList) {
                        Map<String, Object> method = new HashMap<>();
                        method.put("modelInfo", modelInfo);
                        method.put("methodName", modelInfo.getSrvModelCode());
                        // 构造返回的对象
                        String inputGenClass = inputDO_className;
                        // 解析输入参数
                        SrvModelInoutDTO serviceInputInout = new SrvModelInoutDTO();
                        serviceInputInout.setSrvModelId(modelInfo.getSrvModelId());
                        serviceInputInout.setListFlag(YesOrNO.NO.getCode());
                        // The input type is the generic text ServiceInput<C>, where C is the
                        // wrapped class of the input inout object.
                        serviceInputInout.setTableModelCode(String.format("%s<%s>", "ServiceInput", inputGenClass));
                        // 获取输出参数信息
                        SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
                        inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                        inoutParam.setIoType(IOType.Output.getCode());
                        List<SrvModelInoutDTO> outputParams = srvModelInoutService.queryList(inoutParam);
                        // Output defaults to the table's own class. When output params exist, only
                        // the first element of the returned list sets the generic type; with
                        // outputs A and B the method returns ServiceOutput of A's wrapped class.
                        String outputGenericsClass = tableDO_className;
                        if (CollectionUtils.isNotEmpty(outputParams)) {
                            SrvModelInoutDTO outputInout = outputParams.get(0);
                            outputGenericsClass = wrapperTableToClassName(outputInout.getTableModelCode(), outputInout.getObjectType().toString(), outputInout.getTableModelId());
                        }
                        SrvModelInoutDTO serviceOutputInout = new SrvModelInoutDTO();
                        serviceOutputInout.setSrvModelId(modelInfo.getSrvModelId());
                        serviceOutputInout.setListFlag(YesOrNO.NO.getCode());
                        serviceOutputInout.setTableModelCode(String.format("%s<%s>", "ServiceOutput", outputGenericsClass));

                        method.put("input", serviceInputInout);
                        method.put("output", serviceOutputInout);

                        methods.add(method);
                    }
                    // The template receives the values view of importMap; the map is not changed
                    // afterwards, so the view holds at most five distinct imports, fewer when
                    // class names coincide.
                    dataMap.put("importList", importMap.values());

                    // tableModelCode is the object code with an _ds suffix, so code order becomes
                    // order_ds; tableClassName comes from tableCodeToClassName.
                    bo.getMapData().put("tableModelCode", table.getObjectCode() + "_ds");
                    bo.getMapData().put("tableClassName", TmModelUtil.tableCodeToClassName(table.getObjectCode()));

                    codeBoList.add(bo);
                }

                // 生成dto单独文件
                CodeTemplateDataBo dtoBO = new CodeTemplateDataBo();
                dtoBO.setTmProjectInfo(tpib);
                ModelTableInfoBo inputDOBO = generateTableBO(inputDO);
                inputDOBO.setModelClassName(inputDO_className);
                dtoBO.setMainTableModel(inputDOBO);
                dtoBO.getMapData().put("tableModelCode", TmModelUtil.propertyToField(StringUtils.uncapitalize(inputDO_className)));
                dtoBO.getEnvBo().setDesc(String.format("%s Facade DTO %s", appInfo.getAppName(), inputDO.getObjectName()));
                dtoBO.getEnvBo().setAuthor(loginUserId);
                dtoBO.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                ctdbDtoList.add(dtoBO);
            }

            // appsParam is computed once with a null bo, and that same map instance is put into
            // every bo before its file is produced.
            Map<String, Object> appsParam = wrapAppsParam(appInfo.getAppId(), null);
            for (CodeTemplateDataBo ctdb : codeBoList) {
                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                Map<String, Object> map = ctdb.getMapData();
                // Service files go to src/main/java, then the package prefix, then the formatted
                // app code, then facade/channel/srv/. Unlike the osrv paths, underscores and
                // hyphens in the app code are kept here.
                produceCodeFile("XXXService.java", "XXXService", "facade", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/facade/channel/srv/", appInfo, ctdb);
            }
            for (CodeTemplateDataBo ctdb : ctdbDtoList) {
                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                // DTO files go to the dto subfolder of the service folder.
                produceCodeFile("XXXDTO.java", "XXXDTO", "facade", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/facade/channel/srv/dto/", appInfo, ctdb);
            }
        }

    }

    /**
     * Generates osrv facade classes from component, trade and back-end service models. Models are
     * grouped by class name plus catalog, and each group becomes one class whose methods come from
     * its models. For each model it loads input, output and middle params, builds a method
     * context, and builds big input and output DTO data. Every param seen is added to
     * serverInoutMap, which then yields at most one DTO per distinct table model code. Files are
     * written after the loop: classes first, then DTOs, then big inputs, then big outputs.
     */
    private void generateOsrvAppService(PaasAppsInfoDTO appInfo) {
        String loginUserId = appInfo.getLoginUserId();
        String subsCode = appInfo.getAppCode();
        List<CodeTemplateDataBo> ctdbList = new ArrayList<>();
        List<CodeTemplateDataBo> ctdbDtoList = new ArrayList<>();
        List<CodeTemplateDataBo> ctdbInputList = new ArrayList<>();
        List<CodeTemplateDataBo> ctdbOutputList = new ArrayList<>();
        // 查询服务列表
        SrvModelInfoDTO modelParam = new SrvModelInfoDTO();
        modelParam.setAppId(appInfo.getAppId());
        modelParam.setSrvModelId(appInfo.getSrvModelId());
        // 加入组件、交易及后台服务
        modelParam.setSrvModelCatalogs(Arrays.asList(new String[]{SrvModelCatalogEnum.ComponentServer.getCode(), SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode()}));
        List<SrvModelInfoDTO> modelList = srvModelInfoService.queryList(modelParam);

        // 初始化项目信息
        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppCode());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());
        // 类与对象的集合
        Map<String, OsrvArrangeClassContext> clsCtxMap = new HashMap<>();
        // The portal DTOs are bean-copied into the executor domain types that the arrange contexts
        // take; one copied app instance is shared by every class and method context.
        PaasAppsInfo executeAppInfo = (PaasAppsInfo) BeanUtility.beanCopy(appInfo, new PaasAppsInfo());
        Map<String, SrvModelInoutDTO> serverInoutMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(modelList)) {
            for (SrvModelInfoDTO model : modelList) {
                SrvModelInfo executorModel = (SrvModelInfo) BeanUtility.beanCopy(model, new SrvModelInfo());
                // 首先找到类对象
                String className = TmModelUtil.modelCodeToClassName(model.getSrvModelCode());
                // 不同的类型的对象

                OsrvArrangeClassContext clsCtx = clsCtxMap.get(className + model.getSrvModelCatalog());
                // The key is the class name followed by the catalog code, so models with the same
                // class name in two catalogs produce two separate classes.
                if (clsCtx == null) {
                    clsCtx = new OsrvArrangeClassContext(executeAppInfo, model.getSrvModelCatalog(), null);
                    clsCtx.setClassName(className);
                    clsCtxMap.put(className + model.getSrvModelCatalog(), clsCtx);
                }
                // 构建一个新的方法上下文
                OsrvArrangeContext osrvCtx = new OsrvArrangeContext(executeAppInfo, executorModel, null);
                osrvCtx.setTableClassName(className);
                SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
                inoutParam.setSrvModelId(model.getSrvModelId());
                inoutParam.setIoType(IOType.Input.getCode());
                // The same query object is reused with the io type switched, so three queries
                // return the input, output and middle params of this one model.
                List<SrvModelInoutDTO> inputParams = srvModelInoutService.queryList(inoutParam);
                inoutParam.setIoType(IOType.Output.getCode());
                List<SrvModelInoutDTO> outputParams = srvModelInoutService.queryList(inoutParam);
                // 查询中间的参数信息
                inoutParam.setIoType(IOType.Middle.getCode());
                List<SrvModelInoutDTO> middleParams = srvModelInoutService.queryList(inoutParam);
                // 初始化上下文
                initOsrvCtx(osrvCtx, inputParams, outputParams);
                clsCtx.getMethodCtxList().add(osrvCtx);

                // 所有的数据都放到大入参对象中
                CodeTemplateDataBo inputBo = createBigDTO(osrvCtx, inputParams, IOType.Input, serverInoutMap);
                // 所有的出参对象都放到大出参对象中
                CodeTemplateDataBo outputBo = createBigDTO(osrvCtx, outputParams, IOType.Output, serverInoutMap);

                // 如果类型为后台服务，但是自定义后台，就该添加，如果非自定义后台就不添加
                if (!StringUtils.equals(model.getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode()) || StringUtils.equals(model.getSrvModelType(), SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType())) {
                    // Both big DTOs are built before this check, so their params enter
                    // serverInoutMap in every case. The big DTO files themselves are kept for
                    // every non back-end model, and for back-end models only when they are of the
                    // custom type.
                    inputBo.setTmProjectInfo(tpib);
                    ctdbInputList.add(inputBo);
                    outputBo.setTmProjectInfo(tpib);
                    ctdbOutputList.add(outputBo);
                }

                // Middle params are not part of any big DTO but still get their own DTO file
                // through serverInoutMap; a later entry with the same table model code replaces an
                // earlier one.
                for (SrvModelInoutDTO inout : middleParams) {
                    serverInoutMap.put(inout.getTableModelCode(), inout);
                }
            }
            // 所有的入参 与 出参生成对应的数据表
            Collection<SrvModelInoutDTO> serverInouts = serverInoutMap.values();
            for (SrvModelInoutDTO inout : serverInouts) {
                // 生成dto单独文件
                CodeTemplateDataBo dtoBO = new CodeTemplateDataBo();
                dtoBO.setTmProjectInfo(tpib);
                dtoBO.getEnvBo().setAuthor(loginUserId);
                dtoBO.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                dtoBO.getEnvBo().setDesc(String.format("%s Facade DTO %s-%s", appInfo.getAppName(), inout.getTableModelName(), inout.getTableModelCode()));
                ModelTableInfoDTO table = new ModelTableInfoDTO();
                table.setObjectId(inout.getTableModelId());
                table = modelTableInfoService.queryByPk(table);
                // Table and Common objects are excluded, so DTO files are produced only for the
                // other object types; the numeric type is passed to the template as a string under
                // objectType.
                if (!table.getObjectType().equals(ObjectType.Table.getIntCode()) && !table.getObjectType().equals(ObjectType.Common.getIntCode())) {
                    ModelTableInfoBo tableBo = generateTableBO(table);
                    tableBo.setModelClassName(wrapperTableToClassName(table.getObjectCode(), table.getObjectType().toString(), table.getObjectId()));
                    dtoBO.setMainTableModel(tableBo);
                    dtoBO.getMapData().put("tableModelCode", TmModelUtil.propertyToField(StringUtils.uncapitalize(tableBo.getModelClassName())));
                    dtoBO.getMapData().put("objectType", String.valueOf(table.getObjectType()));
                    ctdbDtoList.add(dtoBO);
                }
            }

            // 生成类
            for (Map.Entry<String, OsrvArrangeClassContext> entry : clsCtxMap.entrySet()) {
                // Every class context gets the ServiceInput and ServiceOutput imports, plus every
                // import collected by its method contexts, before its bo is stored.
                OsrvArrangeClassContext clsCtx = entry.getValue();

                // 将输入对象加入类对象中
                OsrvArrangeImport serviceInput_import = new OsrvArrangeImport();
                serviceInput_import.setClassName("ServiceInput");
                serviceInput_import.setProjectCode(tpib.getProjectCode());
                serviceInput_import.setImportType(judgeTableToClassName("ServiceInput", ObjectType.Common.getCode(), null));
                clsCtx.addImport(serviceInput_import);
                // 将输出对象加入到类对象中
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
                // addImport is called with a whole list here and with a single import above, so
                // the class context accepts both forms.
                for (OsrvArrangeContext osrvCtx : clsCtx.getMethodCtxList()) {
                    clsCtx.addImport(osrvCtx.getImportList());

                }
                ctdbList.add(bo);
            }

            // 获取应用的参数
            Map<String, Object> appsParam = wrapAppsParam(appInfo.getAppId(), null);
            // The class context is read back from the template map to name the file: the class
            // name followed by the context's service suffix.
            for (CodeTemplateDataBo ctdb : ctdbList) {
                OsrvArrangeClassContext clsCtx = (OsrvArrangeClassContext) ctdb.getMapData().get("clsCtx");
                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                // Whatever formatClassPath returns has each underscore or hyphen replaced by a
                // dot, so a result a_b-c becomes a.b.c in the path.
                produceCodeFile("XXXOsrvAppService.java", clsCtx.getClassName() + clsCtx.getServiceSuffix(), "XXXOsrvAppService", "facade", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode).replaceAll("_|-", ".") + "/facade/channel/srv/", appInfo, ctdb);
            }
            for (CodeTemplateDataBo ctdb : ctdbDtoList) {
                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                // Plain DTOs use the formatted app code without that replacement, unlike the class
                // and big DTO paths.
                produceCodeFile("XXXDTO.java", "XXXDTO", "facade", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/facade/channel/srv/dto/", appInfo, ctdb);
            }
            for (CodeTemplateDataBo ctdb : ctdbInputList) {
                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                // Big input DTOs use the XXXOsrvAppServiceInput template and share the class
                // folder's dto subfolder.
                produceCodeFile("XXXOsrvAppServiceInput.java", "XXXOsrvAppServiceInput", "facade", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode).replaceAll("_|-", ".") + "/facade/channel/srv/dto/", appInfo, ctdb);
            }
            for (CodeTemplateDataBo ctdb : ctdbOutputList) {
                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                produceCodeFile("XXXOsrvAppServiceInput.java", "XXXOsrvAppServiceInput", "facade", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode).replaceAll("_|-", ".") + "/facade/channel/srv/dto/", appInfo, ctdb);
            }
        }

    }

    /**
     * 初始化执行上下文
     *
     * @param osrvCtx
     * @param inputParams
     * @param outputParams
     */
    private void initOsrvCtx(OsrvArrangeContext osrvCtx, List<SrvModelInoutDTO> inputParams, List<SrvModelInoutDTO> outputParams) {
        // A new method object is attached first because getOsrvMethod reads it back from the
        // context.
        OsrvArrangeMethod method = new OsrvArrangeMethod();
        osrvCtx.setMethod(method);
        // 设置方法名称
        if (StringUtils.isNotBlank(osrvCtx.getSrvModelInfo().getSrvModelMethod())) {
            // The model's srvModelMethod becomes the method name when it is non-blank; otherwise
            // the fixed name handle is used.
            method.setMethodName(osrvCtx.getSrvModelInfo().getSrvModelMethod());
        } else {
            method.setMethodName("handle");
        }

        // The parameters are filled after the name is set, because parameter class names are
        // derived from the model code together with the method name.
        getOsrvMethod(osrvCtx, inputParams, outputParams);


    }


    /**
     * 设置服务方法的入参与出参
     *
     * @param osrvCtx
     * @param inputParams
     * @param outputParams
     */
    private void getOsrvMethod(OsrvArrangeContext osrvCtx, List<SrvModelInoutDTO> inputParams, List<SrvModelInoutDTO> outputParams) {

        // The method set by initOsrvCtx is completed in place; both sides are flagged as single
        // (not list) and big.
        OsrvArrangeMethod method = osrvCtx.getMethod();
        SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
        inoutParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());

        // 设置方法的入参
        String input = getMethodParam(inputParams, osrvCtx, "Input");
        method.setInputListFlag(YesOrNO.NO.getCode());
        method.setInputBigFlag(YesOrNO.YES.getCode());
        String mainParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), method.getMethodName(), IOType.Input);
        SrvModelInoutDTO inputInout = null;
        for(SrvModelInoutDTO inout : inputParams){
            if(StringUtils.equals(inout.getTableModelCode(), mainParam)){
                inputInout = inout;
            }
        }
        if(inputInout != null){
            mainParam = wrapperTableToClassName(inputInout.getTableModelCode(),inputInout.getObjectType().toString(),inputInout.getTableModelId());
        }else{
            mainParam = wrapperTableToClassName(mainParam, ObjectType.Inout.getCode(), null);
        }
        // ServiceInput<TestInput> input
        method.setMainInput("input.getInput()");
        method.setInput(input);
        String mainOutputParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), method.getMethodName(), IOType.Output);
        // The output text is built the same way with the Output suffix, and it is the only output
        // value stored on the method.
        String output = getMethodParam(outputParams, osrvCtx, "Output");
        method.setOutputListFlag(YesOrNO.NO.getCode());
        method.setOutputBigFlag(YesOrNO.YES.getCode());
        SrvModelInoutDTO outputInout = null;
        for(SrvModelInoutDTO inout : outputParams){
            if(StringUtils.equals(inout.getTableModelCode(), mainOutputParam)){
                outputInout = inout;
            }
        }
        if(outputInout != null){
            mainOutputParam = wrapperTableToClassName(outputInout.getTableModelCode(),outputInout.getObjectType().toString(),outputInout.getTableModelId());
        }else{
            mainOutputParam = wrapperTableToClassName(mainOutputParam, ObjectType.Inout.getCode(), null);
        }
        // 设置出参
        method.setOutput(output);
    }
    /**
     * 创建大对象
     * @param osrvCtx
     * @param inoutParams
     * @param ioType
     * @return
     */
    private CodeTemplateDataBo createBigDTO(OsrvArrangeContext osrvCtx, List<SrvModelInoutDTO> inoutParams, IOType ioType, Map<String, SrvModelInoutDTO> serverInoutMap) {
        // Builds the data for one big DTO covering a method's inputs or outputs, with one property
        // map per param. Each param is also recorded in serverInoutMap, so it still gets its own
        // DTO even when the caller discards this bo.
        Map<String, Object> otherFacadeImport = new HashMap<>();
        CodeTemplateDataBo bigBo = new CodeTemplateDataBo();
        PaasAppsInfo appInfo = osrvCtx.getAppInfo();
        String loginUserId = osrvCtx.getAppInfo().getLoginUserId();
        // The class name is derived from the model code, the method name and the io type, so
        // initOsrvCtx must already have set the method.
        String mainParameter = getBigDTOClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), osrvCtx.getMethod().getMethodName(), ioType);


        bigBo.getEnvBo().setAuthor(loginUserId);
        bigBo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
        bigBo.getEnvBo().setDesc(String.format("%s Facade DTO %s", appInfo.getAppName(), osrvCtx.getSrvModelInfo().getSrvModelName()));

        // tableModelCode is the field form of that class name, and tableClassName is the class
        // name itself.
        bigBo.getMapData().put("tableModelCode", TmModelUtil.propertyToField(mainParameter));
        bigBo.getMapData().put("tableClassName", mainParameter);
        List<Map<String, Object>> properties = new ArrayList<>();
        bigBo.getMapData().put("properties", properties);
        for (SrvModelInoutDTO inout : inoutParams) {
            serverInoutMap.put(inout.getTableModelCode(), inout);
            // Each param starts as a map of its bean properties and then gets extra keys; for
            // example, a param with model name Order gets the comment made of its io type's name
            // followed by Order.
            Map<String, Object> prop = MapBeanUtil.beanToMap(inout);
            String propClass = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
            // 构建comment
            prop.put("comment", String.format("%s %s", IOType.getIOType(inout.getIoType()).getName(), inout.getTableModelName()));
            prop.put("className", propClass);
            prop.put("propName", StringUtils.uncapitalize(propClass));
            // 查询表结构中的参数信息
            ModelTableInfoDTO tableInfo = new ModelTableInfoDTO();
            tableInfo.setObjectId(inout.getTableModelId());
            // The table model is loaded to find out which app owns the param's object.
            tableInfo = modelTableInfoService.queryByPk(tableInfo);

            // 获取导入关系
            String importType = judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
            prop.put("importType", importType);
            // 如果不是同一个应用的对象，就需要导入
            if (!tableInfo.getAppId().equals(appInfo.getAppId())) {
                PaasAppsInfoDTO otherAppParam = new PaasAppsInfoDTO();
                otherAppParam.setSubsId(appInfo.getSubsId()); // 导入的对象必须是在同一个目录下面的
                otherAppParam.setAppId(tableInfo.getAppId());
                List<PaasAppsInfoDTO> otherApps = paasAppsInfoService.queryList(otherAppParam);

                if (CollectionUtils.isNotEmpty(otherApps)) {
                    PaasAppsInfoDTO otherApp = otherApps.get(0);
                    Map<String, String> importInfo = new HashMap<>();
                    importInfo.put("projectCode", otherApp.getAppCode());
                    importInfo.put("className", propClass);
                    importInfo.put("propName", StringUtils.uncapitalize(propClass));

                    otherFacadeImport.put(propClass, importInfo);

                    prop.put("import", "N");
                    prop.put("projectCode", otherApp.getAppCode());
                }
            } else {
                prop.put("projectCode", appInfo.getAppCode());
                prop.put("import", "Y");
            }
            properties.add(prop);
        }
        // The template receives one entry per distinct foreign class, taken from the values of
        // otherFacadeImport.
        bigBo.getMapData().put("otherFacadeImport", otherFacadeImport.values());
        return bigBo;
    }
}

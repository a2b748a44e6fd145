/*
 * Generates web-layer controller sources and a web pom for one application. execute loads the
 * app's table models, narrowed to one table when a service model id is given. It skips Inout,
 * Common, Data and FreeStyleData models and tables with no matching "Input" model. For each
 * remaining table that has server-catalog service models, it builds a CodeTemplateDataBo with
 * import entries and one method entry per service model. Every bo then gets the shared apps
 * parameters and is rendered through the XXXDsController.java template. Last, the subscription's
 * SDK dependencies feed the web-pom.xml template, whether or not any controller was produced.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDependency;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.facade.OsrvArrangeSectionService;
import com.lorrevo.allinrdm.dev.console.facade.OsrvArrangeTableService;
import com.lorrevo.allinrdm.dev.console.facade.SrvErrorMappingService;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInoutDTO;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean, so the injected facades are set before execute runs; model lookups,
 * naming helpers and file rendering come from BaseGenTask.
 */
@Component
public class GenDsWebTask extends BaseGenTask {

    /**
     * Injected by Spring; protected, so subclasses of this task can reach it too.
     */
    @Autowired
    protected SrvErrorMappingService srvErrorMappingService;

    @Autowired
    protected OsrvArrangeSectionService osrvArrangeSectionService;

    @Autowired
    protected OsrvArrangeTableService osrvArrangeTableService;

    /**
     * The body has no false return: it returns true whenever it reaches the end.
     */
    @Override
    public boolean execute(PaasAppsInfoDTO appInfo) {

        final String loginUserId = appInfo.getLoginUserId();
        final String appCode = appInfo.getAppCode();

        // The filter always carries the app id. objectId is added only when srvModelId is
        // non-blank, resolves to a record, and that record has a non-blank tableModelId. In every
        // other case all table models of the app are loaded.
        ModelTableInfoDTO cond = new ModelTableInfoDTO();
        cond.setAppId(appInfo.getAppId());
        //指定了srvModelId时，只加载其关联的tableModelId下的DO
        if (StringUtils.isNotBlank(appInfo.getSrvModelId())) {
            SrvModelInfoDTO srvModelCond = new SrvModelInfoDTO();
            srvModelCond.setSrvModelId(appInfo.getSrvModelId());
            srvModelCond = srvModelInfoService.queryByPk(srvModelCond);
            if (srvModelCond != null && StringUtils.isNotBlank(srvModelCond.getTableModelId())) {
                cond.setObjectId(srvModelCond.getTableModelId());
            }
        }
        List<ModelTableInfoDTO> tableModelInfoDTOList = modelTableInfoService.queryList(cond);

        // Both shared models are built once per app and reused for every table's import list,
        // rather than being regenerated in the loop.
        final ModelTableInfoDTO isrvRspInfo = modelTableInfoService.generateIsrvRspInfo(appInfo.getAppId());//返回报文
        final ModelTableInfoDTO pageInfo =  modelTableInfoService.generatePageInfo(appInfo.getAppId());          //分页公共类

        TmProjectInfoBo projectBo = new TmProjectInfoBo();
        projectBo.setProjectId(appInfo.getAppCode());
        projectBo.setProjectCode(appInfo.getAppCode());
        projectBo.setProjectName(appInfo.getAppName());

        List<ModelTableInfoDTO> otherTables = new ArrayList<>(tableModelInfoDTOList.size());

        if(CollectionUtils.isNotEmpty(tableModelInfoDTOList)) {
            // Holds one bo per table that passes the filters and has at least one server service
            // model; tables without service models add nothing.
            final List<CodeTemplateDataBo> codeBoList = new ArrayList<>(tableModelInfoDTOList.size());

            //查询服务端模型的条件
            SrvModelInfoDTO codeCond = new SrvModelInfoDTO();
            // The condition object is reused across the loop. Only tableModelId changes per table,
            // so each query returns the same app's SrvServer-catalog models tied to that table.
            codeCond.setAppId(appInfo.getAppId());
            codeCond.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());



            for (ModelTableInfoDTO item : tableModelInfoDTOList) {

                // objectType is turned into a string before the enum lookup. The four kinds listed
                // are not controller targets, so they are skipped before any service query runs.
                ObjectType objectTypeEnum = ObjectType.getType(String.valueOf(item.getObjectType()));
                if (objectTypeEnum == ObjectType.Inout || objectTypeEnum == ObjectType.Common  ||
                        objectTypeEnum == ObjectType.Data || objectTypeEnum == ObjectType.FreeStyleData) {
                    continue;
                }

                codeCond.setTableModelId(item.getObjectId());
                List<SrvModelInfoDTO> srvModelInfoList = srvModelInfoService.queryList(codeCond);

                    // The input model is found by name: the table's class name with "Input"
                    // appended, looked up within the same app.
                    String inputDOName = TmModelUtil.modelCodeToClassName(item.getObjectCode())+"Input";
                    //输入DO
                    ModelTableInfoDTO inputDO = queryTableWithNameForInout(appInfo.getAppId(), inputDOName);

                //无输入DO则跳过
                if (inputDO == null)
                    continue;

                String className = TmModelUtil.modelCodeToClassName(item.getObjectCode());

                // Both maps are rebuilt for every table. importMap is keyed by class name, so two
                // entries resolving to the same class name collapse to the last one put.
                Map<String, OsrvArrangeImport> importMap = new HashMap<>();
                Map<String, OsrvArrangeDeclareVar> propMap = new HashMap<>();


                //定义输入DTO
                OsrvArrangeDeclareVar inputDTOProp = new OsrvArrangeDeclareVar();

                // wrapperTableToClassName supplies the class name, and judgeTableToClassName, fed
                // the same three values, supplies the import type.
                String inputDO_className = wrapperTableToClassName(inputDO.getObjectCode(), inputDO.getObjectType().toString(), inputDO.getObjectId());
                inputDTOProp.setVarClassName(inputDO_className);
                inputDTOProp.setVarName(StringUtils.uncapitalize(inputDO_className));
                inputDTOProp.setListFlag(YesOrNO.NO.getCode());
                // The comment text is built from the Input IO type name and the input model's
                // display name.
                inputDTOProp.setComment(String.format("%s %s及扩展参数对象", IOType.Input.getName(), inputDO.getObjectName()));

                propMap.put(inputDTOProp.getVarName(), inputDTOProp);

                OsrvArrangeImport inputDTOProp_import = new OsrvArrangeImport();
                inputDTOProp_import.setClassName(inputDO_className);
                inputDTOProp_import.setProjectCode(projectBo.getProjectCode());
                inputDTOProp_import.setImportType(judgeTableToClassName(inputDO.getObjectCode(), inputDO.getObjectType().toString(), inputDO.getObjectId()));
                importMap.put(inputDTOProp_import.getClassName(), inputDTOProp_import);

                //定义isrv响应输出类型
                OsrvArrangeImport isrvRspInfo_import = new OsrvArrangeImport();
                // The response and paging classes are the app-wide models built before the loop,
                // so every controller of this app imports the same two classes.
                String isrvRspInfo_class = wrapperTableToClassName(isrvRspInfo.getObjectCode(), isrvRspInfo.getObjectType().toString(), isrvRspInfo.getObjectId());
                isrvRspInfo_import.setClassName(isrvRspInfo_class);
                isrvRspInfo_import.setProjectCode(projectBo.getProjectCode());
                isrvRspInfo_import.setImportType(judgeTableToClassName(isrvRspInfo.getObjectCode(), isrvRspInfo.getObjectType().toString(), isrvRspInfo.getObjectId()));
                importMap.put(isrvRspInfo_import.getClassName(), isrvRspInfo_import);



                //定义分页信息类型
                OsrvArrangeImport pageInfo_import = new OsrvArrangeImport();
                String pageInfo_class = wrapperTableToClassName(pageInfo.getObjectCode(), pageInfo.getObjectType().toString(), pageInfo.getObjectId());
                pageInfo_import.setClassName(pageInfo_class);
                pageInfo_import.setProjectCode(projectBo.getProjectCode());
                pageInfo_import.setImportType(judgeTableToClassName(pageInfo.getObjectCode(), pageInfo.getObjectType().toString(), pageInfo.getObjectId()));
                importMap.put(pageInfo_import.getClassName(), pageInfo_import);

                //定义输出DTO
                OsrvArrangeDeclareVar tableDO = new OsrvArrangeDeclareVar();
                String tableDO_className = wrapperTableToClassName(item.getObjectCode(), item.getObjectType().toString(), item.getObjectId());
                tableDO.setVarClassName(tableDO_className);
                tableDO.setVarName(StringUtils.uncapitalize(tableDO_className));
                tableDO.setListFlag(YesOrNO.NO.getCode());
                tableDO.setComment(String.format("%s %s", IOType.Input.getName(), item.getObjectName()));
                propMap.put(tableDO.getVarName(), tableDO);


                OsrvArrangeImport tableDO_import = new OsrvArrangeImport();
                tableDO_import.setClassName(tableDO_className);
                tableDO_import.setProjectCode(projectBo.getProjectCode());
                tableDO_import.setImportType(judgeTableToClassName(item.getObjectCode(), item.getObjectType().toString(), item.getObjectId()));
                importMap.put(tableDO_import.getClassName(), tableDO_import);



                //定义通用输入
                OsrvArrangeImport serviceInput_import = new OsrvArrangeImport();
                // The generic ServiceInput and ServiceOutput types have no model id. They are
                // passed as Common with a null id, so the import type comes from the name and kind
                // alone.
                serviceInput_import.setClassName("ServiceInput");
                serviceInput_import.setProjectCode(projectBo.getProjectCode());
                serviceInput_import.setImportType(judgeTableToClassName("ServiceInput", ObjectType.Common.getCode(), null));
                importMap.put(serviceInput_import.getClassName(), serviceInput_import);

                //定义通用输出
                OsrvArrangeImport serviceOutput_import = new OsrvArrangeImport();
                serviceOutput_import.setClassName("ServiceOutput");
                serviceOutput_import.setProjectCode(projectBo.getProjectCode());
                serviceOutput_import.setImportType(judgeTableToClassName("ServiceOutput", ObjectType.Common.getCode(), null));
                importMap.put(serviceOutput_import.getClassName(), serviceOutput_import);


                //定义service层
                OsrvArrangeImport service_import = new OsrvArrangeImport();
                service_import.setClassName(TmModelUtil.tableCodeToClassName(item.getObjectCode()+"_ds"));
                service_import.setProjectCode(projectBo.getProjectCode());
                service_import.setImportType(OsrvArrangeImport.ImportType.Facade.getCode());
                importMap.put(service_import.getClassName(), service_import);


                //根据服务模型生成Controller方法
                if (CollectionUtils.isNotEmpty(srvModelInfoList)) {
                    final CodeTemplateDataBo bo = new CodeTemplateDataBo();
                    bo.setTmProjectInfo(projectBo);
                    // Author is the logged-in user and the date is today, taken at generation
                    // time.
                    bo.getEnvBo().setAuthor(loginUserId);
                    bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                    bo.getEnvBo().setDesc(String.format("%s Web %s", appInfo.getAppName(), item.getObjectName()));

                    Map<String, Object> dataMap = bo.getMapData();


                    // The list is put into the data map before it is filled. Later adds still
                    // reach the template because the map holds the same list reference.
                    List<Map<String, Object>> methods = new ArrayList<>(srvModelInfoList.size());
                    dataMap.put("methods", methods);
                    for (SrvModelInfoDTO modelInfo : srvModelInfoList) {
                        Map<String, Object> method = new HashMap<>();
                        method.put("modelInfo", modelInfo);
                        method.put("methodName", modelInfo.getSrvModelCode());

                        // Every method takes the table's Input class as a single, non-list
                        // parameter, whatever its own input rows say.
                        String inputGenClass = inputDO_className;
                        SrvModelInoutDTO serviceInputInout = new SrvModelInoutDTO();
                        serviceInputInout.setSrvModelId(modelInfo.getSrvModelId());
                        serviceInputInout.setListFlag(YesOrNO.NO.getCode());
                        serviceInputInout.setTableModelCode(inputGenClass);

                        SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
                        inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                        inoutParam.setIoType(IOType.Output.getCode());
                        // Only the service model's Output rows are fetched, and only the first is
                        // used for the return type and its list flag.
                        List<SrvModelInoutDTO> outputParams = srvModelInoutService.queryList(inoutParam);

                        // Defaults apply when no Output row exists. For example, a service model
                        // with zero Output rows returns a list of the table's own class, with list
                        // flag YES. With one or more rows, the first row's class and list flag
                        // win.
                        String outputGenericsClass = tableDO_className;
                        String listFlag = YesOrNO.YES.getCode();
                        if (CollectionUtils.isNotEmpty(outputParams)) {
                            SrvModelInoutDTO outputInout = outputParams.get(0);
                            listFlag = outputInout.getListFlag();
                            outputGenericsClass = wrapperTableToClassName(outputInout.getTableModelCode(), outputInout.getObjectType().toString(), outputInout.getTableModelId());
                        }

                        SrvModelInoutDTO serviceOutputInout = new SrvModelInoutDTO();
                        serviceOutputInout.setSrvModelId(modelInfo.getSrvModelId());
                        serviceOutputInout.setListFlag(listFlag);
                        serviceOutputInout.setTableModelCode(outputGenericsClass);


                        method.put("input", serviceInputInout);
                        method.put("output", serviceOutputInout);
                        methods.add(method);
                    }

                    // Taken after all puts for this table, so the template sees the de-duplicated
                    // imports.
                    Collection<OsrvArrangeImport> imports = importMap.values();
                    dataMap.put("importList", imports);
                    bo.getMapData().put("tableModelCode", item.getObjectCode()+"_ds");
                    bo.getMapData().put("tableClassName", TmModelUtil.tableCodeToClassName(item.getObjectCode()));

                    codeBoList.add(bo);
                }
            }


            // Computed once after the loop; the same map instance is attached to every controller
            // bo below.
            Map<String, Object> appsParam = wrapAppsParam(appInfo.getAppId(),null);

            for (CodeTemplateDataBo ctdb : codeBoList) {
                ctdb.getMapData().put("appsParam",appsParam);
                // The prefix is read per bo, after appsParam has been attached to it.
                String package_prefix = getPackagePrefix(ctdb);
                // The directory is "src/main/java/" plus the prefix, then formatClassPath(appCode)
                // with every underscore or hyphen replaced by a dot, then "/web/controller/api/".
                // For example, a formatted code "my-app_x" becomes "my.app.x".
                produceCodeFile("XXXDsController.java", "XXXDs", "web", "src/main/java/" + package_prefix + "/" + formatClassPath(appCode).replaceAll("_|-", ".") + "/web/controller/api/", appInfo, ctdb);
            }
        }


        //生成pom
        SSubsInfoDTO sSubsInfoDTO = new SSubsInfoDTO();
        sSubsInfoDTO.setSubsId(appInfo.getSubsId());
        sSubsInfoDTO = sSubsInfoService.queryByPk(sSubsInfoDTO);

        // The subscription record loaded just above is the source of the SDK dependencies listed
        // in the pom.
        List<OsrvArrangeDependency> dependencies = querySubsSDKDependencies(sSubsInfoDTO);

        CodeTemplateDataBo pomBO = new CodeTemplateDataBo();
        pomBO.setTmProjectInfo(projectBo);
        pomBO.getMapData().put("sdkList", dependencies);
        wrapAppsParam(appInfo.getAppId(),pomBO);
        String package_prefix = getPackagePrefix(pomBO);


        produceCodeFile("web-pom.xml", "", "web-", "web", "", appInfo, pomBO);


        return true;
    }

}

/*
 * Generates web-layer source for an application from its stored service models. Models of the
 * trade-server and back-server catalogs are grouped into one class context per class name and
 * catalog, and each model adds a method context filled by initOsrvCtx, getOsrvMethod and
 * bServiceHandler. Each class context is wrapped in a template data object under the key "clsCtx"
 * and given error-mapping settings and the shared ServiceInput and ServiceOutput imports. It is
 * then rendered as an API controller, but only when the app uses the SpringCloud architecture. A
 * web pom listing the subsystem's SDK dependencies is rendered on every run, even when no models
 * are found.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeBlockAssign;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeClassContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDependency;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeMethod;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.ArchType;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.facade.OsrvArrangeSectionService;
import com.lorrevo.allinrdm.dev.console.facade.OsrvArrangeTableService;
import com.lorrevo.allinrdm.dev.console.facade.SrvErrorMappingService;
import com.lorrevo.allinrdm.dev.console.facade.dto.OsrvArrangeSectionDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.OsrvArrangeTableDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvErrorMappingDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInoutDTO;
import com.lorrevo.allinrdm.dev.console.types.DataServiceModelEnum;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SectionType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component run as one generation task; it relies on helpers and query services inherited
 * from BaseGenTask, such as beanCopy, produceCodeFile, srvModelInfoService and
 * srvModelInoutService.
 */
@SuppressWarnings("all")
@Component
public class GenWebTask extends BaseGenTask {

    /**
     * Queried once per run; any row for the app turns error mapping on for every generated class.
     */
    @Autowired
    protected SrvErrorMappingService srvErrorMappingService;

    /**
     * Supplies the arrangement sections of a back-server model, from which bServiceHandler picks a
     * root section.
     */
    @Autowired
    protected OsrvArrangeSectionService osrvArrangeSectionService;

    /**
     * Supplies the tables arranged under a section; the first table names the data service that
     * the back-server method calls.
     */
    @Autowired
    protected OsrvArrangeTableService osrvArrangeTableService;

    /**
     * Builds every template object before rendering any controller, and returns true on every path
     * that completes.
     */
    @Override
    public boolean execute(PaasAppsInfoDTO appInfo) {
        String loginUserId = appInfo.getLoginUserId();
        String appCode = appInfo.getAppCode();

        // Holds one template data object per class context; the second loop fills it and the third
        // renders from it.
        List<CodeTemplateDataBo> ctdbList = new ArrayList();

        SrvModelInfoDTO modelParam = new SrvModelInfoDTO();
        modelParam.setAppId(appInfo.getAppId());
        modelParam.setSrvModelId(appInfo.getSrvModelId());
        // Only the trade-server and back-server catalogs are queried, so models of other catalogs
        // get no controller here.
        modelParam.setSrvModelCatalogs(Arrays.asList(SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode()));
        List<SrvModelInfoDTO> modelList = srvModelInfoService.queryList(modelParam);

        SrvErrorMappingDTO errorMappingParam = new SrvErrorMappingDTO();
        errorMappingParam.setAppId(appInfo.getAppId());
        List<SrvErrorMappingDTO> errorCodeList = srvErrorMappingService.queryList(errorMappingParam);
        // The error class name comes from the app code, so all generated classes share one error
        // class name.
        boolean hasErrorMapping = CollectionUtils.isNotEmpty(errorCodeList);
        String errorClassName = TmModelUtil.tableCodeToClassName(appInfo.getAppCode());


        // The app code serves as both project id and project code; this one object is shared by
        // every template, the pom included.
        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppCode());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());

        // Executor-side copy of the app, shared by all class and method contexts built below.
        PaasAppsInfo executorAppInfo =  beanCopy(appInfo, PaasAppsInfo.class);

        // The key is the class name followed by the catalog. A trade-server and a back-server
        // model with the same code therefore become two classes, while models that map to one
        // class name and share a catalog become methods of one class.
        Map<String, OsrvArrangeClassContext> clsCtxMap = new HashMap();

        if (CollectionUtils.isNotEmpty(modelList)){
            for (SrvModelInfoDTO model : modelList){
                SrvModelInfo executorModel = beanCopy(model, SrvModelInfo.class);
                String className = TmModelUtil.modelCodeToClassName(model.getSrvModelCode());

                OsrvArrangeClassContext clsCtx = clsCtxMap.get(className + model.getSrvModelCatalog());
                if (clsCtx == null) {
                    clsCtx = new OsrvArrangeClassContext(executorAppInfo, model.getSrvModelCatalog(), null);
                    clsCtx.setClassName(className);
                    clsCtxMap.put(className + model.getSrvModelCatalog(), clsCtx);
                }


                // A fresh method context is made for each model, and its table class name is the
                // class name of the grouping class.
                OsrvArrangeContext osrvCtx = new OsrvArrangeContext(executorAppInfo, executorModel, null);
                osrvCtx.setTableClassName(className);

                // One parameter object is queried twice, changing only the IO type, to get the
                // input rows and then the output rows.
                SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
                inoutParam.setSrvModelId(model.getSrvModelId());
                inoutParam.setIoType(IOType.Input.getCode());
                List<SrvModelInoutDTO> inputParams = srvModelInoutService.queryList(inoutParam);

                inoutParam.setIoType(IOType.Output.getCode());
                List<SrvModelInoutDTO> outputParams = srvModelInoutService.queryList(inoutParam);

                // Fills the method signature and, for qualifying back-server models, the
                // data-service variables and their imports.
                this.initOsrvCtx(osrvCtx, inputParams, outputParams);

                OsrvArrangeImport serviceImport = new OsrvArrangeImport();
                serviceImport.setImportType(OsrvArrangeImport.ImportType.Facade.getCode());
                serviceImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
                // The facade import is the class name plus the class context's service suffix, the
                // same name later passed to produceCodeFile for the controller.
                serviceImport.setClassName(className + clsCtx.getServiceSuffix());
                osrvCtx.addImport(serviceImport);

                clsCtx.getMethodCtxList().add(osrvCtx);

            }

            // HashMap iteration order is unspecified, so the order of template objects and
            // generated files does not follow model order.
            for (Map.Entry<String, OsrvArrangeClassContext> entry : clsCtxMap.entrySet()){
                OsrvArrangeClassContext clsCtx = entry.getValue();
                CodeTemplateDataBo bo = new CodeTemplateDataBo();
                bo.setTmProjectInfo(tpib);
                bo.getEnvBo().setAuthor(loginUserId);
                bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                // For app name "Order Center" and class "OrderQuery", the description becomes
                // "Order Center OrderQuery".
                bo.getEnvBo().setDesc(String.format("%s %s", appInfo.getAppName(), clsCtx.getClassName()));
                bo.getMapData().put("clsCtx", clsCtx);

                // Merges each method's imports into the class so the template can emit one import
                // block; this runs after the first loop has attached every method.
                for (OsrvArrangeContext osrvCtx : clsCtx.getMethodCtxList()) {
                    clsCtx.addImport(osrvCtx.getImportList());
                }

                ctdbList.add(bo);
            }

            for (CodeTemplateDataBo ctdb : ctdbList){
                // Reads back the context stored under "clsCtx" in the previous loop.
                OsrvArrangeClassContext clsCtx =  (OsrvArrangeClassContext) (ctdb.getMapData().get("clsCtx"));

                clsCtx.setHasErrorMapping(hasErrorMapping);
                clsCtx.setErrorClassName(errorClassName);

                OsrvArrangeImport serviceInput_import = new OsrvArrangeImport();
                serviceInput_import.setClassName("ServiceInput");
                serviceInput_import.setProjectCode(tpib.getProjectCode());
                // ServiceInput and ServiceOutput are passed as common objects with no table model
                // id, and judgeTableToClassName chooses their import type.
                serviceInput_import.setImportType(this.judgeTableToClassName("ServiceInput", ObjectType.Common.getCode(), null));
                clsCtx.addImport(serviceInput_import);

                OsrvArrangeImport serviceOutput_import = new OsrvArrangeImport();
                serviceOutput_import.setClassName("ServiceOutput");
                serviceOutput_import.setProjectCode(tpib.getProjectCode());
                serviceOutput_import.setImportType(this.judgeTableToClassName("ServiceOutput", ObjectType.Common.getCode(), null));
                clsCtx.addImport(serviceOutput_import);

                // App parameters are added to the template object first; the package prefix is
                // then computed from that same object and used in the output path.
                this.wrapAppsParam(appInfo.getAppId(), ctdb);
                String package_prefix = this.getPackagePrefix(ctdb);

                // Only the SpringCloud architecture gets a controller file; for other
                // architectures the contexts are built but no controller is written.
                if(StringUtils.equals(ArchType.SpringCloud.getCode(), appInfo.getArchType())){
                    // After formatClassPath, each underscore or hyphen in the app code becomes a
                    // dot, so "a_b-c" turns into the package segment "a.b.c".
                    this.produceCodeFile("XXXOsrvAppAPIController.java", clsCtx.getClassName() + clsCtx.getServiceSuffix(), "XXXOsrvAppAPI", "web", "src/main/java/"+package_prefix+ "/" + this.formatClassPath(appCode).replaceAll("_|-", ".") + "/web/controller/api/", appInfo, ctdb);
                }

            }
        }

        // The subsystem record is reloaded by primary key to find the SDK dependencies listed in
        // the web pom.
        SSubsInfoDTO sSubsInfo = new SSubsInfoDTO();
        sSubsInfo.setSubsId(appInfo.getSubsId());
        sSubsInfo = sSubsInfoService.queryByPk(sSubsInfo);
        List<OsrvArrangeDependency> dependencies = querySubsSDKDependencies(sSubsInfo);

        CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
        pomBo.setTmProjectInfo(tpib);
        pomBo.getMapData().put("sdkList", dependencies);
        this.wrapAppsParam(appInfo.getAppId(), pomBo);
        this.getPackagePrefix(pomBo);
        // The pom is produced with an empty class name and an empty relative path, unlike the
        // controller files.
        this.produceCodeFile("web-pom.xml", "", "web-", "web", "", appInfo, pomBo);

        return true;
    }

    /**
     * Attaches a new method to the context before anything else, because getOsrvMethod and
     * bServiceHandler both read it. The method name is the model's configured method, or "handle"
     * when that is blank.
     */
    private void initOsrvCtx(OsrvArrangeContext osrvCtx, List<SrvModelInoutDTO> inputParams, List<SrvModelInoutDTO> outputParams){
        OsrvArrangeMethod method = new OsrvArrangeMethod();
        osrvCtx.setMethod(method);

        if(StringUtils.isNotBlank(osrvCtx.getSrvModelInfo().getSrvModelMethod())){
            method.setMethodName(osrvCtx.getSrvModelInfo().getSrvModelMethod());
        }
        else{method.setMethodName("handle");}
        // Order matters: bServiceHandler derives a parameter class name from the method name set
        // above.
        this.getOsrvMethod(osrvCtx, inputParams, outputParams);
        this.bServiceHandler(osrvCtx);
    }

    /**
     * Sets the method's input and output texts from getMethodParam and marks both sides as single
     * (not list) objects with the big flag set. The main input is fixed to the source expression
     * input.getInput().
     */
    private void getOsrvMethod(OsrvArrangeContext osrvCtx, List<SrvModelInoutDTO> inputParams, List<SrvModelInoutDTO> outputParams) {
        new SrvModelInoutDao(osrvCtx.getConn());
        OsrvArrangeMethod method = osrvCtx.getMethod();

        SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
        inoutParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
        String input = this.getMethodParam(inputParams, osrvCtx,"Input");

        method.setInputListFlag(YesOrNO.NO.getCode());
        method.setInputBigFlag(YesOrNO.YES.getCode());

        String mainParam = this.getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), method.getMethodName(), IOType.Input);
        SrvModelInoutDTO inputInout = null;
        for (SrvModelInoutDTO inout : inputParams) {
            if (StringUtils.equals(inout.getTableModelCode(), mainParam)){
                inputInout = inout;
            }
        }

        if(inputInout != null){
            mainParam = this.wrapperTableToClassName(inputInout.getTableModelCode(), inputInout.getObjectType().toString(), inputInout.getTableModelId());
        } else{
            mainParam = this.wrapperTableToClassName(mainParam, ObjectType.Inout.getCode(), null);
        }

        // A literal piece of source placed into the generated code, not evaluated here.
        method.setMainInput("input.getInput()");

        method.setInput(input);

        // Back-server methods get a statement that copies the current user's token info into the
        // VO. The string already ends with a semicolon, so appending one is switched off.
        if(StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())) {
            OsrvArrangeBlockAssign setUserInfoToVOStat = new OsrvArrangeBlockAssign();
            setUserInfoToVOStat.setComment("当前用户信息");
            setUserInfoToVOStat.setStatement(String.format("setUserInfoToVO(input.get%sVO());", "UserTokenInfo"));
            setUserInfoToVOStat.setAppendSemicolon(false);
            osrvCtx.getCommFieldAssignList().add(setUserInfoToVOStat);
        }

        String mainOutputParam = this.getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), method.getMethodName(), IOType.Output);
        String output = this.getMethodParam(outputParams, osrvCtx,"Output");

        method.setOutputListFlag(YesOrNO.NO.getCode());
        method.setOutputBigFlag(YesOrNO.YES.getCode());

        SrvModelInoutDTO outputInout = null;
        for (SrvModelInoutDTO inout : outputParams) {
            if (StringUtils.equals(inout.getTableModelCode(), mainOutputParam)){
                outputInout = inout;
            }
        }

        if(outputInout != null){
            mainOutputParam = this.wrapperTableToClassName(outputInout.getTableModelCode(), outputInout.getObjectType().toString(), outputInout.getTableModelId());
        } else{
            mainOutputParam = this.wrapperTableToClassName(mainOutputParam, ObjectType.Inout.getCode(), null);
        }

        method.setOutput(output);
    }

    /**
     * For standard back-server models, finds the data service that the first root section calls
     * and records the variables the generated method needs for that call. It returns early,
     * leaving those variables unset, for other catalogs and custom back services, and also when
     * there is no root section, when the root section has fewer than two tables, or when the
     * target is not in the service-server catalog.
     */
    private void bServiceHandler(OsrvArrangeContext osrvCtx){
        SrvModelInfo model = osrvCtx.getSrvModelInfo();

        if(!StringUtils.equals(model.getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode()) || StringUtils.equals(model.getSrvModelType(), SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType())){
            return;
        }

        OsrvArrangeSectionDTO sectionParam = new OsrvArrangeSectionDTO();
        sectionParam.setAppId(osrvCtx.getAppInfo().getAppId());
        sectionParam.setSrvModelId(model.getSrvModelId());
        List<OsrvArrangeSectionDTO> sectionList = this.osrvArrangeSectionService.queryList(sectionParam);

        List<OsrvArrangeSectionDTO> rootList = new ArrayList<>(sectionList.size());
        for (OsrvArrangeSectionDTO s : sectionList) {
            // A root section is one that is not a reference section and has no parent section id.
            if(s.getSectionType().equals(SectionType.ReferenceSection.getCode())||StringUtils.isNotBlank(s.getSectionAbvId())){continue;}
            rootList.add(s);
        }

        if(rootList.isEmpty()){
            return;
        }

        // Only the first root section, in the order the service returns them, is used.
        OsrvArrangeSectionDTO rootSection = rootList.get(0);

        OsrvArrangeTableDTO osrvTableParam = new OsrvArrangeTableDTO();
        osrvTableParam.setSrvModelId(model.getSrvModelId());
        osrvTableParam.setSectionId(rootSection.getSectionId());
        List<OsrvArrangeTableDTO> osrvTableList = this.osrvArrangeTableService.queryList(osrvTableParam);

        // With one table or none, no data-service call is set up; with two or more, only the first
        // table's target is read.
        if(osrvTableList.size() <2){
            return ;
        }

        // The first table's row-operation target id is used as a service model id.
        String dId = osrvTableList.get(0).getRowOpTargetId();
        SrvModelInfoDTO dServiceParam = new SrvModelInfoDTO();
        dServiceParam.setSrvModelId(dId);
        SrvModelInfoDTO dService = srvModelInfoService.queryByPk(dServiceParam);
        if(!StringUtils.equals(dService.getSrvModelCatalog(), SrvModelCatalogEnum.SrvServer.getCode())){
            return ;
        }

        OsrvArrangeDeclareVar defaultInput = null;
        OsrvArrangeDeclareVar dServiceInput = null;
        OsrvArrangeDeclareVar dServiceOutput = null;
        OsrvArrangeDeclareVar dataServicePageInfo = null;

        //请求信息转换数据服务
        String mainParam = this.getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), osrvCtx.getMethod().getMethodName(), IOType.Input);
        // Always true here, since the guard at the top already returned for other catalogs. The
        // default name is therefore replaced by the table model code plus "_input", so "cust"
        // becomes "cust_input" before conversion.
        if(StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())){
            String tableModelCode = osrvCtx.getSrvModelInfo().getTableModelCode()+"_input";
            mainParam = TmModelUtil.tableCodeToClassName(tableModelCode);
        }

        SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
        inoutParam.setSrvModelId(model.getSrvModelId());
        // No IO type is set, so both the input and output rows of the back-server model are
        // returned.
        List<SrvModelInoutDTO> inoutList = srvModelInoutService.queryList(inoutParam);
        for (SrvModelInoutDTO inout: inoutList) {
            if (StringUtils.equals(inout.getTableModelCode(), mainParam)){
                // A matching row becomes the variable named "input"; if several rows match, the
                // last one is kept.
                defaultInput = new OsrvArrangeDeclareVar(beanCopy(inout, SrvModelInout.class));
                String className = this.wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
                String varName = "input";
                defaultInput.setVarName(varName);
                defaultInput.setVarClassName(className);
            }
        }
        // The same parameter object is reused, now pointing at the data service's model id.
        inoutParam.setSrvModelId(dService.getSrvModelId());
        List<SrvModelInoutDTO> dInoutList = srvModelInoutService.queryList(inoutParam);
        DataServiceModelEnum.getModelByType(dService.getSrvModelType());

        for (SrvModelInoutDTO inout: dInoutList) {
            String varClassName = this.wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
            String importType = this.judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
            // The first branch takes input rows whose object type is not Common. The second branch
            // only sees Common inputs and keeps the one coded "PageInfo", while outputs are taken
            // whatever their type. A later row of the same kind replaces the earlier variable, but
            // each kept row still adds its import.
            if (StringUtils.equals(inout.getIoType(), IOType.Input.getCode()) && !inout.getObjectType().equals(ObjectType.Common.getIntCode())){
                dServiceInput = new OsrvArrangeDeclareVar(beanCopy(inout, SrvModelInout.class));
                String className = varClassName;
                // The variable name is the class name with a lowercase first letter, so
                // "CustQueryIn" becomes "custQueryIn".
                String varName = StringUtils.uncapitalize(className);
                dServiceInput.setVarName(varName);
                dServiceInput.setVarClassName(className);

                OsrvArrangeImport domainImport = new OsrvArrangeImport();
                domainImport.setImportType(importType);
                domainImport.setClassName(className);
                domainImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
                osrvCtx.addImport(domainImport);
            } else if (StringUtils.equals(inout.getIoType(), IOType.Input.getCode()) && StringUtils.equals("PageInfo", inout.getTableModelCode())){
                dataServicePageInfo = new OsrvArrangeDeclareVar(beanCopy(inout, SrvModelInout.class));
                String varName = StringUtils.uncapitalize(varClassName);
                dataServicePageInfo.setVarName(varName);
                dataServicePageInfo.setVarClassName(varClassName);

                OsrvArrangeImport domainImport = new OsrvArrangeImport();
                domainImport.setImportType(importType);
                domainImport.setClassName(varClassName);
                domainImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
                osrvCtx.addImport(domainImport);
            } else if (StringUtils.equals(inout.getIoType(), IOType.Output.getCode())){
                dServiceOutput = new OsrvArrangeDeclareVar(beanCopy(inout, SrvModelInout.class));
                String varName = "output";
                dServiceOutput.setVarName(varName);
                dServiceOutput.setVarClassName(varClassName);

                OsrvArrangeImport domainImport = new OsrvArrangeImport();
                domainImport.setImportType(importType);
                domainImport.setClassName(varClassName);
                domainImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
                osrvCtx.addImport(domainImport);
            }
        }
        // Each of the four stays null when no matching row was found or when the method returned
        // early above.
        osrvCtx.getMethod().setDefaultInput(defaultInput);
        osrvCtx.getMethod().setDataServiceInput(dServiceInput);
        osrvCtx.getMethod().setDataServiceOutput(dServiceOutput);
        osrvCtx.getMethod().setDataServicePageInfo(dataServicePageInfo);
    }

}

package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeSectionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeTableDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalIsrvDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelPackageDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelValidateDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeBlock;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeClassContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeMethod;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeSection;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeTable;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeValid;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelValidate;
import com.lorrevo.allinapaas.portal.console.types.GenState;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.types.SectionType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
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
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Builder plugin that generates application service classes, their validation classes and the
 * application pom for appInfo.
 */
public class TdpApplicationPlugin extends AbstractBuilderPlugin {

    private PaasAppsInfo appInfo = null;

    private String loginUserId = "";

    private String srvModelId = null;

    List<String> cpnAppTypes = Arrays.asList(AppType.A10.getCode());

    /**
     * Generates the osrv application service classes, their validation classes and the application pom.<br/>
     *
     * @param conn
     * @throws Exception
     * @throws SQLException
     */
    private void generateOsrvAppService(Connection conn) throws Exception, SQLException {
        String subsCode = appInfo.getAppCode();
        // From here on, every DAO and context uses the plugin connection, not the connection
        // passed in.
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
        List<CodeTemplateDataBo> ctdbList = new ArrayList<>();
        List<OsrvArrangeValid> validClassList = new ArrayList<>();
        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppCode());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());

        SrvModelInfo modelParam = new SrvModelInfo();
        modelParam.setAppId(appInfo.getAppId());
        modelParam.setSrvModelId(srvModelId);
        // Only component, trade and back server models are generated.
        List<SrvModelInfo> modelList = srvModelInfoDao.querySrvModelInfoList(modelParam,
                Arrays.asList(SrvModelCatalogEnum.ComponentServer.getCode(), SrvModelCatalogEnum.TradeServer.getCode(),
                        SrvModelCatalogEnum.BackServer.getCode()));
        // This local list, not the field of the same name, decides which referenced apps count as
        // technical components.
        List<String> cpnAppTypes = Arrays.asList(AppType.A10.getCode(),AppType.A10.getCode());
        List<PaasAppsInfo> referenceApps = paasAppsInfoDao.queryReferenceApp(appInfo.getAppId());
        // referenced technical component apps go to the service classes and the pom
        List<Map<String,String>> technicalComponents = new ArrayList<>(); // [{'pom':'','code':''},...]
        // other referenced apps only go to the pom: [{'code':''},...]
        List<Map<String,String>> paramsList = new ArrayList<>();

        for (PaasAppsInfo paas: referenceApps) {
            if (cpnAppTypes.contains(paas.getAppType())) {
                Map<String,String> map = new HashMap<>();
                // Without a pom value, both keys are still present but empty.
                if (paas.getAppMavenPom() != null) {
                    map.put("pom", paas.getAppMavenPom());
                    // Hyphens in the app code become dots, e.g. "a-b-c" gives "a.b.c".
                    map.put("code", paas.getAppCode().replaceAll("-","."));
                } else {
                    map.put("pom", "");
                    map.put("code", "");
                }
                technicalComponents.add(map);
            } else {
                Map<String,String> map = new HashMap<>();
                if (paas.getAppMavenPom() != null) {
                    // For apps that are not components, the "code" key holds the maven pom value.
                    map.put("code", paas.getAppMavenPom());
                } else {
                    map.put("code", "");
                }
                paramsList.add(map);
            }
        }
        // one class context per class name and model catalog, each holding one method per model
        Map<String, OsrvArrangeClassContext> clsCtxMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(modelList)) {
            for (SrvModelInfo model : modelList) {
                String className = TmModelUtil.modelCodeToClassName(model.getSrvModelCode());
                // The key is class name plus catalog. Models that map to the same class name and
                // catalog share one generated class with one method each. The same name in another
                // catalog gets its own class.
                OsrvArrangeClassContext clsCtx = clsCtxMap.get(className + model.getSrvModelCatalog());
                if (clsCtx == null) {
                    clsCtx = new OsrvArrangeClassContext(appInfo, model.getSrvModelCatalog(), conn);
                    clsCtx.setClassName(className);
                    clsCtxMap.put(className + model.getSrvModelCatalog(), clsCtx);
                }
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
                    // getSectionType() must not be null here. Roots are sections that are not
                    // reference sections and have a blank parent id.
                    if (!s.getSectionType().equals(SectionType.ReferenceSection.getCode())
                            && !StringUtils.isNotBlank(s.getSectionAbvId()))
                        rootList.add(s);
                }
                osrvCtx.setRootList(rootList);

                // The validation lists are read only after initOsrvCtx has built the method and
                // its blocks.
                initOsrvCtx(osrvCtx);
                // These are collected across all models, and each entry gets its own validation
                // class file below.
                validClassList.addAll(osrvCtx.getMustValid().getList());
                validClassList.addAll(osrvCtx.getMustValid().getValidateList());

                List<OsrvArrangeValid> valiList = new ArrayList<>();
                valiList.addAll(osrvCtx.getMustValid().getList());
                valiList.addAll(osrvCtx.getMustValid().getValidateList());
                // The ValidationHelper import and one import per validation class are added only
                // when the method has validations.
                if (CollectionUtils.isNotEmpty(valiList)) {
                    OsrvArrangeImport valiHelperImport = new OsrvArrangeImport(null, "com.lorrevo.sdk.beans.core.validate.ValidationHelper", OsrvArrangeImport.ImportType.Custom);
                    osrvCtx.addImport(valiHelperImport);

                    for (OsrvArrangeValid vali : valiList) {
                        OsrvArrangeImport valiImport = new OsrvArrangeImport(osrvCtx.getAppInfo().getAppCode(), vali.getVarClassName(), OsrvArrangeImport.ImportType.Valid);
                        osrvCtx.addImport(valiImport);
                    }
                }
                // A model is logged as successful only after its context is built. If an exception
                // is thrown before this, that model gets no log and generation stops.
                saveSrvModelLog(model, GenState.Success, "");
            }

            for (Map.Entry<String, OsrvArrangeClassContext> entry : clsCtxMap.entrySet()) {
                OsrvArrangeClassContext clsCtx = entry.getValue();
                CodeTemplateDataBo bo = new CodeTemplateDataBo();
                bo.setTmProjectInfo(tpib);
                bo.getEnvBo().setAuthor(loginUserId);
                bo.getEnvBo().setCurrentDate(com.lorrevo.allinapaas.executor.application.executor.core.util.date.CurrentDateUtil.getTodayDate());
                // The description reads "<app name> <class name>".
                bo.getEnvBo().setDesc(String.format("%s %s", appInfo.getAppName(), clsCtx.getClassName()));
                Map<String, Object> dataMap = bo.getMapData();
                dataMap.put("clsCtx", clsCtx);

                boolean importTAppFlag = false;
                for (OsrvArrangeContext osrvCtx : clsCtx.getMethodCtxList()) {
                    clsCtx.addImport(osrvCtx.getImportList());
                    // Clear the connections once the imports are merged, so the contexts handed to
                    // the template data no longer hold one.
                    osrvCtx.setConn(null);
                    if (!importTAppFlag) {
                        // Once any method needs the function or technical component imports, the
                        // flag stays true for the whole class.
                        importTAppFlag = osrvCtx.getImportFunc() || osrvCtx.getImportTcomp();
                    }
                }
                dataMap.put("importTAppPackage", importTAppFlag);
                dataMap.put("technicalComponents", technicalComponents);
                clsCtx.setConn(null);
                ctdbList.add(bo);
            }
            // The apps parameters are built once and shared by every service class. Validation and
            // pom data get their own call.
            Map<String, Object> appsParam = wrapAppsParam(appInfo.getAppId(), null, conn);

            for(CodeTemplateDataBo ctdb : ctdbList) {
                OsrvArrangeClassContext clsCtx = (OsrvArrangeClassContext) ctdb.getMapData().get("clsCtx");
                OsrvArrangeImport serviceInput_import = new OsrvArrangeImport();
                serviceInput_import.setClassName("ServiceInput");
                serviceInput_import.setProjectCode(tpib.getProjectCode());
                // Every generated service class imports ServiceInput and ServiceOutput, whatever
                // its methods use.
                serviceInput_import.setImportType(judgeTableToClassName("ServiceInput", ObjectType.Common.getCode(), null));
                clsCtx.addImport(serviceInput_import);
                OsrvArrangeImport serviceOutput_import = new OsrvArrangeImport();
                serviceOutput_import.setClassName("ServiceOutput");
                serviceOutput_import.setProjectCode(tpib.getProjectCode());
                serviceOutput_import.setImportType(judgeTableToClassName("ServiceOutput", ObjectType.Common.getCode(), null));
                clsCtx.addImport(serviceOutput_import);

                ctdb.getMapData().put("appsParam", appsParam);
                String package_prefix = getPackagePrefix(ctdb);
                // In the target path, underscores and hyphens of the formatted app code become
                // dots.
                produceCodeFile("XXXOsrvAppServiceImpl.java", clsCtx.getClassName() + clsCtx.getServiceSuffix(),
                        "XXXOsrvAppService", "application", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode).replaceAll("_|-", ".") + "/application/service/impl/", appInfo, ctdb);
                produceCodeFile("XXXUtil.java", clsCtx.getClassName() + clsCtx.getServiceSuffix(),
                        "XXX", "application", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode).replaceAll("_|-", ".") + "/application/service/util/", appInfo, ctdb);

            }
            for(OsrvArrangeValid valid: validClassList) {
                CodeTemplateDataBo bo = new CodeTemplateDataBo();
                bo.setTmProjectInfo(tpib);
                bo.getEnvBo().setAuthor(loginUserId);
                bo.getEnvBo().setCurrentDate(com.lorrevo.allinapaas.executor.application.executor.core.util.date.CurrentDateUtil.getTodayDate());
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
        // The pom is produced even when no service model matched. It then lists only the
        // referenced apps.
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
        OsrvArrangeMethod method = new OsrvArrangeMethod();
        osrvCtx.setMethod(method);
        // A blank model method name falls back to "handle".
        if (StringUtils.isNotBlank(osrvCtx.getSrvModelInfo().getSrvModelMethod())) {
            method.setMethodName(osrvCtx.getSrvModelInfo().getSrvModelMethod());
        } else {
            method.setMethodName("handle");
        }

        // The method and the declared variables must exist before the root sections are turned
        // into blocks, because block building reads the method and the variable map.
        getOsrvMethod(osrvCtx);

        declareVarHandle(osrvCtx);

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
        // These DAOs use the context's connection. It is cleared only after every block has been
        // built, so this must not run after that point.
        OsrvArrangeSectionDao osrvArrangeSectionDao = new OsrvArrangeSectionDao(osrvCtx.getConn());
        OsrvArrangeTableDao osrvArrangeTableDao = new OsrvArrangeTableDao(osrvCtx.getConn());
        SrvModelValidateDao srvModelValidateDao = new SrvModelValidateDao(osrvCtx.getConn());
        // Validation sections return early, and their tables and sub sections are not read here.
        // The returned block can be null.
        if (StringUtils.equals(section.getSectionType(), SectionType.ValidSection.getCode())) {
            SrvModelValidate validateParam = new SrvModelValidate();
            validateParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
            validateParam.setSectionId(section.getSectionId());
            List<SrvModelValidate> validateList = srvModelValidateDao.queryIsrvValidateRuleList(validateParam);

            OsrvArrangeBlock block = blockValidateHandle(section, validateList, osrvCtx);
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
        List<OsrvArrangeSection> subSectionList = osrvArrangeSectionDao.queryOsrvArrangeTableList(sectionParam);

        // a section without tables but with sub sections only groups its children
        if (CollectionUtils.isEmpty(tableList) && CollectionUtils.isNotEmpty(subSectionList)) {
            OsrvArrangeBlock block = new OsrvArrangeBlock();
            block.setBlockType(OsrvArrangeBlock.BlockType.VisualParent.getCode());
            block.setSection(section);
            for (int s = 0; s < subSectionList.size(); s++) {
                OsrvArrangeSection subSection = subSectionList.get(s);
                OsrvArrangeBlock subBlock = blockSectionHandle(subSection, osrvCtx);
                // The first conditioned sub block stays a plain condition. Each later one with a
                // condition is marked to follow an else, so three conditioned sub sections render
                // as if, else if, else if.
                if (s > 0 && subBlock.getHasCond())
                    subBlock.setAppendElse(true);
                block.getChildren().add(subBlock);
            }
            return block;
        }

        OsrvArrangeBlock block = new OsrvArrangeBlock();
        block.setBlockType(OsrvArrangeBlock.BlockType.Section.getCode());
        block.setSection(section);
        if (StringUtils.equals(SectionType.ConditionSection.getCode(), section.getSectionType())) {
            // Condition section content is JSON carrying "condName" and "rowCondExpression".
            Map<String, Object> sectionCondMap = JSON.parseObject(section.getSectionContent(), Map.class);
            String condName = MapUtils.getString(sectionCondMap, "condName");
            String rowCondExpression = MapUtils.getString(sectionCondMap, "rowCondExpression");

            String cond = parseRowCond(section.getSectionId(), rowCondExpression, osrvCtx);
            block.setCond(cond);
            block.setHasCond(true);
            block.setCondComment(condName);

        } else if (StringUtils.equals(SectionType.ForEachSection.getCode(), section.getSectionType())) {
            OsrvArrangeDeclareVar loopSrc = JSON.parseObject(block.getSection().getSectionContent(), OsrvArrangeDeclareVar.class);

            String varId = loopSrc.getDomainVarId();
            ModelTableInfo varTable = (ModelTableInfo) osrvCtx.getTableMap().get(loopSrc.getTableModelId());
            // objectType stays null when the loop table is not in the context's table map.
            String objectType = varTable != null ? varTable.getObjectType().toString() : null;
            OsrvArrangeDeclareVar srcVar = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(varId);
            if (srcVar != null) {
                // Work on a clone of the declared variable so the loop name set below does not
                // change the entry held in the variable map.
                loopSrc = (OsrvArrangeDeclareVar) srcVar.clone();
            }
            // The loop element name comes from the unwrapped var name, e.g. "orders" gives
            // "ordersEl".
            loopSrc.setLoopVarName(loopSrc.getVarName() + "El");
            String varName = loopSrc.getVarName();
            varName = wrapperAssignVarName(loopSrc.getDomainVarType(), varName, loopSrc.getDomainVarCode(), objectType,
                    osrvCtx.getMethod(), YesOrNO.YES.getCode());
            // This lookup uses the original var name, because setVarName runs only at 349. If a
            // variable of that name is already declared, its name replaces the wrapped one.
            if (osrvCtx.getVariableMap().get(loopSrc.getVarName()) != null) {
                OsrvArrangeDeclareVar outputPathVar = (OsrvArrangeDeclareVar) osrvCtx.getVariableMap().get(loopSrc.getVarName());
                varName = outputPathVar.getVarName();
            }
            loopSrc.setVarName(varName);


            block.setLoopSrcVar(loopSrc);
            // The loop variable is pushed so the rows inside this section can see it.
            osrvCtx.getLocalVarStack().push(loopSrc);
        }

        int tableLen = tableList.size();
        OsrvArrangeBlock tableBlock = null;
        for (int i = 0; i < tableLen; i++) {
            OsrvArrangeTable table = tableList.get(i);
            tableBlock = null;
            // A row starts a condition only when its effect is at least 1 and its expression is
            // not blank.
            if (table.getRowCondEffect() != null && table.getRowCondEffect().compareTo(1) >= 0
                    && StringUtils.isNotBlank(table.getRowCondExpression())) {
                int rowCondEffect = table.getRowCondEffect();
                // Worked example: with 5 tables, i = 1 and rowCondEffect = 3, the effect range is
                // subList(1, 4), covering rows 1 to 3. i then becomes 3, and the loop's i++
                // resumes at row 4.
                int effectIndex = i + rowCondEffect;
                // Clip the end to the list size so subList cannot go out of range. With 5 tables,
                // i = 3 and effect 10, the range is (3, 5), and i jumps to 12, which ends the
                // loop.
                if (effectIndex > tableList.size())
                    effectIndex = tableList.size();
                List<OsrvArrangeTable> effectTableSubList = tableList.subList(i, effectIndex);

                // the row condition covers this row and the following rows within its effect range
                tableBlock = this.blockCondHandle(table.getTableRowId(), table.getRowCondName(),
                        table.getRowCondExpression(), effectTableSubList, osrvCtx);
                // Skip the rows already covered by this condition. The loop's own increment moves
                // past the last of them.
                i = i + rowCondEffect - 1;
            } else {
                tableBlock = this.blockTableHandle(table, block, osrvCtx);
            }
            // Null results add no child.
            if (tableBlock != null)
                block.getChildren().add(tableBlock);
        }

        return block;

    }

}

/*
 * Generates an application's start module from templates. execute builds one template data object
 * per table model of the app and collects bean-style service names. It then reuses the first of
 * those objects as the shared start-module model, or a fresh one when the app has no tables.
 * Reference apps and the database name are added to that object before each template is rendered,
 * and for non-M81 apps the dev environment and component values are added too. Build files such as
 * poms and logback use a second, smaller object that holds only project info, app parameters and
 * the e4a map. It always returns true.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.gencode.CodeGenerateConstant;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.ArchType;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean; modelTableInfoService, srvModelInoutService, produceCodeFile and the other helpers
 * used below come from BaseGenTask, since this class declares none of them.
 */
@Component
public class GenStartTask extends BaseGenTask {

    @Autowired
    protected PaasEnvInfoService paasEnvInfoService;

    @Override
    public boolean execute(PaasAppsInfoDTO appInfo) {

        String loginUserId = appInfo.getLoginUserId();
        String subsId = appInfo.getSubsId();
        String appCode = appInfo.getAppCode();

        /**
         * 应用运维配置信息参数 todo
         */
        Map<String, Object> e4aMap = Collections.emptyMap();

        ModelTableInfoDTO tableParam = new ModelTableInfoDTO();
        tableParam.setAppId(appInfo.getAppId());
        // Loads every table model of the app. Each becomes one template data object in ctdbList,
        // in query order, so index 0 later serves as the shared start-module model.
        List<ModelTableInfoDTO> tableList = modelTableInfoService.queryList(tableParam);
        List<CodeTemplateDataBo> ctdbList = new ArrayList<>(tableList.size());
        List<String> tableCodeList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(tableList)) {
            for (ModelTableInfoDTO table : tableList) {
                CodeTemplateDataBo bo = new CodeTemplateDataBo();
                String TablebjectType = String.valueOf(table.getObjectType());

                TmProjectInfoBo tpib = new TmProjectInfoBo();
                tpib.setProjectId(appInfo.getAppCode());
                tpib.setProjectCode(appInfo.getAppCode());
                tpib.setProjectName(appInfo.getAppName());
                tpib.setProjectType(TablebjectType);
                bo.setTmProjectInfo(tpib);
                // EnvBo is filled in place through its getter, so CodeTemplateDataBo must already
                // hold one when it is created.
                bo.getEnvBo().setAuthor(loginUserId);
                bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                // The description joins the app name and the table's name and code, e.g. app Demo
                // with table Order / t_order gives "Demo Dao Order-t_order".
                bo.getEnvBo().setDesc(String.format("%s Dao %s-%s", appInfo.getAppName(), table.getObjectName(), table.getObjectCode()));
                ModelTableInfoBo tableBo = generateTableBO(table);

                bo.setMainTableModel(tableBo);
                bo.getMapData().put("tableModelCode", table.getObjectCode());
                // wrapAppsParam attaches the app-level parameters. getPackagePrefix later reads
                // them from whichever object becomes ctdb, so every candidate needs them.
                wrapAppsParam(appInfo.getAppId(), bo);
                ctdbList.add(bo);

                // Inout tables never add a service name. Other tables do, except Data tables that
                // no service inout references. For a Data table with serNum 0 the loop continues,
                // but only after its data object was already added to ctdbList.
                if (table.getObjectType().intValue() != Integer.valueOf(ObjectType.Inout.getCode()).intValue()) {
                    int serNum = srvModelInoutService.countByTableModelId(appInfo.getAppId(), table.getObjectId());
                    if (serNum == 0) {
                        if (table.getObjectType().intValue() == Integer.valueOf(ObjectType.Data.getCode()).intValue())
                            continue;
                    }
                    // Uncapitalizing gives the bean-style name, e.g. OrderInfo becomes orderInfo.
                    // These names later form MethodDealList.
                    String serviceClassName = TmModelUtil.tableCodeToClassName(table.getObjectCode());
                    serviceClassName = StringUtils.uncapitalize(serviceClassName);
                    tableCodeList.add(serviceClassName);
                }
            }
        }

        SrvModelInfoDTO modelParam = new SrvModelInfoDTO();
        modelParam.setAppId(appInfo.getAppId());
        // Only TradeServer and BackServer service models are added. They come after the
        // table-derived names, so MethodDealList lists tables first.
        modelParam.setSrvModelCatalogs(Arrays.asList(SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode()));
        List<SrvModelInfoDTO> modelList = srvModelInfoService.queryList(modelParam);
        if (CollectionUtils.isNotEmpty(modelList)) {
            for (SrvModelInfoDTO model : modelList) {
                String tableClassName = TmModelUtil.modelCodeToClassName(model.getSrvModelCode());
                tableClassName = StringUtils.uncapitalize(tableClassName);
                tableCodeList.add(tableClassName);
            }
        }

        CodeTemplateDataBo ctdb = null;
        // With no tables, a fallback object with a generic "start" description is built. It has no
        // mainTableModel and no projectType.
        if (CollectionUtils.isEmpty(ctdbList)) {
            CodeTemplateDataBo bo = new CodeTemplateDataBo();
            TmProjectInfoBo tpib = new TmProjectInfoBo();
            tpib.setProjectId(appInfo.getAppCode());
            tpib.setProjectCode(appInfo.getAppCode());
            tpib.setProjectName(appInfo.getAppName());
            bo.setTmProjectInfo(tpib);
            bo.getEnvBo().setAuthor(loginUserId);
            bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
            bo.getEnvBo().setDesc(String.format("%s start", appInfo.getAppName()));

            wrapAppsParam(appInfo.getAppId(), bo);
            ctdb = bo;
        } else {
            // The first table's object is reused, not copied, so the entries written next
            // overwrite its own tableModelCode with the app code.
            ctdb = ctdbList.get(0);
        }

        // Read only after wrapAppsParam has run on ctdb, in either branch.
        String package_prefix = getPackagePrefix(ctdb);

        ctdb.getMapData().put("tableModelCode", appInfo.getAppCode());
        ctdb.getMapData().put("tableCodeToClassName", TmModelUtil.tableCodeToClassName(appInfo.getAppCode()));
        ctdb.getMapData().put("database_name", getAppDatabaseName(appInfo));

        List<Map<String, String>> appCodes = new ArrayList<>();
        PaasAppsInfoDTO refAppParam = new PaasAppsInfoDTO();
        refAppParam.setSubsId(appInfo.getSubsId());
        refAppParam.setAppId(appInfo.getAppId());

        // Reference apps of the same subscription. Those of type A09 or A10 are left out of
        // appCodes, and hasAppCode is Y only when at least one app remains.
        List<PaasAppsInfoDTO> referenceApps = paasAppsInfoPortalService.queryReferenceApp(refAppParam);
        if (CollectionUtils.isNotEmpty(referenceApps)) {
            List<String> compTypes = Arrays.asList(AppType.A09.getCode(), AppType.A10.getCode());
            for (PaasAppsInfoDTO paas : referenceApps) {
                if(compTypes.contains(paas.getAppType()))continue;
                Map<String, String> map = new HashMap<String, String>();
                map.put("appCode", paas.getAppCode());
                appCodes.add(map);
            }
        }
        ctdb.getMapData().put("appCodes", appCodes);
        ctdb.getMapData().put("hasAppCode", appCodes.size() > 0 ? "Y" : "N");

        // Non-M81 apps get the XXXApplication.java main class under src/main/java/<package
        // prefix>/<formatted app code>/start/. M81 apps get none.
        if(!StringUtils.equals(AppType.M81.getCode(), appInfo.getAppType())) {
            ctdb.getMapData().put("e4a", e4aMap);
            produceCodeFile("XXXApplication.java", "start",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appCode) + "/" + "start" + "/",
                    appInfo, ctdb);
        }

        // M81 apps are configured through application.yml. They also get a project-level pom,
        // which the other branch does not produce.
        if(AppType.M81.getCode().equals(appInfo.getAppType())) {
            produceCodeFile("application.yml", "start", "src/main/resources/", appInfo, ctdb);
            // The pom and logback templates get a separate object with no author, date,
            // description or table data.
            CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
            TmProjectInfoBo pomTp = new TmProjectInfoBo();
            pomTp.setProjectId(appInfo.getAppCode());
            pomTp.setProjectCode(appInfo.getAppCode());
            pomTp.setProjectName(appInfo.getAppName());
            pomBo.setTmProjectInfo(pomTp);
            wrapAppsParam(appInfo.getAppId(), pomBo);
            pomBo.getMapData().put("e4a", e4aMap);
            produceCodeFile("start-pom.xml", "", "start-", "start", "", appInfo, pomBo);
            produceCodeFile("project-pom.xml", "", "project-", null, "", appInfo, pomBo);
            produceCodeFile("logback-spring.xml", "", "", "start", "src/main/resources/", appInfo, pomBo);
        } else {
            // MethodDealList is set only for non-M81 apps, before the provider xml is rendered
            // from ctdb.
            ctdb.getMapData().put("MethodDealList", tableCodeList);
            ArchType archTypeEnum = ArchType.get(appInfo.getArchType());
            // unknown arch type falls back to the Sofa xml prefix
            String xmlPrefix = archTypeEnum != null ? archTypeEnum.getXmlPrefix() : ArchType.Sofa.getXmlPrefix();
            // A blank prefix for the arch type means no provider xml is generated.
            if(StringUtils.isNotBlank(xmlPrefix)) {
                produceCodeFile(xmlPrefix + "-provider-XXX.xml", appInfo.getAppCode(),
                        CodeGenerateConstant.TABLE_VAR_NOSPLIT, "start", "src/main/resources/" + xmlPrefix + "/", appInfo, ctdb);
            }

            PaasEnvInfoDTO param = new PaasEnvInfoDTO();
            List<PaasEnvInfoDTO> list = paasEnvInfoService.queryList(param);
            // The dev environment and component values are written into ctdb before
            // application.properties is rendered from it.
            wrapEnvInfoParam("dev", appInfo, ctdb);
            wrapComponentParams("dev", appInfo, ctdb);
            // escapeJava turns non-ASCII characters into backslash-u escapes, so an app name in
            // another script can be written into a properties file.
            String appNameUnicode = StringEscapeUtils.escapeJava(appInfo.getAppName());
            ctdb.getMapData().put("appNameUnicode", appNameUnicode);
            produceCodeFile("application.properties", "start", "src/main/resources/", appInfo, ctdb);
            CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
            TmProjectInfoBo pomTp = new TmProjectInfoBo();
            pomTp.setProjectId(appInfo.getAppCode());
            pomTp.setProjectCode(appInfo.getAppCode());
            pomTp.setProjectName(appInfo.getAppName());
            pomBo.setTmProjectInfo(pomTp);
            wrapAppsParam(appInfo.getAppId(), pomBo);
            pomBo.getMapData().put("e4a", e4aMap);
            produceCodeFile("start-pom.xml", "", "start-", "start", "", appInfo, pomBo);
            produceCodeFile("logback-spring.xml", "", "", "start", "src/main/resources/", appInfo, pomBo);
            // DruidConfig and TransactionAspConfig are rendered into the start module's config
            // package from pomBo, not from ctdb.
            produceCodeFile("DruidConfig.java", "", "", "start",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appCode) + "/" + "start" + "/config/",
                    appInfo, pomBo);
            produceCodeFile("TransactionAspConfig.java", "", "", "start",
                    "src/main/java/" + package_prefix + "/" + formatClassPath(appCode) + "/" + "start" + "/config/",
                    appInfo, pomBo);
        }

        return true;
    }

}

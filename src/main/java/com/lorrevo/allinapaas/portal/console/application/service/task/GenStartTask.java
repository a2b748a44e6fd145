/*
 * Generates an app's start project from CodeTemplateDataBo objects rendered by produceCodeFile:
 * the Application class, runtime config, provider XML, poms, logback and config classes. execute
 * first builds one data object per model table of the app. It also gathers the lowercased class
 * names of injectable tables and of trade-server and back-server service models. The first table's
 * object, or a fresh one when there are no tables, is reused as the app-level object and filled
 * with the app code, database name and referenced apps. M81 apps get only application.yml, the
 * poms and logback. Other apps get the full set, with a separate pom data object used for the poms
 * and config classes.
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
 * <p>
 * 应用运行启动配置生成
 * </p>
 *
 */
@Component
public class GenStartTask extends BaseGenTask {

    @Autowired
    protected PaasEnvInfoService paasEnvInfoService;

    /**
     * 生成启动工程文件(启动类、配置文件、pom文件等)
     */
    @Override
    public boolean execute(PaasAppsInfoDTO appInfo) {

        String loginUserId = appInfo.getLoginUserId();
        appInfo.getSubsId();
        String appCode = appInfo.getAppCode();

        // Empty immutable map shared by ctdb and both pom objects under the key e4a, so the
        // templates find that key but with no entries.
        Map<String, Object> e4aMap = Collections.emptyMap();

        ModelTableInfoDTO tableParam = new ModelTableInfoDTO();
        tableParam.setAppId(appInfo.getAppId());
        // Tables are looked up by app id alone; an empty result leads to the fresh start object
        // below.
        List<ModelTableInfoDTO> tableList = modelTableInfoService.queryList(tableParam);
        // Kept in table query order; index 0 becomes the start project's data.
        List<CodeTemplateDataBo> ctdbList = new ArrayList(tableList.size());
        // Feeds MethodDealList, which only the non-M81 branch puts into ctdb.
        List<String> tableCodeList = new ArrayList();
        // 生成表数据模型对象
        if (CollectionUtils.isNotEmpty(tableList)) {
            for (ModelTableInfoDTO table : tableList) {
                CodeTemplateDataBo bo = new CodeTemplateDataBo();
                // Object type as text for the project type; the same Integer is compared by
                // intValue below.
                String tableObjectType = String.valueOf(table.getObjectType());
                TmProjectInfoBo tpib = new TmProjectInfoBo();
                tpib.setProjectId(appInfo.getAppCode());
                tpib.setProjectCode(appInfo.getAppCode());
                tpib.setProjectName(appInfo.getAppName());
                tpib.setProjectType(tableObjectType);
                bo.setTmProjectInfo(tpib);
                bo.getEnvBo().setAuthor(loginUserId);
                bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                // For app name Shop and table Order with code t_order this gives "Shop Dao
                // Order-t_order".
                bo.getEnvBo().setDesc(String.format("%s Dao %s-%s", appInfo.getAppName(), table.getObjectName(), table.getObjectCode()));
                ModelTableInfoBo tableBo = generateTableBO(table);

                bo.setMainTableModel(tableBo);
                bo.getMapData().put("tableModelCode", table.getObjectCode());//表名
                wrapAppsParam(appInfo.getAppId(), bo);
                // The object is added before the injection checks, so every table gets an entry in
                // ctdbList even when its name is skipped below.
                ctdbList.add(bo);
                //非出入参模型需要注入本地接口
                if (table.getObjectType().intValue() != Integer.valueOf(ObjectType.Inout.getCode()).intValue()) {
                    // Count of service model in/out links that point at this table within the app.
                    int serNum = srvModelInoutService.countByTableModelId(appInfo.getAppId(), table.getObjectId());
                    //如果该数据模型没有服务模型与之关联，则不注入
                    if (serNum == 0 && table.getObjectType().intValue() == Integer.valueOf(ObjectType.Data.getCode()).intValue()) {
                        continue;
                    }
                    // The class name from the table code with its first letter lowered, so a class
                    // name OrderInfo is added as orderInfo.
                    String serviceClassName = TmModelUtil.tableCodeToClassName(table.getObjectCode());
                    serviceClassName = StringUtils.uncapitalize(serviceClassName);
                    tableCodeList.add(serviceClassName);
                }
            }
        }
        //服务模型取出
        SrvModelInfoDTO modelParam = new SrvModelInfoDTO();
        modelParam.setAppId(appInfo.getAppId());
        // Only trade-server and back-server models are included. Their names go after the table
        // names in tableCodeList.
        modelParam.setSrvModelCatalogs(Arrays.asList(
                SrvModelCatalogEnum.TradeServer.getCode(),
                SrvModelCatalogEnum.BackServer.getCode()));

        List<SrvModelInfoDTO> modelList = srvModelInfoService.queryList(modelParam);

        if (CollectionUtils.isNotEmpty(modelList)) {
            for (SrvModelInfoDTO model : modelList) {
                // Lowered the same way as table names, so a model code converted to OrderQuery is
                // added as orderQuery.
                String tableClassName = TmModelUtil.modelCodeToClassName(model.getSrvModelCode());
                tableClassName = StringUtils.uncapitalize(tableClassName);
                tableCodeList.add(tableClassName);
            }
        }


        // With no tables a fresh object with a "start" description is used. Otherwise the first
        // table's object is reused, so the app-level entries put below overwrite that table's
        // tableModelCode with the app code.
        CodeTemplateDataBo ctdb = null;//取第一个给xxxApplication用
        // Empty only when the table query returned nothing, since every table adds one object.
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
            ctdb = ctdbList.get(0);
        }


        // Read from ctdb before the app-level keys are put into its map.
        String package_prefix = getPackagePrefix(ctdb);
        // Replaces the first table's code with the app code, so templates rendered from ctdb see
        // the app, not the table.
        ctdb.getMapData().put("tableModelCode", appInfo.getAppCode());
        ctdb.getMapData().put("tableCodeToClassName", TmModelUtil.tableCodeToClassName(appInfo.getAppCode()));
        // The appsParam entry already in ctdb's map is cast to a Map and passed with appInfo to
        // derive the database name.
        ctdb.getMapData().put("database_name", getAppDatabaseName(appInfo, (Map<String, Object>) ctdb.getMapData().get("appsParam")));
        //提供引用列表
        List<Map<String, String>> appCodes = new ArrayList<>();
        PaasAppsInfoDTO refAppParam = new PaasAppsInfoDTO();
        refAppParam.setSubsId(appInfo.getSubsId());
        refAppParam.setAppId(appInfo.getAppId());
        // Apps referenced by this one within its subsystem. Those whose type is in compTypes are
        // left out of appCodes.
        List<PaasAppsInfoDTO> referenceApps = paasAppsInfoPortalService.queryReferenceApp(refAppParam);
        if (CollectionUtils.isNotEmpty(referenceApps)) {
            // Apps of type A09 or A10 are skipped.
            List<String> compTypes = Arrays.asList(AppType.A09.getCode(), AppType.A10.getCode());
            for (PaasAppsInfoDTO paas : referenceApps) {
                //组件类型跳过
                if (compTypes.contains(paas.getAppType())) {
                    continue;
                }
                // One single-key map per kept app, e.g. {appCode=demo-core}; hasAppCode is then Y
                // when at least one app remains.
                Map<String, String> map = new HashMap();
                map.put("appCode", paas.getAppCode());
                appCodes.add(map);
            }
        }
        ctdb.getMapData().put("appCodes", appCodes);
        //提供引用列表 end
        ctdb.getMapData().put("hasAppCode", appCodes.size() > 0 ? "Y" : "N");//是否有引用应用

        //M81类型应用不生成Application.java
        if (!StringUtils.equals(AppType.M81.getCode(), appInfo.getAppType())) {
            // e4a is put into ctdb only here, so in the M81 branch ctdb lacks it.
            ctdb.getMapData().put("e4a", e4aMap);
            // Rendered from ctdb, so the class sees the app-level keys above; the directory ends
            // in /start/ under the package prefix and the formatted app code.
            produceCodeFile("XXXApplication.java", "start", "src/main/java/" + package_prefix + "/" + formatClassPath(appCode) + "/start/", appInfo, ctdb);
        }

        //M81类型应用只生成yml文件、start-pom、project-pom与logback-spring.xml
        if (AppType.M81.getCode().equals(appInfo.getAppType())) {
            // M81 apps get application.yml and no application.properties, provider XML or config
            // classes; ctdb has no MethodDealList or dev env values when this is rendered.
            produceCodeFile("application.yml", "start", "src/main/resources/", appInfo, ctdb);
            //start-pom与project-pom
            CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
            // pomBo is built apart from ctdb, so the poms and logback carry only project info, the
            // apps params and e4a, without table or app-level keys.
            TmProjectInfoBo pomTp = new TmProjectInfoBo();
            pomTp.setProjectId(appInfo.getAppCode());
            pomTp.setProjectCode(appInfo.getAppCode());
            pomTp.setProjectName(appInfo.getAppName());
            pomBo.setTmProjectInfo(pomTp);
            wrapAppsParam(appInfo.getAppId(), pomBo);
            pomBo.getMapData().put("e4a", e4aMap);
            produceCodeFile("start-pom.xml", "", "start-", "start", "", appInfo, pomBo);
            // Same call as start-pom except the fourth argument is null rather than "start".
            produceCodeFile("project-pom.xml", "", "project-", null, "", appInfo, pomBo);
            //添加logback-spring.xml
            produceCodeFile("logback-spring.xml", "", "", "start", "src/main/resources/", appInfo, pomBo);

        } else {
            // Table names first, then service model names, each in query order; duplicates are
            // kept.
            ctdb.getMapData().put("MethodDealList", tableCodeList);
            ArchType archTypeEnum = ArchType.get(appInfo.getArchType());
            // A null or unknown arch type falls back to the Sofa prefix. A blank prefix writes no
            // provider XML.
            String xmlPrefix = archTypeEnum != null ? archTypeEnum.getXmlPrefix() : ArchType.Sofa.getXmlPrefix();
            if (StringUtils.isNotBlank(xmlPrefix)) {
                // With a prefix p the file p-provider-XXX.xml goes under src/main/resources/p/ and
                // is rendered from ctdb, so it sees MethodDealList.
                produceCodeFile(xmlPrefix + "-provider-XXX.xml", appInfo.getAppCode(), CodeGenerateConstant.TABLE_VAR_NOSPLIT, "start", "src/main/resources/" + xmlPrefix + "/", appInfo, ctdb);
            }
            paasEnvInfoService.queryList(new PaasEnvInfoDTO());
            // Dev environment and component values are put into ctdb before application.properties
            // is produced, so the file is rendered with them.
            wrapEnvInfoParam("dev", appInfo, ctdb);
            wrapComponentParams("dev", appInfo, ctdb);
            String appNameUnicode = StringEscapeUtils.escapeJava(appInfo.getAppName());//appName转换为unicode
            ctdb.getMapData().put("appNameUnicode", appNameUnicode);
            // Produced only after the env, component and appNameUnicode values are in ctdb.
            produceCodeFile("application.properties", "start", "src/main/resources/", appInfo, ctdb);
            //start-pom与project-pom
            CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
            TmProjectInfoBo pomTp = new TmProjectInfoBo();
            pomTp.setProjectId(appInfo.getAppCode());
            pomTp.setProjectCode(appInfo.getAppCode());
            pomTp.setProjectName(appInfo.getAppName());
            pomBo.setTmProjectInfo(pomTp);
            wrapAppsParam(appInfo.getAppId(), pomBo);
            pomBo.getMapData().put("e4a", e4aMap);
            // sdkList is set empty only in this branch; the M81 pomBo has no such key.
            pomBo.getMapData().put("sdkList", Collections.emptyList());
            produceCodeFile("start-pom.xml", "", "start-", "start", "", appInfo, pomBo);
            //添加logback-spring.xml
            produceCodeFile("logback-spring.xml", "", "", "start", "src/main/resources/", appInfo, pomBo);
            // The config classes go under start/config, next to the Application class path.
            String dirname = "src/main/java/" + package_prefix + "/" + formatClassPath(appCode) + "/start/config/";
            //DruidConfig.java
            produceCodeFile("DruidConfig.java", "", "", "start", dirname, appInfo, pomBo);
            //TransactionAspConfig.java
            produceCodeFile("TransactionAspConfig.java", "", "", "start", dirname, appInfo, pomBo);
            // project-pom is written last here, after the config classes.
            produceCodeFile("project-pom.xml", "", "project-", null, "", appInfo, pomBo);
        }
        // Always true once reached; a failure surfaces only as an exception from a called method.
        return true;
    }

}

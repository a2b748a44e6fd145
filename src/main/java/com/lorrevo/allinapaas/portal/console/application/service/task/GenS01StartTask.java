/*
 * Generates start and autoconfigure module files for apps built from project templates, all from a
 * single template data object. execute fills that object with project info, author, date, the
 * empty e4a map and app parameters. It also adds the subscription's SDK dependencies and
 * table-style codes derived from the wrapped app code. For the dynpage template it first deletes
 * some files and directories in the app's project folder and renders the domain, facade, web and
 * project poms. Unless the template is S01MOD or A13SPR, it then renders the start module's main
 * class, config classes and pom, plus the autoconfigure class and spring.factories. It always
 * returns true.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDependency;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GenS01StartTask extends BaseGenTask {

    @Autowired
    protected PaasEnvInfoService paasEnvInfoService;

    @Override
    public boolean execute(PaasAppsInfoDTO appInfo) {

        String loginUserId = appInfo.getLoginUserId();
        /**
         * 应用运维配置信息参数 todo
         */
        Map<String, Object> e4aMap = Collections.emptyMap();

        CodeTemplateDataBo bo = new CodeTemplateDataBo();
        TmProjectInfoBo tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppCode());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());
        bo.setTmProjectInfo(tpib);
        bo.getEnvBo().setAuthor(loginUserId);
        bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
        bo.getEnvBo().setDesc(String.format("%s Application", appInfo.getAppName()));
        bo.getMapData().put("e4a", e4aMap);
        wrapAppsParam(appInfo.getAppId(), bo);

        // Reads the appsParam map from the data object after wrapAppsParam has filled it.
        // MapUtils.getString falls back to com.lorrevo when the map or its package_prefix key is
        // absent.
        Map<String, Object> appParams = (Map<String, Object>) bo.getMapData().get("appsParam");

        String appId = appInfo.getAppId();
        // All later paths and codes use this wrapped code, not the raw code from appInfo.
        String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
        String package_prefix = MapUtils.getString(appParams, "package_prefix", "com.lorrevo");
        // Turns hyphens into package dots. If the wrapped code is demo-app, newAppCode is demo.app
        // and replacePackage is com.lorrevo.demo.app.
        String newAppCode = StringUtils.replace(appCode, "-", ".");
        String replacePackage = package_prefix + "." + newAppCode;

        SSubsInfoDTO sSubsInfo = new SSubsInfoDTO();
        sSubsInfo.setSubsId(appInfo.getSubsId());
        // queryByPk replaces the probe object, so the stored subscription record is what the SDK
        // dependency lookup receives.
        sSubsInfo = sSubsInfoService.queryByPk(sSubsInfo);
        List<OsrvArrangeDependency> dependencies = querySubsSDKDependencies(sSubsInfo);
        bo.getMapData().put("sdkList", dependencies);
        // Hyphens become underscores for the table-style codes, e.g. demo-app gives tableModelCode
        // demo_app.
        bo.getMapData().put("tableModelCode", appCode.replaceAll("-", "_"));
        bo.getMapData().put("tableCodeToClassName", TmModelUtil.tableCodeToClassName(appCode.replaceAll("-", "_")));


        // equalsAny compares exactly, so only the template id dynpage takes this branch.
        if (StringUtils.equalsAny(appInfo.getAppTemplateId(), new String[]{"dynpage"})) {

            // The module directory is the formatted name with every dot turned into a hyphen, e.g.
            // app code demo.app gives demo.app-start and then demo-app-start.
            String targetPath = SdEnvUtil.PROJECT_PATH
                    + appId + File.separator
                    + String.format("%s-%s", appCode, "start").replace(".", "-") + File.separator
                    + "src/main/java/"
                    + formatClassPath(package_prefix) + "/"
                    + formatClassPath(appCode) + "/"
                    + "start" + "/";
            File securityConfigFile = new File(targetPath + File.separator + "config", "SecurityConfig" + ".java");
            File fadpaasConsoleApplicationFile = new File(targetPath, "FadpaasConsoleApplication" + ".java");
            File dynpageCode = new File(SdEnvUtil.PROJECT_PATH
                    + appId + File.separator, "dynpage-code");
            File dynpageScript = new File(SdEnvUtil.PROJECT_PATH
                    + appId + File.separator, "dynpage-script");
            // deleteQuietly ignores missing files and removes directories with their contents, so
            // the dynpage-code and dynpage-script folders go away whole if present.
            FileUtils.deleteQuietly(securityConfigFile);
            FileUtils.deleteQuietly(fadpaasConsoleApplicationFile);
            FileUtils.deleteQuietly(dynpageCode);
            FileUtils.deleteQuietly(dynpageScript);
            // The dynpage template also gets these four poms. It still falls into the next branch,
            // because dynpage is neither S01MOD nor A13SPR.
            produceCodeFile("domain-pom.xml", "", "domain-", "domain", "", appInfo, bo);
            produceCodeFile("facade-pom.xml", "", "facade-", "facade", "", appInfo, bo);
            produceCodeFile("web-pom.xml", "", "web-", "web", "", appInfo, bo);
            produceCodeFile("project-pom.xml", "", "project-", null, "", appInfo, bo);
        }
        // S01MOD and A13SPR apps get no start or autoconfigure files here.
        if (!StringUtils.equalsAny(appInfo.getAppTemplateId(), new String[]{"S01MOD", "A13SPR"})) {
            // An empty appCodes list means the application template sees no reference apps.
            bo.getMapData().put("appCodes", Collections.emptyList());
            produceCodeFile("XXXApplication.java", "start",
                    "src/main/java/" + formatClassPath(package_prefix) + "/" + formatClassPath(appCode) + "/" + "start" + "/",
                    appInfo, bo);
            produceCodeFile("DruidConfig.java", "", "", "start",
                    "src/main/java/" + formatClassPath(package_prefix) + "/"
                            + formatClassPath(appCode) + "/" + "start" + "/config/",
                    appInfo, bo);
            produceCodeFile("TransactionAspConfig.java", "", "", "start",
                    "src/main/java/" + formatClassPath(package_prefix) + "/"
                            + formatClassPath(appCode) + "/" + "start" + "/config/",
                    appInfo, bo);
            produceCodeFile("start-pom.xml", "", "start-", "start", "", appInfo, bo);
            // The autoconfigure class and its spring.factories file under META-INF are rendered
            // from the same object.
            produceCodeFile("XXXAutoConfiguration.java", "autoconfigure",
                    "src/main/java/" + formatClassPath(package_prefix) + "/" + formatClassPath(appCode) + "/" + "autoconfigure" + "/",
                    appInfo, bo);
            produceCodeFile("spring.factories", "autoconfigure", "src/main/resources/META-INF/", appInfo, bo);

        }

        return true;
    }

}

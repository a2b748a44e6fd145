/*
 * Spring calls setEnvironment once when this component is created, filling static path fields. The
 * static helpers below combine those fields with app and template codes into template, script and
 * project directories. The fields are global, so callers should read them only after startup. A
 * missing property leaves its field null, and string concatenation then puts the text "null" into
 * built paths.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.types.ExecutorInstInfo;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * 执行器的工作目录（均以分隔符结尾），启动时从配置读取：
 * 工程 PROJECT_PATH、工程临时 PROJECT_TMP_PATH、模板 TEMPLATE_PATH、构建 BUILD_PATH、文档 DOCS_PATH、
 * 元数据任务 METATASK_PATH，以及 Maven 安装目录 MAVEN_PATH
 */
@Component
public class SdEnvUtil implements EnvironmentAware {

    public static String PROJECT_PATH;

    public static String PROJECT_TMP_PATH;

    public static String TEMPLATE_PATH;

    public static String BUILD_PATH;

    public static String DOCS_PATH;

    public static String METATASK_PATH;

    public static String MAVEN_PATH;

    @Override
    public void setEnvironment(Environment env) {
        // Directory settings pass through dir so each ends with a separator; MAVEN_PATH and the
        // batch log path are stored unchanged.
        PROJECT_PATH = dir(env.getProperty("tdp.project.path"));
        TEMPLATE_PATH = dir(env.getProperty("tdp.template.path"));
        PROJECT_TMP_PATH = dir(env.getProperty("allinapaas.executor.project-tmp-path"));
        BUILD_PATH = dir(env.getProperty("allinapaas.executor.build-path"));
        DOCS_PATH = dir(env.getProperty("allinapaas.executor.docs-path"));
        METATASK_PATH = dir(env.getProperty("allinapaas.executor.metatask-path"));
        MAVEN_PATH = env.getProperty("tdp.maven.path");
        // Also sets the batch log path on ExecutorInstInfo, a static field outside this class.
        ExecutorInstInfo.BATCH_LOG_PATH = env.getProperty("allinapaas.executor.batch-log-path");
    }

    /**
     * 目录路径统一以分隔符结尾
     */
    private static String dir(String path) {
        if (path == null) {
            return null;
        }
        // Either separator counts, so on Windows a path ending in "/" is not given a second one;
        // "/data/tpl" becomes "/data/tpl/" where the separator is "/".
        return path.endsWith("/") || path.endsWith(File.separator) ? path : path + File.separator;
    }

    /**
     * 应用编码的目录、工程名形式：去首尾空白，小写，下划线改为中划线
     */
    public static String wrapperAppCode(String appCode) {
        if (appCode == null) {
            return null;
        }
        // Example: " My_App " becomes "my-app".
        return appCode.trim().toLowerCase().replace('_', '-');
    }

    /**
     * 应用模板的代码生成模板目录：TEMPLATE_PATH/&lt;模板&gt;-template/&lt;模板&gt;-code/
     */
    public static String getTemplatePath(String appTemplateId) {
        // With TEMPLATE_PATH "/tpl/" and id "vue" this gives "/tpl/vue-template/vue-code/" where
        // the separator is "/".
        return TEMPLATE_PATH + appTemplateId + "-template" + File.separator + appTemplateId + "-code" + File.separator;
    }

    /**
     * 应用的代码生成模板目录，sdTemplate 不为空时取其下的子目录
     */
    public static String getTemplatePath(PaasAppsInfo appInfo, String sdTemplate) {
        String path = getTemplatePath(appInfo.getAppTemplateId());
        return StringUtils.isBlank(sdTemplate) ? path : path + sdTemplate + File.separator;
    }

    /**
     * 应用模板的运维（安装）脚本目录：TEMPLATE_PATH/&lt;模板&gt;-template/&lt;模板&gt;-script
     */
    public static String getTemplateScriptPath(PaasAppsInfo appInfo) {
        String appTemplateId = appInfo.getAppTemplateId();
        // A blank id returns null here, whereas getTemplatePath builds a path from any id; the
        // result has no trailing separator.
        if (StringUtils.isBlank(appTemplateId)) {
            return null;
        }
        return TEMPLATE_PATH + appTemplateId + "-template" + File.separator + appTemplateId + "-script";
    }

    /**
     * 应用生成工程（构建输出）的目录：PROJECT_PATH/&lt;应用编码&gt;
     */
    public static String getAppBuildOutputPath(PaasAppsInfo appInfo) {
        // Example: PROJECT_PATH "/proj/" and code "My_App" give "/proj/my-app", without a trailing
        // separator.
        return PROJECT_PATH + wrapperAppCode(appInfo.getAppCode());
    }
}

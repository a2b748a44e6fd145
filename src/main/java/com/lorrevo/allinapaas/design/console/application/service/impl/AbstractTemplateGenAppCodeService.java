/*
 * Prepares a fresh project directory for a generated app. It pulls the app's template repository
 * and deletes any earlier output for the app id. It then copies the template project there through
 * ProjectGenerateUtil, with the template name and the wrapped app code as arguments, and removes
 * the copied .git directory. Subclasses call copyTemplateProjectGen first and run their generation
 * steps only when it returns true.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.google.googlejavaformat.java.Formatter;
import com.google.googlejavaformat.java.JavaFormatterOptions;
import com.lorrevo.allinapaas.design.console.facade.TemplateGenAppCodeService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.MyFileUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.ProjectGenerateUtil;
import com.lorrevo.allinapaas.portal.console.application.service.task.AppTemplateRepoPullTask;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTemplateGenAppCodeService implements TemplateGenAppCodeService {

    final static Logger logger = LoggerFactory.getLogger(AbstractTemplateGenAppCodeService.class);

    /**
     * A Google Java Format formatter using AOSP style (four-space indentation); it is
     * package-private, so subclasses in this package can reach it.
     */
    Formatter javaFormatter = new Formatter(JavaFormatterOptions.builder().style(JavaFormatterOptions.Style.AOSP).build());

    /**
     * 复制原型工程并重命令，生成基础工程目录
     *
     * @param appInfo
     * @return
     */
    public boolean copyTemplateProjectGen(PaasAppsInfoDTO appInfo) {

        //更新应用模板库
        AppTemplateRepoPullTask templatePullTask = new AppTemplateRepoPullTask(appInfo.getAppTemplateId());
        templatePullTask.syncRun();

        logger.info("调用初始化应用原型工程插件,复制并替换应用模板，生成{}工程", appInfo.getAppCode());
        String appId = appInfo.getAppId();
        String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());

        // 如果文件存在，先删除
        String outFilePath = SdEnvUtil.PROJECT_PATH + appId;
        // A failed delete is only logged, and the copy below still runs into whatever is left.
        if (MyFileUtil.checkFileExist(outFilePath)) {
            try {
                FileUtils.forceDelete(new File(outFilePath));
            } catch (IOException e) {
                logger.error("删除原文件异常 {}", e.getMessage(), e);
            }
        }

        String appTemplateId = appInfo.getAppTemplateId();
        String srcStr = appTemplateId + "-template";
        // For template id t1 this is TEMPLATE_PATH/t1-template/t1-project, while srcStr stays just
        // t1-template.
        String srcFilePath = SdEnvUtil.TEMPLATE_PATH + File.separator + appTemplateId + "-template" + File.separator + appTemplateId + "-project";
        String replaceStr = appCode;
        ProjectGenerateUtil.copyAndRenameProject(srcFilePath, outFilePath, srcStr, replaceStr);

        try {
            // Drops the template's .git directory from the copy; commons-io returns quietly when
            // it is absent, so only a real delete failure reaches the catch.
            FileUtils.deleteDirectory(new File(outFilePath + File.separator + ".git"));
        } catch (IOException e) {
            logger.error("复制目录异常 " + outFilePath, e);
            // This is the only false result, and callers stop their generation chain on it.
            return false;
        }

        return true;
    }

}

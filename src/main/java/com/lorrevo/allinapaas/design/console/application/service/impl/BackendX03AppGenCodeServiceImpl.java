/*
 * Generates a backend project in the same steps as the S01 variant. copyTemplateProjectGen pulls
 * only the app template repository and clears the output directory for the app id. It copies the
 * template through ReplaceDirAndFileBean with the template name and the xxxxx placeholder
 * replaced, then rebuilds every xxxxx directory as nested package folders. execute runs
 * GenS01StartTask only when that copy returned true.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.facade.PaasAppsParamService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsParamDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.MyFileUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.bean.FileReplacePattern;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.bean.ReplaceDirAndFileBean;
import com.lorrevo.allinapaas.portal.console.application.service.task.AppTemplateRepoPullTask;
import com.lorrevo.allinapaas.portal.console.application.service.task.GenS01StartTask;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Registered under its own bean name; it uses the same start task class as the S01 service and,
 * unlike it, does not pull the code template repository.
 */
@Service("backendX03AppGenCodeServiceImpl")
public class BackendX03AppGenCodeServiceImpl extends AbstractTemplateGenAppCodeService {

    private static final Logger logger = LoggerFactory.getLogger(BackendX03AppGenCodeServiceImpl.class);

    @Override
    public void execute(PaasAppsInfoDTO appInfo) {

        boolean flag = copyTemplateProjectGen(appInfo);
        if (!flag) return;

        flag = genStartCode(appInfo);
        if (!flag) return;

    }

    /**
     * Returns false when the old output cannot be deleted, when any part of the copy or directory
     * rename throws, or when the .git removal fails; otherwise it returns true.
     */
    @Override
    public boolean copyTemplateProjectGen(PaasAppsInfoDTO appInfo) {
        logger.info("调用初始化应用原型工程插件,复制并替换应用模板，生成{}工程", appInfo.getAppCode());

        AppTemplateRepoPullTask templatePullTask = new AppTemplateRepoPullTask(appInfo.getAppTemplateId());
        templatePullTask.syncRun();
        String appId = appInfo.getAppId();
        String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
        // Unlike the base class, a separator is inserted between PROJECT_PATH and the app id.
        String outFilePath = SdEnvUtil.PROJECT_PATH + File.separator + appId; //生成文件的目录

        // 如果文件存在，先删除
        if (MyFileUtil.checkFileExist(outFilePath)) {
            try {
                FileUtils.forceDelete(new File(outFilePath));
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        String appTemplateId = appInfo.getAppTemplateId();
        // For template id t1 this is t1-template/t1-project; it locates the source under
        // TEMPLATE_PATH and is passed to ReplaceDirAndFileBean as its srcStr.
        String srcStr = appTemplateId + "-template" + File.separator + appTemplateId + "-project";
        String srcFilePath = SdEnvUtil.TEMPLATE_PATH + File.separator + srcStr;
        String replaceStr = appCode;

        Map<String, Object> appParams = null;
        try {
            appParams = wrapAppsParam(appInfo.getAppId());
            // The package prefix defaults to com.lorrevo when the app has no "package_prefix"
            // parameter. Example: "my-app" gives com.lorrevo.my.app.
            String package_prefix = MapUtils.getString(appParams, "package_prefix", "com.lorrevo");
            String newAppCode = StringUtils.replace(appCode, "-", ".");
            String replacePackage = package_prefix + "." + newAppCode;
            logger.info(String.format("从%s复制并重命令工程到%s...", srcFilePath, outFilePath));
            srcFilePath = new File(srcFilePath).getAbsolutePath();
            outFilePath = new File(outFilePath).getAbsolutePath();
            ReplaceDirAndFileBean rdfb = new ReplaceDirAndFileBean(
                    srcFilePath, outFilePath, srcStr, replaceStr);
            // The replace call applies to the literal "-template" alone, so the search text is
            // appTemplateId + "-template"; underscores and dots in the wrapped code become
            // hyphens, so my_app.x gives my-app-x.
            rdfb.addFileReplacePattern(new FileReplacePattern(
                    "*", appTemplateId + "-template".replace(".", "-"),
                    replaceStr.replaceAll("_|\\.", "-")
            ));
            // The xxxxx placeholder is mapped to the package, such as com.lorrevo.my.app; only
            // this pattern carries the fileContent argument.
            rdfb.addFileReplacePattern(new FileReplacePattern(
                    "*", "xxxxx",
                    replacePackage, "fileContent"
            ));
            rdfb.setIgnorePostfix("html,css,js");
            rdfb.execute();
            logger.info(String.format("从%s复制并重命令工程到%s完成!", srcFilePath, outFilePath));

            //将路径xxxxx替换成replacePackage
            String newDirPath = replacePackage.replace(".", File.separator);
            File targetFile = new File(outFilePath);
            // This runs only after the copy, so it renames directories in the output tree and
            // leaves the template itself untouched.
            replaceMultipleDir(targetFile, "xxxxx", newDirPath);
        } catch (Exception e) {
            // Failures in this block are logged and abort the generation.
            logger.error(e.getMessage(), e);
            return false;
        }

        try {
            FileUtils.deleteDirectory(new File(outFilePath + File.separator + ".git"));
        } catch (IOException e) {
            logger.error("复制目录异常 " + outFilePath, e);
            return false;
        }
        return true;
    }

    // 生成start层代码
    private boolean genStartCode(PaasAppsInfoDTO appInfo) {
        GenS01StartTask task = SpringContextUtils.getBean(GenS01StartTask.class);
        return task.execute(appInfo);
    }

    /**
     * A recursive walk that skips .git and replaces every directory named srcStr with
     * root/targetStr. mkdirs builds the nested folders, the children are moved in, the old folder
     * is deleted, and the walk goes on inside the new one. Plain files are never renamed. A null
     * listing throws a NullPointerException, which the caller's catch turns into false.
     */
    private void replaceMultipleDir(File root, String srcStr, String targetStr) throws Exception {
        if (root.isDirectory()) {
            File[] subFiles = root.listFiles();
            for (File subFile : subFiles) {
                if (subFile.getName().equals(".git")) {
                    continue;
                }
                if (subFile.isDirectory()) {
                    if (StringUtils.equals(srcStr, subFile.getName())) {
                        // 内容 '.' 转'/',创建目录后复制文件后删除目录
                        File newDir = new File(root, targetStr);
                        newDir.mkdirs();
                        File[] list = subFile.listFiles();
                        for (File f : list) {
                            FileUtils.moveToDirectory(f, newDir, false);
                        }
                        FileUtils.deleteQuietly(subFile);
                        subFile = newDir;
                    }
                    replaceMultipleDir(subFile, srcStr, targetStr);
                }
            }
        }
    }

    /**
     * 生成代码模板参数
     *
     * @param appId
     * @return
     */
    private Map<String, Object> wrapAppsParam(String appId) {
        PaasAppsParamService paasAppsParamService = SpringContextUtils.getBean(PaasAppsParamService.class);
        PaasAppsParamDTO param = new PaasAppsParamDTO();
        param.setAppId(appId);
        List<PaasAppsParamDTO> paramList = paasAppsParamService.queryList(param);
        Map<String, Object> appsParam = new HashMap<>();
        if (CollectionUtils.isNotEmpty(paramList)) {
            for (PaasAppsParamDTO p : paramList) {
                appsParam.put(p.getParamCode(), p.getParamValue());
            }
        }
        return appsParam;
    }

}

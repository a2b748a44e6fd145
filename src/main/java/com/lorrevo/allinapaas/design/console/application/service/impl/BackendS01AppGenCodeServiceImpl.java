/*
 * Builds a backend project from an app template in two steps: copyTemplateProjectGen, then the S01
 * start task, which runs only if the copy succeeded. The copy pulls both the app template and the
 * code template repositories and reads the app's parameters to form a Java package name. It copies
 * the template with ReplaceDirAndFileBean, renaming the template name and filling the xxxxx
 * placeholder in file contents. It then turns each directory named xxxxx into nested package
 * directories. Any failure in the copy is logged and yields false, which stops execute.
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
import com.lorrevo.allinapaas.portal.console.application.service.task.CodeTemplateRepoPullTask;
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
 * 生成后端应用代码
 */
@Service("backendS01AppGenCodeServiceImpl")
public class BackendS01AppGenCodeServiceImpl extends AbstractTemplateGenAppCodeService {

    private static final Logger logger = LoggerFactory.getLogger(BackendS01AppGenCodeServiceImpl.class);

    @Override
    public void execute(PaasAppsInfoDTO appInfo) {

        boolean flag = copyTemplateProjectGen(appInfo);
        if (!flag) return;

        flag = genStartCode(appInfo);
        if (!flag) return;

    }

    /**
     * Overrides the base copy: it also pulls the code template repository, puts a separator
     * between PROJECT_PATH and the app id, and returns false if the old output cannot be deleted.
     */
    @Override
    public boolean copyTemplateProjectGen(PaasAppsInfoDTO appInfo) {
        logger.info("调用初始化应用原型工程插件,复制并替换应用模板，生成{}工程", appInfo.getAppCode());

        AppTemplateRepoPullTask templatePullTask = new AppTemplateRepoPullTask(appInfo.getAppTemplateId());
        templatePullTask.syncRun();
        //更新代码生成模板库
        CodeTemplateRepoPullTask codeTemplateRepoPullTask = new CodeTemplateRepoPullTask();
        codeTemplateRepoPullTask.syncRun();
        String appId = appInfo.getAppId();
        String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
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
        // For template id t1 this is t1-template/t1-project, the path below TEMPLATE_PATH that is
        // also passed to ReplaceDirAndFileBean as its srcStr argument.
        String srcStr = appTemplateId + "-template" + File.separator + appTemplateId + "-project";
        String srcFilePath = SdEnvUtil.TEMPLATE_PATH + File.separator + srcStr;
        String replaceStr = appCode;

        Map<String, Object> appParams = null;
        try {
            appParams = wrapAppsParam(appInfo.getAppId());
            // The prefix comes from the app parameter "package_prefix", defaulting to
            // com.lorrevo. Example: wrapped code "my-app" gives package com.lorrevo.my.app.
            String package_prefix = MapUtils.getString(appParams, "package_prefix", "com.lorrevo");
            String newAppCode = StringUtils.replace(appCode, "-", ".");
            String replacePackage = package_prefix + "." + newAppCode;
            logger.info(String.format("从%s复制并重命令工程到%s...", srcFilePath, outFilePath));
            // Both paths are made absolute before the bean is built, and the absolute output path
            // is the one the .git removal below uses.
            srcFilePath = new File(srcFilePath).getAbsolutePath();
            outFilePath = new File(outFilePath).getAbsolutePath();
            ReplaceDirAndFileBean rdfb = new ReplaceDirAndFileBean(
                    srcFilePath, outFilePath, srcStr, replaceStr);
            // The replace call binds to the literal alone, so the search text is appTemplateId +
            // "-template" unchanged; the replacement turns underscores and dots in the app code
            // into hyphens, so my_app.x becomes my-app-x.
            rdfb.addFileReplacePattern(new FileReplacePattern(
                    "*", appTemplateId + "-template".replace(".", "-"),
                    replaceStr.replaceAll("_|\\.", "-")
            ));
            // Every "xxxxx" inside file contents becomes the package, for example
            // com.lorrevo.my.app.
            rdfb.addFileReplacePattern(new FileReplacePattern(
                    "*", "xxxxx",
                    replacePackage, "fileContent"
            ));
            rdfb.setIgnorePostfix("html,css,js");
            // Performs the copy with the two patterns registered above.
            rdfb.execute();
            logger.info(String.format("从%s复制并重命令工程到%s完成!", srcFilePath, outFilePath));

            //将路径xxxxx替换成replacePackage
            String newDirPath = replacePackage.replace(".", File.separator);
            File targetFile = new File(outFilePath);
            replaceMultipleDir(targetFile, "xxxxx", newDirPath);
        } catch (Exception e) {
            // Catches any exception from the parameter query, the copy or the directory moves,
            // including one from a null listFiles result, and reports it as false.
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
     * Walks the tree under root depth first, skipping .git. Each subdirectory named exactly srcStr
     * is replaced by root/targetStr, which mkdirs creates with all intermediate folders. Its
     * children are moved in, the emptied folder is deleted, and the walk continues inside the new
     * folder. Example: src/main/java/xxxxx/Foo.java becomes
     * src/main/java/com/lorrevo/my/app/Foo.java. Moving onto a name that already exists throws
     * FileExistsException.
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

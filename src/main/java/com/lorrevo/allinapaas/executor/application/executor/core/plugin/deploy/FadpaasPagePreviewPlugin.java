/*
 * Publishes a front-end app's project files to an nginx preview directory by copying them on the
 * local file system. doReadConfigureFromDB must run first: it loads the batch instance, the app
 * that instance names and the nginx root property, which execute passes on to deployFontWeb.
 * deployFontWeb picks the source folder, optionally narrowed by the app's deploy_src parameter,
 * and uploadDir copies it recursively into a subfolder named after the app id.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.deploy;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.sdk.beans.core.spring.SpringPropertyUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * FadPaaS 页面发布
 *
 */
public class FadpaasPagePreviewPlugin extends AbstractPlugin {

    private PaasAppsInfo appInfo = null;
    private FlowInstMaster batchInst;
    private String ngPath = "";
    /**
     * 从db中重新读取插件配置接口
     *
     * @param connection
     * @param szConfIdentify
     * @return
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection connection, String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        // 查询批次实例
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(connection);
        batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(connection);
        appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());
        // Read from Spring properties; execute uses it as the root below which each app gets its
        // own folder.
        ngPath = SpringPropertyUtils.getProperty("fadpaas.preview.nginx.root");

        return true;
    }

    @Override
    public boolean execute() {
        // Any exception from the copy is logged and returns false; the connection is only used to
        // read the deploy_src parameter and is closed in finally.
        logger.info("预览前端应用，部署到NG:" + appInfo.getAppCode());
        Connection connection = null;
        try {
            connection = getPluginConnection();
            String deployRootDir = ngPath;
            // 部署到目录路径
            deployFontWeb(deployRootDir, connection);

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return false;
        } finally {
            if (connection != null) {
                closePluginConnection(connection);
            }
        }
        return true;
    }

    // 清理构建目录
    private boolean cleanBuildDir() {
        // Deletes the app's folder under the build path; deleteQuietly reports failure as false
        // instead of throwing.
        String rootPath = SdEnvUtil.BUILD_PATH; // 构建
        String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
        File targetDir = new File(rootPath + File.separator + appCode + File.separator);
        return FileUtils.deleteQuietly(targetDir);
    }

    private boolean deployFontWeb(String deployRootDir, Connection connection) throws Exception {
        PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(connection);
        PaasAppsParam deploy_src = paasAppsParamDao.queryPaasAppsParamByCode(appInfo.getAppId(), "deploy_src");
        String deployPath = deployRootDir;
        String rootPath = SdEnvUtil.PROJECT_PATH;
        String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
        // Example: root /srv/preview, app id A1 and deploy_src dist copy PROJECT_PATH/<wrapped
        // code>/dist into /srv/preview/A1; with no deploy_src the whole project folder is copied.
        deployPath += "/" + appInfo.getAppId(); // 增加子路径
        File rootDir = new File(rootPath + File.separator + appCode + File.separator);
        if (deploy_src != null && StringUtils.isNotBlank(deploy_src.getParamValue())) {
            rootDir = new File(rootDir, deploy_src.getParamValue());
        }
        uploadDir(rootDir, deployPath);
        return true;
    }

    /**
     * Mirrors the tree under root into targetPath, skipping any entry named .git at every level
     * and creating target folders as needed. A root that is a plain file is copied straight into
     * targetPath, and one that does not exist makes copyToDirectory throw.
     */
    private void uploadDir(File root, String targetPath) throws Exception {
        if (root.isDirectory()) {
            File[] subFiles = root.listFiles();
            for (File subFile : subFiles) {
                if (subFile.getName().equals(".git")) {
                    continue;
                }
                if (subFile.isDirectory()) {
                    uploadDir(subFile, targetPath + "/" + subFile.getName());
                } else {
                    // 直接发布文件
                    File dir = new File(targetPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    FileUtils.copyToDirectory(subFile, dir);
                }
            }
        } else {
            File dir = new File(targetPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileUtils.copyToDirectory(root, dir);
        }
    }

}

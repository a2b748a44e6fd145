/*
 * Rewrites the monitoring and logging entries in one module's environment-specific properties file
 * inside the local build checkout. execute looks up the flow instance for the context's batch
 * serial number to get the environment id. It resolves the monitor console address and log root
 * from environment parameters and derives the checkout folder from the git remote path. It then
 * rewrites application-<envId>.properties in the subfolder named by the "module" variable. One
 * plugin connection is opened per run and closed in finally, and any exception makes execute
 * return false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.monitor;

import com.lorrevo.allinapaas.design.console.types.ParamSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.AbstractBuilderPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * <h1>监控应用参数配置plugin</h1>
 */
public class MonitorSettingsPlugin extends AbstractBuilderPlugin {

    /**
     * Loads no configuration: the batch serial number is read from the context but not stored, and
     * the result is true for any conn or szConfIdentify.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {

        context.getSzBatchSn();
        return true;
    }

    @Override
    public boolean execute() {
        logger.info("监控应用参数配置");
        boolean flag = true;
        Connection conn = null;
        try {
            conn = getPluginConnection();
            final FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
            final FlowInstMaster flowInstMaster = flowInstMasterDao.queryByBatchSerialNo(context.getSzBatchSn());
            // A missing flow instance gives null here, and the NullPointerException from getEnvId
            // is turned into a false result by the outer catch.
            final String currEnvId = flowInstMaster.getEnvId();
            final PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);

            final String monitorIp = parseParamValue(ParamSource.Env.getCode(), "MMS.ECS_IP", null, conn);
            final String monitorPort = parseParamValue(ParamSource.Env.getCode(), "MMS.ECS_PORT", null, conn);
            String monitorConsoleUrl = String.format("http://%s:%s/paas/mon/openapi/", monitorIp, monitorPort);
            monitorConsoleUrl = monitorConsoleUrl.replace("openapi/", "");

            PaasEnvParam loggingFile = paasEnvParamDao.queryByCode("logging_path", currEnvId);
            // Without a logging_path row for this environment, an unsaved default of
            // /var/tmp/logs/ is used; the value is joined directly to the module name, so it needs
            // a trailing slash.
            if (loggingFile == null) {
                loggingFile = new PaasEnvParam();
                loggingFile.setParamCode("logging_path");
                loggingFile.setEnvId(currEnvId);
                loggingFile.setParamValue("/var/tmp/logs/");
            }
            final String module = context.getVv().getValue("module");
            final String gitUrl = paasEnvParamDao.queryByCodeReturnValue("git.worker.remote.path");
            int firstIndex = gitUrl.lastIndexOf("/");
            int lastIndex = gitUrl.lastIndexOf(".");
            if (lastIndex < firstIndex) {
                lastIndex = gitUrl.length();
            }
            final String moduleName = gitUrl.substring(firstIndex, lastIndex);

            final String localBuild = SdEnvUtil.BUILD_PATH + moduleName;
            File localBuildFile = new File(localBuild);
            if (localBuildFile.exists()) {
                File[] modules = localBuildFile.listFiles();
                if (modules != null && modules.length > 0) {
                    for (File moduleDir : modules) {
                        //需要判断module文件夹的名称是否为自己的模块名称
                        if (moduleDir.getName().equals(module)) {
                            File applicationFile = new File(moduleDir, "src" + File.separator + "main" + File.separator + "resources" + File.separator + "application-" + currEnvId + ".properties");

                            // A matching module without this properties file is skipped, and
                            // execute still returns true.
                            if (applicationFile.exists()) {
                                InputStream configInputStream = null;
                                List<String> configs = null;
                                try {
                                    configInputStream = new FileInputStream(applicationFile);
                                    configs = IOUtils.readLines(configInputStream, "UTF-8");
                                } finally {
                                    IOUtils.closeQuietly(configInputStream);
                                }
                                if (configs == null) {
                                    logger.error("读取application.properties失败");
                                    return false;
                                }
                                int count = 0;
                                for (int i = 0; i < configs.size(); i++) {
                                    String line = configs.get(i);
                                    // 设置微服务的管理端地址
                                    if (StringUtils.startsWith(line, "rmp.console.web.url=")) {
                                        line = "rmp.console.web.url=" + monitorConsoleUrl;
                                        configs.set(i, line);
                                        count++;
                                    }
                                    // 设置微服务的日志目录
                                    else if (StringUtils.startsWith(line, "logging.file.path=")) {
                                        // With the default root and module order this writes
                                        // logging.file.path=/var/tmp/logs/order/.
                                        line = "logging.file.path=" + loggingFile.getParamValue() + module + "/";
                                        configs.set(i, line);
                                        count++;
                                    }
                                }
                                OutputStream configOutStream = null;
                                try {
                                    // The file is deleted and then rewritten with lines joined by
                                    // the platform line separator; an error from either step
                                    // reaches the outer catch and execute returns false.
                                    FileUtils.forceDelete(applicationFile);
                                    configOutStream = new FileOutputStream(applicationFile);
                                    IOUtils.writeLines(configs, System.lineSeparator(), configOutStream, "UTF-8");
                                } finally {
                                    IOUtils.closeQuietly(configOutStream);
                                }
                            }
                        }
                    }
                }
            } else {
                // Only a missing build folder is reported as failure; a folder with no matching
                // module subfolder leaves the result true.
                flag = false;
                logger.error("编译目录不存在 " + localBuild);
            }
        } catch (Exception e) {
            logger.error("产品应用设置异常", e);
            flag = false;
        } finally {
            if (conn != null) {
                closePluginConnection(conn);
            }
        }
        return flag;
    }

}

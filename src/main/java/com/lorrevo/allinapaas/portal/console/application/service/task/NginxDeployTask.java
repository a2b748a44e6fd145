/*
 * Deploys one application to a remote Linux server over SSH as a Callable task. The constructor
 * creates a per-task text log and registers it as the task's logger, and the SSH printer sends
 * remote command output to that log. call() records the start, then looks up the app, the first
 * server for the app and environment, and the deploy root. It pulls the app template, uploads its
 * top-level files and an environment-specific config, and runs install.sh. It then pushes the
 * config directory to the app's git repository. On every exit path the finally block stamps the
 * end time, saves the task, resets the debounce entry and closes the SSH client.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.deliver.console.facade.PaasEcsInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEcsInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvParamDTO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.ILogger;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.LoggerFactory;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.TLogger;
import com.lorrevo.allinapaas.executor.types.ExecutorInstInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.ssh.io.SSHOutputPrinter;
import com.lorrevo.sdk.beans.ssh.utils.RemoteSSHClient;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Nginx 应用部署
 */
public class NginxDeployTask extends AbstractMetaTask implements Callable<ExecuteRtnInfo> {

    /**
     * Null only until the constructor assigns it; while it is null the printer falls back to the
     * standard streams.
     */
    private ILogger logger = null;

    private PaasTaskInfoDTO taskInfo;

    /**
     * Sends each stdout line from remote commands to the task log at info level, and each stderr
     * line at error level.
     */
    protected SSHOutputPrinter sshPrinter = new SSHOutputPrinter() {
        @Override
        public void print(String line) {
            if (logger != null) {
                logger.info(line);
            } else {
                System.out.println(line);
            }
        }
        @Override
        public void printError(String line) {
            if (logger != null) {
                logger.error(line);
            } else {
                System.err.println(line);
            }
        }
    };

    public NginxDeployTask(PaasTaskInfoDTO taskInfo) {
        this.taskInfo = taskInfo;
        // The log is named after the task id, so task 42 writes to BATCH_LOG_PATH/42.log.
        String fullLogFileName = ExecutorInstInfo.BATCH_LOG_PATH + File.separator + taskInfo.getTaskId() + ".log";
        // Removes any log left by an earlier run with the same task id before the new logger opens
        // the file.
        FileUtils.deleteQuietly(new File(fullLogFileName));
        ILogger fileLogger = LoggerFactory.makeTxtFileLogger(fullLogFileName, true);
        fileLogger.setName(taskInfo.getTaskId());
        // The logger is registered under the task id and read back through TLogger, so later
        // lookups by that id find this file logger.
        TLogger.registerCategoryLogger(taskInfo.getTaskId(), fileLogger);
        this.logger = TLogger.getLogger(taskInfo.getTaskId());
    }

    @Override
    public ExecuteRtnInfo call() throws Exception {
        ExecuteRtnInfo rtn = new ExecuteRtnInfo();
        // Start and end are both set to now; the end time is overwritten in the finally block.
        taskInfo.setStartTime(CurrentDateUtil.getTodayDateEx2());
        taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
        // Saves the task with no result yet, before any lookup or remote work starts.
        updateMetaTask(taskInfo, null);

        RemoteSSHClient client = null;
        try {
            PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            PaasEcsInfoService paasEcsInfoService = SpringContextUtils.getBean(PaasEcsInfoService.class);
            PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);

            String userId = taskInfo.getLoginUserId();
            String appId = taskInfo.getAppId();
            String envId = taskInfo.getEnvId();

            //查询应用信息
            PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
            appInfo.setAppId(appId);
            appInfo = paasAppsInfoService.queryByPk(appInfo);

            //查询部署服务器信息
            PaasEcsInfoDTO ecsInfo = new PaasEcsInfoDTO();
            ecsInfo.setAppId(appId);
            ecsInfo.setEnvId(envId);
            // When several servers match, only the first is used; an empty result ends in the
            // exception below.
            List<PaasEcsInfoDTO> ecsInfoList = paasEcsInfoService.queryListByPage(ecsInfo);
            if (CollectionUtils.isNotEmpty(ecsInfoList)) {
                ecsInfo = ecsInfoList.get(0);
            } else {
                ecsInfo = null;
            }
            if (ecsInfo == null) {
                throw new RuntimeException("服务器不存在");
            }

            //查询指定环境下服务上设置的部署根目录
            PaasEnvParamDTO deployRoot = paasEnvParamService.queryEnvParamByCodeReturnValue("deploy_root", ecsInfo.getEnvId());
            // A null parameter value falls back to "/agent"; a missing parameter row causes a
            // NullPointerException, which the catch block reports.
            String deployRootDir = getDeployRootDir(deployRoot.getParamValue());

            //下载应用脚本文件，包括了部署脚本
            AppTemplateRepoPullTask templatePullTask = new AppTemplateRepoPullTask(appInfo.getAppTemplateId());
            templatePullTask.syncRun();
            String localRepoPath = templatePullTask.getAppTemplatePath();
            // The pulled template is expected under <repo path>/<templateId>-project, for example
            // abc-project for template id abc.
            File localRepoDir = new File(localRepoPath, String.format("%s-project", appInfo.getAppTemplateId()));
            if (!localRepoDir.exists()) {
                throw new RuntimeException("软件下载失败");
            }

            logger.info("远程操作Linux服务器 " + ecsInfo.getEcsIp());
            client = new RemoteSSHClient(ecsInfo.getEcsIp(), ecsInfo.getEcsLoginUser(), ecsInfo.getEcsLoginPwd());

            boolean loginFlag = client.connect();
            if (!loginFlag) {
                logger.error("登陆服务器失败");
                throw new RuntimeException("登陆服务器失败");
            }

            //部署根目录
            if (!client.fileExists("/"+deployRootDir)) {
                // Without -p, mkdir creates only the last level of the path.
                client.executeCommand("mkdir " + shellQuote("/" + deployRootDir), sshPrinter);
            }

            //部署根目录下创建一个应用目录，便于安装部署
            String uploadPath = StringUtils.prependIfMissing(deployRootDir, "/") + "/" + appInfo.getAppCode();
            if (!client.fileExists(uploadPath)) {
                client.executeCommand("mkdir -p " + shellQuote(uploadPath), sshPrinter);
            }

            //遍历目录文件发送到远程服务器部署目录下
            File[] files = localRepoDir.listFiles();
            // Only regular files at the top level are uploaded; subdirectories are skipped.
            for (File file : files) {
                // 判断是否为文件
                if (file.isFile()) {
                    client.upload(file.getAbsolutePath(), uploadPath);
                }
            }

            //获取 Nginx 地址配置文件
            File configDir = new File(getAppConfigFilePath(appInfo));
            File configFile = null;
            File[] configList = configDir.listFiles();
            if (configList != null) {
                for (File config : configList) {
                    // Takes the first file whose name ends in "-<envId>.conf", so envId "prod"
                    // matches "nginx-prod.conf".
                    if (StringUtils.endsWithAny(config.getName(), String.format("-%s.conf", envId))) {
                        configFile = config;
                        break;
                    }
                }
            }
            if (configFile != null && configFile.exists()) {
                // The environment suffix is stripped on upload, so "nginx-prod.conf" arrives as
                // uploadPath/nginx.conf; replace removes every "-prod" in the name.
                client.upload(configFile.getAbsolutePath(),
                        uploadPath + "/" + StringUtils.replace(configFile.getName(), String.format("-%s", envId), ""));
            }

            //远程服务器给脚本文件执行权限
            client.executeCommand(String.format("chmod 777 %s", shellQuote(uploadPath + "/install.sh")), sshPrinter);
            //执行安装脚本
            logger.info(String.format("执行脚本 %s/install.sh %s/", uploadPath, uploadPath));
            // install.sh gets the app directory, with a trailing slash, as its only argument.
            client.executeCommand(String.format("bash %s %s", shellQuote(uploadPath + "/install.sh"),
                    shellQuote(uploadPath + "/")), sshPrinter);

            //需要将配置文件上传仓库
            AppRepoPushTaskImpl pushTask = new AppRepoPushTaskImpl(userId, configDir.getParentFile(),
                    appInfo.getAppGitUrl(), String.format("%s #%s %s", taskInfo.getTaskName(), taskInfo.getTaskId(),
                    CurrentDateUtil.getTodayDate()), appInfo);
            // Pushes the parent of the config directory, the project folder for this app id, with
            // the message "<taskName> #<taskId> <date>".
            pushTask.execute();

            rtn.setSuccessFlag(true);
        } catch (Exception e) {
            rtn.setSuccessFlag(false);
            taskInfo.setTaskErrorMsg("nginx部署异常 " + e.getMessage());
            logger.error(e.getMessage(), e);
            // The error message is stored on the task first so the finally block saves it; the
            // failure also reaches the caller as a wrapped exception, not only through the flag.
            throw new RuntimeException("nginx部署异常 " + e.getMessage(), e);
        } finally {
            taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
            updateMetaTask(taskInfo, rtn);
            // Resets the inherited debounce entry for this task id to false, on success and on
            // failure alike.
            taskDebounce.put(taskInfo.getTaskId(), false);
            if (client != null) {
                client.close();
            }
        }
        return rtn;
    }


    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' so the shell reads
     * it as one literal word; it's becomes 'it'\''s'.
     */
    private String shellQuote(String value) {
        return "'" + StringUtils.replace(value, "'", "'\\''") + "'";
    }

    /**
     * Only null is replaced; an empty string is returned unchanged.
     */
    private String getDeployRootDir(String deployRootDir) {
        if (deployRootDir == null) {
            deployRootDir = "/agent";
        }
        return deployRootDir;
    }

    private String getAppConfigFilePath(PaasAppsInfoDTO appInfo) {
        // PROJECT_PATH is joined to the app id with no separator, so it must already end in one.
        String targetPath = SdEnvUtil.PROJECT_PATH + appInfo.getAppId() + File.separator + "config";
        targetPath = pathMatchSystem(targetPath);
        return targetPath;
    }

    /**
     * On systems whose separator is "/", backslashes are turned into forward slashes; otherwise
     * the path is returned as given.
     */
    private String pathMatchSystem(String path) {
        String targetSeparator = File.separator;
        if (targetSeparator.equals("\\")) {
            if (path.contains("/")) {
            }
        } else if (targetSeparator.equals("/")) {
            if (path.contains("\\")) {
                // replaceAll takes a regex, so the pattern "\\\\" matches a single backslash.
                path = path.replaceAll("\\\\", "/");
            }
        }
        return path;
    }

}

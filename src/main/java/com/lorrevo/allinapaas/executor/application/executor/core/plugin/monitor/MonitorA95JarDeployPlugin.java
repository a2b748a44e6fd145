/*
 * Deploys the built jar of the app tied to the current batch to every server registered under the
 * app's ECS id, then starts it with a remote script. doReadConfigureFromDB loads the flow instance
 * for the batch serial number. execute then reads the app's module parameter and the environment's
 * deploy root, and for each server opens SSH, makes sure the deploy root and startJarApp.sh exist,
 * finds the local jar through searchTargetJarFile, uploads it and runs the script. The configure
 * step must run first, because execute reads batInst before entering its try block.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.monitor;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasDeployInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEcsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasTemplateParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasTemplateParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.AbstractBuilderPlugin;
import com.lorrevo.sdk.beans.ssh.io.SSHOutputPrinter;
import com.lorrevo.sdk.beans.ssh.utils.RemoteSSHClient;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 将构建好的JAR应用部署到服务器并启动的插件
 *
 */
public class MonitorA95JarDeployPlugin extends AbstractBuilderPlugin {

    /**
     * Filled by doReadConfigureFromDB; if it is still null, the first log line of execute throws
     * outside the try, so the error reaches the caller instead of becoming a false return.
     */
    private FlowInstMaster batInst = null;
    private Map<String,Object> extParam = null;

    /**
     * Remote command output goes to the plugin logger, or to stdout/stderr when no logger is set.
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

    /**
     * Always returns true, so this step never sets an error message in the context; a missing flow
     * instance only shows up later, when execute uses batInst.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn,String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        // batInst is loaded here and used by execute() for the app name, id, code and ECS id. Only
        // the env id is re-queried there.
        batInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        extParam = flowInstMasterDao.getExtParam(batInst);
        PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
        paasEnvParamDao.queryByCodeReturnValue(MonitorA95GitPlugin.rmpGitUrlKey);
        return true;
    }

    @Override
    public boolean execute() {
        logger.info("部署JAR应用服务器，部署应用:" + batInst.getAppName());
        Connection conn = null;
        try {
            // The connection is opened before any query and released in the outer finally, so
            // every DAO below shares it for this one run.
            conn = getPluginConnection();
            FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
            FlowInstMaster flowInstMaster = flowInstMasterDao.queryByBatchSerialNo(context.getSzBatchSn());
            String currEnvId = flowInstMaster.getEnvId();
            PaasTemplateParamDao paasTemplateParamDao = new PaasTemplateParamDao(conn);
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
            new PaasDeployInfoDao(conn);
            String module = null;
            PaasTemplateParam moduleParam = paasTemplateParamDao.queryPaasTemplateParamByCode(batInst.getAppId(),"module");
            // If the app has no "module" template parameter, the call on the null result throws,
            // and the outer catch turns that into a false return.
            module = moduleParam.getParamValue();
            // deploy_root is looked up per environment, using the env id from the freshly queried
            // flow instance, so each environment can have its own remote directory.
            PaasEnvParam deployRoot = paasEnvParamDao.queryByCode("deploy_root", currEnvId);
            String deployRootDir = deployRoot.getParamValue();

            PaasEcsInfo ecsParam = new PaasEcsInfo();
            ecsParam.setEcsId(batInst.getEcsId());
            // Every server row for the ECS id gets a deployment. Any failure returns at once, so
            // servers earlier in the list stay deployed and later ones are skipped.
            List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
            for(PaasEcsInfo paasEcsInfo : ecsList){
                logger.info(String.format("开始部署应用%s到服务器%s,端口%s", paasEcsInfo.getAppName(), paasEcsInfo.getEcsIp(),paasEcsInfo.getEcsPort()));

                // One SSH client is made per server and closed in the inner finally, including on
                // the early returns below.
                RemoteSSHClient rsc = new RemoteSSHClient(paasEcsInfo.getEcsIp(),paasEcsInfo.getEcsLoginUser(),paasEcsInfo.getEcsLoginPwd());
                try {
                boolean loginFlag = rsc.connect();
                if (!loginFlag) {
                    logger.error("登陆服务器失败");
                    return loginFlag;
                }

                // 本地目录
                String opsPath = SdEnvUtil.TEMPLATE_PATH + batInst.getAppId() + "-template" + File.separator + batInst.getAppId() + "-script";
                if (StringUtils.isBlank(opsPath)) {
                    logger.error("无法获取运维模板所在目录，请检查运维模板仓库配置");
                    return false;
                }
                String localAgentPath = opsPath + File.separator;

                // A missing deploy root is created, and the start script is uploaded and made
                // executable.
                if (!rsc.fileExists(deployRootDir)) {
                    // mkdir -p also creates missing parent directories and does not fail if the
                    // directory appears in the meantime.
                    rsc.executeCommand("mkdir -p " + deployRootDir, sshPrinter);

                    rsc.upload(localAgentPath + "startJarApp.sh", deployRootDir);

                    rsc.executeCommand("chmod 755 " + deployRootDir + "/startJarApp.sh", sshPrinter);
                }
                // This repeats the upload for a root that already existed without the script.
                if (!rsc.fileExists(deployRootDir + "/startJarApp.sh")) {
                    rsc.upload(localAgentPath + "startJarApp.sh", deployRootDir);

                    rsc.executeCommand("chmod 755 " + deployRootDir + "/startJarApp.sh", sshPrinter);
                }

                String rootPath = SdEnvUtil.BUILD_PATH;
                String appCode = batInst.getAppCode();
                // Wraps the module value in a PaasAppsParam only so that searchTargetJarFile can
                // take it in the shape it expects.
                PaasAppsParam appParam = new PaasAppsParam();
                appParam.setParamCode("module");
                appParam.setParamValue(module);
                // The jar is searched for under BUILD_PATH/appCode, where the Git plugin cloned
                // and the build produced output.
                File jarFile = searchTargetJarFile(rootPath, appCode, appParam);
                if (jarFile == null || !jarFile.exists()) {
                    logger.error("获取不到jar " + rootPath + File.separator + appCode);
                    return false;
                }

                // 去掉.jar后缀作为启动模块名
                String startModelName = jarFile.getName().substring(0, jarFile.getName().length() - 4);
                logger.info("本地jar包: " + jarFile.getAbsolutePath());

                // The jar goes into the same directory the start script is run from, so the script
                // can find it by module name.
                rsc.upload(jarFile.getAbsolutePath(), deployRootDir);
                int status = 0;
                // The same fixed JVM options are used for every server and module.
                String jvmOps = "-Xms128M -Xmx1024M -XX:PermSize=2048m -XX:MaxPermSize=2048m";

                logger.info("执行命令 " + deployRootDir + "/startJarApp.sh " + startModelName + " " + currEnvId);

                // Script arguments are module name, JVM options (single-quoted so they stay one
                // argument), env id and server port.
                String command = String.format("cd " + deployRootDir + " && bash ./startJarApp.sh %s '%s' %s %s", startModelName, jvmOps, currEnvId, paasEcsInfo.getEcsPort());
                // For the apmpaas-agent-server module the port argument is left out.
                if(StringUtils.equals(module,"apmpaas-agent-server")){
                    command = String.format("cd " + deployRootDir + " && bash ./startJarApp.sh %s '%s' %s", startModelName, jvmOps, currEnvId);
                }
                status = rsc.executeCommand(command, sshPrinter);
                // Any non-zero exit status from the start script fails the whole deployment.
                if(status!=0){
                    logger.info("执行发布命令 " + deployRootDir+ "/startJarApp.sh" + " 状态 " + status);
                    return false;
                }
                } finally {
                    rsc.close();
                }
            }
        }catch(Exception e){
            // Runtime exceptions from null lookups, SSH or upload failures all end up here and
            // give false, after the inner finally has closed the SSH client.
            logger.error(e.getMessage(),e);
            return false;
        } finally {
            // The connection is released on every return path, including the early returns inside
            // the loop.
            if (conn != null) {
                closePluginConnection(conn);
            }
        }
        return true;
    }
    /**
     * Looks for the jar in two steps. First it tries the exact path module/target/module.jar under
     * rootPath/appCode. For example, appCode "shop" and module "shop-web" give
     * rootPath/shop/shop-web/target/shop-web.jar. If that is missing, it falls back to scanning
     * subdirectories whose names start with appCode for a ".jar.original" file. It returns null
     * when neither step finds anything.
     */
    private File searchTargetJarFile(String rootPath, String appCode, PaasAppsParam moduleParam) {
        File targetDir = new File(rootPath + File.separator + appCode + File.separator);
        // The exact-path try is skipped when the module is blank, and the search goes straight to
        // the directory scan.
        if(moduleParam!=null && StringUtils.isNotBlank(moduleParam.getParamValue())) {
            String targetModule = moduleParam.getParamValue();
            File targetFile = new File(targetDir, targetModule + File.separator + "target" + File.separator + targetModule + ".jar");
            if (targetFile.exists() && targetFile.isFile()) {
                return targetFile;
            }
        }
        File jarFile = null;
        if (targetDir.exists() && targetDir.isDirectory()) {
            File[] moduleFiles = targetDir.listFiles();
            // listFiles gives no guaranteed order, so when several subdirectories match, which one
            // wins depends on the filesystem.
            for (File f : moduleFiles) {
                if (f.isDirectory()) {
                    String name = f.getName();
                    // A subdirectory counts only if its name starts with appCode. For example,
                    // with appCode "shop", "shop-web" matches and "web-shop" does not.
                    if (name.startsWith(appCode)) {
                        File buildTargetF = new File(f, "target");
                        if (buildTargetF.exists()) {
                            File[] jarFiles = buildTargetF.listFiles();
                            for (File jarF : jarFiles) {
                                if (jarF.isFile() && jarF.getName().endsWith(".jar.original")) {
                                    // Removes the 9-character ".original", e.g.
                                    // "app-1.0.jar.original" gives "app-1.0.jar". That file's
                                    // existence is not checked here; the caller checks it.
                                    jarFile = new File(jarF.getParentFile(), jarF.getName().substring(0, jarF.getName().length() - 9));
                                    return jarFile;
                                }
                            }
                        }
                    }
                }
            }
            // Reached when no matching subdirectory has a target directory holding a
            // ".jar.original" file. Nothing is logged here, so the caller's "获取不到jar" message is
            // the only trace.
            return null;
        } else {
            // A missing build directory usually means the Git or build step did not produce output
            // at rootPath/appCode.
            logger.error("应用编译目录不存在 " + targetDir.getAbsolutePath());
            return null;
        }
    }
}

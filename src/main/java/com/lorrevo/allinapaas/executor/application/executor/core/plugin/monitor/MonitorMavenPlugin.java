/*
 * Builds the monitoring project with Maven in the directory named after the configured git remote.
 * doReadConfigureFromDB fills a MavenConf with a fixed "mvn clean package -DskipTests=true"
 * command line plus Maven home and settings paths from the application properties. It fails
 * configuration if any required path is null. execute turns that command line into a Maven Invoker
 * request, runs it against <local path>/pom.xml, and reports success only when Maven exits with
 * code 0.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.monitor;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.devops.maven.MavenConf;
import com.lorrevo.sdk.beans.core.util.PropertiesUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.maven.shared.invoker.DefaultInvocationRequest;
import org.apache.maven.shared.invoker.DefaultInvoker;
import org.apache.maven.shared.invoker.InvocationOutputHandler;
import org.apache.maven.shared.invoker.InvocationRequest;
import org.apache.maven.shared.invoker.InvocationResult;
import org.apache.maven.shared.invoker.Invoker;
import org.apache.maven.shared.invoker.MavenInvocationException;
import org.apache.maven.shared.invoker.PrintStreamLogger;

public class MonitorMavenPlugin extends AbstractPlugin {
    private String pluginName = null;
    private MavenConf mavenConf = null;
    private String taskName = null;

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        pluginName = context.getSzPluginName();

        mavenConf = new MavenConf();
        // This command line is later split into goals and properties in execute.
        mavenConf.setMavenParam("mvn clean package -DskipTests=true");
        mavenConf.setMavenSettings(PropertiesUtil.getPropertyByKey("application", "tdp.maven.settings.path"));
        mavenConf.setMavenHome(PropertiesUtil.getPropertyByKey("application", "tdp.maven.path"));

        PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
        String gitUrl = paasEnvParamDao.queryByCodeReturnValue("git.worker.remote.path");
        int firstIndex = gitUrl.lastIndexOf("/");
        int lastIndex = gitUrl.lastIndexOf(".");
        if (lastIndex < firstIndex) {
            lastIndex = gitUrl.length();
        }
        String moduleName = gitUrl.substring(firstIndex, lastIndex);

        mavenConf.setLocalPath(SdEnvUtil.BUILD_PATH + moduleName);

        // Any missing path stops configuration with an error message in the context.
        if (mavenConf.getMavenHome() == null || mavenConf.getLocalPath() == null
                || mavenConf.getMavenSettings() == null) {
            context.setSzLastErrorMsg("未读取到配置标识为：" + szConfIdentify + "的数据MySQL配置!");
            return false;
        }
        return true;
    }


    @Override
    public boolean execute() {
        logger.info("调用Maven编译插件，编译应用: " + this.taskName);
        String projectPomPath = mavenConf.getLocalPath() + File.separator + "pom.xml";
        logger.info("pom文件：" + projectPomPath);

        InvocationRequest request = new DefaultInvocationRequest();
        // A blank settings path leaves Maven on its default user settings.
        if (!StringUtils.isBlank(mavenConf.getMavenSettings())) {
            request.setUserSettingsFile(new File(mavenConf.getMavenSettings()));
        }
        request.setPomFile(new File(projectPomPath));

        List<String> goals = new ArrayList<String>();
        List<String> profiles = new ArrayList<String>();
        Properties buildProps = new Properties();
        if (StringUtils.isBlank(mavenConf.getMavenParam())) {
            goals.add("clean");
            goals.add("install");
        }
        // Token parsing: "mvn" is dropped, "-Dkey=value" becomes a build property, "-U" or
        // "--update-snapshots" turns on snapshot updates, and anything else is a goal. For "mvn
        // clean package -DskipTests=true", the goals are [clean, package] and skipTests=true.
        String[] commands = StringUtils.split(mavenConf.getMavenParam(), " ");
        for (String command : commands) {
            if (!"mvn".equals(command)) {
                if (StringUtils.startsWith(command, "-D")) {
                    String _command = command.replace("-D", "");
                    String[] bps = StringUtils.split(_command, "=");
                    String key = bps[0];
                    // A bare "-Dflag" is stored with an empty value.
                    String val = bps.length > 1 ? bps[1] : "";
                    buildProps.put(key, val);
                } else {
                    if (StringUtils.equals("-U", command) || StringUtils.equals("--update-snapshots", command)) {
                        request.setUpdateSnapshots(true);
                    } else {
                        goals.add(command);
                    }
                }
            }
        }
        request.setGoals(goals);
        request.setProperties(buildProps);
        request.setProfiles(profiles);

        Invoker invoker = new DefaultInvoker();
        invoker.setMavenHome(new File(mavenConf.getMavenHome()));
        invoker.setLogger(new PrintStreamLogger(System.err, 2) {
        });
        // Each line of Maven output is printed to standard out and also sent to the plugin log.
        invoker.setOutputHandler(new InvocationOutputHandler() {
            public void consumeLine(String line) throws IOException {
                System.out.println(line);
                logger.info(line);
            }
        });

        boolean flag = true;
        InvocationResult result = null;
        try {// 调用编译
            result = invoker.execute(request);
            flag = true;
        } catch (MavenInvocationException e) {
            e.printStackTrace();
            logger.error(e);
            this.context.setSzLastErrorMsg(e.getMessage());
            flag = false;
        }

        if (flag) {
            // Maven ran, but a non-zero exit code still fails the step with a build-failed
            // message.
            if (result.getExitCode() == 0) {
                logger.info("maven plugin build success");
                flag = true;
            } else {
                logger.info("maven plugin build error");
                this.context.setSzLastErrorMsg("Maven编译失败");
                flag = false;
            }
        }
        invoker = null;
        return flag;
    }

}

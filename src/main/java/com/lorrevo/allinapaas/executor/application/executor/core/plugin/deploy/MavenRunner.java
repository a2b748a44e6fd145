/*
 * Runs one mvn command line in a project directory through maven-invoker. The constructor and
 * setters collect the command, the directory, the logger and an optional Maven home, Java home and
 * settings file. run() then splits the command string into goals, system properties and an
 * update-snapshots flag, and invokes Maven in batch mode. Maven's standard output goes to the
 * logger at info level and its error output at error level. The result is true only for exit code
 * 0; a thrown exception is logged and gives false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.deploy;

import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.ILogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.maven.shared.invoker.DefaultInvocationRequest;
import org.apache.maven.shared.invoker.DefaultInvoker;
import org.apache.maven.shared.invoker.InvocationRequest;
import org.apache.maven.shared.invoker.InvocationResult;
import org.apache.maven.shared.invoker.Invoker;

/**
 * 用已安装的 Maven（maven-invoker）在工程目录执行一条 mvn 命令，输出逐行写入日志
 */
public class MavenRunner {

    /** 命令行，如 "mvn -DskipTests=true clean deploy -U" */
    private final String mavenParam;

    /** 工程目录（pom.xml 所在目录） */
    private String location;

    private final ILogger logger;

    private String mavenHome;

    private String javaHome;

    /** Maven settings.xml，为空时用 Maven 默认的用户设置 */
    private String setting;

    public MavenRunner(String mavenParam, String location, ILogger logger) {
        this.mavenParam = mavenParam;
        this.location = location;
        this.logger = logger;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMavenHome(String mavenHome) {
        this.mavenHome = mavenHome;
    }

    public void setJavaHome(String javaHome) {
        this.javaHome = javaHome;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    /**
     * 执行命令：-Dk=v 作为属性，-U 更新快照，"mvn" 忽略，其余作为 goal；退出码为 0 时返回 true
     */
    public Boolean run() {
        InvocationRequest request = new DefaultInvocationRequest();
        // Both the base directory and the pom file come from location, so location must be the
        // directory that holds pom.xml.
        request.setBaseDirectory(new File(location));
        request.setPomFile(new File(location, "pom.xml"));
        // Batch mode stops Maven from waiting for interactive input.
        request.setBatchMode(true);
        if (StringUtils.isNotBlank(setting)) {
            request.setUserSettingsFile(new File(setting));
        }
        if (StringUtils.isNotBlank(javaHome)) {
            request.setJavaHome(new File(javaHome));
        }
        List<String> goals = new ArrayList<>();
        Properties props = new Properties();
        // A null command counts as empty and yields no goals. Example: "mvn -DskipTests=true clean
        // deploy -U" gives props {skipTests=true}, goals [clean, deploy] and update-snapshots on.
        for (String token : StringUtils.split(StringUtils.defaultString(mavenParam), " ")) {
            if ("mvn".equals(token)) {
                continue;
            }
            if (token.startsWith("-D")) {
                // The split limit of 2 keeps any further '=' inside the value, so "-Da=b=c" maps a
                // to "b=c". "-Dflag" with no '=' maps flag to an empty string.
                String[] kv = StringUtils.split(token.substring(2), "=", 2);
                props.put(kv[0], kv.length > 1 ? kv[1] : "");
            } else if ("-U".equals(token) || "--update-snapshots".equals(token)) {
                request.setUpdateSnapshots(true);
            } else {
                // Any token not matched above is passed to Maven as a goal.
                goals.add(token);
            }
        }
        request.setGoals(goals);
        request.setProperties(props);
        request.setOutputHandler(logger::info);
        request.setErrorHandler(logger::error);

        Invoker invoker = new DefaultInvoker();
        // When no Maven home is set, locating the installation is left to the invoker's defaults.
        if (StringUtils.isNotBlank(mavenHome)) {
            invoker.setMavenHome(new File(mavenHome));
        }
        logger.info(String.format("执行 %s ，目录 %s", mavenParam, location));
        try {
            InvocationResult result = invoker.execute(request);
            if (result.getExecutionException() != null) {
                logger.error("Maven 执行异常 " + result.getExecutionException().getMessage(), result.getExecutionException());
            }
            // Any non-zero exit code gives false, including one reported together with an
            // execution exception.
            boolean ok = result.getExitCode() == 0;
            logger.info(String.format("%s 结束，退出码 %s", mavenParam, result.getExitCode()));
            return ok;
        } catch (Exception e) {
            logger.error("Maven 执行失败 " + e.getMessage(), e);
            return false;
        }
    }
}

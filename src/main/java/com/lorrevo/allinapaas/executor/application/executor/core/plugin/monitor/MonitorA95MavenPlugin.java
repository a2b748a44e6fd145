/*
 * Prepares and runs a Maven build of the current batch's application. doReadConfigureFromDB loads
 * the batch instance and fills a MavenConf: a fixed build command, settings and Maven home from
 * the application properties, and a local checkout path under SdEnvUtil.BUILD_PATH. execute then
 * rewrites the module's application* resource files with database, port and registry values, and
 * only after that invokes Maven on the checkout's pom.xml. Both steps share the instance fields,
 * so doReadConfigureFromDB must run before execute on the same instance.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.monitor;

import com.lorrevo.allinapaas.design.console.types.ParamSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEcsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasTemplateParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasTemplateParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.devops.maven.MavenConf;
import com.lorrevo.sdk.beans.core.util.PropertiesUtil;
import com.lorrevo.sdk.beans.core.util.RSAUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.maven.shared.invoker.DefaultInvocationRequest;
import org.apache.maven.shared.invoker.DefaultInvoker;
import org.apache.maven.shared.invoker.InvocationOutputHandler;
import org.apache.maven.shared.invoker.InvocationRequest;
import org.apache.maven.shared.invoker.InvocationResult;
import org.apache.maven.shared.invoker.Invoker;
import org.apache.maven.shared.invoker.MavenInvocationException;
import org.apache.maven.shared.invoker.PrintStreamLogger;

public class MonitorA95MavenPlugin extends AbstractPlugin {

    private String pluginName = null;

    /**
     * Set only in doReadConfigureFromDB and read by both execute and
     * dealWithApplicationProperties.
     */
    private MavenConf mavenConf = null;
    
    private String taskName = null;
    
    /**
     * Batch instance found by the context's batch serial number; it supplies the app code, app id
     * and ECS id used for paths and parameter lookups.
     */
    private FlowInstMaster batInst = null;
    
    private Map<String, Object> extParam = null;

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        this.pluginName = context.getSzPluginName();
        final String batchSerialNo = context.getSzBatchSn();

        PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
        final FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        batInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        this.extParam = flowInstMasterDao.getExtParam(batInst);

        mavenConf = new MavenConf();
        // The build command is fixed here, so execute always parses this string and never takes
        // its blank-parameter branch.
        mavenConf.setMavenParam("mvn clean package -DskipTests=true");
        mavenConf.setMavenSettings(PropertiesUtil.getPropertyByKey("application", "tdp.maven.settings.path"));
        mavenConf.setMavenHome(PropertiesUtil.getPropertyByKey("application", "tdp.maven.path"));

        String gitUrl = paasEnvParamDao.queryByCodeReturnValue("git.worker.remote.path");

        int start = gitUrl.lastIndexOf("/");
        int end = gitUrl.lastIndexOf(".");
        String moduleName = batInst.getAppCode();
        // The checkout path is BUILD_PATH followed directly by the app code. For app code demo it
        // is BUILD_PATH + "demo", and pom.xml is expected directly inside it.
        mavenConf.setLocalPath(SdEnvUtil.BUILD_PATH + moduleName);

        if(mavenConf.getMavenHome() == null || mavenConf.getLocalPath() == null || mavenConf.getMavenSettings() == null) {
            context.setSzLastErrorMsg("未读取到配置标识为：" + szConfIdentify + "的数据MySQL配置!");
            return false;
        }

        return true;
    }
    
    @Override
    public boolean execute() {
    	logger.info("应用参数处理");
		Connection conn = null;
		try {
			conn = this.getPluginConnection();
			// This runs before Maven so that the packaged resources carry the rewritten values.
			// Any exception here ends execute with false before any build starts.
			dealWithApplicationProperties(conn);
		} catch (Exception e) {
			logger.error("应用参数处理失败 " + e.getMessage(), e);
			return false;
		} finally {
			if (conn != null)
				this.closePluginConnection(conn);
		}

        logger.info("调用Maven编译插件，编译应用: " + taskName);
        String projectPomPath = mavenConf.getLocalPath() + File.separator + "pom.xml";
        logger.info("pom文件：" + projectPomPath);
        InvocationRequest request = new DefaultInvocationRequest();
        // The settings file is optional; a blank path leaves Maven on its default user settings.
        if (StringUtils.isNotBlank(mavenConf.getMavenSettings())) {
            request.setUserSettingsFile(new File(mavenConf.getMavenSettings()));
        }
        request.setPomFile(new File(projectPomPath));
        List<String> goals = new ArrayList<>();
        List<String> profiles = new ArrayList<>();

        Properties buildProps = new Properties();
        // Applies only to an empty or blank parameter, where the build falls back to clean
        // install.
        if (StringUtils.isBlank(mavenConf.getMavenParam())) {
            goals.add("clean");
            goals.add("install");
        }

        // Tokens split on spaces. For "mvn clean package -DskipTests=true", "mvn" is dropped,
        // clean and package become goals, and skipTests=true becomes a build property.
        String[] commands = StringUtils.split(mavenConf.getMavenParam(), " ");
        for (String command : commands) {
            if ("mvn".equals(command)) {
                continue;
            }
            if (StringUtils.startsWith(command, "-D")) {
                // Every "-D" in the token is removed before splitting on "=". A token such as
                // -Dflag gets the value "", and only the text up to the next "=" is kept as the
                // value.
                String _command = command.replace("-D", "");
                String[] bps = StringUtils.split(_command, "=");
                String key = bps[0];
                String val = bps.length > 1 ? bps[1] : "";
                buildProps.put(key, val);
                continue;
            }

            // Both the short and long update-snapshots flags map to the request option instead of
            // being passed on as goals.
            if (StringUtils.equals("-U", command) || StringUtils.equals("--update-snapshots", command)) {
                request.setUpdateSnapshots(true);
                continue;
            }
            goals.add(command);
        }

        request.setGoals(goals);
        request.setProperties(buildProps);
        request.setProfiles(profiles);

        Invoker invoker = new DefaultInvoker();
        invoker.setMavenHome(new File(mavenConf.getMavenHome()));

        invoker.setLogger(new PrintStreamLogger(System.err, 2) {});

        // Each line Maven prints is echoed to standard output and to the plugin logger.
        invoker.setOutputHandler(new InvocationOutputHandler() {
            // Echo Maven output to stdout and the plugin log
            @Override
            public void consumeLine(String s) throws IOException {
                System.out.println(s);
                logger.info(s);
            }
        });

        boolean flag = true;

        // The result stays null only when the invocation throws, and in that case flag is false,
        // so getExitCode is read only on a completed invocation.
        InvocationResult result = null;
        try {
            result = invoker.execute(request);
            flag = true;
        } catch (MavenInvocationException e) {
            e.printStackTrace();
            logger.error(e);
            this.context.setSzLastErrorMsg(e.getMessage());
            flag = false;
        }

        if (flag) {
            // A non-zero exit code means the build itself failed, which is reported as a compile
            // failure rather than an invocation error.
            if (result.getExitCode() == 0) {
                logger.info("maven plugin build success");
                flag = true;
            } else {
                logger.info("maven plugin build error");
                context.setSzLastErrorMsg("Maven编译失败");
                flag = false;
            }
        }

        invoker = null;

        return flag;
    }

    private void dealWithApplicationProperties(Connection conn) throws Exception {
        // Nothing is rewritten when the checkout directory or the module directory is missing, and
        // execute still goes on to build.
        File localBuildFile = new File(mavenConf.getLocalPath());
        if (localBuildFile.exists()) {
            PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
            PaasTemplateParamDao paasTemplateParamDao = new PaasTemplateParamDao(conn);
            // The template parameter "module" names the module subdirectory inside the checkout
            // whose resources are rewritten.
            PaasTemplateParam moduleParam = paasTemplateParamDao.queryPaasTemplateParamByCode(batInst.getAppId(), "module");
            File moduleFile = new File(localBuildFile, moduleParam.getParamValue());

            if (moduleFile.exists()) {
                // The public key read from the "key" properties encrypts the database credentials
                // written below.
                final String publicKey = PropertiesUtil.getPropertyByKey("key", "rsa.publicKey");
                PaasEcsInfo ecsInfo = paasEcsInfoDao.queryByPk(batInst.getEcsId());
                String serverPort = ecsInfo.getEcsPort();

                // Template parameters of the app, from which database_name, database_username,
                // database_password and registry_address are read.
                Map<String, Object> paramMap = paasTemplateParamDao.queryTemplateParamMap(batInst.getAppId(), null);

                // The database host comes from the environment parameter DCDB.ECS_IP rather than
                // from the app's own parameters.
                String database_ip = paasTemplateParamDao.parseParamValue(ParamSource.Env.getCode(), "DCDB.ECS_IP", null, conn);
                paramMap.put("database_ip", database_ip);
                String database_name = (String) paramMap.get("database_name");
                String database_username = (String)paramMap.get("database_username");
                String database_password = (String)paramMap.get("database_password");

                File propertiesDirFile = new File(moduleFile,"src" + File.separator + "main" + File.separator + "resources");
                // listFiles gives null when the resources path is not a directory, which ends the
                // rewrite without error.
                File[] propertiesFiles = propertiesDirFile.listFiles();
                if (propertiesFiles == null) {
                    return;
                }

                for(File file : propertiesFiles) {
                    if(file.isDirectory()) {
                        continue;
                    }

                    File applicationFile = null;
                    // Any regular file whose name starts with application is processed, for
                    // example application.properties or application-dev.properties.
                    if(file.getName().startsWith("application")) {
                        applicationFile = file;
                    } else {
                        continue;
                    }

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
                            // This return ends the whole method, so any remaining application
                            // files are left unchanged.
                            return;
                        }

                        int count = 0;
                        for (int i = 0; i < configs.size(); i++) {
                            String line = configs.get(i);
                            // Matching is by prefix at the very start of the line, so indented or
                            // commented keys are kept as they are, and all other lines are written
                            // back unchanged.
                            if (StringUtils.startsWith(line, "dataSource.url=")) {
                                line = String.format("dataSource.url=jdbc:mysql://%s:3306/%s?characterEncoding=UTF8&zeroDateTimeBehavior=convertToNull&transformedBitIsBoolean=true&allowMultiQueries=true",
                                        database_ip, database_name);
                                configs.set(i, line);
                                count++;
                            } else if (StringUtils.startsWith(line, "dataSource.username=")) {
                                // Username and password are written encrypted with the public key
                                // through RSAUtility.encryptByBase64, not as plain text.
                                line = "dataSource.username=" + RSAUtility.encryptByBase64(database_username, publicKey);
                                configs.set(i, line);
                                count++;
                            } else if (StringUtils.startsWith(line, "dataSource.password=")) {
                                line = "dataSource.password=" + RSAUtility.encryptByBase64(database_password, publicKey);
                                configs.set(i, line);
                                count++;
                            } else if (StringUtils.startsWith(line, "server.port=")) {
                                line = "server.port=" + serverPort;
                                configs.set(i, line);
                                count++;
                            } else if (StringUtils.startsWith(line, "dubbo.registry.address=")) {
                                // MapUtils.getString gives null when registry_address is absent,
                                // and concatenation then writes the text "null" after the key.
                                line = "dubbo.registry.address=" + MapUtils.getString(paramMap, "registry_address");
                                configs.set(i, line);
                                count++;
                            } else if (StringUtils.startsWith(line, "com.alipay.sofa.rpc.registry.address=")) {
                                line = "com.alipay.sofa.rpc.registry.address=" + MapUtils.getString(paramMap, "registry_address");
                                configs.set(i, line);
                                count++;
                            }
                        }

                        OutputStream configOutStream = null;
                        try {
                            // The file is deleted and fully rewritten, with lines joined by the
                            // platform line separator in UTF-8.
                            FileUtils .forceDelete(applicationFile);
                            configOutStream = new FileOutputStream(applicationFile);
                            IOUtils.writeLines(configs, System.lineSeparator(), configOutStream, "UTF-8");
                        } finally {
                            IOUtils.closeQuietly(configOutStream);
                        }

                    }
                }
            }
        }
    }
}

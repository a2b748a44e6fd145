/*
 * Integration tests that lay out database rows, template folders, bare Git repositories and
 * SSH-side files, run a plugin or plugin chain through one of the service's entries, and then
 * check the rows, files, workbooks and archives it leaves. Fixtures come from the helpers at the
 * end (host, app, appDb, docs, marketApp), which key everything by fresh newId values and pair
 * each insert with an undo statement and each folder with removeAfter. Pipeline runs go through
 * startBatch and then awaitEnd on the serial number it returns. Direct runs pass an inst map of
 * parameters to runDirect together with one or more plugin class names. Document and market tests
 * call the service's REST entries through docGenerate and post.
 */
package com.lorrevo.allinapaas.executor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lorrevo.allinapaas.JobTestSupport;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.scan.TclCompScanPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.Slf4jAdapter;
import com.lorrevo.sdk.beans.core.spring.SpringPropertyUtils;
import com.lorrevo.sdk.beans.ssh.utils.RemoteSSHClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.jgit.api.Git;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The executor's deploy, middleware, operation, preview, monitor, scan, document and market plugin
 * families, run from their entries (direct plugin run, pipeline, document centre, market portal) on
 * rows, files and repositories made here. SSH targets are this machine's sshd on 127.0.0.1 with the
 * account paasops / paasops; MySQL targets are scratch databases on the service's MariaDB.
 */
class OpsPluginsTest extends JobTestSupport {

    /**
     * Package prefix of the plugin classes. Tests append a sub-package and class name, such as
     * PLUGIN + "deliver.MiddleAppInstallPlugin", to name the class that runDirect or a flow node
     * runs.
     */
    private static final String PLUGIN = "com.lorrevo.allinapaas.executor.application.executor.core.plugin.";
    /**
     * Login written into every server row that host() inserts and also used by the ssh helper. The
     * same account owns SSH_HOME, under which each deploy root is made.
     */
    private static final String SSH_USER = "paasops";
    /**
     * Correct password of that account. host() accepts any password, so a test can pass a wrong
     * variant to get a server whose login fails.
     */
    private static final String SSH_PWD = "paasops";
    /** the SSH account's home, where the deploy roots of the tests lie */
    private static final String SSH_HOME = "/home/" + SSH_USER;

    /**
     * JUnit injects a fresh directory for each test. Every bare repository made by bareRepo
     * (market, monitor project, doc templates) is created under it with a newId name, so
     * repositories never collide.
     */
    @TempDir
    Path tmp;

    // ------------------------------------------------------------------ X11 application database scripts

    @Test
    void x11DeployStageScriptsRunOnTheAppDatabase() throws Exception {
        // Init flag Y asks the node to run the app's deploy-stage scripts.
        Db d = appDb("Y");
        // the scripts run at the env's database server (127.0.0.1), not at the app's stale database_ip
        jdbc.update("UPDATE paas_apps_param SET param_value = '127.0.0.2' WHERE app_id = ? AND param_code = 'database_ip'", d.app);
        // The run is started for the host's env, so the database address comes from the env side
        // and not from the app parameter changed just above.
        String sn = startBatch(d.flow, d.host.env, d.app);
        // The stage 2 script created t_customer and inserted c1 and c2. Both rows are still there,
        // so the stage 1 DROP TABLE did not take effect after it.
        assertEquals("9", awaitEnd(sn));
        assertEquals(Arrays.asList("c1", "c2"), jdbc.queryForList("SELECT id FROM " + d.db + ".t_customer ORDER BY id", String.class));
        // A successful script run turns the init flag from Y to N. A later run of the same node
        // would then only record the deploy, as the flag-N test shows.
        assertEquals("N", jdbc.queryForObject("SELECT init_data FROM plugin_conf_mysql WHERE plugin_conf_id = ?", String.class, d.task));
        // No deploy row existed beforehand, so the run inserts one that ties the app to the host's
        // server and env in state R.
        Map<String, Object> deploy = jdbc.queryForMap("SELECT * FROM paas_deploy_info WHERE app_id = ?", d.app);
        assertEquals(d.host.ecs, deploy.get("ecs_id"));
        assertEquals(d.host.env, deploy.get("env_id"));
        assertEquals("R", deploy.get("app_state"));
    }

    @Test
    void x11ScriptsThatCannotRunFailTheStepAndKeepTheInitFlag() throws Exception {
        Db d = appDb("Y");
        // Only the password is broken, so the scripts cannot connect while everything else matches
        // the passing test. The run ends in state 1 and init_data stays Y, so a later run still
        // executes the scripts.
        jdbc.update("UPDATE paas_apps_param SET param_value = 'wrong' WHERE app_id = ? AND param_code = 'database_password'", d.app);
        assertEquals("1", awaitEnd(startBatch(d.flow, d.host.env, d.app)));
        assertEquals("Y", jdbc.queryForObject("SELECT init_data FROM plugin_conf_mysql WHERE plugin_conf_id = ?", String.class, d.task));
    }

    @Test
    void x11InitFlagOffRecordsTheDeployOnlyAndMissingConfigFails() throws Exception {
        Db d = appDb("N");
        // A deploy row already exists in state S, with the app id reused as its app_deploy_id. The
        // run must update this row in place rather than add a second one, which the count of 1
        // below checks.
        jdbc.update("INSERT INTO paas_deploy_info(app_deploy_id, app_id, env_id, app_state) VALUES(?, ?, ?, 'S')", d.app, d.app, d.host.env);
        assertEquals("9", awaitEnd(startBatch(d.flow, d.host.env, d.app)));
        // flag N: no script ran (the table was never made), the existing deploy row was updated in place
        assertEquals(0, count("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = ?", d.db));
        assertEquals("R", jdbc.queryForObject("SELECT app_state FROM paas_deploy_info WHERE app_deploy_id = ?", String.class, d.app));
        // The existing row had no ecs_id. It now carries the host's server id.
        assertEquals(d.host.ecs, jdbc.queryForObject("SELECT ecs_id FROM paas_deploy_info WHERE app_deploy_id = ?", String.class, d.app));
        assertEquals(1, count("SELECT COUNT(*) FROM paas_deploy_info WHERE app_id = ?", d.app));

        // a task without its plugin configuration fails the node and the pipeline
        jdbc.update("DELETE FROM plugin_conf_mysql WHERE plugin_conf_id = ?", d.task);
        // With the plugin_conf_mysql row gone, the same pipeline ends in state 1, and the node
        // records the plugin-failure message in task_run_msg.
        String sn = startBatch(d.flow, d.host.env, d.app);
        assertEquals("1", awaitEnd(sn));
        assertEquals("插件执行失败", jdbc.queryForObject("SELECT task_run_msg FROM flow_inst_node WHERE batch_serial_no = ?", String.class, sn));
    }

    // ------------------------------------------------------------------ X12 middleware installation

    @Test
    void x12MiddlewareAppIsInstalledOverSsh() throws Exception {
        Host h = host(SSH_PWD);
        String tpl = newId("mt");
        // A middleware app whose template id tpl selects two folders under the template root:
        // <tpl>-template/<tpl>-script holds the install script and <tpl>-medium holds the files to
        // install.
        String app = app(h, "ops_mq", "M", tpl);
        String appEcs = newId("oc");
        // A second server row bound to this app through app_id, on port 5672. The deploy row
        // checked below must point at this server rather than the host's own row, and must take
        // its port.
        jdbc.update("INSERT INTO paas_ecs_info(ecs_id, ecs_ip, ecs_port, ecs_login_user, ecs_login_pwd, env_id, subs_id, app_id, paas_du_id) "
                + "VALUES(?, '127.0.0.1', '5672', ?, ?, ?, ?, ?, 'G000003')", appEcs, SSH_USER, SSH_PWD, h.env, h.subs, app);
        // config.file.name names the file copied from the project folder PROJECT_PATH/ops_mq into
        // the install folder. The install script's cat of mq.conf proves it arrived.
        jdbc.update("INSERT INTO paas_apps_param(app_id, param_code, param_value, param_source) VALUES(?, 'config.file.name', 'mq.conf', 'C')", app);
        // The install script receives the install folder as $1 and writes installed.txt from the
        // config, the medium file and whoami. Its content therefore shows that all three arrived
        // and that the script ran as the SSH account.
        write(template(tpl + "-template/" + tpl + "-script"), "install.sh", "cd \"$1\" && cat mq.conf medium.txt > installed.txt && whoami >> installed.txt\n");
        write(template(tpl + "-medium"), "medium.txt", "medium\n");
        write(dir(SdEnvUtil.PROJECT_PATH, "ops_mq"), "mq.conf", "port=5672\n");

        // 每个打开的 SSH 会话有一个 "Connect thread" 线程；运行结束时会话已关闭
        Supplier<Long> sessions = () -> Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Connect thread")).count();
        // Baseline count of SSH connect threads, taken before the run.
        long open = sessions.get();
        assertEquals("9", runDirect(inst("appId", app, "envId", h.env), PLUGIN + "deliver.MiddleAppInstallPlugin"));
        // The app code ops_mq becomes the folder ops-mq under the deploy root, so underscores are
        // turned into hyphens.
        File installed = new File(h.root, "ops-mq");
        assertEquals("port=5672\nmedium\n" + SSH_USER + "\n", read(installed, "installed.txt"));
        // The pause gives closed sessions time to let their threads end before the second count.
        Thread.sleep(500);
        assertEquals(open, sessions.get());
        Map<String, Object> deploy = jdbc.queryForMap("SELECT * FROM paas_deploy_info WHERE app_id = ?", app);
        // The deploy id comes from the subsystem's sequence. For a fresh subsystem the first id is
        // subs + "001". host() also removes the sequence rows of that subsystem afterwards.
        assertEquals(h.subs + "001", deploy.get("app_deploy_id"));
        assertEquals(appEcs, deploy.get("ecs_id"));
        // The deploy path is the deploy root joined with the hyphenated app code.
        assertEquals(h.root + "/ops-mq", deploy.get("app_deploy_path"));
        // app_port is read as a Number because the driver chooses the boxed type from the column
        // type.
        assertEquals(5672, ((Number) deploy.get("app_port")).intValue());
    }

    @Test
    void x12LogAgentGetsTheSearchHostAndAFailedLoginInstallsNothing() throws Exception {
        // The agent's install script writes its second and third arguments into hosts.txt in the
        // install folder, which exposes what the plugin passes as search hosts.
        write(template("filebeats8.3.3-medium/filebeats"), "install.sh", "echo \"$2 $3\" > \"$1/hosts.txt\"\n");
        Host h = host(SSH_PWD);
        String es = newId("oc");
        jdbc.update("INSERT INTO paas_ecs_info(ecs_id, ecs_ip, ecs_port, env_id, paas_du_id) VALUES(?, '127.0.0.7', '9200', ?, 'G000005')", es, h.env);
        assertEquals("9", runDirect(inst("envId", h.env, "ecsId", h.ecs), PLUGIN + "aplpaas.FileBeatsDeployPlugin"));
        assertEquals("127.0.0.7:9200 127.0.0.7:9200\n", read(new File(h.root, "filebeats"), "hosts.txt"));
        // A successful install marks the host's own server row with log_agent Y.
        assertEquals("Y", jdbc.queryForObject("SELECT log_agent FROM paas_ecs_info WHERE ecs_id = ?", String.class, h.ecs));

        // The same layout with a wrong password makes the login fail. The result of runDirect is
        // not checked; only the absence of side effects is: the deploy root is never created and
        // log_agent stays null.
        Host bad = host("wrong-" + SSH_PWD);
        runDirect(inst("envId", bad.env, "ecsId", bad.ecs), PLUGIN + "aplpaas.FileBeatsDeployPlugin");
        assertFalse(new File(bad.root).exists());
        assertNull(jdbc.queryForObject("SELECT log_agent FROM paas_ecs_info WHERE ecs_id = ?", String.class, bad.ecs));
    }

    // ------------------------------------------------------------------ X13 start / stop an application

    @Test
    void x13StartRunsTheActionScriptAndMarksTheAppRunning() throws Exception {
        Host h = host(SSH_PWD);
        String tpl = newId("at");
        String app = app(h, "ops_demo", "A", tpl);
        // appctl.sh lies in the app template's script folder and appends its two arguments to
        // actions.log in its working folder.
        write(template(tpl + "-template/" + tpl + "-script"), "appctl.sh", "echo \"$1 $2\" >> actions.log\n");
        // The deploy row starts in state S, and the start action must move it to R.
        String deployId = deployRow(app, h, "S");
        // The batchId carries the action (start). extParam goes through inst as JSON text naming
        // the server, the deploy row, the env and the script to run.
        assertEquals("9", runDirect(inst("appId", app, "envId", h.env, "batchId", "APP-start",
                "extParam", Map.of("ecsId", h.ecs, "appDeployId", deployId, "envId", h.env, "actionShell", "appctl.sh")),
                PLUGIN + "deliver.OpsRemoteAppOpCommonPlugin"));
        // actions.log lies directly in the deploy root and holds ops-demo-start and the env id.
        // The script got the hyphenated app code joined with the action as $1, and the env as $2.
        assertEquals("ops-demo-start " + h.env + "\n", read(new File(h.root), "actions.log"));
        assertEquals("R", jdbc.queryForObject("SELECT app_state FROM paas_deploy_info WHERE app_deploy_id = ?", String.class, deployId));
    }

    @Test
    void x13StopMarksStoppedAndMiddlewareRunsItsOwnScript() throws Exception {
        Host h = host(SSH_PWD);
        // There is no template ("none"). For this middleware app the stop script must come from
        // the app's folder on the host instead of a template copy.
        String app = app(h, "ops_mw", "M", "none");
        File mw = new File(h.root, "ops-mw");
        // the middleware script lies in deploy_root/<app code> already (installed before)
        ssh(h, "mkdir -p " + mw + " && printf 'echo \"$1\" > \"$1/stopped.txt\"\\n' > " + mw + "/stop.sh");
        String deployId = deployRow(app, h, "R");
        // batchId MW-STOP selects the stop action and moves the state from R to S. The script's $1
        // is the middleware folder, which it writes into stopped.txt there.
        assertEquals("9", runDirect(inst("appId", app, "envId", h.env, "batchId", "MW-STOP",
                "extParam", Map.of("ecsId", h.ecs, "appDeployId", deployId, "envId", h.env, "actionShell", "stop.sh")),
                PLUGIN + "deliver.OpsRemoteAppOpCommonPlugin"));
        assertEquals(h.root + "/ops-mw\n", read(mw, "stopped.txt"));
        assertEquals("S", jdbc.queryForObject("SELECT app_state FROM paas_deploy_info WHERE app_deploy_id = ?", String.class, deployId));

        // a failing start script leaves the app stopped
        ssh(h, "printf 'exit 3\\n' > " + mw + "/start.sh");
        runDirect(inst("appId", app, "envId", h.env, "batchId", "MW-START",
                "extParam", Map.of("ecsId", h.ecs, "appDeployId", deployId, "envId", h.env, "actionShell", "start.sh")),
                PLUGIN + "deliver.OpsRemoteAppOpCommonPlugin");
        assertEquals("S", jdbc.queryForObject("SELECT app_state FROM paas_deploy_info WHERE app_deploy_id = ?", String.class, deployId));
    }

    // ------------------------------------------------------------------ X14 page preview

    @Test
    void x14PreviewCopiesTheBuiltPagesUnderTheAppId() throws Exception {
        Host h = host(SSH_PWD);
        // A front-end app with no template. deploy_src names the built folder (dist) inside the
        // project folder; that folder is what gets copied.
        String app = app(h, "ops_web", "F", null);
        jdbc.update("INSERT INTO paas_apps_param(app_id, param_code, param_value, param_source) VALUES(?, 'deploy_src', 'dist', 'C')", app);
        // Project ops-web holds the built pages, a .git folder nested in dist/js and a source
        // folder outside dist. Only the dist content, without .git, may reach the preview site.
        File project = dir(SdEnvUtil.PROJECT_PATH, "ops-web");
        write(project, "dist/index.html", "<html>preview</html>");
        write(project, "dist/js/app.js", "console.log(1)");
        write(project, "dist/js/.git/HEAD", "ref");
        write(project, "src/main.ts", "x");
        assertEquals("9", runDirect(inst("appId", app), PLUGIN + "deploy.FadpaasPagePreviewPlugin"));
        // The site lies under the configured preview root, named by the app id. It is outside the
        // test's own folders, so it is registered for removal here.
        File site = new File(previewRoot(), app);
        // removeAfter is registered before the assertions, so the site is removed even when one of
        // them fails.
        removeAfter(site);
        assertEquals("<html>preview</html>", read(site, "index.html"));
        assertTrue(new File(site, "js/app.js").isFile());
        assertFalse(new File(site, "js/.git").exists());
        assertFalse(new File(site, "src").exists());
    }

    // ------------------------------------------------------------------ X15 monitor chain

    @Test
    void x15MonitorChainBuildsDeploysAndRegistersTheAgent() throws Exception {
        Host h = host(SSH_PWD);
        String tpl = newId("mon");
        String code = newId("mon");
        // The scratch schema name is lower-cased and registered to be dropped before anything is
        // created in it.
        String db = newId("ops_m").toLowerCase();
        undo("DROP DATABASE IF EXISTS " + db);
        String dcdb = newId("oc");
        jdbc.update("INSERT INTO paas_ecs_info(ecs_id, ecs_ip, ecs_port, env_id, paas_du_id) VALUES(?, '127.0.0.1', '3306', ?, 'DCDB')", dcdb, h.env);
        // Template parameters: module picks the ops-agent sub-module, and the database_* rows give
        // the scratch schema and its login.
        for (String[] p : new String[][]{{"module", "ops-agent"}, {"database_name", db}, {"database_username", "allinapaas"}, {"database_password", "allinapaas"}}) {
            jdbc.update("INSERT INTO paas_template_param(app_template_id, param_code, param_value, param_source) VALUES(?, ?, ?, 'C')", tpl, p[0], p[1]);
        }
        // One stage 2 SQL script of the template. The agent_config value 30 checked later proves
        // it ran on the scratch schema.
        jdbc.update("INSERT INTO paas_template_sql(record_keyid, app_template_id, sql_content, execute_stage, execute_order) VALUES(?, ?, ?, '2', 1)",
                tpl, tpl, "CREATE TABLE agent_config (k varchar(32) PRIMARY KEY, v varchar(32));\nINSERT INTO agent_config VALUES ('interval', '30');");
        undo("DELETE FROM paas_template_param WHERE app_template_id = ?", tpl);
        undo("DELETE FROM paas_template_sql WHERE app_template_id = ?", tpl);
        // The start script runs $1.jar with $3 as its argument and sends its output to $1.out.
        // Agent prints "agent", its server.port and that argument, so a single output line shows
        // the port and the env together.
        write(template(tpl + "-template/" + tpl + "-script"), "startJarApp.sh", "java -jar \"$1.jar\" \"$3\" > \"$1.out\" 2>&1\n");
        // Points the worker Git remote at a fresh bare copy of the ops-monitor project. The build
        // folder BUILD_PATH/<code> is registered for removal next.
        params(null, "git.worker.remote.path", monitorRepo());
        removeAfter(new File(SdEnvUtil.BUILD_PATH, code));
        // Undo of the portal address that the chain writes on the test env.
        undo("UPDATE paas_env_info SET env_apps_portal = NULL WHERE env_id = ?", h.env);

        // Five monitor plugins run in one call, in the order listed, with batchId
        // INSTALL-APPS-CONSOLE and the ids of the template, build folder, env and host server.
        assertEquals("9", runDirect(inst("appId", tpl, "appCode", code, "envId", h.env, "ecsId", h.ecs, "batchId", "INSTALL-APPS-CONSOLE"),
                PLUGIN + "monitor.MonitorA95GitPlugin", PLUGIN + "monitor.MonitorA95MavenPlugin", PLUGIN + "monitor.MonitorA95JarDeployPlugin",
                PLUGIN + "monitor.MonitorA95MysqlDeployPlugin", PLUGIN + "monitor.MonitorA95UpdateEnvPlugin"));
        // Maven rewrote the properties and built the jar, which ran on the host over SSH
        String props = read(new File(SdEnvUtil.BUILD_PATH, code), "ops-agent/src/main/resources/application.properties");
        // server.port 18081 is the port of the host's server row from host(), and it replaces the
        // 8080 of the repository file.
        assertTrue(props.contains("server.port=18081"), props);
        // The URL starts with the DCDB server address and the scratch schema. The trailing ? shows
        // that query options follow.
        assertTrue(props.contains("dataSource.url=jdbc:mysql://127.0.0.1:3306/" + db + "?"), props);
        // The output file lies in the deploy root, named after the module. Its line carries the
        // rewritten port and the env id passed as $3.
        assertEquals("agent 18081 " + h.env + "\n", read(new File(h.root), "ops-agent.out"));
        assertEquals("30", jdbc.queryForObject("SELECT v FROM " + db + ".agent_config WHERE k = 'interval'", String.class));
        assertEquals(h.env, jdbc.queryForObject("SELECT env_id FROM " + db + ".s_env_info", String.class));
        // The portal address is built from the host address, the new port and the module name.
        assertEquals("http://127.0.0.1:18081/ops-agent", jdbc.queryForObject("SELECT env_apps_portal FROM paas_env_info WHERE env_id = ?", String.class, h.env));
    }

    // ------------------------------------------------------------------ X17 code scans

    @Test
    void x17ScansRecordStyleComponentsAndSqlProblems() throws Exception {
        Host h = host(SSH_PWD);
        String app = app(h, "ops_scan", "A", null);
        // The scans clone the app's repository from app_git_url. The monitor project gives them
        // two poms, one Java class and one declared dependency.
        jdbc.update("UPDATE paas_apps_info SET app_git_url = ? WHERE app_id = ?", monitorRepo(), app);
        // Subsystem row, measure row and a user profile keyed by the app id. extParam passes the
        // app id as createUserId, so the scans find Git credentials under it.
        jdbc.update("INSERT INTO s_subs_info(subs_id, subs_code, subs_name) VALUES(?, 'opss', 'ops subsystem')", h.subs);
        jdbc.update("INSERT INTO paas_apps_measure(app_id, subs_id) VALUES(?, ?)", app, h.subs);
        jdbc.update("INSERT INTO s_user_profile(actorno, git_username, git_password) VALUES(?, 'ops', 'x')", app);
        jdbc.update("INSERT INTO allinrdm_db.checkstyle_template_info(code_temp_id, code_temp_context) VALUES(?, ?)", app,
                "<?xml version=\"1.0\"?>\n<!DOCTYPE module PUBLIC \"-//Checkstyle//DTD Checkstyle Configuration 1.3//EN\" \"https://checkstyle.org/dtds/configuration_1_3.dtd\">\n"
                        + "<module name=\"Checker\"><module name=\"TreeWalker\"><module name=\"MagicNumber\"/></module></module>\n");
        undo("DELETE FROM allinrdm_db.checkstyle_template_info WHERE code_temp_id = ?", app);
        // Deletes for each table the four scans write. Only s_subs_info is keyed by the subsystem;
        // the rest are keyed by the app id.
        for (String t : new String[]{"s_subs_info WHERE subs_id", "paas_apps_measure WHERE app_id", "s_user_profile WHERE actorno",
                "plugin_inst_checkstyle_rpt WHERE app_id", "paas_artifact_result WHERE app_id", "paas_apps_artifact WHERE app_id",
                "allinrdm_db.tcl_component_subs WHERE app_id", "data_quality_problem WHERE app_id"}) {
            undo("DELETE FROM " + t + " = ?", t.startsWith("s_subs") ? h.subs : app);
        }
        // Git settings for the template store; the empty password is stored as given.
        params(null, "git.dev.template.store.username", "ops", "git.dev.template.store.password", "", "git.prjtemplate.branch.name", "master");
        // The clone made for the scans lands in PROJECT_PATH/<app>-remote.
        removeAfter(new File(SdEnvUtil.PROJECT_PATH, app + "-remote"));
        String report = newId("r");

        // Four scans run in one call and share one reportId, so their result rows can all be found
        // by it.
        assertEquals("9", runDirect(inst("appId", app, "subsId", h.subs, "extParam", Map.of("reportId", report, "createUserId", app, "codeTempId", app)),
                PLUGIN + "scan.CodeStdScanPlugin", PLUGIN + "scan.OpenCompScanPlugin", PLUGIN + "scan.TclCompScanPlugin", PLUGIN + "scan.SqlQualityScanPlugin"));
        Map<String, Object> style = jdbc.queryForMap("SELECT * FROM plugin_inst_checkstyle_rpt WHERE report_id = ?", report);
        // chk_files is compared as an Integer, the type the driver returns for this column; two
        // files were checked.
        assertEquals(2, style.get("chk_files"));
        assertTrue((Integer) style.get("chk_errors") > 0);
        assertNotNull(style.get("rpt_data"));
        // The declared commons-lang dependency must appear among the artifacts, written as
        // group:artifact:version.
        assertTrue(jdbc.queryForList("SELECT CONCAT(group_id, ':', artifact_id, ':', version_id) FROM paas_artifact_result WHERE report_id = ?", String.class, report)
                .contains("commons-lang:commons-lang:2.6"));
        assertEquals(1, count("SELECT COUNT(*) FROM allinrdm_db.tcl_component_subs WHERE app_id = ? AND tcl_cmp_name = 'commons-lang' AND subs_id = ?", app, h.subs));
        assertEquals(1, count("SELECT COUNT(*) FROM data_quality_problem WHERE app_id = ? AND report_id = ?", app, report));
        Map<String, Object> measure = jdbc.queryForMap("SELECT * FROM paas_apps_measure WHERE app_id = ?", app);
        // The measure row gathers the scan results: style errors equal the report's,
        // opensource_count equals the number of artifact rows, and sql_problem_count equals the
        // single quality problem.
        assertEquals(style.get("chk_errors"), measure.get("code_chk_error"));
        assertEquals(count("SELECT COUNT(*) FROM paas_apps_artifact WHERE app_id = ?", app), ((Number) measure.get("opensource_count")).intValue());
        assertEquals(1, ((Number) measure.get("sql_problem_count")).intValue());
    }

    @Test
    void x17OpenComponentScanForAUserWithoutProfileFailsWithoutBreakingTheRun() {
        // Fresh app and user ids with no profile row, so the scan has no credentials to use; the
        // run as a whole must still end in state 9.
        assertEquals("9", runDirect(inst("appId", newId("oa"), "extParam", Map.of("reportId", newId("r"), "createUserId", newId("nu"))),
                PLUGIN + "scan.OpenCompScanPlugin"));
    }

    @Test
    void x17DependencyLinesAreReadFromTheTreeAndALogOutsideTheLogFolderIsRefused() throws Exception {
        // RecordDependencyLogger wraps an SLF4J logger through Slf4jAdapter and keeps the
        // dependency lines that reach it through info.
        TclCompScanPlugin.RecordDependencyLogger rec = new TclCompScanPlugin.RecordDependencyLogger(
                Slf4jAdapter.wrap(org.slf4j.LoggerFactory.getLogger(getClass())));
        for (String line : new String[]{"[INFO] -----------< demo:app >-----------", "[INFO] demo:app:jar:1.0", "[INFO] +- a.b:c:jar:2.1:compile",
                "[INFO] |  \\- d:e:jar:3:runtime", "[WARNING] +- x:y:jar:1:compile", "[INFO] Building app 1.0"}) {
            rec.info(line);
        }
        // Only the two tree lines come back, with the level tag and tree prefix removed. The
        // project header, the root artifact line, the WARNING line and the build line are all
        // dropped.
        assertEquals(Arrays.asList("a.b:c:jar:2.1:compile", "d:e:jar:3:runtime"), rec.getDependencies());

        Host h = host(SSH_PWD);
        String app = app(h, "ops_tcl", "A", null);
        jdbc.update("UPDATE paas_apps_info SET app_git_url = ? WHERE app_id = ?", monitorRepo(), app);
        removeAfter(new File(SdEnvUtil.PROJECT_PATH, app + "-remote"));
        // reportId ../escape would name a log path outside the log folder. The run's result is not
        // checked; only that no tcl_component_subs row appears for the app.
        runDirect(inst("appId", app, "extParam", Map.of("reportId", "../escape", "gitUserName", "ops", "gitUserPassword", "x")),
                PLUGIN + "scan.TclCompScanPlugin");
        assertEquals(0, count("SELECT COUNT(*) FROM allinrdm_db.tcl_component_subs WHERE app_id = ?", app));
    }

    // ------------------------------------------------------------------ X18 design documents

    @Test
    void x18DocumentCentreWritesTheAppDdlAndFilesItInTheWiki() throws Exception {
        Docs d = docs();
        // The request names the DDL template, the subsystem and the app, with useSubs=false.
        List<String> files = docGenerate("docTid=" + d.sqlTemplate + "&subsId=" + d.subs + "&appId=" + d.app + "&useSubs=false");
        // The output path is DOCS_PATH/<subs>, followed by the library's directory chain (parent,
        // then child), followed by the ${appCode}-ddl.sql rule resolved to ops_doc-ddl.sql.
        File ddl = new File(SdEnvUtil.DOCS_PATH, d.subs + "/设计/数据库/ops_doc-ddl.sql");
        assertEquals(Arrays.asList(ddl.getAbsolutePath()), files);
        // The expected DDL follows the FreeMarker template. Fields come in field_order; NOT NULL
        // appears only where is_allow_null is N; a length in brackets appears when above zero; the
        // primary key comes from is_pk Y; demo_item gets its one index. The view v_demo
        // (object_type 3) produces no statement.
        assertEquals("CREATE TABLE demo_order (order_id varchar(32) NOT NULL, amount decimal(16), PRIMARY KEY (order_id));\n"
                + "CREATE TABLE demo_item (item_id varchar(32) NOT NULL, order_id varchar(32) NOT NULL, PRIMARY KEY (item_id));\n"
                + "CREATE INDEX idx_item_order ON demo_item (order_id);\n", read(ddl.getParentFile(), ddl.getName()));
        // The file is also filed as a wiki page of the subsystem, under the wiki directory that
        // mirrors the library's, titled without the extension and typed by it.
        Map<String, Object> page = jdbc.queryForMap("SELECT * FROM allinrdm_db.wiki_subs_page WHERE wiki_id = ?", d.subs);
        assertEquals(d.wikiDir, page.get("dir_id"));
        assertEquals("ops_doc-ddl", page.get("doc_title"));
        assertEquals("sql", page.get("doc_type"));
        assertNotNull(page.get("doc_id"));
    }

    @Test
    void x18InterfacePluginGroupDdlAndRefusedRequests() throws Exception {
        Docs d = docs();
        // the interface design plugin: one document per app, pieces merged, filed in the wiki
        assertEquals("9", runDirect(inst("appId", d.app, "subsId", d.subs, "extParam", Map.of("createUserId", TEST_USER)),
                PLUGIN + "docs.DocsGenInterfaceWordPlugin"));
        // The Word file lands in its own sub-folder of the subsystem's docs folder, named after
        // the app code and the app_version 1.0.
        File word = new File(SdEnvUtil.DOCS_PATH, d.subs + "/02_概要设计/app ops_doc详细设计文档-1.0.docx");
        String text;
        // A docx is a zip archive. Replacing the tags of word/document.xml with spaces leaves its
        // text for the contains checks.
        try (ZipFile zip = new ZipFile(word)) {
            text = IOUtils.toString(zip.getInputStream(zip.getEntry("word/document.xml")), StandardCharsets.UTF_8).replaceAll("<[^>]+>", " ");
        }
        // The package name, the ComponentServer service name and the fields of its input and
        // output tables must appear. The service with catalog D must not.
        for (String s : new String[]{"订单服务包", "创建订单", "order_id", "item_id"}) {
            assertTrue(text.contains(s), s);
        }
        assertFalse(text.contains("内部计算"));
        assertEquals(1, count("SELECT COUNT(*) FROM allinrdm_db.wiki_subs_page WHERE wiki_id = ? AND app_id = ? AND doc_type = 'docx'", d.subs, d.app));

        // by group: the tables of every app of the subsystem on that database, in one file named after the database
        jdbc.update("UPDATE paas_apps_info SET biz_db_name = 'orderdb', biz_db_cnname = '订单库' WHERE app_id = ?", d.app);
        List<String> group = docGenerate("docTid=" + d.sqlTemplate + "&subsId=" + d.subs + "&groupName=orderdb");
        assertEquals(Arrays.asList(new File(SdEnvUtil.DOCS_PATH, d.subs + "/设计/数据库/orderdb-ddl.sql").getAbsolutePath()), group);

        // refused: a subsystem path leaving the docs folder, a template that is not generated by Java
        assertNull(docGenerate("docTid=" + d.sqlTemplate + "&subsId=../outside&appId=" + d.app));
        // With doc_gen_type ftl instead of java, the same request again returns nothing.
        jdbc.update("UPDATE paas_doc_template SET doc_gen_type = 'ftl' WHERE doc_tid = ?", d.sqlTemplate);
        assertNull(docGenerate("docTid=" + d.sqlTemplate + "&subsId=" + d.subs + "&appId=" + d.app));
    }

    // ------------------------------------------------------------------ X18 analysis and project workbooks (R&D management queries)

    @Test
    void x18AnalysisAndProjectWorkbooksAreFilledFromTheRdmQueries() throws Exception {
        Host h = host(SSH_PWD);
        // One host and app for the subsystem, plus fresh ids for a doc library, its directory, a
        // project and a local template folder.
        String app = app(h, "ops_dict", "A", null), lib = newId("ol"), dir = newId("odir"), prj = newId("op"), tpl = newId("otpl");
        jdbc.update("INSERT INTO s_subs_info(subs_id, subs_code, subs_name) VALUES(?, 'opsr', '研发体系')", h.subs);
        jdbc.update("INSERT INTO paas_doc_library(lib_id, lib_name) VALUES(?, 'ops')", lib);
        jdbc.update("INSERT INTO paas_doc_directory(dir_id, lib_id, dir_name) VALUES(?, ?, '分析')", dir, lib);
        // Each row holds a generator class, the naming rule stored in doc_name_template, and the
        // template workbook it fills. The two task generators share task.xlsx.
        String[][] gens = {{"GenDictMatchAnalysisExcel", "${subsName}.xlsx", "dict"}, {"GenRdmTaskExcel", "${projectName}${viewName}.xlsx", "task"},
                {"GenRdmTaskTeamExcel", "${projectName}${viewName}.xlsx", "task"}, {"GenRdmTaskUserExcel", "${projectName}-人员.xlsx", "user"}};
        for (String[] g : gens) {
            // doc_tid is lib followed by the generator name, so later requests select a generator
            // by lib + gens[i][0].
            jdbc.update("INSERT INTO paas_doc_template(doc_tid, lib_id, dir_id, doc_name, doc_name_template, doc_file, doc_gen_type, doc_gen_content, state) "
                    + "VALUES(?, ?, ?, 'x.xlsx', ?, ?, 'java', ?, 'Y')", lib + g[0], lib, dir, g[1], tpl + "/" + g[2] + ".xlsx", PLUGIN + "docs.gendoc." + g[0]);
        }
        for (String t : new String[]{"s_subs_info WHERE subs_id", "s_subs_index WHERE subs_id", "allinrdm_db.wiki_subs_page WHERE wiki_id", "paas_doc_library WHERE lib_id",
                "paas_doc_directory WHERE lib_id", "paas_doc_template WHERE lib_id", "allinrdm_db.model_table_info WHERE app_id", "allinrdm_db.rdm_project_info WHERE project_id",
                "allinrdm_db.rdm_plan_info WHERE project_id", "allinrdm_db.rdm_task_info WHERE project_id", "allinrdm_db.rdm_team_info WHERE project_id"}) {
            // Each delete is keyed by the id its column names: lib_id, app_id or project_id, and
            // otherwise the subsystem.
            undo("DELETE FROM " + t + " = ?", t.contains("lib_id") ? lib : t.contains("app_id") ? app : t.contains("project_id") ? prj : h.subs);
        }
        removeAfter(new File(SdEnvUtil.DOCS_PATH, h.subs));
        // the smallest templates the generators fill (read from the local template folder: no repository configured)
        params(null, "git.doctemplate.remote.path", "");
        // Template files go in getDocTemplatePath()/<tpl>, which matches the doc_file values
        // tpl/dict.xlsx, tpl/task.xlsx and tpl/user.xlsx.
        File tpls = new File(DocTemplateRepoPullQueueExecutor.getDocTemplatePath(), tpl);
        removeAfter(tpls);
        String field = "{.objectCode}|{.fieldCode}|{.fieldName}|{.fieldLength}";
        // Ten sheets for the dictionary generator: a summary, a field list, per-table counts, two
        // empty sheets and five more field lists. Each non-empty first row holds the placeholders
        // that the generator fills.
        xlsx(new File(tpls, "dict.xlsx"), "{subsName}|{tableNum}|{fieldNum}|{fieldCNRate}|{fieldStdFlagRate}|{fieldMarkFlagRate}", field,
                "{.objectCode}|{.fieldNum}|{.fieldStdFlagNum}|{.fieldMarkFlagNum}|{.fieldNoStdNum}", "", "", field, field, field, field, field);
        xlsx(new File(tpls, "task.xlsx"), "{.taskName}|{.inchargeName}");
        xlsx(new File(tpls, "user.xlsx"), "{.incharge_name}|{.task_num}|{.est_workload}|{.real_workload}|{.s11}|{.s15}");

        // data-standard analysis of the subsystem: two tables (the common object is left out)
        String t1 = newId("ot"), t2 = newId("ot"), t3 = newId("ot");
        // Three objects of the app. The PageInfo object (type 6) is left out of the analysis, as
        // the table count 2 in the summary shows.
        jdbc.update("INSERT INTO allinrdm_db.model_table_info(object_id, app_id, subs_id, object_code, object_name, object_type) VALUES(?, ?, ?, 'rdm_customer', '客户', 2), "
                + "(?, ?, ?, 'rdm_order', '订单', 4), (?, ?, ?, 'PageInfo', '分页', 6)", t1, app, h.subs, t2, app, h.subs, t3, app, h.subs);
        // rdm_customer has data_std_flag values 1, 0 and NULL, and rdm_order has 2, 0 and NULL.
        // Item i1 has different names and lengths across the tables (32 against 64), while item i2
        // keeps the same name and length.
        jdbc.update("INSERT INTO allinrdm_db.model_table_field(field_id, object_id, field_code, field_name, field_type, field_length, field_order, item_id, data_std_flag) VALUES"
                + "(?, ?, 'cust_id', '客户号', 'varchar', 32, 1, 'i1', '1'), (?, ?, 'amt', '金额', 'decimal', 16, 2, 'i2', '0'), (?, ?, 'phone', '', 'varchar', 20, 3, NULL, NULL), "
                + "(?, ?, 'cust_id', '客户编号', 'varchar', 64, 1, 'i1', '2'), (?, ?, 'amount', '金额', 'decimal', 16, 2, 'i2', '0'), "
                + "(?, ?, 'remark', '备注?', 'varchar', 200, 3, NULL, NULL), (?, ?, 'page', '', 'int', 11, 1, NULL, NULL)",
                t1 + 1, t1, t1 + 2, t1, t1 + 3, t1, t2 + 1, t2, t2 + 2, t2, t2 + 3, t2, t3 + 1, t3);
        undo("DELETE FROM allinrdm_db.model_table_field WHERE object_id IN (?, ?, ?)", t1, t2, t3);
        // useSubs=true with only subsId makes one workbook for the whole subsystem, named by
        // ${subsName}.
        assertEquals(1, docGenerate("docTid=" + lib + gens[0][0] + "&subsId=" + h.subs + "&useSubs=true", Map.of()).size());
        Map<String, List<String>> dict = sheets(new File(SdEnvUtil.DOCS_PATH, h.subs + "/分析/研发体系.xlsx"));
        List<String> diffName = List.of("rdm_customer|cust_id|客户号|32", "rdm_order|cust_id|客户编号|64");
        // Sheets in order. The summary has 2 tables and 6 fields; 83.33 is 5 of 6 fields with a
        // non-empty name, 66.67 is 4 of 6 with a data_std_flag, and 33.33 is 2 of 6 with a flag
        // other than 0. A per-table row 3|2|1|1 reads as fields, flagged, flag not 0, and
        // unflagged.
        assertEquals(List.of(List.of("研发体系|2|6|83.33|66.67|33.33"), List.of("rdm_customer|phone||20", "rdm_order|remark|备注?|200"),
                List.of("rdm_customer|3|2|1|1", "rdm_order|3|2|1|1"), List.of(), List.of(), List.of("rdm_customer|phone||20"), diffName,
                List.of("rdm_customer|amt|金额|16", "rdm_order|amount|金额|16"), diffName, List.of("rdm_order|remark|备注?|200")), new ArrayList<>(dict.values()));
        // The CN rate is also stored as a subsystem index row under the code fieldCNRate.
        assertEquals("83.33", jdbc.queryForObject("SELECT index_val FROM s_subs_index WHERE subs_id = ? AND index_code = 'fieldCNRate'", String.class, h.subs));

        // a project: two plans, three tasks of two people in two teams
        jdbc.update("INSERT INTO allinrdm_db.rdm_project_info(project_id, project_name) VALUES(?, '研发项目')", prj);
        // Project data: two teams, two plans led by different people, and three tasks. The first
        // person has one task, in the first plan; the second person has one task in each plan.
        jdbc.update("INSERT INTO allinrdm_db.rdm_team_info(team_id, project_id, team_name) VALUES(?, ?, '需求组'), (?, ?, '开发组')", prj + "g1", prj, prj + "g2", prj);
        jdbc.update("INSERT INTO allinrdm_db.rdm_plan_info(plan_id, project_id, plan_name, plan_incharge, plan_incharge_name, plan_begin_date, plan_end_date, plan_state) "
                + "VALUES(?, ?, '需求', 'u1', '张三', '2026-12-01', '2026-12-11', '14'), (?, ?, '编码', 'u2', '李四', '2026-12-07', '2026-12-31', '11')", prj + "p1", prj, prj + "p2", prj);
        jdbc.update("INSERT INTO allinrdm_db.rdm_task_info(task_id, project_id, team_id, plan_id, task_name, task_state, incharge, incharge_name, task_begin_date, task_end_date, "
                + "est_workload, real_workload) VALUES(?, ?, ?, ?, '写需求', '14', 'u1', '张三', '2026-12-01', '2026-12-04', 16, 20), "
                + "(?, ?, ?, ?, '评审', '15', 'u2', '李四', '2026-12-07', '2026-12-08', 8, 8), (?, ?, ?, ?, '编码', '11', 'u2', '李四', '2026-12-09', '2026-12-18', 40, 24)",
                prj + "k1", prj, prj + "g1", prj + "p1", prj + "k2", prj, prj + "g2", prj + "p1", prj + "k3", prj, prj + "g2", prj + "p2");
        // by person: one workbook each with only that person's tasks, plans and workload, zipped
        Map<String, Object> ext = Map.of("projectId", prj, "groupByUser", "Y", "groupByPlan", "Y", "groupByObjUser", "Y");
        File zip = new File(docGenerate("docTid=" + lib + gens[1][0] + "&subsId=" + h.subs + "&useSubs=true", ext).get(0));
        try (ZipFile z = new ZipFile(zip)) {
            // Entry names follow ${projectName}${viewName}: the project name, a dash and the
            // person's name.
            assertEquals(List.of("研发项目-张三.xlsx", "研发项目-李四.xlsx"), z.stream().map(e -> e.getName()).collect(Collectors.toList()));
        }
        Map<String, List<String>> zhang = sheets(new File(SdEnvUtil.DOCS_PATH, h.subs + "/分析/研发项目-张三.xlsx"));
        assertEquals(List.of("写需求|张三"), zhang.get("Sheet0"));
        // Second row of the first person's workload sheet. est 16 and real 20 give 25.00% = (20 −
        // 16) / 16, and 62.50% = 20 / 32 against the 32 in the third column.
        assertEquals("张三|2026-12-01|32|16|20|25.00%|62.50%", zhang.get("我的工时偏差").get(1));
        // Plan p1 sums its two tasks: plan workload 24 = 16 + 8, executed 28 = 20 + 8, and 2
        // tasks, giving 116.67% = 28 / 24. Its plan state 14 appears as a text label.
        assertEquals(List.of("计划编号|计划名称|负责人|计划开始|计划完成|计划状态|计划工时|执行工时|任务数|工时执行比|任务执行比",
                prj + "p1|需求|张三|2026-12-01|2026-12-11|正常完成|24|28|2|116.67%|100.00%"), zhang.get("计划进度统计"));
        assertEquals(List.of("张三|1|0|0|0|0|1|0", "李四|1|0|1|0|0|0|0"), zhang.get("计划人员分布").subList(1, 3));
        assertEquals(List.of("评审|李四", "编码|李四"), sheets(new File(SdEnvUtil.DOCS_PATH, h.subs + "/分析/研发项目-李四.xlsx")).get("Sheet0"));
        // by team: each team's own tasks
        docGenerate("docTid=" + lib + gens[2][0] + "&subsId=" + h.subs + "&useSubs=true", Map.of("projectId", prj));
        assertEquals(List.of("评审|李四", "编码|李四"), sheets(new File(SdEnvUtil.DOCS_PATH, h.subs + "/分析/研发项目-开发组.xlsx")).get("Sheet0"));
        // per person over a period: tasks that touch 8–9 December
        docGenerate("docTid=" + lib + gens[3][0] + "&subsId=" + h.subs + "&appId=" + prj, Map.of("projectId", prj, "startDate", "2026-12-08", "endDate", "2026-12-09"));
        assertEquals(List.of("李四|2|48|32|1|1"), sheets(new File(SdEnvUtil.DOCS_PATH, h.subs + "/分析/研发项目-人员.xlsx")).get("Sheet0"));
        // a week the calendar lacks still exports, without the week in the name
        assertEquals(1, docGenerate("docTid=" + lib + gens[3][0] + "&subsId=" + h.subs + "&appId=" + prj, Map.of("projectId", prj, "dateType", "week", "weekId", "0")).size());
        // a view name alone ends the name without a dash
        assertEquals(List.of(new File(SdEnvUtil.DOCS_PATH, h.subs + "/分析/研发项目-周报.xlsx").getAbsolutePath()),
                docGenerate("docTid=" + lib + gens[1][0] + "&subsId=" + h.subs + "&appId=" + prj, Map.of("projectId", prj, "viewName", "周报")));
        // by team without a naming rule: one zip entry per team
        jdbc.update("UPDATE paas_doc_template SET doc_name_template = NULL WHERE doc_tid = ?", lib + gens[2][0]);
        try (ZipFile z = new ZipFile(docGenerate("docTid=" + lib + gens[2][0] + "&subsId=" + h.subs + "&useSubs=true", Map.of("projectId", prj)).get(0))) {
            assertEquals(List.of("需求组_" + prj + "g1_x.xlsx", "开发组_" + prj + "g2_x.xlsx"), z.stream().map(e -> e.getName()).collect(Collectors.toList()));
        }
    }

    /** The document centre's generate entry with extension parameters (Base64 of their JSON): the generated files */
    private List<String> docGenerate(String query, Map<String, Object> ext) {
        // The extension map is turned into JSON, UTF-8 bytes and then Base64. The result is
        // URL-encoded because Base64 can contain +, / and =, which would otherwise change meaning
        // in a query string.
        String b64 = Base64.getEncoder().encodeToString(JSONObject.toJSONString(ext).getBytes(StandardCharsets.UTF_8));
        // Passing a URI keeps the already encoded query as built. The String overload would treat
        // the text as a URI template and encode it again.
        String body = rest.getForObject(URI.create("/client/PaasDocTemplateService/docTemplateGenerate?userId=" + TEST_USER + "&" + query
                + "&extParms=" + URLEncoder.encode(b64, StandardCharsets.UTF_8)), String.class);
        // The body is a JSON array of the generated file paths.
        return JSONObject.parseArray(body, String.class);
    }

    /** An xlsx template: one sheet per argument, whose first row holds its cells (split at |) */
    private static void xlsx(File file, String... sheets) throws IOException {
        // Parent folders are made first, so a template can be written under a fresh folder.
        file.getParentFile().mkdirs();
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            for (String cells : sheets) {
                Sheet sheet = wb.createSheet();
                // An empty string yields a sheet with no rows, as the two empty sheets of the
                // dictionary template need.
                if (!cells.isEmpty()) {
                    Row row = sheet.createRow(0);
                    // split drops trailing empty strings, so a pattern ending in | gives no last
                    // empty cell.
                    String[] c = cells.split("\\|");
                    for (int i = 0; i < c.length; i++) {
                        row.createCell(i).setCellValue(c[i]);
                    }
                }
            }
            // The workbook is written before both resources close; they close in reverse order of
            // opening.
            wb.write(out);
        }
    }

    /** The rows of each sheet of a workbook (cells joined by |), by sheet name in sheet order */
    private static Map<String, List<String>> sheets(File file) throws IOException {
        // LinkedHashMap keeps the sheet order, so values() can be compared with a list of expected
        // sheets.
        Map<String, List<String>> sheets = new LinkedHashMap<>();
        DataFormatter fmt = new DataFormatter();
        try (Workbook wb = WorkbookFactory.create(file)) {
            for (Sheet s : wb) {
                List<String> rows = new ArrayList<>();
                // A sheet's iterator yields only rows that exist, so absent rows add nothing to
                // the list.
                for (Row r : s) {
                    List<String> cells = new ArrayList<>();
                    // getLastCellNum is one past the last cell index, and a missing cell formats
                    // as an empty string. Gaps therefore keep their | separators, as in
                    // "rdm_customer|phone||20".
                    for (int i = 0; i < r.getLastCellNum(); i++) {
                        cells.add(fmt.formatCellValue(r.getCell(i)));
                    }
                    rows.add(String.join("|", cells));
                }
                sheets.put(s.getSheetName(), rows);
            }
        }
        return sheets;
    }

    // ------------------------------------------------------------------ X19 market (sysinfo chain)

    @Test
    void x19SubsystemGoesToTheMarketRepositoryAndComesBackIntoAnotherSubsystem() throws Exception {
        String src = newId("os");
        String dest = newId("os");
        String app = newId("oa");
        String sd = newId("sd");
        jdbc.update("INSERT INTO s_subs_info(subs_id, subs_code, subs_name) VALUES(?, 'mkts', 'market source'), (?, 'mktd', 'market target')", src, dest);
        // A market app in the source subsystem with one table of two fields, two services and an
        // error code.
        marketApp(src, app);
        for (String t : new String[]{"s_subs_info WHERE subs_id IN (?, ?)", "paas_market_sysinfo WHERE subs_id IN (?, ?)", "paas_market_appinfo WHERE subs_id IN (?, ?)"}) {
            undo("DELETE FROM " + t, src, dest);
        }
        // The prototype SQLite file lies at TEMPLATE_PATH/<sd>/sqlite. Removing its grandparent
        // clears the whole <sd> folder.
        File proto = new File(SdEnvUtil.TEMPLATE_PATH, sd + "/sqlite/paas_market_app_prototype.db");
        removeAfter(proto.getParentFile().getParentFile());
        prototype(proto);
        // A bare market repository holding only a README, later configured as
        // git.market.remote.path on branch master.
        String market = bareRepo(tmp.resolve(newId("ops-market") + ".git").toFile(), Map.of("README.md", "market"));
        params(null, "git.sdtemplate.remote.path", "file:///templates/" + sd + ".git", "git.market.remote.path", market, "git.market.branch.name", "master");
        // The market clone's folder is named after the repository file without .git, cut from the
        // URL between the last / and the last dot.
        removeAfter(new File(SdEnvUtil.TEMPLATE_PATH, market.substring(market.lastIndexOf('/') + 1, market.lastIndexOf('.'))));
        removeAfter(new File(SdEnvUtil.PROJECT_PATH, "sqlite"), src, app);

        // The source and market subsystem are the same here. create, make and submit must each
        // answer rows true, named in the failure message by step.
        Map<String, Object> out = Map.of("paasAppId", app, "marketSubsId", src, "paasSubsId", src, "marketSubsCode", "mkts");
        for (String step : new String[]{"create", "make", "submit"}) {
            assertEquals(Boolean.TRUE, post("/api/paas/market/sysinfo/sqlite/" + step, out).getBoolean("rows"), step);
        }
        Map<String, Object> published = jdbc.queryForMap("SELECT * FROM paas_market_appinfo WHERE subs_id = ? AND app_id = ?", src, app);
        // The published row counts one table, one service of catalog D and one ComponentServer
        // service.
        assertEquals(1, published.get("app_table_count"));
        assertEquals(1, published.get("app_isrv_count"));
        assertEquals(1, published.get("app_osrv_count"));
        File pushed = tmp.resolve(newId("co")).toFile();
        // Cloning the market repository shows what submit pushed: the SQLite file <src>/<src>.db.
        Git.cloneRepository().setURI(market).setDirectory(pushed).call().close();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(pushed, src + "/" + src + ".db"))) {
            // One query checks three things at once: the app code, the number of field rows (2),
            // and the error code stored in dict_error_info.
            ResultSet rs = c.createStatement().executeQuery("SELECT (SELECT app_code FROM paas_apps_info) || ':' || (SELECT COUNT(*) FROM model_table_field) || ':' || (SELECT error_code FROM dict_error_info)");
            assertTrue(rs.next());
            assertEquals("ops_order:2:E0001", rs.getString(1));
        }

        // another platform: the app is not there; the download puts it into the target subsystem, under new ids
        marketAppRows(app).forEach(jdbc::update);
        Map<String, Object> in = Map.of("subsFlag", "Y", "marketSource", "I", "marketSubsId", src, "marketSubsCode", "mkts", "paasSubsId", dest, "paasSubsCode", "mktd");
        for (String step : new String[]{"pull", "init", "copy"}) {
            assertEquals(Boolean.TRUE, post("/api/paas/market/sysinfo/download/sqlite/" + step, in).getBoolean("rows"), step);
        }
        Map<String, Object> imported = jdbc.queryForMap("SELECT * FROM paas_apps_info WHERE subs_id = ?", dest);
        // The imported copy is found through the target subsystem and has its own app id. Its rows
        // get the same deletes, plus its fields, which are reached through its tables.
        String copy = (String) imported.get("app_id");
        marketAppRows(copy).forEach(sql -> undo(sql));
        undo("DELETE FROM allinrdm_db.model_table_field WHERE object_id IN (SELECT object_id FROM allinrdm_db.model_table_info WHERE app_id = ?)", copy);
        assertFalse(app.equals(copy));
        // The copy points back at the published market app through ref_market_appid.
        assertEquals(published.get("market_app_id"), imported.get("ref_market_appid"));
        assertEquals(1, count("SELECT COUNT(*) FROM paas_apps_sql WHERE app_id = ?", copy));
        assertEquals(2, count("SELECT COUNT(*) FROM allinrdm_db.model_table_field f JOIN allinrdm_db.model_table_info t ON f.object_id = t.object_id WHERE t.app_id = ?", copy));
        // Both services are copied, and the error message comes across with its code.
        assertEquals(2, count("SELECT COUNT(*) FROM allinrdm_db.srv_model_info WHERE app_id = ?", copy));
        assertEquals("订单不存在", jdbc.queryForObject("SELECT error_msg FROM allinrdm_db.srv_error_mapping WHERE app_id = ? AND error_code = 'E0001'", String.class, copy));
    }

    // ------------------------------------------------------------------ helpers

    private static class Host {
        /**
         * Ids of the env, its one server row and the subsystem, plus the deploy root path under
         * the SSH account's home.
         */
        String env;
        String ecs;
        String subs;
        String root;
    }

    /** An environment whose deploy root is a fresh folder of the SSH account, with one server row on 127.0.0.1 */
    private Host host(String password) {
        Host h = new Host();
        h.env = newId("oe");
        h.ecs = newId("oc");
        h.subs = newId("os");
        // The deploy root has a fresh name under the SSH home, so each test's remote files stay
        // apart. It is not created here, which lets the failed-login test check that it never
        // appears.
        h.root = SSH_HOME + "/" + newId("t");
        jdbc.update("INSERT INTO paas_env_info(env_id, env_name) VALUES(?, ?)", h.env, "env " + h.env);
        jdbc.update("INSERT INTO paas_env_param(env_id, param_code, param_value) VALUES(?, 'deploy_root', ?)", h.env, h.root);
        // Server port 18081 is the value the monitor chain writes into server.port. The password
        // is the caller's, so a wrong one gives a server whose login fails.
        jdbc.update("INSERT INTO paas_ecs_info(ecs_id, ecs_name, ecs_ip, ecs_port, ecs_login_user, ecs_login_pwd, env_id, subs_id, paas_du_id) "
                + "VALUES(?, 'loopback', '127.0.0.1', '18081', ?, ?, ?, ?, 'G000001')", h.ecs, SSH_USER, password, h.env, h.subs);
        undo("DELETE FROM paas_env_info WHERE env_id = ?", h.env);
        undo("DELETE FROM paas_env_param WHERE env_id = ?", h.env);
        undo("DELETE FROM paas_ecs_info WHERE env_id = ?", h.env);
        undo("DELETE FROM paas_deploy_info WHERE env_id = ?", h.env);
        // Sequence rows keyed by the subsystem, such as the one behind the subs + "001" deploy id,
        // are deleted as well.
        undo("DELETE FROM seq_inst_info WHERE seq_arg = ?", h.subs);
        // The root lies on this machine, so removing the local path also clears what was written
        // there over SSH.
        removeAfter(new File(h.root));
        return h;
    }

    private String app(Host h, String code, String category, String templateId) {
        // Fresh app id. app_version is fixed at 1.0, which shows up in the generated Word file
        // name.
        String id = newId("oa");
        jdbc.update("INSERT INTO paas_apps_info(app_id, subs_id, app_code, app_name, app_category, app_template_id, app_version) VALUES(?, ?, ?, ?, ?, ?, '1.0')",
                id, h.subs, code, "app " + code, category, templateId);
        undo("DELETE FROM paas_apps_info WHERE app_id = ?", id);
        undo("DELETE FROM paas_apps_param WHERE app_id = ?", id);
        undo("DELETE FROM paas_apps_sql WHERE app_id = ?", id);
        undo("DELETE FROM paas_deploy_info WHERE app_id = ?", id);
        return id;
    }

    private String deployRow(String app, Host h, String state) {
        // A fresh deploy id bound to the host's server and env in the given state. No undo is
        // added here because host() and app() already delete paas_deploy_info by env and by app.
        String id = newId("od");
        jdbc.update("INSERT INTO paas_deploy_info(app_deploy_id, app_id, env_id, ecs_id, app_state) VALUES(?, ?, ?, ?, ?)", id, app, h.env, h.ecs, state);
        return id;
    }

    private static class Db {
        /**
         * Host, app, scratch schema name, task id (also the plugin_conf_mysql key) and pipeline id
         * of one appDb fixture.
         */
        Host host;
        String app;
        String db;
        String task;
        String flow;
    }

    /** An app with its own scratch database, deploy-stage scripts and a one-node pipeline running the script plugin */
    private Db appDb(String initData) {
        Db d = new Db();
        d.host = host(SSH_PWD);
        d.app = app(d.host, "ops_db", "A", null);
        // The scratch schema name is fresh and lower-cased. It is created at once and registered
        // to be dropped.
        d.db = newId("ops_d").toLowerCase();
        jdbc.execute("CREATE DATABASE " + d.db);
        undo("DROP DATABASE IF EXISTS " + d.db);
        // Connection parameters of the app database. The x11 tests overwrite database_ip or
        // database_password to steer a run.
        for (String[] p : new String[][]{{"database_ip", "127.0.0.1"}, {"database_port", "3306"}, {"database_username", "allinapaas"},
                {"database_password", "allinapaas"}, {"database_name", d.db}}) {
            jdbc.update("INSERT INTO paas_apps_param(app_id, param_code, param_value) VALUES(?, ?, ?)", d.app, p[0], p[1]);
        }
        // Two scripts: stage 2 with order 1 builds and fills t_customer, and stage 1 with order 2
        // drops it.
        jdbc.update("INSERT INTO paas_apps_sql(record_keyid, app_id, sql_content, execute_stage, execute_order) VALUES(?, ?, ?, '2', 1), (?, ?, ?, '1', 2)",
                newId("q"), d.app, "CREATE TABLE t_customer (id varchar(8) PRIMARY KEY);\nINSERT INTO t_customer VALUES ('c1');\nINSERT INTO t_customer VALUES ('c2');",
                newId("q"), d.app, "DROP TABLE t_customer;");
        d.task = newId("ot");
        d.flow = newId("of");
        // The node's task id keys its plugin configuration, whose init_data flag the caller
        // chooses.
        jdbc.update("INSERT INTO plugin_conf_mysql(plugin_conf_id, init_data) VALUES(?, ?)", d.task, initData);
        // A one-stage, one-node pipeline for the subsystem and app. Its node runs
        // DBAppMysqlSQLDeployPlugin.
        jdbc.update("INSERT INTO flow_conf_master(batch_id, batch_name, subs_id, app_id) VALUES(?, 'db scripts', ?, ?)", d.flow, d.host.subs, d.app);
        jdbc.update("INSERT INTO flow_conf_stage(batch_id, stage_id, stage_name, stage_order) VALUES(?, 's1', 'deploy', 1)", d.flow);
        jdbc.update("INSERT INTO flow_conf_node(batch_id, task_id, stage_id, task_name, task_order, plugin_class) VALUES(?, ?, 's1', 'scripts', 1, ?)",
                d.flow, d.task, PLUGIN + "deploy.DBAppMysqlSQLDeployPlugin");
        undo("DELETE FROM plugin_conf_mysql WHERE plugin_conf_id = ?", d.task);
        // Configuration and instance tables of the flow are all cleared by batch id, including the
        // instance rows the runs create.
        for (String t : new String[]{"flow_conf_master", "flow_conf_stage", "flow_conf_node", "flow_inst_master", "flow_inst_node"}) {
            undo("DELETE FROM " + t + " WHERE batch_id = ?", d.flow);
        }
        return d;
    }

    private String startBatch(String flow, String env, String app) {
        // The test chooses the serial number, so awaitEnd and the flow_inst_node query can find
        // this run.
        String sn = newId("sn");
        // The app id goes in the JSON body and the batch and env go in the query. The engine must
        // answer with flag success.
        assertEquals("success", post("/client/PipeFlowEngineFacade/startBatch?batchSerialNo=" + sn + "&batchId=" + flow + "&envId=" + env,
                Map.of("appId", app)).getString("flag"));
        return sn;
    }

    private static class Docs {
        /**
         * Subsystem (also the wiki id), app, DDL template id, and the wiki directory that should
         * receive the page.
         */
        String subs;
        String app;
        String sqlTemplate;
        String wikiDir;
    }

    /**
     * A document library (设计/数据库) with a DDL template in a doc-template repository of this test,
     * an app with two tables and a view, one package and two services, and the subsystem's wiki.
     */
    private Docs docs() throws Exception {
        Docs d = new Docs();
        Host h = host(SSH_PWD);
        d.subs = h.subs;
        d.app = app(h, "ops_doc", "A", null);
        String lib = newId("ol");
        String top = newId("odir");
        String dbDir = newId("odir");
        d.sqlTemplate = newId("odoc");
        d.wikiDir = newId("ow");
        // A doc-template repository with one FreeMarker file, ops/ddl.ftl. It emits a CREATE TABLE
        // per table listing fields with an optional length and NOT NULL, a primary key built from
        // fields with isPk Y, and then one CREATE INDEX per index.
        params(null, "git.doctemplate.remote.path", bareRepo(tmp.resolve(newId("doc-template") + ".git").toFile(), Map.of("ops/ddl.ftl",
                "CREATE TABLE ${table.objectCode} (<#list fields as f>${f.fieldCode} ${f.fieldType}<#if (f.fieldLength!0) gt 0>(${f.fieldLength})</#if>"
                        + "<#if f.isAllowNull! == 'N'> NOT NULL</#if>, </#list>PRIMARY KEY (<#list fields?filter(x -> x.isPk! == 'Y') as p>${p.fieldCode}</#list>));\n"
                        + "<#list indexs as i>CREATE INDEX ${i.indexName} ON ${table.objectCode} (${i.indexFields});\n</#list>")),
                "git.doctemplate.branch.name", "master");
        jdbc.update("INSERT INTO paas_doc_library(lib_id, lib_name) VALUES(?, 'ops')", lib);
        // The directory 数据库 sits under 设计 in the library. The template is placed in the child
        // directory, which sets the output sub-path.
        jdbc.update("INSERT INTO paas_doc_directory(dir_id, lib_id, dir_abv_id, dir_name) VALUES(?, ?, NULL, '设计'), (?, ?, ?, '数据库')", top, lib, dbDir, lib, top);
        // The template is generated by GenAppSqlScript (doc_gen_type java) and names its output
        // ${appCode}-ddl.sql.
        jdbc.update("INSERT INTO paas_doc_template(doc_tid, lib_id, dir_id, doc_name, doc_name_template, doc_file, doc_gen_type, doc_gen_content, state) "
                + "VALUES(?, ?, ?, 'ddl.sql', '${appCode}-ddl.sql', 'ops/ddl.ftl', 'java', ?, 'Y')", d.sqlTemplate, lib, dbDir, PLUGIN + "docs.gendoc.GenAppSqlScript");
        undo("DELETE FROM paas_doc_library WHERE lib_id = ?", lib);
        undo("DELETE FROM paas_doc_directory WHERE lib_id = ?", lib);
        undo("DELETE FROM paas_doc_template WHERE lib_id = ?", lib);
        String t1 = newId("ot");
        String t2 = newId("ot");
        // Two tables (type 2) and one view (type 3) of the app, ordered by order_value.
        jdbc.update("INSERT INTO allinrdm_db.model_table_info(object_id, app_id, subs_id, object_code, object_name, object_type, order_value) "
                + "VALUES(?, ?, ?, 'demo_order', '订单', '2', 1), (?, ?, ?, 'demo_item', '订单明细', '2', 2), (?, ?, ?, 'v_demo', '视图', '3', 3)",
                t1, d.app, d.subs, t2, d.app, d.subs, newId("ov"), d.app, d.subs);
        jdbc.update("INSERT INTO allinrdm_db.model_table_field(field_id, object_id, field_code, field_name, field_type, field_length, field_order, is_pk, is_allow_null) "
                + "VALUES(?, ?, 'order_id', '订单号', 'varchar', 32, 1, 'Y', 'N'), (?, ?, 'amount', '金额', 'decimal', 16, 2, 'N', 'Y'), "
                + "(?, ?, 'item_id', '明细号', 'varchar', 32, 1, 'Y', 'N'), (?, ?, 'order_id', '订单号', 'varchar', 32, 2, 'N', 'N')",
                newId("f"), t1, newId("f"), t1, newId("f"), t2, newId("f"), t2);
        // One index on demo_item that is neither primary nor unique.
        jdbc.update("INSERT INTO allinrdm_db.model_table_index(object_id, index_name, index_fields, index_type_primary, index_type_unique) VALUES(?, 'idx_item_order', 'order_id', 'N', 'N')", t2);
        String pkg = newId("op");
        String srv = newId("os");
        jdbc.update("INSERT INTO allinrdm_db.srv_model_package(package_id, app_id, package_code, package_name) VALUES(?, ?, 'order', '订单服务包')", pkg, d.app);
        // Two services in one package: a ComponentServer service and one of catalog D. The input
        // and output rows below belong to the first only.
        jdbc.update("INSERT INTO allinrdm_db.srv_model_info(srv_model_id, app_id, subs_id, package_id, srv_model_catalog, srv_model_code, srv_model_name) "
                + "VALUES(?, ?, ?, ?, 'ComponentServer', 'createOrder', '创建订单'), (?, ?, ?, ?, 'D', 'innerCalc', '内部计算')", srv, d.app, d.subs, pkg, newId("os"), d.app, d.subs, pkg);
        jdbc.update("INSERT INTO allinrdm_db.srv_model_inout(record_key_id, srv_model_id, io_type, table_model_id, table_model_code, table_model_name) "
                + "VALUES(?, ?, 'I', ?, 'demo_order', '订单'), (?, ?, 'O', ?, 'demo_item', '订单明细')", newId("io"), srv, t1, newId("io"), srv, t2);
        // A wiki keyed by the subsystem id, with directories mirroring the library's (设计, then
        // 数据库). d.wikiDir is the child directory.
        jdbc.update("INSERT INTO allinrdm_db.wiki_base_info(wiki_id, wiki_name) VALUES(?, 'ops wiki')", d.subs);
        String wikiTop = newId("ow");
        jdbc.update("INSERT INTO allinrdm_db.wiki_subs_directory(dir_id, wiki_id, subs_id, dir_pid, dir_name) VALUES(?, ?, ?, NULL, '设计'), (?, ?, ?, ?, '数据库')",
                wikiTop, d.subs, d.subs, d.wikiDir, d.subs, d.subs, wikiTop);
        for (String t : new String[]{"model_table_info", "srv_model_package", "srv_model_info"}) {
            undo("DELETE FROM allinrdm_db." + t + " WHERE app_id = ?", d.app);
        }
        undo("DELETE FROM allinrdm_db.model_table_field WHERE object_id IN (?, ?)", t1, t2);
        undo("DELETE FROM allinrdm_db.model_table_index WHERE object_id = ?", t2);
        undo("DELETE FROM allinrdm_db.srv_model_inout WHERE srv_model_id = ?", srv);
        undo("DELETE FROM allinrdm_db.wiki_base_info WHERE wiki_id = ?", d.subs);
        undo("DELETE FROM allinrdm_db.wiki_subs_directory WHERE wiki_id = ?", d.subs);
        undo("DELETE FROM allinrdm_db.wiki_subs_page WHERE wiki_id = ?", d.subs);
        removeAfter(new File(SdEnvUtil.DOCS_PATH, d.subs));
        // Work files of the Word plugin under PROJECT_TMP_PATH are removed after the test.
        removeAfter(new File(SdEnvUtil.PROJECT_TMP_PATH, d.app + "-infword"));
        removeAfter(new File(SdEnvUtil.PROJECT_TMP_PATH, "app ops_doc详细设计文档-1.0.docx"));
        return d;
    }

    /** A market app of the subsystem: param, sql, a table with two fields, a package, an inner and a component service, an error code */
    private void marketApp(String subs, String app) {
        // App type 1 with a database_name param and one stage 2 SQL. Its table t_order uses the
        // app id as object id, and its services s1 (D) and s2 (ComponentServer) sit in a package
        // that also uses the app id.
        jdbc.update("INSERT INTO paas_apps_info(app_id, subs_id, app_code, app_name, app_type, app_version) VALUES(?, ?, 'ops_order', '订单应用', '1', '1.0')", app, subs);
        jdbc.update("INSERT INTO paas_apps_param(app_id, param_code, param_value, param_source) VALUES(?, 'database_name', 'orderdb', 'C')", app);
        jdbc.update("INSERT INTO paas_apps_sql(record_keyid, app_id, sql_content, execute_stage) VALUES(?, ?, 'SELECT 1;', '2')", app, app);
        jdbc.update("INSERT INTO allinrdm_db.model_table_info(object_id, app_id, subs_id, object_code, object_name, object_type) VALUES(?, ?, ?, 't_order', '订单', '2')", app, app, subs);
        jdbc.update("INSERT INTO allinrdm_db.model_table_field(field_id, object_id, field_code, field_type, field_order) VALUES(?, ?, 'order_id', 'varchar', 1), (?, ?, 'amount', 'decimal', 2)",
                app + "f1", app, app + "f2", app);
        jdbc.update("INSERT INTO allinrdm_db.srv_model_package(package_id, app_id, package_name) VALUES(?, ?, '订单')", app, app);
        jdbc.update("INSERT INTO allinrdm_db.srv_model_info(srv_model_id, app_id, subs_id, package_id, srv_model_catalog, srv_model_code) "
                + "VALUES(?, ?, ?, ?, 'D', 'saveOrder'), (?, ?, ?, ?, 'ComponentServer', 'placeOrder')", app + "s1", app, subs, app, app + "s2", app, subs, app);
        jdbc.update("INSERT INTO allinrdm_db.srv_error_mapping(app_id, error_code, error_msg) VALUES(?, 'E0001', '订单不存在')", app);
        // All of its rows are later removed by the same deletes that marketAppRows builds.
        marketAppRows(app).forEach(sql -> undo(sql));
    }

    /** Deletes of every row of a market app, on both databases */
    private List<String> marketAppRows(String app) {
        // Statements are built as plain text, so the same list can be run directly or handed to
        // undo.
        List<String> deletes = new ArrayList<>();
        for (String t : new String[]{"paas_apps_info", "paas_apps_param", "paas_apps_sql", "paas_apps_properties", "allinrdm_db.model_table_info",
                "allinrdm_db.srv_model_package", "allinrdm_db.srv_model_info", "allinrdm_db.srv_error_mapping"}) {
            deletes.add("DELETE FROM " + t + " WHERE app_id = '" + app + "'");
        }
        // Fields are deleted by object_id equal to the app id, which matches the table id
        // marketApp uses.
        deletes.add("DELETE FROM allinrdm_db.model_table_field WHERE object_id = '" + app + "'");
        return deletes;
    }

    /** The market prototype: the tables the subsystem tasks write or the download renumbers, with the platform's columns (error codes as dict_error_info) */
    private void prototype(File file) throws Exception {
        // The parent folder is created first, so the SQLite driver can create the file.
        file.getParentFile().mkdirs();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file)) {
            // Entries are split at spaces. An entry a=b creates table a with the columns of
            // platform table b.
            for (String t : ("s_subs_info paas_apps_info paas_apps_param paas_apps_sql paas_apps_properties model_folder_info model_table_info model_table_field "
                    + "model_table_index srv_field_flag dict_item_info dict_option_info dict_option_enum srv_model_package srv_model_info srv_model_inout "
                    + "srv_model_condition srv_model_validate srv_model_expression srv_model_expvar srv_eval_func isrv_eval_insert isrv_eval_out isrv_eval_update "
                    + "isrv_sql_cond isrv_sql_info osrv_arrange_section osrv_arrange_table osrv_arrange_var osrv_eval_isrv osrv_eval_var srv_test_case srv_model_feature "
                    + "dict_error_info=srv_error_mapping").split(" ")) {
                String[] names = t.split("=");
                // Columns are gathered from both platform schemas. GROUP BY merges names found in
                // both, and MIN(ordinal_position) keeps the earliest position. The last name of an
                // a=b entry is the table whose columns are read.
                List<String> cols = jdbc.queryForList("SELECT column_name FROM information_schema.columns WHERE table_name = ? AND table_schema IN ('allinrdm_db', 'allinpaas_db') "
                        + "GROUP BY column_name ORDER BY MIN(ordinal_position)", String.class, names[names.length - 1]);
                // SQLite accepts columns without types, so the names alone are enough.
                c.createStatement().execute("CREATE TABLE " + names[0] + " (" + String.join(", ", cols) + ")");
            }
            // srv_error_mapping becomes a view over dict_error_info, so the same rows answer under
            // both names.
            c.createStatement().execute("CREATE VIEW srv_error_mapping AS SELECT * FROM dict_error_info");
            // the download's renumbering updates error codes through the view
            c.createStatement().execute("CREATE TRIGGER srv_error_mapping_update INSTEAD OF UPDATE ON srv_error_mapping BEGIN UPDATE dict_error_info SET app_id = NEW.app_id, "
                    + "error_code = NEW.error_code, error_msg = NEW.error_msg WHERE app_id = OLD.app_id AND error_code = OLD.error_code; END");
        }
    }

    /** The document centre's generate entry (GET): the generated files, or null */
    private List<String> docGenerate(String query) {
        // The String URL overload passes the caller's query as given. A missing body yields null,
        // which the refusal checks rely on.
        String body = rest.getForObject("/client/PaasDocTemplateService/docTemplateGenerate?userId=" + TEST_USER + "&" + query, String.class);
        return body == null ? null : JSONObject.parseArray(body, String.class);
    }

    /** A flow instance for a direct run; an extParam map is sent as its JSON text */
    private static Map<String, Object> inst(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments are key-value pairs read two at a time, and LinkedHashMap keeps them in the
        // order given.
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            // Map values become JSON text, so Map.of("reportId", r) turns into {"reportId":"r"}.
            // Other values are kept as the objects passed.
            m.put((String) keyValues[i], v instanceof Map ? JSONObject.toJSONString(v) : v);
        }
        return m;
    }

    /** The Maven project ops-monitor (module ops-agent: a main class printing its port, properties, one dependency) as a bare repository */
    private String monitorRepo() throws Exception {
        // A parent pom with the one module ops-agent on Java 17. The module depends on
        // commons-lang 2.6, builds ops-agent.jar with main class demo.Agent, and ships
        // application.properties with port 8080 and placeholder datasource values.
        return bareRepo(tmp.resolve(newId("ops-monitor") + ".git").toFile(), Map.of(
                "pom.xml", "<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion><groupId>demo.ops</groupId>"
                        + "<artifactId>ops-monitor</artifactId><version>1.0.0</version><packaging>pom</packaging><modules><module>ops-agent</module></modules>"
                        + "<properties><project.build.sourceEncoding>UTF-8</project.build.sourceEncoding><maven.compiler.source>17</maven.compiler.source>"
                        + "<maven.compiler.target>17</maven.compiler.target></properties></project>",
                "ops-agent/pom.xml", "<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
                        + "<parent><groupId>demo.ops</groupId><artifactId>ops-monitor</artifactId><version>1.0.0</version></parent><artifactId>ops-agent</artifactId>"
                        + "<dependencies><dependency><groupId>commons-lang</groupId><artifactId>commons-lang</artifactId><version>2.6</version></dependency></dependencies>"
                        + "<build><finalName>ops-agent</finalName><plugins><plugin><artifactId>maven-jar-plugin</artifactId><configuration><archive><manifest>"
                        + "<mainClass>demo.Agent</mainClass></manifest></archive></configuration></plugin></plugins></build></project>",
                "ops-agent/src/main/java/demo/Agent.java", "package demo;\npublic class Agent {\n    public static void main(String[] args) throws Exception {\n"
                        + "        java.util.Properties p = new java.util.Properties();\n        p.load(Agent.class.getResourceAsStream(\"/application.properties\"));\n"
                        + "        System.out.println(\"agent \" + p.getProperty(\"server.port\") + \" \" + args[0]);\n    }\n}\n",
                "ops-agent/src/main/resources/application.properties", "server.port=8080\ndataSource.url=jdbc:mysql://localhost/x\ndataSource.username=u\ndataSource.password=p\n"));
    }

    /** Runs a command on the host as the SSH account (to lay out files there) */
    private void ssh(Host h, String command) {
        // Always connects with the correct password, whatever the host's server row holds.
        RemoteSSHClient client = new RemoteSSHClient("127.0.0.1", SSH_USER, SSH_PWD);
        assertTrue(client.connect());
        try {
            // The command must exit with 0. The client is closed in finally even when the
            // assertion fails.
            assertEquals(0, client.executeCommand(command, null));
        } finally {
            client.close();
        }
        // Whatever the command wrote under the deploy root is removed after the test.
        removeAfter(new File(h.root));
    }

    /** A folder under the template root, removed after the test */
    private File template(String path) {
        File f = new File(SdEnvUtil.TEMPLATE_PATH, path);
        // Removal is registered for the first path segment, so the whole template folder goes, not
        // only the nested one returned.
        removeAfter(new File(SdEnvUtil.TEMPLATE_PATH, path.split("/")[0]));
        return f;
    }

    private File dir(String root, String name) {
        // A folder under the given root, registered for removal after the test.
        File f = new File(root, name);
        removeAfter(f);
        return f;
    }

    private String previewRoot() {
        // Preview root read from the Spring property fadpaas.preview.nginx.root.
        return SpringPropertyUtils.getProperty("fadpaas.preview.nginx.root");
    }
}

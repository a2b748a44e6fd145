/*
 * End-to-end tests that drive the executor through its HTTP entries, then check the result in the
 * database, the file system, git repositories and the batch log. Each test writes its own
 * configuration rows, template folders and bare repositories through the helpers at the bottom. It
 * then calls an endpoint and either reads the answer directly or polls until the pipeline instance
 * ends. Folders and rows made along the way are handed to removeAfter or undo. The pipeline tests
 * depend on call order: each start, stop or continue on a serial number is judged against the
 * state the previous call left.
 */
package com.lorrevo.allinapaas.executor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lorrevo.allinapaas.JobTestSupport;
import com.lorrevo.allinapaas.executor.application.executor.core.batch.AppRepoPullTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.eclipse.jgit.api.Git;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * Executor engine (run / stop / continue a pipeline, run plugins directly, validate and copy a
 * task's plugin configuration, scheduled jobs) and the template, git and Maven plugin families,
 * through the executor's HTTP entries on rows, templates and repositories made here.
 */
class PipelineJobsTest extends JobTestSupport {

    /**
     * Package prefix of the plugin classes. The constants below add sub-package and class name, so
     * each plugin is named by its fully qualified class name, the form that
     * flow_conf_node.plugin_class and the endpoints receive here.
     */
    private static final String PLUGIN = "com.lorrevo.allinapaas.executor.application.executor.core.plugin.";
    private static final String COPY = PLUGIN + "gencode.AppProjectCopyPlugin";
    private static final String PUSH = PLUGIN + "git.GitPushPlugin";
    private static final String MAVEN = PLUGIN + "deploy.AppComBaseStaticMavenBuildPlugin";
    private static final String JOB = "com.lorrevo.allinapaas.executor.application.executor.rest.job.";
    /**
     * Expression with seconds first and a year field. It is valid, so doInitial accepts it, but
     * its only firing lies in the year 2099, so it never fires while a test runs.
     */
    private static final String FUTURE_CRON = "0 0 3 1 1 ? 2099";

    /**
     * JUnit makes and deletes this folder for each test; it holds bare remotes, clones and the
     * Maven deploy repository.
     */
    @TempDir
    Path tmp;

    // ------------------------------------------------------------------ X1 pipeline

    @Test
    void x1PipelineRunsBothNodesToTheEnd() throws Exception {
        // Two nodes and an existing bare remote, so both the copy and the push can succeed.
        Pipe p = pipeline(true, 2);
        // The flag only says the engine accepted the start; the run ends later, so its end state
        // is awaited.
        assertEquals("success", action("startBatch", p.sn, p.batchId));
        // 9 is the end state of a completed run; the failing case below ends in 1.
        assertEquals("9", awaitEnd(p.sn));
        assertEquals(Arrays.asList("n1=9", "n2=9"), nodes(p.sn));
        Map<String, Object> inst = jdbc.queryForMap("SELECT * FROM flow_inst_master WHERE batch_serial_no = ?", p.sn);
        // app() received the code already in upper case, and the instance row must carry that same
        // code.
        assertEquals(p.appCode.toUpperCase(), inst.get("app_code"));
        assertNotNull(inst.get("batch_end_time"));
        // The copy replaced the template name: "<code>tpl-template" in contents and folder names
        // becomes the bare code, so src/<code>tpl-template-core/App.java is pushed as
        // src/<code>-core/App.java.
        File pushed = checkout(p.remote);
        assertEquals("Project " + p.code + " from template", read(pushed, "README.md"));
        assertTrue(new File(pushed, "src/" + p.code + "-core/App.java").isFile());
        // The batch log file is named after the serial number and must end up holding the engine's
        // completion message.
        assertTrue(read(new File(logPath()), p.sn + ".log").contains("流水线执行完成"));
    }

    @Test
    void x1StopContinueHangAndSkipFollowTheInstanceState() throws Exception {
        // a failing node stops the pipeline
        Pipe p = pipeline(false, 3);
        // No remote directory exists yet, so the push in n2 fails.
        assertEquals("success", action("startBatch", p.sn, p.batchId));
        assertEquals("1", awaitEnd(p.sn));
        // n2 failed (1) and n3, later in stage s2, never started (0) because the failure ended the
        // run.
        assertEquals(Arrays.asList("n1=9", "n2=1", "n3=0"), nodes(p.sn));
        assertEquals("插件执行失败", jdbc.queryForObject(
                "SELECT task_run_msg FROM flow_inst_node WHERE batch_serial_no = ? AND task_id = 'n2'", String.class, p.sn));
        // only a running or hung instance stops; a serial number runs once; unknown ones are refused
        assertEquals("fail", action("stopBatch", p.sn, p.batchId));
        assertEquals("fail", action("startBatch", p.sn, p.batchId));
        assertEquals("fail", action("continueBatch", newId("none"), p.batchId));
        assertEquals("fail", action("startBatch", newId("sn"), newId("nopipe")));
        // None of the refused calls changed the failed state.
        assertEquals("1", state(p.sn));

        // hang on the failed node: continue stops there with the instance hung, which then stops
        jdbc.update("UPDATE flow_inst_node SET task_end_time = '2000-01-01 00:00:00' WHERE batch_serial_no = ? AND task_id = 'n1'", p.sn);
        // Intervene state 2 holds n2. The continue resumes at the failed node, so node and
        // instance stop there in state 4.
        intervene(p.sn, "n2", "2");
        assertEquals("success", action("continueBatch", p.sn, p.batchId));
        assertEquals("4", awaitEnd(p.sn));
        assertEquals(Arrays.asList("n1=9", "n2=4", "n3=0"), nodes(p.sn));
        // A hung instance (4) can be stopped, which leaves it in 3.
        assertEquals("success", action("stopBatch", p.sn, p.batchId));
        assertEquals("3", state(p.sn));

        // released and with its remote made, n2 runs again; n3 is skipped; done n1 is not rerun
        Git.init().setBare(true).setDirectory(p.remoteDir).call().close();
        // 0 releases the hold on n2 and 1 marks n3 to be skipped, which then ends in state 3.
        intervene(p.sn, "n2", "0");
        intervene(p.sn, "n3", "1");
        assertEquals("success", action("continueBatch", p.sn, p.batchId));
        assertEquals("9", awaitEnd(p.sn));
        assertEquals(Arrays.asList("n1=9", "n2=9", "n3=3"), nodes(p.sn));
        // The marker end time written to n1 before the first continue is unchanged.
        assertEquals("2000-01-01 00:00:00", jdbc.queryForObject(
                "SELECT task_end_time FROM flow_inst_node WHERE batch_serial_no = ? AND task_id = 'n1'", String.class, p.sn));
        assertTrue(new File(checkout(p.remote), "README.md").isFile());
        // A completed instance (9) accepts neither stop nor continue.
        assertEquals("fail", action("stopBatch", p.sn, p.batchId));
        assertEquals("fail", action("continueBatch", p.sn, p.batchId));
    }

    // ------------------------------------------------------------------ X2 direct run

    @Test
    void x2RunPluginsDirectlyRegistersRunsAndEnds() throws Exception {
        String code = newId("e2g");
        // The template project sits one level deeper, under <code>tpl-template/<code>tpl-project,
        // and uses xxxxx as the package placeholder in a source path, a Java file, a pom and a
        // script.
        template(code + "tpl", code + "tpl-template/" + code + "tpl-project", Map.of(
                "src/main/java/xxxxx/web/Hello.java", "package xxxxx.web;\nclass Hello {}\n",
                "pom.xml", "<project><groupId>xxxxx</groupId></project>\n",
                "web/app.js", "var p = 'xxxxx';\n"));
        String appId = app(code, code + "tpl", null);
        // With prefix org.example the generated package is the prefix plus the code, e.g. code
        // e2gX gives org.example.e2gX.
        jdbc.update("INSERT INTO paas_apps_param(app_id, param_code, param_value) VALUES(?, 'package_prefix', 'org.example')", appId);

        // Registers an instance for the app without any flow configuration; its serial number
        // drives the following calls.
        JSONObject inst = post("/client/BatchExecutorService/startExecPluginDirect", Map.of("appId", appId));
        String sn = inst.getString("batchSerialNo");
        assertEquals(1, count("SELECT COUNT(*) FROM flow_inst_master WHERE batch_serial_no = ? AND app_id = ?", sn, appId));

        // Runs the listed plugin classes against that instance and answers the resulting batch
        // state.
        JSONObject run = post("/client/BatchExecutorService/runExecPluginDirect",
                Map.of("batchSerialNo", sn, "pluginClazzList", List.of(PLUGIN + "gencode.AppProjectGenPlugin")));
        assertEquals("9", run.getString("batchState"));
        File out = new File(SdEnvUtil.PROJECT_PATH + code);
        String pkg = "org.example." + code;
        // The placeholder is replaced in the Java source, in its path
        // (src/main/java/org/example/<code>/web) and in the pom.
        assertEquals("package " + pkg + ".web;\nclass Hello {}\n", read(out, "src/main/java/org/example/" + code + "/web/Hello.java"));
        assertEquals("<project><groupId>" + pkg + "</groupId></project>\n", read(out, "pom.xml"));
        // The script keeps xxxxx, so the replacement does not reach every file type.
        assertEquals("var p = 'xxxxx';\n", read(out, "web/app.js"));

        // a class that is no plugin ends the run as failed
        assertEquals("1", post("/client/BatchExecutorService/runExecPluginDirect",
                Map.of("batchSerialNo", sn, "pluginClazzList", List.of("java.lang.String"))).getString("batchState"));
        // Ending the direct run deletes its instance row, so the count drops to 0.
        post("/client/BatchExecutorService/endExecPluginDirect", Map.of("batchSerialNo", sn));
        assertEquals(0, count("SELECT COUNT(*) FROM flow_inst_master WHERE batch_serial_no = ?", sn));
    }

    // ------------------------------------------------------------------ X3 validate / copy

    @Test
    void x3ValidatePassesAndFailsAndCopyConfigCopies() {
        // The two git configuration rows differ only in the password, which is empty for noPwd.
        String ok = newId("t3"), noPwd = newId("t3");
        jdbc.update("INSERT INTO plugin_conf_git(plugin_conf_id, branch_name, user_name, password) VALUES(?, 'master', 'dev', 'pw'), (?, 'master', 'dev', '')", ok, noPwd);
        JSONObject pass = post("/client/PluginExecutorService/validate", validate(MAVEN, ok));
        // A passing check answers code 999999 together with success true.
        assertEquals("999999", pass.getString("code"));
        assertTrue(pass.getBooleanValue("success"));
        JSONObject fail = post("/client/PluginExecutorService/validate", validate(MAVEN, noPwd));
        assertFalse(fail.getBooleanValue("success"));
        assertEquals("用户密码等配置校验不通过", fail.getString("message"));
        // rows.message lists the names of the failed checks; here only the password check fails.
        assertEquals(List.of("用户密码"), fail.getJSONObject("rows").getJSONArray("message").toJavaList(String.class));

        String from = newId("t3"), to = newId("t3");
        // The configuration row lives in the table of the plugin's family, here plugin_conf_mysql,
        // keyed by the task id.
        jdbc.update("INSERT INTO plugin_conf_mysql(plugin_conf_id, init_data) VALUES(?, 'Y')", from);
        Map<String, Object> copy = validate(PLUGIN + "deploy.DBAppMysqlSQLDeployPlugin", from);
        // newTaskId names the task that receives the copy; rows is true when it was written.
        copy.put("newTaskId", to);
        assertTrue(post("/client/PluginExecutorService/copyConfig", copy).getBooleanValue("rows"));
        assertEquals("Y", jdbc.queryForObject("SELECT init_data FROM plugin_conf_mysql WHERE plugin_conf_id = ?", String.class, to));
    }

    @Test
    void x3PluginExecutorErrorPaths() {
        // A class name that cannot be loaded fails with its own message before any configuration
        // is read.
        JSONObject noClass = post("/client/PluginExecutorService/validate", validate("com.example.NoSuchPlugin", "t"));
        assertEquals("找不到插件实现类", noClass.getString("message"));
        // no configuration row for the task fails the check
        assertFalse(post("/client/PluginExecutorService/validate", validate(MAVEN, newId("t3"))).getBooleanValue("success"));
        String from = newId("t3"), to = newId("t3");
        // The target task already owns a row here, and the copy is refused.
        jdbc.update("INSERT INTO plugin_conf_mysql(plugin_conf_id, init_data) VALUES(?, 'N'), (?, 'Y')", from, to);
        Map<String, Object> copy = validate(PLUGIN + "deploy.DBAppMysqlSQLDeployPlugin", from);
        copy.put("newTaskId", to);
        assertFalse(post("/client/PluginExecutorService/copyConfig", copy).getBooleanValue("success"));
        // A class that exists but is no plugin also fails the copy.
        copy.put("pluginClass", "java.lang.String");
        assertFalse(post("/client/PluginExecutorService/copyConfig", copy).getBooleanValue("success"));
    }

    // ------------------------------------------------------------------ X4 scheduled jobs

    @Test
    void x4ScheduledJobsRunThroughTheScheduler() throws Exception {
        // MpToHistory: a run finished before today moves to history with its node; a running one stays
        String done = newId("old"), running = newId("old");
        // The done run has ended (9) before today; the running one (2) has no end time.
        jdbc.update("INSERT INTO flow_inst_master(batch_serial_no, batch_state, batch_end_time) VALUES(?, '9', '2020-01-02 10:00:00'), (?, '2', NULL)", done, running);
        jdbc.update("INSERT INTO flow_inst_node(batch_serial_no, task_id, task_state) VALUES(?, 'n1', '9'), (?, 'n1', '2')", done, running);
        // InitRdmWeekReportJob: this week's calendar row
        LocalDate today = LocalDate.now();
        // Week-based year times 100 plus the ISO week, so week 7 gives a value ending in 07. The
        // delete makes the job insert the row rather than find it.
        int weekId = today.get(IsoFields.WEEK_BASED_YEAR) * 100 + today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        jdbc.update("DELETE FROM allinrdm_db.rdm_weekly_calendar WHERE week_id = ?", weekId);
        // PushRdmMessageJob: a user subscribed to the message's mini-program template
        String user = newId("u4"), tpl = newId("tpl");
        // The same open id is stored on the user and on the subscription.
        jdbc.update("INSERT INTO s_user(actorno, actorname, state, wexin_openid) VALUES(?, 'four', '1', ?)", user, "o" + user);
        jdbc.update("INSERT INTO allinrdm_db.rdm_wexin_subscribe(actorno, template_id, wexin_openid, subscribe) VALUES(?, ?, ?, 2)", user, tpl, "o" + user);
        undo("DELETE FROM s_user WHERE actorno = ?", user);
        // The message type is replaced by one that pushes only to the mini-program
        // (push_local_flag N, push_sp_flag Y) through tpl, with ${user.actorname} and ${data.task}
        // filled when pushed.
        jdbc.update("DELETE FROM allinrdm_db.rdm_message_conf WHERE msg_type_id = 'MSG0000001'");
        jdbc.update("INSERT INTO allinrdm_db.rdm_message_conf(msg_type_id, msg_type_name, msg_title_template, msg_text_template, push_local_flag, push_sp_flag, sp_template_id)"
                + " VALUES('MSG0000001', 'todo', '${user.actorname} todo', 'tasks ${data.task}', 'N', 'Y', ?)", tpl);
        undo("DELETE FROM allinrdm_db.rdm_message_conf WHERE msg_type_id = 'MSG0000001'");

        // Each job is registered disabled (F), initialised to S by doInitial and started to A. The
        // expression cannot fire now, so the rows awaited below come from the start itself.
        for (String job : List.of("MpToHistory", "InitRdmWeekReportJob", "message.PushRdmMessageJob")) {
            String code = cronJob(JOB + job);
            assertTrue(cron("doInitial", code, FUTURE_CRON));
            assertEquals("S", jobState(code));
            assertTrue(cron("startTask", code, null));
            assertEquals("A", jobState(code));
        }
        // Waits until all three jobs have written: the moved node, this week's calendar row and
        // the pushed message.
        await(() -> count("SELECT COUNT(*) FROM flow_hist_node WHERE batch_serial_no = ?", done) == 1
                && count("SELECT COUNT(*) FROM allinrdm_db.rdm_weekly_calendar WHERE week_id = ?", weekId) == 1
                && count("SELECT COUNT(*) FROM allinrdm_db.rdm_message_info WHERE user_id = ?", user) == 1);
        // The done run left the instance table for history, while the running one's node stayed.
        assertEquals(0, count("SELECT COUNT(*) FROM flow_inst_master WHERE batch_serial_no = ?", done));
        assertEquals(1, count("SELECT COUNT(*) FROM flow_hist_master WHERE batch_serial_no = ?", done));
        assertEquals(1, count("SELECT COUNT(*) FROM flow_inst_node WHERE batch_serial_no = ?", running));
        // The calendar row starts on the Monday of the current week.
        assertEquals(today.with(DayOfWeek.MONDAY).toString(), jdbc.queryForObject(
                "SELECT start_date FROM allinrdm_db.rdm_weekly_calendar WHERE week_id = ?", String.class, weekId));
        // ${data.task} was rendered as 0 in the stored message text.
        assertEquals("tasks 0", jdbc.queryForObject("SELECT msg_text FROM allinrdm_db.rdm_message_info WHERE user_id = ?", String.class, user));
        assertEquals(1, count("SELECT subscribe FROM allinrdm_db.rdm_wexin_subscribe WHERE actorno = ?", user));
    }

    @Test
    void x4SchedulerKeepsAJobOnABadCronAndDropsItOnDisable() throws Exception {
        // The job is still in F, so a start before initialisation fails.
        String code = cronJob(JOB + "InitRdmWeekReportJob");
        assertFalse(cron("startTask", code, null));
        assertTrue(cron("doInitial", code, FUTURE_CRON));
        // An unparsable expression is rejected, but the job initialised before stays startable, as
        // the next call shows.
        assertFalse(cron("doInitial", code, "not a cron"));
        assertTrue(cron("startTask", code, null));
        // Disabling sets the state back to F, after which a start fails again.
        assertTrue(cron("doDisable", code, null));
        assertEquals("F", jobState(code));
        assertFalse(cron("startTask", code, null));
    }

    // ------------------------------------------------------------------ X8 project from template

    @Test
    void x8ProjectFromTemplateRenamesFoldersPackagesAndContents() throws Exception {
        String code = newId("e8r");
        // The template uses the folder allinpaas-fadpaas-web and the package
        // com.lorrevo.fadpaas.console, whose slash form also appears inside a comment.
        template(code + "tpl", code + "tpl-template", Map.of(
                "allinpaas-fadpaas-web/pom.xml", "<groupId>com.lorrevo.allinpaas.worker</groupId><artifactId>allinpaas-fadpaas-web</artifactId>",
                "allinpaas-fadpaas-web/src/main/java/com/lorrevo/fadpaas/console/web/Page.java",
                "package com.lorrevo.fadpaas.console.web; // com/lorrevo/fadpaas/console"));
        String appId = app(code, code + "tpl", null);
        jdbc.update("INSERT INTO paas_apps_param(app_id, param_code, param_value) VALUES(?, 'package_prefix', 'org.example.app')", appId);
        // extParam is an empty JSON object; the call answers the batch state.
        assertEquals("9", runDirect(Map.of("appId", appId, "extParam", "{}"), PLUGIN + "gencode.AppProjectGenRenameDirNamePlugin"));
        File out = new File(SdEnvUtil.PROJECT_PATH + code);
        String pkg = "org.example.app." + code;
        // The groupId becomes the generated package, and the folder and artifact prefix
        // allinpaas-fadpaas becomes the code, so allinpaas-fadpaas-web turns into <code>-web.
        assertEquals("<groupId>" + pkg + "</groupId><artifactId>" + code + "-web</artifactId>", read(out, code + "-web/pom.xml"));
        // Both the dotted package and its slash form in the comment become org.example.app.<code>,
        // and the file moves under org/example/app/<code>.
        assertEquals("package " + pkg + ".web; // org/example/app/" + code,
                read(out, code + "-web/src/main/java/org/example/app/" + code + "/web/Page.java"));
    }

    @Test
    void x8DefaultPackageWithFewerSegmentsThanTheTemplatePackage() throws Exception {
        String code = newId("e8s");
        template(code + "tpl", code + "tpl-template", Map.of(
                "allinpaas-fadpaas-web/src/main/java/com/lorrevo/fadpaas/console/web/Page.java", "package com.lorrevo.fadpaas.console.web;"));
        String appId = app(code, code + "tpl", null);
        // no package_prefix: com.lorrevo.<code> has one segment less than com.lorrevo.fadpaas.console
        assertEquals("9", runDirect(Map.of("appId", appId, "extParam", "{}"), PLUGIN + "gencode.AppProjectGenRenameDirNamePlugin"));
        // The four-segment template package maps onto three: com.lorrevo.fadpaas.console.web
        // becomes com.lorrevo.<code>.web.
        assertEquals("package com.lorrevo." + code + ".web;",
                read(new File(SdEnvUtil.PROJECT_PATH + code), code + "-web/src/main/java/com/lorrevo/" + code + "/web/Page.java"));
    }

    // ------------------------------------------------------------------ X9 git plugins

    @Test
    void x9GitPluginsCreateTheGitLabRepoPushPullAndCopy() throws Exception {
        // Base URL of the GitLab the plugins work against; the project and member lookups below
        // use its v4 API.
        String gitLab = gitLabUrl();
        String code = newId("e9"), group = newId("grp"), user = newId("u9");
        template(code + "tpl", code + "tpl-template/" + code + "tpl-project", Map.of("README.md", "app " + code + "tpl-template"));
        String sdkCode = code + "-sdk";
        // The SDK pull leaves its clone under TEMPLATE_PATH/<code>-sdk, so that folder is removed
        // after the test.
        removeAfter(new File(SdEnvUtil.TEMPLATE_PATH + sdkCode));
        // The SDK repository holds two files; only SdkUtil.java is listed for the component below.
        String sdkUrl = bareRepo(tmp.resolve("sdk.git").toFile(), Map.of(sdkCode + "/src/SdkUtil.java", "class SdkUtil {}", sdkCode + "/src/Other.java", "x"));
        String appUrl = gitLab + "/" + group + "/" + code + ".git";
        String subs = newId("s9");
        // The subsystem's git group is the namespace the app repository is expected in, matching
        // appUrl.
        jdbc.update("INSERT INTO s_subs_info(subs_id, subs_name, subs_git_group) VALUES(?, 'nine', ?)", subs, group);
        String appId = app(code, code + "tpl", appUrl);
        jdbc.update("UPDATE paas_apps_info SET subs_id = ? WHERE app_id = ?", subs, appId);
        String sdkId = app(sdkCode, null, sdkUrl);
        String comId = newId("c9");
        // source_path starts at the SDK code folder; /<sdkCode>/src/SdkUtil.java ends up as
        // <code>/src/SdkUtil.java in the project.
        jdbc.update("INSERT INTO allinrdm_db.sdk_com_file(file_id, com_id, source_path) VALUES(?, ?, ?)", newId("f"), comId, "/" + sdkCode + "/src/SdkUtil.java");
        jdbc.update("INSERT INTO s_user(actorno, usermail) VALUES(?, 'nine@example.com')", user);
        jdbc.update("INSERT INTO s_user_profile(actorno, git_username, git_password) VALUES(?, 'nine', 'pw')", user);
        // Global parameters for the git plugins: GitLab host and token, the push group, local and
        // remote paths, and the template store login and branch.
        params(null, "git.type", "gitlab", "git.host.url", gitLab, "git.open.api.access_token", "tok",
                "git.push.remote.path", gitLab + "/" + group, "git.local.path", SdEnvUtil.PROJECT_PATH, "git.remote.path", appUrl,
                "git.dev.template.store.username", "dev", "git.dev.template.store.password", "pw", "git.prjtemplate.branch.name", "master");

        // The plugins run in the order listed: copy the template, create the GitLab project, push,
        // clone the SDK and copy the listed SDK file. createUserId, sdkId and comId reach them
        // through extParam.
        assertEquals("9", runDirect(Map.of("appId", appId, "extParam", JSONObject.toJSONString(Map.of("createUserId", user, "sdkId", sdkId, "comId", comId))), COPY,
                PLUGIN + "git.GitPushCheckRepoPlugin", PUSH, PLUGIN + "git.SDKComGitPullPlugin", PLUGIN + "gencode.SDKComCopyPlugin"));
        // URI.create keeps the encoded slash in group%2Fcode as it is, whereas a URL string given
        // to RestTemplate would be encoded a second time.
        JSONObject project = JSONObject.parseObject(rest.getForObject(URI.create(gitLab + "/api/v4/projects/" + group + "%2F" + code), String.class));
        assertEquals(group + "/" + code, project.getString("path_with_namespace"));
        // The creating user appears in the new project's member list.
        assertTrue(rest.getForObject(URI.create(gitLab + "/api/v4/projects/" + project.getString("id") + "/members"), String.class).contains(user));
        assertTrue(new File(SdEnvUtil.TEMPLATE_PATH + sdkCode, sdkCode + "/src/Other.java").isFile());
        File out = new File(SdEnvUtil.PROJECT_PATH + code);
        assertEquals("class SdkUtil {}", read(out, code + "/src/SdkUtil.java"));
        // Other.java is in the SDK clone but not listed for the component, so it is not copied.
        assertFalse(new File(out, code + "/src/Other.java").exists());

        // AppRepoPullTask clones the app's GitLab repository that the push filled
        AppRepoPullTask pull = new AppRepoPullTask(appId, null);
        pull.syncRun();
        removeAfter(new File(pull.getAppPath()));
        // The pushed README had the template name replaced, so the clone reads "app <code>".
        assertEquals("app " + code, read(new File(pull.getAppPath()), "README.md"));
    }

    // ------------------------------------------------------------------ X10 Maven build and publish

    @Test
    void x10MavenBuildDeploysTheComponentToAFileRepository() throws Exception {
        // The pom's distributionManagement points at this folder as a file URL, so the deploy
        // writes the artifact here.
        File deployRepo = tmp.resolve("deploy").toFile();
        String comUrl = bareRepo(tmp.resolve("com.git").toFile(), Map.of(
                "pom.xml", "<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
                        + "<groupId>eng.test</groupId><artifactId>com10</artifactId><version>1.0.0</version>"
                        + "<properties><maven.compiler.source>1.8</maven.compiler.source><maven.compiler.target>1.8</maven.compiler.target>"
                        + "<project.build.sourceEncoding>UTF-8</project.build.sourceEncoding></properties>"
                        + "<distributionManagement><repository><id>local</id><url>" + url(deployRepo) + "</url></repository></distributionManagement></project>",
                "src/main/java/eng/test/Com10.java", "package eng.test; public class Com10 {}"));
        String code = newId("e10");
        // The app has neither template nor git URL; its components come from com_depend_info.
        String appId = app(code, null, null);
        removeAfter(new File(SdEnvUtil.BUILD_PATH, code + ".core"));
        // Two static components: core has a git URL, web has none, and the build must still end in
        // 9.
        jdbc.update("INSERT INTO allinrdm_db.com_depend_info(app_id, com_id, subs_id, com_feature_code, com_git_url, com_depend_type, menu_type)"
                + " VALUES(?, 'c1', 'engS', 'core', ?, 'Static', 'C'), (?, 'c2', 'engS', 'web', NULL, 'Static', 'C')", appId, comUrl, appId);
        String batchId = newId("p10"), sn = newId("sn");
        jdbc.update("INSERT INTO flow_conf_master(batch_id, app_id, subs_id) VALUES(?, ?, 'engS')", batchId, appId);
        jdbc.update("INSERT INTO flow_conf_stage(batch_id, stage_id, stage_order) VALUES(?, 's1', 1)", batchId);
        String task = newId("t10");
        // A one-node pipeline running the Maven plugin; its git login comes from plugin_conf_git
        // keyed by the task id.
        jdbc.update("INSERT INTO flow_conf_node(batch_id, task_id, stage_id, task_order, plugin_class) VALUES(?, ?, 's1', 1, ?)", batchId, task, MAVEN);
        jdbc.update("INSERT INTO plugin_conf_git(plugin_conf_id, branch_name, user_name, password) VALUES(?, 'master', 'dev', 'pw')", task);

        assertEquals("success", action("startBatch", sn, batchId));
        assertEquals("9", awaitEnd(sn));
        // Maven repository layout: group eng/test, artifact com10, version 1.0.0.
        assertTrue(new File(deployRepo, "eng/test/com10/1.0.0/com10-1.0.0.jar").isFile());
        // Maven's console output ends up in the batch log.
        assertTrue(read(new File(logPath()), sn + ".log").contains("[INFO] BUILD SUCCESS"));
    }

    // ------------------------------------------------------------------ helpers

    private static class Pipe {
        /**
         * Pipeline and instance ids, the app code in upper case, the base id behind template and
         * folders, and the remote as URL and as folder.
         */
        String batchId, sn, appCode, code, remote;
        File remoteDir;
    }

    /**
     * A pipeline of an app made from a fresh template: n1 copies the template project, n2 (and n3)
     * push it (plugin taken from plugin_conf_master) to a bare repository, which exists only when
     * remoteExists. Stages are inserted out of order.
     */
    private Pipe pipeline(boolean remoteExists, int nodes) throws Exception {
        Pipe p = new Pipe();
        p.code = newId("e1");
        // The app code is stored in upper case, while project folders use the lower-case code that
        // app() removes.
        p.appCode = p.code.toUpperCase();
        template(p.code + "tpl", p.code + "tpl-template/" + p.code + "tpl-project", Map.of(
                "README.md", "Project " + p.code + "tpl-template from template",
                "src/" + p.code + "tpl-template-core/App.java", "class App {}"));
        String appId = app(p.appCode, p.code + "tpl", null);
        // The remote location is fixed now even when the repository is made later, so
        // git.remote.path can already point at it.
        p.remoteDir = tmp.resolve(p.code + ".git").toFile();
        p.remote = url(p.remoteDir);
        if (remoteExists) {
            Git.init().setBare(true).setDirectory(p.remoteDir).call().close();
        }
        // git.remote.path is a global parameter, so the push in every node targets this remote.
        params(null, "git.local.path", SdEnvUtil.PROJECT_PATH, "git.remote.path", p.remote);
        // Random id from 800000 to 899999, deleted again after the test.
        int pluginId = 800000 + (int) (Math.random() * 100000);
        jdbc.update("INSERT INTO plugin_conf_master(plugin_id, plugin_name, plugin_class) VALUES(?, 'push', ?)", pluginId, PUSH);
        undo("DELETE FROM plugin_conf_master WHERE plugin_id = ?", pluginId);
        p.batchId = newId("p1");
        p.sn = newId("sn");
        jdbc.update("INSERT INTO flow_conf_master(batch_id, batch_name, app_id) VALUES(?, 'copy and push', ?)", p.batchId, appId);
        // s2 is inserted before s1, so the copy-then-push result shows the engine follows
        // stage_order rather than insert order.
        jdbc.update("INSERT INTO flow_conf_stage(batch_id, stage_id, stage_order) VALUES(?, 's2', 2), (?, 's1', 1)", p.batchId, p.batchId);
        jdbc.update("INSERT INTO flow_conf_node(batch_id, task_id, stage_id, task_name, task_order, plugin_class) VALUES(?, 'n1', 's1', 'copy', 1, ?)", p.batchId, COPY);
        // Nodes from 2 up name the push plugin through plugin_id, with task_order equal to the
        // node number; nodes = 3 gives n2 and n3 in s2.
        for (int i = 2; i <= nodes; i++) {
            jdbc.update("INSERT INTO flow_conf_node(batch_id, task_id, stage_id, task_name, task_order, plugin_id) VALUES(?, ?, 's2', 'push', ?, ?)",
                    p.batchId, "n" + i, i, pluginId);
        }
        return p;
    }

    /**
     * Sends serial number and batch id in the query and the user in the body, and returns the
     * response flag, "success" or "fail".
     */
    private String action(String action, String sn, String batchId) {
        return post("/client/PipeFlowEngineFacade/" + action + "?batchSerialNo=" + sn + "&batchId=" + batchId,
                Map.of("createUserId", TEST_USER)).getString("flag");
    }

    private String state(String sn) {
        return jdbc.queryForObject("SELECT batch_state FROM flow_inst_master WHERE batch_serial_no = ?", String.class, sn);
    }

    private List<String> nodes(String sn) {
        // Rows read as task_id=task_state, e.g. n2=1, ordered by stage then task order.
        return jdbc.queryForList("SELECT CONCAT(task_id, '=', task_state) FROM flow_inst_node WHERE batch_serial_no = ? ORDER BY stage_order, task_order",
                String.class, sn);
    }

    private void intervene(String sn, String taskId, String state) {
        // task_intervene_state carries the intervention: as used here, 2 holds, 0 releases and 1
        // skips.
        jdbc.update("UPDATE flow_inst_node SET task_intervene_state = ? WHERE batch_serial_no = ? AND task_id = ?", state, sn, taskId);
    }

    private Map<String, Object> validate(String pluginClass, String taskId) {
        // batchId is a fixed value; the configuration rows are found by taskId as plugin_conf_id.
        return map("pluginClass", pluginClass, "batchId", "b3", "taskId", taskId);
    }

    private String cronJob(String jobClass) {
        String code = newId("job");
        // Each job starts disabled (F) with the far-future expression.
        jdbc.update("INSERT INTO s_srvs_cron_conf(job_code, job_class, cron_expression, job_state) VALUES(?, ?, ?, 'F')", code, jobClass, FUTURE_CRON);
        undo("DELETE FROM s_srvs_cron_conf WHERE job_code = ?", code);
        return code;
    }

    /** SSrvsCronExecuteService answers a bare boolean */
    private boolean cron(String method, String jobCode, String cronExpression) {
        HttpHeaders headers = new HttpHeaders();
        // The body is sent as JSON text with an explicit content type; a null answer counts as
        // false.
        headers.setContentType(MediaType.APPLICATION_JSON);
        return Boolean.TRUE.equals(rest.postForObject("/client/SSrvsCronExecuteService/" + method,
                new HttpEntity<>(JSONObject.toJSONString(map("jobCode", jobCode, "cronExpression", cronExpression)), headers), Boolean.class));
    }

    private String jobState(String code) {
        return jdbc.queryForObject("SELECT job_state FROM s_srvs_cron_conf WHERE job_code = ?", String.class, code);
    }

    /** An app of the code; its project folder is removed after the test */
    private String app(String appCode, String templateId, String gitUrl) {
        String appId = newId("a");
        jdbc.update("INSERT INTO paas_apps_info(app_id, subs_id, app_code, app_name, app_template_id, app_git_url) VALUES(?, 'engS', ?, ?, ?, ?)",
                appId, appCode, "app " + appCode, templateId, gitUrl);
        // Project folders are named by the lower-case code.
        removeAfter(new File(SdEnvUtil.PROJECT_PATH, appCode.toLowerCase()));
        return appId;
    }

    /** The template's folder (removed after the test) with the files under folder */
    private void template(String templateId, String folder, Map<String, String> files) throws IOException {
        File dir = new File(SdEnvUtil.TEMPLATE_PATH, folder);
        // Any leftover folder of the template is cleared first. folder must lie inside
        // <templateId>-template for this and the later removal to cover it.
        FileUtils.deleteDirectory(new File(SdEnvUtil.TEMPLATE_PATH, templateId + "-template"));
        removeAfter(new File(SdEnvUtil.TEMPLATE_PATH, templateId + "-template"));
        for (Map.Entry<String, String> f : files.entrySet()) {
            // Each entry is a path relative to dir and its content.
            write(dir, f.getKey(), f.getValue());
        }
    }

    private File checkout(String remote) throws Exception {
        File dir = tmp.resolve(newId("co")).toFile();
        // Clones into a fresh folder under the test's temp folder.
        Git.cloneRepository().setURI(remote).setDirectory(dir).call().close();
        return dir;
    }

    private static String url(File file) {
        return "file://" + file.getAbsolutePath();
    }

    private String logPath() {
        return com.lorrevo.allinapaas.executor.types.ExecutorInstInfo.BATCH_LOG_PATH;
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 120-second deadline; the condition is polled every 200 ms, and the test fails with
        // "timed out" once the deadline passes.
        long end = System.currentTimeMillis() + 120_000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(200);
        }
    }
}

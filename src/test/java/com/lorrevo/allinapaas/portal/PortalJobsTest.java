/*
 * Exercises the portal's scheduled jobs and background tasks end to end against a running
 * application. Each test seeds rows over JDBC, builds local bare git repositories, spreadsheets or
 * project files as input, and then drives the code through HTTP endpoints or injected facade
 * beans. It checks the rows, generated files and repository contents that result. Background tasks
 * all go through runTask, which starts the task over HTTP and polls paas_task_info until the state
 * is 6 or 7. Those are the only end states these tests wait for: 6 is what a successful run
 * reaches, and 7 is a failure that carries task_error_msg. The bare repositories share one lazily
 * created temporary directory that is deleted once after all tests. gitParams, codeTemplates and
 * appTemplate write the runner's parameters, so a test calls them before starting any git-backed
 * task.
 */
package com.lorrevo.allinapaas.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrevo.allinapaas.JobTestSupport;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoPortalService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.types.ExecutorInstInfo;
import com.lorrevo.allinapaas.portal.console.application.service.impl.apptype.PaasAppsTypeClazzServiceImpl;
import com.lorrevo.allinapaas.portal.console.facade.PaasAppTypeService;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskMetascanService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskMetascanDTO;
import com.lorrevo.allintcp.sdk.job.facade.operation.JobBaseService;
import com.lorrevo.allintcp.sdk.job.facade.operation.dto.JobExecuteParamDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;
import org.gitlab4j.api.GitLabApi;
import org.gitlab4j.api.models.Group;
import org.gitlab4j.api.models.GroupParams;
import org.gitlab4j.api.models.Project;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * Jobs P1–P3 and P11–P21: dashboards and measures, GitLab code statistics, home page and WeChat,
 * the task runner and the tasks it runs (metadata scan, Excel import, code generation, component
 * import, app initialisation, Maven publish, nginx over SSH), app skeletons and app deletion.
 */
class PortalJobsTest extends JobTestSupport {

    /**
     * Package prefix joined to a simple class name to form task_class in paas_task_template and
     * dam_template_class in dam_template_info, so a task or Excel template is chosen by full class
     * name.
     */
    private static final String TASK = "com.lorrevo.allinapaas.portal.console.application.service.task.";

    @Autowired
    private PaasTaskMetascanService metascanService;
    @Autowired
    private PaasAppsInfoPortalService appsPortalService;
    /**
     * Used in p16 to call the D01 app-type generator directly; that generator only copies the
     * prototype project.
     */
    @Autowired
    @Qualifier("paasAppsTypeD01ServiceImpl")
    private PaasAppTypeService d01Type;
    /**
     * Run directly in p3 with an empty parameter DTO, without going through the scheduler; the
     * test expects it to return 0.
     */
    @Autowired
    @Qualifier("WXPushMessageServiceImpl")
    private JobBaseService wxJob;
    /**
     * Read by datasource(), which strips the query string so the metadata scan connects to the
     * same database the tests write to.
     */
    @Value("${spring.datasource.url}")
    private String dbUrl;
    /**
     * Directory whose wx-subscribe.jsonl gains one line per message that p3 sends; the test counts
     * lines before and after each call.
     */
    @Value("${standin.outbox}")
    private String outboxDir;
    @Value("${standin.gitee.repo-root}")
    private String giteeRoot;

    /**
     * Shared by every test in the class; created on first use by repos() and removed once by
     * dropRepositories.
     */
    private static File repos;

    @AfterAll
    static void dropRepositories() {
        // deleteQuietly accepts null, so this is harmless when no test created a repository.
        FileUtils.deleteQuietly(repos);
    }

    // ------------------------------------------------------------------ one test per job

    @Test
    void p1DashboardCountsAndMeasure() {
        // a1 and a2 sit in one system and the extra app on the next line sits in a different one.
        // Only the first system's two apps may be counted, which gives appNum 2.
        String subs = subs(), a1 = app(subs, "A"), a2 = app(subs, "C"), type = newId("PTY");
        app(subs(), "A");
        row("paas_apptype_info", 1, "app_type_id", type, "app_type_name", "看板类型", "app_type_order", 1);
        jdbc.update("UPDATE paas_apps_info SET app_type = ? WHERE app_id IN (?, ?)", type, a1, a2);
        // Only rows with latest_flag Y are summed. For a1 that is files 10+4=14, info 3+0=3,
        // warnings 5+2=7 and errors 1+2=3. The N row with 99/9/9/9 must be ignored.
        row("plugin_inst_checkstyle_rpt", 1, "report_id", newId("PTR"), "app_id", a1, "subs_id", subs, "latest_flag", "Y", "chk_files", 10, "chk_inf", 3, "chk_wrns", 5, "chk_errors", 1);
        row("plugin_inst_checkstyle_rpt", 1, "report_id", newId("PTR"), "app_id", a1, "subs_id", subs, "latest_flag", "Y", "chk_files", 4, "chk_inf", 0, "chk_wrns", 2, "chk_errors", 2);
        row("plugin_inst_checkstyle_rpt", 1, "report_id", newId("PTR"), "app_id", a1, "subs_id", subs, "latest_flag", "N", "chk_files", 99, "chk_inf", 9, "chk_wrns", 9, "chk_errors", 9);

        Map<String, Long> digit = nums(post("/api/summary/paas/design/digit", map("subsId", subs)));
        assertEquals(1L, digit.get("subsNum"));
        assertEquals(2L, digit.get("appNum"));
        // The summary is keyed by app type id, and both apps of the system carry the new type, so
        // the count is 2.
        assertEquals(2L, nums(post("/api/paas/apps/type/summary", map("subsId", subs))).get(type));
        // A system id with no rows still yields an appNum row with value 0 rather than an empty
        // answer.
        assertEquals(0L, nums(post("/api/summary/paas/design/digit", map("subsId", "no-such-subs"))).get("appNum"), "an unknown system counts nothing");

        String t1 = newId("PTT"), t2 = newId("PTT");
        // t1 belongs to a1 of the tested system and t2 to another system. Fields are added twice
        // to t1 and once to t2, and the only index goes on t2. The system therefore has 1 table, 2
        // fields and 0 indexes.
        row("allinrdm_db.model_table_info", 1, "object_id", t1, "app_id", a1, "subs_id", subs);
        row("allinrdm_db.model_table_info", 1, "object_id", t2, "subs_id", subs());
        for (String t : new String[]{t1, t1, t2}) {
            row("allinrdm_db.model_table_field", 1, "field_id", newId("PTF"), "object_id", t);
        }
        row("allinrdm_db.model_table_index", 2, "object_id", t2, "index_name", "pk");
        Map<String, Long> table = nums(post("/api/summary/paas/design/table", map("subsId", subs)));
        assertEquals(List.of(1L, 2L, 0L), List.of(table.get("tableNum"), table.get("fieldNum"), table.get("indexNum")), "fields and indexes of the system's tables only");
        assertEquals(2L, nums(post("/api/summary/paas/dbo/mysql/assistant", map("subsId", subs))).get("fieldNum"), "the assistant counts the system's fields only");

        // Existing measure rows are cleared first so the update writes fresh values. Calling the
        // update twice for a1 must still give 14 files, proving a repeat replaces the sums instead
        // of adding to them.
        undo("DELETE FROM paas_apps_measure WHERE app_id IN (?, ?)", a1, a2);
        post("/api/summary/update/measure", map("method", "paasTestCheckstyleAppSummary", "appId", a1));
        post("/api/summary/update/measure", map("method", "paasTestCheckstyleAppSummary", "appId", a1));
        post("/api/summary/update/measure", map("method", "paasTestCheckstyleAppSummary", "appId", a2));
        assertEquals(Map.of("code_chk_files", 14, "code_chk_info", 3, "code_chk_warn", 7, "code_chk_error", 3),
                jdbc.queryForMap("SELECT code_chk_files, code_chk_info, code_chk_warn, code_chk_error FROM paas_apps_measure WHERE app_id = ?", a1));
        assertEquals(0, jdbc.queryForObject("SELECT code_chk_files FROM paas_apps_measure WHERE app_id = ?", Integer.class, a2));
    }

    @Test
    void p2GitLabCodeStatistics() throws Exception {
        // Sets the GitLab parameters the code-statistics hook reads; this must happen before any
        // GitLab call.
        gitLabParams();
        GitLabApi gitLab = new GitLabApi(gitLabUrl(), "pt-token");
        // Lowercased unique path used for the group and as the prefix of both project names, so
        // runs do not collide on the server.
        String path = newId("ptg").toLowerCase();
        Group group = gitLab.getGroupApi().createGroup(new GroupParams().withName(path).withPath(path));
        Project p1 = gitLab.getProjectApi().createProject(group.getId(), path + "-a");
        gitLab.getProjectApi().createProject(group.getId(), path + "-b");
        // Project -a gets two commits on master. The dev branch is cloned from master and pushed
        // with no new commits, which gives 2 branches but still 2 commits. Project -b stays empty.
        pushCommits(p1.getHttpUrlToRepo(), "master", 2);
        pushCommits(p1.getHttpUrlToRepo(), "dev", 0);

        String subs = subs(), other = subs();
        // Only the tested system gets a git group URL. The other system has none, so the hook must
        // skip it and write no measure row for a3.
        jdbc.update("UPDATE s_subs_info SET subs_code = ?, subs_git_group = ? WHERE subs_id = ?", path, gitLabUrl() + "/" + path + "/", subs);
        String a1 = app(subs, "A"), a2 = app(subs, "A"), a3 = app(other, "A");
        jdbc.update("UPDATE paas_apps_info SET subs_code = ?, app_code = ? WHERE app_id = ?", path, path + "-a", a1);
        jdbc.update("UPDATE paas_apps_info SET subs_code = ?, app_code = ? WHERE app_id = ?", path, path + "-b", a2);
        undo("DELETE FROM paas_apps_measure WHERE app_id IN (?, ?, ?)", a1, a2, a3);

        post("/client/summary/paas/dev/code/hook", map("subsId", subs));
        post("/client/summary/paas/dev/code/hook", map("subsId", other));
        // The -a app's measure reads one repository, two branches, two commits and no merges,
        // matching the pushes above.
        assertEquals(Map.of("dev_code_repo", 1, "dev_code_branch", 2, "dev_code_commit", 2, "dev_code_merge", 0),
                jdbc.queryForMap("SELECT dev_code_repo, dev_code_branch, dev_code_commit, dev_code_merge FROM paas_apps_measure WHERE app_id = ?", a1));
        assertEquals(0, jdbc.queryForObject("SELECT dev_code_commit FROM paas_apps_measure WHERE app_id = ?", Integer.class, a2));
        assertEquals(0, countBy("paas_apps_measure", "app_id", a3), "a system without a git group is skipped");

        Map<String, Long> all = nums(post("/api/summary/sam/all/code", map()));
        // Totals are compared with GitLab's own group and project listings, so other groups
        // already on the server do not break the check.
        assertEquals((long) gitLab.getGroupApi().getGroups().size(), all.get("group"));
        assertEquals((long) gitLab.getProjectApi().getProjects().size(), all.get("repo"));
    }

    @Test
    void p3HomePageAndWeChat() throws Exception {
        String me = newId("ptu"), mate = newId("ptu"), loose = newId("ptu"), tpl = newId("pttpl");
        // me and mate get open ids of the form "o"+id, while loose gets none, which is what
        // decides who can receive WeChat messages.
        user(me, "o" + me);
        user(mate, "o" + mate);
        user(loose, null);
        // me is in charge of two tasks, a collaborator on one, in charge of one issue and a member
        // of one system. That gives the expected counts 2, 1, 1 and 1.
        row("allinrdm_db.rdm_task_info", 1, "task_id", newId("PTT"), "task_name", "一", "incharge", me, "collaborator", null);
        row("allinrdm_db.rdm_task_info", 1, "task_id", newId("PTT"), "task_name", "二", "incharge", me, "collaborator", mate);
        row("allinrdm_db.rdm_task_info", 1, "task_id", newId("PTT"), "task_name", "三", "incharge", mate, "collaborator", me);
        row("allinrdm_db.rdm_issue_info", 1, "issue_id", newId("PTI"), "incharge", me);
        row("paas_subs_user", 2, "subs_id", subs(), "user_id", me);
        assertEquals(Map.of("myTaskNum", 2L, "myCollaborateTaskNum", 1L, "myIssueNum", 1L, "mySubsNum", 1L),
                nums(JSON.parseObject(as(me, "/api/wx/indexInfo", null))));

        File outbox = new File(outboxDir, "wx-subscribe.jsonl");
        // The outbox is counted before sending, so only lines added by this call are inspected;
        // lines() gives an empty list when the file does not exist yet.
        int sent = lines(outbox).size();
        JSONObject ok = post("/api/wx/sendTaskSubscribe", map("taskId", "T1", "taskName", "任务", "incharge", me, "collaborator", mate, "taskStarted", "2024-01-01"));
        assertTrue(ok.getBooleanValue("success"), ok.toJSONString());
        // Two lines are expected, the person in charge first and the collaborator second, each
        // addressed to its open id.
        List<String> out = lines(outbox).subList(sent, lines(outbox).size());
        assertEquals(2, out.size());
        assertTrue(out.get(0).contains("\"touser\":\"o" + me + "\"") && out.get(1).contains("\"touser\":\"o" + mate + "\""), out.toString());
        // A person in charge without an open id makes the call answer code -1 and append nothing
        // to the outbox.
        JSONObject unbound = post("/api/wx/sendTaskSubscribe", map("taskId", "T2", "incharge", loose));
        assertEquals("-1", unbound.getString("code"));
        assertEquals(sent + 2, lines(outbox).size(), "nothing is sent to a user without WeChat");

        // the job: a subscribed user gets a message (text from the template) and spends one subscription
        row("allinrdm_db.rdm_message_conf", 1, "msg_type_id", "MSG0000001", "msg_type_name", "待办提醒", "msg_title_template", "待办",
                "msg_text_template", "${user.actorname}有${data.task}个待办任务", "push_local_flag", "N", "push_sp_flag", "Y", "sp_template_id", tpl);
        // me holds two subscriptions and mate holds none. Only me gets a message, rendered as the
        // id followed by a count of 2, which matches me's two tasks in charge. me's subscription
        // count then falls from 2 to 1.
        row("allinrdm_db.rdm_wexin_subscribe", 2, "actorno", me, "template_id", tpl, "wexin_openid", "o" + me, "subscribe", 2);
        row("allinrdm_db.rdm_wexin_subscribe", 2, "actorno", mate, "template_id", tpl, "wexin_openid", "o" + mate, "subscribe", 0);
        undo("DELETE FROM allinrdm_db.rdm_message_info WHERE user_id IN (?, ?, ?)", me, mate, loose);
        assertEquals(0, wxJob.execute(new JobExecuteParamDTO()));
        assertEquals(List.of(me + "有2个待办任务"), jdbc.queryForList("SELECT msg_text FROM allinrdm_db.rdm_message_info WHERE user_id IN (?, ?, ?)", String.class, me, mate, loose));
        assertEquals(1, jdbc.queryForObject("SELECT subscribe FROM allinrdm_db.rdm_wexin_subscribe WHERE actorno = ?", Integer.class, me));
    }

    @Test
    void p11TaskRunnerRecordsStateAndHistory() {
        // Registers a task type for the metadata scan class and a datasource ds1 that points back
        // at the test database.
        String subs = subs(), app = app(subs, "A"), type = taskType("DsMetaTask");
        datasource(subs, "ds1");
        PaasTaskMetascanDTO scan = new PaasTaskMetascanDTO();
        scan.setTaskId(newId("PTT"));
        scan.setTaskType(type);
        scan.setSubsId(subs);
        scan.setAppId(app);
        scan.setDsCode("ds1");
        // The scan is limited to one table so the run stays small.
        scan.setTableInclude("paas_task_template");
        // The facade creates rows that row() did not, so their removal is registered here,
        // together with any models the scan writes for the app.
        undoTask(scan.getTaskId());
        undoModels(app);
        // A single insert through the facade must also create the paas_task_info row, which the
        // next assertion checks.
        assertEquals(1, metascanService.insert(scan));
        assertEquals(1, countBy("paas_task_info", "task_id", scan.getTaskId()), "the facade writes the task row too");

        // A successful run must leave state 6 with an end time, a cost time that is not negative,
        // and exactly one history row that also holds 6.
        Map<String, Object> done = runTask(scan.getTaskId());
        assertEquals("6", done.get("task_state"));
        assertTrue(((Number) done.get("cost_time")).doubleValue() >= 0 && done.get("end_time") != null);
        assertEquals(List.of("6"), jdbc.queryForList("SELECT task_state FROM paas_task_his WHERE task_id = ?", String.class, scan.getTaskId()));

        // Deleting by key removes both the task row and its metascan row.
        assertEquals(1, metascanService.deleteByPk(scan));
        assertEquals(0, countBy("paas_task_info", "task_id", scan.getTaskId()) + countBy("paas_task_metascan", "task_id", scan.getTaskId()));
    }

    @Test
    void p12MetadataScanOfADatabase() {
        // This type is not created here, so the test relies on a paas_task_template row for M01001
        // already being present.
        String subs = subs(), app = app(subs, "A"), type = "M01001";
        datasource(subs, "ds1");
        String t1 = task(type, subs, app, null), t2 = task(type, subs, app, null);
        // Include and exclude lists are separated by ';' and use '*' as a wildcard. All paas_task_
        // tables plus s_subs_datasource are taken, minus paas_task_his and anything starting with
        // paas_task_a. The information_schema query below applies the same rule with escaped
        // underscores.
        row("paas_task_metascan", 1, "task_id", t1, "ds_code", "ds1", "table_include", "paas_task_*;s_subs_datasource", "table_exclude", "paas_task_his;paas_task_a*", "task_option", "1");
        // A datasource code that the system lacks makes the task end in 7 with the expected error
        // text.
        row("paas_task_metascan", 1, "task_id", t2, "ds_code", "no-such-ds", "task_option", "1");
        undoModels(app);
        assertEquals("6", runTask(t1).get("task_state"));
        Map<String, Object> bad = runTask(t2);
        assertEquals("7", bad.get("task_state"));
        assertEquals("数据源未配置", bad.get("task_error_msg"));

        List<String> tables = jdbc.queryForList("SELECT object_code FROM allinrdm_db.model_table_info WHERE app_id = ? ORDER BY object_code", String.class, app);
        List<String> expected = jdbc.queryForList("SELECT LOWER(table_name) FROM information_schema.tables WHERE table_schema = DATABASE() AND (table_name LIKE 'paas\\_task\\_%' OR table_name = 's_subs_datasource')"
                + " AND table_name <> 'paas_task_his' AND table_name NOT LIKE 'paas\\_task\\_a%' ORDER BY 1", String.class);
        assertEquals(expected, tables);
        Map<String, Object> f = jdbc.queryForMap("SELECT f.field_type, f.field_length, f.is_pk, f.field_order, f.is_allow_null FROM allinrdm_db.model_table_field f"
                + " JOIN allinrdm_db.model_table_info t ON t.object_id = f.object_id WHERE t.app_id = ? AND t.object_code = 'paas_task_info' AND f.field_code = 'task_id'", app);
        // task_id must come out as varchar(64), primary key, first column and not nullable.
        assertEquals(Map.of("field_type", "varchar", "field_length", 64, "is_pk", "Y", "field_order", 1, "is_allow_null", "N"), f);
        // cost_time's length and precision are checked together as "16,2".
        assertEquals(List.of("16,2"), jdbc.queryForList("SELECT CONCAT(f.field_length, ',', f.field_precision) FROM allinrdm_db.model_table_field f JOIN allinrdm_db.model_table_info t"
                + " ON t.object_id = f.object_id WHERE t.app_id = ? AND t.object_code = 'paas_task_info' AND f.field_code = 'cost_time'", String.class, app));
        // The primary index is named PK_ followed by the upper-cased table name.
        assertEquals("PK_PAAS_TASK_INFO", jdbc.queryForObject("SELECT i.index_name FROM allinrdm_db.model_table_index i JOIN allinrdm_db.model_table_info t ON t.object_id = i.object_id"
                + " WHERE t.app_id = ? AND t.object_code = 'paas_task_info' AND i.index_type_primary = 'Y'", String.class, app));

        // a second scan over the same tables replaces their fields instead of adding to them
        int fields = fieldCount(app);
        // The state is cleared so that runTask really waits for the second run. With 6 left in
        // place, its poll would return at once on the old result.
        jdbc.update("UPDATE paas_task_info SET task_state = NULL WHERE task_id = ?", t1);
        assertEquals("6", runTask(t1).get("task_state"));
        // The same field and table counts after the second scan show that the scan replaces fields
        // instead of appending them.
        assertEquals(fields, fieldCount(app));
        assertEquals(expected.size(), countBy("allinrdm_db.model_table_info", "app_id", app));
    }

    @Test
    void p13ModelsFromExcel() throws Exception {
        // Two Excel template classes are registered, and each task picks its layout through
        // dam_template_id: GZ for t1 and t3, Sc for t2.
        String subs = subs(), app = app(subs, "A"), type = taskType("ExcelMetaTask"), gz = newId("PTD"), sc = newId("PTD");
        row("allinrdm_db.dam_template_info", 1, "dam_template_id", gz, "dam_template_class", TASK + "GZExcelMetaTask");
        row("allinrdm_db.dam_template_info", 1, "dam_template_id", sc, "dam_template_class", TASK + "ScExcelMetaTask");
        String t1 = task(type, subs, app, null), t2 = task(type, subs, app, null), t3 = task(type, subs, app, null);
        row("paas_task_metascan", 1, "task_id", t1, "dam_template_id", gz, "task_option", "1");
        row("paas_task_metascan", 1, "task_id", t2, "dam_template_id", sc, "task_option", "1");
        row("paas_task_metascan", 1, "task_id", t3, "dam_template_id", gz, "task_option", "1");
        // No workbook is written for t3, so its run must fail with the missing-file message.
        gzWorkbook(t1);
        scWorkbook(t2);
        undoModels(app);
        // 字典按系统的数据源编号查找
        String dsl = newId("PTS");
        jdbc.update("UPDATE s_subs_info SET dsl_id = ? WHERE subs_id = ?", dsl, subs);
        // The STATUS fields name dictionary D_STATUS in their last column. It is found under the
        // system's dsl_id, so both fields must get dict_dsl_id = dsl.
        row("allinrdm_db.dict_option_info", 1, "dict_id", "D_STATUS", "subs_id", dsl, "dict_code", "D_STATUS");

        assertEquals("6", runTask(t1).get("task_state"));
        assertEquals("6", runTask(t2).get("task_state"));
        Map<String, Object> missing = runTask(t3);
        assertEquals("7", missing.get("task_state"));
        assertEquals("采集文件不存在", missing.get("task_error_msg"));

        // Table codes come out in lower case even though the GZ sheet writes PT_CUSTOMER, and
        // fields keep their sheet order.
        assertEquals(List.of("pt_customer:客户:cust_id,cust_name,balance", "pt_order:订单:order_id,cust_id", "sc_account:账户:acct_no,status", "sc_trade:交易:trade_no,status"),
                jdbc.queryForList("SELECT CONCAT(t.object_code, ':', t.object_name, ':', (SELECT GROUP_CONCAT(f.field_code ORDER BY f.field_order) FROM allinrdm_db.model_table_field f"
                        + " WHERE f.object_id = t.object_id)) FROM allinrdm_db.model_table_info t WHERE t.app_id = ? ORDER BY t.object_code", String.class, app));
        // The GZ index sheet gives only folder names, and its two folders are expected as codes p1
        // and p2. The Sc sheet supplies its codes acct and trade directly.
        assertEquals(List.of("acct:账户域", "p1:客户域", "p2:订单域", "trade:交易域"), jdbc.queryForList(
                "SELECT CONCAT(folder_code, ':', folder_name) FROM allinrdm_db.model_folder_info WHERE app_id = ? ORDER BY folder_code", String.class, app));
        assertEquals(List.of(dsl, dsl), jdbc.queryForList("SELECT f.dict_dsl_id FROM allinrdm_db.model_table_field f JOIN allinrdm_db.model_table_info t"
                + " ON t.object_id = f.object_id WHERE t.app_id = ? AND f.field_code = 'status'", String.class, app));
        // decimal(16,2) is split into length 16 and precision 2, and "Y" in the nullable column
        // allows null.
        assertEquals(Map.of("field_length", 16, "field_precision", 2, "is_allow_null", "Y"), jdbc.queryForMap("SELECT f.field_length, f.field_precision, f.is_allow_null"
                + " FROM allinrdm_db.model_table_field f JOIN allinrdm_db.model_table_info t ON t.object_id = f.object_id WHERE t.app_id = ? AND f.field_code = 'balance'", app));
        // The 普通索引 row gives IDX_CUST_NAME, and the primary-key row gives PK_PT_CUSTOMER.
        assertEquals(List.of("IDX_CUST_NAME", "PK_PT_CUSTOMER"), jdbc.queryForList("SELECT i.index_name FROM allinrdm_db.model_table_index i JOIN allinrdm_db.model_table_info t"
                + " ON t.object_id = i.object_id WHERE t.app_id = ? AND t.object_code = 'pt_customer' ORDER BY 1", String.class, app));

        // a header row with an empty first cell and a field without a type do not stop the import
        String t4 = task(type, subs, app, null);
        row("paas_task_metascan", 1, "task_id", t4, "dam_template_id", gz, "task_option", "1");
        // The second row of the table sheet starts with a blank cell, and MEMO has no type. The
        // import must still succeed, leaving memo's type null, which the query shows as '-'.
        workbook(t4, new String[][][]{{{"序号", "分包", "物理表名", "中文名", "说明"}}, {{"物理表名", "pt_note", "中文名", "备注"}, {null, "说明"}, {"备注"}, {"备注"},
                {"字段名", "字段名称", "类型", "可空", "说明"}, {"NOTE_ID", "编号", "varchar(32)", "N", "编号"}, {"MEMO", "内容", null, "Y", "内容"}}});
        assertEquals("6", runTask(t4).get("task_state"));
        assertEquals("note_id:varchar,memo:-", jdbc.queryForObject("SELECT GROUP_CONCAT(f.field_code, ':', IFNULL(f.field_type, '-') ORDER BY f.field_order)"
                + " FROM allinrdm_db.model_table_field f JOIN allinrdm_db.model_table_info t ON t.object_id = f.object_id WHERE t.app_id = ? AND t.object_code = 'pt_note'", String.class, app));
    }

    @Test
    void p14FunctionFormAndJobCode() throws Exception {
        codeTemplates();
        String subs = subs(), app = app(subs, "A"), tpl = appTemplate(), none = newId("PTA");
        // arch_type D02 and a real app template let code generation copy the prototype project
        // when regen_repo is Y.
        jdbc.update("UPDATE paas_apps_info SET app_code = 'ptfn', arch_type = 'D02', app_template_id = ? WHERE app_id = ?", tpl, app);
        String table = modelTable(app, "pt_customer", "cust_id", "cust_name");
        String fnId = newId("PTF");
        // The function model and its service model both point at the pt_customer table, and com_id
        // PTCOM matches the one in the fngen task row.
        row("allinrdm_db.fn_model_info", 1, "fn_id", fnId, "subs_id", subs, "app_id", app, "com_id", "PTCOM", "table_model_id", table);
        row("allinrdm_db.srv_model_info", 1, "srv_model_id", newId("PTV"), "app_id", app, "subs_id", subs, "fn_id", fnId, "srv_model_code", "customer",
                "table_model_id", table, "table_model_code", "pt_customer");
        for (String job : new String[]{"job_a", "job_b", "job_c"}) {
            // Job ids are prefixed with the app id so their output directories are unique, and
            // each directory is removed after the test.
            row("allinrdm_db.job_base_info", 1, "job_id", app + job, "app_id", app, "subs_id", subs, "job_code", app + job);
            undoProject(app + job);
        }
        // This job belongs to an app id with no paas_apps_info row, so the task for it fails with
        // the app-not-found message.
        row("allinrdm_db.job_base_info", 1, "job_id", none + "job", "app_id", none, "subs_id", subs, "job_code", none + "job");
        for (String form : new String[]{"F1", "F2", "F3"}) {
            row("allinrdm_db.form_model_info", 1, "form_id", app + form, "app_id", app, "subs_id", subs, "model_stat", "0");
            undoProject(app + form);
        }
        String fn = task("E01003", subs, app, null), job = task(taskType("JobGenTask"), subs, app, null), form = task(taskType("FnFormGenTask"), subs, app, null),
                lost = task(taskType("JobGenTask"), subs, none, null);
        row("paas_task_fngen", 1, "task_id", fn, "com_id", "PTCOM", "table_model_id", table, "regen_repo", "Y");
        // job_id is a comma-separated selection. Only job_a and job_c must be generated, and job_b
        // must be left out.
        row("paas_task_jobgen", 1, "task_id", job, "job_id", app + "job_a," + app + "job_c", "regen_repo", "N");
        row("paas_task_jobgen", 1, "task_id", lost, "regen_repo", "N");
        // Forms F1 and F3 are selected. They must turn Generated, while F2 keeps model_stat 0.
        row("paas_task_fngen", 1, "task_id", form, "form_id", app + "F1," + app + "F3", "regen_repo", "N");
        undoProject(app);

        assertEquals("6", runTask(fn).get("task_state"));
        File root = new File(SdEnvUtil.PROJECT_PATH, app);
        // The entity path is built from the app code ptfn under package com.fdb, and the class
        // name comes from the pt_customer table.
        assertTrue(new File(root, "ptfn-domain/src/main/java/com/fdb/ptfn/domain/entity/PtCustomerDO.java").isFile());
        // start.txt comes from the template's "<tpl>-template-start" directory, renamed here after
        // the app code.
        assertTrue(new File(root, "ptfn-start/start.txt").isFile(), "the regen flag copied the template project");
        assertEquals("N", jdbc.queryForObject("SELECT regen_repo FROM paas_task_fngen WHERE task_id = ?", String.class, fn), "the regen flag is spent");

        assertEquals("6", runTask(job).get("task_state"));
        // The job template "job ${jobCode} of ${(jobInfo.appId)!}" is rendered, and XXX in the
        // template path is replaced by the job code.
        assertEquals("job " + app + "job_a of " + app, read(new File(root, "src/" + app + "job_a/" + app + "job_aJob.txt")));
        assertTrue(new File(root, "src/" + app + "job_c").isDirectory() && !new File(root, "src/" + app + "job_b").exists());
        Map<String, Object> noApp = runTask(lost);
        assertEquals("7", noApp.get("task_state"));
        // The error text joins a fixed prefix with the missing app id.
        assertEquals("作业代码生成异常 " + none + "应用信息不存在", noApp.get("task_error_msg"));

        assertEquals("6", runTask(form).get("task_state"));
        assertTrue(new File(root, app + "F1/" + app + "F1Form.html").isFile() && !new File(root, app + "F2").exists());
        assertEquals(List.of("Generated", "0", "Generated"), jdbc.queryForList("SELECT model_stat FROM allinrdm_db.form_model_info WHERE app_id = ? ORDER BY form_id", String.class, app));
    }

    @Test
    void p15CardReportQueryAndPageCode() throws Exception {
        codeTemplates();
        String subs = subs(), app = app(subs, "A");
        // The app points to a template id that does not exist; the generation tasks here do not
        // need it.
        jdbc.update("UPDATE paas_apps_info SET app_code = 'ptlc', app_template_id = ? WHERE app_id = ?", newId("NOTPL"), app);
        row("allinrdm_db.card_dev_info", 1, "card_id", app + "C1", "app_id", app, "subs_id", subs, "card_cmp", "bar", "card_data_item", "[{\"field\":\"amount\"}]", "model_stat", "0");
        // This card's data item is not JSON, so it must be skipped and left at model_stat 0.
        row("allinrdm_db.card_dev_info", 1, "card_id", app + "C2", "app_id", app, "subs_id", subs, "card_data_item", "not json", "model_stat", "0");
        row("allinrdm_db.rpt_model_info", 1, "rpt_model_id", app + "R1", "rpt_model_name", "销售报表", "rpt_dev_type", "LowCode", "subs_id", subs, "app_id", app, "model_stat", "0");
        // R2 is a Custom report and must not be generated. Only R1, a LowCode report, gets its
        // page and components.
        row("allinrdm_db.rpt_model_info", 1, "rpt_model_id", app + "R2", "rpt_model_name", "手写报表", "rpt_dev_type", "Custom", "subs_id", subs, "app_id", app, "model_stat", "0");
        // The report component file name is the report id followed by the item's order value, for
        // example R1 with order 2 gives R12Rpt.js.
        row("allinrdm_db.rpt_model_item", 1, "rpt_item_id", app + "I1", "rpt_model_id", app + "R1", "order_value", 1, "rpt_item_item", "[]");
        row("allinrdm_db.rpt_model_item", 1, "rpt_item_id", app + "I2", "rpt_model_id", app + "R1", "order_value", 2, "rpt_item_item", "[]");
        row("allinrdm_db.qry_model_info", 1, "qry_id", app + "Q1", "app_id", app, "subs_id", subs, "qry_code", "custQry", "qry_name", "客户查询", "model_stat", "0");
        // 查询的主表 pt_a 分别关联 pt_b、pt_c
        for (String t : new String[]{"a", "b", "c"}) {
            // All three tables name Q1 as their reference, and the relations below join pt_a to
            // pt_b and pt_c.
            row("allinrdm_db.model_table_info", 1, "object_id", app + "T" + t, "app_id", app, "object_code", "pt_" + t, "reference_id", app + "Q1");
        }
        for (String t : new String[]{"b", "c"}) {
            // Each left join becomes "pt_x x  on cond" in the expected from-expression, with two
            // spaces before "on".
            row("allinrdm_db.qry_model_relation", 1, "relation_id", app + "L" + t, "qry_id", app + "Q1", "relation_type", "left", "relation_cond", "a.id = " + t + ".id",
                    "table_main_id", app + "Ta", "table_main_code", "pt_a", "table_main_alias", "a", "table_second_id", app + "T" + t, "table_second_code", "pt_" + t, "table_second_alias", t);
        }
        // P1 uses the LowCodeConfig page template. P2 uses page template ptlist, whose list.html
        // is rendered from list.html.vm.
        row("allinrdm_db.page_model_info", 1, "page_model_id", app + "P1", "app_id", app, "subs_id", subs, "page_model_code", "custList", "page_model_name", "客户列表",
                "page_dev_type", "LowCodeConfig", "model_stat", "0");
        String ptpl = newId("PTT");
        row("allinrdm_db.page_template_info", 1, "page_template_id", ptpl, "page_template_code", "ptlist");
        row("allinrdm_db.page_template_file", 1, "file_id", newId("PTF"), "page_template_id", ptpl, "file_name", "list.html");
        row("allinrdm_db.page_model_info", 1, "page_model_id", app + "P2", "app_id", app, "subs_id", subs, "page_model_code", "custEdit", "page_template_id", ptpl, "model_stat", "0");
        String card = task(taskType("CardGenTask"), subs, app, null), rpt = task(taskType("RptGenTask"), subs, app, null),
                qry = task(taskType("QueryGenTask"), subs, app, null), page = task(taskType("PageModelGenTask"), subs, app, null);
        row("paas_task_cardgen", 1, "task_id", card);
        row("paas_task_rptgen", 1, "task_id", rpt);
        row("paas_task_qrygen", 1, "task_id", qry);
        row("paas_task_pagegen", 1, "task_id", page);
        undoProject(app);
        for (String id : new String[]{"C1", "R1", "Q1", "P1", "P2"}) {
            undoProject(app + id);
        }
        File root = new File(SdEnvUtil.PROJECT_PATH, app);

        assertEquals("6", runTask(card).get("task_state"));
        assertTrue(read(new File(root, "ptlc-web/src/main/java/com/lorrevo/ptlc/web/operation/" + app + "C1CardController.java")).contains("// card " + app + "C1 com.lorrevo.ptlc"));
        // The card script template renders cardCmp, which here is "bar".
        assertEquals("// card bar", read(new File(root, "ptlc-start/src/main/resources/front/page/ptlc/components/" + app + "C1Card.js")));
        assertEquals(List.of("Generated", "0"), models("card_dev_info", "card_id", app), "a card whose data items do not parse is skipped");

        assertEquals("6", runTask(rpt).get("task_state"));
        assertTrue(new File(root, "ptlc-start/src/main/resources/front/page/ptlc/" + app + "R1RptPage.html").isFile());
        // The item with order value 2 produces the R12Rpt.js component.
        assertTrue(new File(root, "ptlc-start/src/main/resources/front/page/ptlc/components/" + app + "R12Rpt.js").isFile(), "one component per report item");
        assertEquals(List.of("Generated", "0"), models("rpt_model_info", "rpt_model_id", app), "only low-code reports are generated");

        assertEquals("6", runTask(qry).get("task_state"));
        assertEquals("<html>客户查询</html>", read(new File(root, "ptlc-start/src/main/resources/front/page/ptlc/" + app + "Q1QryPage.html")));
        assertEquals("<mapper>pt_a a left join pt_b b  on a.id = b.id left join pt_c c  on a.id = c.id </mapper>",
                read(new File(root, "ptlc-infrastructure/src/main/resources/mybatis/mapper/com/lorrevo/ptlc/" + app + "Q1MapperImpl.xml")));
        assertEquals(List.of("Generated"), models("qry_model_info", "qry_id", app));

        assertEquals("6", runTask(page).get("task_state"));
        assertEquals("<html>客户列表</html>", read(new File(root, "ptlc-start/src/main/resources/front/page/custListLCPage.html")));
        // The page built from its page template takes its name from the page code.
        assertEquals("<html>custEdit</html>", read(new File(root, "ptlc-start/src/main/resources/front/page/custEdit.html")), "a page from its page template");
    }

    @Test
    void p16AppSkeletonByType() throws Exception {
        String subs = subs(), app = app(subs, "A"), tpl = appTemplate();
        jdbc.update("UPDATE paas_apps_info SET app_code = 'ptsk', arch_type = 'D02', app_template_id = ? WHERE app_id = ?", tpl, app);
        // pt_order and pt_item give the generator two tables. Each must get its own DO, PO and
        // service files.
        String order = modelTable(app, "pt_order", "order_id", "amount");
        modelTable(app, "pt_item", "item_id");
        // an insert service takes the table itself as input; it has no "PtOrderInput" parameter
        row("allinrdm_db.srv_model_info", 1, "srv_model_id", newId("PTV"), "app_id", app, "subs_id", subs, "srv_model_catalog", "D", "srv_model_type", "ADD",
                "srv_model_code", "addOrder", "table_model_id", order, "table_model_code", "pt_order");
        // a main table that joins the order table
        String main = modelTable(app, "pt_order_main", "order_id");
        // The main table gets object_type 3 and a join detail to pt_order.
        jdbc.update("UPDATE allinrdm_db.model_table_info SET object_type = 3 WHERE object_id = ?", main);
        row("model_join_detail", 1, "join_detail_id", main, "object_id", order, "object_code", "pt_order", "join_order", 1);
        undoProject(app);
        // The same values serve first as a JSON body and later, after a round trip, as a DTO for
        // the D01 bean.
        Map<String, Object> dto = map("appId", app, "appCode", "ptsk", "appName", "骨架", "appTemplateId", tpl, "subsId", subs, "archType", "D02", "loginUserId", TEST_USER);

        // The endpoint answers the plain body "true" when generation succeeds.
        String done = exchange(HttpMethod.POST, "/client/PaasAppTypeService/genPaasAppsCode", dto).getBody();
        assertEquals("true", done);
        File root = new File(SdEnvUtil.PROJECT_PATH, app);
        for (String f : new String[]{"ptsk-domain/src/main/java/com/fdb/ptsk/domain/entity/PtOrderDO.java", "ptsk-domain/src/main/java/com/fdb/ptsk/domain/entity/PtItemDO.java",
                "ptsk-infrastructure/src/main/java/com/fdb/ptsk/infra/persistence/po/PtOrderPO.java", "ptsk-application/src/main/java/com/fdb/ptsk/application/service/impl/PtItemServiceImpl.java",
                "ptsk-start/src/main/resources/application.properties", "ptsk-start/start.txt", "README.md"}) {
            assertTrue(new File(root, f).isFile(), f);
        }
        assertTrue(read(new File(root, "ptsk-domain/src/main/java/com/fdb/ptsk/domain/entity/PtOrderDO.java")).contains("// XXXDO pt_order"));
        // The template's "<tpl>-template" name in the prototype README is replaced by the app code
        // ptsk.
        assertEquals("# ptsk 工程", read(new File(root, "README.md")), "the template name in the prototype is replaced by the app code");

        // a DB app only copies the prototype
        FileUtils.deleteQuietly(root);
        PaasAppsInfoDTO db = JSON.parseObject(JSON.toJSONString(dto), PaasAppsInfoDTO.class);
        // The D01 bean copies the prototype but generates no domain module.
        assertTrue(d01Type.genPaasAppsCode(db));
        assertTrue(new File(root, "ptsk-start/start.txt").isFile() && !new File(root, "ptsk-domain").exists());
    }

    @Test
    void p17AppDeletionByTypeStrategy() {
        String subs = subs(), type = newId("PTY");
        // app_type_delinf names class and method in the form Class.method. byBean uses type D01
        // instead, and byDefault uses a type with no row.
        row("paas_apptype_info", 1, "app_type_id", type, "app_type_name", "按类删除", "app_type_delinf", "PaasAppsTypeM02ServiceImpl.deletePaasAppsInfo");
        String byClass = app(subs, "A"), byBean = app(subs, "D"), byDefault = app(subs, "A");
        jdbc.update("UPDATE paas_apps_info SET app_type = ? WHERE app_id = ?", type, byClass);
        jdbc.update("UPDATE paas_apps_info SET app_type = 'D01' WHERE app_id = ?", byBean);
        jdbc.update("UPDATE paas_apps_info SET app_type = ? WHERE app_id = ?", newId("NO"), byDefault);
        // Every app gets a parameter, an SQL row and a model table. Deleting by key must return 1
        // and remove all four for each deletion strategy.
        for (String app : new String[]{byClass, byBean, byDefault}) {
            row("paas_apps_param", 2, "app_id", app, "param_code", "p1", "param_value", "v");
            row("paas_apps_sql", 1, "record_keyid", newId("PTS"), "app_id", app, "sql_content", "select 1");
            modelTable(app, "pt_del", "id");
            PaasAppsInfoDTO dto = new PaasAppsInfoDTO();
            dto.setAppId(app);
            assertEquals(1, appsPortalService.deleteByPk(dto));
            assertEquals(0, countBy("paas_apps_info", "app_id", app) + countBy("paas_apps_param", "app_id", app) + countBy("paas_apps_sql", "app_id", app)
                    + countBy("allinrdm_db.model_table_info", "app_id", app), app);
        }
        PaasAppsInfoDTO gone = new PaasAppsInfoDTO();
        gone.setAppId(newId("PTA"));
        // An app id with no row has no type to choose a strategy from, so the delete throws.
        assertThrows(RuntimeException.class, () -> appsPortalService.deleteByPk(gone), "an app that is not there has no type to delete by");
    }

    @Test
    void p18ComponentImport() throws Exception {
        gitParams();
        String subs = subs(), app = app(subs, "A"), comSubs = newId("PTS");
        jdbc.update("UPDATE paas_apps_info SET app_code = 'ptimp' WHERE app_id = ?", app);
        // The app repository's pom already depends on ptcom-api 0.9. The static import must add
        // ptcom-autoconfigure at the component's version 1.0.0.
        String appRepo = repo(newId("app"), "ptimp-application/pom.xml", pom("com.pt.app", "ptimp-application", "<dependencies><dependency><groupId>org.slf4j</groupId>"
                + "<artifactId>slf4j-api</artifactId><version>1.7.36</version></dependency>"
                + "<dependency><groupId>com.pt.com</groupId><artifactId>ptcom-api</artifactId><version>0.9</version></dependency></dependencies>"));
        jdbc.update("UPDATE paas_apps_info SET app_git_url = ? WHERE app_id = ?", appRepo, app);
        String comName = newId("com");
        undoProject(comName);
        // The component holds a pay feature that imports com.acme.framework, an unrelated feature
        // under com.pt.com.other, and a page under the pay package.
        String comRepo = repo(comName, "pom.xml", pom("com.pt.com", "ptcom", ""), "ptcom-domain/src/main/java/com/pt/com/pay/PayDO.java",
                "package com.pt.com.pay;\nimport com.acme.framework.beans.X;\npublic class PayDO {}\n", "ptcom-web/src/main/resources/com/pt/com/pay/pay.html", "<div/>",
                "ptcom-domain/src/main/java/com/pt/com/other/Other.java", "package com.pt.com.other;");
        // PTC1 has a repository, and PTC2 has none, so the task for PTC2 must fail with the
        // missing-repository message.
        row("allinrdm_db.com_base_info", 2, "com_id", "PTC1", "subs_id", comSubs, "com_name", "支付", "com_feature_code", "com.pt.com.pay", "com_org_code", "com.pt", "com_git_url", comRepo);
        row("allinrdm_db.com_base_info", 2, "com_id", "PTC2", "subs_id", comSubs, "com_name", "无仓库", "com_feature_code", "com.pt.none");
        undo("DELETE FROM allinrdm_db.com_depend_info WHERE app_id = ?", app);
        String stat = task("C01001", subs, app, null), dyn = task("C01001", subs, app, null), bad = task("C01001", subs, app, null);
        row("paas_task_comimport", 1, "task_id", stat, "app_id", app, "com_id", "PTC1", "com_subs_id", comSubs, "com_depend_type", "Static", "package_prefix", "com.acme");
        row("paas_task_comimport", 1, "task_id", dyn, "app_id", app, "com_id", "PTC1", "com_subs_id", comSubs, "com_depend_type", "Dynamic",
                "page_import_type", "DOT_NOT_IMPORT", "package_prefix", "com.acme");
        row("paas_task_comimport", 1, "task_id", bad, "app_id", app, "com_id", "PTC2", "com_subs_id", comSubs, "com_depend_type", "Static");
        // Working directories the import tasks create under the project path are removed after the
        // test.
        undoProject(app + "-remote");
        undoProject(dyn + "-com");
        undoProject(dyn + "-com-remote");

        assertEquals("6", runTask(stat).get("task_state"));
        // Polls a fresh clone until the pushed pom carries the new artifact; show may throw while
        // the repository is busy, and await treats that as not ready yet.
        String pomXml = await(() -> {
            String x = show(appRepo, "ptimp-application/pom.xml");
            return x.contains("ptcom-autoconfigure") ? x : null;
        }, "the pushed pom");
        assertTrue(pomXml.contains("<artifactId>ptcom-autoconfigure</artifactId>") && pomXml.contains("<version>1.0.0</version>"), pomXml);
        assertEquals("Static", jdbc.queryForObject("SELECT com_depend_type FROM allinrdm_db.com_depend_info WHERE app_id = ? AND com_id = 'PTC1'", String.class, app));

        assertEquals("6", runTask(dyn).get("task_state"));
        String pay = await(() -> show(appRepo, "ptimp-domain/src/main/java/com/acme/com/pay/PayDO.java"), "the pushed component source");
        // The package moves from com.pt.com.pay to com.acme.com.pay, and the framework import is
        // rewritten. read() trims, so the last newline is gone.
        assertEquals("package com.acme.com.pay;\nimport com.lorrevo.sdk.beans.X;\npublic class PayDO {}", pay);
        assertNull(show(appRepo, "ptimp-web/src/main/resources/com/acme/com/pay/pay.html"), "pages stay out when not imported");
        // Only files under the component's feature code com.pt.com.pay are copied.
        assertNull(show(appRepo, "ptimp-domain/src/main/java/com/acme/com/other/Other.java"), "only the component's own feature is copied");

        Map<String, Object> noRepo = runTask(bad);
        assertEquals("7", noRepo.get("task_state"));
        assertEquals("应用组件导入异常 PTC2组件未配置组件代码仓库", noRepo.get("task_error_msg"));

        String noPomCom = newId("com");
        undoProject(noPomCom);
        // This component's repository has only a README and no pom, so the import ends in state 7.
        row("allinrdm_db.com_base_info", 2, "com_id", "PTC3", "subs_id", comSubs, "com_name", "无工程", "com_feature_code", "com.pt.none", "com_git_url", repo(noPomCom, "README.md", "# none"));
        String noPom = task("C01001", subs, app, null);
        row("paas_task_comimport", 1, "task_id", noPom, "app_id", app, "com_id", "PTC3", "com_subs_id", comSubs, "com_depend_type", "Static");
        assertEquals("7", runTask(noPom).get("task_state"), "a component without its pom imports nothing");
    }

    @Test
    void p19AppInitialisation() throws Exception {
        gitParams();
        gitLabParams();
        String subs = subs(), tpl = newId("PTM"), me = newId("ptu");
        user(me, null);
        // The creator gets an email address, which the app initialisation can use when it creates
        // the repository.
        jdbc.update("UPDATE s_user SET usermail = ? WHERE actorno = ?", me + "@example.com", me);
        // The template repository's script directory holds the table DDL, from which models are
        // built, and an insert that records which script ran.
        String tplRepo = repo(tpl, tpl + "-script/create_db.sql", "CREATE TABLE pt_account (acct_no varchar(32) NOT NULL COMMENT '账号', balance decimal(16,2) COMMENT '余额',"
                + " PRIMARY KEY (acct_no)) COMMENT = '账户';\nCREATE TABLE pt_trade (trade_no varchar(32) NOT NULL, PRIMARY KEY (trade_no));",
                tpl + "-script/create_app.sql", "INSERT INTO paas_apps_param (app_id, param_code, param_value) VALUES ('${appId}', 'init_by', 'create_app.sql');");
        // The template checkout that initialisation makes under the template path is removed after
        // the test.
        removeAfter(new File(SdEnvUtil.TEMPLATE_PATH, tpl + "-template"));
        row("paas_template_info", 1, "app_template_id", tpl, "app_template_name", "初始化模板", "app_template_git_url", tplRepo, "module_code", "apdpaas", "arch_type", "D02");
        // A stage-1 template SQL row whose ${appId} and ${appCode} are filled in, giving
        // tpl_sql:ptinit.
        row("paas_template_sql", 1, "record_keyid", newId("PTQ"), "app_template_id", tpl, "execute_stage", "1",
                "sql_content", "INSERT INTO paas_apps_param (app_id, param_code, param_value) VALUES ('${appId}', 'tpl_sql', '${appCode}');");
        String group = newId("ptg").toLowerCase(), app = newId("PTA"), plain = newId("PTA");
        // insert creates the app rows itself, so their removal and the removal of their models are
        // registered here.
        undoApp(app);
        undoApp(plain);
        undoModels(app);
        undoModels(plain);

        PaasAppsInfoDTO dto = new PaasAppsInfoDTO();
        dto.setAppId(app);
        dto.setSubsId(subs);
        dto.setAppCode("ptinit");
        dto.setAppName("初始化应用");
        dto.setAppCategory("A");
        dto.setAppType("A10");
        dto.setAppTemplateId(tpl);
        dto.setAppGitUrl(gitLabUrl() + "/" + group + "/ptinit.git");
        dto.setCreateUser(me);
        dto.setLoginUserId(me);
        // insert returns 1 before initialisation finishes; the scripts, models and repository are
        // checked through await.
        assertEquals(1, appsPortalService.insert(dto));
        PaasAppsInfoDTO other = JSON.parseObject(JSON.toJSONString(dto), PaasAppsInfoDTO.class);
        other.setAppId(plain);
        other.setAppCode("ptplain");
        // The second app has an unknown template and no git URL. It must get no init scripts, but
        // still gets models.
        other.setAppTemplateId(newId("NOTPL"));
        other.setAppGitUrl(null);
        assertEquals(1, appsPortalService.insert(other));

        // Two parameters are expected, one from create_app.sql and one from the template SQL row.
        await(() -> countBy("paas_apps_param", "app_id", app) == 2 ? "" : null, "the init scripts ran");
        assertEquals(List.of("init_by:create_app.sql", "tpl_sql:ptinit"), jdbc.queryForList(
                "SELECT CONCAT(param_code, ':', param_value) FROM paas_apps_param WHERE app_id = ? ORDER BY param_code", String.class, app));
        // Tables come from the DDL. pt_account takes its table comment as its name, while
        // pt_trade, which has no comment, uses its code. Only object_type 2 rows are counted.
        assertEquals(List.of("pt_account:账户:acct_no,balance", "pt_trade:pt_trade:trade_no"), jdbc.queryForList("SELECT CONCAT(t.object_code, ':', t.object_name, ':',"
                + " (SELECT GROUP_CONCAT(f.field_code ORDER BY f.field_order) FROM allinrdm_db.model_table_field f WHERE f.object_id = t.object_id))"
                + " FROM allinrdm_db.model_table_info t WHERE t.app_id = ? AND t.object_type = 2 ORDER BY 1", String.class, app));
        GitLabApi gitLab = new GitLabApi(gitLabUrl(), "pt-token");
        // The app repository must appear under the new group on GitLab.
        await(() -> gitLab.getProjectApi().getProjects().stream().anyMatch(p -> p.getPathWithNamespace().equals(group + "/ptinit")) ? "" : null, "the app repository");
        await(() -> countBy("allinrdm_db.model_table_info", "app_id", plain) > 0 ? "" : null, "the common models of the second app");
        assertEquals(0, countBy("paas_apps_param", "app_id", plain), "an app whose template is unknown gets no init scripts");

        params("git.user", "git.type", "gitee", "git.host.url", "file://" + giteeRoot);
        String onGitee = newId("PTA"), org = newId("pto").toLowerCase();
        undoApp(onGitee);
        undoModels(onGitee);
        removeAfter(new File(giteeRoot, org));
        other.setAppId(onGitee);
        other.setAppCode("ptgitee");
        other.setAppGitUrl("file://" + giteeRoot + "/" + org + "/ptgitee.git");
        assertEquals(1, appsPortalService.insert(other));
        // A HEAD file shows that the bare repository was created inside the organisation
        // directory.
        await(() -> new File(giteeRoot, org + "/ptgitee.git/HEAD").isFile() ? "" : null, "the app repository in the Gitee organisation");
    }

    @Test
    void p20PublishComponentToMaven() throws Exception {
        gitParams();
        // Both apps share one pom. Only the broken app's source fails to compile, so that deploy
        // must fail.
        String subs = subs(), ok = app(subs, "C"), broken = app(subs, "C"), type = taskType("ComponentAppDeployTask"), artifact = newId("ptcomp").toLowerCase();
        File mvnRepo = new File(repos(), newId("mvn"));
        // distributionManagement points to a file repository inside the temporary directory, so
        // deploy writes the jar there.
        String project = pom("test.portal", artifact, "<properties><maven.compiler.source>17</maven.compiler.source><maven.compiler.target>17</maven.compiler.target>"
                + "<project.build.sourceEncoding>UTF-8</project.build.sourceEncoding></properties><distributionManagement><repository><id>local</id><url>"
                + "file://" + mvnRepo.getAbsolutePath() + "</url></repository></distributionManagement>");
        jdbc.update("UPDATE paas_apps_info SET app_git_url = ? WHERE app_id = ?", repo(newId("c"), "pom.xml", project, "src/main/java/p/A.java", "package p; public class A {}"), ok);
        jdbc.update("UPDATE paas_apps_info SET app_git_url = ? WHERE app_id = ?", repo(newId("c"), "pom.xml", project, "src/main/java/p/B.java", "package p; class B { int x = ; }"), broken);
        // The install step of deploy also writes into the user's local repository, and that
        // directory is removed after the test.
        removeAfter(new File(System.getProperty("user.home"), ".m2/repository/test/portal/" + artifact));
        String t1 = task(type, subs, ok, null), t2 = task(type, subs, broken, null);
        // The Maven command is keyed by task id.
        row("plugin_maven_conf", 1, "plugin_conf_id", t1, "maven_compiler", "mvn -DskipTests=true clean deploy");
        row("plugin_maven_conf", 1, "plugin_conf_id", t2, "maven_compiler", "mvn -DskipTests=true clean deploy");
        undoProject(ok + "-remote");
        undoProject(broken + "-remote");

        assertEquals("6", runTask(t1).get("task_state"));
        // The jar path follows groupId test.portal and version 1.0.0 from pom().
        assertTrue(new File(mvnRepo, "test/portal/" + artifact + "/1.0.0/" + artifact + "-1.0.0.jar").isFile());
        // The task's build log must contain the success line.
        assertTrue(read(new File(ExecutorInstInfo.BATCH_LOG_PATH, t1 + ".log")).contains("BUILD SUCCESS"));
        Map<String, Object> failed = runTask(t2);
        assertEquals("7", failed.get("task_state"));
        assertEquals("组件应用发布失败", failed.get("task_error_msg"));
    }

    @Test
    void p21NginxDeployOverSsh() throws Exception {
        gitParams();
        String subs = subs(), app = app(subs, "M"), env = newId("pte"), tpl = newId("PTN"), code = newId("ptweb").toLowerCase();
        // The deploy root sits under the home directory of the SSH account configured in
        // paas_ecs_info.
        String deployRoot = "/home/paasops/" + newId("deploy");
        removeAfter(new File(deployRoot));
        // install.sh receives the deploy directory as $1. It creates html and logs, copies
        // index.html, checks the configuration with nginx -t and finally writes installed.txt.
        String tplRepo = repo(tpl, tpl + "-project/index.html", "<h1>portal</h1>", tpl + "-project/install.sh",
                "#!/bin/bash\nset -e\nmkdir -p \"$1/html\" \"$1/logs\"\ncp \"$1/index.html\" \"$1/html/\"\n/usr/sbin/nginx -t -p \"$1\" -c \"$1/nginx.conf\"\necho installed > \"$1/installed.txt\"\n");
        row("paas_template_info", 1, "app_template_id", tpl, "app_template_name", "nginx模板", "app_template_git_url", tplRepo);
        removeAfter(new File(SdEnvUtil.TEMPLATE_PATH, tpl + "-template"));
        String appRepo = repo(newId("web"), "README.md", "web");
        jdbc.update("UPDATE paas_apps_info SET app_code = ?, app_template_id = ?, app_git_url = ? WHERE app_id = ?", code, tpl, appRepo, app);
        // The server row links the environment to the app and is reached as 127.0.0.1. The deploy
        // root comes from the environment's parameters.
        row("paas_ecs_info", 1, "ecs_id", newId("PTE"), "ecs_ip", "127.0.0.1", "ecs_login_user", "paasops", "ecs_login_pwd", "paasops", "env_id", env, "app_id", app);
        row("paas_env_param", 2, "env_id", env, "param_code", "deploy_root", "param_value", deployRoot);
        File config = new File(SdEnvUtil.PROJECT_PATH, app + "/config");
        config.mkdirs();
        Files.writeString(new File(config, "nginx-" + env + ".conf").toPath(), "pid logs/nginx.pid;\nerror_log logs/error.log;\nevents { worker_connections 16; }\n"
                + "http { access_log logs/access.log; client_body_temp_path logs/body; proxy_temp_path logs/proxy; fastcgi_temp_path logs/fcgi;"
                + " uwsgi_temp_path logs/uwsgi; scgi_temp_path logs/scgi; server { listen 127.0.0.1:18381; root html; } }\n");
        // A configuration for another environment lies beside it in the same directory.
        Files.writeString(new File(config, "nginx-prod.conf").toPath(), "# another environment\n");
        undoProject(app);
        undoProject(app + "-remote");
        // t2 names an environment with no server, so it fails with the server-not-found message.
        String t1 = task(taskType("NginxDeployTask"), subs, app, env), t2 = task(taskType("NginxDeployTask"), subs, app, newId("noenv"));

        assertEquals("6", runTask(t1).get("task_state"));
        File deployed = new File(deployRoot, code);
        // The task log is the failure message, so a broken install shows its output.
        assertEquals("installed", read(new File(deployed, "installed.txt")), read(new File(ExecutorInstInfo.BATCH_LOG_PATH, t1 + ".log")));
        assertTrue(new File(deployed, "nginx.conf").isFile() && new File(deployed, "html/index.html").isFile());
        // The environment's configuration must be pushed to the app repository.
        assertTrue(show(appRepo, "config/nginx-" + env + ".conf").contains("listen 127.0.0.1:18381"), "the configuration is pushed to the app repository");
        Map<String, Object> noServer = runTask(t2);
        assertEquals("7", noServer.get("task_state"));
        assertEquals("nginx部署异常 服务器不存在", noServer.get("task_error_msg"));
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    void summaryStatementsFilterBySystemAndGiveWholeCounts() {
        String subs = subs(), a1 = app(subs, "A"), a2 = app(subs(), "A"), report = newId("PTR"), os1 = newId("os"), os2 = newId("os");
        // a1 uses os1 1.0 and os2 2.0, while a2 in another system uses os1 1.0. The system's
        // figures are therefore 2 artifacts and 2 open-source components.
        for (String[] r : new String[][]{{a1, os1, "1.0"}, {a1, os2, "2.0"}, {a2, os1, "1.0"}}) {
            row("paas_artifact_result", 1, "record_keyid", newId("PTR"), "report_id", report, "app_id", r[0], "opensource_id", r[1], "version_id", r[2]);
            row("paas_apps_artifact", 1, "record_keyid", newId("PTR"), "app_id", r[0], "opensource_id", r[1], "version_id", r[2]);
        }
        // os1 1.0 has one high vulnerability, and os2 2.0 has one high-risk licence.
        row("allinrdm_db.tcl_opensource_vul", 3, "opensource_id", os1, "version_id", "1.0", "vul_id", newId("CVE"), "vul_level", "H");
        row("allinrdm_db.tcl_opensource_license", 3, "opensource_id", os2, "version_id", "2.0", "license_id", "GPL-3.0", "license_name", "GPL", "license_risk", "H");

        // tables without subs_id are counted through the system's apps
        assertEquals(Map.of("artifactNum", 2L, "opensourceCount", 2L), nums(post("/api/app/os/scan/ops", map("subsId", subs))));
        Map<String, Object> scan = rawNums(post("/api/app/os/scan/summary", map("appId", a1)));
        // The count must print as the whole number 2, while the score keeps two decimals as 50.00.
        assertEquals("2", scan.get("opensourceCount").toString(), "counts stay whole numbers beside the scores");
        assertEquals("50.00", scan.get("security").toString());

        undo("DELETE FROM paas_apps_measure WHERE app_id = ?", a1);
        post("/api/summary/update/measure", map("method", "queryAppOSScanSummaryReport", "appId", a1));
        // The measure update must write 2 components, 1 vulnerability and 1 licence for a1.
        assertEquals(Map.of("opensource_count", 2, "vul_count", 1, "license_count", 1),
                jdbc.queryForMap("SELECT opensource_count, vul_count, license_count FROM paas_apps_measure WHERE app_id = ?", a1));
        // Risk rows are expected in the order H, M, L, with only H holding a count of 1.
        assertEquals(List.of("H:1", "M:0", "L:0"), rawList(post("/api/app/os/scan/risk", map("appId", a1))));
    }

    @Test
    void runnerRejectsUnknownTaskAndAppTypeLookupFallsBack() throws Exception {
        // A task type with no template row makes the runner answer 500 and leaves task_state null.
        String subs = subs(), app = app(subs, "A"), unknown = task(newId("NOTYPE"), subs, app, null);
        jdbc.update("UPDATE paas_apps_info SET app_template_id = ? WHERE app_id = ?", newId("NOTPL"), app);
        assertEquals(500, exchange(HttpMethod.POST, "/client/PaasTaskInfoService/executeTask?taskId=" + unknown + "&userId=" + TEST_USER, null).getStatusCodeValue(), "a task type without a template cannot run");
        assertNull(jdbc.queryForObject("SELECT task_state FROM paas_task_info WHERE task_id = ?", String.class, unknown));

        // A template row whose class does not exist also gets a 500.
        String bad = task(taskType("NoSuchTask"), subs, app, null);
        assertEquals(500, exchange(HttpMethod.POST, "/client/PaasTaskInfoService/executeTask?taskId=" + bad + "&userId=" + TEST_USER, null).getStatusCodeValue());

        // an error longer than 300 characters is cut to 299 in the task and its history (a card without its component)
        codeTemplates();
        // The card has no card_cmp. The XXXCard.js template uses ${cardInfo.cardCmp} without the !
        // default, so rendering fails and produces the long error.
        row("allinrdm_db.card_dev_info", 1, "card_id", app + "C", "app_id", app, "subs_id", subs, "card_data_item", "[]", "model_stat", "0");
        String longErr = task(taskType("CardGenTask"), subs, app, null);
        row("paas_task_cardgen", 1, "task_id", longErr);
        undoProject(app);
        undoProject(app + "C");
        Map<String, Object> failed = runTask(longErr);
        assertEquals("7", failed.get("task_state"));
        assertTrue(((String) failed.get("task_error_msg")).startsWith("卡片代码生成异常 "), (String) failed.get("task_error_msg"));
        // The error is cut to 299 characters both in the task row and in its history row.
        assertEquals(299, ((String) failed.get("task_error_msg")).length());
        assertEquals(299, jdbc.queryForObject("SELECT CHAR_LENGTH(task_error_msg) FROM paas_task_his WHERE task_id = ?", Integer.class, longErr));

        // app types are found by bean name with inherited methods, or fall back to the default generator
        String tpl = appTemplate();
        jdbc.update("UPDATE paas_apps_info SET app_code = 'ptfb', arch_type = 'D02', app_template_id = ? WHERE app_id = ?", tpl, app);
        PaasAppsInfoDTO dto = dto(PaasAppsInfoDTO.class, "appId", app, "appCode", "ptfb", "appTemplateId", tpl, "subsId", subs, "archType", "D02");
        // The class-name strategy finds M01's inherited genPaasAppsCode, and the prototype is
        // copied.
        assertTrue(new PaasAppsTypeClazzServiceImpl("PaasAppsTypeM01ServiceImpl").genPaasAppsCode(dto), "M01 inherits genPaasAppsCode");
        assertTrue(new File(SdEnvUtil.PROJECT_PATH, app + "/ptfb-start/start.txt").isFile());
        FileUtils.deleteQuietly(new File(SdEnvUtil.PROJECT_PATH, app));
        // An unknown class name falls back to the default generator, which still writes start.txt.
        assertTrue(new PaasAppsTypeClazzServiceImpl("PaasAppsTypeNoSuchServiceImpl").genPaasAppsCode(dto));
        assertTrue(new File(SdEnvUtil.PROJECT_PATH, app + "/ptfb-start/start.txt").isFile(), "an unknown type uses the default generator");
    }

    // ------------------------------------------------------------------ fixtures

    private String subs() {
        // A new system whose code is its id in lower case.
        String subs = newId("PTS");
        row("s_subs_info", 1, "subs_id", subs, "subs_code", subs.toLowerCase(), "subs_name", "门户测试系统");
        return subs;
    }

    private String app(String subs, String category) {
        // A new app of type A10 whose codes are the lower-cased ids.
        String app = newId("PTA");
        row("paas_apps_info", 1, "app_id", app, "subs_id", subs, "subs_code", subs.toLowerCase(), "app_code", app.toLowerCase(), "app_name", "门户测试应用",
                "app_category", category, "app_type", "A10");
        return app;
    }

    private void user(String id, String openid) {
        // actorname is set to the id, which is why p3 expects the message text to start with the
        // user id.
        row("s_user", 1, "actorno", id, "actorname", id, "state", "1", "wexin_openid", openid);
    }

    private void datasource(String subs, String code) {
        // The regex drops everything from '?' on, leaving the bare JDBC URL that the scan connects
        // with.
        row("s_subs_datasource", 2, "subs_id", subs, "subs_ds_code", code, "ds_conn_str", dbUrl.replaceAll("\\?.*", ""),
                "ds_user_id", "allinapaas", "ds_user_pwd", "allinapaas");
    }

    /**
     * A model table of object_type 2 with varchar fields numbered from 1. Only the first field is
     * a primary key.
     */
    private String modelTable(String app, String code, String... fields) {
        String id = newId("PTO");
        row("allinrdm_db.model_table_info", 1, "object_id", id, "app_id", app, "object_code", code, "object_name", code, "object_type", 2);
        int order = 1;
        for (String f : fields) {
            row("allinrdm_db.model_table_field", 1, "field_id", newId("PTF"), "object_id", id, "field_code", f, "field_name", f, "field_type", "varchar",
                    "field_order", order, "is_pk", order++ == 1 ? "Y" : "N");
        }
        return id;
    }

    /** A task-type row of the runner's template table for one task class; the row goes afterwards. */
    private String taskType(String simpleClass) {
        String type = newId("PTX");
        // The runner finds the class to run through this full name.
        row("paas_task_template", 1, "task_type", type, "task_category", "T", "task_desc", simpleClass, "task_class", TASK + simpleClass);
        return type;
    }

    /**
     * A task row with optional environment. Removal of its history rows is also registered,
     * because the runner writes them.
     */
    private String task(String type, String subs, String app, String env) {
        String id = newId("PTT");
        row("paas_task_info", 1, "task_id", id, "task_name", "门户测试任务", "task_type", type, "subs_id", subs, "app_id", app, "env_id", env);
        undo("DELETE FROM paas_task_his WHERE task_id = ?", id);
        return id;
    }

    private void undoTask(String id) {
        // Registers removal of the task, its metascan row and its history, because these rows are
        // written by the facade and the runner rather than by row().
        undo("DELETE FROM paas_task_info WHERE task_id = ?", id);
        undo("DELETE FROM paas_task_metascan WHERE task_id = ?", id);
        undo("DELETE FROM paas_task_his WHERE task_id = ?", id);
    }

    /** Runs the task through the runner's HTTP entry and waits for its final state. */
    private Map<String, Object> runTask(String taskId) {
        // The runner answers "1" when it accepts the task, and the work then continues in the
        // background.
        assertEquals("1", rest.postForObject("/client/PaasTaskInfoService/executeTask?taskId={t}&userId={u}", null, String.class, taskId, TEST_USER));
        await(() -> {
            String state = jdbc.queryForObject("SELECT task_state FROM paas_task_info WHERE task_id = ?", String.class, taskId);
            // Only the end states 6 and 7 end the wait; anything else, including null, keeps
            // polling.
            return "6".equals(state) || "7".equals(state) ? state : null;
        }, "task " + taskId);
        // Read once more after the end state so callers get the error message and timing too.
        return jdbc.queryForMap("SELECT task_state, task_error_msg, cost_time, end_time FROM paas_task_info WHERE task_id = ?", taskId);
    }

    private static <T> T await(Callable<T> probe, String what) {
        // Polls for up to 180 seconds, sleeping 300 ms between tries. A probe that throws counts
        // as not ready, and a non-null value ends the wait. An interrupt becomes
        // IllegalStateException, and running out of time fails the test with AssertionError.
        long end = System.currentTimeMillis() + 180_000;
        while (System.currentTimeMillis() < end) {
            try {
                T v = probe.call();
                if (v != null) {
                    return v;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Accounts and branches the git tasks read; local bare repositories need no password. */
    private void gitParams() {
        // Empty passwords are enough because the repositories are local bare ones, and every
        // branch name the git tasks read is master.
        params(null, "git.username", "pt", "git.dev.template.store.username", "pt", "git.password", "", "git.dev.template.store.password", "",
                "git.push.branch.name", "master", "git.prjtemplate.branch.name", "master", "git.sdtemplate.branch.name", "master");
    }

    /** The platform's code template repository (kinds job, form, card, rpt, qry, page). */
    private void codeTemplates() throws Exception {
        gitParams();
        String url = new File(repos(), "allincloud-template.git").exists() ? new File(repos(), "allincloud-template.git").toURI().toString().replace("file:/", "file:///")
                : repo("allincloud-template",
                "job/src/XXX/XXXJob.txt", "job ${jobCode} of ${(jobInfo.appId)!}",
                "form/XXX/XXXForm.html", "form ${formId}",
                "card/XXXCardController.java", "// card ${(cardInfo.cardId)!} ${appCodePackage}\nclass XXXCardController {}\n",
                "card/XXXMapperImpl.xml", "<mapper namespace=\"${appCodePackage}\"/>", "card/XXXCard.js", "// card ${cardInfo.cardCmp}",
                "rpt/XXXRptController.java", "class XXXRptController {}", "rpt/XXXMapperImpl.xml", "<mapper/>",
                "rpt/XXXRptPage.html", "<html>${(rptDevInfo.rptModelName)!}</html>", "rpt/XXXRpt.js", "// item ${(itemDev.orderValue)!}",
                "qry/XXXQryController.java", "class XXXQryController {}", "qry/XXXMapperImpl.xml", "<mapper>${fromExpression}</mapper>", "qry/XXXQryPage.html", "<html>${(qryModel.qryName)!}</html>",
                "page/XXXLCPage.html", "<html>${(pageModel.pageModelName)!}</html>", "page/ptlist/list.html.vm", "<html>${pageModelInfo.pageModelCode}</html>");
        // Points the generation tasks at the template repository just created or reused.
        params(null, "git.sdtemplate.remote.path", url);
    }

    /** An app template whose repository holds the prototype project and the backend code templates. */
    private String appTemplate() throws Exception {
        String tpl = newId("PTM");
        // The prototype README names the template so generation can rename it. The start directory
        // is named "<tpl>-template-start" for the same reason.
        List<String> files = new ArrayList<>(List.of(tpl + "-project/README.md", "# " + tpl + "-template 工程", tpl + "-project/" + tpl + "-template-start/start.txt", "start"));
        for (String n : new String[]{"XXXDsController", "XXXDO", "XXXDTO", "XXXOsrvAppService", "XXXOsrvAppServiceInput", "XXXService", "XXXEnum", "XXXErrorEnum", "XXXRepository",
                "XXXMapper", "XXXPO", "XXXRepositoryImpl", "XXXServiceImpl", "XXXOsrvAppAPIController", "DruidConfig", "TransactionAspConfig", "XXXApplication"}) {
            // Every backend code template renders its own name and the table code, or '-' when
            // there is none, which is what p16 checks.
            files.addAll(List.of(tpl + "-code/srv/" + n + ".java.vm", "// " + n + " ${tableModelCode!\"-\"}\nclass " + n + " {}\n"));
        }
        for (String n : new String[]{"project", "domain", "facade", "types", "infracl", "infrastructure", "application", "web", "start"}) {
            // One pom template per module, each naming the project code followed by the module.
            files.addAll(List.of(tpl + "-code/srv/" + n + "-pom.xml.vm", "<project><artifactId>${(tmProjectInfo.projectCode)!}-" + n + "</artifactId></project>"));
        }
        files.addAll(List.of(tpl + "-code/srv/XXXMapperImpl.xml.vm", "<mapper/>", tpl + "-code/srv/logback-spring.xml.vm", "<configuration/>",
                tpl + "-code/srv/application.properties.vm", "name=${(tmProjectInfo.projectCode)!}", tpl + "-code/srv/application.yml.vm", "server: {}"));
        // The template's repository holds both the prototype project and the backend code
        // templates, all added as a single commit.
        row("paas_template_info", 1, "app_template_id", tpl, "app_template_name", "生成模板", "app_template_git_url", repo(tpl, files.toArray()), "arch_type", "D02");
        gitParams();
        // The checkout that generation makes under the template path is removed after the test.
        removeAfter(new File(SdEnvUtil.TEMPLATE_PATH, tpl + "-template"));
        return tpl;
    }

    private void gzWorkbook(String taskId) throws Exception {
        // Sheet 0 lists the tables. Each following sheet starts with the table name, then key,
        // subject and note rows, then a field header and the fields. An index row closes
        // pt_customer.
        workbook(taskId, new String[][][]{
                {{"序号", "分包", "物理表名", "中文名", "说明"}, {"1", "客户域", "pt_customer", "客户"}, {"2", "订单域", "pt_order", "订单"}},
                {{"物理表名", "PT_CUSTOMER", "中文名", "客户"}, {"主键", "cust_id"}, {"所属主题域", null, "S01"}, {"备注"}, {"字段名", "字段名称", "类型", "可空", "说明"},
                        {"CUST_ID", "客户号", "varchar(32)", "N", "客户编号"}, {"CUST_NAME", "客户名", "varchar(200)", "是", "名称"}, {"BALANCE", "余额", "decimal(16,2)", "Y", "余额"},
                        {"普通索引", "IDX_CUST_NAME", "cust_name"}},
                {{"物理表名", "pt_order", "中文名", "订单"}, {"主键", "order_id"}, {"备注"}, {"备注"}, {"字段名", "字段名称", "类型", "可空", "说明"},
                        {"ORDER_ID", "订单号", "varchar(32)", "N", "订单"}, {"CUST_ID", "客户号", "varchar(32)", "N", "客户"}}});
    }

    private void scWorkbook(String taskId) throws Exception {
        // Sc layout: an index sheet giving table, name, folder name and folder code, then one
        // sheet per table.
        String[][][] sheets = new String[3][][];
        sheets[0] = new String[][]{{"英文表名", "中文表名", "分包名", "分包代码"}, {"sc_account", "账户", "账户域", "acct"}, {"sc_trade", "交易", "交易域", "trade"}};
        String[][] tables = {{"sc_account", "账户", "ACCT_NO"}, {"sc_trade", "交易", "TRADE_NO"}};
        for (int i = 0; i < 2; i++) {
            // Eleven header columns with the dictionary reference in the last; the STATUS field
            // uses the form code[name].
            sheets[i + 1] = new String[][]{{"英文表名", tables[i][0]}, {"中文表名", tables[i][1]}, {"表用途", tables[i][1] + "信息"}, {"备注"},
                    {"序号", "字段代码", "字段名称", "类型", "长度", "可空", "默认", "主键", "c8", "c9", "字典"},
                    {"1", tables[i][2], "编号", "varchar(32)", "32", "N", "", "Y", "", "", ""}, {"2", "STATUS", "状态", "char(1)", "1", "Y", "", "N", "", "", "D_STATUS[状态]"}};
        }
        workbook(taskId, sheets);
    }

    private void workbook(String taskId, String[][][] sheets) throws Exception {
        // The import finds its workbook by task id in the metadata task directory, which is why t3
        // fails without one.
        File file = new File(SdEnvUtil.METATASK_PATH, taskId + ".xlsx");
        file.getParentFile().mkdirs();
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            for (int s = 0; s < sheets.length; s++) {
                Sheet sheet = wb.createSheet("s" + s);
                for (int r = 0; r < sheets[s].length; r++) {
                    Row row = sheet.createRow(r);
                    for (int c = 0; c < sheets[s][r].length; c++) {
                        // Null entries create no cell, giving the blank cells that p13's last case
                        // needs.
                        if (sheets[s][r][c] != null) {
                            row.createCell(c).setCellValue(sheets[s][r][c]);
                        }
                    }
                }
            }
            wb.write(out);
        }
        // The workbook is removed after the test.
        removeAfter(file);
    }

    private static String pom(String group, String artifact, String body) {
        // The version is always 1.0.0, which p18's dependency check and p20's jar path rely on.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<project xmlns=\"http://maven.apache.org/POM/4.0.0\">\n    <modelVersion>4.0.0</modelVersion>\n"
                + "    <groupId>" + group + "</groupId>\n    <artifactId>" + artifact + "</artifactId>\n    <version>1.0.0</version>\n    " + body + "\n</project>\n";
    }

    /**
     * synchronized so the single temporary directory is created once even if tests run in
     * parallel.
     */
    private static synchronized File repos() throws Exception {
        if (repos == null) {
            repos = Files.createTempDirectory("portal-repos").toFile();
        }
        return repos;
    }

    /** A bare repository (branch master) with one commit of the given files; its file:// URL. */
    private String repo(String name, Object... pathAndContent) throws Exception {
        // map() pairs path with content, and bareRepo commits them into "<name>.git" under the
        // shared directory.
        return bareRepo(new File(repos(), name + ".git"), map(pathAndContent));
    }

    /** The content of a file on master of a repository, or null when it is not there. */
    private static String show(String url, String path) throws Exception {
        File work = Files.createTempDirectory("portal-show").toFile();
        // Clones master into a temporary directory that is always deleted. A clone that fails
        // throws, which await treats as not ready.
        try (Git ignored = Git.cloneRepository().setURI(url).setDirectory(work).setBranch("master").call()) {
            File f = new File(work, path);
            return f.isFile() ? read(f) : null;
        } finally {
            FileUtils.deleteQuietly(work);
        }
    }

    private void pushCommits(String url, String branch, int commits) throws Exception {
        File work = Files.createTempDirectory("portal-push").toFile();
        UsernamePasswordCredentialsProvider login = new UsernamePasswordCredentialsProvider("pt", "pt-token");
        // master starts from a fresh repository and pushes into the empty project. Any other
        // branch is cloned from the remote and created locally, so with no commits it pushes the
        // same history as master.
        try (Git git = "master".equals(branch) ? Git.init().setInitialBranch("master").setDirectory(work).call()
                : Git.cloneRepository().setURI(url).setCredentialsProvider(login).setDirectory(work).call()) {
            if (!"master".equals(branch)) {
                git.checkout().setCreateBranch(true).setName(branch).call();
            }
            for (int i = 0; i < commits; i++) {
                // Each commit adds a new file f<i>, so every commit has a change to record.
                Files.writeString(new File(work, "f" + i).toPath(), "v" + i);
                git.add().addFilepattern(".").call();
                git.commit().setMessage("c" + i).setAuthor("pt", "pt@example.com").setCommitter("pt", "pt@example.com").call();
            }
            // Only the named branch is pushed.
            git.push().setRemote(url).setCredentialsProvider(login).add(branch).call();
        } finally {
            FileUtils.deleteQuietly(work);
        }
    }

    private void undoProject(String dir) {
        // Registers a project-path directory for removal after the test.
        removeAfter(new File(SdEnvUtil.PROJECT_PATH, dir));
    }

    private void undoModels(String app) {
        // Fields and indexes are deleted through a join on their tables, so they must go before
        // the table rows they join on.
        undo("DELETE f FROM allinrdm_db.model_table_field f JOIN allinrdm_db.model_table_info t ON t.object_id = f.object_id WHERE t.app_id = ?", app);
        undo("DELETE i FROM allinrdm_db.model_table_index i JOIN allinrdm_db.model_table_info t ON t.object_id = i.object_id WHERE t.app_id = ?", app);
        undo("DELETE FROM allinrdm_db.model_table_info WHERE app_id = ?", app);
        undo("DELETE FROM allinrdm_db.model_folder_info WHERE app_id = ?", app);
    }

    private void undoApp(String app) {
        // Every app table these tests touch is cleared for the id, followed by the app's model
        // folders.
        for (String table : new String[]{"paas_apps_info", "paas_apps_param", "paas_apps_sql", "paas_apps_du", "paas_apps_action", "paas_apps_measure"}) {
            undo("DELETE FROM " + table + " WHERE app_id = ?", app);
        }
        undo("DELETE FROM allinrdm_db.model_folder_info WHERE app_id = ?", app);
    }

    private int fieldCount(String app) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM allinrdm_db.model_table_field f JOIN allinrdm_db.model_table_info t ON t.object_id = f.object_id WHERE t.app_id = ?",
                Integer.class, app);
    }

    private List<String> models(String table, String key, String app) {
        // Sorted by key, so C1 precedes C2 and R1 precedes R2 in the expected lists.
        return jdbc.queryForList("SELECT model_stat FROM allinrdm_db." + table + " WHERE app_id = ? ORDER BY " + key, String.class, app);
    }

    private int countBy(String table, String column, String value) {
        // Table and column are joined into the SQL text, and only the value is bound.
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE " + column + " = ?", Integer.class, value);
    }

    private String as(String user, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The user is passed in a userId header. A null body sends no content.
        headers.set("userId", user);
        return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(body == null ? null : JSON.toJSONString(body), headers), String.class).getBody();
    }

    /** The rows {name, cName, num} of a dashboard answer as name -> num. */
    private static Map<String, Long> nums(JSONObject answer) {
        // num is read as BigDecimal and cut to a long, so scores lose their decimals here. rawNums
        // keeps them.
        Map<String, Long> out = new HashMap<>();
        for (Object o : answer.getJSONArray("rows")) {
            JSONObject r = (JSONObject) o;
            out.put(r.getString("name"), r.getBigDecimal("num").longValue());
        }
        return out;
    }

    /**
     * Keeps num as parsed, so a test can tell a whole count from a two-decimal score.
     */
    private static Map<String, Object> rawNums(JSONObject answer) {
        Map<String, Object> out = new HashMap<>();
        for (Object o : answer.getJSONArray("rows")) {
            out.put(((JSONObject) o).getString("name"), ((JSONObject) o).get("num"));
        }
        return out;
    }

    private static List<String> rawList(JSONObject answer) {
        List<String> out = new ArrayList<>();
        JSONArray rows = answer.getJSONArray("rows");
        for (Object o : rows) {
            // Each row becomes "name:num" in answer order.
            out.add(((JSONObject) o).getString("name") + ":" + ((JSONObject) o).get("num"));
        }
        return out;
    }

    private static List<String> lines(File f) throws Exception {
        // A missing file counts as having no lines.
        return f.isFile() ? Files.readAllLines(f.toPath()) : new ArrayList<>();
    }

    private static String read(File f) {
        try {
            // Trimmed, so the expected contents need no trailing newline. A read failure fails the
            // test with the file's path.
            return Files.readString(f.toPath(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            throw new AssertionError("cannot read " + f, e);
        }
    }
}

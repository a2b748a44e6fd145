/*
 * Integration tests that drive the running service over HTTP, and through injected facade beans
 * where needed. They cover subsystem tools and their overviews, member sync with GitLab, the
 * component catalogue, master-data sync, document generation and push, quality report serving, and
 * check-scheme runs. Each test seeds its own rows through row() and registers files with
 * removeAfter; the inherited undo list puts the database and disk back after the test, last first.
 * Small local servers play the outside systems: an HTTP recorder, a pyftpdlib FTP process, and the
 * GitLab server behind gitLabUrl(). Helpers such as subs, app, srv, table and rule build the
 * fixture rows under fresh ids.
 */
package com.lorrevo.allinapaas.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrevo.allinapaas.JobTestSupport;
import com.lorrevo.allinapaas.admin.console.facade.PaasApptypeCbaService;
import com.lorrevo.allinapaas.admin.console.facade.PaasCbaGroupService;
import com.lorrevo.allinapaas.admin.console.facade.PaasCbaInfoService;
import com.lorrevo.allinapaas.admin.console.facade.PaasSubsCbaService;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasApptypeCbaDTO;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasCbaGroupDTO;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasCbaInfoDTO;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsCbaDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allintcp.sdk.job.facade.operation.JobBaseService;
import com.lorrevo.allintcp.sdk.job.facade.operation.dto.JobExecuteParamDTO;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.eclipse.jgit.api.Git;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Jobs P4–P10: subsystem tools and their overview, members kept in step with the GitLab group, the
 * component catalogue, master-data sync, the document centre, quality reports and check schemes.
 */
class AdminJobsTest extends JobTestSupport {

    /**
     * Prefix joined with a class name to form the rule_content of java rules; a test points it at
     * NoSuchRule to get an E result.
     */
    private static final String RULE_PKG = "com.lorrevo.allinapaas.quality.console.application.service.check.scheme.impl.srv.";

    @Autowired
    private PaasCbaInfoService cbaInfoService;
    @Autowired
    private PaasCbaGroupService cbaGroupService;
    @Autowired
    private PaasApptypeCbaService apptypeCbaService;
    @Autowired
    private PaasSubsCbaService subsCbaService;
    /**
     * The qualifier picks the sync job out of the JobBaseService beans, so p7 can run the same
     * sync as a job as well as over HTTP.
     */
    @Autowired
    @Qualifier("PaasSubsSyncJobServiceImpl")
    private JobBaseService syncJob;

    // ------------------------------------------------------------------ one test per job

    @Test
    void p4ToolUpsertListAndFtpOverview() throws Exception {
        // env is a fresh id that gets its own paas_env_info row, so the tool is saved against an
        // environment that exists.
        String subs = subs(), env = newId("ad9e");
        row("paas_env_info", 1, "env_id", env, "env_name", "测试环境");
        File root = ftpTree(subs, env);
        int port = ftp(root);
        // Both URL templates carry ${subsCode}, and the overview URL also carries ${envId}. The
        // saved tool's toolOverviewUrl is asserted below with these replaced by subs and env.
        row("paas_cba_info", 1, "cba_code", "paas-tool-ftp", "cba_name", "FTP", "cba_url", "ftp://127.0.0.1:" + port + "/${subsCode}",
                "cba_overview_interface", "ftp://127.0.0.1:" + port + "/${subsCode}/${envId}");
        // Tool rows get ids generated by the service, so cleanup is by subsystem rather than
        // through row().
        undo("DELETE FROM paas_subs_tool WHERE subs_id = ?", subs);

        Map<String, Object> tool = map("subsId", subs, "envId", env, "cbaCode", "paas-tool-ftp", "toolUserId", "ad9", "toolPwd", "secret",
                "subsName", "工具体系", "softName", "ftp");
        // A PUT without toolId creates the tool; the rows field of the answer is the number of
        // changed rows.
        assertEquals(1, put("/api/paas/subs/tool", tool).getIntValue("rows"));
        JSONObject saved = get("/api/paas/subs/tool/" + subs + "/" + env + "/paas-tool-ftp").getJSONObject("rows");
        assertEquals("ftp://127.0.0.1:" + port + "/" + subs + "/" + env, saved.getString("toolOverviewUrl"));
        // toolDesc was not sent, so the expected value is subsName and softName joined with a
        // hyphen.
        assertEquals("工具体系-ftp", saved.getString("toolDesc"));
        assertEquals(TEST_USER, saved.getString("lastUpdateUser"));
        // Sending toolId back turns the second PUT into an update of the same row, which is why
        // the list call then counts 1 rather than 2.
        tool.put("toolId", saved.getString("toolId"));
        tool.put("toolDesc", "FTP 文件服务");
        assertEquals(1, put("/api/paas/subs/tool", tool).getIntValue("rows"));
        assertEquals(1, post("/api/paas/subs/tools?subsId=" + subs, null).getIntValue("total"));

        JSONArray rows = post("/api/paas/subs/tool/summary", map("subsId", subs, "envId", env, "cbaCode", "paas-tool-ftp")).getJSONArray("rows");
        // Only the files under subs/env are counted: 2 folders (docs, docs/sub) and 3 files, with
        // outside.txt left out. The three files hold 6 + 3000 + 2 = 3008 bytes, which the summary
        // reports as size 3.
        assertEquals(Map.of("dirs", 2L, "files", 3L, "size", 3L), summary(rows));
        assertEquals(1, delete("/api/paas/subs/tool", map("toolId", saved.getString("toolId"))).getIntValue("rows"));
    }

    @Test
    void p5MembersFollowTheGitLabGroup() {
        // wiki is the GitLab API path of the project <subs>/<subs>-wiki, with the slash encoded as
        // %2F.
        String subs = subs(), u1 = newId("ad9u"), u2 = newId("ad9u"), wiki = "projects/" + subs + "%2F" + subs + "-wiki";
        gitLabParams();
        // The calling user and both members get s_user rows. u2's mail holds no @, so u2 takes the
        // path where the service makes up a mail address for the GitLab user.
        row("s_user", 1, "actorno", TEST_USER, "actorname", "测试员", "usermail", "tester@example.com");
        row("s_user", 1, "actorno", u1, "actorname", "成员一", "usermail", u1 + "@example.com");
        row("s_user", 1, "actorno", u2, "actorname", "成员二", "usermail", "not-a-mail");
        undo("DELETE FROM paas_subs_user WHERE subs_id = ?", subs);

        assertEquals(1, post("/api/paas/subs/user", map("subsId", subs, "userId", u1, "userRole", "dev")).getIntValue("rows"));
        assertEquals(1, post("/api/paas/subs/user", map("subsId", subs, "userId", u2, "userRole", "test")).getIntValue("rows"));
        // Adding a member also adds it to the GitLab group and to the wiki project; members()
        // reads these back from the local GitLab server.
        assertTrue(members("groups/" + subs).containsAll(List.of(u1, u2)), "both members joined the GitLab group");
        assertTrue(members(wiki).containsAll(List.of(u1, u2)), "both members joined the wiki project");
        JSONArray u2Git = JSON.parseArray(rest.getForObject(gitLabUrl() + "/api/v4/users?username=" + u2, String.class));
        assertEquals(u2 + "@devmail.example", u2Git.getJSONObject(0).getString("email"), "a member without a usable mail gets a made-up one");
        // A second add of u1 gets a non-2xx status, which call() turns into an AssertionError.
        assertThrows(AssertionError.class, () -> post("/api/paas/subs/user", map("subsId", subs, "userId", u1)), "a member cannot join twice");

        // The PUT updates only the role; the reread shows it, and lastModifyUser is filled from
        // the userId header.
        assertEquals(1, put("/api/paas/subs/user", map("subsId", subs, "userId", u1, "userRole", "lead")).getIntValue("rows"));
        JSONObject member = get("/api/paas/subs/user?subsId=" + subs + "&userId=" + u1).getJSONObject("rows");
        assertEquals("lead", member.getString("userRole"));
        assertEquals(TEST_USER, member.getString("lastModifyUser"));
        assertEquals(2, post("/api/paas/subs/users?subsId=" + subs, null).getIntValue("total"));

        // Deleting u2 has to remove it from both GitLab member lists while u1 stays.
        assertEquals(1, delete("/api/paas/subs/user", map("subsId", subs, "userId", u2)).getIntValue("rows"));
        for (String path : List.of("groups/" + subs, wiki)) {
            List<String> left = members(path);
            assertTrue(left.contains(u1) && !left.contains(u2), "the removed member left " + path + ": " + left);
        }
    }

    @Test
    void p6ComponentCatalogue() {
        // Every code is fresh, so the key-based undo deletes below touch only this test's rows.
        String group = newId("ad9g"), c1 = newId("ad9c"), c2 = newId("ad9c"), appType = newId("T"), subs = newId("ad9s");
        // Inserts go through the facade services rather than row(), so cleanup is registered here
        // by key.
        undo("DELETE FROM paas_cba_group WHERE cba_group_code = ?", group);
        undo("DELETE FROM paas_cba_info WHERE cba_group = ?", group);
        undo("DELETE FROM paas_apptype_cba WHERE app_type = ?", appType);
        undo("DELETE FROM paas_subs_cba WHERE subs_id = ?", subs);
        PaasCbaGroupDTO g = new PaasCbaGroupDTO();
        g.setCbaGroupCode(group);
        g.setCbaGroupName("开发工具");
        assertEquals(1, cbaGroupService.insert(g));
        for (String code : List.of(c1, c2)) {
            PaasCbaInfoDTO cba = new PaasCbaInfoDTO();
            cba.setCbaCode(code);
            cba.setCbaName("组件 " + code);
            cba.setCbaGroup(group);
            assertEquals(1, cbaInfoService.insert(cba));
            PaasApptypeCbaDTO at = new PaasApptypeCbaDTO();
            at.setAppType(appType);
            at.setCbaCode(code);
            // The link inserts are not checked one by one; the bulk deletes at the end prove that
            // two were made of each kind.
            apptypeCbaService.insert(at);
            PaasSubsCbaDTO sc = new PaasSubsCbaDTO();
            sc.setSubsId(subs);
            sc.setCbaCode(code);
            sc.setCbaGroup(group);
            subsCbaService.insert(sc);
        }
        PaasCbaInfoDTO dup = new PaasCbaInfoDTO();
        dup.setCbaCode(c1);
        // c1 already exists, so the insert throws whatever exception the unique key causes.
        assertThrows(Exception.class, () -> cbaInfoService.insert(dup), "a component code is unique");

        PaasCbaInfoDTO upd = new PaasCbaInfoDTO();
        upd.setCbaCode(c2);
        upd.setCbaUrl("http://127.0.0.1/${subsCode}");
        // updateByPk sets only cbaUrl and leaves the previous row in oldData, which is why the
        // name from the insert can still be read from upd.
        assertEquals(1, cbaInfoService.updateByPk(upd));
        assertEquals("组件 " + c2, ((PaasCbaInfoDTO) upd.getOldData()).getCbaName());
        assertEquals("http://127.0.0.1/${subsCode}", cbaInfoService.queryByPk(upd).getCbaUrl());
        PaasCbaInfoDTO byGroup = new PaasCbaInfoDTO();
        byGroup.setCbaGroup(group);
        assertEquals(2, cbaInfoService.queryList(byGroup).size());

        // The bulk deletes return the number of rows removed: 2 links each, then 0 when repeated
        // on the same subsystem.
        assertEquals(2, apptypeCbaService.deleteByAppType(appType));
        assertEquals(2, subsCbaService.deleteBySubsId(subs));
        assertEquals(0, subsCbaService.deleteBySubsId(subs));
        // upd still holds c2's key, so it serves as the primary key for the delete.
        assertEquals(1, cbaInfoService.deleteByPk(upd));
    }

    @Test
    void p7SyncPostsMasterDataToEachTarget() throws Exception {
        String subs = subs();
        Map<String, String> got = new ConcurrentHashMap<>();
        // http() flips success to false for any path containing "reject", so one server plays both
        // a good target and a refusing one.
        HttpServer target = http(got, "{\"rows\":null,\"code\":\"0\",\"success\":true}");
        String base = "http://127.0.0.1:" + target.getAddress().getPort();
        try {
            // keyCols 2 makes (env_id, subs_id) the key that row() replaces and restores.
            row("paas_subs_sync", 2, "env_id", "ok", "subs_id", subs, "sync_url", base + "/accept");
            row("paas_subs_sync", 2, "env_id", "no", "subs_id", subs, "sync_url", base + "/reject");
            // The HTTP entry answers with the plain body "Y".
            assertEquals("Y", raw(HttpMethod.POST, "/client/PaasSubsSyncService/execSync?runType=remote").getBody());
            // S marks the target whose answer carried success true; F marks the one whose answer
            // carried false.
            assertEquals(Map.of("ok", "S", "no", "F"), syncStates(subs));
            JSONObject sent = JSON.parseObject(got.get("/accept"));
            // The posted body carries the new subsystem in subsList, next to the other master-data
            // lists.
            assertTrue(sent.getJSONArray("subsList").stream().anyMatch(s -> subs.equals(((JSONObject) s).getString("subsId"))));
            assertTrue(sent.keySet().containsAll(List.of("appList", "moduleList", "groupList", "subsGroupList", "userList")));

            // got is cleared so that only the job's own posts are seen; a return of 0 from execute
            // is taken as a normal end.
            got.clear();
            assertEquals(0, syncJob.execute(new JobExecuteParamDTO()));
            assertTrue(got.containsKey("/accept") && got.containsKey("/reject"), "the job ran the sync too");
        } finally {
            target.stop(0);
        }
    }

    @Test
    void p8DocumentGeneratedIntoDocsFolderAndPushed() throws Exception {
        Doc d = docFixture();
        // DDL for one table: the unique index appears as UNIQUE KEY, the index row named PRIMARY
        // is not written as a key, and the date field birth is written with its type.
        String ddl = raw(HttpMethod.POST, "/client/PaasDocTemplateService/generateDDL?objectId=" + d.table1).getBody();
        assertTrue(ddl.contains("CREATE TABLE `" + d.subs + "_user`") && ddl.contains("`birth` date COMMENT") && ddl.contains("UNIQUE KEY `uk_name`")
                && !ddl.contains("KEY `PRIMARY`"), ddl);

        JSONArray files = JSON.parseArray(raw(HttpMethod.GET, "/client/PaasDocTemplateService/docTemplateGenerate?docTid=" + d.tid
                + "&subsId=" + d.subs + "&appId=" + d.app1 + "&userId=" + d.user).getBody());
        // The file lands in DOCS_PATH/<subs> plus the template's folder path 设计/数据库. Its name
        // comes from doc_name_template with subsCode and appCode filled in.
        File doc = new File(SdEnvUtil.DOCS_PATH, d.subs + "/设计/数据库/" + d.subs + "-" + d.app1 + "-ddl.sql");
        assertEquals(List.of(doc.getAbsolutePath()), files.toJavaList(String.class));
        String text = FileUtils.readFileToString(doc, StandardCharsets.UTF_8);
        // The text comes from the ftl template in the bare repository, so it has one CREATE TABLE
        // per table of app1.
        assertTrue(text.contains("CREATE TABLE " + d.subs + "_user") && text.contains("CREATE TABLE " + d.subs + "_role"), text);

        // Initialising the local folder rebuilds the folder tree from the library and removes
        // documents already generated there.
        assertEquals("true", raw(HttpMethod.POST, "/client/PaasDocTemplateService/subsDocsInitLocalDir?subsId=" + d.subs + "&userId=" + d.user).getBody());
        assertTrue(new File(SdEnvUtil.DOCS_PATH, d.subs + "/运维").isDirectory() && !doc.exists(), "the folder tree was made afresh");
        assertEquals("true", raw(HttpMethod.POST, "/client/PaasDocTemplateService/subsDocsGenerate?subsId=" + d.subs + "&userId=" + d.user).getBody());
        assertTrue(doc.isFile());
        // The 运维 folder holds only the template with state N, so a full generation leaves it
        // empty.
        assertEquals(0, new File(SdEnvUtil.DOCS_PATH, d.subs + "/运维").list().length, "the switched-off template did not run");
        assertEquals("true", raw(HttpMethod.POST, "/client/PaasDocTemplateService/subsDocsPush?subsId=" + d.subs + "&userId=" + d.user).getBody());

        // The push finishes later, so the loop clones the wiki repository every half second, up to
        // 60 times (30 seconds), until the file appears.
        File pushed = null;
        for (int i = 0; i < 60 && pushed == null; i++) {
            Thread.sleep(500);
            File clone = tempDir("ad9wiki");
            try (Git git = Git.cloneRepository().setURI(gitLabUrl() + "/" + d.subs + "/" + d.subs + "-wiki.git").setDirectory(clone).call()) {
                File f = new File(clone, "设计/数据库/" + doc.getName());
                pushed = f.isFile() ? f : null;
            } catch (Exception notYet) {
                // the wiki project is made by the push task
            }
        }
        assertTrue(pushed != null && FileUtils.readFileToString(pushed, StandardCharsets.UTF_8).equals(text), "the document reached the wiki repository");
    }

    @Test
    void p9QualityReportUnpackedAndServed() throws Exception {
        String id = newId("ad9r");
        // The report zip is unpacked under PROJECT_PATH/<reportId>, so that folder is registered
        // for removal.
        removeAfter(new File(SdEnvUtil.PROJECT_PATH, id));
        undo("DELETE FROM plugin_inst_checkstyle_rpt WHERE report_id = ?", id);
        // rptData is the Base64 zip; big.css repeats the 4-character "p{}\n" 5000 times, giving
        // the 20000 characters asserted at the end.
        assertEquals(1, post("/api/plugin/inst/checkstyle/rpt", map("reportId", id, "appId", newId("ad9a"), "latestFlag", "Y",
                "nowFileRte", "index.html", "rptData", zip("index.html", "<p>3 violations</p>", "css/a.css", "p{}",
                "css/big.css", "p{}\n".repeat(5000)))).getIntValue("rows"));
        assertEquals("index.html", get("/api/plugin/inst/checkstyle/rpt/" + id).getJSONObject("rows").getString("nowFileRte"));

        ResponseEntity<String> view = raw(HttpMethod.GET, "/api/paas/cba/report/html/view?reportId=" + id + "&cbaCode=paas-test-checkstyle&appId=x");
        // The view endpoint answers with a 302 to the static path under the /allinapaas context
        // instead of the content itself.
        assertEquals(302, view.getStatusCodeValue());
        assertTrue(view.getHeaders().getLocation().toString().endsWith("/allinapaas/code/report/" + id + "/index.html"));
        assertEquals("<p>3 violations</p>", raw(HttpMethod.GET, "/code/report/" + id + "/index.html").getBody());
        ResponseEntity<String> css = raw(HttpMethod.GET, "/code/report/" + id + "/css/a.css");
        assertEquals("p{}", css.getBody());
        assertEquals("text/css", css.getHeaders().getContentType().toString());
        // a file larger than the response buffer keeps its type too
        ResponseEntity<String> big = raw(HttpMethod.GET, "/code/report/" + id + "/css/big.css");
        assertEquals(20000, big.getBody().length());
        assertEquals("text/css", big.getHeaders().getContentType().toString());
    }

    @Test
    void p10SchemeRulesPassAndFailOnServiceModels() {
        String subs = subs(), app1 = app(subs), app2 = app(subs), scheme = newId("ad9k");
        srv(newId("ad9v"), app1, "UPDATE_BY_PK", "updUser", null);
        String withEval = srv(newId("ad9v"), app1, "UPDATE_BY_PK", "updRole", "更新角色");
        row("allinrdm_db.isrv_eval_update", 1, "record_keyid", newId("ad9x"), "srv_model_id", withEval, "table_field_code", "role_name");
        String withCond = srv(newId("ad9v"), app1, "QUERY_SINGLE", "getUser", "查询用户");
        row("allinrdm_db.isrv_sql_cond", 1, "cond_id", newId("ad9x"), "srv_model_id", withCond, "table_field_code", "user_id");
        srv(newId("ad9v"), app2, "DELETE_SINGLE", "delUser", "删除用户");
        row("s_check_scheme", 1, "scheme_no", scheme, "scheme_name", "服务检查", "scheme_scope", "app");
        rule(scheme, "sql", "select srv_model_code as object_code, srv_model_desc from allinrdm_db.srv_model_info where app_id = ${appId}",
                "${$result.srvModelDesc != null ? 'P' : 'F'}", "服务 ${$result.objectCode} 缺少描述");
        rule(scheme, "java", RULE_PKG + "RAS002Rule", "F", "${appCode}: ${$result.srvModelCode} 没有更新赋值");
        rule(scheme, "java", RULE_PKG + "RAS006Rule", "F", "${$result.srvModelCode} 缺少SQL条件");

        Map<String, String> r1 = runScheme(scheme, app1), r2 = runScheme(scheme, app2);
        assertEquals(List.of("F", "F", "P"), new ArrayList<>(r1.values()));
        assertEquals(List.of("P", "P", "F"), new ArrayList<>(r2.values()));
        assertEquals(List.of("F|服务 updUser 缺少描述", "F|" + app1 + ": updUser 没有更新赋值"), details(app1));
        assertEquals(List.of("F|delUser 缺少SQL条件"), details(app2));
    }

    // ------------------------------------------------------------------ rules, branches and error paths

    @Test
    void toolOverviewBranchesAndErrors() throws Exception {
        String subs = subs();
        Map<String, String> got = new ConcurrentHashMap<>();
        // This server answers every request with a single row whose num is 7.
        HttpServer overview = http(got, "{\"rows\":[{\"name\":\"jobs\",\"cName\":\"作业数\",\"num\":7}],\"code\":\"0\",\"success\":true}");
        try {
            undo("DELETE FROM paas_subs_tool WHERE subs_id = ?", subs);
            String cba = newId("ad9c");
            // A component with an overview interface stands for an outside tool; nginx and FTP
            // rows are replaced with versions that have no interface.
            row("paas_cba_info", 1, "cba_code", cba, "cba_overview_interface", "http://127.0.0.1:" + overview.getAddress().getPort() + "/o/${subsCode}");
            row("paas_cba_info", 1, "cba_code", "paas-tool-nginx", "cba_name", "nginx");
            row("paas_cba_info", 1, "cba_code", "paas-tool-ftp", "cba_name", "FTP");
            put("/api/paas/subs/tool", map("subsId", subs, "cbaCode", cba));
            put("/api/paas/subs/tool", map("subsId", subs, "cbaCode", "paas-tool-nginx"));
            int port = ftp(ftpTree(subs, "dev"));
            // The FTP tool is given the wrong password, so its summary below fails at login.
            put("/api/paas/subs/tool", map("subsId", subs, "cbaCode", "paas-tool-ftp", "toolUrl", "ftp://127.0.0.1:" + port + "/", "toolUserId", "ad9", "toolPwd", "wrong"));

            // an outside tool: the request goes to its overview URL and its rows come back as they are
            JSONObject out = post("/api/paas/subs/tool/summary", map("subsId", subs, "cbaCode", cba));
            assertEquals(7, out.getJSONArray("rows").getJSONObject(0).getIntValue("num"));
            // The overview request body carries subsId; http() recorded it under the path
            // /o/<subs>.
            assertEquals(subs, JSON.parseObject(got.get("/o/" + subs)).getString("subsId"));
            // nginx has no overview
            JSONObject nginx = post("/api/paas/subs/tool/summary", map("subsId", subs, "cbaCode", "paas-tool-nginx"));
            // This is not a thrown error: the call returns a 2xx status with code 9999 and success
            // false.
            assertEquals("9999", nginx.getString("code"));
            assertFalse(nginx.getBooleanValue("success"));
            // a wrong FTP password, and a tool that is not set up, fail
            assertThrows(AssertionError.class, () -> post("/api/paas/subs/tool/summary", map("subsId", subs, "cbaCode", "paas-tool-ftp")));
            // No tool exists for env dev with this component, so the summary gets a non-2xx
            // status.
            assertThrows(AssertionError.class, () -> post("/api/paas/subs/tool/summary", map("subsId", subs, "envId", "dev", "cbaCode", cba)));
        } finally {
            overview.stop(0);
        }
    }

    @Test
    void syncTargetThatCannotBeReachedDoesNotStopTheRun() throws Exception {
        String subs = subs();
        int closed;
        // A port is taken and released at once, so nothing listens on it and connects to it are
        // refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        HttpServer target = http(new ConcurrentHashMap<>(), "{\"code\":\"0\",\"success\":true}");
        // a target that takes the connection but never answers
        try (ServerSocket silent = new ServerSocket(0)) {
            row("paas_subs_sync", 2, "env_id", "a-down", "subs_id", subs, "sync_url", "http://127.0.0.1:" + closed + "/x");
            row("paas_subs_sync", 2, "env_id", "b-ok", "subs_id", subs, "sync_url", "http://127.0.0.1:" + target.getAddress().getPort() + "/y");
            row("paas_subs_sync", 2, "env_id", "c-silent", "subs_id", subs, "sync_url", "http://127.0.0.1:" + silent.getLocalPort() + "/z");
            // The preemptive 60-second limit fails the test if the silent target holds up the run
            // for good.
            assertEquals("Y", assertTimeoutPreemptively(Duration.ofSeconds(60), () -> raw(HttpMethod.POST, "/client/PaasSubsSyncService/execSync?runType=remote").getBody()));
            assertEquals("F", syncStates(subs).get("c-silent"));
            Map<String, Object> down = jdbc.queryForMap("SELECT sync_state, sync_time FROM paas_subs_sync WHERE subs_id = ? AND env_id = 'a-down'", subs);
            assertEquals("F", down.get("sync_state"));
            assertTrue(down.get("sync_time") != null, "the failure is recorded with its time");
            // The good target between the refused and silent ones is still synced, so one failure
            // does not end the loop.
            assertEquals("S", syncStates(subs).get("b-ok"));
        } finally {
            target.stop(0);
        }
    }

    @Test
    void documentCentreEdgeCases() throws Exception {
        Doc d = docFixture();
        // a whole-subsystem run makes one file per app; an app without tables makes none
        JSONArray all = JSON.parseArray(raw(HttpMethod.GET, "/client/PaasDocTemplateService/docTemplateGenerate?docTid=" + d.tid
                + "&subsId=" + d.subs + "&useSubs=true&userId=" + d.user).getBody());
        // With useSubs=true the template runs over every app of the subsystem; only app1 has
        // tables, so one path comes back.
        assertEquals(1, all.size());
        assertTrue(all.getString(0).endsWith(d.subs + "-" + d.app1 + "-ddl.sql"));
        // a subsystem id that leaves the documents folder is refused
        assertEquals("null", String.valueOf(raw(HttpMethod.GET, "/client/PaasDocTemplateService/docTemplateGenerate?docTid=" + d.tid
                + "&subsId=..&appId=" + d.app1 + "&userId=" + d.user).getBody()));
        assertEquals("false", raw(HttpMethod.POST, "/client/PaasDocTemplateService/subsDocsInitLocalDir?subsId=../x&userId=" + d.user).getBody());
        // Oracle DDL for an Oracle app; an unknown table fails
        jdbc.update("UPDATE paas_apps_info SET biz_db_dbms = '125' WHERE app_id = ?", d.app1);
        String ora = raw(HttpMethod.POST, "/client/PaasDocTemplateService/generateDDL?objectId=" + d.table1).getBody();
        // The primary-key constraint name is built from the upper-cased subsystem code and table
        // suffix, as PK_<SUBS>_USER.
        assertTrue(ora.contains("CONSTRAINT PK_" + d.subs.toUpperCase() + "_USER PRIMARY KEY (user_id)") && ora.contains("user_name VARCHAR2(100)"), ora);
        // An objectId with no table row makes the call end in a 500.
        assertEquals(500, raw(HttpMethod.POST, "/client/PaasDocTemplateService/generateDDL?objectId=" + newId("no")).getStatusCodeValue());
    }

    @Test
    void reportViewsStayInsideTheirFolder() throws Exception {
        String fb = newId("ad9r"), cov = newId("ad9r");
        for (String id : List.of(fb, cov)) {
            removeAfter(new File(SdEnvUtil.PROJECT_PATH, id));
        }
        removeAfter(new File(SdEnvUtil.PROJECT_PATH, "evil.txt"));
        // The findbugs module table is keyed by id, while the coverage table is keyed by
        // report_id.
        undo("DELETE FROM plugin_inst_findbugs_module WHERE id = ?", fb);
        undo("DELETE FROM plugin_inst_coverage_rpt WHERE report_id = ?", cov);
        // The zip holds ../evil.txt, whose path leads out of the report folder; removeAfter above
        // covers the case where it is written anyway.
        post("/api/plugin/inst/findbugs/module", map("id", fb, "nowFileRte", "a/b.html", "rptData", zip("a/b.html", "bugs", "../evil.txt", "x")));
        post("/api/plugin/inst/coverage/rpt", map("reportId", cov, "nowFileRte", "index.html", "rptData", zip("index.html", "81%")));

        assertTrue(raw(HttpMethod.GET, "/api/paas/cba/report/html/view?reportId=" + fb + "&cbaCode=paas-test-findbugs&appId=x")
                .getHeaders().getLocation().toString().endsWith("/code/report/" + fb + "/a/b.html"));
        assertEquals("bugs", raw(HttpMethod.GET, "/code/report/" + fb + "/a/b.html").getBody());
        assertFalse(new File(SdEnvUtil.PROJECT_PATH, "evil.txt").exists(), "an entry leaving the report folder is skipped");
        // The coverage report is viewed through component paas-test-unit before its file is
        // fetched.
        raw(HttpMethod.GET, "/api/paas/cba/report/html/view?reportId=" + cov + "&cbaCode=paas-test-unit&appId=x");
        assertEquals("81%", raw(HttpMethod.GET, "/code/report/" + cov + "/index.html").getBody());
        // an unknown report or component gives nothing
        assertNull(raw(HttpMethod.GET, "/api/paas/cba/report/html/view?reportId=" + newId("no") + "&cbaCode=paas-test-unit&appId=x").getHeaders().getLocation());
        assertNull(raw(HttpMethod.GET, "/api/paas/cba/report/html/view?reportId=" + cov + "&cbaCode=other&appId=x").getHeaders().getLocation());
    }

    @Test
    void schemeScopesBindingAndRuleErrors() {
        String subs = newId("ad9s"), app = newId("ad9a"), scheme = newId("ad9k"), srvScheme = newId("ad9k");
        // The quote in the subsystem name stays in the data so that the SQL rule below has to bind
        // it rather than paste it in.
        row("s_subs_info", 1, "subs_id", subs, "subs_code", subs, "subs_name", "O'Neil 体系");
        row("paas_apps_info", 1, "app_id", app, "subs_id", subs, "app_code", app, "app_name", "应用");
        String bad = srv(newId("ad9v"), app, "UPDATE_BY_PK", "updA", null);
        srv(newId("ad9v"), app, "UPDATE_BY_PK", "updB", null);
        // a subsystem scheme: values are bound as parameters (the quote in the name stays harmless)
        row("s_check_scheme", 1, "scheme_no", scheme, "scheme_scope", "subs");
        // If ${subsName} were pasted into the SQL, O'Neil would end the string early; with
        // parameters bound, count is 1 and the rule gives P.
        rule(scheme, "sql", "select count(*) as cnt from s_subs_info where subs_id = ${subsId} and subs_name = ${subsName}",
                "${$result.cnt == 1 ? 'P' : 'F'}", "");
        // An unknown column makes the query fail, and an unknown class cannot be loaded; both are
        // recorded as E rather than F.
        rule(scheme, "sql", "select no_such_column from s_subs_info where subs_id = ${subsId}", "P", "");
        rule(scheme, "java", RULE_PKG + "NoSuchRule", "F", "");
        assertEquals(List.of("P", "E", "E"), new ArrayList<>(runScheme(scheme, subs).values()));
        // a service-model scheme checks that one model only
        row("s_check_scheme", 1, "scheme_no", srvScheme, "scheme_scope", "srv");
        // For scope srv the id is one service model, so only updA is checked, even though updB
        // also lacks update assignments.
        rule(srvScheme, "java", RULE_PKG + "RAS002Rule", "F", "${objectCode}");
        assertEquals(List.of("F"), new ArrayList<>(runScheme(srvScheme, bad).values()));
        assertEquals(List.of("F|updA"), details(bad));
        // an unknown scheme, or one whose scope is not known, is refused
        assertEquals(500, raw(HttpMethod.POST, "/client/SCheckSchemeService/executeSchemeSync?schemeNo=" + newId("no") + "&id=x&userId=u").getStatusCodeValue());
        // 'module' is not a CheckScope code, so getByCode gives null and the run is refused with a
        // 500.
        jdbc.update("UPDATE s_check_scheme SET scheme_scope = 'module' WHERE scheme_no = ?", srvScheme);
        assertEquals(500, raw(HttpMethod.POST, "/client/SCheckSchemeService/executeSchemeSync?schemeNo=" + srvScheme + "&id=x&userId=u").getStatusCodeValue());
    }

    @Test
    void sqlRuleBindsPlaceholdersWrittenSideBySide() {
        String subs = subs(), scheme = newId("ad9k");
        row("s_check_scheme", 1, "scheme_no", scheme, "scheme_scope", "subs");
        // The two placeholders, with only a comma between them, each have to become a bound
        // parameter. subs() sets subs_code equal to subs_id, so both match the same row and count
        // is 1.
        rule(scheme, "sql", "select count(*) as cnt from s_subs_info where subs_id in (${subsId},${subsCode})",
                "${$result.cnt == 1 ? 'P' : 'F'}", "");
        assertEquals(List.of("P"), new ArrayList<>(runScheme(scheme, subs).values()));
    }

    @Test
    void inputFlagAndArrangementRulesReadTheServiceModels() {
        String app = app(subs()), scheme = newId("ad9k"), user = newId("ad9b"), log = newId("ad9b");
        // q_user: user_id Need, user_name unflagged; q_log: both fields NoNeed of their own
        row("allinrdm_db.model_table_field", 1, "field_id", user + "a", "object_id", user, "field_code", "user_id", "field_order", 1, "field_flag", "Need");
        row("allinrdm_db.model_table_field", 1, "field_id", user + "b", "object_id", user, "field_code", "user_name", "field_order", 2);
        row("allinrdm_db.model_table_field", 1, "field_id", log + "a", "object_id", log, "field_code", "log_id", "field_order", 1, "field_flag", "NoNeed");
        row("allinrdm_db.model_table_field", 1, "field_id", log + "b", "object_id", log, "field_code", "log_text", "field_order", 2, "field_flag", "NoNeed");
        // flags registered for a kind of service: single queries and free-rule components see both q_user fields as NoNeed
        for (String[] kind : new String[][]{{"D", "QUERY_SINGLE"}, {"ComponentServer", "FreeRule"}}) {
            for (String field : List.of(user + "a", user + "b")) {
                row("allinrdm_db.srv_field_flag", 1, "flag_id", newId("ad9g"), "field_id", field, "srv_model_catalog", kind[0], "srv_model_type", kind[1], "field_flag", "NoNeed");
            }
        }
        String place = null;
        // Six service models, each reading q_user or q_log as input. Only getUser, delLog and
        // placeOrder end up with all-NoNeed inputs, while updUser, qryLog and cancelOrder keep the
        // Need flag or fall outside the flagged kinds.
        for (String[] s : new String[][]{{"D", "QUERY_SINGLE", "getUser", user}, {"D", "UPDATE_SINGLE", "updUser", user}, {"D", "DELETE_SINGLE", "delLog", log},
                {"D", "QUERY_BY_PK", "qryLog", log}, {"ComponentServer", "FreeRule", "placeOrder", user}, {"ComponentServer", "ExpressionRule", "cancelOrder", user}}) {
            String id = newId("ad9v");
            row("allinrdm_db.srv_model_info", 1, "srv_model_id", id, "app_id", app, "srv_model_catalog", s[0], "srv_model_type", s[1], "srv_model_code", s[2], "srv_model_name", s[2]);
            row("allinrdm_db.srv_model_inout", 1, "record_key_id", id, "srv_model_id", id, "io_type", "I", "table_model_id", s[3]);
            // placeOrder's id is kept because its arrangement rows below refer to it.
            place = "placeOrder".equals(s[2]) ? id : place;
        }
        // placeOrder's arrangement: variable v_order; rows assign v_order and an undefined variable; loops over v_items (undefined) and v_order
        row("allinrdm_db.osrv_arrange_var", 2, "srv_model_id", place, "domain_var_id", "v_order", "domain_var_type", "V");
        String main = newId("ad9x");
        row("allinrdm_db.osrv_arrange_section", 1, "section_id", main, "app_id", app, "srv_model_id", place, "section_type", "ReferenceSection", "section_desc", "主流程");
        for (String var : List.of("v_items", "v_order")) {
            row("allinrdm_db.osrv_arrange_section", 1, "section_id", newId("ad9x"), "app_id", app, "srv_model_id", place, "section_type", "ForEachSection",
                    "section_content", "{\"domainVarId\":\"" + var + "\"}");
        }
        int no = 0;
        // The rows of 主流程 are numbered 1 to 3 through ++no, so the assignment to v_missing is row
        // 2, the number the RAS103 message quotes.
        for (String[] r : new String[][]{{"Assign", "v_order", "订单"}, {"Assign", "v_missing", "缺失变量"}, {"EXIT", null, null}}) {
            row("allinrdm_db.osrv_arrange_table", 1, "table_row_id", newId("ad9x"), "srv_model_id", place, "section_id", main, "table_row_no", ++no,
                    "row_op_type", r[0], "row_op_target_id", r[1], "row_op_target_name", r[2]);
        }
        row("s_check_scheme", 1, "scheme_no", scheme, "scheme_scope", "app");
        rule(scheme, "java", RULE_PKG + "RAS004Rule", "F", "${$result.srvModelCode} 入参全部非必填");
        rule(scheme, "java", RULE_PKG + "RAS101Rule", "F", "${$result.srvModelCode} 构件入参全部非必填");
        rule(scheme, "java", RULE_PKG + "RAS102Rule", "F", "${$result.srvModelCode} 循环变量${$result.domainVarId}未定义");
        rule(scheme, "java", RULE_PKG + "RAS103Rule", "F", "");
        // All four rules fail. Details are ordered by rule id and then by text, so RAS004's two
        // lines come first, followed by one line each from RAS101, RAS102 and RAS103.
        assertEquals(List.of("F", "F", "F", "F"), new ArrayList<>(runScheme(scheme, app).values()));
        assertEquals(List.of("F|delLog 入参全部非必填", "F|getUser 入参全部非必填", "F|placeOrder 构件入参全部非必填", "F|placeOrder 循环变量v_items未定义",
                "F|placeOrder placeOrder 片段[主流程]第[2]行赋值变量[缺失变量]未定义"), details(app));
    }

    // ------------------------------------------------------------------ fixtures

    /** Rows of a document run: a library with two folders, two templates (one switched off), two apps (one with tables). */
    private Doc docFixture() throws Exception {
        // Builds a library with folders 设计/数据库 and 运维, one template that is on and one that is
        // off, and two apps of which only app1 has tables.
        Doc d = new Doc();
        d.subs = subs();
        d.user = newId("ad9u");
        String lib = newId("ad9l"), dir1 = newId("ad9d"), dir2 = newId("ad9d"), dir3 = newId("ad9d");
        // The subsystem is linked to the new library before the library row exists; the test only
        // needs both to be present by the time the service runs.
        jdbc.update("UPDATE s_subs_info SET doc_library_id = ? WHERE subs_id = ?", lib, d.subs);
        d.app1 = app(d.subs);
        // The second app gets no tables, so a whole-subsystem run makes no file for it.
        app(d.subs);
        // 425 is the dbms id that the pub_dbms_datatype rows below are keyed on, so app1's field
        // types resolve through them.
        jdbc.update("UPDATE paas_apps_info SET biz_db_dbms = '425' WHERE app_id = ?", d.app1);
        row("paas_doc_library", 1, "lib_id", lib, "lib_name", "文档库");
        row("paas_doc_directory", 1, "dir_id", dir1, "lib_id", lib, "dir_name", "设计", "dir_order", 1);
        row("paas_doc_directory", 1, "dir_id", dir2, "lib_id", lib, "dir_abv_id", dir1, "dir_name", "数据库", "dir_order", 1);
        row("paas_doc_directory", 1, "dir_id", dir3, "lib_id", lib, "dir_name", "运维", "dir_order", 2);
        d.tid = newId("ad9t");
        String gen = "com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc.GenAppSqlScript";
        row("paas_doc_template", 1, "doc_tid", d.tid, "lib_id", lib, "dir_id", dir2, "doc_name", "ddl.sql", "doc_name_template",
                "${subsCode}-${appCode}-ddl.sql", "doc_file", "ddl/table.ftl", "doc_gen_type", "java", "doc_gen_content", gen, "state", "Y");
        // The state-N template has no name template and sits in 运维, which is how the tests see
        // that it never runs.
        row("paas_doc_template", 1, "doc_tid", newId("ad9t"), "lib_id", lib, "dir_id", dir3, "doc_name", "off.sql",
                "doc_file", "ddl/table.ftl", "doc_gen_type", "java", "doc_gen_content", gen, "state", "N");
        // Each field is given as {code, type, length, is_pk}; user_id is the only key field of the
        // user table.
        d.table1 = table(d.app1, d.subs + "_user", "用户表", new Object[][]{{"user_id", "varchar", 64, "Y"}, {"user_name", "varchar", 100, "N"},
                {"birth", "date", 10, "N"}});
        table(d.app1, d.subs + "_role", "角色表", new Object[][]{{"role_id", "varchar", 32, "Y"}});
        row("allinrdm_db.model_table_index", 2, "object_id", d.table1, "index_name", "uk_name", "index_fields", "user_name",
                "index_type_primary", "N", "index_type_unique", "Y");
        // An index row named PRIMARY is present so that the DDL test can check it is not written
        // as a separate key.
        row("allinrdm_db.model_table_index", 2, "object_id", d.table1, "index_name", "PRIMARY", "index_fields", "user_id",
                "index_type_primary", "Y", "index_type_unique", "Y");
        for (Object[] t : new Object[][]{{"varchar", "Y"}, {"date", "N"}}) {
            // varchar needs a length and date does not, which is why the MySQL DDL shows `birth`
            // date with no length.
            row("allinrdm_db.pub_dbms_datatype", 2, "dbms_id", 425, "dbms_datatype_code", t[0], "is_need_length", t[1]);
        }
        // the template repository (a local bare repository) and the GitLab stand-in that keeps the wiki repository
        String templates = bareRepo(tempDir("ad9doctpl"), Map.of("ddl/table.ftl", "-- ${table.objectName}\nCREATE TABLE ${table.objectCode} (\n"
                + "<#list fields as f>    ${f.fieldCode} ${f.fieldType}<#sep>,\n</#list>\n);\n"));
        // The local template clone is deleted both now and after the test, so the service has to
        // pull it from the bare repository each time.
        File localTemplates = new File(DocTemplateRepoPullQueueExecutor.getDocTemplatePath());
        FileUtils.deleteQuietly(localTemplates);
        removeAfter(localTemplates);
        params("git.doctemplate", "git.doctemplate.remote.path", templates, "git.doctemplate.branch.name", "master");
        gitLabParams();
        // These parameters carry no group, and they point the push target at the local GitLab
        // server.
        params(null, "git.username", "paas", "git.password", "paas", "git.push.branch.name", "master", "git.push.remote.path", gitLabUrl());
        row("s_user", 1, "actorno", d.user, "actorname", "文档员", "usermail", d.user + "@example.com");
        // The document user has git credentials in its profile, used when the wiki repository is
        // pushed.
        row("s_user_profile", 1, "actorno", d.user, "git_username", d.user, "git_password", d.user + d.user);
        undo("DELETE FROM allinrdm_db.wiki_subs_page WHERE subs_id = ?", d.subs);
        removeAfter(new File(SdEnvUtil.DOCS_PATH, d.subs));
        removeAfter(new File(SdEnvUtil.DOCS_PATH, d.subs + "-remote"));
        removeAfter(new File(SdEnvUtil.TEMPLATE_PATH, d.subs + "-" + d.app1 + "-ddl.sql"));
        return d;
    }

    /**
     * Holder for the ids that docFixture makes and the document tests read.
     */
    private static final class Doc {
        String subs, user, app1, tid, table1;
    }

    private String subs() {
        String subs = newId("ad9s");
        // subs_code is set equal to subs_id, which the placeholder test relies on to get a single
        // row.
        row("s_subs_info", 1, "subs_id", subs, "subs_code", subs, "subs_name", "体系 " + subs);
        return subs;
    }

    private String app(String subs) {
        String app = newId("ad9a");
        // Each app has a fresh id and code, and all share app type S01.
        row("paas_apps_info", 1, "app_id", app, "subs_id", subs, "app_code", app, "app_name", "应用 " + app, "app_type", "S01");
        return app;
    }

    private String srv(String id, String app, String type, String code, String desc) {
        row("allinrdm_db.srv_model_info", 1, "srv_model_id", id, "app_id", app, "srv_model_catalog", "D", "srv_model_type", type,
                "srv_model_code", code, "srv_model_name", code, "srv_model_desc", desc);
        return id;
    }

    private String table(String app, String code, String name, Object[][] fields) {
        String id = newId("ad9b");
        // object_type 2 is given to every table that is made; each field gets field_order from its
        // 0-based index.
        row("allinrdm_db.model_table_info", 1, "object_id", id, "app_id", app, "object_code", code, "object_name", name, "object_type", 2);
        for (int i = 0; i < fields.length; i++) {
            Object[] f = fields[i];
            row("allinrdm_db.model_table_field", 1, "field_id", newId("ad9f"), "object_id", id, "field_code", f[0], "field_name", f[0],
                    "field_type", f[1], "field_length", f[2], "field_order", i, "is_pk", f[3], "is_allow_null", "Y".equals(f[3]) ? "N" : "Y");
        }
        return id;
    }

    /**
     * An instance field: with JUnit's default of one instance per test method, numbering starts
     * again at 1 in each test and carries on across the schemes within one test.
     */
    private int ruleOrder;

    private void rule(String scheme, String type, String content, String suc, String err) {
        // The rule id is scheme-n; runScheme orders by it as text, which follows rule order while
        // a scheme has at most nine rules.
        row("s_check_rule", 1, "rule_id", scheme + "-" + (++ruleOrder), "scheme_no", scheme, "rule_type", type, "rule_content", content,
                "rule_suc_condition", suc, "rule_err_desc", err, "rule_gen_dtl", "Y", "rule_order", ruleOrder);
    }

    /** Runs a scheme over HTTP; rule id -> result, in rule order. */
    private Map<String, String> runScheme(String scheme, String id) {
        // The detail delete is registered second so that it runs first in the reversed undo list,
        // while the result rows it selects serial numbers from still exist.
        undo("DELETE FROM s_check_result WHERE ref_id = ?", id);
        undo("DELETE FROM s_check_result_dtl WHERE serial_no IN (SELECT serial_no FROM s_check_result WHERE ref_id = ?)", id);
        ResponseEntity<String> rsp = raw(HttpMethod.POST, "/client/SCheckSchemeService/executeSchemeSync?schemeNo=" + scheme + "&id=" + id + "&userId=u9");
        // The synchronous run answers with a JSON array whose first element is the serial number
        // of this run.
        String serial = JSON.parseArray(rsp.getBody()).getString(0);
        // The LinkedHashMap keeps the ORDER BY order that the tests compare against; the merge
        // function keeps the first value if a rule id repeats.
        return jdbc.queryForList("SELECT rule_id, rule_result FROM s_check_result WHERE serial_no = ? AND ref_id = ? ORDER BY rule_id", serial, id)
                .stream().collect(Collectors.toMap(r -> (String) r.get("rule_id"), r -> (String) r.get("rule_result"), (a, b) -> a, LinkedHashMap::new));
    }

    private List<String> details(String id) {
        // Details are joined to their result on both serial number and rule id, and each is
        // returned as "result|description".
        return jdbc.queryForList("SELECT d.check_result, d.check_desc FROM s_check_result_dtl d JOIN s_check_result r ON r.serial_no = d.serial_no "
                + "AND r.rule_id = d.rule_id WHERE r.ref_id = ? ORDER BY d.rule_id, d.check_desc", id).stream()
                .map(r -> r.get("check_result") + "|" + r.get("check_desc")).collect(Collectors.toList());
    }

    private Map<String, String> syncStates(String subs) {
        Map<String, String> states = new HashMap<>();
        jdbc.queryForList("SELECT env_id, sync_state FROM paas_subs_sync WHERE subs_id = ?", subs)
                .forEach(r -> states.put((String) r.get("env_id"), (String) r.get("sync_state")));
        return states;
    }

    private static Map<String, Long> summary(JSONArray rows) {
        // Maps each summary row's name to its num; two rows with the same name would make toMap
        // throw.
        return rows.stream().map(o -> (JSONObject) o).collect(Collectors.toMap(o -> o.getString("name"), o -> o.getLongValue("num")));
    }

    /** Usernames of the members of a GitLab stand-in group or project (API path, e.g. groups/{group}; empty when there is none). */
    private List<String> members(String path) {
        ResponseEntity<String> rsp = rest.getForEntity(URI.create(gitLabUrl() + "/api/v4/" + path + "/members"), String.class);
        // A non-2xx answer, for example for a wiki project that does not exist yet, gives an empty
        // list instead of an error.
        return rsp.getStatusCode().is2xxSuccessful() ? JSON.parseArray(rsp.getBody()).stream()
                .map(o -> ((JSONObject) o).getString("username")).collect(Collectors.toList()) : List.of();
    }

    /**
     * Sends a body-less request as the test user and returns the answer whatever its status, for
     * endpoints that reply with plain text or redirects.
     */
    private ResponseEntity<String> raw(HttpMethod method, String path) {
        return exchange(method, path, null);
    }

    /** Base64 of a zip of the given names and contents. */
    private static String zip(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Arguments come in name and content pairs; an odd count runs past the end of the
            // array.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** An HTTP server that records each request body by path and answers with the given JSON. */
    private static HttpServer http(Map<String, String> got, String answer) throws Exception {
        // Port 0 lets the system pick a free port, which callers read back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Bodies are kept by path, so a later request to the same path replaces the earlier
            // body.
            got.put(ex.getRequestURI().getPath(), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Every "true" in the answer becomes "false" for paths containing "reject", which
            // makes success false there.
            String body = ex.getRequestURI().getPath().contains("reject") ? answer.replace("true", "false") : answer;
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            // The length is given up front so the client knows where the body ends.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        return server;
    }

    /** Files under <root>/<subs>/<env>: two folders, three files (6 + 3000 + 2 bytes); one file outside. */
    private File ftpTree(String subs, String env) throws Exception {
        // The root comes from tempDir, so the whole tree is removed after the test.
        File root = tempDir("ad9ftp");
        File dir = new File(root, subs + "/" + env);
        FileUtils.writeStringToFile(new File(dir, "a.txt"), "hello\n", StandardCharsets.UTF_8);
        FileUtils.writeByteArrayToFile(new File(dir, "docs/b.bin"), new byte[3000]);
        FileUtils.writeStringToFile(new File(dir, "docs/sub/c.txt"), "x\n", StandardCharsets.UTF_8);
        // This file sits beside the env folder, not inside it, so a summary of subs/env must leave
        // it out.
        FileUtils.writeStringToFile(new File(root, subs + "/outside.txt"), "o", StandardCharsets.UTF_8);
        return root;
    }

    /** An FTP server on this machine (Debian python3-pyftpdlib) serving root to user ad9 / secret; its port. */
    private int ftp(File root) throws Exception {
        int port;
        // A free port is found and released for the FTP process to bind; the loop below waits
        // until that process is listening on it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The user ad9 with password secret matches the credentials the FTP tests send; the
        // process output is discarded.
        Process p = new ProcessBuilder("/usr/bin/python3", "-m", "pyftpdlib", "-i", "127.0.0.1", "-p", String.valueOf(port), "-d",
                root.getAbsolutePath(), "-u", "ad9", "-P", "secret").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Registering destroy in the undo list stops the FTP process after the test, whatever the
        // test's outcome.
        undo(p::destroy);
        // Polls up to 50 times, 100 ms apart (about 5 seconds), until a connect succeeds.
        for (int i = 0; i < 50; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return port;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("FTP server did not start");
    }
}

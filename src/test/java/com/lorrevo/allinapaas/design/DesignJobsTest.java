/*
 * Runs each design-domain job once through its HTTP endpoint or portal service, then checks the
 * database, local SQLite files and clones of local bare git repositories to see what the job did.
 * Each test seeds its own systems and applications with direct JDBC inserts through subsRow and
 * app. Tests share only the configuration written through params and the static state they reset
 * themselves. The market tests need marketSetup to run before any publish step. Publishing runs
 * create, make, submit in that order, and downloading runs pull, init, copy in that order. The
 * helpers at the end build request bodies, Excel files and template repositories, and wrap
 * single-value SQL lookups.
 */
package com.lorrevo.allinapaas.design;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.excel.EasyExcel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrevo.allinapaas.JobTestSupport;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsActionService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoPortalService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsLayerService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsMeasureService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsParamService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsSqlService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsVariablesService;
import com.lorrevo.allinapaas.design.console.facade.PaasApptypeInfoService;
import com.lorrevo.allinapaas.design.console.facade.PaasTemplateInfoPortalService;
import com.lorrevo.allinapaas.design.console.facade.SSubsDatasourcePortalService;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoPortalService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsActionDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsMeasureDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsParamDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsSqlDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsVariablesDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasApptypeInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsDatasourceDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.portal.console.application.service.task.AnalysisTableMatchItemTask;
import com.lorrevo.allinapaas.portal.console.application.service.task.CodeTemplateRepoPullTask;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.openapi.OpenApiStandInServer;

import org.apache.commons.io.FileUtils;
import org.eclipse.jgit.api.Git;
import org.gitlab4j.api.GitLabApi;
import org.gitlab4j.api.models.Member;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 设计域作业 D1–D17：每个作业一个测试（经其入口，数据由测试自建），其后是作业所依赖的规则、分支和错误路径
 */
class DesignJobsTest extends JobTestSupport {

    /**
     * Services that are called directly instead of over HTTP. The tests read their raw return
     * values, such as the -2 from a template delete or the record counts from the delete-by-app
     * calls.
     */
    @Autowired
    private SSubsInfoPortalService subsInfoPortalService;
    @Autowired
    private PaasAppsInfoPortalService appsInfoPortalService;
    @Autowired
    private PaasTemplateInfoPortalService templateInfoPortalService;
    @Autowired
    private PaasApptypeInfoService apptypeInfoService;
    @Autowired
    private PaasAppsParamService appsParamService;
    @Autowired
    private PaasAppsSqlService appsSqlService;
    @Autowired
    private PaasAppsActionService appsActionService;
    @Autowired
    private PaasAppsVariablesService appsVariablesService;
    @Autowired
    private PaasAppsMeasureService appsMeasureService;
    @Autowired
    private PaasAppsLayerService appsLayerService;
    @Autowired
    private SSubsDatasourcePortalService datasourcePortalService;

    @Value("${standin.gitee.repo-root}")
    private String giteeRoot;
    /**
     * These connection settings are passed to OpenApiStandInServer in d11, so that server answers
     * market queries from the same database the application uses.
     */
    @Value("${spring.datasource.url}")
    private String dbUrl;
    @Value("${spring.datasource.username}")
    private String dbUser;
    @Value("${spring.datasource.password}")
    private String dbPassword;

    // ======================== 每个作业一个测试 ========================

    @Test
    void d01CreateUpdateDeleteSubsystem() {
        // The solution type is a fresh id, so no earlier system shares its sequence. The two
        // creates therefore get suffixes 001 and 002, checked just below.
        String type = newId("Q");
        String code1 = newId("c"), code2 = newId("c");
        // A null subsId makes the endpoint assign the id itself. The second system has a null
        // group, which shows that a group link is optional on create.
        assertEquals(1, post("/api/portal/s/subs/info", subs(null, code1, type, "G1")).getIntValue("rows"));
        assertEquals(1, post("/api/portal/s/subs/info", subs(null, code2, type, null)).getIntValue("rows"));
        // 编号取自序列：方案类型 + 三位序号
        String id1 = one("SELECT subs_id FROM s_subs_info WHERE subs_code = ?", code1);
        assertEquals(type + "001", id1);
        assertEquals(type + "002", one("SELECT subs_id FROM s_subs_info WHERE subs_code = ?", code2));
        // Besides the system row, a create is expected to seed three layer rows and two tool rows.
        // It also adds one env row for each entry in the comma-separated envs field set by subs,
        // and one wiki row in the rdm schema.
        assertEquals(3, count("SELECT COUNT(*) FROM paas_apps_layer WHERE subs_id = ?", id1));
        assertEquals(2, count("SELECT COUNT(*) FROM paas_subs_tool WHERE subs_id = ?", id1));
        // The Nexus console URL must carry the new id as a subsId query parameter followed by more
        // parameters, which is why the match includes the trailing ampersand.
        assertTrue(one("SELECT tool_console_url FROM paas_subs_tool WHERE subs_id = ? AND soft_code = 'Nexus'", id1).contains("?subsId=" + id1 + "&"));
        assertEquals(Arrays.asList("DEV", "SIT"), jdbc.queryForList("SELECT env_id FROM paas_subs_env WHERE subs_id = ? ORDER BY env_id", String.class, id1));
        assertEquals(1, count("SELECT COUNT(*) FROM allinrdm_db.wiki_base_info WHERE wiki_id = ?", id1));

        // The update sends only the id, name and group. Besides the rename, it must move the group
        // link from G1 to G2 in paas_subs_group.
        JSONObject upd = new JSONObject();
        upd.put("subsId", id1);
        upd.put("subsName", "改名");
        upd.put("subsGroupId", "G2");
        assertEquals(1, put("/api/portal/s/subs/info", upd).getIntValue("rows"));
        assertEquals("改名", one("SELECT subs_name FROM s_subs_info WHERE subs_id = ?", id1));
        assertEquals("G2", one("SELECT group_id FROM paas_subs_group WHERE subs_id = ?", id1));

        // The delete sends only the key. It must also clear the group and cba link rows, not just
        // the s_subs_info row.
        JSONObject del = new JSONObject();
        del.put("subsId", id1);
        assertEquals(1, delete("/api/portal/s/subs/info", del).getIntValue("rows"));
        assertEquals(0, count("SELECT COUNT(*) FROM s_subs_info WHERE subs_id = ?", id1));
        assertEquals(0, count("SELECT COUNT(*) FROM paas_subs_group WHERE subs_id = ?", id1));
        assertEquals(0, count("SELECT COUNT(*) FROM paas_subs_cba WHERE subs_id = ?", id1));
        // 已有的编号再新增：系统代码已存在，请求失败
        assertEquals(500, status(HttpMethod.POST, "/api/portal/s/subs/info", subs(type + "002", code2, type, null)));
    }

    @Test
    void d02SubsystemListsNumberingSummaries() {
        // The ids are built as type, then the two-digit year, then three digits, which is the
        // prefix the seq endpoint scans. With YY for the year, the two systems end YY001 and
        // YY007.
        String type = newId("L"), year = String.valueOf(java.time.Year.now().getValue()).substring(2);
        // The numbering has a gap (001 and 007), so the next number must come from the highest
        // suffix plus one, giving YY008, and not from the row count plus one, which would give
        // YY003.
        String s1 = subsRow(type + year + "001", type), s2 = subsRow(type + year + "007", type);
        app(s1, "A", "A10", "1", "db1");
        // With size=1 the page holds one row, while total still counts both systems. The extra ZZ
        // entry in the comma list is a second solution type that adds nothing to the expected
        // total of 2.
        JSONObject page = post("/api/portal/s/subs/infos?size=1&solutionType=" + type + ",ZZ", null);
        assertEquals(2, page.getIntValue("total"));
        assertEquals(1, page.getJSONArray("rows").size());
        assertEquals(s2, get("/api/portal/s/subs/info/" + s2).getJSONObject("rows").getString("subsId"));
        // 下一个编号：该前缀下最大编号的末三位加一
        assertEquals(type + year + "008", get("/api/portal/s/subs/info/seq?solutionType=" + type).getString("rows"));
        // Only s1 received an application, so the single group for this type reports 2 systems and
        // 1 application.
        JSONArray groups = post("/api/portal/s/subs/info/summary/group/solutionType?solutionType=" + type, null).getJSONArray("rows");
        assertEquals(2, groups.getJSONObject(0).getIntValue("subsNum"));
        assertEquals(1, groups.getJSONObject(0).getIntValue("appNum"));
        // The ddspaas listing is paged the same way. The first row's appNum of 1 shows that the
        // row comes back with its own application count.
        JSONObject dds = post("/api/portal/s/subs/infos/ddspaas?size=1&solutionType=" + type, null);
        assertEquals(2, dds.getIntValue("total"));
        assertEquals(1, dds.getJSONArray("rows").getJSONObject(0).getIntValue("appNum"));
        // The max endpoint is only checked for a non-negative number, because the exact value is
        // not asserted here.
        assertTrue(get("/api/portal/s/subs/info/max").getIntValue("rows") >= 0);
        // 概览：只统计条件给出的系统
        JSONObject sum = post("/api/portal/s/subs/info/summary?subsId=" + s1, null).getJSONArray("rows").getJSONObject(0);
        assertEquals(1, sum.getIntValue("subsNum"));
        assertEquals(1, sum.getIntValue("appNum"));
    }

    @Test
    void d03NavigationTrees() {
        // The tree needs a business app with database bizdb and a component app of admin type 2,
        // both under one system.
        String subs = subsRow(newId("N"), "S");
        String app = app(subs, "A", "A10", "1", "bizdb");
        String comp = app(subs, "C", "C01", "2", null);
        String folder = newId("F"), tb = newId("T");
        // The folder's parent id is the application itself and its type is 2. The table below is
        // placed in that folder, so the navigation tree nests the table under the folder.
        jdbc.update("INSERT INTO allinrdm_db.model_folder_info(folder_id, app_id, folder_abv_id, folder_code, folder_name, folder_type) VALUES (?, ?, ?, 'f', '表目录', 2)", folder, app, app);
        jdbc.update("INSERT INTO allinrdm_db.model_table_info(object_id, app_id, subs_id, folder_id, object_code, object_name, object_type) VALUES (?, ?, ?, ?, 't_a', '甲表', 2)", tb, app, subs, folder);
        // A ComponentServer package under the component app becomes that app's only child in the
        // tc navigation tree.
        jdbc.update("INSERT INTO allinrdm_db.srv_model_package(package_id, app_id, package_code, package_name, package_type) VALUES (?, ?, 'p', '组件包', 'ComponentServer')", newId("P"), comp);

        // This endpoint returns a bare JSON array instead of the rows wrapper, so the body is
        // parsed directly. With onlyTable=true the first node is the folder and its first child is
        // the table.
        JSONArray nav = JSON.parseArray(exchange(HttpMethod.POST, "/api/portal/s/subs/info/app/nav/pop/" + subs + "?appId=" + app + "&onlyTable=true", null).getBody());
        assertEquals(folder, nav.getJSONObject(0).getString("id"));
        assertEquals(tb, nav.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("id"));
        // Grouping by bizDbName=bizdb puts the business app, whose biz_db_name is bizdb, as the
        // first child of the first group.
        JSONArray group = JSON.parseArray(exchange(HttpMethod.POST, "/api/portal/s/subs/info/nav/group/" + subs + "?bizDbName=bizdb", null).getBody());
        assertEquals(app, group.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("id"));
        JSONArray tc = get("/api/portal/s/subs/info/tc/nav?subsId=" + subs).getJSONArray("rows");
        assertEquals(comp, tc.getJSONObject(0).getString("id"));
        assertEquals(1, tc.getJSONObject(0).getJSONArray("children").size());
        // The apps tree has one root for the system and one child per application category. Here
        // there are two categories (A and C), and the business app sits under the first.
        JSONArray appsTree = get("/api/portal/s/subs/info/apps/tree?subsId=" + subs).getJSONArray("rows");
        JSONArray kinds = appsTree.getJSONObject(0).getJSONArray("children");
        assertEquals(2, kinds.size());
        assertEquals(app, kinds.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("id"));
        // 必填的 bizDbName 缺失：400
        assertEquals(400, status(HttpMethod.POST, "/api/portal/s/subs/info/nav/group/" + subs, null));
    }

    @Test
    void d04SubsystemExcelTemplateAndImport() throws Exception {
        // An Excel file with only the header row is used as the download template. It is committed
        // to a bare repo at xlsx/系统模板.xlsx, and the doc template parameters point to that repo's
        // master branch.
        byte[] template = xlsx(Collections.emptyList());
        params("git.doctemplate", "git.doctemplate.remote.path", repo(Collections.singletonMap("xlsx/系统模板.xlsx", template)),
                "git.doctemplate.branch.name", "master");
        // 本地模板目录是别的仓库的克隆时会从它的 origin 拉取：先清掉
        FileUtils.deleteQuietly(new File(DocTemplateRepoPullQueueExecutor.getDocTemplatePath()));
        // The download is read as raw bytes with a Connection: close header. Only the first
        // template.length bytes are compared, so any trailing bytes in the body would not fail the
        // check.
        HttpHeaders close = headers();
        close.set(HttpHeaders.CONNECTION, "close");
        ResponseEntity<byte[]> down = rest.exchange("/api/portal/s/subs/info/import/template", HttpMethod.GET, new HttpEntity<>(close), byte[].class);
        assertTrue(Arrays.equals(template, Arrays.copyOf(down.getBody(), template.length)));

        // The import covers three cases: an existing system (updated), a fresh id (inserted) and a
        // row with no id (skipped). The random state code keeps the dictionary entry unique to
        // this run.
        String existing = subsRow(newId("X"), "S"), fresh = newId("X"), state = newId("st");
        // The SUBS_STATE dictionary maps the code to a display name. The import is expected to
        // turn the display name in the sheet back into the code for the existing row. The
        // unregistered label on the fresh row is stored exactly as written.
        jdbc.update("INSERT INTO s_dic(opttype, enname, cnname) VALUES ('SUBS_STATE', ?, ?)", state, state + "中文");
        // The row helper puts values at the system-number, short-name, name and state columns of
        // the 13-column template. A blank id in the third row is what makes the job skip it.
        byte[] data = xlsx(Arrays.asList(
                row(existing, "e1", "导入更新", state + "中文"),
                row(fresh, "f1", "导入新增", "未登记"),
                row("", "nokey", "没有编号的行被跳过", "")));
        // A successful import reports "S" in rows. The following lookups then check each of the
        // three row cases.
        assertEquals("S", upload("/api/portal/s/subs/info/import/excel", "x.xlsx", data, null).getString("rows"));
        assertEquals("导入更新", one("SELECT subs_name FROM s_subs_info WHERE subs_id = ?", existing));
        assertEquals(state, one("SELECT subs_state FROM s_subs_info WHERE subs_id = ?", existing));
        assertEquals("未登记", one("SELECT subs_state FROM s_subs_info WHERE subs_id = ?", fresh));
        assertEquals(0, count("SELECT COUNT(*) FROM s_subs_info WHERE subs_code = 'nokey'"));
        // Both the dictionary row and the cloned template directory are removed, so no other test
        // sees this run's state code or template checkout.
        jdbc.update("DELETE FROM s_dic WHERE enname = ?", state);
        FileUtils.deleteQuietly(new File(DocTemplateRepoPullQueueExecutor.getDocTemplatePath()));
    }

    @Test
    void d05WikiPagesInGit() throws Exception {
        // The system is created with a known code because the job derives the GitLab project path
        // from it as code/code-wiki.git, and the clone below uses that path.
        gitLabParams();
        String code = newId("w"), subs = subsRow(newId("W"), "S", code, null), user = gitUser();
        // The first page is saved inside the 设计 directory, so it should appear as 设计/概要.md. The
        // second has no dirName and lands at the repository root as 详细.md.
        assertEquals("保存成功", upload("/api/wiki/subs/page/upload", null, null, wikiForm(subs, user, "概要", "设计", "# 概要")).getString("rows"));
        assertEquals("保存成功", upload("/api/wiki/subs/page/upload", null, null, wikiForm(subs, user, "详细", null, "# 详细")).getString("rows"));
        // The local working copies that the job leaves under PROJECT_PATH, named code-wiki and
        // code-wiki-repo, are registered with removeAfter.
        removeAfter(new File(SdEnvUtil.PROJECT_PATH, code + "-wiki"));
        removeAfter(new File(SdEnvUtil.PROJECT_PATH, code + "-wiki-repo"));
        File clone = tempDir("wiki");
        // A fresh clone from the git host checks what was actually pushed, independently of the
        // job's local working copies.
        Git.cloneRepository().setURI(gitLabUrl() + "/" + code + "/" + code + "-wiki.git").setDirectory(clone).call().close();
        assertEquals("# 概要", read(clone, "设计/概要.md"));
        assertEquals("# 详细", read(clone, "详细.md"));
        // With an empty dirId and previewType=preview, the endpoint answers with the raw markdown
        // of the root-level page.
        String page = rest.exchange("/api/wiki/subs/page/preview?subsId={s}&dirId=&docTitle=详细&docType=md&previewType=preview&loginUserId={u}",
                HttpMethod.GET, new HttpEntity<>(headers()), String.class, subs, user).getBody();
        assertEquals("# 详细", page);
        // 仓库目录之外的文档：不给出
        String outside = rest.exchange("/api/wiki/subs/page/preview?subsId={s}&dirId=&docTitle=../../x&docType=md&previewType=preview&loginUserId={u}",
                HttpMethod.GET, new HttpEntity<>(headers()), String.class, subs, user).getBody();
        assertEquals("指定文件不存在！！！", outside);
        // 没有关联 git 账号的用户：处理失败
        assertEquals("处理失败", upload("/api/wiki/subs/page/upload", null, null, wikiForm(subs, newId("nobody"), "x", null, "x")).getString("rows"));
    }

    @Test
    void d06DataStandardMarkingAndMatching() throws Exception {
        // The system is flagged need_dsl=Y and linked to a data-standard system id. The only
        // dictionary item is stored under that id, so it is the only item that marking can match.
        String dsl = newId("DSL");
        String subs = subsRow(newId("M"), "S");
        jdbc.update("UPDATE s_subs_info SET need_dsl = 'Y', dsl_id = ? WHERE subs_id = ?", dsl, subs);
        String app = app(subs, "A", "A10", "1", null), tb = newId("T");
        jdbc.update("INSERT INTO allinrdm_db.model_table_info(object_id, app_id, subs_id, object_code, object_name, object_type) VALUES (?, ?, ?, 't_m', '表', 2)", tb, app, subs);
        // Field cust_name carries the same Chinese name as the dictionary item, and memo has an
        // empty name. One of the two fields qualifies, so the checks below expect one marked field
        // and rates of 50.
        jdbc.update("INSERT INTO allinrdm_db.model_table_field(field_id, object_id, field_code, field_name, field_order) VALUES (?, ?, 'cust_name', '客户名称', 1), (?, ?, 'memo', '', 2)", newId("f"), tb, newId("f"), tb);
        jdbc.update("INSERT INTO allinrdm_db.dict_item_info(item_id, item_name, subs_id) VALUES (?, '客户名称', ?)", newId("I"), dsl);

        // With dataMarkFlag=1 the endpoint reports 1 in rows. It sets the application's
        // data_mark_stat to Y, marks one field with data_std_flag '1' and writes a measure row and
        // a task history row.
        assertEquals(1, get("/api/portal/s/subs/info/implstd?subsId=" + subs + "&appId=" + app + "&dataMarkFlag=1").getIntValue("rows"));
        assertEquals("Y", one("SELECT data_mark_stat FROM paas_apps_info WHERE app_id = ?", app));
        assertEquals(1, count("SELECT COUNT(*) FROM allinrdm_db.model_table_field WHERE object_id = ? AND data_std_flag = '1'", tb));
        assertEquals(50, jdbc.queryForObject("SELECT field_cn_rate FROM paas_apps_measure WHERE app_id = ?", Number.class, app).intValue());
        assertEquals("6", one("SELECT task_state FROM paas_task_his WHERE app_id = ?", app));

        // The measure row is removed first, so the field_std_flag_rate read later can only come
        // from the match analysis and not from the marking run.
        jdbc.update("DELETE FROM paas_apps_measure WHERE app_id = ?", app);
        assertEquals("执行成功", get("/api/portal/s/subs/info/matchItem?subsId=" + subs + "&appId=" + app).getString("rows"));
        // The match analysis runs asynchronously. waitDone polls the stat endpoint, keyed by the
        // application id, until it reports done.
        waitDone("/api/portal/s/subs/info/matchItem/stat?key=" + app);
        assertEquals(50, jdbc.queryForObject("SELECT field_std_flag_rate FROM paas_apps_measure WHERE app_id = ?", Number.class, app).intValue());
        assertEquals("执行成功", get("/api/portal/s/subs/info/subs/matchItem?subsId=" + subs).getString("rows"));
        // For the system-wide match, the stat key is the system id with the literal text null
        // appended, because no application id is given.
        waitDone("/api/portal/s/subs/info/matchItem/stat?key=" + subs + "null");
        // 不落标的系统
        jdbc.update("UPDATE s_subs_info SET need_dsl = 'N' WHERE subs_id = ?", subs);
        JSONObject no = get("/api/portal/s/subs/info/implstd?subsId=" + subs + "&appId=" + app + "&dataMarkFlag=1");
        assertEquals(-1, no.getIntValue("rows"));
        assertEquals("该系统不落标", no.getString("message"));
    }

    @Test
    void d07GitGroupAndRepoGrants() throws Exception {
        // Two users get the same role and the role is granted on the system. updateGitRoleWithSubs
        // must then add both users to the GitLab group named after the system code and to its wiki
        // project.
        gitLabParams();
        String code = newId("g"), subs = subsRow(newId("G"), "S", code, null);
        String u1 = newId("u"), u2 = newId("u"), role = newId("R");
        for (String u : Arrays.asList(u1, u2)) {
            jdbc.update("INSERT INTO s_user(actorno, actorname, usermail) VALUES (?, ?, ?)", u, u, u + "@example.com");
            jdbc.update("INSERT INTO s_roleuser(roleno, actorno) VALUES (?, ?)", role, u);
        }
        jdbc.update("INSERT INTO s_rolesubs(roleno, subs_id) VALUES (?, ?)", role, subs);
        assertTrue(subsInfoPortalService.updateGitRoleWithSubs(subs));
        // The GitLab API is queried with the same token the test configured. The assertion
        // messages print the member lists so a failure shows who is missing.
        GitLabApi api = new GitLabApi(gitLabUrl(), "token");
        List<String> members = new ArrayList<>();
        for (Member m : api.getGroupApi().getMembers(code)) {
            members.add(m.getUsername());
        }
        assertTrue(members.containsAll(Arrays.asList(u1, u2)), members.toString());
        List<String> wikiMembers = new ArrayList<>();
        for (Member m : api.getProjectApi().getMembers(api.getProjectApi().getProject(code, code + "-wiki").getId())) {
            wikiMembers.add(m.getUsername());
        }
        assertTrue(wikiMembers.containsAll(Arrays.asList(u1, u2)), wikiMembers.toString());

        params("git.user", "git.type", "gitee", "git.host.url", "file://" + giteeRoot, "git.open.api.access_token", "token");
        assertTrue(subsInfoPortalService.updateGitRoleWithSubs(subs));
        assertTrue(new File(giteeRoot, code + "/" + code + "-wiki.git/HEAD").isFile());
        // 没有授权角色的系统：不建仓库组
        String bare = newId("g");
        // The id returned by subsRow is discarded and looked up again by code. The system has no
        // role grant, so the call must succeed without creating any directory for it.
        subsRow(newId("G"), "S", bare, null);
        assertTrue(subsInfoPortalService.updateGitRoleWithSubs(one("SELECT subs_id FROM s_subs_info WHERE subs_code = ?", bare)));
        assertFalse(new File(giteeRoot, bare).exists());
    }

    @Test
    void d08SubsystemEnvAndGroupLinks() {
        // The subsId is never inserted into s_subs_info. The env and group link endpoints accept
        // it anyway, so these link tables work without a system row.
        String subs = newId("E");
        for (String env : Arrays.asList("E1", "E2")) {
            assertEquals(1, post("/api/paas/subs/env", map("subsId", subs, "envId", env)).getIntValue("rows"));
        }
        // Two envs were added, so total is 2. The single-key lookup below takes the system id and
        // env id as path segments.
        assertEquals(2, post("/api/paas/subs/envs?subsId=" + subs, null).getIntValue("total"));
        assertEquals("E2", get("/api/paas/subs/env/" + subs + "/E2").getJSONObject("rows").getString("envId"));
        assertEquals(1, delete("/api/paas/subs/env", map("subsId", subs, "envId", "E1")).getIntValue("rows"));
        // The group link is added and removed within the test, so the final listing for this
        // system returns total 0.
        assertEquals(1, post("/api/paas/subs/group", map("subsId", subs, "groupId", "GA")).getIntValue("rows"));
        assertEquals(1, post("/api/paas/subs/groups?subsId=" + subs, null).getIntValue("total"));
        assertEquals(1, delete("/api/paas/subs/group", map("subsId", subs, "groupId", "GA")).getIntValue("rows"));
        assertEquals(0, post("/api/paas/subs/groups?subsId=" + subs, null).getIntValue("total"));
        // 重复的关联：主键冲突
        assertEquals(500, status(HttpMethod.POST, "/api/paas/subs/env", map("subsId", subs, "envId", "E2")));
    }

    @Test
    void d09MarketCatalogue() {
        // The market system is created through the endpoint with a random id and code. Its
        // applications are tied to it only through subsCode, which the cascades below rely on.
        String s1 = newId("MS"), code = newId("ms");
        JSONObject sys = new JSONObject();
        sys.put("subsId", s1);
        sys.put("subsCode", code);
        sys.put("marketType", "O");
        assertEquals(1, post("/api/paas/market/sysinfo", sys).getIntValue("rows"));
        for (String appCode : Arrays.asList("a1", "a2")) {
            JSONObject a = new JSONObject();
            // The supplied marketAppId is ignored. The endpoint assigns its own id and stores the
            // same value as appId, which the two asserts after the listing confirm.
            a.put("marketAppId", "ignored");
            a.put("appCode", appCode);
            a.put("subsCode", code);
            assertEquals(1, post("/api/paas/market/appinfo", a).getIntValue("rows"));
        }
        JSONObject apps = post("/api/paas/market/appinfos?size=1&subsCode=" + code, null);
        assertEquals(2, apps.getIntValue("total"));
        JSONObject first = apps.getJSONArray("rows").getJSONObject(0);
        assertFalse("ignored".equals(first.getString("marketAppId")));
        assertEquals(first.getString("marketAppId"), first.getString("appId"));
        // 修改系统的行业：同步到其应用
        sys.put("industryType", "BANK");
        // Updating the system's industryType must rewrite industry_type on both applications that
        // share its subs code.
        assertEquals(1, put("/api/paas/market/sysinfo", sys).getIntValue("rows"));
        assertEquals(2, count("SELECT COUNT(*) FROM paas_market_appinfo WHERE subs_code = ? AND industry_type = 'BANK'", code));
        // The market tree lists systems under rows.sys, and the new system must appear in it by
        // subsId.
        JSONArray tree = get("/api/paas/market/tree").getJSONObject("rows").getJSONArray("sys");
        assertTrue(tree.stream().anyMatch(o -> s1.equals(((JSONObject) o).getString("subsId"))));
        // The delete sends the full system object, and it removes the applications with the
        // matching subs code.
        assertEquals(1, delete("/api/paas/market/sysinfo", sys).getIntValue("rows"));
        assertEquals(0, count("SELECT COUNT(*) FROM paas_market_appinfo WHERE subs_code = ?", code));
        // 只按主键删除系统：它的应用记录也删掉
        String s2 = newId("MS"), code2 = newId("ms");
        // Here the delete carries only subsId, without the code. The applications under code2 must
        // still be removed, so the job has to find the code from the key.
        assertEquals(1, post("/api/paas/market/sysinfo", map("subsId", s2, "subsCode", code2)).getIntValue("rows"));
        assertEquals(1, post("/api/paas/market/appinfo", map("appCode", "b1", "subsCode", code2)).getIntValue("rows"));
        assertEquals(1, delete("/api/paas/market/sysinfo", map("subsId", s2)).getIntValue("rows"));
        assertEquals(0, count("SELECT COUNT(*) FROM paas_market_appinfo WHERE subs_code = ?", code2));
    }

    @Test
    void d10PublishToMarket() throws Exception {
        // This builds a business app with one table, plus a component app that it references
        // through ref_app_id. Both apps carry a param p, and only the business app has a SQL row.
        String subs = subsRow(newId("K"), "S"), app = app(subs, "A", "A10", "1", null), tb = newId("T"), std = newId("std");
        jdbc.update("INSERT INTO allinrdm_db.model_table_info(object_id, app_id, subs_id, object_code, object_name, object_type) VALUES (?, ?, ?, 't_k', '市场表', 2)", tb, app, subs);
        String comp = app(subs, "C", "C01", "2", null);
        jdbc.update("UPDATE paas_apps_info SET ref_app_id = ? WHERE app_id = ?", comp, app);
        jdbc.update("INSERT INTO paas_apps_param(app_id, param_code, param_value, param_source) VALUES (?, 'p', 'v', 'C'), (?, 'p', 'v', 'C')", app, comp);
        jdbc.update("INSERT INTO paas_apps_sql(record_keyid, app_id, sql_content) VALUES (?, ?, 'select 1')", newId("r"), app);
        // marketSetup must run first. It writes the prototype SQLite files that the create step
        // copies and returns the market bare repository that submit pushes to.
        String market = marketSetup();
        // The SQLite output under PROJECT_PATH/sqlite is passed to removeAfter together with the
        // system and standard ids.
        removeAfter(new File(SdEnvUtil.PROJECT_PATH, "sqlite"), subs, std);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("paasAppId", app);
        p.put("paasSubsId", subs);
        // paasSubsCode is the lower-cased id, which is the code subsRow stored by default.
        // marketSubsId reuses the platform system id.
        p.put("paasSubsCode", subs.toLowerCase());
        p.put("marketSubsId", subs);
        p.put("marketAppCode", "k1");
        // 应用、应用所在的系统（后端应用 A10，引用同系统的组件应用 C01）
        for (String kind : Arrays.asList("appinfo", "sysinfo")) {
            for (String step : Arrays.asList("create", "make", "submit")) {
                assertTrue(post("/api/paas/market/" + kind + "/sqlite/" + step, p).getBooleanValue("rows"), kind + step);
            }
        }
        assertEquals(1, sqliteCount(new File(SdEnvUtil.PROJECT_PATH + "sqlite/" + subs + "_k1.db"), "model_table_info WHERE object_id = '" + tb + "'"));
        // 系统文件中各行只有一份：引用的应用已在文件中则不再写入
        for (String where : Arrays.asList("model_table_info WHERE object_id = '" + tb, "paas_apps_info WHERE app_id = '" + comp, "paas_apps_param WHERE app_id = '" + comp, "paas_apps_sql WHERE app_id = '" + app)) {
            assertEquals(1, sqliteCount(new File(SdEnvUtil.PROJECT_PATH + "sqlite/" + subs + ".db"), where + "'"), where);
        }
        // count() reads the first column as a number, so this checks that app_table_count equals
        // 1, the single table seeded above.
        assertEquals(1, count("SELECT app_table_count FROM paas_market_appinfo WHERE app_id = ? AND subs_id = ?", app, subs));
        assertEquals(1, count("SELECT COUNT(*) FROM paas_market_sysinfo WHERE subs_id = ?", subs));
        assertTrue(marketFiles(market).contains(subs + "/" + subs + "_k1.db"));

        // Publishing a standard records data_item_count, which is expected to equal the size of
        // the whole dict_item_info table at that moment. It also pushes data-std/std_<code>.db to
        // the market repo.
        publishStd(std);
        assertEquals(count("SELECT COUNT(*) FROM allinrdm_db.dict_item_info"), count("SELECT data_item_count FROM paas_market_stdinfo WHERE data_std_code = ?", std));
        assertTrue(marketFiles(market).contains("data-std/std_" + std + ".db"));
        // 没有这个应用：制作失败
        p.put("paasAppId", newId("none"));
        assertEquals(500, status(HttpMethod.POST, "/api/paas/market/appinfo/sqlite/make", p));
    }

    @Test
    void d11DownloadFromMarket() throws Exception {
        // A dictionary item and a dictionary word are published inside a standard and then
        // deleted, so only a copy from the market can bring them back.
        String std = newId("std"), item = newId("I"), word = newId("W");
        jdbc.update("INSERT INTO allinrdm_db.dict_item_info(item_id, item_name, subs_id) VALUES (?, '市场项', 'MKT')", item);
        jdbc.update("INSERT INTO allinrdm_db.dict_word_info(word_id) VALUES (?)", word);
        String market = marketSetup();
        publishStd(std);
        jdbc.update("DELETE FROM allinrdm_db.dict_item_info WHERE item_id = ?", item);
        jdbc.update("DELETE FROM allinrdm_db.dict_word_info WHERE word_id = ?", word);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("marketStdCode", std);
        p.put("marketSource", "I");
        p.put("actionOption", "1");
        assertTrue(post("/api/paas/market/stdinfo/download/sqlite/pull", p).getBooleanValue("rows"));
        // The pull is expected to check the market repo out under TEMPLATE_PATH, in a directory
        // named after the repo without its .git suffix, with the standard file in data-std.
        assertTrue(new File(SdEnvUtil.TEMPLATE_PATH + new File(market).getName().replace(".git", "") + "/data-std/std_" + std + ".db").isFile());
        assertTrue(post("/api/paas/market/stdinfo/download/sqlite/copy", p).getBooleanValue("rows"));
        assertEquals("市场项", one("SELECT item_name FROM allinrdm_db.dict_item_info WHERE item_id = ?", item));
        assertEquals(1, count("SELECT COUNT(*) FROM allinrdm_db.dict_word_info WHERE word_id = ?", word));
        // 追加方式再复制一次：已有的不重复
        assertTrue(post("/api/paas/market/stdinfo/download/sqlite/copy", p).getBooleanValue("rows"));
        assertEquals(1, count("SELECT COUNT(*) FROM allinrdm_db.dict_item_info WHERE item_id = ?", item));
        // 不是平台内市场，又没有开放 API 地址：拉取失败
        p.put("marketSource", "X");
        // An unknown marketStdId with source X and no open API URL configured makes the pull fail
        // with 500.
        p.put("marketStdId", "none");
        p.put("subsFlag", "Y");
        assertEquals(500, status(HttpMethod.POST, "/api/paas/market/stdinfo/download/sqlite/pull", p));
        // 开放 API 指向另一平台（替身，答本库的市场表）：按数据标准 id 拉取、复制
        jdbc.update("DELETE FROM allinrdm_db.dict_item_info WHERE item_id = ?", item);
        jdbc.update("DELETE FROM allinrdm_db.dict_word_info WHERE word_id = ?", word);
        // The server binds port 0, so the OS picks a free port, and undo stops it when the test
        // ends. Its address becomes the allinpaas.open.api.http.url parameter.
        HttpServer openApi = new OpenApiStandInServer(dbUrl, dbUser, dbPassword).start(0);
        undo(() -> openApi.stop(0));
        params("open.api", "allinpaas.open.api.http.url", "http://127.0.0.1:" + openApi.getAddress().getPort());
        // With source X the pull goes through the open API by the standard's id, which is looked
        // up from paas_market_stdinfo by code.
        p.put("marketStdId", one("SELECT data_std_id FROM paas_market_stdinfo WHERE data_std_code = ?", std));
        assertTrue(post("/api/paas/market/stdinfo/download/sqlite/pull", p).getBooleanValue("rows"));
        assertTrue(post("/api/paas/market/stdinfo/download/sqlite/copy", p).getBooleanValue("rows"));
        assertEquals("市场项", one("SELECT item_name FROM allinrdm_db.dict_item_info WHERE item_id = ?", item));
        assertEquals(1, count("SELECT COUNT(*) FROM allinrdm_db.dict_word_info WHERE word_id = ?", word));
        // Cleanup after the open-API copy. These rows are no longer checked, and the open API
        // setting stays in place for the whole-system downloads later in this test.
        jdbc.update("DELETE FROM allinrdm_db.dict_item_info WHERE item_id = ?", item);
        jdbc.update("DELETE FROM allinrdm_db.dict_word_info WHERE word_id = ?", word);

        // 应用市场、公共市场：发布一个数据库应用、一个由模板建的后端应用（A10，不引用应用）、两个后端应用（A10，引用另一系统、同系统的组件应用 C01），
        // 各有目录、表、两个字段、参数、SQL，下载到另一个系统，换新 id
        String tpl = "A10" + newId("x");
        template(tpl, null);
        PaasAppsInfoDTO a10 = appDto(subsRow(newId("K"), "S"), newId("a").toLowerCase());
        a10.setAppTemplateId(tpl);
        assertEquals(1, appsInfoPortalService.insert(a10));
        String both = subsRow(newId("K"), "S");
        // Each key is an application to publish, and its value is the app it references, or null.
        // The four cases are: a database app, a template-built backend app, a backend app
        // referencing a component in another system, and one referencing a component in its own
        // system.
        Map<String, String> refs = new LinkedHashMap<>();
        refs.put(app(subsRow(newId("K"), "S"), "D", "D01", "1", "mdb"), null);
        refs.put(a10.getAppId(), null);
        refs.put(app(subsRow(newId("K"), "S"), "A", "A10", "1", null), app(subsRow(newId("K"), "S"), "C", "C01", "2", null));
        refs.put(app(both, "A", "A10", "1", null), app(both, "C", "C01", "2", null));
        for (String app : refs.keySet()) {
            String subs = one("SELECT subs_id FROM paas_apps_info WHERE app_id = ?", app), code = one("SELECT app_code FROM paas_apps_info WHERE app_id = ?", app), folder = newId("F"), tb = newId("T"), ref = refs.get(app);
            removeAfter(new File(SdEnvUtil.PROJECT_PATH, "sqlite"), std, subs, app);
            // The referenced app gets its own param c and a SQL row, so copying the reference
            // shows up in the counts compared after download.
            if (ref != null) {
                jdbc.update("UPDATE paas_apps_info SET ref_app_id = ? WHERE app_id = ?", ref, app);
                jdbc.update("INSERT INTO paas_apps_param(app_id, param_code, param_value, param_source) VALUES (?, 'c', 'v', 'C')", ref);
                jdbc.update("INSERT INTO paas_apps_sql(record_keyid, app_id, sql_content) VALUES (?, ?, 'select 2')", newId("r"), ref);
            }
            jdbc.update("INSERT INTO paas_apps_sql(record_keyid, app_id, sql_content) VALUES (?, ?, 'select 1')", newId("r"), app);
            jdbc.update("INSERT INTO allinrdm_db.model_folder_info(folder_id, app_id, folder_abv_id, folder_code, folder_name, folder_type) VALUES (?, ?, ?, 'f', '目录', 2)", folder, app, app);
            jdbc.update("INSERT INTO allinrdm_db.model_table_info(object_id, app_id, subs_id, folder_id, object_code, object_name, object_type) VALUES (?, ?, ?, ?, 't_m', '市场表', 2)", tb, app, subs, folder);
            jdbc.update("INSERT INTO allinrdm_db.model_table_field(field_id, object_id, field_code, field_order) VALUES (?, ?, 'a', 1), (?, ?, 'b', 2)", newId("f"), tb, newId("f"), tb);
            jdbc.update("INSERT INTO paas_apps_param(app_id, param_code, param_value, param_source) VALUES (?, 'p', 'v', 'C')", app);
            // Each app is published as a whole system and then as a single app. Each publish is
            // followed by a download into a brand-new destination system.
            for (String kind : Arrays.asList("sysinfo", "appinfo")) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("paasAppId", app);
                out.put("paasSubsId", subs);
                out.put("paasSubsCode", subs.toLowerCase());
                out.put("marketSubsId", subs);
                out.put("marketSubsCode", subs.toLowerCase());
                out.put("marketAppCode", code);
                for (String step : Arrays.asList("create", "make", "submit")) {
                    assertTrue(post("/api/paas/market/" + kind + "/sqlite/" + step, out).getBooleanValue("rows"), kind + step);
                }
                // The market app id is assigned during publishing, so it is looked up by the
                // platform app and system ids after submit.
                String dest = subsRow(newId("K"), "S"), marketAppId = one("SELECT market_app_id FROM paas_market_appinfo WHERE app_id = ? AND subs_id = ?", app, subs);
                Map<String, Object> in = new LinkedHashMap<>();
                in.put("marketAppId", marketAppId);
                in.put("marketSource", "I");
                in.put("marketSubsId", subs);
                in.put("paasSubsId", dest);
                in.put("paasSubsCode", dest.toLowerCase());
                // pull fetches the file, init prepares it for the destination, and copy writes
                // rows into the platform. Each step must report true before the next runs.
                for (String step : Arrays.asList("pull", "init", "copy")) {
                    assertTrue(post("/api/paas/market/" + kind + "/download/sqlite/" + step, in).getBooleanValue("rows"), kind + step);
                }
                // The downloaded copy is found through ref_market_appid in the destination system.
                // It must have a new app id but keep the original app code and param values.
                String copy = one("SELECT app_id FROM paas_apps_info WHERE subs_id = ? AND ref_market_appid = ?", dest, marketAppId);
                assertFalse(app.equals(copy), kind);
                assertEquals(code, one("SELECT app_code FROM paas_apps_info WHERE app_id = ?", copy));
                assertEquals("v", one("SELECT param_value FROM paas_apps_param WHERE app_id = ? AND param_code = 'p'", copy));
                // 各行只复制一次
                for (String t : Arrays.asList("paas_apps_param", "paas_apps_sql", "allinrdm_db.model_folder_info", "allinrdm_db.model_table_info")) {
                    // The copy must hold exactly as many params, SQL rows, folders and tables as
                    // the source app, which rules out both missing rows and duplicate rows.
                    assertEquals(count("SELECT COUNT(*) FROM " + t + " WHERE app_id = ?", app), count("SELECT COUNT(*) FROM " + t + " WHERE app_id = ?", copy), kind + t);
                }
                // 引用的应用：文件中有的随之复制，没有的（平台上已有）保留原应用；复制后所引用的应用在平台上，参数、SQL 与原应用一样多
                String copyRef = one("SELECT ref_app_id FROM paas_apps_info WHERE app_id = ?", copy);
                assertEquals(ref == null, copyRef == null, kind);
                for (String t : Arrays.asList("paas_apps_info", "paas_apps_param", "paas_apps_sql")) {
                    assertEquals(count("SELECT COUNT(*) FROM " + t + " WHERE app_id = ?", ref), count("SELECT COUNT(*) FROM " + t + " WHERE app_id = ?", copyRef), kind + t);
                }
                // The copied table gets a new object id but must sit in the copied folder and keep
                // both of its fields.
                Map<String, Object> t = jdbc.queryForMap("SELECT object_id, folder_id FROM allinrdm_db.model_table_info WHERE app_id = ? AND object_code = 't_m'", copy);
                assertFalse(tb.equals(t.get("object_id")), kind);
                assertEquals(t.get("folder_id"), one("SELECT folder_id FROM allinrdm_db.model_folder_info WHERE app_id = ?", copy));
                assertEquals(2, count("SELECT COUNT(*) FROM allinrdm_db.model_table_field WHERE object_id = ?", t.get("object_id")));
            }
        }

        // 公共市场整个系统（subsFlag Y）：一个系统两个数据库应用（目录、表、字段、参数、SQL 各不同数），只发布系统，从平台内和经开放 API 各两次下载到新系统，各应用各行数与源相同（主键换新 id）
        String subs = subsRow(newId("K"), "S");
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            String app = app(subs, "D", "D01", "1", "mdb"), folder = newId("F");
            // The app codes collected here are the lower-cased ids, the code that app() stores.
            // They identify each app in both the source and the destination systems.
            codes.add(app.toLowerCase());
            removeAfter(new File(SdEnvUtil.PROJECT_PATH, "sqlite"), subs, app);
            jdbc.update("INSERT INTO allinrdm_db.model_folder_info(folder_id, app_id, folder_abv_id, folder_code, folder_name, folder_type) VALUES (?, ?, ?, 'f', '目录', 2)", folder, app, app);
            for (int j = i; j < 2; j++) {
                String tb = newId("T");
                jdbc.update("INSERT INTO allinrdm_db.model_table_info(object_id, app_id, subs_id, folder_id, object_code, object_name, object_type) VALUES (?, ?, ?, ?, ?, '市场表', 2)", tb, app, subs, folder, "t_" + j);
                jdbc.update("INSERT INTO allinrdm_db.model_table_field(field_id, object_id, field_code, field_order) VALUES (?, ?, 'a', 1)", newId("f"), tb);
                jdbc.update("INSERT INTO paas_apps_param(app_id, param_code, param_value, param_source) VALUES (?, ?, 'v', 'C')", app, "p" + j);
            }
            jdbc.update("INSERT INTO paas_apps_sql(record_keyid, app_id, sql_content) VALUES (?, ?, 'select 1')", newId("r"), app);
        }
        for (String step : Arrays.asList("create", "make", "submit")) {
            assertTrue(post("/api/paas/market/sysinfo/sqlite/" + step, map("paasSubsId", subs, "paasSubsCode", subs.toLowerCase(), "marketSubsId", subs, "marketSubsCode", subs.toLowerCase())).getBooleanValue("rows"), step);
        }
        // The clause selects an app by system and code, so its parameters are bound in the order
        // system id, then code.
        String of = "app_id IN (SELECT app_id FROM paas_apps_info WHERE subs_id = ? AND app_code = ?)";
        // Tables have no direct app link in this check, so they are reached through their folders,
        // and fields through their tables.
        List<String> rows = Arrays.asList("paas_apps_info WHERE " + of, "paas_apps_param WHERE " + of, "paas_apps_sql WHERE " + of, "allinrdm_db.model_folder_info WHERE " + of,
                "allinrdm_db.model_table_info WHERE folder_id IN (SELECT folder_id FROM allinrdm_db.model_folder_info WHERE " + of + ")",
                "allinrdm_db.model_table_field WHERE object_id IN (SELECT object_id FROM allinrdm_db.model_table_info WHERE " + of + ")");
        // The first two downloads use source I. The last two use X, which goes through the open
        // API address configured earlier in this method, while that server is still running.
        for (int i = 0; i < 4; i++) {
            String dest = subsRow(newId("K"), "S");
            Map<String, Object> in = map("marketSource", i < 2 ? "I" : "X", "subsFlag", "Y", "marketSubsId", subs, "marketSubsCode", subs.toLowerCase(), "paasSubsId", dest, "paasSubsCode", dest.toLowerCase());
            for (String step : Arrays.asList("pull", "init", "copy")) {
                assertTrue(post("/api/paas/market/sysinfo/download/sqlite/" + step, in).getBooleanValue("rows"), "subsFlag Y " + in.get("marketSource") + step);
            }
            for (String code : codes) {
                for (String r : rows) {
                    assertEquals(count("SELECT COUNT(*) FROM " + r, subs, code), count("SELECT COUNT(*) FROM " + r, dest, code), code + r);
                }
            }
        }
    }

    @Test
    void d11FieldWithoutDictionary() throws Exception {
        // 字段引用的数据字典在平台上没有：应用照常发布、下载，字段随表复制
        String subs = subsRow(newId("K"), "S"), app = app(subs, "D", "D01", "1", "mdb"), tb = newId("T"), dest = subsRow(newId("K"), "S");
        marketSetup();
        removeAfter(new File(SdEnvUtil.PROJECT_PATH, "sqlite"), subs, app);
        jdbc.update("INSERT INTO allinrdm_db.model_table_info(object_id, app_id, subs_id, object_code, object_name, object_type) VALUES (?, ?, ?, 't_d', '市场表', 2)", tb, app, subs);
        jdbc.update("INSERT INTO allinrdm_db.model_table_field(field_id, object_id, field_code, field_order, dict_id) VALUES (?, ?, 'a', 1, ?)", newId("f"), tb, newId("D"));
        Map<String, Object> out = map("paasAppId", app, "paasSubsId", subs, "paasSubsCode", subs.toLowerCase(), "marketSubsId", subs, "marketAppCode", app.toLowerCase());
        for (String step : Arrays.asList("create", "make", "submit")) {
            assertTrue(post("/api/paas/market/appinfo/sqlite/" + step, out).getBooleanValue("rows"), step);
        }
        String marketAppId = one("SELECT market_app_id FROM paas_market_appinfo WHERE app_id = ? AND subs_id = ?", app, subs);
        Map<String, Object> in = map("marketAppId", marketAppId, "marketSource", "I", "marketSubsId", subs, "paasSubsId", dest, "paasSubsCode", dest.toLowerCase());
        for (String step : Arrays.asList("pull", "init", "copy")) {
            assertTrue(post("/api/paas/market/appinfo/download/sqlite/" + step, in).getBooleanValue("rows"), step);
        }
        String copy = one("SELECT app_id FROM paas_apps_info WHERE subs_id = ? AND ref_market_appid = ?", dest, marketAppId);
        // The copied app must still carry its one field, found through the table ids under the
        // copied app.
        assertEquals(1, count("SELECT COUNT(*) FROM allinrdm_db.model_table_field WHERE object_id IN (SELECT object_id FROM allinrdm_db.model_table_info WHERE app_id = ?)", copy));
    }

    @Test
    void d12ApplicationFromTemplate() {
        // The template id is A10 followed by the architecture code. a2 sets only that
        // architecture, and the check below expects the service to fill in template A10 plus arch
        // from app type A10.
        String subs = subsRow(newId("A"), "S"), arch = newId("x"), tpl = "A10" + arch;
        template(tpl, null);
        // The env count is read before inserting. Each app should get one deploy-unit row per
        // template deploy unit per environment, so 2 times envs.
        int envs = count("SELECT COUNT(*) FROM paas_env_info");
        PaasAppsInfoDTO a1 = appDto(subs, "app1");
        a1.setAppTemplateId(tpl);
        // a1 carries no app id, so the service assigns one. With this system id it is expected to
        // be the system id followed by A001.
        assertEquals(1, appsInfoPortalService.insert(a1));
        PaasAppsInfoDTO a2 = appDto(subs, "app2");
        a2.setArchType(arch);
        assertEquals(1, appsInfoPortalService.insert(a2));
        assertEquals(subs + "A001", a1.getAppId());
        assertEquals(tpl, one("SELECT app_template_id FROM paas_apps_info WHERE app_id = ?", a2.getAppId()));
        // count() returns the app_order value here, so a2 is expected to be the second app in
        // order.
        assertEquals(2, count("SELECT app_order FROM paas_apps_info WHERE app_id = ?", a2.getAppId()));
        for (String app : Arrays.asList(a1.getAppId(), a2.getAppId())) {
            assertEquals(2, count("SELECT COUNT(*) FROM paas_apps_param WHERE app_id = ?", app));
            assertEquals(2 * envs, count("SELECT COUNT(*) FROM paas_apps_du WHERE app_id = ?", app));
            assertEquals(1, count("SELECT COUNT(*) FROM paas_apps_action WHERE app_id = ?", app));
            assertEquals(1, count("SELECT COUNT(*) FROM paas_apps_sql WHERE app_id = ?", app));
        }
        // 同一系统下相同的应用代码
        assertThrows(RuntimeException.class, () -> appsInfoPortalService.insert(appDto(subs, "app1")));

        // 改库名：同系统下用旧库名的应用随之改名
        jdbc.update("UPDATE paas_apps_info SET biz_db_name = 'olddb' WHERE subs_id = ?", subs);
        // Both apps are first set to olddb. Renaming a1's database to newdb with option 1 must
        // carry over to a2, which is expected to end up with option 2.
        PaasAppsInfoDTO upd = new PaasAppsInfoDTO();
        upd.setAppId(a1.getAppId());
        upd.setBizDbName("newdb");
        upd.setBizDbOption("1");
        assertEquals(1, appsInfoPortalService.updateByPk(upd));
        assertEquals("newdb", one("SELECT biz_db_name FROM paas_apps_info WHERE app_id = ?", a2.getAppId()));
        assertEquals("2", one("SELECT biz_db_option FROM paas_apps_info WHERE app_id = ?", a2.getAppId()));
        PaasAppsInfoDTO q = new PaasAppsInfoDTO();
        q.setSubsId(subs);
        assertEquals(2, appsInfoPortalService.queryAppsInfoDataByPage(q).size());

        // Deleting a1 by key removes its params, deploy units and info row, while a2's two params
        // stay.
        PaasAppsInfoDTO del = new PaasAppsInfoDTO();
        del.setAppId(a1.getAppId());
        assertEquals(1, appsInfoPortalService.deleteByPk(del));
        assertEquals(0, count("SELECT COUNT(*) FROM paas_apps_param WHERE app_id = ?", a1.getAppId()));
        assertEquals(0, count("SELECT COUNT(*) FROM paas_apps_du WHERE app_id = ?", a1.getAppId()));
        assertEquals(0, count("SELECT COUNT(*) FROM paas_apps_info WHERE app_id = ?", a1.getAppId()));
        assertEquals(2, count("SELECT COUNT(*) FROM paas_apps_param WHERE app_id = ?", a2.getAppId()));
    }

    @Test
    void d13GenerateApplicationCode() throws Exception {
        // The template gets a git URL pointing at a bare repo that holds the project skeleton and
        // the code templates built by templateRepo.
        String tpl = newId("tp");
        template(tpl, repo(templateRepo(tpl)));
        // The generator checks the template out under TEMPLATE_PATH as tpl-template. That
        // directory and the git parameters (empty credentials, branch master) are set up before
        // the first generation.
        removeAfter(new File(SdEnvUtil.TEMPLATE_PATH, tpl + "-template"));
        params("git.template", "git.dev.template.store.username", "", "git.dev.template.store.password", "", "git.prjtemplate.branch.name", "master");
        String subs = subsRow(newId("C"), "S");
        // Each code is lower-cased and has its underscores turned into hyphens, so Pay_Core
        // becomes pay-core. That name replaces tpl-template in the pom artifactId and in the web
        // module's directory name.
        for (String code : Arrays.asList("Pay_Core", "acct")) {
            PaasAppsInfoDTO app = appDto(subs, code);
            app.setAppId(newId("APP"));
            app.setAppTemplateId(tpl);
            File out = generate("dBAppGenCodeServiceImpl", app);
            String wrapped = code.toLowerCase().replace('_', '-');
            assertEquals("<artifactId>" + wrapped + "</artifactId>", read(out, "pom.xml"));
            assertTrue(new File(out, wrapped + "-web/readme.txt").isFile());
            // The generated project must not contain the template's .git directory.
            assertFalse(new File(out, ".git").exists());
        }

        // 后端：一张表（两个字段）经各层模板生成；S01/X03：复制工程（包名占位目录换成包路径）再生成启动层
        PaasAppsInfoDTO back = genApp(subs, tpl, "pay_core", "A10");
        String tb = newId("T");
        jdbc.update("INSERT INTO allinrdm_db.model_table_info(object_id, app_id, subs_id, object_code, object_name, object_type) VALUES (?, ?, ?, 'pay_order', '订单', 2)", tb, back.getAppId(), subs);
        jdbc.update("INSERT INTO allinrdm_db.model_table_field(field_id, object_id, field_code, field_type, field_order) VALUES (?, ?, 'order_id', 'varchar', 1), (?, ?, 'amount', 'decimal', 2)", newId("f"), tb, newId("f"), tb);
        File out = generate("backendAppGenCodeServiceImpl", back);
        String entity = read(out, "pay-core-domain/src/main/java/com/fdb/pay/core/domain/entity/PayOrderDO.java");
        assertTrue(entity.contains("public class PayOrderDO {") && entity.contains("private String orderId;") && entity.contains("private BigDecimal amount;"), entity);
        assertTrue(read(out, "pay-core-infrastructure/src/main/resources/mybatis/mapper/PayOrderMapperImpl.xml").contains("\n    <result column=\"amount\" property=\"amount\"/>"));
        assertTrue(read(out, "pay-core-start/src/main/resources/application.properties").contains("/pay_core"));
        // The module directory uses the hyphenated name pay-core-types, while the pom artifactId
        // uses the project code pay_core unchanged.
        assertEquals("<project><artifactId>pay_core-types</artifactId></project>", read(out, "pay-core-types/pom.xml").trim());
        try {
            // The S01 and X03 generators copy the project. They rename the placeholder xxxxx
            // directory to the package path com/lorrevo/pay/core, rewrite the package lines and
            // generate the start layer.
            for (String bean : Arrays.asList("backendS01AppGenCodeServiceImpl", "backendX03AppGenCodeServiceImpl")) {
                out = generate(bean, back);
                assertEquals("package com.lorrevo.pay.core.start;", read(out, "pay-core-start/src/main/java/com/lorrevo/pay/core/start/Boot.java"), bean);
                // 包名占位目录下的文件随目录一起搬到包路径下
                assertEquals("package com.lorrevo.pay.core;", read(out, "pay-core-start/src/main/java/com/lorrevo/pay/core/package-info.java"), bean);
                assertTrue(new File(out, "pay-core-start/src/main/java/com/lorrevo/pay/core/start/PayCoreApplication.java").isFile(), bean);
                // The default prefix com.lorrevo plus pay_core with underscores turned into dots
                // gives com.lorrevo.pay.core.autoconfigure, and the class name comes from the
                // table code (PayCoreAutoConfiguration).
                assertEquals("org.springframework.boot.autoconfigure.EnableAutoConfiguration=com.lorrevo.pay.core.autoconfigure.PayCoreAutoConfiguration",
                        read(out, "pay-core-autoconfigure/src/main/resources/META-INF/spring.factories").trim(), bean);
            }
        } finally {
            // S01 拉取平台代码模板库：其参数在首次运行时读入静态字段，清掉以免别的测试沿用这里（未配置）的值
            for (String field : Arrays.asList("gitUserName", "gitPassword", "branchName", "gitUrl")) {
                java.lang.reflect.Field f = CodeTemplateRepoPullTask.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, null);
            }
        }

        // 前端：页面模型按页面模板生成到应用工程的页面目录，并生成路由
        PaasAppsInfoDTO front = genApp(subs, tpl, "pay_web", "A91");
        String page = newId("PT"), pkg = newId("PK"), model = newId("PM");
        jdbc.update("INSERT INTO paas_apps_param(app_id, param_code, param_value, param_source) VALUES (?, 'gen_path', 'src/views', 'C'), (?, 'route_path', 'router', 'C')", front.getAppId(), front.getAppId());
        // The page template list, with suffix .html, is bound to the app template. Its file
        // list.html matches list.html.vm under tpl-code/list in the template repo.
        jdbc.update("INSERT INTO allinrdm_db.page_template_info(page_template_id, app_template_id, page_template_code, page_template_suffix) VALUES (?, ?, 'list', '.html')", page, tpl);
        jdbc.update("INSERT INTO allinrdm_db.page_template_file(file_id, page_template_id, file_name) VALUES (?, ?, 'list.html')", newId("PF"), page);
        jdbc.update("INSERT INTO allinrdm_db.page_model_package(package_id, app_id, package_code) VALUES (?, ?, 'order')", pkg, front.getAppId());
        jdbc.update("INSERT INTO allinrdm_db.page_model_info(page_model_id, app_id, subs_id, package_id, page_model_code, page_model_name, page_model_type, page_model_catalog, page_template_id) "
                + "VALUES (?, ?, ?, ?, 'order_list', '订单列表', 'T01', 'Page', ?)", model, front.getAppId(), subs, pkg, page);
        // The kv param title=订单 fills ${title}. The expected output shows BASE_PATH resolving to
        // ../../ for a page two directories below src/views.
        jdbc.update("INSERT INTO allinrdm_db.page_model_param(param_id, page_model_id, param_code, param_type, param_value) VALUES (?, ?, 'title', 'kv', '订单')", newId("PP"), model);
        out = generate("frontendAppGenCodeServiceImpl", front);
        assertEquals("<h1>订单</h1><a href=\"../../index.html\">订单列表</a>", read(out, "src/views/order/order_list.html").trim());
        // The route path is package code/page model code, and the route name joins the same two
        // parts with a hyphen.
        assertEquals("export default [{ path: '/order/order_list', name: 'order-order_list' }];", read(out, "src/router/views-routes.js").trim());
        assertTrue(new File(out, "pay-web-web/readme.txt").isFile());
        // Each generated page model gets a log row, and this one is expected to have gen_state S.
        assertEquals("S", one("SELECT gen_state FROM allinrdm_db.page_model_log WHERE page_model_id = ?", model));
        // 没有这个生成器
        assertEquals(500, status(HttpMethod.POST, "/client/TemplateGenAppCodeService/execute?beanName=noSuchGen", new JSONObject()));
    }

    @Test
    void d14AppParametersPerEnvironment() {
        // The environment and the ECS row are tied to a deploy-unit id, so params that reference
        // that deploy unit can be resolved for this environment.
        String subs = subsRow(newId("P"), "S"), app = app(subs, "A", "A10", "1", null), env = newId("ENV"), du = newId("DU");
        jdbc.update("INSERT INTO paas_env_info(env_id, env_name) VALUES (?, '测试环境')", env);
        jdbc.update("INSERT INTO paas_ecs_info(ecs_id, ecs_ip, ecs_port, env_id, subs_id, app_id, paas_du_id) VALUES (?, '127.0.0.1', '8081', ?, ?, ?, ?)", newId("ECS"), env, subs, app, du);
        // The C param keeps its ${keep} text unresolved. E params are resolved: ${du.ECS_IP} and
        // ${du.ECS_PORT} come from the ECS row, and ${env.envName} from the environment. An E
        // param that cannot be resolved becomes an empty string.
        jdbc.update("INSERT INTO paas_apps_param(app_id, param_code, param_source, param_value) VALUES (?, 'name', 'C', '${keep}'), (?, 'url', 'E', ?), (?, 'bad', 'E', '${nope.x.y}')",
                app, app, "http://${" + du + ".ECS_IP}:${" + du + ".ECS_PORT}/${env.envName}", app);
        // The endpoint returns a plain JSON object of param code to value, so the body is parsed
        // directly without a rows wrapper.
        JSONObject map = JSON.parseObject(rest.exchange("/client/PaasAppsParamService/queryAppParamMap?appId={a}&envId={e}", HttpMethod.POST,
                new HttpEntity<>(headers()), String.class, app, env).getBody());
        assertEquals("${keep}", map.getString("name"));
        assertEquals("http://127.0.0.1:8081/测试环境", map.getString("url"));
        assertEquals("", map.getString("bad"));
    }

    @Test
    void d15TemplatesAndAppTypes() {
        String tpl = newId("T");
        // Two actions are added to a template id that has no template row yet. The action table
        // does not require the template to exist.
        for (String action : Arrays.asList("build", "deploy")) {
            JSONObject a = new JSONObject();
            a.put("appTemplateId", tpl);
            a.put("actionId", action);
            assertEquals(1, post("/api/paas/template/action", a).getIntValue("rows"));
        }
        JSONObject actions = post("/api/paas/template/actions?appTemplateId=" + tpl, null);
        assertEquals(2, actions.getIntValue("total"));
        // createUser is taken from the userId header that headers() sets, not from the request
        // body.
        assertEquals(TEST_USER, actions.getJSONArray("rows").getJSONObject(0).getString("createUser"));
        JSONObject gone = new JSONObject();
        gone.put("appTemplateId", tpl);
        gone.put("actionId", "build");
        assertEquals(1, delete("/api/paas/template/action", gone).getIntValue("rows"));
        JSONArray coms = new JSONArray();
        for (String com : Arrays.asList("C1", "C2")) {
            JSONObject c = new JSONObject();
            c.put("appTemplateId", tpl);
            c.put("comId", com);
            c.put("subsId", "S");
            coms.add(c);
        }
        // The batch insert reports the number of rows inserted, so an empty array yields 0 without
        // failing.
        assertEquals(2, post("/api/paas/template/com/batch", coms).getIntValue("rows"));
        assertEquals(0, post("/api/paas/template/com/batch", new JSONArray()).getIntValue("rows"));
        assertEquals(TEST_USER, get("/api/paas/template/com/" + tpl + "/C2/S").getJSONObject("rows").getString("createUser"));

        // 模板及应用类型：计数，被应用引用的模板不能删
        String type = newId("AT");
        jdbc.update("INSERT INTO paas_apptype_info(app_type_id, app_type_name) VALUES (?, '类型')", type);
        PaasTemplateInfoDTO t = new PaasTemplateInfoDTO();
        t.setAppTemplateId(tpl);
        t.setAppType(type);
        assertEquals(1, templateInfoPortalService.insert(t));
        String app = app(subsRow(newId("T"), "S"), "A", type, "1", null);
        jdbc.update("UPDATE paas_apps_info SET app_template_id = ? WHERE app_id = ?", tpl, app);
        PaasApptypeInfoDTO tq = new PaasApptypeInfoDTO();
        tq.setAppTypeId(type);
        PaasApptypeInfoDTO counted = apptypeInfoService.queryListWithCountByPage(tq).get(0);
        assertEquals(1, counted.getTemplateCount().intValue());
        assertEquals(1, counted.getAppCount().intValue());
        // While an app references the template, deleteByPk returns -2 and leaves the template in
        // place. After the app row is removed, the same delete returns 1.
        assertEquals(-2, templateInfoPortalService.deleteByPk(t));
        jdbc.update("DELETE FROM paas_apps_info WHERE app_id = ?", app);
        assertEquals(1, templateInfoPortalService.deleteByPk(t));
    }

    @Test
    void d16PerApplicationRecords() {
        // keep and drop are bare ids with no paas_apps_info rows. Each gets one row in each of
        // four per-app tables.
        String keep = newId("K"), drop = newId("D");
        for (String app : Arrays.asList(keep, drop)) {
            jdbc.update("INSERT INTO paas_apps_param(app_id, param_code) VALUES (?, 'p')", app);
            jdbc.update("INSERT INTO paas_apps_sql(record_keyid, app_id, sql_content) VALUES (?, ?, 'select 1')", newId("r"), app);
            jdbc.update("INSERT INTO paas_apps_action(app_id, action_id) VALUES (?, 'a')", app);
            jdbc.update("INSERT INTO paas_apps_variables(app_id, var_code, var_value) VALUES (?, 'v', '1')", app);
        }
        PaasAppsParamDTO p = new PaasAppsParamDTO();
        p.setAppId(drop);
        // Each per-app delete is called for drop only. The loop below then checks that exactly one
        // row, keep's, is left in each table.
        assertEquals(1, appsParamService.deleteByAppId(p));
        PaasAppsSqlDTO s = new PaasAppsSqlDTO();
        s.setAppId(keep);
        assertEquals(1, appsSqlService.queryAllByAppId(keep).size());
        s.setAppId(drop);
        assertEquals(1, appsSqlService.deleteByAppId(s));
        PaasAppsActionDTO a = new PaasAppsActionDTO();
        a.setAppId(drop);
        assertEquals(1, appsActionService.deleteByAppId(a));
        PaasAppsVariablesDTO v = new PaasAppsVariablesDTO();
        v.setAppId(drop);
        assertEquals(1, appsVariablesService.deleteByCond(v));
        for (String table : Arrays.asList("paas_apps_param", "paas_apps_sql", "paas_apps_action", "paas_apps_variables")) {
            assertEquals(1, count("SELECT COUNT(*) FROM " + table + " WHERE app_id IN (?, ?)", keep, drop), table);
            assertEquals(1, count("SELECT COUNT(*) FROM " + table + " WHERE app_id = ?", keep), table);
        }
        // 度量按应用更新，没有则新增
        PaasAppsMeasureDTO m = new PaasAppsMeasureDTO();
        // updateByPk works as an upsert on the app id. The first call inserts vul_count 3 and the
        // second updates it to 4, and both return 1.
        m.setAppId(keep);
        m.setVulCount(3);
        assertEquals(1, appsMeasureService.updateByPk(m));
        m.setVulCount(4);
        assertEquals(1, appsMeasureService.updateByPk(m));
        assertEquals(4, count("SELECT vul_count FROM paas_apps_measure WHERE app_id = ?", keep));
        // 系统分层初始化
        SSubsInfoDTO subs = new SSubsInfoDTO();
        subs.setSubsId(newId("Y"));
        appsLayerService.appLayerInit(subs);
        assertEquals(3, count("SELECT COUNT(*) FROM paas_apps_layer WHERE subs_id = ?", subs.getSubsId()));
    }

    @Test
    void d17SubsystemDatasources() {
        // The data source is bound to a C01 component app. A second data source is bound to an A10
        // business app to show the branch where no link is made.
        String subs = subsRow(newId("DS"), "S"), comp = app(subs, "C", "C01", "2", null), biz = app(subs, "A", "A10", "1", null);
        SSubsDatasourceDTO ds = new SSubsDatasourceDTO();
        ds.setSubsId(subs);
        ds.setSubsDsCode("main");
        ds.setSubsDsName("主库");
        ds.setAppId(comp);
        // Insert creates a query_datasource row and a model folder under the component app, both
        // keyed by the ref_ds_id stored on the data source. ds_dbms is checked against the value
        // the job stores for this type.
        ds.setSubsDsType("abc");
        assertEquals(1, datasourcePortalService.insert(ds));
        String ref = one("SELECT ref_ds_id FROM s_subs_datasource WHERE subs_id = ? AND subs_ds_code = 'main'", subs);
        assertEquals(425, count("SELECT ds_dbms FROM allinrdm_db.query_datasource WHERE ds_id = ?", ref));
        assertEquals(comp, one("SELECT folder_abv_id FROM allinrdm_db.model_folder_info WHERE folder_id = ?", ref));
        // Renaming the data source must update the names of both linked rows through ref_ds_id.
        ds.setSubsDsName("改名");
        assertEquals(1, datasourcePortalService.updateByPk(ds));
        assertEquals("改名", one("SELECT ds_name FROM allinrdm_db.query_datasource WHERE ds_id = ?", ref));
        assertEquals("改名", one("SELECT folder_name FROM allinrdm_db.model_folder_info WHERE folder_id = ?", ref));
        // 非数据源组件应用：不建关联
        SSubsDatasourceDTO other = new SSubsDatasourceDTO();
        other.setSubsId(subs);
        other.setSubsDsCode("biz");
        other.setAppId(biz);
        assertEquals(1, datasourcePortalService.insert(other));
        assertNull(one("SELECT ref_ds_id FROM s_subs_datasource WHERE subs_id = ? AND subs_ds_code = 'biz'", subs));
        // Deleting the data source must also remove its linked query_datasource row and model
        // folder.
        assertEquals(1, datasourcePortalService.deleteByPk(ds));
        assertEquals(0, count("SELECT COUNT(*) FROM allinrdm_db.query_datasource WHERE ds_id = ?", ref));
        assertEquals(0, count("SELECT COUNT(*) FROM allinrdm_db.model_folder_info WHERE folder_id = ?", ref));
    }

    // ======================== 作业所依赖的规则、分支和错误路径 ========================

    @Test
    void appNumberingAndDatabaseAppRenames() {
        // One existing app is given app_order 7. A new app must therefore get order 8, the highest
        // order in the system plus one.
        String subs = subsRow(newId("R"), "S");
        jdbc.update("UPDATE paas_apps_info SET app_order = 7 WHERE app_id = ?", app(subs, "A", "A10", "1", null));
        // 自带编号、没有模板的应用：排在系统内最大序号之后，不复制模板内容
        PaasAppsInfoDTO c = appDto(subs, "cmp");
        // The DTO carries its own app id and no template. The service must keep that id, leave
        // app_template_id null and copy no params.
        c.setAppId(newId("APP"));
        c.setAppType("C01");
        assertEquals(1, appsInfoPortalService.insert(c));
        assertEquals(8, count("SELECT app_order FROM paas_apps_info WHERE app_id = ?", c.getAppId()));
        assertNull(one("SELECT app_template_id FROM paas_apps_info WHERE app_id = ?", c.getAppId()));
        assertEquals(0, count("SELECT COUNT(*) FROM paas_apps_param WHERE app_id = ?", c.getAppId()));
        // 数据库应用改代码、名称、库名：引用它的应用随之改
        String db = app(subs, "D", "D01", "1", "old"), user = app(subs, "A", "A10", "1", null);
        jdbc.update("UPDATE paas_apps_info SET ref_db_appid = ?, ref_db_appcode = 'old' WHERE app_id = ?", db, user);
        PaasAppsInfoDTO upd = new PaasAppsInfoDTO();
        upd.setAppId(db);
        upd.setAppCode("newcode");
        upd.setAppName("新库应用");
        upd.setBizDbName("newdb");
        upd.setBizDbOption("0");
        assertEquals(1, appsInfoPortalService.updateByPk(upd));
        assertEquals("newcode", one("SELECT ref_db_appcode FROM paas_apps_info WHERE app_id = ?", user));
        assertEquals("新库应用", one("SELECT ref_db_appname FROM paas_apps_info WHERE app_id = ?", user));
        assertEquals("newdb", one("SELECT biz_db_name FROM paas_apps_info WHERE app_id = ?", user));
    }

    @Test
    void markingGuards() {
        // need_dsl is Y, so the skip below comes from the running status and not from the system
        // opting out of marking.
        String self = subsRow(newId("Z"), "S");
        // 正在落标的应用跳过
        jdbc.update("UPDATE s_subs_info SET need_dsl = 'Y' WHERE subs_id = ?", self);
        String app = app(self, "A", "A10", "1", null);
        // While data_mark_stat is R, marking returns 0 and writes no task history row.
        jdbc.update("UPDATE paas_apps_info SET data_mark_stat = 'R' WHERE app_id = ?", app);
        assertEquals(0, get("/api/portal/s/subs/info/implstd?subsId=" + self + "&appId=" + app + "&dataMarkFlag=1").getIntValue("rows"));
        assertEquals(0, count("SELECT COUNT(*) FROM paas_task_his WHERE app_id = ?", app));
        // 同一应用的匹配分析在运行中：不再提交
        AnalysisTableMatchItemTask.taskDebounce.put(app, "R");
        try {
            assertEquals("正在执行，请稍候！", get("/api/portal/s/subs/info/matchItem?subsId=" + self + "&appId=" + app).getString("rows"));
            assertEquals("running", get("/api/portal/s/subs/info/matchItem/stat?key=" + app).getString("rows"));
        } finally {
            AnalysisTableMatchItemTask.taskDebounce.remove(app);
        }
    }

    // ======================== 辅助 ========================

    private JSONObject subs(String id, String code, String type, String group) {
        // This is the JSON body for the system create and update endpoints. The envs field is a
        // comma list that becomes one env row per entry.
        JSONObject s = new JSONObject();
        s.put("subsId", id);
        s.put("subsCode", code);
        s.put("subsName", "系统" + code);
        s.put("solutionType", type);
        s.put("subsGroupId", group);
        s.put("envs", "DEV,SIT");
        return s;
    }

    private String subsRow(String id, String type) {
        // The code defaults to the lower-cased id, and the market tests pass that same lower-cased
        // id as paasSubsCode.
        return subsRow(id, type, id.toLowerCase(), null);
    }

    private String subsRow(String id, String type, String code, String name) {
        // This inserts the row directly, bypassing the create job, so no layers, tools or envs are
        // seeded. A null name becomes 系统 plus the id.
        jdbc.update("INSERT INTO s_subs_info(subs_id, subs_code, subs_name, solution_type) VALUES (?, ?, ?, ?)", id, code, name == null ? "系统" + id : name, type);
        return id;
    }

    private String app(String subs, String category, String type, String adminType, String bizDb) {
        // The app code is the lower-cased id and the Chinese database name repeats bizDb. Tests
        // that need the code look it up or lower-case the id.
        String id = newId("APP");
        jdbc.update("INSERT INTO paas_apps_info(app_id, subs_id, app_code, app_name, app_category, app_type, app_admin_type, biz_db_name, biz_db_cnname) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                id, subs, id.toLowerCase(), "应用" + id, category, type, adminType, bizDb, bizDb);
        return id;
    }

    /**
     * This DTO has no app id, so the service assigns one on insert. Callers that need a fixed id
     * set it themselves.
     */
    private PaasAppsInfoDTO appDto(String subs, String code) {
        PaasAppsInfoDTO a = new PaasAppsInfoDTO();
        a.setSubsId(subs);
        a.setAppCode(code);
        a.setAppName("应用" + code);
        a.setAppCategory("A");
        a.setAppType("A10");
        a.setAppAdminType("1");
        a.setCreateUser(TEST_USER);
        return a;
    }

    /** 应用模板：两个参数、两个部署单元、一个动作、一条 SQL */
    private void template(String tpl, String gitUrl) {
        // The template row's app_type A10 matches the type appDto sets. The row counts match what
        // d12 expects on each app: two params, two deploy units, one action and one SQL.
        jdbc.update("INSERT INTO paas_template_info(app_template_id, app_template_name, app_type, app_template_git_url) VALUES (?, '模板', 'A10', ?)", tpl, gitUrl);
        jdbc.update("INSERT INTO paas_template_param(app_template_id, param_code, param_value, param_source) VALUES (?, 'p1', '1', 'C'), (?, 'p2', '2', 'C')", tpl, tpl);
        jdbc.update("INSERT INTO paas_template_du(app_template_id, paas_du_id) VALUES (?, 'du1'), (?, 'du2')", tpl, tpl);
        jdbc.update("INSERT INTO paas_template_action(app_template_id, action_id) VALUES (?, 'build')", tpl);
        jdbc.update("INSERT INTO paas_template_sql(record_keyid, app_template_id, sql_content) VALUES (?, ?, 'select 1')", newId("r"), tpl);
    }

    /** 有 git 账号的平台用户 */
    private String gitUser() {
        // The profile row supplies the git username and token that the wiki upload uses. A user
        // without this row makes the upload report 处理失败.
        String user = newId("wu");
        jdbc.update("INSERT INTO s_user(actorno, actorname, usermail) VALUES (?, ?, ?)", user, user, user + "@example.com");
        jdbc.update("INSERT INTO s_user_profile(actorno, git_username, git_access_token) VALUES (?, ?, 'token')", user, user);
        return user;
    }

    /**
     * dirName is only added when a directory is given. Without it the page is saved at the
     * repository root.
     */
    private MultiValueMap<String, Object> wikiForm(String subs, String user, String title, String dir, String content) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("subsId", subs);
        form.add("loginUserId", user);
        form.add("docTitle", title);
        form.add("docType", "md");
        if (dir != null) {
            form.add("dirName", dir);
        }
        form.add("content", content);
        return form;
    }

    /** multipart 表单（可带一个文件 file） */
    private JSONObject upload(String path, String fileName, byte[] file, MultiValueMap<String, Object> form) {
        // A form passed in is used as the body itself, so adding the file part changes the
        // caller's map.
        MultiValueMap<String, Object> body = form == null ? new LinkedMultiValueMap<>() : form;
        if (file != null) {
            // A ByteArrayResource reports no filename by default, so getFilename is overridden.
            // Otherwise the file part would have no name in the multipart body.
            body.add("file", new ByteArrayResource(file) {
                @Override
                public String getFilename() {
                    return fileName;
                }
            });
        }
        HttpHeaders h = headers();
        h.setContentType(MediaType.MULTIPART_FORM_DATA);
        return JSON.parseObject(rest.postForObject(path, new HttpEntity<>(body, h), String.class));
    }

    private List<String> row(String id, String code, String name, String state) {
        // This builds the 13 columns of the template header. The system number is at index 5,
        // short name at 6, name at 7 and state at 12, and every other column is blank.
        return Arrays.asList("", "", "", "", "", id, code, name, "", "", "", "", state);
    }

    /** 系统导入模板格式的 Excel */
    private byte[] xlsx(List<List<String>> rows) {
        // EasyExcel takes each header as a list of lines, so each singleton list makes a single
        // header row with these 13 titles.
        List<List<String>> head = new ArrayList<>();
        for (String h : Arrays.asList("应用编号", "应用简称", "应用名称", "应用类型", "应用架构分层", "系统编号", "系统简称", "系统名称", "系统英文全称", "系统简介", "系统使用范围", "系统服务对象", "系统状态")) {
            head.add(Collections.singletonList(h));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EasyExcel.write(out).head(head).sheet("系统").doWrite(rows);
        return out.toByteArray();
    }

    /** 本地裸仓库（master 上一次提交给定的文件，测试后删除），返回 file:// 地址 */
    private String repo(Map<String, ?> files) throws Exception {
        // The bare repo is created in a temporary directory under a fresh name, so tests that each
        // call repo never share a repository.
        return bareRepo(new File(tempDir("design"), newId("repo") + ".git"), files);
    }

    /** 应用模板仓库：模板工程（包名占位目录、前端路由目录）与各生成层用到的最小代码模板（.vm） */
    private Map<String, String> templateRepo(String tpl) {
        // The project skeleton uses xxxxx as the package placeholder directory. The code templates
        // use FreeMarker syntax such as <#list> and ${x!'default'}, and render only the fields the
        // assertions in d13 read.
        Map<String, String> f = new LinkedHashMap<>();
        String prj = tpl + "-project/", srv = tpl + "-code/srv/", cls = "public class ${mainTableModel.modelClassName}";
        f.put(prj + "pom.xml", "<artifactId>" + tpl + "-template</artifactId>");
        f.put(prj + tpl + "-template-web/readme.txt", tpl + "-template web");
        f.put(prj + tpl + "-template-start/src/main/java/xxxxx/start/Boot.java", "package xxxxx.start;");
        f.put(prj + tpl + "-template-start/src/main/java/xxxxx/package-info.java", "package xxxxx;");
        f.put(prj + "src/router/index.js", "import routes from './views-routes';");
        for (String m : Arrays.asList("project", "domain", "facade", "types", "infracl", "infrastructure", "application", "web", "start")) {
            f.put(srv + m + "-pom.xml.vm", "<project><artifactId>${tmProjectInfo.projectCode}-" + m + "</artifactId></project>");
        }
        f.put(srv + "XXXDO.java.vm", "package ${appsParam.package_prefix!'com.fdb'}.domain.entity;\n" + cls + "DO {\n"
                + "<#list mainTableModel.fieldList as f>private ${f.javaType} ${f.javaPropertyName};\n</#list>}\n");
        for (String c : Arrays.asList("PO", "Repository", "Mapper", "RepositoryImpl")) {
            f.put(srv + "XXX" + c + ".java.vm", cls + c + " {}\n");
        }
        f.put(srv + "XXXMapperImpl.xml.vm", "<mapper namespace=\"${mainTableModel.modelClassName}Mapper\"><#list mainTableModel.fieldList as f>"
                + "<result column=\"${f.fieldCode}\" property=\"${f.javaPropertyName}\"/></#list></mapper>");
        f.put(srv + "XXXServiceImpl.java.vm", "public class ${tableClassName}ServiceImpl {<#list methods as m>public void ${m.methodName}() {}</#list>}\n");
        f.put(srv + "XXXApplication.java.vm", "public class ${tableCodeToClassName}Application {}\n");
        f.put(srv + "XXXAutoConfiguration.java.vm", "public class ${tableCodeToClassName}AutoConfiguration {}\n");
        f.put(srv + "spring.factories.vm", "org.springframework.boot.autoconfigure.EnableAutoConfiguration="
                + "${appsParam.package_prefix!'com.lorrevo'}.${tableModelCode?replace('_', '.')}.autoconfigure.${tableCodeToClassName}AutoConfiguration");
        f.put(srv + "DruidConfig.java.vm", "package ${appsParam.package_prefix!'com.fdb'}.config;\npublic class DruidConfig {}\n");
        f.put(srv + "TransactionAspConfig.java.vm", "package ${appsParam.package_prefix!'com.fdb'}.config;\npublic class TransactionAspConfig {}\n");
        f.put(srv + "application.properties.vm", "spring.application.name=${tmProjectInfo.projectCode}\nserver.port=${appsParam.server_port}\n"
                + "spring.datasource.url=jdbc:mysql://${appsParam.database_ip}:${appsParam.database_port}/${appsParam.database_name}\n");
        f.put(srv + "logback-spring.xml.vm", "<configuration><property name=\"app\" value=\"${tmProjectInfo.projectCode}\"/></configuration>");
        f.put(tpl + "-code/list/list.html.vm", "<h1>${title}</h1><a href=\"${BASE_PATH}index.html\">${pageModelInfo.pageModelName}</a>");
        f.put(tpl + "-code/views-routes.js.vm", "export default [<#list routes as r>{ path: '/${r.path}', name: '${r.name}' }<#sep>, </#list>];");
        return f;
    }

    /** 用应用模板 tpl 的应用（架构 D02） */
    private PaasAppsInfoDTO genApp(String subs, String tpl, String code, String type) {
        // The row is inserted directly with architecture D02, so the generator reads the same app
        // id, code, type and template that the returned DTO carries.
        PaasAppsInfoDTO a = appDto(subs, code);
        a.setAppId(newId("APP"));
        a.setAppTemplateId(tpl);
        a.setAppType(type);
        a.setArchType("D02");
        jdbc.update("INSERT INTO paas_apps_info(app_id, subs_id, app_code, app_name, app_category, app_type, arch_type, app_template_id) VALUES (?, ?, ?, ?, 'A', ?, 'D02', ?)",
                a.getAppId(), subs, code, a.getAppName(), type, tpl);
        return a;
    }

    /** 经 /client/TemplateGenAppCodeService/execute 以指定生成器生成应用代码，返回应用工程目录 */
    private File generate(String bean, PaasAppsInfoDTO app) {
        // Generation must return a 2xx status. The output directory is PROJECT_PATH followed by
        // the app id, and it is registered for removal before the caller reads it.
        assertTrue(exchange(HttpMethod.POST, "/client/TemplateGenAppCodeService/execute?beanName=" + bean, app).getStatusCode().is2xxSuccessful(), bean);
        File project = new File(SdEnvUtil.PROJECT_PATH + app.getAppId());
        removeAfter(project);
        return project;
    }

    private void waitDone(String statPath) throws InterruptedException {
        // The status is polled up to 100 times at 100 ms intervals, about 10 seconds. The final
        // assert fails with the last status if the job never reported done.
        for (int i = 0; i < 100 && !"done".equals(get(statPath).getString("rows")); i++) {
            TimeUnit.MILLISECONDS.sleep(100);
        }
        assertEquals("done", get(statPath).getString("rows"));
    }

    /** 市场：原型库放在 SD 模板的 sqlite 目录，市场仓库为本地裸仓库；返回市场仓库地址 */
    private String marketSetup() throws Exception {
        // marketSetup creates two bare repos: the SD template repo, whose sqlite directory holds
        // the prototype databases, and the market repo that submit pushes to. Their local
        // checkouts under TEMPLATE_PATH are registered for removal.
        String sd = repo(Collections.singletonMap("README", "sd"));
        String market = repo(Collections.singletonMap("README", "market"));
        params("git.market", "git.sdtemplate.remote.path", sd, "git.market.remote.path", market, "git.market.branch.name", "master");
        removeAfter(new File(SdEnvUtil.TEMPLATE_PATH + new File(sd).getName().replace(".git", "")));
        removeAfter(new File(SdEnvUtil.TEMPLATE_PATH + new File(market).getName().replace(".git", "")));
        // 原型库：平台两个库各表的空表
        Map<String, List<String>> tables = new LinkedHashMap<>();
        // Sorting by schema descending reads allinrdm_db before allinpaas_db. A table name found
        // in both schemas gets a single column list, with repeated column names dropped.
        for (Map<String, Object> c : jdbc.queryForList("SELECT table_name t, column_name c FROM information_schema.columns"
                + " WHERE table_schema IN ('allinrdm_db', 'allinpaas_db') ORDER BY table_schema DESC, table_name, ordinal_position")) {
            List<String> cols = tables.computeIfAbsent((String) c.get("t"), k -> new ArrayList<>());
            if (!cols.contains(c.get("c"))) {
                cols.add((String) c.get("c"));
            }
        }
        File dir = new File(SdEnvUtil.TEMPLATE_PATH + new File(sd).getName().replace(".git", "") + "/sqlite");
        dir.mkdirs();
        for (String name : Arrays.asList("paas_market_app_prototype.db", "paas_market_std_prototype.db")) {
            // Each prototype database gets every table with quoted, untyped columns. CREATE TABLE
            // IF NOT EXISTS lets the setup run again against existing files.
            try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, name)); Statement st = db.createStatement()) {
                for (Map.Entry<String, List<String>> t : tables.entrySet()) {
                    st.execute("CREATE TABLE IF NOT EXISTS " + t.getKey() + " (\"" + String.join("\", \"", t.getValue()) + "\")");
                }
            }
        }
        return market;
    }

    /**
     * Each call uses a fresh standard id, and the code names the published file std_<code>.db. All
     * three steps must report true.
     */
    private void publishStd(String std) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("marketStdId", newId("SID"));
        p.put("marketStdCode", std);
        p.put("marketStdName", "标准" + std);
        for (String step : Arrays.asList("create", "make", "submit")) {
            assertTrue(post("/api/paas/market/stdinfo/sqlite/" + step, p).getBooleanValue("rows"), step);
        }
    }

    /** 市场仓库 master 上的文件 */
    private List<String> marketFiles(String market) throws Exception {
        // The market repo is cloned fresh, and file paths relative to the clone are listed with
        // .git entries left out, so callers can match paths like system/system_app.db.
        File clone = tempDir("market");
        Git.cloneRepository().setURI(market).setDirectory(clone).call().close();
        List<String> files = new ArrayList<>();
        for (File f : FileUtils.listFiles(clone, null, true)) {
            String rel = clone.toPath().relativize(f.toPath()).toString();
            if (!rel.startsWith(".git")) {
                files.add(rel);
            }
        }
        return files;
    }

    private int sqliteCount(File db, String fromWhere) throws Exception {
        // The argument is a table name with an optional WHERE clause, concatenated straight into
        // the COUNT query.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + fromWhere)) {
            return rs.getInt(1);
        }
    }

    /**
     * Every request sends userId, which the server records as createUser, as d15 checks.
     */
    private HttpHeaders headers() {
        HttpHeaders h = new HttpHeaders();
        h.set("userId", TEST_USER);
        return h;
    }

    /**
     * This returns only the status code, so error paths can be checked as 400 or 500 without
     * parsing a body.
     */
    private int status(HttpMethod method, String path, Object body) {
        return exchange(method, path, body).getStatusCodeValue();
    }

    /**
     * Returns the first column of the first row as a string, or null when there are no rows. The
     * null lets tests check for absent rows and null columns with assertNull.
     */
    private String one(String sql, Object... args) {
        List<String> l = jdbc.queryForList(sql, String.class, args);
        return l.isEmpty() ? null : l.get(0);
    }
}

/*
 * Exercises the pipeline, run, plugin, environment, host, deployment, catalogue and scheduling
 * services against a real database and, for branch lists, a GitLab server. There is one test
 * method per job, followed by tests of rules and failure paths. Tests make their rows with ids
 * from newId and register their deletion through forget or undo. They then drive the code through
 * the HTTP helpers (post, put, get, delete, raw) or the injected beans, and check both the answer
 * and the tables through jdbc. Helpers at the end build request bodies, host and deployment rows,
 * a bat_* pipeline with git settings, and a GitLab project with two branches. l12 alone changes
 * table-wide state and restores it from snapshots in a finally block.
 */
package com.lorrevo.allinapaas.deliver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrevo.allinapaas.JobTestSupport;
import com.lorrevo.allinapaas.deliver.console.acl.repository.SAgentInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.SAgentInfoDO;
import com.lorrevo.allinapaas.deliver.console.facade.BatBatchInfoConfigService;
import com.lorrevo.allinapaas.deliver.console.facade.BatTaskUnitConfigService;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfMasterService;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfNodeService;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfSourceService;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfStageService;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfVariableService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasAppsDuService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasDeployInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasDuInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasDuSysinfoService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEcsInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvConfPortalService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvConfService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasOpsTemplateService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasScriptInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasSoftInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.SParamInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.SSrvsCronConfService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatBatchInfoConfigDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatTaskUnitConfigDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfMasterDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfNodeDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfSourceDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfStageDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfVariableDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasAppsDuDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDeployInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDuSysinfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEcsInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvConfDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasOpsTemplateDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasScriptInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasSoftInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.SParamInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.SSrvsCronConfDTO;
import com.lorrevo.sdk.beans.core.base.PageList;
import com.lorrevo.sdk.beans.core.util.PropertiesUtil;
import com.lorrevo.sdk.beans.core.util.RSAUtility;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.eclipse.jgit.api.Git;
import org.gitlab4j.api.GitLabApi;
import org.gitlab4j.api.models.Project;
import org.gitlab4j.api.models.User;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

/**
 * Deliver area (jobs L1–L18): pipelines and their parts, the branch list through the GitLab
 * stand-in, validation, run monitoring, plugin settings and logs, artifacts, environments and
 * their mode, platform parameters, hosts, deployment units, deployments, catalogues, cron jobs,
 * agents and parameters; through the controllers and /client paths, or the facade beans where a
 * job has no HTTP entry, on rows made here.
 */
class DeliverJobsTest extends JobTestSupport {

    /**
     * Plugin class written to plugin_class of task rows; the validation tests expect a task naming
     * it to pass, while a task naming an unknown class fails.
     */
    private static final String MAVEN_PLUGIN = "com.lorrevo.allinapaas.executor.application.executor.core.plugin.deploy.AppComBaseStaticMavenBuildPlugin";

    @Autowired private FlowConfMasterService flowConfMasterService;
    @Autowired private BatBatchInfoConfigService batBatchInfoConfigService;
    @Autowired private FlowConfStageService flowConfStageService;
    @Autowired private FlowConfNodeService flowConfNodeService;
    @Autowired private FlowConfVariableService flowConfVariableService;
    @Autowired private BatTaskUnitConfigService batTaskUnitConfigService;
    @Autowired private FlowConfSourceService flowConfSourceService;
    @Autowired private PaasEnvInfoService paasEnvInfoService;
    @Autowired private PaasEnvConfService paasEnvConfService;
    @Autowired private PaasEnvConfPortalService paasEnvConfPortalService;
    @Autowired private PaasEcsInfoService paasEcsInfoService;
    @Autowired private PaasDuInfoService paasDuInfoService;
    @Autowired private PaasDuSysinfoService paasDuSysinfoService;
    @Autowired private PaasAppsDuService paasAppsDuService;
    @Autowired private PaasDeployInfoService paasDeployInfoService;
    @Autowired private PaasSoftInfoService paasSoftInfoService;
    @Autowired private PaasScriptInfoService paasScriptInfoService;
    @Autowired private PaasOpsTemplateService paasOpsTemplateService;
    @Autowired private SSrvsCronConfService sSrvsCronConfService;
    /**
     * Agent rows are read and written through this repository with SAgentInfoDO rather than
     * through a facade and its DTO.
     */
    @Autowired private SAgentInfoRepository sAgentInfoRepository;
    @Autowired private SParamInfoService sParamInfoService;

    /**
     * gitRepo puts its local working copy under this directory, which JUnit makes fresh for each
     * test.
     */
    @TempDir
    Path tmp;

    /** host ids of this test, numbered so that they sort in the order made */
    private final String hostIds = newId("ecs");

    /**
     * Count of hosts made so far by ecs; with JUnit's default of one instance per test method it
     * starts at 0 in each test, so the id suffixes 1, 2, ... follow the order of the ecs calls.
     */
    private int hosts;

    // ------------------------------------------------------------------ one test per job

    @Test
    void l1OwnAndTemplatePipelinesAreListedApartAndTemplatesReachThePaasAdapter() {
        // All three pipelines share this subscription id, so the queries by subsId below see only
        // this test's rows.
        String subs = newId("subs");
        String own1 = subs + "b1", own2 = subs + "b2", tpl = subs + "t";
        // Cleanup is registered before the inserts, and also covers the adapter row the template
        // insert is expected to create.
        forget("flow_conf_master", "batch_id", own1, own2, tpl);
        forget("paas_adapter_pipeline", "pipeline_template_id", tpl);
        flowConfMasterService.insert(dto(FlowConfMasterDTO.class, "batchId", own1, "batchName", "构建", "subsId", subs));
        flowConfMasterService.insert(dto(FlowConfMasterDTO.class, "batchId", own2, "batchName", "发布", "subsId", subs));
        flowConfMasterService.insert(dto(FlowConfMasterDTO.class, "batchId", tpl, "batchName", "Java 模板", "batchMgrType", "T", "subsId", subs));

        // Page size 1 over the subscription: the template row is left out of the own list, so the
        // total is 2 (own1, own2) and the single row on the page is own1.
        List<FlowConfMasterDTO> page = flowConfMasterService.queryAppsBatchByPage(dto(FlowConfMasterDTO.class, "subsId", subs, "size", 1));
        assertEquals(Collections.singletonList(own1), ids(page));
        // The cast reaches the PageList total, which counts all matches beyond the page size.
        assertEquals(2, ((PageList<?>) page).getTotal());
        // The template query by id returns the T row only.
        assertEquals(Collections.singletonList(tpl), ids(flowConfMasterService.queryTemplateBatchByPage(dto(FlowConfMasterDTO.class, "batchId", tpl))));
        // Inserting a row with batchMgrType T is expected to write its name into
        // paas_adapter_pipeline keyed by the template id.
        assertEquals("Java 模板", jdbc.queryForObject("SELECT batch_name FROM paas_adapter_pipeline WHERE pipeline_template_id = ?", String.class, tpl));

        // Renaming the template carries the new name through to the adapter row.
        assertEquals(1, flowConfMasterService.updateByPk(dto(FlowConfMasterDTO.class, "batchId", tpl, "batchName", "Java 模板 v2", "batchMgrType", "T")));
        assertEquals("Java 模板 v2", jdbc.queryForObject("SELECT batch_name FROM paas_adapter_pipeline WHERE pipeline_template_id = ?", String.class, tpl));
        // After deleting own2, only own1 is left with no management type, hence the count of 1.
        assertEquals(1, flowConfMasterService.deleteByPk(dto(FlowConfMasterDTO.class, "batchId", own2)));
        assertEquals(1, count("SELECT COUNT(*) FROM flow_conf_master WHERE subs_id = ? AND batch_mgr_type IS NULL", subs));
    }

    @Test
    void l2TasksAreNumberedPerStageAndGoWithTheirStage() {
        String batch = newId("b");
        // Stages, tasks and variables of the new batch are registered for cleanup before any
        // insert.
        forget("flow_conf_stage", "batch_id", batch);
        forget("flow_conf_node", "batch_id", batch);
        forget("flow_conf_variable", "batch_id", batch);
        flowConfStageService.insert(dto(FlowConfStageDTO.class, "batchId", batch, "stageId", "S1", "stageName", "构建", "stageOrder", 1));
        flowConfStageService.insert(dto(FlowConfStageDTO.class, "batchId", batch, "stageId", "S2", "stageName", "部署", "stageOrder", 2));
        List<String> ids = new ArrayList<>();
        for (String stage : Arrays.asList("S1", "S1", "S2")) {
            // queryMaxId gives the next free task id before the task exists, and inserting with
            // that id moves the next call on. Traced: empty S1 gives batch+0101, then batch+0102,
            // and the first task of S2 gives batch+0201. The middle two digits follow the stage,
            // and the last two count within it.
            String taskId = flowConfNodeService.queryMaxId(batch, stage);
            ids.add(taskId);
            flowConfNodeService.insert(dto(FlowConfNodeDTO.class, "batchId", batch, "stageId", stage, "taskId", taskId, "taskName", "任务"));
        }
        assertEquals(Arrays.asList(batch + "0101", batch + "0102", batch + "0201"), ids);
        // Two variables of the batch; queryList by batch id returns both.
        flowConfVariableService.insert(dto(FlowConfVariableDTO.class, "batchId", batch, "varCode", "JAVA_OPTS", "varValue", "-Xmx256m"));
        flowConfVariableService.insert(dto(FlowConfVariableDTO.class, "batchId", batch, "varCode", "PROFILE", "varValue", "test"));
        assertEquals(2, flowConfVariableService.queryList(dto(FlowConfVariableDTO.class, "batchId", batch)).size());

        // Deleting stage S2 is expected to take its task 0201 with it, leaving only the two S1
        // tasks.
        assertEquals(1, flowConfStageService.deleteByPk(dto(FlowConfStageDTO.class, "batchId", batch, "stageId", "S2")));
        assertEquals(Arrays.asList(batch + "0101", batch + "0102"),
                jdbc.queryForList("SELECT task_id FROM flow_conf_node WHERE batch_id = ? ORDER BY task_id", String.class, batch));
        // The batch-wide deletes answer their counts: the two remaining tasks, then the one
        // remaining stage.
        assertEquals(2, flowConfNodeService.deleteByBatchId(dto(FlowConfNodeDTO.class, "batchId", batch)));
        assertEquals(1, flowConfStageService.deleteByBatchId(dto(FlowConfStageDTO.class, "batchId", batch)));
    }

    @Test
    void l3BranchListReadsTheRepositoryThroughGitLab() throws Exception {
        // gitRepo pushes master and develop to a new GitLab project and makes sure git.host.url is
        // set.
        GitRepo repo = gitRepo();
        String batch = newId("b");
        forget("flow_conf_source", "batch_id", batch);
        // The stored row carries the repository URL and the owner's credentials; queryByPk reads
        // it back in the form the service uses.
        flowConfSourceService.insert(dto(FlowConfSourceDTO.class, "batchId", batch, "repoType", "git", "repoUrl", repo.url, "userName", repo.user, "userPwd", repo.pwd));
        FlowConfSourceDTO source = flowConfSourceService.queryByPk(dto(FlowConfSourceDTO.class, "batchId", batch));
        // Both pushed branches are expected, in name order: develop before master.
        assertEquals(Arrays.asList("develop", "master"), flowConfSourceService.fetchRepoBranches(source));
    }

    @Test
    void l4ValidationPassesEveryTaskAndMarksThePipeline() {
        // Both tasks get the password pw, so both are expected to pass.
        Pipeline p = batPipeline("pw");
        // The /client answer is a bare boolean, so raw compares its body text.
        assertEquals("true", raw(HttpMethod.POST, "/client/BatBatchValidateService/validate?batchId=" + p.batch + "&userId=" + TEST_USER, null));
        // One result row per task, both with valid_re 1.
        assertEquals(Arrays.asList("1", "1"), jdbc.queryForList("SELECT valid_re FROM bat_batch_validate WHERE batch_id = ? ORDER BY task_id", String.class, p.batch));
        // A passing run sets batch_state to 1; batchPipeline leaves it null, and the failing test
        // checks that it stays null.
        assertEquals("1", jdbc.queryForObject("SELECT batch_state FROM bat_batch_info_config WHERE batch_id = ?", String.class, p.batch));
        assertEquals("false", raw(HttpMethod.POST, "/client/BatBatchValidateService/validateStat?batchId=" + p.batch, null));
    }

    @Test
    void l6RunTasksShowAsATreeAndCanBeHungAndSkipped() {
        // Each test uses its own run serial number and batch, so the tree and page below hold only
        // these rows.
        String sn = newId("sn"), batch = newId("b");
        forget("flow_inst_node", "batch_serial_no", sn);
        forget("flow_conf_node", "batch_id", batch);
        // Only task 0101 has a configuration row, with task_skip_tactic 1, and the skip below goes
        // through for it; the refusal test shows 2, or no row, being refused.
        jdbc.update("INSERT INTO flow_conf_node(batch_id, task_id, stage_id, task_name, task_skip_tactic) VALUES(?, ?, 'S1', '拉取', '1')", batch, batch + "0101");
        // Three run tasks: two in stage S1 and one in S2.
        instNode(sn, batch, batch + "0101", "S1", "构建");
        instNode(sn, batch, batch + "0102", "S1", "构建");
        instNode(sn, batch, batch + "0201", "S2", "部署");

        // The tree is a bare JSON array whose root has text batch(sn); its children are the stages
        // and their children are the tasks.
        JSONArray tree = JSON.parseArray(raw(HttpMethod.GET, "/api/flow/inst/node/tree/" + sn + "/" + batch, null));
        assertEquals(batch + "(" + sn + ")", tree.getJSONObject(0).getString("text"));
        JSONArray stages = tree.getJSONObject(0).getJSONArray("children");
        // Stages come in order S1, S2, and S1 holds its two tasks.
        assertEquals(Arrays.asList("S1", "S2"), stages.stream().map(s -> ((JSONObject) s).getString("id")).collect(Collectors.toList()));
        assertEquals(2, stages.getJSONObject(0).getJSONArray("children").size());
        // Page size 2, but the total counts all three run tasks.
        assertEquals(3, post("/api/flow/inst/nodes?batchSerialNo=" + sn + "&size=2", null).getIntValue("total"));

        // Hang-up sets task_intervene_state to 2 and hang-down sets it back to 0, while skip sets
        // 1. Each body names only the serial number and task id, and rows is the number of rows
        // changed.
        assertEquals(1, put("/api/flow/hist/nodeangup", node(sn, batch + "0102")).getIntValue("rows"));
        assertEquals("2", interveneState(sn, batch + "0102"));
        put("/api/flow/hist/nodeangdown", node(sn, batch + "0102"));
        assertEquals("0", interveneState(sn, batch + "0102"));
        assertEquals(1, put("/api/flow/inst/node/skip", node(sn, batch + "0101")).getIntValue("rows"));
        assertEquals("1", interveneState(sn, batch + "0101"));
    }

    @Test
    void l7PluginCatalogueShowsReferencesAndTaskSettingsAreKeptPerTask() {
        // A random nine-digit id fits an int and is unlikely to meet an existing plugin; the upper
        // bound of nextInt is exclusive.
        int pluginId = ThreadLocalRandom.current().nextInt(100000000, 999999999);
        String batch = newId("b"), t1 = batch + "0101", t2 = batch + "0102";
        // Cleanup is registered first for the plugin, the two tasks, and their git and sysupd
        // settings.
        forget("plugin_conf_master", "plugin_id", String.valueOf(pluginId));
        forget("flow_conf_node", "batch_id", batch);
        forget("plugin_conf_git", "plugin_conf_id", t1, t2);
        forget("plugin_conf_sysupd", "plugin_conf_id", t1);
        // pluginType carries the batch id, so the list by type sees exactly this plugin.
        post("/api/plugin/conf/master", "{\"pluginId\":" + pluginId + ",\"pluginName\":\"Git 拉取\",\"pluginType\":\"" + batch + "\"}");
        assertEquals("Git 拉取", get("/api/plugin/conf/master/" + pluginId).getJSONObject("rows").getString("pluginName"));
        assertEquals(1, post("/api/plugin/conf/masters?pluginType=" + batch, null).getIntValue("total"));
        // Two tasks reference the plugin. The refs page of size 1 gives a total of 2, with t1 on
        // the page.
        jdbc.update("INSERT INTO flow_conf_node(batch_id, task_id, stage_id, plugin_id) VALUES(?, ?, 'S1', ?), (?, ?, 'S1', ?)", batch, t1, pluginId, batch, t2, pluginId);
        JSONObject refs = post("/api/plugin/conf/masters/refs?pluginId=" + pluginId + "&size=1", null);
        assertEquals(2, refs.getIntValue("total"));
        assertEquals(t1, refs.getJSONArray("rows").getJSONObject(0).getString("taskId"));

        // t1 gets a full row, then a PUT that names only the branch. The read shows develop with
        // userName dev kept, so the update leaves unnamed fields as they were.
        post("/api/plugin/conf/git", "{\"pluginConfId\":\"" + t1 + "\",\"branchName\":\"master\",\"userName\":\"dev\"}");
        put("/api/plugin/conf/git", "{\"pluginConfId\":\"" + t1 + "\",\"branchName\":\"develop\"}");
        // t2 has no row yet, but the PUT stores release; the git settings PUT is therefore
        // expected to insert when no row exists.
        put("/api/plugin/conf/git", "{\"pluginConfId\":\"" + t2 + "\",\"branchName\":\"release\"}");
        JSONObject git = get("/api/plugin/conf/git/" + t1).getJSONObject("rows");
        assertEquals("develop", git.getString("branchName"));
        assertEquals("dev", git.getString("userName"));
        assertEquals("release", get("/api/plugin/conf/git/" + t2).getJSONObject("rows").getString("branchName"));
        // sysupd settings are keyed by confSort and task. With two rows for t1, the path /2/t1
        // reads the second one.
        post("/api/plugin/conf/sysupd", "{\"confSort\":1,\"pluginConfId\":\"" + t1 + "\",\"updContent\":\"select 1\"}");
        post("/api/plugin/conf/sysupd", "{\"confSort\":2,\"pluginConfId\":\"" + t1 + "\",\"updContent\":\"select 2\"}");
        assertEquals("select 2", get("/api/plugin/conf/sysupd/2/" + t1).getJSONObject("rows").getString("updContent"));
    }

    @Test
    void l8NginxLocationProxiesToTheAppsFirstServerAndIsStored() {
        String app = newId("app"), conf = newId("c");
        // Two hosts of one app in DLVENV with ports 8081 then 8082; the one made first gets the
        // lower id from ecs.
        ecs(app, "DLVENV", "10.0.0.1", null, "8081", null);
        ecs(app, "DLVENV", "10.0.0.2", null, "8082", null);
        forget("plugin_conf_nginx", "plugin_conf_id", conf);
        // gen builds a location block, answers it in rows and stores it with nginx_src A; the
        // expected proxy target is the first host with port 8081.
        String location = get("/api/plugin/conf/nginx/gen?appId=" + app + "&envId=DLVENV&pluginConfId=" + conf).getString("rows");
        assertTrue(location.startsWith("location ~ /" + app + "/ {"), location);
        assertTrue(location.contains("proxy_pass http://10.0.0.1:8081;"), location);
        // The stored text equals the answered text.
        assertEquals(location, jdbc.queryForObject("SELECT nginx_conf FROM plugin_conf_nginx WHERE plugin_conf_id = ? AND nginx_src = 'A'", String.class, conf));

        // a server without a port: the proxy goes to its address alone
        String noPort = newId("app"), conf2 = newId("c");
        // A host with a null port, so the expected target has no port part.
        ecs(noPort, "DLVENV", "10.0.0.3", null, null, null);
        forget("plugin_conf_nginx", "plugin_conf_id", conf2);
        String plain = get("/api/plugin/conf/nginx/gen?appId=" + noPort + "&envId=DLVENV&pluginConfId=" + conf2).getString("rows");
        assertTrue(plain.contains("proxy_pass http://10.0.0.3;"), plain);
    }

    @Test
    void l9PluginLogsArePagedAndKeyedByRecordTime() {
        // The same steps run against the inst and hist log tables and their paths.
        for (String kind : Arrays.asList("inst", "hist")) {
            String sn = newId("sn");
            forget("plugin_" + kind + "_log", "batch_sn", sn);
            // Two entries of one run and task t1, five seconds apart; the record time is what
            // tells them apart.
            post("/api/plugin/" + kind + "/log", log(sn, "2026-01-01 10:00:00", "clone"));
            post("/api/plugin/" + kind + "/log", log(sn, "2026-01-01 10:00:05", "checkout"));
            // Reading by serial number, task and record time returns the later entry.
            assertEquals("checkout", get("/api/plugin/" + kind + "/log?batchSn=" + sn + "&taskId=t1&recordTime=2026-01-01 10:00:05").getJSONObject("rows").getString("actionName"));
            // Page size 1: one row on the page, total 2.
            JSONObject page = post("/api/plugin/" + kind + "/logs?batchSn=" + sn + "&size=1", null);
            assertEquals(2, page.getIntValue("total"));
            assertEquals(1, page.getJSONArray("rows").size());
            // The delete body carries the key alone (log with a null action); one row goes,
            // leaving checkout.
            assertEquals(1, delete("/api/plugin/" + kind + "/log", log(sn, "2026-01-01 10:00:00", null)).getIntValue("rows"));
            assertEquals(Collections.singletonList("checkout"), jdbc.queryForList("SELECT action_name FROM plugin_" + kind + "_log WHERE batch_sn = ?", String.class, sn));
        }
    }

    @Test
    void l10BuildArtifactsAreKeptPerApp() {
        // Artifacts are keyed by pkId and grouped by appId; the two share a name and differ in
        // version.
        String app = newId("app"), a = newId("pk"), b = newId("pk");
        forget("paas_build_artifact", "app_id", app);
        post("/api/paas/build/artifact", "{\"pkId\":\"" + a + "\",\"appId\":\"" + app + "\",\"artifactName\":\"order.jar\",\"artifactVersion\":\"1.0.0\"}");
        post("/api/paas/build/artifact", "{\"pkId\":\"" + b + "\",\"appId\":\"" + app + "\",\"artifactName\":\"order.jar\",\"artifactVersion\":\"1.0.1\"}");
        assertEquals(2, post("/api/paas/build/artifacts?appId=" + app, null).getJSONArray("rows").size());
        // The update names only pkId and the version, and the read shows the new version.
        put("/api/paas/build/artifact", "{\"pkId\":\"" + b + "\",\"artifactVersion\":\"1.0.2\"}");
        assertEquals("1.0.2", get("/api/paas/build/artifact/" + b).getJSONObject("rows").getString("artifactVersion"));
        delete("/api/paas/build/artifact", "{\"pkId\":\"" + a + "\"}");
        // After the delete, the read has no rows value, so get("rows") is null.
        assertNull(get("/api/paas/build/artifact/" + a).get("rows"));
    }

    @Test
    void l11NewEnvironmentCopiesTheDevParametersAndTakesThemAlongWhenDeleted() {
        // newId with prefix dlv. gives parameter codes unique to this test, so the dev rows below
        // do not meet existing codes.
        String env = newId("env"), c1 = newId("dlv."), c2 = newId("dlv.");
        forget("paas_env_param", "param_code", c1, c2);
        forget("paas_env_info", "env_id", env);
        // Two parameters of the dev environment, which the insert is expected to copy from.
        jdbc.update("INSERT INTO paas_env_param(env_id, param_code, param_value) VALUES('dev', ?, '/opt/apps'), ('dev', ?, '8080')", c1, c2);
        assertEquals(1, paasEnvInfoService.insert(dto(PaasEnvInfoDTO.class, "envId", env, "envName", "预发布", "envCustom", "Y", "envOrder", 7)));
        // The expected code=value list is sorted in Java to line up with ORDER BY 1; each copy
        // keeps the dev value.
        assertEquals(Arrays.asList(c1 + "=/opt/apps", c2 + "=8080").stream().sorted().collect(Collectors.toList()), jdbc.queryForList(
                "SELECT CONCAT(param_code, '=', param_value) FROM paas_env_param WHERE env_id = ? AND param_code IN (?, ?) ORDER BY 1", String.class, env, c1, c2));
        // One host in the new environment gives ecsNum 1 in the owner summary.
        ecs(newId("app"), env, "10.0.0.1", null, null, null);
        assertEquals(1, paasEnvInfoService.queryAllOwnerSummary(dto(PaasEnvInfoDTO.class, "envId", env)).get(0).getEcsNum());

        // Deleting a custom environment (envCustom Y) removes its parameter copies, while the two
        // dev originals stay.
        assertEquals(1, paasEnvInfoService.deleteByPk(dto(PaasEnvInfoDTO.class, "envId", env)));
        assertEquals(0, count("SELECT COUNT(*) FROM paas_env_param WHERE env_id = ?", env));
        assertEquals(2, count("SELECT COUNT(*) FROM paas_env_param WHERE env_id = 'dev' AND param_code IN (?, ?)", c1, c2));
    }

    @Test
    void l12SingleModeKeepsOneEnvironmentOnAndMultiModeTurnsAllBackOn() {
        // Snapshots of env states, module URLs and flags, and the env mode rows. Mode changes are
        // expected to touch rows of other environments and modules as well, and the finally block
        // writes these snapshots back.
        List<Map<String, Object>> envs = jdbc.queryForList("SELECT env_id, env_state FROM paas_env_info");
        List<Map<String, Object>> modules = jdbc.queryForList("SELECT module_code, module_url, module_open FROM s_module_info");
        List<Map<String, Object>> confs = jdbc.queryForList("SELECT env_mode, env_id FROM paas_env_conf");
        String a = newId("env"), b = newId("env");
        // Whether a pedestal environment already exists decides if the test adds one and later
        // removes it.
        boolean pedestal = count("SELECT COUNT(*) FROM paas_env_info WHERE env_id = 'pedestal'") > 0;
        jdbc.update("INSERT INTO paas_env_info(env_id, env_state) VALUES(?, 'Y'), (?, 'Y')", a, b);
        if (!pedestal) {
            // Added switched off, so a later Y shows that the mode change turned it on.
            jdbc.update("INSERT INTO paas_env_info(env_id, env_state) VALUES('pedestal', 'N')");
        }
        try {
            // Single mode on a keeps a on, turns b off and leaves pedestal on; the S mode row
            // records a.
            paasEnvConfService.insert(dto(PaasEnvConfDTO.class, "envMode", "S", "envId", a));
            assertEquals("Y,N,Y", envStates(a, b, "pedestal"));
            assertEquals(a, jdbc.queryForObject("SELECT env_id FROM paas_env_conf WHERE env_mode = 'S'", String.class));
            // Multi mode turns all three back on.
            paasEnvConfService.insert(dto(PaasEnvConfDTO.class, "envMode", "M"));
            assertEquals("Y,Y,Y", envStates(a, b, "pedestal"));

            // The portal service is expected to set env states the same way, and also to point the
            // deliver module at the single page and open saas; multi mode restores the index page
            // and closes saas.
            paasEnvConfPortalService.insert(dto(PaasEnvConfDTO.class, "envMode", "S", "envId", b));
            assertEquals("N,Y,Y", envStates(a, b, "pedestal"));
            assertEquals("/allinapaas/deliver/console/single.html", moduleUrl("deliver"));
            assertEquals("Y", jdbc.queryForObject("SELECT module_open FROM s_module_info WHERE module_code = 'saas'", String.class));
            paasEnvConfPortalService.insert(dto(PaasEnvConfDTO.class, "envMode", "M"));
            assertEquals("/allinapaas/deliver/console/index.html", moduleUrl("deliver"));
            assertEquals("N", jdbc.queryForObject("SELECT module_open FROM s_module_info WHERE module_code = 'saas'", String.class));
        } finally {
            // Removes a and b, and pedestal only if this test added it.
            jdbc.update("DELETE FROM paas_env_info WHERE env_id IN (?, ?)" + (pedestal ? "" : " OR env_id = 'pedestal'"), a, b);
            // Restores each snapshotted state by env_id; a and b were not in the snapshot.
            envs.forEach(e -> jdbc.update("UPDATE paas_env_info SET env_state = ? WHERE env_id = ?", e.get("env_state"), e.get("env_id")));
            modules.forEach(m -> jdbc.update("UPDATE s_module_info SET module_url = ?, module_open = ? WHERE module_code = ?",
                    m.get("module_url"), m.get("module_open"), m.get("module_code")));
            // paas_env_conf is emptied and refilled from the snapshot, since its rows carry no
            // test id to delete by.
            jdbc.update("DELETE FROM paas_env_conf");
            confs.forEach(c -> jdbc.update("INSERT INTO paas_env_conf(env_mode, env_id) VALUES(?, ?)", c.get("env_mode"), c.get("env_id")));
        }
    }

    @Test
    void l13PlatformParametersAreReadByCodeAndEnvironment() throws Exception {
        String env = newId("env"), code = newId("dlv.");
        // Cleanup by code covers the row under env paas, and cleanup by env_id covers both rows of
        // the new environment.
        forget("paas_env_param", "param_code", code);
        forget("paas_env_param", "env_id", env);
        // The password is stored encrypted with the RSA public key read through PropertiesUtil;
        // the service is expected to answer it as plain text.
        String secret = RSAUtility.encryptByBase64("s3cret", PropertiesUtil.getPropertyByKey("key", "rsa.publicKey"));
        // Rows: the code under env paas, the same code under env, and git.password under env in
        // group git.
        jdbc.update("INSERT INTO paas_env_param(env_id, param_code, param_value, param_group) VALUES('paas', ?, '/srv/paas', 'dlv'), (?, ?, '/srv/test', 'dlv'), (?, 'git.password', ?, 'git')",
                code, env, code, env, secret);
        // With no envId, the string form answers the paas value as bare text.
        assertEquals("/srv/paas", raw(HttpMethod.GET, "/client/PaasEnvParamService/queryEnvParamByCodeReturnString?paramCode=" + code, null));
        // With envId, the value form answers that environment's own row, not the paas one.
        assertEquals("/srv/test", JSON.parseObject(raw(HttpMethod.GET, "/client/PaasEnvParamService/queryEnvParamByCodeReturnValue?paramCode=" + code + "&envId=" + env, null)).getString("paramValue"));
        assertEquals("s3cret", JSON.parseObject(raw(HttpMethod.GET, "/client/PaasEnvParamService/queryEnvParamByCodeReturnValue?paramCode=git.password&envId=" + env, null)).getString("paramValue"));
        // The groups of env come back once each, dlv then git.
        assertEquals(Arrays.asList("dlv", "git"), JSON.parseArray(raw(HttpMethod.POST, "/client/PaasEnvParamService/queryParamGroup", "{\"envId\":\"" + env + "\"}"))
                .stream().map(g -> ((JSONObject) g).getString("paramGroup")).collect(Collectors.toList()));
        // deleteByEnvId removes the environment's two rows and answers the count as text.
        assertEquals("2", raw(HttpMethod.POST, "/client/PaasEnvParamService/deleteByEnvId", "{\"envId\":\"" + env + "\"}"));
    }

    @Test
    void l14HostsAreSummedPerEnvironmentAndGiveTheirUrls() {
        String env = newId("env"), app = newId("app");
        forget("paas_env_info", "env_id", env);
        // envName is read back in the summary.
        jdbc.update("INSERT INTO paas_env_info(env_id, env_name) VALUES(?, '测试')", env);
        // e1 has an inner address and port 8081; e2 has an outer address and no port.
        String e1 = ecs(app, env, "10.0.0.1", null, "8081", null);
        String e2 = ecs(app, env, "10.0.0.2", "192.0.2.9", null, null);
        JSONObject summary = JSON.parseObject(raw(HttpMethod.POST, "/client/PaasEcsInfoService/queryEcsSummaryByEnvId?envId=" + env, null));
        assertEquals(2, summary.getIntValue("ecsNum"));
        assertEquals("测试", summary.getString("envName"));
        assertEquals("2", raw(HttpMethod.POST, "/client/PaasEcsInfoService/countAppEcsNum", "{\"appId\":\"" + app + "\",\"envId\":\"" + env + "\"}"));
        assertEquals("http://10.0.0.1:8081", paasEcsInfoService.getTestEcsUrl(e1));
        assertEquals("http://192.0.2.9", paasEcsInfoService.getTestEcsUrl(e2));
        // The console URL is the host's test URL plus a fixed context path.
        assertEquals("http://10.0.0.1:8081/allinapaas", paasEcsInfoService.getPaasConsoleRequestUrl(dto(PaasEcsInfoDTO.class, "ecsId", e1)));
        // deleteByCond on app and env removes both hosts and answers 2.
        assertEquals("2", raw(HttpMethod.POST, "/client/PaasEcsInfoService/deleteByCond", "{\"appId\":\"" + app + "\",\"envId\":\"" + env + "\"}"));
    }

    @Test
    void l15DeploymentUnitsSumTheirSystemsModulesAndHosts() {
        String du = newId("du"), app = newId("app"), env = newId("env");
        // Cleanup covers the unit, its modules, its systems and its app links.
        forget("paas_du_info", "paas_du_id", du);
        forget("paas_du_module", "paas_du_id", du);
        forget("paas_du_sysinfo", "paas_du_id", du);
        forget("paas_apps_du", "paas_du_id", du);
        jdbc.update("INSERT INTO paas_du_info(paas_du_id, paas_du_name) VALUES(?, 'Java 单元')", du);
        jdbc.update("INSERT INTO paas_du_module(paas_du_id, module_code) VALUES(?, 'deliver'), (?, 'design')", du, du);
        // updateByList writes two system rows for the unit, s1 and s2, and returns 2.
        assertEquals(2, paasDuSysinfoService.updateByList(Arrays.asList(dto(PaasDuSysinfoDTO.class, "paasDuId", du, "subsId", "s1"),
                dto(PaasDuSysinfoDTO.class, "paasDuId", du, "subsId", "s2")), TEST_USER));
        // One host tied to the unit through paas_du_id.
        ecs(app, env, "10.0.0.1", null, null, du);
        Map<?, ?> sum = paasDuInfoService.queryDuSummary(dto(PaasDuSysinfoDTO.class, "paasDuId", du)).get(0);
        // The summary counts systems, modules and hosts, expected as 2,2,1.
        assertEquals("2,2,1", sum.get("subsNum") + "," + sum.get("moduleNum") + "," + sum.get("ecsNum"));

        // Links app to the unit in env; the page by app then counts the unit's one host.
        paasAppsDuService.insert(dto(PaasAppsDuDTO.class, "appId", app, "envId", env, "paasDuId", du));
        assertEquals(1, paasAppsDuService.queryDuEcsAllByPage(dto(PaasAppsDuDTO.class, "appId", app)).get(0).getEcsNum());
        assertEquals(1, paasAppsDuService.deleteByAppId(dto(PaasAppsDuDTO.class, "appId", app)));
        // deleteByCond with the unit and subsId s1 removes that one system row.
        assertEquals("1", raw(HttpMethod.POST, "/client/PaasDuSysinfoService/deleteByCond", "{\"paasDuId\":\"" + du + "\",\"subsId\":\"s1\"}"));
    }

    @Test
    void l16DeploymentsGiveTheHighestPortAndGoWithTheirApp() {
        // Two apps deployed on the same host id.
        String app = newId("app"), other = newId("app"), ecs = newId("ecs");
        forget("paas_deploy_info", "ecs_id", ecs);
        // deploy uses the app id as appDeployId as well, so each app has one deployment row here.
        deploy(app, ecs, 1, 8081);
        deploy(other, ecs, 2, 8085);
        // The expected maximum for app is 8085, the other app's port on the shared host, not app's
        // own 8081.
        assertEquals(8085, paasDeployInfoService.queryMaxAppPort(dto(PaasDeployInfoDTO.class, "appId", app)));
        // Subscription DLVSUBS, set by deploy, plus an app list of one gives app's single row.
        assertEquals(1, paasDeployInfoService.queryAllBySubsCode(dto(PaasDeployInfoDTO.class, "subsId", "DLVSUBS", "appIdList", Collections.singletonList(app))).size());
        // The delete by condition answers its count as text, while the batch delete by app list
        // returns an int; afterwards the host has no deployments.
        assertEquals("1", raw(HttpMethod.POST, "/client/PaasDeployInfoService/deleteByCond", "{\"appId\":\"" + app + "\"}"));
        assertEquals(1, paasDeployInfoService.batchDeleteByAppIds(Collections.singletonList(other)));
        assertEquals(0, count("SELECT COUNT(*) FROM paas_deploy_info WHERE ecs_id = ?", ecs));
    }

    @Test
    void l17CataloguesNumberTheirEntries() {
        // ZZZ plus a unique id and a dash; soft ids end in a four-digit number.
        String prefix = "ZZZ" + newId("s") + "-";
        String soft = prefix + "0009";
        forget("paas_soft_info", "soft_id", soft, prefix + "0010");
        // With 0009 stored, queryNextSoftId is expected to give 0010, the next number after the
        // highest id, padded to four digits; the test relies on the ZZZ prefix ranking this id
        // highest.
        paasSoftInfoService.insert(dto(PaasSoftInfoDTO.class, "softId", soft, "softName", "nginx"));
        String next = paasSoftInfoService.queryNextSoftId();
        assertEquals(prefix + "0010", next);
        // The computed id is inserted as well, which is why cleanup also names prefix+0010.
        paasSoftInfoService.insert(dto(PaasSoftInfoDTO.class, "softId", next, "softName", "mariadb"));

        String tpl = "ZZZ" + newId("ot");
        forget("paas_ops_template", "ops_template_id", tpl);
        paasOpsTemplateService.insert(dto(PaasOpsTemplateDTO.class, "opsTemplateId", tpl, "opsTemplateName", "重启"));
        // queryMaxOpsTemplateId is expected to return this ZZZ id as the highest.
        assertEquals(tpl, paasOpsTemplateService.queryMaxOpsTemplateId());

        String group = newId("sg");
        forget("paas_script_info", "script_group_id", group);
        paasScriptInfoService.insert(dto(PaasScriptInfoDTO.class, "scriptId", newId("s"), "scriptGroupId", group, "scriptContent", "df -h"));
        paasScriptInfoService.insert(dto(PaasScriptInfoDTO.class, "scriptId", newId("s"), "scriptGroupId", group, "scriptContent", "free -m"));
        // Two scripts in one group; page size 1 still gives a total of 2.
        assertEquals(2, ((PageList<?>) paasScriptInfoService.queryListByPage(dto(PaasScriptInfoDTO.class, "scriptGroupId", group, "size", 1))).getTotal());
    }

    @Test
    void l18CronJobsAgentsAndTaskParametersAreKept() {
        String job = newId("job"), agent = newId("ag"), task = newId("t");
        forget("s_srvs_cron_conf", "job_code", job);
        forget("s_agent_info", "agent_id", agent);
        forget("s_param_info", "task_id", task);
        // Inserted with state F, then updated naming only the state; the read shows S with the
        // cron expression kept.
        sSrvsCronConfService.insert(dto(SSrvsCronConfDTO.class, "jobCode", job, "cronExpression", "0 0 8 ? * MON", "jobState", "F"));
        sSrvsCronConfService.updateByPk(dto(SSrvsCronConfDTO.class, "jobCode", job, "jobState", "S"));
        SSrvsCronConfDTO cron = sSrvsCronConfService.queryByPk(dto(SSrvsCronConfDTO.class, "jobCode", job));
        assertEquals("S|0 0 8 ? * MON", cron.getJobState() + "|" + cron.getCronExpression());

        sAgentInfoRepository.insert(dto(SAgentInfoDO.class, "agentId", agent, "agentIp", "127.0.0.1", "agentState", "N"));
        // The update sets state Y and a heartbeat time; the read checks the state.
        sAgentInfoRepository.updateByPk(dto(SAgentInfoDO.class, "agentId", agent, "agentState", "Y", "lastHeartbeatTime", "2026-01-01 12:00:00"));
        assertEquals("Y", sAgentInfoRepository.queryByPk(dto(SAgentInfoDO.class, "agentId", agent)).getAgentState());

        sParamInfoService.insert(dto(SParamInfoDTO.class, "taskId", task, "paramCode", "timeout", "paramValue", "60"));
        sParamInfoService.insert(dto(SParamInfoDTO.class, "taskId", task, "paramCode", "retries", "paramValue", "3"));
        // deleteByPk by task and code removes retries only, leaving timeout.
        sParamInfoService.deleteByPk(dto(SParamInfoDTO.class, "taskId", task, "paramCode", "retries"));
        assertEquals(Collections.singletonList("timeout"), sParamInfoService.queryList(dto(SParamInfoDTO.class, "taskId", task))
                .stream().map(SParamInfoDTO::getParamCode).collect(Collectors.toList()));
    }

    // ------------------------------------------------------------------ rules, branches, error paths

    @Test
    void pipelineRulesTemplateUpsertTaskNumberingAndLogCleanup() {
        // a pipeline turned into a template gets its adapter row on update; the older model does the same
        String b = newId("b"), old = newId("b");
        // b lives in flow_conf_master and old in bat_batch_info_config; the adapter rows of both
        // are registered for cleanup.
        forget("flow_conf_master", "batch_id", b);
        forget("bat_batch_info_config", "batch_id", old);
        forget("paas_adapter_pipeline", "pipeline_template_id", b, old);
        // Inserted without a management type, so no adapter row yet.
        flowConfMasterService.insert(dto(FlowConfMasterDTO.class, "batchId", b, "batchName", "发布"));
        assertEquals(0, count("SELECT COUNT(*) FROM paas_adapter_pipeline WHERE pipeline_template_id = ?", b));
        // Turning b into a template by update creates the adapter row, with create_user taken from
        // lastModifyUser.
        flowConfMasterService.updateByPk(dto(FlowConfMasterDTO.class, "batchId", b, "batchName", "发布模板", "batchMgrType", "T", "lastModifyUser", TEST_USER));
        assertEquals(TEST_USER, jdbc.queryForObject("SELECT create_user FROM paas_adapter_pipeline WHERE pipeline_template_id = ?", String.class, b));
        // A template inserted through the bat_* service also gets an adapter row named after it,
        // and is listed by queryTemplateBatchByPage.
        batBatchInfoConfigService.insert(dto(BatBatchInfoConfigDTO.class, "batchId", old, "batchName", "旧模板", "batchMgrType", "T"));
        assertEquals(Collections.singletonList(old), batBatchInfoConfigService.queryTemplateBatchByPage(dto(BatBatchInfoConfigDTO.class, "batchId", old))
                .stream().map(BatBatchInfoConfigDTO::getBatchId).collect(Collectors.toList()));
        assertEquals("旧模板", jdbc.queryForObject("SELECT batch_name FROM paas_adapter_pipeline WHERE pipeline_template_id = ?", String.class, old));

        // no stage, no task id; the older model numbers by (stage, batch) and its stage order
        assertThrows(RuntimeException.class, () -> flowConfNodeService.queryMaxId(b, "NOSTAGE"));
        // bat_* stages: S3 has stage_order 3 and already holds task 0307.
        forget("bat_batch_stage_config", "batch_id", old);
        forget("bat_task_unit_config", "batch_id", old);
        jdbc.update("INSERT INTO bat_batch_stage_config(batch_id, stage_id, stage_order) VALUES(?, 'S3', 3)", old);
        jdbc.update("INSERT INTO bat_task_unit_config(batch_id, task_id, stage_id) VALUES(?, ?, 'S3')", old, old + "0307");
        // This service takes the stage first and the batch second, the reverse of
        // flowConfNodeService; with 0307 present, the next id is 0308.
        assertEquals(old + "0308", batTaskUnitConfigService.queryMaxId("S3", old));

        // only the logs of this pipeline's tasks go
        jdbc.update("INSERT INTO flow_conf_node(batch_id, task_id, stage_id) VALUES(?, ?, 'S1')", b, b + "0101");
        // Cleanup is registered right after the insert; the delete runs only after the test, so
        // the row is still there for deleteLogByBatchId.
        forget("flow_conf_node", "batch_id", b);
        String sn = newId("sn");
        forget("plugin_inst_log", "batch_sn", sn);
        forget("plugin_exec_log", "batch_sn", sn);
        // Each log table gets a row for a task of this pipeline and a row for an unrelated task;
        // record_time only keeps the two apart.
        jdbc.update("INSERT INTO plugin_inst_log(batch_sn, task_id, record_time) VALUES(?, ?, '1'), (?, ?, '2')", sn, b + "0101", sn, newId("other"));
        jdbc.update("INSERT INTO plugin_exec_log(batch_sn, task_id, record_time) VALUES(?, ?, '1'), (?, ?, '2')", sn, old + "0307", sn, newId("other"));
        // The flow service clears plugin_inst_log rows of b's tasks and the bat_* service clears
        // plugin_exec_log rows of old's tasks, one row each; the two unrelated rows remain.
        assertEquals(1, flowConfNodeService.deleteLogByBatchId(dto(FlowConfNodeDTO.class, "batchId", b)));
        assertEquals(1, batTaskUnitConfigService.deleteLogByBatchId(dto(BatTaskUnitConfigDTO.class, "batchId", old)));
        assertEquals(2, count("SELECT COUNT(*) FROM plugin_inst_log WHERE batch_sn = ?", sn) + count("SELECT COUNT(*) FROM plugin_exec_log WHERE batch_sn = ?", sn));
    }

    @Test
    void branchListRefusesAWrongPasswordAndIgnoresOtherRepositoryTypes() throws Exception {
        GitRepo repo = gitRepo();
        // A wrong password is expected to end in a RuntimeException whose message starts with the
        // service's fixed prefix.
        RuntimeException e = assertThrows(RuntimeException.class, () -> flowConfSourceService.fetchRepoBranches(
                dto(FlowConfSourceDTO.class, "repoType", "git", "repoUrl", repo.url, "userName", repo.user, "userPwd", "wrong")));
        assertTrue(e.getMessage().startsWith("获取仓库分支信息异常"), e.getMessage());
        // A repoType other than git gives an empty list, even with correct credentials.
        assertEquals(Collections.emptyList(), flowConfSourceService.fetchRepoBranches(
                dto(FlowConfSourceDTO.class, "repoType", "svn", "repoUrl", repo.url, "userName", repo.user, "userPwd", repo.pwd)));
    }

    @Test
    void validationFailsOnMissingSettingsUnknownPluginsAndEmptyPipelines() {
        // The second task gets a null password.
        Pipeline p = batPipeline(null);
        // Validation fails as a whole although the first task passes; the per-task rows show
        // success, then the failed-settings message.
        assertEquals("false", raw(HttpMethod.POST, "/client/BatBatchValidateService/validate?batchId=" + p.batch + "&userId=" + TEST_USER, null));
        assertEquals(Arrays.asList("1|校验成功", "0|用户密码等配置校验不通过"), jdbc.queryForList(
                "SELECT CONCAT(valid_re, '|', valid_msg) FROM bat_batch_validate WHERE batch_id = ? ORDER BY task_id", String.class, p.batch));
        // On failure, batch_state stays null.
        assertNull(jdbc.queryForObject("SELECT batch_state FROM bat_batch_info_config WHERE batch_id = ?", String.class, p.batch));
        // An id with no pipeline behind it validates to false as well.
        assertEquals("false", raw(HttpMethod.POST, "/client/BatBatchValidateService/validate?batchId=" + newId("none") + "&userId=" + TEST_USER, null));

        // the current model: an unknown plugin class fails its task, the known one passes
        forget("flow_conf_node", "batch_id", p.batch);
        forget("flow_conf_validate", "batch_id", p.batch);
        // t1 names the Maven plugin class; t2 names a class that does not exist.
        jdbc.update("INSERT INTO flow_conf_node(batch_id, task_id, stage_id, plugin_class) VALUES(?, ?, 'S1', ?), (?, ?, 'S1', 'no.such.Plugin')",
                p.batch, p.t1, MAVEN_PLUGIN, p.batch, p.t2);
        assertEquals("false", raw(HttpMethod.POST, "/client/FlowConfValidateService/validate?batchId=" + p.batch + "&userId=" + TEST_USER, null));
        assertEquals(Arrays.asList("1|校验成功", "0|找不到插件实现类"), jdbc.queryForList(
                "SELECT CONCAT(valid_re, '|', valid_msg) FROM flow_conf_validate WHERE batch_id = ? ORDER BY task_id", String.class, p.batch));
    }

    @Test
    void runInterventionRefusesTasksThatMayNotBeSkippedAndTouchesOnlyTheState() {
        String sn = newId("sn"), batch = newId("b");
        forget("flow_inst_node", "batch_serial_no", sn);
        forget("flow_conf_node", "batch_id", batch);
        // 0101 is configured with task_skip_tactic 2 and 0102 has no configuration row; the skip
        // is refused for both.
        jdbc.update("INSERT INTO flow_conf_node(batch_id, task_id, stage_id, task_skip_tactic) VALUES(?, ?, 'S1', '2')", batch, batch + "0101");
        instNode(sn, batch, batch + "0101", "S1", "构建");
        instNode(sn, batch, batch + "0102", "S1", "构建");
        for (String task : Arrays.asList(batch + "0101", batch + "0102")) {
            JSONObject r = put("/api/flow/inst/node/skip", node(sn, task));
            // A refusal answers rows -1 with a message and leaves the state null. interveneState
            // returns null for the null column, whereas a missing row would make queryForObject
            // throw.
            assertEquals(-1, r.getIntValue("rows"));
            assertEquals("该任务不允许置过！", r.getString("message"));
            assertNull(interveneState(sn, task));
        }
        // The body adds a new task name, but hang-up changes only the intervene state; the name
        // stays as instNode wrote it.
        JSONObject body = node(sn, batch + "0102");
        body.put("taskName", "改名");
        put("/api/flow/hist/nodeangup", body);
        assertEquals("任务|2", jdbc.queryForObject("SELECT CONCAT(task_name, '|', task_intervene_state) FROM flow_inst_node WHERE batch_serial_no = ? AND task_id = ?",
                String.class, sn, batch + "0102"));
    }

    @Test
    void nginxLeavesManualSettingsAloneAndNeedsAServer() {
        String manual = newId("c"), missing = newId("c");
        forget("plugin_conf_nginx", "plugin_conf_id", manual, missing);
        // A manual (M) row for manual.
        jdbc.update("INSERT INTO plugin_conf_nginx(plugin_conf_id, nginx_src, nginx_conf) VALUES(?, 'M', 'location /m {}')", manual);
        // gen leaves manual settings alone: rows is empty and the stored text is unchanged.
        assertEquals("", get("/api/plugin/conf/nginx/gen?appId=x&envId=y&pluginConfId=" + manual).getString("rows"));
        assertEquals("location /m {}", jdbc.queryForObject("SELECT nginx_conf FROM plugin_conf_nginx WHERE plugin_conf_id = ?", String.class, manual));
        // An app with no hosts makes the call fail, which get reports as an AssertionError; a row
        // with nginx_src A still exists for missing.
        assertThrows(AssertionError.class, () -> get("/api/plugin/conf/nginx/gen?appId=" + newId("app") + "&envId=y&pluginConfId=" + missing));
        assertEquals("A", jdbc.queryForObject("SELECT nginx_src FROM plugin_conf_nginx WHERE plugin_conf_id = ?", String.class, missing));
    }

    @Test
    void environmentAndParameterRulesBuiltInEnvironmentsStayAndUnknownCodesGiveNothing() {
        String env = newId("env");
        forget("paas_env_info", "env_id", env);
        // envCustom N marks a built-in environment.
        paasEnvInfoService.insert(dto(PaasEnvInfoDTO.class, "envId", env, "envName", "生产", "envCustom", "N", "envOrder", 1));
        // Deleting it throws with the fixed message, and the row remains.
        RuntimeException e = assertThrows(RuntimeException.class, () -> paasEnvInfoService.deleteByPk(dto(PaasEnvInfoDTO.class, "envId", env)));
        assertEquals("非自定义环境不可以删除！", e.getMessage());
        assertEquals(1, count("SELECT COUNT(*) FROM paas_env_info WHERE env_id = ?", env));
        // Cleanup of any parameters the insert may have made under this environment.
        forget("paas_env_param", "env_id", env);
        // An unknown code gives an empty body, which raw turns into an empty string.
        assertEquals("", raw(HttpMethod.GET, "/client/PaasEnvParamService/queryEnvParamByCodeReturnString?paramCode=" + newId("none"), null));
    }

    @Test
    void hostAndDeploymentErrorPathsDeleteNothingAndSayWhatFailed() {
        String app = newId("app"), env = newId("env"), ecs = newId("ecs");
        ecs(app, env, "10.0.0.1", null, null, null);
        // An empty condition deletes nothing and answers 0; the host is still there.
        assertEquals("0", raw(HttpMethod.POST, "/client/PaasEcsInfoService/deleteByCond", "{}"));
        assertEquals(1, count("SELECT COUNT(*) FROM paas_ecs_info WHERE app_id = ?", app));
        // An unknown host gives a null URL.
        assertNull(paasEcsInfoService.getTestEcsUrl(newId("none")));

        forget("paas_deploy_info", "ecs_id", ecs);
        deploy(app, ecs, 4, 8081);
        // An empty app list deletes nothing and returns 0.
        assertEquals(0, paasDeployInfoService.batchDeleteByAppIds(Collections.emptyList()));
        assertEquals(1, count("SELECT COUNT(*) FROM paas_deploy_info WHERE ecs_id = ?", ecs));
        // No deployment on an unknown host gives a null maximum port.
        assertNull(paasDeployInfoService.queryMaxAppPort(dto(PaasDeployInfoDTO.class, "ecsId", newId("none"))));
        // an update that does not name the order keeps it
        paasDeployInfoService.updateByPk(dto(PaasDeployInfoDTO.class, "appDeployId", app, "appPort", "9090"));
        // appDeployId is app, as deploy set it; the row shows order 4 and the new port 9090.
        assertEquals("4|9090", jdbc.queryForObject("SELECT CONCAT(app_order, '|', app_port) FROM paas_deploy_info WHERE app_deploy_id = ?", String.class, app));
    }

    // ------------------------------------------------------------------ helpers

    /** deletes the rows whose column holds one of the values after the test */
    private void forget(String table, String column, String... values) {
        // One DELETE per value, with the value bound as a parameter while the table and column go
        // into the text; an empty values list registers nothing.
        for (String v : values) {
            undo("DELETE FROM " + table + " WHERE " + column + " = ?", v);
        }
    }

    /**
     * Batch ids in list order, so the assertions check both content and order.
     */
    private static List<String> ids(List<FlowConfMasterDTO> list) {
        return list.stream().map(FlowConfMasterDTO::getBatchId).collect(Collectors.toList());
    }

    /** a call whose answer is no ResponseData (a bare value or list): the body as it came */
    private String raw(HttpMethod method, String path, String body) {
        // exchange is used directly so the body is read as text without parsing; a null body
        // becomes an empty string, which the tests compare against for empty answers.
        String answer = exchange(method, path, body).getBody();
        return answer == null ? "" : answer;
    }

    /**
     * Inserts one paas_ecs_info row and returns its id; app fills both app_id and app_code, and
     * outIp, port and du may be null.
     */
    private String ecs(String app, String env, String ip, String outIp, String port, String du) {
        // Pre-increment: the first host of a test is hostIds+1, the second hostIds+2.
        String id = hostIds + (++hosts);
        // Cleanup is registered before the insert.
        forget("paas_ecs_info", "ecs_id", id);
        jdbc.update("INSERT INTO paas_ecs_info(ecs_id, ecs_ip, ecs_out_ip, ecs_port, env_id, app_id, app_code, paas_du_id) VALUES(?, ?, ?, ?, ?, ?, ?, ?)",
                id, ip, outIp, port, env, app, app, du);
        return id;
    }

    /**
     * appDeployId is set to the app id, so an app has one deployment row keyed by it; the
     * subscription is DLVSUBS and the port is sent as a string.
     */
    private void deploy(String app, String ecs, int order, int port) {
        paasDeployInfoService.insert(dto(PaasDeployInfoDTO.class, "appDeployId", app, "appId", app, "ecsId", ecs, "subsId", "DLVSUBS",
                "appOrder", order, "appPort", String.valueOf(port)));
    }

    /**
     * Creates a run task through its HTTP path with a fixed task name, which the refusal test
     * checks that hang-up leaves as it is.
     */
    private void instNode(String sn, String batch, String task, String stage, String stageName) {
        post("/api/flow/inst/node", "{\"batchSerialNo\":\"" + sn + "\",\"batchId\":\"" + batch + "\",\"taskId\":\"" + task
                + "\",\"stageId\":\"" + stage + "\",\"stageName\":\"" + stageName + "\",\"taskName\":\"任务\"}");
    }

    /**
     * Minimal body naming a run task by serial number and task id, used by the hang-up, hang-down
     * and skip calls.
     */
    private static JSONObject node(String sn, String task) {
        JSONObject o = new JSONObject();
        o.put("batchSerialNo", sn);
        o.put("taskId", task);
        return o;
    }

    /**
     * Null when the row has a null state; queryForObject throws if no row matches.
     */
    private String interveneState(String sn, String task) {
        return jdbc.queryForObject("SELECT task_intervene_state FROM flow_inst_node WHERE batch_serial_no = ? AND task_id = ?", String.class, sn, task);
    }

    /**
     * JSON for a log entry of task t1; a null action leaves actionName out, as the delete body
     * needs only the key.
     */
    private static String log(String sn, String time, String action) {
        return "{\"batchSn\":\"" + sn + "\",\"taskId\":\"t1\",\"recordTime\":\"" + time + "\"" + (action == null ? "" : ",\"actionName\":\"" + action + "\"") + "}";
    }

    /**
     * States in the order asked, joined by commas, for example Y,N,Y for a, b and pedestal; each
     * environment must exist, or queryForObject throws.
     */
    private String envStates(String... envs) {
        List<String> states = new ArrayList<>();
        for (String env : envs) {
            states.add(jdbc.queryForObject("SELECT env_state FROM paas_env_info WHERE env_id = ?", String.class, env));
        }
        return String.join(",", states);
    }

    private String moduleUrl(String module) {
        return jdbc.queryForObject("SELECT module_url FROM s_module_info WHERE module_code = ?", String.class, module);
    }

    /**
     * Batch id and its two task ids, batch+0101 and batch+0102, as batchPipeline makes them.
     */
    private static class Pipeline {
        String batch, t1, t2;
    }

    /** an older-model pipeline of two Maven build tasks with their git settings; the second task's password as given */
    private Pipeline batPipeline(String secondPassword) {
        Pipeline p = new Pipeline();
        p.batch = newId("b");
        p.t1 = p.batch + "0101";
        p.t2 = p.batch + "0102";
        // Cleanup for the config, the tasks, the validation results and the git settings is
        // registered before the inserts.
        forget("bat_batch_info_config", "batch_id", p.batch);
        forget("bat_task_unit_config", "batch_id", p.batch);
        forget("bat_batch_validate", "batch_id", p.batch);
        forget("plugin_conf_git", "plugin_conf_id", p.t1, p.t2);
        // batch_state is not set, so it starts null.
        jdbc.update("INSERT INTO bat_batch_info_config(batch_id, batch_name) VALUES(?, '校验')", p.batch);
        jdbc.update("INSERT INTO bat_task_unit_config(batch_id, task_id, stage_id, plugin_class) VALUES(?, ?, 'S1', ?), (?, ?, 'S1', ?)",
                p.batch, p.t1, MAVEN_PLUGIN, p.batch, p.t2, MAVEN_PLUGIN);
        // t1 gets user dev and password pw; t2 gets the given password, and null leaves it unset,
        // which validation treats as a failing setting.
        jdbc.update("INSERT INTO plugin_conf_git(plugin_conf_id, user_name, password) VALUES(?, 'dev', 'pw'), (?, 'dev', ?)", p.t1, p.t2, secondPassword);
        return p;
    }

    /**
     * Clone URL and credentials of the project owner.
     */
    private static class GitRepo {
        String url, user, pwd;
    }

    /** a GitLab user with a password and a project of two pushed branches; git.host.url set when missing */
    private GitRepo gitRepo() throws Exception {
        GitRepo r = new GitRepo();
        r.user = newId("dev");
        // The password is derived from the unique user name.
        r.pwd = r.user + "-pw";
        GitLabApi api = new GitLabApi(gitLabUrl(), "any-token");
        // createUser takes the password directly, with false for resetting it.
        api.getUserApi().createUser(new User().withUsername(r.user).withName(r.user).withEmail(r.user + "@example.com"), r.pwd, false);
        // A group named after the user holds project order-service; its HTTP clone URL is what the
        // tests use.
        Project prj = api.getProjectApi().createProject(api.getGroupApi().addGroup(r.user + "-grp", r.user + "-grp").getId(), "order-service");
        r.url = prj.getHttpUrlToRepo();
        File work = Files.createDirectories(tmp.resolve("work")).toFile();
        // Local repository in the temp directory with master as its first branch; one README
        // commit gives the branches something to point at.
        try (Git git = Git.init().setInitialBranch("master").setDirectory(work).call()) {
            Files.writeString(new File(work, "README.md").toPath(), "# order\n");
            git.add().addFilepattern(".").call();
            git.commit().setMessage("init").setAuthor("dev", "dev@example.com").setCommitter("dev", "dev@example.com").call();
            // develop is made from master's commit, and both are pushed, giving the two expected
            // branches.
            git.branchCreate().setName("develop").call();
            git.push().setRemote(r.url).add("master").add("develop").call();
        }
        // INSERT IGNORE adds git.host.url for env paas only when no such row exists. A count of 1
        // means this call added it, so only then is its removal registered, and an existing
        // setting stays as it was.
        if (jdbc.update("INSERT IGNORE INTO paas_env_param(env_id, param_code, param_value) VALUES('paas', 'git.host.url', ?)", gitLabUrl()) == 1) {
            undo("DELETE FROM paas_env_param WHERE env_id = 'paas' AND param_code = 'git.host.url' AND param_value = ?", gitLabUrl());
        }
        return r;
    }
}

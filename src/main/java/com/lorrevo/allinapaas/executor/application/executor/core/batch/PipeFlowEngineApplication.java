/*
 * Drives one pipeline instance through its plugin nodes. start() runs on the caller's thread with
 * a pooled connection: run inserts the instance and its node rows, continue re-opens a finished
 * instance, and stop only changes the stored state without starting a thread. The background run()
 * walks the node rows in the order nodeDao returns them, skips nodes already succeeded or skipped,
 * and re-reads the instance state and the node's intervention flag before each node. The static
 * RUNNING_INSTANCES set is shared by all engine objects so one serial number is worked by at most
 * one thread; finish or run's finally removes this thread's entry, and released stops that from
 * happening twice.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.batch;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfMasterService;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfNodeService;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfSourceService;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfStageService;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfVariableService;
import com.lorrevo.allinapaas.deliver.console.facade.PluginConfMasterService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfMasterDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfNodeDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfSourceDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfStageDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfVariableDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfMasterDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstNodeDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstNode;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.PluginContext;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.TConnPool;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.ILogger;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.LoggerFactory;
import com.lorrevo.allinapaas.executor.facade.PipeFlowEngineFacade;
import com.lorrevo.allinapaas.executor.types.ExecutorInstInfo;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 流水线引擎：run 登记一个实例及其全部节点后在后台线程中按阶段、节点顺序执行各节点的插件；
 * stop 把运行中（或挂起）的实例置为停止，后台线程在下一个节点前结束；
 * continue 把失败、停止或挂起的实例从第一个未完成的节点继续执行。
 * 节点执行前读取干预状态：1 跳过，2 挂起（实例挂起，等待解挂后继续）。
 */
public class PipeFlowEngineApplication extends Thread {

    /** 实例状态 */
    public static final String BATCH_RUNNING = "2";
    public static final String BATCH_SUCCESS = "9";
    public static final String BATCH_FAILED = "1";
    public static final String BATCH_STOPPED = "3";
    public static final String BATCH_HANG = "4";

    /** 节点状态 */
    public static final String TASK_WAIT = "0";
    /**
     * Node codes reuse the instance values for running (2), success (9), failed (1) and hang (4),
     * but 3 means skipped here while BATCH_STOPPED also uses 3.
     */
    public static final String TASK_RUNNING = "2";
    public static final String TASK_SUCCESS = "9";
    public static final String TASK_FAILED = "1";
    public static final String TASK_SKIPPED = "3";
    public static final String TASK_HANG = "4";

    /** 节点干预状态 */
    public static final String INTERVENE_NONE = "0";
    /**
     * Within this class the intervention value is only written as INTERVENE_NONE when nodes are
     * created; run() reads it fresh before each node.
     */
    public static final String INTERVENE_SKIP = "1";
    public static final String INTERVENE_HANG = "2";

    /**
     * Application-wide log, used only on the unexpected-exception path; per-instance progress goes
     * to the file logger built in run().
     */
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(PipeFlowEngineApplication.class);

    /**
     * Not final because createInstance generates a UUID when the caller passed a blank one; the
     * thread name is built from batchId, not from this.
     */
    private String batchSerialNo;

    /**
     * One of the PipeFlowEngineFacade action codes; start() rejects any other value, and run()
     * only prints it.
     */
    private final String action;

    private final String batchId;

    /**
     * Stored on the instance at creation and later exposed to plugins as the envId variable by
     * loadVariables.
     */
    private final String envId;

    /**
     * Run parameters: createInstance reads appId, subsId, ecsId, ecsIp and the creator keys from
     * it and stores the whole map as extParam. A continued run ignores this map and uses the
     * stored extParam instead.
     */
    private final Map<String, Object> param;

    /** 正在后台执行的实例流水号 */
    private static final Set<String> RUNNING_INSTANCES = ConcurrentHashMap.newKeySet();

    /**
     * Shared default pool: start() and run() each borrow their own connection and release it in a
     * finally block, and the pool is also handed to plugins through PluginContext.
     */
    private final IConnPool connPool = TConnPool.getDefaultPool();

    /** 本线程是否已移出运行集合 */
    private boolean released;

    /**
     * Only stores arguments; nothing is validated or written until start(). A null param becomes
     * an empty map, so createInstance stores {} as extParam.
     */
    public PipeFlowEngineApplication(String batchSerialNo, String action, String batchId, String envId, Map<String, Object> param) {
        super("pipeline-" + batchId);
        this.batchSerialNo = batchSerialNo;
        this.action = action;
        this.batchId = batchId;
        this.envId = envId;
        this.param = param == null ? new HashMap<>() : param;
    }

    /**
     * 在调用线程中校验并登记（run 建立实例，stop 停止实例，continue 恢复实例），然后由后台线程执行节点；
     * 校验不通过时抛出异常
     */
    @Override
    public synchronized void start() {
        // Used only for validation; it returns to the pool in the finally below before the thread
        // starts, and run() borrows a separate one.
        Connection conn = connPool.getConnection();
        try {
            if (PipeFlowEngineFacade.BATCH_RUN.equals(action)) {
                // Inserts the instance as running together with its node rows; any exception
                // propagates to the caller and no thread is started.
                createInstance(conn);
            } else if (PipeFlowEngineFacade.BATCH_STOP.equals(action)) {
                // Stop edits only the stored state and returns without starting a thread. A
                // running thread sees BATCH_STOPPED at its next per-node check, so the node
                // already executing runs to its end.
                changeState(conn, new String[]{BATCH_RUNNING, BATCH_HANG}, BATCH_STOPPED);
                return;
            } else if (PipeFlowEngineFacade.BATCH_CONTINUE.equals(action)) {
                // The serial number is claimed before the state change so that two continue calls,
                // or a continue while an older thread still holds the claim, cannot both proceed.
                if (!RUNNING_INSTANCES.add(batchSerialNo)) {
                    throw new IllegalStateException("流水线实例仍在执行 " + batchSerialNo);
                }
                try {
                    // Example: an instance at 1 (failed) becomes 2 (running), while one at 9
                    // (success) fails the check. The catch then drops the claim so that a later
                    // continue is not blocked.
                    changeState(conn, new String[]{BATCH_FAILED, BATCH_STOPPED, BATCH_HANG}, BATCH_RUNNING);
                } catch (RuntimeException e) {
                    RUNNING_INSTANCES.remove(batchSerialNo);
                    throw e;
                }
            } else {
                throw new IllegalArgumentException("不支持的流水线动作 " + action);
            }
        } finally {
            connPool.releaseConnection(conn);
        }
        // For run this is the first claim. For continue the set already holds the value, so add
        // changes nothing.
        RUNNING_INSTANCES.add(batchSerialNo);
        super.start();
    }

    @Override
    public void run() {
        // Each instance, including a continued one, logs to the same <batchSerialNo>.log file
        // under BATCH_LOG_PATH.
        ILogger logger = LoggerFactory.makeTxtFileLogger(ExecutorInstInfo.BATCH_LOG_PATH + File.separator + batchSerialNo + ".log", true);
        logger.setName(batchSerialNo);
        Connection conn = connPool.getConnection();
        // Without a connection nothing can be recorded, so the instance row keeps the running
        // state start() wrote and only the claim is released.
        if (conn == null) {
            logger.error("获取数据库连接失败，流水线未执行");
            RUNNING_INSTANCES.remove(batchSerialNo);
            return;
        }
        try {
            FlowInstMasterDao masterDao = new FlowInstMasterDao(conn);
            FlowInstNodeDao nodeDao = new FlowInstNodeDao(conn);
            // Re-read from the database rather than taken from start(), so a continued run uses
            // the stored batchId, subsId and extParam instead of the constructor arguments.
            FlowInstMaster inst = masterDao.queryByBatchSerialNo(batchSerialNo);
            logger.info(String.format("流水线 %s 实例 %s %s", inst.getBatchId(), batchSerialNo, action));
            // The source is checked out once per run, before any node; a failure here lands in the
            // catch below and marks the instance failed.
            FlowConfSourceDTO source = prepareSource(inst.getBatchId(), logger);
            PluginContext.VariableValues vv = loadVariables(masterDao, inst);
            // Node rows are fetched once. Their task states come from this snapshot, while the
            // stop flag and intervention are re-read per node.
            for (FlowInstNode node : nodeDao.queryByBatchSerialNo(batchSerialNo)) {
                // A continued run resumes at the first node that has not succeeded or been
                // skipped; failed, hung, waiting and half-run nodes all execute again.
                if (TASK_SUCCESS.equals(node.getTaskState()) || TASK_SKIPPED.equals(node.getTaskState())) {
                    continue;
                }
                // 控制台可能在运行中停止实例或干预节点，每个节点前重新读取
                if (BATCH_STOPPED.equals(masterDao.queryByBatchSerialNo(batchSerialNo).getBatchState())) {
                    logger.info("流水线实例已停止");
                    return;
                }
                // Read by primary key on each pass, so an intervention set after the snapshot
                // above is still honoured.
                String intervene = nodeDao.queryByPk(batchSerialNo, node.getTaskId()).getTaskInterveneState();
                if (INTERVENE_SKIP.equals(intervene)) {
                    logger.info(String.format("任务 %s 跳过", node.getTaskName()));
                    // A skipped node gets an end time but no start time, since only TASK_RUNNING
                    // writes one.
                    updateNode(nodeDao, node, TASK_SKIPPED, null, true);
                    continue;
                }
                if (INTERVENE_HANG.equals(intervene)) {
                    logger.info(String.format("任务 %s 挂起，流水线暂停", node.getTaskName()));
                    // Hang pauses the whole instance. The node and instance both become 4 with no
                    // instance end time, and finish releases the claim so that a later continue,
                    // which accepts BATCH_HANG, restarts from this node.
                    updateNode(nodeDao, node, TASK_HANG, null, false);
                    finish(masterDao, BATCH_HANG, false);
                    return;
                }
                // Stamps a start time and blanks the previous run message, which clears the old
                // error when a failed node is retried.
                updateNode(nodeDao, node, TASK_RUNNING, null, false);
                PluginContext ctx = new PluginContext();
                ctx.setnPluginConfType(1);
                ctx.setSzBatchId(inst.getBatchId());
                ctx.setSzBatchSn(batchSerialNo);
                ctx.setSzTaskId(node.getTaskId());
                // The display name falls back to the plugin class when the task name is blank.
                ctx.setSzPluginName(StringUtils.defaultIfBlank(node.getTaskName(), node.getPluginClass()));
                ctx.setSzSubsCode(inst.getSubsId());
                // The same vv object is passed to every node in this run.
                ctx.setVv(vv);
                ctx.setFlowConfSource(source);
                ctx.setConnPool(connPool);
                // Each node logs through a sub-logger keyed by its task id.
                String error = runPlugin(node, ctx, logger.makeSubLogger(node.getTaskId()));
                if (error != null) {
                    // The node keeps the error text and the instance becomes failed with an end
                    // time. Later nodes stay untouched, so a continue picks up from this node.
                    updateNode(nodeDao, node, TASK_FAILED, error, true);
                    finish(masterDao, BATCH_FAILED, true);
                    logger.error(String.format("任务 %s 失败：%s", node.getTaskName(), error));
                    return;
                }
                updateNode(nodeDao, node, TASK_SUCCESS, null, true);
            }
            // If a stop arrives while the last node runs, BATCH_STOPPED stays in place instead of
            // being overwritten with success.
            if (!BATCH_STOPPED.equals(masterDao.queryByBatchSerialNo(batchSerialNo).getBatchState())) {
                finish(masterDao, BATCH_SUCCESS, true);
                logger.info("流水线执行完成");
            }
        } catch (Exception e) {
            logger.error("流水线执行异常 " + e.getMessage(), e);
            log.error("流水线执行异常 " + batchSerialNo, e);
            // masterDao is declared inside the try, so a new DAO on the same connection records
            // the failure and releases the claim.
            finish(new FlowInstMasterDao(conn), BATCH_FAILED, true);
        } finally {
            connPool.releaseConnection(conn);
            // finish may already have removed the entry; released prevents a second removal.
            if (!released) {
                released = true;
                RUNNING_INSTANCES.remove(batchSerialNo);
            }
        }
    }

    /**
     * 执行节点的插件：先读配置再执行，成功返回 null，否则返回错误信息
     */
    private String runPlugin(FlowInstNode node, PluginContext ctx, ILogger logger) {
        // The class name comes from the node row and must name a subclass of AbstractPlugin with a
        // public no-argument constructor. A blank or unknown name or a wrong type ends in the
        // catch and becomes the returned error.
        try {
            AbstractPlugin plugin = Class.forName(node.getPluginClass()).asSubclass(AbstractPlugin.class)
                    .getDeclaredConstructor().newInstance();
            // The context and logger must be set before configuration is read, because the plugin
            // reports errors through ctx.
            plugin.setPluginContext(ctx, logger);
            logger.info(String.format("任务 %s 开始，插件 %s", node.getTaskName(), node.getPluginClass()));
            // Configuration is loaded per instance serial number. A false result becomes ctx's
            // last error or a default text, so the caller never gets a blank message.
            if (!plugin.readPluginConfigureFromDB(batchSerialNo)) {
                return StringUtils.defaultIfBlank(ctx.getSzLastErrorMsg(), "读取插件配置失败");
            }
            if (!plugin.execute()) {
                return StringUtils.defaultIfBlank(ctx.getSzLastErrorMsg(), "插件执行失败");
            }
            logger.info(String.format("任务 %s 完成", node.getTaskName()));
            return null;
        } catch (Exception e) {
            logger.error("插件执行异常 " + e.getMessage(), e);
            // A thrown exception is converted to text here, so the run loop handles it as an
            // ordinary node failure rather than reaching its own catch.
            return String.format("插件 %s 执行异常：%s", node.getPluginClass(), e.getMessage());
        }
    }

    /**
     * 登记实例（运行中）和全部节点（待运行），节点按阶段顺序、节点顺序排列
     */
    private void createInstance(Connection conn) {
        FlowConfMasterDTO confParam = new FlowConfMasterDTO();
        confParam.setBatchId(batchId);
        // A missing pipeline configuration stops creation before anything is inserted.
        FlowConfMasterDTO conf = SpringContextUtils.getBean(FlowConfMasterService.class).queryByPk(confParam);
        if (conf == null) {
            throw new IllegalArgumentException("流水线不存在 " + batchId);
        }
        // A blank serial number is replaced here, and the generated value is the one the thread
        // and RUNNING_INSTANCES use.
        if (StringUtils.isBlank(batchSerialNo)) {
            batchSerialNo = UUIDUtil.getUUID();
        }
        FlowInstMasterDao masterDao = new FlowInstMasterDao(conn);
        // A duplicate serial number is rejected rather than adding more node rows to an existing
        // instance.
        if (masterDao.queryByBatchSerialNo(batchSerialNo) != null) {
            throw new IllegalArgumentException("流水线实例已存在 " + batchSerialNo);
        }

        FlowInstMaster inst = new FlowInstMaster();
        inst.setBatchSerialNo(batchSerialNo);
        inst.setBatchId(batchId);
        inst.setBatchName(conf.getBatchName());
        inst.setEnvId(envId);
        // The parameter wins over configuration: a non-blank appId in param replaces conf's, and a
        // blank one falls back to it.
        inst.setAppId(StringUtils.defaultIfBlank(MapUtils.getString(param, "appId"), conf.getAppId()));
        inst.setSubsId(StringUtils.defaultIfBlank(MapUtils.getString(param, "subsId"), conf.getSubsId()));
        if (StringUtils.isNotBlank(inst.getAppId())) {
            PaasAppsInfo appInfo = new PaasAppsInfoDao(conn).queryByAppId(inst.getAppId());
            if (appInfo != null) {
                inst.setAppCode(appInfo.getAppCode());
                inst.setAppName(appInfo.getAppName());
                // subsId is resolved in order: param, then the pipeline configuration, then the
                // app's own record.
                inst.setSubsId(StringUtils.defaultIfBlank(inst.getSubsId(), appInfo.getSubsId()));
            }
        }
        inst.setEcsId(MapUtils.getString(param, "ecsId"));
        inst.setEcsIp(MapUtils.getString(param, "ecsIp"));
        // The creator is taken from createUserId, falling back to loginUserId.
        inst.setCreateUser(StringUtils.defaultIfBlank(MapUtils.getString(param, "createUserId"), MapUtils.getString(param, "loginUserId")));
        // The full map, including the keys already copied above, is kept as JSON so loadVariables
        // can expose every entry as a variable.
        inst.setExtParam(JSON.toJSONString(param));
        inst.setBatchState(BATCH_RUNNING);
        inst.setBatchStartTime(CurrentDateUtil.getTodayDateEx2());
        masterDao.insert(inst);

        FlowConfStageDTO stageParam = new FlowConfStageDTO();
        stageParam.setBatchId(batchId);
        // Each list is copied into an ArrayList before sorting, so the list the service returned
        // is not modified.
        List<FlowConfStageDTO> stages = new ArrayList<>(SpringContextUtils.getBean(FlowConfStageService.class).queryList(stageParam));
        // Null orders sort last; for example, orders 2, null, 1 become 1, 2, null. Task order is
        // sorted the same way below.
        stages.sort(Comparator.comparing(FlowConfStageDTO::getStageOrder, Comparator.nullsLast(Comparator.naturalOrder())));
        FlowConfNodeDTO nodeParam = new FlowConfNodeDTO();
        nodeParam.setBatchId(batchId);
        List<FlowConfNodeDTO> nodes = new ArrayList<>(SpringContextUtils.getBean(FlowConfNodeService.class).queryList(nodeParam));
        nodes.sort(Comparator.comparing(FlowConfNodeDTO::getTaskOrder, Comparator.nullsLast(Comparator.naturalOrder())));
        FlowInstNodeDao nodeDao = new FlowInstNodeDao(conn);
        for (FlowConfStageDTO stage : stages) {
            // Stage order is the outer loop and task order the inner one. A node whose stageId
            // matches no stage gets no row, and if two stages share an id its matching nodes are
            // inserted under each.
            for (FlowConfNodeDTO confNode : nodes) {
                if (!StringUtils.equals(stage.getStageId(), confNode.getStageId())) {
                    continue;
                }
                FlowInstNode node = new FlowInstNode();
                node.setBatchSerialNo(batchSerialNo);
                node.setBatchId(batchId);
                node.setTaskId(confNode.getTaskId());
                node.setTaskName(confNode.getTaskName());
                node.setTaskOrder(confNode.getTaskOrder());
                node.setStageId(stage.getStageId());
                node.setStageName(stage.getStageName());
                node.setStageOrder(stage.getStageOrder());
                // The plugin class is resolved once and stored on the row, and run() uses only the
                // stored value.
                node.setPluginClass(pluginClassOf(confNode));
                node.setTaskState(TASK_WAIT);
                node.setTaskInterveneState(INTERVENE_NONE);
                nodeDao.insert(node);
            }
        }
    }

    /**
     * 节点的插件类：节点上配置的类，未配置时取其插件配置（plugin_conf_master）中的类
     */
    private String pluginClassOf(FlowConfNodeDTO confNode) {
        // The node's own class wins. With no pluginId there is nothing to look up, so a blank
        // class is returned unchanged; a missing plugin record yields null, which runPlugin then
        // reports as a failure.
        if (StringUtils.isNotBlank(confNode.getPluginClass()) || confNode.getPluginId() == null) {
            return confNode.getPluginClass();
        }
        PluginConfMasterDTO pluginParam = new PluginConfMasterDTO();
        pluginParam.setPluginId(confNode.getPluginId());
        PluginConfMasterDTO plugin = SpringContextUtils.getBean(PluginConfMasterService.class).queryByPk(pluginParam);
        return plugin == null ? null : plugin.getPluginClass();
    }

    /**
     * 实例状态为 fromStates 之一时改为 toState，否则抛出异常
     */
    private void changeState(Connection conn, String[] fromStates, String toState) {
        FlowInstMasterDao masterDao = new FlowInstMasterDao(conn);
        FlowInstMaster inst = masterDao.queryByBatchSerialNo(batchSerialNo);
        if (inst == null) {
            throw new IllegalArgumentException("流水线实例不存在 " + batchSerialNo);
        }
        // Example: stop on a hung (4) instance passes, while stop on a failed (1) instance throws
        // with the current state in the message.
        if (!StringUtils.equalsAny(inst.getBatchState(), fromStates)) {
            throw new IllegalStateException(String.format("流水线实例 %s 状态为 %s，不能%s", batchSerialNo, inst.getBatchState(), action));
        }
        // Only a change to stopped writes an end time; continue's change to running does not write
        // one.
        updateMaster(masterDao, toState, BATCH_STOPPED.equals(toState));
    }

    /**
     * 流水线配置了代码源时把它拉取（或克隆）到 BUILD_PATH/&lt;流水线&gt;-source，返回带本地路径的代码源，没有配置时返回 null
     */
    private FlowConfSourceDTO prepareSource(String confBatchId, ILogger logger) throws Exception {
        FlowConfSourceDTO sourceParam = new FlowConfSourceDTO();
        sourceParam.setBatchId(confBatchId);
        FlowConfSourceDTO source = SpringContextUtils.getBean(FlowConfSourceService.class).queryByPk(sourceParam);
        if (source == null || StringUtils.isBlank(source.getRepoUrl())) {
            return null;
        }
        // BUILD_PATH is joined to the id with no separator added; for example, "/build/" and "p1"
        // give "/build/p1-source".
        String localPath = SdEnvUtil.BUILD_PATH + confBatchId + "-source";
        // A blank branch name means master.
        String branch = StringUtils.defaultIfBlank(source.getBranchName(), "master");
        logger.info(String.format("拉取代码源 %s %s 到 %s", source.getRepoUrl(), branch, localPath));
        JGitUtil jGitUtil = new JGitUtil(localPath, source.getRepoUrl(), source.getUserName(), source.getUserPwd());
        try {
            // A pull is tried first. On any failure the directory is deleted and the branch is
            // cloned fresh, and a failed clone propagates to run().
            jGitUtil.pull(branch);
        } catch (Exception e) {
            jGitUtil.close();
            FileUtils.deleteQuietly(new File(localPath));
            jGitUtil = new JGitUtil(localPath, source.getRepoUrl(), source.getUserName(), source.getUserPwd());
            jGitUtil.cloneBranch(branch);
        } finally {
            // Closes whichever JGitUtil is current; after the fallback, the first one was already
            // closed in the catch.
            jGitUtil.close();
        }
        // The absolute local path is stored on the returned source so plugins can find the
        // checkout.
        source.setRepoLocalPath(new File(localPath).getAbsolutePath());
        return source;
    }

    /**
     * 流水线变量：流水线配置的变量，运行参数（同名时覆盖），以及 envId
     */
    private PluginContext.VariableValues loadVariables(FlowInstMasterDao masterDao, FlowInstMaster inst) {
        PluginContext.VariableValues vv = new PluginContext.VariableValues();
        FlowConfVariableDTO varParam = new FlowConfVariableDTO();
        varParam.setBatchId(inst.getBatchId());
        // Order decides precedence: configured variables first, then extParam entries overwrite
        // same-named ones, and envId is set last so it overrides both.
        for (FlowConfVariableDTO var : SpringContextUtils.getBean(FlowConfVariableService.class).queryList(varParam)) {
            vv.setValue(var.getVarCode(), var.getVarValue());
        }
        for (Map.Entry<String, Object> entry : masterDao.getExtParam(inst).entrySet()) {
            // Null values stay null, and others pass through String.valueOf, so the number 3
            // becomes "3".
            vv.setValue(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        vv.setValue("envId", inst.getEnvId());
        return vv;
    }

    /**
     * Writes a fresh FlowInstNode keyed by serial number and task id carrying only the fields set
     * below. Running adds a start time and blank message, end adds an end time, and a non-null msg
     * replaces the message.
     */
    private void updateNode(FlowInstNodeDao nodeDao, FlowInstNode node, String state, String msg, boolean end) {
        FlowInstNode update = new FlowInstNode();
        update.setBatchSerialNo(batchSerialNo);
        update.setTaskId(node.getTaskId());
        update.setTaskState(state);
        if (TASK_RUNNING.equals(state)) {
            update.setTaskStartTime(CurrentDateUtil.getTodayDateEx2());
            update.setTaskRunMsg("");
        }
        if (end) {
            update.setTaskEndTime(CurrentDateUtil.getTodayDateEx2());
        }
        if (msg != null) {
            update.setTaskRunMsg(msg);
        }
        nodeDao.updateByPk(update);
    }

    /**
     * 后台线程结束时写实例的最终状态：先移出运行集合，使看到该状态的调用方可以立即继续执行
     */
    private void finish(FlowInstMasterDao masterDao, String state, boolean end) {
        if (!released) {
            released = true;
            RUNNING_INSTANCES.remove(batchSerialNo);
        }
        updateMaster(masterDao, state, end);
    }

    /**
     * Partial update keyed by serial number; end=true also stamps the end time.
     */
    private void updateMaster(FlowInstMasterDao masterDao, String state, boolean end) {
        FlowInstMaster update = new FlowInstMaster();
        update.setBatchSerialNo(batchSerialNo);
        update.setBatchState(state);
        if (end) {
            update.setBatchEndTime(CurrentDateUtil.getTodayDateEx2());
        }
        masterDao.updateByBatchSerialNo(update);
    }
}

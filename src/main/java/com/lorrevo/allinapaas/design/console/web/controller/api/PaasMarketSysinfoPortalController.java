/*
 * Exposes six POST endpoints that each build a MarketTaskExecutor over a fixed list of newly made
 * market tasks, run it once against the request body and wrap the boolean it returns in a
 * ResponseData. Three endpoints under sqlite/ cover creating, filling and submitting the public
 * market sqlite, and three under download/sqlite/ cover pulling, initialising and copying it back.
 * The controller keeps no state between calls, so nothing here enforces the order of those steps
 * and the client has to call them in sequence. The request body is passed on unchanged as a
 * string-keyed map, and the tasks decide which keys it must carry.
 */
package com.lorrevo.allinapaas.design.console.web.controller.api;

import com.lorrevo.allinapaas.design.console.facade.PaasMarketAppinfoService;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.AbstractMarketTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.CPMarketInfoTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.CPPullSqliteRepoTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.CPSqliteDictOptionTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.CPSqliteEnvCatalogTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.CPSqliteErrorCodeTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.CPSqliteIsrvTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.CPSqliteModelTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.CPSqliteOsrvTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.CPSqliteRefCpnTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.CPSqliteTestCaseTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.CPTransSqliteTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.MarketTaskExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.SysMarketCpDictOptionTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.SysMarketCpEnvCatalogTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.SysMarketCpErrorCodeTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.SysMarketCpIsrvTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.SysMarketCpModelTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.SysMarketCpOsrvTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.SysMarketCpPrototypeSqliteTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.SysMarketCpRefCpnTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.SysMarketCpTestCaseTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.SysMarketPushRepoTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.SysMarketSaveDBTask;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.AbstractController;

import java.util.Arrays;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 对 Sqlite 操作: 创建-制作-提交
 */
@RestController
@RequestMapping("/")
public class PaasMarketSysinfoPortalController extends AbstractController {

    /**
     * Wired by bean name as well as by type, so a second implementation of the interface in the
     * context does not make the injection ambiguous.
     */
    @Autowired
    @Qualifier("paasMarketAppinfoServiceImpl")
    private PaasMarketAppinfoService paasMarketAppinfoService;

    /******************** 公共市场 ****************************/

    /**
     * 创建公共市场 sqlite
     */
    @RequestMapping(value = "/api/paas/market/sysinfo/sqlite/create", method = RequestMethod.POST)
    public @ResponseBody ResponseData<Boolean> marketSqliteCreate(@RequestBody Map<String, Object> param){
        // The initial true is only a placeholder; runTaskList overwrites it before it is ever
        // read.
        boolean output = true;
        //公共市场 sqlite 制作初始化
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(new SysMarketCpPrototypeSqliteTask()));
        // The executor and its task are built per request, so concurrent calls never share a task
        // instance.
        output = executor.runTaskList(param);
        // getResponseData comes from AbstractController and wraps the executor's boolean as the
        // payload; a false result goes back through this same call.
        return getResponseData(output);
    }

    /**
     * 公共市场 一次点击 sqlite make 主流程下的 【save】 功能
     */
    @RequestMapping(value = "/api/paas/market/sysinfo/sqlite/make", method = RequestMethod.POST)
    public @ResponseBody ResponseData<Boolean> marketSqliteMake(@RequestBody Map<String, Object> param) {
        boolean output = true;
        //sqlite 每个表制作初始化
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(new SysMarketCpModelTask(),
                new SysMarketCpIsrvTask(), new SysMarketCpOsrvTask(), new SysMarketCpErrorCodeTask(),
                new SysMarketCpDictOptionTask(),new SysMarketCpRefCpnTask(), new SysMarketCpTestCaseTask(),
                new SysMarketCpEnvCatalogTask()));
        // The eight table tasks are listed as model, isrv, osrv, error code, dict option, ref cpn,
        // test case and env catalog. The copy endpoint below lists CP tasks for the same eight
        // tables in the same order.
        output = executor.runTaskList(param);
        return getResponseData(output);
    }

    /**
     * 公共市场 sqlite [提交] 功能, 包括 sqlite 文件保存入库
     */
    @RequestMapping(value = "/api/paas/market/sysinfo/sqlite/submit", method = RequestMethod.POST)
    public @ResponseBody ResponseData<Boolean> marketSqliteSubmit(@RequestBody Map<String, Object> param) {
        boolean output = true;
        //sqlite 文件保存入库, 并推送仓库
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(new SysMarketSaveDBTask(),
                new SysMarketPushRepoTask()));
        // The list puts saving to the database ahead of pushing the repository.
        output = executor.runTaskList(param);
        return getResponseData(output);
    }

    /******************** 到 公共市场  ****************************/

    /**
     * 公共市场拉取 到 sqlite 【 拉取公共市场到本地】拉取功能
     */
    @RequestMapping(value = "/api/paas/market/sysinfo/download/sqlite/pull", method = RequestMethod.POST)
    public @ResponseBody ResponseData<Boolean> marketDownloadSqlitePull(@RequestBody Map<String, Object> param){
        boolean output = true;
        //拉取 sqlite 配置仓库，再清洗各应用 sqlite（换新 id，写 trans_key_map 供初始化和复制读取）
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(new CPPullSqliteRepoTask(),
                new CPTransSqliteTask()));
        // Unlike the other download endpoints, this one pairs two tasks, so a single call both
        // fetches and re-keys. Init and copy are separate calls made afterwards.
        output = executor.runTaskList(param);
        return getResponseData(output);
    }

    /**
     * 到公共市场 sqlite 初始化
     */
    @RequestMapping(value = "/api/paas/market/sysinfo/download/sqlite/init", method = RequestMethod.POST)
    public @ResponseBody ResponseData<Boolean> marketDownloadSqliteInit(@RequestBody Map<String, Object> param) {
        boolean output = true;
        //公共市场信息初始化
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(new CPMarketInfoTask()));
        // This is a one-task list; the response is that task's result.
        output = executor.runTaskList(param);
        return getResponseData(output);
    }

    /**
     * 到公共市场 sqlite 各表数据复制
     */
    @RequestMapping(value = "/api/paas/market/sysinfo/download/sqlite/copy", method = RequestMethod.POST)
    public @ResponseBody ResponseData<Boolean> marketDownloadSqliteCopy(@RequestBody Map<String, Object> param) {
        boolean output = true;
        //sqlite 每个表数据复制
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(new CPSqliteModelTask(),
                new CPSqliteIsrvTask(), new CPSqliteOsrvTask(), new CPSqliteErrorCodeTask(),
                new CPSqliteDictOptionTask(),new CPSqliteRefCpnTask(), new CPSqliteTestCaseTask(),
                new CPSqliteEnvCatalogTask()));
        // A single boolean comes back for all eight tables, so the response does not say which
        // table's copy failed.
        output = executor.runTaskList(param);
        return getResponseData(output);
    }

}

/*
 * Runs the data-standard publish and download pipelines, following the same pattern as the app
 * portal controller with dictionary tasks in place of app content. Each endpoint creates a new
 * MarketTaskExecutor over an ordered task list, passes it the request body map and returns
 * runTaskList's boolean. Publishing goes through create, make and submit. Downloading has only
 * pull and copy, with no transform task and no init route.
 */
package com.lorrevo.allinapaas.design.console.web.controller.api;

import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.AbstractMarketTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.CPPullSqliteRepoTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.MarketTaskExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.StdCPSqliteDictItemTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.StdCPSqliteDictOptionTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.StdCPSqliteDictWordTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.StdCpDictItemSqliteTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.StdCpDictOptionSqliteTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.StdCpDictWordSqliteTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.StdCpPrototypeSqliteTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.StdPushRepoTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.StdSaveDBTask;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.AbstractController;

import java.util.Arrays;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * No service is bound here, so all behaviour lives in the executor tasks.
 */
@RestController
@RequestMapping(value = "/")
public class PaasMarketStdinfoPortalController extends AbstractController {

    /**
     * 路由：【市场-履历表】生成市场
     * @param param 任务参数
     * @return 成功标识
     */
    @RequestMapping(value = "/api/paas/market/stdinfo/sqlite/create", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Boolean> marketSqliteCreate(@RequestBody Map<String, Object> param){
        // runTaskList overwrites this value, so the initial true is never returned as is.
        boolean output = true;
        // 原型
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(
                new StdCpPrototypeSqliteTask()
        ));
        // The prototype task receives the request map unchanged.
        output = executor.runTaskList(param);
        return getResponseData(output);
    }

    /**
     * 路由：【市场-履历表】 生成单号并提交至sqlite
     * @param param 任务参数
     * @return 成功标识
     */
    @RequestMapping(value = "/api/paas/market/stdinfo/sqlite/make", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Boolean> marketSqliteMake(@RequestBody Map<String, Object> param){
        boolean output = true;
        // The three dictionary tasks run in the listed order: items, then options, then words.
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(
                new StdCpDictItemSqliteTask(),
                new StdCpDictOptionSqliteTask(),
                new StdCpDictWordSqliteTask()
        ));
        // The three tasks report back as a single boolean, so a false does not identify the
        // failing task.
        output = executor.runTaskList(param);
        return getResponseData(output);
    }

    /**
     * 路由：【市场-履历表】 持久化sqlite至本地数据库
     * @param param 任务参数
     * @return 成功标识
     */
    @RequestMapping(value = "/api/paas/market/stdinfo/sqlite/submit", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Boolean> marketSqliteSubmit(@RequestBody Map<String, Object> param){
        boolean output = true;
        // The database save is listed before the repository push, in the same order as the app
        // submit route.
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(
                new StdSaveDBTask(),
                new StdPushRepoTask()
        ));
        // One result covers both the save and the push.
        output = executor.runTaskList(param);
        return getResponseData(output);
    }

    /**
     * This pull step reuses CPPullSqliteRepoTask, but unlike the app pull route no
     * CPTransSqliteTask follows it.
     */
    @RequestMapping(value = "/api/paas/market/stdinfo/download/sqlite/pull", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Boolean> marketDownloadSqlitePull(@RequestBody Map<String, Object> param){
        boolean output = true;
        // The list holds one task, which still goes through the same executor path as the
        // multi-task routes.
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(
                new CPPullSqliteRepoTask()
        ));
        output = executor.runTaskList(param);
        return getResponseData(output);
    }

    /**
     * There is no init route for data standards, and the copy's three tasks run in the listed
     * order of items, options and words.
     */
    @RequestMapping(value = "/api/paas/market/stdinfo/download/sqlite/copy", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Boolean> marketDownloadSqliteCopy(@RequestBody Map<String, Object> param){
        boolean output = true;
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(
                new StdCPSqliteDictItemTask(),
                new StdCPSqliteDictOptionTask(),
                new StdCPSqliteDictWordTask()
        ));
        // The copy for items, options and words reports back as one boolean.
        output = executor.runTaskList(param);
        return getResponseData(output);
    }
}

/*
 * Runs the market app publish and download pipelines over HTTP. Each endpoint builds a new
 * MarketTaskExecutor over a fixed, ordered list of market tasks, hands it the raw JSON map from
 * the request body, and returns the boolean from runTaskList. Publishing is split across the
 * create, make and submit routes, and downloading across pull, init and copy. The comment on the
 * pull route ties init and copy to data that pull writes, so callers invoke those routes in
 * sequence. The controller has no fields, so nothing is kept between requests.
 */
package com.lorrevo.allinapaas.design.console.web.controller.api;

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
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.MarketCpDictOptionTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.MarketCpErrorCodeTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.MarketCpIsrvTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.MarketCpModelTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.MarketCpOsrvTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.MarketCpPrototypeSqliteTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.MarketPushRepoTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.MarketSaveDBTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.market.MarketTaskExecutor;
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
 * This class extends AbstractController rather than BaseController, so no service is bound, and
 * all the work is done by the executor tasks.
 */
@RestController
@RequestMapping(value = "/")
public class PaasMarketAppinfoPortalController extends AbstractController {

    /**
     * 路由：【市场-履历表】生成市场
     * @param param 任务参数
     * @return 成功标识
     */
    @RequestMapping(value = "/api/paas/market/appinfo/sqlite/create", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Boolean> marketSqliteCreate(@RequestBody Map<String, Object> param){
        // runTaskList overwrites this initial true before it is used, so it is never what the
        // caller receives.
        boolean output = true;
        // 原型
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(
                new MarketCpPrototypeSqliteTask()
        ));
        // The whole param map goes to the executor, and the prototype task defines which keys it
        // needs.
        output = executor.runTaskList(param);
        return getResponseData(output);
    }

    /**
     * 路由：【市场-履历表】 生成单号并提交至sqlite
     * @param param 任务参数
     * @return 成功标识
     */
    @RequestMapping(value = "/api/paas/market/appinfo/sqlite/make", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Boolean> marketSqliteMake(@RequestBody Map<String, Object> param){
        boolean output = true;
        // The explicit type argument makes this a List<AbstractMarketTask> whatever the concrete
        // task classes are, and Arrays.asList keeps them in the written order, model task first
        // and dict option task last.
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(
                new MarketCpModelTask(),
                new MarketCpIsrvTask(),
                new MarketCpOsrvTask(),
                new MarketCpErrorCodeTask(),
                new MarketCpDictOptionTask()
        ));
        // The five tasks report back as one boolean, so a false does not say which task failed.
        output = executor.runTaskList(param);
        return getResponseData(output);
    }

    /**
     * 路由：【市场-履历表】 持久化sqlite至本地数据库
     * @param param 任务参数
     * @return 成功标识
     */
    @RequestMapping(value = "/api/paas/market/appinfo/sqlite/submit", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Boolean> marketSqliteSubmit(@RequestBody Map<String, Object> param){
        boolean output = true;
        // The database save task is listed ahead of the repository push task, and the executor
        // receives them in that order.
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(
                new MarketSaveDBTask(),
                new MarketPushRepoTask()
        ));
        // There is one result for both the save and the push.
        output = executor.runTaskList(param);
        return getResponseData(output);
    }


    /**
     * This is the first download step. It runs CPPullSqliteRepoTask, the same task the
     * data-standard pull endpoint uses, then CPTransSqliteTask, which copies each pulled app
     * sqlite into the market path with new ids and the trans_key_map that init and copy read.
     */
    @RequestMapping(value = "/api/paas/market/appinfo/download/sqlite/pull", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Boolean> marketDownloadSqlitePull(@RequestBody Map<String, Object> param){
        boolean output = true;
        // The order matters here, because the transform task works on what the pull task fetched.
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(
                new CPPullSqliteRepoTask(),
                new CPTransSqliteTask()
        ));
        output = executor.runTaskList(param);
        return getResponseData(output);
    }

    /**
     * This is the second download step, a single CPMarketInfoTask that reads the trans_key_map, so
     * pull must already have run.
     */
    @RequestMapping(value = "/api/paas/market/appinfo/download/sqlite/init", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Boolean> marketDownloadSqliteInit(@RequestBody Map<String, Object> param){
        boolean output = true;
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(
                new CPMarketInfoTask()
        ));
        // The same request map is handed to this executor as to the pull executor, but as a
        // separate request with its own executor instance.
        output = executor.runTaskList(param);
        return getResponseData(output);
    }

    /**
     * This is the third download step, in which eight copy tasks run in the listed order over the
     * same param map.
     */
    @RequestMapping(value = "/api/paas/market/appinfo/download/sqlite/copy", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Boolean> marketDownloadSqliteCopy(@RequestBody Map<String, Object> param){
        boolean output = true;
        MarketTaskExecutor executor = new MarketTaskExecutor(Arrays.<AbstractMarketTask>asList(
                new CPSqliteModelTask(),
                new CPSqliteIsrvTask(),
                new CPSqliteOsrvTask(),
                new CPSqliteErrorCodeTask(),
                new CPSqliteDictOptionTask(),
                new CPSqliteRefCpnTask(),
                new CPSqliteTestCaseTask(),
                new CPSqliteEnvCatalogTask()
        ));
        // The whole copy reports back as one boolean for all eight tasks.
        output = executor.runTaskList(param);
        // The response has the same shape as every other route in this controller, a ResponseData
        // wrapping the boolean.
        return getResponseData(output);
    }
}

package com.lorrevo.allinapaas.portal.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.portal.console.infra.persistence.po.HomePagePO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.StateNumberPO;

import java.util.List;
import java.util.Map;

/**
 * @Description:首页概览
 */
public interface HomePageMapper {

    /**
     * Rows map onto HomePagePO, while the summary queries below return loose column-name maps. Any
     * filtering or paging comes only from the fields set on the query object; there are no
     * separate arguments.
     */
    List<HomePagePO> querySysAllByPage(HomePagePO po);

    //根据条件获得计数统计
    List<Map<String, Object>> queryHomeSummaryByPage(HomePagePO po);

    //根据条件获得计数统计--paas
    List<Map<String, Object>> queryPaasSummaryByPage(HomePagePO po);

    //根据条件获得计数统计--iaas
    List<Map<String,Object>> queryIaasSummary(HomePagePO po);

    //根据条件获得统计--source
    Integer querySourceTableCount(Map<String, Object> maps);

    /**
     * 查询定时任务运行情况。
     * @param appId  不为空时查询 该appId下的当日定时任务，
     *               空字符串时查询全局
     * @return 运行情况
     */
    StateNumberPO queryTimedTasks(String appId);

    /**
     * 查询夜间批处理运行情况。
     * @param appId  不为空时查询 该appId下的当前夜间批处理，
     *               空字符串时查询全局
     * @return 运行情况
     */
    StateNumberPO queryNightBatchs(String appId);

    /**
     * 查询日间批处理运行情况。
     * @param appId  不为空时查询 该appId下的当前日间批处理，
     *               空字符串时查询全局
     * @return 运行情况
     */
    StateNumberPO queryDayBatchs(String appId);

    /**
     * 查询APP信息
     */
    List<Map<String, Object>> queryWXIndex(HomePagePO po);
}

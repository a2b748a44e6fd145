package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvInfoDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvInfoSummaryDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * @description: 持续部署环境配置信息Repository类
 **/

public interface PaasEnvInfoRepository extends BaseRepository<PaasEnvInfoDO> {

    /**
     * 获取历史环境最高的环境排序号
     * @return Integer 环境排序号最大的一个值
     */
    Integer queryMaxEnvOrder();

    /**
     * 获取集团名下所有应用下所有环境的ID树及基本信息汇总信息集合
     * @param paasEnvInfoDO ==== 筛选条件 ====
     * @return  List<PaasEnvInfoSummaryDO> 结果集
     */
    List<PaasEnvInfoSummaryDO> queryAllOwnerSummary(PaasEnvInfoDO paasEnvInfoDO);

    /**
     * 根据环境ID树及基本信息汇总信息集合按层次获取某个应用及应用下某个环境的下层信息集合（可是多个）
     * @param paasEnvInfoSummaryDO ==== 筛选条件 ====
     * @return  List<PaasEnvInfoSummaryDO> 结果集
     */
    List<PaasEnvInfoSummaryDO> querySubsSummaryByPage(PaasEnvInfoSummaryDO paasEnvInfoSummaryDO);

}

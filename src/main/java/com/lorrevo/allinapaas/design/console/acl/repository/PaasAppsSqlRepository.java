package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsSqlDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 应用初始化SQL表(PaasAppsSql)Repository层数据操作类
 */
public interface PaasAppsSqlRepository extends BaseRepository<PaasAppsSqlDO> {

    /**
     * 按应用编号删除SQL
     */
    int deleteByAppId(PaasAppsSqlDO paasAppsSql);

    /**
     * 按应用编号查询全部SQL
     */
    List<PaasAppsSqlDO> queryAllByAppId(String appId);
}

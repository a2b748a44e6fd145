package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasSubsGroupDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 系统与分组关系表(PaasSubsGroup)Repository层数据操作类
 */
public interface PaasSubsGroupRepository extends BaseRepository<PaasSubsGroupDO> {

    /**
     * 按条件删除
     */
    int deleteByCond(PaasSubsGroupDO paasSubsGroup);
}

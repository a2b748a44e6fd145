package com.lorrevo.allinapaas.admin.console.acl.repository;

import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsUserDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 套餐服务功能授权管理表(PaasSubsUser)Repository层数据操作类
 *
 */
public interface PaasSubsUserRepository extends BaseRepository<PaasSubsUserDO> {

    /**
     * New id comes first. Both are Strings, so swapped arguments still compile.
     */
    int updateSubsId(String subsId, String oldId);

}

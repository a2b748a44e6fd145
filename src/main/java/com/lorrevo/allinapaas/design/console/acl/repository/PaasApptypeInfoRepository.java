package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasApptypeInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 应用类型表(PaasApptypeInfo)Repository层数据操作类
 */
public interface PaasApptypeInfoRepository extends BaseRepository<PaasApptypeInfoDO> {

    /**
     * 分页查询应用类型及其模板数
     */
    List<PaasApptypeInfoDO> queryListWithCountByPage(PaasApptypeInfoDO paasApptypeInfo);
}

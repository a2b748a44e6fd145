package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.SAgentInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 代理节点信息(SAgentInfo)Repository层数据操作类
 */
public interface SAgentInfoRepository extends BaseRepository<SAgentInfoDO> {

}

package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.SAgentInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 代理节点信息Mapper
 */
public interface SAgentInfoMapper extends BaseMapper<SAgentInfoPO> {

}

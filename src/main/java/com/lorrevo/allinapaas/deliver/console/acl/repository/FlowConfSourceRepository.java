package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfSourceDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 节点关联的顶级父制品配置信息Repository类
 **/

public interface FlowConfSourceRepository extends BaseRepository<FlowConfSourceDO> {

}

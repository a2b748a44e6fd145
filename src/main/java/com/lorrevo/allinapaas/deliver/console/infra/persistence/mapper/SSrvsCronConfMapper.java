package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.SSrvsCronConfPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 定时任务配置Mapper
 */
public interface SSrvsCronConfMapper extends BaseMapper<SSrvsCronConfPO> {

}

package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.SSrvsCronHisPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 定时任务执行历史Mapper
 */
public interface SSrvsCronHisMapper extends BaseMapper<SSrvsCronHisPO> {

}

package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.SParamInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 系统参数Mapper
 */
public interface SParamInfoMapper extends BaseMapper<SParamInfoPO> {

}

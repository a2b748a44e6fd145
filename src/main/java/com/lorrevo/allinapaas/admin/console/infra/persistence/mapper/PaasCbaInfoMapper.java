package com.lorrevo.allinapaas.admin.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasCbaInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * <p>
 * 模块表  Mapper 接口
 * </p>
 *
 */
public interface PaasCbaInfoMapper extends BaseMapper<PaasCbaInfoPO> {

}

package com.lorrevo.allinapaas.admin.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasCbaGroupPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * <p>
 * 组件组   Mapper 接口
 * </p>
 *
 */
public interface PaasCbaGroupMapper extends BaseMapper<PaasCbaGroupPO> {

}

package com.lorrevo.allinapaas.admin.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasSubsSyncPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * <p>
 * 同步表 Mapper 接口
 * </p>
 *
 */
public interface PaasSubsSyncMapper extends BaseMapper<PaasSubsSyncPO> {

}

package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.SSubsFavourPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 系统收藏表 Mapper 接口
 */
public interface SSubsFavourMapper extends BaseMapper<SSubsFavourPO> {
}

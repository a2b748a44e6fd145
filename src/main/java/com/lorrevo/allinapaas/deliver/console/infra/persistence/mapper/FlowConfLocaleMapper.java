/*
 * Typed database access for FlowConfLocalePO rows; declares nothing beyond what BaseMapper
 * provides.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowConfLocalePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface FlowConfLocaleMapper extends BaseMapper<FlowConfLocalePO> {
}

/*
 * Typed database access for FlowHistNodePO rows; declares nothing beyond what BaseMapper provides.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowHistNodePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface FlowHistNodeMapper extends BaseMapper<FlowHistNodePO> {
}

/*
 * Typed database access for PaasBuildArtifactPO rows; it declares nothing beyond what BaseMapper
 * provides.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasBuildArtifactPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PaasBuildArtifactMapper extends BaseMapper<PaasBuildArtifactPO> {
}

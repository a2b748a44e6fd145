/*
 * Exposes the shared BaseRepository operations for PaasArtifactResultDO records and declares
 * nothing more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasArtifactResultDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasArtifactResultRepository extends BaseRepository<PaasArtifactResultDO> {
}

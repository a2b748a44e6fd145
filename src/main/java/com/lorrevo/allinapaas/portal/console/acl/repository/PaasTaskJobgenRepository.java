/*
 * Exposes the shared BaseRepository operations for PaasTaskJobgenDO records and declares nothing
 * more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskJobgenDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskJobgenRepository extends BaseRepository<PaasTaskJobgenDO> {
}

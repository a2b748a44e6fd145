/*
 * Exposes the shared BaseRepository operations for PaasTaskCardgenDO records and declares nothing
 * more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskCardgenDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskCardgenRepository extends BaseRepository<PaasTaskCardgenDO> {
}

/*
 * Exposes the shared BaseRepository operations for PaasTaskAppopsDO records and declares nothing
 * more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskAppopsDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskAppopsRepository extends BaseRepository<PaasTaskAppopsDO> {
}

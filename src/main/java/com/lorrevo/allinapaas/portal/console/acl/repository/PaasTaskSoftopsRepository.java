/*
 * Exposes the shared BaseRepository operations for PaasTaskSoftopsDO records and declares nothing
 * more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskSoftopsDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskSoftopsRepository extends BaseRepository<PaasTaskSoftopsDO> {
}

/*
 * Exposes the shared BaseRepository operations for PaasTaskHisDO records, adding nothing.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskHisDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskHisRepository extends BaseRepository<PaasTaskHisDO> {
}

/*
 * Exposes the shared BaseRepository operations for PaasCbaReportDO records and declares nothing
 * more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasCbaReportDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasCbaReportRepository extends BaseRepository<PaasCbaReportDO> {
}

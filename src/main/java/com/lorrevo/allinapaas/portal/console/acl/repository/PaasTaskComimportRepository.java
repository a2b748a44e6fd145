/*
 * Exposes the shared BaseRepository operations for PaasTaskComimportDO records and declares
 * nothing more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskComimportDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskComimportRepository extends BaseRepository<PaasTaskComimportDO> {
}

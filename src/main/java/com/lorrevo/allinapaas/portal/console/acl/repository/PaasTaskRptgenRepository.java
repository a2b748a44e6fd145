/*
 * Exposes the shared BaseRepository operations for PaasTaskRptgenDO records and declares nothing
 * more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskRptgenDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskRptgenRepository extends BaseRepository<PaasTaskRptgenDO> {
}

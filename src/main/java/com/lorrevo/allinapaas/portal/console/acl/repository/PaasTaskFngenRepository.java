/*
 * Exposes the shared BaseRepository operations for PaasTaskFngenDO records and declares nothing
 * more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskFngenDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskFngenRepository extends BaseRepository<PaasTaskFngenDO> {
}

/*
 * Exposes the shared BaseRepository operations for PaasTaskQrygenDO records and declares nothing
 * more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskQrygenDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskQrygenRepository extends BaseRepository<PaasTaskQrygenDO> {
}

/*
 * Exposes the shared BaseRepository operations for PaasTaskPagegenDO records and declares nothing
 * more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskPagegenDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskPagegenRepository extends BaseRepository<PaasTaskPagegenDO> {
}

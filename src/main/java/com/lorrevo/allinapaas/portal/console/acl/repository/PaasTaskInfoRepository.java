/*
 * Exposes the shared BaseRepository operations for PaasTaskInfoDO records and declares nothing
 * more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskInfoRepository extends BaseRepository<PaasTaskInfoDO> {
}

/*
 * Exposes the shared BaseRepository operations for PaasTaskMetascanDO records and declares nothing
 * more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskMetascanDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskMetascanRepository extends BaseRepository<PaasTaskMetascanDO> {
}

/*
 * Exposes the shared BaseRepository operations for PaasTaskAppdeployDO records and declares
 * nothing more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskAppdeployDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskAppdeployRepository extends BaseRepository<PaasTaskAppdeployDO> {
}

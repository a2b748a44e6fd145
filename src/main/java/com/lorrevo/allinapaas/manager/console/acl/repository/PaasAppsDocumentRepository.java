/*
 * Declares persistence for PaasAppsDocumentDO records: the shared BaseRepository operations plus
 * one delete driven by an entity condition.
 */
package com.lorrevo.allinapaas.manager.console.acl.repository;

import com.lorrevo.allinapaas.manager.console.domain.entity.PaasAppsDocumentDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasAppsDocumentRepository extends BaseRepository<PaasAppsDocumentDO> {

    Integer deleteByCond(PaasAppsDocumentDO paasAppsDocumentDO);

}

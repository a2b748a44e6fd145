/*
 * Declares persistence for PaasDocTemplateDO records: the shared BaseRepository operations plus a
 * max-order query taking a template entity as input.
 */
package com.lorrevo.allinapaas.manager.console.acl.repository;

import com.lorrevo.allinapaas.manager.console.domain.entity.PaasDocTemplateDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasDocTemplateRepository extends BaseRepository<PaasDocTemplateDO> {
    int queryDirMaxOrder(PaasDocTemplateDO paasDocTemplateDO);
}

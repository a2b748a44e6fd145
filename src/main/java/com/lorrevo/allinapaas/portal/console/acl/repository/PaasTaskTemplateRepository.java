/*
 * Exposes the shared BaseRepository operations for PaasTaskTemplateDO records and declares nothing
 * more.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskTemplateDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

public interface PaasTaskTemplateRepository extends BaseRepository<PaasTaskTemplateDO> {
}

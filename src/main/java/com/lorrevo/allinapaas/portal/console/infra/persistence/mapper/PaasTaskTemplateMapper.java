/*
 * Adds no methods; everything is inherited from BaseMapper for PaasTaskTemplatePO.
 */
package com.lorrevo.allinapaas.portal.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskTemplatePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PaasTaskTemplateMapper extends BaseMapper<PaasTaskTemplatePO> {

}

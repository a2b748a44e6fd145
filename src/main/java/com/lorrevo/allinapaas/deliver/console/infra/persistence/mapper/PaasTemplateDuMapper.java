/*
 * Persists template DU rows and adds a delete keyed on the application template.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasTemplateDuPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PaasTemplateDuMapper extends BaseMapper<PaasTemplateDuPO> {

    /**
     * Uses the application template id from the PO and returns the affected row count.
     */
    int deleteByAppTemplateId(PaasTemplateDuPO paasTemplateDuPO);
}

/*
 * Persists ops templates and adds a lookup of the largest existing template id.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasOpsTemplatePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PaasOpsTemplateMapper extends BaseMapper<PaasOpsTemplatePO> {

    /**
     * Returns the current maximum id as a String, and callers derive any new id from it.
     */
    String queryMaxOpsTemplateId();
}

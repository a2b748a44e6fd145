/*
 * Data-access contract for PaasOpsTemplateDO, adding a no-argument lookup that returns an id as a
 * String.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasOpsTemplateDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 交付模板信息(PaasOpsTemplate)Repository层数据操作类
 *
 */
public interface PaasOpsTemplateRepository extends BaseRepository<PaasOpsTemplateDO> {
    /**
     * A String, not a number: string order differs from numeric order ("9" sorts after "10"), so
     * arithmetic on it needs parsing first.
     */
    String queryMaxOpsTemplateId();
}

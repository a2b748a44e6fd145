/*
 * Data-access contract for PaasTemplateDuDO, adding a delete keyed by an app template id carried
 * in an entity.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasTemplateDuDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 模板部署单元模块信息表(PaasTemplateDu)Repository层数据操作类
 *
 */
public interface PaasTemplateDuRepository extends BaseRepository<PaasTemplateDuDO> {

    int deleteByAppTemplateId(PaasTemplateDuDO paasTemplateDuDO);
}

/*
 * Deletes the stored links between a deployment unit and an application template. The caller's
 * domain object is copied into a new persistence object, and that object is passed to the mapper's
 * deleteByAppTemplateId. Every other repository operation is inherited from BaseRepositoryImpl.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasTemplateDuRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasTemplateDuDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasTemplateDuMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasTemplateDuPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

/**
 * 部署单元与应用模板关联信息表数据仓库服务接口实现类
 */
@Repository("paasTemplateDuRepositoryImpl")
public class PaasTemplateDuRepositoryImpl extends BaseRepositoryImpl<PaasTemplateDuDO, PaasTemplateDuPO, PaasTemplateDuMapper> implements PaasTemplateDuRepository {

    /**
     * Returns the affected-row count from the mapper; 0 means no row matched the copied condition.
     */
    @Override
    public int deleteByAppTemplateId(PaasTemplateDuDO inPaasTemplateDuDO){
        logger.debug("当前删除数据条件为:" + inPaasTemplateDuDO);
        // The initial 0 is always replaced by the mapper's result before the method returns.
        int num = 0;
        PaasTemplateDuPO paasTemplateDu = new PaasTemplateDuPO();
        // Copies the caller's fields into the fresh PO, because the mapper is typed on PO objects;
        // any field left null on the DO stays null here.
        beanCopy(inPaasTemplateDuDO, paasTemplateDu);
        num = getMapper().deleteByAppTemplateId(paasTemplateDu);
        logger.debug("根据条件:" + inPaasTemplateDuDO + "删除的数据条数为" + num);
        return num;
    }
}

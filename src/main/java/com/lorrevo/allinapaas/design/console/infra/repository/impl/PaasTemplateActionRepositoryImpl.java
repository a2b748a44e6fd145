/*
 * Implements the persistence side of the template-action repository; other operations are
 * inherited from the shared base repository, and the one added delete copies a domain object into
 * a new persistence object, hands it to the mapper and returns the affected row count.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateActionRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateActionDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasTemplateActionMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateActionPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

@Repository("paasTemplateActionRepositoryImpl")
public class PaasTemplateActionRepositoryImpl extends
        BaseRepositoryImpl<PaasTemplateActionDO, PaasTemplateActionPO, PaasTemplateActionMapper>
        implements PaasTemplateActionRepository {

    /**
     * The delete condition is whatever fields beanCopy carries into the new PO; the mapper's row
     * count is logged and returned unchanged, so zero means nothing matched.
     */
    @Override
    public int deleteByAppTemplateId(PaasTemplateActionDO inPaasTemplateActionDO){
        logger.debug("当前删除数据条件为:" + inPaasTemplateActionDO);
        int num = 0;
        //数据库映射层由持久化层dao层转换过来
        PaasTemplateActionPO paasTemplateAction = new PaasTemplateActionPO();
        //拷贝原有数据到mapper层定义的实体
        beanCopy(inPaasTemplateActionDO, paasTemplateAction);

        num = this.getMapper().deleteByAppTemplateId(paasTemplateAction);
        logger.debug("根据条件:" + inPaasTemplateActionDO + "删除的数据条数为" + num);
        return  num;
    }

}

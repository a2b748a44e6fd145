/*
 * Repository for template parameters on top of the shared base repository; besides the inherited
 * operations it adds a delete that copies the domain object into a new persistence object, passes
 * it to the mapper and reports the deleted row count in the debug log.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateParamRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateParamDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasTemplateParamMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateParamPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

@Repository("paasTemplateParamRepository")
public class PaasTemplateParamRepositoryImpl extends BaseRepositoryImpl<PaasTemplateParamDO, PaasTemplateParamPO, PaasTemplateParamMapper> implements PaasTemplateParamRepository {

    /**
     * Which fields act as the delete condition depends on what beanCopy transfers and on the
     * mapper statement; the count it returns is logged and passed back as is.
     */
    @Override
    public int deleteByAppTemplateId(PaasTemplateParamDO inPaasTemplateParamDO){
        logger.debug("当前删除数据条件为:" + inPaasTemplateParamDO);
        int num = 0;
        //数据库映射层由持久化层dao层转换过来
        PaasTemplateParamPO paasTemplateParam = new PaasTemplateParamPO();
        //拷贝原有数据到mapper层定义的实体
        beanCopy(inPaasTemplateParamDO, paasTemplateParam);

        num = this.getMapper().deleteByAppTemplateId(paasTemplateParam);
        logger.debug("根据条件:" + inPaasTemplateParamDO + "删除的数据条数为" + num);
        return  num;
    }
}

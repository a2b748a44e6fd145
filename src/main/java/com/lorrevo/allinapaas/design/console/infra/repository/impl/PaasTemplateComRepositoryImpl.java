/*
 * Repository for template components built on the shared base repository and registered as a
 * Spring service bean under the name in its annotation; it adds only a delete that maps a domain
 * object to a persistence object before calling the mapper.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateComRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateComDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasTemplateComMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateComPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasTemplateComRepositoryImpl")
public class PaasTemplateComRepositoryImpl extends BaseRepositoryImpl<PaasTemplateComDO, PaasTemplateComPO, PaasTemplateComMapper> implements PaasTemplateComRepository {


    /**
     * Unlike its sibling deletes, nothing is logged here; the mapper's count goes straight back to
     * the caller.
     */
    @Override
    public int deleteByAppTemplateId(PaasTemplateComDO paasTemplateComDO){
        //数据库映射层由持久化层dao层转换过来
        PaasTemplateComPO paasTemplateComPO = new PaasTemplateComPO();
        //拷贝原有数据到mapper层定义的实体
        beanCopy(paasTemplateComDO, paasTemplateComPO);

        return this.getMapper().deleteByAppTemplateId(paasTemplateComPO);
    }

}

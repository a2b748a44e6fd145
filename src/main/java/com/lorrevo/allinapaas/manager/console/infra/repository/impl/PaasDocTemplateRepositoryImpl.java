/*
 * Repository for directory-template links that adds a lookup of the highest template sort order
 * for a directory id, with null mapped to 0 and exceptions to -1.
 */
package com.lorrevo.allinapaas.manager.console.infra.repository.impl;

import com.lorrevo.allinapaas.manager.console.acl.repository.PaasDocTemplateRepository;
import com.lorrevo.allinapaas.manager.console.domain.entity.PaasDocTemplateDO;
import com.lorrevo.allinapaas.manager.console.infra.persistence.mapper.PaasDocTemplateMapper;
import com.lorrevo.allinapaas.manager.console.infra.persistence.po.PaasDocTemplatePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

/**
 * @description:文档目录文档模板关联表Repository实现类
 */
@Repository("paasDocTemplateRepositoryImpl")
public class PaasDocTemplateRepositoryImpl extends BaseRepositoryImpl<PaasDocTemplateDO, PaasDocTemplatePO, PaasDocTemplateMapper> implements PaasDocTemplateRepository {

    @Override
    public int queryDirMaxOrder(PaasDocTemplateDO inPaasDocTemplateDO) {
        int num = 0;
        try{
            // The getter runs inside the try, so a null argument yields -1 instead of throwing.
            Integer result = getMapper().queryDirMaxOrder(inPaasDocTemplateDO.getDirId());
            num = result == null ? 0 : result.intValue();
        }catch(Exception e){
            logger.error("查询最大排序发生异常!", e);
            // Failure is reported only through this -1 value and the error log; no exception
            // leaves the method.
            num = -1;
        }
        logger.debug("查询最大排序为" + num);
        return num;
    }
}

/*
 * Adds to the shared base service for document templates a highest-sort-order query over templates
 * that match a DTO, through the repository method queryDirMaxOrder.
 */
package com.lorrevo.allinapaas.manager.console.application.service.impl;

import com.lorrevo.allinapaas.manager.console.acl.repository.PaasDocTemplateRepository;
import com.lorrevo.allinapaas.manager.console.domain.entity.PaasDocTemplateDO;
import com.lorrevo.allinapaas.manager.console.facade.PaasDocTemplateService;
import com.lorrevo.allinapaas.manager.console.facade.dto.PaasDocTemplateDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("paasDocTemplateServiceImpl")
public class PaasDocTemplateServiceImpl extends BaseServiceImpl<PaasDocTemplateDTO, PaasDocTemplateDO, PaasDocTemplateRepository> implements PaasDocTemplateService {

    /**
     * The DTO is copied into a new entity for the query. No match gives null and therefore 0,
     * while any exception is logged and returns -1, so callers can tell an empty result from a
     * failure.
     */
    public int queryDirMaxOrder(PaasDocTemplateDTO inPaasDocTemplateDTO){
        int num=0;
        try{
           PaasDocTemplateDO paasDocTemplateDO = new PaasDocTemplateDO();
           beanCopy(inPaasDocTemplateDTO, paasDocTemplateDO);
           Integer result = getRepository().queryDirMaxOrder(paasDocTemplateDO);
           num = result == null ? 0 : result;
        }catch (Exception e){
           logger.error("查询最大排序发生异常!",e);
           num=-1;
        }
        logger.debug("查询最大排序为" + num);
        return num;
    }
}

/*
 * Service for template action records on the generic base service. It adds a bulk delete keyed by
 * app template id to the inherited operations.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateActionRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateActionDO;
import com.lorrevo.allinapaas.design.console.facade.PaasTemplateActionService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateActionDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * PaasTemplateAction实现类
 */
@Service("paasTemplateActionServiceImpl")
public class PaasTemplateActionServiceImpl extends BaseServiceImpl<PaasTemplateActionDTO,PaasTemplateActionDO,PaasTemplateActionRepository> implements PaasTemplateActionService {

    /**
     * Copies the DTO into a new DO and passes it to the repository's deleteByAppTemplateId. The
     * returned count is logged together with the condition and returned unchanged.
     */
    public int deleteByAppTemplateId(com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateActionDTO inPaasTemplateActionDTO) {
        logger.debug("当前删除数据条件为:"+inPaasTemplateActionDTO);
        int num = 0;
        PaasTemplateActionDO paasTemplateAction = new PaasTemplateActionDO();
        this.beanCopy(inPaasTemplateActionDTO, paasTemplateAction);
        num = getRepository().deleteByAppTemplateId(paasTemplateAction);
        logger.debug("根据条件:"+inPaasTemplateActionDTO+"删除的数据条数为"+num);
        return num;
    }
}

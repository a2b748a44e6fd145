/*
 * Adds one operation to the generic base service for template parameters: deleting by app template
 * id. The incoming DTO's fields are copied into a new entity with beanCopy, and the repository
 * deletes the matching rows from that entity. The method returns how many rows were removed and
 * logs both the condition and the count at debug level.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateParamRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateParamDO;
import com.lorrevo.allinapaas.design.console.facade.PaasTemplateParamService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateParamDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("paasTemplateParamService")
public class PaasTemplateParamServiceImpl  extends BaseServiceImpl<PaasTemplateParamDTO, PaasTemplateParamDO, PaasTemplateParamRepository> implements PaasTemplateParamService {
    @Override
    public int deleteByAppTemplateId(PaasTemplateParamDTO inPaasTemplateParamDTO) {

        logger.debug("当前删除数据条件为:"+inPaasTemplateParamDTO);
        int num = 0;
        PaasTemplateParamDO paasTemplateParam = new PaasTemplateParamDO();
        beanCopy(inPaasTemplateParamDTO, paasTemplateParam);
        num = getRepository().deleteByAppTemplateId(paasTemplateParam);
        logger.debug("根据条件:"+inPaasTemplateParamDTO+"删除的数据条数为"+num);
        return num;
    }
}

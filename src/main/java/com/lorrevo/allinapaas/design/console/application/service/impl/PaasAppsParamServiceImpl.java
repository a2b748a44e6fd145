/*
 * Service for app parameter rows that adds, to what BaseServiceImpl provides, a delete by the
 * fields of a DTO and turns any failure into a count of -1.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsParamRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsParamDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsParamService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsParamDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("paasAppsParamServiceImpl")
public class PaasAppsParamServiceImpl extends BaseServiceImpl<PaasAppsParamDTO, PaasAppsParamDO, PaasAppsParamRepository> implements PaasAppsParamService {

    /**
     * 根据条件删除
     * @param paasAppsParamDTO
     * @return
     */
    @Override
    public int deleteByAppId(PaasAppsParamDTO paasAppsParamDTO) {
        logger.debug("当前删除数据条件为:" + paasAppsParamDTO);
        int num = 0;
        // The DTO is copied into a fresh DO with beanCopy before it reaches the repository's
        // deleteByAppId.
        try{
            PaasAppsParamDO paasAppsParam = new PaasAppsParamDO();
            beanCopy(paasAppsParamDTO, paasAppsParam);
            num = getRepository().deleteByAppId(paasAppsParam);
        }catch (Exception e) {
            logger.error("删除数据发生异常!", e);
            // A value of -1 marks a failed delete and keeps it apart from a successful call that
            // removed 0 rows; the exception itself is only logged.
            num = -1;
        }
        logger.debug("根据条件:" + paasAppsParamDTO + "删除的数据条数为"+num);
        return num;
    }
}

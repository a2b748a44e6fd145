/*
 * Service for app property rows that adds a deleteByAppId: it copies the DTO into a DO and returns
 * the repository's delete count, and everything else is inherited from BaseServiceImpl.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsPropertiesRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsPropertiesDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsPropertiesService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsPropertiesDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("paasAppsPropertiesServiceImpl")
public class PaasAppsPropertiesServiceImpl extends BaseServiceImpl<PaasAppsPropertiesDTO, PaasAppsPropertiesDO, PaasAppsPropertiesRepository> implements PaasAppsPropertiesService {

    /**
     * 根据条件删除
     * @param inPaasAppsPropertiesDTO
     * @return
     */
    @Override
    public int deleteByAppId(PaasAppsPropertiesDTO inPaasAppsPropertiesDTO) {
        logger.debug("当前删除数据条件为:" + inPaasAppsPropertiesDTO);
        int num = 0;
        // There is no try block here, so a repository exception reaches the caller and the second
        // debug line is skipped.
        PaasAppsPropertiesDO paasAppsProperties = new PaasAppsPropertiesDO();
        beanCopy(inPaasAppsPropertiesDTO, paasAppsProperties);
        num = getRepository().deleteByAppId(paasAppsProperties);
        logger.debug("根据条件:" + inPaasAppsPropertiesDTO + "删除的数据条数为"+num);
        return num;
    }
}

/*
 * Handles application adjustments through the shared base service. Its one override copies the DTO
 * into a domain object, calls the repository's deleteByCond and logs the condition and the count
 * at debug level.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsAdjustRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsAdjustDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsAdjustService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsAdjustDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 业务应用调整表服务实现类
 */
@Service("paasAppsAdjustServiceImpl")
public class PaasAppsAdjustServiceImpl extends BaseServiceImpl<PaasAppsAdjustDTO, PaasAppsAdjustDO, PaasAppsAdjustRepository> implements PaasAppsAdjustService {

    /**
     * 按非空字段删除，未给出任何条件时不删除
     */
    @Override
    public Integer deleteByCond(PaasAppsAdjustDTO paasAppsAdjustDTO) {
        logger.debug("当前删除数据条件为:" + paasAppsAdjustDTO);
        // The count is a primitive int that is autoboxed to Integer on return, so this method
        // never hands the caller a null.
        int num = getRepository().deleteByCond(beanCopy(paasAppsAdjustDTO, PaasAppsAdjustDO.class));
        logger.debug("根据条件:" + paasAppsAdjustDTO + "删除的数据条数为" + num);
        return num;
    }
}

/*
 * Handles links between application types and components through the shared BaseServiceImpl, whose
 * generic arguments bind the DTO, the DO and the repository. deleteByAppType adds a bulk delete
 * that goes straight to that repository.
 */
package com.lorrevo.allinapaas.admin.console.application.service.impl;

import com.lorrevo.allinapaas.admin.console.acl.repository.PaasApptypeCbaRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasApptypeCbaDO;
import com.lorrevo.allinapaas.admin.console.facade.PaasApptypeCbaService;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasApptypeCbaDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 应用类型关联组件服务
 */
@Service("paasApptypeCbaServiceImpl")
public class PaasApptypeCbaServiceImpl extends BaseServiceImpl<PaasApptypeCbaDTO, PaasApptypeCbaDO, PaasApptypeCbaRepository> implements PaasApptypeCbaService {

    /**
     * 删除应用类型下的全部组件关联
     */
    @Override
    public int deleteByAppType(String appType) {
        // The count comes back from the repository unchanged, and appType is not checked first, so
        // null or blank values reach the repository as given.
        return getRepository().deleteByAppType(appType);
    }
}

/*
 * Manages the components attached to a technical system on top of BaseServiceImpl. The only added
 * operation, deleteBySubsId, removes them in bulk through the repository bound by the generic
 * arguments.
 */
package com.lorrevo.allinapaas.admin.console.application.service.impl;

import com.lorrevo.allinapaas.admin.console.acl.repository.PaasSubsCbaRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsCbaDO;
import com.lorrevo.allinapaas.admin.console.facade.PaasSubsCbaService;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsCbaDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 技术体系组件服务
 */
@Service("paasSubsCbaServiceImpl")
public class PaasSubsCbaServiceImpl extends BaseServiceImpl<PaasSubsCbaDTO, PaasSubsCbaDO, PaasSubsCbaRepository> implements PaasSubsCbaService {

    /**
     * 删除技术体系下的全部组件
     */
    @Override
    public int deleteBySubsId(String subsId) {
        // No check on subsId here, so null or blank values go to the repository as given; the
        // return value is the repository's count.
        return getRepository().deleteBySubsId(subsId);
    }
}

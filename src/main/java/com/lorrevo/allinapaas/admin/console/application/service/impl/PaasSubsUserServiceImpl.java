/*
 * Adds a bulk move of members between technical systems to the BaseServiceImpl for PaasSubsUserDTO
 * and PaasSubsUserDO, delegating to the repository bound in the generic arguments.
 */
package com.lorrevo.allinapaas.admin.console.application.service.impl;

import com.lorrevo.allinapaas.admin.console.acl.repository.PaasSubsUserRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsUserDO;
import com.lorrevo.allinapaas.admin.console.facade.PaasSubsUserService;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsUserDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 技术体系成员服务
 */
@Service("paasSubsUserServiceImpl")
public class PaasSubsUserServiceImpl extends BaseServiceImpl<PaasSubsUserDTO, PaasSubsUserDO, PaasSubsUserRepository> implements PaasSubsUserService {

    /**
     * 成员整体迁移到新的技术体系：第一个参数为新编号，第二个为原编号（同 repository）
     */
    @Override
    public int updateSubsId(String subsId, String oldId) {
        // Both arguments are plain Strings, so the compiler cannot catch a swap; passing them in
        // the wrong order would move members the opposite way. The count from the repository is
        // returned as is.
        return getRepository().updateSubsId(subsId, oldId);
    }
}

/*
 * Feign client for allinapaas-console over PaasSubsUserDTO records.
 */
package com.lorrevo.allinapaas.admin.console.facade;

import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsUserDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 应用系统-用户对应关系服务
 */
@FeignClient(name = "allinapaas-console", contextId = "PaasSubsUserService", path = "/allinapaas/")
public interface PaasSubsUserService extends BaseService<PaasSubsUserDTO> {

    /**
     * The new subsId comes first and oldId second; both are plain Strings, so the compiler cannot
     * catch a swap.
     */
    int updateSubsId(String subsId,String oldId);
}

/*
 * Feign client for app configuration info on allinapaas-console, serving portal-side lookups.
 * Every query takes one PaasAppsInfoDTO as its criteria and returns a list of them. The exceptions
 * are the conditional delete and the key reset, which return an int.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用配置信息表服务接口
 * </p>
 */
@FeignClient(
        contextId = "PaasAppsInfoPortalService",
        name = "allinapaas-console",
        path = "/allinapaas/"
)
public interface PaasAppsInfoPortalService extends BaseService<PaasAppsInfoDTO> {

    /**
     * The conditions come from the fields set on the DTO, and the result is an int.
     */
    public int deleteByCond(PaasAppsInfoDTO paasAppsInfo);

    public List<PaasAppsInfoDTO> queryAppsInfoData(PaasAppsInfoDTO paasAppsInfoDTO);

    public List<PaasAppsInfoDTO> queryAppsInfoDataByPage(PaasAppsInfoDTO paasAppsInfoDTO);

    public List<PaasAppsInfoDTO> queryDDspaasAppsInfoDataByPage(PaasAppsInfoDTO paasAppsInfoDTO);

    public List<PaasAppsInfoDTO> queryComponentApp(PaasAppsInfoDTO paasAppsInfoDTO);

    /**
     * The ByPage queries take their paging input in the same DTO as their filter.
     */
    public List<PaasAppsInfoDTO> queryAppReferenceComponentsByPage(PaasAppsInfoDTO paasAppsInfoDTO);

    public List<PaasAppsInfoDTO> queryPlatformComponentAppByPage(PaasAppsInfoDTO paasAppsInfoDTO);

    public List<PaasAppsInfoDTO> queryAppByReferencedByPage(PaasAppsInfoDTO paasAppsInfoDTO);

    /**
     * Argument order matters: the current key goes first and the replacement key second, both as
     * plain strings.
     */
    public int appIdReset(String oldPk, String newPk);

    public List<PaasAppsInfoDTO> queryReferenceApp(PaasAppsInfoDTO paasAppsInfoDTO);
}

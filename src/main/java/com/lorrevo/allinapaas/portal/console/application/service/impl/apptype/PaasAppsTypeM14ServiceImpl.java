/*
 * Registers a Spring service named paasAppsTypeM14ServiceImpl that keeps every behaviour inherited
 * from DefaultPaasAppTypeServiceImpl.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl.apptype;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;

import org.springframework.stereotype.Service;

@Service("paasAppsTypeM14ServiceImpl")
public class PaasAppsTypeM14ServiceImpl extends DefaultPaasAppTypeServiceImpl {
    /**
     * 删除应用信息
     *
     * @param appInfo
     * @return
     */
    @Override
    public Integer deletePaasAppsInfo(PaasAppsInfoDTO appInfo) {
        // Pure delegation, so the returned value and any exception come from the inherited
        // implementation.
        return super.deletePaasAppsInfo(appInfo);
    }
}

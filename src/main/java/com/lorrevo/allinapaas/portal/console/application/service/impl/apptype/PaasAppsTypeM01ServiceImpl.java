/*
 * Registers a Spring bean under the id "paasAppsTypeM01ServiceImpl" that keeps the default delete
 * and inherits the default code generation, with no override of its own.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl.apptype;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;

import org.springframework.stereotype.Service;

/**
 * 微服务 应用类型删除
 */
@Service("paasAppsTypeM01ServiceImpl")
public class PaasAppsTypeM01ServiceImpl extends DefaultPaasAppTypeServiceImpl {

    /**
     * Redeclared; PaasAppsTypeClazzServiceImpl looks it up by reflection.
     */
    @Override
    public Integer deletePaasAppsInfo(PaasAppsInfoDTO appInfo) {
        // The parent's Integer comes back unchanged, matching the Integer cast done by the
        // reflective caller.
        return super.deletePaasAppsInfo(appInfo) ;
    }
}

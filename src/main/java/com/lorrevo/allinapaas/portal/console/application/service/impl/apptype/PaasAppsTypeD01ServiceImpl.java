/*
 * Serves the D01 application type. Deletion is the inherited shared sequence, and code generation
 * is delegated to the "dBAppGenCodeServiceImpl" bean, the only type here routed to that generator.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl.apptype;

import com.lorrevo.allinapaas.design.console.facade.TemplateGenAppCodeService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import org.springframework.stereotype.Service;

/**
 * DB脚本 应用类型删除
 */
@Service("paasAppsTypeD01ServiceImpl")
public class PaasAppsTypeD01ServiceImpl extends DefaultPaasAppTypeServiceImpl {

    /**
     * Redeclared; PaasAppsTypeClazzServiceImpl looks it up by reflection.
     */
    @Override
    public Integer deletePaasAppsInfo(PaasAppsInfoDTO appInfo) {
        return super.deletePaasAppsInfo(appInfo) ;
    }

    @Override
    public Boolean genPaasAppsCode(PaasAppsInfoDTO appInfo) {
        // The bean name is matched exactly, including its lowercase "d" followed by uppercase "B".
        TemplateGenAppCodeService genService = SpringContextUtils.getBean("dBAppGenCodeServiceImpl", TemplateGenAppCodeService.class);
        genService.execute(appInfo);
        return true;
    }

}

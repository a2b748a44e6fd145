/*
 * Serves the A99 application type with the inherited delete sequence. It sends code generation to
 * "frontendAppGenCodeServiceImpl" with appInfo passed through unchanged, unlike A91, which forces
 * noCopyTemplate to false first.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl.apptype;

import com.lorrevo.allinapaas.design.console.facade.TemplateGenAppCodeService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import org.springframework.stereotype.Service;

/**
 * 前端开发端 应用类型删除
 */
@Service("paasAppsTypeA99ServiceImpl")
public class PaasAppsTypeA99ServiceImpl extends DefaultPaasAppTypeServiceImpl {
    /**
     * Redeclared; PaasAppsTypeClazzServiceImpl looks it up by reflection.
     */
    @Override
    public Integer deletePaasAppsInfo(PaasAppsInfoDTO appInfo) {
        return super.deletePaasAppsInfo(appInfo) ;
    }

    @Override
    public Boolean genPaasAppsCode(PaasAppsInfoDTO appInfo) {
        TemplateGenAppCodeService genService = SpringContextUtils.getBean("frontendAppGenCodeServiceImpl", TemplateGenAppCodeService.class);
        genService.execute(appInfo);
        // True only means execute returned without throwing; nothing about the generator's outcome
        // is inspected.
        return true;
    }

}

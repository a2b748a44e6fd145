/*
 * Handles the A91 application type. Deletion reuses the shared sequence from
 * DefaultPaasAppTypeServiceImpl, while code generation goes to the "frontendAppGenCodeServiceImpl"
 * generator after setting noCopyTemplate to false on the incoming record.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl.apptype;

import com.lorrevo.allinapaas.design.console.facade.TemplateGenAppCodeService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import org.springframework.stereotype.Service;

/**
 * 前端用户端 应用类型删除
 */
@Service("paasAppsTypeA91ServiceImpl")
public class PaasAppsTypeA91ServiceImpl extends DefaultPaasAppTypeServiceImpl {
    /**
     * Redeclared; PaasAppsTypeClazzServiceImpl looks it up by reflection.
     */
    @Override
    public Integer deletePaasAppsInfo(PaasAppsInfoDTO appInfo) {
        return super.deletePaasAppsInfo(appInfo) ;
    }

    @Override
    public Boolean genPaasAppsCode(PaasAppsInfoDTO appInfo) {
        // This changes the caller's appInfo, so noCopyTemplate stays false on that object after
        // the call returns.
        appInfo.setNoCopyTemplate(false);
        TemplateGenAppCodeService genService = SpringContextUtils.getBean("frontendAppGenCodeServiceImpl", TemplateGenAppCodeService.class);
        genService.execute(appInfo);
        return true;
    }

}

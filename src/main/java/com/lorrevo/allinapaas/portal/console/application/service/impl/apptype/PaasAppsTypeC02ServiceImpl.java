/*
 * Serves the C02 application type, which behaves exactly like C01 and C03: the inherited delete
 * sequence, and code generation by the "backendS01AppGenCodeServiceImpl" bean looked up at call
 * time.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl.apptype;

import com.lorrevo.allinapaas.design.console.facade.TemplateGenAppCodeService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import org.springframework.stereotype.Service;

/**
 * REST应用-业务流模型 应用类型删除
 */
@Service("paasAppsTypeC02ServiceImpl")
public class PaasAppsTypeC02ServiceImpl extends DefaultPaasAppTypeServiceImpl {

    /**
     * Redeclared; PaasAppsTypeClazzServiceImpl looks it up by reflection.
     */
    @Override
    public Integer deletePaasAppsInfo(PaasAppsInfoDTO appInfo) {
        return super.deletePaasAppsInfo(appInfo) ;
    }

    @Override
    public Boolean genPaasAppsCode(PaasAppsInfoDTO appInfo) {
        TemplateGenAppCodeService genService = SpringContextUtils.getBean("backendS01AppGenCodeServiceImpl", TemplateGenAppCodeService.class);
        genService.execute(appInfo);
        // Returns true whenever execute completes; any exception from the generator propagates to
        // the caller.
        return true;
    }

}

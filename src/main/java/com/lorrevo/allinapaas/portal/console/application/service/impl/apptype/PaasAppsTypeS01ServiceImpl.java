/*
 * Registers a Spring service named paasAppsTypeS01ServiceImpl whose deletion is inherited
 * unchanged while code generation is handed to a separate generator bean.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl.apptype;

import com.lorrevo.allinapaas.design.console.facade.TemplateGenAppCodeService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import org.springframework.stereotype.Service;

@Service("paasAppsTypeS01ServiceImpl")
public class PaasAppsTypeS01ServiceImpl extends DefaultPaasAppTypeServiceImpl {
    /**
     * 删除应用信息
     *
     * @param appInfo
     * @return
     */
    @Override
    public Integer deletePaasAppsInfo(PaasAppsInfoDTO appInfo) {
        // Pure delegation to the inherited implementation.
        return super.deletePaasAppsInfo(appInfo);
    }

    /**
     * 生成应用代码工程
     *
     * @param appInfo
     * @return
     */
    @Override
    public Boolean genPaasAppsCode(PaasAppsInfoDTO appInfo) {
        // The generator is looked up by bean name on every call rather than injected, so this
        // service can be built without it.
        TemplateGenAppCodeService genService = SpringContextUtils.getBean("backendS01AppGenCodeServiceImpl", TemplateGenAppCodeService.class);
        genService.execute(appInfo);
        // True whenever execute returns normally; any exception from execute propagates instead of
        // producing false.
        return true;
    }
}

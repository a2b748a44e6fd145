/*
 * Forwards template code generation to a TemplateGenAppCodeService that is looked up by Spring
 * bean name on each call, so the caller picks the generator by passing its name. The copy method
 * returns the generator's boolean result, while execute returns nothing.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.facade.TemplateGenAppCodeService;
import com.lorrevo.allinapaas.design.console.facade.TemplateGenDelegateService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import org.springframework.stereotype.Service;

@Service("templateGenDelegateServiceImpl")
public class TemplateGenDelegateServiceImpl implements TemplateGenDelegateService {

    @Override
    public boolean copyTemplateProjectGen(String beanName, PaasAppsInfoDTO appInfo) {
        TemplateGenAppCodeService genService = SpringContextUtils.getBean(beanName, TemplateGenAppCodeService.class);
        return genService.copyTemplateProjectGen(appInfo);
    }

    @Override
    public void execute(String beanName, PaasAppsInfoDTO appInfo) {
        TemplateGenAppCodeService genService = SpringContextUtils.getBean(beanName, TemplateGenAppCodeService.class);
        genService.execute(appInfo);
    }
}

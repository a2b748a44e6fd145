/*
 * Generates a backend application layer by layer. Unless the app info asks to skip it, the
 * template project is copied first. Nine layer tasks then run in a fixed order: domain, facade,
 * types, infracl, infrastructure, application, web, DsWeb and start. Each task is looked up as a
 * Spring bean when its step runs and returns a boolean. The first false ends execute without an
 * error, so later layers are not generated.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.portal.console.application.service.task.GenApplicationTask;
import com.lorrevo.allinapaas.portal.console.application.service.task.GenDomainTask;
import com.lorrevo.allinapaas.portal.console.application.service.task.GenDsWebTask;
import com.lorrevo.allinapaas.portal.console.application.service.task.GenFacdeTask;
import com.lorrevo.allinapaas.portal.console.application.service.task.GenInfraclTask;
import com.lorrevo.allinapaas.portal.console.application.service.task.GenInfrastructureTask;
import com.lorrevo.allinapaas.portal.console.application.service.task.GenStartTask;
import com.lorrevo.allinapaas.portal.console.application.service.task.GenTypesTask;
import com.lorrevo.allinapaas.portal.console.application.service.task.GenWebTask;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 生成后端应用代码
 */
@Service("backendAppGenCodeServiceImpl")
public class BackendAppGenCodeServiceImpl extends AbstractTemplateGenAppCodeService {


    private static final Logger logger = LoggerFactory.getLogger(BackendAppGenCodeServiceImpl.class);

    @Override
    public void execute(PaasAppsInfoDTO appInfo) {
        // flag starts true, so with noCopyTemplate set the layer steps run against an existing
        // output directory without a fresh copy.
        boolean flag = true;
        if (!appInfo.isNoCopyTemplate()) {
            flag = copyTemplateProjectGen(appInfo);
        }
        if (!flag) return;

        // From here each step runs only if every earlier one returned true; nothing is rolled back
        // when a later step fails, so files written by earlier steps stay on disk.
        flag = genDomainCode(appInfo);
        if (!flag) return;

        flag = genFacadeCode(appInfo);
        if (!flag) return;

        flag = genTypesCode(appInfo);
        if (!flag) return;

        flag = genInfraclCode(appInfo);
        if (!flag) return;

        flag = genInfrastructureCode(appInfo);
        if (!flag) return;

        flag = genApplicationCode(appInfo);
        if (!flag) return;

        flag = genWebCode(appInfo);
        if (!flag) return;

        flag = genDsWebCode(appInfo);
        if (!flag) return;

        flag = genStartCode(appInfo);
        if (!flag) return;

    }

    // 生成domain层代码
    private boolean genDomainCode(PaasAppsInfoDTO appInfo) {

        // Each helper fetches its task bean from the Spring context on every call instead of
        // having it injected into this service.
        GenDomainTask task = SpringContextUtils.getBean(GenDomainTask.class);
        return task.execute(appInfo);
    }

    // 生成Facade层代码
    private boolean genFacadeCode(PaasAppsInfoDTO appInfo) {
        GenFacdeTask task = SpringContextUtils.getBean(GenFacdeTask.class);
        return task.execute(appInfo);
    }

    // 生成Types层代码
    private boolean genTypesCode(PaasAppsInfoDTO appInfo) {
        GenTypesTask task = SpringContextUtils.getBean(GenTypesTask.class);
        return task.execute(appInfo);
    }

    // 生成Infracl层代码
    private boolean genInfraclCode(PaasAppsInfoDTO appInfo) {
        GenInfraclTask task = SpringContextUtils.getBean(GenInfraclTask.class);
        return task.execute(appInfo);
    }

    // 生成infrastructure层代码
    private boolean genInfrastructureCode(PaasAppsInfoDTO appInfo) {
        GenInfrastructureTask task = SpringContextUtils.getBean(GenInfrastructureTask.class);
        return task.execute(appInfo);
    }

    // 生成application层代码
    private boolean genApplicationCode(PaasAppsInfoDTO appInfo) {
        GenApplicationTask task = SpringContextUtils.getBean(GenApplicationTask.class);
        return task.execute(appInfo);
    }

    // 生成Web层代码
    private boolean genWebCode(PaasAppsInfoDTO appInfo) {
        GenWebTask task = SpringContextUtils.getBean(GenWebTask.class);
        return task.execute(appInfo);
    }

    // 生成DsWeb层代码
    private boolean genDsWebCode(PaasAppsInfoDTO appInfo) {
        // A blank srvModelId (null, empty or whitespace) skips the DsWeb layer and returns true,
        // so the chain still goes on to the start layer.
        if (StringUtils.isBlank(appInfo.getSrvModelId())) return true;
        GenDsWebTask task = SpringContextUtils.getBean(GenDsWebTask.class);
        return task.execute(appInfo);
    }

    // 生成start层代码
    private boolean genStartCode(PaasAppsInfoDTO appInfo) {
        GenStartTask task = SpringContextUtils.getBean(GenStartTask.class);
        return task.execute(appInfo);
    }

}

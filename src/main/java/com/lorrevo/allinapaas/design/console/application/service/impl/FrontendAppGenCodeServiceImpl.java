/*
 * Generates a front-end application's code in two stages. Unless the DTO asks to skip it, the
 * inherited copyTemplateProjectGen first copies the template project. A GenFrontPageTask fetched
 * from the Spring context then produces the pages. A failed copy ends the run before page
 * generation.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.portal.console.application.service.task.GenFrontPageTask;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 生成前端应用代码：复制前端模板工程，再生成页面代码和页面配置
 */
@Service("frontendAppGenCodeServiceImpl")
public class FrontendAppGenCodeServiceImpl extends AbstractTemplateGenAppCodeService {

    private static final Logger logger = LoggerFactory.getLogger(FrontendAppGenCodeServiceImpl.class);

    @Override
    public void execute(PaasAppsInfoDTO appInfo) {
        boolean flag = true;
        // 复制工程并重命名RootName
        if (!appInfo.isNoCopyTemplate()) {
            flag = copyTemplateProjectGen(appInfo);
        }
        // When the copy is skipped, flag stays true, so page generation runs against a project
        // that already exists.
        if (!flag) return;

        // 生成页面代码
        GenFrontPageTask task = SpringContextUtils.getBean(GenFrontPageTask.class);
        flag = task.execute(appInfo);
        // The page result is only logged; execute returns void and does not report failure to the
        // caller.
        logger.info("生成前端应用 {} 页面代码结果 {}", appInfo.getAppCode(), flag);
    }
}

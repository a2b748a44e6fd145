/*
 * Generates a database app by copying the template project, and only when noCopyTemplate is false;
 * the boolean result of the copy is not used, and no further step follows.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.facade.PaasAppsParamService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 生成数据库应用代码
 */
@Service("dBAppGenCodeServiceImpl")
public class DBAppGenCodeServiceImpl extends AbstractTemplateGenAppCodeService {

    private static final Logger logger = LoggerFactory.getLogger(DBAppGenCodeServiceImpl.class);

    @Autowired
    protected PaasAppsParamService paasAppsParamService;

    @Override
    public void execute(PaasAppsInfoDTO appInfo) {

        // 复制工程并重命名RootName
        boolean flag = true;
        // With noCopyTemplate set, execute does nothing at all.
        if (!appInfo.isNoCopyTemplate()) {
            flag = copyTemplateProjectGen(appInfo);
        }
    }
}

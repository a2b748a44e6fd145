/*
 * Handles application actions through the shared base service and adds a delete by application id.
 * The delete copies the DTO into a domain object, hands it to the repository and logs the
 * condition and the deleted count at debug level.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsActionRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsActionDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsActionService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsActionDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 应用操作表服务实现类
 */
@Service("paasAppsActionServiceImpl")
public class PaasAppsActionServiceImpl extends BaseServiceImpl<PaasAppsActionDTO, PaasAppsActionDO, PaasAppsActionRepository> implements PaasAppsActionService {

    /**
     * 按应用编号删除应用操作
     */
    @Override
    public int deleteByAppId(PaasAppsActionDTO paasAppsAction) {
        logger.debug("当前删除数据条件为:" + paasAppsAction);
        // The DTO is copied into a domain object before the repository call; num is the count the
        // repository reports and is returned unchanged after logging.
        int num = getRepository().deleteByAppId(beanCopy(paasAppsAction, PaasAppsActionDO.class));
        logger.debug("根据条件:" + paasAppsAction + "删除的数据条数为" + num);
        return num;
    }
}

/*
 * Seeds the configurable layer table for one system by inserting one PaasAppsLayerDO per
 * AppAdminType constant. Layer order follows the enum's declaration order, and the audit fields
 * are taken from the caller's login user.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsLayerRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsLayerDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsLayerService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsLayerDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.portal.console.types.AppAdminType;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;

import org.springframework.stereotype.Service;

/**
 * 应用可配置层次表服务实现类
 */
@Service("paasAppsLayerServiceImpl")
public class PaasAppsLayerServiceImpl extends BaseServiceImpl<PaasAppsLayerDTO, PaasAppsLayerDO, PaasAppsLayerRepository> implements PaasAppsLayerService {

    /**
     * 为系统添加应用可配置层次：每种应用管理类型（领域应用、跨域应用、前端应用）一层
     *
     * @param ssubsInfo 系统信息，取 subsId 和登录用户
     * @return 新增的层次数
     */
    @Override
    public Integer appLayerInit(SSubsInfoDTO ssubsInfo) {
        // Read once before the loop, so every inserted row carries the same create and update
        // time.
        String now = CurrentDateUtil.getTodayDateEx2();
        int num = 0;
        for (AppAdminType type : AppAdminType.values()) {
            PaasAppsLayerDO layer = new PaasAppsLayerDO();
            layer.setSubsId(ssubsInfo.getSubsId());
            layer.setLayerCode(type.getCode());
            layer.setLayerName(type.getName());
            // ordinal() starts at 0, so the first declared constant gets layer order 1, the second
            // 2, and so on; reordering the enum reorders the layers.
            layer.setLayerOrder(type.ordinal() + 1);
            layer.setCreateUser(ssubsInfo.getLoginUserId());
            layer.setCreateTime(now);
            layer.setLastUpdateUser(ssubsInfo.getLoginUserId());
            layer.setLastUpdateTime(now);
            // Adds up the count each insert returns, so the result reflects the rows the
            // repository reports as written rather than the number of enum constants.
            num += getRepository().insert(layer);
        }
        logger.debug("系统 " + ssubsInfo.getSubsId() + " 新增应用层次数为:" + num);
        return num;
    }
}

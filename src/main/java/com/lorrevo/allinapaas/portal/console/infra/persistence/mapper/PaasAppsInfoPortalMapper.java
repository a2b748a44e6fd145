package com.lorrevo.allinapaas.portal.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsInfoPO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @description:应用集Mapper
 */
public interface PaasAppsInfoPortalMapper {

    /**
     * 查询科技子系统信息
     */
    List<PaasAppsInfoPO> queryAppsInfoData(PaasAppsInfoPO po);

    /**
     * 查询pass应用信息(带分页)
     * @param po，参数信息
     * @return,科技子系统列表
     */
    List<PaasAppsInfoPO> queryAppsInfoDataByPage(PaasAppsInfoPO po);

    /**
     * 查询DDspaas应用信息(带分页)
     * @param po，参数信息
     * @return,科技子系统列表
     */
    List<PaasAppsInfoPO> queryDDspaasAppsInfoDataByPage(PaasAppsInfoPO po);

    /**
     * 查询应用微组件信息
     * @param po，参数信息
     * @return,微组件列表
     */
    List<PaasAppsInfoPO> queryComponentAppByPage(PaasAppsInfoPO po);

    /**
     * 查询平台应用微组件信息(带分页)
     */
    List<PaasAppsInfoPO> queryPlatformComponentAppByPage(PaasAppsInfoPO paasAppsInfoPO);

    /**
     * 查询应用微组件信息(不分页)
     */
    List<PaasAppsInfoPO> queryComponentAppNotPage(PaasAppsInfoPO po);

    /**
     * 根据AppId查询依赖应用(带分页)
     */
    List<PaasAppsInfoPO> queryAppReferenceComponentsByPage(PaasAppsInfoPO po);

    /**
     * 根据AppId查询被依赖应用(带分页)
     */
    List<PaasAppsInfoPO> queryAppByReferencedByPage(PaasAppsInfoPO po);

    /**
     * 修改应用Id
     * @param appId 应用Id
     * @param newAppId 新应用Id
     */
    int appIdReset(@Param("appId") String appId, @Param("newAppId") String newAppId);

    /**
     * 查询依赖应用
     */
    List<PaasAppsInfoPO> queryReferenceApp(PaasAppsInfoPO paasAppsInfoPO);
}

/*
 * Declares portal queries over PaasAppsInfoDO, each taking a PaasAppsInfoDO as filter and
 * returning a list of them, plus one method taking old and new app id strings. It does not extend
 * BaseRepository, so callers get only the methods declared here.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;

import java.util.List;

public interface PaasAppsInfoPortalRepository {

    public List<PaasAppsInfoDO> queryAppReferenceComponentsByPage(PaasAppsInfoDO paasAppsInfoDO);

    public List<PaasAppsInfoDO> queryAppsInfoData(PaasAppsInfoDO paasAppsInfoDO);

    public List<PaasAppsInfoDO> queryAppsInfoDataByPage(PaasAppsInfoDO paasAppsInfoDO);

    public List<PaasAppsInfoDO> queryDDspaasAppsInfoDataByPage(PaasAppsInfoDO paasAppsInfoDO);

    public List<PaasAppsInfoDO> queryComponentApp(PaasAppsInfoDO paasAppsInfoDO);
    public List<PaasAppsInfoDO> queryComponentAppNotPage(PaasAppsInfoDO paasAppsInfoDO);

    public List<PaasAppsInfoDO> queryPlatformComponentAppByPage(PaasAppsInfoDO model);

    public List<PaasAppsInfoDO> queryAppByReferencedByPage(PaasAppsInfoDO paasAppsInfoDO);

    /**
     * Takes the current and replacement app ids as plain strings and returns an int result.
     */
    public int appIdReset(String oldAppId,String newAppId);

    public List<PaasAppsInfoDO> queryReferenceApp(PaasAppsInfoDO paasAppsInfoDO);
}

/*
 * Runs the setup that follows app creation: for business apps it asks the model table service to
 * generate six sets of common data model entries, then reads git settings from the environment
 * params and may ask the subscription service to create the app's repo on gitee or gitlab. The app
 * record from the constructor is the only state, and the services are fetched from the Spring
 * context on each call.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvParamDTO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoPortalService;
import com.lorrevo.allinapaas.design.console.types.AppCategory;
import com.lorrevo.allinapaas.portal.console.types.AppCreateWay;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 应用创建后的初始化任务：初始化公共数据模型并创建SDK仓库
 */
public class PaasAppInitTask implements Callable<ExecuteRtnInfo> {

    /**
     * One static logger is shared by every task instance. Both steps report their failures only
     * here.
     */
    private static final Logger logger = LoggerFactory.getLogger(PaasAppInitTask.class);

    /**
     * Only read through its getters, for the id, category, creation way, git URL, name and login
     * user.
     */
    private PaasAppsInfoDO appInfo;

    public PaasAppInitTask(PaasAppsInfoDO appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * The two steps have separate try blocks, so a model failure does not stop repo creation.
     * Errors are only logged and null is always returned.
     */
    @Override
    public ExecuteRtnInfo call() throws Exception {

        // The beans are looked up when call runs, not in the constructor, so building the task
        // needs only the app record.
        PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
        ModelTableInfoService modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);
        SSubsInfoPortalService sSubsInfoService = SpringContextUtils.getBean(SSubsInfoPortalService.class);
        PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);

        // Passed to whichever repo handler runs.
        String userId = appInfo.getLoginUserId();
        try {
            // 业务应用创建时自动初始化应用所必须的公共数据项信息
            if (StringUtils.equalsAny(appInfo.getAppCategory(), AppCategory.BusinessApp.getCode())) {
                modelTableInfoService.generateIsrvRspInfo(appInfo.getAppId());
                modelTableInfoService.generateUserTokenInfo(appInfo.getAppId());
                modelTableInfoService.generatePageInfo(appInfo.getAppId());
                modelTableInfoService.generateDateData(appInfo.getAppId());
                modelTableInfoService.generateGivenData(appInfo.getAppId());
                modelTableInfoService.generateRandomData(appInfo.getAppId());
            }
        } catch (Exception e){
            logger.error("初始化应用公共数据模型失败 " + appInfo.getAppId() + " " + e.getMessage(), e);
        }

        try {
            PaasEnvParamDTO envParam = new PaasEnvParamDTO();
            // The git settings come from environment "paas", group "git.user".
            envParam.setEnvId("paas");
            envParam.setParamGroup("git.user");
            // A null or empty result skips repo creation with nothing logged.
            List<PaasEnvParamDTO> gitParamList = paasEnvParamService.queryList(envParam);

            if(CollectionUtils.isNotEmpty(gitParamList)){
                // Each lookup returns null when the code is absent. A missing git.host.url makes
                // the endsWith call below throw a NullPointerException, which the catch at the end
                // logs as a repo error.
                String gitType = getEnvParamByCode("git.type", gitParamList);
                String gitHostUrl = getEnvParamByCode("git.host.url", gitParamList);
                String accessToken = getEnvParamByCode("git.open.api.access_token", gitParamList);
                if(gitHostUrl.endsWith("/")){
                    gitHostUrl = gitHostUrl.substring(0, gitHostUrl.length() - 1);
                }
                String gitUrl = appInfo.getAppGitUrl();
                // A repo is created only when the git URL is set, the app is neither middleware
                // nor a DB app, and it was not created from an existing git repo.
                if (StringUtils.isNotBlank(gitUrl) && !StringUtils.equalsAny(appInfo.getAppCategory(), AppCategory.Middleware.getCode(), AppCategory.DBApp.getCode())
                        && !StringUtils.equals(appInfo.getAppCreateWay(), AppCreateWay.GitRepoCreate.getCode())) {
                    logger.info(String.format("当前仓库对接是 %s", gitType));

                    // Starts as true, so a git type other than gitee or gitlab logs no failure.
                    boolean result = true;
                    // Only "gitee" and "gitlab" are handled. Any other git.type skips repo
                    // creation.
                    if (StringUtils.equals("gitee", gitType)) {
                        result = sSubsInfoService.giteeRepoHandler(gitUrl, userId,
                                gitHostUrl, accessToken, Collections.emptyList(),
                                appInfo.getAppName());
                    } else if (StringUtils.equals("gitlab", gitType)) {
                        result = sSubsInfoService.gitlabRepoHandler(gitUrl, userId,
                                gitHostUrl, accessToken, Collections.emptyList(),
                                appInfo.getAppName());
                    }
                    // A false result from a handler is only logged. The task goes on and still
                    // returns null.
                    if (!result) {
                        logger.error("创建SDK仓库失败 " + gitUrl);
                    }
                }
            }
        } catch (Exception e) {
            // The log names the app's git URL, not the host URL, so the failing app can be found
            // from the log line.
            logger.error("创建SDK仓库异常 " + appInfo.getAppGitUrl() + " " + e.getMessage(), e);
        }

        // No ExecuteRtnInfo is built, so a caller cannot tell success from failure by the return
        // value.
        return null;
    }

    /**
     * Returns the value of the first param whose code matches. Returns null when none matches or
     * the list is empty.
     */
    private String getEnvParamByCode(String paramCode, List<PaasEnvParamDTO> paramList) {
        if (CollectionUtils.isNotEmpty(paramList)) {
            for (PaasEnvParamDTO param : paramList) {
                if (param.getParamCode().equals(paramCode)) {
                    return param.getParamValue();
                }
            }
        }
        return null;
    }

}

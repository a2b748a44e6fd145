/*
 * Pushes one snapshot of subscriptions, apps, modules, groups, subscription groups and users to
 * the URL of each stored sync row in turn, and records per row whether the post succeeded and
 * when. A static flag under the key runStat lets only one run proceed at a time: execSync claims
 * it, the run body releases it, and fetchExecSyncState reads it. The run body is a Thread that is
 * started in the background for "local" and is otherwise called directly, so the caller waits.
 * Each row is cleared and saved before its post, then saved again with Success or Fail and the
 * current time.
 */
package com.lorrevo.allinapaas.admin.console.application.service.impl;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.admin.console.acl.repository.PaasSubsSyncRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsSyncDO;
import com.lorrevo.allinapaas.admin.console.facade.PaasSubsSyncService;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsSyncDTO;
import com.lorrevo.allinapaas.admin.console.types.SyncState;
import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEnvInfoRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsGroupRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsInfoRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasSubsGroupRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsGroupDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasSubsGroupDO;
import com.lorrevo.allinapaas.design.console.domain.entity.SSubsInfoDO;
import com.lorrevo.allinapaas.portal.console.acl.repository.SSubsInfoPortalRepository;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allintcp.admin.facade.AllinCloudPortalClient;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserDTO;
import com.lorrevo.allintcp.sdk.bi.facade.operation.RdmModuleInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.dto.RdmModuleInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.vo.ResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("sSubsSyncServiceImpl")
public class PaasSubsSyncServiceImpl extends BaseServiceImpl<PaasSubsSyncDTO, PaasSubsSyncDO, PaasSubsSyncRepository> implements PaasSubsSyncService {

    @Autowired
    private PaasEnvInfoRepository paasEnvInfoRepository;

    @Autowired
    private SSubsInfoPortalRepository sSubsInfoPortalRepository;

    @Autowired
    private PaasAppsInfoRepository paasAppsInfoRepository;

    @Autowired
    private RdmModuleInfoService rdmModuleInfoService;

    @Autowired
    private PaasAppsGroupRepository paasAppsGroupRepository;

    @Autowired
    private PaasSubsGroupRepository paasSubsGroupRepository;

    @Autowired
    private AllinCloudPortalClient portalClient;

    /**
     * One client is shared by all runs and targets of this bean. Its timeouts end a post to a
     * target that does not answer, so that target is recorded as a failure and the run goes on.
     */
    private HttpClient httpClient = HttpClients.custom().setDefaultRequestConfig(
            RequestConfig.custom().setConnectTimeout(10000).setSocketTimeout(30000).build()).build();

    /**
     * Shared by every instance in the class loader; the only key used is runStat, whose presence
     * means a run holds the lock and whose value is always the YES code.
     */
    private static final ConcurrentMap<String, String> runFlags = new ConcurrentHashMap<>();

    @Override
    public String execSync(String runType) {
        // putIfAbsent claims the flag atomically and returns null on success; if a run already
        // holds it, the YES code comes back and is returned at once without starting anything.
        String runStat = runFlags.putIfAbsent("runStat", YesOrNO.YES.getCode());
        if (StringUtils.isNotBlank(runStat)) {
            return runStat;
        }

        Thread caller = new Thread() {
            @Override
            public void run() {
                PaasSubsSyncDO syncParam = new PaasSubsSyncDO();
                // With no sync rows the run does nothing, and the flag is cleared.
                List<PaasSubsSyncDO> syncList = null;
                // If this query throws, syncList stays null, the finally releases the flag, and
                // the exception leaves run(): it reaches the caller in remote mode and ends the
                // thread in local mode.
                try {
                    syncList = getRepository().queryList(syncParam);
                } finally {
                    if (CollectionUtils.isEmpty(syncList)) {
                        runFlags.remove("runStat");
                    }
                }
                // From here on, the outer finally releases the flag however the work ends,
                // including when a query below throws.
                if (CollectionUtils.isNotEmpty(syncList)) {
                    runFlags.put("runStat", YesOrNO.YES.getCode());
                    try {
                        PaasAppsGroupDO groupParam = new PaasAppsGroupDO();
                        List<PaasAppsGroupDO> groupList = paasAppsGroupRepository.queryList(groupParam);

                        PaasSubsGroupDO subsGroupParam = new PaasSubsGroupDO();
                        List<PaasSubsGroupDO> subsGroupList = paasSubsGroupRepository.queryList(subsGroupParam);

                        SSubsInfoDO subsParam = new SSubsInfoDO();
                        List<SSubsInfoDO> subsList = sSubsInfoPortalRepository.queryList(subsParam);

                        List<PaasAppsInfoDO> appList = new ArrayList<>();
                        List<RdmModuleInfoDTO> moduleList = new ArrayList<>();

                        // Apps and modules are loaded only when there is at least one
                        // subscription; otherwise they are sent as empty lists, while the group,
                        // subscription-group and subscription lists go as the repositories
                        // returned them.
                        if (CollectionUtils.isNotEmpty(subsList)) {
                            PaasAppsInfoDO appParam = new PaasAppsInfoDO();
                            List<PaasAppsInfoDO> list = paasAppsInfoRepository.queryList(appParam);
                            if (CollectionUtils.isNotEmpty(list)) {
                                appList.addAll(list);
                            }

                            RdmModuleInfoDTO moduleParam = new RdmModuleInfoDTO();
                            List<RdmModuleInfoDTO> mList = rdmModuleInfoService.queryList(moduleParam);
                            if (CollectionUtils.isNotEmpty(mList)) {
                                moduleList.addAll(mList);
                            }
                        }

                        // Built once per run and shared by every row's post.
                        PaasSubsSyncData syncData = new PaasSubsSyncData();
                        syncData.setSubsList(subsList);
                        syncData.setAppList(appList);
                        syncData.setModuleList(moduleList);
                        syncData.setGroupList(groupList);
                        syncData.setSubsGroupList(subsGroupList);

                        SUserDTO userParam = new SUserDTO();
                        // Users come from the portal client; if this or any earlier query throws,
                        // no sync row has been touched yet.
                        List<SUserDTO> userList = portalClient.querySUserList(userParam);
                        syncData.setUserList(userList);

                        // Rows are posted one after another, and a failed post is caught per row,
                        // so the remaining rows still run.
                        for (PaasSubsSyncDO syncConfig : syncList) {
                            // State and time are cleared and saved before the post. If the call
                            // throws, the row is recorded as a failure with the current time.
                            syncConfig.setSyncState(null);
                            syncConfig.setSyncTime(null);
                            // This save sits outside the inner try, so if it throws, the loop ends
                            // and later rows keep their old state.
                            getRepository().updateByPk(syncConfig);

                            // This is also outside the try: a URL that HttpPost cannot parse ends
                            // the whole loop and leaves this row with its cleared state.
                            HttpPost postMethod = new HttpPost(syncConfig.getSyncUrl());
                            HttpResponse response = null;
                            try {
                                // The payload is serialized again for each row, though its content
                                // is the same for all of them.
                                String reqJson = JSON.toJSONString(syncData);
                                HttpEntity entity = new StringEntity(reqJson, ContentType.APPLICATION_JSON);
                                postMethod.setEntity(entity);
                                response = httpClient.execute(postMethod);
                                String json = EntityUtils.toString(response.getEntity());

                                // The body is parsed as a raw ResponseData; a body whose JSON is
                                // null yields null here and is recorded as a failure.
                                ResponseData<Map<String, Object>> output = JSON.parseObject(json, ResponseData.class);
                                if (output == null) {
                                    syncConfig.setSyncState(SyncState.Fail.getCode());
                                    syncConfig.setSyncTime(CurrentDateUtil.getTodayDateEx2());
                                    getRepository().updateByPk(syncConfig);
                                    continue;
                                }

                                // Only the body's success flag decides the state; the HTTP status
                                // code is never read.
                                if (output.isSuccess()) {
                                    syncConfig.setSyncState(SyncState.Success.getCode());
                                } else {
                                    syncConfig.setSyncState(SyncState.Fail.getCode());
                                }
                                syncConfig.setSyncTime(CurrentDateUtil.getTodayDateEx2());
                                getRepository().updateByPk(syncConfig);
                            } catch (Exception e) {
                                logger.error("外部工具概览接口调用失败 {}", e.getMessage(), e);
                                syncConfig.setSyncState(SyncState.Fail.getCode());
                                syncConfig.setSyncTime(CurrentDateUtil.getTodayDateEx2());
                                getRepository().updateByPk(syncConfig);
                            }
                        }
                    } finally {
                        // The flag is released on every path out of the loop, so a later execSync
                        // can claim it again.
                        runFlags.remove("runStat");
                    }
                }
            }
        };

        // local 时异步执行，否则在当前线程同步执行
        if (StringUtils.equals("local", runType)) {
            caller.start();
        } else {
            caller.run();
        }
        // The YES code is returned in both modes, even when there were no rows; it equals what a
        // caller gets when a run is already in progress, so the return value alone does not tell
        // these cases apart.
        return YesOrNO.YES.getCode();
    }

    @Override
    public String fetchExecSyncState() {
        // Returns the YES code while a run holds the flag and null otherwise.
        return runFlags.get("runStat");
    }

    /**
     * Request body sent to every target; fastjson serializes it through its getters, so the JSON
     * keys are subsList, appList, moduleList, groupList, subsGroupList and userList.
     */
    public static class PaasSubsSyncData {
        private List<SSubsInfoDO> subsList;
        private List<PaasAppsInfoDO> appList;
        private List<RdmModuleInfoDTO> moduleList;
        private List<PaasAppsGroupDO> groupList;
        private List<PaasSubsGroupDO> subsGroupList;
        private List<SUserDTO> userList;

        public List<SSubsInfoDO> getSubsList() {
            return subsList;
        }

        public void setSubsList(List<SSubsInfoDO> subsList) {
            this.subsList = subsList;
        }

        public List<PaasAppsInfoDO> getAppList() {
            return appList;
        }

        public void setAppList(List<PaasAppsInfoDO> appList) {
            this.appList = appList;
        }

        public List<RdmModuleInfoDTO> getModuleList() {
            return moduleList;
        }

        public void setModuleList(List<RdmModuleInfoDTO> moduleList) {
            this.moduleList = moduleList;
        }

        public List<PaasAppsGroupDO> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<PaasAppsGroupDO> groupList) {
            this.groupList = groupList;
        }

        public List<PaasSubsGroupDO> getSubsGroupList() {
            return subsGroupList;
        }

        public void setSubsGroupList(List<PaasSubsGroupDO> subsGroupList) {
            this.subsGroupList = subsGroupList;
        }

        public List<SUserDTO> getUserList() {
            return userList;
        }

        public void setUserList(List<SUserDTO> userList) {
            this.userList = userList;
        }
    }
}

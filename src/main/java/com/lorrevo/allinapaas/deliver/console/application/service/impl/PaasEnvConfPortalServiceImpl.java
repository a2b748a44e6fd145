/*
 * Switches the platform between single-environment and full mode, and saves the chosen mode as the
 * environment configuration. insert first deletes the stored configuration by key. It then loads
 * the environments and the portal modules whose codes are in paasModuleList. Next it enables or
 * disables environments through PaasEnvInfoService and rewrites each module's page URL through
 * AllinCloudPortalClient. The saas module is opened in single mode and closed otherwise. The
 * configuration row is inserted last, after all environment and module updates.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEnvConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvConfDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvConfPortalService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvConfDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvInfoDTO;
import com.lorrevo.allinapaas.deliver.console.types.EnvMode;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allintcp.admin.facade.AllinCloudPortalClient;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SModuleInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.vo.FilterItem;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 环境配置主表 服务实现类
 * </p>
 *
 */
@Service("paasEnvConfPortalServiceImpl")
public class PaasEnvConfPortalServiceImpl extends BaseServiceImpl<PaasEnvConfDTO, PaasEnvConfDO, PaasEnvConfRepository> implements PaasEnvConfPortalService {

    @Autowired
    private PaasEnvInfoService paasEnvInfoService;
    @Autowired
    private AllinCloudPortalClient portalClient;

    /**
     * Environment id that stays enabled in single mode alongside the chosen one; in full mode
     * every environment is enabled anyway.
     */
    private final String paasEnvId = "pedestal";
    /**
     * Module codes whose portal URLs are switched; used as the values of an In filter on
     * moduleCode.
     */
    private final List<String> paasModuleList = Arrays.asList("manager", "dev", "design", "quality", "deliver", "ops");

    @Override
    public int insert(PaasEnvConfDTO paramDTO){
        // Clears the stored configuration with the same key so the insert at the end replaces it
        // rather than adding a second row.
        deleteByPk(paramDTO);
        PaasEnvInfoDTO envParam = new PaasEnvInfoDTO();
        // Queried with an empty DTO, so no field narrows the environment list that the loops below
        // update.
        List<PaasEnvInfoDTO> envList = paasEnvInfoService.queryList(envParam);

        SModuleInfoDTO allinpaas = new SModuleInfoDTO();
        FilterItem moduleCodeItem = new FilterItem();
        moduleCodeItem.setOp(FilterItem.FilterOpEnum.In.getCode());
        moduleCodeItem.setKey("moduleCode");
        moduleCodeItem.setValues(paasModuleList);
        // filterCond holds a JSON array with this single item; the module query runs in either
        // mode because both branches rewrite the same modules.
        allinpaas.setFilterCond(JSON.toJSONString(Arrays.asList(moduleCodeItem)));
        List<SModuleInfoDTO> paasModules = portalClient.querySModuleInfoAll(allinpaas);

        // Any envMode other than the Single code, including null, falls to the else branch and
        // enables everything.
        if(StringUtils.equals(EnvMode.Single.getCode(), paramDTO.getEnvMode())){
            for(PaasEnvInfoDTO env: envList){
                // Example: choosing envId "test" leaves "test" and "pedestal" at YES and sets
                // every other environment to NO; each environment is written back even if its
                // state did not change.
                if(StringUtils.equalsAny(env.getEnvId(), paramDTO.getEnvId(), this.paasEnvId)){
                    env.setEnvState(YesOrNO.YES.getCode());
                }else{
                    env.setEnvState(YesOrNO.NO.getCode());
                }
                paasEnvInfoService.updateByPk(env);
            }

            for(SModuleInfoDTO paas: paasModules){
                SModuleInfoDTO allinpaasUpdate = new SModuleInfoDTO();
                allinpaasUpdate.setModuleCode(paas.getModuleCode());
                // StringUtils.replace swaps every occurrence, so ".../dev/index.html" becomes
                // ".../dev/single.html"; a URL without index.html is written unchanged and a null
                // URL stays null.
                allinpaasUpdate.setModuleUrl(StringUtils.replace(paas.getModuleUrl() ,"index.html", "single.html"));
                portalClient.updateModuleByPk(allinpaasUpdate);
            }

            SModuleInfoDTO allinsaas = new SModuleInfoDTO();
            allinsaas.setModuleCode("saas");
            allinsaas.setModuleUrl("/allinapaas/saas/console/single.html");
            allinsaas.setModuleOpen("Y");
            // The saas module is opened on its single page only in this mode; the else branch
            // closes it again and points it back to index.html.
            portalClient.updateModuleByPk(allinsaas);
        }else{
            for(PaasEnvInfoDTO env: envList){
                env.setEnvState(YesOrNO.YES.getCode());
                paasEnvInfoService.updateByPk(env);
            }

            for(SModuleInfoDTO paas: paasModules){
                SModuleInfoDTO allinpaasUpdate = new SModuleInfoDTO();
                allinpaasUpdate.setModuleCode(paas.getModuleCode());
                // Reverse of the single-mode rewrite, turning each single.html page back into
                // index.html.
                allinpaasUpdate.setModuleUrl(StringUtils.replace(paas.getModuleUrl() ,"single.html", "index.html"));
                portalClient.updateModuleByPk(allinpaasUpdate);
            }

            SModuleInfoDTO allinsaas = new SModuleInfoDTO();
            allinsaas.setModuleCode("saas");
            allinsaas.setModuleUrl("/allinapaas/saas/console/index.html");
            allinsaas.setModuleOpen("N");
            portalClient.updateModuleByPk(allinsaas);
        }
        // Written last, so the mode is stored only after the environment and module updates above
        // have all returned without throwing.
        return getRepository().insert(beanCopy(paramDTO, PaasEnvConfDO.class));
    }
}

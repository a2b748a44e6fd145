/*
 * Saves the environment mode configuration and sets which environments are enabled, without
 * touching portal modules. insert deletes the stored row by key and loads the environments. In
 * Single mode it enables only the requested environment and "pedestal" and disables the rest; in
 * any other mode it enables all of them. Each environment is written back through
 * PaasEnvInfoService before the configuration row is inserted.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEnvConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvConfDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvConfService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvConfDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvInfoDTO;
import com.lorrevo.allinapaas.deliver.console.types.EnvMode;
import com.lorrevo.allinapaas.deliver.console.types.YesOrNO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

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
@Service("paasEnvConfServiceImpl")
public class PaasEnvConfServiceImpl extends BaseServiceImpl<PaasEnvConfDTO, PaasEnvConfDO, PaasEnvConfRepository> implements PaasEnvConfService {

    @Autowired
    private PaasEnvInfoService paasEnvInfoService;

    /**
     * Enabled in single mode together with the chosen environment.
     */
    private final String paasEnvId = "pedestal";
    private final List<String> paasModuleList = Arrays.asList("manager", "dev", "design", "quality", "deliver", "ops");

    @Override
    public int insert(PaasEnvConfDTO paramDTO){
        // Removal first lets the insert below replace the existing configuration row.
        deleteByPk(paramDTO);
        PaasEnvInfoDTO envParam = new PaasEnvInfoDTO();
        List<PaasEnvInfoDTO> envList = paasEnvInfoService.queryList(envParam);

        if(StringUtils.equals(EnvMode.Single.getCode(), paramDTO.getEnvMode())){
            for(PaasEnvInfoDTO env: envList){
                // Matching is by envId against either value, so a request naming "pedestal" itself
                // leaves only that one environment enabled.
                if(StringUtils.equalsAny(env.getEnvId(), paramDTO.getEnvId(), this.paasEnvId)){
                    env.setEnvState(YesOrNO.YES.getCode());
                }else{
                    env.setEnvState(YesOrNO.NO.getCode());
                }
                paasEnvInfoService.updateByPk(env);
            }
        }else{
            for(PaasEnvInfoDTO env: envList){
                env.setEnvState(YesOrNO.YES.getCode());
                paasEnvInfoService.updateByPk(env);
            }
        }
        return getRepository().insert(beanCopy(paramDTO, PaasEnvConfDO.class));
    }
}

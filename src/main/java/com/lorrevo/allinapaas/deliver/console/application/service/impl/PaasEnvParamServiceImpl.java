/*
 * Reads environment parameters by code through the repository and returns the first match as a
 * DTO. The single-code methods fix the environment to the platform one and pass into the
 * two-argument lookup. That lookup is also where a stored git password is decrypted before it
 * leaves the service.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEnvParamRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvParamDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvParamDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.util.PropertiesUtil;
import com.lorrevo.sdk.beans.core.util.RSAUtility;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 环境参数服务实现类。按编码取参数与执行器读取 paas_env_param 的方式一致：
 * 不指定环境时取平台环境 paas 的参数，git.password 存的是密文，取出时解密。
 */
@Service("paasEnvParamServiceImpl")
public class PaasEnvParamServiceImpl extends BaseServiceImpl<PaasEnvParamDTO, PaasEnvParamDO, PaasEnvParamRepository> implements PaasEnvParamService {

    /** 平台参数所在的环境 */
    private static final String PAAS_ENV_ID = "paas";

    @Override
    public Integer deleteByEnvId(PaasEnvParamDTO paasEnvParamDTO) {
        return getRepository().deleteByEnvId(beanCopy(paasEnvParamDTO, PaasEnvParamDO.class));
    }

    @Override
    public List<PaasEnvParamDTO> queryParamGroup(PaasEnvParamDTO paasEnvParamDTO) {
        return beansCopy(getRepository().queryParamGroup(beanCopy(paasEnvParamDTO, PaasEnvParamDO.class)), PaasEnvParamDTO.class);
    }

    /**
     * Same as the two-argument form, with the platform environment fixed.
     */
    @Override
    public PaasEnvParamDTO queryEnvParamByCodeReturnValue(String paramCode) {
        return queryEnvParamByCodeReturnValue(paramCode, PAAS_ENV_ID);
    }

    @Override
    public String queryEnvParamByCodeReturnString(String paramCode) {
        PaasEnvParamDTO envParam = queryEnvParamByCodeReturnValue(paramCode, PAAS_ENV_ID);
        // Unwraps just the value, keeping null when the code has no row.
        return envParam == null ? null : envParam.getParamValue();
    }

    /**
     * 按编码取参数；envId 为空时不限环境，取第一条。没有时返回 null
     */
    @Override
    public PaasEnvParamDTO queryEnvParamByCodeReturnValue(String paramCode, String envId) {
        PaasEnvParamDO param = new PaasEnvParamDO();
        param.setParamCode(paramCode);
        param.setEnvId(envId);
        // Only the first returned row is used when several rows match.
        List<PaasEnvParamDO> list = getRepository().queryList(param);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // The code checked below is taken from the stored row copied from the first match, not
        // from the argument.
        PaasEnvParamDTO envParam = beanCopy(list.get(0), PaasEnvParamDTO.class);
        if (StringUtils.equals(envParam.getParamCode(), "git.password")) {
            try {
                // Only the git.password row is decrypted, from Base64-encoded RSA ciphertext,
                // using the private key read through PropertiesUtil. All other values pass through
                // as stored.
                envParam.setParamValue(RSAUtility.decryptByBase64(envParam.getParamValue(), PropertiesUtil.getPropertyByKey("key", "rsa.privateKey")));
            } catch (Exception e) {
                // On any decryption failure the error is logged and the DTO is still returned,
                // carrying the undecrypted value.
                logger.error("解密失败", e);
            }
        }
        return envParam;
    }
}

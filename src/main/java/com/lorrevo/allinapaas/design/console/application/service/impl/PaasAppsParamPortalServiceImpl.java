/*
 * Resolves an app's parameters into final values for one environment. queryAppParamMap reads the
 * app's parameter rows and passes each value to parseParamValue. That method returns
 * constant-source values as stored and evaluates the rest with ExpressionUtil against a context
 * built by loadEcsParam. The context holds the environment under "env" and one map per
 * PaasEcsInfoDO row, keyed by paasDuId, and it is rebuilt for every non-constant parameter.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEcsInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEcsInfoDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvInfoDTO;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsInfoRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsParamRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsParamDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsParamPortalService;
import com.lorrevo.allinapaas.design.console.types.ParamSource;
import com.lorrevo.sdk.beans.core.base.FrameworkService;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("paasAppsParamPortalServiceImpl")
public class PaasAppsParamPortalServiceImpl implements PaasAppsParamPortalService, FrameworkService {

    private static Logger logger = LoggerFactory.getLogger(PaasAppsParamPortalServiceImpl.class);

    @Autowired
    private PaasAppsParamRepository paasAppsParamRepository;
    @Autowired
    private PaasAppsInfoRepository paasAppsInfoRepository;
    @Autowired
    private PaasEcsInfoRepository paasEcsInfoRepository;

    /**
     * Maps paramCode to resolved value. No rows give an empty map, and when two rows share a
     * paramCode the later one overwrites the earlier.
     */
    @Override
    public Map<String, Object> queryAppParamMap(String appId, String envId) {
        PaasAppsParamDO param = new PaasAppsParamDO();
        param.setAppId(appId);
        List<PaasAppsParamDO> paramList = paasAppsParamRepository.queryList(param);
        Map<String, Object> paramMap = new HashMap<>();
        if(CollectionUtils.isNotEmpty(paramList)) {
            for(PaasAppsParamDO p : paramList) {
                paramMap.put(p.getParamCode(), parseParamValue(appId, p.getParamSource(), p.getParamValue(), envId));
            }
        }
        return paramMap;
    }

    /**
     * Any exception is logged and the map is returned holding only what was added before the
     * failure, so callers get no exception from here.
     */
    @Override
    public Map<String, Object>  loadEcsParam(String appId, String envId) {
        Map<String, Object> ecsMap = new HashMap<>();
        try {
            ecsMap = new HashMap<>();

            // 加载环境变量
            PaasEnvInfoService paasEnvInfoService = SpringContextUtils.getBean(PaasEnvInfoService.class);
            PaasEnvInfoDTO envInfo = new PaasEnvInfoDTO();
            envInfo.setEnvId(envId);
            envInfo = paasEnvInfoService.queryByPk(envInfo);
            // The environment bean, turned into a map by BeanUtility.bean2Map, sits under the key
            // "env".
            ecsMap.put("env", BeanUtility.bean2Map(envInfo));

            PaasAppsInfoDO appParam = new PaasAppsInfoDO();
            appParam.setAppId(appId);
            // If appInfo comes back null, the getSubsId call below throws and the returned map
            // keeps only the env entry.
            PaasAppsInfoDO appInfo = paasAppsInfoRepository.queryByPk(appParam);

            // 加载虚拟机配置信息
            PaasEcsInfoDO envEcsParam = new PaasEcsInfoDO();
            envEcsParam.setEnvId(envId);
            // Page size Integer.MAX_VALUE keeps a single page from cutting the row list short.
            envEcsParam.setSize(Integer.MAX_VALUE);
            List<PaasEcsInfoDO> notAppEcsList = paasEcsInfoRepository.queryListByPage(envEcsParam);

            // The same query object is reused, so filters pile up: envId, then envId plus subsId,
            // then envId, subsId and appId.
            envEcsParam.setSubsId(appInfo.getSubsId());
            List<PaasEcsInfoDO> subsEcsList = paasEcsInfoRepository.queryListByPage(envEcsParam);
            notAppEcsList.addAll(subsEcsList);

            envEcsParam.setAppId(appId);
            List<PaasEcsInfoDO> ecsList = paasEcsInfoRepository.queryListByPage(envEcsParam);
            notAppEcsList.addAll(ecsList);

            // Rows stay in query order, env-wide first and app-level last. Because ecsMap.put keys
            // them by paasDuId, a later row with the same paasDuId replaces an earlier one.
            ecsList = notAppEcsList;
            if(CollectionUtils.isNotEmpty(ecsList)) {
                for(PaasEcsInfoDO ecs : ecsList) {
                    Map<String, Object> ecsObjMap = BeanUtility.bean2Map(ecs);

                    Map<String, Object> ecsParamMap = new HashMap<>();
                    for (Map.Entry<String, Object> entry : ecsObjMap.entrySet()) {
                        // Each key is the property name passed through TmModelUtil.propertyToField
                        // and upper-cased, and expressions must refer to fields by these keys.
                        String key = TmModelUtil.propertyToField(entry.getKey()).toUpperCase();
                        ecsParamMap.put(key, entry.getValue());
                    }

                    ecsMap.put(ecs.getPaasDuId(), ecsParamMap);
                }

            }


        } catch (Exception e) {
            logger.error("解析交付环境变量 加载服务器信息异常"+ e.getMessage(), e);
        }

        return ecsMap;
    }

    /**
     * Constant-source values are returned as stored, even null or blank, and any other source, a
     * null paramSource included, is evaluated. The context loads before the blank check, so a
     * blank value still costs a loadEcsParam call. Both blank input and a failed parse return "".
     */
    public String parseParamValue(String appId, String paramSource, String paramValue, String envId) {
        if(ParamSource.Const.getCode().equals(paramSource))
            return paramValue;

        Map<String, Object>  ecsMap = loadEcsParam(appId, envId);

        if(StringUtils.isBlank(paramValue))
            return "";

        try {
            String value = ExpressionUtil.parse(paramValue, ecsMap);
            return value;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return "";
        }
    }

}

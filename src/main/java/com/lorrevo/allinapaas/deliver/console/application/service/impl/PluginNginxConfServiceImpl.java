/*
 * Produces and stores the nginx configuration text for a plugin config id. generateNginxConf first
 * makes sure a PluginNginxConfDO row exists, creating an automatic one on first use. For automatic
 * rows only, it takes the app's first server in the given environment and has
 * PluginConfNginxServiceImpl build the text. It then writes that text back to the same row, while
 * manual rows are left untouched.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEcsInfoRepository;
import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginNginxConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEcsInfoDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginNginxConfDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginNginxConfService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEcsInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginNginxConfDTO;
import com.lorrevo.allinapaas.deliver.console.types.NginxSrc;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Nginx插件配置（旧版）服务实现类，生成方式同 PluginConfNginxServiceImpl
 */
@Service("pluginNginxConfServiceImpl")
public class PluginNginxConfServiceImpl extends BaseServiceImpl<PluginNginxConfDTO, PluginNginxConfDO, PluginNginxConfRepository> implements PluginNginxConfService {

    /**
     * Read directly to list the app's servers in one environment.
     */
    @Autowired
    private PaasEcsInfoRepository paasEcsInfoRepository;
    /**
     * Supplies getNginxConf, which turns an app code and a server into nginx text.
     */
    @Autowired
    private PluginConfNginxServiceImpl pluginConfNginxServiceImpl;

    /**
     * 自动生成时按应用在该环境的第一台服务器生成 location 配置并保存；手工配置时返回空串
     */
    @Override
    public String generateNginxConf(String appId, String envId, String pluginConfId) {
        PluginNginxConfDO nginxConf = new PluginNginxConfDO();
        nginxConf.setPluginConfId(pluginConfId);
        // queryByPk replaces the probe object, so nginxConf is null when no row exists for this
        // id.
        nginxConf = getRepository().queryByPk(nginxConf);
        if (nginxConf == null) {
            nginxConf = new PluginNginxConfDO();
            nginxConf.setPluginConfId(pluginConfId);
            nginxConf.setNginxSrc(NginxSrc.Automatic.getCode());
            // A missing row is created as automatic, so the first call for a new plugin config
            // goes on to generate and save a configuration.
            getRepository().insert(nginxConf);
        }
        // Any source other than automatic, including null, returns an empty string without reading
        // servers or changing the stored text.
        if (!StringUtils.equals(nginxConf.getNginxSrc(), NginxSrc.Automatic.getCode())) {
            return "";
        }
        PaasEcsInfoDO ecsParam = new PaasEcsInfoDO();
        ecsParam.setAppId(appId);
        ecsParam.setEnvId(envId);
        // The server query is filtered by the app id and env id set just above.
        List<PaasEcsInfoDO> ecsList = paasEcsInfoRepository.queryListByPage(ecsParam);
        if (CollectionUtils.isEmpty(ecsList)) {
            // Fails with an unchecked exception when the app has no server in this environment.
            throw new RuntimeException("未配置应用服务器");
        }
        PaasEcsInfoDO ecs = ecsList.get(0);
        // Only the first listed server is used, so which one depends on the repository's row
        // order. The app code comes from that server row.
        String conf = pluginConfNginxServiceImpl.getNginxConf(ecs.getAppCode(), beanCopy(ecs, PaasEcsInfoDTO.class));
        nginxConf.setNginxConf(conf);
        // The text is saved before returning, so later reads of the row see the generated
        // configuration.
        getRepository().updateByPk(nginxConf);
        return conf;
    }
}

/*
 * Builds an nginx location block that proxies an application's path prefix to its server, and
 * stores that text on the plugin configuration row. generateNginxConf loads the row by plugin
 * configuration id, creating it if absent. For automatic rows it takes the app's server in the
 * given environment, has getNginxConf format the block, and saves the result. getNginxConf only
 * formats strings from the server fields and touches no storage.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEcsInfoRepository;
import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfNginxRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEcsInfoDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfNginxDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginConfNginxService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEcsInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfNginxDTO;
import com.lorrevo.allinapaas.deliver.console.types.NginxSrc;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Nginx插件配置主表 服务实现类
 * </p>
 *
 */
@Service("pluginConfNginxServiceImpl")
public class PluginConfNginxServiceImpl extends BaseServiceImpl<PluginConfNginxDTO, PluginConfNginxDO, PluginConfNginxRepository> implements PluginConfNginxService {

    @Autowired
    private PaasEcsInfoRepository paasEcsInfoRepository;

    /**
     * Returns the generated location block, or "" when the configuration is not automatic. A
     * missing configuration row is first created as automatic.
     */
    public String generateNginxConf(String appId, String envId, String pluginConfId){
        PluginConfNginxDO nginxConf = new PluginConfNginxDO();
        nginxConf.setPluginConfId(pluginConfId);
        // queryByPk returns a fresh object in place of the probe, and null means no row exists for
        // this id.
        nginxConf = this.getRepository().queryByPk(nginxConf);
        if(nginxConf == null){
            nginxConf = new PluginConfNginxDO();
            nginxConf.setPluginConfId(pluginConfId);
            // A newly created row is automatic, so the first call for an id goes straight into
            // generation.
            nginxConf.setNginxSrc(NginxSrc.Automatic.getCode());
            this.getRepository().insert(nginxConf);
        }

        // 判断是否自动生成
        if(StringUtils.equals(nginxConf.getNginxSrc(), NginxSrc.Automatic.getCode())){
            PaasEcsInfoDO ecsParam = new PaasEcsInfoDO();
            ecsParam.setAppId(appId);
            ecsParam.setEnvId(envId);
            // Only the first ECS row for this app and environment is used. If there is no row, the
            // method throws.
            List<PaasEcsInfoDO> ecsList = paasEcsInfoRepository.queryListByPage(ecsParam);
            PaasEcsInfoDO ecs =  CollectionUtils.isNotEmpty(ecsList) ? ecsList.get(0) : null;
            if(ecs == null){
                throw new RuntimeException("未配置应用服务器");
            }
            // The generated text is stored on the configuration row as well as returned.
            String conf = getNginxConf(ecs.getAppCode(), beanCopy(ecs, PaasEcsInfoDTO.class));
            nginxConf.setNginxConf(conf);
            this.getRepository().updateByPk(nginxConf);
            return conf;
        }else{
            return "";
        }
    }

    public String getNginxConf(String appCode, PaasEcsInfoDTO ecs){
        String conf = "";
        String server_port = "";
        // With a blank port, server_port stays empty and proxy_pass carries no port, so nginx uses
        // the http default of 80.
        if(StringUtils.isNotBlank(ecs.getEcsPort())){
            server_port = ":" + ecs.getEcsPort();
        }

        // The outer IP is preferred, and the inner IP is used only when the outer one is blank.
        String ip  = ecs.getEcsOutIp();
        if(StringUtils.isBlank(ip)){
            ip  = ecs.getEcsIp();
        }

        conf = String.format("location ~ /%s/ {\n" +
                "     rewrite /%s/(.*) /$1 break;\n" +
                "     proxy_pass http://%s%s;\n" +
                "     proxy_set_header X-Real-IP $remote_addr;\n" +
                "     proxy_set_header X-Forwarded-For $proxy_add_x_forwarded_for;\n" +
                " }\n", appCode, appCode, ip, server_port);
        return conf;
    }
}

/*
 * Forwards application deletion to an external HTTP endpoint. Each instance holds one target URL
 * and one HttpClient reused across calls; deletePaasAppsInfo posts the DTO as UTF-8 JSON and maps
 * the HTTP status to 1 or -1. It carries no @Service annotation, so its URL comes through the
 * constructor.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl.apptype;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.portal.console.facade.PaasAppTypeService;
import com.lorrevo.sdk.beans.core.base.FrameworkService;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 代理应用服务实例
 *
 */
public class PaasAppsTypeUrlServiceImpl implements PaasAppTypeService, FrameworkService {

    private static final Logger logger = LoggerFactory.getLogger(PaasAppsTypeUrlServiceImpl.class);

    private HttpClient httpClient;

    private String url = null;

    /**
     * The URL is not checked here; a malformed value fails later inside the try and yields -1.
     */
    public PaasAppsTypeUrlServiceImpl(String url) {
        this.url = url;
        this.httpClient = HttpClients.createDefault();
    }

    @Override
    public Integer deletePaasAppsInfo(PaasAppsInfoDTO appInfo) {
        // appInfo is dereferenced before the try, so null throws NullPointerException instead of
        // returning -1.
        logger.info("调整外部删除应用接口: {}, 删除 #{} {}({})", url, appInfo.getAppId(), appInfo.getAppName(), appInfo.getAppCode());
        try {
            HttpPost post = new HttpPost(url);
            StringEntity createEntity = new StringEntity(JSON.toJSONString(appInfo), "UTF-8");
            post.setHeader("Content-Type", "application/json;charset=UTF-8");
            post.setEntity(createEntity);
            HttpResponse response = httpClient.execute(post);
            // Read before the status check, so failing responses are logged too.
            String json = EntityUtils.toString(response.getEntity(), "UTF-8");
            logger.debug("删除应用返回报文: {}", json);
            // Returns 1 for a 2xx response. Returns -1 for any other HTTP status or when an
            // exception is thrown.
            int status = response.getStatusLine().getStatusCode();
            // Example: 200 or 204 give 1; 199, 300 or 500 give -1.
            if (status < 200 || status >= 300) {
                logger.error("删除应用失败, HTTP状态: {}", status);
                return -1;
            }
            return 1;
        } catch (Exception e) {
            logger.error("删除应用异常: "+e.getMessage(), e);
            return -1;
        }
    }

    /**
     * 生成应用代码工程
     *
     * @param appInfo
     * @return
     */
    @Override
    public Boolean genPaasAppsCode(PaasAppsInfoDTO appInfo) {
        return null;
    }
}

/*
 * Feign client that asks the allinapaas-console service to generate documents; every call goes to
 * a path under /allinapaas/client/PaasDocTemplateService/ and passes its inputs as request
 * parameters rather than a body. One call generates from a template and returns a list of strings,
 * one builds DDL text for an object id, and three act on a whole module by subsId, each returning
 * a boolean. userId is required on every call except generateDDL.
 */
package com.lorrevo.allinapaas.manager.console.facade;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 文档生成执行的接口类
 */
@FeignClient(value = "allinapaas-console", path = "/allinapaas/", contextId = "PaasDocExecutorService")
public interface PaasDocExecutorService {

    /**
     * docTid and userId are required; subsId, appId, groupName and extParms are optional strings,
     * while useSubs, being a primitive boolean, always carries a value from the caller.
     */
    @ResponseBody
    @RequestMapping(value = "/client/PaasDocTemplateService/docTemplateGenerate", method = RequestMethod.GET)
    List<String> docTemplateGenerate(@RequestParam(value = "docTid") String docTid,
                                                                  @RequestParam(value = "subsId", required = false) String subsId,
                                                                  @RequestParam(value = "appId", required = false) String appId,
                                                                  @RequestParam(value = "useSubs", required = false) boolean useSubs,
                                                                  @RequestParam(value = "groupName", required = false) String groupName,
                                                                  @RequestParam(value = "extParms", required = false) String extParms,
                                                                  @RequestParam(value = "userId") String userId);
    /**
     * Sent as POST, yet objectId travels as a query parameter, and the DDL comes back as a single
     * string.
     */
    @ResponseBody
    @RequestMapping(value = "/client/PaasDocTemplateService/generateDDL", method = RequestMethod.POST)
    public String generateDDL(@RequestParam(value = "objectId") String objectId);

    // 初始化本地模块文档
    @ResponseBody
    @RequestMapping(value = "/client/PaasDocTemplateService/subsDocsInitLocalDir", method = RequestMethod.POST)
    boolean subsDocsInitLocalDir(@RequestParam(value = "subsId") String subsId, @RequestParam(value = "userId") String userId);

    // 按模块生成文档
    @ResponseBody
    @RequestMapping(value = "/client/PaasDocTemplateService/subsDocsGenerate", method = RequestMethod.POST)
    boolean subsDocsGenerate(@RequestParam(value = "subsId") String subsId, @RequestParam(value = "userId") String userId);

    // 发布模块文档
    @ResponseBody
    @RequestMapping(value = "/client/PaasDocTemplateService/subsDocsPush", method = RequestMethod.POST)
    boolean subsDocsPush(@RequestParam(value = "subsId") String subsId, @RequestParam(value = "userId") String userId);
}

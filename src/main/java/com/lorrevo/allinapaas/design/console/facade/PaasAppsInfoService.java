/*
 * Feign client for the app configuration info table on allinapaas-console. Most methods take a
 * PaasAppsInfoDTO as their criteria and return one or a list of them. The one explicitly mapped
 * call is a GET that passes subsId and prefix as query parameters and reads back a plain string.
 * The DB list query uses its own PaasAppsInfoDBDTO for both input and output.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDBDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * 应用配置信息表服务接口
 * </p>
 */
@FeignClient(
        contextId = "PaasAppsInfoService",
        name = "allinapaas-console",
        path = "/allinapaas/"
)
public interface PaasAppsInfoService extends BaseService<PaasAppsInfoDTO> {

    List<PaasAppsInfoDTO> queryAllByFiltrate(PaasAppsInfoDTO paasAppsInfo);

    List<PaasAppsInfoDTO> queryAppCountByAppCategory(PaasAppsInfoDTO paasAppsInfoDTO);

    List<PaasAppsInfoDTO> queryMarketPopPageData(PaasAppsInfoDTO paasAppsInfoDTO);

    /**
     * Both updates take the full DTO and return an int.
     */
    int updateAppTemplateIdByPk(PaasAppsInfoDTO paasAppsInfo);

    int updateBySubsCode(PaasAppsInfoDTO paasAppsInfo);

    /**
     * Returns a single DTO rather than a list.
     */
    PaasAppsInfoDTO querySysCodeAppOrder(PaasAppsInfoDTO paasAppsInfoDTO);

    List<PaasAppsInfoDTO> queryAllGroupByPage(PaasAppsInfoDTO paasAppsInfo);

    /**
     * Sends a GET to /client/PaasAppsInfoService/queryAppIdSeqWithPrefix with subsId and prefix
     * bound by name as query parameters, and returns the reply body as a String.
     */
    @RequestMapping(value = "/client/PaasAppsInfoService/queryAppIdSeqWithPrefix", method = RequestMethod.GET)
    @ResponseBody
    String queryAppIdSeqWithPrefix(@RequestParam("subsId") String subsId, @RequestParam("prefix") String prefix);

    //数字云应用列表展示
    List<PaasAppsInfoDTO> queryNotZAppListByPage(PaasAppsInfoDTO paasAppsInfoDTO);

    //DB数字云应用列表展示
    List<PaasAppsInfoDBDTO> queryDbAppListByPage(PaasAppsInfoDBDTO paasAppsInfoDBDTO);

}

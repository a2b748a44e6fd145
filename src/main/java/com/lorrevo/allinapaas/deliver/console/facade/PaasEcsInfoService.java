/*
 * Feign client for machine records (PaasEcsInfoDTO) on allinapaas-console under /allinapaas/,
 * declaring the same methods and endpoint paths as PaasEcsInfoPortalService. Annotated calls are
 * HTTP POSTs to /client/PaasEcsInfoService/ paths. Deletes and counts carry the DTO as the body,
 * and the per-environment summary sends envId as a query parameter. The remaining methods have no
 * mapping annotation here.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEcsInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEcsInfoSummaryDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEcsInfoWorkerSummaryDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvInfoSummaryDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The distinct contextId lets this client sit beside the portal variant even though both target
 * the same service name and paths.
 */
@FeignClient(contextId = "PaasEcsInfoService", path = "/allinapaas/", name = "allinapaas-console")
public interface PaasEcsInfoService extends BaseService<PaasEcsInfoDTO> {


    public int deleteByPk(PaasEcsInfoDTO paasEcsInfo);

    /**
     * Posts the full DTO as the body and returns the server's reply as an int.
     */
    @RequestMapping(value = "/client/PaasEcsInfoService/deleteByPaasDuId", method = RequestMethod.POST)
    @ResponseBody
    public int deleteByPaasDuId(@RequestBody PaasEcsInfoDTO paasEcsInfo);

    public List<PaasEcsInfoDTO> queryAllWithEnvInfoByPage(PaasEcsInfoDTO paasEcsInfo);

    /**
     * 查询机器信息展示数据
     * @param paasEcsInfoDTO
     * @return
     */
    public List<PaasEcsInfoSummaryDTO> queryPaasEcsInfoSummaryList(PaasEcsInfoDTO paasEcsInfoDTO);

    public List<PaasEcsInfoSummaryDTO> queryCatalogEcsSummaryList(PaasEcsInfoDTO paasEcsInfo);

    public String queryEcsInfoParamValue(String paramCode);

    /**
     * 查询机器信息与分配机器数量展示
     * @param paasEcsInfoDTO
     * @return
     */
    public List<PaasEcsInfoWorkerSummaryDTO> queryTdpWorkerSummary(PaasEcsInfoDTO paasEcsInfoDTO);

    public String getTestEcsUrl(String ecsId);

    public String getPaasConsoleRequestUrl(PaasEcsInfoDTO paasEcsInfoDTO);

    /**
     * 按环境查询机器汇总信息
     * @param envId
     * @return
     */
    @RequestMapping(value = "/client/PaasEcsInfoService/queryEcsSummaryByEnvId", method = RequestMethod.POST)
    public PaasEnvInfoSummaryDTO queryEcsSummaryByEnvId(@RequestParam("envId") String envId);

    /**
     * These paged queries yield rows as maps whose keys are fixed by the remote response, not by a
     * typed DTO.
     */
    public List<Map<String, Object>> paasEnvDuEcsListByPage(PaasEcsInfoDTO paasEcsInfoDTO);

    public List<Map<String, Object>> paasEnvSubsEcsListByPage(PaasEcsInfoDTO paasEcsInfoDTO);

    /**
     * Any fields set on the DTO are posted in the body as the delete condition, and the reply is
     * decoded as an Integer.
     */
    @RequestMapping(value = "/client/PaasEcsInfoService/deleteByCond", method = RequestMethod.POST)
    @ResponseBody
    Integer deleteByCond(@RequestBody PaasEcsInfoDTO paasEcsInfo);

    /**
     * Follows the same body-posting pattern, with its own path and an Integer reply.
     */
    @RequestMapping(value = "/client/PaasEcsInfoService/countAppEcsNum", method = RequestMethod.POST)
    @ResponseBody
    Integer countAppEcsNum(@RequestBody PaasEcsInfoDTO paasEcsInfo);


}

/*
 * Exposes list, detail, delete, update and insert endpoints for market data-standard records. Each
 * handler delegates to the PaasMarketStdinfoService that getService() returns and wraps the result
 * with getResponseData. The list query binds its filter from request parameters, while delete,
 * update and insert take a JSON body.
 */
package com.lorrevo.allinapaas.design.console.web.controller.api;

import com.lorrevo.allinapaas.design.console.facade.PaasMarketStdinfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasMarketStdinfoDTO;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.BaseController;

import java.util.List;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Unlike the app controller, the insert here sets no key, so dataStdId reaches the service exactly
 * as the request body sent it.
 */
@RestController
@RequestMapping(value = "/")
public class PaasMarketStdinfoController extends BaseController<PaasMarketStdinfoDTO, PaasMarketStdinfoService> {

    /**
     * 路由：市场-数据标准-记录查询
     *
     * @param vo 输入对象
     * @return 响应对象
     */
    @RequestMapping(value = "/api/paas/market/stdinfos", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PaasMarketStdinfoDTO>> queryPaasMarketStdinfoAll(PaasMarketStdinfoDTO vo) {
        // vo has no @RequestBody, so its filter fields bind from query or form parameters.
        List<PaasMarketStdinfoDTO> outputVo = getService().queryListByPage(vo);
        return getResponseData(outputVo);
    }

    /**
     * 路由：市场-数据标准-记录查询
     *
     * @param dataStdId 输入对象
     * @return 响应对象
     */
    @RequestMapping(value = "/api/paas/market/stdinfo/{dataStdId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PaasMarketStdinfoDTO> queryByPk(@PathVariable(value = "dataStdId") String dataStdId) {
        // Only dataStdId is set on the lookup DTO, so no other field affects the query.
        PaasMarketStdinfoDTO inVo = new PaasMarketStdinfoDTO();
        inVo.setDataStdId(dataStdId);
        PaasMarketStdinfoDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }

    /**
     * 路由：市场-数据标准-记录删除
     *
     * @param inPaasMarketStdinfoVo 输入对象
     * @return 响应对象
     */
    @RequestMapping(value = "/api/paas/market/stdinfo", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PaasMarketStdinfoDTO inPaasMarketStdinfoVo) {
        // The key is read from the DELETE body rather than from the path, unlike the GET detail
        // route.
        int outputVo = getService().deleteByPk(inPaasMarketStdinfoVo);
        return getResponseData(outputVo);
    }

    /**
     * 路由：市场-数据标准-记录更新
     *
     * @param inPaasMarketStdinfoVo 输入对象
     * @return 响应对象
     */
    @RequestMapping(value = "/api/paas/market/stdinfo", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PaasMarketStdinfoDTO inPaasMarketStdinfoVo) {
        // The body DTO goes to the service unchanged, and the service's int result is returned as
        // is.
        int outputVo = getService().updateByPk(inPaasMarketStdinfoVo);
        return getResponseData(outputVo);
    }

    /**
     * 路由：市场-数据标准-记录新增
     *
     * @param inPaasMarketStdinfoVo 输入对象
     * @return 响应对象
     */
    @RequestMapping(value = "/api/paas/market/stdinfo", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPaasMarketStdinfo(@RequestBody PaasMarketStdinfoDTO inPaasMarketStdinfoVo) {
        // No id is generated here, so whatever dataStdId the body carries is what the service
        // receives.
        int outputVo = getService().insert(inPaasMarketStdinfoVo);
        return getResponseData(outputVo);
    }
}

/*
 * Exposes list, detail, delete, update and insert endpoints for market app records. Each handler
 * delegates to the PaasMarketAppinfoService that BaseController provides through getService(),
 * then passes the service result to getResponseData. The two list routes bind their filter from
 * request parameters, while delete, update and insert read a JSON body. Insert is the one handler
 * that changes its input, setting both keys before it calls the service.
 */
package com.lorrevo.allinapaas.design.console.web.controller.api;

import com.lorrevo.allinapaas.design.console.facade.PaasMarketAppinfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasMarketAppinfoDTO;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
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
 * @描述: 【市场-子系统-接口控制类】
 */
@RestController
@RequestMapping(value = "/")
public class PaasMarketAppinfoController extends BaseController<PaasMarketAppinfoDTO, PaasMarketAppinfoService> {

    /**
     * 路由：市场-子系统-记录查询
     *
     * @param vo 输入对象
     * @return 响应对象
     */
    @RequestMapping(value = "/api/paas/market/appinfos", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PaasMarketAppinfoDTO>> queryPaasMarketAppinfoAll(PaasMarketAppinfoDTO vo) {
        // vo has no @RequestBody, so Spring binds its fields from query or form parameters, and a
        // JSON body posted here is not read into the filter.
        List<PaasMarketAppinfoDTO> outputVo = getService().queryListByPage(vo);
        return getResponseData(outputVo);
    }	

    /**
     * 路由：市场-子系统-记录详情查询
     *
     * @param marketAppId 输入对象
     * @return 响应对象
     */
    @RequestMapping(value = "/api/paas/market/appinfo/{marketAppId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PaasMarketAppinfoDTO> queryByPk(@PathVariable(value = "marketAppId") String marketAppId) {
        // A fresh DTO carries only the path id, so the service lookup sees no other fields.
        PaasMarketAppinfoDTO inVo = new PaasMarketAppinfoDTO();
        inVo.setMarketAppId(marketAppId);
        PaasMarketAppinfoDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }	

    /**
     * 路由：市场-子系统-记录删除
     *
     * @param inPaasMarketAppinfoVo 输入对象
     * @return 响应对象
     */
    @RequestMapping(value = "/api/paas/market/appinfo", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PaasMarketAppinfoDTO inPaasMarketAppinfoVo) {
	    // The key comes from the JSON body of the DELETE request, not from the URL, and the
	    // service's int result is returned unchanged.
	    int outputVo = getService().deleteByPk(inPaasMarketAppinfoVo);
	    return getResponseData(outputVo);
    }

    /**
     * 路由：市场-子系统-记录更新
     *
     * @param inPaasMarketAppinfoVo 输入对象
     * @return 响应对象
     */
    @RequestMapping(value = "/api/paas/market/appinfo", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PaasMarketAppinfoDTO inPaasMarketAppinfoVo) {
	    // The service decides which columns change from the body DTO; this handler adds nothing to
	    // it.
	    int outputVo = getService().updateByPk(inPaasMarketAppinfoVo);
	    return getResponseData(outputVo);
    }		
    /**
     * 路由：市场-子系统-新增记录
     *
     * @param inPaasMarketAppinfoVo 输入对象
     * @return 响应对象
     */
    @RequestMapping(value = "/api/paas/market/appinfo", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPaasMarketAppinfo(@RequestBody PaasMarketAppinfoDTO inPaasMarketAppinfoVo) {
        //【市场主键】 主键生成策略： 无规则UUID
        inPaasMarketAppinfoVo.setMarketAppId(UUIDUtil.getUUID());

        //【子应用标识】 与市场主键相同
        inPaasMarketAppinfoVo.setAppId(inPaasMarketAppinfoVo.getMarketAppId());

	    // Both keys have been overwritten by this point, so any marketAppId or appId the client
	    // sent is discarded and the client cannot choose the key.
	    int outputVo = getService().insert(inPaasMarketAppinfoVo);
	    return getResponseData(outputVo);
    }

    /**
     * 路由：市场-子系统-查询首页应用列表
     *
     * @param param 输入对象
     * @return 响应对象
     */
    @RequestMapping(value = "/api/paas/market/appinfo/index", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PaasMarketAppinfoDTO>> queryAppsInfoData(PaasMarketAppinfoDTO param) {
        // This makes the same service call with the same parameter binding as
        // queryPaasMarketAppinfoAll; the two routes differ only in path.
        List<PaasMarketAppinfoDTO> outputVo = getService().queryListByPage(param);
        return getResponseData(outputVo);
    }

}

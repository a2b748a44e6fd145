/*
 * Serves list, detail, delete, update, insert and tree endpoints for market subsystem records
 * through the PaasMarketSysinfoService from BaseController. A second, injected app-info service is
 * used when a subsystem is deleted. Delete reads the stored row first, deletes it, and then
 * removes the app records that share its subsCode. The tree endpoint runs two list queries, one
 * per market type, and returns both in a single map.
 */
package com.lorrevo.allinapaas.design.console.web.controller.api;

import com.lorrevo.allinapaas.design.console.facade.PaasMarketAppinfoService;
import com.lorrevo.allinapaas.design.console.facade.PaasMarketSysinfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasMarketAppinfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasMarketSysinfoDTO;
import com.lorrevo.allinapaas.design.console.types.MarketType;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.BaseController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * @描述: 【Paas-市场-子系统信息供】接口实现类
 */
@RestController
@RequestMapping(value = "/")
public class PaasMarketSysinfoController extends BaseController<PaasMarketSysinfoDTO, PaasMarketSysinfoService> {

    /**
     * The qualifier selects the bean named paasMarketAppinfoServiceImpl; getService() returns the
     * sysinfo service, so app records need this separate reference, which deleteByPk alone uses.
     */
    @Autowired
    @Qualifier("paasMarketAppinfoServiceImpl")
    private PaasMarketAppinfoService paasMarketAppinfoService;

    /**
     * 查询市场-子系统-多种条件查询
     *
     * @param vo 输入就对象 {@link PaasMarketSysinfoDTO}
     * @return List<PaasMarketSysinfoDTO> {@link PaasMarketSysinfoDTO}
     */
    @RequestMapping(value = "/api/paas/market/sysinfos", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PaasMarketSysinfoDTO>> queryPaasMarketSysinfoAll(PaasMarketSysinfoDTO vo) {
        // The filter fields come from request parameters, not from a JSON body.
        List<PaasMarketSysinfoDTO> outputVo = getService().queryListByPage(vo);
        return getResponseData(outputVo);
    }

    /**
     * 主键查询市场-子系统-明细页查询
     *
     * @param subsId 输入就对象 {@link PaasMarketSysinfoDTO}
     * @return PaasMarketSysinfoDTO {@link PaasMarketSysinfoDTO}
     */
    @RequestMapping(value = "/api/paas/market/sysinfo/{subsId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PaasMarketSysinfoDTO> queryByPk(@PathVariable(value = "subsId") String subsId) {
        // Only subsId is set, so the lookup ignores every other field.
        PaasMarketSysinfoDTO inVo = new PaasMarketSysinfoDTO();
        inVo.setSubsId(subsId);
        PaasMarketSysinfoDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }

    /**
     * 删除市场-子系统-信息删除
     *
     * @param inPaasMarketSysinfoVo 输入就对象 {@link PaasMarketSysinfoDTO}
     * @return int 记录总数 as int
     */
    @RequestMapping(value = "/api/paas/market/sysinfo", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PaasMarketSysinfoDTO inPaasMarketSysinfoVo) {
        // The follow-up delete uses subsCode from the stored row, looked up by key before the
        // delete. It runs only when this delete removed a row. The returned count covers only
        // the subsystem delete, not the app records.
        PaasMarketSysinfoDTO keyVo = new PaasMarketSysinfoDTO();
        // Only the key is copied, so the lookup ignores any other fields in the request body.
        keyVo.setSubsId(inPaasMarketSysinfoVo.getSubsId());
        // This read has to happen before the delete, because afterwards the row and its subsCode
        // are gone; the result is null when no row matches the id.
        PaasMarketSysinfoDTO stored = getService().queryByPk(keyVo);
        int outputVo = getService().deleteByPk(inPaasMarketSysinfoVo);
        // A null lookup also skips the cascade, even when the delete count is positive.
        if (outputVo > 0 && stored != null) {
            PaasMarketAppinfoDTO appParam = new PaasMarketAppinfoDTO();
            // subsCode comes from the stored row, so a subsCode in the request body plays no part
            // in the cascade.
            appParam.setSubsCode(stored.getSubsCode());
            // The return value is ignored, so how many app records were removed does not reach the
            // caller.
            paasMarketAppinfoService.deleteBySysCode(appParam);
        }
        return getResponseData(outputVo);
    }

    /**
     * 修改市场-子系统-信息修改
     *
     * @param inPaasMarketSysinfoVo 输入就对象 {@link PaasMarketSysinfoDTO}
     * @return int 记录总数 as int
     */
    @RequestMapping(value = "/api/paas/market/sysinfo", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PaasMarketSysinfoDTO inPaasMarketSysinfoVo) {
        // The body DTO is passed to the service unchanged.
        int outputVo = getService().updateByPk(inPaasMarketSysinfoVo);
        return getResponseData(outputVo);
    }

    /**
     * 新增市场-子系统-信息新增
     *
     * @param inPaasMarketSysinfoVo 输入就对象 {@link PaasMarketSysinfoDTO}
     * @return int 记录总数 as int
     */
    @RequestMapping(value = "/api/paas/market/sysinfo", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPaasMarketSysinfo(@RequestBody PaasMarketSysinfoDTO inPaasMarketSysinfoVo) {
        // No key is generated here, unlike the app insert, so subsId comes from the request body.
        int outputVo = getService().insert(inPaasMarketSysinfoVo);
        return getResponseData(outputVo);
    }

    /**
     * 系统首页的市场树结构
     * @return sys：原始市场列表，app：产品市场列表
     */
    @RequestMapping(value = "/api/paas/market/tree", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<Map<String,List>> queryPaasMarketTree() {
        // The Original and Product types are read as two separate calls to queryList, not through
        // the paged queryListByPage that the list route uses.
        PaasMarketSysinfoDTO sysParam = new PaasMarketSysinfoDTO();
        sysParam.setMarketType(MarketType.Original.getCode());
        // Size is set to 1000 on each query object, and queryList decides how that value is
        // applied.
        sysParam.setSize(1000);
        List<PaasMarketSysinfoDTO> outputVo = getService().queryList(sysParam);
        PaasMarketSysinfoDTO appParam = new PaasMarketSysinfoDTO();
        appParam.setMarketType(MarketType.Product.getCode());
        appParam.setSize(1000);
        List<PaasMarketSysinfoDTO> appList = getService().queryList(appParam);
        // The raw List value type lets both DTO lists share one map, under the keys sys for
        // Original and app for Product.
        Map<String,List> result = new HashMap<>();
        result.put("sys", outputVo);
        result.put("app", appList);
        return getResponseData(result);
    }
}

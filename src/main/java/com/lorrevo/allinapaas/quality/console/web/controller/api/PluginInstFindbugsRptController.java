/*
 * Provides REST endpoints for findbugs report records of plugin instances, delegating each request
 * to the service from getService() and wrapping the result with getResponseData. The list call
 * binds its filter DTO from request parameters and returns what the service gives without altering
 * it. Single-record delete, update and insert read a JSON body on one path and are told apart by
 * HTTP method. A record is fetched by the reportId in its URL.
 */
package com.lorrevo.allinapaas.quality.console.web.controller.api;

import com.lorrevo.allinapaas.quality.console.facade.PluginInstFindbugsRptService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstFindbugsRptDTO;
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
 * Root mapping makes each method's value its full URL path.
 */
@RestController
@RequestMapping("/")
public class PluginInstFindbugsRptController extends BaseController<PluginInstFindbugsRptDTO, PluginInstFindbugsRptService> {

    /**
     * 查询PluginInstFindbugsRpt列表
     * @param dto
     * @return
     */
    @RequestMapping(value = "/api/plugin/inst/findbugs/rpts", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginInstFindbugsRptDTO>> queryPluginInstFindbugsRptAll(PluginInstFindbugsRptDTO dto) {
        // Spring binds this DTO from query or form parameters because it lacks @RequestBody. The
        // resulting list goes back untouched.
        List<PluginInstFindbugsRptDTO> outputVo = getService().queryListByPage(dto);
        return getResponseData(outputVo);
    }


    /**
     * 按主键查询PluginInstFindbugsRpt对象
     * @param reportId
     * @return
     */
    @RequestMapping(value = "/api/plugin/inst/findbugs/rpt/{reportId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginInstFindbugsRptDTO> queryByPk(@PathVariable("reportId") String reportId) {
        // Only reportId is set on this probe, so it is the sole criterion passed to the service.
        PluginInstFindbugsRptDTO inVo = new PluginInstFindbugsRptDTO();
        inVo.setReportId(reportId);
        PluginInstFindbugsRptDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }



    /**
     * 按主键删除PluginInstFindbugsRpt对象
     * @param inPluginInstFindbugsRptDTO
     * @return
     */
	@RequestMapping(value="/api/plugin/inst/findbugs/rpt",method = RequestMethod.DELETE)
    @ResponseBody
	public ResponseData<Integer> deleteByPk(@RequestBody PluginInstFindbugsRptDTO inPluginInstFindbugsRptDTO){
        // The DELETE body is a JSON record, and which of its fields select the row is up to the
        // service.
        int outputVo = getService().deleteByPk(inPluginInstFindbugsRptDTO);
	    return getResponseData(outputVo);
	}	
	


    /**
     * 按主键更新PluginInstFindbugsRpt
     * @param inPluginInstFindbugsRptDTO
     * @return
     */
	@RequestMapping(value="/api/plugin/inst/findbugs/rpt",method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginInstFindbugsRptDTO inPluginInstFindbugsRptDTO) {
        // Reached by PUT on the path that delete and insert also use.
        int outputVo = getService().updateByPk(inPluginInstFindbugsRptDTO);
        return getResponseData(outputVo);
    }




    /**
     * 插入PluginInstFindbugsRpt对象
     * @param inPluginInstFindbugsRptDTO
     * @return
     */
    @RequestMapping(value = "/api/plugin/inst/findbugs/rpt",method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginInstFindbugsRpt(@RequestBody PluginInstFindbugsRptDTO inPluginInstFindbugsRptDTO) {
        // The service's int result is passed back unchanged inside the response wrapper.
        int outputVo = getService().insert(inPluginInstFindbugsRptDTO);
        return getResponseData(outputVo);
    }

	
}

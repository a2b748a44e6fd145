/*
 * Serves REST endpoints for coverage report records of plugin instances, passing each request to
 * the service that getService() provides and wrapping the result with getResponseData. The list
 * call binds its filter from request parameters, while the single-record delete, update and insert
 * read JSON and share one path, split only by HTTP method. Listed items lose their report data
 * before they are returned. The full content stays reachable through the GET by reportId.
 */
package com.lorrevo.allinapaas.quality.console.web.controller.api;

import com.lorrevo.allinapaas.quality.console.facade.PluginInstCoverageRptService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstCoverageRptDTO;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.BaseController;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Root mapping means each method's own value is the complete URL path.
 */
@RestController
@RequestMapping("/")
public class PluginInstCoverageRptController extends BaseController<PluginInstCoverageRptDTO, PluginInstCoverageRptService> {

    /**
     * 查询PluginInstCoverageRpt列表
     * @param dto
     * @return
     */
    @RequestMapping(value = "/api/plugin/inst/coverage/rpts", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginInstCoverageRptDTO>> queryPluginInstCoverageRptAll(PluginInstCoverageRptDTO dto) {
        // With no @RequestBody here, Spring binds the DTO from query or form parameters, and a
        // JSON body sent to this POST is not read.
        List<PluginInstCoverageRptDTO> outputVo = getService().queryListByPage(dto);

        // 列表结果不返回报告内容
        if(CollectionUtils.isNotEmpty(outputVo)) {
            // This mutates the DTOs the service handed back rather than copies. For a null or
            // empty list the guard skips the loop and the list is returned as is.
            outputVo.forEach(o -> o.setRptData(null));
        }

        return getResponseData(outputVo);
    }


    /**
     * 按主键查询PluginInstCoverageRpt对象
     * @param reportId
     * @return
     */
    @RequestMapping(value = "/api/plugin/inst/coverage/rpt/{reportId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginInstCoverageRptDTO> queryByPk(@PathVariable("reportId") String reportId) {
        // This probe DTO carries only the reportId from the URL, so no other criteria reach the
        // service.
        PluginInstCoverageRptDTO inVo = new PluginInstCoverageRptDTO();
        inVo.setReportId(reportId);
        PluginInstCoverageRptDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }



    /**
     * 按主键删除PluginInstCoverageRpt对象
     * @param inPluginInstCoverageRptDTO
     * @return
     */
	@RequestMapping(value="/api/plugin/inst/coverage/rpt",method = RequestMethod.DELETE)
    @ResponseBody
	public ResponseData<Integer> deleteByPk(@RequestBody PluginInstCoverageRptDTO inPluginInstCoverageRptDTO){
        // The DELETE takes a full JSON record, and which of its fields choose the row is left to
        // the service.
        int outputVo = getService().deleteByPk(inPluginInstCoverageRptDTO);
	    return getResponseData(outputVo);
	}	
	


    /**
     * 按主键更新PluginInstCoverageRpt
     * @param inPluginInstCoverageRptDTO
     * @return
     */
	@RequestMapping(value="/api/plugin/inst/coverage/rpt",method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginInstCoverageRptDTO inPluginInstCoverageRptDTO) {
        // PUT on the same path as delete and insert routes here; the method alone decides the
        // handler.
        int outputVo = getService().updateByPk(inPluginInstCoverageRptDTO);
        return getResponseData(outputVo);
    }




    /**
     * 插入PluginInstCoverageRpt对象
     * @param inPluginInstCoverageRptDTO
     * @return
     */
    @RequestMapping(value = "/api/plugin/inst/coverage/rpt",method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginInstCoverageRpt(@RequestBody PluginInstCoverageRptDTO inPluginInstCoverageRptDTO) {
        // Whatever int the service returns is wrapped and sent back without change.
        int outputVo = getService().insert(inPluginInstCoverageRptDTO);
        return getResponseData(outputVo);
    }

	
}

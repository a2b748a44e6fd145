package com.lorrevo.allinapaas.quality.console.web.controller.api;

import com.lorrevo.allinapaas.quality.console.facade.PluginInstCheckstyleRptService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstCheckstyleRptDTO;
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
 * The class is mapped at root, so each method's value is its full path.
 */
@RestController
@RequestMapping("/")
public class PluginInstCheckstyleRptController extends BaseController<PluginInstCheckstyleRptDTO, PluginInstCheckstyleRptService> {

    /**
     * 查询PluginInstCheckstyleRpt列表
     * @param dto
     * @return
     */
    @RequestMapping(value = "/api/plugin/inst/checkstyle/rpts", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginInstCheckstyleRptDTO>> queryPluginInstCheckstyleRptAll(PluginInstCheckstyleRptDTO dto) {
        // The DTO has no @RequestBody, so Spring fills it from query or form parameters of this
        // POST rather than from a JSON body.
        List<PluginInstCheckstyleRptDTO> outputVo = getService().queryListByPage(dto);

        // 列表结果不返回报告内容
        if(CollectionUtils.isNotEmpty(outputVo)) {
            // This clears rptData on the same objects the service returned. A null or empty list
            // skips the loop and is passed on unchanged.
            outputVo.forEach(o -> o.setRptData(null));
        }

        return getResponseData(outputVo);
    }


    /**
     * 按主键查询PluginInstCheckstyleRpt对象
     * @param reportId
     * @return
     */
    @RequestMapping(value = "/api/plugin/inst/checkstyle/rpt/{reportId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginInstCheckstyleRptDTO> queryByPk(@PathVariable("reportId") String reportId) {
        // The path variable is copied into a fresh DTO, so reportId is the only field the service
        // receives.
        PluginInstCheckstyleRptDTO inVo = new PluginInstCheckstyleRptDTO();
        inVo.setReportId(reportId);
        PluginInstCheckstyleRptDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }



    /**
     * 按主键删除PluginInstCheckstyleRpt对象
     * @param inPluginInstCheckstyleRptDTO
     * @return
     */
	@RequestMapping(value="/api/plugin/inst/checkstyle/rpt",method = RequestMethod.DELETE)
    @ResponseBody
	public ResponseData<Integer> deleteByPk(@RequestBody PluginInstCheckstyleRptDTO inPluginInstCheckstyleRptDTO){
        // The whole record comes from the JSON body of the DELETE, and the service decides which
        // of its fields select the row.
        int outputVo = getService().deleteByPk(inPluginInstCheckstyleRptDTO);
	    return getResponseData(outputVo);
	}	
	


    /**
     * 按主键更新PluginInstCheckstyleRpt
     * @param inPluginInstCheckstyleRptDTO
     * @return
     */
	@RequestMapping(value="/api/plugin/inst/checkstyle/rpt",method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginInstCheckstyleRptDTO inPluginInstCheckstyleRptDTO) {
        // This uses the same path as delete and insert; PUT is what routes a request here.
        int outputVo = getService().updateByPk(inPluginInstCheckstyleRptDTO);
        return getResponseData(outputVo);
    }




    /**
     * 插入PluginInstCheckstyleRpt对象
     * @param inPluginInstCheckstyleRptDTO
     * @return
     */
    @RequestMapping(value = "/api/plugin/inst/checkstyle/rpt",method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginInstCheckstyleRpt(@RequestBody PluginInstCheckstyleRptDTO inPluginInstCheckstyleRptDTO) {
        // The int result of the service is returned as is inside the response wrapper.
        int outputVo = getService().insert(inPluginInstCheckstyleRptDTO);
        return getResponseData(outputVo);
    }

	
}

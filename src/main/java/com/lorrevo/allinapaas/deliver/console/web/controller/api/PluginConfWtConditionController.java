/*
 * Maps REST endpoints for records identified by the pair confSort and pluginConfId onto
 * PluginConfWtConditionService. Each handler makes one call through the inherited getService() and
 * hands the result to the inherited getResponseData(). Listing is a POST to the plural path and
 * insert is a POST to the singular path, while GET, PUT and DELETE also use the singular path. The
 * controller holds no state of its own.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfWtConditionService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfWtConditionDTO;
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
 * H插件条件依赖配置表控制器
 */
@RestController
@RequestMapping("/")
public class PluginConfWtConditionController extends BaseController<PluginConfWtConditionDTO, PluginConfWtConditionService> {

    /**
     * 分页显示表格
     * @param dto
     * @return ResponseData<List<PluginConfWtConditionDTO>>
     */
    @RequestMapping(value="/api/plugin/conf/wt/conditions", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginConfWtConditionDTO>> queryPluginConfWtConditionAll(PluginConfWtConditionDTO dto){
        // With no binding annotation, the DTO is filled from request parameters rather than a JSON
        // body, so paging and filter criteria must be sent as query or form fields.
        List<PluginConfWtConditionDTO> outputVo = this.getService().queryListByPage(dto);
        return this.getResponseData(outputVo);
    }

    /**
     * 根据主键查找信息
     * @param confSort
     * @param pluginConfId
     * @return ResponseData<PluginConfWtConditionDTO>
     */
    @RequestMapping(value="/api/plugin/conf/wt/condition/{confSort}/{pluginConfId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginConfWtConditionDTO> queryByPk(@PathVariable("confSort") Integer confSort
            ,@PathVariable("pluginConfId") String pluginConfId){
        // Both parts of the composite key come from the path, confSort first and then
        // pluginConfId. For example, /api/plugin/conf/wt/condition/3/abc gives confSort 3 and
        // pluginConfId "abc". If the first segment is not numeric, Spring's Integer conversion
        // fails before this method runs.
        PluginConfWtConditionDTO inVo = new PluginConfWtConditionDTO();
        inVo.setConfSort(confSort);
        inVo.setPluginConfId(pluginConfId);
        PluginConfWtConditionDTO outputVo = this.getService().queryByPk(inVo);
        return this.getResponseData(outputVo);
    }

    /**
     * 删除信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/conf/wt/condition", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginConfWtConditionDTO inPluginConfWtConditionDTO){
        // The path carries no identifiers here, so both key fields must be in the JSON body. The
        // int result from the service is autoboxed into the Integer-typed response.
        int outputVo = this.getService().deleteByPk(inPluginConfWtConditionDTO);
        return this.getResponseData(outputVo);
    }

    /**
     * 更新信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/conf/wt/condition", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginConfWtConditionDTO inPluginConfWtConditionDTO){
        int outputVo = this.getService().updateByPk(inPluginConfWtConditionDTO);
        return this.getResponseData(outputVo);
    }

    /**
     * 录入信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/conf/wt/condition", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginConfWtCondition(@RequestBody PluginConfWtConditionDTO inPluginConfWtConditionDTO){
        // Insert shares the singular path with update and delete and is told apart only by the
        // POST method. The list endpoint is also a POST but goes to the plural path.
        int outputVo = this.getService().insert(inPluginConfWtConditionDTO);
        return this.getResponseData(outputVo);
    }

}

/*
 * Provides REST endpoints over PluginHistLogService. A POST with parameter binding lists records
 * page by page, and GET, DELETE, PUT and POST on one path handle lookup, delete, update and
 * insert. Each handler forwards its DTO to the service from the inherited getService() and wraps
 * the result with getResponseData(); the controller holds no state.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginHistLogService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginHistLogDTO;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.BaseController;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 插件配置历史表控制器
 */
@RestController
@RequestMapping("/")
public class PluginHistLogController extends BaseController<PluginHistLogDTO, PluginHistLogService> {

    /**
     * 分页显示表格
     * @param dto
     * @return ResponseData<List<PluginHistLogDTO>>
     */
    @RequestMapping(value="/api/plugin/hist/logs", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginHistLogDTO>> queryPluginHistLogAll(PluginHistLogDTO dto){
        // The DTO has no @RequestBody, so it is bound from request parameters rather than from a
        // JSON body.
        List<PluginHistLogDTO> outputVo = this.getService().queryListByPage(dto);
        return this.getResponseData(outputVo);
    }

    /**
     * 根据主键查找信息
     * @return ResponseData<PluginHistLogDTO>
     */
    @RequestMapping(value="/api/plugin/hist/log", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginHistLogDTO> queryByPk(PluginHistLogDTO inVo){
        // The key is not a path variable here: the whole DTO is bound from query parameters.
        // Whatever key fields the service matches on must be named in the query string, and a
        // request without them reaches the service with those fields left at their defaults.
        PluginHistLogDTO outputVo = this.getService().queryByPk(inVo);
        return this.getResponseData(outputVo);
    }

    /**
     * 删除信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/hist/log", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginHistLogDTO inPluginHistLogDTO){
        // The DTO is read from the JSON body, and the service's int result is autoboxed into the
        // Integer response.
        int outputVo = this.getService().deleteByPk(inPluginHistLogDTO);
        return this.getResponseData(outputVo);
    }

    /**
     * 更新信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/hist/log", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginHistLogDTO inPluginHistLogDTO){
        // Update uses the same body-bound DTO, so the body must carry both the key and the new
        // field values.
        int outputVo = this.getService().updateByPk(inPluginHistLogDTO);
        return this.getResponseData(outputVo);
    }

    /**
     * 录入信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/hist/log", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginHistLog(@RequestBody PluginHistLogDTO inPluginHistLogDTO){
        int outputVo = this.getService().insert(inPluginHistLogDTO);
        return this.getResponseData(outputVo);
    }

}

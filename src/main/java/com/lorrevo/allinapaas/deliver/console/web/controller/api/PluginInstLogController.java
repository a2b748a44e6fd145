/*
 * Serves REST endpoints for PluginInstLogDTO records through PluginInstLogService, which is
 * obtained with the inherited getService(); each result is wrapped by getResponseData(). The
 * plural path lists records from request parameters. The singular path handles GET lookup from
 * query parameters, and DELETE, PUT and POST with a JSON body. Nothing is stored between requests.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginInstLogService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginInstLogDTO;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.BaseController;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 已安装插件配置日志表控制器
 */
@RestController
@RequestMapping("/")
public class PluginInstLogController extends BaseController<PluginInstLogDTO, PluginInstLogService> {

    /**
     * 分页显示表格
     * @param dto
     * @return ResponseData<List<PluginInstLogDTO>>
     */
    @RequestMapping(value="/api/plugin/inst/logs", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginInstLogDTO>> queryPluginInstLogAll(PluginInstLogDTO dto){
        // Without @RequestBody, Spring binds this DTO from query or form parameters, so filter and
        // paging values are taken only from there.
        List<PluginInstLogDTO> outputVo = this.getService().queryListByPage(dto);
        return this.getResponseData(outputVo);
    }

    /**
     * 根据主键查找信息
     * @return ResponseData<PluginInstLogDTO>
     */
    @RequestMapping(value="/api/plugin/inst/log", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginInstLogDTO> queryByPk(PluginInstLogDTO inVo){
        // The DTO is built by Spring from query parameters, not from a path segment, so the key
        // must be passed by name. If it is left out, the service gets a DTO whose key fields keep
        // their defaults.
        PluginInstLogDTO outputVo = this.getService().queryByPk(inVo);
        return this.getResponseData(outputVo);
    }

    /**
     * 删除信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/inst/log", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginInstLogDTO inPluginInstLogDTO){
        // The DTO is parsed from the JSON body, and the int from the service is autoboxed to fit
        // ResponseData<Integer>.
        int outputVo = this.getService().deleteByPk(inPluginInstLogDTO);
        return this.getResponseData(outputVo);
    }

    /**
     * 更新信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/inst/log", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginInstLogDTO inPluginInstLogDTO){
        int outputVo = this.getService().updateByPk(inPluginInstLogDTO);
        return this.getResponseData(outputVo);
    }

    /**
     * 录入信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/inst/log", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginInstLog(@RequestBody PluginInstLogDTO inPluginInstLogDTO){
        // POST on this singular path inserts, while POST on the plural "logs" path lists; the HTTP
        // method and path together pick the handler.
        int outputVo = this.getService().insert(inPluginInstLogDTO);
        return this.getResponseData(outputVo);
    }

}

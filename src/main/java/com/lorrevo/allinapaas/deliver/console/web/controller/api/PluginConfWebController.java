/*
 * Exposes REST endpoints for records keyed by pluginConfId and passes each request to
 * PluginConfWebService, reached through the inherited getService(), then wraps the result with the
 * inherited getResponseData(). Spring joins the class-level "/" with each method path, so listing
 * is a POST to the plural path and insert a POST to the singular one. GET, PUT and DELETE share
 * the singular path, and GET adds the key as a path segment. The controller keeps no state, and
 * each handler makes one service call.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfWebService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfWebDTO;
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
 * B标签前端配置控制器
 */
@RestController
@RequestMapping("/")
public class PluginConfWebController extends BaseController<PluginConfWebDTO, PluginConfWebService> {

    /**
     * 分页显示表格
     * @param dto
     * @return ResponseData<List<PluginConfWebDTO>>
     */
    @RequestMapping(value="/api/plugin/conf/webs", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginConfWebDTO>> queryPluginConfWebAll(PluginConfWebDTO dto){
        // dto has no binding annotation, so Spring fills it from request parameters (query string
        // or form fields), not from a JSON body. Paging and filter values must therefore arrive as
        // parameters, and a request with none yields a DTO whose fields keep their default values.
        List<PluginConfWebDTO> outputVo = this.getService().queryListByPage(dto);
        return this.getResponseData(outputVo);
    }

    /**
     * 根据主键查找信息
     * @param pluginConfId
     * @return ResponseData<PluginConfWebDTO>
     */
    @RequestMapping(value="/api/plugin/conf/web/{pluginConfId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginConfWebDTO> queryByPk(@PathVariable("pluginConfId") String pluginConfId){
        // The service lookup takes a DTO, so a fresh one is built here and given only the key from
        // the URL; no other field is set.
        PluginConfWebDTO inVo = new PluginConfWebDTO();
        inVo.setPluginConfId(pluginConfId);
        PluginConfWebDTO outputVo = this.getService().queryByPk(inVo);
        return this.getResponseData(outputVo);
    }

    /**
     * 删除信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/conf/web", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginConfWebDTO inPluginConfWebDTO){
        // Unlike the GET lookup, which reads its key from the path, delete, update and insert read
        // their DTO from the JSON request body. The int from the service is autoboxed to match the
        // ResponseData<Integer> return type.
        int outputVo = this.getService().deleteByPk(inPluginConfWebDTO);
        return this.getResponseData(outputVo);
    }

    /**
     * 更新信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/conf/web", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginConfWebDTO inPluginConfWebDTO){
        int outputVo = this.getService().updateByPk(inPluginConfWebDTO);
        return this.getResponseData(outputVo);
    }

    /**
     * 录入信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/conf/web", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginConfWeb(@RequestBody PluginConfWebDTO inPluginConfWebDTO){
        int outputVo = this.getService().insert(inPluginConfWebDTO);
        return this.getResponseData(outputVo);
    }

}

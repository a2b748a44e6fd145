/*
 * Exposes the HTTP endpoints for nodejs plugin configuration records, keyed by pluginConfId. Each
 * handler forwards to the PluginConfNodejsService from getService() and wraps the outcome with
 * getResponseData. The list query binds its filter from request parameters and the key lookup
 * takes the id from the path. Delete, update and insert read the DTO from the JSON body. PUT first
 * queries the key and inserts when nothing is found, otherwise it updates.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfNodejsService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfNodejsDTO;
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
 * 插件配置管理-nodejs管理前端控制器
 */
@RestController
@RequestMapping("/")
public class PluginConfNodejsController extends BaseController<PluginConfNodejsDTO, PluginConfNodejsService> {


    /**
    * 查询插件配置管理-nodejs管理集合
    * @param dto 查询条件
    * @return dataList 插件配置管理-nodejs管理集合
    */
    @RequestMapping(value = "/api/plugin/conf/nodejss", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginConfNodejsDTO>> queryPluginConfNodejsAll(PluginConfNodejsDTO dto) {
        // With no @RequestBody, Spring fills the filter from request parameters. The "nodejss"
        // path (an "s" appended to "nodejs") is what keeps this POST apart from the insert POST on
        // "nodejs".
        List<PluginConfNodejsDTO> outputVo = getService().queryListByPage(dto);
        return getResponseData(outputVo);
    }

    /**
    * 根据pk查询插件配置管理-nodejs管理实体
    * @param pluginConfId 插件配置id
    * @return PluginConfNodejsDTO 插件配置管理-nodejs管理实体
    */
    @RequestMapping(value="/api/plugin/conf/nodejs/{pluginConfId}",method= RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginConfNodejsDTO> queryByPk(@PathVariable("pluginConfId")String pluginConfId) {
        PluginConfNodejsDTO inVo = new PluginConfNodejsDTO();
        // The probe DTO carries just pluginConfId as the lookup key.
        inVo.setPluginConfId(pluginConfId);
        PluginConfNodejsDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }
    
    /**
    * 根据插件配置管理-nodejs管理实体PK删除数据
    * @param inPluginConfNodejsDTO 插件配置管理-nodejs管理实体
    * @return ResponseData<Integer> 删除记录数
    */
    @RequestMapping(value="/api/plugin/conf/nodejs",method= RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginConfNodejsDTO inPluginConfNodejsDTO) {
        // The body's key fields identify the record to delete, and the service's count is returned
        // as is.
        int outputVo = getService().deleteByPk(inPluginConfNodejsDTO);
        return getResponseData(outputVo);
    }
    
    /**
    * 根据插件配置管理-nodejs管理实体PK更新数据 当不存在该对象时则插入（PUT）
    * @param inPluginConfNodejsDTO 插件配置管理-nodejs管理实体
    * @return ResponseData<Integer> 插入或更新记录数
    */
    @RequestMapping(value="/api/plugin/conf/nodejs",method= RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginConfNodejsDTO inPluginConfNodejsDTO) {
        int outputVo = 0;
        // The lookup uses the key from the body. A null result triggers insert and any other
        // result triggers updateByPk, and outputVo takes the count from that call. The existence
        // check and the write are separate service calls.
        PluginConfNodejsDTO checkObj = getService().queryByPk(inPluginConfNodejsDTO);
        if (checkObj == null){
            outputVo = getService().insert(inPluginConfNodejsDTO);
        } else {
            outputVo = getService().updateByPk(inPluginConfNodejsDTO);
        }
        return getResponseData(outputVo);
    }
    
    
    /**
    * 插入插件配置管理-nodejs管理实体数据
    * @param inPluginConfNodejsDTO 插件配置管理-nodejs管理实体
    * @return ResponseData<Integer> 插入记录数
    */
    @RequestMapping(value="/api/plugin/conf/nodejs",method= RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginConfNodejs(@RequestBody PluginConfNodejsDTO inPluginConfNodejsDTO) {
        // Inserts straight away, without the lookup the PUT handler performs.
        int outputVo = getService().insert(inPluginConfNodejsDTO);
        return getResponseData(outputVo);
    }
}

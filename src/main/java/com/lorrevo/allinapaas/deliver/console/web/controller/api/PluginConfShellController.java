/*
 * Exposes the HTTP endpoints for shell plugin configuration records, whose key combines a numeric
 * pluginId and a taskId. Handlers delegate to PluginConfShellService via getService() and wrap
 * results with getResponseData. The list query binds its filter from request parameters. The GET
 * lookup builds the two-part key from the URL path. Delete, update and insert take the DTO from
 * the JSON body. PUT here only updates and performs no existence check or insert.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfShellService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfShellDTO;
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
 * 插件配置管理-shell管理前端控制器
 */
@RestController
@RequestMapping("/")
public class PluginConfShellController extends BaseController<PluginConfShellDTO, PluginConfShellService> {


    /**
    * 查询插件配置管理-shell管理集合
    * @param dto 查询条件
    * @return dataList 插件配置管理-shell管理集合
    */
    @RequestMapping(value = "/api/plugin/conf/shells", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginConfShellDTO>> queryPluginConfShellAll(PluginConfShellDTO dto) {
        // The filter is bound from request parameters because @RequestBody is absent. The "shells"
        // path separates this POST from the insert POST on "shell".
        List<PluginConfShellDTO> outputVo = getService().queryListByPage(dto);
        return getResponseData(outputVo);
    }

    /**
    * 根据pk查询插件配置管理-shell管理实体
    * @param pluginId 插件id
    * @param taskId 任务id
    * @return PluginConfShellDTO 插件配置管理-shell管理实体
    */
    @RequestMapping(value="/api/plugin/conf/shell/{pluginId}/{taskId}",method= RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginConfShellDTO> queryByPk(@PathVariable("pluginId")String pluginId,@PathVariable("taskId")String taskId) {
        PluginConfShellDTO inVo = new PluginConfShellDTO();
        // pluginId arrives as a String and is converted by hand, so Integer.valueOf throws
        // NumberFormatException for a segment such as "abc" and the service is never reached.
        // taskId is stored as the String it came in as.
        inVo.setPluginId(Integer.valueOf(pluginId));
        inVo.setTaskId(taskId);
        PluginConfShellDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }
    
    /**
    * 根据插件配置管理-shell管理实体PK删除数据
    * @param inPluginConfShellDTO 插件配置管理-shell管理实体
    * @return ResponseData<Integer> 删除记录数
    */
    @RequestMapping(value="/api/plugin/conf/shell",method= RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginConfShellDTO inPluginConfShellDTO) {
        // The key fields sent in the body, both pluginId and taskId, pick the record to delete,
        // and the count is returned unchanged.
        int outputVo = getService().deleteByPk(inPluginConfShellDTO);
        return getResponseData(outputVo);
    }
    
    /**
    * 根据插件配置管理-shell管理实体PK更新数据
    * @param inPluginConfShellDTO 插件配置管理-shell管理实体
    * @return ResponseData<Integer> 更新记录数
    */
    @RequestMapping(value="/api/plugin/conf/shell",method= RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginConfShellDTO inPluginConfShellDTO) {
        // Plain update by key with no preceding lookup, so a key with no matching record is not
        // inserted by this handler.
        int outputVo = getService().updateByPk(inPluginConfShellDTO);
        return getResponseData(outputVo);
    }
    
    /**
    * 插入插件配置管理-shell管理实体数据
    * @param inPluginConfShellDTO 插件配置管理-shell管理实体
    * @return ResponseData<Integer> 插入记录数
    */
    @RequestMapping(value="/api/plugin/conf/shell",method= RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginConfShell(@RequestBody PluginConfShellDTO inPluginConfShellDTO) {
        // Direct insert of the body DTO with no existence check.
        int outputVo = getService().insert(inPluginConfShellDTO);
        return getResponseData(outputVo);
    }
}

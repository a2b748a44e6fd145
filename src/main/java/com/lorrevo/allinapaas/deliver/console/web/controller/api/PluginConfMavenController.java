/*
 * Exposes the HTTP endpoints for maven plugin configuration records: list, fetch by key, delete,
 * upsert and insert. Each handler hands its DTO to the PluginConfMavenService returned by
 * BaseController's getService() and wraps the result with getResponseData. Records are keyed by
 * pluginConfId. The GET handler builds a key-only DTO from the URL path, while the delete, update
 * and insert handlers take the whole DTO from the JSON request body.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfMavenService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfMavenDTO;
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
 * 插件配置管理-maven管理前端控制器
 */
@RestController
@RequestMapping("/")
public class PluginConfMavenController extends BaseController<PluginConfMavenDTO, PluginConfMavenService> {


    /**
    * 查询插件配置管理-maven管理集合
    * @param dto 查询条件
    * @return dataList 插件配置管理-maven管理集合
    */
    @RequestMapping(value = "/api/plugin/conf/mavens", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginConfMavenDTO>> queryPluginConfMavenAll(PluginConfMavenDTO dto) {
        // The dto has no @RequestBody, so Spring binds it from request parameters (query string or
        // form fields), not from a JSON body. The path ends in "mavens", which keeps it apart from
        // the single-record POST on "maven" further down.
        List<PluginConfMavenDTO> outputVo = getService().queryListByPage(dto);
        return getResponseData(outputVo);
    }

    /**
    * 根据pk查询插件配置管理-maven管理实体
    * @param pluginConfId 插件配置id
    * @return PluginConfMavenDTO 插件配置管理-maven管理实体
    */
    @RequestMapping(value="/api/plugin/conf/maven/{pluginConfId}",method= RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginConfMavenDTO> queryByPk(@PathVariable("pluginConfId")String pluginConfId) {
        PluginConfMavenDTO inVo = new PluginConfMavenDTO();
        // Only the key is set on this probe DTO, so the service looks the record up by
        // pluginConfId alone.
        inVo.setPluginConfId(pluginConfId);
        PluginConfMavenDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }
    
    /**
    * 根据插件配置管理-maven管理实体PK删除数据
    * @param inPluginConfMavenDTO 插件配置管理-maven管理实体
    * @return ResponseData<Integer> 删除记录数
    */
    @RequestMapping(value="/api/plugin/conf/maven",method= RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginConfMavenDTO inPluginConfMavenDTO) {
        // The whole body is passed to the service, so the delete uses whatever key fields the
        // client sent; the service's count goes back to the caller unchanged.
        int outputVo = getService().deleteByPk(inPluginConfMavenDTO);
        return getResponseData(outputVo);
    }
    
    /**
    * 根据插件配置管理-maven管理实体PK更新数据 当不存在该对象时则插入（PUT）
    * @param inPluginConfMavenDTO 插件配置管理-maven管理实体
    * @return ResponseData<Integer> 插入或更新记录数
    */
    @RequestMapping(value="/api/plugin/conf/maven",method= RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginConfMavenDTO inPluginConfMavenDTO) {
        int outputVo = 0;
        // The lookup uses the key fields in the request body. A null result sends the body to
        // insert and any other result sends it to updateByPk, so the returned count comes from
        // whichever of the two ran. The check and the write are two separate service calls.
        PluginConfMavenDTO checkObj = getService().queryByPk(inPluginConfMavenDTO);
        if (checkObj == null){
            outputVo = getService().insert(inPluginConfMavenDTO);
        } else {
            outputVo = getService().updateByPk(inPluginConfMavenDTO);
        }
        return getResponseData(outputVo);
    }
    
    
    /**
    * 插入插件配置管理-maven管理实体数据
    * @param inPluginConfMavenDTO 插件配置管理-maven管理实体
    * @return ResponseData<Integer> 插入记录数
    */
    @RequestMapping(value="/api/plugin/conf/maven",method= RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginConfMaven(@RequestBody PluginConfMavenDTO inPluginConfMavenDTO) {
        // A plain insert with no existence check, unlike the PUT handler above, so any handling of
        // an existing key is left to the service.
        int outputVo = getService().insert(inPluginConfMavenDTO);
        return getResponseData(outputVo);
    }
}

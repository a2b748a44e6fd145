/*
 * Exposes the HTTP endpoints for system-upgrade plugin configuration records, whose key pairs an
 * Integer confSort with a pluginConfId. Each handler delegates to PluginConfSysupdService from
 * getService() and wraps its result with getResponseData. Listing binds its filter from request
 * parameters. The GET lookup builds the composite key from two path segments. Delete, update and
 * insert take the DTO from the JSON body, and PUT performs an update only.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfSysupdService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfSysupdDTO;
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
 * 插件配置管理-系统升级管理前端控制器
 */
@RestController
@RequestMapping("/")
public class PluginConfSysupdController extends BaseController<PluginConfSysupdDTO, PluginConfSysupdService> {


    /**
    * 查询插件配置管理-系统升级管理集合
    * @param dto 查询条件
    * @return dataList 插件配置管理-系统升级管理集合
    */
    @RequestMapping(value = "/api/plugin/conf/sysupds", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginConfSysupdDTO>> queryPluginConfSysupdAll(PluginConfSysupdDTO dto) {
        // Lacking @RequestBody, the filter DTO is populated from request parameters. The "sysupds"
        // path keeps this POST distinct from the insert POST on "sysupd".
        List<PluginConfSysupdDTO> outputVo = getService().queryListByPage(dto);
        return getResponseData(outputVo);
    }

    /**
    * 根据pk查询插件配置管理-系统升级管理实体
    * @param confSort 配置序号
    * @param pluginConfId 插件配置id
    * @return PluginConfSysupdDTO 插件配置管理-系统升级管理实体
    */
    @RequestMapping(value="/api/plugin/conf/sysupd/{confSort}/{pluginConfId}",method= RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginConfSysupdDTO> queryByPk(@PathVariable("confSort") Integer confSort, @PathVariable("pluginConfId")String pluginConfId) {
        PluginConfSysupdDTO inVo = new PluginConfSysupdDTO();
        // confSort is declared Integer, so Spring converts the path segment before the method runs
        // and rejects a non-numeric value. Both parts of the key are set before the lookup, since
        // the record is identified by the pair.
        inVo.setConfSort(confSort);
        inVo.setPluginConfId(pluginConfId);
        PluginConfSysupdDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }
    
    /**
    * 根据插件配置管理-系统升级管理实体PK删除数据
    * @param inPluginConfSysupdDTO 插件配置管理-系统升级管理实体
    * @return ResponseData<Integer> 删除记录数
    */
    @RequestMapping(value="/api/plugin/conf/sysupd",method= RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginConfSysupdDTO inPluginConfSysupdDTO) {
        // Both key fields sent in the body, confSort and pluginConfId, select the record to
        // delete, and the service's count is passed back.
        int outputVo = getService().deleteByPk(inPluginConfSysupdDTO);
        return getResponseData(outputVo);
    }
    
    /**
    * 根据插件配置管理-系统升级管理实体PK更新数据
    * @param inPluginConfSysupdDTO 插件配置管理-系统升级管理实体
    * @return ResponseData<Integer> 更新记录数
    */
    @RequestMapping(value="/api/plugin/conf/sysupd",method= RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginConfSysupdDTO inPluginConfSysupdDTO) {
        // Update only, with no lookup beforehand, so a body whose key pair has no record is not
        // turned into an insert here.
        int outputVo = getService().updateByPk(inPluginConfSysupdDTO);
        return getResponseData(outputVo);
    }
    
    /**
    * 插入插件配置管理-系统升级管理实体数据
    * @param inPluginConfSysupdDTO 插件配置管理-系统升级管理实体
    * @return ResponseData<Integer> 插入记录数
    */
    @RequestMapping(value="/api/plugin/conf/sysupd",method= RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginConfSysupd(@RequestBody PluginConfSysupdDTO inPluginConfSysupdDTO) {
        // Inserts the body DTO directly without checking whether the key pair already exists.
        int outputVo = getService().insert(inPluginConfSysupdDTO);
        return getResponseData(outputVo);
    }
}

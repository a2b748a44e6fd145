/*
 * Exposes the HTTP endpoints for mysql plugin configuration records, keyed by pluginConfId. Every
 * handler delegates to the PluginConfMysqlService that getService() returns and wraps the result
 * with getResponseData. List queries bind their filter from request parameters. Key lookups take
 * the id from the URL path. Delete, update and insert read a full DTO from the JSON body, and PUT
 * chooses between insert and update after first querying the key.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfMysqlService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfMysqlDTO;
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
 * 插件配置管理-mysql管理前端控制器
 */
@RestController
@RequestMapping("/")
public class PluginConfMysqlController extends BaseController<PluginConfMysqlDTO, PluginConfMysqlService> {


    /**
    * 查询插件配置管理-mysql管理集合
    * @param dto 查询条件
    * @return dataList 插件配置管理-mysql管理集合
    */
    @RequestMapping(value = "/api/plugin/conf/mysqls", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginConfMysqlDTO>> queryPluginConfMysqlAll(PluginConfMysqlDTO dto) {
        // Because there is no @RequestBody, the filter fields come from request parameters rather
        // than a JSON payload. The plural "mysqls" path is what separates this POST from the
        // insert POST on "mysql".
        List<PluginConfMysqlDTO> outputVo = getService().queryListByPage(dto);
        return getResponseData(outputVo);
    }

    /**
    * 根据pk查询插件配置管理-mysql管理实体
    * @param pluginConfId 插件配置id
    * @return PluginConfMysqlDTO 插件配置管理-mysql管理实体
    */
    @RequestMapping(value="/api/plugin/conf/mysql/{pluginConfId}",method= RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginConfMysqlDTO> queryByPk(@PathVariable("pluginConfId")String pluginConfId) {
        PluginConfMysqlDTO inVo = new PluginConfMysqlDTO();
        // A fresh DTO carrying only pluginConfId serves as the lookup key for queryByPk.
        inVo.setPluginConfId(pluginConfId);
        PluginConfMysqlDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }
    
    /**
    * 根据插件配置管理-mysql管理实体PK删除数据
    * @param inPluginConfMysqlDTO 插件配置管理-mysql管理实体
    * @return ResponseData<Integer> 删除记录数
    */
    @RequestMapping(value="/api/plugin/conf/mysql",method= RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginConfMysqlDTO inPluginConfMysqlDTO) {
        // The DTO from the body goes straight to deleteByPk, so its key fields decide which record
        // is targeted; the count is returned as the service gives it.
        int outputVo = getService().deleteByPk(inPluginConfMysqlDTO);
        return getResponseData(outputVo);
    }
    
    /**
    * 根据插件配置管理-mysql管理实体PK更新数据 当不存在该对象时则插入（PUT）
    * @param inPluginConfMysqlDTO 插件配置管理-mysql管理实体
    * @return ResponseData<Integer> 插入或更新记录数
    */
    @RequestMapping(value="/api/plugin/conf/mysql",method= RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginConfMysqlDTO inPluginConfMysqlDTO) {
        int outputVo = 0;
        // Upsert step: the body's key is looked up first. If nothing comes back (null) the body is
        // inserted, otherwise it is updated, and outputVo holds that call's count. The lookup and
        // the write are separate calls.
        PluginConfMysqlDTO checkObj = getService().queryByPk(inPluginConfMysqlDTO);
        if (checkObj == null){
            outputVo = getService().insert(inPluginConfMysqlDTO);
        } else {
            outputVo = getService().updateByPk(inPluginConfMysqlDTO);
        }
        return getResponseData(outputVo);
    }
    
    
    /**
    * 插入插件配置管理-mysql管理实体数据
    * @param inPluginConfMysqlDTO 插件配置管理-mysql管理实体
    * @return ResponseData<Integer> 插入记录数
    */
    @RequestMapping(value="/api/plugin/conf/mysql",method= RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginConfMysql(@RequestBody PluginConfMysqlDTO inPluginConfMysqlDTO) {
        // Inserts directly without the lookup the PUT handler performs.
        int outputVo = getService().insert(inPluginConfMysqlDTO);
        return getResponseData(outputVo);
    }
}

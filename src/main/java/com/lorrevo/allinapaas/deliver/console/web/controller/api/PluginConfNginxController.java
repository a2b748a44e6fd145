/*
 * Exposes the HTTP endpoints for nginx plugin configuration records, keyed by pluginConfId, plus
 * two endpoints that generate nginx configuration text. The CRUD handlers delegate to
 * PluginConfNginxService via getService() and wrap results with getResponseData. PUT looks the key
 * up and then either inserts or updates. Generation passes appId, envId and pluginConfId to the
 * service's generateNginxConf. That output is returned wrapped in ResponseData on the /api GET
 * path, and as a bare String on the /client POST path.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfNginxService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfNginxDTO;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.BaseController;

import java.util.List;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 插件-nginx配置前端控制器
 */
@RestController
@RequestMapping("/")
public class PluginConfNginxController extends BaseController<PluginConfNginxDTO, PluginConfNginxService> {


    /**
    * 查询插件nginx配置信息
    * @param dto 查询条件
    * @return dataList 插件nginx配置信息集合
    */
    @RequestMapping(value = "/api/plugin/conf/nginxs", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginConfNginxDTO>> queryPluginConfNginxAll(PluginConfNginxDTO dto) {
        // The filter DTO is bound from request parameters, not a JSON body, since it lacks
        // @RequestBody. The "nginxs" path keeps this POST distinct from the single-record insert
        // on "nginx".
        List<PluginConfNginxDTO> outputVo = getService().queryListByPage(dto);
        return getResponseData(outputVo);
    }

    /**
    * 根据pk查询插件nginx配置信息
    * @param pluginConfId 插件配置id
    * @return 插件nginx配置信息实体
    */
    @RequestMapping(value="/api/plugin/conf/nginx/{pluginConfId}",method= RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginConfNginxDTO> queryByPk(@PathVariable("pluginConfId")String pluginConfId) {
        PluginConfNginxDTO inVo = new PluginConfNginxDTO();
        // Only pluginConfId is set, so the lookup goes by that key alone.
        inVo.setPluginConfId(pluginConfId);
        PluginConfNginxDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }
    
    /**
    * 根据插件nginx配置信息实体PK删除数据
    * @param inPluginConfNginxDTO 插件nginx配置信息实体
    * @return ResponseData<Integer>
    */
    @RequestMapping(value="/api/plugin/conf/nginx",method= RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginConfNginxDTO inPluginConfNginxDTO) {
        // The key fields in the JSON body select what the service deletes, and its count is passed
        // back unchanged.
        int outputVo = getService().deleteByPk(inPluginConfNginxDTO);
        return getResponseData(outputVo);
    }
    
    /**
    * 根据插件nginx配置信息实体PK更新数据 当不存在该对象时则插入（PUT）
    * @param inPluginConfNginxDTO 插件nginx配置信息实体
    * @return ResponseData<Integer>
    */
    @RequestMapping(value="/api/plugin/conf/nginx",method= RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginConfNginxDTO inPluginConfNginxDTO) {
        int outputVo = 0;
        // The body's key is queried first. A null result leads to insert and any other result to
        // updateByPk, so outputVo is the count from whichever call ran. These are two separate
        // service calls, not a single write.
        PluginConfNginxDTO checkObj = getService().queryByPk(inPluginConfNginxDTO);
        if (checkObj == null){
            outputVo = getService().insert(inPluginConfNginxDTO);
        } else {
            outputVo = getService().updateByPk(inPluginConfNginxDTO);
        }
        return getResponseData(outputVo);
    }
    
    
    /**
    * 插入插件nginx配置信息实体数据
    * @param inPluginConfNginxDTO 插件nginx配置信息实体
    * @return ResponseData<Integer>
    */
    @RequestMapping(value="/api/plugin/conf/nginx",method= RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginConfNginx(@RequestBody PluginConfNginxDTO inPluginConfNginxDTO) {
        // Direct insert with no prior lookup, unlike the PUT handler.
        int outputVo = getService().insert(inPluginConfNginxDTO);
        return getResponseData(outputVo);
    }

    /**
    * 根据应用编码和环境编码生成插件nginx配置信息
    * @param    appId 应用编码
    *           envId     环境编码
    *           pluginConfId    插件id
    * @return ResponseData<String>
    */
    @RequestMapping(value="/api/plugin/conf/nginx/gen",method= RequestMethod.GET)
    @ResponseBody
    public ResponseData<String> generateNginxConf(@RequestParam("appId") String appId,@RequestParam("envId")String envId,@RequestParam("pluginConfId")String pluginConfId) {
        // All three @RequestParam values are required by default, so Spring rejects a request
        // missing any of them before this method runs. The generated configuration string is then
        // wrapped in ResponseData for the console.
        String conf = getService().generateNginxConf(appId,envId,pluginConfId);
        return getResponseData(conf);
    }

    /* (non-Javadoc)
     * @see com.lorrevo.allinapaas.deliver.console.facade.PluginConfNginxService#generateNginxConf(java.lang.String, java.lang.String, java.lang.String)
     */
    @RequestMapping(value="/client/PluginConfNginxService/generateNginxConf",method= RequestMethod.POST)
    @ResponseBody
    public String generateNginxConf_client(@RequestParam("appId") String appId,@RequestParam("envId")String envId,@RequestParam("pluginConfId")String pluginConfId){
        // Runs the same generation as the GET endpoint, but is reached by POST under the /client
        // path and returns the raw String with no ResponseData wrapper, so callers of this path
        // receive the configuration text itself.
        return getService().generateNginxConf(appId,envId,pluginConfId);
    }
}

/*
 * Exposes REST endpoints for master plugin configuration records keyed by an integer pluginId,
 * delegating to the PluginConfMasterService from BaseController.getService() and wrapping results
 * with getResponseData. Besides the paged query and single-row CRUD, it offers a paged listing of
 * plugin references. Those references come back as generic String-keyed maps rather than DTOs.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfMasterService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfMasterDTO;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.BaseController;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 插件主控配置表控制类
 */
@RestController
@RequestMapping(value = "/")
public class PluginConfMasterController extends BaseController<PluginConfMasterDTO, PluginConfMasterService> {

    /**
     * 插件主控配置表分页查询default分页
     *
     * @param dto 插件主控配置表实体
     * @return 插件主控配置表实体List
     */
    @RequestMapping(value = "/api/plugin/conf/masters", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginConfMasterDTO>> queryPluginConfMasterAll(PluginConfMasterDTO dto) {
        // The DTO binds from request parameters because it has no @RequestBody.
        final List<PluginConfMasterDTO> outputVo = getService().queryListByPage(dto);
        return getResponseData(outputVo);
    }

    /**
     * 插件主控配置表查询单一实体
     *
     * @param pluginId 插件标识
     * @return 插件主控配置表实体
     */
    @RequestMapping(value = "/api/plugin/conf/master/{pluginId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginConfMasterDTO> queryByPk(@PathVariable("pluginId") Integer pluginId) {
        // pluginId is declared Integer, so Spring converts the path segment before the method
        // runs; a non-numeric value such as /api/plugin/conf/master/abc fails conversion and never
        // reaches the service.
        PluginConfMasterDTO inVo = new PluginConfMasterDTO();
        inVo.setPluginId(pluginId);
        final PluginConfMasterDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }

    /**
     * 插件主控配置表删除结果集
     *
     * @param inPluginConfMasterDTO 插件主控配置表实体
     * @return 删除成功标识
     */
    @RequestMapping(value = "/api/plugin/conf/master", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginConfMasterDTO inPluginConfMasterDTO) {
        // The JSON body goes to deleteByPk whole, so the integer key must be in the body rather
        // than in the path.
        int outputVo = getService().deleteByPk(inPluginConfMasterDTO);
        return getResponseData(outputVo);
    }

    /**
     * 插件主控配置表实体修改
     *
     * @param inPluginConfMasterDTO 插件主控配置表实体
     * @return 修改条数
     */
    @RequestMapping(value = "/api/plugin/conf/master", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginConfMasterDTO inPluginConfMasterDTO) {
        // A plain update with no insert fallback, unlike the Git plugin configuration controller.
        int outputVo = getService().updateByPk(inPluginConfMasterDTO);
        return getResponseData(outputVo);
    }

    /**
     * 插件主控配置表实体增加
     *
     * @return 新增条数
     */
    @RequestMapping(value = "/api/plugin/conf/master", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginConfMaster(@RequestBody PluginConfMasterDTO inPluginConfMasterDTO) {
        // This shares its URL with update and delete; POST selects insert.
        int outputVo = getService().insert(inPluginConfMasterDTO);
        return getResponseData(outputVo);
    }
    /**
     * 插件引用列表
     *
     * @param dto 插件主控配置表实体
     * @return 插件引用表实体List
     */
    @RequestMapping(value = "/api/plugin/conf/masters/refs", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String,Object>>> queryPluginConfMasterReferencesByPage(PluginConfMasterDTO dto) {
        // Filter fields come from request parameters. Each returned row is a String-keyed map
        // whose keys are set by the service, so the response shape is defined there and not by a
        // DTO.
        final List<Map<String,Object>> outputVo = getService().queryPluginConfMasterReferencesByPage(dto);
        return getResponseData(outputVo);
    }
}

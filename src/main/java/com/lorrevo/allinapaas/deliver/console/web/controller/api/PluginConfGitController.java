/*
 * Provides REST endpoints for Git plugin configuration keyed by pluginConfId, all backed by
 * PluginConfGitService through BaseController.getService(). The PUT endpoint acts as an upsert: it
 * looks the record up first, then inserts or updates depending on whether one exists. Callers can
 * therefore save a configuration without knowing whether it was created before.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfGitService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfGitDTO;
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
 * 插件配置表控制类
 */
@RestController
@RequestMapping(value = "/")
public class PluginConfGitController extends BaseController<PluginConfGitDTO, PluginConfGitService> {

    /**
     * 插件配置表分页查询default分页
     *
     * @param dto 插件配置表实体
     * @return 插件配置表实体List
     */
    @RequestMapping(value = "/api/plugin/conf/gits", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginConfGitDTO>> queryPluginConfGitAll(PluginConfGitDTO dto) {
        // Filter fields bind from request parameters, not from a JSON body.
        final List<PluginConfGitDTO> outputVo = getService().queryListByPage(dto);
        return getResponseData(outputVo);
    }

    /**
     * 插件配置表查询单一实体
     *
     * @param pluginConfId 插件标识
     * @return 插件配置表实体
     */
    @RequestMapping(value = "/api/plugin/conf/git/{pluginConfId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginConfGitDTO> queryByPk(@PathVariable("pluginConfId") String pluginConfId) {
        PluginConfGitDTO inVo = new PluginConfGitDTO();
        // Only pluginConfId is set on the probe DTO passed to queryByPk.
        inVo.setPluginConfId(pluginConfId);
        final PluginConfGitDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }

    /**
     * 插件配置表删除结果集
     *
     * @param inPluginConfGitDTO 插件配置表实体
     * @return 删除成功标识
     */
    @RequestMapping(value = "/api/plugin/conf/git", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginConfGitDTO inPluginConfGitDTO) {
        // Deletes by the key inside the JSON body and returns the int result as is.
        int outputVo = getService().deleteByPk(inPluginConfGitDTO);
        return getResponseData(outputVo);
    }

    /**
     * 插件配置表实体修改
     *
     * @param inPluginConfGitDTO 插件配置表实体
     * @return 修改条数
     */
    @RequestMapping(value = "/api/plugin/conf/git", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginConfGitDTO inPluginConfGitDTO) {
        int outputVo = 0;
        // The lookup reuses the incoming body as its key probe, so whatever key the body carries
        // decides between insert and update.
        PluginConfGitDTO checkObj = getService().queryByPk(inPluginConfGitDTO);
        // When no row exists, for example on the first save of a new pluginConfId, the record is
        // inserted and the insert count returned; a second save of the same id takes the update
        // branch.
        if(checkObj == null){
            outputVo = getService().insert(inPluginConfGitDTO);
        }else{
            outputVo = getService().updateByPk(inPluginConfGitDTO);
        }
        return getResponseData(outputVo);
    }

    /**
     * 插件配置表实体增加
     *
     * @return 新增条数
     */
    @RequestMapping(value = "/api/plugin/conf/git", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginConfGit(@RequestBody PluginConfGitDTO inPluginConfGitDTO) {
        // A plain insert with no existence check, unlike the PUT handler above.
        int outputVo = getService().insert(inPluginConfGitDTO);
        return getResponseData(outputVo);
    }
}

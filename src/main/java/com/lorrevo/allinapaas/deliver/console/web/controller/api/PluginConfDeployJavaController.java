/*
 * Serves REST CRUD for Java plugin deployment settings keyed by pluginConfId, delegating each call
 * to PluginConfDeployJavaService via BaseController.getService() and wrapping results with
 * getResponseData. Query endpoints bind request parameters, and write endpoints take a JSON body.
 * The singular path is shared by POST, PUT and DELETE, and the HTTP method picks the operation.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfDeployJavaService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfDeployJavaDTO;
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
 * java插件部署控制类
 */
@RestController
@RequestMapping(value = "/")
public class PluginConfDeployJavaController extends BaseController<PluginConfDeployJavaDTO, PluginConfDeployJavaService> {

    /**
     * java插件部署分页查询default分页
     *
     * @param dto java插件部署实体
     * @return java插件部署实体List
     */
    @RequestMapping(value = "/api/plugin/conf/deploy/javas", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginConfDeployJavaDTO>> queryPluginConfDeployJavaAll(PluginConfDeployJavaDTO dto) {
        // Filter fields bind from request parameters because the DTO lacks @RequestBody; fields
        // sent in a JSON body would stay unset.
        final List<PluginConfDeployJavaDTO> outputVo = getService().queryListByPage(dto);
        return getResponseData(outputVo);
    }

    /**
     * java插件部署查询单一实体
     *
     * @param pluginConfId 插件标识
     * @return java插件部署实体
     */
    @RequestMapping(value = "/api/plugin/conf/deploy/java/{pluginConfId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginConfDeployJavaDTO> queryByPk(@PathVariable("pluginConfId") String pluginConfId) {
        PluginConfDeployJavaDTO inVo = new PluginConfDeployJavaDTO();
        // pluginConfId is the only key and is taken from the path as a string; the rest of the
        // probe stays empty.
        inVo.setPluginConfId(pluginConfId);
        final PluginConfDeployJavaDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }

    /**
     * java插件部署删除结果集
     *
     * @param inPluginConfDeployJavaDTO java插件部署实体
     * @return 删除成功标识
     */
    @RequestMapping(value = "/api/plugin/conf/deploy/java", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginConfDeployJavaDTO inPluginConfDeployJavaDTO) {
        // The body is passed whole to deleteByPk, so here the key travels in the JSON body, not in
        // the path as it does for the GET.
        int outputVo = getService().deleteByPk(inPluginConfDeployJavaDTO);
        return getResponseData(outputVo);
    }

    /**
     * java插件部署实体修改
     *
     * @param inPluginConfDeployJavaDTO java插件部署实体
     * @return 修改条数
     */
    @RequestMapping(value = "/api/plugin/conf/deploy/java", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginConfDeployJavaDTO inPluginConfDeployJavaDTO) {
        // This is a plain update: the controller does no existence check and has no insert
        // fallback, so a row missing from the store is left for the service to handle.
        int outputVo = getService().updateByPk(inPluginConfDeployJavaDTO);
        return getResponseData(outputVo);
    }

    /**
     * java插件部署实体增加
     *
     * @return 新增条数
     */
    @RequestMapping(value = "/api/plugin/conf/deploy/java", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginConfDeployJava(@RequestBody PluginConfDeployJavaDTO inPluginConfDeployJavaDTO) {
        // The insert result comes back as the response data, and how duplicate keys are treated is
        // left to the service.
        int outputVo = getService().insert(inPluginConfDeployJavaDTO);
        return getResponseData(outputVo);
    }
}

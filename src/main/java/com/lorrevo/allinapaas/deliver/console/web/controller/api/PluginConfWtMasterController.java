/*
 * Routes REST requests for records keyed by pluginConfId to PluginConfWtMasterService through the
 * inherited getService(), and each return value is wrapped by the inherited getResponseData(). A
 * POST to the plural path lists records from request parameters. The singular path takes GET with
 * the key appended for lookup, and PUT, DELETE and POST with a JSON body for update, delete and
 * insert. The controller holds no fields of its own.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfWtMasterService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfWtMasterDTO;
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
 * H插件基本配置表控制器
 */
@RestController
@RequestMapping("/")
public class PluginConfWtMasterController extends BaseController<PluginConfWtMasterDTO, PluginConfWtMasterService> {

    /**
     * 分页显示表格
     * @param dto
     * @return ResponseData<List<PluginConfWtMasterDTO>>
     */
    @RequestMapping(value="/api/plugin/conf/wt/masters", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginConfWtMasterDTO>> queryPluginConfWtMasterAll(PluginConfWtMasterDTO dto){
        // The DTO carries no @RequestBody, so Spring binds it from query or form parameters; any
        // paging or filter fields must be sent that way.
        List<PluginConfWtMasterDTO> outputVo = this.getService().queryListByPage(dto);
        return this.getResponseData(outputVo);
    }

    /**
     * 根据主键查找信息
     * @param pluginConfId
     * @return ResponseData<PluginConfWtMasterDTO>
     */
    @RequestMapping(value="/api/plugin/conf/wt/master/{pluginConfId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginConfWtMasterDTO> queryByPk(@PathVariable("pluginConfId") String pluginConfId){
        // Only the key from the path is copied into a new DTO, so the service receives an object
        // with every other field left at its default.
        PluginConfWtMasterDTO inVo = new PluginConfWtMasterDTO();
        inVo.setPluginConfId(pluginConfId);
        PluginConfWtMasterDTO outputVo = this.getService().queryByPk(inVo);
        return this.getResponseData(outputVo);
    }

    /**
     * 删除信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/conf/wt/master", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PluginConfWtMasterDTO inPluginConfWtMasterDTO){
        // The JSON body must contain the key, because this path has no path variable. The
        // service's int result is autoboxed into the Integer response.
        int outputVo = this.getService().deleteByPk(inPluginConfWtMasterDTO);
        return this.getResponseData(outputVo);
    }

    /**
     * 更新信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/conf/wt/master", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginConfWtMasterDTO inPluginConfWtMasterDTO){
        int outputVo = this.getService().updateByPk(inPluginConfWtMasterDTO);
        return this.getResponseData(outputVo);
    }

    /**
     * 录入信息
     * @return ResponseData
     */
    @RequestMapping(value="/api/plugin/conf/wt/master", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginConfWtMaster(@RequestBody PluginConfWtMasterDTO inPluginConfWtMasterDTO){
        // A POST to this singular path inserts a record, while a POST to the plural "masters" path
        // lists records, so the trailing "s" alone selects the operation.
        int outputVo = this.getService().insert(inPluginConfWtMasterDTO);
        return this.getResponseData(outputVo);
    }

}

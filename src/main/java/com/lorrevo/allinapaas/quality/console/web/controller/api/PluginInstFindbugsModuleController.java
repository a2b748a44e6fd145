/*
 * Offers REST endpoints for findbugs module records of plugin instances. Each handler hands its
 * DTO to the service from getService() and wraps the answer with getResponseData. The list call
 * binds its filter from request parameters and returns the service's list unchanged. Delete,
 * update and insert take a JSON body on one shared path, chosen by HTTP method. Single records are
 * keyed by id.
 */
package com.lorrevo.allinapaas.quality.console.web.controller.api;

import com.lorrevo.allinapaas.quality.console.facade.PluginInstFindbugsModuleService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstFindbugsModuleDTO;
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
 * Mapped at root, so each method's value is the whole path.
 */
@RestController
@RequestMapping("/")
public class PluginInstFindbugsModuleController extends BaseController<PluginInstFindbugsModuleDTO, PluginInstFindbugsModuleService> {

    /**
     * 查询PluginInstFindbugsModule列表
     * @param dto
     * @return
     */
    @RequestMapping(value = "/api/plugin/inst/findbugs/modules", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PluginInstFindbugsModuleDTO>> queryPluginInstFindbugsModuleAll(PluginInstFindbugsModuleDTO dto) {
        // The DTO has no @RequestBody and is filled from query or form parameters. The list is
        // returned without any field being cleared.
        List<PluginInstFindbugsModuleDTO> outputVo = getService().queryListByPage(dto);
        return getResponseData(outputVo);
    }


    /**
     * 按主键查询PluginInstFindbugsModule对象
     * @param id
     * @return
     */
    @RequestMapping(value = "/api/plugin/inst/findbugs/module/{id}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PluginInstFindbugsModuleDTO> queryByPk(@PathVariable("id") String id) {
        // A fresh DTO holding only the id from the path serves as the lookup key.
        PluginInstFindbugsModuleDTO inVo = new PluginInstFindbugsModuleDTO();
        inVo.setId(id);
        PluginInstFindbugsModuleDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }



    /**
     * 按主键删除PluginInstFindbugsModule对象
     * @param inPluginInstFindbugsModuleDTO
     * @return
     */
	@RequestMapping(value="/api/plugin/inst/findbugs/module",method = RequestMethod.DELETE)
    @ResponseBody
	public ResponseData<Integer> deleteByPk(@RequestBody PluginInstFindbugsModuleDTO inPluginInstFindbugsModuleDTO){
        // The record to delete arrives as JSON, and the service picks which fields identify it.
        int outputVo = getService().deleteByPk(inPluginInstFindbugsModuleDTO);
	    return getResponseData(outputVo);
	}	
	


    /**
     * 按主键更新PluginInstFindbugsModule
     * @param inPluginInstFindbugsModuleDTO
     * @return
     */
	@RequestMapping(value="/api/plugin/inst/findbugs/module",method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PluginInstFindbugsModuleDTO inPluginInstFindbugsModuleDTO) {
        // Routed here by PUT; DELETE and POST on this same path go to the other two handlers.
        int outputVo = getService().updateByPk(inPluginInstFindbugsModuleDTO);
        return getResponseData(outputVo);
    }




    /**
     * 插入PluginInstFindbugsModule对象
     * @param inPluginInstFindbugsModuleDTO
     * @return
     */
    @RequestMapping(value = "/api/plugin/inst/findbugs/module",method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPluginInstFindbugsModule(@RequestBody PluginInstFindbugsModuleDTO inPluginInstFindbugsModuleDTO) {
        // The int from the service is wrapped and returned unchanged.
        int outputVo = getService().insert(inPluginInstFindbugsModuleDTO);
        return getResponseData(outputVo);
    }

	
}

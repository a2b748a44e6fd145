/*
 * Maps REST calls on delivery package artifacts, each identified by a single pkId, onto the
 * PaasBuildArtifactService from BaseController.getService(), and wraps every result with
 * getResponseData. The list query binds its DTO from request parameters. Insert, update and delete
 * read a JSON body and share one URL, told apart by HTTP method.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PaasBuildArtifactService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasBuildArtifactDTO;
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
 * 云交付包组件控制类
 */
@RestController
@RequestMapping(value = "/")
public class PaasBuildArtifactController extends BaseController<PaasBuildArtifactDTO, PaasBuildArtifactService> {

    /**
     * 云交付包组件分页查询default分页
     *
     * @param dto 云交付包组件实体
     * @return 云交付包组件实体List
     */
    @RequestMapping(value = "/api/paas/build/artifacts", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<PaasBuildArtifactDTO>> queryPaasBuildArtifactAll(PaasBuildArtifactDTO dto) {
        // There is no @RequestBody here, so filter fields arrive as request parameters; the
        // service's paged query decides which page is returned.
        final List<PaasBuildArtifactDTO> outputVo = getService().queryListByPage(dto);
        return getResponseData(outputVo);
    }

    /**
     * 云交付包组件查询单一实体
     *
     * @param pkId 主键id
     * @return 云交付包组件实体
     */
    @RequestMapping(value = "/api/paas/build/artifact/{pkId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<PaasBuildArtifactDTO> queryByPk(@PathVariable("pkId") String pkId) {
        // Only pkId is set on the probe: GET /api/paas/build/artifact/42 queries with pkId "42",
        // passed as a string.
        PaasBuildArtifactDTO inVo = new PaasBuildArtifactDTO();
        inVo.setPkId(pkId);
        final PaasBuildArtifactDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }

    /**
     * 云交付包组件删除结果集
     *
     * @param inPaasBuildArtifactDTO 云交付包组件实体
     * @return 删除成功标识
     */
    @RequestMapping(value = "/api/paas/build/artifact", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody PaasBuildArtifactDTO inPaasBuildArtifactDTO) {
        // The body is handed over as is, so the service decides which of its fields form the
        // delete key.
        int outputVo = getService().deleteByPk(inPaasBuildArtifactDTO);
        return getResponseData(outputVo);
    }

    /**
     * 云交付包组件实体修改
     *
     * @param inPaasBuildArtifactDTO 云交付包组件实体
     * @return 修改条数
     */
    @RequestMapping(value = "/api/paas/build/artifact", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody PaasBuildArtifactDTO inPaasBuildArtifactDTO) {
        // Unlike the Git plugin controller, this update does not insert a missing row; the
        // service's update result is returned unchanged.
        int outputVo = getService().updateByPk(inPaasBuildArtifactDTO);
        return getResponseData(outputVo);
    }

    /**
     * 云交付包组件实体增加
     *
     * @return 新增条数
     */
    @RequestMapping(value = "/api/paas/build/artifact", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertPaasBuildArtifact(@RequestBody PaasBuildArtifactDTO inPaasBuildArtifactDTO) {
        // POST on the singular path inserts, while POST on the plural path runs the paged query.
        int outputVo = getService().insert(inPaasBuildArtifactDTO);
        return getResponseData(outputVo);
    }
}

/*
 * Applies each insert, update and delete on a component-import record twice: first to a
 * PaasTaskInfoDO copied from the DTO through PaasTaskInfoRepository, then to the component-import
 * entity through the base class. Only the base class's row count is returned to the caller. Since
 * the task-info write runs first, an exception there leaves the component-import write undone.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskComimportRepository;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskInfoRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskComimportDO;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskComimportService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskComimportDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("paasTaskComimportServiceImpl")
public class PaasTaskComimportServiceImpl extends BaseServiceImpl<PaasTaskComimportDTO, PaasTaskComimportDO, PaasTaskComimportRepository> implements PaasTaskComimportService {

    /**
     * Injected alongside the base class's repository so the task-info side can be written before
     * the component-import side.
     */
    @Autowired
    private PaasTaskInfoRepository paasTaskInfoRepository;

    @Override
    public int insert(PaasTaskComimportDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.insert(taskInfo);
        return super.insert(paramDTO);
    }

    @Override
    public int updateByPk(PaasTaskComimportDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.updateByPk(taskInfo);
        return super.updateByPk(paramDTO);
    }

    @Override
    public int deleteByPk(PaasTaskComimportDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.deleteByPk(taskInfo);
        return super.deleteByPk(paramDTO);
    }
}

/*
 * Pairs each card-generation record with a PaasTaskInfoDO. For insert, updateByPk and deleteByPk
 * the DTO's values are copied into a task-info entity, the matching PaasTaskInfoRepository call
 * runs first, and the base class then applies the same operation to the card-generation entity. An
 * exception in the first call means the second never runs.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskCardgenRepository;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskInfoRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskCardgenDO;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskCardgenService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskCardgenDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("paasTaskCardgenServiceImpl")
public class PaasTaskCardgenServiceImpl extends BaseServiceImpl<PaasTaskCardgenDTO, PaasTaskCardgenDO, PaasTaskCardgenRepository> implements PaasTaskCardgenService {

    @Autowired
    private PaasTaskInfoRepository paasTaskInfoRepository;

    @Override
    public int insert(PaasTaskCardgenDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.insert(taskInfo);
        return super.insert(paramDTO);
    }

    @Override
    public int updateByPk(PaasTaskCardgenDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        // The task-info update count is ignored; the value returned is the card-generation update
        // count from the base class.
        paasTaskInfoRepository.updateByPk(taskInfo);
        return super.updateByPk(paramDTO);
    }

    @Override
    public int deleteByPk(PaasTaskCardgenDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.deleteByPk(taskInfo);
        return super.deleteByPk(paramDTO);
    }
}

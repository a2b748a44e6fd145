/*
 * Keeps task-info data aligned with function-generation records. Each of insert, updateByPk and
 * deleteByPk builds a PaasTaskInfoDO from the DTO, runs the same operation on it through
 * PaasTaskInfoRepository, and then lets BaseServiceImpl handle the function-generation entity,
 * returning that count. If the task-info step throws, the base step is skipped.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskFngenRepository;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskInfoRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskFngenDO;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskFngenService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskFngenDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("paasTaskFngenServiceImpl")
public class PaasTaskFngenServiceImpl extends BaseServiceImpl<PaasTaskFngenDTO, PaasTaskFngenDO, PaasTaskFngenRepository> implements PaasTaskFngenService {

    @Autowired
    private PaasTaskInfoRepository paasTaskInfoRepository;

    @Override
    public int insert(PaasTaskFngenDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.insert(taskInfo);
        return super.insert(paramDTO);
    }

    @Override
    public int updateByPk(PaasTaskFngenDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.updateByPk(taskInfo);
        return super.updateByPk(paramDTO);
    }

    @Override
    public int deleteByPk(PaasTaskFngenDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        // Deletion follows the same order as the writes: the task-info record first, then this
        // entity.
        paasTaskInfoRepository.deleteByPk(taskInfo);
        return super.deleteByPk(paramDTO);
    }
}

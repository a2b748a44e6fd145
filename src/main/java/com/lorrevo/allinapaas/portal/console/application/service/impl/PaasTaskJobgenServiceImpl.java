/*
 * Mirrors job-generation writes onto task-info records. insert, updateByPk and deleteByPk each
 * copy the DTO into a PaasTaskInfoDO and apply the operation through PaasTaskInfoRepository before
 * BaseServiceImpl applies it to the job-generation entity. The method returns only the base
 * class's count, and an exception in the task-info call prevents the job-generation write.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskInfoRepository;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskJobgenRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskJobgenDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskJobgenService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskJobgenDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("paasTaskJobgenServiceImpl")
public class PaasTaskJobgenServiceImpl extends BaseServiceImpl<PaasTaskJobgenDTO, PaasTaskJobgenDO, PaasTaskJobgenRepository> implements PaasTaskJobgenService {

    /**
     * Task-info repository, written to before the job-generation repository that the base class
     * holds.
     */
    @Autowired
    private PaasTaskInfoRepository paasTaskInfoRepository;

    @Override
    public int insert(PaasTaskJobgenDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.insert(taskInfo);
        return super.insert(paramDTO);
    }

    @Override
    public int updateByPk(PaasTaskJobgenDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.updateByPk(taskInfo);
        return super.updateByPk(paramDTO);
    }

    @Override
    public int deleteByPk(PaasTaskJobgenDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.deleteByPk(taskInfo);
        return super.deleteByPk(paramDTO);
    }
}

/*
 * Keeps the task-info table in step with report-generation tasks. Each of the three write methods
 * copies the DTO into a new PaasTaskInfoDO and performs the same operation on it through
 * PaasTaskInfoRepository. It then delegates to the inherited method, whose count is returned.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskInfoRepository;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskRptgenRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskRptgenDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskRptgenService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskRptgenDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("paasTaskRptgenServiceImpl")
public class PaasTaskRptgenServiceImpl extends BaseServiceImpl<PaasTaskRptgenDTO, PaasTaskRptgenDO, PaasTaskRptgenRepository> implements PaasTaskRptgenService {

    /**
     * Injected by Spring and used only by the three overridden write methods, always before the
     * inherited call.
     */
    @Autowired private PaasTaskInfoRepository paasTaskInfoRepository;

    @Override
    public int insert(PaasTaskRptgenDTO paramDTO) {
        PaasTaskInfoDO infoDO = new PaasTaskInfoDO();
        beanCopy(paramDTO, infoDO);
        paasTaskInfoRepository.insert(infoDO);
        return super.insert(paramDTO);
    }

    @Override
    public int updateByPk(PaasTaskRptgenDTO paramDTO) {
        PaasTaskInfoDO infoDO = new PaasTaskInfoDO();
        beanCopy(paramDTO, infoDO);
        paasTaskInfoRepository.updateByPk(infoDO);
        return super.updateByPk(paramDTO);
    }

    @Override
    public int deleteByPk(PaasTaskRptgenDTO paramDTO) {
        PaasTaskInfoDO infoDO = new PaasTaskInfoDO();
        beanCopy(paramDTO, infoDO);
        // Deleting goes task-info first and report-generation second, and the task-info count is
        // not returned.
        paasTaskInfoRepository.deleteByPk(infoDO);
        return super.deleteByPk(paramDTO);
    }
}

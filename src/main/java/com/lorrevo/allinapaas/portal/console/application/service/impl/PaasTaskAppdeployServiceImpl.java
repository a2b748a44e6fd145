/*
 * Keeps a PaasTaskInfoDO record in step with each app-deploy record. insert, updateByPk and
 * deleteByPk copy the incoming DTO into a PaasTaskInfoDO, apply the same operation through
 * PaasTaskInfoRepository, and only then call the base class's version for the app-deploy entity.
 * The count returned is the base operation's alone. Because the task-info call comes first, an
 * exception from it stops the app-deploy write from running.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskAppdeployRepository;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskInfoRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskAppdeployDO;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskAppdeployService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskAppdeployDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("paasTaskAppdeployServiceImpl")
public class PaasTaskAppdeployServiceImpl extends BaseServiceImpl<PaasTaskAppdeployDTO, PaasTaskAppdeployDO, PaasTaskAppdeployRepository> implements PaasTaskAppdeployService {

    /**
     * Second repository for the shared task-info side; the app-deploy repository is the one named
     * in BaseServiceImpl's type arguments.
     */
    @Autowired
    private PaasTaskInfoRepository paasTaskInfoRepository;

    @Override
    public int insert(PaasTaskAppdeployDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.insert(taskInfo);
        return super.insert(paramDTO);
    }

    @Override
    public int updateByPk(PaasTaskAppdeployDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.updateByPk(taskInfo);

        return super.updateByPk(paramDTO);
    }

    @Override
    public int deleteByPk(PaasTaskAppdeployDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.deleteByPk(taskInfo);
        return super.deleteByPk(paramDTO);
    }
}

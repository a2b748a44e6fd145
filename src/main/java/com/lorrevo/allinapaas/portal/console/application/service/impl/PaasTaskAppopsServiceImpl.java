/*
 * Mirrors every write on an app-ops record onto a PaasTaskInfoDO built from the same DTO. Each
 * overridden method first runs insert, update or delete against PaasTaskInfoRepository and then
 * delegates to BaseServiceImpl for the app-ops entity, returning only that second count. A failure
 * in the task-info step throws before the app-ops step is reached.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskAppopsRepository;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskInfoRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskAppopsDO;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskAppopsService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskAppopsDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("paasTaskAppopsServiceImpl")
public class PaasTaskAppopsServiceImpl extends BaseServiceImpl<PaasTaskAppopsDTO, PaasTaskAppopsDO, PaasTaskAppopsRepository> implements PaasTaskAppopsService {

    /**
     * Used only for the task-info half of each write; the app-ops repository comes through the
     * base class's type arguments.
     */
    @Autowired
    private PaasTaskInfoRepository paasTaskInfoRepository;

    @Override
    public int insert(PaasTaskAppopsDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.insert(taskInfo);
        return super.insert(paramDTO);
    }

    @Override
    public int updateByPk(PaasTaskAppopsDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.updateByPk(taskInfo);
        return super.updateByPk(paramDTO);
    }

    @Override
    public int deleteByPk(PaasTaskAppopsDTO paramDTO) {
        PaasTaskInfoDO taskInfo = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfo);
        paasTaskInfoRepository.deleteByPk(taskInfo);
        return super.deleteByPk(paramDTO);
    }
}

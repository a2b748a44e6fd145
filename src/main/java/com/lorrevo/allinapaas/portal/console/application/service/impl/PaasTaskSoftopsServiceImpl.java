/*
 * Writes a task-info record next to each software-operations task record. Insert, update by
 * primary key and delete by primary key copy the DTO into a new PaasTaskInfoDO with the inherited
 * beanCopy and apply the matching call on PaasTaskInfoRepository. They then return whatever the
 * inherited method reports for the software-operations table.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskInfoRepository;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskSoftopsRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskSoftopsDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskSoftopsService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskSoftopsDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("paasTaskSoftopsServiceImpl")
public class PaasTaskSoftopsServiceImpl extends BaseServiceImpl<PaasTaskSoftopsDTO, PaasTaskSoftopsDO, PaasTaskSoftopsRepository> implements PaasTaskSoftopsService {

    @Autowired private PaasTaskInfoRepository paasTaskInfoRepository;

    @Override
    public int insert(PaasTaskSoftopsDTO paramDTO) {
        PaasTaskInfoDO infoDO = new PaasTaskInfoDO();
        // The same DTO feeds both writes, so the task-info record and the software-operations
        // record are built from identical input.
        beanCopy(paramDTO, infoDO);
        paasTaskInfoRepository.insert(infoDO);
        return super.insert(paramDTO);
    }

    @Override
    public int updateByPk(PaasTaskSoftopsDTO paramDTO) {
        PaasTaskInfoDO infoDO = new PaasTaskInfoDO();
        beanCopy(paramDTO, infoDO);
        paasTaskInfoRepository.updateByPk(infoDO);
        return super.updateByPk(paramDTO);
    }

    @Override
    public int deleteByPk(PaasTaskSoftopsDTO paramDTO) {
        PaasTaskInfoDO infoDO = new PaasTaskInfoDO();
        beanCopy(paramDTO, infoDO);
        // This result is not checked, and the software-operations delete follows regardless.
        paasTaskInfoRepository.deleteByPk(infoDO);
        return super.deleteByPk(paramDTO);
    }
}

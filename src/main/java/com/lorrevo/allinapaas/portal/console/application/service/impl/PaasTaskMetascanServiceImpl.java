/*
 * Keeps a task-info record alongside each metascan record. Insert, update by primary key and
 * delete by primary key each copy the DTO into a new PaasTaskInfoDO with the inherited beanCopy.
 * They apply the same operation through PaasTaskInfoRepository first, then run the inherited
 * operation on the metascan table. Only the metascan operation's count is returned.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskInfoRepository;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskMetascanRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskMetascanDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskMetascanService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskMetascanDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("paasTaskMetascanServiceImpl")
public class PaasTaskMetascanServiceImpl extends BaseServiceImpl<PaasTaskMetascanDTO, PaasTaskMetascanDO, PaasTaskMetascanRepository> implements PaasTaskMetascanService {

    /**
     * Task-info table that the other task-type services below also write; it is changed before
     * this service's own table on every write.
     */
    @Autowired private PaasTaskInfoRepository paasTaskInfoRepository;

    @Override
    public int insert(PaasTaskMetascanDTO paramDTO) {
        PaasTaskInfoDO taskInfoDO = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfoDO);
        paasTaskInfoRepository.insert(taskInfoDO);
        // The task-info call's result is not checked, so a count of 0 there does not stop the
        // metascan insert.
        return super.insert(paramDTO);
    }

    @Override
    public int updateByPk(PaasTaskMetascanDTO paramDTO) {
        PaasTaskInfoDO taskInfoDO = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfoDO);
        paasTaskInfoRepository.updateByPk(taskInfoDO);
        return super.updateByPk(paramDTO);
    }

    @Override
    public int deleteByPk(PaasTaskMetascanDTO paramDTO) {
        PaasTaskInfoDO taskInfoDO = new PaasTaskInfoDO();
        beanCopy(paramDTO, taskInfoDO);
        paasTaskInfoRepository.deleteByPk(taskInfoDO);
        return super.deleteByPk(paramDTO);
    }
}

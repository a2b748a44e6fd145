/*
 * Mirrors every page-generation task write into the common task-info table. For insert, updateByPk
 * and deleteByPk, the DTO is copied into a new PaasTaskInfoDO through the inherited beanCopy, and
 * that record is written through PaasTaskInfoRepository. Only then does the inherited base-class
 * method act on the page-generation table and supply the return value.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskInfoRepository;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskPagegenRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskPagegenDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskPagegenService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskPagegenDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("paasTaskPagegenServiceImpl")
public class PaasTaskPagegenServiceImpl extends BaseServiceImpl<PaasTaskPagegenDTO, PaasTaskPagegenDO, PaasTaskPagegenRepository> implements PaasTaskPagegenService {


    @Autowired private PaasTaskInfoRepository  paasTaskInfoRepository;

    @Override
    public int insert(PaasTaskPagegenDTO paramDTO) {
        PaasTaskInfoDO infoDO = new PaasTaskInfoDO();
        // A new PaasTaskInfoDO per call means nothing carries over from an earlier request.
        beanCopy(paramDTO, infoDO);
        paasTaskInfoRepository.insert(infoDO);
        return super.insert(paramDTO);
    }

    @Override
    public int updateByPk(PaasTaskPagegenDTO paramDTO) {
        PaasTaskInfoDO infoDO = new PaasTaskInfoDO();
        beanCopy(paramDTO, infoDO);
        paasTaskInfoRepository.updateByPk(infoDO);
        return super.updateByPk(paramDTO);
    }

    @Override
    public int deleteByPk(PaasTaskPagegenDTO paramDTO) {
        PaasTaskInfoDO infoDO = new PaasTaskInfoDO();
        beanCopy(paramDTO, infoDO);
        // The task-info delete goes first, and the page-generation delete still runs if it matches
        // nothing.
        paasTaskInfoRepository.deleteByPk(infoDO);
        return super.deleteByPk(paramDTO);
    }
}

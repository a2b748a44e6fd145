/*
 * Pairs each query-generation task record with a task-info record. Insert, updateByPk and
 * deleteByPk each build a PaasTaskInfoDO from the DTO with beanCopy and send it to
 * PaasTaskInfoRepository. They then fall through to the base-class method on the query-generation
 * table. The caller receives only the base-class count.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskInfoRepository;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskQrygenRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskQrygenDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskQrygenService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskQrygenDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("paasTaskQrygenServiceImpl")
public class PaasTaskQrygenServiceImpl extends BaseServiceImpl<PaasTaskQrygenDTO, PaasTaskQrygenDO, PaasTaskQrygenRepository> implements PaasTaskQrygenService {

    @Autowired private PaasTaskInfoRepository paasTaskInfoRepository;

    @Override
    public int insert(PaasTaskQrygenDTO paramDTO) {
        PaasTaskInfoDO infoDO = new PaasTaskInfoDO();
        beanCopy(paramDTO, infoDO);
        paasTaskInfoRepository.insert(infoDO);
        // The returned count covers the query-generation table alone, and the task-info insert's
        // result is dropped.
        return super.insert(paramDTO);
    }

    @Override
    public int updateByPk(PaasTaskQrygenDTO paramDTO) {
        PaasTaskInfoDO infoDO = new PaasTaskInfoDO();
        beanCopy(paramDTO, infoDO);
        // The task-info update always runs before the query-generation update, in that fixed
        // order.
        paasTaskInfoRepository.updateByPk(infoDO);
        return super.updateByPk(paramDTO);
    }

    @Override
    public int deleteByPk(PaasTaskQrygenDTO paramDTO) {
        PaasTaskInfoDO infoDO = new PaasTaskInfoDO();
        beanCopy(paramDTO, infoDO);
        paasTaskInfoRepository.deleteByPk(infoDO);
        return super.deleteByPk(paramDTO);
    }
}

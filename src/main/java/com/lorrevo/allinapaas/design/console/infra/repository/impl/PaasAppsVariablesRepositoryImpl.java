/*
 * Repository for PaasAppsVariables records that adds a conditional delete and a list query used
 * when a business app is initialised. Both methods follow one pattern: the DO is copied into a new
 * PO, the matching mapper statement runs with it, and the PO results come back as DOs.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsVariablesRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsVariablesDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAppsVariablesMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsVariablesPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("paasAppsVariablesRepositoryImpl")
public class PaasAppsVariablesRepositoryImpl extends BaseRepositoryImpl<PaasAppsVariablesDO,PaasAppsVariablesPO,PaasAppsVariablesMapper> implements PaasAppsVariablesRepository {

    /**
     * Which rows are removed depends on the fields the deleteByCond statement reads from the PO.
     * The mapper's count is returned directly, and exceptions are not caught.
     */
    public int deleteByCond(PaasAppsVariablesDO paramDO) {
        PaasAppsVariablesPO paasAppsVariablesPO = new PaasAppsVariablesPO();
        beanCopy(paramDO, paasAppsVariablesPO);
        return getMapper().deleteByCond(paasAppsVariablesPO);
    }

    /**
     * Builds the PO criteria from param, runs queryListForBusinessAppInit, and converts each
     * returned PO to a PaasAppsVariablesDO. The caller's param is not updated with any result
     * data.
     */
    public List<PaasAppsVariablesDO> queryListForBusinessAppInit(PaasAppsVariablesDO param) {
        PaasAppsVariablesPO paasAppsVariablesPO = new PaasAppsVariablesPO();
        beanCopy(param, paasAppsVariablesPO);
        List<PaasAppsVariablesPO> list = getMapper().queryListForBusinessAppInit(paasAppsVariablesPO);
        return beansCopy(list, PaasAppsVariablesDO.class);
    }
}

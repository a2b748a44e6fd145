/*
 * Service for app variable rows that adds a conditional delete and the query
 * queryListForBusinessAppInit. Both copy the DTO into a fresh DO before calling the repository.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsVariablesRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsVariablesDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsVariablesService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsVariablesDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("paasAppsVariablesServiceImpl")
public class PaasAppsVariablesServiceImpl extends BaseServiceImpl<PaasAppsVariablesDTO, PaasAppsVariablesDO, PaasAppsVariablesRepository> implements PaasAppsVariablesService {
    @Override
    public int deleteByCond(PaasAppsVariablesDTO param) {
        // Fields copied from param form the delete condition. The repository's count is returned
        // directly, with no logging or catch, so exceptions reach the caller.
        PaasAppsVariablesDO paasAppsVariablesDO = new PaasAppsVariablesDO();
        beanCopy(param,paasAppsVariablesDO);
        return getRepository().deleteByCond(paasAppsVariablesDO);
    }

    public List<PaasAppsVariablesDTO> queryListForBusinessAppInit(PaasAppsVariablesDTO param) {
        PaasAppsVariablesDO paasAppsVariablesDO = new PaasAppsVariablesDO();
        beanCopy(param,paasAppsVariablesDO);
        // Repository rows are copied back into new PaasAppsVariablesDTO objects by beansCopy.
        List<PaasAppsVariablesDO> list = getRepository().queryListForBusinessAppInit(paasAppsVariablesDO);
        return beansCopy(list,PaasAppsVariablesDTO.class);
    }
}

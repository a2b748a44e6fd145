/*
 * Binds BaseServiceImpl to the task-history DTO, entity and repository types. With no overrides,
 * all behaviour is inherited and the service is exposed as the bean paasTaskHisServiceImpl.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskHisRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskHisDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskHisService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskHisDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("paasTaskHisServiceImpl")
public class PaasTaskHisServiceImpl extends BaseServiceImpl<PaasTaskHisDTO, PaasTaskHisDO, PaasTaskHisRepository> implements PaasTaskHisService {
}

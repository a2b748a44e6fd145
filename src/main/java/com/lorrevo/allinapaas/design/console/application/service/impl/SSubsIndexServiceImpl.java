/*
 * Spring bean named sSubsIndexServiceImpl that declares no members. All of its behaviour is
 * inherited from BaseServiceImpl, typed to SSubsIndexDTO, SSubsIndexDO and SSubsIndexRepository.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.SSubsIndexRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.SSubsIndexDO;
import com.lorrevo.allinapaas.design.console.facade.SSubsIndexService;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsIndexDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("sSubsIndexServiceImpl")
public class SSubsIndexServiceImpl extends BaseServiceImpl<SSubsIndexDTO, SSubsIndexDO, SSubsIndexRepository> implements SSubsIndexService {
}

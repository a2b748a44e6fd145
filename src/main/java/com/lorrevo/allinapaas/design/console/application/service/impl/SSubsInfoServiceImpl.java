/*
 * Spring bean named sSubsInfoService that declares no members. All of its behaviour is inherited
 * from BaseServiceImpl, typed to SSubsInfoDTO, SSubsInfoDO and SSubsInfoRepository.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.SSubsInfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.SSubsInfoDO;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("sSubsInfoService")
public class SSubsInfoServiceImpl  extends BaseServiceImpl<SSubsInfoDTO, SSubsInfoDO, SSubsInfoRepository> implements SSubsInfoService {
}

/*
 * Spring bean named sSubsFavourServiceImpl that declares no members. All of its behaviour is
 * inherited from BaseServiceImpl, typed to SSubsFavourDTO, SSubsFavourDO and
 * SSubsFavourRepository.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.SSubsFavourRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.SSubsFavourDO;
import com.lorrevo.allinapaas.design.console.facade.SSubsFavourService;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsFavourDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("sSubsFavourServiceImpl")
public class SSubsFavourServiceImpl extends BaseServiceImpl<SSubsFavourDTO, SSubsFavourDO, SSubsFavourRepository> implements SSubsFavourService {
}

/*
 * Registers a Spring service bean named paasTaskInfoRepositoryImpl that implements
 * PaasTaskInfoRepository wholly through the generic BaseRepositoryImpl, typed on PaasTaskInfoDO,
 * PaasTaskInfoPO and PaasTaskInfoMapper. It declares no members, so everything it does comes from
 * the base class working with that mapper.
 */
package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskInfoRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskInfoMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasTaskInfoRepositoryImpl")
public class PaasTaskInfoRepositoryImpl extends BaseRepositoryImpl<PaasTaskInfoDO, PaasTaskInfoPO, PaasTaskInfoMapper> implements PaasTaskInfoRepository {

}

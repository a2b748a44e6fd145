package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskAppdeployRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskAppdeployDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskAppdeployMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskAppdeployPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 描述：应用部署子任务实现类
 */
@Service("paasTaskAppdeployRepositoryImpl")
public class PaasTaskAppdeployRepositoryImpl extends BaseRepositoryImpl<PaasTaskAppdeployDO, PaasTaskAppdeployPO, PaasTaskAppdeployMapper>
        implements PaasTaskAppdeployRepository {

}

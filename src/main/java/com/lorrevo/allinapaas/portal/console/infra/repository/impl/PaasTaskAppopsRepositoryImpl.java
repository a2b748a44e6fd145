package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskAppopsRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskAppopsDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskAppopsMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskAppopsPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 描述：任务实现类
 */
@Service("paasTaskAppopsRepositoryImpl")
public class PaasTaskAppopsRepositoryImpl extends BaseRepositoryImpl<PaasTaskAppopsDO, PaasTaskAppopsPO, PaasTaskAppopsMapper>
        implements PaasTaskAppopsRepository {

}

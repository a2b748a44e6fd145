package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskFngenRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskFngenDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskFngenMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskFngenPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 描述：自动类型按功能生成模型参数实现类
 */
@Service("paasTaskFngenRepositoryImpl")
public class PaasTaskFngenRepositoryImpl extends BaseRepositoryImpl<PaasTaskFngenDO, PaasTaskFngenPO, PaasTaskFngenMapper>
        implements PaasTaskFngenRepository {

}

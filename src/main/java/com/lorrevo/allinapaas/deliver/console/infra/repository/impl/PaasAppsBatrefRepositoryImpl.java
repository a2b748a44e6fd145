/*
 * Spring-registered repository for application-to-pipeline links that adds a conditional delete to
 * the generic BaseRepositoryImpl operations.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasAppsBatrefRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasAppsBatrefDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasAppsBatrefMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasAppsBatrefPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 应用与流水线关联数据仓库实现类
 */
@Service("paasAppsBatrefRepositoryImpl")
public class PaasAppsBatrefRepositoryImpl extends BaseRepositoryImpl<PaasAppsBatrefDO, PaasAppsBatrefPO, PaasAppsBatrefMapper> implements PaasAppsBatrefRepository {

    @Override
    public Integer deleteByCond(PaasAppsBatrefDO paasAppsBatrefDO) {
        // The mapper's delete receives a persistence-object copy of the argument, and its Integer
        // result is returned as is, without null handling.
        return getMapper().deleteByCond(beanCopy(paasAppsBatrefDO, PaasAppsBatrefPO.class));
    }
}

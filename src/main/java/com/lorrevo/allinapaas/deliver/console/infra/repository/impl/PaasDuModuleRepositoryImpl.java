/*
 * Spring-registered repository for deployment-unit-to-module links that adds a paged query. It
 * copies the argument to a persistence object, calls the mapper's paged variant and runs pageSet.
 * It then copies the total back onto the argument and returns the rows as domain objects.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasDuModuleRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuModuleDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasDuModuleMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasDuModulePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 部署单元与模块关联数据仓库实现类
 */
@Service("paasDuModuleRepositoryImpl")
public class PaasDuModuleRepositoryImpl extends BaseRepositoryImpl<PaasDuModuleDO, PaasDuModulePO, PaasDuModuleMapper> implements PaasDuModuleRepository {

    /**
     * 去重后的部署单元模块，分页
     */
    @Override
    public List<PaasDuModuleDO> queryDistinctAllOwner(PaasDuModuleDO paasDuModuleDO) {
        PaasDuModulePO param = beanCopy(paasDuModuleDO, PaasDuModulePO.class);
        // The public method name has no ByPage suffix, yet the mapper call it delegates to is the
        // paged variant.
        List<PaasDuModulePO> list = getMapper().queryDistinctAllOwnerByPage(param);
        pageSet(list, param);
        paasDuModuleDO.setTotal(param.getTotal());
        return beansCopy(list, PaasDuModuleDO.class);
    }
}

/*
 * Spring-registered repository for deployment units whose added queries return raw Map rows
 * instead of domain objects. The two paged queries take module or system link objects rather than
 * a deployment-unit object. Each copies its argument to its own persistence type, runs the mapper
 * query and pageSet, and writes the total back onto the argument. The summary query is a single
 * unpaged mapper call.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasDuInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuInfoDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuModuleDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuSysinfoDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasDuInfoMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasDuInfoPO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasDuModulePO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasDuSysinfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 部署单元数据仓库实现类
 */
@Service("paasDuInfoRepositoryImpl")
public class PaasDuInfoRepositoryImpl extends BaseRepositoryImpl<PaasDuInfoDO, PaasDuInfoPO, PaasDuInfoMapper> implements PaasDuInfoRepository {

    /**
     * 部署单元关联的模块，分页
     */
    @Override
    public List<Map> queryRelationModuleListByPage(PaasDuModuleDO paasDuModuleDO) {
        PaasDuModulePO param = beanCopy(paasDuModuleDO, PaasDuModulePO.class);
        List<Map> list = getMapper().queryRelationModuleListByPage(param);
        pageSet(list, param);
        paasDuModuleDO.setTotal(param.getTotal());
        // Rows are returned as the mapper produced them, with no bean copy, so callers read values
        // by map key.
        return list;
    }

    /**
     * 部署单元关联的系统，分页
     */
    @Override
    public List<Map> queryRelationSysListByPage(PaasDuSysinfoDO paasDuSysinfoDO) {
        PaasDuSysinfoPO param = beanCopy(paasDuSysinfoDO, PaasDuSysinfoPO.class);
        List<Map> list = getMapper().queryRelationSysListByPage(param);
        pageSet(list, param);
        paasDuSysinfoDO.setTotal(param.getTotal());
        return list;
    }

    /**
     * 部署单元汇总
     */
    @Override
    public List<Map> queryDuSummary(PaasDuSysinfoDO paasDuSysinfo) {
        // This query is unpaged, so the argument's total is not set.
        return getMapper().queryDuSummary(beanCopy(paasDuSysinfo, PaasDuSysinfoPO.class));
    }
}

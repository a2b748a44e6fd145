/*
 * Spring-registered repository for application-to-deployment-unit links. Three paged queries copy
 * the argument into a persistence object, run the mapper query, pass rows and parameter to
 * pageSet, and copy the parameter's total onto the caller's object before converting the rows to
 * domain objects. Two unpaged queries and one delete only convert types around a single mapper
 * call.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasAppsDuRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasAppsDuDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasAppsDuMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasAppsDuPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 应用与部署单元关联数据仓库实现类
 */
@Service("paasAppsDuRepositoryImpl")
public class PaasAppsDuRepositoryImpl extends BaseRepositoryImpl<PaasAppsDuDO, PaasAppsDuPO, PaasAppsDuMapper> implements PaasAppsDuRepository {

    @Override
    public List<PaasAppsDuDO> querySubsInfoDuAllByPage(PaasAppsDuDO paasAppsDuDO) {
        PaasAppsDuPO param = beanCopy(paasAppsDuDO, PaasAppsDuPO.class);
        List<PaasAppsDuPO> list = getMapper().querySubsInfoDuAllByPage(param);
        // The total is read from param only after pageSet has seen the rows and param, and is
        // copied onto the argument so the caller gets it without a second return value.
        pageSet(list, param);
        paasAppsDuDO.setTotal(param.getTotal());
        return beansCopy(list, PaasAppsDuDO.class);
    }

    @Override
    public List<PaasAppsDuDO> queryDistinctDuAllByPage(PaasAppsDuDO paasAppsDuDO) {
        PaasAppsDuPO param = beanCopy(paasAppsDuDO, PaasAppsDuPO.class);
        List<PaasAppsDuPO> list = getMapper().queryDistinctDuAllByPage(param);
        pageSet(list, param);
        paasAppsDuDO.setTotal(param.getTotal());
        return beansCopy(list, PaasAppsDuDO.class);
    }

    @Override
    public List<PaasAppsDuDO> queryDuEcsAllByPage(PaasAppsDuDO paasAppsDuDO) {
        PaasAppsDuPO param = beanCopy(paasAppsDuDO, PaasAppsDuPO.class);
        List<PaasAppsDuPO> list = getMapper().queryDuEcsAllByPage(param);
        pageSet(list, param);
        paasAppsDuDO.setTotal(param.getTotal());
        return beansCopy(list, PaasAppsDuDO.class);
    }

    @Override
    public List<PaasAppsDuDO> querySubsAllDu(PaasAppsDuDO paasAppsDuDO) {
        // There is no paging step here, so the argument's total is left untouched.
        return beansCopy(getMapper().querySubsAllDu(beanCopy(paasAppsDuDO, PaasAppsDuPO.class)), PaasAppsDuDO.class);
    }

    @Override
    public List<PaasAppsDuDO> querySubsAppDeployNum(PaasAppsDuDO paasAppsDuDO) {
        return beansCopy(getMapper().querySubsAppDeployNum(beanCopy(paasAppsDuDO, PaasAppsDuPO.class)), PaasAppsDuDO.class);
    }

    @Override
    public int deleteByAppId(PaasAppsDuDO paasAppsDuDO) {
        // Removes links through a persistence-object copy of the argument; the mapper's result is
        // returned unchanged.
        return getMapper().deleteByAppId(beanCopy(paasAppsDuDO, PaasAppsDuPO.class));
    }
}

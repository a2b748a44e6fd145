/*
 * Spring-registered repository for pipeline configuration that adds two paged queries to the
 * generic BaseRepositoryImpl operations. Both follow the same route: copy the domain object into a
 * persistence object, run the mapper query, and pass the rows and parameter to pageSet. They then
 * write the parameter's total back onto the caller's object and copy the rows back into domain
 * objects.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatBatchInfoConfigRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatBatchInfoConfigDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.BatBatchInfoConfigMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatBatchInfoConfigPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 流水线配置（旧版）数据仓库实现类
 */
@Service("batBatchInfoConfigRepositoryImpl")
public class BatBatchInfoConfigRepositoryImpl extends BaseRepositoryImpl<BatBatchInfoConfigDO, BatBatchInfoConfigPO, BatBatchInfoConfigMapper> implements BatBatchInfoConfigRepository {

    /**
     * 我的流水线（排除模板流水线），分页
     */
    @Override
    public List<BatBatchInfoConfigDO> queryAppsBatchByPage(BatBatchInfoConfigDO batBatchInfoDO) {
        BatBatchInfoConfigPO param = beanCopy(batBatchInfoDO, BatBatchInfoConfigPO.class);
        List<BatBatchInfoConfigPO> list = getMapper().queryAppsBatchByPage(param);
        pageSet(list, param);
        // The total is handed back through the argument rather than the return value, so callers
        // must read it from the object they passed in, after the call returns.
        batBatchInfoDO.setTotal(param.getTotal());
        return beansCopy(list, BatBatchInfoConfigDO.class);
    }

    /**
     * 模板流水线，分页
     */
    @Override
    public List<BatBatchInfoConfigDO> queryTemplateBatchByPage(BatBatchInfoConfigDO batBatchInfoDO) {
        BatBatchInfoConfigPO param = beanCopy(batBatchInfoDO, BatBatchInfoConfigPO.class);
        List<BatBatchInfoConfigPO> list = getMapper().queryTemplateBatchByPage(param);
        pageSet(list, param);
        batBatchInfoDO.setTotal(param.getTotal());
        return beansCopy(list, BatBatchInfoConfigDO.class);
    }
}

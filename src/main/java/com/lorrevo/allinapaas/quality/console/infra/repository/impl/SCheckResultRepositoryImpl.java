/*
 * Spring repository for check-result rows that adds one paged query, over recent serial numbers,
 * to the generic BaseRepositoryImpl operations. The domain parameter is copied into a persistence
 * object and the mapper runs the query. The page total then travels back in two places: on the
 * caller's parameter and on the returned PageList.
 */
package com.lorrevo.allinapaas.quality.console.infra.repository.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.SCheckResultRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.SCheckResultDO;
import com.lorrevo.allinapaas.quality.console.infra.persistence.mapper.SCheckResultMapper;
import com.lorrevo.allinapaas.quality.console.infra.persistence.po.SCheckResultPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;
import com.lorrevo.sdk.beans.core.base.PageList;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 规则校验结果; Repository接口定义实现类
 * </p>
 *
 */
@Service("sCheckResultRepositoryImpl")
public class SCheckResultRepositoryImpl extends BaseRepositoryImpl<SCheckResultDO, SCheckResultPO, SCheckResultMapper> implements SCheckResultRepository {

    /**
     * 按流水号汇总的最近校验记录，总条数回填到参数
     */
    @Override
    public List<SCheckResultDO> queryRecentlySerialNoByPage(SCheckResultDO param) {
        SCheckResultPO po = beanCopy(param, SCheckResultPO.class);
        List<SCheckResultPO> list = getMapper().queryRecentlySerialNoByPage(po);
        // pageSet fills the paging data on po from the query result; it has to run before
        // po.getTotal() is read on the next two lines.
        pageSet(list, po);
        param.setTotal(po.getTotal());
        // A null mapper result becomes an empty list so the caller never receives null, while the
        // total is still taken from po.
        return new PageList<>(list == null ? Collections.emptyList() : beansCopy(list, SCheckResultDO.class), po.getTotal());
    }
}

/*
 * Reads environment info in three ways. The largest env order comes straight from the mapper. The
 * two summary queries copy the query object into a persistence object, run the mapper's paged
 * query, copy the rows into summary domain objects, and then apply paging to that domain list.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEnvInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvInfoDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvInfoSummaryDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasEnvInfoMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEnvInfoPO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEnvInfoSummaryPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("paasEnvInfoRepositoryImpl")
public class PaasEnvInfoRepositoryImpl extends BaseRepositoryImpl<PaasEnvInfoDO, PaasEnvInfoPO, PaasEnvInfoMapper> implements PaasEnvInfoRepository{

    @Override
    public Integer queryMaxEnvOrder() {
        // Returns the mapper's Integer as it is, with no default applied here, so a null from the
        // mapper reaches the caller.
        return getMapper().queryMaxEnvOrder();
    }

    @Override
    public List<PaasEnvInfoSummaryDO> queryAllOwnerSummary(PaasEnvInfoDO paasEnvInfoVo) {
        PaasEnvInfoPO param = beanCopy(paasEnvInfoVo, PaasEnvInfoPO.class);
        // This calls the mapper's paged query, so paging applies here too, even though the method
        // name lacks ByPage.
        List<PaasEnvInfoSummaryPO> list = getMapper().queryAllOwnerSummaryByPage(param);
        final List<PaasEnvInfoSummaryDO> doList = beansCopy(list, PaasEnvInfoSummaryDO.class);
        // Unlike FlowConfMasterRepositoryImpl, paging is set on the copied domain list, after
        // beansCopy.
        pageSet(doList, param);
        return doList;
    }

    @Override
    public List<PaasEnvInfoSummaryDO>  querySubsSummaryByPage(PaasEnvInfoSummaryDO paasEnvInfoVo) {
        PaasEnvInfoSummaryPO param = beanCopy(paasEnvInfoVo, PaasEnvInfoSummaryPO.class);
        List<PaasEnvInfoSummaryPO> list = getMapper().querySubsSummaryByPage(param);
        final List<PaasEnvInfoSummaryDO> doList = beansCopy(list, PaasEnvInfoSummaryDO.class);
        pageSet(doList, param);
        return doList;
    }
}

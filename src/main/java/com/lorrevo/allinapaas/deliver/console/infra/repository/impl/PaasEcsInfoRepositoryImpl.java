/*
 * Spring-registered repository for servers that adds deletes, summaries and paged listings to the
 * generic BaseRepositoryImpl operations. Paged methods copy the argument into a persistence
 * object, run the mapper's paged query, pass rows and parameter to pageSet or pageSetMap, and
 * write the parameter's total back onto the argument. The remaining methods convert types around
 * one mapper call. Rows come back as domain objects, summary objects or raw maps, depending on the
 * method.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEcsInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEcsInfoDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEcsInfoSummaryDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEcsInfoWorkerSummaryDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvInfoSummaryDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasEcsInfoMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEcsInfoPO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEcsInfoWorkerSummaryPO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEnvInfoSummaryPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 服务器信息数据仓库实现类
 */
@Service("paasEcsInfoRepositoryImpl")
public class PaasEcsInfoRepositoryImpl extends BaseRepositoryImpl<PaasEcsInfoDO, PaasEcsInfoPO, PaasEcsInfoMapper> implements PaasEcsInfoRepository {

    /**
     * 删除部署单元下的服务器
     */
    @Override
    public int deleteByPaasDuId(PaasEcsInfoDO paasEcsInfo) {
        // Deletes through a persistence-object copy; the mapper's count is returned unchanged.
        return getMapper().deleteByPaasDuId(beanCopy(paasEcsInfo, PaasEcsInfoPO.class));
    }

    /**
     * 服务器及其环境名称，分页
     */
    @Override
    public List<PaasEcsInfoDO> queryAllWithEnvInfoByPage(PaasEcsInfoDO paasEcsInfoDO) {
        PaasEcsInfoPO param = beanCopy(paasEcsInfoDO, PaasEcsInfoPO.class);
        List<PaasEcsInfoPO> list = getMapper().queryAllWithEnvInfoByPage(param);
        pageSet(list, param);
        paasEcsInfoDO.setTotal(param.getTotal());
        return beansCopy(list, PaasEcsInfoDO.class);
    }

    /**
     * 按环境汇总服务器数量
     */
    @Override
    public List<PaasEcsInfoSummaryDO> queryPaasEcsInfoSummaryList(PaasEcsInfoDO paasEcsInfoDO) {
        // The mapper returns persistence rows that beansCopy turns into summary domain objects,
        // not into server domain objects.
        return beansCopy(getMapper().queryPaasEcsInfoPOSummaryList(beanCopy(paasEcsInfoDO, PaasEcsInfoPO.class)), PaasEcsInfoSummaryDO.class);
    }

    /**
     * 按服务器类型汇总服务器数量
     */
    @Override
    public List<PaasEcsInfoSummaryDO> queryCatalogEcsSummaryList(PaasEcsInfoDO paasEcsInfo) {
        return beansCopy(getMapper().queryCatalogEcsSummaryList(beanCopy(paasEcsInfo, PaasEcsInfoPO.class)), PaasEcsInfoSummaryDO.class);
    }

    /**
     * 服务器及其上部署的应用数量，分页
     */
    @Override
    public List<PaasEcsInfoWorkerSummaryDO> queryTdpWorkerSummary(PaasEcsInfoDO paasEcsInfo) {
        PaasEcsInfoPO param = beanCopy(paasEcsInfo, PaasEcsInfoPO.class);
        // The query parameter is a server persistence object while the rows are worker-summary
        // persistence objects; both are passed to pageSet before the total is read.
        List<PaasEcsInfoWorkerSummaryPO> list = getMapper().queryTdpWorkerSummaryByPage(param);
        pageSet(list, param);
        paasEcsInfo.setTotal(param.getTotal());
        return beansCopy(list, PaasEcsInfoWorkerSummaryDO.class);
    }

    /**
     * 一个环境的服务器汇总
     */
    @Override
    public PaasEnvInfoSummaryDO queryEcsSummaryByEnvId(PaasEnvInfoSummaryDO paasEnvInfoSummaryDO) {
        // A single summary object is copied in each direction; the argument's type is reused for
        // both the parameter and the result.
        return beanCopy(getMapper().queryEcsSummaryByEnvId(beanCopy(paasEnvInfoSummaryDO, PaasEnvInfoSummaryPO.class)), PaasEnvInfoSummaryDO.class);
    }

    /**
     * 环境下各部署单元的服务器，分页
     */
    @Override
    public List<Map<String, Object>> paasEnvDuEcsListByPage(PaasEcsInfoDO paasEcsInfo) {
        PaasEcsInfoPO param = beanCopy(paasEcsInfo, PaasEcsInfoPO.class);
        List<Map<String, Object>> list = getMapper().paasEnvDuEcsListByPage(param);
        // Map rows use pageSetMap instead of pageSet and are returned without conversion.
        pageSetMap(list, param);
        paasEcsInfo.setTotal(param.getTotal());
        return list;
    }

    /**
     * 环境下各系统的服务器，分页
     */
    @Override
    public List<Map<String, Object>> paasEnvSubsEcsListByPage(PaasEcsInfoDO paasEcsInfo) {
        PaasEcsInfoPO param = beanCopy(paasEcsInfo, PaasEcsInfoPO.class);
        List<Map<String, Object>> list = getMapper().paasEnvSubsEcsListByPage(param);
        // Same map-based paging as the per-deployment-unit listing; only the mapper query differs.
        pageSetMap(list, param);
        paasEcsInfo.setTotal(param.getTotal());
        return list;
    }

    @Override
    public Integer deleteByCond(PaasEcsInfoDO paasEcsInfo) {
        return getMapper().deleteByCond(beanCopy(paasEcsInfo, PaasEcsInfoPO.class));
    }

    @Override
    public Integer countAppEcsNum(PaasEcsInfoDO paasEcsInfo) {
        // The count comes straight from the mapper as a boxed Integer, with no default applied.
        return getMapper().countAppEcsNum(beanCopy(paasEcsInfo, PaasEcsInfoPO.class));
    }
}

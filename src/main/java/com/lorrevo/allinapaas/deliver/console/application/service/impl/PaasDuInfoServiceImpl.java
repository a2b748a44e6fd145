/*
 * Serves relation and summary queries through PaasDuInfoRepository, although the methods take
 * module or sysinfo DTOs rather than PaasDuInfoDTO. Each method copies its DTO into a new DO of
 * the matching type and passes it to the repository. Rows come back as raw Maps with no DTO
 * conversion and no exception handling, so repository errors reach the caller.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasDuInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuInfoDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuModuleDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuSysinfoDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasDuInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDuInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDuModuleDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDuSysinfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 发布部署单元公共服务小类实现
 */
@Service("paasDuInfoServiceImpl")
public class PaasDuInfoServiceImpl
        extends BaseServiceImpl<PaasDuInfoDTO, PaasDuInfoDO, PaasDuInfoRepository>
        implements PaasDuInfoService {

    /**
     * The filter is a PaasDuModuleDO built from the module DTO. Each returned Map is one row,
     * shaped as the repository produced it.
     */
    public List<Map> queryRelationModuleListByPage(PaasDuModuleDTO paasDuModuleVO) {
        logger.debug("当前查询本人所属机构及以下数据信息的参数信息为:");
        PaasDuModuleDO paasDuModuleDO = new PaasDuModuleDO();
        beanCopy(paasDuModuleVO, paasDuModuleDO);
        List<Map> result = getRepository().queryRelationModuleListByPage(paasDuModuleDO);
        logger.debug("当前查询本人所属机构及以下数据信息的结果集数量为:" + result.size());
        return result;
    }

    /**
     * Works like the module variant, but filters by a PaasDuSysinfoDO copied from the sysinfo DTO.
     */
    public List<Map> queryRelationSysListByPage(PaasDuSysinfoDTO paasDuSysinfoVO) {
        logger.debug("当前查询本人所属机构及以下数据信息的参数信息为:");
        PaasDuSysinfoDO paasDuSysinfoDO = new PaasDuSysinfoDO();
        beanCopy(paasDuSysinfoVO, paasDuSysinfoDO);
        List<Map> result = getRepository().queryRelationSysListByPage(paasDuSysinfoDO);
        logger.debug("当前查询本人所属机构及以下数据信息的结果集数量为:" + result.size());
        return result;
    }

    /**
     * Uses the same sysinfo filter as queryRelationSysListByPage but calls the repository's
     * summary query instead.
     */
    public List<Map> queryDuSummary(PaasDuSysinfoDTO paasDuSysinfoVO) {
        logger.debug("当前查询本人所属机构及以下数据信息的参数信息为:");
        PaasDuSysinfoDO paasDuSysinfoDO = new PaasDuSysinfoDO();
        beanCopy(paasDuSysinfoVO, paasDuSysinfoDO);
        List<Map> result = getRepository().queryDuSummary(paasDuSysinfoDO);
        logger.debug("当前查询本人所属机构及以下数据信息的结果集数量为:" + result.size());
        return result;
    }

}

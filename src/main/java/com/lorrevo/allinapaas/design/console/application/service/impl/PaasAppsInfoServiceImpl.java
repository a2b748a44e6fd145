/*
 * Service for application records: each method turns its DTO argument into a PaasAppsInfoDO with
 * beanCopy and passes it to the matching PaasAppsInfoRepository method. Results come back through
 * beansCopy or beanCopy. The paged queries give the repository the converted copy, then move the
 * total it carries onto the caller's DTO, so callers read the total from the object they passed
 * in.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsInfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDBDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.types.AppCategory;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 应用基本信息表服务实现类（增删改查不带应用创建、删除的联动处理，联动见 PaasAppsInfoPortalServiceImpl）
 */
@Service("paasAppsInfoServiceImpl")
public class PaasAppsInfoServiceImpl extends BaseServiceImpl<PaasAppsInfoDTO, PaasAppsInfoDO, PaasAppsInfoRepository> implements PaasAppsInfoService {

    @Override
    public List<PaasAppsInfoDTO> queryAllByFiltrate(PaasAppsInfoDTO paasAppsInfo) {
        // Filter criteria travel on the DO copy, and the returned list is converted element by
        // element into DTOs.
        return beansCopy(getRepository().queryAllByFiltrate(beanCopy(paasAppsInfo, PaasAppsInfoDO.class)), PaasAppsInfoDTO.class);
    }

    @Override
    public List<PaasAppsInfoDTO> queryAppCountByAppCategory(PaasAppsInfoDTO paasAppsInfoDTO) {
        // Rows come back as DOs and are turned into DTOs; no separate result type is used for the
        // counts.
        return beansCopy(getRepository().queryAppCountByAppCategory(beanCopy(paasAppsInfoDTO, PaasAppsInfoDO.class)), PaasAppsInfoDTO.class);
    }

    @Override
    public List<PaasAppsInfoDTO> queryMarketPopPageData(PaasAppsInfoDTO paasAppsInfoDTO) {
        PaasAppsInfoDO param = beanCopy(paasAppsInfoDTO, PaasAppsInfoDO.class);
        List<PaasAppsInfoDO> list = getRepository().queryMarketPopPageData(param);
        // The total is read from param, the copy the repository received, not from
        // paasAppsInfoDTO; without this line the caller's DTO keeps whatever total it held before
        // the call.
        paasAppsInfoDTO.setTotal(param.getTotal());
        return beansCopy(list, PaasAppsInfoDTO.class);
    }

    @Override
    public int updateAppTemplateIdByPk(PaasAppsInfoDTO paasAppsInfo) {
        // Returns the repository's int unchanged, so the caller decides what a zero result means.
        return getRepository().updateAppTemplateIdByPk(beanCopy(paasAppsInfo, PaasAppsInfoDO.class));
    }

    @Override
    public int updateBySubsCode(PaasAppsInfoDTO paasAppsInfo) {
        return getRepository().updateBySubsCode(beanCopy(paasAppsInfo, PaasAppsInfoDO.class));
    }

    @Override
    public PaasAppsInfoDTO querySysCodeAppOrder(PaasAppsInfoDTO paasAppsInfoDTO) {
        return beanCopy(getRepository().querySysCodeAppOrder(beanCopy(paasAppsInfoDTO, PaasAppsInfoDO.class)), PaasAppsInfoDTO.class);
    }

    @Override
    public List<PaasAppsInfoDTO> queryAllGroupByPage(PaasAppsInfoDTO paasAppsInfo) {
        PaasAppsInfoDO param = beanCopy(paasAppsInfo, PaasAppsInfoDO.class);
        List<PaasAppsInfoDO> list = getRepository().queryAllGroupByPage(param);
        // Same total hand-back as the market page query: param carries the total after the query.
        paasAppsInfo.setTotal(param.getTotal());
        return beansCopy(list, PaasAppsInfoDTO.class);
    }

    @Override
    public String queryAppIdSeqWithPrefix(String subsId, String prefix) {
        return getRepository().queryAppIdSeqWithPrefix(subsId, prefix);
    }

    @Override
    public List<PaasAppsInfoDTO> queryNotZAppListByPage(PaasAppsInfoDTO paasAppsInfoDTO) {
        PaasAppsInfoDO param = beanCopy(paasAppsInfoDTO, PaasAppsInfoDO.class);
        List<PaasAppsInfoDO> list = getRepository().queryNotZAppListByPage(param);
        paasAppsInfoDTO.setTotal(param.getTotal());
        return beansCopy(list, PaasAppsInfoDTO.class);
    }

    @Override
    public List<PaasAppsInfoDBDTO> queryDbAppListByPage(PaasAppsInfoDBDTO paasAppsInfoDBDTO) {
        PaasAppsInfoDO param = beanCopy(paasAppsInfoDBDTO, PaasAppsInfoDO.class);
        // Replaces any category the caller set with the DBApp code, so this query always asks for
        // that category whatever the input holds; results are converted to PaasAppsInfoDBDTO
        // rather than PaasAppsInfoDTO.
        param.setAppCategory(AppCategory.DBApp.getCode());
        List<PaasAppsInfoDO> list = getRepository().queryDbAppListByPage(param);
        paasAppsInfoDBDTO.setTotal(param.getTotal());
        return beansCopy(list, PaasAppsInfoDBDTO.class);
    }
}

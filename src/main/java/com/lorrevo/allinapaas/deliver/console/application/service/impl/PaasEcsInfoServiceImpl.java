package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEcsInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEcsInfoDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvInfoSummaryDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEcsInfoPortalService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEcsInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEcsInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEcsInfoSummaryDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEcsInfoWorkerSummaryDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvInfoSummaryDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 服务器信息服务实现类，PaasEcsInfoService 与 PaasEcsInfoPortalService 是同一组服务，由本类一并实现
 */
@Service("paasEcsInfoServiceImpl")
public class PaasEcsInfoServiceImpl extends BaseServiceImpl<PaasEcsInfoDTO, PaasEcsInfoDO, PaasEcsInfoRepository> implements PaasEcsInfoService, PaasEcsInfoPortalService {

    /** 控制台的上下文路径 */
    private static final String CONSOLE_CONTEXT_PATH = "/allinapaas";

    /**
     * Used only by queryEcsInfoParamValue, which always reads from the platform environment
     * through queryEnvParamByCodeReturnString.
     */
    @Autowired
    private PaasEnvParamService paasEnvParamService;

    @Override
    public int deleteByPaasDuId(PaasEcsInfoDTO paasEcsInfo) {
        return getRepository().deleteByPaasDuId(beanCopy(paasEcsInfo, PaasEcsInfoDO.class));
    }

    @Override
    public List<PaasEcsInfoDTO> queryAllWithEnvInfoByPage(PaasEcsInfoDTO paasEcsInfo) {
        PaasEcsInfoDO param = beanCopy(paasEcsInfo, PaasEcsInfoDO.class);
        List<PaasEcsInfoDO> list = getRepository().queryAllWithEnvInfoByPage(param);
        // The repository reports the row count on the DO it was given, not on the caller's DTO, so
        // it is copied back here. A caller reads the total from its own argument after the call
        // returns.
        paasEcsInfo.setTotal(param.getTotal());
        return beansCopy(list, PaasEcsInfoDTO.class);
    }

    @Override
    public List<PaasEcsInfoSummaryDTO> queryPaasEcsInfoSummaryList(PaasEcsInfoDTO paasEcsInfoDTO) {
        return beansCopy(getRepository().queryPaasEcsInfoSummaryList(beanCopy(paasEcsInfoDTO, PaasEcsInfoDO.class)), PaasEcsInfoSummaryDTO.class);
    }

    @Override
    public List<PaasEcsInfoSummaryDTO> queryCatalogEcsSummaryList(PaasEcsInfoDTO paasEcsInfo) {
        return beansCopy(getRepository().queryCatalogEcsSummaryList(beanCopy(paasEcsInfo, PaasEcsInfoDO.class)), PaasEcsInfoSummaryDTO.class);
    }

    /**
     * 平台参数值（paas 环境）
     */
    @Override
    public String queryEcsInfoParamValue(String paramCode) {
        // Null when no parameter with this code exists in the platform environment. A git.password
        // value comes back already decrypted.
        return paasEnvParamService.queryEnvParamByCodeReturnString(paramCode);
    }

    @Override
    public List<PaasEcsInfoWorkerSummaryDTO> queryTdpWorkerSummary(PaasEcsInfoDTO paasEcsInfoDTO) {
        PaasEcsInfoDO param = beanCopy(paasEcsInfoDTO, PaasEcsInfoDO.class);
        List<PaasEcsInfoWorkerSummaryDTO> list = beansCopy(getRepository().queryTdpWorkerSummary(param), PaasEcsInfoWorkerSummaryDTO.class);
        // Same total hand-back as the other paged queries, done after the rows are converted.
        paasEcsInfoDTO.setTotal(param.getTotal());
        return list;
    }

    /**
     * 服务器的访问地址 http://ip[:port]，没有该服务器时为 null
     */
    @Override
    public String getTestEcsUrl(String ecsId) {
        // Looks up by primary key with only ecsId set, so a missing server gives null rather than
        // an exception.
        PaasEcsInfoDO param = new PaasEcsInfoDO();
        param.setEcsId(ecsId);
        PaasEcsInfoDO ecs = getRepository().queryByPk(param);
        return ecs == null ? null : ecsUrl(ecs);
    }

    /**
     * 服务器上控制台的请求地址 http://ip[:port]/allinapaas；按条件取第一台服务器，没有时为 null
     */
    @Override
    public String getPaasConsoleRequestUrl(PaasEcsInfoDTO paasEcsInfoDTO) {
        List<PaasEcsInfoDO> list = getRepository().queryList(beanCopy(paasEcsInfoDTO, PaasEcsInfoDO.class));
        return CollectionUtils.isEmpty(list) ? null : ecsUrl(list.get(0)) + CONSOLE_CONTEXT_PATH;
    }

    @Override
    public PaasEnvInfoSummaryDTO queryEcsSummaryByEnvId(String envId) {
        // The env id is placed in a summary DO because that is the type the repository query
        // takes. The single summary row it returns is converted to a DTO.
        PaasEnvInfoSummaryDO param = new PaasEnvInfoSummaryDO();
        param.setEnvId(envId);
        return beanCopy(getRepository().queryEcsSummaryByEnvId(param), PaasEnvInfoSummaryDTO.class);
    }

    @Override
    public List<Map<String, Object>> paasEnvDuEcsListByPage(PaasEcsInfoDTO paasEcsInfoDTO) {
        // Rows come back as column maps without conversion; only the paging total is carried back
        // to the caller's DTO.
        PaasEcsInfoDO param = beanCopy(paasEcsInfoDTO, PaasEcsInfoDO.class);
        List<Map<String, Object>> list = getRepository().paasEnvDuEcsListByPage(param);
        paasEcsInfoDTO.setTotal(param.getTotal());
        return list;
    }

    @Override
    public List<Map<String, Object>> paasEnvSubsEcsListByPage(PaasEcsInfoDTO paasEcsInfoDTO) {
        // Same pattern as paasEnvDuEcsListByPage, for the system-level list.
        PaasEcsInfoDO param = beanCopy(paasEcsInfoDTO, PaasEcsInfoDO.class);
        List<Map<String, Object>> list = getRepository().paasEnvSubsEcsListByPage(param);
        paasEcsInfoDTO.setTotal(param.getTotal());
        return list;
    }

    @Override
    public Integer deleteByCond(PaasEcsInfoDTO paasEcsInfo) {
        return getRepository().deleteByCond(beanCopy(paasEcsInfo, PaasEcsInfoDO.class));
    }

    @Override
    public Integer countAppEcsNum(PaasEcsInfoDTO paasEcsInfo) {
        return getRepository().countAppEcsNum(beanCopy(paasEcsInfo, PaasEcsInfoDO.class));
    }

    /**
     * 优先用外网地址
     */
    private String ecsUrl(PaasEcsInfoDO ecs) {
        // A blank outer IP (null, empty or whitespace only) falls back to the inner IP.
        String ip = StringUtils.isNotBlank(ecs.getEcsOutIp()) ? ecs.getEcsOutIp() : ecs.getEcsIp();
        return "http://" + ip + (StringUtils.isNotBlank(ecs.getEcsPort()) ? ":" + ecs.getEcsPort() : "");
    }
}

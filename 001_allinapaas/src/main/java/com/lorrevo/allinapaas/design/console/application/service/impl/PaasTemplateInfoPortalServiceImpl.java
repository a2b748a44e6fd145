/*
 * Spring service for template records built on the generic base service. The repository is the
 * template repository, and the apps repository is used only for a reference check. Insert, update
 * and delete carry audit annotations keyed by the argument's appTemplateId and appTemplateName.
 * Deletion is refused when any app still points at the template. The query methods copy the DTO
 * into a DO, run a repository query and copy the rows back into DTOs.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsInfoRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateInfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateSummaryDO;
import com.lorrevo.allinapaas.design.console.facade.PaasTemplateInfoPortalService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateSummaryDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.ssm.web.audit.AuditOperate;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *模板市场信息实现类
 */
@Service("paasTemplateInfoPortalService")
public class PaasTemplateInfoPortalServiceImpl extends BaseServiceImpl<PaasTemplateInfoDTO, PaasTemplateInfoDO, PaasTemplateInfoRepository> implements PaasTemplateInfoPortalService {
    /**
     * Consulted only by deleteByPk, to find apps whose appTemplateId matches the template being
     * deleted.
     */
    @Autowired
    private PaasAppsInfoRepository paasAppsInfoRepository;

    /**
     * The only addition over the base insert is the audit annotation, whose text expression joins
     * the action name with the argument's id and name.
     */
    @Override
    @AuditOperate(action = AuditOperate.Action.Add,
            auditType = "T", bizKey = "${args[0].appTemplateId}", bizName = "${args[0].appTemplateName}",
            text = "${dynamicLog.action().getName()}了 #${args[0].appTemplateId} ${args[0].appTemplateName}")
    public int insert(PaasTemplateInfoDTO paramDTO) {
        return super.insert(paramDTO);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Update,
            auditType = "T", bizKey = "${args[0].appTemplateId}", bizName = "${args[0].appTemplateName}")
    public int updateByPk(PaasTemplateInfoDTO paramDTO) {
        // The stored record is loaded by the same key before the update runs, so oldData holds the
        // values prior to the change; calling it after super.updateByPk would fetch the
        // already-changed row.
        PaasTemplateInfoDTO oldData = queryByPk(paramDTO);
        paramDTO.setOldData(oldData);
        return super.updateByPk(paramDTO);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Delete,
            auditType = "T", bizKey = "${args[0].appTemplateId}", bizName = "${args[0].appTemplateName}",
            text = "${dynamicLog.action().getName()}了 #${args[0].cbaCode} ${args[0].appTemplateName}")
    public int deleteByPk(PaasTemplateInfoDTO inPaasTemplateInfoDTO) {
        logger.debug("当前删除数据条件为:" + inPaasTemplateInfoDTO);
        int num = 0;
        // A fresh DO with just appTemplateId set here serves as the query condition, so queryList
        // looks for apps by template id.
        PaasAppsInfoDO paasAppsInfoVO = new PaasAppsInfoDO();
        paasAppsInfoVO.setAppTemplateId(inPaasTemplateInfoDTO.getAppTemplateId());
        List<PaasAppsInfoDO> list = Collections.emptyList();
        list = paasAppsInfoRepository.queryList(paasAppsInfoVO);
        // 模板已被应用引用时不允许删除
        if (!list.isEmpty()) {
            // -2 cannot be a row count, which is never negative, so callers can tell "still
            // referenced" apart from a delete that removed nothing.
            num = -2;
            return num;
        }
        PaasTemplateInfoDO paasTemplateInfo = new PaasTemplateInfoDO();
        // Copies the DTO's matching fields into the DO type that the repository delete accepts.
        beanCopy(inPaasTemplateInfoDTO, paasTemplateInfo);
        num = getRepository().deleteByPk(paasTemplateInfo);
        logger.debug("根据条件:" + inPaasTemplateInfoDTO + "删除的数据条数为" + num);
        return num;
    }

    /*
     *所有应用
     */
    public List<PaasTemplateInfoDTO> queryAllProdAppsByPage(PaasTemplateInfoDTO paasTemplateInfoDTO) {
        logger.debug("查看当前用户及所属机构对应的数据信息的参数信息为:");
        PaasTemplateInfoDO paasTemplateInfoDO = new PaasTemplateInfoDO();
        this.beanCopy(paasTemplateInfoDTO, paasTemplateInfoDO);
        List<PaasTemplateInfoDO> paasTemplateInfos = getRepository().queryAllProdAppsByPage(paasTemplateInfoDO);
        logger.debug("查看当前用户及所属机构对应的数据信息的结果集数量为:" + paasTemplateInfos.size());
        // Starts as an immutable empty list, so a conversion failure in the try block is logged
        // and the caller still gets an empty list rather than null.
        List<PaasTemplateInfoDTO> list = Collections.emptyList();
        try {
            list = this.beansCopy(paasTemplateInfos, PaasTemplateInfoDTO.class);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return list;
    }
    /*
     *自定义组件
     */
    public List<PaasTemplateInfoDTO> queryAllComponentByPage(PaasTemplateInfoDTO paasTemplateInfoDTO) {
        logger.debug("【预留，便于后续自定义 】信息的参数信息为:");
        PaasTemplateInfoDO paasTemplateInfoDO = new PaasTemplateInfoDO();
        this.beanCopy(paasTemplateInfoDTO, paasTemplateInfoDO);
        // Same DTO-to-DO-to-DTO path as queryAllProdAppsByPage; only the repository query differs.
        List<PaasTemplateInfoDO> paasTemplateInfos = getRepository().queryAllComponentByPage(paasTemplateInfoDO);
        logger.debug("【预留，便于后续自定义 】信息的结果集数量为:" + paasTemplateInfos.size());
        List<PaasTemplateInfoDTO> list = Collections.emptyList();
        try {
            list = this.beansCopy(paasTemplateInfos, PaasTemplateInfoDTO.class);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return list;
    }
    /*
     *模板汇总
     */
    public List<PaasTemplateSummaryDTO> queryTemplateSummary(PaasTemplateInfoDTO paasTemplateInfoDTO) {
        logger.debug("【预留，便于后续自定义 】信息的参数信息为:");
        PaasTemplateInfoDO paasTemplateInfoDO = new PaasTemplateInfoDO();
        this.beanCopy(paasTemplateInfoDTO, paasTemplateInfoDO);
        // The repository returns summary rows of a separate type, which are converted to
        // PaasTemplateSummaryDTO below.
        List<PaasTemplateSummaryDO> paasTemplateInfos = getRepository().queryTemplateSummary(paasTemplateInfoDO);
        logger.debug("【预留，便于后续自定义 】信息的结果集数量为:" + paasTemplateInfos.size());
        // Unlike the two queries above, this conversion is not wrapped in a try, so any exception
        // reaches the caller instead of becoming an empty list.
        return this.beansCopy(paasTemplateInfos, PaasTemplateSummaryDTO.class);
    }

    public List<PaasTemplateInfoDTO> queryListWithCountByPage(PaasTemplateInfoDTO paasTemplateInfo) {
        List<PaasTemplateInfoDTO> list = Collections.emptyList();
        // This beanCopy overload takes the target class and returns the copied object, which is
        // then cast to the DO type.
        PaasTemplateInfoDO paramDO = (PaasTemplateInfoDO) beanCopy(paasTemplateInfo, getDOClazz());
        List<PaasTemplateInfoDO> doList = getRepository().queryListWithCountByPage(paramDO);
        // The total is read from the same paramDO passed to the repository, after the query has
        // returned. It is copied onto the caller's DTO, so the caller gets the page as the return
        // value and the count through its own argument.
        paasTemplateInfo.setTotal(paramDO.getTotal());
        list = beansCopy(doList, getDTOClazz());
        return list;
    }
}

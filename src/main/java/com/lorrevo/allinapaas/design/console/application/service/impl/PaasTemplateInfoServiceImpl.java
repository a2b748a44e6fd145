/*
 * Spring service, registered as "paasTemplateInfoService", that manages application template
 * records through the generic base service and its template repository. The insert, update and
 * delete overrides are annotated for auditing with the template id and name from the first
 * argument. Update reads the stored row first and attaches it to the DTO as old data. Delete is
 * blocked with -2 when the apps repository finds an app that uses the template. The query methods
 * each turn the DTO criteria into a DO, call a template repository query and convert the rows to
 * DTOs.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsInfoRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateInfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateSummaryDO;
import com.lorrevo.allinapaas.design.console.facade.PaasTemplateInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateSummaryDTO;
import com.lorrevo.sdk.ssm.web.audit.AuditOperate;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 应用模板信息表(PaasTemplateInfo)表服务实现类
 */
@Service("paasTemplateInfoService")
public class PaasTemplateInfoServiceImpl extends BaseServiceImpl<PaasTemplateInfoDTO, PaasTemplateInfoDO, PaasTemplateInfoRepository> implements PaasTemplateInfoService {

    /**
     * Used only by deleteByPk, to check whether any app still points at the template being
     * deleted.
     */
    @Autowired
    private PaasAppsInfoRepository paasAppsInfoRepository;

    @Override
    @AuditOperate(
            action = AuditOperate.Action.Add,
            auditType = "T",
            bizKey = "${args[0].appTemplateId}",
            bizName = "${args[0].appTemplateName}",
            text = "${dynamicLog.action().getName()}了 #${args[0].appTemplateId} ${args[0].appTemplateName}"
    )
    public int insert(PaasTemplateInfoDTO paramDTO) {
        // Only the base insert runs; the override exists for the Add audit annotation on it.
        return super.insert(paramDTO);
    }

    @Override
    @AuditOperate(
        action = AuditOperate.Action.Update,
        auditType = "T",
        bizKey = "${args[0].appTemplateId}",
        bizName = "${args[0].appTemplateName}"
    )
    public int updateByPk(PaasTemplateInfoDTO paramDTO) {
        // queryByPk uses the primary key in paramDTO and must run before the update, or it would
        // fetch the values just written.
        PaasTemplateInfoDTO oldData = queryByPk(paramDTO);
        paramDTO.setOldData(oldData);
        return super.updateByPk(paramDTO);
    }

    /**
     * 重写父类删除方法
     * @param inPaasTemplateInfoDTO 传入条件
     * @return 影响的条数
     */
    @AuditOperate(
            action = AuditOperate.Action.Delete,
            auditType = "T",
            bizKey = "${args[0].appTemplateId}",
            bizName = "${args[0].appTemplateName}",
            text = "${dynamicLog.action().getName()}了 #${args[0].appTemplateId} ${args[0].appTemplateName}"
    )
    @Override
    public int deleteByPk(PaasTemplateInfoDTO inPaasTemplateInfoDTO){

        logger.debug("当前删除数据条件为:" + inPaasTemplateInfoDTO);
        int num=0;

        // 创建一个应用信息查询对象
        PaasAppsInfoDO paasAppsInfoVO = new PaasAppsInfoDO();
        // 设置应用模板id等于传入的应用模板id
        paasAppsInfoVO.setAppTemplateId(inPaasTemplateInfoDTO.getAppTemplateId());

        // The query result replaces this placeholder immediately, so the emptiness check always
        // reflects the repository's answer.
        List<PaasAppsInfoDO> list = Collections.emptyList();

        // 查询是否有应用引用该模板
        list = paasAppsInfoRepository.queryList(paasAppsInfoVO);
        // 如果存在引用该模板的应用
        if(!list.isEmpty()){
            // -2 can never be a real row count, so it signals that one or more apps reference the
            // template; nothing is deleted in that case, and callers must test for it.
            num=-2;
            return num;
        }

        //如果无应用引用该模板 则直接删除
        //创建一个本地变量paasTemplateInfo
        PaasTemplateInfoDO paasTemplateInfo=new PaasTemplateInfoDO();
        //将传入的数据拷贝到本地
        beanCopy(inPaasTemplateInfoDTO, paasTemplateInfo);
        //调用repository删除方法
        num=getRepository().deleteByPk(paasTemplateInfo);
        // num is the number of rows the repository removed; 0 means no template had that primary
        // key.
        logger.debug("根据条件:" + inPaasTemplateInfoDTO + "删除的数据条数为" + num);
        return num;
    }


    /**
     * 查看当前用户及所属机构对应的数据信息
     *
     * @param paasTemplateInfoDTO 前台页面输入的条件参数
     * @return paasTemplateInfox的结果集
     */
    public List<PaasTemplateInfoDTO> queryAllProdAppsByPage(PaasTemplateInfoDTO paasTemplateInfoDTO) {
        logger.debug("查看当前用户及所属机构对应的数据信息的参数信息为:");

        // The new DO receives the criteria fields that beanCopy maps from the DTO.
        PaasTemplateInfoDO paasTemplateInfoDO = new PaasTemplateInfoDO();
        beanCopy(paasTemplateInfoDTO,paasTemplateInfoDO);
        List<PaasTemplateInfoDO> paasTemplateInfos = getRepository().queryAllProdAppsByPage(paasTemplateInfoDO);

        logger.debug("查看当前用户及所属机构对应的数据信息的结果集数量为:"+paasTemplateInfos.size());

        // When conversion throws, the error is logged and this empty list is returned, so a
        // failure looks the same as no matching rows.
        List<PaasTemplateInfoDTO> list = Collections.emptyList();

        try {
            list = beansCopy(paasTemplateInfos, PaasTemplateInfoDTO.class);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }

        return list;
    }

    /**
     * 【预留，便于后续自定义 】信息
     *
     * @param paasTemplateInfoDTO 前台页面输入的条件参数
     * @return paasTemplateInfox的结果集
     */
    public List<PaasTemplateInfoDTO> queryAllComponentByPage(PaasTemplateInfoDTO paasTemplateInfoDTO) {
        logger.debug("【预留，便于后续自定义 】信息的参数信息为:");

        PaasTemplateInfoDO paasTemplateInfoDO = new PaasTemplateInfoDO();
        beanCopy(paasTemplateInfoDTO,paasTemplateInfoDO);
        List<PaasTemplateInfoDO> paasTemplateInfos = getRepository().queryAllComponentByPage(paasTemplateInfoDO);

        logger.debug("【预留，便于后续自定义 】信息的结果集数量为:"+paasTemplateInfos.size());

        // A failed conversion is logged and leaves this empty list as the result instead of
        // throwing.
        List<PaasTemplateInfoDTO> list = Collections.emptyList();
        try {
            list = beansCopy(paasTemplateInfos, PaasTemplateInfoDTO.class);

        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }

        return list;
    }

    /**
     * 查询应用模板概览
     *
     * @param paasTemplateInfoDTO 前台页面输入的条件参数
     * @return paasTemplateInfoDTO 的结果集
     */
    public List<PaasTemplateSummaryDTO> queryTemplateSummary(PaasTemplateInfoDTO paasTemplateInfoDTO) {
        logger.debug("【预留，便于后续自定义 】信息的参数信息为:");
        PaasTemplateInfoDO paasTemplateInfoDO = new PaasTemplateInfoDO();
        beanCopy(paasTemplateInfoDTO, paasTemplateInfoDO);
        List<PaasTemplateSummaryDO> paasTemplateInfos = getRepository().queryTemplateSummary(paasTemplateInfoDO);
        logger.debug("【预留，便于后续自定义 】信息的结果集数量为:"+paasTemplateInfos.size());
        // No exception handling here: any exception from beansCopy goes to the caller, unlike the
        // two queries above.
        return beansCopy(paasTemplateInfos, PaasTemplateSummaryDTO.class);
    }

    /**
     * 应用模板分页查询，并将总数回写到传入参数
     */
    public List<PaasTemplateInfoDTO> queryListWithCountByPage(PaasTemplateInfoDTO paasTemplateInfo) {
        List<PaasTemplateInfoDTO> list = Collections.emptyList();
        // This overload creates a new DO of the service's DO class from the DTO.
        PaasTemplateInfoDO paramDO = beanCopy(paasTemplateInfo, getDOClazz());
        List<PaasTemplateInfoDO> doList = getRepository().queryListWithCountByPage(paramDO);
        // The count is taken from paramDO once the repository has run, and the caller gets it back
        // on its own DTO; e.g. one page of 10 rows may carry a total of 57.
        paasTemplateInfo.setTotal(paramDO.getTotal());
        list = beansCopy(doList, getDTOClazz());
        return list;
    }


}

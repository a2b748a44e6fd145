/*
 * Creates, deletes, updates and lists application records for a subsystem. insert assigns an id
 * and order, resolves a template, and refuses an app code already used in the same subsystem. It
 * then copies the template's params, Du rows, actions, component subscriptions and SQL rows onto
 * the new app, and queues init tasks on the thread pool. Both delete methods first pick a per-type
 * handler through getDeleteService and run it before the row itself is removed. updateByPk passes
 * business-DB changes on to other rows before its own update, and the query methods convert DTO
 * filters to DOs and the resulting DOs back to DTOs.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasAppsDuRepository;
import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasTemplateDuRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasAppsDuDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasTemplateDuDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvInfoDTO;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsActionRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsInfoRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsParamRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsSqlRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasApptypeInfoRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateActionRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateComRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateInfoRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateParamRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateSqlRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsActionDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsParamDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsSqlDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasApptypeInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateActionDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateParamDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateSqlDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoPortalService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsActionDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.types.AppCategory;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasAppsInfoPortalRepository;
import com.lorrevo.allinapaas.portal.console.application.service.impl.apptype.DefaultPaasAppTypeServiceImpl;
import com.lorrevo.allinapaas.portal.console.application.service.impl.apptype.PaasAppsTypeClazzServiceImpl;
import com.lorrevo.allinapaas.portal.console.application.service.impl.apptype.PaasAppsTypeUrlServiceImpl;
import com.lorrevo.allinapaas.portal.console.application.service.task.InvokeModuleInitTask;
import com.lorrevo.allinapaas.portal.console.application.service.task.PaasAppInitTask;
import com.lorrevo.allinapaas.portal.console.facade.PaasAppTypeService;
import com.lorrevo.allinapaas.portal.console.types.AppCreateWay;
import com.lorrevo.allinapaas.portal.console.types.BizDbOption;
import com.lorrevo.allinrdm.sam.console.facade.TclComponentInfoService;
import com.lorrevo.allinrdm.sam.console.facade.TclComponentSubsService;
import com.lorrevo.allinrdm.sam.console.facade.dto.TclComponentInfoDTO;
import com.lorrevo.allinrdm.sam.console.facade.dto.TclComponentSubsDTO;
import com.lorrevo.sdk.ssm.web.audit.AuditOperate;
import com.lorrevo.allintcp.sdk.sequence.facade.operation.SeqInstInfoService;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.threadpool.ApplicationThreadPool2;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * /装配式系统-应用基本信息表
 *
 */
@Service("paasAppsInfoPortalServiceImpl")
public class PaasAppsInfoPortalServiceImpl extends BaseServiceImpl<PaasAppsInfoDTO, PaasAppsInfoDO, PaasAppsInfoRepository> implements PaasAppsInfoPortalService {

    private static Logger logger = LoggerFactory.getLogger(PaasAppsInfoPortalServiceImpl.class);
	
	@Autowired
    private PaasAppsInfoPortalRepository paasAppsInfoPortalRepository;
    @Autowired
    private PaasAppsParamRepository paasAppsParamRepository;
    @Autowired
	private PaasAppsSqlRepository paasAppsSqlRepository;
    @Autowired
    private PaasAppsDuRepository paasAppsDuRepository;
    @Autowired
    private PaasAppsActionRepository paasAppsActionRepository;
    @Autowired
    private PaasTemplateInfoRepository paasTemplateInfoRepository;
    @Autowired
    private PaasTemplateParamRepository paasTemplateParamRepository;
    @Autowired
    private PaasTemplateSqlRepository paasTemplateSqlRepository;
    @Autowired
    private PaasTemplateDuRepository paasTemplateDuRepository;
    @Autowired
    private PaasTemplateActionRepository paasTemplateActionRepository;
    @Autowired
    private PaasTemplateComRepository paasTemplateComRepository;
    @Autowired
    private TclComponentInfoService tclComponentInfoService;
    @Autowired
    private TclComponentSubsService tclComponentSubsService;
    /**
     * Receives the init tasks that insert queues at its very end, after all of the app's rows have
     * been written.
     */
    @Autowired
    private ApplicationThreadPool2 applicationThreadPool;
    @Autowired
    private PaasApptypeInfoRepository paasApptypeInfoRepository;
    /**
     * Supplies new appIds in insert from the "PAAS-APP-ID" sequence; subsId and appCategory form
     * its parameter.
     */
    @Autowired
	private SeqInstInfoService seqService;//注入服务

    /**
     * Simple name of the fallback handler class; getDeleteService uncapitalizes it to form a bean
     * id whenever a bean lookup throws BeansException.
     */
    private static final String DEFAULT_DEL_SERVICE_NAME = DefaultPaasAppTypeServiceImpl.class.getSimpleName();
    /**
     * Per-type handler bean name pattern. For app type "T" it formats to
     * "PaasAppsTypeTServiceImpl", which is uncapitalized to the bean id
     * "paasAppsTypeTServiceImpl".
     */
    private static final String DEL_SERVICE_NAME = "PaasAppsType%sServiceImpl";

    /**
     * Order of work: fill appId and order, resolve the template, check for a duplicate code,
     * insert the app row, copy template data when a template id is set, then queue the init tasks.
     * The returned count covers only the main app row, not the copied child rows.
     */
    @Override
    @AuditOperate(action = AuditOperate.Action.Add, auditType="S", bizKey="${args[0].appId}", bizName="${args[0].appName}(${args[0].appCode})", text = "${dynamicLog.action().getName()}了 #${args[0].appId} ${args[0].appName}(${args[0].appCode})")
    public int insert(PaasAppsInfoDTO inPaasAppsInfoDTO) {
        logger.debug("当前新增数据为:" + inPaasAppsInfoDTO.toString());
        // An appId is generated only when none is given. StringUtils.join renders a null subsId or
        // appCategory as an empty element around the comma.
        if (StringUtils.isBlank(inPaasAppsInfoDTO.getAppId())) {
            String appId = seqService.nextSequence("PAAS-APP-ID", StringUtils.join(Arrays.asList(inPaasAppsInfoDTO.getSubsId(), inPaasAppsInfoDTO.getAppCategory()), ","));
            inPaasAppsInfoDTO.setAppId(appId);
            if (inPaasAppsInfoDTO.getAppOrder() == null) {
                // A missing order is taken from the last three characters of the new id. An id
                // ending in "007" gives 7, and a non-numeric tail gives 0 through
                // NumberUtils.toInt.
                inPaasAppsInfoDTO.setAppOrder(NumberUtils.toInt(StringUtils.substring(appId, appId.length() - 3, appId.length())));
            }
        }
	    // Read before the template branch. appType and archType form the fallback template id, and
	    // subsId scopes the order lookup further down.
	    String appType = inPaasAppsInfoDTO.getAppType();
        String archType = inPaasAppsInfoDTO.getArchType();
        String subsId = inPaasAppsInfoDTO.getSubsId();
        // An explicit template id takes effect only if the template exists. Its name and arch type
        // are then copied, and so are its git URL and the TemplateCreate way, but only where the
        // caller left those blank. If the lookup returns null, the given id stays on the DTO, and
        // the copy steps below still run with it.
        if (StringUtils.isNotBlank(inPaasAppsInfoDTO.getAppTemplateId())) {
            PaasTemplateInfoDO paasTemplateInfoDO = new PaasTemplateInfoDO();
            paasTemplateInfoDO.setAppTemplateId(inPaasAppsInfoDTO.getAppTemplateId());
            paasTemplateInfoDO = paasTemplateInfoRepository.queryByPk(paasTemplateInfoDO);
            if (paasTemplateInfoDO != null) {
                inPaasAppsInfoDTO.setAppTemplateId(paasTemplateInfoDO.getAppTemplateId());
                inPaasAppsInfoDTO.setAppTemplateName(paasTemplateInfoDO.getAppTemplateName());
                inPaasAppsInfoDTO.setArchType(paasTemplateInfoDO.getArchType());
                if (StringUtils.isBlank(inPaasAppsInfoDTO.getAppGitUrl())) {
                    inPaasAppsInfoDTO.setAppGitUrl(paasTemplateInfoDO.getAppTemplateGitUrl());
                }
                if (StringUtils.isBlank(inPaasAppsInfoDTO.getAppCreateWay())) {
                    inPaasAppsInfoDTO.setAppCreateWay(AppCreateWay.TemplateCreate.getCode());
                }
            }
        } else {
            // With no template id, the template whose id is appType followed by archType is tried.
            // For example, type "T" and arch "B" look up "TB"; a null archType would be
            // concatenated as the text "null".
            PaasTemplateInfoDO paasTemplateInfoDO = new PaasTemplateInfoDO();
            paasTemplateInfoDO.setAppTemplateId(appType + archType);
            paasTemplateInfoDO = paasTemplateInfoRepository.queryByPk(paasTemplateInfoDO);
            if (paasTemplateInfoDO != null) {
                inPaasAppsInfoDTO.setAppTemplateId(appType + archType);
                inPaasAppsInfoDTO.setAppTemplateName(paasTemplateInfoDO.getAppTemplateName());
            } else {
                // Only for the A10 app type, when the composed id finds nothing, the first
                // template of that type from a list query is adopted. For any other type, the app
                // keeps no template id and the copy block below is skipped.
                if (appType.equals(AppType.A10.getCode())) {
                    paasTemplateInfoDO = new PaasTemplateInfoDO();
                    paasTemplateInfoDO.setAppType(appType);
                    // The id is cleared so that the list query filters by app type alone.
                    paasTemplateInfoDO.setAppTemplateId(null);
                    List<PaasTemplateInfoDO> paasTemplateInfoDOS = paasTemplateInfoRepository.queryListByPage(paasTemplateInfoDO);
                    if (CollectionUtils.isNotEmpty(paasTemplateInfoDOS)) {
                        paasTemplateInfoDO = paasTemplateInfoDOS.get(0);
                        inPaasAppsInfoDTO.setAppTemplateId(paasTemplateInfoDO.getAppTemplateId());
                        inPaasAppsInfoDTO.setAppTemplateName(paasTemplateInfoDO.getAppTemplateName());
                    }

                }
            }
        }
        // Reached with a null order only when the caller supplied the appId, since a generated id
        // already set the order. The subsystem's current order plus one is used; a missing row or
        // a null order both give 1.
        if (inPaasAppsInfoDTO.getAppOrder() == null) {
            PaasAppsInfoDO paasAppsInfoDO = new PaasAppsInfoDO();
            paasAppsInfoDO.setSubsId(subsId);
            paasAppsInfoDO = this.getRepository().querySysCodeAppOrder(paasAppsInfoDO);
            if (paasAppsInfoDO != null) {
                Integer order = paasAppsInfoDO.getAppOrder();
                if (order == null) order = 0;
                inPaasAppsInfoDTO.setAppOrder(order + 1);
            }else{
                inPaasAppsInfoDTO.setAppOrder(1);
            }
        }
        int num = 0;
        PaasAppsInfoDO paasAppsInfo = new PaasAppsInfoDO();
        beanCopy(inPaasAppsInfoDTO, paasAppsInfo);
        // Duplicate guard: any existing row with the same subsId and appCode aborts with a
        // RuntimeException before anything is written.
        PaasAppsInfoDO param = new PaasAppsInfoDO();
        param.setSubsId(paasAppsInfo.getSubsId());
        param.setAppCode(paasAppsInfo.getAppCode());
        List<PaasAppsInfoDO> check = this.getRepository().queryListByPage(param);
        if (CollectionUtils.isNotEmpty(check)){
            throw new RuntimeException("系统下存在相同应用代码的应用" + paasAppsInfo.getAppCode());
        }
        num = this.getRepository().insert(paasAppsInfo);
        // Every copy step from here on runs only when a template id ended up on the DTO, whether
        // it was supplied or resolved above.
        if (StringUtils.isNotBlank(inPaasAppsInfoDTO.getAppTemplateId())) {
            PaasTemplateParamDO paasTemplateParamDO = new PaasTemplateParamDO();
            paasTemplateParamDO.setAppTemplateId(inPaasAppsInfoDTO.getAppTemplateId());
            List<PaasTemplateParamDO> paasTemplateParamDOS = paasTemplateParamRepository.queryList(paasTemplateParamDO);
            if (StringUtils.isNotBlank(inPaasAppsInfoDTO.getAppTemplateId()) && CollectionUtils.isNotEmpty(paasTemplateParamDOS)) {

                List<PaasAppsParamDO> paasAppsParamList = new ArrayList<>();

                // Each template param becomes an app param, with its appId replaced by the new
                // app's id.
                for (PaasTemplateParamDO templateParamDO : paasTemplateParamDOS) {
                    PaasAppsParamDO paasAppsParamDO = new PaasAppsParamDO();
                    beanCopy(templateParamDO, paasAppsParamDO);
                    paasAppsParamDO.setAppId(inPaasAppsInfoDTO.getAppId());
                    paasAppsParamList.add(paasAppsParamDO);
                }
                paasAppsParamRepository.batchInsert(paasAppsParamList);
            }

            // Du rows are multiplied across environments: each template Du row is inserted once
            // per environment. For example, 3 Du rows and 2 environments give 6 inserts. With no
            // environments, no Du rows are written at all.
            PaasTemplateDuDO paasTemplateDuDO = new PaasTemplateDuDO();
            paasTemplateDuDO.setAppTemplateId(inPaasAppsInfoDTO.getAppTemplateId());
            List<PaasTemplateDuDO> paasTemplateDuDOS = paasTemplateDuRepository.queryList(paasTemplateDuDO);
            if (CollectionUtils.isEmpty(paasTemplateDuDOS)) {
                paasTemplateDuDOS = Collections.emptyList();
            }
            PaasEnvInfoDTO paasEnvInfoDTO = new PaasEnvInfoDTO();
            // PaasEnvInfoService is looked up from the Spring context on each call rather than
            // held in a field.
            PaasEnvInfoService paasEnvInfoService = SpringContextUtils.getBean(PaasEnvInfoService.class);
            List<PaasEnvInfoDTO> envInfoDTOS = paasEnvInfoService.queryList(paasEnvInfoDTO);
            if (CollectionUtils.isNotEmpty(envInfoDTOS)) {
                for (PaasEnvInfoDTO envInfoDTO : envInfoDTOS) {
                    for (PaasTemplateDuDO templateDuDO : paasTemplateDuDOS) {
                        PaasAppsDuDO paasAppsDuDO = new PaasAppsDuDO();
                        beanCopy(templateDuDO, paasAppsDuDO);
                        paasAppsDuDO.setAppId(inPaasAppsInfoDTO.getAppId());
                        // Each copy is stamped with its environment and with the app's creator and
                        // create time, used for both the create and the last-update fields.
                        paasAppsDuDO.setEnvId(envInfoDTO.getEnvId());
                        paasAppsDuDO.setEnvName(envInfoDTO.getEnvName());
                        paasAppsDuDO.setCreateUser(inPaasAppsInfoDTO.getCreateUser());
                        paasAppsDuDO.setCreateTime(inPaasAppsInfoDTO.getCreateTime());
                        paasAppsDuDO.setLastUpdateUser(inPaasAppsInfoDTO.getCreateUser());
                        paasAppsDuDO.setLastUpdateTime(inPaasAppsInfoDTO.getCreateTime());
                        paasAppsDuRepository.insert(paasAppsDuDO);

                    }
                }
            }

            // Actions are copied once each, with no per-environment multiplication, and carry the
            // same creator stamps as the Du rows.
            PaasTemplateActionDO templateActionDO = new PaasTemplateActionDO();
            templateActionDO.setAppTemplateId(inPaasAppsInfoDTO.getAppTemplateId());
            List<PaasTemplateActionDO> paasTemplateActionDOS = paasTemplateActionRepository.queryList(templateActionDO);
            if (CollectionUtils.isEmpty(paasTemplateActionDOS)) {
                paasTemplateActionDOS = Collections.emptyList();
            }

            for (PaasTemplateActionDO paasTemplateActionDO : paasTemplateActionDOS) {
                PaasAppsActionDO appsActionDO = new PaasAppsActionDO();
                beanCopy(paasTemplateActionDO, appsActionDO);
                appsActionDO.setAppId(inPaasAppsInfoDTO.getAppId());
                appsActionDO.setCreateUser(inPaasAppsInfoDTO.getCreateUser());
                appsActionDO.setCreateTime(inPaasAppsInfoDTO.getCreateTime());
                appsActionDO.setLastUpdateUser(inPaasAppsInfoDTO.getCreateUser());
                appsActionDO.setLastUpdateTime(inPaasAppsInfoDTO.getCreateTime());
                paasAppsActionRepository.insert(appsActionDO);

            }

            // Components whose standard group equals the template id are fetched with size set to
            // Integer.MAX_VALUE. Each one becomes a subscription with a fresh UUID and the app's
            // subsystem and app identifiers.
            TclComponentInfoDTO tclComponentInfoDTO = new TclComponentInfoDTO();
            tclComponentInfoDTO.setSize(Integer.MAX_VALUE);
            tclComponentInfoDTO.setTclCmpStdGroup(paasAppsInfo.getAppTemplateId());

            List<TclComponentInfoDTO> tclComponentInfoDTOS = tclComponentInfoService.queryList(tclComponentInfoDTO);
            if (CollectionUtils.isNotEmpty(tclComponentInfoDTOS)){
                for (TclComponentInfoDTO componentInfoDTO: tclComponentInfoDTOS ) {
                    TclComponentSubsDTO componentSubsDTO = new TclComponentSubsDTO();
                    beanCopy(componentInfoDTO, componentSubsDTO);
                    componentSubsDTO.setSubsTclId(UUIDUtil.getUUID());
                    // subsCode and subsName come from the copied DTO, so they hold whatever the
                    // caller supplied; insert does not look them up.
                    componentSubsDTO.setSubsCode(paasAppsInfo.getSubsCode());
                    componentSubsDTO.setSubsName(paasAppsInfo.getSubsName());
                    componentSubsDTO.setAppId(paasAppsInfo.getAppId());
                    componentSubsDTO.setAppCode(paasAppsInfo.getAppCode());
                    componentSubsDTO.setAppName(paasAppsInfo.getAppName());
                    tclComponentSubsService.insert(componentSubsDTO);
                }
            }

            // Template SQL rows are copied with a new UUID recordKeyid and the new appId, and then
            // written in one batch.
            List<PaasTemplateSqlDO> paasTemplateSqlDOS = paasTemplateSqlRepository.queryAllByAppTemplateId(inPaasAppsInfoDTO.getAppTemplateId());
            if (CollectionUtils.isEmpty(paasTemplateSqlDOS)) {
                paasTemplateSqlDOS = Collections.emptyList();
            }
            List<PaasAppsSqlDO> paasAppsSqlDOS = new ArrayList<>(paasTemplateSqlDOS.size());
            for (PaasTemplateSqlDO model : paasTemplateSqlDOS){
                PaasAppsSqlDO paasAppsSqlDO = new PaasAppsSqlDO();
                beanCopy(model, paasAppsSqlDO);
                paasAppsSqlDO.setRecordKeyid(UUIDUtil.getUUID());
                paasAppsSqlDO.setAppId(inPaasAppsInfoDTO.getAppId());
                paasAppsSqlDOS.add(paasAppsSqlDO);
            }
            paasAppsSqlRepository.batchInsert(paasAppsSqlDOS);

            // The module init task receives the app row and the same SQL row objects that were
            // just batch-inserted. It is queued only on the template path.
            InvokeModuleInitTask initTask = new InvokeModuleInitTask(paasAppsInfo, paasAppsSqlDOS);
            applicationThreadPool.add(initTask);
        }
        logger.debug("当前新增数据条数为:" + num);

        // Queued for every insert, with or without a template, after all rows above have been
        // written.
        PaasAppInitTask projectRepoInitTask = new PaasAppInitTask(paasAppsInfo);
        applicationThreadPool.add(projectRepoInitTask);

        return num;
    }

    /**
     * Chooses a delete handler. If the app type record has a delete interface, a value starting
     * with "http" selects the URL handler and anything else is passed to the class handler.
     * Otherwise the Spring bean named from DEL_SERVICE_NAME is used. A BeansException anywhere in
     * the try falls back to the default handler bean.
     */
    private PaasAppTypeService getDeleteService(PaasAppsInfoDTO paramDTO) {
	    try{
            String appType = paramDTO.getAppType();
            if (StringUtils.isBlank(appType)) {
                // A blank type is read from the stored row. Reassigning the parameter affects only
                // this method; the caller keeps its own DTO.
                paramDTO = queryByPk(paramDTO);
                appType = paramDTO.getAppType();
            }
            PaasApptypeInfoDO paasApptypeInfoDO = new PaasApptypeInfoDO();
            paasApptypeInfoDO.setAppTypeId(appType);
            paasApptypeInfoDO = paasApptypeInfoRepository.queryByPk(paasApptypeInfoDO);
            if (paasApptypeInfoDO != null && StringUtils.isNotBlank(paasApptypeInfoDO.getAppTypeDelinf())) {
                String delInterface = paasApptypeInfoDO.getAppTypeDelinf();
                // The prefix test is on "http", so "https" values take the URL handler as well.
                if (StringUtils.startsWithAny(delInterface, "http")) {
                    PaasAppTypeService delService = new PaasAppsTypeUrlServiceImpl(delInterface);
                    return delService;
                } else {
                    PaasAppTypeService delService = new PaasAppsTypeClazzServiceImpl(delInterface);
                    return delService;
                }
            } else {
                // Example: type "T" gives the bean id "paasAppsTypeTServiceImpl". If no such bean
                // exists, the BeansException is caught below.
                String beanId = StringUtils.uncapitalize(String.format(DEL_SERVICE_NAME, appType));
                PaasAppTypeService delService = SpringContextUtils.getBean(beanId);
                return delService;
            }
        }catch (BeansException e){
            String beanId = StringUtils.uncapitalize(DEFAULT_DEL_SERVICE_NAME);
            PaasAppTypeService delService = SpringContextUtils.getBean(beanId);
            return delService;
        }
    }

    /**
     * The type handler runs before the base delete. If deletePaasAppsInfo throws, super.deleteByPk
     * is never reached.
     */
    @Override
    @AuditOperate(action = AuditOperate.Action.Delete, auditType="S", bizKey="${args[0].appId}", bizName="${args[0].appName}(${args[0].appCode})", text = "${dynamicLog.action().getName()}了 #${args[0].appId} ${args[0].appName}(${args[0].appCode})")
    public int deleteByPk(PaasAppsInfoDTO paramDTO) {
	    PaasAppTypeService deleteService = getDeleteService(paramDTO);
        deleteService.deletePaasAppsInfo(paramDTO);
        return super.deleteByPk(paramDTO);
    }

    /**
     * Follows the same order as deleteByPk, but the handler receives the condition DTO. If the
     * condition has no appType, it is found by a primary-key query built from the condition.
     */
    @AuditOperate(action = AuditOperate.Action.Delete, auditType="S", bizKey="${args[0].appId}", bizName="${args[0].appName}(${args[0].appCode})", text = "${dynamicLog.action().getName()}了 #${args[0].appId} ${args[0].appName}(${args[0].appCode})")
    public int deleteByCond(PaasAppsInfoDTO inPaasAppsInfoDTO) {
        logger.debug("当前删除数据条件为:" + inPaasAppsInfoDTO);
        int num = 0;

        PaasAppTypeService deleteService = getDeleteService(inPaasAppsInfoDTO);
        deleteService.deletePaasAppsInfo(inPaasAppsInfoDTO);

        PaasAppsInfoDO paasAppsInfo = new PaasAppsInfoDO();
        beanCopy(inPaasAppsInfoDTO, paasAppsInfo);
        // The returned count comes from the condition delete only; rows removed by the handler are
        // not included.
        num = this.getRepository().deleteByCond(paasAppsInfo);
        logger.debug("根据条件:" + inPaasAppsInfoDTO + "删除的数据条数为" + num);
        return num;
    }

    /**
     * The stored row is loaded first and attached as oldData, so the later comparisons and the
     * DBApp check use persisted values, not the incoming ones.
     */
    @Override
    @AuditOperate(action = AuditOperate.Action.Update, auditType="S", bizKey="${args[0].appId}", bizName="${args[0].appName}(${args[0].appCode})")
    public int updateByPk(PaasAppsInfoDTO paramDTO) {
        PaasAppsInfoDTO oldData = queryByPk(paramDTO);
        paramDTO.setOldData(oldData);
        // Runs for any option other than None, including a null option. A changed bizDbName or
        // bizDbCnname goes to updateByDbName, scoped by subsId, with the old bizDbName passed in
        // the appName field and the option set to ShareDB.
        if (!BizDbOption.None.getCode().equals(paramDTO.getBizDbOption())) {
            if (!StringUtils.equals(oldData.getBizDbName(), paramDTO.getBizDbName()) || !StringUtils.equals(oldData.getBizDbCnname(), paramDTO.getBizDbCnname())) {
                PaasAppsInfoDO updatePO = new PaasAppsInfoDO();
                updatePO.setSubsId(oldData.getSubsId());
                updatePO.setBizDbCnname(paramDTO.getBizDbCnname());
                updatePO.setBizDbName(paramDTO.getBizDbName());
                updatePO.setBizDbDbms(paramDTO.getBizDbDbms());
                updatePO.setAppName(oldData.getBizDbName());
                updatePO.setBizDbOption(BizDbOption.ShareDB.getCode());
                this.getRepository().updateByDbName(updatePO);
            }
        }
        // The category is taken from the stored row. For a DBApp, the new id, code, name and
        // bizDbName are passed to updateRefDbAppByRefDbAppid, keyed on this app's id.
        if (StringUtils.equals(AppCategory.DBApp.getCode(), oldData.getAppCategory())) {
            PaasAppsInfoDO updatePO = new PaasAppsInfoDO();
            updatePO.setRefDbAppid(paramDTO.getAppId());
            updatePO.setRefDbAppcode(paramDTO.getAppCode());
            updatePO.setRefDbAppname(paramDTO.getAppName());
            updatePO.setBizDbName(paramDTO.getBizDbName());
            this.getRepository().updateRefDbAppByRefDbAppid(updatePO);
        }

        // The app's own row is updated last, after the dependent rows above.
        return super.updateByPk(paramDTO);
    }
    

    /**
     * Copies the filter into a DO, runs the portal repository's referenced-by query, and converts
     * the rows back to DTOs.
     */
    public List<PaasAppsInfoDTO> queryAppByReferencedByPage(PaasAppsInfoDTO paasAppsInfoDTO) {
		logger.debug("当前查询本人所属数据信息的参数信息为:");
    	// Failures are logged and rethrown, so an empty list always means no matches.
    	List<PaasAppsInfoDTO> list = Collections.emptyList();
    	try {
    		PaasAppsInfoDO paasAppsInfoDO = new PaasAppsInfoDO();
            beanCopy(paasAppsInfoDTO, paasAppsInfoDO);
            List<PaasAppsInfoDO>  paasAppsInfos = paasAppsInfoPortalRepository.queryAppByReferencedByPage(paasAppsInfoDO);
            logger.debug("当前查询本人所属数据信息的结果集数量为:"+ paasAppsInfos.size());
            list = beansCopy(paasAppsInfos, PaasAppsInfoDTO.class);
    	}catch (Exception e) {
    		logger.error("数据转换出现异常!",e);
    		throw new RuntimeException(e);
    	}
        return list;
    }

    /**
     * Not paged and not wrapped: repository or copy exceptions reach the caller unchanged.
     */
    public List<PaasAppsInfoDTO> queryAppsInfoData(PaasAppsInfoDTO paasAppsInfoDTO) {
        logger.debug("查询 当前系统的应用首页信息:");
        PaasAppsInfoDO paasAppsInfoDO = new PaasAppsInfoDO();
        beanCopy(paasAppsInfoDTO, paasAppsInfoDO);

        List<PaasAppsInfoDO> list= paasAppsInfoPortalRepository.queryAppsInfoData(paasAppsInfoDO);
        logger.debug("当前系统的应用首页信息:"+ list.size());
        return beansCopy(list, PaasAppsInfoDTO.class);
    }

    /**
     * When groupBy is blank and the page is not empty, each app gets its actions, filtered by the
     * caller's actionGroup. That costs one action query per app, so 20 apps mean 20 queries.
     * Grouped results are returned without action lists.
     */
    public List<PaasAppsInfoDTO> queryAppsInfoDataByPage(PaasAppsInfoDTO paasAppsInfoDTO) {
        logger.debug("查询 当前系统的应用首页信息:");
        List<PaasAppsInfoDTO> list = Collections.emptyList();

        PaasAppsInfoDO paasAppsInfoDO = new PaasAppsInfoDO();
        beanCopy(paasAppsInfoDTO, paasAppsInfoDO);
        List<PaasAppsInfoDO> doList = paasAppsInfoPortalRepository.queryAppsInfoDataByPage(paasAppsInfoDO);
        list = beansCopy(doList, PaasAppsInfoDTO.class);
        if (CollectionUtils.isNotEmpty(doList) && StringUtils.isBlank(paasAppsInfoDTO.getGroupBy())) {
            // One probe is reused for every app; appId and actionGroup are both set on each pass,
            // so no filter carries over from the previous app.
            PaasAppsActionDO paasAppsActionDO = new PaasAppsActionDO();
            for(PaasAppsInfoDTO paasAppsInfoDTODS: list){
                paasAppsActionDO.setAppId(paasAppsInfoDTODS.getAppId());
                paasAppsActionDO.setActionGroup(paasAppsInfoDTO.getActionGroup());
                List<PaasAppsActionDO> actionList = paasAppsActionRepository.queryList(paasAppsActionDO);
                if (CollectionUtils.isNotEmpty(actionList)) {
                    // A copy failure is logged and leaves only that app without an action list;
                    // the rest of the page is still returned.
                    try {
                        paasAppsInfoDTODS.setActionList(beansCopy(actionList, PaasAppsActionDTO.class));
                    } catch (Exception e) {
                        logger.error("加载应用操作列表异常 {}", e.getMessage(), e);
                    }
                }
            }
        }
        logger.debug("当前系统的应用首页信息:"+ list.size());
        return list;
    }

    /**
     * Same flow as queryAppsInfoDataByPage but on the DDs query, and the action lookup filters by
     * appId only, so every action of each app is attached.
     */
    public List<PaasAppsInfoDTO> queryDDspaasAppsInfoDataByPage(PaasAppsInfoDTO paasAppsInfoDTO) {
        logger.debug("查询 当前系统的应用首页信息:");
        List<PaasAppsInfoDTO> list = Collections.emptyList();

        PaasAppsInfoDO paasAppsInfoDO = new PaasAppsInfoDO();
        beanCopy(paasAppsInfoDTO, paasAppsInfoDO);
        List<PaasAppsInfoDO> doList = paasAppsInfoPortalRepository.queryDDspaasAppsInfoDataByPage(paasAppsInfoDO);
        list = beansCopy(doList, PaasAppsInfoDTO.class);
        if (CollectionUtils.isNotEmpty(doList) && StringUtils.isBlank(paasAppsInfoDTO.getGroupBy())) {
            // Only appId is set on the reused probe, so no action-group filter applies.
            PaasAppsActionDO paasAppsActionDO = new PaasAppsActionDO();
            for(PaasAppsInfoDTO paasAppsInfoDTODS: list){
                paasAppsActionDO.setAppId(paasAppsInfoDTODS.getAppId());
                List<PaasAppsActionDO> actionList = paasAppsActionRepository.queryList(paasAppsActionDO);
                if (CollectionUtils.isNotEmpty(actionList)) {
                    try {
                        paasAppsInfoDTODS.setActionList(beansCopy(actionList, PaasAppsActionDTO.class));
                    } catch (Exception e) {
                        logger.error("加载应用操作列表异常 {}", e.getMessage(), e);
                    }
                }
            }
        }
        logger.debug("当前系统的应用首页信息:"+ list.size());
        return list;
    }

    /**
     * Not paged and not wrapped; returns the component-app rows converted to DTOs.
     */
    public List<PaasAppsInfoDTO> queryComponentApp(PaasAppsInfoDTO paasAppsInfoDTO) {
        logger.debug("查询 当前系统的应用首页信息:");
        PaasAppsInfoDO paasAppsInfoDO = new PaasAppsInfoDO();
        beanCopy(paasAppsInfoDTO, paasAppsInfoDO);

        List<PaasAppsInfoDO> list= paasAppsInfoPortalRepository.queryComponentApp(paasAppsInfoDO);
        logger.debug("当前系统的应用首页信息:"+ list.size());
        return beansCopy(list, PaasAppsInfoDTO.class);
    }

    /**
     * Any exception from the query or the copy is logged and rethrown wrapped in a
     * RuntimeException, so the initial empty list is replaced or never returned.
     */
    public List<PaasAppsInfoDTO> queryAppReferenceComponentsByPage(PaasAppsInfoDTO paasAppsInfoDTO) {
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        List<PaasAppsInfoDTO> list = Collections.emptyList();
        try {
            PaasAppsInfoDO paasAppsInfoDO = new PaasAppsInfoDO();
            beanCopy(paasAppsInfoDTO, paasAppsInfoDO);
            List<PaasAppsInfoDO> paasAppsInfos = paasAppsInfoPortalRepository.queryAppReferenceComponentsByPage(paasAppsInfoDO);
            logger.debug("当前查询本人所属数据信息的结果集数量为:"+ paasAppsInfos.size());
            list = beansCopy(paasAppsInfos, PaasAppsInfoDTO.class);
        }catch (Exception e) {
            logger.error("数据转换出现异常!",e);
            throw new RuntimeException(e);
        }
        return list;
    }

    /**
     * Converts the filter, runs the platform component query, and returns its rows as DTOs without
     * wrapping exceptions.
     */
    public List<PaasAppsInfoDTO> queryPlatformComponentAppByPage(PaasAppsInfoDTO paasAppsInfoDTO) {
        logger.debug("查询 当前系统的应用首页信息:");
        PaasAppsInfoDO paasAppsInfoDO = new PaasAppsInfoDO();
        beanCopy(paasAppsInfoDTO, paasAppsInfoDO);

        List<PaasAppsInfoDO> list= paasAppsInfoPortalRepository.queryPlatformComponentAppByPage(paasAppsInfoDO);
        logger.debug("当前系统的应用首页信息:"+ list.size());
        return beansCopy(list, PaasAppsInfoDTO.class);
    }

	/**
	 * Plain conversion around the repository query, with no logging and no exception wrapping.
	 */
	@Override
	public List<PaasAppsInfoDTO> queryReferenceApp(PaasAppsInfoDTO paasAppsInfo) {
	    PaasAppsInfoDO paasAppsInfoDO = new PaasAppsInfoDO();
	    beanCopy(paasAppsInfo,paasAppsInfoDO);
	    List<PaasAppsInfoDO> poList = paasAppsInfoPortalRepository.queryReferenceApp(paasAppsInfoDO);
		return beansCopy(poList, PaasAppsInfoDTO.class);
	}

	/**
	 * A failure of the repository call is logged and rethrown, so 0 means no rows were changed.
	 */
	public int appIdReset(String appId, String newAppId) {
		int result = 0;
		logger.debug("当前查询本人所属数据信息的参数信息为:");
    	try {
    		// Both ids are passed straight to the repository, and its changed-row count is
    		// returned unchanged.
    		result = paasAppsInfoPortalRepository.appIdReset(appId, newAppId);
    	}catch (Exception e) {
    		logger.error("数据转换出现异常!",e);
    		throw new RuntimeException(e);
    	}
        return result;
    }
	
}

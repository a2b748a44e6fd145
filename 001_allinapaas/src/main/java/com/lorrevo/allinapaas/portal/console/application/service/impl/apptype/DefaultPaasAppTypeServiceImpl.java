/*
 * Removes everything tied to one application across the design, delivery, quality, model, dev-log,
 * component and wiki services, and starts code generation through a generator bean looked up by
 * name. deletePaasAppsInfo turns the incoming application record into one request object per
 * service, calls each delete in a fixed order and adds up the reported counts. genPaasAppsCode
 * resolves its generator from the Spring context on every call. The bean is registered as
 * "defaultPaasAppTypeServiceImpl", the name the reflective dispatcher falls back to, and the
 * per-type services extend it: they keep the delete sequence and swap the generator.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl.apptype;

import com.lorrevo.allinapaas.deliver.console.facade.BatInstBatchService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasAppsBatrefService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasAppsDuService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasDeployInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEcsInfoPortalService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasAppsBatrefDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasAppsDuDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDeployInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEcsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsActionService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsParamService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsPropertiesService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsSqlService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsVariablesService;
import com.lorrevo.allinapaas.design.console.facade.TemplateGenAppCodeService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsActionDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsParamDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsPropertiesDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsSqlDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsVariablesDTO;
import com.lorrevo.allinapaas.portal.console.facade.PaasAppTypeService;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.AppsDevLogService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.AppsDevLogDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.project.console.facade.RdmIssueInfoService;
import com.lorrevo.allinrdm.project.console.facade.RdmRequirementInfoService;
import com.lorrevo.allinrdm.project.console.facade.RdmTagInfoService;
import com.lorrevo.allinrdm.project.console.facade.RdmTaskInfoService;
import com.lorrevo.allinrdm.sam.console.facade.TclComponentSubsService;
import com.lorrevo.allinrdm.sam.console.facade.dto.TclComponentSubsDTO;
import com.lorrevo.allinrdm.wiki.console.facade.WikiPageCommentService;
import com.lorrevo.allinrdm.wiki.console.facade.WikiSubsDirectoryService;
import com.lorrevo.allinrdm.wiki.console.facade.WikiSubsPageService;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiPageCommentDTO;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiSubsDirectoryDTO;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiSubsPageDTO;
import com.lorrevo.sdk.beans.core.base.FrameworkService;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 各应用类型接口关联资源删除
 */
@Service("defaultPaasAppTypeServiceImpl")
public class DefaultPaasAppTypeServiceImpl implements PaasAppTypeService, FrameworkService {

    @Autowired @Qualifier("paasAppsParamServiceImpl")
    private PaasAppsParamService paasAppsParamService;
    @Autowired @Qualifier("paasAppsPropertiesServiceImpl")
    private PaasAppsPropertiesService paasAppsPropertiesService;
    @Autowired @Qualifier("paasAppsSqlService")
    private PaasAppsSqlService paasAppsSqlService;
    @Autowired @Qualifier("paasAppsDuServiceImpl")
    private PaasAppsDuService paasAppsDuService;
    @Autowired @Qualifier("paasAppsActionServiceImpl")
    private PaasAppsActionService paasAppsActionService;
    @Autowired
    private PaasAppsBatrefService paasAppsBatrefService;
    @Autowired
    private SrvModelInfoService srvModelInfoService;

    @Autowired
    private AppsDevLogService appsDevLogService;

    @Autowired
    private PaasEcsInfoPortalService paasEcsInfoService;
    @Autowired
    private PaasDeployInfoService paasDeployInfoService;
    @Autowired
    private SCheckResultService sCheckResultService;
    @Autowired
    private TclComponentSubsService tclComponentSubsService;
    @Autowired
    private RdmIssueInfoService rdmIssueInfoService;
    @Autowired
    private RdmRequirementInfoService rdmRequirementInfoService;
    @Autowired
    private RdmTagInfoService rdmTagInfoService;
    @Autowired
    private RdmTaskInfoService rdmTaskInfoService;
    @Autowired
    private WikiPageCommentService wikiPageCommentService;
    @Autowired
    private WikiSubsPageService wikiSubsPageService;
    @Autowired
    private WikiSubsDirectoryService wikiSubsDirectoryService;
    @Autowired
    private BatInstBatchService batInstBatchService;
    @Autowired
    private ModelTableInfoService modelTableInfoService;
    /**
     * Used only in deletePaasAppsInfo, where this service's delete count is not added to the
     * returned total.
     */
    @Autowired
    private PaasAppsVariablesService paasAppsVariablesService;


    @Override
    public Integer deletePaasAppsInfo(PaasAppsInfoDTO appInfo) {
        // Running total of the counts returned by the delete calls below. Four of them (variables,
        // wiki comments, wiki sub-pages and wiki sub-directories) are called for effect only and
        // add nothing to it.
        int num = 0;

        // 应用参数
        PaasAppsParamDTO paasAppsParamDTO = (PaasAppsParamDTO)beanCopy(appInfo, PaasAppsParamDTO.class, true);
        // beanCopy from FrameworkService builds each service's own request type from appInfo, so
        // every delete below is scoped by the fields copied from the incoming record. The same
        // copy-then-delete pattern repeats for each resource.
        num += paasAppsParamService.deleteByAppId(paasAppsParamDTO);

        // 应用配置
        PaasAppsPropertiesDTO propParam = (PaasAppsPropertiesDTO)beanCopy(appInfo, PaasAppsPropertiesDTO.class, true);
        num += paasAppsPropertiesService.deleteByAppId(propParam);

        // 应用SQL
        PaasAppsSqlDTO sqlParam = (PaasAppsSqlDTO)beanCopy(appInfo, PaasAppsSqlDTO.class, true);
        num += paasAppsSqlService.deleteByAppId(sqlParam);

        // 数据展现
        PaasAppsDuDTO duParam = (PaasAppsDuDTO)beanCopy(appInfo, PaasAppsDuDTO.class, true);
        num += paasAppsDuService.deleteByAppId(duParam);

        // 应用触发
        PaasAppsActionDTO actionParam = (PaasAppsActionDTO)beanCopy(appInfo, PaasAppsActionDTO.class, true);
        num += paasAppsActionService.deleteByAppId(actionParam);

        // 应用依赖BAT接口
        PaasAppsBatrefDTO paasAppsBatrefDTO = (PaasAppsBatrefDTO)beanCopy(appInfo, PaasAppsBatrefDTO.class, true);
        num += paasAppsBatrefService.deleteByCond(paasAppsBatrefDTO);

        // 删除模型对应的所有数据
        SrvModelInfoDTO srvModelInfoDTO = (SrvModelInfoDTO)beanCopy(appInfo, SrvModelInfoDTO.class, true);
        // The steps run strictly in sequence with no local error handling. If any call throws, the
        // deletes after it are skipped, the partial num is lost and the exception reaches the
        // caller.
        num += srvModelInfoService.deleteAllAppData(srvModelInfoDTO);

        // 删除画布信息
        ModelTableInfoDTO prjParam = (ModelTableInfoDTO)beanCopy(appInfo, ModelTableInfoDTO.class, true);
        num += modelTableInfoService.deleteByAppId(prjParam);

        // 日志
        AppsDevLogDTO appsDevLogDTO = (AppsDevLogDTO)beanCopy(appInfo, AppsDevLogDTO.class, true);
        num += appsDevLogService.deleteByCond(appsDevLogDTO);

        // 删除环境关联的机器资源
        PaasEcsInfoDTO  paasEcsInfoDTO = (PaasEcsInfoDTO)beanCopy(appInfo, PaasEcsInfoDTO.class, true);
        num += paasEcsInfoService.deleteByCond(paasEcsInfoDTO);

        // 删除变量定义
        PaasAppsVariablesDTO variablesParam = (PaasAppsVariablesDTO)beanCopy(appInfo, PaasAppsVariablesDTO.class, true);
        paasAppsVariablesService.deleteByCond(variablesParam);

        // 删除部署关联
        PaasDeployInfoDTO paasDeployInfoDTO = (PaasDeployInfoDTO)beanCopy(appInfo, PaasDeployInfoDTO.class, true);
        num += paasDeployInfoService.deleteByCond(paasDeployInfoDTO);

        // 删除检查结果数据
        SCheckResultDTO sCheckResultDTO = new SCheckResultDTO();
        // Check results are matched by refId, so the application id is set into refId by hand
        // together with the login user id and name, instead of being bean-copied.
        sCheckResultDTO.setRefId(appInfo.getAppId());
        sCheckResultDTO.setLoginUserId(appInfo.getLoginUserId());
        sCheckResultDTO.setLoginUserName(appInfo.getLoginUserName());
        num += sCheckResultService.deleteByCond(sCheckResultDTO);

        //删除组件关联数据
        TclComponentSubsDTO tclComponentSubsDTO = (TclComponentSubsDTO)beanCopy(appInfo, TclComponentSubsDTO.class, true);
        num += tclComponentSubsService.deleteByCond(tclComponentSubsDTO);

        // 删除评论
        WikiPageCommentDTO wikiPageCommentDTO = (WikiPageCommentDTO)beanCopy(appInfo, WikiPageCommentDTO.class, true);
        wikiPageCommentService.deleteByCond(wikiPageCommentDTO);

        // 删除wiki 子页面
        WikiSubsPageDTO wikiSubsPageDTO = (WikiSubsPageDTO)beanCopy(appInfo, WikiSubsPageDTO.class, true);
        wikiSubsPageService.deleteByCond(wikiSubsPageDTO);

        // 删除wiki 子目录
        WikiSubsDirectoryDTO wikiSubsDirectoryDTO = (WikiSubsDirectoryDTO)beanCopy(appInfo, WikiSubsDirectoryDTO.class, true);
        wikiSubsDirectoryService.deleteByCond(wikiSubsDirectoryDTO);

        // Example: if params delete 3 rows, properties 2 and every other counted service 0, the
        // method returns 5, however many variables or wiki entries were removed.
        return num;
    }

    @Override
    public Boolean genPaasAppsCode(PaasAppsInfoDTO appInfo) {
        // The generator bean is resolved by name on each call rather than injected. The subclasses
        // override this method only to pick a different bean name or to adjust appInfo first.
        TemplateGenAppCodeService genService = SpringContextUtils.getBean("backendAppGenCodeServiceImpl", TemplateGenAppCodeService.class);
        genService.execute(appInfo);
        // Returns true whenever execute returns normally; a generation failure shows up only as an
        // exception from execute.
        return true;
    }

}

/*
 * Removes an app's records across many backend services and starts code generation for it, as the
 * default app type behind the PaasAppTypeService facade. Deletion builds one condition DTO per
 * service from the incoming app info, calls each service's delete in a fixed sequence and adds up
 * most of the returned row counts. Code generation hands the app info to a generator bean fetched
 * from the Spring context by name. The injected fields are set once by Spring and are only read
 * afterward, so the object keeps no per-call state between requests.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl.apptype;

import com.lorrevo.allinapaas.deliver.console.facade.FlowInstMasterService;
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
 * Default app type. Deleting an app clears its records from the design, deliver, quality, dev,
 * component and wiki services. Code generation goes to a generator bean looked up by name.
 */
@Service("defaultPaasAppTypeServiceImpl")
public class DefaultPaasAppTypeServiceImpl implements PaasAppTypeService, FrameworkService {
    /**
     * Qualifiers pick the bean by name, which matters where a facade has more than one
     * implementation. If a named bean is renamed or missing, injection fails at startup.
     */
    @Autowired
    @Qualifier("paasAppsParamServiceImpl")
    private PaasAppsParamService paasAppsParamService;
    @Autowired
    @Qualifier("paasAppsPropertiesServiceImpl")
    private PaasAppsPropertiesService paasAppsPropertiesService;
    /**
     * Unlike its neighbours, this bean name carries no Impl suffix, so it has to match exactly the
     * name under which the SQL service bean is registered.
     */
    @Autowired
    @Qualifier("paasAppsSqlService")
    private PaasAppsSqlService paasAppsSqlService;
    @Autowired
    @Qualifier("paasAppsDuServiceImpl")
    private PaasAppsDuService paasAppsDuService;
    @Autowired
    @Qualifier("paasAppsActionServiceImpl")
    private PaasAppsActionService paasAppsActionService;
    /**
     * Fields without a qualifier are resolved by type alone, so adding a second bean of the same
     * type with no primary marker makes startup fail.
     */
    @Autowired
    private PaasAppsBatrefService paasAppsBatrefService;
    @Autowired
    private SrvModelInfoService srvModelInfoService;
    @Autowired
    private AppsDevLogService appsDevLogService;
    /**
     * The field name drops the Portal part of its type. The delete path uses it to remove the
     * app's ECS records through deleteByCond.
     */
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
    private RdmTaskInfoService rdmTaskInfoService ;
    /**
     * These three wiki services are used only at the end of the delete path, where their results
     * are ignored.
     */
    @Autowired
    private WikiPageCommentService wikiPageCommentService ;
    @Autowired
    private  WikiSubsPageService wikiSubsPageService ;
    @Autowired
    private WikiSubsDirectoryService wikiSubsDirectoryService ;

    @Autowired
    private FlowInstMasterService flowInstMasterService;
    
    @Autowired
    private ModelTableInfoService modelTableInfoService;

    /**
     * Used only by the delete path, which discards its result.
     */
    @Autowired
    private PaasAppsVariablesService paasAppsVariablesService;

    /**
     * Removes every record tied to the app in appInfo and returns the number of deleted rows. The
     * variables and wiki deletes run, but their results are not added, so the total counts only
     * the other tables.
     */
    @Override
    public Integer deletePaasAppsInfo(PaasAppsInfoDTO appInfo) {
        //清空后端相关配置信息
        int num = 0;
        // Each delete gets its own DTO copied from appInfo. Condition fields with matching names,
        // such as the app id and login user, carry into every call.
        PaasAppsParamDTO paasAppsParamDTO = beanCopy(appInfo, PaasAppsParamDTO.class,true);
        // Each returned Integer is unboxed before it is added to num, so a null return from any
        // counted service throws NullPointerException and skips every delete after it. For
        // example, if this call returns 3 and the properties call returns 2, num becomes 5.
        num +=this.paasAppsParamService.deleteByAppId(paasAppsParamDTO);
        PaasAppsPropertiesDTO propParam = beanCopy(appInfo, PaasAppsPropertiesDTO.class,true);
        num +=this.paasAppsPropertiesService.deleteByAppId(propParam);
        PaasAppsSqlDTO sqlParam = beanCopy(appInfo, PaasAppsSqlDTO.class,true);
        num += this.paasAppsSqlService.deleteByAppId(sqlParam);
        PaasAppsDuDTO duParam = beanCopy(appInfo, PaasAppsDuDTO.class,true);
        num += this.paasAppsDuService.deleteByAppId(duParam);
        PaasAppsActionDTO actionParam = beanCopy(appInfo, PaasAppsActionDTO.class,true);
        num +=this.paasAppsActionService.deleteByAppId(actionParam);
        PaasAppsBatrefDTO paasAppsBatrefDTO = beanCopy(appInfo,PaasAppsBatrefDTO.class,true);
        // From here on most services are cleared through deleteByCond rather than deleteByAppId.
        // The copied DTO still carries the app id and login fields, since beanCopy runs the same
        // way for every type.
        num += this.paasAppsBatrefService.deleteByCond(paasAppsBatrefDTO);
        SrvModelInfoDTO srvModelInfoDTO = beanCopy(appInfo,SrvModelInfoDTO.class,true);
        // Model info is removed through deleteAllAppData, the only call of that name here, and its
        // count is added like the others.
        num += this.srvModelInfoService.deleteAllAppData(srvModelInfoDTO);
        ModelTableInfoDTO prjParam = beanCopy(appInfo, ModelTableInfoDTO.class,true);
        // Model table records for the app are removed here, and their count is added to num.
        num +=this.modelTableInfoService.deleteByAppId(prjParam);
        AppsDevLogDTO appsDevLogDTO = beanCopy(appInfo,AppsDevLogDTO.class,true);
        num += this.appsDevLogService.deleteByCond(appsDevLogDTO);
        PaasEcsInfoDTO paasEcsInfoDTO = beanCopy(appInfo,PaasEcsInfoDTO.class,true);
        // If any earlier delete throws, the exception leaves this method, and none of the deletes
        // below it run.
        num += this.paasEcsInfoService.deleteByCond(paasEcsInfoDTO);

        PaasAppsVariablesDTO variablesParam = beanCopy(appInfo, PaasAppsVariablesDTO.class,true);
        this.paasAppsVariablesService.deleteByCond(variablesParam);
        PaasDeployInfoDTO paasDeployInfoDTO = beanCopy(appInfo,PaasDeployInfoDTO.class,true);
        // Deploy info is counted, even though the variables delete just before it is not.
        num += this.paasDeployInfoService.deleteByCond(paasDeployInfoDTO);

        // Check results store the app id in refId, not appId, so this condition is built by hand
        // instead of copied.
        SCheckResultDTO sCheckResultDTO = new SCheckResultDTO();
        // Only the app id and the two login fields are set, so the condition carries nothing else
        // from appInfo.
        sCheckResultDTO.setRefId(appInfo.getAppId());
        sCheckResultDTO.setLoginUserId(appInfo.getLoginUserId());
        sCheckResultDTO.setLoginUserName(appInfo.getLoginUserName());
        num += this.sCheckResultService.deleteByCond(sCheckResultDTO);

        // Component subscription records for the app are deleted and counted, the last count to be
        // added before the wiki deletes.
        TclComponentSubsDTO tclComponentSubsDTO = beanCopy(appInfo,TclComponentSubsDTO.class,true);
        num += this.tclComponentSubsService.deleteByCond(tclComponentSubsDTO);

        WikiPageCommentDTO wikiPageCommentDTO = beanCopy(appInfo, WikiPageCommentDTO.class,true);
        // Wiki comments, pages and directories are cleared in that order, each with its own copied
        // DTO. None of their counts reach the returned total.
        this.wikiPageCommentService.deleteByCond(wikiPageCommentDTO);

        WikiSubsPageDTO wikiSubsPageDTO = beanCopy(appInfo, WikiSubsPageDTO.class,true);
        this.wikiSubsPageService.deleteByCond(wikiSubsPageDTO);

        WikiSubsDirectoryDTO wikiSubsDirectoryDTO = beanCopy(appInfo, WikiSubsDirectoryDTO.class,true);
        this.wikiSubsDirectoryService.deleteByCond(wikiSubsDirectoryDTO);

        // Returns the sum of the counted deletes, autoboxed to Integer. It is never null and is 0
        // when nothing matched.
        return num;
    }

    /**
     * Generates code for the app by passing appInfo to the backend generator bean.
     */
    @Override
    public Boolean genPaasAppsCode(PaasAppsInfoDTO appInfo) {
        // The generator is fetched from the Spring context on each call instead of being injected.
        TemplateGenAppCodeService genService =
                SpringContextUtils.getBean("backendAppGenCodeServiceImpl",
                        TemplateGenAppCodeService.class);
        // appInfo is passed in as received, not copied into a new DTO as on the delete path, so
        // the generator sees the caller's own object.
        genService.execute(appInfo);
        // True only means execute returned; a failure inside generation reaches the caller as an
        // exception, not as false.
        return true;
    }
}

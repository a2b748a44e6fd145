/*
 * Service for system records keyed by subsId: it inserts, updates, deletes and imports them, and
 * keeps their link rows (cba codes, environments, groups, members, UML models) in step. Insert can
 * also set up a git group and a "-wiki" repository on GitLab or Gitee. The choice comes from
 * git.type among the parameters of env "paas", group "git.user", and those same parameters drive
 * the membership resync and the wiki upload and view methods, which work on local clones under
 * projectTmpDirPath. The tree builders turn apps, model folders, tables, service packages and
 * service models into nested nodes: generateTreeData maps each entity to a node, and
 * generateTableModelTreeNode and generateOsrvTree assemble the hierarchies.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.admin.console.acl.repository.PaasCbaInfoRepository;
import com.lorrevo.allinapaas.admin.console.acl.repository.PaasSubsCbaRepository;
import com.lorrevo.allinapaas.admin.console.acl.repository.PaasSubsUserRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasCbaInfoDO;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsCbaDO;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsUserDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasDuSysinfoService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDuSysinfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvParamDTO;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsInfoRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasSubsEnvRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasSubsGroupRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasSubsEnvDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasSubsGroupDO;
import com.lorrevo.allinapaas.design.console.domain.entity.SSubsInfoDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsAdjustService;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoPortalService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsAdjustDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.design.console.types.AppCategory;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.design.console.types.SubsRole;
import com.lorrevo.allinapaas.manager.console.facade.PaasAppsDocumentService;
import com.lorrevo.allinapaas.manager.console.facade.dto.PaasAppsDocumentDTO;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasAppsInfoPortalRepository;
import com.lorrevo.allinapaas.portal.console.acl.repository.SSubsInfoPortalRepository;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;
import com.lorrevo.allinapaas.portal.console.types.AppAdminType;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.facade.ModelFolderInfoService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.ModelUmlInfoService;
import com.lorrevo.allinrdm.dam.console.facade.ModelUmlTemplateService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelFolderInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelUmlInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelUmlTemplateDTO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dam.console.types.PackageTypeEnum;
import com.lorrevo.allinrdm.dev.console.facade.HldCapacityInfoService;
import com.lorrevo.allinrdm.dev.console.facade.HldDataArchivingInfoService;
import com.lorrevo.allinrdm.dev.console.facade.HldDataflowInfoService;
import com.lorrevo.allinrdm.dev.console.facade.HldDatastdInfoService;
import com.lorrevo.allinrdm.dev.console.facade.HldFileArchivingInfoService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelPackageService;
import com.lorrevo.allinrdm.dev.console.facade.dto.HldCapacityInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.HldDataArchivingInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.HldDataflowInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.HldDatastdInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.HldFileArchivingInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelPackageDTO;
import com.lorrevo.allinrdm.dev.console.types.PackageType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvPackageType;
import com.lorrevo.allinrdm.sam.console.facade.FnModelInfoService;
import com.lorrevo.allinrdm.sam.console.facade.IfBaseInfoService;
import com.lorrevo.allinrdm.sam.console.facade.TclComponentSubsService;
import com.lorrevo.allinrdm.sam.console.facade.dto.FnModelInfoDTO;
import com.lorrevo.allinrdm.sam.console.facade.dto.IfBaseInfoDTO;
import com.lorrevo.allinrdm.sam.console.facade.dto.TclComponentSubsDTO;
import com.lorrevo.allinrdm.wiki.console.facade.WikiPageCommentService;
import com.lorrevo.allinrdm.wiki.console.facade.WikiService;
import com.lorrevo.allinrdm.wiki.console.facade.WikiSubsDirectoryService;
import com.lorrevo.allinrdm.wiki.console.facade.WikiSubsPageService;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiPageCommentDTO;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiSubsDirectoryDTO;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiSubsPageDTO;
import com.lorrevo.allintcp.admin.facade.AllinCloudPortalClient;
import com.lorrevo.allintcp.admin.facade.GiteeService;
import com.lorrevo.allintcp.admin.facade.dto.GiteeRequestVO;
import com.lorrevo.allintcp.admin.facade.dto.GiteeResponseVO;
import com.lorrevo.sdk.ssm.web.audit.AuditOperate;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SRolesubsDTO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SRoleuserDTO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserDTO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserProfileDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.threadpool.ApplicationThreadPool2;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.vo.EasyUITreeData;
import com.lorrevo.sdk.beans.core.vo.ResponseData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.gitlab4j.api.GitLabApi;
import org.gitlab4j.api.GitLabApiException;
import org.gitlab4j.api.GroupApi;
import org.gitlab4j.api.ProjectApi;
import org.gitlab4j.api.models.AccessLevel;
import org.gitlab4j.api.models.Group;
import org.gitlab4j.api.models.GroupParams;
import org.gitlab4j.api.models.Member;
import org.gitlab4j.api.models.Project;
import org.gitlab4j.api.models.User;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>Comments: 系统机构信息表</p>
 */
@Service("sSubsInfoPortalServiceImpl")
public class SSubsInfoPortalServiceImpl extends BaseServiceImpl<SSubsInfoDTO, SSubsInfoDO, SSubsInfoPortalRepository>
        implements SSubsInfoPortalService {

    /**
     * Looks up apps by system (queryListByPage, queryAllByFiltrate) and by id (queryByPk) when the
     * tree builders collect apps and their service packages.
     */
    @Autowired
    private PaasAppsInfoRepository paasAppsInfoRepository;

    /**
     * Used only by queryTComponentIndex, whose queryComponentAppNotPage call supplies the apps
     * listed there.
     */
    @Autowired
    private PaasAppsInfoPortalRepository paasAppsInfoPortalRepository;

    /**
     * Supplies service models in two places: per table in generateTableModelTreeNode (catalog
     * SrvServer) and per app in generateOsrvTree (four catalogs). Each query is capped at 1000
     * rows.
     */
    @Autowired
    private SrvModelInfoService srvModelInfoService;

    /**
     * Supplies the service packages that generateOsrvTree links into a parent/child hierarchy by
     * packageAbvId.
     */
    @Autowired
    private SrvModelPackageService srvModelPackageService;

    /**
     * Holds the subsId-to-cba-code link rows: insert adds them, updateByPk replaces them, and
     * deleteByPk removes them before anything else.
     */
    @Autowired
    private PaasSubsCbaRepository paasSubsCbaRepository;

    /**
     * Queried by paasCbaCreateDefaultApp for the system's entries whose create-app flag is YES;
     * each entry carries the interface path to call.
     */
    @Autowired
    private PaasCbaInfoRepository paasCbaInfoRepository;

    /**
     * Receives the charge man's Admin membership row on insert, and the subsId update for the
     * given rolenos.
     */
    @Autowired
    private PaasSubsUserRepository paasSubsUserRepository;

    /**
     * Base directory for the local wiki working copies. The upload method uses "<subsCode>-wiki"
     * beneath it and the view method uses "<subsCode>-wiki-repo". It is empty when the property is
     * not set.
     */
    @Value("${tdp.project.path:}")
    private String projectTmpDirPath;

    /**
     * Joined directly in front of each cba interface path to form the POST target, so one side
     * must supply the separator: "host" plus "/apps/init" gives "host/apps/init". It is empty when
     * the property is not set.
     */
    @Value("${cas.client-host-url:}")
    private String clientHostUrl;

    /**
     * One client, created with the instance and shared by every default-app task added to the
     * thread pool.
     */
    private HttpClient httpClient = HttpClients.createDefault();

    /**
     * Receives the Callable tasks built in paasCbaCreateDefaultApp.
     */
    @Autowired
    private ApplicationThreadPool2 applicationThreadPool;


    /**
     * This service and the ones below it, down to tclComponentSubsService, are used only in the
     * deleteByPk cascade. Each is asked to delete the rows its criteria DTO matches for the system
     * being removed.
     */
    @Autowired
    private HldCapacityInfoService hldCapacityInfoService;

    @Autowired
    private HldDataArchivingInfoService hldDataArchivingInfoService;

    @Autowired
    private HldDataflowInfoService hldDataflowInfoService;

    @Autowired
    private HldDatastdInfoService hldDatastdInfoService;

    @Autowired
    private HldFileArchivingInfoService hldFileArchivingInfoService;

    @Autowired
    private FnModelInfoService fnModelInfoService;

    @Autowired
    private IfBaseInfoService ifBaseInfoService;

    @Autowired
    private PaasAppsAdjustService paasAppsAdjustService;

    @Autowired
    private PaasAppsDocumentService paasAppsDocumentService;

    @Autowired
    private PaasDuSysinfoService paasDuSysinfoService;

    @Autowired
    private TclComponentSubsService tclComponentSubsService;

    /**
     * Used for user lookups when members are added, for role lookups during git membership sync,
     * and for deleting the system's role links. Several methods fetch the same bean again from
     * SpringContextUtils into a local variable of the same name.
     */
    @Autowired
    private AllinCloudPortalClient portalClient;

    /**
     * The three wiki services are used only by the deleteByPk cascade. The page criteria also gets
     * its wikiId set to the subsId.
     */
    @Autowired
    private WikiPageCommentService wikiPageCommentService;

    @Autowired
    private WikiSubsDirectoryService wikiSubsDirectoryService;

    @Autowired
    private WikiSubsPageService wikiSubsPageService;

    /**
     * The model table and folder services feed generateTableModelTreeNode, which turns an app's
     * folders and tables into its table and data branches.
     */
    @Autowired
    private ModelTableInfoService modelTableInfoService;

    @Autowired
    private ModelFolderInfoService modelFolderInfoService;

    /**
     * Stores one env link row for each id in the comma-separated envs value on insert.
     */
    @Autowired
    private PaasSubsEnvRepository paasSubsEnvRepository;

    /**
     * Holds the system-to-group links. saveSubGroupRef rewrites them and deleteByPk clears them.
     */
    @Autowired
    private PaasSubsGroupRepository paasSubsGroupRepository;

    /**
     * UML info and template services: insert copies each template returned by the template query
     * into a UML model row for the new system.
     */
    @Autowired
    private ModelUmlInfoService modelUmlInfoService;

    @Autowired
    private ModelUmlTemplateService modelUmlTemplateService;


    /**
     * Creates the system row, then in order: group links, cba links plus default-app calls, the
     * rolenos member update, env links, the charge man's Admin membership, template UML models
     * and, when createGitGroup is YES, the git group and wiki repository. Every step runs inside
     * one try. A DataAccessException is rethrown as a duplicate system code, and any other failure
     * as a generic insert error, even when the main row was already written. Returns only the main
     * row count.
     */
    @Override
    @AuditOperate(action = AuditOperate.Action.Add, auditType = "S", bizKey = "${args[0].subsId}", bizName = "${args[0].subsName}", text = "${dynamicLog.action().getName()}了 #${args[0].subsId} ${args[0].subsName}")
    public int insert(SSubsInfoDTO inSSubsInfoDTO) {
        int num = 0;
        logger.debug("当前新增数据为:" + inSSubsInfoDTO.toString());
        try {
            SSubsInfoDO sSubsInfo = new SSubsInfoDO();
            beanCopy(inSSubsInfoDTO, sSubsInfo);
            // num counts only this row; the link and member inserts below never add to it.
            num = getRepository().insert(sSubsInfo);

            // 关联关系处理
            saveSubGroupRef(inSSubsInfoDTO);

            // Codes are split on commas with empty tokens dropped, so "C1,,C2" gives two link
            // rows, C1 and C2. The default-app calls start only after those rows are stored.
            if (StringUtils.isNotBlank(inSSubsInfoDTO.getCbaCodes())) {
                String[] cbaA = StringUtils.split(inSSubsInfoDTO.getCbaCodes(), ",");
                List<PaasSubsCbaDO> cbaList = new ArrayList<>();
                for (String cba : cbaA) {
                    PaasSubsCbaDO cbaDO = new PaasSubsCbaDO();
                    cbaDO.setSubsId(inSSubsInfoDTO.getSubsId());
                    cbaDO.setCbaCode(cba);
                    cbaList.add(cbaDO);
                }
                paasSubsCbaRepository.batchInsert(cbaList);
                paasCbaCreateDefaultApp(inSSubsInfoDTO.getSubsId());
            }
            // The raw rolenos string is passed unchanged; how it is split is left to the
            // repository's updateSubsId.
            if (StringUtils.isNotBlank(inSSubsInfoDTO.getRolenos())) {
                paasSubsUserRepository.updateSubsId(inSSubsInfoDTO.getSubsId(), inSSubsInfoDTO.getRolenos());
            }
            //保存关联环境信息
            if (StringUtils.isNotBlank(inSSubsInfoDTO.getEnvs())) {
                String subsId = inSSubsInfoDTO.getSubsId();
                // "dev,uat" produces two PaasSubsEnvDO rows, both carrying this subsId.
                String[] envs = StringUtils.split(inSSubsInfoDTO.getEnvs(), ",");
                if (envs != null & envs.length > 0) {
                    List<PaasSubsEnvDO> envList = new ArrayList<>();
                    for (String envId : envs) {
                        PaasSubsEnvDO envInfo = new PaasSubsEnvDO();
                        envInfo.setEnvId(envId);
                        envInfo.setSubsId(subsId);
                        envList.add(envInfo);
                    }
                    paasSubsEnvRepository.batchInsert(envList);
                }
            }
            // The charge man is looked up by key in the portal. If found, they become an Admin
            // member of the system, with the login user as creator and modifier. An unknown key
            // adds no member and raises no error.
            if (StringUtils.isNotBlank(inSSubsInfoDTO.getChargeMan())) {
                SUserDTO inchargeUser = portalClient.querySUserByPk(inSSubsInfoDTO.getChargeMan());
                if (inchargeUser != null) {
                    PaasSubsUserDO managerMem = new PaasSubsUserDO();
                    managerMem.setUserId(inchargeUser.getActorno());
                    managerMem.setUserName(inchargeUser.getActorname());
                    managerMem.setPhone(inchargeUser.getTelnum());
                    managerMem.setEmail(inchargeUser.getUsermail());
                    managerMem.setUserRole(SubsRole.Admin.getCode());
                    managerMem.setSubsId(inSSubsInfoDTO.getSubsId());
                    managerMem.setCreateUser(inSSubsInfoDTO.getLoginUserId());
                    managerMem.setLastModifyUser(inSSubsInfoDTO.getLoginUserId());

                    // One timestamp is used for both fields, so the create and last-modify times
                    // on the new row are identical.
                    String now = CurrentDateUtil.getTodayDateEx2();
                    managerMem.setCreateTime(now);
                    managerMem.setLastModifyTime(now);

                    paasSubsUserRepository.insert(managerMem);
                }
            }


            //创建系统默认得UMl模型==========================
            ModelUmlTemplateDTO umlTemplateParams = new ModelUmlTemplateDTO();
            // The template query gets an empty criteria object. Each template it returns becomes
            // one UML model for this system, with its category and type copied over.
            List<ModelUmlTemplateDTO> umlTemplateList = modelUmlTemplateService.queryList(umlTemplateParams);
            if (CollectionUtils.isNotEmpty(umlTemplateList)) {
                List<ModelUmlInfoDTO> umlList = new ArrayList<>();
                for (ModelUmlTemplateDTO umlTemp : umlTemplateList) {
                    ModelUmlInfoDTO uml = new ModelUmlInfoDTO();
                    // The token "${subsName}" in the template name is replaced with the system
                    // name. For example, "${subsName} domain model" with subsName "Billing"
                    // becomes "Billing domain model".
                    uml.setUmlModelName(umlTemp.getUmlTemplateName()
                            .replace("${subsName}", inSSubsInfoDTO.getSubsName()));
                    uml.setUmlTemplateId(umlTemp.getUmlTemplateId());
                    uml.setUmlModelCategory(umlTemp.getUmlModelCategory());
                    uml.setUmlModelType(umlTemp.getUmlModelType());
                    uml.setUmlModelMode("T");//系统模板模型
                    uml.setSubsId(inSSubsInfoDTO.getSubsId());
                    uml.setSubsCode(inSSubsInfoDTO.getSubsCode());
                    uml.setSubsName(inSSubsInfoDTO.getSubsName());
                    uml.setModelStat("P");//制品状态
                    umlList.add(uml);
                }
                if (CollectionUtils.isNotEmpty(umlList)) {
                    modelUmlInfoService.batchInsert(umlList);
                }
            }

            // 仓库自动创建
            if (StringUtils.equals(YesOrNO.YES.getCode(), inSSubsInfoDTO.getCreateGitGroup())) {
                // Git settings come from env "paas", parameter group "git.user". Setting the size
                // to Integer.MAX_VALUE asks for every parameter in one page, so getEnvParamByCode
                // can find git.type, git.host.url and the access token.
                PaasEnvParamDTO envParam = new PaasEnvParamDTO();
                envParam.setEnvId("paas");
                envParam.setParamGroup("git.user");
                envParam.setSize(Integer.MAX_VALUE);
                // Both beans are fetched from SpringContextUtils. The local portalClient hides the
                // injected field of the same name for the rest of this block.
                AllinCloudPortalClient portalClient = SpringContextUtils.getBean(AllinCloudPortalClient.class);
                PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);
                List<PaasEnvParamDTO> gitParamList = paasEnvParamService.queryList(envParam);
                if (CollectionUtils.isNotEmpty(gitParamList)) {
                    String gitType = getEnvParamByCode("git.type", gitParamList);
                    String gitHostUrl = getEnvParamByCode("git.host.url", gitParamList);
                    String accessToken = getEnvParamByCode("git.open.api.access_token", gitParamList);

                    // Only one trailing slash is removed ("host/" becomes "host"), so the group
                    // address built next has a single separator.
                    if (gitHostUrl.endsWith("/")) {
                        gitHostUrl = gitHostUrl.substring(0, gitHostUrl.length() - 1);
                    }
                    // A subsGitGroup given on input is kept; otherwise it defaults to
                    // "<host>/<subsCode>". The value is saved with updateByPk before any remote
                    // call, so it is stored even if the git steps fail.
                    String subsGitGroup = sSubsInfo.getSubsGitGroup();
                    if (StringUtils.isBlank(subsGitGroup)) {
                        subsGitGroup = String.format("%s/%s", gitHostUrl, sSubsInfo.getSubsCode());
                    }
                    sSubsInfo.setSubsGitGroup(subsGitGroup);

                    getRepository().updateByPk(sSubsInfo);

                    // Only the last path segment is sent to the git service, so
                    // "host/team/billing" becomes "billing".
                    subsGitGroup = subsGitGroup.substring(subsGitGroup.lastIndexOf("/") + 1);
                    logger.info(String.format("当前仓库对接是 %s", gitType));
                    // Only git.type "gitee" or "gitlab" triggers provisioning, with the login user
                    // as the acting member. Any other value leaves the stored subsGitGroup as the
                    // only git effect.
                    boolean result = true;
                    SRolesubsDTO sysRightParam = new SRolesubsDTO();
                    sysRightParam.setSubsId(inSSubsInfoDTO.getSubsId());
                    // Collects the actor numbers of the users in every role bound to this system.
                    // A user who holds two roles appears twice and is processed twice by the
                    // handlers.
                    List<SRolesubsDTO> roleList = portalClient.querySRolesubsAllNotPage(sysRightParam);
                    List<String> userIds = new ArrayList<>();
                    roleList.stream().forEach(r -> {
                        SRoleuserDTO rUser = new SRoleuserDTO();
                        rUser.setRoleno(r.getRoleno());
                        List<SRoleuserDTO> userList = portalClient.queryAllByCondition(rUser);
                        if (CollectionUtils.isNotEmpty(userList)) {
                            userList.stream().forEach(u -> {
                                userIds.add(u.getActorno());
                            });
                        }
                    });
                    //================================创建系统仓库=================================================================================================
                    if ((StringUtils.equals("gitee", gitType))) {
                        // 如果是gitee 创建和绑定项目组织
                        result = giteeHandler(subsGitGroup, inSSubsInfoDTO.getLoginUserId(), gitHostUrl, accessToken, userIds, sSubsInfo.getSubsName());
                    } else if ((StringUtils.equals("gitlab", gitType))) {
                        // gitlab 处理
                        result = gitlabHandler(subsGitGroup, inSSubsInfoDTO.getLoginUserId(), gitHostUrl, accessToken, userIds, sSubsInfo.getSubsName(), false);
                    }
                    //================================创建系统仓库 end =============================================================================================
                }
            }
        } catch (DataAccessException dataAccessException) {
            // This catch covers the whole body, so a data access failure in any link insert is
            // also reported with this duplicate-code message.
            throw new RuntimeException("该系统代码已经存在", dataAccessException);
        } catch (Exception e) {
            throw new RuntimeException("新增数据发生异常2", e);
        }
        logger.debug("当前新增数据条数为:" + num);
        return num;
    }

    /**
     * Scans the list and returns the value of the first entry whose paramCode equals paramCode.
     * Returns null when the list is empty or nothing matches; later duplicates are ignored.
     */
    private String getEnvParamByCode(String paramCode, List<PaasEnvParamDTO> paramList) {
        if (CollectionUtils.isNotEmpty(paramList)) {
            for (PaasEnvParamDTO param : paramList) {
                if (param.getParamCode().equals(paramCode)) {
                    return param.getParamValue();
                }
            }
        }
        return null;
    }

    /**
     * Keeps the previously stored record on the DTO for the audit annotation, then updates the
     * row. Cba links are replaced (delete all, insert the new codes, then the default-app calls)
     * only when cbaCodes is non-blank; a blank value keeps the existing links. Group links go
     * through saveSubGroupRef. Envs, members, UML models and git settings are not touched. Returns
     * the main update's row count.
     */
    @Override
    @AuditOperate(action = AuditOperate.Action.Update, auditType = "S", bizKey = "${args[0].subsId}", bizName = "${args[0].subsName}")
    public int updateByPk(SSubsInfoDTO inSSubsInfoDTO) {
        logger.debug("当前修改数据为:" + inSSubsInfoDTO.toString());
        int num = 0;
        //设置旧数据
        SSubsInfoDTO oldData = queryByPk(inSSubsInfoDTO);
        inSSubsInfoDTO.setOldData(oldData);
        SSubsInfoDO sSubsInfo = new SSubsInfoDO();
        beanCopy(inSSubsInfoDTO, sSubsInfo);
        num = getRepository().updateByPk(sSubsInfo);
        if (StringUtils.isNotBlank(inSSubsInfoDTO.getCbaCodes())) {
            paasSubsCbaRepository.deleteBySubsId(inSSubsInfoDTO.getSubsId());
            String[] cbaA = StringUtils.split(inSSubsInfoDTO.getCbaCodes(), ",");
            List<PaasSubsCbaDO> cbaList = new ArrayList<>();
            for (String cba : cbaA) {
                PaasSubsCbaDO cbaDO = new PaasSubsCbaDO();
                cbaDO.setSubsId(inSSubsInfoDTO.getSubsId());
                cbaDO.setCbaCode(cba);
                cbaList.add(cbaDO);
            }
            paasSubsCbaRepository.batchInsert(cbaList);
            paasCbaCreateDefaultApp(inSSubsInfoDTO.getSubsId());
        }


        // 关联关系处理
        saveSubGroupRef(inSSubsInfoDTO);

        logger.debug("根据条件:" + inSSubsInfoDTO + "修改的数据条数为" + num);
        return num;
    }

    /**
     * 删除机构信息
     */
    @Override
    @AuditOperate(action = AuditOperate.Action.Delete, auditType = "S", bizKey = "${args[0].subsId}", bizName = "${args[0].subsName}", text = "${dynamicLog.action().getName()}了 #${args[0].subsId} ${args[0].subsName}")
    public int deleteByPk(SSubsInfoDTO paramDTO) {
        // Removes the cba links first, then asks each dependent service to delete rows matching a
        // criteria DTO copied from paramDTO, then removes role links, wiki data and group links,
        // and finally the system row through the base class. Each beanCopy copies same-named
        // properties of paramDTO into the target type, so what each delete matches depends on the
        // shared property names. No step has its own try, so a failure stops the cascade at that
        // step. Returns the count from the final delete.
        paramDTO.getLoginUserId();
        paramDTO.getLoginUserName();
        paasSubsCbaRepository.deleteBySubsId(paramDTO.getSubsId());
        paramDTO.getSubsId();

        HldCapacityInfoDTO hldCapacityInfoDTO = beanCopy(paramDTO, HldCapacityInfoDTO.class, true);
        hldCapacityInfoService.deleteByCond(hldCapacityInfoDTO);
        HldDataArchivingInfoDTO hldDataArchivingInfoDTO = beanCopy(paramDTO, HldDataArchivingInfoDTO.class, true);
        hldDataArchivingInfoService.deleteByCond(hldDataArchivingInfoDTO);
        HldDataflowInfoDTO hldDataflowInfoDTO = beanCopy(paramDTO, HldDataflowInfoDTO.class, true);
        hldDataflowInfoService.deleteByCond(hldDataflowInfoDTO);
        HldDatastdInfoDTO hldDatastdInfoDTO = beanCopy(paramDTO, HldDatastdInfoDTO.class, true);
        hldDatastdInfoService.deleteByCond(hldDatastdInfoDTO);
        HldFileArchivingInfoDTO hldFileArchivingInfoDTO = beanCopy(paramDTO, HldFileArchivingInfoDTO.class, true);
        hldFileArchivingInfoService.deleteByCond(hldFileArchivingInfoDTO);
        FnModelInfoDTO hldFnInfoDTO = beanCopy(paramDTO, FnModelInfoDTO.class, true);
        fnModelInfoService.deleteByCond(hldFnInfoDTO);
        IfBaseInfoDTO hldIfInfoDTO = beanCopy(paramDTO, IfBaseInfoDTO.class, true);
        ifBaseInfoService.deleteByCond(hldIfInfoDTO);

        // paas 调整申请
        PaasAppsAdjustDTO paasAppsAdjustDTO = beanCopy(paramDTO, PaasAppsAdjustDTO.class, true);
        paasAppsAdjustService.deleteByCond(paasAppsAdjustDTO);

        // paas 交付文档
        PaasAppsDocumentDTO paasAppsDocumentDTO = beanCopy(paramDTO, PaasAppsDocumentDTO.class, true);
        paasAppsDocumentService.deleteByCond(paasAppsDocumentDTO);

        //ddspaas 部署资源管理
        PaasDuSysinfoDTO paasDuSysinfoDTO = beanCopy(paramDTO, PaasDuSysinfoDTO.class, true);
        paasDuSysinfoService.deleteByCond(paasDuSysinfoDTO);

        // 系统组件管理
        TclComponentSubsDTO tclComponentSubsDTO = beanCopy(paramDTO, TclComponentSubsDTO.class, true);
        tclComponentSubsService.deleteByCond(tclComponentSubsDTO);

        SRolesubsDTO sRolesubsDTO = beanCopy(paramDTO, SRolesubsDTO.class, true);
        portalClient.deleteSRoleSubsByCond(sRolesubsDTO);

        // 知识库相关
        WikiPageCommentDTO wikiPageCommentDTO = beanCopy(paramDTO, WikiPageCommentDTO.class, true);
        wikiPageCommentService.deleteByCond(wikiPageCommentDTO);

        WikiSubsDirectoryDTO wikiSubsDirectoryDTO = beanCopy(paramDTO, WikiSubsDirectoryDTO.class, true);
        wikiSubsDirectoryService.deleteByCond(wikiSubsDirectoryDTO);

        WikiSubsPageDTO wikiSubsPageDTO = beanCopy(paramDTO, WikiSubsPageDTO.class, true);
        // Besides the copied fields, the page criteria is also keyed by wikiId, set to the subsId.
        wikiSubsPageDTO.setWikiId(paramDTO.getSubsId());
        wikiSubsPageService.deleteByCond(wikiSubsPageDTO);

        // 分组关联关系
        PaasSubsGroupDO deleteGroupDO = beanCopy(paramDTO, PaasSubsGroupDO.class, true);
        paasSubsGroupRepository.deleteByCond(deleteGroupDO);

        // The system row is removed last, after the rows that refer to it.
        return super.deleteByPk(paramDTO);
    }

    /**
     * <p>查询系统机构最大排序值</p>
     */
    public Integer querySSubsInfoMaxOrder() {
        // Returns the repository's maximum order value. Any exception is logged and null is
        // returned, so callers must cope with null.
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        Integer result = null;
        try {
            result = getRepository().querySSubsInfoMaxOrder();
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return result;
    }

    public String querySSubsInfoMaxOrderWithPrefix(String solutionType) {
        // Works like querySSubsInfoMaxOrder, but is filtered by solutionType and returns a string;
        // null on failure.
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        String result = null;
        try {
            result = getRepository().querySSubsInfoMaxOrderWithPrefix(solutionType);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return result;
    }

    /**
     * Re-applies git group and wiki-project membership for every user in the system's roles, using
     * the first collected user as the acting user. Returns true when there are no git parameters
     * or no users, the handler's result otherwise, and false after any exception. Unlike insert,
     * it only computes the default subsGitGroup for the call and does not store it.
     */
    public boolean updateGitRoleWithSubs(String subsId)  {
        try {
            logger.debug("当前新增数据为:" + subsId.toString());
            SSubsInfoDO sSubsInfo = new SSubsInfoDO();
            sSubsInfo.setSubsId(subsId);
            // The record is reloaded by key. An unknown subsId leaves sSubsInfo null, the later
            // getSubsGitGroup call then fails inside the try, and the generic catch returns false.
            sSubsInfo = getRepository().queryByPk(sSubsInfo);
            PaasEnvParamDTO envParam = new PaasEnvParamDTO();
            envParam.setEnvId("paas");
            envParam.setParamGroup("git.user");
            AllinCloudPortalClient portalClient = SpringContextUtils.getBean(AllinCloudPortalClient.class);
            PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);
            List<PaasEnvParamDTO> gitParamList = paasEnvParamService.queryList(envParam);
            if (CollectionUtils.isNotEmpty(gitParamList)) {
                String gitType = getEnvParamByCode("git.type", gitParamList);
                String gitHostUrl = getEnvParamByCode("git.host.url", gitParamList);
                String accessToken = getEnvParamByCode("git.open.api.access_token", gitParamList);

                if (gitHostUrl.endsWith("/")) {
                    gitHostUrl = gitHostUrl.substring(0, gitHostUrl.length() - 1);
                }
                String subsGitGroup = sSubsInfo.getSubsGitGroup();
                if (StringUtils.isBlank(subsGitGroup)) {
                    subsGitGroup = String.format("%s/%s", gitHostUrl, sSubsInfo.getSubsCode());
                }
                subsGitGroup = subsGitGroup.substring(subsGitGroup.lastIndexOf("/") + 1);
                logger.info(String.format("当前仓库对接是 %s", gitType));
                boolean result = true;
                SRolesubsDTO sysRightParam = new SRolesubsDTO();
                sysRightParam.setSubsId(sSubsInfo.getSubsId());
                List<SRolesubsDTO> roleList = portalClient.querySRolesubsAllNotPage(sysRightParam);
                List<String> userIds = new ArrayList<>();
                roleList.stream().forEach(r -> {
                    SRoleuserDTO rUser = new SRoleuserDTO();
                    rUser.setRoleno(r.getRoleno());
                    List<SRoleuserDTO> userList = portalClient.queryAllByCondition(rUser);
                    if (CollectionUtils.isNotEmpty(userList)) {
                        userList.stream().forEach(u -> {
                            userIds.add(u.getActorno());
                        });
                    }
                });
                // With no role users the handlers are not called at all, and result stays true.
                if (CollectionUtils.isNotEmpty(userIds)) {
                    //================================给系统仓库添加权限=================================================================================================
                    if ((StringUtils.equals("gitee", gitType))) {
                        // 如果是gitee 创建和绑定项目组织
                        result = giteeHandler(subsGitGroup, userIds.get(0), gitHostUrl, accessToken, userIds, sSubsInfo.getSubsName());
                    } else if ((StringUtils.equals("gitlab", gitType))) {
                        // gitlab 处理
                        result = gitlabHandler(subsGitGroup, userIds.get(0), gitHostUrl, accessToken, userIds, sSubsInfo.getSubsName(), false);
                    }
                }
                //================================给系统仓库添加权限 end =============================================================================================
                return result;
            }
        } catch (DataAccessException dataAccessException) {
            logger.error("该系统代码已经存在!", dataAccessException);
            return false;
        } catch (Exception e) {
            logger.error("新增数据发生异常2!", e);
            return false;
        }
        return true;
    }

    /**
     * Upserts each imported record by primary key: an existing row is overwritten with the
     * imported values and updated, otherwise a new row is inserted. Returns the summed counts;
     * three records of which one already exists give 1 update plus 2 inserts = 3. No link rows,
     * members or git steps are handled, and an exception aborts the remaining records.
     */
    public int saveSubsInfoImportList(List<SSubsInfoDTO> list) {
        int num = 0;
        if (CollectionUtils.isNotEmpty(list)) {
            for (SSubsInfoDTO subs : list) {
                SSubsInfoDO sSubsInfoDO = new SSubsInfoDO();
                beanCopy(subs, sSubsInfoDO);

                SSubsInfoDO checkObj = getRepository().queryByPk(sSubsInfoDO);
                if (checkObj != null) {
                    beanCopy(subs, checkObj);
                    num += getRepository().updateByPk(checkObj);
                    continue;
                }

                num += getRepository().insert(sSubsInfoDO);
            }
        }
        return num;
    }

    /**
     * <p>查询系统建设汇总信息</p>
     */
    public List<Map<String, Object>> queryDdspaasSummaryByPage(SSubsInfoDTO sSubsInfoDTO) {
        // Copies the criteria into a DO and lets the repository fill in the summary rows and the
        // DO's total. The total is then copied back onto the caller's DTO for paging. Errors are
        // logged and the immutable empty list is returned.
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        List<Map<String, Object>> list = Collections.emptyList();
        try {
            SSubsInfoDO sSubsInfoDO = new SSubsInfoDO();
            beanCopy(sSubsInfoDTO, sSubsInfoDO);
            list = getRepository().queryDdspaasSummaryByPage(sSubsInfoDO);
            logger.debug("当前查询本人所属数据信息的结果集数量为:" + list.size());
            sSubsInfoDTO.setTotal(sSubsInfoDO.getTotal());
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return list;
    }

    /**
     * <p>查询系统建设汇总信息</p>
     */
    public List<Map<String, Object>> querySubsSummary(SSubsInfoDTO sSubsInfoDTO) {
        // Same pattern as the paged summary but without a total; an exception gives the immutable
        // empty list.
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        List<Map<String, Object>> list = Collections.emptyList();
        try {
            SSubsInfoDO sSubsInfoDO = new SSubsInfoDO();
            beanCopy(sSubsInfoDTO, sSubsInfoDO);
            list = getRepository().querySubsSummary(sSubsInfoDO);
            logger.debug("当前查询本人所属数据信息的结果集数量为:" + list.size());
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return list;
    }

    /**
     * Builds the navigation tree as a list: the table branch, then the data branch. Unless
     * onlyTable is true, the package part follows, either as one list or, for A10 apps, as three
     * lists in the order component, interface, back. A blank appId is replaced by the first app of
     * the system; if there is none, the branches are built for the blank id anyway.
     */
    public List<Object> queryAppsTreeNav(String subsId, String appId, Boolean onlyTable, String appType) {
        boolean loadTbServer = false;
        // loadTbServer is raised only when the app was picked here, and onlyTable lowers it again.
        // This view passes loadTbNode=false, and generateTableModelTreeNode reads loadTbServer
        // only while attaching tables.
        if (StringUtils.isBlank(appId)) {
            loadTbServer = true;
            PaasAppsInfoDO appInfo = new PaasAppsInfoDO();
            appInfo.setSubsId(subsId);
            List<PaasAppsInfoDO> tempList = paasAppsInfoRepository.queryListByPage(appInfo);
            if (CollectionUtils.isNotEmpty(tempList)) {
                PaasAppsInfoDO tempApp = tempList.get(0);
                appId = tempApp.getAppId();
            }
        }
        if (onlyTable) {
            loadTbServer = false;
        }
        // The capacity of 3 is only a starting size; the A10 case grows the list to five entries.
        List<Object> tree = new ArrayList<>(3);
        try {
            EasyUITreeData tableNode = generateTableModelTreeNode(appId, null, ObjectType.Table, loadTbServer, false);
            tree.add(tableNode);
            EasyUITreeData dataNode = generateTableModelTreeNode(appId, null, ObjectType.Data, loadTbServer, false);
            tree.add(dataNode);
            if (!onlyTable) {
                List<EasyUITreeData> osrvTree = generateOsrvTree(appId, false);
                if (StringUtils.equals(appType, AppType.A10.getCode())) {
                    List<EasyUITreeData> inner = new ArrayList<>(osrvTree.size());
                    List<EasyUITreeData> inf = new ArrayList<>(osrvTree.size());
                    List<EasyUITreeData> back = new ArrayList<>(osrvTree.size());
                    for (EasyUITreeData t : osrvTree) {
                        // Nodes are sorted by their packageType attribute. ComponentServer and
                        // BackServer codes go to their own lists; any other or missing value goes
                        // to the interface list. Each node's pId is reset to its list's code.
                        if (StringUtils.equals(SrvPackageType.ComponentServer.getCode(), MapUtils.getString(t.getAttributes(), "packageType"))) {
                            t.setpId(SrvPackageType.ComponentServer.getCode());
                            inner.add(t);
                        } else if (StringUtils.equals(SrvPackageType.BackServer.getCode(), MapUtils.getString(t.getAttributes(), "packageType"))) {
                            t.setpId(SrvPackageType.BackServer.getCode());
                            back.add(t);
                        } else {
                            t.setpId(SrvPackageType.InterfaceServer.getCode());
                            inf.add(t);
                        }
                    }
                    tree.add(inner);
                    tree.add(inf);
                    tree.add(back);
                } else {
                    tree.add(osrvTree);
                }
            }

        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return tree;
    }

    /**
     * Same app selection and list layout as queryAppsTreeNav. The difference is that tables are
     * attached under the branches (with their SrvServer services when loadTbServer holds), and
     * service models of the four catalogs are attached under their packages. Service model nodes
     * carry no packageType attribute, so in the A10 split any that sit at root level land in the
     * interface list.
     */
    public List<Object> queryAppsTreeForPop(String subsId, String appId, Boolean onlyTable, String appType) {
        boolean loadTbServer = false;
        if (StringUtils.isBlank(appId)) {
            loadTbServer = true;
            PaasAppsInfoDO appInfo = new PaasAppsInfoDO();
            appInfo.setSubsId(subsId);
            List<PaasAppsInfoDO> tempList = paasAppsInfoRepository.queryListByPage(appInfo);
            if (CollectionUtils.isNotEmpty(tempList)) {
                PaasAppsInfoDO tempApp = tempList.get(0);
                appId = tempApp.getAppId();
            }
        }
        if (onlyTable) {
            loadTbServer = false;
        }
        List<Object> tree = new ArrayList<>(3);
        try {
            EasyUITreeData tableNode = generateTableModelTreeNode(appId, null, ObjectType.Table, loadTbServer, true);
            tree.add(tableNode);
            EasyUITreeData dataNode = generateTableModelTreeNode(appId, null, ObjectType.Data, loadTbServer, true);
            tree.add(dataNode);
            if (!onlyTable) {
                List<EasyUITreeData> osrvTree = generateOsrvTree(appId, true);
                if (StringUtils.equals(appType, AppType.A10.getCode())) {
                    List<EasyUITreeData> inner = new ArrayList<>(osrvTree.size());
                    List<EasyUITreeData> inf = new ArrayList<>(osrvTree.size());
                    List<EasyUITreeData> back = new ArrayList<>(osrvTree.size());
                    for (EasyUITreeData t : osrvTree) {
                        if (StringUtils.equals(SrvPackageType.ComponentServer.getCode(), MapUtils.getString(t.getAttributes(), "packageType"))) {
                            t.setpId(SrvPackageType.ComponentServer.getCode());
                            inner.add(t);
                        } else if (StringUtils.equals(SrvPackageType.BackServer.getCode(), MapUtils.getString(t.getAttributes(), "packageType"))) {
                            t.setpId(SrvPackageType.BackServer.getCode());
                            back.add(t);
                        } else {
                            t.setpId(SrvPackageType.InterfaceServer.getCode());
                            inf.add(t);
                        }
                    }
                    tree.add(inner);
                    tree.add(inf);
                    tree.add(back);
                } else {
                    tree.add(osrvTree);
                }

            }

        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return tree;
    }

    /**
     * Builds a single root named after the first app's bizDbCnname. It has one node per app (up to
     * 1000 apps for this system and biz database), each holding a model design node with that
     * app's table and data folder branches; tables are not loaded. Returns an empty list when no
     * app matches.
     */
    public List<Object> queryBizDbTreeNav(String subsId, String bizDbName) {
        PaasAppsInfoDO appParam = new PaasAppsInfoDO();
        appParam.setSubsId(subsId);
        appParam.setBizDbName(bizDbName);
        appParam.setSize(1000);
        List<PaasAppsInfoDO> appList = paasAppsInfoRepository.queryListByPage(appParam);
        if (CollectionUtils.isNotEmpty(appList)) {
            PaasAppsInfoDO firstInfo = appList.get(0);
            String bizCnname = firstInfo.getBizDbCnname();
            List<Object> rootTree = new ArrayList<>(1);
            EasyUITreeData rootNode = new EasyUITreeData();
            rootNode.setId("root");
            rootNode.setText(bizCnname);
            rootNode.setState("open");
            Map<String, Object> root_attributes = new HashMap<>();
            root_attributes.put("package_type", "root");
            rootNode.setAttributes(root_attributes);
            rootNode.setChildren(new ArrayList<>(appList.size()));
            rootTree.add(rootNode);
            for (PaasAppsInfoDO app : appList) {
                String appId = app.getAppId();
                String projectName = app.getAppName();

                EasyUITreeData appRoot = new EasyUITreeData();
                appRoot.setId(appId);
                appRoot.setText(projectName);
                appRoot.setState("open");
                Map<String, Object> appRoot_attributes = new HashMap<>();
                appRoot_attributes.put("package_type", "10");
                appRoot.setAttributes(appRoot_attributes);
                appRoot.setChildren(new ArrayList<>(1));

                rootNode.getChildren().add(appRoot);

                EasyUITreeData designNode = new EasyUITreeData();
                designNode.setId("model");
                designNode.setText("领域模型设计");
                Map<String, Object> designNode_attributes = new HashMap<>();
                designNode_attributes.put("package_code", "model");
                designNode_attributes.put("package_type", "11");
                designNode.setAttributes(designNode_attributes);
                designNode.setChildren(new ArrayList<>(2));
                appRoot.getChildren().add(designNode);

                // A failure for one app is logged, and that app keeps whatever branches were added
                // before the error; the loop then moves on to the next app.
                try {
                    EasyUITreeData tableNode = generateTableModelTreeNode(appId, null, ObjectType.Table, false, false);
                    // The builder marks the branch "closed"; clearing state leaves it unset for
                    // this tree.
                    tableNode.setState(null);
                    designNode.getChildren().add(tableNode);
                    EasyUITreeData dataNode = generateTableModelTreeNode(appId, null, ObjectType.Data, false, false);
                    dataNode.setState(null);
                    designNode.getChildren().add(dataNode);
                } catch (Exception e) {
                    logger.error("数据转换出现异常!", e);
                }
            }

            return rootTree;
        }
        List<Object> tree = new ArrayList<>(0);
        return tree;
    }

    /**
     * Returns one node per component app of this system and app type, holding its packages and
     * service models from generateOsrvTree with loadSrv=true. Nodes with children are marked
     * closed; childless ones have no state set.
     */
    public List<EasyUITreeData> queryTComponentIndex(String subsId, String appType) {
        PaasAppsInfoDO appParam = new PaasAppsInfoDO();
        appParam.setSubsId(subsId);
        appParam.setAppType(appType);
        appParam.setSize(Integer.MAX_VALUE);
        List<PaasAppsInfoDO> tcAppList = paasAppsInfoPortalRepository.queryComponentAppNotPage(appParam);
        List<EasyUITreeData> treeList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(tcAppList)) {
            for (PaasAppsInfoDO app : tcAppList) {
                EasyUITreeData appNode = new EasyUITreeData();
                appNode.setId(app.getAppId());
                appNode.setText(app.getAppName());
                //根据不同应用获取资源信息
                Map<String, Object> attributes = new HashMap<>();
                attributes.put("subsId", app.getSubsId());
                attributes.put("package_type", app.getAppType());
                attributes.put("projectId", app.getAppId());
                appNode.setAttributes(attributes);

                String appId = app.getAppId();
                List<EasyUITreeData> osrvTree = generateOsrvTree(appId, true);
                appNode.setChildren(osrvTree);
                if (CollectionUtils.isNotEmpty(appNode.getChildren())) {
                    appNode.setState("closed");
                }
                treeList.add(appNode);
            }
        }
        return treeList;
    }


    /**
     * 统计系统下的表数量
     */
    public Integer countSubsInfoTbNum(String subsId) {
        // Delegates to the repository and returns its value as is, null included.
        logger.debug("当前查询本人所属机构数据信息的参数信息为:" + subsId);
        Integer count = getRepository().countSubsInfoTbNum(subsId);
        logger.debug("当前查询本人所属机构数据信息的结果集数量为:" + count);
        return count;
    }

    /**
     * Builds one node for each system the repository returns when excluding subsId, using subsCode
     * as the node id. Its children are up to two categories: domain apps, and cross-domain apps
     * for any other appAdminType. Empty categories are left out, so a system without apps appears
     * with an empty children list.
     */
    public List<EasyUITreeData> querySubsTreeExcludeSelf(String subsId) {
        List<SSubsInfoDO> subsList = getRepository().queryAllExcludeSelf(subsId);
        List<EasyUITreeData> treeList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(subsList)) {
            for (SSubsInfoDO sys : subsList) {
                PaasAppsInfoDO appParam = new PaasAppsInfoDO();
                appParam.setSubsId(sys.getSubsId());
                appParam.setSize(Integer.MAX_VALUE);
                List<PaasAppsInfoDO> appList = paasAppsInfoRepository.queryAllByFiltrate(appParam);
                //生成系统及应用节点
                EasyUITreeData sysNode = generateTreeData(sys, SSubsInfoDO.class, null);
                sysNode.setChildren(new ArrayList<>());
                EasyUITreeData devNode = new EasyUITreeData();
                devNode.setText("领域应用");
                Map<String, Object> dev_attributes = new HashMap<>();
                dev_attributes.put("package_type", PackageType.Develop.getCode());
                devNode.setAttributes(dev_attributes);
                devNode.setChildren(new ArrayList<>());
                EasyUITreeData scpNode = new EasyUITreeData();
                scpNode.setText("跨领域应用");
                Map<String, Object> scp_attributes = new HashMap<>();
                scp_attributes.put("package_type", PackageType.Scp.getCode());
                scpNode.setAttributes(scp_attributes);
                scpNode.setChildren(new ArrayList<>());

                if (CollectionUtils.isNotEmpty(appList)) {
                    for (PaasAppsInfoDO app : appList) {
                        EasyUITreeData appNode = generateTreeData(app, PaasAppsInfoDO.class, null);

                        if (app.getAppAdminType().equals(AppAdminType.DomainApp.getCode())) {
                            devNode.getChildren().add(appNode);
                        } else {
                            scpNode.getChildren().add(appNode);
                        }
                    }
                }
                if (CollectionUtils.isNotEmpty(devNode.getChildren())) {
                    sysNode.getChildren().add(devNode);
                }
                if (CollectionUtils.isNotEmpty(scpNode.getChildren())) {
                    sysNode.getChildren().add(scpNode);
                }
                treeList.add(sysNode);
            }
        }
        return treeList;
    }


    /**
     * Lists all systems (null exclusion) with the categories front, cross-domain, domain and
     * third-party, each added in that order only when non-empty. When appType is non-blank its
     * value is not compared: only A10 apps are kept, all under the domain category. Otherwise apps
     * are placed by appAdminType, and apps matching none of the three types are left out.
     */
    public List<EasyUITreeData> querySubsTreeForMarket(String appType) {
        List<SSubsInfoDO> subsList = getRepository().queryAllExcludeSelf(null);
        List<EasyUITreeData> treeList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(subsList)) {
            for (SSubsInfoDO sys : subsList) {
                PaasAppsInfoDO appParam = new PaasAppsInfoDO();
                appParam.setSubsId(sys.getSubsId());
                appParam.setSize(Integer.MAX_VALUE);
                List<PaasAppsInfoDO> appList = paasAppsInfoRepository.queryListByPage(appParam);
                //生成系统及应用节点
                EasyUITreeData sysNode = generateTreeData(sys, SSubsInfoDO.class, null);
                sysNode.setChildren(new ArrayList<>());

                EasyUITreeData frontNode = new EasyUITreeData();
                frontNode.setText(AppAdminType.FrontApp.getName());
                Map<String, Object> front_attributes = new HashMap<>();
                front_attributes.put("package_type", AppAdminType.FrontApp.getCode());
                frontNode.setAttributes(front_attributes);
                frontNode.setChildren(new ArrayList<>());

                EasyUITreeData devNode = new EasyUITreeData();
                devNode.setText(AppAdminType.DomainApp.getName());
                Map<String, Object> dev_attributes = new HashMap<>();
                dev_attributes.put("package_type", AppAdminType.DomainApp.getCode());
                devNode.setAttributes(dev_attributes);
                devNode.setChildren(new ArrayList<>());
                EasyUITreeData scpNode = new EasyUITreeData();
                scpNode.setText(AppAdminType.CrossApp.getName());
                Map<String, Object> scp_attributes = new HashMap<>();
                scp_attributes.put("package_type", AppAdminType.CrossApp.getCode());
                scpNode.setAttributes(scp_attributes);
                scpNode.setChildren(new ArrayList<>());
                EasyUITreeData thirdNode = new EasyUITreeData();
                thirdNode.setText("第三方应用");
                Map<String, Object> third_attributes = new HashMap<>();
                third_attributes.put("package_type", PackageType.Third.getCode());
                thirdNode.setAttributes(third_attributes);
                thirdNode.setChildren(new ArrayList<>());

                if (CollectionUtils.isNotEmpty(appList)) {
                    if (StringUtils.isNotBlank(appType)) {
                        for (PaasAppsInfoDO app : appList) {
                            EasyUITreeData appNode = generateTreeData(app, PaasAppsInfoDO.class, null);
                            if (app.getAppType().equals(AppType.A10.getCode())) {
                                devNode.getChildren().add(appNode);
                            }
                        }
                    } else {
                        for (PaasAppsInfoDO app : appList) {
                            EasyUITreeData appNode = generateTreeData(app, PaasAppsInfoDO.class, null);
                            if (app.getAppAdminType().equals(AppAdminType.DomainApp.getCode())) {
                                devNode.getChildren().add(appNode);
                            } else if (app.getAppAdminType().equals(AppAdminType.CrossApp.getCode())) {
                                scpNode.getChildren().add(appNode);
                            } else if (app.getAppAdminType().equals(AppAdminType.FrontApp.getCode())) {
                                frontNode.getChildren().add(appNode);
                            }
                        }
                    }

                }
                if (CollectionUtils.isNotEmpty(frontNode.getChildren())) {
                    sysNode.getChildren().add(frontNode);
                }
                if (CollectionUtils.isNotEmpty(scpNode.getChildren())) {
                    sysNode.getChildren().add(scpNode);
                }
                if (CollectionUtils.isNotEmpty(devNode.getChildren())) {
                    sysNode.getChildren().add(devNode);
                }
                if (CollectionUtils.isNotEmpty(thirdNode.getChildren())) {
                    sysNode.getChildren().add(thirdNode);
                }
                treeList.add(sysNode);
            }
        }
        return treeList;
    }

    /**
     * Builds one branch (table or data, per objectType) for an app. Folders are linked into a
     * hierarchy by folderAbvId. The returned node takes the id and children of the app-level
     * folder of the matching type, or the id "<appId>-<code>" when there is no such folder. With
     * loadTbNode, tables of that object type are attached to their folders; with loadTbServer as
     * well, each table also gets its SrvServer service models.
     */
    private EasyUITreeData generateTableModelTreeNode(String appId, String pId, ObjectType objectType, boolean loadTbServer, boolean loadTbNode) {
        ModelFolderInfoDTO packageParam = new ModelFolderInfoDTO();
        packageParam.setAppId(appId);
        List<ModelFolderInfoDTO> tmPackageList = modelFolderInfoService.queryList(packageParam);

        List<EasyUITreeData> packageList = new ArrayList<>();

        Map<String, EasyUITreeData> packageMap = new HashMap<>();
        EasyUITreeData targetRoot = null;
        for (ModelFolderInfoDTO tmPackage : tmPackageList) {
            EasyUITreeData pp = generateTreeData(tmPackage, ModelFolderInfoDTO.class, tmPackage.getFolderAbvId());
            pp.getAttributes().put("appId", appId);
            packageList.add(pp);
            packageMap.put(pp.getId(), pp);
            // The target root is a folder whose type matches objectType and whose parent id is the
            // app id itself. If several folders match, the last one in the list wins.
            if (tmPackage.getFolderType() == PackageTypeEnum.TABLE.getType() && tmPackage.getFolderAbvId().equals(appId) && objectType == ObjectType.Table) {
                targetRoot = pp;
            }else if(tmPackage.getFolderType() == PackageTypeEnum.Data.getType() && tmPackage.getFolderAbvId().equals(appId) && objectType == ObjectType.Data){
                targetRoot = pp;
            }
        }
        // Linking runs only after every folder is in the map, so a child listed before its parent
        // still finds it. Folders whose parent is not in the map, such as those directly under the
        // app, stay unlinked here.
        for (EasyUITreeData node : packageList) {
            EasyUITreeData parent = packageMap.get(node.getpId());
            if (parent != null) {
                if (parent.getChildren() == null) {
                    parent.setChildren(new ArrayList<>());
                }
                parent.getChildren().add(node);
            }
        }
        // The returned node is a new object rather than targetRoot, but it shares targetRoot's
        // children list, so folders linked beneath it still appear.
        EasyUITreeData tableNode = new EasyUITreeData();
        if(targetRoot != null){
            tableNode.setId(targetRoot.getId());
            tableNode.setChildren(targetRoot.getChildren());
        }else{
            tableNode.setId(String.format("%s-%s", appId, objectType.getCode()));
        }
        tableNode.setText(objectType.getName());
        tableNode.setpId(pId);
        tableNode.setState("closed");
        Map<String, Object> tableNode_attributes = new HashMap<>();
        tableNode_attributes.put("appId", appId);
        tableNode_attributes.put("package_code", appId);
        tableNode_attributes.put("package_type", "N"+objectType.getCode());
        tableNode.setAttributes(tableNode_attributes);
        // When the ids are equal, this replaces targetRoot's map entry. Tables filed in that root
        // folder then attach to the returned node instead of to targetRoot, which is not returned
        // and may have no children list.
        packageMap.put(tableNode.getId(), tableNode);
        // For the data branch, the text becomes the Data folder type's Chinese name and
        // package_type becomes "NDataModel". The table branch keeps objectType's name and "N" plus
        // its code.
        if(objectType == ObjectType.Data){
            tableNode.setText(PackageTypeEnum.Data.getCnname());
            tableNode_attributes.put("package_type", "NDataModel");
        }
        if (loadTbNode) {
            ModelTableInfoDTO tableParam = new ModelTableInfoDTO();
            tableParam.setAppId(appId);
            // The object type code is parsed as an integer for the table query, so it must be a
            // numeric string.
            tableParam.setObjectType(Integer.valueOf(objectType.getCode()));

            List<ModelTableInfoDTO> tableList = modelTableInfoService.queryList(tableParam);
            if (CollectionUtils.isNotEmpty(tableList)) {

                if (tableNode.getChildren() == null) {
                    tableNode.setChildren(new ArrayList<>(tableList.size()));
                }
                for (ModelTableInfoDTO tt : tableList) {
                    // Table nodes get the branch's pId argument as their pId, not their folder id.
                    EasyUITreeData tbNode = generateTreeData(tt, ModelTableInfoDTO.class, tableNode.getpId());
                    EasyUITreeData parent = packageMap.get(tt.getFolderId());
                    // Tables whose folderId equals the app id belong directly to the branch, as do
                    // tables whose folder is not in the map.
                    if (tt.getFolderId().equals(appId)) {
                        parent = tableNode;
                    }
                    if (parent != null) {
                        if (parent.getChildren() == null) {
                            parent.setChildren(new ArrayList<>());
                        }
                        parent.getChildren().add(tbNode);
                    } else {
                        tableNode.getChildren().add(tbNode);
                    }

                    // Runs one service query per table, limited to 1000 SrvServer models. Each
                    // node reads "name(code)", for example "Create order(createOrder)".
                    if (loadTbServer) {
                        SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
                        srvParam.setAppId(appId);
                        srvParam.setTableModelId(tt.getObjectId());
                        srvParam.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());
                        srvParam.setSize(1000);
                        List<SrvModelInfoDTO> srvList = srvModelInfoService.queryList(srvParam);
                        if (CollectionUtils.isNotEmpty(srvList)) {
                            tbNode.setChildren(new ArrayList<>(srvList.size()));
                            for (SrvModelInfoDTO srv : srvList) {
                                EasyUITreeData node = generateTreeData(srv, SrvModelInfoDTO.class, tbNode.getId());
                                node.setText(String.format("%s(%s)", srv.getSrvModelName(), srv.getSrvModelCode()));
                                tbNode.getChildren().add(node);
                            }
                        }
                    }
                }

            } else {
                // With no tables, the branch's "closed" state is cleared.
                tableNode.setState(null);
            }
        }
        return tableNode;

    }

    /**
     * Maps an entity to a tree node by comparing the exact Class object, filling id, text, pId and
     * an attributes map. package_type tells node kinds apart: the table's objectType, "SRV" plus
     * the service type, "PA0101" for service packages, "SYS" for systems, the appType for apps,
     * and "TmPackage" plus the folder type for folders. Any other class returns a node with
     * nothing set.
     */
    private <T> EasyUITreeData generateTreeData(T t, Class<T> tClass, String abvId) {
        EasyUITreeData treeData = new EasyUITreeData();
        if (ModelTableInfoDTO.class == tClass) {
            ModelTableInfoDTO tb = (ModelTableInfoDTO) t;
            treeData.setId(tb.getObjectId());
            // Table nodes show objectName, or objectCode when the name is blank.
            if(StringUtils.isNotBlank(tb.getObjectName())) {
                treeData.setText(tb.getObjectName());
            }else{
                treeData.setText(tb.getObjectCode());
            }
            treeData.setpId(abvId);
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("package_code", tb.getObjectCode());
            attributes.put("package_type", tb.getObjectType());
            attributes.put("projectId", tb.getAppId());
            attributes.put("packageId", tb.getFolderId());
            attributes.put("orderValue", tb.getOrderValue());
            attributes.put("objectCode", tb.getObjectCode());
            attributes.put("objectName", tb.getObjectName());
            treeData.setAttributes(attributes);
        } else if (SrvModelInfoDTO.class == tClass) {
            SrvModelInfoDTO srv = (SrvModelInfoDTO) t;
            treeData.setId(srv.getSrvModelId());
            treeData.setText(srv.getSrvModelName());
            treeData.setpId(abvId);
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("package_code", srv.getSrvModelCode());
            attributes.put("package_type", "SRV"+srv.getSrvModelType());
            attributes.put("packageId", srv.getPackageId());
            attributes.put("srvModelType", srv.getSrvModelType());
            attributes.put("srvModelCatalog", srv.getSrvModelCatalog());
            attributes.put("srvModelDesc", srv.getSrvModelDesc());
            attributes.put("srvModelCode", srv.getSrvModelCode());
            attributes.put("srvModelName", srv.getSrvModelName());
            attributes.put("srvModelOpen", srv.getSrvModelOpen());
            attributes.put("appId", srv.getAppId());
            treeData.setAttributes(attributes);
        } else if (SrvModelPackageDTO.class == tClass) {
            SrvModelPackageDTO pp = (SrvModelPackageDTO) t;
            treeData.setId(pp.getPackageId());
            treeData.setText(pp.getPackageName());
            // A service package takes its own parent id when no abvId is passed; generateOsrvTree
            // overwrites it later when linking.
            treeData.setpId(abvId == null ? pp.getPackageAbvId() : abvId);
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("package_code", pp.getPackageCode());
            attributes.put("package_type", "PA0101");
            attributes.put("packageId", pp.getPackageId());
            attributes.put("packageType", pp.getPackageType());
            attributes.put("appId", pp.getAppId());
            treeData.setAttributes(attributes);
        } else if (SSubsInfoDO.class == tClass) {
            SSubsInfoDO subs = (SSubsInfoDO) t;
            // System nodes use subsCode as their id, not subsId.
            treeData.setId(subs.getSubsCode());
            treeData.setText(subs.getSubsName());
            treeData.setpId(abvId);
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("package_code", subs.getArchType());
            attributes.put("package_type", "SYS");
            treeData.setAttributes(attributes);
        } else if (PaasAppsInfoDO.class == tClass) {
            PaasAppsInfoDO app = (PaasAppsInfoDO) t;
            treeData.setId(app.getAppId());
            treeData.setText(app.getAppName());
            treeData.setpId(abvId);
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("package_code", app.getAppCode());
            attributes.put("package_type", app.getAppType());
            attributes.put("appAdminType", app.getAppAdminType());
            // The whole app object is placed in the attributes, so the node carries every app
            // field.
            attributes.put("appInfo", app);
            treeData.setAttributes(attributes);
        } else if (ModelFolderInfoDTO.class == tClass) {
            ModelFolderInfoDTO pp = (ModelFolderInfoDTO) t;
            treeData.setId(pp.getFolderId());
            treeData.setText(pp.getFolderName());
            treeData.setpId(abvId);
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("package_code", pp.getFolderCode());
            attributes.put("package_type", "TmPackage" + pp.getFolderType());
            attributes.put("packageId", pp.getFolderId());
            attributes.put("projectId", pp.getAppId());
            treeData.setAttributes(attributes);
        }
        return treeData;
    }

    /**
     * Returns the root-level nodes of an app's service package hierarchy. Each package is linked
     * under its packageAbvId parent, or placed at the root with the app id as pId. Packages are
     * read only when the app exists. With loadSrv, service models of the SDK, component, trade and
     * back catalogs (up to 1000) are attached under their package, or at the root when their
     * package was not loaded.
     */
    private List<EasyUITreeData> generateOsrvTree(String appId, boolean loadSrv) {
        List<EasyUITreeData> root = new ArrayList<>();
        PaasAppsInfoDO appInfo = new PaasAppsInfoDO();
        appInfo.setAppId(appId);
        appInfo = paasAppsInfoRepository.queryByPk(appInfo);
        SrvModelPackageDTO packageParam = new SrvModelPackageDTO();
        packageParam.setAppId(appId);
        List<SrvModelPackageDTO> packageList = null;
        if (appInfo != null) {
            packageList = srvModelPackageService.queryList(packageParam);
        }
        Map<String, EasyUITreeData> packageMap = new HashMap<>();
        // Two passes: the first maps every package id to a node and the second links them, so list
        // order does not matter. A child P2 of P1 listed before P1 still lands under P1.
        if (CollectionUtils.isNotEmpty(packageList)) {
            for (SrvModelPackageDTO pp : packageList) {
                EasyUITreeData node = generateTreeData(pp, SrvModelPackageDTO.class, null);
                packageMap.put(node.getId(), node);
            }
            for (SrvModelPackageDTO pp : packageList) {
                EasyUITreeData self = packageMap.get(pp.getPackageId());
                EasyUITreeData parent = packageMap.get(pp.getPackageAbvId());
                if (parent == null) {
                    self.setpId(appId);
                    root.add(self);
                } else {
                    self.setpId(parent.getId());
                    if (CollectionUtils.isEmpty(parent.getChildren())) {
                        parent.setChildren(new ArrayList<>());
                    }
                    parent.getChildren().add(self);
                }
            }
        }

        if (loadSrv) {
            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            srvParam.setAppId(appId);
            srvParam.setSrvModelCatalogs(Arrays.asList(SrvModelCatalogEnum.SdkServer.getCode(), SrvModelCatalogEnum.ComponentServer.getCode(), SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode()));
            srvParam.setSize(1000);
            List<SrvModelInfoDTO> srvList = srvModelInfoService.queryList(srvParam);
            if (CollectionUtils.isNotEmpty(srvList)) {
                for (SrvModelInfoDTO tt : srvList) {
                    EasyUITreeData parent = packageMap.get(tt.getPackageId());
                    EasyUITreeData node = generateTreeData(tt, SrvModelInfoDTO.class, null);
                    if (parent != null) {
                        node.setpId(parent.getId());
                        if (CollectionUtils.isEmpty(parent.getChildren())) {
                            parent.setChildren(new ArrayList<>());
                        }
                        parent.getChildren().add(node);
                    } else {
                        node.setpId(appId);
                        root.add(node);
                    }
                }
            }
        }
        return root;
    }

    /**
     * Returns a list holding one system node, or an empty list when subsId is unknown. The node
     * holds a business apps category and an "SDK" category for component apps. Apps of other
     * categories are left out, and empty categories are omitted.
     */
    public List<EasyUITreeData> querySubsAppsTree(String subsId) {
        SSubsInfoDO subsParam = new SSubsInfoDO();
        subsParam.setSubsId(subsId);
        SSubsInfoDO subsInfo = getRepository().queryByPk(subsParam);

        List<EasyUITreeData> treeList = new ArrayList<>();
        if (!Objects.isNull(subsInfo)) {
            PaasAppsInfoDO appParam = new PaasAppsInfoDO();
            appParam.setSubsId(subsInfo.getSubsId());
            appParam.setSize(Integer.MAX_VALUE);
            List<PaasAppsInfoDO> appList = paasAppsInfoRepository.queryListByPage(appParam);
            //生成系统及应用节点
            EasyUITreeData sysNode = generateTreeData(subsInfo, SSubsInfoDO.class, null);
            sysNode.setChildren(new ArrayList<>());
            EasyUITreeData devNode = new EasyUITreeData();
            devNode.setText("业务应用");
            Map<String, Object> dev_attributes = new HashMap<>();
            dev_attributes.put("package_type", PackageType.Develop.getCode());
            devNode.setAttributes(dev_attributes);
            devNode.setChildren(new ArrayList<>());
            EasyUITreeData compNode = new EasyUITreeData();
            compNode.setText("SDK");
            Map<String, Object> comp_attributes = new HashMap<>();
            comp_attributes.put("package_type", PackageType.TComponent.getCode());
            compNode.setAttributes(comp_attributes);
            compNode.setChildren(new ArrayList<>());
            if (CollectionUtils.isNotEmpty(appList)) {
                for (PaasAppsInfoDO app : appList) {
                    EasyUITreeData appNode = generateTreeData(app, PaasAppsInfoDO.class, null);
                    if (app.getAppCategory().equals(AppCategory.BusinessApp.getCode())) {
                        devNode.getChildren().add(appNode);
                    } else if (app.getAppCategory().equals(AppCategory.ComponentApp.getCode())) {
                        compNode.getChildren().add(appNode);
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(devNode.getChildren())) {
                sysNode.getChildren().add(devNode);
            }
            if (CollectionUtils.isNotEmpty(compNode.getChildren())) {
                sysNode.getChildren().add(compNode);
            }

            treeList.add(sysNode);
        }

        return treeList;
    }

    /**
     * Ensures a GitLab group named subsGitGroup, creating it with the acting user as maintainer
     * when absent. Each user in userIds is then added as group maintainer, or removed when
     * deleteUserFlag is set, with missing GitLab users created from portal data. It then ensures a
     * "<group>-wiki" project and applies the same membership to it. Returns false when the group
     * or wiki project cannot be created, or on an unexpected exception; per-user failures are only
     * logged. The client is closed in finally.
     */
    public boolean gitlabHandler(String subsGitGroup, String currentUserId, String gitHostUrl, String accessToken, List<String> userIds, String desc, boolean deleteUserFlag) throws Exception {
        boolean result = true;
        GitLabApi gitLabApi = null;
        try {
            String group = subsGitGroup;
            gitLabApi = new GitLabApi(gitHostUrl, accessToken);
            User gitUserInfo = null;
            try {
                // The portal id is used as the GitLab username. A lookup error is ignored and
                // leaves null, which leads to creating the user.
                gitUserInfo = gitLabApi.getUserApi().getUser(currentUserId);
            } catch (GitLabApiException e) {
            }
            if (gitUserInfo == null) {
                AllinCloudPortalClient portalClient = SpringContextUtils.getBean(AllinCloudPortalClient.class);
                SUserDTO sUser = portalClient.querySUserByPk(currentUserId);
                // A new GitLab user gets name = portal id and username = actorno. The email is the
                // portal mail if it passes validate, otherwise one built from the id and a fixed
                // example domain. The password is a random UUID and the skip-confirmation flag is
                // false.
                gitUserInfo = new User();
                gitUserInfo.setName(currentUserId);
                gitUserInfo.setUsername(sUser.getActorno());
                if (validate(sUser.getUsermail())) {
                    gitUserInfo.setEmail(sUser.getUsermail());
                } else {
                    gitUserInfo.setEmail(String.format("%s@%s.example", currentUserId, "devmail"));
                }
                try {
                    gitUserInfo = gitLabApi.getUserApi().createUser(gitUserInfo, UUID.randomUUID().toString(), false);
                } catch (GitLabApiException e) {
                    logger.error(e.getMessage(), e);
                }
            }
            GroupApi groupApi = gitLabApi.getGroupApi();
            Group namespace = null;
            try {
                namespace = groupApi.getGroup(group);
            } catch (GitLabApiException e) {
                logger.error(String.format("仓库组%s未创建", group));
                namespace = null;
            }

            // The acting user is added as maintainer only when the group is created here, not when
            // it already existed.
            if (namespace == null) {
                try {
                    GroupParams createGroupParam = new GroupParams();
                    createGroupParam.withName(group);
                    createGroupParam.withPath(group);
                    createGroupParam.withDescription(desc);
                    namespace = groupApi.createGroup(createGroupParam);
                    logger.info("仓库创建成 将当前用户添加为仓库成员");
                    try {
                        Member member = groupApi.addMember(group, gitUserInfo.getId(), AccessLevel.MAINTAINER);
                        if (member != null) {
                            logger.info("仓库组成员添加成功");
                        }
                    } catch (GitLabApiException e) {
                    }
                } catch (GitLabApiException e) {
                    // Returning inside the try still runs the finally block, so the client is
                    // closed.
                    logger.error(String.format("仓库组%s未创建", group));
                    result = false;
                    return result;
                }
            }

            if (CollectionUtils.isNotEmpty(userIds)) {
                for (String userId : userIds) {
                    User tmpUserInfo = null;
                    try {
                        tmpUserInfo = gitLabApi.getUserApi().getUser(userId);
                    } catch (GitLabApiException e) {
                    }
                    if (tmpUserInfo == null) {
                        AllinCloudPortalClient portalClient = SpringContextUtils.getBean(AllinCloudPortalClient.class);
                        SUserDTO sUser = portalClient.querySUserByPk(userId);
                        tmpUserInfo = new User();
                        tmpUserInfo.setName(userId);
                        tmpUserInfo.setUsername(sUser.getActorno());
                        if (validate(sUser.getUsermail())) {
                            tmpUserInfo.setEmail(sUser.getUsermail());
                        } else {
                            tmpUserInfo.setEmail(String.format("%s@%s.example", sUser.getActorno(), "devmail"));
                        }
                        try {
                            tmpUserInfo = gitLabApi.getUserApi().createUser(tmpUserInfo, UUID.randomUUID().toString(), false);
                        } catch (GitLabApiException e) {
                            logger.error(e.getMessage(), e);
                        }
                    }
                    // When creation failed, tmpUserInfo is the unsaved User with no id, so that
                    // user is skipped.
                    if (tmpUserInfo.getId() == null) {
                        continue;
                    }
                    try {
                        if (deleteUserFlag) {
                            groupApi.removeMember(group, tmpUserInfo.getId());
                        } else {
                            groupApi.addMember(group, tmpUserInfo.getId(), AccessLevel.MAINTAINER);
                        }
                    } catch (GitLabApiException e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            }

            // For group "billing" the wiki project is "billing-wiki", looked up as
            // "billing/billing-wiki".
            String projectName = subsGitGroup + "-wiki";
            ProjectApi prjApi = gitLabApi.getProjectApi();
            Project prj = null;
            try {
                prj = prjApi.getProject(group, projectName);
            } catch (GitLabApiException e) {
            }
            // An existing project gets its members applied below. A new project first gets the
            // acting user as maintainer.
            if (prj != null && prj.getId() != null && prj.getId() >= 0) {
                logger.info("知识库 仓库已存在");
                result = true;
            } else {
                prj = new Project();
                prj.setName(projectName);
                prj.setPath(projectName);
                prj.setDescription(desc);
                Project newPrj = null;
                try {
                    newPrj = prjApi.createProject(namespace.getId(), prj);
                } catch (GitLabApiException e) {
                }
                if (newPrj != null) {
                    prj = newPrj;
                    logger.info("知识库 仓库创建成 将当前用户添加为仓库成员");
                    try {
                        Member member = prjApi.addMember(newPrj, gitUserInfo.getId(), AccessLevel.MAINTAINER);
                        if (member != null) {
                            logger.info("知识库 仓库成员添加成功");
                        }
                    } catch (GitLabApiException e) {
                    }
                } else {
                    logger.info("知识库 仓库创建失败了");
                    result = false;
                }
            }

            // Users are fetched again, so users created in the group loop are included and users
            // whose creation failed are skipped.
            if (CollectionUtils.isNotEmpty(userIds)) {
                for (String userId : userIds) {
                    User tmpUserInfo = null;
                    try {
                        tmpUserInfo = gitLabApi.getUserApi().getUser(userId);
                    } catch (GitLabApiException e) {
                    }
                    if (tmpUserInfo == null || tmpUserInfo.getId() == null) {
                        continue;
                    }
                    try {
                        if (deleteUserFlag) {
                            prjApi.removeMember(prj, tmpUserInfo.getId());
                        } else {
                            prjApi.addMember(prj, tmpUserInfo.getId(), AccessLevel.MAINTAINER);
                        }
                    } catch (GitLabApiException e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            }

        } catch (Exception e) {
            logger.error("调用gitlab api 异常 " + e.getMessage(), e);
            result = false;
        } finally {
            if (gitLabApi != null) {
                gitLabApi.close();
            }
        }
        return result;
    }

    /**
     * Looks up the Gitee organisation subsGitGroup and creates it when the response is null or has
     * a blank url. It then requests an org repository "<org>-wiki" with issues, wiki and comments
     * enabled. Responses are only logged; the method returns true unless a call throws.
     */
    public boolean giteeHandler(String subsGitGroup, String currentUserId, String gitHostUrl, String accessToken, List<String> userIds, String desc) throws Exception {
        GiteeService giteeService = SpringContextUtils.getBean(GiteeService.class);
        boolean result = true;
        // "org" plus "s" gives the path type "orgs" passed to createOrgRepo.
        String type = "org";
        GiteeRequestVO requestParam = new GiteeRequestVO();
        requestParam.setAccess_token(accessToken);
        GiteeResponseVO response = giteeService.queryOrg(subsGitGroup, requestParam);
        // 组织不存在时先创建组织
        if (response == null || StringUtils.isBlank(response.getUrl())) {
            GiteeRequestVO createOrgParam = new GiteeRequestVO();
            createOrgParam.setAccess_token(accessToken);
            createOrgParam.setName(subsGitGroup);
            createOrgParam.setOrg(subsGitGroup);
            response = giteeService.createOrg(createOrgParam);
            logger.info("gitee 创建组织仓库返回报文 " + JSON.toJSONString(response));
        }
        String projectName = subsGitGroup + "-wiki";
        requestParam = new GiteeRequestVO();
        requestParam.setAccess_token(accessToken);
        requestParam.setName(projectName);
        requestParam.setOrg(subsGitGroup);
        requestParam.setHas_issues(true);
        requestParam.setHas_wiki(true);
        requestParam.setCan_comment(true);
        response = giteeService.createOrgRepo(type + "s", subsGitGroup, requestParam);
        logger.info("创建知识库 {} 返回 {}", projectName, JSON.toJSON(response));
        return result;
    }

    /**
     * Splits a full repository address into group and project, ensures the acting GitLab user and
     * the group exist, then either adds the user as maintainer of the existing project or creates
     * the project and adds them. Returns false if the group or project cannot be created, or on an
     * unexpected exception. The client is closed in finally.
     */
    @Override
    public boolean gitlabRepoHandler(String subsGitGroup, String currentUserId, String gitHostUrl, String accessToken, List<String> userIds, String desc) throws Exception {
        boolean result = true;
        GitLabApi gitLabApi = null;
        try {
            logger.info("当前用户： " + currentUserId);
            gitLabApi = new GitLabApi(gitHostUrl, accessToken);
            // Trace for "host/team/app.git": projectName is "app.git"; removing its first
            // occurrence leaves group "host/team/"; projectName becomes "app"; cutting at the last
            // "/" gives "host/team", whose last segment "team" is the group.
            String projectName = subsGitGroup.substring(subsGitGroup.lastIndexOf("/") + 1);
            String group = StringUtils.replaceOnce(subsGitGroup, projectName, "");
            projectName = StringUtils.replaceOnce(projectName, ".git", "");
            group = group.substring(0, group.lastIndexOf("/"));
            group = group.substring(group.lastIndexOf("/") + 1);
            User gitUserInfo = null;
            try {
                gitUserInfo = gitLabApi.getUserApi().getUser(currentUserId);
            } catch (GitLabApiException e) {
            }
            if (gitUserInfo == null) {
                AllinCloudPortalClient portalClient = SpringContextUtils.getBean(AllinCloudPortalClient.class);
                SUserDTO sUser = portalClient.querySUserByPk(currentUserId);
                gitUserInfo = new User();
                // Here both name and username are the portal id, and the portal mail is used
                // without validation. Creation errors are ignored, which leaves the unsaved User.
                gitUserInfo.setName(currentUserId);
                gitUserInfo.setUsername(currentUserId);
                gitUserInfo.setEmail(sUser.getUsermail());
                try {
                    gitUserInfo = gitLabApi.getUserApi().createUser(gitUserInfo, UUID.randomUUID().toString(), false);
                } catch (GitLabApiException e) {
                }
            }
            GroupApi groupApi = gitLabApi.getGroupApi();
            Group namespace = null;
            try {
                namespace = groupApi.getGroup(group);
            } catch (GitLabApiException e) {
                logger.error(String.format("仓库组%s未创建", group));
                namespace = null;
            }

            if (namespace == null) {
                try {
                    GroupParams createGroupParam = new GroupParams();
                    createGroupParam.withName(group);
                    createGroupParam.withPath(group);
                    createGroupParam.withDescription(desc);
                    namespace = groupApi.createGroup(createGroupParam);
                    logger.info("仓库创建成 将当前用户添加为仓库成员");
                    try {
                        Member member = groupApi.addMember(group, gitUserInfo.getId(), AccessLevel.MAINTAINER);
                        if (member != null) {
                            logger.info("仓库组成员添加成功");
                        }
                    } catch (GitLabApiException e) {
                    }
                } catch (GitLabApiException e) {
                    logger.error(String.format("仓库组%s未创建", group));
                    result = false;
                    return result;
                }
            }
            ProjectApi prjApi = gitLabApi.getProjectApi();
            Project prj = null;
            try {
                prj = prjApi.getProject(group, projectName);
            } catch (GitLabApiException e) {
            }
            // An existing project still gets the acting user added as maintainer; an error while
            // adding is ignored.
            if (prj != null && prj.getId() != null && prj.getId() >= 0) {
                logger.info("仓库已存在");
                try {
                    Member member = prjApi.addMember(prj, gitUserInfo.getId(), AccessLevel.MAINTAINER);
                    if (member != null) {
                        logger.info("仓库成员添加成功");
                    }
                } catch (GitLabApiException e) {
                }
                result = true;
            } else {
                prj = new Project();
                prj.setName(projectName);
                prj.setPath(projectName);
                prj.setDescription(desc);
                Project newPrj = null;
                try {
                    newPrj = prjApi.createProject(namespace.getId(), prj);
                } catch (GitLabApiException e) {
                }
                if (newPrj != null) {
                    logger.info("仓库创建成 将当前用户添加为仓库成员");
                    try {
                        Member member = prjApi.addMember(newPrj, gitUserInfo.getId(), AccessLevel.MAINTAINER);
                        if (member != null) {
                            logger.info("仓库成员添加成功");
                        }
                    } catch (GitLabApiException e) {
                    }
                } else {
                    logger.info("仓库创建失败了");
                    result = false;
                }
            }
        } catch (Exception e) {
            logger.error("调用gitlab api 异常 " + e.getMessage(), e);
            result = false;
        } finally {
            if (gitLabApi != null) {
                gitLabApi.close();
            }
        }
        return result;
    }

    /**
     * Parses the address the same way as gitlabRepoHandler, so "host/team/app.git" gives org
     * "team" and repository "app". Ensures the organisation exists, then requests the repository
     * with desc as its description. Returns true unless a call throws.
     */
    @Override
    public boolean giteeRepoHandler(String subsGitGroup, String currentUserId, String gitHostUrl, String accessToken, List<String> userIds, String desc) throws Exception {
        GiteeService giteeService = SpringContextUtils.getBean(GiteeService.class);
        String projectName = subsGitGroup.substring(subsGitGroup.lastIndexOf("/") + 1);
        String group = StringUtils.replaceOnce(subsGitGroup, projectName, "");
        projectName = StringUtils.replaceOnce(projectName, ".git", "");
        group = group.substring(0, group.lastIndexOf("/"));
        group = group.substring(group.lastIndexOf("/") + 1);
        GiteeRequestVO requestParam = new GiteeRequestVO();
        requestParam.setAccess_token(accessToken);
        GiteeResponseVO response = giteeService.queryOrg(group, requestParam);
        // 组织不存在时先创建组织
        if (response == null || StringUtils.isBlank(response.getUrl())) {
            GiteeRequestVO createOrgParam = new GiteeRequestVO();
            createOrgParam.setAccess_token(accessToken);
            createOrgParam.setName(group);
            createOrgParam.setOrg(group);
            response = giteeService.createOrg(createOrgParam);
            logger.info("gitee 创建组织仓库返回报文 " + JSON.toJSONString(response));
        }
        requestParam = new GiteeRequestVO();
        requestParam.setAccess_token(accessToken);
        requestParam.setName(projectName);
        requestParam.setOrg(group);
        requestParam.setDescription(desc);
        response = giteeService.createOrgRepo("orgs", group, requestParam);
        logger.info("创建仓库 {} 返回 {}", projectName, JSON.toJSON(response));
        return true;
    }

    /**
     * Saves a wiki document into the system's "-wiki" git repository and pushes it. The request
     * carries title, type, directory name, markdown content and an upload flag; its "subsId"
     * parameter is the primary key. The method first provisions the group and wiki repo, then
     * needs the login user's git profile to refresh the local clone, write the file, commit and
     * push. Returns false on a missing profile, a clone or push failure, a path outside the clone,
     * or any exception. When provisioning failed it returns createRepoFlag (false) without
     * writing.
     */
    public boolean insertWikiDocumentWithFile(HttpServletRequest request, MultipartFile file) {
        try {
            String docTitle = request.getParameter("docTitle");
            String docType = request.getParameter("docType");
            String subsCode = request.getParameter("subsId");
            String dirId = request.getParameter("dirId");
            String dirName = request.getParameter("dirName");
            String content = request.getParameter("content");
            String hasFileUpload = request.getParameter("hasFileUpload");
            String loginUserId = request.getParameter("loginUserId");

            SSubsInfoDO subsInfo = new SSubsInfoDO();
            subsInfo.setSubsId(subsCode);
            subsInfo = getRepository().queryByPk(subsInfo);
            boolean createRepoFlag = true;
            PaasEnvParamDTO envParam = new PaasEnvParamDTO();
            envParam.setEnvId("paas");
            envParam.setParamGroup("git.user");
            String gitHostUrl = null;
            AllinCloudPortalClient portalClient = SpringContextUtils.getBean(AllinCloudPortalClient.class);
            PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);
            List<PaasEnvParamDTO> gitParamList = paasEnvParamService.queryList(envParam);
            if (CollectionUtils.isNotEmpty(gitParamList)) {
                String gitType = getEnvParamByCode("git.type", gitParamList);
                gitHostUrl = getEnvParamByCode("git.host.url", gitParamList);
                String accessToken = getEnvParamByCode("git.open.api.access_token", gitParamList);

                if (gitHostUrl.endsWith("/")) {
                    gitHostUrl = gitHostUrl.substring(0, gitHostUrl.length() - 1);
                }
                logger.info(String.format("当前仓库对接是 %s", gitType));
                if ((StringUtils.equals("gitee", gitType))) {
                    // 如果是gitee 创建和绑定项目组织
                    createRepoFlag = giteeHandler(subsInfo.getSubsCode(), loginUserId, gitHostUrl, accessToken, null, subsInfo.getSubsName());
                } else if ((StringUtils.equals("gitlab", gitType))) {
                    // gitlab 处理
                    createRepoFlag = gitlabHandler(subsInfo.getSubsCode(), loginUserId, gitHostUrl, accessToken, null, subsInfo.getSubsName(), false);
                }
            }

            // Uploads use the "<subsCode>-wiki" clone, separate from the "<subsCode>-wiki-repo"
            // clone used for viewing.
            File subsDir = new File(projectTmpDirPath, subsInfo.getSubsCode() + "-wiki");
            // The remote is "<host>/<subsCode>/<subsCode>-wiki.git", which matches the project the
            // handlers create when subsCode is passed as the group.
            String repoUrl = String.format("%s/%s/%s.git", gitHostUrl, subsInfo.getSubsCode(), subsInfo.getSubsCode() + "-wiki");
            SUserProfileDTO userProfile = portalClient.querySUserProfileByPk(loginUserId);
            // A git username plus either a password or an access token is required; the token
            // takes precedence just below.
            if (userProfile != null && !StringUtils.isBlank(userProfile.getGitUsername())
                    && (StringUtils.isNotBlank(userProfile.getGitPassword()) || StringUtils.isNotBlank(userProfile.getGitAccessToken()))) {
                String userEmail = "";
                SUserDTO user = portalClient.querySUserByPk(loginUserId);
                if (user != null && StringUtils.isNotBlank(user.getUsermail())) {
                    userEmail = user.getUsermail();
                } else {
                    // Without a portal mail, the commit author email is built from the login id
                    // and a fixed example domain.
                    userEmail = String.format("%s@%s.example", loginUserId, "devmail");
                }
                String gitUser = userProfile.getGitUsername();
                String gitPwd = userProfile.getGitAccessToken();
                if (StringUtils.isNotBlank(userProfile.getGitAccessToken())) {
                    gitPwd = userProfile.getGitAccessToken();
                } else {
                    gitPwd = userProfile.getGitPassword();
                }
                String branchName = "master";
                String localPath = subsDir.getAbsolutePath();
                JGitUtil jGitUtil = null;
                try {
                    jGitUtil = new JGitUtil(localPath, repoUrl, gitUser, gitPwd);
                    try {
                        // 优先采用 pull 替代 clone
                        // 最新仓库拉取代码
                        jGitUtil.pull(branchName);
                    } catch (Exception e) {
                        // Pull failed: the local folder is force-deleted and the branch cloned
                        // afresh. If that also fails, the helper is closed, the folder removed
                        // quietly and a new helper clones again; only failure of this third
                        // attempt returns false.
                        try {
                            // 删除本地代码
                            FileUtils.forceDelete(subsDir);
                            jGitUtil.cloneBranch(branchName);
                        } catch (Exception e1) {
                            jGitUtil.close();
                            File localRepoFile = new File(localPath);
                            if (localRepoFile.exists()) {
                                FileUtils.deleteQuietly(localRepoFile);
                            }
                            try {
                                jGitUtil = new JGitUtil(localPath, repoUrl, gitUser, gitPwd);
                                // 拉取仓库代码
                                jGitUtil.cloneBranch(branchName);
                            } catch (Exception e2) {
                                logger.error("git 拉取仓库失败" + e2.getMessage(), e2);
                                e2.printStackTrace();
                                return false;
                            } finally {
                                if (jGitUtil != null) {
                                    jGitUtil.close();
                                }
                            }
                        }
                    }
                } catch (Exception delExcep) {
                    logger.error("清空知识库本地仓库失败 ", delExcep);
                    return false;
                } finally {
                    // The helper used for the refresh is closed here; a new one is opened for the
                    // commit below.
                    if (jGitUtil != null) {
                        jGitUtil.close();
                    }
                }
                // 仓库处理成功 将代码提交
                if (createRepoFlag) {
                    File targetDir = null;
                    if (StringUtils.isBlank(dirName)) {
                        targetDir = subsDir;
                    } else {
                        targetDir = new File(subsDir, dirName);
                    }
                    // The file name is the title plus the lower-cased type, so "Guide" and "MD"
                    // give "Guide.md". The "md" check below is case-sensitive, so type "MD" is
                    // treated as an upload rather than written from content.
                    File targetFile = new File(targetDir, docTitle + ("." + docType).toLowerCase());
                    // Both paths are compared after canonical resolution, so a dirName or title
                    // with ".." that leads outside the clone is refused before anything is
                    // written.
                    if (!isWithinDir(subsDir, targetDir) || !isWithinDir(subsDir, targetFile)) {
                        logger.error("知识库文档路径不在仓库目录内: " + targetFile.getPath());
                        return false;
                    }
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                    }
                    // Boolean.valueOf gives true only for "true" in any case, and false for a
                    // missing parameter, so non-markdown files are stored only when the flag says
                    // "true".
                    Boolean hasFile = Boolean.valueOf(hasFileUpload);
                    if (StringUtils.equals(docType, "md")) {
                        // 写入文件
                        FileUtils.writeStringToFile(targetFile, content, "UTF-8");
                    } else if (hasFile) {
                        // 存档上传文件
                        file.transferTo(targetFile);
                    }
                    // Adds all changes in the clone, commits them as the login user with the title
                    // in the message, and pushes to repoUrl.
                    jGitUtil = new JGitUtil(localPath, repoUrl, gitUser, gitPwd);
                    try {
                        // 添加所有文件
                        jGitUtil.addAll();
                        // 提交代码
                        jGitUtil.commit(loginUserId, userEmail, String.format("提交知识库文档 %s", docTitle));
                        // 推送仓库
                        jGitUtil.push(repoUrl, false);
                    } catch (Exception e) {
                        logger.error("提交代码异常 " + e.getMessage(), e);
                        return false;
                    } finally {
                        if (jGitUtil != null) {
                            jGitUtil.close();
                        }
                    }
                    return true;
                }
            } else {
                logger.error("************************************请在个人设置关联git账号信息！************************************");
                return false;
            }
            return createRepoFlag;
        } catch (Exception e) {
            logger.error("处理wiki知识库文件上传异常 " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Refreshes the system's "-wiki-repo" clone from the remote and returns the File for a wiki
     * document inside it. The directory comes from dirId via getWikiPageDirPath. After a
     * successful refresh the returned file may not exist. Returns null without a git profile, when
     * every clone attempt fails, or when the path leads outside the clone. Unlike the upload
     * method, it does not provision the remote group or repository.
     */
    public File loadWikiFileForView(String subsId, String dirId, String docTitle, String docType, String loginUserId) {
        SSubsInfoDO subsInfo = new SSubsInfoDO();
        subsInfo.setSubsId(subsId);
        subsInfo = getRepository().queryByPk(subsInfo);
        boolean createRepoFlag = true;
        PaasEnvParamDTO envParam = new PaasEnvParamDTO();
        envParam.setEnvId("paas");
        envParam.setParamGroup("git.user");
        String gitHostUrl = null;
        AllinCloudPortalClient portalClient = SpringContextUtils.getBean(AllinCloudPortalClient.class);
        PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);
        List<PaasEnvParamDTO> gitParamList = paasEnvParamService.queryList(envParam);
        if (CollectionUtils.isNotEmpty(gitParamList)) {
            String gitType = getEnvParamByCode("git.type", gitParamList);
            gitHostUrl = getEnvParamByCode("git.host.url", gitParamList);
            String accessToken = getEnvParamByCode("git.open.api.access_token", gitParamList);

            if (gitHostUrl.endsWith("/")) {
                gitHostUrl = gitHostUrl.substring(0, gitHostUrl.length() - 1);
            }
        }

        File subsDir = new File(projectTmpDirPath, subsInfo.getSubsCode() + "-wiki-repo");
        String repoUrl = String.format("%s/%s/%s.git", gitHostUrl, subsInfo.getSubsCode(), subsInfo.getSubsCode() + "-wiki");
        SUserProfileDTO userProfile = portalClient.querySUserProfileByPk(loginUserId);
        if (userProfile != null && !StringUtils.isBlank(userProfile.getGitUsername())
                && (StringUtils.isNotBlank(userProfile.getGitPassword()) || StringUtils.isNotBlank(userProfile.getGitAccessToken()))) {
            String userEmail = "";
            SUserDTO user = portalClient.querySUserByPk(loginUserId);
            if (user != null && StringUtils.isNotBlank(user.getUsermail())) {
                userEmail = user.getUsermail();
            } else {
                userEmail = String.format("%s@%s.example", loginUserId, "devmail");
            }
            String gitUser = userProfile.getGitUsername();
            String gitPwd = userProfile.getGitAccessToken();
            if (StringUtils.isNotBlank(userProfile.getGitAccessToken())) {
                gitPwd = userProfile.getGitAccessToken();
            } else {
                gitPwd = userProfile.getGitPassword();
            }
            String branchName = "master";
            String localPath = subsDir.getAbsolutePath();
            JGitUtil jGitUtil = null;
            try {
                jGitUtil = new JGitUtil(localPath, repoUrl, gitUser, gitPwd);
                try {
                    // 优先采用 pull 替代 clone
                    // 最新仓库拉取代码
                    jGitUtil.pull(branchName);
                } catch (Exception e) {
                    // Pull failed: first clone into the existing folder, then delete the folder
                    // and clone once more; only failure of that last attempt returns null.
                    try {
                        jGitUtil.cloneBranch(branchName);
                    } catch (Exception e1) {
                        jGitUtil.close();
                        File localRepoFile = new File(localPath);
                        if (localRepoFile.exists()) {
                            FileUtils.deleteQuietly(localRepoFile);
                        }
                        try {
                            jGitUtil = new JGitUtil(localPath, repoUrl, gitUser, gitPwd);
                            // 拉取仓库代码
                            jGitUtil.cloneBranch(branchName);
                        } catch (Exception e2) {
                            logger.error("git 拉取仓库失败" + e2.getMessage(), e2);
                            e2.printStackTrace();
                            return null;
                        } finally {
                            if (jGitUtil != null) {
                                jGitUtil.close();
                            }
                        }
                    }
                } finally {
                    if (jGitUtil != null) {
                        jGitUtil.close();
                    }
                }
                String dirName = "";
                File targetDir = null;
                if (StringUtils.isBlank(dirId)) {
                    targetDir = subsDir;
                } else {
                    dirName = getWikiPageDirPath(subsId, dirId);
                    targetDir = new File(subsDir, dirName);
                }
                // Same naming rule as the upload: title plus lower-cased type.
                File targetFile = new File(targetDir, docTitle + ("." + docType).toLowerCase());
                if (!isWithinDir(subsDir, targetDir) || !isWithinDir(subsDir, targetFile)) {
                    logger.error("知识库文档路径不在仓库目录内: " + targetFile.getPath());
                    return null;
                }
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                return targetFile;
            } catch (Exception delExcep) {
                logger.error("清空知识库本地仓库失败 ", delExcep);
                String dirName = "";
                File targetDir = null;
                if (StringUtils.isBlank(dirId)) {
                    targetDir = subsDir;
                } else {
                    dirName = getWikiPageDirPath(subsId, dirId);
                    targetDir = new File(subsDir, dirName);
                }
                File targetFile = new File(targetDir, docTitle + ("." + docType).toLowerCase());
                if (!isWithinDir(subsDir, targetDir) || !isWithinDir(subsDir, targetFile)) {
                    logger.error("知识库文档路径不在仓库目录内: " + targetFile.getPath());
                    return null;
                }
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                if (targetFile.exists()) {
                    return targetFile;
                }
                return null;
            } finally {
                if (jGitUtil != null) {
                    jGitUtil.close();
                }
            }
        } else {
            logger.error("************************************请在个人设置关联git账号信息！************************************");
            return null;
        }
    }

    /**
     * Case-insensitive pattern: a local part of letters, digits and ._%+-, then "@", a domain of
     * letters, digits, dots and hyphens, and a dot followed by a 2–6 letter suffix. The ^ and $
     * anchors make find() cover the whole string, so a domain with no dot fails.
     */
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

    /**
     * Returns false for null; otherwise reports whether the whole string fits
     * VALID_EMAIL_ADDRESS_REGEX.
     */
    public static boolean validate(String emailStr) {
        if (emailStr == null) {
            return false;
        }
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(emailStr);
        return matcher.find();
    }

    /**
     * Resolves both paths canonically, which removes "." and ".." and follows links. The target
     * passes if it equals the base or starts with base plus separator; the separator stops
     * "/data/s-wiki2" from passing for base "/data/s-wiki". An IOException gives false.
     */
    private static boolean isWithinDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds a wiki directory's relative path by following dirPid links from dirId to the top,
     * then reversing and joining with the platform separator: C under B under A gives "A/B/C" on
     * Unix. Returns "" for a blank dirId or when no directories come back. An unknown dirId throws
     * inside the try and also gives "".
     */
    private String getWikiPageDirPath(String subsId, String dirId) {
        if (StringUtils.isBlank(dirId)) {
            return "";
        }
        try {
            WikiService wikiService = SpringContextUtils.getBean(WikiService.class);
            WikiSubsDirectoryDTO param = new WikiSubsDirectoryDTO();
            param.setSubsId(subsId);
            ResponseData<List<WikiSubsDirectoryDTO>> dirResp = wikiService.queryWikiSubsDirectoryAndCheck(param);
            List<WikiSubsDirectoryDTO> rows = dirResp.getRows();
            if (CollectionUtils.isNotEmpty(rows)) {
                Map<String, WikiSubsDirectoryDTO> dirMap = new HashMap<>();
                for (WikiSubsDirectoryDTO dirVO : rows) {
                    dirMap.put(dirVO.getDirId(), dirVO);
                }
                List<String> paths = new ArrayList<>();
                WikiSubsDirectoryDTO dir = dirMap.get(dirId);
                paths.add(dir.getDirName());
                while (dir != null) {
                    dir = dirMap.get(dir.getDirPid());
                    if (dir != null) {
                        paths.add(dir.getDirName());
                    }
                }
                String[] pathA = paths.toArray(new String[0]);
                CollectionUtils.reverseArray(pathA);
                String path = StringUtils.join(pathA, File.separator);
                return path;
            }
        } catch (Exception e) {
            logger.error("根据wiki 目录标识查询目录路径异常 " + e.getMessage(), e);
        }
        return "";
    }

	/**
	 * Passes the map criteria straight to the repository.
	 */
	public List<Map<String, Object>> querySummary(Map<String, Object> param) {
		return getRepository().querySummary(param);
	}

    /**
     * Copies the criteria into a DO and lets the repository fill the DO's total while paging. The
     * total is then copied back to param for the caller.
     */
    public List<Map<String, Object>> querySubsInfoSummaryByPage(SSubsInfoDTO param) {
        SSubsInfoDO doParam = beanCopy(param, SSubsInfoDO.class);
        List<Map<String, Object>> outputVO = getRepository().querySubsInfoSummaryByPage(doParam);
        param.setTotal(doParam.getTotal());
        return outputVO;
    }

    /**
     * Same pattern, with the summary grouped by solution type.
     */
    public List<Map<String, Object>> querySummaryBySolutionTypeGroup(SSubsInfoDTO param) {
        SSubsInfoDO doParam = beanCopy(param, SSubsInfoDO.class);
        List<Map<String, Object>> outputVO = getRepository().querySummaryBySolutionTypeGroup(doParam);
        param.setTotal(doParam.getTotal());
        return outputVO;
    }

    /**
     * Passes the map criteria straight to the repository.
     */
    public List<Map<String, Object>> querySubsCbaSummary(Map<String, Object> params) {
        return getRepository().querySubsCbaSummary(params);
    }

    /**
     * Returns the records with their environment data, converted back to DTOs, and copies the
     * paging total to param.
     */
    public List<SSubsInfoDTO> queryWithEnvListByPage(SSubsInfoDTO param) {
        SSubsInfoDO paramDO = beanCopy(param, SSubsInfoDO.class);
        List<SSubsInfoDO> poList = getRepository().queryWithEnvListByPage(paramDO);
        param.setTotal(paramDO.getTotal());
        return beansCopy(poList, SSubsInfoDTO.class);
    }

    /**
     * For each cba entry of the system whose create-app flag is YES and whose interface path is
     * non-blank, adds a Callable to the application thread pool. The task POSTs JSON to
     * clientHostUrl plus the path. The body is a PaasAppsInfoDO with only subsId set, and fastjson
     * leaves out null fields by default. The task logs the response at debug, logs any failure,
     * and returns null; this method never reads the task's result.
     */
    private void paasCbaCreateDefaultApp(String subsId) {
        PaasCbaInfoDO cbaInfo = new PaasCbaInfoDO();
        cbaInfo.setSubsId(subsId);
        cbaInfo.setCbaCreateAppFlag(YesOrNO.YES.getCode());
        List<PaasCbaInfoDO> cbaList = paasCbaInfoRepository.queryList(cbaInfo);
        if (CollectionUtils.isNotEmpty(cbaList)) {
            for (PaasCbaInfoDO cba : cbaList) {
                String url = cba.getCbaAppInterface();
                if (StringUtils.isNotBlank(url)) {
                    applicationThreadPool.add(new Callable<ExecuteRtnInfo>() {
                        @Override
                        public ExecuteRtnInfo call() throws Exception {
                            try {
                                HttpPost post = new HttpPost(clientHostUrl + url);
                                PaasAppsInfoDO appInfo = new PaasAppsInfoDO();
                                appInfo.setSubsId(subsId);
                                StringEntity createEntity = new StringEntity(JSON.toJSONString(appInfo), "UTF-8");
                                post.setHeader("Content-Type", "application/json;charset=UTF-8");
                                post.setEntity(createEntity);
                                // EntityUtils.toString reads the whole body, which also consumes
                                // the entity of the response from the shared client.
                                HttpResponse response = httpClient.execute(post);
                                String json = EntityUtils.toString(response.getEntity(), "UTF-8");
                                logger.debug("创建应用返回报文: {}", json);
                            } catch (Exception e) {
                                logger.error("创建默认应用异常: " + e.getMessage(), e);
                            }
                            return null;
                        }
                    });
                }
            }
        }
    }

    /**
     * With a non-blank subsGroupId, deletes all group links of the system and inserts one link per
     * id. The split has no separator argument, so ids are separated by whitespace: "g1 g2" gives
     * two links, but "g1,g2" gives one link with id "g1,g2". A blank value leaves the existing
     * links untouched.
     */
    private void saveSubGroupRef(SSubsInfoDTO subsInfo) {
        if (StringUtils.isNotBlank(subsInfo.getSubsGroupId())) {
            String[] groups = StringUtils.split(subsInfo.getSubsGroupId());
            if (groups != null) {
                // 先清除系统原有的分组关系，修改时不重复插入
                PaasSubsGroupDO oldGroups = new PaasSubsGroupDO();
                oldGroups.setSubsId(subsInfo.getSubsId());
                // Deleting first means an update does not duplicate links that were already
                // stored.
                paasSubsGroupRepository.deleteByCond(oldGroups);
                List<PaasSubsGroupDO> groupMapList = new ArrayList<>(groups.length);
                for (String groupId : groups) {
                    PaasSubsGroupDO groupDO = new PaasSubsGroupDO();
                    groupDO.setSubsId(subsInfo.getSubsId());
                    groupDO.setGroupId(groupId);
                    groupMapList.add(groupDO);
                }
                if (CollectionUtils.isNotEmpty(groupMapList)) {
                    paasSubsGroupRepository.batchInsert(groupMapList);
                }
            }
        }
    }
}

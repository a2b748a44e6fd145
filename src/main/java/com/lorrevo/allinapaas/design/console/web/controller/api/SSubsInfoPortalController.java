/*
 * Spring REST controller for the system inventory: most endpoints pass request DTOs to the base
 * controller's SSubsInfoPortalService, after folding a comma-separated solutionType into a list.
 * Creating a system fans out into several records. It takes a sequence id when none is given,
 * tries to add a monitoring panel, starts a background sync and initialises app layers. It then
 * creates a wiki base or copies the doc library's directory tree into the wiki, and adds two cba
 * links, each with a tool row. Other endpoints stream wiki files and the import template, import
 * systems from Excel through the nested listener, and start table-matching tasks guarded by a
 * shared debounce map. A further endpoint runs per-app field standard refactoring that writes one
 * task-history row per app.
 */
package com.lorrevo.allinapaas.design.console.web.controller.api;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.excel.read.metadata.ReadSheet;
import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.admin.console.facade.PaasCbaInfoService;
import com.lorrevo.allinapaas.admin.console.facade.PaasSubsCbaService;
import com.lorrevo.allinapaas.admin.console.facade.PaasSubsToolService;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsCbaDTO;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsToolDTO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvParamDTO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsLayerService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsMeasureService;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoPortalService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsMeasureDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.manager.console.facade.PaasDocDirectoryService;
import com.lorrevo.allinapaas.manager.console.facade.dto.PaasDocDirectoryDTO;
import com.lorrevo.allinapaas.portal.console.application.service.task.AnalysisTableMatchItemTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskHisService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskHisDTO;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinapaas.portal.console.web.controller.api.ModuleSyncController;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.AnalysisIndexExcelDataDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.wiki.console.facade.WikiBaseInfoService;
import com.lorrevo.allinrdm.wiki.console.facade.WikiService;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiBaseInfoDTO;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiSubsDirectoryDTO;
import com.lorrevo.allinrdm.wiki.console.types.WikiType;
import com.lorrevo.allintcp.admin.facade.AllinCloudPortalClient;
import com.lorrevo.allintcp.sdk.dict.facade.operation.dto.SDicDTO;
import com.lorrevo.allintcp.sdk.sequence.facade.operation.SeqInstInfoService;
import com.lorrevo.paas.mon.facade.ApmClient;
import com.lorrevo.sdk.beans.core.threadpool.ApplicationThreadPool2;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.ResourceCloseUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
import com.lorrevo.sdk.beans.core.vo.EasyUITreeData;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.core.vo.UserInfo;
import com.lorrevo.sdk.beans.web.controller.BaseController;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 系统建模
 **/

@RestController
@RequestMapping("/")
public class SSubsInfoPortalController extends BaseController<SSubsInfoDTO, SSubsInfoPortalService> {

    /**
     * The qualifier selects the "paasAppsInfoServiceImpl" bean. querySubsApps uses it to list
     * every app, and appsImplStd uses it to load apps and to save their data-mark state twice per
     * app.
     */
    @Autowired
    @Qualifier("paasAppsInfoServiceImpl")
    private PaasAppsInfoService paasAppsInfoService;

    /**
     * Receives the three field rates that appsImplStd computes for each app after its tables are
     * refactored.
     */
    @Autowired
    private PaasAppsMeasureService paasAppsMeasureService;

    /**
     * Supplies the directory rows of a doc library, which initWikiDirectory turns into wiki
     * directories.
     */
    @Autowired
    @Qualifier("paasDocDirectoryServiceImpl")
    private PaasDocDirectoryService paasDocDirectoryService;

    /**
     * Lazy injection creates the client proxy without resolving the target at startup. In this
     * controller only uploadExcel calls it, to read dictionary entries.
     */
    @Autowired
    @Lazy
    private AllinCloudPortalClient portalClient;

    /**
     * appsImplStd uses this service to list an app's tables and, once they are refactored, to read
     * that app's analysis index data.
     */
    @Autowired
    private ModelTableInfoService modelTableInfoService;

    /**
     * Performs the per-table field refactoring in appsImplStd, called once per table returned for
     * the app.
     */
    @Autowired
    private ModelTableFieldService modelTableFieldService;

    /**
     * Runs the AnalysisTableMatchItemTask instances queued by both appRefactorStd endpoints, so
     * those requests return before the analysis finishes.
     */
    @Autowired
    private ApplicationThreadPool2 applicationThreadPool;

    /**
     * Called synchronously in insertSSubsInfo right after the system row is inserted.
     */
    @Autowired
    private PaasAppsLayerService paasAppsLayerService;

    /**
     * Issues new system ids from the "PAAS-SUBS-ID" sequence, passing the solution type, when an
     * insert request carries no id.
     */
    @Autowired
    private SeqInstInfoService seqService;

    /**
     * Wiki base records are inserted directly when a new system has no doc library. Otherwise
     * initWikiDirectory's worker thread updates the record, or inserts it when the update matches
     * nothing.
     */
    @Autowired
    private WikiBaseInfoService wikiBaseInfoService;

    /**
     * appsImplStd writes one history row per processed app. The insert sits in a finally block, so
     * it happens after both success and failure.
     */
    @Autowired
    private PaasTaskHisService paasTaskHisService;

    /**
     * insertSSubsInfo links every new system to two cba codes, "paas-dev-code" and
     * "paas-dev-maven".
     */
    @Autowired
    private PaasSubsCbaService paasSubsCbaService;

    /**
     * Stores the two tool rows that insertSSubsInfo adds next to its cba links, one per cba code.
     */
    @Autowired
    private PaasSubsToolService paasSubsToolService;

    /**
     * Read once per insert, for the "mavent_public_url" parameter that becomes the repository
     * tool's URL.
     */
    @Autowired
    private PaasEnvParamService paasEnvParamService;

    @Autowired
    private PaasCbaInfoService paasCbaInfoService;


    /**
     * 系统清单查询（门户专用）
     *
     * @param vo
     * @return
     */
    @RequestMapping(value = "/api/portal/s/subs/infos", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<SSubsInfoDTO>>  querySSubsInfoAll(SSubsInfoDTO vo){
        // A comma means several solution types. For example, "S,A" becomes solutionTypes [S, A],
        // and solutionType is set to null so the service filters by the list and not by the raw
        // string. StringUtils.split treats adjacent commas as one, so "S,,A" also gives two
        // values. A single value without a comma is passed through unchanged.
        if(StringUtils.isNotBlank(vo.getSolutionType()) && StringUtils.contains(vo.getSolutionType(), ",")){
            vo.setSolutionTypes(Arrays.asList(StringUtils.split(vo.getSolutionType(), ",")));
            vo.setSolutionType(null);
        }
        List<SSubsInfoDTO> outputVo = getService().queryListByPage(vo);
        return getResponseData(outputVo);
    }

    /**
     * 系统清单分页查询，增加环境分页查询
     * @param vo
     * @return
     */
    @RequestMapping(value = "/api/portal/s/subs/infos/envs", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<SSubsInfoDTO>>  queryWithEnvListByPage(SSubsInfoDTO vo){
        // Same solution-type folding as querySSubsInfoAll, applied before the environment-aware
        // paged query.
        if(StringUtils.isNotBlank(vo.getSolutionType()) && StringUtils.contains(vo.getSolutionType(), ",")){
            vo.setSolutionTypes(Arrays.asList(StringUtils.split(vo.getSolutionType(), ",")));
            vo.setSolutionType(null);
        }
        List<SSubsInfoDTO> outputVo = getService().queryWithEnvListByPage(vo);
        return getResponseData(outputVo);
    }

    /**
    *系统清单最大排序号
    *
    * @return
    */
    @RequestMapping(value = "/api/portal/s/subs/info/max", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<Integer> querySSubsInfoMaxOrder(){
        Integer outputVo = getService().querySSubsInfoMaxOrder();
        return getResponseData(outputVo);
    }

    /**
     * 系统清单查询（大数据平台专用）
     *
     * @param vo
     * @return
     */
    @RequestMapping(value = "/api/portal/s/subs/infos/ddspaas", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>>  queryDdspaasSummaryByPage(SSubsInfoDTO vo){
        // Same solution-type folding as the other list queries.
        if(StringUtils.isNotBlank(vo.getSolutionType()) && StringUtils.contains(vo.getSolutionType(), ",")){
            vo.setSolutionTypes(Arrays.asList(StringUtils.split(vo.getSolutionType(), ",")));
            vo.setSolutionType(null);
        }
        // Unlike the other list endpoints, this one copies the current user's info into the VO
        // before the service runs.
        setUserInfoToVO(vo);
        List<Map<String, Object>> outputVo = getService().queryDdspaasSummaryByPage(vo);
        ResponseData<List<Map<String, Object>>> resp = getResponseData(outputVo);
        // The list holds one page only. The total is read back from the VO after the service call,
        // so it carries whatever count the paged query stored there.
        resp.setTotal(vo.getTotal());
        return resp;
    }

    /**
     * 系统清单汇总查询
     *
     * @param vo
     * @return
     */
    @RequestMapping(value = "/api/portal/s/subs/infos/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>>  querySubsSummary(SSubsInfoDTO vo){
        // No solution-type folding here, so a comma-separated solutionType reaches the service
        // unchanged.
        List<Map<String, Object>> outputVo = getService().querySubsSummary(vo);
        ResponseData<List<Map<String, Object>>> resp = getResponseData(outputVo);
        // The total comes from the VO after the query, as in queryDdspaasSummaryByPage.
        resp.setTotal(vo.getTotal());
        return resp;
    }

    /**
    *主键查询
    *
    * @param subsId
    * @return
    */
    @RequestMapping(value = "/api/portal/s/subs/info/{subsId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<SSubsInfoDTO> queryByPk(@PathVariable("subsId") String subsId){
        // The service looks records up by DTO, so the path id is wrapped in an otherwise empty
        // DTO.
        SSubsInfoDTO inVo = new SSubsInfoDTO();
        inVo.setSubsId(subsId);
        SSubsInfoDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }

    /**
    *删除
    *@param inSSubsInfoVo 参数实体
    * @return
    */
    @RequestMapping(value = "/api/portal/s/subs/info", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody SSubsInfoDTO inSSubsInfoVo){
        // Stamps the login user onto the VO before the delete call; the body needs to carry only
        // the key.
        setUserInfoToVO(inSSubsInfoVo);
        int outputVo = getService().deleteByPk(inSSubsInfoVo);
        return getResponseData(outputVo);
    }

    /**
    *根据主键更新应用系统
    *@param inSSubsInfoVo 参数实体
    * @return
    */
    @RequestMapping(value = "/api/portal/s/subs/info", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody SSubsInfoDTO inSSubsInfoVo){
        // The stored record is read before the update, because after the update it would already
        // hold the new doc library id and the comparison below would always find them equal.
        SSubsInfoDTO oldSubsInfo = getService().queryByPk(inSSubsInfoVo);
        setUserInfoToVO(inSSubsInfoVo);
        // setUserInfoToVO must run first, because it puts the login user id on the VO that is read
        // here.
        inSSubsInfoVo.setLastUpdateUser(inSSubsInfoVo.getLoginUserId());
        inSSubsInfoVo.setLastUpdateTime(CurrentDateUtil.getTodayDateEx2());
        int outputVo = getService().updateByPk(inSSubsInfoVo);
        // Wiki sync runs only if the system existed before and the request carries a non-blank doc
        // library id. Recovery is true only when the library changed: old "L1" with new "L2" gives
        // true, and "L1" with "L1" gives false. A blank library id skips the sync entirely.
        if(oldSubsInfo != null && StringUtils.isNotBlank(inSSubsInfoVo.getDocLibraryId())){
            initWikiDirectory(inSSubsInfoVo, !StringUtils.equals(oldSubsInfo.getDocLibraryId(), inSSubsInfoVo.getDocLibraryId()));
        }
        return getResponseData(outputVo);
    }

    /**
    *新增
    *@param inSSubsInfoVo 参数实体
    * @return
    */
    @RequestMapping(value = "/api/portal/s/subs/info", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertSSubsInfo(@RequestBody SSubsInfoDTO inSSubsInfoVo){
        // subsDataDate holds only the day, in yyyy-MM-dd form, while the create and update fields
        // use CurrentDateUtil's timestamp strings. A new formatter is built on each call, so
        // requests share none.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd");
        inSSubsInfoVo.setSubsDataDate(formatter.format(date));
        // User info goes on the VO first, because the four audit fields below copy its login user
        // id.
        setUserInfoToVO(inSSubsInfoVo);
        inSSubsInfoVo.setCreateUser(inSSubsInfoVo.getLoginUserId());
        inSSubsInfoVo.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        inSSubsInfoVo.setLastUpdateUser(inSSubsInfoVo.getLoginUserId());
        inSSubsInfoVo.setLastUpdateTime(CurrentDateUtil.getTodayDateEx2());
        // A caller-supplied id is kept. Only a blank id is replaced from the sequence, keyed by
        // the request's solution type.
        if(StringUtils.isBlank(inSSubsInfoVo.getSubsId())){
            inSSubsInfoVo.setSubsId(seqService.nextSequence("PAAS-SUBS-ID", inSSubsInfoVo.getSolutionType()));
        }
        // The system row is inserted before any side record, since every record created below
        // refers to this subsId.
        int outputVo = getService().insert(inSSubsInfoVo);
        // The monitoring panel is best-effort: any exception, including a failed bean lookup, is
        // logged and the insert goes on. The panel id is the system id plus "-default", for
        // example "S0001-default", and its name is the system name followed by 面板.
        try {
            ApmClient apmService = SpringContextUtils.getBean(ApmClient.class);
            Map<String, Object> inRmpPanelInfoVo = new HashMap<>();
            inRmpPanelInfoVo.put("loginUserId", inSSubsInfoVo.getLoginUserId());
            inRmpPanelInfoVo.put("panelDataCycle", "R");
            inRmpPanelInfoVo.put("panelDataInterval", "10");
            inRmpPanelInfoVo.put("panelLayout", "2");
            inRmpPanelInfoVo.put("subsId", inSSubsInfoVo.getSubsId());
            inRmpPanelInfoVo.put("panelId", inSSubsInfoVo.getSubsId()+"-default");
            inRmpPanelInfoVo.put("panelName",  inSSubsInfoVo.getSubsName()+"面板");
            apmService.insertRmpPanelInfo(inRmpPanelInfoVo);
        }catch (Exception e){
            logger.error("创建监控面板失败 " + e.getMessage(), e);
        }
        // The sync controller is looked up from the context. Its call runs on a fresh thread, so
        // the response does not wait for it and its failures never reach this request.
        ModuleSyncController moduleSyncController = SpringContextUtils.getBean(ModuleSyncController.class);
        if(moduleSyncController != null) {
            Map<String, String> syncParam = new HashMap<>();
            syncParam.put("syncData", "SSubsInfo");
            syncParam.put("subsId", inSSubsInfoVo.getSubsId());
            new Thread() {// 自定义类继承Thread
                @Override
                public void run() {// 重写run方法，设置线程执行的代码
                    // syncParam names the data kind "SSubsInfo" and the new subsId; the anonymous
                    // thread captures both variables.
                    moduleSyncController.queryAppsCheckLogAll(syncParam);
                }
            }.start();
        }
        // Runs on the request thread, so an exception from layer initialisation ends the request
        // after the system row and monitoring panel already exist.
        paasAppsLayerService.appLayerInit(inSSubsInfoVo);
        // With a doc library, initWikiDirectory builds the wiki base and copies the directories in
        // the background, with recovery true. Without one, only a wiki base with wikiId equal to
        // subsId is inserted, here on the request thread.
        if(StringUtils.isNotBlank(inSSubsInfoVo.getDocLibraryId())){
            initWikiDirectory(inSSubsInfoVo, true);
        }else{
            WikiBaseInfoDTO wikiBase = new WikiBaseInfoDTO();
            wikiBase.setWikiId(inSSubsInfoVo.getSubsId());
            wikiBase.setWikiName(inSSubsInfoVo.getSubsName());
            wikiBase.setWikiType(WikiType.System.getCode());
            wikiBase.setWikiCategory(WikiType.System.getCode());
            wikiBase.setWikiArchiveFlag(YesOrNO.NO.getCode());
            wikiBase.setWikiIncharge(inSSubsInfoVo.getChargeMan());
            wikiBase.setWikiInchargeName(inSSubsInfoVo.getChargeManName());
            wikiBase.setWikiDesc(inSSubsInfoVo.getSubsIntro());
            wikiBase.setCreateUser(inSSubsInfoVo.getLoginUserId());
            wikiBase.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            wikiBase.setLastModifyTime(CurrentDateUtil.getTodayDateEx2());
            wikiBase.setLastModifyUser(inSSubsInfoVo.getLoginUserId());
            wikiBaseInfoService.insert(wikiBase);
        }


        // Each cba link has a tool row with the same cbaCode: "paas-dev-code" pairs with the code
        // tool and "paas-dev-maven" with the repository tool.
        PaasSubsCbaDTO subsCba = new PaasSubsCbaDTO();
        subsCba.setSubsId(inSSubsInfoVo.getSubsId());
        subsCba.setCbaCode("paas-dev-code");
        paasSubsCbaService.insert(subsCba);

        PaasSubsToolDTO gitTool = new PaasSubsToolDTO();
        // Tool ids are short UUIDs and envId is an empty string, so the tool rows are tied to the
        // system and not to any environment.
        gitTool.setToolId(UUIDUtil.getShortUUID());
        gitTool.setToolDesc(String.format("%s-gitlab", inSSubsInfoVo.getSubsName()));
        gitTool.setToolCategory("code");
        gitTool.setSoftId("000023");
        gitTool.setSoftCode("gitlab");
        gitTool.setSoftName("Gitlab-ee 15.1 ");
        gitTool.setEnvId("");
        gitTool.setCbaCode("paas-dev-code");
        // The system id and name each appear twice in the console URL, once in the query string
        // and once in the fragment, and are inserted exactly as stored.
        gitTool.setToolConsoleUrl(String.format("/allincloud/page/allincloud-portal/RedirectGitlab.html?subsId=%s&subsName=%s#subsId=%s&subsName=%s", inSSubsInfoVo.getSubsId(), inSSubsInfoVo.getSubsName(), inSSubsInfoVo.getSubsId(), inSSubsInfoVo.getSubsName()));
        gitTool.setToolOverviewUrl("/allinapaas/api/summary/paas/dev/code");
        gitTool.setToolUrl("/allinapaas/api/summary/paas/dev/code");
        gitTool.setSubsId(inSSubsInfoVo.getSubsId());
        paasSubsToolService.insert(gitTool);

        // Second cba link, built the same way as the first one.
        PaasSubsCbaDTO subsMavenCba = new PaasSubsCbaDTO();
        subsMavenCba.setSubsId(inSSubsInfoVo.getSubsId());
        subsMavenCba.setCbaCode("paas-dev-maven");
        paasSubsCbaService.insert(subsMavenCba);

        PaasSubsToolDTO mavenTool = new PaasSubsToolDTO();
        mavenTool.setToolId(UUIDUtil.getShortUUID());
        mavenTool.setToolDesc(String.format("%s-gitlab", inSSubsInfoVo.getSubsName()));
        mavenTool.setToolCategory("repo");
        mavenTool.setSoftId("000020");
        mavenTool.setSoftCode("Nexus");
        mavenTool.setSoftName("Nexus Repository Manager OSS 2.13.0-01");
        mavenTool.setEnvId("");
        mavenTool.setCbaCode("paas-dev-maven");
        mavenTool.setToolConsoleUrl(String.format("/allinapaas/page/allinapaas/admin/console/RedirectNexus.html?subsId=%s&subsName=%s#subsId=%s&subsName=%s", inSSubsInfoVo.getSubsId(), inSSubsInfoVo.getSubsName(), inSSubsInfoVo.getSubsId(), inSSubsInfoVo.getSubsName()));
        mavenTool.setToolOverviewUrl("/allinapaas/api/summary/paas/dev/maven");
        // The tool URL is the parameter value with the "content/repositories/public/" segment
        // removed, so a value ending in X/content/repositories/public/ becomes X/. If the
        // parameter is missing, toolUrl stays unset while the overview URL is still filled.
        PaasEnvParamDTO mavenParam = paasEnvParamService.queryEnvParamByCodeReturnValue("mavent_public_url");
        if (mavenParam != null) {
            mavenTool.setToolUrl(mavenParam.getParamValue().replace("content/repositories/public/", ""));
        }

        mavenTool.setSubsId(inSSubsInfoVo.getSubsId());
        paasSubsToolService.insert(mavenTool);

        // The count returned comes from the system insert alone; none of the side records above
        // affect it.
        return getResponseData(outputVo);
    }

    /**
     * 生成系统wiki目录
     * @param subsId
     * @return
     */
    @RequestMapping(value = "/api/portal/s/subs/info/gen/wiki/dirs", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestParam("subsId") String subsId){
        // This GET overload of updateByPk rebuilds the wiki directories for a stored system. It
        // returns 0 if the system does not exist and 1 otherwise, even when no doc library is set
        // and nothing was synced.
        SSubsInfoDTO inSSubsInfoVo = new SSubsInfoDTO();
        inSSubsInfoVo.setSubsId(subsId);
        inSSubsInfoVo = getService().queryByPk(inSSubsInfoVo);
        if(inSSubsInfoVo == null){
            return getResponseData(0);
        }
        // The record comes from storage, so the login user has to be added before
        // initWikiDirectory stamps createUser with it.
        setUserInfoToVO(inSSubsInfoVo);
        // A rebuild always passes recovery as true, like a new insert.
        if(StringUtils.isNotBlank(inSSubsInfoVo.getDocLibraryId())){
            initWikiDirectory(inSSubsInfoVo, true);
        }
        return getResponseData(1);
    }



    /**
     * 同步系统目录结构到wiki中
     * @param subsInfo
     */
    private void initWikiDirectory(SSubsInfoDTO subsInfo, Boolean recovery){
        // The list stays empty when the library has no directories. The worker thread below still
        // runs and passes the empty list to the wiki service.
        List<WikiSubsDirectoryDTO> wikiDirList = new ArrayList<>();
        PaasDocDirectoryDTO param = new PaasDocDirectoryDTO();
        param.setLibId(subsInfo.getDocLibraryId());
        // TODO:此处设置1000的分页是有隐患或者bug，需要改为动态分页查询
        param.setSize(1000);
        // Directories are selected by the system's doc library id, with the page size set just
        // above.
        List<PaasDocDirectoryDTO> docDirList = paasDocDirectoryService.queryList(param);
        if(CollectionUtils.isNotEmpty(docDirList)){
            String nowTime = CurrentDateUtil.getTodayDateEx2();
            // keyMap gives each source dirId exactly one new UUID, whichever row mentions it
            // first. Example: child C with parent P arrives first, so C gets u1 and P gets u2.
            // When P's own row arrives, it finds u2, so C's new parent id matches P's new id. Row
            // order does not matter.
            Map<String, String> keyMap = new HashMap<>();
            for(PaasDocDirectoryDTO dir: docDirList){
                String key = keyMap.get(dir.getDirId());
                if(key == null){
                    key = UUIDUtil.getUUID();
                    keyMap.put(dir.getDirId(), key);
                }
                String abvId = keyMap.get(dir.getDirAbvId());
                // A blank source parent gets no UUID, so abvId stays null and the directory
                // becomes a root.
                if(abvId == null && StringUtils.isNotBlank(dir.getDirAbvId())){
                    abvId = UUIDUtil.getUUID();
                    keyMap.put(dir.getDirAbvId(), abvId);
                }
                WikiSubsDirectoryDTO wikiDir = new WikiSubsDirectoryDTO();
                wikiDir.setDirId(key);
                wikiDir.setDirPid(abvId);
                wikiDir.setDirName(dir.getDirName());
                wikiDir.setDirOrder(dir.getDirOrder());
                // wikiId and subsId are both the system id, giving each system exactly one wiki.
                wikiDir.setWikiId(subsInfo.getSubsId());
                wikiDir.setSubsId(subsInfo.getSubsId());
                wikiDir.setCreateUser(subsInfo.getLoginUserId());
                wikiDir.setCreateTime(nowTime);
                wikiDirList.add(wikiDir);
            }
        }

        // 异步操作
        new Thread() {// 自定义类继承Thread
            @Override
            public void run() {// 重写run方法，设置线程执行的代码
                // Runs after the request has returned. The bean is fetched inside the thread, and
                // any exception is only logged with the system code. Its DTO is the one the caller
                // passed, read here without copying.
                WikiService wikiService = SpringContextUtils.getBean(WikiService.class);
                try {
                    WikiBaseInfoDTO wikiBase = new WikiBaseInfoDTO();
                    wikiBase.setWikiId(subsInfo.getSubsId());
                    wikiBase.setWikiName(subsInfo.getSubsName());
                    wikiBase.setWikiType(WikiType.System.getCode());
                    wikiBase.setWikiCategory(WikiType.System.getCode());
                    wikiBase.setWikiArchiveFlag(YesOrNO.NO.getCode());
                    wikiBase.setWikiIncharge(subsInfo.getChargeMan());
                    wikiBase.setWikiInchargeName(subsInfo.getChargeManName());
                    wikiBase.setWikiDesc(subsInfo.getSubsIntro());
                    wikiBase.setCreateUser(subsInfo.getLoginUserId());
                    wikiBase.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                    wikiBase.setLastModifyTime(CurrentDateUtil.getTodayDateEx2());
                    wikiBase.setLastModifyUser(subsInfo.getLoginUserId());
                    // Upsert by hand: if the update touches 0 rows, no wiki base with this id
                    // exists yet, so it is inserted.
                    int re = wikiBaseInfoService.updateByPk(wikiBase);
                    if(re == 0){
                        re = wikiBaseInfoService.insert(wikiBase);
                    }
                    // The recovery flag and the translated directory list go to the wiki service
                    // unchanged, and the response is logged as JSON.
                    ResponseData<Integer> resp = wikiService.saveSubsDirectors(recovery,wikiDirList);
                    logger.info(subsInfo.getSubsCode() + " wiki目录初始化结果 {}", JSON.toJSONString(resp));
                }catch (Exception e){
                    logger.error(subsInfo.getSubsCode() + e.getMessage(), e);
                }
            }
        }.start();
    }

    /**
    *系统清单查询
    *@param vo VO实体
    * @return
    */
    @RequestMapping(value = "/api/portal/s/subs/info/all", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<SSubsInfoDTO>>  queryAllSSubsInfo(SSubsInfoDTO vo){
        // Unpaged list of systems matching the VO, with no solution-type folding.
        List<SSubsInfoDTO> outputVo = getService().queryList(vo);
        return getResponseData(outputVo);
    }

    /**
    *查询目录树节点树数据，应用级目录树
    *
    * @param subsId
    * @return
    */
    @PostMapping("/api/portal/s/subs/info/app/nav/{subsId}")
    @ResponseBody
    public List<Object> queryTree(@PathVariable("subsId") String subsId, @RequestParam(name = "appId", required = false) String appId, @RequestParam(name = "onlyTable", required = false, defaultValue = "false") boolean onlyTable, @RequestParam(name = "appType", required = false) String appType) {
        // Forwards every parameter as received; onlyTable defaults to false when omitted.
        List<Object> treeData = getService().queryAppsTreeNav(subsId, appId, onlyTable, appType);
        return treeData;
    }

    /**
     * Same parameters as queryTree, but they go to the service's pop-up tree variant.
     */
    @PostMapping("/api/portal/s/subs/info/app/nav/pop/{subsId}")
    @ResponseBody
    public List<Object> queryAppsTreeForPop(@PathVariable("subsId") String subsId, @RequestParam(name = "appId", required = false) String appId, @RequestParam(name = "onlyTable", required = false, defaultValue = "false") boolean onlyTable, @RequestParam(name = "appType", required = false) String appType) {
        List<Object> treeData = getService().queryAppsTreeForPop(subsId, appId, onlyTable, appType);
        return treeData;
    }

    /**
     * bizDbName is required, so a request without it fails parameter binding before the service
     * runs.
     */
    @PostMapping("/api/portal/s/subs/info/nav/group/{subsId}")
    @ResponseBody
    public List<Object> queryBizDbTree(@PathVariable("subsId") String subsId,  @RequestParam(name = "bizDbName", required = true)  String bizDbName) {
        List<Object> treeData = getService().queryBizDbTreeNav(subsId, bizDbName);
        return treeData;
    }

    /**
     * Builds the component index tree for a system and app type.
     */
    @RequestMapping(value = "/api/portal/s/subs/info/tc/nav", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<List<EasyUITreeData>>  queryTComponentIndex(@RequestParam(value = "subsId", required = false) String subsId,
                                                            @RequestParam(value = "appType", required = false)String appType){
        // A blank subsId is turned into null, so an empty string and an absent parameter reach the
        // service the same way.
        if(StringUtils.isBlank(subsId)){
            subsId=null;
        }
        List<EasyUITreeData> treeList = getService().queryTComponentIndex(subsId, appType);
        return getResponseData(treeList);
    }

    /**
     * Returns the system tree without the given system.
     */
    @RequestMapping(value = "/api/portal/s/subs/info/third/tree", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<List<EasyUITreeData>>  querySubsTreeExcludeSelf(@RequestParam(value = "subsId", required = false) String subsId){
        List<EasyUITreeData> treeList = getService().querySubsTreeExcludeSelf(subsId);
        return getResponseData(treeList);
    }

    /**
     * The system tree for the market, optionally filtered by app type.
     */
    @RequestMapping(value = "/api/portal/s/subs/info/third/tree/market", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<List<EasyUITreeData>>  querySubsTreeForMarketWithAppType(@RequestParam(value = "appType", required = false)String appType){
        List<EasyUITreeData> treeList = getService().querySubsTreeForMarket(appType);
        return getResponseData(treeList);
    }

    /**
     * The method name says market, but it builds the app tree of one required system.
     */
    @RequestMapping(value = "/api/portal/s/subs/info/apps/tree", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<List<EasyUITreeData>>  querySubsTreeForMarket(@RequestParam(value = "subsId",required = true)String subsId){
        List<EasyUITreeData> treeList = getService().querySubsAppsTree(subsId);
        return getResponseData(treeList);
    }

    /**
     * 查询全部系统及应用
     */

    @RequestMapping(value = "/api/portal/s/subs/infos/apps", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Map<String, Object>> querySubsApps(){
        // Both queries use Integer.MAX_VALUE as the page size to get every system and every app in
        // one call. They are returned under the keys "subs" and "apps".
        SSubsInfoDTO vo = new SSubsInfoDTO();
        vo.setSize(Integer.MAX_VALUE);
        List<SSubsInfoDTO> subsList = getService().queryList(vo);
        PaasAppsInfoDTO appParam = new PaasAppsInfoDTO();
        appParam.setSize(Integer.MAX_VALUE);
        List<PaasAppsInfoDTO>  appList = paasAppsInfoService.queryListByPage(appParam);
        Map<String, Object> outputVo = new HashMap<>();
        outputVo.put("subs", subsList);
        outputVo.put("apps", appList);
        return getResponseData(outputVo);
    }

    /**
     * The service reads the multipart file, which may be absent, and the other fields from the
     * request. Its boolean becomes one of two message strings, and both are sent as a normal
     * response.
     */
    @RequestMapping(value = "/api/wiki/subs/page/upload", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<String> insertWikiDocumentWithFile( HttpServletRequest request,
                                                            @RequestPart(value = "file", required = false) MultipartFile file) {
        boolean flag = getService().insertWikiDocumentWithFile(request, file);
        return getResponseData(flag ? "保存成功" : "处理失败");
    }

    /**
     * Streams a stored wiki file, either as a download or for inline preview, based on
     * previewType.
     */
    @RequestMapping(value = "/api/wiki/subs/page/preview", method = RequestMethod.GET)
    public void loadWikiDocumentFile(@RequestParam("subsId") String subsId,
                                     @RequestParam("dirId") String dirId,
                                     @RequestParam("docTitle") String docTitle,
                                     @RequestParam("docType") String docType,
                                     @RequestParam(value = "previewType", required = false) String previewType,
                                     @RequestParam("loginUserId") String loginUserId,
                                     HttpServletResponse response) throws IOException {
        // The service resolves the file from the five identifiers. A null result takes the else
        // branch, which answers with a text message.
        File targetFile = getService().loadWikiFileForView(subsId, dirId, docTitle, docType, loginUserId);
        if(targetFile != null){
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try{
                // The content type is built from docType, so "pdf" gives "application/pdf".
                response.setContentType("application/" + docType);
                // Only when previewType is not "preview" is the response marked as an attachment.
                // The file name bytes, in the platform default charset, are re-read as ISO-8859-1
                // so non-ASCII names can pass through the header.
                if(!StringUtils.equals(previewType, "preview")){
                    response.setHeader("Content-Disposition",
                            "attachment;filename=" + new String(targetFile.getName().getBytes(), "iso-8859-1"));
                }
                ServletOutputStream out = response.getOutputStream();
                bis = new BufferedInputStream(new FileInputStream(targetFile));
                bos = new BufferedOutputStream(out);
                // Copies 2048 bytes at a time until read returns -1.
                byte[] buff = new byte[2048];
                int bytesRead;
                while (-1 != (bytesRead = bis.read(buff, 0, buff.length))) {
                    bos.write(buff, 0, bytesRead);
                }
            }catch (Exception e){
                logger.error(e.getMessage(), e);
            }finally {
                ResourceCloseUtil.closeInputStream(bis);
                ResourceCloseUtil.closeOutputStream(bos);
            }
        }else{
            // The message is sent with docType's content type and utf-8, as an attachment named
            // after docTitle.
            response.setContentType("application/" + docType + ";charset=utf-8");
            response.setHeader("Content-Disposition",
                    "attachment;filename=" + new String(docTitle.getBytes(), "iso-8859-1"));
            PrintWriter rsp = response.getWriter();
            rsp.write("指定文件不存在！！！");
            rsp.close();
        }
    }

    /**
     * Same flow as loadWikiDocumentFile, except that the mapped path ends in a file name segment.
     */
    @RequestMapping(value = "/api/wiki/subs/page/preview/docx/{fileName}", method = RequestMethod.GET)
    public void loaddDocxWithFileName(@RequestParam("subsId") String subsId,
                                      @RequestParam("dirId") String dirId,
                                      @RequestParam("docTitle") String docTitle,
                                      @RequestParam("docType") String docType,
                                      @RequestParam(value = "previewType", required = false) String previewType,
                                      @RequestParam("loginUserId") String loginUserId,
                                      HttpServletResponse response) throws IOException {
        File targetFile = getService().loadWikiFileForView(subsId, dirId, docTitle, docType, loginUserId);
        if(targetFile != null){
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try{
                response.setContentType("application/" + docType);
                if(!StringUtils.equals(previewType, "preview")){
                    response.setHeader("Content-Disposition",
                            "attachment;filename=" + new String(targetFile.getName().getBytes(), "iso-8859-1"));
                }
                ServletOutputStream out = response.getOutputStream();
                bis = new BufferedInputStream(new FileInputStream(targetFile));
                bos = new BufferedOutputStream(out);
                byte[] buff = new byte[2048];
                int bytesRead;
                while (-1 != (bytesRead = bis.read(buff, 0, buff.length))) {
                    bos.write(buff, 0, bytesRead);
                }
            }catch (Exception e){
                logger.error(e.getMessage(), e);
            }finally {
                ResourceCloseUtil.closeInputStream(bis);
                ResourceCloseUtil.closeOutputStream(bos);
            }
        }else{
            response.setContentType("application/" + docType + ";charset=utf-8");
            response.setHeader("Content-Disposition",
                    "attachment;filename=" + new String(docTitle.getBytes(), "iso-8859-1"));
            PrintWriter rsp = response.getWriter();
            rsp.write("指定文件不存在！！！");
            rsp.close();
        }
    }

    /**
     * 下载excel模型文件
     *
     * @param response
     * @return
     */
    @RequestMapping(value = "/api/portal/s/subs/info/import/template", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<Boolean> excelTemplateDownload(HttpServletResponse response) {
        // Both streams start as null so the finally block can tell which ones were opened.
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // 拉取模板到本地,同步执行即可
            DocTemplateRepoPullQueueExecutor.syncRun();
            // The template repository is pulled synchronously just before, so the path below
            // refers to the freshly pulled copy under the xlsx folder.
            String templateRootPath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
            File file = new File(templateRootPath + File.separator + "xlsx" + File.separator + "系统模板.xlsx");
            // The file is sent as an Excel attachment named 系统模板.xlsx, using the same ISO-8859-1
            // trick for the name.
            response.setContentType("application/vnd.ms-excel;charset=utf-8");
            response.setHeader("Content-Disposition",
                    "attachment;filename=" + new String("系统模板.xlsx".getBytes(), "iso-8859-1"));
            ServletOutputStream out = response.getOutputStream();
            bis = new BufferedInputStream(new FileInputStream(file));
            bos = new BufferedOutputStream(out);
            byte[] buff = new byte[2048];
            int bytesRead;
            while (-1 != (bytesRead = bis.read(buff, 0, buff.length))) {
                bos.write(buff, 0, bytesRead);
            }
            // Returning null after streaming leaves the written file as the whole body. Only the
            // failure path returns a wrapped FALSE.
            return null;
        } catch (Exception e) {
            logger.error("下载excel模型异常", e);
            return getResponseData(Boolean.FALSE);
        } finally {
            ResourceCloseUtil.closeInputStream(bis);
            ResourceCloseUtil.closeOutputStream(bos);
        }
    }

    @PostMapping("/api/portal/s/subs/info/import/excel")
    @ResponseBody
    public ResponseData<String> uploadExcel(@RequestPart("file") MultipartFile file) {
        // Any exception in the read, the checks or the save produces the 上传失败 message, and "S"
        // signals success.
        try {
            UserInfo userInfo = getUserInfo();
            String userId = userInfo.getUserId();

            List<String> HEAD = Arrays.asList("应用编号", "应用简称", "应用名称", "应用类型", "应用架构分层", "系统编号", "系统简称", "系统名称", "系统英文全称", "系统简介", "系统使用范围", "系统服务对象", "系统状态");
            List<String> list = new ArrayList<>();
            // The reader takes the upload stream. A new listener per request collects this file's
            // header and rows.
            ExcelReader excelReader = EasyExcel.read(file.getInputStream()).build();
            SubsInfoExcelReadListener subsListener = new SubsInfoExcelReadListener();

            // Only the first sheet is read. headRowNumber(1) makes row one the header, which
            // reaches invokeHeadMap, and data starts on row two.
            ReadSheet subsSheet = EasyExcel.readSheet(0).registerReadListener(subsListener).headRowNumber(1).build();
            try {
                excelReader.read(subsSheet);
            } finally {
                // finish runs in finally, so the reader is released even when reading throws.
                excelReader.finish();
            }
            // The header check runs after the whole sheet is parsed. With a wrong template, every
            // row is read but nothing is saved, and the check's message is returned as the
            // response data.
            String formatError = subsListener.checkExcelFormat();
            if(formatError != null){
                return getResponseData(formatError);
            }
            // A sheet with no usable rows skips the dictionary lookup and the save, and still
            // returns "S".
            if(subsListener.getList().size() > 0){
                SDicDTO dicParam = new SDicDTO();
                dicParam.setSize(Integer.MAX_VALUE);
                dicParam.setOpttypes(Arrays.asList("ARCH_LEVEL_TYPE", "SUBS_STATE","SCOPE_USE","SERVICE_USED"));
                // Dictionary entries are keyed "opttype-cnname": opttype SUBS_STATE with cnname X
                // gives "SUBS_STATE-X". A later duplicate key replaces an earlier one.
                List<SDicDTO> dictList = portalClient.queryDicList(dicParam);
                Map<String, SDicDTO> dictMap = new HashMap<>();
                if(CollectionUtils.isNotEmpty(dictList)){
                    for(SDicDTO d: dictList){
                        String key = String.format("%s-%s", d.getOpttype(), d.getCnname());
                        dictMap.put(key, d);
                    }
                }
                List<SSubsInfoDTO> subsList = subsListener.getList();
                for(SSubsInfoDTO s: subsList){
                    // Cells hold display names. Each of the four coded fields is replaced by the
                    // entry's enname when a match exists and otherwise kept exactly as typed.
                    if(StringUtils.isNotBlank(s.getArchLevelType())){
                        String arch_level = s.getArchLevelType();
                        SDicDTO code = dictMap.get("ARCH_LEVEL_TYPE-" + arch_level);
                        if(code != null){
                            s.setArchLevelType(code.getEnname());
                        }
                    }
                    if(StringUtils.isNotBlank(s.getScopeUse())){
                        String scopeUse = s.getScopeUse();
                        SDicDTO code = dictMap.get("SCOPE_USE-" + scopeUse);
                        if(code != null){
                            s.setScopeUse(code.getEnname());
                        }
                    }
                    if(StringUtils.isNotBlank(s.getServiceUsed())){
                        String serviceUsed = s.getServiceUsed();
                        SDicDTO code = dictMap.get("SERVICE_USED-" + serviceUsed);
                        if(code != null){
                            s.setServiceUsed(code.getEnname());
                        }
                    }
                    if(StringUtils.isNotBlank(s.getSubsState())){
                        String state = s.getSubsState();
                        SDicDTO code = dictMap.get("SUBS_STATE-" + state);
                        if(code != null){
                            s.setSubsState(code.getEnname());
                        }
                    }
                    // Every imported system gets solution type "S", whatever else the row
                    // contains.
                    s.setSolutionType("S");
                }
                // All rows are saved in one service call, after every row has been converted.
                getService().saveSubsInfoImportList(subsList);
            }
        }catch(Exception e){
            logger.error("导入数据标准失败 {}", e.getMessage(), e);
            return getResponseData("上传失败");
        }
        return getResponseData("S");
    }

    /**
     * Raw-typed EasyExcel listener, so each row arrives as a Map from column index to cell text.
     * It keeps per-file state, so a new instance is needed for every file.
     */
    public static class SubsInfoExcelReadListener extends AnalysisEventListener{

        private List<SSubsInfoDTO> list = new ArrayList<>();

        /**
         * The expected header has 13 columns in this exact order, and checkExcelFormat compares
         * against it.
         */
        private List<String> HEAD = Arrays.asList("应用编号", "应用简称", "应用名称", "应用类型", "应用架构分层", "系统编号", "系统简称", "系统名称", "系统英文全称", "系统简介", "系统使用范围", "系统服务对象", "系统状态");

        /**
         * Header texts in column order, filled by invokeHeadMap and read by checkExcelFormat.
         */
        private List<String> headCellList = new ArrayList<>();

        public List<SSubsInfoDTO> getList() {
            return list;
        }

        public void setList(List<SSubsInfoDTO> list) {
            this.list = list;
        }

        /**
         * headMap is keyed by column index, so the loop copies indexes 0 to size-1 in order.
         */
        @Override
        public void invokeHeadMap(Map headMap, AnalysisContext context) {
            super.invokeHeadMap(headMap,context);
            int size = headMap.size();
            for(int i = 0;i<size;i++){
                headCellList.add((String)headMap.get(i));
            }
        }

        @Override
        public void invoke(Object data, AnalysisContext context) {
            Map<Integer, String> map = (Map<Integer, String>)data;
            SSubsInfoDTO subsInfo = new SSubsInfoDTO();
            // Column 5, the system number, is the row key. Rows without it are skipped, and
            // columns 0 to 3 are never read.
            String id = map.get(5);
            if(StringUtils.isBlank(id)){
                return;
            }
            // Columns 4 to 12 map in order to arch level, id, code, name, English name, intro,
            // scope, service object and state.
            subsInfo.setArchLevelType(map.get(4));
            subsInfo.setSubsId(map.get(5));
            subsInfo.setSubsCode(map.get(6));
            subsInfo.setSubsName(map.get(7));
            subsInfo.setSubsEnname(map.get(8));
            subsInfo.setSubsIntro(map.get(9));
            subsInfo.setScopeUse(map.get(10));
            subsInfo.setServiceUsed(map.get(11));
            subsInfo.setSubsState(map.get(12));
            list.add(subsInfo);
        }

        /**
         * Nothing happens after the last row; the controller calls checkExcelFormat and getList
         * itself.
         */
        @Override
        public void doAfterAllAnalysed(AnalysisContext context) {

        }

        /**
         * Returns null when the header matches and a message otherwise. An extra trailing column,
         * for example, gives 14 against 13 and fails on the size check before any text is
         * compared.
         */
        public String checkExcelFormat() {
            if (headCellList.size() != HEAD.size()) {
                return "数据导入模板不正确";
            }
            for (int i = 0; i < HEAD.size(); i++) {
                if (!StringUtils.equals(headCellList.get(i), HEAD.get(i))) {
                    return "数据导入模板不正确";
                }
            }
            return null;
        }
    }

    /**
     * 提交表字段匹配分析任务
     *
     * @param subsId
     * @return
     */
    @RequestMapping(value = "/api/portal/s/subs/info/matchItem", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<String> appRefactorStd(@RequestParam("subsId") String subsId, @RequestParam("appId") String appId, @RequestParam(value = "objectId", required = false) String objectId) {
        // putIfAbsent returns null only to the first caller for this appId. A concurrent second
        // call sees the existing entry and gets the still-running message instead of queuing a
        // duplicate task.
        String userId = getUserInfo().getUserId();
        if(AnalysisTableMatchItemTask.taskDebounce.putIfAbsent(appId, "R") == null) {
            AnalysisTableMatchItemTask task = new AnalysisTableMatchItemTask(subsId, appId, objectId, null, userId);
            applicationThreadPool.add(task);
            return getResponseData("执行成功");
        }else{
            return getResponseData("正在执行，请稍候！");
        }
    }

    @RequestMapping(value = "/api/portal/s/subs/info/subs/matchItem", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<String> appRefactorStd(@RequestParam("subsId") String subsId, @RequestParam(value = "appId", required = false) String appId) {
        String userId = getUserInfo().getUserId();
        // The key is subsId joined directly to appId, so "S1" and "A1" give "S1A1". That is
        // distinct from the per-app key used by the other overload, so a system run and a per-app
        // run do not block each other.
        if(AnalysisTableMatchItemTask.taskDebounce.putIfAbsent(subsId + appId, "R") == null) {
            AnalysisTableMatchItemTask task = new AnalysisTableMatchItemTask(subsId, appId, null, null, userId);
            applicationThreadPool.add(task);
            return getResponseData("执行成功");
        }else{
            return getResponseData("正在执行，请稍候！");
        }
    }

    @RequestMapping(value = "/api/portal/s/subs/info/matchItem/stat", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<String> appRefactorStdStat(@RequestParam("key") String key) {
        // The key must be exactly the one used at submission. Any key without an entry, including
        // one never submitted, reports "done".
        if(AnalysisTableMatchItemTask.taskDebounce.get(key) == null) {
            return getResponseData("done");
        }else{
            return getResponseData("running");
        }
    }

    @RequestMapping(value = "/api/portal/s/subs/info/implstd", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<Integer> appsImplStd(@RequestParam("subsId") String subsId, @RequestParam("appId") String appId, @RequestParam(value = "objectId", required = false) String objectId, @RequestParam("dataMarkFlag") String dataMarkFlag) {
        // Only apps matching both subsId and appId are handled. With no match, 0 is returned
        // before the system is even read.
        PaasAppsInfoDTO appParam = new PaasAppsInfoDTO();
        appParam.setSubsId(subsId);
        appParam.setAppId(appId);
        List<PaasAppsInfoDTO> appList = paasAppsInfoService.queryList(appParam);
        if(CollectionUtils.isEmpty(appList)){
            return getResponseData(0);
        }
        String nowTime = CurrentDateUtil.getTodayDateEx2();
        String userId = getUserInfo().getUserId();
        SSubsInfoDTO subsInfo = new SSubsInfoDTO();
        subsInfo.setSubsId(subsId);
        // The system supplies needDsl and dslId. Unless needDsl equals the YES code, the call
        // returns -1 with a message and changes nothing.
        subsInfo = getService().queryByPk(subsInfo);
        String needDsl = subsInfo.getNeedDsl();
        String dslId = subsInfo.getDslId();
        if(!StringUtils.equals(needDsl, YesOrNO.YES.getCode())){
            return getResponseData(-1, "", "该系统不落标");
        }
        int num = 0;
        for(PaasAppsInfoDTO app: appList){
            // An app already marked "R" is skipped. Each processed app is set to "R" and saved
            // before its work begins, so an overlapping request skips it.
            if(StringUtils.equals(app.getDataMarkStat(), "R")){ continue; }
            PaasTaskHisDTO appHis = new PaasTaskHisDTO();
            // The task id reuses the history id, so every history row is its own task.
            appHis.setTaskHisId(UUIDUtil.getShortUUID());
            appHis.setTaskId(appHis.getTaskHisId());
            appHis.setAppId(app.getAppId());
            appHis.setSubsId(app.getSubsId());
            appHis.setTaskCategory("L");
            appHis.setTaskType("L00001");
            appHis.setTaskName(String.format("%s表模型落标", app.getAppName()));
            appHis.setStartTime(CurrentDateUtil.getTodayDateEx2());
            appHis.setCreateUser(getUserInfo().getUserId());
            appHis.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            app.setDataMarkFlag(dataMarkFlag);
            app.setDataMarkTime(nowTime);
            app.setDataMarkStat("R");
            // This first save records the "R" state and the new flag and time. The final state is
            // saved after the try block.
            paasAppsInfoService.updateByPk(app);
            try{
                ModelTableInfoDTO tbParam = new ModelTableInfoDTO();
                tbParam.setAppId(app.getAppId());
                tbParam.setObjectId(objectId);
                // objectId, when given, narrows the table query. Each returned table is then
                // refactored with the flag, the system's dslId and the caller's id.
                List<ModelTableInfoDTO> tableList = modelTableInfoService.queryList(tbParam);
                if(CollectionUtils.isNotEmpty(tableList)){
                    for(ModelTableInfoDTO tb: tableList){
                        modelTableFieldService.fieldRefactorByObjectId(tb.getObjectId(), dataMarkFlag, dslId, userId);
                    }
                }
                // num is incremented once all tables are refactored and before the measure step.
                // An exception in the measure step still leaves the app counted, while its history
                // gets state 7.
                num++;
                AnalysisIndexExcelDataDTO analysisData = modelTableInfoService.querySysAnalysisIndexData(app.getSubsId(), app.getAppId());
                PaasAppsMeasureDTO measure = new PaasAppsMeasureDTO();
                measure.setAppId(app.getAppId());
                measure.setFieldCnRate(new BigDecimal(analysisData.getFieldCNRate()));
                measure.setFieldMarkFlagRate(new BigDecimal(analysisData.getFieldMarkFlagRate()));
                measure.setFieldStdFlagRate(new BigDecimal(analysisData.getFieldStdFlagRate()));
                app.setDataMarkStat(YesOrNO.YES.getCode());
                paasAppsMeasureService.updateByPk(measure);
                // Task state is 6 on success and 7 when the catch block runs, both stored as
                // strings.
                appHis.setTaskState(String.valueOf(6));
            }catch (Exception e){
                logger.error("执行落标异常 " + e.getMessage(), e);
                app.setDataMarkStat(YesOrNO.NO.getCode());
                appHis.setTaskState(String.valueOf(7));
            }finally {
                // Cost time is measured in seconds. Both timestamps are parsed as yyyy-MM-dd
                // HH:mm:ss, and the milliseconds are divided by 1000 to two places with HALF_UP:
                // 10:00:00 to 10:00:03 gives 3000 ms, which is 3.00. A parse failure only leaves
                // costTime unset, and the history row is still inserted.
                String startTime = appHis.getStartTime();
                appHis.setEndTime(CurrentDateUtil.getTodayDateEx2());
                String endTime = appHis.getEndTime();
                try{
                    Date startDate = DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
                    Date endData = DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");
                    long costTime = endData.getTime() - startDate.getTime();
                    BigDecimal re = new BigDecimal(costTime).divide(new BigDecimal(1000), 2, RoundingMode.HALF_UP);
                    appHis.setCostTime(re);
                }catch (Exception e){
                    logger.error("运行耗时计算异常 " + e.getMessage(), e);
                }
                paasTaskHisService.insert(appHis);
            }
            // The second save stores the final YES or NO data-mark state set in try or catch.
            paasAppsInfoService.updateByPk(app);
        }
        return getResponseData(num);
    }

    /**
     * 获取根据解决方式系统清单最大编号
     * @param solutionType
     * @return
     */
    @RequestMapping(value = "/api/portal/s/subs/info/seq", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<String>  queryAllSSubsInfo(@RequestParam("solutionType") String solutionType){
        // The service returns the highest system number for this solution type, as a string.
        String result = getService().querySSubsInfoMaxOrderWithPrefix(solutionType);
        return getResponseData(result);
    }

    /**
     * 查询概览
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/portal/s/subs/info/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>>  querySummary(@RequestParam Map<String, Object> param){
        // @RequestParam on a Map binds every request parameter into the map passed to the service.
        List<Map<String, Object>> outputVo = getService().querySummary(param);
        return getResponseData(outputVo);
    }

    @RequestMapping(value = "/api/portal/s/subs/info/summary/list", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> querySubsInfoSummary(SSubsInfoDTO param){
        // The paged service call fills param's total, which is copied to the response below.
        List<Map<String, Object>> outputVo = getService().querySubsInfoSummaryByPage(param);
        ResponseData<List<Map<String, Object>>> result = getResponseData(outputVo);
        result.setTotal(param.getTotal());
        return result;
    }

    @RequestMapping(value = "/api/portal/s/subs/info/summary/group/solutionType", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> querySummaryBySolutionTypeGroup(SSubsInfoDTO param){
        // Grouped summary by solution type; the total is taken from param after the call, as in
        // the other summaries.
        List<Map<String, Object>> outputVo = getService().querySummaryBySolutionTypeGroup(param);
        ResponseData<List<Map<String, Object>>> result = getResponseData(outputVo);
        result.setTotal(param.getTotal());
        return result;
    }

    @RequestMapping(value = "/api/portal/s/subs/info/summary/cba", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> querySubsCbaSummary(@RequestBody Map<String, Object> params){
        // Unlike the other summary endpoints, the parameters come from a JSON request body, not
        // from form fields.
        return getResponseData(getService().querySubsCbaSummary(params));
    }
}

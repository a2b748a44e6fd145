/*
 * Serves dashboard statistics over HTTP POST. Nearly every endpoint takes the JSON body as a map,
 * passes it with a fixed query key to SummaryService.querySummaryByMapperId, and wraps the
 * returned rows with the inherited getResponseData. Two client endpoints let the caller name the
 * key or trigger updateMeasure directly. Two methods reach GitLab through gitlab4j, with host and
 * token read from environment parameters: samAllCodeSummary counts groups and projects and falls
 * back to a stored summary on a GitLab error, while paasDevCodeSummaryRealtimeGitlab walks each
 * subscription's group, matches projects to apps through queryAppInfo and writes their code
 * counts. No mutable state is shared between requests, since each GitLab client is created per
 * call and closed in a finally block.
 */
package com.lorrevo.allinapaas.portal.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsMeasureService;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsMeasureDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.portal.console.facade.SummaryService;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.AbstractController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.gitlab4j.api.CommitsApi;
import org.gitlab4j.api.GitLabApi;
import org.gitlab4j.api.GitLabApiException;
import org.gitlab4j.api.GroupApi;
import org.gitlab4j.api.MergeRequestApi;
import org.gitlab4j.api.Pager;
import org.gitlab4j.api.ProjectApi;
import org.gitlab4j.api.RepositoryApi;
import org.gitlab4j.api.models.Branch;
import org.gitlab4j.api.models.Commit;
import org.gitlab4j.api.models.Group;
import org.gitlab4j.api.models.MergeRequest;
import org.gitlab4j.api.models.Project;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数量看板分析
 */
@RestController
@RequestMapping(value = "/")
public class SummaryController extends AbstractController {

    /**
     * Runs every keyed summary query and both measure updates. Endpoints reach it either through
     * getService or through this field directly, and both paths use the same injected bean.
     */
    @Autowired
    private SummaryService summaryService;

    /**
     * Used only by the GitLab hook, to load the subscriptions whose git groups are scanned.
     */
    @Autowired
    private SSubsInfoService sSubsInfoService;

    /**
     * Supplies the GitLab host URL and access token. Both GitLab methods read them on every call
     * instead of keeping them in a field.
     */
    @Autowired
    private PaasEnvParamService paasEnvParamService;
    /**
     * Queried by queryAppInfo to map a GitLab project to an app record. Only the first row of each
     * query result is used.
     */
    @Autowired
    private PaasAppsInfoService paasAppsInfoService;
    /**
     * Receives the per-app code counts from the hook. updateByPk is tried first, and insert is
     * called only when that update returns 0.
     */
    @Autowired
    private PaasAppsMeasureService paasAppsMeasureService;

    /**
     * Returns the injected field, so the keyed /api endpoints that call this accessor and the
     * client endpoints that read the field reach the same service instance.
     */
    public SummaryService getService() {
        return this.summaryService;
    }


    /**
     * Generic client entry point: the caller names the query key in the required method request
     * parameter. The rows come back as a bare list, not wrapped in ResponseData as on the /api
     * endpoints, so client callers must not expect the envelope.
     */
    @RequestMapping(value = "/client/SummaryService/querySummaryByMapperId", method = RequestMethod.POST)
    @ResponseBody
    public List<Map<String, Object>> querySummaryByMapperId(@RequestParam("method") String method,
                                                            @RequestBody Map<String, Object> param) {
        // The posted body is handed over unchanged as the query parameters. No key is checked
        // here, so whatever key the service accepts can be run through this path.
        return this.summaryService.querySummaryByMapperId(method, param);
    }

    /**
     * 更新度量信息
     *
     * @param method
     * @param param
     */
    @RequestMapping(value = "/client/SummaryService/updateMeasure", method = RequestMethod.POST)
    public void updateMeasure_client(@RequestParam("method") String method,
                                     @RequestBody Map<String, Object> param) {
        // Both values go to the service unchanged. Because method is a required request parameter
        // here, Spring rejects a call without it before this line runs, unlike the /api variant
        // below. With a void return on a @RestController, a successful call answers with an empty
        // body.
        this.summaryService.updateMeasure(method, param);
    }

    /**
     * 更新度量信息，未传method时从请求体中读取
     *
     * @param param
     */
    @RequestMapping(value = "/api/summary/update/measure", method = RequestMethod.POST)
    public void updateMeasure(@RequestParam(value = "method", required = false) String method,
                              @RequestBody Map<String, Object> param) {
        // The query parameter wins when present. Only a null, empty or whitespace-only value falls
        // back to the body entry. Example: ?method=x with body {method:y} uses x; no parameter
        // with {method:y} uses y; neither leaves method null.
        if (StringUtils.isBlank(method)) {
            method = MapUtils.getString(param, "method");
        }
        // The body keeps its method entry when forwarded, so the service sees that key among the
        // parameters as well.
        this.summaryService.updateMeasure(method, param);
    }

    /**
     * 工作量统计-系统主页
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/digit", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignDigitSummary(@RequestBody Map<String, Object> param) {
        // Fixed key paasDesignDigitSummary. The whole request body becomes the query parameters,
        // and the resulting rows are wrapped by getResponseData. Every keyed endpoint below
        // follows this same two-step pattern, differing only in path and key.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignDigitSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-数字化中台统计
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/table", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignTableSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignTableSummary. No field of the body is read or checked here, so any filter
        // the query expects must be supplied by the caller.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignTableSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-项目订阅开发
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/app/table", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevAppTableSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevAppTableSummary. The next endpoint has the same doc comment but runs a
        // different key, so the two are not interchangeable.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevAppTableSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-项目订阅开发
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/app/table/period", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevAppTablePeriodSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevAppTablePeriodSummary, the period variant of the table above. Any time range
        // it needs travels inside the forwarded body, not in separate parameters.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevAppTablePeriodSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/requirement", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignRequirementSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignRequirementSummary. Many endpoints from here on share one doc comment; the
        // key string, not that comment, decides which query runs.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignRequirementSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/task", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignTaskSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignTaskSummary; the path segment task and the key correspond directly.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignTaskSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/test", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignTestSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignTestSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignTestSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/issue", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignIssueSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignIssueSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignIssueSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/iaas", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignIaasSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignIaasSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignIaasSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/is", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignIsSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignIsSummary; the short path segment is maps to this key.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignIsSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/module/mgr", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignModuleMgrSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignModuleMgrSummary, distinct from paasDesignModuleSummary on the shorter
        // path module below; the extra mgr segment selects a different query.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignModuleMgrSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/module", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignModuleSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignModuleSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignModuleSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/fn", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignFnSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignFnSummary, not to be confused with paasDesignFuncSummary on /design/func
        // further down.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignFnSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/ta/mgr", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignTaMgrSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignTaMgrSummary, the mgr counterpart of the ta endpoint that follows.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignTaMgrSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/ta", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignTaSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignTaSummary; damDesignTaSummary under /dam/design/ta is a separate key.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignTaSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/sa", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignSaSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignSaSummary; paasDeploySaSummary and paasOpsSaSummary are separate keys
        // under deploy and ops.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignSaSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/nfd", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignNfdSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignNfdSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignNfdSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/prototype", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignPrototypeSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignPrototypeSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignPrototypeSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/doc", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignDocSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignDocSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignDocSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-快速订阅页面
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/create", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevCreateSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevCreateSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevCreateSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-应用管理
     *
     * @Param param
     * @return param
     */
    @RequestMapping(value = "/api/summary/paas/dev/app/mgr", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevAppMgrSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevAppMgrSummary. Its doc tag names param as the return value, but the method
        // returns the wrapped rows, not the input map.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevAppMgrSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-组装应用
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/assembly", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevAssemblySummary(@RequestBody Map<String, Object> param) {
        // Key paasDevAssemblySummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevAssemblySummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-开发-公共开发
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/comm", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevCommSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevCommSummary. The next endpoint has the same doc comment but sits under
        // /design and uses paasDesignCommSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevCommSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-开发-公共开发
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/comm", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignCommSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignCommSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignCommSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-设计-公共开发-设计内容
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/comm/more", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignCommMoreSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignCommMoreSummary; the more segment picks a separate detail query, not extra
        // rows from the one above.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignCommMoreSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-设计-前端组件
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/cb", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignCBSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignCBSummary, with an upper-case CB in the key although the path segment is
        // lower case; the key must be copied exactly when renaming.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignCBSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-生成应用
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/generate", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevGenerateSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevGenerateSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevGenerateSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-前端应用
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/front/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevFrontAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevFrontAppSummary. The nfront path further down uses paasDevNFrontAppSummary, a
        // different key.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevFrontAppSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-移动应用
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/mobile/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevMobileAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevMobileAppSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevMobileAppSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-new前端应用
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/nfront/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevNFrontAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevNFrontAppSummary; the path segment nfront maps to NFront in the key.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevNFrontAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-后端应用
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevAppSummary, the shortest of the /dev/app family; the mgr, table and period
        // paths use their own keys.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-功能应用
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/func/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevFuncAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevFuncAppSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevFuncAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-接口
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/seq", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevSeqSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevSeqSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevSeqSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-外部接口
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/ind", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevIndSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevIndSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevIndSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-数据服务
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/data", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevDataSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevDataSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevDataSummary", param);
        return getResponseData(output);
    }


    /**
     * 卡片
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/card", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevCardSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevCardSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevCardSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-菜单管理
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/menu/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevMenuAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevMenuAppSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevMenuAppSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-新开发-快速打印
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/print/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevPrintAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevPrintAppSummary, separate from paasDevPrintAllAppSummary on /print/all below.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevPrintAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 打印控件
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/print/all", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevPrintAllAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevPrintAllAppSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevPrintAllAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-新开发-仪表盘
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/dashboard/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevDashboardAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevDashboardAppSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevDashboardAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-新开发-看板
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/kanban/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevKanbanAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevKanbanAppSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevKanbanAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-批量处理
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/job/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevJobAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevJobAppSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevJobAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-统一接口处理
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/if/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevIfAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevIfAppSummary. The design counterpart /design/if uses
        // paasDesignInterfaceSummary, not a matching If key.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevIfAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 开发-服务设计-new
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/srv/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevSrvAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevSrvAppSummary. The next endpoint repeats this doc comment but runs
        // paasDevSrvDeployAppSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevSrvAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 开发-服务设计-new
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/srv/deploy/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevSrvDeployAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevSrvDeployAppSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevSrvDeployAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-新开发-NCB
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/ncb", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevNcbSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevNcbSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevNcbSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-数据报表
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/repr", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevReprSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevReprSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevReprSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-默认就是规则引擎
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/rule", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevRuleSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevRuleSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevRuleSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-流程引擎开发
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/flow", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevFlowSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevFlowSummary. Deploy and ops have their own flow keys, paasDeployFlowSummary
        // and paasOpsFlowSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevFlowSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-软件构建
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/build", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevBuildSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevBuildSummary, separate from paasDevMavenSummary on /dev/maven.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevBuildSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-实施阶段
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/soft/ins", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasSoftInsSummary(@RequestBody Map<String, Object> param) {
        // Key paasSoftInsSummary; queryPaasSoftSummary on /paas/soft/summary is a different key.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasSoftInsSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-应用部署
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeployAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeployAppSummary, the base of the /deploy/app family whose batch, with/run, oos,
        // manual and pkg sub-paths each map to their own key.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeployAppSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-应用部署-新应用
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/app/batch", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeployAppBatchSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeployAppBatchSummary. It shares its doc comment with the with/run endpoint
        // below, but the keys differ.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeployAppBatchSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-应用部署-新应用
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/app/with/run", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeployAppWithRunSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeployAppWithRunSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeployAppWithRunSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-应用部署-new查看镜像
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/app/oos", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeployAppOosSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeployAppOosSummary; the ops twin on /ops/app/oos is paasOpsAppOosSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeployAppOosSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-应用部署-new手动部署
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/app/manual", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeployAppManualSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeployAppManualSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeployAppManualSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-应用部署-新微模块
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/micromodule", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeployMicromoduleSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeployMicromoduleSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeployMicromoduleSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-部署前端应用
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/front", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeployFrontSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeployFrontSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeployFrontSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-部署基础中间件
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/middleware", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeployMiddlewareSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeployMiddlewareSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeployMiddlewareSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-数据库部署
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/db", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeployDbSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeployDbSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeployDbSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-Batch报表
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/batch", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeployBatchSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeployBatchSummary, not the same query as paasDeployAppBatchSummary on
        // /deploy/app/batch.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeployBatchSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-流程部署
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/flow", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeployFlowSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeployFlowSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeployFlowSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-数据一张图
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/dmp", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeployDmpSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeployDmpSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeployDmpSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-服务复用
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/sa", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeploySaSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeploySaSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeploySaSummary", param);
        return getResponseData(output);
    }


    /**
     * 运维-应用运维
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/ops/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasOpsAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasOpsAppSummary; the ops family below mirrors the deploy family path for path,
        // each with an Ops key.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasOpsAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 运维-数据库运维
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/ops/db", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasOpsDbSummary(@RequestBody Map<String, Object> param) {
        // Key paasOpsDbSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasOpsDbSummary", param);
        return getResponseData(output);
    }


    /**
     * 运维-中间件运维
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/ops/middleware", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasOpsMiddlewareSummary(@RequestBody Map<String, Object> param) {
        // Key paasOpsMiddlewareSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasOpsMiddlewareSummary", param);
        return getResponseData(output);
    }


    /**
     * 运维-前端运维
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/ops/front", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasOpsFrontSummary(@RequestBody Map<String, Object> param) {
        // Key paasOpsFrontSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasOpsFrontSummary", param);
        return getResponseData(output);
    }


    /**
     * 运维-批量运维
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/ops/batch", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasOpsBatchSummary(@RequestBody Map<String, Object> param) {
        // Key paasOpsBatchSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasOpsBatchSummary", param);
        return getResponseData(output);
    }


    /**
     * 运维-流程运维
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/ops/flow", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasOpsFlowSummary(@RequestBody Map<String, Object> param) {
        // Key paasOpsFlowSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasOpsFlowSummary", param);
        return getResponseData(output);
    }


    /**
     * 运维-数据一张图
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/ops/dmp", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasOpsDmpSummary(@RequestBody Map<String, Object> param) {
        // Key paasOpsDmpSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasOpsDmpSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-运维服务复用
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/ops/sa", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasOpsSaSummary(@RequestBody Map<String, Object> param) {
        // Key paasOpsSaSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasOpsSaSummary", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-运维微模块
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/ops/micromodule", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasOpsMicromoduleSummary(@RequestBody Map<String, Object> param) {
        // Key paasOpsMicromoduleSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasOpsMicromoduleSummary", param);
        return getResponseData(output);
    }


    /**
     * 运维-应用运维-new查看镜像
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/ops/app/oos", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasOpsAppOosSummary(@RequestBody Map<String, Object> param) {
        // Key paasOpsAppOosSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasOpsAppOosSummary", param);
        return getResponseData(output);
    }


    /**
     * 运维-监控-业务监控
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/mom/biz", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasMonBizSummary(@RequestBody Map<String, Object> param) {
        // Key paasMonBizSummary. The path segment is mom while the key says Mon, so searching by
        // one does not find the other.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasMonBizSummary", param);
        return getResponseData(output);
    }


    /**
     * 运维-监控-资源监控
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/mom/resource", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasMonResourceSummary(@RequestBody Map<String, Object> param) {
        // Key paasMonResourceSummary, also under the mom path segment.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasMonResourceSummary", param);
        return getResponseData(output);
    }


    /**
     * 运维-日志-应用日志
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/log/biz", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasLogBizSummary(@RequestBody Map<String, Object> param) {
        // Key paasLogBizSummary; paasMgrLogSummary on /mgr/log is separate.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasLogBizSummary", param);
        return getResponseData(output);
    }


    /**
     * 特色亮点-一键扩容-ESS
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/adv/ess", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasAdvEssSummary(@RequestBody Map<String, Object> param) {
        // Key paasAdvEssSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasAdvEssSummary", param);
        return getResponseData(output);
    }


    /**
     * 特色亮点-弹性扩容-MCM
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/adv/mcm", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasAdvMcmSummary(@RequestBody Map<String, Object> param) {
        // Key paasAdvMcmSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasAdvMcmSummary", param);
        return getResponseData(output);
    }

    /**
     * 项目数量，优先从gitlab统计仓库组和仓库数，gitlab调用失败时查询本地统计
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/sam/all/code", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> samAllCodeSummary(@RequestBody Map<String, Object> param) {
        // The host and token are read on each call, so the counts come from whichever GitLab
        // instance and identity the parameters name at request time.
        String gitHostUrl = paasEnvParamService.queryEnvParamByCodeReturnString("git.host.url");
        String accessToken = paasEnvParamService.queryEnvParamByCodeReturnString("git.open.api.access_token");
        // A new client per request. The finally block closes it on every exit, including the early
        // return with the GitLab counts.
        GitLabApi gitLabApi = new GitLabApi(gitHostUrl, accessToken);
        GroupApi groupApi = gitLabApi.getGroupApi();
        try {
            List<Map<String, Object>> output = new ArrayList<>();
            // The group count is the size of the list gitlab4j returns for the token's user, so
            // groups that user cannot list are not counted.
            List<Group> namespaces = groupApi.getGroups();
            // Each output row carries name, cName and num. The group row is added first and the
            // repo row second, so callers get them in that order.
            Map<String, Object> group = new HashMap<>();
            group.put("name", "group");
            group.put("cName", "仓库组");
            group.put("num", namespaces.size());
            output.add(group);
            Map<String, Object> repo = new HashMap<>();
            repo.put("name", "repo");
            repo.put("cName", "仓库");
            // Starts at 0 and is filled in only after the project list arrives. If fetching
            // projects throws, this partly built list is dropped and the stored summary is
            // returned instead.
            repo.put("num", 0);
            output.add(repo);
            ProjectApi projectApi = gitLabApi.getProjectApi();
            // The project count is likewise the size of the returned list. Example: 4 groups and
            // 37 projects yield the rows group with num 4 and repo with num 37.
            List<Project> projectList = projectApi.getProjects();
            repo.put("num", projectList.size());
            // The return value is built first, then the finally block closes the client before the
            // method actually exits.
            return getResponseData(output);
        } catch (GitLabApiException e) {
            // Only GitLab API errors lead to the fallback below. Other runtime exceptions
            // propagate to the caller after the client is closed.
            logger.error(e.getMessage(), e);
        } finally {
            gitLabApi.close();
        }
        // The fallback uses the same key as /api/summary/paas/dev/code, so when GitLab fails this
        // endpoint answers exactly as that one does.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevCodeSummary", param);
        return getResponseData(output);
    }


    /**
     * 项目数量
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/code", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevCodeSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevCodeSummary, also the fallback source of samAllCodeSummary; changing this
        // query changes both endpoints.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevCodeSummary", param);
        return getResponseData(output);
    }


    /**
     * 统计-开发-代码构建
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/maven", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevMavenSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevMavenSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevMavenSummary", param);
        return getResponseData(output);
    }

    /**
     * 从gitlab统计各应用的分支、提交、合并请求数并更新应用度量
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/client/summary/paas/dev/code/hook", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<String> paasDevCodeSummaryRealtimeGitlab(@RequestBody Map<String, Object> param) {
        // subsId is copied into the query DTO as the only filter. Every subscription that
        // queryList returns for it is scanned.
        String subsId = MapUtils.getString(param, "subsId");

        SSubsInfoDTO subsInfoParam = new SSubsInfoDTO();
        subsInfoParam.setSubsId(subsId);
        // Each returned subscription may carry a git group; those without one are skipped in the
        // loop below.
        List<SSubsInfoDTO> subsList = sSubsInfoService.queryList(subsInfoParam);
        String gitHostUrl = paasEnvParamService.queryEnvParamByCodeReturnString("git.host.url");
        String accessToken = paasEnvParamService.queryEnvParamByCodeReturnString("git.open.api.access_token");
        // One client and one API object per kind are shared by all subscriptions and projects of
        // this request. The outer finally closes the client.
        GitLabApi gitLabApi = new GitLabApi(gitHostUrl, accessToken);
        RepositoryApi repositoryApi = gitLabApi.getRepositoryApi();
        CommitsApi commitsApi = gitLabApi.getCommitsApi();
        MergeRequestApi mergeRequestApi = gitLabApi.getMergeRequestApi();

        try {
            for (SSubsInfoDTO subsInfo : subsList) {
                String group = subsInfo.getSubsGitGroup();
                // A null, empty or whitespace-only group skips the subscription with no GitLab
                // call.
                if (StringUtils.isBlank(group)) {
                    continue;
                }
                // The stored group may be a path or URL, so one trailing slash is trimmed first to
                // keep the last segment non-empty. Example: ns/team/ becomes ns/team, and the next
                // step leaves team.
                if (group.endsWith("/")) {
                    group = group.substring(0, group.length() - 1);
                }
                // Keeps the text after the last slash. With no slash, lastIndexOf gives -1, so the
                // substring starts at 0 and the whole string is kept.
                group = group.substring(group.lastIndexOf("/") + 1);
                GroupApi groupApi = gitLabApi.getGroupApi();
                // The inner try isolates GitLab failures per subscription. A failed group lookup
                // or count call abandons that group's remaining projects, but the loop goes on
                // with the next subscription.
                try {
                    Group namespace = groupApi.getGroup(group);
                    // Projects are taken from the returned group object as given; no paging is
                    // done here.
                    for (Project p : namespace.getProjects()) {
                        // The counters are reset per project. Each is set once from a pager total,
                        // so it ends equal to that total or to 0.
                        int branchNum = 0;
                        int commitNum = 0;
                        int mergeNum = 0;
                        // A project without a matching app record is skipped, with no count calls
                        // and no write.
                        PaasAppsInfoDTO appInfoDTO = queryAppInfo(p);
                        if (appInfoDTO != null) {
                            // Only the pager's reported total is read, not its items. Math.max
                            // turns any negative total into 0, so a total the pager cannot report
                            // never yields a negative count.
                            Pager<Branch> branchList = repositoryApi.getBranches(p.getId(), 0);
                            branchNum = branchNum + Math.max(branchList.getTotalItems(), 0);
                            // Commits are counted the same way, from the pager total of the
                            // project's commit listing.
                            Pager<Commit> commitList = commitsApi.getCommits(p.getId(), 0);
                            commitNum = commitNum + Math.max(commitList.getTotalItems(), 0);
                            // Merge requests are counted the same way as branches and commits.
                            Pager<MergeRequest> mergeList = mergeRequestApi.getMergeRequests(p.getId(), 0);
                            mergeNum = mergeNum + Math.max(mergeList.getTotalItems(), 0);

                            // A fresh DTO per project carries the app id and the four code fields;
                            // no other measure field is set on it.
                            PaasAppsMeasureDTO measure = new PaasAppsMeasureDTO();
                            measure.setAppId(appInfoDTO.getAppId());
                            measure.setDevCodeBranch(branchNum);
                            measure.setDevCodeCommit(commitNum);
                            measure.setDevCodeMerge(mergeNum);
                            // Set to 1 for every matched project, because each GitLab project is
                            // matched to at most one app here.
                            measure.setDevCodeRepo(1);
                            // The update by primary key is tried first. A result of 0 means the
                            // update changed nothing, and the same DTO is then inserted.
                            int re = paasAppsMeasureService.updateByPk(measure);
                            if (re == 0) {
                                re = paasAppsMeasureService.insert(measure);
                            }
                        }
                    }
                } catch (GitLabApiException e) {
                    // The error is logged and the subscription loop continues; the caller is not
                    // told about it.
                    logger.error(e.getMessage(), e);
                }
            }
        } finally {
            // Runs whether the loop finishes or an unchecked exception escapes, so the client is
            // never left open by this method.
            gitLabApi.close();
        }
        // Returned whenever no unchecked exception escapes, even when some groups failed and were
        // only logged.
        return getResponseData("成功");
    }


    /**
     * 按应用编码和仓库所在组查找应用，找不到时再按仓库地址查找
     */
    private PaasAppsInfoDTO queryAppInfo(Project project) {
        // The first lookup matches the project name as app code, together with the segment just
        // before the project path in its web URL as subscription code.
        PaasAppsInfoDTO appParam = new PaasAppsInfoDTO();
        appParam.setAppCode(project.getName());
        String url = project.getWebUrl();
        // Example: a web URL ending in grp/app1 with path app1 loses /app1, and the next step
        // keeps grp. If the URL does not end with a slash plus the path, removeEnd leaves it
        // unchanged and its last segment is used instead.
        String subsCode = StringUtils.removeEnd(url, "/" + project.getPath());
        // lastIndexOf returns -1 when there is no slash, so the +1 keeps the whole string. On a
        // null URL these StringUtils calls return null instead of throwing.
        subsCode = StringUtils.substring(subsCode, StringUtils.lastIndexOf(subsCode, "/") + 1);
        appParam.setSubsCode(subsCode);
        // Only the first row is used, so when several apps match, the one the service lists first
        // wins.
        List<PaasAppsInfoDTO> appList = paasAppsInfoService.queryListByPage(appParam);
        if (CollectionUtils.isNotEmpty(appList)) {
            return appList.get(0);
        }
        // The second attempt starts from an empty DTO, so only the HTTP clone URL filters; the
        // name and segment criteria are dropped.
        appParam = new PaasAppsInfoDTO();
        appParam.setAppGitUrl(project.getHttpUrlToRepo());
        appList = paasAppsInfoService.queryListByPage(appParam);
        if (CollectionUtils.isNotEmpty(appList)) {
            return appList.get(0);
        }
        // A null result makes the hook skip this project.
        return null;
    }

    /**
     * 代码扫描
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/quality/security", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasQualitySecurity(@RequestBody Map<String, Object> param) {
        // Key paasQualitySecurity, one of the few keys without a Summary suffix; the same holds
        // for paasQualitySql below.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasQualitySecurity", param);
        return getResponseData(output);
    }

    /**
     * sql 扫描
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/quality/sql", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasQualitySql(@RequestBody Map<String, Object> param) {
        // Key paasQualitySql.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasQualitySql", param);
        return getResponseData(output);
    }

    /**
     * 查询订阅实例的使用情况
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/subs/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> querySubsSummary(@RequestBody Map<String, Object> param) {
        // Key querySubsSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("querySubsSummary", param);
        return getResponseData(output);
    }


    /**
     * 组件数量
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/sdk/component/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> querySdkComponentSummary(@RequestBody Map<String, Object> param) {
        // Key querySdkComponentSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("querySdkComponentSummary", param);
        return getResponseData(output);
    }


    /**
     * 查询paas mysql 数据库操作
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dbo/mysql/dbops", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryPaasDboMysqlDbOpsSummary(@RequestBody Map<String, Object> param) {
        // Key queryPaasDboMysqlDbOpsSummary. The seven /dbo/mysql endpoints each map their last
        // path segment to one key of the queryPaasDboMysql family.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryPaasDboMysqlDbOpsSummary", param);
        return getResponseData(output);
    }

    /**
     * 查询paas mysql 慢sql
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dbo/mysql/slowsql", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryPaasDboMysqlSlowSqlSummary(@RequestBody Map<String, Object> param) {
        // Key queryPaasDboMysqlSlowSqlSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryPaasDboMysqlSlowSqlSummary", param);
        return getResponseData(output);
    }

    /**
     * 查询paas mysql 数据订正
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dbo/mysql/fixdata", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryPaasDboMysqlFixDataSummary(@RequestBody Map<String, Object> param) {
        // Key queryPaasDboMysqlFixDataSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryPaasDboMysqlFixDataSummary", param);
        return getResponseData(output);
    }

    /**
     * 查询paas mysql 数据查询
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dbo/mysql/qrydata", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryPaasDboMysqlQryDataSummary(@RequestBody Map<String, Object> param) {
        // Key queryPaasDboMysqlQryDataSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryPaasDboMysqlQryDataSummary", param);
        return getResponseData(output);
    }

    /**
     * 查询paas mysql 数据库备份
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dbo/mysql/dbbackup", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryPaasDboMysqlDbBackupSummary(@RequestBody Map<String, Object> param) {
        // Key queryPaasDboMysqlDbBackupSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryPaasDboMysqlDbBackupSummary", param);
        return getResponseData(output);
    }

    /**
     * 查询paas mysql 数据库同步
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dbo/mysql/dbsync", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryPaasDboMysqlDbSyncSummary(@RequestBody Map<String, Object> param) {
        // Key queryPaasDboMysqlDbSyncSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryPaasDboMysqlDbSyncSummary", param);
        return getResponseData(output);
    }

    /**
     * 查询paas mysql 高效操作
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dbo/mysql/dbopt", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryPaasDboMysqlDboptSummary(@RequestBody Map<String, Object> param) {
        // Key queryPaasDboMysqlDboptSummary, with a lower-case opt unlike the DbOps key above.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryPaasDboMysqlDboptSummary", param);
        return getResponseData(output);
    }

    /**
     * 查询paas mysql 小助手
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dbo/mysql/assistant", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryPaasDboMysqlAssistantSummary(@RequestBody Map<String, Object> param) {
        // Key queryPaasDboMysqlAssistantSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryPaasDboMysqlAssistantSummary", param);
        return getResponseData(output);
    }

    /**
     * 查询paas模板信息
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/template/info/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryPaasTemplateInfoSummary(@RequestBody Map<String, Object> param) {
        // Key queryPaasTemplateInfoSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryPaasTemplateInfoSummary", param);
        return getResponseData(output);
    }

    /**
     * 查询paas 应用类型信息
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/apptype/info/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryPaasApptypeInfoSummary(@RequestBody Map<String, Object> param) {
        // Key queryPaasApptypeInfoSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryPaasApptypeInfoSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计脚本数
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/script/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryPaasScriptSummary(@RequestBody Map<String, Object> param) {
        // Key queryPaasScriptSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryPaasScriptSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计软件信息数
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/soft/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryPaasSoftSummary(@RequestBody Map<String, Object> param) {
        // Key queryPaasSoftSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryPaasSoftSummary", param);
        return getResponseData(output);
    }

    /**
     *
     * 统计批量配置
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/batch/config/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryBatchConfigSummary(@RequestBody Map<String, Object> param) {
        // Key queryBatchConfigSummary, reached under /api/summary/batch rather than
        // /api/summary/paas.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryBatchConfigSummary", param);
        return getResponseData(output);
    }

    /**
     * 清云筹算之环境和大数据非管理接口
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/admin", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> cloudAdminSummary(@RequestBody Map<String, Object> param) {
        // Key cloudAdminSummary on the short path /api/summary/admin, a key whose name does not
        // follow the path.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("cloudAdminSummary", param);
        return getResponseData(output);
    }


    /**
     * 统计测试引擎-单元测试
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/test/unit", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasTestUnitAppSummary(@RequestBody Map<String, Object> param) {
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasTestUnitAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 统计测试引擎-代码检查
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/test/checkstyle", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasTestCheckstyleAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasTestCheckstyleAppSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasTestCheckstyleAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 统计测试引擎-静态代码扫描
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/test/findbugs", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasTestFindbugsAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasTestFindbugsAppSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasTestFindbugsAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 统计测试引擎-集成测试
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/test/iat", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasTestIatAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasTestIatAppSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasTestIatAppSummary", param);
        return getResponseData(output);
    }


    /**
     * 统计测试引擎-自动化测试
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/test/oat", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasTestOatAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasTestOatAppSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasTestOatAppSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-需求设计阶段
     *
     * @Param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/ba", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignBaSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignBaSummary, defined apart from the other design endpoints but on the same
        // /paas/design prefix.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignBaSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算中应用管理中数据
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/app/mange", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasAppMangeSummary(@RequestBody Map<String, Object> param) {
        // Key paasAppMangeSummary. Both path and key spell mange, so they must be changed together
        // or callers lose the endpoint.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasAppMangeSummary", param);
        return getResponseData(output);
    }

    /**
     * sca bat 设计后
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/app/os/scan/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryAppOSScanSummaryReport(@RequestBody Map<String, Object> param) {
        // Key queryAppOSScanSummaryReport. The /api/app/os/scan endpoints sit outside /api/summary
        // but use the same service call.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryAppOSScanSummaryReport", param);
        return getResponseData(output);
    }

    /**
     * sca bat 风险度
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/app/os/scan/risk", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryAppsArtifactRiskSummary(@RequestBody Map<String, Object> param) {
        // Key queryAppsArtifactRiskSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryAppsArtifactRiskSummary", param);
        return getResponseData(output);
    }

    /**
     * sca bat 依赖包
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/app/os/scan/ops", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryAppsArtifactOpsSummary(@RequestBody Map<String, Object> param) {
        // Key queryAppsArtifactOpsSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryAppsArtifactOpsSummary", param);
        return getResponseData(output);
    }

    /**
     * sca bat 许可证
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/app/os/scan/license", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryAppsArtifactLicenseSummary(@RequestBody Map<String, Object> param) {
        // Key queryAppsArtifactLicenseSummary, separate from queryAppsArtifactRiskLicense on
        // /license/list.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryAppsArtifactLicenseSummary", param);
        return getResponseData(output);
    }

    /**
     * sca bat 冲突
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/app/os/scan/conflicts", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryAppsArtifactConflicts(@RequestBody Map<String, Object> param) {
        // Key queryAppsArtifactConflicts.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryAppsArtifactConflicts", param);
        return getResponseData(output);
    }

    /**
     * sca bat 风险许可证列表
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/app/os/scan/license/list", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> queryAppsArtifactRiskLicense(@RequestBody Map<String, Object> param) {
        // Key queryAppsArtifactRiskLicense.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("queryAppsArtifactRiskLicense", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-应用统计提供
     *
     * @param param
     */
    @RequestMapping(value = "/api/paas/apps/type/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> querySubsAppTypeSummary(@RequestBody Map<String, Object> param) {
        // Key querySubsAppTypeSummary, the same key the /client twin below runs, so both paths
        // always return the same rows for the same body.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("querySubsAppTypeSummary", param);
        return getResponseData(output);
    }


    /**
     * Client-path copy of the endpoint above. Unlike the other /client mappings it still wraps the
     * rows in ResponseData.
     */
    @RequestMapping(value = "/client/paas/apps/type/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> querySubsAppTypeSummary_client(@RequestBody Map<String, Object> param) {
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("querySubsAppTypeSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-CBA批处理种类个数
     *
     * @param param
     */
    @RequestMapping(value = "/api/paas/subs/cba/bat/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasSubsCbaBatSummary(@RequestBody Map<String, Object> param) {
        // Key paasSubsCbaBatSummary, on the /api/paas/subs prefix rather than /api/summary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasSubsCbaBatSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-CBA手工处理种类个数
     *
     * @param param
     */
    @RequestMapping(value = "/api/paas/subs/cba/man/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasSubsCbaManSummary(@RequestBody Map<String, Object> param) {
        // Key paasSubsCbaManSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasSubsCbaManSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-CBA实例使用种类个数
     *
     * @param param
     */
    @RequestMapping(value = "/api/paas/subs/cba/inst/summary", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasSubsCbaInstSummary(@RequestBody Map<String, Object> param) {
        // Key paasSubsCbaInstSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasSubsCbaInstSummary", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-管理--成员管理
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/mgr/member", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> querySummaryPaasCbaMember(@RequestBody Map<String, Object> param) {
        // Key querySummaryPaasCbaMember. The path says mgr/member while the key names Cba, so the
        // two do not follow one scheme.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("querySummaryPaasCbaMember", param);
        return getResponseData(output);
    }


    /**
     * 工作量统计-管理--通知报警
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/mgr/rpt", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> querySummaryPaasCbaReport(@RequestBody Map<String, Object> param) {
        // Key querySummaryPaasCbaReport, reached through the shorter rpt path segment.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("querySummaryPaasCbaReport", param);
        return getResponseData(output);
    }

    /**
     * 工作量统计-管理--自动化工具集
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/mgr/tool", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> querySummaryPaasCbaTool(@RequestBody Map<String, Object> param) {
        // Key querySummaryPaasCbaTool.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("querySummaryPaasCbaTool", param);
        return getResponseData(output);
    }


    /**
     * 统计云筹算之新开发之ddd
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/ddd/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevDDDAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevDDDAppSummary, with DDD in upper case while the path segment is lower case.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevDDDAppSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之新开发-低代码开发
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/dev/low/code/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDevLowCodeAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasDevLowCodeAppSummary; the two path segments low and code join into one word of
        // the key.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDevLowCodeAppSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之数据资产-设计-表统计
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/dam/design/data", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> damDesignDataSummary(@RequestBody Map<String, Object> param) {
        // Key damDesignDataSummary. The four /dam/design endpoints use a dam prefix instead of
        // paas.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("damDesignDataSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之数据资产-设计-业务对接
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/dam/design/busi", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> damDesignBusiSummary(@RequestBody Map<String, Object> param) {
        // Key damDesignBusiSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("damDesignBusiSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之数据资产-设计-组件化
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/dam/design/framework", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> damDesignFrameworkSummary(@RequestBody Map<String, Object> param) {
        // Key damDesignFrameworkSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("damDesignFrameworkSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之数据资产-设计-ta
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/dam/design/ta", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> damDesignTaSummary(@RequestBody Map<String, Object> param) {
        // Key damDesignTaSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("damDesignTaSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之管理-环境管理
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/mgr/env", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasMgrEnvSummary(@RequestBody Map<String, Object> param) {
        // Key paasMgrEnvSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasMgrEnvSummary", param);
        return getResponseData(output);
    }


    /**
     * 统计云筹算之管理-日志管理
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/mgr/log", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasMgrLogSummary(@RequestBody Map<String, Object> param) {
        // Key paasMgrLogSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasMgrLogSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之监控管理-探针管理
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/mm/point", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasMonPointSummary(@RequestBody Map<String, Object> param) {
        // Key paasMonPointSummary, reached through the mm path segment, which differs from both
        // mom and Mon used elsewhere.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasMonPointSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之设计之功能设计
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/func", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignFuncSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignFuncSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignFuncSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之设计之批处理设计
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/bat", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignBatchSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignBatchSummary; the path segment is the shorter bat.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignBatchSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之设计之接口设计
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/if", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignInterfaceSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignInterfaceSummary; the path segment is if.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignInterfaceSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之设计之安全设计
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/safe", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignSafeSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignSafeSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignSafeSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之设计之中间固定设计
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/fixed", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignFixedSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignFixedSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignFixedSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之设计之扩展设计
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/design/extend", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDesignExtendSummary(@RequestBody Map<String, Object> param) {
        // Key paasDesignExtendSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDesignExtendSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之部署之拉取
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/deploy/app/pkg", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasDeployAppPkgSummary(@RequestBody Map<String, Object> param) {
        // Key paasDeployAppPkgSummary, another member of the /deploy/app family with its own key.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasDeployAppPkgSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之监控之应用实例
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/mm/inst", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasMonInstSummary(@RequestBody Map<String, Object> param) {
        // Key paasMonInstSummary, under the mm path segment like the two below.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasMonInstSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之监控之连通性
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/mm/linked", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasMonLinkedSummary(@RequestBody Map<String, Object> param) {
        // Key paasMonLinkedSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasMonLinkedSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之监控之Api网关
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/mm/api", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasMonApiSummary(@RequestBody Map<String, Object> param) {
        // Key paasMonApiSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasMonApiSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之管理-集团公共组件管理
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/com/app", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasComAppSummary(@RequestBody Map<String, Object> param) {
        // Key paasComAppSummary. The three /paas/com endpoints each map their last segment to a
        // paasCom key.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasComAppSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之管理-SDK管理
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/com/open", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasComOpenSummary(@RequestBody Map<String, Object> param) {
        // Key paasComOpenSummary.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasComOpenSummary", param);
        return getResponseData(output);
    }

    /**
     * 统计云筹算之管理-能力管理
     *
     * @param param
     * @return
     */
    @RequestMapping(value = "/api/summary/paas/com/business", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> paasComBusinessSummary(@RequestBody Map<String, Object> param) {
        // Key paasComBusinessSummary. As everywhere above, the body passes through unchanged and
        // an empty result still comes back wrapped by getResponseData.
        List<Map<String, Object>> output = this.getService().querySummaryByMapperId("paasComBusinessSummary", param);
        return getResponseData(output);
    }


}

/*
 * Exposes REST endpoints to list, read, create, update and delete tool rows keyed by subsId, envId
 * and cbaCode, with storage handled by the base controller's service. Before an update,
 * handleToolUrl fills in a default description and builds the overview and console URLs. It does
 * this by evaluating the component record's expression templates against one map merged from the
 * tool, component, environment and subs records. querySubsToolSummary loads the stored tool and
 * component for a key and then picks a summary source by cbaCode. The source is a fixed empty
 * answer, a GET to a count endpoint, another controller bean, or a JSON POST to the tool's stored
 * overview URL.
 */
package com.lorrevo.allinapaas.admin.console.web.controller.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrevo.allinapaas.admin.console.facade.PaasCbaInfoService;
import com.lorrevo.allinapaas.admin.console.facade.PaasSubsToolService;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasCbaInfoDTO;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsToolDTO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.ops.console.web.controller.api.PaasCbaFtpController;
import com.lorrevo.allinapaas.portal.console.web.controller.api.SummaryController;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.BaseController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * <b>描述：</b><br>Paas应用组件表:存储各应用提供的可访问组件<br>
 * 
 * <b>编码：</b>tool<br>
 *
 */
@RestController
@RequestMapping("/")
public class PaasSubsToolController extends BaseController<PaasSubsToolDTO, PaasSubsToolService> {

	/**
	 * One client is created per controller instance and shared by every outbound call in
	 * querySubsToolSummary and handlerNacosApi.
	 */
	private HttpClient httpClient = HttpClients.createDefault();

	@Autowired
	private PaasCbaInfoService paasCbaInfoService;
	@Autowired
	private PaasEnvInfoService paasEnvInfoService;
	@Autowired
	private SSubsInfoService sSubsInfoService;

	/**
	 * 查询PaasSubsTool列表
	 * @param paasSubsToolDTO
	 * @return
	 */
	@RequestMapping(value = "/api/paas/subs/tools", method = RequestMethod.POST)
	@ResponseBody
	public ResponseData<List<PaasSubsToolDTO>> queryPaasSubsToolAll(PaasSubsToolDTO paasSubsToolDTO) {
		// There is no @RequestBody, so the DTO is bound from request parameters and passed whole
		// as the filter to queryListByPage.
		List<PaasSubsToolDTO> outputVo = getService().queryListByPage(paasSubsToolDTO);
		return getResponseData(outputVo);

	}

	/**
	 * 根据主键查询PaasSubsTool详情
	 * @param toolId
	 * @return
	 */
	@RequestMapping(value = "/api/paas/subs/tool/{toolId}", method = RequestMethod.GET)
	@ResponseBody
	public ResponseData<PaasSubsToolDTO> queryByPk(@PathVariable("toolId") String toolId) {
	 	// Only toolId is set, so the lookup uses the single primary key and every other field
	 	// stays null.
	 	PaasSubsToolDTO inVo = new PaasSubsToolDTO();
		inVo.setToolId(toolId);
		PaasSubsToolDTO outputVo = getService().queryByPk(inVo);
		return getResponseData(outputVo);

	}
	/**
	 * 根据联合主键查询PaasSubsTool详情
	 * @param subsId
	 * @param envId
	 * @param cbaCode
	 * @return
	 */
	@RequestMapping(value = "/api/paas/subs/tool/{subsId}/{envId}/{cbaCode}", method = RequestMethod.GET)
	@ResponseBody
	public ResponseData<PaasSubsToolDTO> queryByUniqueKey(@PathVariable("subsId") String subsId, @PathVariable("envId") String envId, @PathVariable("cbaCode") String cbaCode) {
	    // All three parts of the unique key are path segments, so all of them are required to
	    // reach this endpoint.
	    PaasSubsToolDTO inVo = new PaasSubsToolDTO();
		inVo.setSubsId(subsId);
		inVo.setEnvId(envId);
		inVo.setCbaCode(cbaCode);
		PaasSubsToolDTO outputVo = getService().queryByUniqueKey(inVo);
		return getResponseData(outputVo);

	}

	/**
	 * 根据联合主键查询PaasSubsTool详情(根据请求参数传递)
	 * @param subsId
	 * @param envId
	 * @param cbaCode
	 * @return
	 */
	@RequestMapping(value = "/api/paas/subs/tool", method = RequestMethod.GET)
	@ResponseBody
	public ResponseData<PaasSubsToolDTO> queryByPk_requestParam(@RequestParam(value = "subsId") String subsId, @RequestParam(value = "envId", required = false) String envId, @RequestParam(value = "cbaCode") String cbaCode) {
	    // Does the same lookup as queryByUniqueKey but reads query parameters; envId is optional
	    // here and may reach the service as null.
	    PaasSubsToolDTO inVo = new PaasSubsToolDTO();
		inVo.setSubsId(subsId);
		inVo.setEnvId(envId);
		inVo.setCbaCode(cbaCode);
		PaasSubsToolDTO outputVo = getService().queryByUniqueKey(inVo);
		return getResponseData(outputVo);

	}
	/**
	 * 根据主键删除PaasSubsTool
	 * @param inPaasSubsToolDTO
	 * @return
	 */
	@RequestMapping(value = "/api/paas/subs/tool", method = RequestMethod.DELETE)
	@ResponseBody
	public ResponseData<Integer> deleteByPk(@RequestBody PaasSubsToolDTO inPaasSubsToolDTO) {
		// Passes the request body through as the key, and returns the service's row count.
		int outputVo = getService().deleteByPk(inPaasSubsToolDTO);
		return getResponseData(outputVo);

	}

	/**
	 * 根据主键更新PaasSubsTool
	 * @param inPaasSubsToolDTO
	 * @return
	 */
	@RequestMapping(value = "/api/paas/subs/tool", method = RequestMethod.PUT)
	@ResponseBody
	public ResponseData<Integer> updateByPk(@RequestBody PaasSubsToolDTO inPaasSubsToolDTO) {
		// The audit user is read from getLoginUserId only after setUserInfoToVO has run on the
		// DTO, so that call must stay first.
		setUserInfoToVO(inPaasSubsToolDTO);
		inPaasSubsToolDTO.setLastUpdateUser(inPaasSubsToolDTO.getLoginUserId());
		inPaasSubsToolDTO.setLastUpdateTime(CurrentDateUtil.getTodayDateEx2());
		// URLs are rebuilt on every update from the current component templates, before the write,
		// so a row inserted by the fallback below also gets them.
		handleToolUrl(inPaasSubsToolDTO);
		int outputVo = getService().updateByPk(inPaasSubsToolDTO);
		// Upsert: an update count of 0 means no row matched, so the same DTO is inserted instead,
		// after a blank toolId is replaced by a new short UUID.
		if (outputVo == 0) {
			if (StringUtils.isBlank(inPaasSubsToolDTO.getToolId())) {
				inPaasSubsToolDTO.setToolId(UUIDUtil.getShortUUID());
			}
			outputVo = getService().insert(inPaasSubsToolDTO);
		}
		return getResponseData(outputVo);
	}

	/**
	 * 新增PaasSubsTool
	 * @param inPaasSubsToolDTO
	 * @return
	 */
	@RequestMapping(value = "/api/paas/subs/tool", method = RequestMethod.POST)
	@ResponseBody
	public ResponseData<Integer> insertPaasSubsTool(@RequestBody PaasSubsToolDTO inPaasSubsToolDTO) {
		// Must run before the audit fields are filled, since they are copied from getLoginUserId.
		setUserInfoToVO(inPaasSubsToolDTO);
		inPaasSubsToolDTO.setCreateUser(inPaasSubsToolDTO.getLoginUserId());
		inPaasSubsToolDTO.setCreateTime(CurrentDateUtil.getTodayDateEx2());
		inPaasSubsToolDTO.setLastUpdateUser(inPaasSubsToolDTO.getLoginUserId());
		inPaasSubsToolDTO.setLastUpdateTime(CurrentDateUtil.getTodayDateEx2());
		// A toolId sent by the client is kept and only a blank one is generated; this insert path
		// does not call handleToolUrl, so URLs are stored as sent.
		if (StringUtils.isBlank(inPaasSubsToolDTO.getToolId())) {
			inPaasSubsToolDTO.setToolId(UUIDUtil.getShortUUID());
		}
		int outputVo = getService().insert(inPaasSubsToolDTO);
		return getResponseData(outputVo);

	}

	/**
	 * Sets a default description only when the current one is blank and both subsName and softName
	 * are present; for example, "order" and "web" give "order-web".
	 */
	private void handleToolUrl(PaasSubsToolDTO tool) {
		if (StringUtils.isBlank(tool.getToolDesc())) {
			String subsName = tool.getSubsName();
			String softName = tool.getSoftName();
			if (StringUtils.isNotBlank(subsName) && StringUtils.isNotBlank(softName)) {
				tool.setToolDesc(String.format("%s-%s", subsName, softName));
			}
		}
		// Each of the three lookups falls back to a new DTO when no row is found, so bean2Map
		// never receives null; the component and environment fallbacks keep their ids.
		String cbaCode = tool.getCbaCode();
		String subsId = tool.getSubsId();
		String envId = tool.getEnvId();
		PaasCbaInfoDTO cbaInfo = new PaasCbaInfoDTO();
		cbaInfo.setCbaCode(cbaCode);
		cbaInfo = paasCbaInfoService.queryByPk(cbaInfo);
		if (cbaInfo == null) {
			cbaInfo = new PaasCbaInfoDTO();
			cbaInfo.setCbaCode(cbaCode);
		}
		SSubsInfoDTO subsInfo = new SSubsInfoDTO();
		subsInfo.setSubsId(subsId);
		subsInfo = sSubsInfoService.queryByPk(subsInfo);
		if (subsInfo == null) {
			subsInfo = new SSubsInfoDTO();
		}
		PaasEnvInfoDTO envInfo = new PaasEnvInfoDTO();
		envInfo.setEnvId(envId);
		envInfo = paasEnvInfoService.queryByPk(envInfo);
		if (envInfo == null) {
			envInfo = new PaasEnvInfoDTO();
			envInfo.setEnvId(envId);
		}
		// Later putAll calls overwrite earlier ones on the same key, so subsInfo wins over
		// envInfo, envInfo over cbaInfo, and cbaInfo over the tool's own fields.
		Map<String, Object> root = new HashMap<>();
		root.putAll(BeanUtility.bean2Map(tool));
		root.putAll(BeanUtility.bean2Map(cbaInfo));
		root.putAll(BeanUtility.bean2Map(envInfo));
		root.putAll(BeanUtility.bean2Map(subsInfo));

		// A URL is replaced only when its template is non-blank; otherwise the value the client
		// sent, possibly null, is kept.
		if (StringUtils.isNotBlank(cbaInfo.getCbaOverviewInterface())) {
			String overviewUrl = ExpressionUtil.parse(cbaInfo.getCbaOverviewInterface(), root);
			tool.setToolOverviewUrl(overviewUrl);
		}
		if (StringUtils.isNotBlank(cbaInfo.getCbaUrl())) {
			String consoleUrl = ExpressionUtil.parse(cbaInfo.getCbaUrl(), root);
			tool.setToolConsoleUrl(consoleUrl);
		}
	}

	/**
	 * Both the tool row and the component row must exist, or a RuntimeException is thrown before
	 * any dispatch; cbaInfo is used only for this check.
	 */
	@RequestMapping(value = "/api/paas/subs/tool/summary", method = RequestMethod.POST)
	@ResponseBody
	public ResponseData<List<Map<String, Object>>> querySubsToolSummary(@RequestBody Map<String, Object> params) {
		String cbaCode = MapUtils.getString(params, "cbaCode");
		String subsId = MapUtils.getString(params, "subsId");
		String envId = MapUtils.getString(params, "envId");
		PaasSubsToolDTO toolInfo = new PaasSubsToolDTO();
		toolInfo.setCbaCode(cbaCode);
		toolInfo.setSubsId(subsId);
		toolInfo.setEnvId(envId);
		toolInfo = getService().queryByUniqueKey(toolInfo);
		if (toolInfo == null) {
			throw new RuntimeException(String.format("未配置工具地址"));
		}
		PaasCbaInfoDTO cbaInfo = new PaasCbaInfoDTO();
		cbaInfo.setCbaCode(cbaCode);
		cbaInfo = paasCbaInfoService.queryByPk(cbaInfo);
		if (cbaInfo == null) {
			throw new RuntimeException(String.format("Paas组件配置信息异常"));
		}
		// Codes are checked in order; the nginx code returns an empty list with code "9999" and a
		// false success flag instead of throwing.
		if (StringUtils.equals(cbaCode, "paas-tool-nginx")) {
			return ResponseData.create(Collections.EMPTY_LIST, "9999", String.format("暂无"), false);
		}
		if (StringUtils.equals(cbaCode, "paas-tool-nacos")) {
			// handlerNacosApi returns null on any failure, and that null is passed on to
			// getResponseData as is.
			List<Map<String, Object>> result = handlerNacosApi(toolInfo.getToolOverviewUrl());
			return getResponseData(result);
		}
		if (StringUtils.equals(cbaCode, "paas-tool-ftp")) {
			try {
				// The bean is fetched from the Spring context at call time and receives the
				// original params map; any exception is logged and rethrown with a generic
				// message.
				PaasCbaFtpController paasCbaFtpController = SpringContextUtils.getBean(PaasCbaFtpController.class);
				return paasCbaFtpController.querySummaryPaasFtp(params);
			} catch (Exception e) {
				logger.error("FTP概览接口调用失败 {}", e.getMessage(), e);
				throw new RuntimeException(String.format("数据获取失败"));
			}
		}
		if (StringUtils.equals(cbaCode, "paas-dev-code")) {
			// dev-code and dev-maven both delegate to SummaryController and return only the rows
			// of its response.
			SummaryController summaryController = SpringContextUtils.getBean(SummaryController.class);
			List<Map<String, Object>> result = summaryController.paasDevCodeSummary(params).getRows();
			return getResponseData(result);
		}
		if (StringUtils.equals(cbaCode, "paas-dev-maven")) {
			SummaryController summaryController = SpringContextUtils.getBean(SummaryController.class);
			List<Map<String, Object>> result = summaryController.paasDevMavenSummary(params).getRows();
			return getResponseData(result);
		}

		// Any other code falls back here. The request map is serialized to JSON and POSTed to the
		// stored overview URL, and the reply body is parsed into a ResponseData and returned
		// unchanged. A null parse or any exception is logged and turned into a RuntimeException.
		HttpPost postMethod = new HttpPost(toolInfo.getToolOverviewUrl());
		HttpResponse response = null;
		try {
			String reqJson = JSON.toJSONString(params);
			HttpEntity entity = new StringEntity(reqJson, ContentType.APPLICATION_JSON);
			postMethod.setEntity(entity);
			response = httpClient.execute(postMethod);
			String json = EntityUtils.toString(response.getEntity());
			ResponseData<List<Map<String, Object>>> output = JSON.parseObject(json, ResponseData.class);
			if (output == null) {
				throw new RuntimeException(String.format("数据获取失败"));
			}
			return output;
		} catch (Exception e) {
			logger.error("外部工具概览接口调用失败 {}", e.getMessage(), e);
			throw new RuntimeException(String.format("数据获取失败"));
		}
	}

	/**
	 * Makes a GET to the URL and reads the reply's "count" field, which MapUtils defaults to 0
	 * when it is missing or not numeric. The count is wrapped into a one-element list; for
	 * example, {"count":12} gives [{cName:…, name:"services", num:12}]. Errors are logged and null
	 * is returned instead of thrown.
	 */
	private List<Map<String, Object>> handlerNacosApi(String url) {

		HttpGet method = new HttpGet(url);
		HttpResponse response = null;
		try {
			response = httpClient.execute(method);
			String json = EntityUtils.toString(response.getEntity());
			JSONObject object = JSON.parseObject(json);
			if (object == null) {
				throw new RuntimeException(String.format("数据获取失败"));
			}
			int count = MapUtils.getIntValue(object, "count", 0);
			Map<String, Object> map = new HashMap<>();
			map.put("cName", "服务数量");
			map.put("name", "services");
			map.put("num", count);
			return Arrays.asList(map);
		} catch (Exception e) {
			logger.error("外部工具概览接口调用失败 {}", e.getMessage(), e);
			return null;
		}
	}
}

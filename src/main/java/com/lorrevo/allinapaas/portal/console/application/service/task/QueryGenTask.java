/*
 * Generates source code and a JSON query description for each query model of an application, and
 * runs as a Callable task. call() loads the task's query-model selection. For every matching model
 * it builds a table configuration and FROM/JOIN expression with generationTableConfig and
 * recursionRelation, fills conditions, results and sorts with field metadata from
 * generateTableField, and gathers dictionary options with getOptionList. It then renders three
 * templates through the code-production service and writes the JSON with genQryDataJsonFile. The
 * service fields are resolved inside call(), so the helper methods work only after call() has
 * started, and task timing and outcome are saved through updateMetaTask before and after the run.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsParamPortalService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskQrygenService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskQrygenDTO;
import com.lorrevo.allinrdm.dam.console.facade.DictOptionEnumService;
import com.lorrevo.allinrdm.dam.console.facade.DictOptionInfoService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.DictOptionEnumDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.DictOptionInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.CodeProduceInfoService;
import com.lorrevo.allinrdm.dev.console.facade.QryModelCondService;
import com.lorrevo.allinrdm.dev.console.facade.QryModelInfoDevService;
import com.lorrevo.allinrdm.dev.console.facade.QryModelRelationService;
import com.lorrevo.allinrdm.dev.console.facade.QryModelResultService;
import com.lorrevo.allinrdm.dev.console.facade.QryModelSortService;
import com.lorrevo.allinrdm.dev.console.facade.QryModelTableService;
import com.lorrevo.allinrdm.dev.console.facade.dto.QryModelCondDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.QryModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.QryModelRelationDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.QryModelResultDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.QryModelSortDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.QryTableConfigDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.QryTableInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.CondType;
import com.lorrevo.allinrdm.dev.console.types.ModelStat;
import com.lorrevo.allinrdm.dev.console.types.ResultType;
import com.lorrevo.allinrdm.sam.console.facade.ComBaseInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.RdmModuleInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.dto.RdmModuleInfoDTO;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryGenTask extends AbstractMetaTask implements Callable<ExecuteRtnInfo> {
	private static final Logger logger = LoggerFactory.getLogger(QueryGenTask.class);
	/**
	 * Used with matches(), so the whole enum text must be digits followed by non-whitespace: "1",
	 * "1A" and "10_X" match, but "A1" and "1 A" do not.
	 */
	private static final Pattern NumberCheckPattern = Pattern.compile("^\\d+\\S*");
	/**
	 * The task being executed; call() mutates its times and error message and persists it through
	 * updateMetaTask.
	 */
	private PaasTaskInfoDTO taskInfo;
	/**
	 * This and every other service field below stay null until call() looks them up in the Spring
	 * context, so generationTableConfig, getOptionList and genQryDataJsonFile rely on call()
	 * having set them first.
	 */
	private PaasTaskQrygenService paasTaskQryService;
	private PaasAppsInfoService paasAppsInfoService;
	private ComBaseInfoService comBaseInfoService;
	private RdmModuleInfoService rdmModuleInfoService;
	private CodeProduceInfoService codeProduceInfoService;
	private ModelTableInfoService modelTableInfoService;
	private ModelTableFieldService modelTableFieldService;
	private DictOptionEnumService dictOptionEnumService;
	private DictOptionInfoService dictOptionInfoService;
	private QryModelInfoDevService qryModelInfoService;
	private QryModelCondService qryModelCondService;
	private QryModelResultService qryModelResultService;
	private QryModelSortService qryModelSortService;
	private QryModelTableService qryModelTableService;
	private QryModelRelationService qryModelRelationService;
	
	/**
	 * Only stores the task; no lookup or I/O happens until call().
	 */
	public QueryGenTask(PaasTaskInfoDTO taskInfo) {
		this.taskInfo = taskInfo;
	}


	/**
	 * Runs the whole generation. Failures are not returned as a false result: rtn is marked
	 * unsuccessful, the error is recorded on the task, and a RuntimeException is rethrown after
	 * the finally block has saved the status.
	 */
	@Override
	public ExecuteRtnInfo call() throws Exception {
		ExecuteRtnInfo rtn = new ExecuteRtnInfo();

		// Start and end are both set to the current time and saved with a null result, so the task
		// shows as started before any lookup or generation begins.
		taskInfo.setStartTime(CurrentDateUtil.getTodayDateEx2());
		taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
		updateMetaTask(taskInfo, null);

		try {
			this.paasTaskQryService = SpringContextUtils.getBean(PaasTaskQrygenService.class);
			this.paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
			this.comBaseInfoService = SpringContextUtils.getBean(ComBaseInfoService.class);
			this.rdmModuleInfoService = SpringContextUtils.getBean(RdmModuleInfoService.class);
			this.codeProduceInfoService = SpringContextUtils.getBean(CodeProduceInfoService.class);
			this.modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);
			this.modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
			this.dictOptionEnumService = SpringContextUtils.getBean(DictOptionEnumService.class);
			this.dictOptionInfoService = SpringContextUtils.getBean(DictOptionInfoService.class);
			this.qryModelInfoService = SpringContextUtils.getBean(QryModelInfoDevService.class);
			this.qryModelCondService = SpringContextUtils.getBean(QryModelCondService.class);
			this.qryModelResultService = SpringContextUtils.getBean(QryModelResultService.class);
			this.qryModelSortService = SpringContextUtils.getBean(QryModelSortService.class);
			this.qryModelTableService = SpringContextUtils.getBean(QryModelTableService.class);
			this.qryModelRelationService = SpringContextUtils.getBean(QryModelRelationService.class);
			PaasTaskQrygenDTO fngenDTO = new PaasTaskQrygenDTO();
			fngenDTO.setTaskId(taskInfo.getTaskId());
			// The task's query-generation record supplies the optional qryId filter; subscription,
			// app and module come from the task itself.
			fngenDTO = paasTaskQryService.queryByPk(fngenDTO);
			String userId = taskInfo.getLoginUserId();
			String subsId = taskInfo.getSubsId();
			String appId = taskInfo.getAppId();
			String moduleId = taskInfo.getModuleId();
			String qryId = fngenDTO.getQryId();
			String comId = null;

			QryModelInfoDTO qryParam = new QryModelInfoDTO();
			qryParam.setSubsId(subsId);
			qryParam.setAppId(appId);
			// Each filter is applied only when non-blank, so a blank qryId selects every query
			// model of the app (narrowed by module when given).
			if (StringUtils.isNotBlank(qryId)) {
				qryParam.setQryId(qryId);
			}
			if (StringUtils.isNotBlank(comId)) {
				qryParam.setComId(comId);
			}
			if (StringUtils.isNotBlank(moduleId)) {
				qryParam.setModuleId(moduleId);
			}
			List<QryModelInfoDTO> qryList = qryModelInfoService.queryList(qryParam);
			// With no matching models nothing is generated, the project directory is left
			// untouched and the task still ends successful.
			if (CollectionUtils.isNotEmpty(qryList)) {
				PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
				appInfo.setAppId(appId);
				appInfo = paasAppsInfoService.queryByPk(appInfo);
				if (appInfo == null) {
					throw new RuntimeException(appId + "应用信息不存在");
				}
				appInfo.setLoginUserId(taskInfo.getLoginUserId());
				// The login user is copied onto the app info before this call, which runs once per
				// task before any template work.
				checkAndImportCom(appInfo, "COM01019", "S03013");

				//1. 检查模板
				CodeTemplateRepoPullTask templatePullTask = new CodeTemplateRepoPullTask();
				// The template repository is pulled synchronously so the templates exist before
				// produceCodeFile is called below.
				templatePullTask.syncRun();

				String nowTime = CurrentDateUtil.getTodayDate();
				String rootPath = SdEnvUtil.PROJECT_PATH + File.separator + appId;
				File rootDir = new File(rootPath);
				// The app's output directory is wiped once per run, so files from earlier runs
				// never remain; each model's output is later copied into it.
				FileUtils.deleteQuietly(rootDir);
				if (!rootDir.exists()) {
					rootDir.mkdirs();
				}

				//2. 生成代码
				PaasAppsParamPortalService paasAppsParamService = SpringContextUtils.getBean(PaasAppsParamPortalService.class);
				// Parameters of the "dev" environment; a non-blank package_prefix replaces the
				// default "com.lorrevo" for models without a module record.
				Map<String, Object> appsParam = paasAppsParamService.queryAppParamMap(appInfo.getAppId(), "dev");
				String packagePrefixVal = "com.lorrevo";
				if(StringUtils.isNotBlank(MapUtils.getString(appsParam, "package_prefix"))){
					packagePrefixVal = MapUtils.getString(appsParam, "package_prefix");
				}
				String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
				// Each model gets its own template data object; the shared values computed above
				// (nowTime, appCode, appsParam, package prefix) are reused for all.
				for (QryModelInfoDTO qryModel : qryList) {
					CodeTemplateDataBo ctdb = new CodeTemplateDataBo();
					ctdb.getEnvBo().setAuthor(userId);
					ctdb.getEnvBo().setDesc(qryModel.getQryName());
					ctdb.getEnvBo().setCurrentDate(nowTime);
					ctdb.getMapData().put("qryModel", qryModel);
					QryTableConfigDTO tableConfig = generationTableConfig(qryModel);
					tableConfig.setQryInfo(qryModel);
					ctdb.getMapData().put("tableConfig", tableConfig);
					ctdb.getMapData().put("fromExpression", tableConfig.getFromExpression());

					//1.2 查询条件
					Map<String, Object> dtoFieldMap = new HashMap<>();
					// dtoFieldMap is keyed by Java property name, so a result field with the same
					// property replaces the condition entry, because results are processed after
					// conditions. fieldMap is keyed by field id and later feeds sort enrichment
					// and the dictionary option list.
					Map<String, ModelTableFieldDTO> fieldMap = new HashMap<>();
					QryModelCondDTO condParam = new QryModelCondDTO();
					condParam.setQryId(qryModel.getQryId());
					List<QryModelCondDTO> condList = qryModelCondService.queryList(condParam);
					ctdb.getMapData().put("condList", condList);
					for (QryModelCondDTO cond : condList) {
						// Inside conditions keep their raw expression and skip the field lookup,
						// so they never appear in fieldList or add dictionary options.
						if (StringUtils.equals(cond.getCondType(), CondType.Inside.getCode())) {
							cond.setExpression(cond.getCondExp());
							continue;
						}
						ModelTableFieldDTO field = new ModelTableFieldDTO();
						field.setFieldId(cond.getFieldId());
						field = modelTableFieldService.queryByPk(field);
						// Conditions whose field id no longer resolves are left without an
						// expression and are not added to either map.
						if (field != null) {
							field = generateTableField(field);
							cond.setFieldCode(field.getFieldCode());
							cond.setFieldName(field.getFieldName());
							cond.setFieldOption(field.getFieldOption());
							cond.setJavaMethodName(field.getJavaMethodName());
							cond.setJavaPropertyName(field.getJavaPropertyName());
							cond.setJavaType(field.getJavaType());

							String expression = cond.getCondExp();
							String replaceStr = String.format("#{%s}", field.getJavaPropertyName());
							// Every "?" placeholder becomes a MyBatis-style parameter, e.g.
							// "user_info.age > ?" with property "age" becomes "user_info.age >
							// #{age}".
							expression = expression.replaceAll("\\?", replaceStr);
							// The lookup is by the field's objectId, so tables come from
							// generationTableConfig's map; rewriting only happens when a relation
							// gave the table an alias different from its code.
							QryTableInfoDTO table = tableConfig.getTableMap().get(field.getObjectId());
							if (table != null && !StringUtils.equals(table.getTableModelAlias(), table.getTableModelCode())) {
								String tableAlias = table.getTableModelAlias();
								String tableCode = table.getTableModelCode();
								// Only the table code qualifying a column is replaced, e.g. with
								// alias "u" the expression becomes "u.age >
								// #{age}".
								expression = expression.replaceAll("\\b" + Pattern.quote(tableCode) + "\\.",
										Matcher.quoteReplacement(tableAlias + "."));
							}
							cond.setExpression(expression);
							dtoFieldMap.put(field.getJavaPropertyName(), cond);
							fieldMap.put(field.getFieldId(), field);
						}
					}

					//1.3 查询结果
					QryModelResultDTO resultParam = new QryModelResultDTO();
					resultParam.setQryId(qryModel.getQryId());
					List<QryModelResultDTO> resultList = qryModelResultService.queryList(resultParam);
					ctdb.getMapData().put("resultList", resultList);
					for (QryModelResultDTO result : resultList) {
						ModelTableFieldDTO field = new ModelTableFieldDTO();
						field.setFieldId(result.getFieldId());
						field = modelTableFieldService.queryByPk(field);
						if (field != null) {
							field = generateTableField(field);
							result.setFieldCode(field.getFieldCode());
							result.setFieldName(field.getFieldName());
							result.setFieldOption(field.getFieldOption());
							result.setJavaMethodName(field.getJavaMethodName());
							result.setJavaPropertyName(field.getJavaPropertyName());
							result.setJavaType(field.getJavaType());

							String expression = result.getResultExp();
							QryTableInfoDTO table = tableConfig.getTableMap().get(field.getObjectId());
							// For plain field results the stored expression is discarded and
							// rebuilt as alias.column, e.g. alias "u" and field code "user_name"
							// give "u.user_name"; other result types keep resultExp and only get
							// the table code rewritten to the alias.
							if (table != null && StringUtils.equals(ResultType.Field.getCode(), result.getResultType())) {
								String tableModelAlias = table.getTableModelAlias();
								expression = String.format("%s.%s", tableModelAlias, field.getFieldCode());
							}

							if (table != null && !StringUtils.equals(table.getTableModelAlias(), table.getTableModelCode())) {
								String tableAlias = table.getTableModelAlias();
								String tableCode = table.getTableModelCode();
								expression = expression.replaceAll("\\b" + Pattern.quote(tableCode) + "\\.",
										Matcher.quoteReplacement(tableAlias + "."));
							}
							result.setExpression(expression);

							dtoFieldMap.put(field.getJavaPropertyName(), result);
							fieldMap.put(field.getFieldId(), field);
						}
					}

					//1.4 排序
					QryModelSortDTO sortParam = new QryModelSortDTO();
					sortParam.setQryId(qryModel.getQryId());
					List<QryModelSortDTO> sortList = qryModelSortService.queryList(sortParam);
					ctdb.getMapData().put("sortList", sortList);
					for (QryModelSortDTO sort : sortList) {
						// Sorts are resolved through the table map by table model id, and the
						// column is written as alias.sortCode, e.g. "u.create_time".
						QryTableInfoDTO config = tableConfig.getTableMap().get(sort.getTableModelId());
						String tableModelAlias = config.getTableModelAlias();
						String fieldCode = String.format("%s.%s", tableModelAlias, sort.getSortCode());
						sort.setFieldCode(fieldCode);

						// Display and Java details are only available for sort fields that also
						// appeared as a condition or result, because fieldMap is filled only by
						// those two loops.
						ModelTableFieldDTO field = fieldMap.get(sort.getFieldId());
						if (field != null) {
							sort.setFieldName(field.getFieldName());
							sort.setFieldOption(field.getFieldOption());
							sort.setJavaMethodName(field.getJavaMethodName());
							sort.setJavaPropertyName(field.getJavaPropertyName());
							sort.setJavaType(field.getJavaType());
						}
					}
					ctdb.getMapData().put("fieldList", dtoFieldMap.values());
					List<Map<String, Object>> optionsList = getOptionList(fieldMap.values());
					ctdb.getMapData().put("optionsList", optionsList);

					//组装对应的包名、路径等
					String comFeatureCodePackage = "";
					String packagePrefix = packagePrefixVal;
					RdmModuleInfoDTO moduleInfo = new RdmModuleInfoDTO();
					moduleInfo.setModuleId(qryModel.getModuleId());
					moduleInfo = rdmModuleInfoService.queryByPk(moduleInfo);
					// A module record supplies both the feature code and the org code used as
					// package prefix; without one, the wrapped app code is the feature and the
					// parameter-based prefix is kept.
					if (moduleInfo != null) {
						comFeatureCodePackage = moduleInfo.getFeatureCode();
						packagePrefix = moduleInfo.getOrgCode();
					} else {
						comFeatureCodePackage = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
					}
					// Separators become slashes, e.g. prefix "com.lorrevo" and feature
					// "order_mgr" give "com/lorrevo/order/mgr". The dotted form below is
					// "com.lorrevo.order.mgr".
					String appCodePackage = (packagePrefix + "." + comFeatureCodePackage).replaceAll("_|\\.|-", "/");
					ctdb.getMapData().put("appCode", appCode);
					// The slash path from above is turned back into a dotted Java package for use
					// inside templates.
					ctdb.getMapData().put("appCodePackage", appCodePackage.replaceAll("_|\\.|-|/", "."));
					ctdb.getMapData().put("comFeatureCodePackage", comFeatureCodePackage.replaceAll("_|\\.|-", "."));
					ctdb.getMapData().put("comFeatureCodePackagePath", comFeatureCodePackage.replaceAll(
							"_|\\.|-", "/"));
					ctdb.getMapData().put("appsParam", appsParam);
					ctdb.getMapData().put("nowTime", nowTime);
					ctdb.getMapData().put("tableConfig", tableConfig);
					ctdb.getMapData().put("qryModel", qryModel);
					ctdb.getMapData().put("optionList", optionsList);
					//文档中使用的相对路径变量
					ctdb.getMapData().put("BASE_PATH", getBasePath(comFeatureCodePackage.replaceAll("_|\\.|-", "/")));

					// Entries come in pairs of target directory template and template file name;
					// the loop below steps by two, so the list must keep an even length.
					List<String> mainCodeTemplateFiles = Arrays.asList(
							"${appCode}-web/src/main/java/${appCodePackage}/web/operation/", "XXXQryController.java",
							"${appCode}-infrastructure/src/main/resources/mybatis/mapper/${appCodePackage}/",
							"XXXMapperImpl.xml",
							"${appCode}-start/src/main/resources/front/page/${comFeatureCodePackage}/", "XXXQryPage.html");

					//替换表达式变量
					Map<String, String> expMap = new HashMap<>();
					// These placeholders use slash forms, because they build file-system paths,
					// unlike the dotted values put into the template data.
					expMap.put("appCode", SdEnvUtil.wrapperAppCode(appInfo.getAppCode()));
					expMap.put("appCodePackage", appCodePackage);
					expMap.put("comFeatureCodePackage", comFeatureCodePackage.replaceAll("_|\\.|-", "/"));

					for (int i = 0; i < mainCodeTemplateFiles.size(); i += 2) {
						String path = mainCodeTemplateFiles.get(i);
						String templateFile = mainCodeTemplateFiles.get(i + 1);
						// The directory template's placeholders are filled from expMap, e.g.
						// "${appCode}-web/src/main/java/${appCodePackage}/web/operation/" with
						// appCodePackage "com/lorrevo/order/mgr".
						String targetPath = ExpressionUtil.parse(path, (Object) expMap);
						codeProduceInfoService.produceCodeFile("qry", templateFile,
								qryModel.getQryId(), "XXX", qryModel.getQryId(), null, targetPath,
								appInfo.getAppId(), ctdb);
					}

					//4. 生成查询模型json文件
					String id = qryModel.getQryId();
					// The JSON is written under a per-query directory named by qryId, then merged
					// into the app directory that was cleared at the start.
					File idDir = new File(SdEnvUtil.PROJECT_PATH + File.separator + id);
					genQryDataJsonFile(tableConfig, idDir.getAbsolutePath(), appCode);

					if (idDir.exists()) {
						FileUtils.copyDirectory(idDir, rootDir);
					}

					//修改状态
					qryModel.setModelStat(ModelStat.Generated.getCode());
					qryModelInfoService.updateByPk(qryModel);
				}
			}
			// Reached only when every model was processed, so a successful run clears any error
			// left from a previous attempt.
			taskInfo.setTaskErrorMsg(null);
			rtn.setSuccessFlag(true);
		} catch (Exception e) {
			// Setting the flag before rethrowing lets the finally block persist the failure
			// through updateMetaTask.
			rtn.setSuccessFlag(false);
			taskInfo.setTaskErrorMsg("查询模型代码生成异常 " + e.getMessage());
			logger.error(e.getMessage(), e);
			throw new RuntimeException("查询模型代码生成异常 " + e.getMessage(), e);
		} finally {
			taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
			updateMetaTask(taskInfo, rtn);
			// Runs on success and failure alike, so this task's entry in the inherited
			// taskDebounce map is always reset to false.
			taskDebounce.put(taskInfo.getTaskId(), false);
		}
		return rtn;
	}

	/**
	 * Builds a relative path that climbs out of the feature directory: one ".." per non-empty
	 * segment plus one, e.g. "order/mgr" gives "../../.." and "order" gives "../..".
	 */
	private String getBasePath(String codePackagePath) {
		String[] strs = StringUtils.split(codePackagePath, "/");
		List<String> paths = new ArrayList<>();
		paths.add("..");
		for (String s : strs) {
			paths.add("..");
		}
		return StringUtils.join(paths, "/");
	}

	/**
	 * 3. 生成查询模型json文件
	 * @param tableConfig
	 */
	private void genQryDataJsonFile(QryTableConfigDTO tableConfig, String rootPath, String appCode) {
		// Resolves the feature code again, falling back to the app code, because the JSON path and
		// page path depend only on the model's own module, not on the package prefix used for code
		// files.
		String qryId = tableConfig.getQryInfo().getQryId();
		String comFeatureCodePackage = "";
		RdmModuleInfoDTO moduleInfo = new RdmModuleInfoDTO();
		moduleInfo.setModuleId(tableConfig.getQryInfo().getModuleId());
		moduleInfo = rdmModuleInfoService.queryByPk(moduleInfo);
		if (moduleInfo != null) {
			comFeatureCodePackage = moduleInfo.getFeatureCode();
		} else {
			comFeatureCodePackage = appCode;
		}

		Map<String, String> expMap = new HashMap<>();
		expMap.put("qryId", qryId);
		expMap.put("appCode", appCode);
		expMap.put("comFeatureCodePackage", comFeatureCodePackage.replaceAll("_|\\.|-", "/"));
		//前端页面
		tableConfig.getQryInfo()
				.setQryPage(ExpressionUtil.parse("page/${comFeatureCodePackage}/${qryId}QryPage.html", (Object) expMap));

		//保存至指定目录
		String targetPath = ExpressionUtil.parse("${appCode}-application/src/main/resources/META-INF/query/", (Object) expMap);
		// rootPath is the per-query directory, so the file lands at <qryId
		// dir>/<appCode>-application/src/main/resources/META-INF/query/<qryId>.json.
		File dir = new File(rootPath, targetPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File jsonFile = new File(dir, qryId + ".json");
		// The whole table configuration is written, including the table map, FROM expression and
		// query info set by call().
		String jsonString = JSON.toJSONString(tableConfig);
		try (OutputStream output = new FileOutputStream(jsonFile)) {
			IOUtils.write(jsonString, output, "UTF-8");
		} catch (Exception e) {
			// Write failures are logged and rethrown wrapped, which call() turns into a failed
			// task.
			logger.error("{}查询模型数据生成异常{}", qryId, e.getMessage(), e);
			throw new RuntimeException(qryId + "查询模型数据生成异常 " + e.getMessage(), e);
		}
	}

	/**
	 * 1.1 入口，生成表表达式
	 * @param qryModel
	 * @return
	 */
	QryTableConfigDTO generationTableConfig(QryModelInfoDTO qryModel) {
		// Tables whose referenceId is the qryId each start with their code as alias. Relations
		// then override aliases and link tables into chains through next/prev, and each table
		// without a prev starts one chain. Each chain becomes one FROM segment, and segments are
		// joined with commas. Example: tables A, B, C with relations A-B and B-C give the single
		// chain A→B→C and one expression.
		QryTableConfigDTO tableConfig = new QryTableConfigDTO();
		Map<String, QryTableInfoDTO> config = tableConfig.getTableMap();
		ModelTableInfoDTO tableParam = new ModelTableInfoDTO();
		tableParam.setReferenceId(qryModel.getQryId());
		List<ModelTableInfoDTO> modelList = modelTableInfoService.queryList(tableParam);
		QryModelRelationDTO relationParam = new QryModelRelationDTO();
		relationParam.setQryId(qryModel.getQryId());
		List<QryModelRelationDTO> relationList = qryModelRelationService.queryList(relationParam);
		for (ModelTableInfoDTO m : modelList) {
			QryTableInfoDTO tbInfo = new QryTableInfoDTO();
			tbInfo.setTableModelId(m.getObjectId());
			tbInfo.setTableModelCode(m.getObjectCode());
			tbInfo.setTableModelName(m.getObjectName());
			tbInfo.setTableModelAlias(m.getObjectCode());
			config.put(m.getObjectId(), tbInfo);
		}
		for (QryModelRelationDTO relation : relationList) {
			String mainId = relation.getTableMainId();
			String secondId = relation.getTableSecondId();
			QryTableInfoDTO main = config.get(mainId);
			// Aliases come from relations, so a table in several relations keeps the alias given
			// by the last one processed.
			if (main != null) {
				main.setTableModelAlias(relation.getTableMainAlias());
			}
			QryTableInfoDTO second = config.get(secondId);
			if (second != null) {
				second.setTableModelAlias(relation.getTableSecondAlias());
			}
			if (main != null && second != null) {
				// The new link is appended at the tail of the main table's chain, so a chain only
				// ever grows at its end and each node holds at most one next.
				QryTableInfoDTO next = main.getNext();
				if (next != null) {
					//移到关联链的末尾
					while (next.getNext() != null) {
						next = next.getNext();
					}
					main = next;
				}
				QryTableInfoDTO prev = second.getPrev();
				// If the second table already has a predecessor, the two ends are swapped and the
				// link runs from the second table to the main chain's tail. The relation is then
				// stored on a node that may be neither of its tables, so recursionRelation joins
				// the next node's table, flipping the join when that is the main table.
				if (prev != null) {
					QryTableInfoDTO temp = main;
					main = second;
					second = temp;
				}
				main.setNext(second);
				main.setRelation(relation);
				second.setPrev(main);
			}
		}

		// Roots are tables without a predecessor, including tables in no relation at all, which
		// each produce a lone table code segment.
		List<QryTableInfoDTO> rootRelations = new ArrayList<>();
		for (Map.Entry<String, QryTableInfoDTO> entry : config.entrySet()) {
			QryTableInfoDTO table = entry.getValue();
			if (table.getPrev() == null) {
				rootRelations.add(table);
			}
		}

		List<String> exps = new ArrayList<>();
		for (QryTableInfoDTO root : rootRelations) {
			// Each root gets its own buffer, so the "is the buffer empty" checks in
			// recursionRelation detect the first segment of that chain only.
			StringBuffer sb = new StringBuffer();
			recursionRelation(sb, root);
			exps.add(sb.toString());
		}
		tableConfig.setFromExpression(StringUtils.join(exps, ","));
		return tableConfig;
	}

	/**
	 * 1.1.3 表达式递归
	 *
	 * @param sb
	 * @param node
	 */
	void recursionRelation(StringBuffer sb, QryTableInfoDTO node) {
		// Walks one chain from the given node, appending a join clause for each node carrying a
		// relation and recursing into its next node. Trace for A→B→C with relations r1 (A left B)
		// and r2 (B inner C): "A a left join B b  on c1 inner join C c  on c2 ".
		QryTableInfoDTO next = node.getNext();
		QryModelRelationDTO relation = node.getRelation();
		// A node without a relation is a chain tail or an isolated table; only in the isolated
		// case is the buffer still empty, so just its plain code is written.
		if (relation == null) {
			if (StringUtils.isBlank(sb.toString())) {
				sb.append(node.getTableModelCode());
			}
			return;
		}
		// A relation is always set together with next, so next is non-null whenever this line is
		// reached.
		String secondId = next.getTableModelId();
		// When the next table is not the relation's main table, the join is written as given.
		// Otherwise the sides are swapped and left/right are flipped to keep the same meaning.
		// Example: main A (alias a), second B (alias b), "left" becomes "B b right join A a  on cond".
		if (!StringUtils.equals(relation.getTableMainId(), secondId)) {
			// Only the first clause of a chain writes the leading table; later clauses rely on the
			// previously joined table already being in the text.
			if (StringUtils.isBlank(sb.toString())) {
				sb.append(relation.getTableMainCode()).append(" ").append(relation.getTableMainAlias()).append(" ");
			}
			sb.append(relation.getRelationType()).append(" join ").append(relation.getTableSecondCode())
					.append(" ").append(relation.getTableSecondAlias()).append(" ").append(" on ")
					.append(relation.getRelationCond());
		} else {
			String type = relation.getRelationType();
			if (StringUtils.equals(type, "left")) {
				type = "right";
			} else if (StringUtils.equals(type, "right")) {
				type = "left";
			}
			if (StringUtils.isBlank(sb.toString())) {
				sb.append(relation.getTableSecondCode()).append(" ").append(relation.getTableSecondAlias()).append(" ");
			}
			sb.append(type).append(" join ").append(relation.getTableMainCode()).append(" ")
					.append(relation.getTableMainAlias()).append(" ").append(" on ").append(relation.getRelationCond());
		}
		// The trailing space separates this clause from the next one appended by the recursive
		// call.
		sb.append(" ");
		next = node.getNext();
		if (next != null) {
			recursionRelation(sb, next);
		}
	}

	/**
	 * 补全字段的Java属性名、方法名及类型
	 * @param field
	 * @return
	 */
	ModelTableFieldDTO generateTableField(ModelTableFieldDTO field) {
		// Mutates and returns the same object: the Java property name comes from the column code,
		// the method-name part is that name capitalized (e.g. "userName" becomes "UserName"), and
		// the Java type is mapped from the column type.
		String javaPropertyName = TmModelUtil.fieldToProperty(field.getFieldCode());
		field.setJavaMethodName(StringUtils.capitalize(javaPropertyName));
		field.setJavaPropertyName(javaPropertyName);
		field.setJavaType(TmModelUtil.fieldTypeToJavaType(field.getFieldType()));
		return field;
	}

	/**
	 * Builds one entry per distinct original dictionary code for fields that have a fieldOption;
	 * fields whose dictionary info is missing contribute nothing. Each entry holds the converted
	 * class-style code, the original code under "dictId", the info and its enum list.
	 */
	private List<Map<String, Object>> getOptionList(Collection<ModelTableFieldDTO> fieldList) {
		List<Map<String, Object>> optionList = new ArrayList<>();
		Map<String, Map<String, Object>> optionsSet = new HashMap<>();
		if (CollectionUtils.isNotEmpty(fieldList)) {
			for (ModelTableFieldDTO field : fieldList) {
				String fieldOption = field.getFieldOption();
				String dictId = field.getDictId();
				String dictDslId = field.getDictDslId();
				if (StringUtils.isNotBlank(fieldOption)) {
					//去查询字典信息
					DictOptionEnumDTO enumParam = new DictOptionEnumDTO();
					enumParam.setDictId(dictId);
					// Both lookups filter by the field's dictId, with dictDslId passed as the
					// subsId.
					enumParam.setSubsId(dictDslId);
					List<DictOptionEnumDTO> dictList = dictOptionEnumService.queryList(enumParam);
					DictOptionInfoDTO optionInfo = new DictOptionInfoDTO();
					optionInfo.setDictId(dictId);
					optionInfo.setSubsId(dictDslId);
					optionInfo = dictOptionInfoService.queryByPk(optionInfo);
					if (optionInfo != null) {
						//避免数字开头进行修正
						if (CollectionUtils.isNotEmpty(dictList)) {
							for (DictOptionEnumDTO dict : dictList) {
								// A blank enum name is derived from the dictionary code and option
								// code, e.g. "SEX" and "M" give "SEX_M".
								if (StringUtils.isBlank(dict.getOptionEnum())) {
									String optionEnum = String.format("%s_%s", optionInfo.getDictCode(),
											dict.getOptionCode());
									dict.setOptionEnum(optionEnum);
								}
								Matcher m = NumberCheckPattern.matcher(dict.getOptionEnum());
								// Enum names starting with a digit are prefixed with the
								// dictionary code, e.g. "1" under "SEX" becomes "SEX_1", so the
								// value can serve as an identifier.
								if (m.matches()) {
									String optionEnum = String.format("%s_%s", optionInfo.getDictCode(),
											dict.getOptionEnum());
									dict.setOptionEnum(optionEnum);
								}
							}
						}
						// The original code is kept before conversion because it serves as both
						// the dedup key and the "dictId" value.
						String oriDictCode = optionInfo.getDictCode();
						optionInfo.setDictCode(TmModelUtil.tableCodeToClassName(optionInfo.getDictCode()));
						Map<String, Object> optionMap = new HashMap<>();
						optionMap.put("dictCode", optionInfo.getDictCode());
						optionMap.put("dictId", oriDictCode);
						optionMap.put("option", optionInfo);
						optionMap.put("dictList", dictList);

						// When several fields share one dictionary, the first field's entry is
						// kept; later ones are still queried but dropped here.
						if (optionsSet.get(oriDictCode) == null) {
							optionsSet.put(oriDictCode, optionMap);
							optionList.add(optionMap);
						}
					}
				}
			}
		}
		return optionList;
	}
}

/*
 * Generates the "start" sub-project of an application (boot class, config files, poms) by filling
 * template data beans from database model data and handing them to produceCodeFile.
 * doReadConfigureFromDB must run first: it loads the batch instance, the app and the creating user
 * into fields that execute then reads. execute builds one bean per model table and collects method
 * names from tables and service models. It then uses the first bean, or a fallback bean when there
 * are no tables, as the shared data for the boot class and config files. The files written depend
 * on whether the app type is M81, and any exception makes execute return false after the
 * connection is closed.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.db.TdpAgentCommonUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.gencode.CodeGenerateConstant;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.ArchType;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Per-run state lives in instance fields, so one instance is tied to the batch whose configuration
 * it last read.
 */
public class TdpStartPlugin extends AbstractBuilderPlugin {

	/**
	 * Null until doReadConfigureFromDB runs; execute dereferences it immediately.
	 */
	private PaasAppsInfo appInfo = null;
	private FlowInstMaster batchInst;
	private Map<String, Object> extParam;
	/**
	 * Becomes null if the ext params have no "createUserId" key, since MapUtils.getString returns
	 * null for a missing key.
	 */
	private String loginUserId = "";

	/**
	 * Resolves the app through the batch serial number held by the context: flow instance first,
	 * then the app by the instance's app id, then the instance's ext params. It always returns
	 * true, and SQL errors propagate to the caller.
	 */
	@Override
	protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
		String batchSerialNo = context.getSzBatchSn();
		FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
		batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
		PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
		appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());
		extParam = flowInstMasterDao.getExtParam(batchInst);
		loginUserId = MapUtils.getString(extParam, "createUserId");
		return true;
	}



	@Override
	public boolean execute() {
		boolean result = true;

		Connection conn = null;
		try {
			String subsId = appInfo.getSubsId();
			String subsCode = appInfo.getAppCode();
			conn = this.getPluginConnection();
			PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
			ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
			SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);

			// 中台gateway项目需要引入 E4aFillter类
			PaasAppsInfo e4aParam = new PaasAppsInfo();
			e4aParam.setSubsId(subsId);
			e4aParam.setAppType(AppType.A10.getCode());
			e4aParam.setAppTemplateId("A13SPR");// 新网关
			// Only the first matching gateway app of the same subsystem is used; further matches
			// are ignored.
			List<PaasAppsInfo> e4aList = paasAppsInfoDao.queryPaasAppsInfoList(e4aParam);
			// Stays an immutable empty map when no gateway app exists, so templates still receive
			// an "e4a" entry, just without filterClass.
			Map<String, Object> e4aMap = Collections.emptyMap();
			if (CollectionUtils.isNotEmpty(e4aList)) {
				PaasAppsInfo e4aApp = e4aList.get(0);
				// Called with a null bean only to read the gateway app's parameters; a missing
				// package_prefix falls back to "com.lorrevo".
				Map<String, Object> e4aAppParam = wrapAppsParam(e4aApp.getAppId(), null, conn);
				String appCode = SdEnvUtil.wrapperAppCode(e4aApp.getAppCode());
				String package_prefix = MapUtils.getString(e4aAppParam, "package_prefix", "com.lorrevo");
				String newAppCode = StringUtils.replace(appCode, "-", ".");
				// Example: with the default prefix "com.lorrevo" and a wrapped code "demo-gw",
				// this gives "com.lorrevo.demo.gw", and filterClass becomes
				// "com.lorrevo.demo.gw.facade.filter.E4AFilter".
				String replacePackage = package_prefix + "." + newAppCode;
				e4aMap = BeanUtility.bean2Map(e4aApp);
				e4aMap.put("filterClass", String.format("%s.facade.filter.E4AFilter", replacePackage));
			}

			// 表实体
			List<ModelTableInfo> tableList = modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId());
			// Every table gets a bean, even those skipped below for method names; only the name
			// list is filtered.
			List<CodeTemplateDataBo> ctdbList = new ArrayList<>(tableList.size());
			List<String> tableCodeList = new ArrayList<>();
			if (CollectionUtils.isNotEmpty(tableList)) {
				for (ModelTableInfo table : tableList) {
					CodeTemplateDataBo bo = new CodeTemplateDataBo();
					// The table's numeric object type, as text, becomes the project type seen by
					// the templates.
					String TablebjectType = String.valueOf(table.getObjectType());
					TmProjectInfoBo tpib = new TmProjectInfoBo();
					tpib.setProjectId(appInfo.getAppCode());
					tpib.setProjectCode(appInfo.getAppCode());
					tpib.setProjectName(appInfo.getAppName());
					tpib.setProjectType(TablebjectType);
					bo.setTmProjectInfo(tpib);
					bo.getEnvBo().setAuthor(loginUserId);
					bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
					bo.getEnvBo().setDesc(String.format("%s Dao %s-%s", appInfo.getAppName(), table.getObjectName(), table.getObjectCode()));

					ModelTableInfoBo tableBo = this.generateTableBO(table, conn);
					bo.setMainTableModel(tableBo);
					// Holds the table's own code here; for the first bean this entry is
					// overwritten with the app code further down.
					bo.getMapData().put("tableModelCode", table.getObjectCode());


					// The database-name step below reads an "appsParam" entry from the chosen
					// bean's map data, so each bean is wrapped here.
					wrapAppsParam(appInfo.getAppId(), bo, conn);
					ctdbList.add(bo);

					// Inout objects never yield a method name. Data objects yield one only when at
					// least one service is linked (0 services: skipped; 2 services: added). Any
					// other object type is always added.
					if(table.getObjectType().intValue() == Integer.valueOf(ObjectType.Inout.getCode()).intValue()){
						// 接口对象不生成方法
						continue;
					}else{
						// 数据模型没有关联服务时不生成方法
						int serNum = srvModelInfoDao.countByTableModelId(appInfo.getAppId(), table.getObjectId());
						if(serNum==0 && table.getObjectType().intValue() == Integer.valueOf(ObjectType.Data.getCode()).intValue()){
							continue;
						}
					}
					String serviceClassName = TmModelUtil.tableCodeToClassName(table.getObjectCode());
					// Only the first letter is lowered, so a class name "UserInfo" becomes
					// "userInfo".
					serviceClassName = StringUtils.uncapitalize(serviceClassName);
					tableCodeList.add(serviceClassName);

				}
			}

			// 根据服务模型添加Method
			SrvModelInfo modelParam = new SrvModelInfo();
			modelParam.setAppId(appInfo.getAppId());
			// Trade-server and back-server service models add their names to the same list;
			// duplicates with table names are not removed.
			List<SrvModelInfo> modelList =
					srvModelInfoDao.querySrvModelInfoList(modelParam, Arrays.asList(SrvModelCatalogEnum.TradeServer.getCode(),SrvModelCatalogEnum.BackServer.getCode()));
			if (CollectionUtils.isNotEmpty(modelList)) {
				for (SrvModelInfo model : modelList) {
					String tableClassName = TmModelUtil.modelCodeToClassName(model.getSrvModelCode());
					tableClassName = StringUtils.uncapitalize(tableClassName);
					tableCodeList.add(tableClassName);
				}
			}
			// 生成代码
			CodeTemplateDataBo ctdb = null;
			// With no tables, a fresh bean with the description "<app name> start" stands in.
			// Otherwise the first table's bean is reused, carrying that table's model into the
			// app-level files.
			if (CollectionUtils.isEmpty(ctdbList)) {
				CodeTemplateDataBo bo = new CodeTemplateDataBo();
				TmProjectInfoBo tpib = new TmProjectInfoBo();
				tpib.setProjectId(appInfo.getAppCode());
				tpib.setProjectCode(appInfo.getAppCode());
				tpib.setProjectName(appInfo.getAppName());
				bo.setTmProjectInfo(tpib);
				bo.getEnvBo().setAuthor(loginUserId);
				bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
				bo.getEnvBo().setDesc(String.format("%s start", appInfo.getAppName()));

				wrapAppsParam(appInfo.getAppId(), bo, conn);
				ctdb = bo;
			} else {
				ctdb = ctdbList.get(0);
			}
			// The prefix comes from the chosen bean and is used in every Java source path below.
			String package_prefix = getPackagePrefix(ctdb);

			ctdb.getMapData().put("tableModelCode", appInfo.getAppCode());
			ctdb.getMapData().put("tableCodeToClassName", TmModelUtil.tableCodeToClassName(appInfo.getAppCode()));

			// Looked up from the app and the appsParam map stored by wrapAppsParam.
			ctdb.getMapData().put("database_name", TdpAgentCommonUtil.getAppDatabaseName(appInfo, (Map<String, Object>) ctdb.getMapData().get("appsParam")));
			// 如果引用到其他服务实现
			List<Map<String, String>> appCodes = new ArrayList<>();
			List<PaasAppsInfo> referenceApps = paasAppsInfoDao.queryReferenceApp(appInfo.getAppId());
			if(CollectionUtils.isNotEmpty(referenceApps)){
				List<String> compTypes = Arrays.asList(AppType.A09.getCode(),AppType.A10.getCode());
				// Referenced apps of type A09 or A10 are left out; every other type adds one
				// {"appCode": code} entry.
				for(PaasAppsInfo paas : referenceApps){
					// 跳过指定类型的引用应用
					if(compTypes.contains(paas.getAppType())){
						continue ;
					}
					Map<String, String> map = new HashMap<>();
					map.put("appCode", paas.getAppCode());
					appCodes.add(map);
				}
			}
			ctdb.getMapData().put("appCodes", appCodes);
			// 标识是否存在引用
			ctdb.getMapData().put("hasAppCode", appCodes.size()>0 ? "Y":"N");


			// The two conditions are exact complements, so an M81 app never gets the
			// XXXApplication.java boot class, and other apps never get application.yml.
			if(!StringUtils.equals(AppType.M81.getCode(), appInfo.getAppType())) {
				ctdb.getMapData().put("e4a", e4aMap);
				this.produceCodeFile("XXXApplication.java", "start", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/start/", appInfo, ctdb);
			}
			if(AppType.M81.getCode().equals(appInfo.getAppType())) {
					// M81 apps take their environment parameters from the batch instance's env id,
					// while the other branch always uses "dev".
					wrapEnvInfoParam(batchInst.getEnvId(), appInfo, ctdb, conn);

					this.produceCodeFile("application.yml", "start", "src/main/resources/", appInfo, ctdb);
					// The pom and logback beans hold only project info and app params; author,
					// date and table data are not set.
					CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
					TmProjectInfoBo pomTp = new TmProjectInfoBo();
					pomTp.setProjectId(appInfo.getAppCode());
					pomTp.setProjectCode(appInfo.getAppCode());
					pomTp.setProjectName(appInfo.getAppName());
					pomBo.setTmProjectInfo(pomTp);

					wrapAppsParam(appInfo.getAppId(), pomBo, conn);
					pomBo.getMapData().put("e4a", e4aMap);

					this.produceCodeFile("start-pom.xml", "", "start-", "start", "", appInfo, pomBo);
					// Only M81 apps also receive a project-level pom.
					this.produceCodeFile("project-pom.xml", "", "project-", null, "", appInfo, pomBo);
					this.produceCodeFile("logback-spring.xml", "", "", "start", "src/main/resources/", appInfo, pomBo);

			}else{
					// The method-name list reaches the templates only in this branch.
					ctdb.getMapData().put("MethodDealList",tableCodeList);
					ArchType archTypeEnum = ArchType.get(appInfo.getArchType());
					// A config XML is written when the arch type is unknown, using Sofa's prefix,
					// or when the known type has a non-blank prefix. A known type with a blank
					// prefix writes none.
					if (archTypeEnum == null || StringUtils.isNotBlank(archTypeEnum.getXmlPrefix())) {
						// 生成配置文件
						String xmlPrefix = archTypeEnum != null ? archTypeEnum.getXmlPrefix() : ArchType.Sofa.getXmlPrefix();
						this.produceCodeFile(xmlPrefix + "-provider-XXX.xml", appInfo.getAppCode(), CodeGenerateConstant.TABLE_VAR_NOSPLIT, "start", "src/main/resources/" + xmlPrefix + "/", appInfo, ctdb);
					}
					PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(conn);
					paasEnvInfoDao.queryPaasEnvInfo(null);

					wrapEnvInfoParam("dev", appInfo, ctdb, conn);
					wrapComponentParams("dev", appInfo, ctdb, conn);
					String appNameUnicode = StringEscapeUtils.escapeJava(appInfo.getAppName());
					ctdb.getMapData().put("appNameUnicode", appNameUnicode);
					this.produceCodeFile("application.properties", "start", "src/main/resources/", appInfo, ctdb);
					CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
					TmProjectInfoBo pomTp = new TmProjectInfoBo();
					pomTp.setProjectId(appInfo.getAppCode());
					pomTp.setProjectCode(appInfo.getAppCode());
					pomTp.setProjectName(appInfo.getAppName());
					pomBo.setTmProjectInfo(pomTp);

					wrapAppsParam(appInfo.getAppId(), pomBo, conn);
					pomBo.getMapData().put("e4a", e4aMap);

					this.produceCodeFile("start-pom.xml", "", "start-", "start", "", appInfo, pomBo);
					this.produceCodeFile("logback-spring.xml", "", "", "start", "src/main/resources/", appInfo, pomBo);

					// Both config classes go to the start/config package beside the boot class
					// path and are filled from the pom bean.
					this.produceCodeFile("DruidConfig.java", "", "", "start", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/start/config/", appInfo, pomBo);
					this.produceCodeFile("TransactionAspConfig.java", "", "", "start", "src/main/java/" + package_prefix + "/" + formatClassPath(subsCode) + "/start/config/", appInfo, pomBo);
			}


		} catch (SQLException e) {
			logger.error("执行 SQL 异常", e);
			result = false;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			result = false;
		} finally {
			// conn stays null if the failure came before the connection was obtained, so only an
			// opened connection is released.
			if (conn != null) {
				this.closePluginConnection(conn);
			}
		}

		return result;
	}
}

/*
 * Generates the "types" sub-project of an application: one enum class per field option bound to a
 * dictionary, one error enum when error mappings exist, and the types pom. doReadConfigureFromDB
 * loads the batch instance, the app and the creating user into fields, and execute must run after
 * it. execute first builds all enum beans from database lookups and then wraps app parameters into
 * each one and writes the files. The pom is written on every successful pass, even when no enums
 * were produced; any exception makes execute return false after the connection is closed.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionEnumDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvErrorMappingDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionEnum;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvErrorMapping;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Each instance keeps the state of the batch it last read, in the same way as the start plugin.
 */
public class TdpTypesPlugin extends AbstractBuilderPlugin{

	private PaasAppsInfo appInfo = null;
	private FlowInstMaster batchInst;
	private Map<String, Object> extParam;
	/**
	 * Null when the ext params lack "createUserId", because MapUtils.getString returns null for a
	 * missing key.
	 */
	private String loginUserId = "";

	/**
	 * Loads flow instance, app and ext params in that order; always returns true, and SQL errors
	 * propagate.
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
		logger.info("生成types子工程代码");
		boolean result = true;

		Connection conn = null;
		try {
			String subsCode = appInfo.getAppCode();
			conn = this.getPluginConnection();
			ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
			DictOptionInfoDao dictOptionInfoDao = new DictOptionInfoDao(conn);
			DictOptionEnumDao dictOptionEnumDao = new DictOptionEnumDao(conn);
			SrvErrorMappingDao srvErrorMappingDao = new SrvErrorMappingDao(conn);
			// An option with a blank dictId, or whose dictionary info is not found, produces no
			// enum file.
			List<ModelTableField> optionsList = modelTableFieldDao.queryModelTableFieldAllOptions(appInfo.getAppId());
			if (CollectionUtils.isNotEmpty(optionsList)) {
				List<CodeTemplateDataBo> codeBoList = new ArrayList<>(optionsList.size());
				for(ModelTableField option : optionsList) {
					if (StringUtils.isBlank(option.getDictId())){
						continue;
					}
					List<DictOptionEnum> dicts = dictOptionEnumDao.queryDictOptionEnumListByDictId(option.getDictId());
					CodeTemplateDataBo bo = new CodeTemplateDataBo();

					DictOptionInfo optionInfo  = dictOptionInfoDao.queryByPk(option.getDictId());
					if (optionInfo != null) {
						if(CollectionUtils.isNotEmpty(dicts)){
							for(DictOptionEnum dict : dicts){
								// A blank enum name is filled as dictCode_optionCode, so dict code
								// "SEX" with option "1" gives "SEX_1". The loaded objects are
								// changed in place and passed to the template.
								if(StringUtils.isBlank(dict.getOptionEnum())){
									String optionEnum = String.format("%s_%s",
											optionInfo.getDictCode(), dict.getOptionCode());
									dict.setOptionEnum(optionEnum);
								}
							}
						}
						TmProjectInfoBo tpib = new TmProjectInfoBo();
						tpib.setProjectId(appInfo.getAppCode());
						tpib.setProjectCode(appInfo.getAppCode());
						tpib.setProjectName(appInfo.getAppName());
						bo.setTmProjectInfo(tpib);
						bo.getEnvBo().setAuthor(loginUserId);
						bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
						bo.getEnvBo().setDesc(String.format("%s Types Enum %s %s",appInfo.getAppName(), optionInfo.getDictCode(), optionInfo.getDictName() ));
						// fieldCode is overwritten with the class name derived from fieldOption,
						// while tableModelCode keeps the raw fieldOption.
						option.setFieldCode(TmModelUtil.tableCodeToClassName(option.getFieldOption()));
						bo.getMapData().put("fieldOption", option);
						bo.getMapData().put("dicts", dicts);
						bo.getMapData().put("tableModelCode", option.getFieldOption());
						codeBoList.add(bo);
					}
				}
				// App parameters and the package prefix are added only after all dictionary
				// lookups, once per collected bean.
				for(CodeTemplateDataBo ctdb : codeBoList){
					wrapAppsParam(appInfo.getAppId(), ctdb, conn);
					String package_prefix = getPackagePrefix(ctdb);
					produceCodeFile("XXXEnum.java", "types", "src/main/java/" + package_prefix + "/"+formatClassPath(subsCode)+"/types/", appInfo, ctdb);
				}
			}
			List<SrvErrorMapping> dictErrorInfoList = srvErrorMappingDao.queryDictErrorInfoList(appInfo.getAppId());
			if(CollectionUtils.isNotEmpty(dictErrorInfoList)){
				// All error mappings of the app go into a single bean, and the enum class name is
				// derived from the app code.
				CodeTemplateDataBo errorCode = new CodeTemplateDataBo();
				TmProjectInfoBo tpib = new TmProjectInfoBo();
				tpib.setProjectId(appInfo.getAppCode());
				tpib.setProjectCode(appInfo.getAppCode());
				tpib.setProjectName(appInfo.getAppName());
				errorCode.setTmProjectInfo(tpib);
				errorCode.getEnvBo().setAuthor(loginUserId);
				errorCode.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
				errorCode.getEnvBo().setDesc(String.format("%s Types Error Enum", appInfo.getAppName()));
				errorCode.getMapData().put("tableModelCode", appInfo.getAppCode());
				errorCode.getMapData().put("errorClassName", TmModelUtil.tableCodeToClassName(appInfo.getAppCode()));
				errorCode.getMapData().put("dicts", dictErrorInfoList);

				wrapAppsParam(appInfo.getAppId(), errorCode, conn);
				String package_prefix = getPackagePrefix(errorCode);

				produceCodeFile("XXXErrorEnum.java", "types", "src/main/java/" + package_prefix + "/"+formatClassPath(subsCode)+"/types/", appInfo, errorCode);
			}

			CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
			TmProjectInfoBo pomTp = new TmProjectInfoBo();
			pomTp.setProjectId(appInfo.getAppCode());
			pomTp.setProjectCode(appInfo.getAppCode());
			pomTp.setProjectName(appInfo.getAppName());
			pomBo.setTmProjectInfo(pomTp);
			wrapAppsParam(appInfo.getAppId(), pomBo, conn);
			getPackagePrefix(pomBo);
			// Written on every successful run, whether or not any enum or error enum was
			// generated.
			this.produceCodeFile("types-pom.xml", "", "types-", "types", "", appInfo, pomBo);

		} catch (SQLException e) {		
			logger.error(" 执行 sql 异常 " + e.getMessage(), e);
			result = false;
		} catch (Exception e) {
			logger.error("生成 types 子工程代码错误", e);
			result = false;
		} finally {
			if(conn != null) {
				this.closePluginConnection(conn);
			}
		}

		return result;
	}

}

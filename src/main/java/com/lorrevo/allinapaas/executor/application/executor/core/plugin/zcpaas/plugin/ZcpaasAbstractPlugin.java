/*
 * Base class for the code-generation plugins. doReadConfigureFromDB must run first: it loads the
 * batch's flow instance, the application record and the application parameters into fields that
 * subclasses then read. The helpers turn model tables into template beans and put environment
 * parameters into the template data. produceCodeFile renders a Freemarker template into the
 * application's project directory. Subclasses share data with the templates through the
 * CodeTemplateDataBo map, and produceCodeFile reads that map's "tableModelCode" entry to build the
 * output file name.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.plugin;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.AbstractBuilderPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.MyFileUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.constant.CodeGenerateConstant;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableFieldBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.util.FreemarkerUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * 抽象插件类
 *
 *
 */
public abstract class ZcpaasAbstractPlugin extends AbstractBuilderPlugin {
	private String sdTemplate = null;
	/**
	 * Filled by doReadConfigureFromDB and read by subclasses during execution.
	 */
	FlowInstMaster batInst =  null;
	/**
	 * Parsed by FlowInstMasterDao from the loaded flow instance.
	 */
	Map<String,Object> extParam=null;
	PaasAppsInfo appInfo = null;
	/**
	 * Parameters for the batch's app and environment pair. Subclasses read keys such as
	 * "database_username" and "package_prefix" from this map.
	 */
	Map<String,Object> appParam = null;

	@Override
	protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
		// The batch serial number from the run context picks the flow instance. Every later lookup
		// is keyed from that instance.
		String batchSerialNo = context.getSzBatchSn();
		FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
		PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
		PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
		/**
		 * 获取环境相关信息
		 */
		this.batInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
		/**
		 * 返回参数解析
		 */
		this.extParam = flowInstMasterDao.getExtParam(this.batInst);
		// The app lookup and the parameter query below both take the app id from batInst. The
		// parameter query also narrows by the batch's env id.
		this.appInfo =paasAppsInfoDao.queryByAppId(this.batInst.getAppId());
		/**
		 * 应用参数
		 */
		/**
		 * 主数据源
		 */
		appParam = paasAppsParamDao.queryAppParamMap(this.batInst.getAppId(), batInst.getEnvId());
		// This method always returns true. Any failure reaches the caller only as a thrown
		// exception.
		return true;
	}

	/**
	 * Returns null on any failure, so callers must check. The field list and field map are set
	 * only when the table has fields. Fields sharing an id all stay in the list, but the map keeps
	 * only the last one.
	 */
	ModelTableInfoBo generateTableBO(ModelTableInfo table){
		try{
			// The field service comes from the Spring context on each call, so calling this before
			// that context is ready ends in the catch and returns null.
			ModelTableFieldService modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
			ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
			fieldParam.setObjectId(table.getObjectId());
			List<ModelTableFieldDTO> fields = modelTableFieldService.queryList(fieldParam);

			//显示查询模型
			ModelTableInfoBo tableBo = new ModelTableInfoBo();
			tableBo.setTableId(table.getObjectId());
			tableBo.setTableCode(table.getObjectCode());
			tableBo.setTableName(table.getObjectName());
			// The class name and the property name both come from the object code, the same way
			// tableModelCode is turned into a class name in produceCodeFile.
			tableBo.setModelClassName(TmModelUtil.tableCodeToClassName(table.getObjectCode()));
			tableBo.setJavaPropertyName(TmModelUtil.fieldToProperty(table.getObjectCode()));


			//输入字段模型Bo
			if (CollectionUtils.isNotEmpty(fields)) {
				List<ModelTableFieldBo> fieldBos = new ArrayList<>(fields.size());
				// Keyed by field id, so templates can look a field up directly instead of scanning
				// fieldList.
				Map<String, ModelTableFieldBo> fieldMap = new HashMap<>(fields.size());
				for (ModelTableFieldDTO field : fields) {
					ModelTableFieldBo fieldBo = new ModelTableFieldBo();
					// First copies the properties whose names match. The Java-specific names and
					// the type are then set on top of the copied values.
					BeanUtils.copyProperties(field, fieldBo);
					String javaPropertyName = TmModelUtil.fieldToProperty(field.getFieldCode());
					// capitalize only upper-cases the first character, so a property "userName"
					// gives the method name "UserName".
					fieldBo.setJavaMethodName(StringUtils.capitalize(javaPropertyName));
					fieldBo.setJavaPropertyName(javaPropertyName);
					fieldBo.setJavaType(TmModelUtil.fieldTypeToJavaType(field.getFieldType()));
					fieldBos.add(fieldBo);
					fieldMap.put(field.getFieldId(), fieldBo);
				}
				tableBo.setFieldList(fieldBos);
				tableBo.setFieldMap(fieldMap);
			}
			return tableBo;
		}catch(Exception e){
			logger.error("创建 ModelTableInfoBo 异常" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Same mapping as the loop in generateTableBO, applied to a single field.
	 */
	ModelTableFieldBo generateTableFieldBO(ModelTableFieldDTO field){
		// Unlike generateTableBO, this method has no catch, so a failure in mapping reaches the
		// caller.
		ModelTableFieldBo fieldBo = new ModelTableFieldBo();
		BeanUtils.copyProperties(field, fieldBo);
		String javaPropertyName = TmModelUtil.fieldToProperty(field.getFieldCode());
		fieldBo.setJavaMethodName(StringUtils.capitalize(javaPropertyName));
		fieldBo.setJavaPropertyName(javaPropertyName);
		fieldBo.setJavaType(TmModelUtil.fieldTypeToJavaType(field.getFieldType()));
		return fieldBo;
	}

	public static final String getAppDatabaseName(String appCode){
		//去除.和-
		// For example, "my.app-x" becomes "my_app_x".
		return appCode.replaceAll("[\\.-]", "_");
	}

	/**
	 * 组装环境参数至模板数据
	 * @param appInfo
	 * @param dataBo
	 * @throws Exception
	 */
	void wrapEnvInfoParam(PaasAppsInfo appInfo, CodeTemplateDataBo dataBo, Connection conn) throws Exception  {
		PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
		PaasEnvParam paasEnvParam = new PaasEnvParam();
		// Parameters always come from the "paas" environment, not the batch's own environment. On
		// a duplicate param code the last one wins. An empty result still places an empty map.
		paasEnvParam.setEnvId("paas");
		List<PaasEnvParam> envList = paasEnvParamDao.queryPaasEnvParamList(paasEnvParam);
		Map<String, Object> envParam = new HashMap<String,Object>();
		if(CollectionUtils.isNotEmpty(envList)){
			for(PaasEnvParam ep : envList){
				envParam.put(ep.getParamCode(), ep.getParamValue());
			}
		}
		dataBo.getMapData().put("envParam", envParam);
	}

	/**
	 * 生成指定代码
	 * @param codePath
	 */
	void produceCodeFile(String templateFile ,String codePath, PaasAppsInfo appInfo,ModelTableInfoBo mtib, CodeTemplateDataBo ctdb) {
		// The app code is passed through SdEnvUtil before it becomes the project folder name. The
		// template folder is chosen by the app's template id.
		String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
		String templatePath = SdEnvUtil.getTemplatePath(appInfo.getAppTemplateId());

		//检查目录
		String targetPath = SdEnvUtil.PROJECT_PATH+appCode+File.separator+codePath;

		targetPath = pathMatchSystem(targetPath);
		// Missing directories and their parents are created before rendering, so the output file
		// has somewhere to go.
		if(!MyFileUtil.checkFileExist(targetPath)){
			File targetDic = new File(targetPath);
			targetDic.mkdirs();
		}

		String fileNameResult = null;
		// Cast straight to String, so a non-String value under this key throws ClassCastException.
		String tableModelCode = (String) ctdb.getMapData().get("tableModelCode");
		//标准化命名
		if(mtib != null){
			//存在模型字段
			fileNameResult = templateFile.replaceAll(CodeGenerateConstant.TABLE_VAR_NOSPLIT,mtib.getModelClassName());
			fileNameResult = fileNameResult.replaceAll(CodeGenerateConstant.TABLE_VAR_SPLIT,mtib.getTableCode().replace("_", "-"));
		}else if(StringUtils.isNotBlank(tableModelCode)){
			String modelClassName = TmModelUtil.tableCodeToClassName(tableModelCode);
			fileNameResult = templateFile.replaceAll(CodeGenerateConstant.TABLE_VAR_NOSPLIT,modelClassName);
			// Underscores in the table code become hyphens in the file name, so "user_info"
			// becomes "user-info".
			fileNameResult = fileNameResult.replaceAll(CodeGenerateConstant.TABLE_VAR_SPLIT,tableModelCode.replace("_", "-"));
		}else{
			// When there is neither a bean nor a code, the template name is kept as it is. For
			// example, "application.properties" is written under that same name.
			fileNameResult = templateFile;
		}
		// The name is joined on directly, so codePath must end with a separator, as in
		// "src/main/resources/".
		String outputFileName = targetPath+fileNameResult;
		// The template is read as templateFile plus ".vm", so "AppConfig.java" reads
		// "AppConfig.java.vm". The output uses the resolved file name.
		FreemarkerUtil.produceSingleFile(ctdb, templatePath, templateFile+".vm", outputFileName);
	}

}

/*
 * Generates the project-specific files for a comprehensive-query application by filling a shared
 * template data object and rendering templates through produceCodeFile. execute gathers project
 * info, database host, SDK dependencies, RSA-encrypted datasource credentials, query models and
 * dictionary options, all read over one plugin connection that is closed in the finally block.
 * Each datasource also gets its own template data object, used only to render its
 * XXXDsConfig.java. genDictJS turns dictionary rows into the script rendered as all.js.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.plugin;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionEnumDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasDeployInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEcsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionEnum;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDependency;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinrdm.dev.console.facade.QryModelInfoDevService;
import com.lorrevo.allinrdm.dev.console.facade.QueryDatasourceService;
import com.lorrevo.allinrdm.dev.console.facade.dto.QryModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.QueryDatasourceDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.PropertiesUtil;
import com.lorrevo.sdk.beans.core.util.RSAUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 综合查询应用生成指定模块代码
 *
 */
public class QueryProjectCodePlugin extends ZcpaasAbstractPlugin {
	@Override
	public boolean execute() {
		Connection conn = null;
		// Stays true unless an exception is caught; the early return for missing database hosts
		// returns false directly.
		boolean flag = true;
		try {
			QryModelInfoDevService qryModelInfoService = SpringContextUtils.getBean(QryModelInfoDevService.class);
			QueryDatasourceService queryDatasourceService = SpringContextUtils.getBean(QueryDatasourceService.class);
			// This one connection is shared by every DAO below and by genDictJS, so it must stay
			// open until all.js is produced.
			conn = getPluginConnection();
			//获取密钥
			String publicKey = PropertiesUtil.getPropertyByKey("key", "rsa.publicKey");
			//####3.1 处理项目的应用信息数据
			CodeTemplateDataBo ctdb = new CodeTemplateDataBo();
			String author = "AutoCoder";
			//组装项目信息
			TmProjectInfoBo tpib  = new TmProjectInfoBo();
			// The same project info object is later reused by every per-datasource template
			// object.
			tpib.setProjectId(appInfo.getAppId());
			tpib.setProjectCode(appInfo.getAppCode());
			tpib.setProjectName(appInfo.getAppName());
			ctdb.setTmProjectInfo(tpib);

			ctdb.getEnvBo().setAuthor(author);
			ctdb.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
			//组装项目参数
			ctdb.getMapData().put("appsParam", appParam);
			ctdb.getMapData().put("appInfo", appInfo);

			/******************************************************************************
			 *3.2 查询当前应用部署的环境部署信息
			 */
			//根据应用部署ID查询部署环境状态
			//得到当前服务部署条件信息
			String currEnvId = batInst.getEnvId();
			/**
			 * 获取部署所在 ecs下的 数据库地址、用户名、密码等信息
			 */
			PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(conn);
			paasEnvInfoDao.queryByPk(currEnvId);

			PaasDeployInfoDao paasDeployInfoDao = new PaasDeployInfoDao(conn);
			PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
			//查询应用数据库地址
			PaasEcsInfo ecsParam = new PaasEcsInfo();
			ecsParam.setSubsId(appInfo.getSubsId());
			ecsParam.setAppId(appInfo.getAppId());
			ecsParam.setEnvId(currEnvId);
			List<PaasEcsInfo> ecsList = null;

			// Lookup narrows in three steps: subscription, app and environment first, then
			// subscription and environment, then environment alone; the first non-empty result
			// wins.
			ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
			if(CollectionUtils.isEmpty(ecsList)){
				ecsParam = new PaasEcsInfo();
				ecsParam.setSubsId(appInfo.getSubsId());
				ecsParam.setEnvId(currEnvId);
				ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
			}

			if(CollectionUtils.isEmpty(ecsList)){
				ecsParam = new PaasEcsInfo();
				ecsParam.setEnvId(currEnvId);
				ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
			}

			// When even the environment-only lookup finds nothing, the method returns false before
			// any file is written; finally still closes the connection.
			if(CollectionUtils.isEmpty(ecsList)){
				logger.error("未配置应用数据库");
				return false;
			}

			/**
			 * 获取 sdk相关信息
			 */
			SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
			SSubsInfo sSubsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());

			List<OsrvArrangeDependency> dependencies = querySubsSDKDependencies(sSubsInfo,conn);

			ctdb.getMapData().put("sdkList", dependencies);

			/**
			 * 对主数据源用户名、密码做 RSA 加密
			 */
			Map<String, Object> primaryDs = new HashMap<String,Object>();
			// Copies appParam into a new HashMap, so encrypting the credentials below leaves the
			// plain values under appsParam untouched.
			primaryDs.putAll(appParam);
			String primaryUser = MapUtils.getString(primaryDs, "database_username");
			String primaryPwd = MapUtils.getString(primaryDs, "database_password");
			primaryUser = RSAUtility.encryptByBase64(primaryUser, publicKey);
			primaryPwd = RSAUtility.encryptByBase64(primaryPwd, publicKey);
			// Only the first matching ECS record supplies the database host, whichever lookup step
			// found it.
			primaryDs.put("database_ip", ecsList.get(0).getEcsIp());
			primaryDs.put("database_username", primaryUser);
			primaryDs.put("database_password", primaryPwd);
			ctdb.getMapData().put("primaryDs", primaryDs);

			QryModelInfoDTO queryParam = new QryModelInfoDTO();
			queryParam.setAppId(appInfo.getAppId());
			List<QryModelInfoDTO> queryList = qryModelInfoService.queryList(queryParam);
			ctdb.getMapData().put("queryInfoList", queryList);

			QueryDatasourceDTO dbParam = new QueryDatasourceDTO();
			dbParam.setAppId(appInfo.getAppId());
			List<QueryDatasourceDTO> qdsList = queryDatasourceService.queryList(dbParam);

			List<Map<String,Object>> dsList = new ArrayList<Map<String,Object>>();
			List<CodeTemplateDataBo> dsJavaList = new ArrayList<CodeTemplateDataBo>();
			// One loop pass per datasource builds two things: a map for the shared dsList and a
			// separate template object for its own config class.
			for(QueryDatasourceDTO ds : qdsList){
				Map<String,Object> dsMap = BeanUtility.bean2Map(ds);

				CodeTemplateDataBo dsCodeBo = new CodeTemplateDataBo();
				dsCodeBo.setTmProjectInfo(tpib);
				dsCodeBo.getEnvBo().setAuthor(author);
				dsCodeBo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());

				dsCodeBo.getMapData().put("appsParam", appParam);
				dsCodeBo.getMapData().put("ds", dsMap);
				// Here tableModelCode is the datasource code, while the shared object sets it to
				// the app code further down.
				dsCodeBo.getMapData().put("tableModelCode", ds.getDsCode());
				dsJavaList.add(dsCodeBo);


				// Dbms code 125 selects the Oracle driver; 425 and any other value keep the MySQL
				// driver.
				String database_driver = "com.mysql.jdbc.Driver";
				switch (ds.getDsDbms()){
					case 125:
						database_driver = "oracle.jdbc.OracleDriver";
						break;
					case 425:
						database_driver = "com.mysql.jdbc.Driver";
						break;
					default:
						break;
				}
				//组装连接信息
				dsMap.put("database_driver", database_driver);
				dsMap.put("database_url", ds.getDsConnStr());
				// These encrypted values overwrite any same-named keys that bean2Map produced from
				// the DTO.
				dsMap.put("database_username", RSAUtility.encryptByBase64(ds.getDsUsername(), publicKey));
				dsMap.put("database_password", RSAUtility.encryptByBase64(ds.getDsPassword(), publicKey));

				dsList.add(dsMap);
			}
			//存放spring数据源配置信息
			ctdb.getMapData().put("dsList", dsList);

			ctdb.getMapData().put("tableModelCode", appInfo.getAppCode());
			/**
			 * ####3.3 组装应用部署环境信息到模板数据
			 */
			wrapEnvInfoParam(appInfo, ctdb, conn);

			/*************************
			 *####3.4 生成工程个性化代码 配置文件相关
			 */
			String package_prefix = MapUtils.getString(appParam, "package_prefix");
			// Turns the package prefix into a path, e.g. "com.acme.app" becomes "com/acme/app"; a
			// missing package_prefix makes this line throw, which the catch turns into false.
			package_prefix = package_prefix.replaceAll("\\.", "/");

			//转码
			String appNameUnicode = StringEscapeUtils.escapeJava(appInfo.getAppName());
			ctdb.getMapData().put("appNameUnicode", appNameUnicode);

			//配置文件
			produceCodeFile("application.properties", "start", "src/main/resources/", appInfo, ctdb);
			//生成启动类
			produceCodeFile("XXXApplication.java", "start", "src/main/java/"+package_prefix+"/" + formatClassPath(appInfo.getAppCode())+"/start/", appInfo, ctdb);

			//启动类相关配置；AppConfig
			produceCodeFile("AppConfig.java", "start", "src/main/java/"+package_prefix+"/" + formatClassPath(appInfo.getAppCode())+"/start/config/", appInfo, ctdb);


			/**
			 * 测试用页面
			 */
			produceCodeFile("index.html", "start", "src/main/resources/front/page/", appInfo, ctdb);

			//生成各工程的pom.xml
			produceCodeFile("project-pom.xml", "", "project-", null, "", appInfo, ctdb);
			produceCodeFile("domain-pom.xml", "","domain-", "domain", "", appInfo, ctdb);
			produceCodeFile("facade-pom.xml", "","facade-", "facade", "", appInfo, ctdb);
			produceCodeFile("web-pom.xml", "","web-", "web", "", appInfo, ctdb);

			// Renders XXXDsConfig.java once per datasource into the same config directory, each
			// with its own template object.
			for(CodeTemplateDataBo cbo : dsJavaList){
				//生成数据源配置类
				produceCodeFile("XXXDsConfig.java", "start", "src/main/java/"+package_prefix+"/" + formatClassPath(appInfo.getAppCode())+"/start/config/", appInfo, cbo);
			}

			// genDictJS returns an empty string on failure, so all.js is still rendered.
			String dictJS = genDictJS(appInfo.getAppId(), conn);
			ctdb.getMapData().put("dictJS", dictJS);
			produceCodeFile("all.js", "start", "src/main/resources/front/ffres/dict/", appInfo, ctdb);
		} catch (Exception e) {
			logger.error("综合查询应用 生成工程个性化代码异常" + e.getMessage(),e);
			flag=false;
			return flag;
		} finally {
			if (conn != null )
				closePluginConnection(conn);
		}
		return flag;
	}
	/**
	 * Builds one JavaScript array plus one formatter function per dictionary code. Rows are
	 * grouped only while consecutive rows share a dictCode, so a code that reappears after another
	 * code starts a second array. For example, rows (sex,M,Male), (sex,F,Female), (lvl,1,One)
	 * yield var SEX=[{"enname":"M","cnname":"Male"},{"enname":"F","cnname":"Female"}]; then
	 * formatter_SEX, then var LVL=[...] and formatter_LVL. An empty list or any exception gives an
	 * empty string.
	 */
	public String genDictJS(String appId,Connection conn){
		// Assigned only after the loop completes, so a failure partway through returns an empty
		// string rather than partial script.
		String dictJs = "";
		try{
			DictOptionEnumDao dictOptionEnumDao = new DictOptionEnumDao(conn);
			DictOptionEnum dictParam = new DictOptionEnum();
			dictParam.setAppId(appId);
			dictParam.setSubsId(appInfo.getSubsId());
			StringBuffer sb = new StringBuffer();
			List<DictOptionEnum> list = dictOptionEnumDao.queryAllDictOption(dictParam, false);
			String dictCode = "";
			for(DictOptionEnum dic : list){
				logger.info("初始化字典项"+dic.getDictCode()+"...");
				// A change of dictCode closes the previous array and adds its formatter, but only
				// if something has already been written.
				if(!StringUtils.equals(dictCode, dic.getDictCode())){
					if(sb.length()>0){
						//去掉，改写];\r\n
						if(','==sb.charAt(sb.length()-1)){
							sb.deleteCharAt(sb.length()-1);
						};
						sb.append("];\r\n");
						sb.append("function formatter_").append(dictCode.toUpperCase()).append("(value, row, index){").append("return JLEUtil.formatter_dict(value,").append(dictCode.toUpperCase()).append(");").append("};\r\n");
					}
					dictCode = dic.getDictCode();
					sb.append("var ").append(dictCode.toUpperCase());
					sb.append("=[");

				}
				sb.append("{\"enname\":\"").append(escapeJs(dic.getOptionCode())).append("\",\"cnname\":\"").append(escapeJs(dic.getOptionName())).append("\"},");
			}

			// Closes the final group, which the loop never closes because no later code change
			// follows it.
			if(sb.length()>0){
				//去掉，改写];\r\n
				if(','==sb.charAt(sb.length()-1)){
					sb.deleteCharAt(sb.length()-1);
				};
				sb.append("];\r\n");
				sb.append("function formatter_").append(dictCode.toUpperCase()).append("(value, row, index){").append("return JLEUtil.formatter_dict(value,").append(dictCode.toUpperCase()).append(");").append("};\r\n");
			}
			dictJs =sb.toString();
		} catch (Exception e) {
			this.logger.error("数据字典初始化出错", e);
		}
		return dictJs;
	}

	/**
	 * Escapes backslashes and double quotes for a double-quoted JavaScript string.
	 */
	private static String escapeJs(String value) {
		// replaceEach replaces in a single pass, so backslashes inserted for quotes are not
		// escaped again; a"b\c becomes a\"b\\c. A null value stays null, and StringBuffer then
		// appends the text "null".
		return StringUtils.replaceEach(value, new String[]{"\\", "\""}, new String[]{"\\\\", "\\\""});
	}

}

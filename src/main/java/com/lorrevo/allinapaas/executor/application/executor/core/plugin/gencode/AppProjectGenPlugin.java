/*
 * Builds an application project from a template folder, renaming paths and rewriting file text so
 * they use the app's code and package. doReadConfigureFromDB loads the app record by batch serial
 * number into appInfo, which execute requires. execute clears the old output directory and loads
 * the app's parameters through a plugin connection that the finally block closes. It then runs a
 * ReplaceDirAndFileBean with two patterns, one of which replaces the placeholder xxxxx in file
 * content with the package name. Next, replaceMultipleDir turns each xxxxx directory into a nested
 * package path, and finally the copied .git directory is removed.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.gencode;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.MyFileUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.bean.FileReplacePattern;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.bean.ReplaceDirAndFileBean;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class AppProjectGenPlugin extends AbstractPlugin {


	/**
	 * Loaded by doReadConfigureFromDB from the batch serial number; execute dereferences it, so it
	 * must be set first.
	 */
	private PaasAppsInfo appInfo = null;
	private List<PaasAppsParam> appsParam = null;

	@Override
	protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify ) throws SQLException {
		String batchSerialNo = context.getSzBatchSn();
		PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
		appInfo = paasAppsInfoDao.queryByBatchSerialNo(batchSerialNo);
		return true;
	}

	@Override
	public boolean execute() {
		// 模板工程
		logger.info("调用初始化应用原型工程插件,复制并替换应用模板，生成{}工程" + appInfo.getAppCode());
		// 输出工程路径
		String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
		// The output directory is PROJECT_PATH directly followed by the wrapped app code.
		String outFilePath = SdEnvUtil.PROJECT_PATH + appCode;
		// 判断目录是否存在，如果存在，则删除
		if (MyFileUtil.checkFileExist(outFilePath)) {
			try {
				// Clears an earlier output tree; if it cannot be removed, the step fails with
				// false before any copy.
				FileUtils.forceDelete(new File(outFilePath));
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		// 源工程路径
		String appTemplateId = appInfo.getAppTemplateId();
		// For template id t this is t-template/t-project; it is both part of the source path and
		// the string the bean replaces with the app code.
		String srcStr = appTemplateId + "-template" + File.separator + appTemplateId + "-project";
		String srcFilePath = SdEnvUtil.TEMPLATE_PATH + File.separator + srcStr;
		// 输出工程替换字串
		String replaceStr = appCode;

		Map<String, Object> appParams = null;
		// Declared outside the try so the finally block can close it; it stays null if
		// getPluginConnection throws.
		Connection conn = null;
		try{
		    conn = this.getPluginConnection();
			appParams = this.wrapAppsParam(appInfo.getAppId(), conn);
			// Falls back to com.lorrevo when the app has no package_prefix parameter.
			String package_prefix = MapUtils.getString(appParams, "package_prefix", "com.lorrevo") ;
			String newAppCode = StringUtils.replace(appCode, "-", ".");
			// If the wrapped code is a-b, the result is com.lorrevo.a.b.
			String replacePackage = package_prefix + "." + newAppCode;
			logger.info(String.format("从%s复制并重命令工程到%s...", srcFilePath, outFilePath));
			// Both paths are made absolute before they reach the bean, so relative base paths
			// resolve against the working directory.
			srcFilePath = new File(srcFilePath).getAbsolutePath();
			outFilePath = new File(outFilePath).getAbsolutePath();
			ReplaceDirAndFileBean rdfb = new ReplaceDirAndFileBean(srcFilePath, outFilePath, srcStr, replaceStr);
			//替换文件夹名
			rdfb.addFileReplacePattern(new FileReplacePattern("*", appTemplateId + "-template".replace(".", "-"), replaceStr.replaceAll("_|\\.", "-")));
			//替换文件中的字符串
			rdfb.addFileReplacePattern(new FileReplacePattern("*", "xxxxx", replacePackage, "fileContent"));
			rdfb.setIgnorePostfix("html,css,js");
			// Copying and replacing must finish before replaceMultipleDir, which walks the output
			// tree looking for xxxxx directories.
			rdfb.execute();
			logger.info(String.format("从%s复制并重命令工程到%s完成!" ,srcFilePath, outFilePath));
			// For example, com.lorrevo.a.b becomes com/lorrevo/a/b on Unix.
			String newDirPath = StringUtils.replace(replacePackage, ".", File.separator);
			File targetFile = new File(outFilePath);
			// Uses the same xxxxx placeholder as the content pattern, so directory paths and
			// package text end up matching.
			replaceMultipleDir(targetFile, "xxxxx", newDirPath);
		}catch(Exception e){
			// Any failure, including one in the directory walk, is logged and returns false, and
			// the .git removal below is then skipped.
			logger.error(e.getMessage(),e);
			return false;
		}finally{
			if(conn != null){
				this.closePluginConnection(conn);
			}
		}

		// 删除.git目录
		try {
			FileUtils.deleteDirectory(new File(outFilePath + File.separator + ".git"));
		} catch (IOException e) {
			logger.error("复制目录异常 " + outFilePath, e);
			return false;
		}

		return true;
	}

	/**
	 * Recursively walks root and skips .git. Each subdirectory named exactly srcStr has its
	 * children moved into root/targetStr and is then deleted. The walk then descends into the new
	 * leaf directory, so placeholders nested below it are also handled. A root that is not a
	 * directory returns at once.
	 */
	private void replaceMultipleDir(File root, String srcStr, String targetStr) throws Exception{
		if(!root.isDirectory()){
			return;
		}
		// The listing is taken before any moves, so directories created during this loop are
		// reached only through the explicit recursion below.
		File[] subFiles = root.listFiles();
		for(File subFile : subFiles){
			if(subFile.getName().equals(".git")){
				continue;
			}
			if(subFile.isDirectory()){
				if(StringUtils.equals(srcStr, subFile.getName())){
					// targetStr holds separators, so mkdirs builds the whole chain, for example
					// xxxxx becomes com/lorrevo/a/b.
					File newDir = new File(root, targetStr);
					newDir.mkdirs();
					File[] list = subFile.listFiles();
					for(File f : list){
						// The destination was just created by mkdirs, so createDestDir is false;
						// an entry that already exists there makes Commons IO throw, which aborts
						// execute.
						FileUtils.moveToDirectory(f, newDir, false);
					}

					// The placeholder directory is empty by this point; deleteQuietly ignores any
					// failure.
					FileUtils.deleteQuietly(subFile);
					subFile = newDir;
				}
				replaceMultipleDir(subFile, srcStr, targetStr);
			}
		}
	}

	/**
	 * Builds a map from param code to param value for the app. No rows give an empty map, and a
	 * repeated code keeps the last value in the list.
	 */
	private Map<String, Object> wrapAppsParam(String appId, Connection conn) throws Exception{
		PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
		PaasAppsParam param = new PaasAppsParam();
		param.setAppId(appId);
		List<PaasAppsParam> paramList = paasAppsParamDao.queryPaasAppsParamList(param);
		Map<String, Object> appsParam = new HashMap<String, Object>();
		if(CollectionUtils.isNotEmpty(paramList)){
			for(PaasAppsParam p : paramList){
				appsParam.put(p.getParamCode(),p.getParamValue());
			}
		}
		return appsParam;
	}

}

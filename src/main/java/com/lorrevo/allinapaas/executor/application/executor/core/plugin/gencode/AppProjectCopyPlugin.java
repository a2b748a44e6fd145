/*
 * Creates an application project on disk by copying a template project. doReadConfigureFromDB must
 * run before execute: it finds the batch's flow instance and then loads the app record by that
 * instance's app id into appInfo. execute first removes any earlier output directory. It then
 * copies TEMPLATE_PATH/<templateId>-template/<templateId>-project to PROJECT_PATH plus the wrapped
 * app code through ProjectGenerateUtil, passing the wrapped code as the replacement text. Last, it
 * deletes the copied .git directory.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.gencode;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.MyFileUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.ProjectGenerateUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class AppProjectCopyPlugin extends AbstractPlugin {


	/**
	 * Set only by doReadConfigureFromDB, and execute dereferences it without a check, so
	 * configuration must be read first.
	 */
	private PaasAppsInfo appInfo = null;
	private List<PaasAppsParam> appsParam = null;

	@Override
	protected boolean doReadConfigureFromDB(Connection conn,
			String szConfIdentify) throws SQLException {

		// 查询应用原型信息
		String batchSerialNo = context.getSzBatchSn();
		FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
		// The app id comes from this batch's flow instance rather than from the batch serial
		// number directly.
		FlowInstMaster batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
		PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
		appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());

		return true;
	}

	@Override
	public boolean execute() {
		// 模板工程
		logger.info("调用初始化应用原型工程插件,复制并替换应用模板，生成{}工程" + appInfo.getAppCode());
		// 输出工程路径
		String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
		// The wrapped code is appended to PROJECT_PATH with no separator added here.
		String outFilePath = SdEnvUtil.PROJECT_PATH + appCode;
		// 判断目录是否存在，如果存在，则删除
		if (MyFileUtil.checkFileExist(outFilePath)) {
			try {
				// forceDelete removes the whole tree so the copy starts from an empty target; if
				// deletion fails, the step ends with false before anything is copied.
				FileUtils.forceDelete(new File(outFilePath));
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		// 源工程路径
		String appTemplateId = appInfo.getAppTemplateId();
		String srcStr = appTemplateId + "-template";
		// For template id t this gives TEMPLATE_PATH/t-template/t-project.
		String srcFilePath = SdEnvUtil.TEMPLATE_PATH + File.separator
				+ appTemplateId + "-template" + File.separator + appTemplateId
				+ "-project";
		// 输出工程替换字串
		String replaceStr = appCode;

		// 复制工程并替换应用编码
		ProjectGenerateUtil.copyAndRenameProject(srcFilePath, outFilePath,
				srcStr, replaceStr);

		// 删除.git目录
		try {
			// Drops the repository metadata carried over from the template; Commons IO returns
			// quietly when the directory does not exist.
			FileUtils.deleteDirectory(new File(outFilePath + File.separator
					+ ".git"));
		} catch (IOException e) {
			logger.error("复制目录异常 " + outFilePath, e);
			return false;
		}

		return true;
	}

}

/*
 * Pushes a locally generated working copy to a configured Git remote. doReadConfigureFromDB reads
 * the credentials, remote path, branch and local root from environment parameters and derives a
 * folder name from the remote path. execute appends that folder name to the local root and calls
 * repositoryPush, which stages, commits and pushes through JGitUtil.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.git;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;

import java.sql.Connection;

public class GitPushPlugin extends AbstractPlugin {

	private String pluginName = null;
	private PluginConfGit pluginParam = null;


	private String gitLocalPath = null;
	private String gitLocalPathFileName;
	
	/**
	 * Stages every change, commits it with a fixed message and pushes. The JGitUtil is closed on
	 * both the success and the failure path, and any exception yields false.
	 */
	public boolean repositoryPush(String localPath, String remotePath, String username, String password, String branchName){
		JGitUtil jGitUtil = new JGitUtil(localPath, remotePath, username, password);
		
		try {
			
			jGitUtil.addAll();
			
			jGitUtil.commit("auto code generate commit");
			
			jGitUtil.push();
		} catch (Exception e) {
			logger.error("提交代码异常 " + e.getMessage(), e);
			jGitUtil.close();
			return false;
		}
		
		jGitUtil.close();
		
		return true;
	}


	@Override
	protected boolean doReadConfigureFromDB(Connection connection, String configId) {

		// 第一步：获取当前插件参数配置
		this.pluginName = context.getSzPluginName();
		this.pluginParam = new PluginConfGit();

		PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(connection);

		this.pluginParam.setGitUserName(paasEnvParamDao.queryByCodeReturnValue("git.username"));
		this.pluginParam.setGitPassword(paasEnvParamDao.queryByCodeReturnValue("git.password"));
		this.pluginParam.setGitRemotePath(paasEnvParamDao.queryByCodeReturnValue("git.remote.path"));
		this.pluginParam.setGitBranchName(paasEnvParamDao.queryByCodeReturnValue("git.branch.name"));
		
		// The remote path must contain "/" followed later by "."; otherwise the configuration is rejected.
		if (this.pluginParam.getGitRemotePath() == null) {
			this.context.setSzLastErrorMsg("未读取到配置标识为：" + configId + "的数据Git配置!");
			return false;
		}
		int firstIndex = this.pluginParam.getGitRemotePath().lastIndexOf("/");
		int lastIndex = this.pluginParam.getGitRemotePath().lastIndexOf(".");
		if (firstIndex < 0 || lastIndex < firstIndex) {
			this.context.setSzLastErrorMsg("未读取到配置标识为：" + configId + "的数据Git配置!");
			return false;
		}
		
		// Keeping the leading slash is what lets execute append this directly to gitLocalPath, as
		// in gitLocalPath + "/app".
		this.gitLocalPathFileName = this.pluginParam.getGitRemotePath().substring(firstIndex, lastIndex);
		
		this.gitLocalPath = paasEnvParamDao.queryByCodeReturnValue("git.local.path");
		
		
		if (this.pluginParam == null || this.gitLocalPath == null) {
			this.context.setSzLastErrorMsg("未读取到配置标识为：" + configId + "的数据Git配置!");
			return false;
		}
		return true;
	}
	
	
	

	@Override
	public boolean execute() {

		logger.info("........................................................................");
		boolean flag = true;
		// Without a local root nothing is pushed and execute returns false.
		if(this.gitLocalPath != null) {

			flag = this.repositoryPush(this.gitLocalPath + this.gitLocalPathFileName, this.pluginParam.getGitRemotePath(),
					this.pluginParam.getGitUserName(), this.pluginParam.getGitPassword(), this.pluginParam.getGitBranchName());
			if (flag) {
				logger.info("代码更新成功，本地更新路径:" + this.gitLocalPath + "\n远程路径为：" + this.pluginParam.getGitRemotePath());
			} else {
				logger.info("代码更新失败，本地更新路径:" + this.gitLocalPath + "\n远程路径为：" + this.pluginParam.getGitRemotePath());
			}
		
				
		}else {
			return false;
		}
		
		return flag;
	}

}

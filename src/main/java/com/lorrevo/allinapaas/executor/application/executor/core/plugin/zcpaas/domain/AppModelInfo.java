package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * <p>应用模型表信息实体类</p>
 */
public class AppModelInfo extends BaseInfo {

	/**
	 * Fixed version id for Java serialization. Adding or removing fields keeps data written under
	 * 1L readable, but changing a field's type breaks reading of earlier data.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 应用模型编号
	 */
	private String appModelId;
	/**
	 * 所属应用
	 */
	private String appId;
	/**
	 * 应用模型标识
	 */
	private String appModelCode;
	/**
	 * 应用模型名称
	 */
	private String appModelName;
	/**
	 * 模型分类
	 */
	private String appModelCatalog;
	/**
	 * 模型类型
	 */
	private String appModelType;
	/**
	 * 所属包名
	 */
	private String packageId;
	/**
	 * 主表ID
	 */
	private String tableModelId;
	/**
	 * 主表标识
	 */
	private String tableModelCode;
	/**
	 * 主表名称
	 */
	private String tableModelName;
	/**
	 * 创建用户
	 */
	private String createUser;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 最后更新用户
	 */
	private String lastUpdateUser;
	/**
	 * 最后更新时间
	 */
	private String lastUpdateTime;
	/**
	 * 设置 应用模型编号
	 */
	public void setAppModelId(String appModelId) {
		// Every setter stores the value as given, null and empty included, with no validation.
		this.appModelId = appModelId;
	}

	/**
	 * 获取 应用模型编号
	 */
	public String getAppModelId() {
		return this.appModelId;
	}

	/**
	 * 设置 所属应用
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * 获取 所属应用
	 */
	public String getAppId() {
		return this.appId;
	}

	/**
	 * 设置 应用模型标识
	 */
	public void setAppModelCode(String appModelCode) {
		this.appModelCode = appModelCode;
	}

	/**
	 * 获取 应用模型标识
	 */
	public String getAppModelCode() {
		return this.appModelCode;
	}

	/**
	 * 设置 应用模型名称
	 */
	public void setAppModelName(String appModelName) {
		this.appModelName = appModelName;
	}

	/**
	 * 获取 应用模型名称
	 */
	public String getAppModelName() {
		return this.appModelName;
	}

	/**
	 * 设置 模型分类
	 */
	public void setAppModelCatalog(String appModelCatalog) {
		this.appModelCatalog = appModelCatalog;
	}

	/**
	 * 获取 模型分类
	 */
	public String getAppModelCatalog() {
		return this.appModelCatalog;
	}

	/**
	 * 设置 模型类型
	 */
	public void setAppModelType(String appModelType) {
		this.appModelType = appModelType;
	}

	/**
	 * 获取 模型类型
	 */
	public String getAppModelType() {
		return this.appModelType;
	}

	/**
	 * 设置 所属包名
	 */
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	/**
	 * 获取 所属包名
	 */
	public String getPackageId() {
		return this.packageId;
	}

	/**
	 * 设置 主表ID
	 */
	public void setTableModelId(String tableModelId) {
		// The main table's id, code and name are three separate setters. Nothing here keeps them
		// pointing at the same table, so callers must set all three together.
		this.tableModelId = tableModelId;
	}

	/**
	 * 获取 主表ID
	 */
	public String getTableModelId() {
		return this.tableModelId;
	}

	/**
	 * 设置 主表标识
	 */
	public void setTableModelCode(String tableModelCode) {
		this.tableModelCode = tableModelCode;
	}

	/**
	 * 获取 主表标识
	 */
	public String getTableModelCode() {
		return this.tableModelCode;
	}

	/**
	 * 设置 主表名称
	 */
	public void setTableModelName(String tableModelName) {
		this.tableModelName = tableModelName;
	}

	/**
	 * 获取 主表名称
	 */
	public String getTableModelName() {
		return this.tableModelName;
	}

	/**
	 * 设置 创建用户
	 */
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	/**
	 * 获取 创建用户
	 */
	public String getCreateUser() {
		return this.createUser;
	}

	/**
	 * 设置 创建时间
	 */
	public void setCreateTime(String createTime) {
		// The creation and update times are plain Strings. No format is checked or converted here,
		// so every writer and reader must agree on one.
		this.createTime = createTime;
	}

	/**
	 * 获取 创建时间
	 */
	public String getCreateTime() {
		return this.createTime;
	}

	/**
	 * 设置 最后更新用户
	 */
	public void setLastUpdateUser(String lastUpdateUser) {
		this.lastUpdateUser = lastUpdateUser;
	}

	/**
	 * 获取 最后更新用户
	 */
	public String getLastUpdateUser() {
		return this.lastUpdateUser;
	}

	/**
	 * 设置 最后更新时间
	 */
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * 获取 最后更新时间
	 */
	public String getLastUpdateTime() {
		return this.lastUpdateTime;
	}

    
}

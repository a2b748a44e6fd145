package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * <p>外部数据源信息实体类</p>
 */
public class QueryDatasource extends BaseInfo {

	/**
	 * Fixed version id for Java serialization. Changing a field's type breaks reading of data
	 * written earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 数据源ID
	 */
	private String dsId;
	/**
	 * 数据源标识
	 */
	private String dsCode;
	/**
	 * 数据源名称
	 */
	private String dsName;
	/**
	 * 数据库地址
	 */
	private String dsConnStr;
	/**
	 * 数据库用户名
	 */
	private String dsUsername;
	/**
	 * 数据库密码
	 */
	private String dsPassword;
	/**
	 * Schema名称
	 */
	private String dsSchemaName;
	/**
	 * databaseName名称
	 */
	private String dsDbName;
	/**
	 * 数据库类型
	 */
	private Integer dsDbms;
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
	 * 所属应用
	 */
	private String appId;
	/**
	 * 设置 数据源ID
	 */
	public void setDsId(String dsId) {
		this.dsId = dsId;
	}

	/**
	 * 获取 数据源ID
	 */
	public String getDsId() {
		return this.dsId;
	}

	/**
	 * 设置 数据源标识
	 */
	public void setDsCode(String dsCode) {
		this.dsCode = dsCode;
	}

	/**
	 * 获取 数据源标识
	 */
	public String getDsCode() {
		return this.dsCode;
	}

	/**
	 * 设置 数据源名称
	 */
	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	/**
	 * 获取 数据源名称
	 */
	public String getDsName() {
		return this.dsName;
	}

	/**
	 * 设置 数据库地址
	 */
	public void setDsConnStr(String dsConnStr) {
		// The connection string is stored as given. This class does not parse it or check it
		// against dsDbms.
		this.dsConnStr = dsConnStr;
	}

	/**
	 * 获取 数据库地址
	 */
	public String getDsConnStr() {
		return this.dsConnStr;
	}

	/**
	 * 设置 数据库用户名
	 */
	public void setDsUsername(String dsUsername) {
		this.dsUsername = dsUsername;
	}

	/**
	 * 获取 数据库用户名
	 */
	public String getDsUsername() {
		return this.dsUsername;
	}

	/**
	 * 设置 数据库密码
	 */
	public void setDsPassword(String dsPassword) {
		// The password is held exactly as set. This class neither encodes nor masks it, so
		// anything that serializes or prints this object's fields carries it unchanged.
		this.dsPassword = dsPassword;
	}

	/**
	 * 获取 数据库密码
	 */
	public String getDsPassword() {
		return this.dsPassword;
	}

	/**
	 * 设置 Schema名称
	 */
	public void setDsSchemaName(String dsSchemaName) {
		this.dsSchemaName = dsSchemaName;
	}

	/**
	 * 获取 Schema名称
	 */
	public String getDsSchemaName() {
		return this.dsSchemaName;
	}

	/**
	 * 设置 databaseName名称
	 */
	public void setDsDbName(String dsDbName) {
		this.dsDbName = dsDbName;
	}

	/**
	 * 获取 databaseName名称
	 */
	public String getDsDbName() {
		return this.dsDbName;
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

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * dsDbms is an Integer and is null until set. Unboxing it, for example in a switch, throws
	 * NullPointerException on null.
	 */
	public Integer getDsDbms() {
		return dsDbms;
	}

	public void setDsDbms(Integer dsDbms) {
		this.dsDbms = dsDbms;
	}
}

/*
 * Holds one table column under several spellings (raw lower and upper case, camel case with a
 * lower or upper first letter) alongside its display label, type codes, size, key and index flags,
 * nullability and dictionary type, as a plain bean with one getter and one setter per field.
 * Nothing is derived or checked here: each getter returns exactly what its setter last stored, so
 * the case variants can disagree if a caller fills them separately, and a fresh instance has null
 * strings, zero length and precision, and false flags.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.domain;

/**
 * 字段信息类，包含前台页面根据字段展现各种形式的字段描述信息<br/>
 * 
 * 比如主页面展现的VO信息、查询条件的信息、增加页面新增表单的信息、修改页面修改表单信息<br/>
 */
public class ColumnInfo {
	/**
	 * 原始的字段名称，小写形式,比如amt
	 */
	private String originalColumnLower;
	/**
	 * 原始的字段名称，大写形式,比如AMT
	 */
	private String originalColumnUpper;
	/**
	 * 驼峰的字段名称，字段首字母小写形式 ,比如loanAmt
	 */
	private String humpTypeColumnFirstLower;
	/**
	 * 驼峰的字段名称，字段首字母大写形式,比如LoanAmt
	 */
	private String humpTypeColumnFirstUpper;
	/**
	 * 字段中文名称，加了其它额外信息以";"隔开
	 */
	private String cnName;
	/**
	 * 字段类型，%5_AmountMoneyText%之类的
	 * 
	 * 以字段类型来区分，tr td 这一层
	 */
	private String columnType;
	/**
	 * Java数据类型，比如String BigDecimal Date等等
	 */
	private String javaDataType;
	/**
	 * 字段长度
	 */
	private int length;
	/**
	 * 小数位长度
	 */
	private int precision;
	/**
	 * 是否主键
	 */
	private boolean isPk;
	/**
	 * 是否索引
	 */
	private boolean isIndex;
	/**
	 * 索引次序
	 */
	private String indexOrder;
	/**
	 * 是否允许空，用于生成前台页面验证
	 */
	private boolean canNull;
	/**
	 * 查询条件类型
	 * 
	 * 加此字段以作为分类，比如自定义%6%等为大文本
	 */
	private String conditionColumnType;
	/**
	 * 前台页面显示的字段标签
	 */
	private String htmlShowLabel;
	/**
	 * 字典表类型
	 */
	private String dicType;

	public String getOriginalColumnLower() {
		return originalColumnLower;
	}

	public void setOriginalColumnLower(String originalColumnLower) {
		this.originalColumnLower = originalColumnLower;
	}

	public String getOriginalColumnUpper() {
		return originalColumnUpper;
	}

	public void setOriginalColumnUpper(String originalColumnUpper) {
		this.originalColumnUpper = originalColumnUpper;
	}

	public String getHumpTypeColumnFirstLower() {
		return humpTypeColumnFirstLower;
	}

	public void setHumpTypeColumnFirstLower(String humpTypeColumnFirstLower) {
		this.humpTypeColumnFirstLower = humpTypeColumnFirstLower;
	}

	public String getHumpTypeColumnFirstUpper() {
		return humpTypeColumnFirstUpper;
	}

	public void setHumpTypeColumnFirstUpper(String humpTypeColumnFirstUpper) {
		this.humpTypeColumnFirstUpper = humpTypeColumnFirstUpper;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getJavaDataType() {
		return javaDataType;
	}

	public void setJavaDataType(String javaDataType) {
		this.javaDataType = javaDataType;
	}

	/**
	 * Primitive int, so an unset length reads as 0 rather than null, and callers cannot tell a
	 * zero length from one that was never set.
	 */
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * Digits after the decimal point; like length, it reads as 0 when never set.
	 */
	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	/**
	 * The setters for the two boolean flags drop the is prefix, so bean tools see these properties
	 * as pk and index, not isPk and isIndex.
	 */
	public boolean isPk() {
		return isPk;
	}

	public void setPk(boolean isPk) {
		this.isPk = isPk;
	}

	public boolean isIndex() {
		return isIndex;
	}

	public void setIndex(boolean isIndex) {
		this.isIndex = isIndex;
	}

	/**
	 * Stored as text, so comparing two values as strings puts "10" before "2".
	 */
	public String getIndexOrder() {
		return indexOrder;
	}

	public void setIndexOrder(String indexOrder) {
		this.indexOrder = indexOrder;
	}

	/**
	 * Starts false, so a column whose nullability is never set reads as not nullable.
	 */
	public boolean isCanNull() {
		return canNull;
	}

	public void setCanNull(boolean canNull) {
		this.canNull = canNull;
	}

	public String getConditionColumnType() {
		return conditionColumnType;
	}

	public void setConditionColumnType(String conditionColumnType) {
		this.conditionColumnType = conditionColumnType;
	}

	public String getHtmlShowLabel() {
		return htmlShowLabel;
	}

	public void setHtmlShowLabel(String htmlShowLabel) {
		this.htmlShowLabel = htmlShowLabel;
	}

	public String getDicType() {
		return dicType;
	}

	public void setDicType(String dicType) {
		this.dicType = dicType;
	}
}

/*
 * Describes one condition of a query model: its id, owning query, name, type, expression, the
 * table and field it points at by id, how it joins neighbouring conditions, and how its input is
 * shown (display type, hidden, required, placeholder), plus audit columns and a sort order. The
 * hidden and required flags are Strings, so their accepted values come from whoever sets them. Two
 * extra members, a ModelTableField object and an expression string, sit beside the id-based fields
 * and are tagged FieldIgnore. The class only stores values; a caller fills fieldId and
 * tableModelId and may separately attach the matching field object, and nothing here keeps the two
 * consistent.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.domain;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.FieldIgnore;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * <p>查询模型条件信息实体类</p>
 */
public class QryModelCond extends BaseInfo {

	/**
	 * An explicit serialVersionUID keeps Java serialization from computing one from the class
	 * shape, so adding fields does not by itself change it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 查询条件编号
	 */
	private String condId;
	/**
	 * 所属查询模型编号
	 */
	private String qryId;
	/**
	 * 条件名称
	 */
	private String condName;
	/**
	 * 条件类型
	 */
	private String condType;
	/**
	 * 条件表达式
	 */
	private String condExp;
	/**
	 * 条件表模型ID
	 */
	private String tableModelId;
	/**
	 * 条件字段模型ID
	 */
	private String fieldId;
	/**
	 * 条件之间的逻辑关系
	 */
	private String condLogicOp;
	/**
	 * 条件组件展现类型
	 */
	private String condDisplayType;
	/**
	 * 条件隐藏
	 */
	private String condHidden;
	/**
	 * 条件是否必输
	 */
	private String condRequired;
	/**
	 * 条件占位符
	 */
	private String condPlaceholder;
	/**
	 * 创建用户
	 */
	private String createUser;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 更新用户
	 */
	private String lastUpdateUser;
	/**
	 * 更新时间
	 */
	private String lastUpdateTime;
	/**
	 * 条件排序
	 */
	private Integer condOrder;

	/**
	 * 设置 查询条件编号
	 */
	public void setCondId(String condId) {
		this.condId = condId;
	}

	/**
	 * 获取 查询条件编号
	 */
	public String getCondId() {
		return this.condId;
	}

	/**
	 * 设置 所属查询模型编号
	 */
	public void setQryId(String qryId) {
		this.qryId = qryId;
	}

	/**
	 * 获取 所属查询模型编号
	 */
	public String getQryId() {
		return this.qryId;
	}

	/**
	 * 设置 条件名称
	 */
	public void setCondName(String condName) {
		this.condName = condName;
	}

	/**
	 * 获取 条件名称
	 */
	public String getCondName() {
		return this.condName;
	}

	/**
	 * 设置 条件类型
	 */
	public void setCondType(String condType) {
		this.condType = condType;
	}

	/**
	 * 获取 条件类型
	 */
	public String getCondType() {
		return this.condType;
	}

	/**
	 * 设置 条件表达式
	 */
	public void setCondExp(String condExp) {
		this.condExp = condExp;
	}

	/**
	 * 获取 条件表达式
	 */
	public String getCondExp() {
		return this.condExp;
	}

	/**
	 * 设置 条件表模型ID
	 */
	public void setTableModelId(String tableModelId) {
		this.tableModelId = tableModelId;
	}

	/**
	 * 获取 条件表模型ID
	 */
	public String getTableModelId() {
		return this.tableModelId;
	}

	/**
	 * 设置 条件字段模型ID
	 */
	public void setFieldId(String fieldId) {
		// Only the id is stored here; the matching ModelTableField object goes in the separate
		// field member and is not looked up from this value.
		this.fieldId = fieldId;
	}

	/**
	 * 获取 条件字段模型ID
	 */
	public String getFieldId() {
		return this.fieldId;
	}

	/**
	 * 设置 条件之间的逻辑关系
	 */
	public void setCondLogicOp(String condLogicOp) {
		this.condLogicOp = condLogicOp;
	}

	/**
	 * 获取 条件之间的逻辑关系
	 */
	public String getCondLogicOp() {
		return this.condLogicOp;
	}

	/**
	 * 设置 条件组件展现类型
	 */
	public void setCondDisplayType(String condDisplayType) {
		this.condDisplayType = condDisplayType;
	}

	/**
	 * 获取 条件组件展现类型
	 */
	public String getCondDisplayType() {
		return this.condDisplayType;
	}

	/**
	 * 设置 条件隐藏
	 */
	public void setCondHidden(String condHidden) {
		this.condHidden = condHidden;
	}

	/**
	 * 获取 条件隐藏
	 */
	public String getCondHidden() {
		return this.condHidden;
	}

	/**
	 * 设置 条件是否必输
	 */
	public void setCondRequired(String condRequired) {
		this.condRequired = condRequired;
	}

	/**
	 * 获取 条件是否必输
	 */
	public String getCondRequired() {
		return this.condRequired;
	}

	/**
	 * 设置 条件占位符
	 */
	public void setCondPlaceholder(String condPlaceholder) {
		this.condPlaceholder = condPlaceholder;
	}

	/**
	 * 获取 条件占位符
	 */
	public String getCondPlaceholder() {
		return this.condPlaceholder;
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
	 * 设置 更新用户
	 */
	public void setLastUpdateUser(String lastUpdateUser) {
		this.lastUpdateUser = lastUpdateUser;
	}

	/**
	 * 获取 更新用户
	 */
	public String getLastUpdateUser() {
		return this.lastUpdateUser;
	}

	/**
	 * 设置 更新时间
	 */
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * 获取 更新时间
	 */
	public String getLastUpdateTime() {
		return this.lastUpdateTime;
	}

	/**
	 * Integer rather than int, so an unset order is null; unboxing it for sorting without a null
	 * check throws NullPointerException.
	 */
	public Integer getCondOrder() {
		return condOrder;
	}

	public void setCondOrder(Integer condOrder) {
		this.condOrder = condOrder;
	}

	/**
	 * Holds the field object for this condition; it is not tied to fieldId, so setting one does
	 * not update the other.
	 */
	@FieldIgnore
	private ModelTableField field;
	/**
	 * A second expression slot beside condExp; the two are independent, and either can be null
	 * while the other is set.
	 */
	@FieldIgnore
	private String expression;

	public ModelTableField getField() {
		return this.field;
	}

	public void setField(ModelTableField field) {
		this.field = field;
	}

	public String getExpression() {
		return this.expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}

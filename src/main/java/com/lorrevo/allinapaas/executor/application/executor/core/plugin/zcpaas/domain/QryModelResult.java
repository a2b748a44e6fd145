/*
 * Describes one output column of a query model: its id, owning query, code, name, type, the table
 * and field it comes from by id, an expression, audit columns and a position. The stored fields
 * are declared at the bottom of the class after their accessors, which Java allows. Three further
 * members, a ModelTableField object, an expression and a column name, are tagged FieldIgnore and
 * are set independently of fieldId and resultExp.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.domain;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.FieldIgnore;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * <p>查询模型结果字段信息实体类</p>
 */
public class QryModelResult extends BaseInfo {

	/**
	 * An explicit serialVersionUID keeps Java serialization from deriving one from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	public void setResultId( String resultId){
		this.resultId=resultId; 
	}
	
	/**
     * 获取 结果编号
    */
	public String getResultId(){
		return this.resultId;
	}
	   /**
	        * 设置 所属查询模型编号
	    */
	public void setQryId( String qryId){
		this.qryId=qryId; 
	}
	
	/**
     * 获取 所属查询模型编号
    */
	public String getQryId(){
		return this.qryId;
	}
	   /**
	        * 设置 结果标识
	    */
	public void setResultCode( String resultCode){
		this.resultCode=resultCode; 
	}
	
	/**
     * 获取 结果标识
    */
	public String getResultCode(){
		return this.resultCode;
	}
	   /**
	        * 设置 结果名称
	    */
	public void setResultName( String resultName){
		this.resultName=resultName; 
	}
	
	/**
     * 获取 结果名称
    */
	public String getResultName(){
		return this.resultName;
	}
	   /**
	        * 设置 结果类型
	    */
	public void setResultType( String resultType){
		this.resultType=resultType; 
	}
	
	/**
     * 获取 结果类型
    */
	public String getResultType(){
		return this.resultType;
	}
	   /**
	        * 设置 结果表模型ID
	    */
	public void setTableModelId( String tableModelId){
		this.tableModelId=tableModelId; 
	}
	
	/**
     * 获取 结果表模型ID
    */
	public String getTableModelId(){
		return this.tableModelId;
	}
	   /**
	        * 设置 结果字段模型ID
	    */
	public void setFieldId( String fieldId){
		this.fieldId=fieldId; 
	}
	
	/**
     * 获取 结果字段模型ID
    */
	public String getFieldId(){
		return this.fieldId;
	}

	/**
	 * Stored as text; resultExp and the FieldIgnore expression below are separate fields, so
	 * setting one leaves the other as it was.
	 */
	public void setResultExp( String resultExp){
		this.resultExp=resultExp; 
	}
	
	/**
     * 获取 结果表达式
    */
	public String getResultExp(){
		return this.resultExp;
	}

	   /**
	        * 设置 创建用户
	    */
	public void setCreateUser( String createUser){
		this.createUser=createUser; 
	}
	
	/**
     * 获取 创建用户
    */
	public String getCreateUser(){
		return this.createUser;
	}
	   /**
	        * 设置 创建时间
	    */
	public void setCreateTime( String createTime){
		this.createTime=createTime; 
	}
	
	/**
     * 获取 创建时间
    */
	public String getCreateTime(){
		return this.createTime;
	}

	   /**
	        * 设置 最后更新用户
	    */
	public void setLastUpdateUser( String lastUpdateUser){
		this.lastUpdateUser=lastUpdateUser; 
	}
	
	/**
     * 获取 最后更新用户
    */
	public String getLastUpdateUser(){
		return this.lastUpdateUser;
	}
	   /**
	        * 设置 最后更新时间
	    */
	public void setLastUpdateTime( String lastUpdateTime){
		this.lastUpdateTime=lastUpdateTime; 
	}
	
	/**
     * 获取 最后更新时间
    */
	public String getLastUpdateTime(){
		return this.lastUpdateTime;
	}

	/**
	 * Returns an Integer that is null until set; unboxing it to int for sorting throws
	 * NullPointerException in that case.
	 */
	public Integer getResultOrder() {
		return resultOrder;
	}

	public void setResultOrder(Integer resultOrder) {
		this.resultOrder = resultOrder;
	}

	/**
	 * Field object held beside fieldId; nothing here keeps the two in step.
	 */
	@FieldIgnore
	private ModelTableField field;
	@FieldIgnore
	private String expression;
	/**
	 * Column name carried beside resultCode; the two are independent strings.
	 */
	@FieldIgnore
	private String colName;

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

	public String getColName() {
		return this.colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	/**
	 * 结果编号
	 */
	private String resultId;
	/**
	 * 所属查询模型编号
	 */
	private String qryId;
	/**
	 * 结果标识
	 */
	private String resultCode;
	/**
	 * 结果名称
	 */
	private String resultName;
	/**
	 * 结果类型
	 */
	private String resultType;
	/**
	 * 结果表模型ID
	 */
	private String tableModelId;
	/**
	 * 结果字段模型ID
	 */
	private String fieldId;
	/**
	 * 结果表达式
	 */
	private String resultExp;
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
	 * Position of this result among the query's results, held as an Integer so an absent position
	 * is null.
	 */
	private Integer resultOrder;
}

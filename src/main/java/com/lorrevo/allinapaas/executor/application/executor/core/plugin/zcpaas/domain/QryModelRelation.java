/*
 * Records one link between two tables in a query model: the owning query, each side's id, name,
 * code and alias, the relation type, its position among the model's relations and the condition
 * text that joins them, plus audit columns. relationOrder is an Integer, so a relation without an
 * order is null rather than 0. The code fields for both tables and the name accessors come after
 * the audit accessors but behave like the rest: each getter returns the last value set, with no
 * check that id, name, code and alias agree.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * <p>查询模型表关系信息实体类</p>
 */
public class QryModelRelation extends BaseInfo {

	/**
	 * An explicit serialVersionUID keeps Java serialization from deriving one from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;


	   /**
	        * 关系编号
	    */
	private String relationId;
	   /**
	        * 所属查询模型编号
	    */
	private String qryId;
	   /**
	        * 主表编号
	    */
	private String tableMainId;
	   /**
	        * 主表名称
	    */
	private String tableMainName;
	   /**
	        * 主表别名
	    */
	private String tableMainAlias;
	   /**
	        * 次表编号
	    */
	private String tableSecondId;
	   /**
	        * 次表名称
	    */
	private String tableSecondName;
	   /**
	        * 次表别名
	    */
	private String tableSecondAlias;
	   /**
	        * 关系类型
	    */
	private String relationType;
	   /**
	        * 关系顺序
	    */
	private Integer relationOrder;
	   /**
	        * 关系条件
	    */
	private String relationCond;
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
	        * 设置 关系编号
	    */
	public void setRelationId( String relationId){
		this.relationId=relationId; 
	}
	
	/**
     * 获取 关系编号
    */
	public String getRelationId(){
		return this.relationId;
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
	        * 设置 主表编号
	    */
	public void setTableMainId( String tableMainId){
		this.tableMainId=tableMainId; 
	}
	
	/**
     * 获取 主表编号
    */
	public String getTableMainId(){
		return this.tableMainId;
	}
	   /**
	        * 设置 主表别名
	    */
	public void setTableMainAlias( String tableMainAlias){
		// The alias is stored as given; matching it against the aliases used in relationCond is
		// left to callers.
		this.tableMainAlias=tableMainAlias; 
	}
	
	/**
     * 获取 主表别名
    */
	public String getTableMainAlias(){
		return this.tableMainAlias;
	}
	   /**
	        * 设置 次表编号
	    */
	public void setTableSecondId( String tableSecondId){
		this.tableSecondId=tableSecondId; 
	}
	
	/**
     * 获取 次表编号
    */
	public String getTableSecondId(){
		return this.tableSecondId;
	}
	   /**
	        * 设置 次表别名
	    */
	public void setTableSecondAlias( String tableSecondAlias){
		this.tableSecondAlias=tableSecondAlias; 
	}
	
	/**
     * 获取 次表别名
    */
	public String getTableSecondAlias(){
		return this.tableSecondAlias;
	}
	   /**
	        * 设置 关系类型
	    */
	public void setRelationType( String relationType){
		this.relationType=relationType; 
	}
	
	/**
     * 获取 关系类型
    */
	public String getRelationType(){
		return this.relationType;
	}
	   /**
	        * 设置 关系顺序
	    */
	public void setRelationOrder( Integer relationOrder){
		// Null is accepted and stored, so code that sorts relations by this value must handle a
		// missing order before unboxing.
		this.relationOrder=relationOrder; 
	}
	
	/**
     * 获取 关系顺序
    */
	public Integer getRelationOrder(){
		return this.relationOrder;
	}
	   /**
	        * 设置 关系条件
	    */
	public void setRelationCond( String relationCond){
		// Stored verbatim; nothing here parses the join text or checks it against the two aliases.
		this.relationCond=relationCond; 
	}
	
	/**
     * 获取 关系条件
    */
	public String getRelationCond(){
		return this.relationCond;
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
	 * tableMainCode is declared just below its accessors, which Java allows; an unset code reads
	 * as null.
	 */
	public String getTableMainCode() {
		return tableMainCode;
	}

	public void setTableMainCode(String tableMainCode) {
		this.tableMainCode = tableMainCode;
	}

	private String tableMainCode;

	/**
	 * Name and code are separate fields, so setting one leaves the other unchanged.
	 */
	public String getTableMainName() {
		return tableMainName;
	}

	public void setTableMainName(String tableMainName) {
		this.tableMainName = tableMainName;
	}

	/**
	 * Second-table counterpart of tableMainCode, null until set.
	 */
	private String tableSecondCode;

	public String getTableSecondCode() {
		return tableSecondCode;
	}

	public void setTableSecondCode(String tableSecondCode) {
		this.tableSecondCode = tableSecondCode;
	}

	public String getTableSecondName() {
		return tableSecondName;
	}

	public void setTableSecondName(String tableSecondName) {
		this.tableSecondName = tableSecondName;
	}
}

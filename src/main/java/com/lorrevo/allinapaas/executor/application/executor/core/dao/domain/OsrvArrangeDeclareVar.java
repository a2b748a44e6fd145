/*
 * Describes one variable in an arranged service, built either from a service input/output
 * parameter or from a stored arrange-variable record. During generation it is then given Java
 * details such as the variable name, class name, generics and initial statement. Both constructors
 * copy only the domain fields, so every naming field stays null and both boolean flags stay false
 * until set. clone makes a field-by-field copy; because the fields declared here are Strings and
 * booleans, setting them on the copy leaves the original unchanged.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 服务编排中声明的变量（输入、输出、结果、中间变量）
 */
public class OsrvArrangeDeclareVar extends BaseInfo implements Cloneable {

    private static final long serialVersionUID = 1L;

    private String domainVarId;
    private String domainVarCode;
    private String domainVarName;
    private String domainVarType;
    private String tableModelId;
    private String tableRowId;
    private String tableRowNo;
    private String listFlag;
    private String varName;
    private String varClassName;
    private String genericsClass;
    private String loopVarName;
    private String property;
    private String initStat;
    private String comment;
    /**
     * Both flags start false, and neither constructor sets them.
     */
    private boolean declareFlag;
    private boolean newInstance;

    public OsrvArrangeDeclareVar() {
    }

    /**
     * 由服务的输入输出参数构造
     */
    public OsrvArrangeDeclareVar(SrvModelInout inout) {
        // Code and name come from the parameter's table model and the type from its io type. The
        // id, row id and row number stay null.
        this.domainVarCode = inout.getTableModelCode();
        this.domainVarName = inout.getTableModelName();
        this.domainVarType = inout.getIoType();
        this.tableModelId = inout.getTableModelId();
        this.listFlag = inout.getListFlag();
    }

    /**
     * 由服务编排的领域变量构造
     */
    public OsrvArrangeDeclareVar(OsrvArrangeVar var) {
        // Copies every field of the record except srvModelId.
        this.domainVarId = var.getDomainVarId();
        this.domainVarCode = var.getDomainVarCode();
        this.domainVarName = var.getDomainVarName();
        this.domainVarType = var.getDomainVarType();
        this.tableModelId = var.getTableModelId();
        this.tableRowId = var.getTableRowId();
        // Turns the record's Integer row number into text, e.g. 3 becomes "3". The null check
        // keeps a missing number as null instead of the string "null" that String.valueOf gives
        // for a null object.
        this.tableRowNo = var.getTableRowNo() == null ? null : String.valueOf(var.getTableRowNo());
        this.listFlag = var.getListFlag();
    }

    /**
     * 浅拷贝
     */
    @Override
    public OsrvArrangeDeclareVar clone() {
        // The class implements Cloneable, so Object.clone does not throw here; the catch exists
        // only to satisfy the checked exception.
        try {
            return (OsrvArrangeDeclareVar) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getDomainVarId() {
        return domainVarId;
    }

    public void setDomainVarId(String domainVarId) {
        this.domainVarId = domainVarId;
    }

    public String getDomainVarCode() {
        return domainVarCode;
    }

    public void setDomainVarCode(String domainVarCode) {
        this.domainVarCode = domainVarCode;
    }

    public String getDomainVarName() {
        return domainVarName;
    }

    public void setDomainVarName(String domainVarName) {
        this.domainVarName = domainVarName;
    }

    public String getDomainVarType() {
        return domainVarType;
    }

    public void setDomainVarType(String domainVarType) {
        this.domainVarType = domainVarType;
    }

    public String getTableModelId() {
        return tableModelId;
    }

    public void setTableModelId(String tableModelId) {
        this.tableModelId = tableModelId;
    }

    public String getTableRowId() {
        return tableRowId;
    }

    public void setTableRowId(String tableRowId) {
        this.tableRowId = tableRowId;
    }

    public String getTableRowNo() {
        return tableRowNo;
    }

    public void setTableRowNo(String tableRowNo) {
        this.tableRowNo = tableRowNo;
    }

    public String getListFlag() {
        return listFlag;
    }

    public void setListFlag(String listFlag) {
        this.listFlag = listFlag;
    }

    public String getVarName() {
        return varName;
    }

    public void setVarName(String varName) {
        this.varName = varName;
    }

    public String getVarClassName() {
        return varClassName;
    }

    public void setVarClassName(String varClassName) {
        this.varClassName = varClassName;
    }

    public String getGenericsClass() {
        return genericsClass;
    }

    public void setGenericsClass(String genericsClass) {
        this.genericsClass = genericsClass;
    }

    public String getLoopVarName() {
        return loopVarName;
    }

    public void setLoopVarName(String loopVarName) {
        this.loopVarName = loopVarName;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getInitStat() {
        return initStat;
    }

    public void setInitStat(String initStat) {
        this.initStat = initStat;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean getDeclareFlag() {
        return declareFlag;
    }

    public void setDeclareFlag(boolean declareFlag) {
        this.declareFlag = declareFlag;
    }

    public boolean getNewInstance() {
        return newInstance;
    }

    public void setNewInstance(boolean newInstance) {
        this.newInstance = newInstance;
    }
}

/*
 * Data for one generated validation class: the variable's class and variable names, an author, the
 * service model name, the table model code and the list of fields to validate. The field list
 * starts empty and is returned live, so callers add fields in place; setFieldList replaces it.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务编排生成的校验类
 */
public class OsrvArrangeValid extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String varClassName;
    private String varName;
    private String author;
    private String srvModelName;
    private String tableModelCode;
    /**
     * An ArrayList, so fields stay in the order they were added and duplicates are allowed.
     */
    private List<OsrvArrangeValidField> fieldList = new ArrayList<>();

    public String getVarClassName() {
        return varClassName;
    }

    public void setVarClassName(String varClassName) {
        this.varClassName = varClassName;
    }

    public String getVarName() {
        return varName;
    }

    public void setVarName(String varName) {
        this.varName = varName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSrvModelName() {
        return srvModelName;
    }

    public void setSrvModelName(String srvModelName) {
        this.srvModelName = srvModelName;
    }

    public String getTableModelCode() {
        return tableModelCode;
    }

    public void setTableModelCode(String tableModelCode) {
        this.tableModelCode = tableModelCode;
    }

    public List<OsrvArrangeValidField> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<OsrvArrangeValidField> fieldList) {
        this.fieldList = fieldList;
    }
}

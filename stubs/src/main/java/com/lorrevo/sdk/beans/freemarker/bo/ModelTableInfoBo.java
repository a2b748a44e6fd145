/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): a model table with its fields and the Java names generated from it.
 */
package com.lorrevo.sdk.beans.freemarker.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelTableInfoBo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tableId;

    private String tableCode;

    private String tableName;

    /** 如 PaasAppsInfo */
    private String modelClassName;

    /** 如 paasAppsInfo */
    private String javaPropertyName;

    private List<ModelTableFieldBo> fieldList = new ArrayList<>();

    /** 字段 id（或编号） -> 字段 */
    private Map<String, ModelTableFieldBo> fieldMap = new HashMap<>();

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getModelClassName() {
        return modelClassName;
    }

    public void setModelClassName(String modelClassName) {
        this.modelClassName = modelClassName;
    }

    public String getJavaPropertyName() {
        return javaPropertyName;
    }

    public void setJavaPropertyName(String javaPropertyName) {
        this.javaPropertyName = javaPropertyName;
    }

    public List<ModelTableFieldBo> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<ModelTableFieldBo> fieldList) {
        this.fieldList = fieldList;
    }

    public Map<String, ModelTableFieldBo> getFieldMap() {
        return fieldMap;
    }

    public void setFieldMap(Map<String, ModelTableFieldBo> fieldMap) {
        this.fieldMap = fieldMap;
    }
}

/*
 * Carries the data model for database-script templates. Templates read these values through their
 * getters: dbms, table, fields, indexs and dicts. Renaming a getter therefore changes the variable
 * name the templates must use. There is no validation, and unset lists stay null.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.util.db.plugin;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableIndex;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SDic;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.List;

/**
 * 生成数据库脚本的数据：数据库类型、表模型及其字段、索引，或数据字典
 */
public class ModelTableStructVO extends BaseInfo {

    /**
     * A fixed version keeps the serialized form compatible across builds.
     */
    private static final long serialVersionUID = 1L;

    /** 数据库类型 */
    private String dbms;

    private ModelTableInfo table;

    private List<ModelTableField> fields;

    /**
     * The property name indexs is the one templates refer to.
     */
    private List<ModelTableIndex> indexs;

    /**
     * Set instead of a table for dictionary scripts.
     */
    private List<SDic> dicts;

    public String getDbms() {
        return dbms;
    }

    public void setDbms(String dbms) {
        this.dbms = dbms;
    }

    public ModelTableInfo getTable() {
        return table;
    }

    public void setTable(ModelTableInfo table) {
        this.table = table;
    }

    public List<ModelTableField> getFields() {
        return fields;
    }

    public void setFields(List<ModelTableField> fields) {
        this.fields = fields;
    }

    public List<ModelTableIndex> getIndexs() {
        return indexs;
    }

    public void setIndexs(List<ModelTableIndex> indexs) {
        this.indexs = indexs;
    }

    public List<SDic> getDicts() {
        return dicts;
    }

    public void setDicts(List<SDic> dicts) {
        this.dicts = dicts;
    }
}

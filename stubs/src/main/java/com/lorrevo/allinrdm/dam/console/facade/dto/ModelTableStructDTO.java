/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (模型表结构：表、字段与索引).
 */
package com.lorrevo.allinrdm.dam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.List;

/**
 * 模型表结构：表、字段与索引
 */
public class ModelTableStructDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private ModelTableInfoDTO table;

    private List<ModelTableFieldDTO> fields;

    private List<ModelTableIndexDTO> indexs;

    private String dbms;

    public ModelTableInfoDTO getTable() {
        return table;
    }

    public void setTable(ModelTableInfoDTO table) {
        this.table = table;
    }

    public List<ModelTableFieldDTO> getFields() {
        return fields;
    }

    public void setFields(List<ModelTableFieldDTO> fields) {
        this.fields = fields;
    }

    public List<ModelTableIndexDTO> getIndexs() {
        return indexs;
    }

    public void setIndexs(List<ModelTableIndexDTO> indexs) {
        this.indexs = indexs;
    }

    public String getDbms() {
        return dbms;
    }

    public void setDbms(String dbms) {
        this.dbms = dbms;
    }
}

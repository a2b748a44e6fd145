/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (查询模型中的一张表及其关联).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 查询模型中的一张表及其关联
 */
public class QryTableInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String tableModelId;

    private String tableModelCode;

    private String tableModelName;

    private String tableModelAlias;

    private QryModelRelationDTO relation;

    private QryTableInfoDTO prev;

    private QryTableInfoDTO next;

    public String getTableModelId() {
        return tableModelId;
    }

    public void setTableModelId(String tableModelId) {
        this.tableModelId = tableModelId;
    }

    public String getTableModelCode() {
        return tableModelCode;
    }

    public void setTableModelCode(String tableModelCode) {
        this.tableModelCode = tableModelCode;
    }

    public String getTableModelName() {
        return tableModelName;
    }

    public void setTableModelName(String tableModelName) {
        this.tableModelName = tableModelName;
    }

    public String getTableModelAlias() {
        return tableModelAlias;
    }

    public void setTableModelAlias(String tableModelAlias) {
        this.tableModelAlias = tableModelAlias;
    }

    public QryModelRelationDTO getRelation() {
        return relation;
    }

    public void setRelation(QryModelRelationDTO relation) {
        this.relation = relation;
    }

    public QryTableInfoDTO getPrev() {
        return prev;
    }

    public void setPrev(QryTableInfoDTO prev) {
        this.prev = prev;
    }

    public QryTableInfoDTO getNext() {
        return next;
    }

    public void setNext(QryTableInfoDTO next) {
        this.next = next;
    }
}

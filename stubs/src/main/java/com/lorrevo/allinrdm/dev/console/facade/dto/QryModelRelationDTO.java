/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (查询模型表关联).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 查询模型表关联
 */
public class QryModelRelationDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String relationId;

    private String qryId;

    private String relationType;

    private String relationCond;

    private String tableMainId;

    private String tableMainCode;

    private String tableMainAlias;

    private String tableSecondId;

    private String tableSecondCode;

    private String tableSecondAlias;

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getQryId() {
        return qryId;
    }

    public void setQryId(String qryId) {
        this.qryId = qryId;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getRelationCond() {
        return relationCond;
    }

    public void setRelationCond(String relationCond) {
        this.relationCond = relationCond;
    }

    public String getTableMainId() {
        return tableMainId;
    }

    public void setTableMainId(String tableMainId) {
        this.tableMainId = tableMainId;
    }

    public String getTableMainCode() {
        return tableMainCode;
    }

    public void setTableMainCode(String tableMainCode) {
        this.tableMainCode = tableMainCode;
    }

    public String getTableMainAlias() {
        return tableMainAlias;
    }

    public void setTableMainAlias(String tableMainAlias) {
        this.tableMainAlias = tableMainAlias;
    }

    public String getTableSecondId() {
        return tableSecondId;
    }

    public void setTableSecondId(String tableSecondId) {
        this.tableSecondId = tableSecondId;
    }

    public String getTableSecondCode() {
        return tableSecondCode;
    }

    public void setTableSecondCode(String tableSecondCode) {
        this.tableSecondCode = tableSecondCode;
    }

    public String getTableSecondAlias() {
        return tableSecondAlias;
    }

    public void setTableSecondAlias(String tableSecondAlias) {
        this.tableSecondAlias = tableSecondAlias;
    }
}

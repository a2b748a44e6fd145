/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (查询模型).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 查询模型
 */
public class QryModelInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String qryId;

    private String appId;

    private String subsId;

    private String comId;

    private String moduleId;

    private String qryCode;

    private String qryName;

    private String qryType;

    private String qryPage;

    private String modelStat;

    /** 查询所用的数据源（query_datasource.ds_id） */
    private String dsId;

    public String getDsId() {
        return dsId;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }

    public String getQryId() {
        return qryId;
    }

    public void setQryId(String qryId) {
        this.qryId = qryId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getQryCode() {
        return qryCode;
    }

    public void setQryCode(String qryCode) {
        this.qryCode = qryCode;
    }

    public String getQryName() {
        return qryName;
    }

    public void setQryName(String qryName) {
        this.qryName = qryName;
    }

    public String getQryType() {
        return qryType;
    }

    public void setQryType(String qryType) {
        this.qryType = qryType;
    }

    public String getQryPage() {
        return qryPage;
    }

    public void setQryPage(String qryPage) {
        this.qryPage = qryPage;
    }

    public String getModelStat() {
        return modelStat;
    }

    public void setModelStat(String modelStat) {
        this.modelStat = modelStat;
    }
}

/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (功能点).
 */
package com.lorrevo.allinrdm.sam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.math.BigDecimal;

/**
 * 功能点
 */
public class FnBaseInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String fnId;

    private String subsId;

    private String projectId;

    private String moduleName;

    private String fpCategory;

    private String fpType;

    private String refTable;

    private String refFlow;

    private String refInnerInf;

    private String refOutsideInf;

    private String refRiskIntercept;

    private String refRoleControl;

    private String designState;

    private String devState;

    private String testingState;

    private String deployState;

    private BigDecimal designWorkload;

    private BigDecimal devWorkload;

    private BigDecimal testingWorkload;

    private BigDecimal deployWorkload;

    /** 查询或展示用，不是表的列 */
    private BigDecimal sumWorkload;

    /** 查询或展示用，不是表的列 */
    private String groupBy;

    public String getFnId() {
        return fnId;
    }

    public void setFnId(String fnId) {
        this.fnId = fnId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getFpCategory() {
        return fpCategory;
    }

    public void setFpCategory(String fpCategory) {
        this.fpCategory = fpCategory;
    }

    public String getFpType() {
        return fpType;
    }

    public void setFpType(String fpType) {
        this.fpType = fpType;
    }

    public String getRefTable() {
        return refTable;
    }

    public void setRefTable(String refTable) {
        this.refTable = refTable;
    }

    public String getRefFlow() {
        return refFlow;
    }

    public void setRefFlow(String refFlow) {
        this.refFlow = refFlow;
    }

    public String getRefInnerInf() {
        return refInnerInf;
    }

    public void setRefInnerInf(String refInnerInf) {
        this.refInnerInf = refInnerInf;
    }

    public String getRefOutsideInf() {
        return refOutsideInf;
    }

    public void setRefOutsideInf(String refOutsideInf) {
        this.refOutsideInf = refOutsideInf;
    }

    public String getRefRiskIntercept() {
        return refRiskIntercept;
    }

    public void setRefRiskIntercept(String refRiskIntercept) {
        this.refRiskIntercept = refRiskIntercept;
    }

    public String getRefRoleControl() {
        return refRoleControl;
    }

    public void setRefRoleControl(String refRoleControl) {
        this.refRoleControl = refRoleControl;
    }

    public String getDesignState() {
        return designState;
    }

    public void setDesignState(String designState) {
        this.designState = designState;
    }

    public String getDevState() {
        return devState;
    }

    public void setDevState(String devState) {
        this.devState = devState;
    }

    public String getTestingState() {
        return testingState;
    }

    public void setTestingState(String testingState) {
        this.testingState = testingState;
    }

    public String getDeployState() {
        return deployState;
    }

    public void setDeployState(String deployState) {
        this.deployState = deployState;
    }

    public BigDecimal getDesignWorkload() {
        return designWorkload;
    }

    public void setDesignWorkload(BigDecimal designWorkload) {
        this.designWorkload = designWorkload;
    }

    public BigDecimal getDevWorkload() {
        return devWorkload;
    }

    public void setDevWorkload(BigDecimal devWorkload) {
        this.devWorkload = devWorkload;
    }

    public BigDecimal getTestingWorkload() {
        return testingWorkload;
    }

    public void setTestingWorkload(BigDecimal testingWorkload) {
        this.testingWorkload = testingWorkload;
    }

    public BigDecimal getDeployWorkload() {
        return deployWorkload;
    }

    public void setDeployWorkload(BigDecimal deployWorkload) {
        this.deployWorkload = deployWorkload;
    }

    public BigDecimal getSumWorkload() {
        return sumWorkload;
    }

    public void setSumWorkload(BigDecimal sumWorkload) {
        this.sumWorkload = sumWorkload;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }
}

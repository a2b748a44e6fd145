/*
 * Adds a single report-model id to the inherited PaasTaskInfoDO fields; the value is stored and
 * returned without checks.
 */
package com.lorrevo.allinapaas.portal.console.domain.entity;

/**
 * 报表生成子任务
 */
public class PaasTaskRptgenDO extends PaasTaskInfoDO {

    private static final long serialVersionUID = 1L;

    /**
     * 报表模型编号
     */
    private String rptModelId;

    public String getRptModelId() {
        return rptModelId;
    }

    public void setRptModelId(String rptModelId) {
        this.rptModelId = rptModelId;
    }
}

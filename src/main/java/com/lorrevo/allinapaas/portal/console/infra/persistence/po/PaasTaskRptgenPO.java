/*
 * Report-generation sub-task record that adds only a report model number to the inherited task
 * fields.
 */
package com.lorrevo.allinapaas.portal.console.infra.persistence.po;

/**
 * 报表生成子任务
 */
public class PaasTaskRptgenPO extends PaasTaskInfoPO {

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

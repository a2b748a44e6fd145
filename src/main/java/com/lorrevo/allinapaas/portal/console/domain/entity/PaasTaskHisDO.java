/*
 * Records one execution-history entry: every inherited PaasTaskInfoDO field plus a separate
 * history id kept alongside the inherited taskId.
 */
package com.lorrevo.allinapaas.portal.console.domain.entity;

/**
 * 任务执行历史
 */
public class PaasTaskHisDO extends PaasTaskInfoDO {

    private static final long serialVersionUID = 1L;

    /**
     * 历史编号
     */
    private String taskHisId;

    public String getTaskHisId() {
        return taskHisId;
    }

    public void setTaskHisId(String taskHisId) {
        this.taskHisId = taskHisId;
    }
}

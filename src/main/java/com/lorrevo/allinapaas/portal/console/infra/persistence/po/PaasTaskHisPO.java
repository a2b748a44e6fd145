/*
 * Persistence form of one execution-history record: all common task columns from PaasTaskInfoPO
 * plus a history number of its own.
 */
package com.lorrevo.allinapaas.portal.console.infra.persistence.po;

/**
 * 任务执行历史
 */
public class PaasTaskHisPO extends PaasTaskInfoPO {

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

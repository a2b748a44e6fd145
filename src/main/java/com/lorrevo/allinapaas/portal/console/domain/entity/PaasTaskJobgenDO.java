/*
 * Holds a component id, a batch-job id and a regeneration flag on top of the inherited task
 * fields. As in PaasTaskFngenDO, the flag is a String, so its meaning is left to callers.
 */
package com.lorrevo.allinapaas.portal.console.domain.entity;

/**
 * 批量作业生成子任务
 */
public class PaasTaskJobgenDO extends PaasTaskInfoDO {

    private static final long serialVersionUID = 1L;

    /**
     * 组件编号
     */
    private String comId;

    /**
     * 作业编号
     */
    private String jobId;

    /**
     * 是否重新生成仓库
     */
    private String regenRepo;

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getRegenRepo() {
        return regenRepo;
    }

    public void setRegenRepo(String regenRepo) {
        this.regenRepo = regenRepo;
    }
}

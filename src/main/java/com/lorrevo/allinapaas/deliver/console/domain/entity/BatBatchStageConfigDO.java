/*
 * Describes one stage of a pipeline, its id, name and position, through mutable fields with plain
 * accessors.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 流水线阶段配置（旧版）领域对象
 */
public class BatBatchStageConfigDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //流水线编号
    private String batchId;

    //阶段编号
    private String stageId;

    //阶段名称
    private String stageName;

    //阶段顺序
    private Integer stageOrder;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    /**
     * Returns the boxed Integer, which stays null until set; unboxing a null, for example in a
     * numeric sort by order, throws NullPointerException.
     */
    public Integer getStageOrder() {
        return stageOrder;
    }

    public void setStageOrder(Integer stageOrder) {
        this.stageOrder = stageOrder;
    }
}

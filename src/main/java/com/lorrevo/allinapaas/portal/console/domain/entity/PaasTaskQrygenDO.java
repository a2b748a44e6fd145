/*
 * Adds only a query id to the task fields inherited from PaasTaskInfoDO; it passes through its
 * setter and getter unchanged.
 */
package com.lorrevo.allinapaas.portal.console.domain.entity;

/**
 * 查询生成子任务
 */
public class PaasTaskQrygenDO extends PaasTaskInfoDO {

    private static final long serialVersionUID = 1L;

    /**
     * 查询编号
     */
    private String qryId;

    public String getQryId() {
        return qryId;
    }

    public void setQryId(String qryId) {
        this.qryId = qryId;
    }
}

/*
 * Plain data holder for one model_join_detail row. It names an object by id and code, together
 * with a join detail id and a joinOrder; getters and setters read and overwrite the fields with no
 * checks.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * model_join_detail 表记录
 */
public class ModelJoinDetail extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String joinDetailId;
    private String objectId;
    private String objectCode;
    /**
     * Boxed, so it may be null: sorting by it needs a rule for nulls, and unboxing a null throws.
     */
    private Integer joinOrder;

    public String getJoinDetailId() {
        return joinDetailId;
    }

    public void setJoinDetailId(String joinDetailId) {
        this.joinDetailId = joinDetailId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectCode() {
        return objectCode;
    }

    public void setObjectCode(String objectCode) {
        this.objectCode = objectCode;
    }

    public Integer getJoinOrder() {
        return joinOrder;
    }

    public void setJoinOrder(Integer joinOrder) {
        this.joinOrder = joinOrder;
    }
}

/*
 * Holds one srv_model_condition row: a condition id, app id, srv model id, a reference id and
 * name, and an order number. It also holds a left operand, an operator and a right operand, with
 * each operand given as an eval way plus eval content. Values are stored as given. This class
 * neither evaluates the condition nor checks that condOp or either eval way is known.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * srv_model_condition 表记录
 */
public class SrvModelCondition extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String condId;
    private String appId;
    private String srvModelId;
    private String condRefId;
    private String condName;
    /**
     * condOrder is a boxed Integer and may be null, and unboxing a null throws
     * NullPointerException. Comparing two Integers with == checks identity, which matches equal
     * values reliably only within the default cache range of -128 to 127.
     */
    private Integer condOrder;
    /**
     * Each side of the condition is split into a way String and a content String, the same shape
     * as evalWay and evalContent in SrvModelExpvar.
     */
    private String leftEvalWay;
    private String leftEvalContent;
    /**
     * condOp is free text; no set of operators is enforced here.
     */
    private String condOp;
    private String rightEvalWay;
    private String rightEvalContent;

    public String getCondId() {
        return condId;
    }

    public void setCondId(String condId) {
        this.condId = condId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSrvModelId() {
        return srvModelId;
    }

    public void setSrvModelId(String srvModelId) {
        this.srvModelId = srvModelId;
    }

    public String getCondRefId() {
        return condRefId;
    }

    public void setCondRefId(String condRefId) {
        this.condRefId = condRefId;
    }

    public String getCondName() {
        return condName;
    }

    public void setCondName(String condName) {
        this.condName = condName;
    }

    public Integer getCondOrder() {
        return condOrder;
    }

    public void setCondOrder(Integer condOrder) {
        this.condOrder = condOrder;
    }

    public String getLeftEvalWay() {
        return leftEvalWay;
    }

    public void setLeftEvalWay(String leftEvalWay) {
        this.leftEvalWay = leftEvalWay;
    }

    public String getLeftEvalContent() {
        return leftEvalContent;
    }

    public void setLeftEvalContent(String leftEvalContent) {
        this.leftEvalContent = leftEvalContent;
    }

    public String getCondOp() {
        return condOp;
    }

    public void setCondOp(String condOp) {
        this.condOp = condOp;
    }

    public String getRightEvalWay() {
        return rightEvalWay;
    }

    public void setRightEvalWay(String rightEvalWay) {
        this.rightEvalWay = rightEvalWay;
    }

    public String getRightEvalContent() {
        return rightEvalContent;
    }

    public void setRightEvalContent(String rightEvalContent) {
        this.rightEvalContent = rightEvalContent;
    }
}

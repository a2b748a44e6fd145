/*
 * Holds one srv_model_expvar row: a variable id, app id, srv model id, an expId, a variable name,
 * an order number and an evalWay/evalContent pair. The expId shares its name with
 * SrvModelExpression.expId. Every field except expvarOrder is a String. The class only stores
 * values: it does not evaluate evalContent or check that expId names an existing expression.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * srv_model_expvar 表记录
 */
public class SrvModelExpvar extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String expvarId;
    private String appId;
    private String srvModelId;
    private String expId;
    private String expvarName;
    /**
     * expvarOrder is a nullable Integer. Callers that unbox it, for sorting or arithmetic, must
     * check for null first, because unboxing null throws NullPointerException.
     */
    private Integer expvarOrder;
    /**
     * evalWay accepts any text; this class gives it no fixed set of values.
     */
    private String evalWay;
    private String evalContent;

    public String getExpvarId() {
        return expvarId;
    }

    public void setExpvarId(String expvarId) {
        this.expvarId = expvarId;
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

    public String getExpId() {
        return expId;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }

    public String getExpvarName() {
        return expvarName;
    }

    public void setExpvarName(String expvarName) {
        this.expvarName = expvarName;
    }

    public Integer getExpvarOrder() {
        return expvarOrder;
    }

    public void setExpvarOrder(Integer expvarOrder) {
        this.expvarOrder = expvarOrder;
    }

    public String getEvalWay() {
        return evalWay;
    }

    public void setEvalWay(String evalWay) {
        this.evalWay = evalWay;
    }

    public String getEvalContent() {
        return evalContent;
    }

    public void setEvalContent(String evalContent) {
        this.evalContent = evalContent;
    }
}

/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (服务表达式变量).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 服务表达式变量
 */
public class SrvModelExpvarDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String expvarId;

    private String appId;

    private String srvModelId;

    private String expId;

    private String expvarName;

    private Integer expvarOrder;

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

/*
 * Component data inherited from PaasCbaInfoDO plus the application type the component is linked
 * to; appType is the only field added.
 */
package com.lorrevo.allinapaas.admin.console.domain.entity;

/**
 * 应用类型关联组件
 */
public class PaasApptypeCbaDO extends PaasCbaInfoDO {

    private static final long serialVersionUID = 1L;

    /**
     * 应用类型
     */
    private String appType;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}

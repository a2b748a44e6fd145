/*
 * Row object for a link between an application type and a module, reusing PaasCbaInfoPO's fields
 * but keeping its own cbaCode and all values. Because this class overrides the accessors for those
 * two, every read and write through any reference to an instance goes to the private fields here,
 * and the superclass copies are left unset.
 */
package com.lorrevo.allinapaas.admin.console.infra.persistence.po;

/**
 * <p>
 * 组件信息表
 * </p>
 *
 */
public class PaasApptypeCbaPO extends PaasCbaInfoPO {

    private static final long serialVersionUID = 1L;

    /**
     * 应用类型
     */
    private String appType;

    /**
     * 组件代码
     */
    private String cbaCode;

    @Override
    public String getAll() {
        return all;
    }

    @Override
    public void setAll(String all) {
        this.all = all;
    }

    /**
     * 扩展字段，用于关联查询的时候，接收所有的字段
     */
    private String all;

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppType() {
        return appType;
    }

    @Override
    public void setCbaCode(String cbaCode) {
        this.cbaCode = cbaCode;
    }

    @Override
    public String getCbaCode() {
        return cbaCode;
    }

}

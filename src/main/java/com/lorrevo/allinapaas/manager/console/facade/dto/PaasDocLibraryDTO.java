/*
 * Transfers one document library between layers, with the same fields and types as
 * PaasDocLibraryDO and PaasDocLibraryPO. It only holds values through getters and setters; nothing
 * is validated or defaulted, so null in any field is passed along as null.
 */
package com.lorrevo.allinapaas.manager.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 文档库
 */
public class PaasDocLibraryDTO extends BaseInfo {

    /**
     * Kept at 1L, so adding fields does not change the serialized version identifier
     * automatically.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 文档库编号
     */
    private String libId;

    /**
     * 文档库名称
     */
    private String libName;

    /**
     * 文档库描述
     */
    private String libDesc;

    /**
     * 排序
     */
    private Integer libOrder;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 最后修改人
     */
    private String lastModifyUser;

    /**
     * 最后修改时间
     */
    private String lastModifyTime;

    public String getLibId() {
        return libId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public String getLibName() {
        return libName;
    }

    public void setLibName(String libName) {
        this.libName = libName;
    }

    public String getLibDesc() {
        return libDesc;
    }

    public void setLibDesc(String libDesc) {
        this.libDesc = libDesc;
    }

    public Integer getLibOrder() {
        return libOrder;
    }

    /**
     * Nullable Integer; an unset order is null, not 0.
     */
    public void setLibOrder(Integer libOrder) {
        this.libOrder = libOrder;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Plain text time; sorting as strings works only when every value shares one fixed-width
     * format.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}

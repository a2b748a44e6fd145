/*
 * Holds one row of the paas_doc_library table as a mutable bean with eight private fields, each
 * with its own plain getter and setter. It shares the libId name and type with PaasDocDirectory
 * and uses the same lastModify audit naming. Nothing here validates or derives values, and each
 * field is null until set.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * paas_doc_library 表记录
 */
public class PaasDocLibrary extends BaseInfo {

    /**
     * Fixed serialization version; changing it stops previously serialized instances from loading
     * if the class is serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A plain String with no uniqueness or format check in this bean.
     */
    private String libId;
    private String libName;
    private String libDesc;
    /**
     * Boxed Integer; null means unset, and unboxing it then throws NullPointerException.
     */
    private Integer libOrder;
    private String createUser;
    private String createTime;
    private String lastModifyUser;
    /**
     * Stored as text; two times compare by characters, not as instants.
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
     * Accepts null, zero and negative values, and duplicates across libraries are not detected
     * here.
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

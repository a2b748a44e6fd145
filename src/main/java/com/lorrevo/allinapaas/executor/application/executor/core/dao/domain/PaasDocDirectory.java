/*
 * Holds one row of the paas_doc_directory table as a mutable bean with nine private fields, each
 * behind its own plain getter and setter. Only dirOrder is numeric. The audit fields are named
 * lastModifyUser and lastModifyTime, not the lastUpdate names used by the paas_apps beans, so
 * shared name-based mapping code must handle both spellings.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * paas_doc_directory 表记录
 */
public class PaasDocDirectory extends BaseInfo {

    /**
     * Fixed serialization version; it must stay the same for earlier serialized instances to load
     * when the class is serializable.
     */
    private static final long serialVersionUID = 1L;

    private String dirId;
    /**
     * A String with the same name and type as the libId field of PaasDocLibrary; no check here
     * ties the two together.
     */
    private String libId;
    /**
     * Stored as given; this bean does not check that it differs from dirId, so a record can point
     * at itself.
     */
    private String dirAbvId;
    private String dirName;
    /**
     * Boxed Integer, so null means unset, and unboxing it without a check throws
     * NullPointerException.
     */
    private Integer dirOrder;
    private String createUser;
    private String createTime;
    private String lastModifyUser;
    /**
     * A String time, so no format is enforced and comparisons are textual.
     */
    private String lastModifyTime;

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getLibId() {
        return libId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public String getDirAbvId() {
        return dirAbvId;
    }

    public void setDirAbvId(String dirAbvId) {
        this.dirAbvId = dirAbvId;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public Integer getDirOrder() {
        return dirOrder;
    }

    public void setDirOrder(Integer dirOrder) {
        this.dirOrder = dirOrder;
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

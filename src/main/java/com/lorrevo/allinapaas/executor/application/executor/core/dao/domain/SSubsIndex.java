/*
 * Holds one s_subs_index row. It pairs subs details (id, code, name) and a module code with an
 * index code, name and value, plus calculation and creation fields. Every property is a String
 * with a bare getter and setter. Numeric values and timestamps therefore arrive as text, and
 * callers handle any parsing, formatting or null checks.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * s_subs_index 表记录
 */
public class SSubsIndex extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String subsId;
    private String subsCode;
    private String subsName;
    private String moduleCode;
    private String indexCode;
    private String indexName;
    /**
     * The value is a String, not a number, so callers must parse it before any arithmetic.
     * Compared as text, "10" sorts before "9".
     */
    private String indexVal;
    /**
     * calcTime, like createTime, is a String, and this class enforces no date or time format on
     * it.
     */
    private String calcTime;
    /**
     * createUser is a free-form String with no link to an SUser object.
     */
    private String createUser;
    private String createTime;

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSubsCode() {
        return subsCode;
    }

    public void setSubsCode(String subsCode) {
        this.subsCode = subsCode;
    }

    public String getSubsName() {
        return subsName;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public String getIndexVal() {
        return indexVal;
    }

    public void setIndexVal(String indexVal) {
        this.indexVal = indexVal;
    }

    public String getCalcTime() {
        return calcTime;
    }

    public void setCalcTime(String calcTime) {
        this.calcTime = calcTime;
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
}

/*
 * Plain data holder for one migrate_check_index row, with no behaviour of its own: each setter
 * overwrites a field and each getter returns it, with no checks. Fields come in mirrored source
 * and target groups. Each group names a table by id, code and name and carries one index SQL text,
 * so code that compares or moves an index can read both sides from one object.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * migrate_check_index 表记录
 */
public class MigrateCheckIndex extends BaseInfo {

    /**
     * Fixed at 1L, so the serialization id stays the same when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    private String checkIndexId;
    /**
     * The same property name appears on MigrateTableMapping.
     */
    private String subsCode;
    private String checkIndexName;
    /**
     * Stored as text, not a number, so any ordering or comparison of levels is up to the caller.
     */
    private String checkIndexLevel;
    private String sourceTableId;
    private String sourceTableCode;
    private String sourceTableName;
    /**
     * The whole index SQL is kept as one String. Nothing here parses or validates it, and
     * targetIndexSql below follows the same rule.
     */
    private String sourceIndexSql;
    private String targetTableId;
    private String targetTableCode;
    private String targetTableName;
    private String targetIndexSql;

    public String getCheckIndexId() {
        return checkIndexId;
    }

    public void setCheckIndexId(String checkIndexId) {
        this.checkIndexId = checkIndexId;
    }

    public String getSubsCode() {
        return subsCode;
    }

    public void setSubsCode(String subsCode) {
        this.subsCode = subsCode;
    }

    public String getCheckIndexName() {
        return checkIndexName;
    }

    public void setCheckIndexName(String checkIndexName) {
        this.checkIndexName = checkIndexName;
    }

    public String getCheckIndexLevel() {
        return checkIndexLevel;
    }

    public void setCheckIndexLevel(String checkIndexLevel) {
        this.checkIndexLevel = checkIndexLevel;
    }

    public String getSourceTableId() {
        return sourceTableId;
    }

    public void setSourceTableId(String sourceTableId) {
        this.sourceTableId = sourceTableId;
    }

    public String getSourceTableCode() {
        return sourceTableCode;
    }

    public void setSourceTableCode(String sourceTableCode) {
        this.sourceTableCode = sourceTableCode;
    }

    public String getSourceTableName() {
        return sourceTableName;
    }

    public void setSourceTableName(String sourceTableName) {
        this.sourceTableName = sourceTableName;
    }

    public String getSourceIndexSql() {
        return sourceIndexSql;
    }

    public void setSourceIndexSql(String sourceIndexSql) {
        this.sourceIndexSql = sourceIndexSql;
    }

    public String getTargetTableId() {
        return targetTableId;
    }

    public void setTargetTableId(String targetTableId) {
        this.targetTableId = targetTableId;
    }

    public String getTargetTableCode() {
        return targetTableCode;
    }

    public void setTargetTableCode(String targetTableCode) {
        this.targetTableCode = targetTableCode;
    }

    public String getTargetTableName() {
        return targetTableName;
    }

    public void setTargetTableName(String targetTableName) {
        this.targetTableName = targetTableName;
    }

    public String getTargetIndexSql() {
        return targetIndexSql;
    }

    public void setTargetIndexSql(String targetIndexSql) {
        this.targetIndexSql = targetIndexSql;
    }
}

/*
 * Plain data holder for one migrate_table_mapping row: getters return fields and setters overwrite
 * them with no checks or copies, and every field starts null. It names a source table and a target
 * table by id, code and name, plus a mapping way and a source SQL text. Unlike MigrateCheckIndex,
 * SQL is held only on the source side.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * migrate_table_mapping 表记录
 */
public class MigrateTableMapping extends BaseInfo {

    /**
     * Fixed at 1L, so the serialization id stays the same when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    private String tableMappingId;
    private String subsCode;
    /**
     * A String, not an enum, so any value is accepted; code reading it must handle unknown or null
     * values.
     */
    private String tableMappingWay;
    private String sourceTableId;
    private String sourceTableCode;
    private String sourceTableName;
    /**
     * Stored verbatim. Nothing here checks whether it is set, so it can be null whatever
     * tableMappingWay holds.
     */
    private String sourceSql;
    private String targetTableId;
    private String targetTableCode;
    private String targetTableName;

    public String getTableMappingId() {
        return tableMappingId;
    }

    public void setTableMappingId(String tableMappingId) {
        this.tableMappingId = tableMappingId;
    }

    public String getSubsCode() {
        return subsCode;
    }

    public void setSubsCode(String subsCode) {
        this.subsCode = subsCode;
    }

    public String getTableMappingWay() {
        return tableMappingWay;
    }

    public void setTableMappingWay(String tableMappingWay) {
        this.tableMappingWay = tableMappingWay;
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

    public String getSourceSql() {
        return sourceSql;
    }

    public void setSourceSql(String sourceSql) {
        this.sourceSql = sourceSql;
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
}

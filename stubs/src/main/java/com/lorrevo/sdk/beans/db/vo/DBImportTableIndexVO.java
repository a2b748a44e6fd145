/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): one index read from a database;
 * columns is the comma-separated column list in index order.
 */
package com.lorrevo.sdk.beans.db.vo;

import java.io.Serializable;

public class DBImportTableIndexVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String table_name;

    private String index_name;

    /** IndexType 的编码 */
    private String index_type;

    private String columns;

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public String getIndex_name() {
        return index_name;
    }

    public void setIndex_name(String index_name) {
        this.index_name = index_name;
    }

    public String getIndex_type() {
        return index_type;
    }

    public void setIndex_type(String index_type) {
        this.index_type = index_type;
    }

    public String getColumns() {
        return columns;
    }

    public void setColumns(String columns) {
        this.columns = columns;
    }
}

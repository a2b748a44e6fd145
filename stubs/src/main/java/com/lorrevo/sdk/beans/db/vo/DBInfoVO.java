/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the tables read from a database.
 */
package com.lorrevo.sdk.beans.db.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DBInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<DBImportTableVO> tables = new ArrayList<>();

    public List<DBImportTableVO> getTables() {
        return tables;
    }

    public void setTables(List<DBImportTableVO> tables) {
        this.tables = tables;
    }
}

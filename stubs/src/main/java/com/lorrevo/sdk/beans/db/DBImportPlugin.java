/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): reads the tables, columns and
 * indexes of a database over JDBC metadata (the database's own JDBC driver must be on the
 * classpath). The factory takes the DBMS code of the data source: 425 MySQL (tables of the URL's
 * database), 125 Oracle (tables of the login user's schema).
 */
package com.lorrevo.sdk.beans.db;

import com.lorrevo.sdk.beans.db.enums.IndexType;
import com.lorrevo.sdk.beans.db.vo.DBImportTableFieldVO;
import com.lorrevo.sdk.beans.db.vo.DBImportTableIndexVO;
import com.lorrevo.sdk.beans.db.vo.DBImportTableVO;
import com.lorrevo.sdk.beans.db.vo.DBInfoVO;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class DBImportPlugin {

    private static final int DBMS_ORACLE = 125;

    /** Oracle 按登录用户的 schema 读取，MySQL 按连接的库（catalog）读取 */
    private final boolean schemaFromUser;

    protected DBImportPlugin(boolean schemaFromUser) {
        this.schemaFromUser = schemaFromUser;
    }

    public static class Factory {

        private Factory() {
        }

        public static DBImportPlugin getInstance(Integer dbms) {
            return new DBImportPlugin(dbms != null && dbms == DBMS_ORACLE);
        }
    }

    public DBInfoVO readDBInfo(String url, String user, String password) throws SQLException {
        DBInfoVO db = new DBInfoVO();
        Properties props = new Properties();
        props.setProperty("user", user);
        props.setProperty("password", password);
        if (!schemaFromUser) {
            // MySQL Connector/J: 表注释（REMARKS）只在按 information_schema 读取元数据时返回
            props.setProperty("useInformationSchema", "true");
        }
        try (Connection conn = DriverManager.getConnection(url, props)) {
            DatabaseMetaData meta = conn.getMetaData();
            String catalog = schemaFromUser ? null : conn.getCatalog();
            String schema = schemaFromUser ? meta.getUserName() : null;
            try (ResultSet rs = meta.getTables(catalog, schema, "%", new String[]{"TABLE"})) {
                while (rs.next()) {
                    DBImportTableVO table = new DBImportTableVO();
                    table.setTable_name(rs.getString("TABLE_NAME"));
                    table.setTable_comment(rs.getString("REMARKS"));
                    db.getTables().add(table);
                }
            }
            for (DBImportTableVO table : db.getTables()) {
                readColumns(meta, catalog, schema, table);
                readIndexes(meta, catalog, schema, table);
            }
        }
        return db;
    }

    private void readColumns(DatabaseMetaData meta, String catalog, String schema, DBImportTableVO table) throws SQLException {
        try (ResultSet rs = meta.getColumns(catalog, schema, table.getTable_name(), "%")) {
            while (rs.next()) {
                DBImportTableFieldVO field = new DBImportTableFieldVO();
                field.setColumn_name(rs.getString("COLUMN_NAME"));
                field.setColumn_comment(rs.getString("REMARKS"));
                String def = rs.getString("COLUMN_DEF");
                // MariaDB 把无默认值写作 NULL（字符串默认值带引号）
                field.setColumn_default("NULL".equals(def) ? null : def);
                field.setIs_nullable(rs.getString("IS_NULLABLE"));
                String typeName = rs.getString("TYPE_NAME").toLowerCase();
                field.setData_type(typeName);
                field.setColumn_type(columnType(typeName, rs.getInt("DATA_TYPE"), rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS")));
                table.getFields().add(field);
            }
        }
    }

    /** 字符类型带长度，定点数带长度与小数位，如 varchar(64)、decimal(16,2)，其余只有类型名 */
    private static String columnType(String typeName, int sqlType, int size, int digits) {
        switch (sqlType) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.BINARY:
            case Types.VARBINARY:
                return String.format("%s(%d)", typeName, size);
            case Types.DECIMAL:
            case Types.NUMERIC:
                return size > 0 ? String.format("%s(%d,%d)", typeName, size, digits) : typeName;
            default:
                return typeName;
        }
    }

    private void readIndexes(DatabaseMetaData meta, String catalog, String schema, DBImportTableVO table) throws SQLException {
        String tableName = table.getTable_name();
        // 主键
        Map<Short, String> pkColumns = new TreeMap<>();
        String pkName = null;
        try (ResultSet rs = meta.getPrimaryKeys(catalog, schema, tableName)) {
            while (rs.next()) {
                pkColumns.put(rs.getShort("KEY_SEQ"), rs.getString("COLUMN_NAME"));
                pkName = rs.getString("PK_NAME");
            }
        }
        if (!pkColumns.isEmpty()) {
            table.getIndexes().add(index(tableName, pkName, IndexType.Primary, pkColumns));
        }
        // 其他索引（跳过与主键同名者）
        Map<String, Map<Short, String>> columns = new LinkedHashMap<>();
        Map<String, Boolean> unique = new LinkedHashMap<>();
        try (ResultSet rs = meta.getIndexInfo(catalog, schema, tableName, false, false)) {
            while (rs.next()) {
                String indexName = rs.getString("INDEX_NAME");
                String column = rs.getString("COLUMN_NAME");
                if (indexName == null || column == null || indexName.equals(pkName)) {
                    continue;
                }
                columns.computeIfAbsent(indexName, k -> new TreeMap<>()).put(rs.getShort("ORDINAL_POSITION"), column);
                unique.put(indexName, !rs.getBoolean("NON_UNIQUE"));
            }
        }
        for (Map.Entry<String, Map<Short, String>> entry : columns.entrySet()) {
            IndexType type = unique.get(entry.getKey()) ? IndexType.Unique : IndexType.Normal;
            table.getIndexes().add(index(tableName, entry.getKey(), type, entry.getValue()));
        }
    }

    private static DBImportTableIndexVO index(String tableName, String indexName, IndexType type, Map<Short, String> columns) {
        DBImportTableIndexVO index = new DBImportTableIndexVO();
        index.setTable_name(tableName);
        index.setIndex_name(indexName);
        index.setIndex_type(type.getCode());
        index.setColumns(String.join(",", columns.values()));
        return index;
    }
}

/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the table behind a PO class, its
 * columns that the PO has as properties, and its primary key, read once from the database.
 */
package com.lorrevo.sdk.beans.core.base;

import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.springframework.beans.BeanUtils;

public final class TableMeta {

    private static final Map<Class<?>, TableMeta> CACHE = new ConcurrentHashMap<>();

    private final String table;

    /** column -> property, in the table's column order */
    private final Map<String, String> columns;

    private final List<String> keys;

    private TableMeta(String table, Map<String, String> columns, List<String> keys) {
        this.table = table;
        this.columns = Collections.unmodifiableMap(columns);
        this.keys = Collections.unmodifiableList(keys);
    }

    public static TableMeta of(Class<?> poClass) {
        return CACHE.computeIfAbsent(poClass, TableMeta::load);
    }

    public static String tableName(Class<?> poClass) {
        String name = poClass.getSimpleName();
        if (name.endsWith("PO")) {
            name = name.substring(0, name.length() - 2);
        }
        return toColumn(name);
    }

    /** subsId -> subs_id, PaasSubsEnv -> paas_subs_env */
    public static String toColumn(String property) {
        return TmModelUtil.propertyToField(property);
    }

    private static TableMeta load(Class<?> poClass) {
        String table = tableName(poClass);
        DataSource dataSource = SpringContextUtils.getBean(DataSource.class);
        List<String> tableColumns = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        try (Connection conn = dataSource.getConnection()) {
            try (PreparedStatement ps = conn.prepareStatement("SELECT column_name, column_key FROM information_schema.columns"
                    + " WHERE table_schema = DATABASE() AND table_name = ? ORDER BY ordinal_position")) {
                ps.setString(1, table);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        tableColumns.add(rs.getString(1).toLowerCase());
                        if ("PRI".equals(rs.getString(2))) {
                            keys.add(rs.getString(1).toLowerCase());
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("读取表结构失败: " + table, e);
        }
        if (tableColumns.isEmpty()) {
            throw new IllegalStateException("表不存在: " + table + " (" + poClass.getName() + ")");
        }
        Set<String> known = new HashSet<>(tableColumns);
        Map<String, String> properties = new LinkedHashMap<>();
        for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(poClass)) {
            String column = toColumn(pd.getName());
            if (pd.getReadMethod() != null && pd.getWriteMethod() != null && known.contains(column)) {
                properties.put(column, pd.getName());
            }
        }
        Map<String, String> columns = new LinkedHashMap<>();
        for (String column : tableColumns) {
            if (properties.containsKey(column)) {
                columns.put(column, properties.get(column));
            }
        }
        if (keys.isEmpty()) {
            throw new IllegalStateException("表没有主键: " + table);
        }
        return new TableMeta(table, columns, keys);
    }

    public String getTable() {
        return table;
    }

    public Map<String, String> getColumns() {
        return columns;
    }

    public List<String> getKeys() {
        return keys;
    }
}

/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the table behind one
 * of its DTOs. Table = snake_case of the DTO name without "DTO" (ModelTableInfoDTO ->
 * model_table_info), columns = the DTO properties whose snake_case names are columns of that table,
 * key = the table's primary key; all read once from the database.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.sdk.beans.core.base.TableMeta;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.jdbc.core.JdbcTemplate;

public final class RdmTable {

    /** 表所在的库；执行器 DAO 从 allinpaas_db 读取的 model_join_detail 例外 */
    private static final String SCHEMA = "allinrdm_db";

    private static final Map<String, String> OTHER_SCHEMA = Collections.singletonMap("model_join_detail", "allinpaas_db");

    private final String name;

    /** column -> property, in the table's column order */
    private final Map<String, String> columns;

    private final List<String> keys;

    /** 非列的集合属性 objectTypes / formIdList 等 -> 列 object_type / form_id，按 IN 条件查询 */
    private final Map<String, String> inFilters;

    private RdmTable(String name, Map<String, String> columns, List<String> keys, Map<String, String> inFilters) {
        this.name = name;
        this.columns = Collections.unmodifiableMap(columns);
        this.keys = Collections.unmodifiableList(keys);
        this.inFilters = Collections.unmodifiableMap(inFilters);
    }

    static RdmTable load(Class<?> dtoClass, JdbcTemplate jdbc) {
        String simple = dtoClass.getSimpleName();
        String table = TableMeta.toColumn(simple.endsWith("DTO") ? simple.substring(0, simple.length() - 3) : simple);
        String schema = OTHER_SCHEMA.getOrDefault(table, SCHEMA);
        List<String> tableColumns = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        jdbc.query("SELECT column_name, column_key FROM information_schema.columns WHERE table_schema = ? AND table_name = ?"
                + " ORDER BY ordinal_position", rs -> {
                    tableColumns.add(rs.getString(1).toLowerCase());
                    if ("PRI".equals(rs.getString(2))) {
                        keys.add(rs.getString(1).toLowerCase());
                    }
                }, schema, table);
        if (tableColumns.isEmpty()) {
            throw new IllegalStateException("表不存在: " + schema + "." + table + " (" + dtoClass.getName() + ")");
        }
        if (keys.isEmpty()) {
            throw new IllegalStateException("表没有主键: " + schema + "." + table);
        }
        Map<String, String> properties = new LinkedHashMap<>();
        Map<String, String> inFilters = new LinkedHashMap<>();
        for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(dtoClass)) {
            if (pd.getReadMethod() == null || pd.getWriteMethod() == null) {
                continue;
            }
            String column = TableMeta.toColumn(pd.getName());
            if (tableColumns.contains(column)) {
                properties.put(column, pd.getName());
            } else if (Collection.class.isAssignableFrom(pd.getPropertyType())) {
                String single = column.endsWith("_list") ? column.substring(0, column.length() - 5)
                        : column.endsWith("s") ? column.substring(0, column.length() - 1) : column;
                if (tableColumns.contains(single)) {
                    inFilters.put(pd.getName(), single);
                }
            }
        }
        Map<String, String> columns = new LinkedHashMap<>();
        for (String column : tableColumns) {
            if (properties.containsKey(column)) {
                columns.put(column, properties.get(column));
            }
        }
        return new RdmTable("`" + schema + "`.`" + table + "`", columns, keys, inFilters);
    }

    /** 带库名的表名，可直接写进 SQL */
    public String getName() {
        return name;
    }

    public Map<String, String> getColumns() {
        return columns;
    }

    public List<String> getKeys() {
        return keys;
    }

    public Map<String, String> getInFilters() {
        return inFilters;
    }
}

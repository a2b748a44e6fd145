/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): builds BaseMapper's SQL for any PO.
 * Table = snake_case of the PO's simple name without "PO" (PaasSubsEnvPO -> paas_subs_env);
 * columns = the PO properties whose snake_case names are columns of that
 * table; the key = the table's primary key. Columns and keys are read once from the database.
 */
package com.lorrevo.sdk.beans.core.base;

import com.alibaba.fastjson.JSON;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;
import com.lorrevo.sdk.beans.core.vo.FilterItem;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.builder.annotation.ProviderContext;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class BaseSqlProvider {

    public String insert(Object record, ProviderContext context) {
        TableMeta meta = TableMeta.of(entityClass(context));
        StringJoiner cols = new StringJoiner(", ");
        StringJoiner vals = new StringJoiner(", ");
        BeanWrapper bean = new BeanWrapperImpl(record);
        for (Map.Entry<String, String> col : meta.getColumns().entrySet()) {
            if (bean.getPropertyValue(col.getValue()) != null) {
                cols.add(quote(col.getKey()));
                vals.add("#{" + col.getValue() + "}");
            }
        }
        return "INSERT INTO " + meta.getTable() + " (" + cols + ") VALUES (" + vals + ")";
    }

    public String batchInsert(Map<String, Object> params, ProviderContext context) {
        TableMeta meta = TableMeta.of(entityClass(context));
        List<?> records = (List<?>) params.get("list");
        StringJoiner cols = new StringJoiner(", ");
        meta.getColumns().keySet().forEach(col -> cols.add(quote(col)));
        StringJoiner rows = new StringJoiner(", ");
        for (int i = 0; i < records.size(); i++) {
            StringJoiner vals = new StringJoiner(", ", "(", ")");
            for (String prop : meta.getColumns().values()) {
                vals.add("#{list[" + i + "]." + prop + "}");
            }
            rows.add(vals.toString());
        }
        return "INSERT INTO " + meta.getTable() + " (" + cols + ") VALUES " + rows;
    }

    public String updateByPk(Object record, ProviderContext context) {
        TableMeta meta = TableMeta.of(entityClass(context));
        BeanWrapper bean = new BeanWrapperImpl(record);
        StringJoiner sets = new StringJoiner(", ");
        for (Map.Entry<String, String> col : meta.getColumns().entrySet()) {
            if (!meta.getKeys().contains(col.getKey()) && bean.getPropertyValue(col.getValue()) != null) {
                sets.add(quote(col.getKey()) + " = #{" + col.getValue() + "}");
            }
        }
        String where = keyWhere(meta, bean);
        if (sets.length() == 0 || where == null) {
            return "UPDATE " + meta.getTable() + " SET " + quote(meta.getKeys().get(0)) + " = " + quote(meta.getKeys().get(0)) + " WHERE 1 = 0";
        }
        return "UPDATE " + meta.getTable() + " SET " + sets + " WHERE " + where;
    }

    public String deleteByPk(Object record, ProviderContext context) {
        TableMeta meta = TableMeta.of(entityClass(context));
        String where = keyWhere(meta, new BeanWrapperImpl(record));
        return "DELETE FROM " + meta.getTable() + " WHERE " + (where == null ? "1 = 0" : where);
    }

    public String deleteByCond(Object record, ProviderContext context) {
        TableMeta meta = TableMeta.of(entityClass(context));
        String where = exampleWhere(meta, record);
        return script("DELETE FROM " + meta.getTable() + " WHERE " + (where == null ? "1 = 0" : where));
    }

    public String queryByPk(Object record, ProviderContext context) {
        TableMeta meta = TableMeta.of(entityClass(context));
        String where = keyWhere(meta, new BeanWrapperImpl(record));
        return "SELECT " + selectColumns(meta) + " FROM " + meta.getTable() + " WHERE " + (where == null ? "1 = 0" : where) + " LIMIT 1";
    }

    public String queryList(Object record, ProviderContext context) {
        TableMeta meta = TableMeta.of(entityClass(context));
        String where = record == null ? null : exampleWhere(meta, record);
        return script("SELECT " + selectColumns(meta) + " FROM " + meta.getTable() + (where == null ? "" : " WHERE " + where)
                + " ORDER BY " + String.join(", ", quoteAll(meta.getKeys())));
    }

    private static String selectColumns(TableMeta meta) {
        StringJoiner cols = new StringJoiner(", ");
        meta.getColumns().keySet().forEach(col -> cols.add(quote(col)));
        return cols.toString();
    }

    /** 已给出的主键列相与；一个主键值都没有时返回 null */
    private static String keyWhere(TableMeta meta, BeanWrapper bean) {
        StringJoiner where = new StringJoiner(" AND ");
        for (String key : meta.getKeys()) {
            String prop = meta.getColumns().get(key);
            if (prop != null && bean.getPropertyValue(prop) != null) {
                where.add(quote(key) + " = #{" + prop + "}");
            }
        }
        return where.length() == 0 ? null : where.toString();
    }

    /** 非空（且非空串）字段相等，加上 filterCond 的条件；没有条件时返回 null */
    private static String exampleWhere(TableMeta meta, Object record) {
        BeanWrapper bean = new BeanWrapperImpl(record);
        StringJoiner where = new StringJoiner(" AND ");
        for (Map.Entry<String, String> col : meta.getColumns().entrySet()) {
            Object value = bean.getPropertyValue(col.getValue());
            if (value != null && !"".equals(value)) {
                where.add(quote(col.getKey()) + " = #{" + col.getValue() + "}");
            }
        }
        // 列的属性名加 s 的集合属性（如 solutionType 之于 solutionTypes）非空时：该列 IN 其中的值
        for (Map.Entry<String, String> col : meta.getColumns().entrySet()) {
            String plural = col.getValue() + "s";
            if (bean.isReadableProperty(plural) && !meta.getColumns().containsValue(plural)
                    && bean.getPropertyValue(plural) instanceof Collection && !((Collection<?>) bean.getPropertyValue(plural)).isEmpty()) {
                where.add(quote(col.getKey()) + " IN <foreach collection=\"" + plural + "\" item=\"v\" open=\"(\" separator=\",\" close=\")\">#{v}</foreach>");
            }
        }
        if (record instanceof BaseInfo && StringUtils.isNotBlank(((BaseInfo) record).getFilterCond())) {
            List<FilterItem> items = JSON.parseArray(((BaseInfo) record).getFilterCond(), FilterItem.class);
            StringBuilder filter = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                FilterItem item = items.get(i);
                String column = TableMeta.toColumn(item.getKey());
                if (!meta.getColumns().containsKey(column) || !FilterItem.FilterOpEnum.In.getCode().equalsIgnoreCase(item.getOp())) {
                    throw new IllegalArgumentException("不支持的过滤条件: " + item.getKey() + " " + item.getOp());
                }
                if (i > 0) {
                    filter.append("or".equalsIgnoreCase(item.getLogicOp()) ? " OR " : " AND ");
                }
                if (item.getValues() == null || item.getValues().isEmpty()) {
                    filter.append("1 = 0");
                } else {
                    filter.append(quote(column) + " IN <foreach collection=\"@" + BaseSqlProvider.class.getName() + "@filterValues(filterCond, " + i
                            + ")\" item=\"v\" open=\"(\" separator=\",\" close=\")\">#{v}</foreach>");
                }
            }
            if (filter.length() > 0) {
                where.add("(" + filter + ")");
            }
        }
        return where.length() == 0 ? null : where.toString();
    }

    /** filterCond 中第 index 个条件的取值，供 SQL 中的 foreach 绑定参数 */
    public static List<String> filterValues(String filterCond, int index) {
        return JSON.parseArray(filterCond, FilterItem.class).get(index).getValues();
    }

    private static String script(String sql) {
        return sql.contains("<foreach") ? "<script>" + sql + "</script>" : sql;
    }

    private static String quote(String column) {
        return "`" + column + "`";
    }

    private static List<String> quoteAll(List<String> columns) {
        List<String> quoted = new ArrayList<>(columns.size());
        columns.forEach(c -> quoted.add(quote(c)));
        return quoted;
    }

    /** BaseMapper 的类型参数：从 mapper 接口的声明取得 PO 类 */
    static Class<?> entityClass(ProviderContext context) {
        for (Type type : context.getMapperType().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseMapper.class) {
                return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        throw new IllegalStateException(context.getMapperType() + " 未声明 BaseMapper 的实体类型");
    }
}

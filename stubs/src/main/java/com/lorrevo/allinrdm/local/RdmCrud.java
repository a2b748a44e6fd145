/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the plain CRUD of
 * every one of its facades, done once for any DTO over its table in allinrdm_db (see RdmTable). The
 * rules are those of the framework's BaseMapper: by-example = non-null, non-empty fields ANDed plus
 * the "in" items of filterCond; update/delete by key match the key parts given; values are JDBC
 * parameters.
 */
package com.lorrevo.allinrdm.local;

import com.alibaba.fastjson.JSON;
import com.lorrevo.sdk.beans.core.base.PageList;
import com.lorrevo.sdk.beans.core.base.TableMeta;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;
import com.lorrevo.sdk.beans.core.vo.FilterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class RdmCrud {

    private final JdbcTemplate jdbc;

    private final Map<Class<?>, RdmTable> tables = new ConcurrentHashMap<>();

    public RdmCrud(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    public JdbcTemplate getJdbc() {
        return jdbc;
    }

    public RdmTable table(Class<?> dtoClass) {
        return tables.computeIfAbsent(dtoClass, c -> RdmTable.load(c, jdbc));
    }

    /** 新增：只写非空的列 */
    public int insert(Object record) {
        RdmTable table = table(record.getClass());
        BeanWrapper bean = new BeanWrapperImpl(record);
        StringJoiner cols = new StringJoiner(", ");
        StringJoiner marks = new StringJoiner(", ");
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, String> col : table.getColumns().entrySet()) {
            Object value = bean.getPropertyValue(col.getValue());
            if (value != null) {
                cols.add(quote(col.getKey()));
                marks.add("?");
                args.add(value);
            }
        }
        return jdbc.update("INSERT INTO " + table.getName() + " (" + cols + ") VALUES (" + marks + ")", args.toArray());
    }

    /** 批量新增：一条多行 INSERT，写全部列 */
    public int batchInsert(List<?> records) {
        if (records == null || records.isEmpty()) {
            return 0;
        }
        RdmTable table = table(records.get(0).getClass());
        StringJoiner rows = new StringJoiner(", ");
        List<Object> args = new ArrayList<>();
        for (Object record : records) {
            BeanWrapper bean = new BeanWrapperImpl(record);
            StringJoiner marks = new StringJoiner(", ", "(", ")");
            for (String prop : table.getColumns().values()) {
                marks.add("?");
                args.add(bean.getPropertyValue(prop));
            }
            rows.add(marks.toString());
        }
        return jdbc.update("INSERT INTO " + table.getName() + " (" + columnList(table.getColumns().keySet()) + ") VALUES " + rows,
                args.toArray());
    }

    /** 按主键查询；一个主键值都没给时返回 null */
    public <T> T queryByPk(T record) {
        RdmTable table = table(record.getClass());
        List<Object> args = new ArrayList<>();
        String where = keyWhere(table, new BeanWrapperImpl(record), args);
        if (where == null) {
            return null;
        }
        List<T> list = jdbc.query("SELECT " + columnList(table.getColumns().keySet()) + " FROM " + table.getName() + " WHERE " + where
                + " LIMIT 1", rowMapper(record), args.toArray());
        return list.isEmpty() ? null : list.get(0);
    }

    /** 按非空字段（与 filterCond、集合属性的 IN 条件）查询，按主键排序 */
    public <T> List<T> queryList(T record) {
        RdmTable table = table(record.getClass());
        List<Object> args = new ArrayList<>();
        return jdbc.query(listSql(table, record, args), rowMapper(record), args.toArray());
    }

    /** 同 queryList，按 page、size 分页，总条数回填到参数的 total */
    public <T> List<T> queryListByPage(T record) {
        RdmTable table = table(record.getClass());
        List<Object> args = new ArrayList<>();
        return page(listSql(table, record, args), args, (BaseInfo) record, rowMapper(record));
    }

    /** 按主键更新非空字段；没有主键值或没有要更新的字段时不更新 */
    public int updateByPk(Object record) {
        RdmTable table = table(record.getClass());
        BeanWrapper bean = new BeanWrapperImpl(record);
        StringJoiner sets = new StringJoiner(", ");
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, String> col : table.getColumns().entrySet()) {
            Object value = bean.getPropertyValue(col.getValue());
            if (!table.getKeys().contains(col.getKey()) && value != null) {
                sets.add(quote(col.getKey()) + " = ?");
                args.add(value);
            }
        }
        String where = keyWhere(table, bean, args);
        if (sets.length() == 0 || where == null) {
            return 0;
        }
        return jdbc.update("UPDATE " + table.getName() + " SET " + sets + " WHERE " + where, args.toArray());
    }

    /** 按主键删除；没有主键值时不删除 */
    public int deleteByPk(Object record) {
        RdmTable table = table(record.getClass());
        List<Object> args = new ArrayList<>();
        String where = keyWhere(table, new BeanWrapperImpl(record), args);
        return where == null ? 0 : jdbc.update("DELETE FROM " + table.getName() + " WHERE " + where, args.toArray());
    }

    /** 按非空字段删除；没有任何条件时不删除 */
    public int deleteByCond(Object record) {
        RdmTable table = table(record.getClass());
        List<Object> args = new ArrayList<>();
        String where = exampleWhere(table, record, args);
        return where == null ? 0 : jdbc.update("DELETE FROM " + table.getName() + " WHERE " + where, args.toArray());
    }

    /** 分页执行查询：先数总条数回填 param.total，再取第 page 页（size 不大于 0 时取全部） */
    public <T> List<T> page(String sql, List<Object> args, BaseInfo param, RowMapper<T> mapper) {
        param.setTotal(jdbc.queryForObject("SELECT COUNT(*) FROM (" + sql + ") page_count", Integer.class, args.toArray()));
        if (param.getSize() <= 0) {
            return new PageList<>(jdbc.query(sql, mapper, args.toArray()), param.getTotal());
        }
        List<Object> pageArgs = new ArrayList<>(args);
        pageArgs.add((long) Math.max(param.getPage() - 1, 0) * param.getSize());
        pageArgs.add(param.getSize());
        return new PageList<>(jdbc.query(sql + " LIMIT ?, ?", mapper, pageArgs.toArray()), param.getTotal());
    }

    @SuppressWarnings("unchecked")
    private static <T> RowMapper<T> rowMapper(T example) {
        return BeanPropertyRowMapper.newInstance((Class<T>) example.getClass());
    }

    private String listSql(RdmTable table, Object record, List<Object> args) {
        String where = exampleWhere(table, record, args);
        return "SELECT " + columnList(table.getColumns().keySet()) + " FROM " + table.getName()
                + (where == null ? "" : " WHERE " + where) + " ORDER BY " + columnList(table.getKeys());
    }

    /** `a`, `b`, ... */
    static String columnList(Collection<String> columns) {
        StringJoiner list = new StringJoiner(", ");
        columns.forEach(c -> list.add(quote(c)));
        return list.toString();
    }

    /** 已给出的主键列相与；一个主键值都没有时返回 null */
    private static String keyWhere(RdmTable table, BeanWrapper bean, List<Object> args) {
        StringJoiner where = new StringJoiner(" AND ");
        for (String key : table.getKeys()) {
            String prop = table.getColumns().get(key);
            Object value = prop == null ? null : bean.getPropertyValue(prop);
            if (value != null) {
                where.add(quote(key) + " = ?");
                args.add(value);
            }
        }
        return where.length() == 0 ? null : where.toString();
    }

    /** 非空（且非空串）字段相等，加上 filterCond 与集合属性的 IN 条件；没有条件时返回 null */
    private static String exampleWhere(RdmTable table, Object record, List<Object> args) {
        StringJoiner where = new StringJoiner(" AND ");
        fieldWhere(table, new BeanWrapperImpl(record), "", where, args);
        if (record instanceof BaseInfo && StringUtils.isNotBlank(((BaseInfo) record).getFilterCond())) {
            for (FilterItem item : JSON.parseArray(((BaseInfo) record).getFilterCond(), FilterItem.class)) {
                String column = TableMeta.toColumn(item.getKey());
                if (!table.getColumns().containsKey(column) || !FilterItem.FilterOpEnum.In.getCode().equalsIgnoreCase(item.getOp())) {
                    throw new IllegalArgumentException("不支持的过滤条件: " + item.getKey() + " " + item.getOp());
                }
                where.add(in(quote(column), item.getValues() == null ? Collections.emptyList() : item.getValues(), args));
            }
        }
        return where.length() == 0 ? null : where.toString();
    }

    /** 非空（且非空串）字段相等与集合属性的 IN 条件，加到 where；alias 为表别名加点，可为空串 */
    static void fieldWhere(RdmTable table, BeanWrapper bean, String alias, StringJoiner where, List<Object> args) {
        for (Map.Entry<String, String> col : table.getColumns().entrySet()) {
            Object value = bean.getPropertyValue(col.getValue());
            if (value != null && !"".equals(value)) {
                where.add(alias + quote(col.getKey()) + " = ?");
                args.add(value);
            }
        }
        for (Map.Entry<String, String> in : table.getInFilters().entrySet()) {
            Collection<?> values = (Collection<?>) bean.getPropertyValue(in.getKey());
            if (values != null) {
                where.add(in(alias + quote(in.getValue()), values, args));
            }
        }
    }

    /** column IN (?, ...)，column 为 SQL 中的列；没有取值时不匹配任何行 */
    static String in(String column, Collection<?> values, List<Object> args) {
        if (values.isEmpty()) {
            return "1 = 0";
        }
        StringJoiner marks = new StringJoiner(", ", column + " IN (", ")");
        for (Object value : values) {
            marks.add("?");
            args.add(value);
        }
        return marks.toString();
    }

    static String quote(String column) {
        return "`" + column + "`";
    }
}

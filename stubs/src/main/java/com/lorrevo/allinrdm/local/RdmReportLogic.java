/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the list queries of
 * its project facades as the report generators call them. Besides the by-example fields they take a
 * period (startDate / endDate, or the report filter items 所属日报 / 所属周报 / 所属月报 whose values
 * are [start, end]) matched against the entity's own begin and end dates, the "in" items of the
 * filter on the entity's columns, and an optional groupBy (comma-separated properties or columns).
 */
package com.lorrevo.allinrdm.local;

import com.alibaba.fastjson.JSON;
import com.lorrevo.sdk.beans.core.base.TableMeta;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.jdbc.core.BeanPropertyRowMapper;

public abstract class RdmReportLogic<T extends BaseInfo> extends RdmFacadeLogic {

    /** 报表过滤条件中表示统计周期的条目名称 */
    private static final List<String> PERIOD_ITEMS = Arrays.asList("所属日报", "所属周报", "所属月报");

    private final Class<T> dtoClass;

    private final String beginColumn;

    private final String endColumn;

    protected RdmReportLogic(Class<?> facade, Class<T> dtoClass, String beginColumn, String endColumn) {
        super(facade);
        this.dtoClass = dtoClass;
        this.beginColumn = beginColumn;
        this.endColumn = endColumn;
    }

    public List<T> queryList(T param) {
        List<Object> args = new ArrayList<>();
        return crud.getJdbc().query(listSql(param, args), BeanPropertyRowMapper.newInstance(dtoClass), args.toArray());
    }

    public List<T> queryListByPage(T param) {
        List<Object> args = new ArrayList<>();
        return crud.page(listSql(param, args), args, param, BeanPropertyRowMapper.newInstance(dtoClass));
    }

    private String listSql(T param, List<Object> args) {
        RdmTable table = crud.table(dtoClass);
        String where = where(param, "", args);
        BeanWrapper bean = new BeanWrapperImpl(param);
        String groupBy = property(bean, "groupBy");
        StringJoiner group = new StringJoiner(", ");
        if (StringUtils.isNotBlank(groupBy)) {
            for (String name : StringUtils.split(groupBy, ",")) {
                String column = TableMeta.toColumn(name.trim());
                if (table.getColumns().containsKey(column)) {
                    group.add(RdmCrud.quote(column));
                }
            }
        }
        if (group.length() > 0) {
            return "SELECT " + group + " FROM " + table.getName() + " WHERE " + where + " GROUP BY " + group + " ORDER BY " + group;
        }
        return "SELECT " + RdmCrud.columnList(table.getColumns().keySet()) + " FROM " + table.getName() + " WHERE " + where
                + " ORDER BY " + RdmCrud.columnList(table.getKeys());
    }

    /** 报表查询条件（alias 为表别名加点，可为空串）；没有条件时为 1 = 1 */
    protected String where(T param, String alias, List<Object> args) {
        RdmTable table = crud.table(dtoClass);
        BeanWrapper bean = new BeanWrapperImpl(param);
        StringJoiner where = new StringJoiner(" AND ");
        where.add("1 = 1");
        RdmCrud.fieldWhere(table, bean, alias, where, args);
        period(where, alias, property(bean, "startDate"), property(bean, "endDate"), args);
        if (StringUtils.isNotBlank(param.getFilterCond())) {
            for (Map<String, Object> item : parseItems(param.getFilterCond())) {
                List<?> values = (List<?>) MapUtils.getObject(item, "values");
                String key = MapUtils.getString(item, "key");
                String column = key == null ? null : TableMeta.toColumn(key);
                if (PERIOD_ITEMS.contains(MapUtils.getString(item, "name")) && values != null && !values.isEmpty()) {
                    period(where, alias, String.valueOf(values.get(0)), values.size() > 1 ? String.valueOf(values.get(1)) : null, args);
                } else if (column != null && table.getColumns().containsKey(column) && "in".equalsIgnoreCase(MapUtils.getString(item, "op"))
                        && values != null) {
                    where.add(RdmCrud.in(alias + RdmCrud.quote(column), values, args));
                }
            }
        }
        return where.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Map<String, Object>> parseItems(String filterCond) {
        return (List) JSON.parseArray(filterCond, Map.class);
    }

    private static String property(BeanWrapper bean, String name) {
        return bean.isReadableProperty(name) ? (String) bean.getPropertyValue(name) : null;
    }

    /** 与统计周期有交集：开始日期不晚于周期结束，结束日期不早于周期开始 */
    private void period(StringJoiner where, String alias, String startDate, String endDate, List<Object> args) {
        if (StringUtils.isNotBlank(startDate)) {
            where.add("COALESCE(" + alias + endColumn + ", " + alias + beginColumn + ") >= ?");
            args.add(startDate);
        }
        if (StringUtils.isNotBlank(endDate)) {
            where.add(alias + beginColumn + " <= ?");
            args.add(endDate.length() == 10 ? endDate + " 23:59:59" : endDate);
        }
    }
}

/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the executor DAOs' mapping between
 * plain JDBC and their domain classes. Column = snake_case of the property (the same rule as the
 * BaseMapper); the properties of BaseInfo (paging, login user) are never columns.
 */
package com.lorrevo.sdk.beans.core.util;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.BeanUtils;
import org.springframework.core.convert.ConversionService;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

public final class POJOUtils {

    private static final Map<Class<?>, List<PropertyDescriptor>> COLUMNS = new ConcurrentHashMap<>();

    private static final ConversionService CONVERSION = DefaultConversionService.getSharedInstance();

    private POJOUtils() {
    }

    /** 由结果集当前行生成对象：列名（或别名）转为属性名后按名赋值，类型不同时转换 */
    public static <T> T generatePOJO(ResultSet rs, Class<T> clazz) throws SQLException {
        T bean = BeanUtils.instantiateClass(clazz);
        Map<String, PropertyDescriptor> writable = new HashMap<>();
        for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(clazz)) {
            if (pd.getWriteMethod() != null) {
                writable.put(pd.getName().toLowerCase(Locale.ROOT), pd);
            }
        }
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            String label = md.getColumnLabel(i);
            PropertyDescriptor pd = writable.get(colNameToJavaProp(label).toLowerCase(Locale.ROOT));
            if (pd == null) {
                continue;
            }
            Class<?> type = pd.getPropertyType();
            Object value = type == String.class ? rs.getString(i) : rs.getObject(i);
            if (value == null) {
                continue;
            }
            if (!ClassUtils.resolvePrimitiveIfNecessary(type).isInstance(value)) {
                value = CONVERSION.convert(value, type);
            }
            ReflectionUtils.invokeMethod(pd.getWriteMethod(), bean, value);
        }
        return bean;
    }

    /** 结果集当前行：属性风格的列名 -> 值 */
    public static Map<String, Object> generateMap(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            map.put(colNameToJavaProp(md.getColumnLabel(i)), rs.getObject(i));
        }
        return map;
    }

    /** 非空属性的 {列名, 值} */
    public static List<Object[]> getPOJOValues(Object bean) {
        List<Object[]> values = new ArrayList<>();
        if (bean == null) {
            return values;
        }
        for (PropertyDescriptor pd : columnProperties(bean.getClass())) {
            Object value = ReflectionUtils.invokeMethod(pd.getReadMethod(), bean);
            if (value != null) {
                values.add(new Object[]{javaPropToColName(pd.getName()), value});
            }
        }
        return values;
    }

    /**
     * 批量插入信息：[0] 列名，[1] 属性名，[2..] 每个对象一行、与列对应的值。列为至少一个对象有值的属性。
     * 列表为空时返回 null。
     */
    @SuppressWarnings("rawtypes")
    public static List[] generateInsertInfo(List<?> beans) {
        if (beans == null || beans.isEmpty()) {
            return null;
        }
        List<PropertyDescriptor> used = new ArrayList<>();
        for (PropertyDescriptor pd : columnProperties(beans.get(0).getClass())) {
            for (Object bean : beans) {
                if (ReflectionUtils.invokeMethod(pd.getReadMethod(), bean) != null) {
                    used.add(pd);
                    break;
                }
            }
        }
        List[] info = new List[beans.size() + 2];
        List<String> columns = new ArrayList<>();
        List<String> properties = new ArrayList<>();
        for (PropertyDescriptor pd : used) {
            columns.add(javaPropToColName(pd.getName()));
            properties.add(pd.getName());
        }
        info[0] = columns;
        info[1] = properties;
        for (int i = 0; i < beans.size(); i++) {
            List<Object> row = new ArrayList<>(used.size());
            for (PropertyDescriptor pd : used) {
                row.add(ReflectionUtils.invokeMethod(pd.getReadMethod(), beans.get(i)));
            }
            info[i + 2] = row;
        }
        return info;
    }

    /** subsId -> subs_id */
    public static String javaPropToColName(String property) {
        return TmModelUtil.propertyToField(property);
    }

    /** subs_id / SUBS_ID -> subsId；不含下划线且非全大写的名称原样返回 */
    private static String colNameToJavaProp(String column) {
        if (column.indexOf('_') < 0 && !column.equals(column.toUpperCase(Locale.ROOT))) {
            return column;
        }
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : column.toLowerCase(Locale.ROOT).toCharArray()) {
            if (c == '_') {
                upper = sb.length() > 0;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }

    /** 可读写、简单类型、不属于 BaseInfo 的属性，按字段声明顺序 */
    private static List<PropertyDescriptor> columnProperties(Class<?> clazz) {
        return COLUMNS.computeIfAbsent(clazz, c -> {
            List<String> order = new ArrayList<>();
            for (Class<?> k = c; k != null && k != Object.class && k != BaseInfo.class; k = k.getSuperclass()) {
                List<String> own = new ArrayList<>();
                for (Field f : k.getDeclaredFields()) {
                    own.add(f.getName());
                }
                order.addAll(0, own);
            }
            List<PropertyDescriptor> list = new ArrayList<>();
            for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(c)) {
                if (pd.getReadMethod() == null || pd.getWriteMethod() == null || !BeanUtils.isSimpleValueType(pd.getPropertyType())
                        || BeanUtils.getPropertyDescriptor(BaseInfo.class, pd.getName()) != null) {
                    continue;
                }
                list.add(pd);
            }
            list.sort(Comparator.comparingInt(pd -> {
                int index = order.indexOf(pd.getName());
                return index < 0 ? Integer.MAX_VALUE : index;
            }));
            return list;
        });
    }
}

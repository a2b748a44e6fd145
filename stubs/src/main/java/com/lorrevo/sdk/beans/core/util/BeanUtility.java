/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): copies the properties of one bean
 * onto another by name (types must match), and turns beans into maps and back.
 */
package com.lorrevo.sdk.beans.core.util;

import com.lorrevo.sdk.beans.core.base.PageList;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.ClassUtils;

public final class BeanUtility {

    private BeanUtility() {
    }

    public static Object beanCopy(Object source, Object target) {
        return beanCopy(source, target, false);
    }

    /**
     * @param ignoreNull 为 true 时源对象的空值不覆盖目标对象
     */
    public static Object beanCopy(Object source, Object target, boolean ignoreNull) {
        if (source == null || target == null) {
            return target;
        }
        if (!ignoreNull) {
            BeanUtils.copyProperties(source, target);
            return target;
        }
        BeanWrapper src = new BeanWrapperImpl(source);
        for (PropertyDescriptor targetPd : BeanUtils.getPropertyDescriptors(target.getClass())) {
            Method writer = targetPd.getWriteMethod();
            if (writer == null || !src.isReadableProperty(targetPd.getName())) {
                continue;
            }
            PropertyDescriptor sourcePd = src.getPropertyDescriptor(targetPd.getName());
            if (!ClassUtils.isAssignable(writer.getParameterTypes()[0], sourcePd.getPropertyType())) {
                continue;
            }
            Object value = src.getPropertyValue(targetPd.getName());
            if (value != null) {
                try {
                    writer.invoke(target, value);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("复制属性失败: " + targetPd.getName(), e);
                }
            }
        }
        return target;
    }

    public static <T> T beanCopy(Object source, Class<T> targetClass) {
        return beanCopy(source, targetClass, false);
    }

    public static <T> T beanCopy(Object source, Class<T> targetClass, boolean ignoreNull) {
        if (source == null) {
            return null;
        }
        T target = BeanUtils.instantiateClass(targetClass);
        beanCopy(source, target, ignoreNull);
        return target;
    }

    public static <T> List<T> beansCopy(Collection<?> sources, Class<T> targetClass) {
        if (sources == null) {
            return null;
        }
        List<T> targets = new ArrayList<>(sources.size());
        for (Object source : sources) {
            targets.add(beanCopy(source, targetClass));
        }
        // 分页查询的一页：复制后仍带着总条数
        return sources instanceof PageList ? new PageList<>(targets, ((PageList<?>) sources).getTotal()) : targets;
    }

    /** 可读属性名 -> 值（空值不放入，合并多个 bean 时不覆盖已有的值）；bean 为空时返回空 Map */
    public static Map<String, Object> bean2Map(Object bean) {
        Map<String, Object> map = MapBeanUtil.beanToMap(bean);
        map.values().removeIf(Objects::isNull);
        return map;
    }

    /** 按名称把 Map 的值设到 bean 的可写属性上（类型不同时转换），返回该 bean */
    public static Object map2Bean(Map<String, ?> map, Object bean) {
        if (map == null || bean == null) {
            return bean;
        }
        BeanWrapper wrapper = new BeanWrapperImpl(bean);
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getKey() != null && wrapper.isWritableProperty(entry.getKey())) {
                wrapper.setPropertyValue(entry.getKey(), entry.getValue());
            }
        }
        return bean;
    }
}

/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): a bean as a map of its properties.
 */
package com.lorrevo.sdk.beans.core.util;

import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public final class MapBeanUtil {

    private MapBeanUtil() {
    }

    /** 可读属性名 -> 值，空值的属性也放入（调用方按键是否存在区分对象）；bean 为空时返回空 Map */
    public static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (bean == null) {
            return map;
        }
        BeanWrapper wrapper = new BeanWrapperImpl(bean);
        for (PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
            if (pd.getReadMethod() != null && !"class".equals(pd.getName())) {
                map.put(pd.getName(), wrapper.getPropertyValue(pd.getName()));
            }
        }
        return map;
    }
}

/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): a bean as a map of its properties.
 */
package com.lorrevo.sdk.beans.core.util;

import java.util.Map;

public final class MapBeanUtil {

    private MapBeanUtil() {
    }

    public static Map<String, Object> beanToMap(Object bean) {
        return BeanUtility.bean2Map(bean);
    }
}

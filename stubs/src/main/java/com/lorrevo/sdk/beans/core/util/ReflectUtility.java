/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): setting a property and reading a
 * field by reflection.
 */
package com.lorrevo.sdk.beans.core.util;

import java.lang.reflect.Field;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.ReflectionUtils;

public final class ReflectUtility {

    private ReflectUtility() {
    }

    /**
     * Calls the setter of propertyName with value (converted to the property type where needed).
     *
     * @param ignoreNull 为 true 时 value 为空不设置
     */
    public static void invokeSetter(Object target, String propertyName, Object value, boolean ignoreNull) {
        if (value == null && ignoreNull) {
            return;
        }
        BeanWrapper wrapper = new BeanWrapperImpl(target);
        wrapper.setPropertyValue(propertyName, value);
    }

    /** 读取字段值，不论其可见性 */
    public static Object getObjectFieldValue(Object target, Field field) {
        ReflectionUtils.makeAccessible(field);
        return ReflectionUtils.getField(field, target);
    }
}

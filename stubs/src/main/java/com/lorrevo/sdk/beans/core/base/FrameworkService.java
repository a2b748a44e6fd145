/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the bean-copy helpers that every
 * service and repository of the framework has.
 */
package com.lorrevo.sdk.beans.core.base;

import com.lorrevo.sdk.beans.core.util.BeanUtility;

import java.util.Collection;
import java.util.List;

public interface FrameworkService {

    default Object beanCopy(Object source, Object target) {
        return BeanUtility.beanCopy(source, target);
    }

    default <T> T beanCopy(Object source, Class<T> targetClass) {
        return BeanUtility.beanCopy(source, targetClass);
    }

    default <T> T beanCopy(Object source, Class<T> targetClass, boolean ignoreNull) {
        return BeanUtility.beanCopy(source, targetClass, ignoreNull);
    }

    default <T> List<T> beansCopy(Collection<?> sources, Class<T> targetClass) {
        return BeanUtility.beansCopy(sources, targetClass);
    }
}

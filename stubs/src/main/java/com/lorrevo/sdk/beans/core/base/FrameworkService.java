/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the bean-copy and paging helpers
 * that every service and repository of the framework has.
 */
package com.lorrevo.sdk.beans.core.base;

import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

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

    /** 分页查询的总条数写到查询参数上 */
    default void pageSet(List<?> list, Object param) {
        if (list instanceof PageList && param instanceof BaseInfo) {
            ((BaseInfo) param).setTotal(((PageList<?>) list).getTotal());
        }
    }

    default void pageSetMap(List<Map<String, Object>> list, Object param) {
        pageSet(list, param);
    }
}

/*
 * Exposes one read-only list of shared column names and cannot be instantiated.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 表的公共字段（创建、修改、删除标志），由平台统一赋值
 */
public class CommonFields {

    /**
     * Wrapped unmodifiable, so add or remove calls throw UnsupportedOperationException; entries
     * are snake_case column names, not Java property names.
     */
    public static final List<String> commonFieldNameList = Collections.unmodifiableList(Arrays.asList(
            "create_user", "create_time", "last_modify_user", "last_modify_time",
            "last_update_user", "last_update_time", "del_ind"));

    private CommonFields() {
    }
}

/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the base of every DTO, DO and PO,
 * with the paging fields, the login user, the old data of an update and the JSON filter conditions.
 */
package com.lorrevo.sdk.beans.core.vo;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class BaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 页码，从 1 开始 */
    private int page = 1;

    /** 每页条数 */
    private int size = 10;

    /** 分页查询的总条数，由分页查询回填 */
    private int total;

    /** 登录用户 */
    private String loginUserId;

    private String loginUserName;

    /** 更新前的数据，供审计比对 */
    private Object oldData;

    /** 过滤条件：FilterItem 列表的 JSON */
    private String filterCond;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public Object getOldData() {
        return oldData;
    }

    public void setOldData(Object oldData) {
        this.oldData = oldData;
    }

    public String getFilterCond() {
        return filterCond;
    }

    public void setFilterCond(String filterCond) {
        this.filterCond = filterCond;
    }

    /**
     * 页码小于 1 时取第 1 页，每页条数小于 1 时取 10 条；页码超过末页时取末页
     */
    public void checkAndSetPageInfo() {
        if (size < 1) {
            size = 10;
        }
        if (page < 1) {
            page = 1;
        }
        int lastPage = (total + size - 1) / size;
        if (lastPage > 0 && page > lastPage) {
            page = lastPage;
        }
    }

    /**
     * 字段说明：名称、是否必填、取值的枚举类型
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Describe {
        String value() default "";

        boolean required() default false;

        Class<?> type() default Void.class;
    }

    /**
     * 字段属于业务唯一键（可与主键不同）
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface IndexKey {
    }
}

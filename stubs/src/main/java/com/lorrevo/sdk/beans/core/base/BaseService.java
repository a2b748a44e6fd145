/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the CRUD of every facade. These
 * methods carry no request mapping, so they are not served over HTTP.
 */
package com.lorrevo.sdk.beans.core.base;

import java.util.List;

public interface BaseService<T> {

    int insert(T record);

    int batchInsert(List<T> records);

    T queryByPk(T record);

    List<T> queryList(T record);

    /** 分页查询，总条数回填到参数的 total */
    List<T> queryListByPage(T record);

    int updateByPk(T record);

    int deleteByPk(T record);

    /** 参数为 Object：子接口可按自己的 DTO 与返回类型（int 或 Integer）重新声明 */
    int deleteByCond(Object record);
}

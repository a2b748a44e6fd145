/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the CRUD of every repository.
 */
package com.lorrevo.sdk.beans.core.base;

import java.util.List;

public interface BaseRepository<D> {

    int insert(D record);

    int batchInsert(List<D> records);

    D queryByPk(D record);

    List<D> queryList(D record);

    /** 分页查询，总条数回填到参数的 total */
    List<D> queryListByPage(D record);

    int updateByPk(D record);

    int deleteByPk(D record);

    /** 参数为 Object：子接口可按自己的类型与返回类型（int 或 Integer）重新声明 */
    int deleteByCond(Object record);
}

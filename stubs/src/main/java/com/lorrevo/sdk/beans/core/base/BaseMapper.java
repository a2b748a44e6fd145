/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the generic mapper of every PO. The
 * SQL is built by BaseSqlProvider from the PO class (table and columns by the snake_case rule) and
 * the table's primary key; a statement whose name ends in ByPage is paged by PageInterceptor.
 */
package com.lorrevo.sdk.beans.core.base;

import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

public interface BaseMapper<T> {

    @InsertProvider(type = BaseSqlProvider.class, method = "insert")
    int insert(T record);

    @InsertProvider(type = BaseSqlProvider.class, method = "batchInsert")
    int batchInsert(@Param("list") List<T> records);

    /** 按主键更新非空字段；只给出部分主键时更新所有匹配的行 */
    @UpdateProvider(type = BaseSqlProvider.class, method = "updateByPk")
    int updateByPk(T record);

    /** 按主键删除；只给出部分主键时删除所有匹配的行 */
    @DeleteProvider(type = BaseSqlProvider.class, method = "deleteByPk")
    int deleteByPk(T record);

    /**
     * 按非空字段（与 filterCond）删除；没有任何条件时不删除。参数类型为 Object，子接口可按自己的 PO 与返回类型
     * （int 或 Integer）重新声明它，重新声明的方法与此共用同一语句。
     */
    @DeleteProvider(type = BaseSqlProvider.class, method = "deleteByCond")
    int deleteByCond(Object record);

    @SelectProvider(type = BaseSqlProvider.class, method = "queryByPk")
    T queryByPk(T record);

    /** 按非空字段（与 filterCond）查询 */
    @SelectProvider(type = BaseSqlProvider.class, method = "queryList")
    List<T> queryList(T record);

    /** 同 queryList，按 page、size 分页并回填 total */
    @SelectProvider(type = BaseSqlProvider.class, method = "queryList")
    List<T> queryListByPage(T record);
}

/*
 * Stand-in for the sequence service of the cloud portal (allintcp), which cannot be had here: the
 * statements on table seq_inst_info (one counter per sequence name and argument).
 */
package com.lorrevo.allintcp.sdk.sequence.infra.persistence.mapper;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface SeqInstInfoMapper {

    /** 计数器不存在时建立，从 0 开始 */
    @Insert("INSERT IGNORE INTO seq_inst_info (seq_id, seq_arg, seq_value, last_update_time) VALUES (#{seqId}, #{seqArg}, 0, #{now})")
    int insertIfAbsent(@Param("seqId") String seqId, @Param("seqArg") String seqArg, @Param("now") String now);

    /** 计数器加一（锁住该行直到事务结束） */
    @Update("UPDATE seq_inst_info SET seq_value = seq_value + 1, last_update_time = #{now} WHERE seq_id = #{seqId} AND seq_arg = #{seqArg}")
    int increase(@Param("seqId") String seqId, @Param("seqArg") String seqArg, @Param("now") String now);

    @Select("SELECT seq_value FROM seq_inst_info WHERE seq_id = #{seqId} AND seq_arg = #{seqArg}")
    Long queryValue(@Param("seqId") String seqId, @Param("seqArg") String seqArg);
}

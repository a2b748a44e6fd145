/*
 * MyBatis mapper for technical-system user rows; it can move rows from one subsId to another and
 * declares a delete keyed by subsId.
 */
package com.lorrevo.allinapaas.admin.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasSubsUserPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * <p>
 * 技术体系用户表 Mapper 接口
 * </p>
 */
public interface PaasSubsUserMapper extends BaseMapper<PaasSubsUserPO> {
    /**
     * The new id comes first and the old id second; every row whose subs_id equals oldId is
     * rewritten, and the count of changed rows is returned, for example 0 when none match.
     */
    @Update(" update paas_subs_user set subs_id = #{subsId} where subs_id = #{oldId} ")
    int updateSubsId(@Param("subsId")String subsId, @Param("oldId")String oldId);

    int deleteBySubsId(@Param("subsId")String subsId);
}

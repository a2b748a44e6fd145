/*
 * MyBatis mapper for PaasSubsCbaPO rows that adds one delete whose SQL receives a subsId.
 */
package com.lorrevo.allinapaas.admin.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasSubsCbaPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 技术体系组件信息表 Mapper 接口
 * </p>
 *
 */
public interface PaasSubsCbaMapper extends BaseMapper<PaasSubsCbaPO> {
    /**
     * The argument reaches the SQL as #{subsId}, and the int returned is the number of rows
     * affected.
     */
    int deleteBySubsId(@Param("subsId")String subsId);

}

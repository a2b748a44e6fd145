/*
 * MyBatis mapper for PaasApptypeCbaPO rows that adds one delete keyed by application type.
 */
package com.lorrevo.allinapaas.admin.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasApptypeCbaPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 应用类型关联模块 Mapper 接口
 * </p>
 *
 */
public interface PaasApptypeCbaMapper extends BaseMapper<PaasApptypeCbaPO> {

    /**
     * The mapped SQL must refer to the argument as #{appType}, and the int returned is the
     * affected row count.
     */
    int deleteByAppType(@Param("appType")String appType);

}

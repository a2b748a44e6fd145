package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsSqlPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;
import org.apache.ibatis.annotations.Param;

/**
 * 应用初始化SQL表 Mapper 接口
 */
public interface PaasAppsSqlMapper extends BaseMapper<PaasAppsSqlPO> {

    /**
     * 按应用编号删除
     */
    int deleteByAppId(PaasAppsSqlPO paasAppsSql);

    /**
     * 按应用编号查询全部SQL（按执行顺序）
     */
    List<PaasAppsSqlPO> queryAllByAppTemplateId(@Param("appId") String appId);
}

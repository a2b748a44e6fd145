package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateSqlPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;
import org.apache.ibatis.annotations.Param;

/**
 * 模板初始化SQL表 Mapper 接口
 */
public interface PaasTemplateSqlMapper extends BaseMapper<PaasTemplateSqlPO> {

    /**
     * 按模板编号删除
     */
    int deleteByAppTemplateId(PaasTemplateSqlPO paasTemplateSql);

    /**
     * 按模板编号查询全部SQL（按执行顺序）
     */
    List<PaasTemplateSqlPO> queryAllByAppTemplateId(@Param("appTemplateId") String appTemplateId);
}

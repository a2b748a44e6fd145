package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateSqlDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 模板初始化SQL表(PaasTemplateSql)Repository层数据操作类
 */
public interface PaasTemplateSqlRepository extends BaseRepository<PaasTemplateSqlDO> {

    /**
     * 按模板编号删除
     */
    int deleteByAppTemplateId(PaasTemplateSqlDO paasTemplateSql);

    /**
     * 按模板编号查询全部SQL
     */
    List<PaasTemplateSqlDO> queryAllByAppTemplateId(String appTemplateId);
}

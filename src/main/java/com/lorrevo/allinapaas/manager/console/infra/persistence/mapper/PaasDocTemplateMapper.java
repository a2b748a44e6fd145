package com.lorrevo.allinapaas.manager.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.manager.console.infra.persistence.po.PaasDocTemplatePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import org.apache.ibatis.annotations.Param;

/**
 * @description:文档目录文档模板关联表
 */
public interface PaasDocTemplateMapper extends BaseMapper<PaasDocTemplatePO> {

    /**
     *查询级目录Id和目录树下所有最大的文档模板排序
     */
    Integer queryDirMaxOrder(@Param("dirId") String dirId);
}

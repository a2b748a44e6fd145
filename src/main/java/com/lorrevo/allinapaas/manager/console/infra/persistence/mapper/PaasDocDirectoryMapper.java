package com.lorrevo.allinapaas.manager.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.manager.console.infra.persistence.po.PaasDocDirectoryPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import org.apache.ibatis.annotations.Param;

/**
 * @description:文档目录表
 */
public interface PaasDocDirectoryMapper extends BaseMapper<PaasDocDirectoryPO> {

    /**
     * 查找目录中的子目录或文档最大排序
     * @param libId:文档库ID
     * @param dirAbvId:上层目录ID(0标识文档库的)
     */
    Integer queryDirMaxOrder(@Param("libId") String libId, @Param("dirAbvId") String dirAbvId);

}

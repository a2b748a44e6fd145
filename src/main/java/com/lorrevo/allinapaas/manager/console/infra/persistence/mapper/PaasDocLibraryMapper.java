package com.lorrevo.allinapaas.manager.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.manager.console.infra.persistence.po.PaasDocLibraryPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * @description:文档库Mapper
 */
public interface PaasDocLibraryMapper extends BaseMapper<PaasDocLibraryPO> {

    /**
     * 查找文档库最大排序
     */
    Integer queryLibMaxOrder();

}

package com.lorrevo.allinapaas.manager.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.manager.console.infra.persistence.po.PaasAppsDocumentPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * @description:全局文档Mapper
 */
public interface PaasAppsDocumentMapper extends BaseMapper<PaasAppsDocumentPO> {

    /**
     * 根据条件删除文档
     */
    Integer deleteByCond(PaasAppsDocumentPO po);


}

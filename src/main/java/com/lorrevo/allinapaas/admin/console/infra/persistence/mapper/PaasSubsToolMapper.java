/*
 * MyBatis mapper for PaasSubsToolPO rows that adds a lookup and an update, both driven by
 * properties of a PO passed in whole.
 */
package com.lorrevo.allinapaas.admin.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasSubsToolPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * <p>
 * 技术体系工具信息表 Mapper 接口
 * </p>
 *
 */
public interface PaasSubsToolMapper extends BaseMapper<PaasSubsToolPO> {
    PaasSubsToolPO queryByUniqueKey(PaasSubsToolPO paasSubsTool);

    /**
     * Returns the rows updated, so zero means no row matched.
     */
    int updateByUniqueKey(PaasSubsToolPO paasSubsTool);

}

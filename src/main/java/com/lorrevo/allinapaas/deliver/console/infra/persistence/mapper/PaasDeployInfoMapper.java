/*
 * Persists deployment records with listing, bulk delete by application ids, a highest-port lookup
 * and a conditional delete.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasDeployInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PaasDeployInfoMapper extends BaseMapper<PaasDeployInfoPO> {

    List<PaasDeployInfoPO> queryAllBySubsCodeByPage(PaasDeployInfoPO paasDeployInfoPO);

    int batchDeleteByAppIds(@Param("appIdList") List<String> appIdList);

    /**
     * The boxed Integer can be null, so callers need a default before deriving a port from it.
     */
    Integer queryMaxAppPort(PaasDeployInfoPO paasDeployInfoPO);

    Integer deleteByCond(PaasDeployInfoPO paasDeployInfoPO);
}

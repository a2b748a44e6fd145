package com.lorrevo.allinapaas.quality.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.quality.console.infra.persistence.po.SCheckResultDtlPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 规则校验结果明细 Mapper 接口
 */
public interface SCheckResultDtlMapper extends BaseMapper<SCheckResultDtlPO> {

    /**
     * 未通过的明细条数
     */
    int queryFailNum(SCheckResultDtlPO po);

}

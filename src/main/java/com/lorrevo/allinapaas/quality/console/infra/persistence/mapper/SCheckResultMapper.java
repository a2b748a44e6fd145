package com.lorrevo.allinapaas.quality.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.quality.console.infra.persistence.po.SCheckResultPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

/**
 * 规则校验结果 Mapper 接口
 */
public interface SCheckResultMapper extends BaseMapper<SCheckResultPO> {

    /**
     * 按校验流水号汇总的最近校验记录（分页）
     */
    List<SCheckResultPO> queryRecentlySerialNoByPage(SCheckResultPO po);

}

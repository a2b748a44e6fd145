/*
 * Data access for rule-check result details. It adds to the inherited base operations an
 * int-returning queryFailNum that takes a detail entity as its parameter.
 */
package com.lorrevo.allinapaas.quality.console.acl.repository;

import com.lorrevo.allinapaas.quality.console.domain.entity.SCheckResultDtlDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 规则校验结果明细(SCheckResultDtl)Repository层数据操作类
 */
public interface SCheckResultDtlRepository extends BaseRepository<SCheckResultDtlDO> {

    int queryFailNum(SCheckResultDtlDO param);

}

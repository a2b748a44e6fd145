/*
 * Data access for rule-check results. It adds a list query, queryRecentlySerialNoByPage, that
 * takes a result entity as its filter.
 */
package com.lorrevo.allinapaas.quality.console.acl.repository;

import com.lorrevo.allinapaas.quality.console.domain.entity.SCheckResultDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 规则校验结果(SCheckResult)Repository层数据操作类
 */
public interface SCheckResultRepository extends BaseRepository<SCheckResultDO> {

    List<SCheckResultDO> queryRecentlySerialNoByPage(SCheckResultDO param);

}

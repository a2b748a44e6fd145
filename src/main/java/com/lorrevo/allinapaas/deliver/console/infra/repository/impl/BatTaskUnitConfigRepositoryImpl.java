/*
 * Spring-registered repository for pipeline task configuration. Three delete methods copy the
 * domain object into a persistence object and hand it to the matching mapper delete. queryMaxId
 * builds the next task id from the batch id, the stage's order (looked up through the injected
 * stage repository) and the last two digits of the highest existing task id in that stage, plus
 * one.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatBatchStageConfigRepository;
import com.lorrevo.allinapaas.deliver.console.acl.repository.BatTaskUnitConfigRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatBatchStageConfigDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatTaskUnitConfigDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.BatTaskUnitConfigMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatTaskUnitConfigPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 流水线任务配置（旧版）数据仓库实现类
 */
@Service("batTaskUnitConfigRepositoryImpl")
public class BatTaskUnitConfigRepositoryImpl extends BaseRepositoryImpl<BatTaskUnitConfigDO, BatTaskUnitConfigPO, BatTaskUnitConfigMapper> implements BatTaskUnitConfigRepository {

    /**
     * Used only by queryMaxId, to read the stage's order by primary key.
     */
    @Autowired
    private BatBatchStageConfigRepository batBatchStageConfigRepository;

    @Override
    public int deleteByStageId(BatTaskUnitConfigDO oldParams) {
        return getMapper().deleteByStageId(beanCopy(oldParams, BatTaskUnitConfigPO.class));
    }

    @Override
    public int deleteByBatchId(BatTaskUnitConfigDO oldParams) {
        return getMapper().deleteByBatchId(beanCopy(oldParams, BatTaskUnitConfigPO.class));
    }

    @Override
    public int deleteLogByBatchId(BatTaskUnitConfigDO oldParams) {
        return getMapper().deleteLogByBatchId(beanCopy(oldParams, BatTaskUnitConfigPO.class));
    }

    /**
     * 下一个任务编号：流水线编号 + 2位阶段顺序 + 2位序号
     */
    @Override
    public String queryMaxId(String batchId, String stageId) {
        BatBatchStageConfigDO stageInfo = new BatBatchStageConfigDO();
        stageInfo.setStageId(stageId);
        stageInfo.setBatchId(batchId);
        stageInfo = batBatchStageConfigRepository.queryByPk(stageInfo);
        // A missing stage aborts id generation before the mapper is queried.
        if (stageInfo == null) {
            throw new RuntimeException("任务阶段不能为空！");
        }
        // An unset stage order counts as 1, giving the segment 01.
        Integer stageOrder = stageInfo.getStageOrder() == null ? 1 : stageInfo.getStageOrder();
        String maxTaskId = getMapper().queryMaxId(batchId, stageId);
        int num = 0;
        if (StringUtils.isNotBlank(maxTaskId)) {
            // Takes the last two characters of the current maximum; text that is not a number
            // falls back to 0. For example, maxTaskId B0010307 gives 7.
            num = NumberUtils.toInt(StringUtils.substring(maxTaskId, maxTaskId.length() - 2), 0);
        }
        // With batchId B001, stage order 3 and num 7 the result is B0010308; with no existing task
        // it is B0010301. leftPad only pads, so a count of 100 stays three digits.
        return String.format("%s%s%s", batchId, StringUtils.leftPad(String.valueOf(stageOrder), 2, "0"), StringUtils.leftPad(String.valueOf(num + 1), 2, "0"));
    }
}

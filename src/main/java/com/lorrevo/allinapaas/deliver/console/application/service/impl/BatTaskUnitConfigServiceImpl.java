/*
 * Pipeline task configuration service that converts DTOs to DOs with beanCopy and passes them to
 * its repository for bulk deletes and for the next-id lookup.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatTaskUnitConfigRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatTaskUnitConfigDO;
import com.lorrevo.allinapaas.deliver.console.facade.BatTaskUnitConfigService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatTaskUnitConfigDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 流水线任务配置（旧版）服务实现类
 */
@Service("batTaskUnitConfigServiceImpl")
public class BatTaskUnitConfigServiceImpl extends BaseServiceImpl<BatTaskUnitConfigDTO, BatTaskUnitConfigDO, BatTaskUnitConfigRepository> implements BatTaskUnitConfigService {

    /**
     * 删除流水线下的全部任务
     */
    @Override
    public int deleteByBatchId(BatTaskUnitConfigDTO unitConf) {
        // Only the copied fields reach the repository; its int result is returned unchanged.
        return getRepository().deleteByBatchId(beanCopy(unitConf, BatTaskUnitConfigDO.class));
    }

    /**
     * 删除流水线下全部任务的执行日志
     */
    @Override
    public int deleteLogByBatchId(BatTaskUnitConfigDTO unitConf) {
        return getRepository().deleteLogByBatchId(beanCopy(unitConf, BatTaskUnitConfigDO.class));
    }

    /**
     * 阶段下的下一个任务编号
     */
    @Override
    public String queryMaxId(String stageId, String batchId) {
        // The repository takes batchId first, the reverse of this method's own parameter order;
        // keep that order when changing either signature.
        return getRepository().queryMaxId(batchId, stageId);
    }
}

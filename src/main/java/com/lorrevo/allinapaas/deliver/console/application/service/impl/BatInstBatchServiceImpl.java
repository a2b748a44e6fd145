package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatInstBatchRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatInstBatchDO;
import com.lorrevo.allinapaas.deliver.console.facade.BatInstBatchService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatInstBatchDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 流水线实例
 *
 */
@Service("batInstBatchServiceImpl")
public class BatInstBatchServiceImpl extends BaseServiceImpl<BatInstBatchDTO, BatInstBatchDO, BatInstBatchRepository> implements BatInstBatchService {

}

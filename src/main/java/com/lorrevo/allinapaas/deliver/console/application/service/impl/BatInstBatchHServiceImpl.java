package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatInstBatchHRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatInstBatchHDO;
import com.lorrevo.allinapaas.deliver.console.facade.BatInstBatchHService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatInstBatchHDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 流水线实例历史
 *
 */
@Service("batInstBatchHServiceImpl")
public class BatInstBatchHServiceImpl extends BaseServiceImpl<BatInstBatchHDTO, BatInstBatchHDO, BatInstBatchHRepository> implements BatInstBatchHService {

}

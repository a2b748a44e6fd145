package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatInstTaskHRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatInstTaskHDO;
import com.lorrevo.allinapaas.deliver.console.facade.BatInstTaskHService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatInstTaskHDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 任务实例历史
 *
 */
@Service("batInstTaskHServiceImpl")
public class BatInstTaskHServiceImpl extends BaseServiceImpl<BatInstTaskHDTO, BatInstTaskHDO, BatInstTaskHRepository> implements BatInstTaskHService {

}

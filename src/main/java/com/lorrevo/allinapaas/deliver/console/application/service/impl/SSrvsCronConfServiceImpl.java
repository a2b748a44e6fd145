package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.SSrvsCronConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.SSrvsCronConfDO;
import com.lorrevo.allinapaas.deliver.console.facade.SSrvsCronConfService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.SSrvsCronConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 定时任务配置服务实现类
 */
@Service("sSrvsCronConfServiceImpl")
public class SSrvsCronConfServiceImpl extends BaseServiceImpl<SSrvsCronConfDTO, SSrvsCronConfDO, SSrvsCronConfRepository> implements SSrvsCronConfService {
}

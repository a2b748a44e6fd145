package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatTaskLocaleConfigRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatTaskLocaleConfigDO;
import com.lorrevo.allinapaas.deliver.console.facade.BatTaskLocaleConfigService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatTaskLocaleConfigDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 流水线本地任务配置
 *
 */
@Service("batTaskLocaleConfigServiceImpl")
public class BatTaskLocaleConfigServiceImpl extends BaseServiceImpl<BatTaskLocaleConfigDTO, BatTaskLocaleConfigDO, BatTaskLocaleConfigRepository> implements BatTaskLocaleConfigService {

}

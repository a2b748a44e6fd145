package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasScriptInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasScriptInfoDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasScriptInfoMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasScriptInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 脚本信息数据仓库实现类
 */
@Service("paasScriptInfoRepositoryImpl")
public class PaasScriptInfoRepositoryImpl extends BaseRepositoryImpl<PaasScriptInfoDO, PaasScriptInfoPO, PaasScriptInfoMapper> implements PaasScriptInfoRepository {
}

package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasScriptGroupRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasScriptGroupDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasScriptGroupMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasScriptGroupPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 脚本分组数据仓库实现类
 */
@Service("paasScriptGroupRepositoryImpl")
public class PaasScriptGroupRepositoryImpl extends BaseRepositoryImpl<PaasScriptGroupDO, PaasScriptGroupPO, PaasScriptGroupMapper> implements PaasScriptGroupRepository {
}

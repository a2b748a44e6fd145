package com.lorrevo.allinapaas.quality.console.infra.repository.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.PluginInstFindbugsModuleRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstFindbugsModuleDO;
import com.lorrevo.allinapaas.quality.console.infra.persistence.mapper.PluginInstFindbugsModuleMapper;
import com.lorrevo.allinapaas.quality.console.infra.persistence.po.PluginInstFindbugsModulePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * Findbugs项目模块装载关系; Repository接口定义实现类
 * </p>
 *
 */
@Service("pluginInstFindbugsModuleRepositoryImpl")
public class PluginInstFindbugsModuleRepositoryImpl extends BaseRepositoryImpl<PluginInstFindbugsModuleDO, PluginInstFindbugsModulePO, PluginInstFindbugsModuleMapper> implements PluginInstFindbugsModuleRepository {

}

package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasScriptGroupDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 脚本分组表(PaasScriptGroup)Repository层数据操作类
 *
 */
public interface PaasScriptGroupRepository extends BaseRepository<PaasScriptGroupDO> {

}

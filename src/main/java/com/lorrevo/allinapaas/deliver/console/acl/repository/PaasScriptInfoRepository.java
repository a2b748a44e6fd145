package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasScriptInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 脚本信息表(PaasScriptInfo)Repository层数据操作类
 *
 */
public interface PaasScriptInfoRepository extends BaseRepository<PaasScriptInfoDO> {

}

package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskCardgenRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskCardgenDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskCardgenMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskCardgenPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 描述：生成CARD文件任务实现类
 */
@Service("paasTaskCardgenRepositoryImpl")
public class PaasTaskCardgenRepositoryImpl extends BaseRepositoryImpl<PaasTaskCardgenDO, PaasTaskCardgenPO, PaasTaskCardgenMapper>
        implements PaasTaskCardgenRepository {

}

package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskComimportRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskComimportDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskComimportMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskComimportPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 描述：jfrog引入组件任务实现类
 */
@Service("paasTaskComimportRepositoryImpl")
public class PaasTaskComimportRepositoryImpl extends BaseRepositoryImpl<PaasTaskComimportDO, PaasTaskComimportPO, PaasTaskComimportMapper>
        implements PaasTaskComimportRepository {

}

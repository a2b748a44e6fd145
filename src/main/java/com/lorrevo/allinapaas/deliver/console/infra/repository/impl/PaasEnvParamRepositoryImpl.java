/*
 * Stores environment parameters through the shared base repository and adds two operations of its
 * own. Each one copies the incoming domain object into a persistence object with beanCopy and
 * passes it to the mapper. The delete returns the mapper's count, and the group query copies its
 * result rows back into domain objects.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEnvParamRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvParamDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasEnvParamMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEnvParamPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 环境参数数据仓库实现类
 */
@Service("paasEnvParamRepositoryImpl")
public class PaasEnvParamRepositoryImpl extends BaseRepositoryImpl<PaasEnvParamDO, PaasEnvParamPO, PaasEnvParamMapper> implements PaasEnvParamRepository {

    /**
     * 删除环境下的全部参数
     */
    @Override
    public Integer deleteByEnvId(PaasEnvParamDO paasEnvParamDO) {
        // The whole domain object is copied into the persistence object, so the mapper receives
        // every field the caller set; the Integer returned is the count the mapper reports.
        return getMapper().deleteByEnvId(beanCopy(paasEnvParamDO, PaasEnvParamPO.class));
    }

    /**
     * 参数分组（去重后的分组）
     */
    @Override
    public List<PaasEnvParamDO> queryParamGroup(PaasEnvParamDO paasEnvParamDO) {
        // Mapper rows come back as persistence objects and are converted element by element into
        // domain objects with beansCopy, so callers never see the persistence type.
        return beansCopy(getMapper().queryParamGroup(beanCopy(paasEnvParamDO, PaasEnvParamPO.class)), PaasEnvParamDO.class);
    }
}

/*
 * Repository for PaasAppsParam records that adds an app-scoped delete to the BaseRepositoryImpl
 * operations. The caller's DO is copied into a fresh PO and passed to the mapper's deleteByAppId.
 * The mapper's row count is logged and returned unchanged.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsParamRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsParamDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAppsParamMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsParamPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

@Repository("paasAppsParamRepositoryImpl")
public class PaasAppsParamRepositoryImpl extends BaseRepositoryImpl<PaasAppsParamDO, PaasAppsParamPO, PaasAppsParamMapper> implements PaasAppsParamRepository {


    /**
     * Returns the mapper's deleted-row count, which is 0 when nothing matched. Exceptions from the
     * copy or the mapper are not caught, so they reach the caller.
     */
    public int deleteByAppId(PaasAppsParamDO paasAppsParamDO) {
        logger.debug("当前删除数据条件为:"+paasAppsParamDO);
        int num = 0;
        // A fresh PO is built on every call and filled from the DO through beanCopy. The mapper
        // works on that PO, not on the caller's object.
        PaasAppsParamPO paasAppsParam = new PaasAppsParamPO();
        beanCopy(paasAppsParamDO, paasAppsParam);
        num = getMapper().deleteByAppId(paasAppsParam);
        logger.debug("根据条件:"+paasAppsParamDO+"删除的数据条数为"+num);
        return num;
    }

}

/*
 * Repository for application action records that inherits its common operations from a base class
 * and adds a single delete keyed on the application.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsActionRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsActionDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAppsActionMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsActionPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

/**
 * 应用操作表 repository 实现
 */
@Repository("paasAppsActionRepositoryImpl")
public class PaasAppsActionRepositoryImpl extends BaseRepositoryImpl<PaasAppsActionDO, PaasAppsActionPO, PaasAppsActionMapper> implements PaasAppsActionRepository {

    /**
     * 按应用编号删除应用操作，返回删除条数
     */
    @Override
    public int deleteByAppId(PaasAppsActionDO paasAppsAction) {
        logger.debug("当前删除数据条件为:" + paasAppsAction);
        // The domain object is copied into the persistence type the mapper works on, and the
        // fields that statement reads decide which rows are removed.
        int num = getMapper().deleteByAppId(beanCopy(paasAppsAction, PaasAppsActionPO.class));
        logger.debug("根据条件:" + paasAppsAction + "删除的数据条数为" + num);
        // Zero means nothing matched; it is returned as a count, not treated as an error.
        return num;
    }
}

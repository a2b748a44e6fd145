/*
 * Repository for PaasAppsSql records with two app-level operations on top of BaseRepositoryImpl.
 * One deletes by a condition DO copied into a PO. The other fetches every row for an id and
 * converts the PO list to DOs with beansCopy.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsSqlRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsSqlDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAppsSqlMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsSqlPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The bean is registered as paasAppsSqlRepository, without the Impl suffix the other beans here
 * carry. Injection by name must use exactly that string.
 */
@Repository("paasAppsSqlRepository")
public class PaasAppsSqlRepositoryImpl extends BaseRepositoryImpl<PaasAppsSqlDO, PaasAppsSqlPO, PaasAppsSqlMapper> implements PaasAppsSqlRepository {


    /**
     * Returns the mapper's deleted-row count, and any exception from the mapper reaches the
     * caller. The DO is only read, by beanCopy, and is not changed.
     */
    public int deleteByAppId(PaasAppsSqlDO inPaasAppsSqlDO) {
        logger.debug("当前删除数据条件为:"+inPaasAppsSqlDO);
        int num = 0;
        PaasAppsSqlPO paasAppsSql = new PaasAppsSqlPO();
        beanCopy(inPaasAppsSqlDO, paasAppsSql);
        num = getMapper().deleteByAppId(paasAppsSql);
        logger.debug("根据条件:"+inPaasAppsSqlDO+"删除的数据条数为"+num);
        return num;
    }

    public List<PaasAppsSqlDO> queryAllByAppId(String appId) {
        // The appId string goes unchanged to the mapper's queryAllByAppTemplateId statement. No PO
        // is built for this query.
        List<PaasAppsSqlPO> paasAppsSqls = getMapper().queryAllByAppTemplateId(appId);
        List<PaasAppsSqlDO> list = null;
        // The whole result is converted in one pass. No paging or total is applied, so the list
        // holds everything the statement returns.
        list = beansCopy(paasAppsSqls, PaasAppsSqlDO.class);
        return list;
    }

}

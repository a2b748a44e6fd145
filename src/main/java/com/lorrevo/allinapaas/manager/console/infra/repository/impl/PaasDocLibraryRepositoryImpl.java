/*
 * Repository for document libraries that adds a lookup of the highest library sort order,
 * reporting 0 when the mapper returns null.
 */
package com.lorrevo.allinapaas.manager.console.infra.repository.impl;

import com.lorrevo.allinapaas.manager.console.acl.repository.PaasDocLibraryRepository;
import com.lorrevo.allinapaas.manager.console.domain.entity.PaasDocLibraryDO;
import com.lorrevo.allinapaas.manager.console.infra.persistence.mapper.PaasDocLibraryMapper;
import com.lorrevo.allinapaas.manager.console.infra.persistence.po.PaasDocLibraryPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

/**
 * @description:文档库Repository实现类
 */
@Repository("paasDocLibraryRepositoryImpl")
public class PaasDocLibraryRepositoryImpl extends BaseRepositoryImpl<PaasDocLibraryDO, PaasDocLibraryPO, PaasDocLibraryMapper> implements PaasDocLibraryRepository {

    @Override
    public int queryLibMaxOrder(PaasDocLibraryDO inPaasDocLibraryDO) {
        int num = 0;
        // There is no try block here, unlike the directory and template lookups, so a mapper
        // exception reaches the caller instead of becoming -1.
        Integer result = getMapper().queryLibMaxOrder();
        // Example: null gives 0, and 3 gives 3.
        num = result == null ? 0 : result.intValue();
        logger.debug("查询最大排序为" + num);
        return num;
    }
}

/*
 * Repository for document directories that adds a lookup of the highest sort order under a library
 * and parent directory, mapping a null result to 0 and any failure to -1.
 */
package com.lorrevo.allinapaas.manager.console.infra.repository.impl;

import com.lorrevo.allinapaas.manager.console.acl.repository.PaasDocDirectoryRepository;
import com.lorrevo.allinapaas.manager.console.domain.entity.PaasDocDirectoryDO;
import com.lorrevo.allinapaas.manager.console.infra.persistence.mapper.PaasDocDirectoryMapper;
import com.lorrevo.allinapaas.manager.console.infra.persistence.po.PaasDocDirectoryPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

/**
 * @description:文档目录表Repository实现类
 */
@Repository("paasDocDirectoryRepositoryImpl")
public class PaasDocDirectoryRepositoryImpl extends BaseRepositoryImpl<PaasDocDirectoryDO, PaasDocDirectoryPO, PaasDocDirectoryMapper> implements PaasDocDirectoryRepository {

    @Override
    public int queryDirMaxOrder(PaasDocDirectoryDO inPaasDocDirectoryDO) {
        int num = 0;
        try{
            // Both getters run inside the try, so a null argument also ends in the -1 result
            // rather than an exception.
            Integer result = getMapper().queryDirMaxOrder(inPaasDocDirectoryDO.getLibId(), inPaasDocDirectoryDO.getDirAbvId());
            // Example: a result of 7 returns 7; a null result returns 0.
            num = result == null ? 0 : result.intValue();
        }catch(Exception e){
            logger.error("查询最大排序发生异常!", e);
            num = -1;
        }
        logger.debug("查询最大排序为" + num);
        return num;
    }
}

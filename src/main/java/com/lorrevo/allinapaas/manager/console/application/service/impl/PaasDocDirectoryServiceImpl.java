/*
 * Adds to the shared base service for document directories a lookup of the highest sort order
 * among directories that match the fields of a given DTO.
 */
package com.lorrevo.allinapaas.manager.console.application.service.impl;

import com.lorrevo.allinapaas.manager.console.acl.repository.PaasDocDirectoryRepository;
import com.lorrevo.allinapaas.manager.console.domain.entity.PaasDocDirectoryDO;
import com.lorrevo.allinapaas.manager.console.facade.PaasDocDirectoryService;
import com.lorrevo.allinapaas.manager.console.facade.dto.PaasDocDirectoryDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("paasDocDirectoryServiceImpl")
public class PaasDocDirectoryServiceImpl extends BaseServiceImpl<PaasDocDirectoryDTO, PaasDocDirectoryDO, PaasDocDirectoryRepository> implements PaasDocDirectoryService {

    /**
     * The DTO is copied into a new entity before the repository query. A null result, as when
     * nothing matches, becomes 0. Any exception is logged and becomes -1, so callers can tell an
     * empty result (0) from a failure (-1).
     */
    public int queryDirMaxOrder(PaasDocDirectoryDTO inPaasDocDirectoryDTO){
        int num=0;
        try{
           PaasDocDirectoryDO paasDocDirectoryDO = new PaasDocDirectoryDO();
           beanCopy(inPaasDocDirectoryDTO, paasDocDirectoryDO);
           Integer result = getRepository().queryDirMaxOrder(paasDocDirectoryDO);
           num = result == null ? 0 : result;
        }catch (Exception e){
           logger.error("查询最大排序发生异常!",e);
           num=-1;
        }
        logger.debug("查询最大排序为" + num);
        return num;
    }
}

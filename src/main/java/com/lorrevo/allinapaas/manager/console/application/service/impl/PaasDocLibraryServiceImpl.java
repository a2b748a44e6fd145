/*
 * Adds to the shared base service for document libraries a query for the highest sort order among
 * libraries that match the fields of a given DTO.
 */
package com.lorrevo.allinapaas.manager.console.application.service.impl;

import com.lorrevo.allinapaas.manager.console.acl.repository.PaasDocLibraryRepository;
import com.lorrevo.allinapaas.manager.console.domain.entity.PaasDocLibraryDO;
import com.lorrevo.allinapaas.manager.console.facade.PaasDocLibraryService;
import com.lorrevo.allinapaas.manager.console.facade.dto.PaasDocLibraryDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("paasDocLibraryServiceImpl")
public class PaasDocLibraryServiceImpl extends BaseServiceImpl<PaasDocLibraryDTO, PaasDocLibraryDO, PaasDocLibraryRepository> implements PaasDocLibraryService {

    /**
     * A null repository result becomes 0. Unlike the directory and template versions, this method
     * has no catch, so a repository failure propagates to the caller instead of yielding -1.
     */
    public int queryLibMaxOrder(PaasDocLibraryDTO inPaasDocLibraryDTO){
        int num=0;
           PaasDocLibraryDO paasDocLibraryDO = new PaasDocLibraryDO();
           beanCopy(inPaasDocLibraryDTO, paasDocLibraryDO);
           Integer result = getRepository().queryLibMaxOrder(paasDocLibraryDO);
           num = result == null ? 0 : result;
        logger.debug("查询最大排序为" + num);
        return num;
    }
}

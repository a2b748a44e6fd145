/*
 * Service for app SQL rows that adds deletion by app and a lookup of every row for one appId. Each
 * converts between DTO and DO with the inherited copy helpers.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsSqlRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsSqlDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsSqlService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsSqlDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * It is registered as paasAppsSqlService, so lookups by name need that exact string rather than
 * one ending in Impl.
 */
@Service("paasAppsSqlService")
public class PaasAppsSqlServiceImpl extends BaseServiceImpl<PaasAppsSqlDTO, PaasAppsSqlDO, PaasAppsSqlRepository> implements PaasAppsSqlService {

    /**
     * 根据条件删除
     * @param inPaasAppsSqlDTO
     * @return
     */
    @Override
    public int deleteByAppId(PaasAppsSqlDTO inPaasAppsSqlDTO) {
        logger.debug("当前删除数据条件为:" + inPaasAppsSqlDTO);
        int num = 0;
        PaasAppsSqlDO paasAppsSql = new PaasAppsSqlDO();
        beanCopy(inPaasAppsSqlDTO, paasAppsSql);
        // Repository exceptions are not caught and reach the caller.
        num = getRepository().deleteByAppId(paasAppsSql);
        logger.debug("根据条件:" + inPaasAppsSqlDTO + "删除的数据条数为"+num);
        return num;
    }

    /**
     * 根据应用标识查询
     *
     * @param appId
     * @return
     */
    public List<PaasAppsSqlDTO> queryAllByAppId(String appId) {
        List<PaasAppsSqlDO> paasAppsSqls =  getRepository().queryAllByAppId(appId);
        // The empty list is replaced on the next line; the method returns whatever beansCopy
        // builds from the repository rows.
        List<PaasAppsSqlDTO> list= Collections.emptyList();

        list = beansCopy(paasAppsSqls, PaasAppsSqlDTO.class);

        return list;
    }


}

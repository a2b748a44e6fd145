/*
 * Service for market app rows that adds a delete by sysCode and the paged query
 * queryAllForOpenApiByPage. Both catch every exception and log it instead of rethrowing.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasMarketAppinfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasMarketAppinfoDO;
import com.lorrevo.allinapaas.design.console.facade.PaasMarketAppinfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasMarketAppinfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("paasMarketAppinfoServiceImpl")
public class PaasMarketAppinfoServiceImpl extends BaseServiceImpl<PaasMarketAppinfoDTO, PaasMarketAppinfoDO, PaasMarketAppinfoRepository> implements PaasMarketAppinfoService {

    /**
     * Returns the repository's delete count, or -1 when any exception occurs, so callers can tell
     * a failure from 0 rows deleted.
     */
    public int deleteBySysCode(PaasMarketAppinfoDTO inPaasMarketAppinfoDTO) {
        logger.debug("当前删除数据条件为:" + inPaasMarketAppinfoDTO);
        int num = 0;
        try{
            PaasMarketAppinfoDO paasMarketAppinfo = new PaasMarketAppinfoDO();
            beanCopy(inPaasMarketAppinfoDTO, paasMarketAppinfo);
            num = getRepository().deleteBySysCode(paasMarketAppinfo);
        }catch (Exception e) {
            logger.error("删除数据发生异常!", e);
            num = -1;
        }
        logger.debug("根据条件:" + inPaasMarketAppinfoDTO + "删除的数据条数为"+num);
        return num;
    }

    /**
     * On any failure the result stays as the shared empty list, which cannot be modified.
     */
    public List<PaasMarketAppinfoDTO> queryAllForOpenApiByPage(PaasMarketAppinfoDTO paasMarketAppinfoDTO) {
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        List<PaasMarketAppinfoDTO> list = Collections.emptyList();
        try{
            PaasMarketAppinfoDO paasMarketAppinfoDO = new PaasMarketAppinfoDO();
            beanCopy(paasMarketAppinfoDTO, paasMarketAppinfoDO);
            List<PaasMarketAppinfoDO> paasMarketAppinfos = getRepository().queryAllForOpenApiByPage(paasMarketAppinfoDO);
            // The total is set on the caller's DTO once the query returns, even if a later step
            // then fails.
            paasMarketAppinfoDTO.setTotal(paasMarketAppinfoDO.getTotal());
            // A null result list throws here, is caught, and leaves the empty list as the result.
            logger.debug("当前查询本人所属数据信息的结果集数量为:" + paasMarketAppinfos.size());
            list = beansCopy(paasMarketAppinfos, PaasMarketAppinfoDTO.class);
        }catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return list;
    }

}

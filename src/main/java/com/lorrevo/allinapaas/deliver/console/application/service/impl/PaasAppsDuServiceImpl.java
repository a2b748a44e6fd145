/*
 * Exposes read and delete operations on the application-to-component relationship view. Each
 * method copies the incoming DTO into a fresh PaasAppsDuDO, passes it to the PaasAppsDuRepository
 * from getRepository() and, for queries, converts the resulting DOs back to DTOs. Every method
 * here catches any exception: the delete turns it into -1 and the queries turn it into an empty
 * list. Nothing is kept between calls beyond the inherited repository and logger.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasAppsDuRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasAppsDuDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasAppsDuService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasAppsDuDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 发布应用构件关系视图类公共服务小类实现
 */
@Service("paasAppsDuServiceImpl")
public class PaasAppsDuServiceImpl
        extends BaseServiceImpl<PaasAppsDuDTO, PaasAppsDuDO, PaasAppsDuRepository>
        implements PaasAppsDuService {

    /**
     * Returns the repository's deleted-row count, or -1 when copying or deleting throws. A result
     * of 0 means nothing matched, while -1 means the call failed, so callers must check for both.
     */
    @Override
    public int deleteByAppId(PaasAppsDuDTO inPaasAppsDuDTO) {
        logger.debug("当前删除数据条件为:" + inPaasAppsDuDTO);
        int num = 0;
        try {
            // A new DO is filled on each call so that the DTO's fields become the delete condition
            // without the DTO itself reaching the repository.
            PaasAppsDuDO paasAppsDu = new PaasAppsDuDO();
            beanCopy(inPaasAppsDuDTO, paasAppsDu);
            num = getRepository().deleteByAppId(paasAppsDu);
        } catch (Exception e) {
            logger.error("删除数据发生异常!",e);
            num = -1;
        }
        logger.debug("根据条件:" + inPaasAppsDuDTO + "删除的数据条数为" + num);
        return num;
    }

    /**
     * Runs the repository's paged subscription query with the DTO's fields as the filter. Any
     * exception is logged and yields an immutable empty list, including one thrown while copying
     * back to DTOs, so an error looks the same as zero rows to the caller.
     */
    public List<PaasAppsDuDTO> querySubsInfoDuAllByPage(PaasAppsDuDTO paasAppsDuDTO) {
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        List<PaasAppsDuDTO> list = Collections.emptyList();
        try {
            PaasAppsDuDO paasAppsDuDO = new PaasAppsDuDO();
            beanCopy(paasAppsDuDTO, paasAppsDuDO);
            List<PaasAppsDuDO> paasAppsDus = getRepository().querySubsInfoDuAllByPage(paasAppsDuDO);
            logger.debug("当前查询本人所属数据信息的结果集数量为:" + paasAppsDus.size());
            list = beansCopy(paasAppsDus, PaasAppsDuDTO.class);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return list;
    }

    /**
     * Follows the same copy-query-convert steps as querySubsInfoDuAllByPage but calls the
     * repository's deploy-count query; a failure also produces the immutable empty list.
     */
    public List<PaasAppsDuDTO> querySubsAppDeployNum(PaasAppsDuDTO paasAppsDuDTO) {
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        List<PaasAppsDuDTO> list = Collections.emptyList();
        try {
            PaasAppsDuDO paasAppsDuDO = new PaasAppsDuDO();
            beanCopy(paasAppsDuDTO, paasAppsDuDO);
            List<PaasAppsDuDO> paasAppsDus = getRepository().querySubsAppDeployNum(paasAppsDuDO);
            logger.debug("当前查询本人所属数据信息的结果集数量为:" + paasAppsDus.size());
            list = beansCopy(paasAppsDus, PaasAppsDuDTO.class);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return list;
    }

    /**
     * Uses the same steps for the repository's distinct paged query; the order and paging of
     * results are whatever the repository returns.
     */
    public List<PaasAppsDuDTO> queryDistinctDuAllByPage(PaasAppsDuDTO paasAppsDuDTO) {
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        List<PaasAppsDuDTO> list = Collections.emptyList();
        try {
            PaasAppsDuDO paasAppsDuDO = new PaasAppsDuDO();
            beanCopy(paasAppsDuDTO, paasAppsDuDO);
            List<PaasAppsDuDO> paasAppsDus = getRepository().queryDistinctDuAllByPage(paasAppsDuDO);
            logger.debug("当前查询本人所属数据信息的结果集数量为:" + paasAppsDus.size());
            list = beansCopy(paasAppsDus, PaasAppsDuDTO.class);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return list;
    }

    /**
     * Uses the same steps for the repository's queryDuEcsAllByPage query.
     */
    public List<PaasAppsDuDTO> queryDuEcsAllByPage(PaasAppsDuDTO paasAppsDuDTO) {
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        List<PaasAppsDuDTO> list = Collections.emptyList();
        try {
            PaasAppsDuDO paasAppsDuDO = new PaasAppsDuDO();
            beanCopy(paasAppsDuDTO, paasAppsDuDO);
            List<PaasAppsDuDO> paasAppsDus = getRepository().queryDuEcsAllByPage(paasAppsDuDO);
            logger.debug("当前查询本人所属数据信息的结果集数量为:" + paasAppsDus.size());
            list = beansCopy(paasAppsDus, PaasAppsDuDTO.class);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return list;
    }

    /**
     * Uses the same steps for querySubsAllDu, returning the converted DTOs or the empty list on
     * any exception.
     */
    public List<PaasAppsDuDTO> querySubsAllDu(PaasAppsDuDTO paasAppsDuDTO) {
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        List<PaasAppsDuDTO> list = Collections.emptyList();
        try {
            PaasAppsDuDO paasAppsDuDO = new PaasAppsDuDO();
            beanCopy(paasAppsDuDTO, paasAppsDuDO);
            List<PaasAppsDuDO> paasAppsDus = getRepository().querySubsAllDu(paasAppsDuDO);
            logger.debug("当前查询本人所属数据信息的结果集数量为:" + paasAppsDus.size());
            list = beansCopy(paasAppsDus, PaasAppsDuDTO.class);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return list;
    }

}

/*
 * Offers one query over PaasDuModuleRepository. The DTO is copied into a new PaasDuModuleDO that
 * serves as the filter, the repository's distinct-owner query runs, and the rows are converted
 * back to PaasDuModuleDTOs.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasDuModuleRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuModuleDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasDuModuleService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDuModuleDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 发布构件信息表公共服务小类实现
 */
@Service("paasDuModuleServiceImpl")
public class PaasDuModuleServiceImpl
        extends BaseServiceImpl<PaasDuModuleDTO, PaasDuModuleDO, PaasDuModuleRepository>
        implements PaasDuModuleService {

    /**
     * Any exception from copying, querying or converting is logged and leaves the immutable empty
     * list as the result. A failure therefore cannot be told apart from finding no owners.
     */
    public List<PaasDuModuleDTO> queryDistinctAllOwner(PaasDuModuleDTO paasDuModuleDTO) {
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        List<PaasDuModuleDTO> list = Collections.emptyList();
        try {
            PaasDuModuleDO paasDuModuleDO = new PaasDuModuleDO();
            beanCopy(paasDuModuleDTO, paasDuModuleDO);
            List<PaasDuModuleDO> paasDuModules = getRepository().queryDistinctAllOwner(paasDuModuleDO);
            logger.debug("当前查询本人所属数据信息的结果集数量为:" + paasDuModules.size());
            list = beansCopy(paasDuModules, PaasDuModuleDTO.class);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return list;
    }

}

/*
 * Links applications to pipelines; besides the inherited operations it offers a delete by
 * condition.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasAppsBatrefRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasAppsBatrefDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasAppsBatrefService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasAppsBatrefDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 应用与流水线关联服务实现类
 */
@Service("paasAppsBatrefServiceImpl")
public class PaasAppsBatrefServiceImpl extends BaseServiceImpl<PaasAppsBatrefDTO, PaasAppsBatrefDO, PaasAppsBatrefRepository> implements PaasAppsBatrefService {

    @Override
    public Integer deleteByCond(PaasAppsBatrefDTO paasAppsBatrefDTO) {
        // Copies the DTO into a DO, whose fields act as the delete condition, and returns the
        // repository's Integer result as is.
        return getRepository().deleteByCond(beanCopy(paasAppsBatrefDTO, PaasAppsBatrefDO.class));
    }
}

/*
 * Adds two key-based operations for tools to BaseServiceImpl. Each method turns the incoming DTO
 * into a PaasSubsToolDO with the inherited beanCopy and calls the repository bound in the generic
 * arguments. The lookup then turns the DO back into a DTO.
 */
package com.lorrevo.allinapaas.admin.console.application.service.impl;

import com.lorrevo.allinapaas.admin.console.acl.repository.PaasSubsToolRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsToolDO;
import com.lorrevo.allinapaas.admin.console.facade.PaasSubsToolService;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsToolDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 技术体系工具服务
 */
@Service("paasSubsToolServiceImpl")
public class PaasSubsToolServiceImpl extends BaseServiceImpl<PaasSubsToolDTO, PaasSubsToolDO, PaasSubsToolRepository> implements PaasSubsToolService {

    /**
     * 按 技术体系+环境+组件 查询工具，未找到时返回 null
     */
    @Override
    public PaasSubsToolDTO queryByUniqueKey(PaasSubsToolDTO paasSubsToolDTO) {
        // The repository works on the DO type, so the DTO is converted before the call rather than
        // passed through.
        PaasSubsToolDO toolDO = getRepository().queryByUniqueKey(beanCopy(paasSubsToolDTO, PaasSubsToolDO.class));
        // Converted back so callers get the DTO type the facade interface declares instead of the
        // persistence entity.
        return beanCopy(toolDO, PaasSubsToolDTO.class);
    }

    /**
     * 按 技术体系+环境+组件 更新工具的非空字段
     */
    @Override
    public int updateByUniqueKey(PaasSubsToolDTO paasSubsToolDTO) {
        // The int is whatever count the repository reports; which fields count as non-empty is
        // settled in the repository, not in this method.
        return getRepository().updateByUniqueKey(beanCopy(paasSubsToolDTO, PaasSubsToolDO.class));
    }
}

/*
 * Repository for template groups with an empty body: all behaviour comes from the base repository
 * through its three type arguments, and it is exposed as a Spring repository bean under the name
 * in its annotation.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateGroupRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateGroupDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasTemplateGroupMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateGroupPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

@Repository("paasTemplateGroupRepositoryImpl")
public class PaasTemplateGroupRepositoryImpl extends BaseRepositoryImpl<PaasTemplateGroupDO, PaasTemplateGroupPO, PaasTemplateGroupMapper> implements PaasTemplateGroupRepository {

}

/*
 * Repository for template development records with an empty body, so every operation is inherited
 * from the generic base repository typed with this DO, PO and mapper, and Spring registers it
 * under the annotated bean name.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateDevRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateDevDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasTemplateDevMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateDevPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasTemplateDevRepositoryImpl")
public class PaasTemplateDevRepositoryImpl extends BaseRepositoryImpl<PaasTemplateDevDO, PaasTemplateDevPO, PaasTemplateDevMapper>
		implements PaasTemplateDevRepository {

}

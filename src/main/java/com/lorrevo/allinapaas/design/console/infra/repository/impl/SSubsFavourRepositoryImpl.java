/*
 * Empty repository for SSubsFavour records; all operations are inherited from the base repository,
 * and it is registered as a Spring service bean, not a repository bean, under the annotated name.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.SSubsFavourRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.SSubsFavourDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.SSubsFavourMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.SSubsFavourPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("sSubsFavourRepositoryImpl")
public class SSubsFavourRepositoryImpl extends BaseRepositoryImpl<SSubsFavourDO, SSubsFavourPO, SSubsFavourMapper>
		implements SSubsFavourRepository {

}

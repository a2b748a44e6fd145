/*
 * Repository for SSubsDatasource records with no members of its own: the base repository, typed
 * with this DO, PO and mapper, supplies every operation, and Spring exposes it under the annotated
 * bean name.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.SSubsDatasourceRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.SSubsDatasourceDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.SSubsDatasourceMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.SSubsDatasourcePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

@Repository("sSubsDatasourceRepository")
public class SSubsDatasourceRepositoryImpl extends BaseRepositoryImpl<SSubsDatasourceDO, SSubsDatasourcePO, SSubsDatasourceMapper>
		implements SSubsDatasourceRepository {

}

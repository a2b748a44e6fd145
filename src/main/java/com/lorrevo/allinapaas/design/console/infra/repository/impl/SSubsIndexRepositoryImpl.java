/*
 * Empty repository for SSubsIndex records whose behaviour comes entirely from the generic base
 * repository parameterised by its DO, PO and mapper types, exposed as a Spring repository bean.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.SSubsIndexRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.SSubsIndexDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.SSubsIndexMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.SSubsIndexPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

@Repository("sSubsIndexRepositoryImpl")
public class SSubsIndexRepositoryImpl extends BaseRepositoryImpl<SSubsIndexDO, SSubsIndexPO, SSubsIndexMapper> implements SSubsIndexRepository {

}

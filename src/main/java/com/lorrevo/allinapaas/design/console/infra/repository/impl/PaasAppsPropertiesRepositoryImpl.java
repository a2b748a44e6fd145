/*
 * Repository for PaasAppsProperties records that extends BaseRepositoryImpl with one delete keyed
 * on the app. The DO condition is copied into a new PO, the mapper's deleteByAppId runs with it,
 * and the count is logged before and after.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsPropertiesRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsPropertiesDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAppsPropertiesMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsPropertiesPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

@Repository("paasAppsPropertiesRepositoryImpl")
public class PaasAppsPropertiesRepositoryImpl extends BaseRepositoryImpl<PaasAppsPropertiesDO, PaasAppsPropertiesPO, PaasAppsPropertiesMapper> implements PaasAppsPropertiesRepository {

	/**
	 * Nothing is caught here, unlike the market repositories that turn failures into -1. A
	 * database error therefore propagates, and a successful call returns 0 or more.
	 */
	public int deleteByAppId(PaasAppsPropertiesDO inPaasAppsPropertiesDO) {
		logger.debug("当前删除数据条件为:"+inPaasAppsPropertiesDO);
		int num = 0;
		PaasAppsPropertiesPO paasAppsProperties = new PaasAppsPropertiesPO();
		beanCopy(inPaasAppsPropertiesDO, paasAppsProperties);
		// The value from deleteByAppId is returned as is. The 0 assigned above is overwritten, so
		// it never reaches the caller unless the mapper itself returns 0.
		num = getMapper().deleteByAppId(paasAppsProperties);
		logger.debug("根据条件:"+inPaasAppsPropertiesDO+"删除的数据条数为"+num);
		return num;
	}



}

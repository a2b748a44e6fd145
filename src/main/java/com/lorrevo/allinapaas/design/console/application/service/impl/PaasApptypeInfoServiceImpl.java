/*
 * Service for app type rows that adds a paged query. It returns one page of DTOs and passes the
 * total count back on the caller's own parameter object.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasApptypeInfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasApptypeInfoDO;
import com.lorrevo.allinapaas.design.console.facade.PaasApptypeInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasApptypeInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("paasApptypeInfoServiceImpl")
public class PaasApptypeInfoServiceImpl extends
		BaseServiceImpl<PaasApptypeInfoDTO, PaasApptypeInfoDO, PaasApptypeInfoRepository>
		implements PaasApptypeInfoService {


	public List<PaasApptypeInfoDTO> queryListWithCountByPage(PaasApptypeInfoDTO param) {
		List<PaasApptypeInfoDTO> list = Collections.emptyList();
		PaasApptypeInfoDO paramDO = beanCopy(param, getDOClazz());
		List<PaasApptypeInfoDO> doList = this.getRepository().queryListWithCountByPage(paramDO);
		// The total is read from paramDO after the query and copied onto param, so callers read
		// the count from the object they passed in.
		param.setTotal(paramDO.getTotal());
		list = beansCopy(doList, getDTOClazz());
		return list;
	}
}

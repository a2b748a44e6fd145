/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the in-process
 * implementation of RdmModuleInfoService, plain CRUD.
 */
package com.lorrevo.allintcp.sdk.bi.application.service.impl;

import com.lorrevo.allintcp.sdk.bi.facade.operation.RdmModuleInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.dto.RdmModuleInfoDTO;
import com.lorrevo.allintcp.sdk.bi.infra.repository.RdmModuleInfoRepository;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class RdmModuleInfoServiceImpl extends BaseServiceImpl<RdmModuleInfoDTO, RdmModuleInfoDTO, RdmModuleInfoRepository>
        implements RdmModuleInfoService {
}

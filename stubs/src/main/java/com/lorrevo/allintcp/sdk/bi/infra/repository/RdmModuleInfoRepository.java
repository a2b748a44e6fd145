/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the repository of
 * RdmModuleInfo, plain CRUD over its mapper.
 */
package com.lorrevo.allintcp.sdk.bi.infra.repository;

import com.lorrevo.allintcp.sdk.bi.facade.operation.dto.RdmModuleInfoDTO;
import com.lorrevo.allintcp.sdk.bi.infra.persistence.mapper.RdmModuleInfoMapper;
import com.lorrevo.allintcp.sdk.bi.infra.persistence.po.RdmModuleInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

@Repository
public class RdmModuleInfoRepository extends BaseRepositoryImpl<RdmModuleInfoDTO, RdmModuleInfoPO, RdmModuleInfoMapper> {
}

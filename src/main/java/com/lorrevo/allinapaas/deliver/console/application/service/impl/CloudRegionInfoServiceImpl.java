package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.CloudRegionInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.CloudRegionInfoDO;
import com.lorrevo.allinapaas.deliver.console.facade.CloudRegionInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.CloudRegionInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 云平台地域信息服务实现类
 */
@Service("cloudRegionInfoServiceImpl")
public class CloudRegionInfoServiceImpl extends BaseServiceImpl<CloudRegionInfoDTO, CloudRegionInfoDO, CloudRegionInfoRepository> implements CloudRegionInfoService {
}

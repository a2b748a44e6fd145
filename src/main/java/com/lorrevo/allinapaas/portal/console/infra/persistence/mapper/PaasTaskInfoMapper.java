package com.lorrevo.allinapaas.portal.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * @Description: 任务信息
 */
public interface PaasTaskInfoMapper extends BaseMapper<PaasTaskInfoPO> {

}

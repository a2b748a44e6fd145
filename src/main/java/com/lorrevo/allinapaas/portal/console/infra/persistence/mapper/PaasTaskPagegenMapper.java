/*
 * Empty mapper whose operations are all inherited from BaseMapper for PaasTaskPagegenPO.
 */
package com.lorrevo.allinapaas.portal.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskPagegenPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PaasTaskPagegenMapper extends BaseMapper<PaasTaskPagegenPO> {

}

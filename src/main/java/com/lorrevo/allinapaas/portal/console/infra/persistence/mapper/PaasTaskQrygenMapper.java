/*
 * Declares no methods; every operation is BaseMapper's, bound to PaasTaskQrygenPO.
 */
package com.lorrevo.allinapaas.portal.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskQrygenPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PaasTaskQrygenMapper extends BaseMapper<PaasTaskQrygenPO> {

}

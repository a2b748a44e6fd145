/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the method with logic
 * of OsrvArrangeVarService.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.dev.console.facade.OsrvArrangeVarService;
import com.lorrevo.allinrdm.dev.console.facade.dto.OsrvArrangeVarDTO;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class OsrvArrangeVarLogic extends RdmFacadeLogic {

    public OsrvArrangeVarLogic() {
        super(OsrvArrangeVarService.class);
    }

    /** 组合服务 srvModelId 中编号为 domainVarId 的变量，没有时返回 null */
    public OsrvArrangeVarDTO queryByDomainVarId(String srvModelId, String domainVarId) {
        if (StringUtils.isAnyBlank(srvModelId, domainVarId)) {
            return null;
        }
        OsrvArrangeVarDTO param = new OsrvArrangeVarDTO();
        param.setSrvModelId(srvModelId);
        param.setDomainVarId(domainVarId);
        List<OsrvArrangeVarDTO> list = crud.queryList(param);
        return list.isEmpty() ? null : list.get(0);
    }
}

/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the method with logic
 * of SrvModelInoutService.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.dev.console.facade.SrvModelInoutService;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;

import org.springframework.stereotype.Component;

@Component
public class SrvModelInoutLogic extends RdmFacadeLogic {

    public SrvModelInoutLogic() {
        super(SrvModelInoutService.class);
    }

    /** 应用的数据服务中以该模型表为输入输出的条数 */
    public int countByTableModelId(String appId, String tableModelId) {
        return crud.getJdbc().queryForObject("SELECT COUNT(*) FROM `allinrdm_db`.`srv_model_inout` si WHERE si.table_model_id = ?"
                + " AND EXISTS (SELECT 1 FROM `allinrdm_db`.`srv_model_info` srv WHERE srv.srv_model_id = si.srv_model_id"
                + " AND srv.app_id = ? AND srv.srv_model_catalog = ?)", Integer.class,
                tableModelId, appId, SrvModelCatalogEnum.SrvServer.getCode());
    }
}

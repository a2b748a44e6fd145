/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the method with logic
 * of SrvModelInfoService, deleting every service model of an app with all that hangs on it.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.dev.console.facade.SrvModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class SrvModelInfoLogic extends RdmFacadeLogic {

    /** 以 srv_model_id 挂在服务模型下的表 */
    private static final List<String> SERVICE_TABLES = Arrays.asList("srv_model_inout", "srv_model_condition", "srv_model_expvar",
            "srv_model_expression", "srv_model_validate", "srv_model_feature", "srv_model_log", "srv_test_case", "srv_eval_func",
            "isrv_eval_insert", "isrv_eval_out", "isrv_eval_update", "isrv_sql_cond", "isrv_sql_info", "osrv_arrange_section",
            "osrv_arrange_table", "osrv_arrange_var", "osrv_eval_isrv", "osrv_eval_var");

    /** 以 app_id 挂在应用下的表 */
    private static final List<String> APP_TABLES = Arrays.asList("srv_model_info", "srv_model_package", "srv_error_mapping");

    public SrvModelInfoLogic() {
        super(SrvModelInfoService.class);
    }

    public int deleteAllAppData(SrvModelInfoDTO param) {
        if (StringUtils.isBlank(param.getAppId())) {
            return 0;
        }
        int num = 0;
        for (String table : SERVICE_TABLES) {
            num += crud.getJdbc().update("DELETE FROM `allinrdm_db`.`" + table + "` WHERE srv_model_id IN"
                    + " (SELECT srv_model_id FROM `allinrdm_db`.`srv_model_info` WHERE app_id = ?)", param.getAppId());
        }
        for (String table : APP_TABLES) {
            num += crud.getJdbc().update("DELETE FROM `allinrdm_db`.`" + table + "` WHERE app_id = ?", param.getAppId());
        }
        return num;
    }
}

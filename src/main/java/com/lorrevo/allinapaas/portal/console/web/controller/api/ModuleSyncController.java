/*
 * REST controller bean that starts a master-data sync by calling PaasSubsSyncService. It logs the
 * requested data type and subsystem, then hands back the service's result string unchanged.
 */
package com.lorrevo.allinapaas.portal.console.web.controller.api;

import com.lorrevo.allinapaas.admin.console.facade.PaasSubsSyncService;
import com.lorrevo.sdk.beans.web.controller.AbstractController;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

/**
 * 模块数据同步：系统等主数据变更后，把主数据推送到各同步目标
 */
@RestController
public class ModuleSyncController extends AbstractController {

    @Autowired
    private PaasSubsSyncService paasSubsSyncService;

    /**
     * 同步一次主数据，syncData 为变更的数据类型，subsId 为变更的系统；在调用者线程中同步执行。
     * 已有同步在运行时不再启动，返回运行中的标记。
     */
    public String queryAppsCheckLogAll(Map<String, String> syncParam) {
        // MapUtils.getString returns null for a missing key or a null map, so logging never throws
        // here.
        logger.info("模块数据同步 {} {}", MapUtils.getString(syncParam, "syncData"), MapUtils.getString(syncParam, "subsId"));
        // Always passes the fixed argument "remote", whatever the map holds.
        return paasSubsSyncService.execSync("remote");
    }
}

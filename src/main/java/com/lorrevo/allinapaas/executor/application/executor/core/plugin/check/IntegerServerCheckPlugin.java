/*
 * Configures the inherited server check with the checkIntegerServer switch key, an
 * interface-service tag and the TradeServer, BackServer and SdkServer catalog codes to validate.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.check;

import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;

import java.util.Arrays;
import java.util.List;

public class IntegerServerCheckPlugin extends ComponentServerCheckPlugin {

    @Override
    public String getSwitchKey() {
        return "checkIntegerServer";
    }

    @Override
    public String getTag() {
        return "接口服务校验";
    }

    @Override
    public List<String> validateSrvModelCatalogs() {
        return Arrays.asList(SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode(), SrvModelCatalogEnum.SdkServer.getCode());
    }
}

/*
 * Contract of two operations, each taking an application info DTO.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;

public interface TemplateGenAppCodeService {
    /**
     * Returns a boolean outcome, unlike execute.
     */
    boolean copyTemplateProjectGen(PaasAppsInfoDTO appsInfoDTO);

    void execute(PaasAppsInfoDTO appsInfo);
}

/*
 * Contract shared by the page renderers: render turns a page model and template paths into a
 * generated file, and setModelCode sets the code a renderer carries.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas;

import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelInfoDTO;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IFadpaasPageRender {

    public File render(PageModelInfoDTO modelInfo, String appTemplatePath, String basePath, Map<String, String> modelPathMap, List<Map<String, String>> routes);

    void setModelCode(String modelCode);
}

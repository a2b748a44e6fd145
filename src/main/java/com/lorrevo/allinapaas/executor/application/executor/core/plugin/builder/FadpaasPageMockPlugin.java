/*
 * Generates preview and mock front-end files for one app. `doReadConfigureFromDB` stores the
 * batch's flow instance and app record, and `execute` uses them to gather every page model in the
 * Page catalog. For each model it builds a Freemarker data map holding the model's query
 * parameters, its page template and a base path derived from its package. All these maps are
 * rendered into a single app-preview-mock.js. The menu script and config.js, with debugModel set
 * to "true", are then rendered as well. Each output is written under the parent of the configured
 * generation directory, and `execute` returns false on any exception.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinrdm.dev.console.facade.AppResourceService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelFieldService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelLogService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelPackageService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelParamService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateFileService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.AppResourceDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelPackageDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelParamDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.PageTemplateType;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.freemarker.util.FreemarkerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * fadpaas 页面模型生产使用的 mock 插件
 */
public class FadpaasPageMockPlugin extends AbstractBuilderPlugin {
    /**
     * Null until `doReadConfigureFromDB` runs; `execute` uses it throughout, so an absent app ends
     * in the catch block with a false result.
     */
    private PaasAppsInfo appInfo = null;
    /**
     * Flow instance for the batch; its environment id selects the parameters used for config.js.
     */
    private FlowInstMaster batchInst;

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        // The app lookup needs this instance's app id, so this query must come first.
        batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        // 查询应用
        PaasAppsInfoDao paasAppsInfoDao  = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());

        // Always true; query failures reach the caller as SQLException.
        return true;
    }

    @Override
    public boolean execute() {
        logger.info("页面模型代码生成插件");

        // Remains true unless an exception is caught, and skipped models or absent templates do
        // not change it.
        boolean result = true;
        Connection conn = null;

        try {
            // Used only by `PaasAppsParamDao`; everything else comes from the Spring service
            // beans, and the connection is closed in finally.
            conn = getPluginConnection();

            // service
            PageModelPackageService pageModelPackageService = SpringContextUtils.getBean(PageModelPackageService.class);
            PageModelInfoService pageModelInfoService = SpringContextUtils.getBean(PageModelInfoService.class);
            PageModelLogService pageModelLogService = SpringContextUtils.getBean(PageModelLogService.class);
            PageModelParamService pageModelParamService =SpringContextUtils.getBean(PageModelParamService.class);
            PageTemplateInfoService pageTemplateInfoService = SpringContextUtils.getBean(PageTemplateInfoService.class);
            PageTemplateFileService pageTemplateFileService = SpringContextUtils.getBean(PageTemplateFileService.class);
            PageModelFieldService pageModelFieldService = SpringContextUtils.getBean(PageModelFieldService.class);
            AppResourceService appResourceService = SpringContextUtils.getBean(AppResourceService.class);


            PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
            // The per-app "gen_path" parameter names the generation subdirectory, defaulting to
            // "page".
            PaasAppsParam gen_path  = paasAppsParamDao.queryPaasAppsParamByCode(appInfo.getAppId(),
                    "gen_path");
            String genTargetPath = "page";
            if(gen_path != null) genTargetPath = gen_path.getParamValue();

            // 应用模板路径
            String appTemplatePath = SdEnvUtil.getTemplatePath(appInfo, getSdTemplate());

            String appCodePath = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());

            // 应用生产目录
            String targetPath = SdEnvUtil.PROJECT_PATH + appCodePath + File.separator + genTargetPath + File.separator;

            // 查询页面模型 组装生产 mocks
            PageModelInfoDTO modelParam = new PageModelInfoDTO();
            // Only models in the Page catalog of this app are collected.
            modelParam.setPageModelCatalog(PageTemplateType.Page.getCode());
            modelParam.setAppId(appInfo.getAppId());
            List<PageModelInfoDTO> modelList = pageModelInfoService.queryList(modelParam);

            PageModelPackageDTO packageParam  = new PageModelPackageDTO();
            packageParam.setAppId(appInfo.getAppId());
            packageParam.setSize(1000);
            List<PageModelPackageDTO> packageList = pageModelPackageService.queryList(packageParam);

            // Maps package id to package path, which is read per model below. A model whose
            // package is missing from the returned list gets an empty path.
            Map<String, String> modelPathMap = createPackageMap(packageList);

            List<Map<String, Object>> mocks = new ArrayList<>();

            if(CollectionUtils.isNotEmpty(modelList)) {
                for(PageModelInfoDTO modelInfo : modelList) {
                    // 查询 query
                    PageModelParamDTO param = new PageModelParamDTO();
                    param.setPageModelId(modelInfo.getPageModelId());
                    param.setQueryRef("query");
                    // Parameters tagged "query" are passed to `prepareParam`. They are fetched
                    // before the template check, so they are also queried for models that end up
                    // skipped.
                    List<PageModelParamDTO> paramList = pageModelParamService.queryList(param);

                    // A model with no page template id is logged and left out of the mocks
                    // entirely.
                    if (StringUtils.isBlank(modelInfo.getPageTemplateId())) {
                        logger.error(String.format("页面模板未配置模板 %s", modelInfo.getPageModelCode()));
                        continue;
                    }

                    PageTemplateInfoDTO templateParam = new PageTemplateInfoDTO();
                    templateParam.setPageTemplateCode(modelInfo.getPageTemplateCode());
                    // The template is fetched by the model's template code, not its id, and stored
                    // in the map exactly as returned.
                    PageTemplateInfoDTO template = pageTemplateInfoService.queryByPk(templateParam);


                    // 组装 BASE_PATH
                    String packagePath = modelPathMap.get(modelInfo.getPackageId());
                    // A null or blank path is normalised to "", so `getBasePath` never receives
                    // null.
                    if(StringUtils.isBlank(packagePath)) packagePath = "";

                    String basePath = getBasePath(packagePath);

                    // The keys put after `prepareParam` overwrite any same-named entries it may
                    // have returned.
                    Map<String, Object> root = prepareParam(modelInfo, paramList, appTemplatePath, basePath);
                    root.put("BASE_PATH", basePath);
                    root.put("pageModelInfo", modelInfo);
                    root.put("template", template);

                    // One map per model; all of them are combined into a single mock script rather
                    // than one file per model.
                    mocks.add(root);
                }


                // 创建 mocks
                if(CollectionUtils.isNotEmpty(mocks)) {
                    File mockJsTemplate = new File(appTemplatePath + File.separator + "app-preview-mock.js.vm");
                    if(mockJsTemplate.exists()) {
                        Map<String, Object> root = new HashMap<>();
                        root.put("mocks", mocks);

                        String mockJs = FreemarkerUtil.produceStringByTemplate(appTemplatePath,
                                mockJsTemplate.getName(), root);

                        PaasAppsParam mockjsPath = paasAppsParamDao.queryPaasAppsParamByCode(appInfo.getAppId(),
                                "mockjs_path");
                        String mockJsFilePath = "mocks/data";
                        // The "mockjs_path" parameter overrides the default directory, which must
                        // already exist because none is created here.
                        if(mockjsPath != null) mockJsFilePath = mockjsPath.getParamValue();
                        // For example, targetPath "/proj/app/page/" has parent "/proj/app", giving
                        // "/proj/app/mocks/data/app-preview-mock.js".
                        File targetFile = new File(new File(targetPath).getParent() + File.separator + mockJsFilePath + File.separator + "app-preview-mock.js");
                        try (OutputStream output = new FileOutputStream(targetFile)) {
                            IOUtils.write(mockJs, output, "utf-8");
                        }
                    }
                }
            }

            File menusTemplate = new File(appTemplatePath + File.separator + "menu-app-preview.js.vm");

            // Menu generation runs even when no page models exist. Unlike the production plugin,
            // menu urls are passed through without removing ".html".
            if(menusTemplate.exists()) {
                // 查询应用菜单
                AppResourceDTO param = new AppResourceDTO();
                param.setAppId(appInfo.getAppId());
                List<AppResourceDTO> rows = appResourceService.queryList(param);

                Map<String, Object> root = new HashMap<>();
                root.put("menus", rows);

                String menuJs = FreemarkerUtil.produceStringByTemplate(appTemplatePath,
                        menusTemplate.getName(), root);

                PaasAppsParam menujsPath = paasAppsParamDao.queryPaasAppsParamByCode(appInfo.getAppId(),
                        "menujs_path");
                String menuJsFilePath = "mocks/data";
                if(menujsPath != null) menuJsFilePath = menujsPath.getParamValue();
                // The target is resolved against the same parent directory as the mock file, using
                // "menujs_path" or the default "mocks/data".
                File targetFile = new File(new File(targetPath).getParent() +
                        File.separator + menuJsFilePath +
                        File.separator + "menu-app-preview.js");
                try (OutputStream output = new FileOutputStream(targetFile)) {
                    IOUtils.write(menuJs, output, "utf-8");
                }
            }

            File configTemplate = new File(appTemplatePath + File.separator + "config.js.vm");

            if(configTemplate.exists()) {
                Map<String, Object> root = new HashMap<>();
                Map<String, Object> appsParam = paasAppsParamDao.queryAppParamMap(appInfo.getAppId(),
                        batchInst.getEnvId());
                // Preview output forces "debugModel" to "true", replacing any stored value.
                appsParam.put("debugModel", "true");
                root.put("appsParam", appsParam);
                root.put("appInfo", appInfo);

                String configJsContent = FreemarkerUtil.produceStringByTemplate(appTemplatePath, "config.js.vm", root);
                // The custom directory sits beside the gen_path directory, under its parent, and
                // is created with parents when missing.
                File targetDir = new File(new File(targetPath).getParent() + File.separator + "custom");
                if (!targetDir.exists())
                    targetDir.mkdirs();

                File targetFile = new File(targetDir, "config.js");

                try (OutputStream output = new FileOutputStream(targetFile)) {
                    IOUtils.write(configJsContent, output, "utf-8");
                }
            }

        }catch (Exception e){
            // Any exception is logged with its stack trace and turns the result false. Files
            // already written are kept.
            logger.error(e.getMessage(),e);
            result = false;
        }finally {
            // conn stays null when `getPluginConnection` failed, so close is attempted only for an
            // obtained connection.
            if (conn != null)
                closePluginConnection(conn);
        }
        return result;
    }

}

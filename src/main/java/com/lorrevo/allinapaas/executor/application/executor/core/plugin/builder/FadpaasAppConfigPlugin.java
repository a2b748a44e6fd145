/*
 * Generates the production front-end files for one app: `doReadConfigureFromDB` loads the batch's
 * flow instance and the app record into fields, then `execute` renders Freemarker templates from
 * the app's template directory into the app's project directory. A menu script is written whenever
 * its template exists. The config and data-service scripts are written only for apps whose
 * template id is "A99YFP". `execute` depends on the fields set by the read step, and any failure
 * along the way makes it return false rather than throw.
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
import com.lorrevo.allinrdm.dev.console.facade.dto.AppResourceDTO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.freemarker.util.FreemarkerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * fadpaas 生成环境 下的 config
 */
public class FadpaasAppConfigPlugin extends AbstractBuilderPlugin {
    /**
     * Stays null until `doReadConfigureFromDB` runs; `execute` dereferences it inside its try
     * block, so a missing app makes `execute` log the error and return false.
     */
    private PaasAppsInfo appInfo = null;
    /**
     * Flow instance for the current batch; it supplies the app id for the lookup and the
     * environment id for the config parameters.
     */
    private FlowInstMaster batchInst;

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        // The app is found through this instance's app id, so these two queries must run in this
        // order.
        batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        // 查询应用
        PaasAppsInfoDao paasAppsInfoDao  = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());
        // Always reports success; a database problem surfaces only as the thrown SQLException.
        return true;
    }

    @Override
    public boolean execute() {
        logger.info("页面模型代码生成插件");

        // Stays true unless an exception is caught, so templates skipped because they are absent
        // still count as success.
        boolean result = true;
        Connection conn = null;

        try {
            // The connection serves only the `PaasAppsParamDao` queries below and is released in
            // the finally block.
            conn = getPluginConnection();

            PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
            // Menu rows come from this Spring bean, not from the plugin's own connection.
            AppResourceService appResourceService = SpringContextUtils.getBean(AppResourceService.class);
            // 应用模板路径
            String appTemplatePath = SdEnvUtil.getTemplatePath(appInfo, getSdTemplate());

            String appCodePath = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());

            // 应用生产目录
            String targetPath = SdEnvUtil.PROJECT_PATH + appCodePath + File.separator;


            // The menu script is optional and is produced only when this template file exists in
            // the app template directory.
            File menusTemplate = new File(appTemplatePath + File.separator + "menu-app-preview.js.vm");

            if(menusTemplate.exists()) {
                // 查询应用菜单
                AppResourceDTO param = new AppResourceDTO();
                param.setAppId(appInfo.getAppId());
                List<AppResourceDTO> rows = appResourceService.queryList(param);
                for(AppResourceDTO row : rows) {
                    // Each non-empty url is changed in place, with every ".html" removed before
                    // templating; for example "order/list.html" becomes "order/list".
                    if(StringUtils.isNotEmpty(row.getUrl()))
                        row.setUrl(row.getUrl().replace(".html", ""));
                }


                Map<String, Object> root = new HashMap<>();
                root.put("menus", rows);

                String menuJs = FreemarkerUtil.produceStringByTemplate(appTemplatePath,
                        menusTemplate.getName(), root);

                // The per-app parameter "menujs_path", looked up by app id only, overrides the
                // default relative directory "mocks/data".
                PaasAppsParam menujsPath = paasAppsParamDao.queryPaasAppsParamByCode(appInfo.getAppId(),
                        "menujs_path");
                String menuJsFilePath = "mocks/data";
                if(menujsPath != null) menuJsFilePath = menujsPath.getParamValue();
                // For example, targetPath "/proj/app/" with the default gives
                // "/proj/app/mocks/data/menu-app-preview.js". No directory is created here, so
                // "mocks/data" must already exist or the write fails and `execute` returns false.
                File targetFile = new File(
                        new File(targetPath) + File.separator + menuJsFilePath +
                                File.separator + "menu-app-preview.js");
                // try-with-resources closes the stream even if writing fails, and any existing
                // file is overwritten.
                try (OutputStream output = new FileOutputStream(targetFile)) {
                    IOUtils.write(menuJs, output, "utf-8");
                }

            }
            //生成config
            if (StringUtils.equals(appInfo.getAppTemplateId(),"A99YFP")){
                String templateFilePath = appTemplatePath+ File.separator + "config.js.vm";
                Map<String, Object> root = new HashMap<>();
                // Parameters are read for this app in the batch's environment; the put below
                // replaces any stored "debugModel" with "false".
                Map<String, Object> appsParam =paasAppsParamDao.queryAppParamMap(appInfo.getAppId(), this.batchInst.getEnvId());
                appsParam.put("debugModel", "false");
                // This same root map also feeds the app.data.service template further down.
                root.put("appsParam",appsParam);
                root.put("appInfo",appInfo);
                File templateFile = new File(templateFilePath);
                if (templateFile.exists()){
                    String  configJsContent = FreemarkerUtil.produceStringByTemplate(appTemplatePath,"config.js.vm", root);
                    File targetDir = new File(targetPath+File.separator+"custom");

                    // `mkdirs` creates the custom directory together with any missing parents, so
                    // this write does not depend on prior layout.
                    if (!targetDir.exists())
                        targetDir.mkdirs();

                    File targetFile = new File(targetDir, "config.js");

                    try (OutputStream output = new FileOutputStream(targetFile)) {
                        IOUtils.write(configJsContent, output, "utf-8");
                    }
                }

                // custom/common/app.data.service
                templateFilePath = appTemplatePath+ File.separator + "app.data.service.js.vm";
                // Output goes to custom/common. Because it is rendered from the same root map, it
                // sees the same appsParam and appInfo as config.js.
                if(new File(templateFilePath).exists()) {
                    String serviceJsContent = FreemarkerUtil.produceStringByTemplate(appTemplatePath,"app.data.service.js.vm", root);
                    File targetDir = new File(targetPath+File.separator+"custom"+File.separator+"common");
                    if (!targetDir.exists())
                        targetDir.mkdirs();
                    File targetFile = new File(targetDir, "app.data.service.js");
                    try (OutputStream output = new FileOutputStream(targetFile)) {
                        IOUtils.write(serviceJsContent, output, "utf-8");
                    }
                }
            }
        }catch (Exception e){
            // Any failure, including I/O errors or a null app, is logged with its stack trace.
            // Files written before the failure stay on disk.
            logger.error(e.getMessage(),e);
            result = false;
        }finally {
            // conn is still null if `getPluginConnection` threw, so it is closed only when it was
            // obtained.
            if (conn != null)
                closePluginConnection(conn);
        }
        return result;
    }
}

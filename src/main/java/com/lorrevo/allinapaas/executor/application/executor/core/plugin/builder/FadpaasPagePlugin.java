/*
 * Generates page files for an app's page models from stored templates. It needs
 * doReadConfigureFromDB to run before execute: that call loads the current batch, its app and its
 * extended parameters, and one of those parameters, pageModelId, narrows which models are read.
 * execute finds the output folder from the app's gen_path parameter. For each page model it either
 * hands the model to a custom renderer, or renders every .vm file of the model's template with
 * FreeMarker into an .html page plus optional .js and .css files. Each page generated this way
 * adds one route to a shared list. After all models are done, the collected routes fill
 * views-routes.js.vm, and the result is written as a route script beside the page folder.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas.FadpaasPageRenderFactory;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas.IFadpaasPageRender;
import com.lorrevo.allinrdm.dev.console.facade.PageModelFieldService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelLogService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelPackageService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelParamService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateFileService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelFieldDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelLogDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelPackageDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelParamDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateFileDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.PageTemplateType;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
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
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 生成页面模型代码插件
 * 处理所有由模型生成的页面
 */
public class FadpaasPagePlugin extends AbstractBuilderPlugin {
    /**
     * These four fields are filled by doReadConfigureFromDB and read by execute, which uses
     * appInfo and batchInst without null checks, so execute depends on that earlier call.
     */
    private PaasAppsInfo appInfo = null;
    private FlowInstMaster batchInst;
    private Map<String, Object> extParam = null;
    private String pageModelId = null;

    /**
     * Returns true once every lookup finishes; a SQLException from any DAO call propagates to the
     * caller instead.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        // 读取当前批次信息
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        // batchInst is dereferenced right away, so the batch serial number must match a stored
        // batch.
        this.batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);

        // 读取应用信息
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        // The app is found through the batch's app id. execute dereferences appInfo at once, so
        // that id must name a stored app.
        this.appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());

        // extParam is also read again in execute for loginUserId, so it must stay set after this
        // call.
        extParam = flowInstMasterDao.getExtParam(batchInst);
        // pageModelId is null when the batch's extended parameters lack this key. It is passed
        // unchanged into the model query.
        pageModelId = MapUtils.getString(extParam, "pageModelId");
        return true;
    }

    /**
     * Returns false if any template file fails to render or write, or if any other exception
     * escapes. A failing template file does not stop the remaining files or models, but an
     * exception outside the per-file try ends the whole run.
     */
    @Override
    public boolean execute() {
        logger.info("页面模型代码生成插件");

        // result starts true and only turns false on a failure, so a run with no matching models,
        // or whose models are all skipped, still reports success.
        boolean result = true;
        Connection conn = null;

        try {
            // 获得应用对象信息
            appInfo.getAppCode();
            // The plugin connection is used only for the app parameter lookups; it is released in
            // the finally block.
            conn = getPluginConnection();

            // The creator on the log rows is null when the batch carries no loginUserId.
            String userId = MapUtils.getString(extParam, "loginUserId");

            //注入所有的service对象
            PageModelPackageService pageModelPackageService = SpringContextUtils.getBean(PageModelPackageService.class);
            PageModelInfoService pageModelInfoService = SpringContextUtils.getBean(PageModelInfoService.class);
            PageModelLogService pageModelLogService = SpringContextUtils.getBean(PageModelLogService.class);
            PageModelParamService pageModelParamService = SpringContextUtils.getBean(PageModelParamService.class);
            PageTemplateInfoService pageTemplateInfoService = SpringContextUtils.getBean(PageTemplateInfoService.class);
            PageTemplateFileService pageTemplateFileService = SpringContextUtils.getBean(PageTemplateFileService.class);
            PageModelFieldService pageModelFieldService = SpringContextUtils.getBean(PageModelFieldService.class);

            PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
            // Looks up the app parameter gen_path, which names the page folder under the app's
            // project directory.
            PaasAppsParam gen_path = paasAppsParamDao.queryPaasAppsParamByCode(appInfo.getAppId(),"gen_path");
            String genTargetPath = "page";
            // The value of a gen_path row is used as stored; "page" applies only when no row
            // exists.
            if(gen_path != null){
                genTargetPath = gen_path.getParamValue();
            }

            //应用的模板路径
            String appTemplatePath = SdEnvUtil.getTemplatePath(appInfo, getSdTemplate());
            //生成页面的存储路径
            String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
            // The trailing separator is part of the value. With no gen_path parameter, the pages
            // go to <PROJECT_PATH><appCode>/page/.
            String targetPath = SdEnvUtil.PROJECT_PATH + appCode + File.separator + genTargetPath + File.separator;

            //查询所有待生成的页面模型
            PageModelInfoDTO modelParam = new PageModelInfoDTO();
            // The model query filters on the Page catalog code, this app's id and the batch's
            // pageModelId.
            modelParam.setPageModelCatalog(PageTemplateType.Page.getCode());
            modelParam.setAppId(appInfo.getAppId());
            modelParam.setPageModelId(pageModelId);
            List<PageModelInfoDTO> modelList = pageModelInfoService.queryList(modelParam);

            //查询所有页面模型包关系
            PageModelPackageDTO packageParam = new PageModelPackageDTO();
            packageParam.setAppId(appInfo.getAppId());
            packageParam.setSize(1000);
            List<PageModelPackageDTO> packageList = pageModelPackageService.queryList(packageParam);
            //作用：将页面模型的包ID与生成javascript的引用路径进行衔接
            Map<String, String> modelPathMap = createPackageMap(packageList);

            //用于生成路由脚本的数据收集
            List<Map<String, String>> routes = new ArrayList<>();

            // With no matching model nothing is rendered, no log row is written and no route
            // script is produced.
            if(CollectionUtils.isNotEmpty(modelList)){
                //对所选择的页面模型进行Fadpaas页面生成
                for (PageModelInfoDTO modelInfo : modelList) {
                    // modelFailed is set only when a template file throws inside the per-file try;
                    // it stops the log row for this model from being inserted.
                    boolean modelFailed = false;
                    // The factory returns null when there is no custom renderer for this model
                    // type. Custom renderers receive the shared routes list and add their own
                    // routes to it.
                    IFadpaasPageRender render = FadpaasPageRenderFactory.get(modelInfo.getPageModelType());
                    // An exception thrown by a custom renderer is not caught per model. It reaches
                    // the outer catch and ends processing of every remaining model.
                    if(render != null){
                        //使用定制渲染器生成
                        render.render(modelInfo, appTemplatePath, targetPath, modelPathMap, routes);
                    }else {
                        // Only params whose queryRef is "query" are fetched. They go to
                        // prepareParam, and their fields supply dataCodeJoin below.
                        PageModelParamDTO param = new PageModelParamDTO();
                        param.setPageModelId(modelInfo.getPageModelId());
                        param.setQueryRef("query");
                        List<PageModelParamDTO> paramList = pageModelParamService.queryList(param);
                        //查找对应的页面模板
                        if(StringUtils.isBlank(modelInfo.getPageTemplateId())){
                            // A model with no template id, or whose id finds no template, is
                            // skipped by continue before the log step. It gets no log row and does
                            // not change result.
                            logger.error(String.format("页面模板未配置模板 %s", modelInfo.getPageModelCode()));
                            continue;
                        }else{
                            PageTemplateInfoDTO templateParam = new PageTemplateInfoDTO();
                            templateParam.setPageTemplateId(modelInfo.getPageTemplateId());
                            // The template is read by primary key; its code names the subfolder
                            // that holds its .vm files.
                            PageTemplateInfoDTO template = pageTemplateInfoService.queryByPk(templateParam);
                            if(template == null){
                                logger.error(String.format("页面模板不存在 %s", modelInfo.getPageModelCode()));
                                continue;
                            }

                            //查找模板所属所有文件
                            PageTemplateFileDTO fileParam = new PageTemplateFileDTO();
                            fileParam.setPageTemplateId(template.getPageTemplateId());
                            fileParam.setSize(1000);
                            List<PageTemplateFileDTO> fileList = pageTemplateFileService.queryList(fileParam);

                            // Template files sit in a subfolder named by the template code, so a
                            // template coded "list" reads files from <appTemplatePath>/list/.
                            String localAppTemplatePath = appTemplatePath +  File.separator + template.getPageTemplateCode();

                            if(CollectionUtils.isNotEmpty(fileList)){
                                //遍历模板文件, 其文件名称将使用文件生成的文件名
                                for (PageTemplateFileDTO file : fileList) {

                                    // Each stored file name plus ".vm" is the FreeMarker template
                                    // name; a file named "index" reads index.vm.
                                    String templateName = file.getFileName() + ".vm";

                                    String tempPath = localAppTemplatePath + File.separator + templateName;

                                    File tempFile = new File(tempPath);
                                    // Template files with no matching .vm file on disk are skipped
                                    // silently.
                                    if(!tempFile.exists()){
                                        continue;
                                    }

                                    // Any exception while rendering or writing this one file is
                                    // logged with the file id, marks the model as failed and sets
                                    // result to false, and the loop then goes on to the next file.
                                    try{
                                        String packagePath = modelPathMap.get(modelInfo.getPackageId());
                                        // A model whose package id is missing from modelPathMap,
                                        // or maps to a blank path, is written directly under
                                        // targetPath.
                                        if(StringUtils.isBlank(packagePath)){
                                            packagePath = "";
                                        }
                                        // The same basePath goes to prepareParam and into the root
                                        // map as BASE_PATH, so templates see one value either way.
                                        String basePath = this.getBasePath(packagePath);
                                        Map<String, Object> root = this.prepareParam(modelInfo, paramList, appTemplatePath, basePath);

                                        // Collects the distinct non-empty field options across all
                                        // query params in first-seen order. For example, options
                                        // A, B, A give dataCodeJoin "A,B".
                                        ArrayList<String> dataCodes = new ArrayList<>();
                                        paramList.forEach(pageModelParamVO -> {
                                            List<PageModelFieldDTO> fields = pageModelParamVO.getFields();
                                            if(CollectionUtils.isNotEmpty(fields)){
                                                fields.forEach(f -> {
                                                    if(StringUtils.isNotEmpty(f.getFieldOption()) && !dataCodes.contains(f.getFieldOption())){
                                                        dataCodes.add(f.getFieldOption());
                                                    }

                                                });
                                            }
                                        });

                                        // With no options collected, dataCodeJoin is the empty
                                        // string.
                                        String dataCodeJoin = String.join(",", dataCodes);
                                        // These keys are put after prepareParam, so they replace
                                        // any entries of the same name it returned.
                                        root.put("BASE_PATH", basePath);
                                        root.put("pageModelInfo", modelInfo);
                                        root.put("dataCodeJoin", dataCodeJoin);
                                        root.put("localAppTemplatePath",localAppTemplatePath);
                                        // Renders the .vm file from the template subfolder with
                                        // the prepared root map into the page's text.
                                        String html = FreemarkerUtil.produceStringByTemplate(localAppTemplatePath, templateName, root);
                                        // The page folder is targetPath plus the package path.
                                        // mkdirs creates any missing parents, and with a blank
                                        // package path the folder is targetPath itself.
                                        File targetDir = new File(targetPath + File.separator + packagePath);
                                        if(!targetDir.exists()){
                                            targetDir.mkdirs();
                                        }
                                        //综合信息: 1. 页面ID , 引用的路径
                                        String oriFileName = modelInfo.getPageModelCode();
                                        // ".html" is appended only when missing: "userList"
                                        // becomes "userList.html", while "userList.html" stays as
                                        // it is.
                                        if (!StringUtils.endsWith(oriFileName, ".html")){
                                            oriFileName = oriFileName + ".html";
                                        }

                                        File targetFile = new File(targetDir, oriFileName);
                                        // FileOutputStream replaces any existing page, and
                                        // try-with-resources closes the stream even when the write
                                        // fails.
                                        try (OutputStream output = new FileOutputStream(targetFile)) {
                                            IOUtils.write(html, output, "utf-8");
                                        }

                                        // The .js and .css companions are looked up from the
                                        // template file's name after replaceSuffix, using the same
                                        // root map and target folder. Their boolean results are
                                        // kept for the route.
                                        boolean jsFlag = renderOtherTemplate(modelInfo.getPageModelCode(),
                                                replaceSuffix(file.getFileName()),
                                                ".js",
                                                localAppTemplatePath,
                                                root,
                                                targetPath,
                                                packagePath,
                                                targetDir);

                                        boolean cssFlag = renderOtherTemplate(modelInfo.getPageModelCode(),
                                                replaceSuffix(file.getFileName()),
                                                ".css",
                                                localAppTemplatePath,
                                                root,
                                                targetPath,
                                                packagePath,
                                                targetDir);

                                        // Route values are all strings, so the flags are stored as
                                        // "true" or "false".
                                        Map<String, String> route = createRoute(packagePath, targetFile);
                                        route.put("jsFlag", String.valueOf(jsFlag));
                                        route.put("cssFlag", String.valueOf(cssFlag));

                                        // cnname carries the model's display name into the route
                                        // data.
                                        route.put("cnname", modelInfo.getPageModelName());

                                        // The route joins the shared list that feeds the route
                                        // script after all models are done.
                                        routes.add(route);

                                    }catch(Exception e){
                                        logger.error("获取页面模型预览html失败 " + file.getFileId(), e);
                                        modelFailed = true;
                                        result = false;
                                    }
                                }
                            }
                        }
                    }
                    // 生成日志的记录
                    PageModelLogDTO genLog = new PageModelLogDTO();
                    //随机生成ID
                    genLog.setLogId(UUIDUtil.getUUID());
                    //遍历所有信息进行连带复制
                    BeanUtility.beanCopy(modelInfo, genLog);

                    //记录日志表信息
                    if(StringUtils.isBlank(genLog.getSubsId())) {
                        // When copying from the model leaves subsId blank, the batch's subsId is
                        // used instead.
                        genLog.setSubsId(batchInst.getSubsId());
                    }
                    genLog.setCreateUser(userId);
                    genLog.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                    // The state is always "S" because the row is inserted only when no template
                    // file of this model failed; a failed model leaves no log row.
                    genLog.setGenState("S");
                    if(!modelFailed){
                        pageModelLogService.insert(genLog);
                    }
                }


                // The route script is built only after every model has been processed, and only if
                // at least one route was collected.
                if(CollectionUtils.isNotEmpty(routes)){
                    //在最后一次页面模型完成后, 将对外收集的路由数据进行统一脚本生成

                    File routeTemplateFile = new File(appTemplatePath + File.separator + "views-routes.js.vm");
                    // The route template must be views-routes.js.vm directly inside
                    // appTemplatePath. When it is absent, no route file is written and result is
                    // unaffected.
                    if(routeTemplateFile.exists()){

                        Map<String, Object> root = new HashMap<>();
                        // The route template's root map holds only the collected routes list.
                        root.put("routes", routes);

                        String routesJs = FreemarkerUtil.produceStringByTemplate(appTemplatePath, routeTemplateFile.getName(), root);

                        // route_path works like gen_path: a stored value is used as is, and
                        // "router" applies only when no row exists.
                        PaasAppsParam routePath = paasAppsParamDao.queryPaasAppsParamByCode(appInfo.getAppId(),"route_path");
                        String routeTargetPath = "router";
                        if (routePath != null) {
                            routeTargetPath = routePath.getParamValue();
                        }


                        // getParent drops the last segment of targetPath, so the route file lands
                        // beside the page folder, not inside it. For example, with the default
                        // paths, <PROJECT_PATH><appCode>/page/ leads to
                        // <PROJECT_PATH><appCode>/router/views-routes.js.
                        File targetFile = new File(new File(targetPath).getParent() +  File.separator + routeTargetPath + File.separator + "views-routes.js");
                        // Missing parent folders of the route file are created before writing; an
                        // existing views-routes.js is overwritten.
                        if(!targetFile.getParentFile().exists()){
                            targetFile.getParentFile().mkdirs();
                        }
                        try (OutputStream output = new FileOutputStream(targetFile)) {
                            IOUtils.write(routesJs, output, "utf-8");
                        }

                    }
                }
            }

        } catch (Exception e) {
            // Any exception that reaches here ends the run, including one from a custom renderer,
            // a service query or the route script; the run then returns false.
            logger.error(e.getMessage(), e);
            result = false;
        } finally {
            if (conn != null) {
                // The connection is closed only if getPluginConnection succeeded.
                closePluginConnection(conn);
            }
        }
        return result;
    }
}

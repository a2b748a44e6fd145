/*
 * Generates an application's front-end page sources into its project directory by rendering
 * Freemarker templates, then writes route, menu and config scripts. execute runs genPageCode first
 * and runs genPageConfigCode only when genPageCode returns true. For each page model, genPageCode
 * either hands the model to a renderer chosen by its type or loads the model's parameters,
 * template and template files, builds the data model through prepareParam, and writes a page file
 * plus optional .js/.css companions. One shared routes list gathers an entry per written page and
 * is finally rendered into views-routes.js. Several writes pass through resolveInside, which
 * rejects paths that leave a given base directory.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas.FadpaasPageRenderFactory;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas.IFadpaasPageRender;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.AppResourceService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelFieldService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelLogService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelPackageService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelParamService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateFileService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.AppResourceDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelFieldDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelLogDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelPackageDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelParamDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelSubpageDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateFileDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.PageTemplateType;
import com.lorrevo.allinrdm.dev.console.types.ParamType;
import com.lorrevo.allinrdm.sam.console.facade.ComBaseInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.RdmModuleInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.dto.RdmModuleInfoDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
import com.lorrevo.sdk.beans.freemarker.util.FreemarkerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean; paasAppsParamPortalService, logger and getPageTemplatePath used below are inherited
 * from BaseGenTask.
 */
@Component
public class GenFrontPageTask extends BaseGenTask {

    @Autowired
    protected PaasEnvInfoService paasEnvInfoService;

    /**
     * Page generation comes first; if it returns false the config step is skipped and that false
     * is returned, otherwise the config step's result is the task's result.
     */
    @Override
    public boolean execute(PaasAppsInfoDTO appInfo) {
        String userId = appInfo.getLoginUserId();
        boolean flag = this.genPageCode(appInfo);
        if(!flag) return flag;
        flag = this.genPageConfigCode(appInfo);
        return flag;
    }

    /**
     * 生成页面代码
     * @param appInfo
     * @return
     */
    private boolean genPageCode(PaasAppsInfoDTO appInfo){
        // Service beans are looked up from the Spring context on every call rather than injected
        // as fields.
        String userId = appInfo.getLoginUserId();
        PageModelPackageService pageModelPackageService = SpringContextUtils.getBean(PageModelPackageService.class);
        PageModelInfoService pageModelInfoService = SpringContextUtils.getBean(PageModelInfoService.class);
        PageModelLogService pageModelLogService = SpringContextUtils.getBean(PageModelLogService.class);
        PageModelParamService pageModelParamService = SpringContextUtils.getBean(PageModelParamService.class);
        PageTemplateInfoService pageTemplateInfoService = SpringContextUtils.getBean(PageTemplateInfoService.class);
        PageTemplateFileService pageTemplateFileService = SpringContextUtils.getBean(PageTemplateFileService.class);
        PageModelFieldService pageModelFieldService = SpringContextUtils.getBean(PageModelFieldService.class);
        ModelTableInfoService modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);
        ComBaseInfoService comBaseInfoService = SpringContextUtils.getBean(ComBaseInfoService.class);
        RdmModuleInfoService rdmModuleInfoService = SpringContextUtils.getBean(RdmModuleInfoService.class);

        String gitLocalPath = SdEnvUtil.TEMPLATE_PATH ;
        // Parameters of the app's "dev" environment; the result may be null, which is why each
        // later lookup in it is guarded.
        Map<String, Object> appsParam = paasAppsParamPortalService.queryAppParamMap(appInfo.getAppId(), "dev");
        // Output folder precedence: a non-blank genPath on appInfo wins, then the "gen_path" app
        // parameter, then "page". Example: blank genPath and gen_path "src/views" give
        // PROJECT_PATH + appId + "/src/views/".
        String genTargetPath = "page";
        // 指定生成目录
        if (StringUtils.isNotBlank(appInfo.getGenPath())) {
            genTargetPath = appInfo.getGenPath();
        } else if (appsParam != null) {
            genTargetPath = MapUtils.getString(appsParam, "gen_path", genTargetPath);
        }

        //模板拉取至何处
        String appTemplatePath = this.getPageTemplatePath(appInfo);

        //生成页面代码至何处：应用工程目录 PROJECT_PATH/应用编号（模板工程复制到这里）
        String targetPath = SdEnvUtil.PROJECT_PATH + appInfo.getAppId() + File.separator + genTargetPath + File.separator;
        // Project root of the app, used as the boundary when resolveInside checks page output
        // directories and the route file.
        File projectDir = new File(SdEnvUtil.PROJECT_PATH + appInfo.getAppId());

        //1、查询该应用的功能清单
        PageModelInfoDTO modelParam = new PageModelInfoDTO();
        modelParam.setPageModelCatalog(PageTemplateType.Page.getCode());
        modelParam.setAppId(appInfo.getAppId());
        modelParam.setPageModelId(appInfo.getPageModelId());
        List<PageModelInfoDTO> modelList = pageModelInfoService.queryList(modelParam);

        PageModelPackageDTO packageParam = new PageModelPackageDTO();
        packageParam.setAppId(appInfo.getAppId());
        List<PageModelPackageDTO> packageList = pageModelPackageService.queryList(packageParam);
        // Maps each package id to its folder path, built from the package and all of its
        // ancestors.
        Map<String, String> modelPathMap = createPackageMap(packageList);
        // Gathers one map per written page. It is also handed to type-specific renderers, which
        // receive the same list.
        List<Map<String, String>> routes = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(modelList)) {//2、有功能
            for (PageModelInfoDTO modelInfo : modelList) {//功能级别
                // When a renderer is registered for the model type it does all the work for that
                // model, and the template lookup below is skipped.
                IFadpaasPageRender render = FadpaasPageRenderFactory.get(modelInfo.getPageModelType());
                if (render != null) {
                    render.render(modelInfo, appTemplatePath, targetPath, modelPathMap, routes);
                } else {
                    //3、查询功能的参数清单
                    PageModelParamDTO param = new PageModelParamDTO();
                    param.setPageModelId(modelInfo.getPageModelId());
                    param.setQueryRef("query");
                    List<PageModelParamDTO> paramList = pageModelParamService.queryList(param);

                    // A model without a template id is skipped with continue, which also bypasses
                    // the generation log insert at the end of the loop body.
                    if (StringUtils.isBlank(modelInfo.getPageTemplateId())) {
                        logger.error(String.format("页面模板未配置模板 %s", modelInfo.getPageModelCode()));
                        continue;
                    }
                    //4、查询功能模板
                    PageTemplateInfoDTO templateParam = new PageTemplateInfoDTO();
                    templateParam.setPageTemplateId(modelInfo.getPageTemplateId());
                    PageTemplateInfoDTO template = pageTemplateInfoService.queryByPk(templateParam);

                    //5、查询模板的文件清单
                    PageTemplateFileDTO fileParam = new PageTemplateFileDTO();
                    fileParam.setPageTemplateId(template.getPageTemplateId());
                    List<PageTemplateFileDTO> fileList = pageTemplateFileService.queryList(fileParam);

                    // Each template's .vm files are read from a subfolder named by its template
                    // code under the app template path.
                    String localAppTemplatePath = appTemplatePath + File.separator + template.getPageTemplateCode();

                    if (CollectionUtils.isNotEmpty(fileList)) {
                        //6、有模板执行渲染
                        //查询所对用的数据库表，用于确定页面渲染的生成目录
                        String packagePath = "";

                        ModelTableInfoDTO table = new ModelTableInfoDTO();
                        // The module's feature code becomes the leading folders only when the
                        // model has a table model id.
                        if (StringUtils.isNotBlank(modelInfo.getTableModelId())) {
                            table.setObjectId(modelInfo.getTableModelId());
                            table = modelTableInfoService.queryByPk(table);

                            RdmModuleInfoDTO moduleInfo = new RdmModuleInfoDTO();
                            moduleInfo.setModuleId(modelInfo.getModuleId());
                            moduleInfo = rdmModuleInfoService.queryByPk(moduleInfo);
                            if (StringUtils.isNotBlank(moduleInfo.getFeatureCode()))
                                packagePath = moduleInfo.getFeatureCode().replaceAll("_|\\.|-", Matcher.quoteReplacement(File.separator));

                        }

                        // Appends the package folder. When no feature code was used, the path
                        // starts with a separator, e.g. "/sales/order"; getBasePath and
                        // createRoute drop empty segments, so the leading separator has no effect
                        // there.
                        if (StringUtils.isNotBlank(modelPathMap.get(modelInfo.getPackageId()))) {
                            packagePath += File.separator + modelPathMap.get(modelInfo.getPackageId());
                        }


                        //准备渲染参数，目前主要是页面引用公共包的相关参数
                        String basePath = this.getBasePath(packagePath);
                        Map<String, Object> root = this.prepareParam(modelInfo, paramList, appTemplatePath, basePath);

                        // Collects distinct field option codes across all parameters in first-seen
                        // order, e.g. options "sex", "sex", "state" join to "sex,state".
                        ArrayList<String> dataCodes = new ArrayList<>();
                        paramList.forEach(pageModelParamVO -> {
                            List<PageModelFieldDTO> fields = pageModelParamVO.getFields();
                            if (CollectionUtils.isNotEmpty(fields)) {
                                fields.forEach(f -> {
                                    if (StringUtils.isNotEmpty(f.getFieldOption()) && !dataCodes.contains(f.getFieldOption())) {
                                        dataCodes.add(f.getFieldOption());
                                    }
                                });
                            }
                        });
                        String dataCodeJoin = StringUtils.join(dataCodes, ',');

                        root.put("BASE_PATH", basePath);
                        root.put("pageModelInfo", modelInfo);
                        root.put("dataCodeJoin", dataCodeJoin);
                        root.put("localAppTemplatePath", localAppTemplatePath);

                        // Template suffix of the page file, defaulting to ".html" when blank.
                        String pageSuffix = template.getPageTemplateSuffix();
                        if(StringUtils.isBlank(pageSuffix)){
                            pageSuffix = ".html";
                        }

                        // Each template file row names a template "<fileName>.vm"; rows whose .vm
                        // file does not exist on disk are skipped silently.
                        for (PageTemplateFileDTO file : fileList) {
                            String templateName = file.getFileName() + ".vm";
                            String tempPath = localAppTemplatePath + File.separator + templateName;
                            File tempFile = new File(tempPath);
                            if (tempFile.exists()) {
                                try {
                                    String html = FreemarkerUtil.produceStringByTemplate(localAppTemplatePath, templateName, root);
                                    // The output directory is checked to lie within the project
                                    // root before it is created.
                                    File targetDir = resolveInside(projectDir, new File(targetPath + File.separator + packagePath));
                                    if (!targetDir.exists()) {
                                        targetDir.mkdirs();
                                    }
                                    // The output name comes from the page model code rather than
                                    // the template file name, so every template file of one model
                                    // targets the same file name. Example: code "userList" with
                                    // suffix ".vue" becomes "userList.vue", while "userList.vue"
                                    // stays unchanged.
                                    String oriFileName = modelInfo.getPageModelCode();
                                    if(!StringUtils.endsWith(oriFileName, pageSuffix)){
                                        oriFileName =  oriFileName + pageSuffix;
                                    }
                                    File targetFile = resolveInside(targetDir, new File(targetDir, oriFileName));
                                    try (OutputStream output = new FileOutputStream(targetFile)) {
                                        IOUtils.write(html, output, "utf-8");
                                    }

                                    // Companion templates are looked up by the template file name
                                    // without its extension, e.g. file "list.html" looks for
                                    // "list.js.vm" and "list.css.vm"; the flags record whether
                                    // each was written.
                                    boolean jsFlag = renderOtherTemplate(modelInfo.getPageModelCode(), replaceSuffix(file.getFileName()), ".js", localAppTemplatePath, root, targetPath, packagePath, targetDir);
                                    boolean cssFlag = renderOtherTemplate(modelInfo.getPageModelCode(), replaceSuffix(file.getFileName()), ".css", localAppTemplatePath, root, targetPath, packagePath, targetDir);
                                    // The route map gets its path and name from the package path
                                    // and the written page, and the flags are stored as strings.
                                    Map<String, String> route = createRoute(packagePath, targetFile);
                                    route.put("jsFlag", String.valueOf(jsFlag));
                                    route.put("cssFlag", String.valueOf(cssFlag));
                                    route.put("cnname", modelInfo.getPageModelName());
                                    routes.add(route);

                                } catch (Exception e) {
                                    // A failure in one template file is logged and the loop goes
                                    // on with the next file and the next model.
                                    logger.error("获取页面模型预览html失败 " + file.getFileId(), e);
                                }
                            }

                        }
                    }
                }
                //7、记录生成日志
                PageModelLogDTO genLog = new PageModelLogDTO();
                genLog.setLogId(UUIDUtil.getUUID());
                // Copies same-named properties of the model into the log; the subscription id
                // falls back to the app's when the model supplies none.
                BeanUtility.beanCopy(modelInfo, genLog);
                if (StringUtils.isBlank(genLog.getSubsId())) {
                    genLog.setSubsId(appInfo.getSubsId());
                }
                genLog.setCreateUser(userId);
                genLog.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                genLog.setGenState("S");
                pageModelLogService.insert(genLog);
            }
            //渲染路由
            if (CollectionUtils.isNotEmpty(routes)) {
                File routeTemplateFile = new File(appTemplatePath + File.separator + "views-routes.js.vm");
                if (routeTemplateFile.exists()) {
                    Map<String, Object> root = new HashMap<>();
                    root.put("routes", routes);
                    String routesJs = FreemarkerUtil.produceStringByTemplate(appTemplatePath, routeTemplateFile.getName(), root);

                    String routeTargetPath = "router";
                    if (appsParam != null) {
                        routeTargetPath = MapUtils.getString(appsParam, "route_path", routeTargetPath);
                    }
                    // Example: targetPath PROJECT_PATH/app1/page/ has parent PROJECT_PATH/app1, so
                    // the default file is PROJECT_PATH/app1/router/views-routes.js; "route_path"
                    // in the app parameters replaces "router".
                    File targetFile = new File(new File(targetPath).getParent() + File.separator + routeTargetPath + File.separator + "views-routes.js");
                    targetFile.getParentFile().mkdirs();
                    try (OutputStream output = new FileOutputStream(resolveInside(projectDir, targetFile))) {
                        IOUtils.write(routesJs, output, "utf-8");
                    } catch (IOException e) {
                        // Unlike per-page failures, a write failure here is rethrown unchecked and
                        // ends the task.
                        throw new RuntimeException("渲染页面路由信息异常 " + e.getMessage(), e);
                    }
                }
            }
        }
        return true;
    }

    /**
     * 生成页面引用的其他配置文件信息
     * @param appInfo
     * @return 是否成功
     */
    private boolean genPageConfigCode(PaasAppsInfoDTO appInfo){
        // Renders optional app-level scripts from templates at the root of the app template folder
        // into the project root: a menu mock file, and for one app template also config.js and
        // app.data.service.js.
        String gitLocalPath = SdEnvUtil.TEMPLATE_PATH ;

        AppResourceService appResourceService = SpringContextUtils.getBean(AppResourceService.class);

        //模板拉取至何处
        String appTemplatePath = this.getPageTemplatePath(appInfo);
        //生成页面代码至何处：应用工程目录 PROJECT_PATH/应用编号
        String targetPath = SdEnvUtil.PROJECT_PATH + appInfo.getAppId() + File.separator;
        Map<String, Object> appsParam = paasAppsParamPortalService.queryAppParamMap(appInfo.getAppId(), "dev");

        File menusTemplate = new File(appTemplatePath + File.separator + "menu-app-preview.js.vm");
        if (menusTemplate.exists()) {
            //step1.查询该应用的资源菜单
            AppResourceDTO param = new AppResourceDTO();
            param.setAppId(appInfo.getAppId());
            List<AppResourceDTO> rows = appResourceService.queryList(param);
            // Removes every ".html" occurrence from each non-empty menu URL, e.g. "sys/user.html"
            // becomes "sys/user".
            for (AppResourceDTO row : rows) {
                if (StringUtils.isNotEmpty(row.getUrl())) {
                    row.setUrl(row.getUrl().replace(".html", ""));
                }
            }
            //step2.渲染mock信息
            Map<String, Object> root = new HashMap<>();
            root.put("menus", rows);
            String mockJs = FreemarkerUtil.produceStringByTemplate(appTemplatePath, menusTemplate.getName(), root);


            // Relative folder of the menu mock file, defaulting to "mocks/data" and overridden by
            // the "menujs_path" app parameter.
            String menuJsFilePath = "mocks/data";
            if (appsParam != null) {
                menuJsFilePath = MapUtils.getString(appsParam, "menujs_path", menuJsFilePath);//生成菜单mock文件地址

            }
            // No directory is created for this file, so the folder must already exist; otherwise
            // opening the stream throws, and the IOException is rethrown unchecked.
            File targetFile = new File(new File(targetPath) + File.separator + menuJsFilePath + File.separator + "menu-app-preview.js");
            try (OutputStream output = new FileOutputStream(resolveInside(new File(targetPath), targetFile))) {
                IOUtils.write(mockJs, output, "utf-8");
            } catch (IOException e) {
                throw new RuntimeException("渲染路由信息异常" + e.getMessage(), e);
            }
        }

        // The two extra config scripts are rendered only when the app template id equals this
        // constant.
        if (StringUtils.equals(appInfo.getAppTemplateId(), "A99YFP")) {
            //在渲染路由之外，渲染应用配置文件
            String localAppTemplatePath = appTemplatePath + File.separator + "config.js.vm";
            Map<String, Object> root = new HashMap<>();
            // A missing parameter map is replaced by an empty one so the template always receives
            // appsParam; debugModel is then set to the string "false" in whichever map is used.
            if (appsParam == null) {
                appsParam = new HashMap<>();
            }
            appsParam.put("debugModel", "false");
            root.put("appsParam", appsParam);
            root.put("appInfo", appInfo);
            //config.js
            if (new File(localAppTemplatePath).exists()) {
                String configJsContent = FreemarkerUtil.produceStringByTemplate(appTemplatePath, "config.js.vm", root);
                // config.js goes to custom/ and app.data.service.js to custom/common/, each
                // directory created on demand, and each template is optional.
                File targetDir = new File(targetPath + File.separator + "custom");
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                File targetFile = new File(targetDir, "config.js");
                try (OutputStream output = new FileOutputStream(targetFile)) {
                    IOUtils.write(configJsContent, output, "utf-8");
                } catch (IOException e) {
                    throw new RuntimeException("渲染路由信息异常" + e.getMessage(), e);
                }
            }
            // app.data.service.js
            localAppTemplatePath = appTemplatePath + File.separator + "app.data.service.js.vm";
            if (new File(localAppTemplatePath).exists()) {
                String serviceJsContent = FreemarkerUtil.produceStringByTemplate(appTemplatePath, "app.data.service.js.vm", root);
                File targetDir = new File(targetPath + File.separator + "custom" + File.separator + "common");
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                File targetFile = new File(targetDir, "app.data.service.js");
                try (OutputStream output = new FileOutputStream(targetFile)) {
                    IOUtils.write(serviceJsContent, output, "utf-8");
                } catch (IOException e) {
                    throw new RuntimeException("渲染路由信息异常" + e.getMessage(), e);
                }
            }

        }
        return true;
    }

    /**
     * Turns every backslash into a forward slash, e.g. "a\b\c" becomes "a/b/c".
     */
    public String wrapperPath(String path) {
        return path.replaceAll("\\\\", "/");
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The target passes when it equals the base or starts with the base plus a separator, and the
     * original target object is returned. The added separator stops "/p/app1" from accepting
     * "/p/app10/x". Canonicalization can itself throw IOException.
     */
    private static File resolveInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("输出路径超出目录范围 " + target.getPath());
        }
        return target;
    }

    /**
     * Strips everything from the last dot, e.g. "a.b.html" becomes "a.b" and ".vm" becomes ""; a
     * name without a dot is returned unchanged.
     */
    public String replaceSuffix(String fileName) {
        if (fileName.lastIndexOf(".") >= 0) {
            return fileName.substring(0, fileName.lastIndexOf("."));
        }
        return fileName;
    }

    /**
     * 渲染js、css等附属模板文件
     *
     * @param pageModelCode     模型编码
     * @param templateName      模板名字
     * @param suffix            后缀
     * @param appTemplatePath   模板路径
     * @param root              参数
     * @param targetPath        生成文件路径
     * @param packagePath       包路径
     * @param targetDir         生成文件目录
     * @return 是否存在对应模板并已生成
     * @throws Exception
     */
    public boolean renderOtherTemplate(String pageModelCode, String templateName, String suffix, String appTemplatePath, Map<String, Object> root, String targetPath, String packagePath, File targetDir) throws Exception {
        // Template "<templateName><suffix>.vm" is optional; when it exists it is rendered with the
        // same data model as the page. The output goes into targetDir, named after the page model
        // code without its extension plus the suffix, e.g. "userList.html" with ".js" gives
        // "userList.js". Returns true only when a file was written, and rendering or write errors
        // propagate to the caller.
        String templateFile = templateName + suffix + ".vm";
        String tempPath = appTemplatePath + File.separator + templateFile;
        File tempFile = new File(tempPath);
        boolean flag = false;
        if (tempFile.exists()) {
            String content = FreemarkerUtil.produceStringByTemplate(appTemplatePath, templateFile, root);
            // The package folder under targetPath must stay inside targetPath; it is created if
            // absent.
            File contentTargetDir = resolveInside(new File(targetPath), new File(targetPath + File.separator + packagePath));
            if (!contentTargetDir.exists()) {
                contentTargetDir.mkdirs();
            }
            String fileName = replaceSuffix(pageModelCode) + suffix;
            File file = resolveInside(targetDir, new File(targetDir, fileName));
            try (OutputStream output = new FileOutputStream(file)) {
                IOUtils.write(content, output, "utf-8");
            }
            flag = true;
        }
        return flag;

    }

    /**
     * Uses the same template naming as renderOtherTemplate but only reports whether
     * "<templateName><suffix>.vm" exists, writing nothing.
     */
    public boolean checkOtherTemplate(String pageModelCode, String templateName, String suffix, String appTemplatePath) {
        String templateFile = templateName + suffix + ".vm";
        String tempPath = appTemplatePath + File.separator + templateFile;
        File tempFile = new File(tempPath);
        boolean flag = tempFile.exists();
        return flag;

    }


    /**
     * 创建参数
     *
     * @return
     */
    public Map<String, Object> prepareParam(PageModelInfoDTO modelInfo, List<PageModelParamDTO> paramList, String appTemplatePath, String basePath) {
        // Builds the Freemarker data model from the model's parameters. Non-kv parameters store a
        // list under their code: field, query-field, button or linked lists by type, subpage
        // models via fetchSubPageParam, and otherwise paramValue parsed as a JSON array of maps.
        // Kv parameters write paramValue into a nested structure addressed by their dotted code.
        // Parameters are applied in list order, so a later one with the same code replaces an
        // earlier value.
        Map<String, Object> root = new HashMap<>();
        // Default relative prefix; both callers overwrite it afterwards.
        root.put("BASE_PATH", "../../../");
        // Matches a whole segment of non-whitespace text followed by a bracketed number, e.g.
        // "cols[2]" gives key "cols" and index 2, while "cols[a]" does not match and is used as a
        // plain key.
        Pattern listReg = Pattern.compile("(\\S+)\\[(\\d+)\\]");
        if (CollectionUtils.isNotEmpty(paramList)) {
            for (PageModelParamDTO param : paramList) {//功能参数
                String paramCode = param.getParamCode();
                if (!ParamType.kv.getCode().equals(param.getParamType())) {

                    // A typed list is used only when it is non-empty; an empty one falls through
                    // to the later branches and finally to JSON parsing of paramValue.
                    if (CollectionUtils.isNotEmpty(param.getFields()) && (ParamType.fields.getCode().equals(param.getParamType())
                            || ParamType.formFields.getCode().equals(param.getParamType()))) {
                        root.put(paramCode, param.getFields());
                        continue;
                    }

                    if (CollectionUtils.isNotEmpty(param.getQueryFields()) && (ParamType.conds.getCode().equals(param.getParamType()))) {
                        root.put(paramCode, param.getQueryFields());
                        continue;
                    }

                    if (CollectionUtils.isNotEmpty(param.getButtons()) && (ParamType.buttons.getCode().equals(param.getParamType()))) {
                        root.put(paramCode, param.getButtons());
                        continue;
                    }

                    if (CollectionUtils.isNotEmpty(param.getLinkeds()) && (ParamType.linkeds.getCode().equals(param.getParamType()))) {
                        root.put(paramCode, param.getLinkeds());
                        continue;
                    }
                    //父子页面时的子页面解析
                    if(CollectionUtils.isNotEmpty(param.getSubspages()) && (ParamType.subpages.getCode().equals(param.getParamType()))){
                        List<PageModelSubpageDTO> subpages = param.getSubspages();
                        List<Map<String, Object>> subPageMapList = new ArrayList<>();
                        if(CollectionUtils.isNotEmpty(subpages)){
                            for(PageModelSubpageDTO sub:subpages){
                                // Each subpage's own model (from getModelInfo) is turned into a
                                // full data model, which can recurse back into prepareParam when
                                // that subpage has subpages of its own.
                                Map<String, Object> subPageParam = fetchSubPageParam(modelInfo, sub, sub.getModelInfo(), appTemplatePath, basePath);
                                subPageMapList.add(subPageParam);
                            }
                        }
                        root.put(paramCode, subPageMapList);
                        continue;
                    }


                    try {
                        // If paramValue is not a JSON array of objects, the error is logged and
                        // the parameter is left out of the model.
                        List<Map> list = JSON.parseArray(param.getParamValue(), Map.class);
                        root.put(paramCode, list);
                        continue;
                    } catch (Exception e) {
                        logger.error("解析参数json异常" + e.getMessage(), e);
                    }
                    continue;
                }


                // Splitting drops empty segments, so an empty code yields no segments and writes
                // nothing; only a null code returns null here.
                String[] paths = StringUtils.split(paramCode, ".");
                if (paths == null) {
                    root.put(paramCode, this.parseParamValue(param));
                    continue;
                }

                // Walks the dotted path from the root, creating maps and lists on demand. Example:
                // "form.cols[2].label" = "Name" creates root.form, pads form.cols with three empty
                // maps, and sets label on the third. A leaf "tabs[1]" = "x" gives [null, "x"].
                // Each key must be used consistently as a map or as a list across codes, since the
                // casts below throw otherwise.
                Map<String, Object> var = root;
                for (int i = 0; i < paths.length; i++) {
                    String path = paths[i];
                    Matcher m = listReg.matcher(path);
                    boolean isList = m.matches();
                    if (isList) {
                        String key = m.group(1);
                        int index = Integer.valueOf(m.group(2));
                        if (paths.length - 1 == i) {
                            List list = (List) var.get(key);
                            if (list == null) {
                                // The int argument is only an initial capacity and the size stays
                                // 0, so the padding loop is still needed before set.
                                list = new ArrayList(index);
                                var.put(key, list);
                            }
                            // Leaf lists are padded with nulls up to the index so set does not go
                            // out of bounds.
                            if (list.size() <= index) {
                                for (int k = list.size(); k <= index; k++) {
                                    list.add(null);
                                }
                            }
                            list.set(index, parseParamValue(param));
                        } else {
                            List list = (List) var.get(key);
                            if (list == null) {
                                list = new ArrayList(index);
                                var.put(key, list);
                            }
                            // Intermediate lists are padded with empty maps so the next segment
                            // has a map to descend into.
                            if (list.size() <= index) {
                                for (int k = list.size(); k <= index; k++) {
                                    list.add(new HashMap<>());
                                }
                            }
                            var = (Map) list.get(index);
                            // A slot left null by an earlier leaf code is replaced by a new map so
                            // the walk can go on.
                            if (var == null) {
                                var = new HashMap<>();
                                list.set(index, var);
                            }
                        }
                    } else {
                        String key = path;
                        if (paths.length - 1 == i) {
                            var.put(key, parseParamValue(param));
                        } else {
                            Map<String, Object> temp = (Map) var.get(key);
                            if (temp == null) {
                                temp = new HashMap<>();
                                var.put(key, temp);
                            }
                            var = temp;
                        }
                    }
                }
            }
        }
        return root;
    }

    /**
     * 转换参数值
     *
     * @param param
     * @return
     */
    public String parseParamValue(PageModelParamDTO param) {
        // A null parameter yields an empty string; otherwise the raw paramValue is returned, which
        // may itself be null.
        if (param == null) {
            return "";
        }
        return param.getParamValue();
    }

    /**
     * First indexes packages by id, so with duplicate ids the last one wins. Then, for each
     * package, it walks parent ids up the chain and joins the codes from root to leaf. Example:
     * "sales" (id 1) and "order" (id 2, parent 1) map id 2 to "sales/order". Parent links must not
     * form a cycle, since the walk only stops at an id missing from the index.
     */
    public Map<String, String> createPackageMap(List<PageModelPackageDTO> packageList) {
        Map<String, String> pathMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(packageList)) {
            Map<String, PageModelPackageDTO> map = new HashMap<>();
            for (PageModelPackageDTO p : packageList) {
                map.put(p.getPackageId(), p);
            }
            for (PageModelPackageDTO p : packageList) {
                List<String> paths = new ArrayList<>();
                paths.add(p.getPackageCode());

                PageModelPackageDTO parent = map.get(p.getPackageAbvId());
                while (parent != null) {
                    paths.add(parent.getPackageCode());
                    parent = map.get(parent.getPackageAbvId());
                }
                Collections.reverse(paths);
                pathMap.put(p.getPackageId(), StringUtils.join(paths, File.separator));
            }

        }
        return pathMap;
    }

    /**
     * One "../" per non-empty segment plus one extra, e.g. "crm/cust/sales/order" has 4 segments
     * and yields five "../"; an empty path yields "../".
     */
    public String getBasePath(String packagePath) {
        String[] pathNum = StringUtils.split(packagePath, File.separator);
        int deep = pathNum.length;
        //额外增加一层
        deep++;
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= deep; i++) {
            list.add("../");
        }
        return StringUtils.join(list, "");

    }

    /**
     * Builds a route from the package path and the page name without its extension, dropping empty
     * segments. Example: "sales/order" and "orderList.html" give path "sales/order/orderList",
     * name "sales-order-orderList" and pageName "orderList.html".
     */
    public Map<String, String> createRoute(String packagePath, File page) {
        String[] paths = StringUtils.split(packagePath + File.separator + replaceSuffix(page.getName()), File.separator);
        String path = StringUtils.join(paths, "/");
        Map<String, String> route = new HashMap<>();
        route.put("path", path);
        route.put("name", StringUtils.join(paths, "-"));
        route.put("pageName", page.getName());
        return route;
    }


    /**
     * 子页面取参数
     * @param rootModelInfo
     * @param subPage
     * @param modelInfo
     * @return
     */
    public Map<String, Object> fetchSubPageParam(PageModelInfoDTO rootModelInfo, PageModelSubpageDTO subPage, PageModelInfoDTO modelInfo, String appTemplatePath, String basePath) {
        // Builds the data model for one subpage from only the first template file of its template.
        // It returns the immutable Collections.EMPTY_MAP when the subpage has no model, when no
        // template id is set, when the template has no files, or when the first .vm file is
        // missing. Unlike the page loop, it reports the js/css flags as Booleans and lists the
        // folder's .js.vm names instead of rendering anything.
        if (modelInfo != null) {

            PageModelPackageService pageModelPackageService = SpringContextUtils.getBean(PageModelPackageService.class);
            PageModelInfoService pageModelInfoService = SpringContextUtils.getBean(PageModelInfoService.class);
            PageModelLogService pageModelLogService = SpringContextUtils.getBean(PageModelLogService.class);
            PageModelParamService pageModelParamService = SpringContextUtils.getBean(PageModelParamService.class);
            PageTemplateInfoService pageTemplateInfoService = SpringContextUtils.getBean(PageTemplateInfoService.class);
            PageTemplateFileService pageTemplateFileService = SpringContextUtils.getBean(PageTemplateFileService.class);
            PageModelFieldService pageModelFieldService = SpringContextUtils.getBean(PageModelFieldService.class);
            ModelTableInfoService modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);

            //3、查询功能的参数清单
            PageModelParamDTO param = new PageModelParamDTO();
            param.setPageModelId(modelInfo.getPageModelId());
            param.setQueryRef("query");
            List<PageModelParamDTO> paramList = pageModelParamService.queryList(param);
            if (StringUtils.isBlank(modelInfo.getPageTemplateId())) {
                logger.error(String.format("页面模板未配置模板 %s", modelInfo.getPageModelCode()));
                return Collections.EMPTY_MAP;
            }
            //4、查询功能模板
            PageTemplateInfoDTO template = new PageTemplateInfoDTO();
            template.setPageTemplateId(modelInfo.getPageTemplateId());
            template = pageTemplateInfoService.queryByPk(template);

            //5、查询模板的文件清单
            PageTemplateFileDTO fileParam = new PageTemplateFileDTO();
            fileParam.setPageTemplateId(template.getPageTemplateId());
            List<PageTemplateFileDTO> fileList = pageTemplateFileService.queryList(fileParam);

            String localAppTemplatePath = appTemplatePath + File.separator + template.getPageTemplateCode();

            if (CollectionUtils.isNotEmpty(fileList)) {
                // Only the first file row of the subpage's template is considered; the rest are
                // ignored.
                PageTemplateFileDTO file = fileList.get(0);
                String templateName = file.getFileName() + ".vm";
                String tempPath = localAppTemplatePath + File.separator + templateName;
                File tempFile = new File(tempPath);
                if (tempFile.exists()) {
                    Map<String, Object> root = this.prepareParam(modelInfo, paramList, appTemplatePath, basePath);

                    ArrayList<String> dataCodes = new ArrayList<>();
                    paramList.forEach(pageModelParamVO -> {
                        List<PageModelFieldDTO> fields = pageModelParamVO.getFields();
                        if (CollectionUtils.isNotEmpty(fields)) {
                            fields.forEach(f -> {
                                if (StringUtils.isNotEmpty(f.getFieldOption()) && !dataCodes.contains(f.getFieldOption())) {
                                    dataCodes.add(f.getFieldOption());
                                }
                            });
                        }
                    });
                    String dataCodeJoin = StringUtils.join(dataCodes, ',');

                    // Besides the page keys, the model gets the subpage row, the enclosing page
                    // model and the template name, so a parent template can include the subpage's
                    // template.
                    root.put("templateName", templateName);
                    root.put("templateFilePrefix", this.replaceSuffix(file.getFileName()));
                    root.put("rootModelInfo", rootModelInfo);
                    root.put("subPage", subPage);
                    root.put("BASE_PATH", basePath);
                    root.put("pageModelInfo", modelInfo);
                    root.put("dataCodeJoin", dataCodeJoin);
                    root.put("localAppTemplatePath", localAppTemplatePath);


                    // Lists every file name in the template folder ending in ".js.vm", in the
                    // order the file system returns them.
                    List<String> jsList = new ArrayList<>();
                    File localTemplateFile = new File(localAppTemplatePath);
                    if (localTemplateFile.exists()) {
                        File[] files = localTemplateFile.listFiles();
                        for (File f : files) {
                            if (StringUtils.endsWithAny(f.getName(), ".js.vm")) {
                                jsList.add(f.getName());
                            }
                        }
                    }
                    root.put("jsList", jsList);

                    // The flags report only whether the companion .js.vm and .css.vm templates
                    // exist; nothing is written for a subpage here.
                    boolean jsFlag = this.checkOtherTemplate(modelInfo.getPageModelCode(), replaceSuffix(file.getFileName()), ".js", localAppTemplatePath);
                    boolean cssFlag = this.checkOtherTemplate(modelInfo.getPageModelCode(), replaceSuffix(file.getFileName()), ".css", localAppTemplatePath);

                    root.put("jsFlag", jsFlag);
                    root.put("cssFlag", cssFlag);
                    return root;
                }
            }
        }
        return Collections.EMPTY_MAP;
    }

}

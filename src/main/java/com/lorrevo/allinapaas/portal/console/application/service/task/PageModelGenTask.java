/*
 * Generates front-end page source for the page models of one app as a background task, then
 * records the outcome on the task row. call() reads the generation request, queries the matching
 * page models, refreshes the code template repository and works out an output path for each model.
 * Low-code models go to the code-produce service, models with a registered renderer go to that
 * renderer, and the rest are rendered from their page template files. For those, prepareParam
 * turns stored parameters into a nested data model and expands sub pages through
 * fetchSubPageParam. Each model renders under a directory named by its model id, which is merged
 * into the app directory once it succeeds.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsParamPortalService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas.FadpaasPageRenderFactory;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas.IFadpaasPageRender;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskPagegenService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskPagegenDTO;
import com.lorrevo.allinrdm.dev.console.facade.CodeProduceInfoService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelFieldService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelLogService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelParamService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateFileService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelFieldDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelLogDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelPackageDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelParamDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelSubpageDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateFileDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.ModelStat;
import com.lorrevo.allinrdm.dev.console.types.PageDevType;
import com.lorrevo.allinrdm.dev.console.types.ParamType;
import com.lorrevo.allinrdm.sam.console.facade.ComBaseInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.RdmModuleInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.dto.RdmModuleInfoDTO;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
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
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 页面模型生成任务
 */
public class PageModelGenTask extends AbstractMetaTask implements Callable<ExecuteRtnInfo> {
    private static final Logger logger = LoggerFactory.getLogger(PageModelGenTask.class);
    /**
     * Matches text that begins with one or more digits followed by non-whitespace characters, for
     * example "2col"; text that starts with a letter does not match.
     */
    private static final Pattern NumberCheckPattern = Pattern.compile("^\\d+\\S*");

    /**
     * Task row this run reports on; call() writes its start time, end time and error message and
     * passes it to updateMetaTask before and after the work.
     */
    private PaasTaskInfoDTO taskInfo;

    /**
     * The task must carry the task id, login user, subscription id and app id, because call()
     * reads all four from it.
     */
    public PageModelGenTask(PaasTaskInfoDTO taskInfo) {
        this.taskInfo = taskInfo;
    }


    /**
     * These services are fetched from the Spring context at the start of call(), so they stay null
     * until call() runs.
     */
    private PaasTaskPagegenService paasPagegenService;
    private PaasAppsInfoService paasAppsInfoService;
    private ComBaseInfoService comBaseInfoService;
    private RdmModuleInfoService rdmModuleInfoService;
    private CodeProduceInfoService codeProduceInfoService;
    private PageModelInfoService pageModelInfoService;
    private PageModelLogService pageModelLogService;
    private PageModelParamService pageModelParamService;


    /**
     * Runs the whole generation for the task and returns a result marked successful. On any
     * exception it marks failure, saves the message on the task and rethrows it wrapped in a
     * RuntimeException, so no result is returned in that case. The finally block stamps the end
     * time and persists the task on both paths.
     */
    @Override
    public ExecuteRtnInfo call() throws Exception {
        ExecuteRtnInfo rtn = new ExecuteRtnInfo();
        // Start and end are set to the same moment so the task row shows a running entry before
        // any work begins; this first updateMetaTask call passes a null result.
        taskInfo.setStartTime(CurrentDateUtil.getTodayDateEx2());
        taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
        updateMetaTask(taskInfo, null);
        try {
            // The lookups sit inside try, so a missing bean is reported through the task's error
            // message like any other failure.
            paasPagegenService = SpringContextUtils.getBean(PaasTaskPagegenService.class);
            paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            comBaseInfoService = SpringContextUtils.getBean(ComBaseInfoService.class);
            rdmModuleInfoService = SpringContextUtils.getBean(RdmModuleInfoService.class);
            codeProduceInfoService = SpringContextUtils.getBean(CodeProduceInfoService.class);
            pageModelInfoService = SpringContextUtils.getBean(PageModelInfoService.class);
            pageModelLogService = SpringContextUtils.getBean(PageModelLogService.class);
            pageModelParamService = SpringContextUtils.getBean(PageModelParamService.class);
            pageTemplateInfoService = SpringContextUtils.getBean(PageTemplateInfoService.class);
            pageTemplateFileService = SpringContextUtils.getBean(PageTemplateFileService.class);
            pageModelFieldService = SpringContextUtils.getBean(PageModelFieldService.class);

            // The generation request is keyed by the task id and supplies the optional page model
            // id, the optional component id and the optional output path template.
            PaasTaskPagegenDTO pagegenDTO = new PaasTaskPagegenDTO();
            pagegenDTO.setTaskId(taskInfo.getTaskId());
            pagegenDTO = paasPagegenService.queryByPk(pagegenDTO);

            String userId = taskInfo.getLoginUserId();
            String subsId = taskInfo.getSubsId();
            String appId = taskInfo.getAppId();
            String pageModelId = pagegenDTO.getPageModelId();
            String comId = pagegenDTO.getComId();
            String genPath = pagegenDTO.getGenPath();

            // Subscription and app always filter the query, while model id and component id narrow
            // it only when non-blank; with both blank, every page model of the app is generated.
            PageModelInfoDTO pageParam = new PageModelInfoDTO();
            pageParam.setSubsId(subsId);
            pageParam.setAppId(appId);
            if(StringUtils.isNotBlank(pageModelId)){
                pageParam.setPageModelId(pageModelId);
            }
            if(StringUtils.isNotBlank(comId)) {
                pageParam.setComId(comId);
            }
            // With an empty result nothing is generated, but the task is still reported as
            // successful.
            List<PageModelInfoDTO> pageModelList = pageModelInfoService.queryList(pageParam);
            if(CollectionUtils.isNotEmpty(pageModelList)){
                PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
                appInfo.setAppId(appId);
                // The app record supplies the type, code and parameters used below; a missing app
                // aborts the whole task through the catch block.
                appInfo = paasAppsInfoService.queryByPk(appInfo);
                if(appInfo == null){
                    throw new RuntimeException(appId + "应用信息不存在");
                }
                appInfo.setLoginUserId(taskInfo.getLoginUserId());
                // The template repository is pulled synchronously before any rendering, so the
                // templates read below come from this pull. Page templates live in its "page"
                // subdirectory.
                CodeTemplateRepoPullTask templatePullTask = new CodeTemplateRepoPullTask();
                templatePullTask.syncRun();
                String appTemplatePath = templatePullTask.getAppTemplatePath() + File.separator + "page";
                String nowTime = CurrentDateUtil.getTodayDate();
                // Without a stored path, the default depends on app type: A99 apps write under
                // "page/", A91 apps under "src/pages/", and any other type under the start
                // module's front resources. Each default ends with the feature code placeholder.
                if (StringUtils.isBlank(genPath)) {
                    if (StringUtils.equals(appInfo.getAppType(), AppType.A99.getCode())) {
                        genPath = "page/${comFeatureCodePackage}/";
                    } else if (StringUtils.equals(appInfo.getAppType(), AppType.A91.getCode())) {
                        genPath = "src/pages/${comFeatureCodePackage}/";
                    } else {
                        genPath = "${appCode}-start/src/main/resources/front/page/${comFeatureCodePackage}/";
                    }
                }

                // The app directory receives a copy of each successfully generated model's
                // directory at the end of that model's iteration.
                String rootPath = SdEnvUtil.PROJECT_PATH + File.separator + appId;
                File rootDir = new File(rootPath);
                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }

                // The prefix comes from the app's "dev" parameter set; a blank or absent
                // "package_prefix" keeps the default.
                PaasAppsParamPortalService paasAppsParamService = SpringContextUtils.getBean(PaasAppsParamPortalService.class);
                Map<String, Object> appsParam = paasAppsParamService.queryAppParamMap(appInfo.getAppId(), "dev");
                // This default prefix is replaced by the module's org code for each model whose
                // module is found, for that model only.
                String packagePrefixVal = "com.lorrevo";
                if (StringUtils.isNotBlank(MapUtils.getString(appsParam, "package_prefix"))) {
                    packagePrefixVal = MapUtils.getString(appsParam, "package_prefix");
                }

                // Each model is handled on its own: a failed template render or a missing template
                // skips only that model. An exception outside the per-file render block ends the
                // whole task.
                for (PageModelInfoDTO pageModel : pageModelList) {
                    pageModel.setLoginUserId(taskInfo.getLoginUserId());
                    boolean genFailed = false;
                    String comFeatureCodePackage = "";
                    // Reset for each model so that one model's module org code does not carry over
                    // to the next.
                    String packagePrefix = packagePrefixVal;

                    // Without a module, the feature code stays empty and the app-level prefix is
                    // kept; with a module, both come from the module record.
                    RdmModuleInfoDTO moduleInfo = new RdmModuleInfoDTO();
                    moduleInfo.setModuleId(pageModel.getModuleId());
                    moduleInfo = rdmModuleInfoService.queryByPk(moduleInfo);
                    if (moduleInfo != null) {
                        comFeatureCodePackage = moduleInfo.getFeatureCode();
                        packagePrefix = moduleInfo.getOrgCode();
                    }

                    // Underscores, dots and hyphens all become "/". For example, "com.lorrevo" +
                    // "." + "sys_user" gives "com/lorrevo/sys/user".
                    String appCodePackage = (packagePrefix + "." + comFeatureCodePackage)
                            .replaceAll("_|\\.|-", "/");

                    // The keys match the placeholders available to genPath. appCodePackage is not
                    // used by the default paths but can be used by a stored one.
                    Map<String, String> expMap = new HashMap<>();
                    expMap.put("appCode", SdEnvUtil.wrapperAppCode(appInfo.getAppCode()));
                    expMap.put("appCodePackage", appCodePackage);
                    expMap.put("comFeatureCodePackage", comFeatureCodePackage.replaceAll("_|\\.|-", "/"));
                    // Example: with feature code "sys_user" and an A91 app,
                    // "src/pages/${comFeatureCodePackage}/" resolves to "src/pages/sys/user/".
                    String pageGenPath = ExpressionUtil.parse(genPath, (Object) expMap);
                    // Each model renders under PROJECT_PATH/<pageModelId>/<resolved path>, kept
                    // apart from the app directory until it succeeds.
                    String targetPath = new File(SdEnvUtil.PROJECT_PATH + File.separator + pageModel.getPageModelId() + File.separator + pageGenPath).getAbsolutePath();

                    //低代码页面
                    if (StringUtils.equals(pageModel.getPageDevType(), PageDevType.LowCodeConfig.getCode())) {
                        // Low-code models are produced by the code-produce service from the
                        // "XXXLCPage.html" template, with author, description and date set on the
                        // template environment.
                        CodeTemplateDataBo ctdb = new CodeTemplateDataBo();
                        ctdb.getEnvBo().setAuthor(userId);
                        ctdb.getEnvBo().setDesc(pageModel.getPageModelName());
                        ctdb.getEnvBo().setCurrentDate(nowTime);
                        Map<String, Object> root = ctdb.getMapData();
                        root.put("pageModel", pageModel);
                        root.put("optionList", Collections.emptyList());
                        // BASE_PATH gives templates a relative prefix that climbs back out of the
                        // page's package depth; see getBasePath.
                        root.put("BASE_PATH", getBasePath(comFeatureCodePackage.replaceAll("_|\\.|-", "/")));
                        // Stored page JSON is parsed into a map for the template; without it, the
                        // template gets an empty map.
                        if (StringUtils.isNotBlank(pageModel.getPageModelJson())) {
                            Map<String, String> pageModelJson = JSON.parseObject(pageModel.getPageModelJson(), Map.class);
                            root.put("pageModelJson", pageModelJson);
                        } else {
                            Map<String, String> pageModelJson = new HashMap<>();
                            pageModelJson.put("ruleJson", "[]");
                            pageModelJson.put("optionsJson", "[]");
                            root.put("pageModelJson", Collections.emptyMap());
                        }
                        // This branch's output is written by the code-produce service from
                        // pageGenPath and the model id. An exception here is not caught per model
                        // and ends the whole task.
                        codeProduceInfoService.produceCodeFile("page",
                                "XXXLCPage.html",
                                pageModel.getPageModelCode(),
                                "XXX",
                                pageModel.getPageModelId(),
                                null,
                                pageGenPath, appInfo.getAppId(), ctdb);
                    } else {
                        //功能配置页面
                        List<Map<String, String>> routes = new ArrayList<>();
                        // Renderers are looked up by the model's category and type joined into one
                        // key; when a renderer is found, no page template is consulted.
                        IFadpaasPageRender render = FadpaasPageRenderFactory.get(pageModel.getPageModelCategory() + pageModel.getPageModelType());
                        if (render != null) {
                            render.render(pageModel, appTemplatePath, targetPath, Collections.emptyMap(), routes);
                        } else {


                            // Only parameters with query reference "query" are loaded; they feed
                            // both prepareParam and the data code list.
                            PageModelParamDTO param = new PageModelParamDTO();
                            param.setPageModelId(pageModel.getPageModelId());
                            param.setQueryRef("query");
                            List<PageModelParamDTO> paramList = pageModelParamService.queryList(param);

                            // A model without a page template is logged and skipped: it gets no
                            // generation log, no copy and no status change.
                            if (StringUtils.isBlank(pageModel.getPageTemplateId())) {
                                logger.error(String.format("页面模板未配置模板 %s", pageModel.getPageModelCode()));
                                continue;
                            }

                            PageTemplateInfoDTO templateParam = new PageTemplateInfoDTO();
                            templateParam.setPageTemplateId(pageModel.getPageTemplateId());

                            PageTemplateInfoDTO template = pageTemplateInfoService.queryByPk(templateParam);

                            PageTemplateFileDTO fileParam = new PageTemplateFileDTO();
                            fileParam.setPageTemplateId(template.getPageTemplateId());
                            // Up to 1000 template files are fetched for the template.
                            fileParam.setSize(1000);
                            List<PageTemplateFileDTO> fileList = pageTemplateFileService.queryList(fileParam);

                            // Each page template has its own directory, named by its template
                            // code, under the pulled page templates.
                            String localAppTemplatePath = appTemplatePath + File.separator + template.getPageTemplateCode();

                            if (CollectionUtils.isNotEmpty(fileList)) {
                                for (PageTemplateFileDTO file : fileList) {
                                    // Each file record maps to "<fileName>.vm" in that directory;
                                    // records whose file is not on disk are skipped without a log
                                    // entry.
                                    String templateName = file.getFileName() + ".vm";
                                    String tempPath = localAppTemplatePath + File.separator + templateName;
                                    File tempFile = new File(tempPath);
                                    if (tempFile.exists()) {
                                        try {


                                            // The data model is rebuilt for each template file
                                            // from the same inputs.
                                            String packagePath = comFeatureCodePackage.replaceAll("_|\\.|-", "/");
                                            String basePath = getBasePath(packagePath);
                                            Map<String, Object> root = prepareParam(pageModel, paramList, appTemplatePath, basePath);
                                            // Collects the distinct non-empty field option codes
                                            // across all parameters' fields in first-seen order;
                                            // for example, options "sex", "state" and "sex" give
                                            // "sex,state".
                                            ArrayList<String> dataCodes = new ArrayList<>();
                                            paramList.forEach((pageModelParamVO -> {
                                                List<PageModelFieldDTO> fields = pageModelParamVO.getFields();
                                                if (CollectionUtils.isNotEmpty(fields)) {
                                                    fields.forEach(f -> {
                                                        if (StringUtils.isNotEmpty(f.getFieldOption()) && !dataCodes.contains(f.getFieldOption())) {
                                                            dataCodes.add(f.getFieldOption());
                                                        }
                                                    });
                                                }
                                            }));
                                            String dataCodeJoin = String.join(",", dataCodes);
                                            root.put("BASE_PATH", basePath);
                                            root.put("pageModelInfo", pageModel);
                                            root.put("dataCodeJoin", dataCodeJoin);
                                            root.put("localAppTemplatePath", localAppTemplatePath);
                                            String html = FreemarkerUtil.produceStringByTemplate(localAppTemplatePath,
                                                    templateName, root);

                                            // Both the directory and the file must resolve inside
                                            // the model's own directory; a resolved path outside
                                            // it throws IOException, which the catch below treats
                                            // as a failed render.
                                            File modelDir = new File(SdEnvUtil.PROJECT_PATH + File.separator + pageModel.getPageModelId());
                                            File targetDir = new File(targetPath + File.separator + packagePath);
                                            ensureWithin(modelDir, targetDir);
                                            if (!targetDir.exists()) {
                                                targetDir.mkdirs();
                                            }
                                            // The file name comes from the model code alone, so
                                            // every template file of this template writes the same
                                            // target and the last one rendered is what remains.
                                            String oriFileName = pageModel.getPageModelCode();
                                            if (!StringUtils.endsWith(oriFileName, ".html")) {
                                                oriFileName = oriFileName + ".html";
                                            }
                                            File targetFile = new File(targetDir, oriFileName);
                                            ensureWithin(modelDir, targetFile);

                                            // try-with-resources closes the stream even if writing
                                            // fails; the content is written as UTF-8.
                                            try (OutputStream output = new FileOutputStream(targetFile)) {
                                                IOUtils.write(html, output, "utf-8");
                                            }


                                        } catch (Exception e) {
                                            // A failure is logged with the file id and marks the
                                            // model failed, but the remaining template files are
                                            // still rendered.
                                            logger.error("获取页面模型预览html失败 " + file.getFileId(), e);
                                            genFailed = true;
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // A failed model gets no success log, no copy into the app directory and no
                    // status change, and the loop moves on to the next model.
                    if (genFailed) {
                        continue;
                    }
                    // A success log row is written for each generated model, with fields copied
                    // from the model and state "S".
                    PageModelLogDTO genLog = new PageModelLogDTO();
                    genLog.setLogId(UUIDUtil.getUUID());
                    BeanUtility.beanCopy(pageModel, genLog);
                    genLog.setCreateUser(userId);
                    genLog.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                    genLog.setGenState("S");
                    pageModelLogService.insert(genLog);

                    String id = pageModel.getPageModelId();

                    // The model's directory is merged into the app directory. Files with the same
                    // relative path overwrite those already there, and the model directory itself
                    // is left in place.
                    File idDir = new File(SdEnvUtil.PROJECT_PATH + File.separator + id);
                    if (idDir.exists()) {
                        FileUtils.copyDirectory(idDir, rootDir);
                    }

                    // The model is marked Generated last, only after the log and the copy have
                    // succeeded.
                    pageModel.setModelStat(ModelStat.Generated.getCode());
                    pageModelInfoService.updateByPk(pageModel);
                }
            }
            // Clears any error message left on the task from an earlier run.
            taskInfo.setTaskErrorMsg(null);
            rtn.setSuccessFlag(true);
        } catch (Exception e) {
            rtn.setSuccessFlag(false);
            taskInfo.setTaskErrorMsg("页面代码生成异常 " + e.getMessage());
            logger.error(e.getMessage(), e);
            // Rethrowing lets the caller see the failure; the finally block still persists the
            // error message set above.
            throw new RuntimeException("页面代码生成异常 " + e.getMessage(), e);
        } finally {
            // Runs on success and on failure, writing the final end time and the result.
            taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
            updateMetaTask(taskInfo, rtn);
            // Puts false for this task id in the inherited debounce map on every exit path.
            taskDebounce.put(taskInfo.getTaskId(), false);
        }

        return rtn;
    }

    /**
     * 根据packagePath 生成相对路径
     *
     * @param codePackagePath
     * @return
     */
    private String getBasePath(String codePackagePath) {
        // Returns one ".." for each path segment plus one more. Example: "sys/user" has two
        // segments and gives "../../.."; an empty string gives "..".
        String[] strs = StringUtils.split(codePackagePath, "/");
        List<String> paths = new ArrayList<>();
        paths.add("..");
        for (String s : strs) {
            paths.add("..");
        }
        return StringUtils.join(paths, "/");
    }

    /**
     * Turns backslashes into forward slashes, so a\b becomes a/b.
     */
    public String wrapperPath(String path) {
        return path.replaceAll("\\\\", "/");
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * Throws IOException when the file resolves neither to baseDir itself nor to somewhere under
     * it.
     */
    private static void ensureWithin(File baseDir, File file) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // Appending the separator stops a sibling that shares a prefix from passing; for example,
        // base "/p/1" must not accept "/p/12/x".
        if (!path.equals(base) && !path.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("输出路径超出目录范围: " + file.getPath());
        }
    }

    /**
     * Drops everything from the last dot, so "list.page.html" becomes "list.page". A name without
     * a dot is returned unchanged, and ".env" becomes an empty string.
     */
    public String replaceSuffix(String fileName) {
        if (fileName.lastIndexOf(".") >= 0) {
            return fileName.substring(0, fileName.lastIndexOf("."));
        }
        return fileName;
    }

    /**
     * Renders the companion template "<templateName><suffix>.vm", such as "form.js.vm", and writes
     * it into targetDir as the page code with its extension replaced by suffix. Returns false
     * without writing anything when that template does not exist.
     */
    public boolean renderOtherTemplate(String pageModelCode, String templateName, String suffix, String appTemplatePath, Map<String, Object> root, String targetPath, String packagePath, File targetDir) throws Exception {
        String templateFile = templateName + suffix + ".vm";
        String tempPath = appTemplatePath + File.separator + templateFile;
        File tempFile = new File(tempPath);
        boolean flag = false;
        if (tempFile.exists()) {
            String content = FreemarkerUtil.produceStringByTemplate(appTemplatePath, templateFile, root);
            File contentTargetDir = new File(targetPath + File.separator + packagePath);
            if (!contentTargetDir.exists()) {
                contentTargetDir.mkdirs();
            }

            // Example: page code "order.html" with suffix ".js" gives "order.js".
            String fileName = replaceSuffix(pageModelCode) + suffix;
            File file = new File(targetDir, fileName);
            // The file is checked against targetDir, so a page code whose path segments escape
            // that directory throws IOException.
            ensureWithin(targetDir, file);
            try (OutputStream output = new FileOutputStream(file)) {
                IOUtils.write(content, output, "utf-8");
            }
            flag = true;
        }

        return flag;
    }

    /**
     * Reports only whether "<templateName><suffix>.vm" exists in appTemplatePath; nothing is
     * rendered.
     */
    public boolean checkOtherTemplate(String pageModelCode, String templateName, String suffix, String appTemplatePath) {
        String templateFile = templateName + suffix + ".vm";
        String tempPath = appTemplatePath + File.separator + templateFile;
        File tempFile = new File(tempPath);
        boolean flag =  tempFile.exists();
        return flag;
    }

    /**
     * Filled in call() along with the other services; neither prepareParam nor fetchSubPageParam
     * reads them.
     */
    private PageTemplateInfoService pageTemplateInfoService;
    private PageTemplateFileService pageTemplateFileService;
    private PageModelFieldService pageModelFieldService;

    /**
     * 处理paramList成为freemarker模板对象
     *
     * @param paramList
     * @return
     */
    public Map<String, Object> prepareParam(PageModelInfoDTO modelInfo, List<PageModelParamDTO> paramList, String appTemplatePath, String basePath) {
        // "kv" parameters become values at nested paths, while field, condition, button, linked
        // and sub page parameters become their lists. Any other parameter's value is parsed as a
        // JSON array of maps.
        Map<String, Object> root = new HashMap<>();

        // Default relative prefix; both callers in this class overwrite BASE_PATH with a
        // depth-based value after this returns.
        root.put("BASE_PATH", "../../../");
        // Matches one segment with a trailing index, such as "items[2]", capturing "items" and 2;
        // segments like "items" or "items[x]" are treated as plain keys.
        Pattern listReg = Pattern.compile("(\\S+)\\[(\\d+)\\]");
        if (CollectionUtils.isNotEmpty(paramList)) {


            for (PageModelParamDTO param : paramList) {
                //如果paramCode是[a.b.c],则创建json对象{"a":{"b":{"c":值}}}

                String paramCode = param.getParamCode();
                // A kv code is a dotted path, and each segment walks into or creates a nested map
                // or list. Example: "a.b[1].c" with value v gives {a:{b:[{}, {c:v}]}}, where b's
                // slot 0 is an empty map padded in to reach index 1.
                if (ParamType.kv.getCode().equals(param.getParamType())) {
                    String[] paths = StringUtils.split(paramCode, ".");
                    // split returns null only for a null code, in which case the value is stored
                    // under a null key.
                    if (paths == null) {
                        root.put(paramCode, parseParamValue(param));
                    } else {
                        Map<String, Object> var = root;
                        for (int i = 0; i < paths.length; i++) {
                            String path = paths[i];
                            Matcher m = listReg.matcher(path);
                            boolean isList = m.matches();
                            // For an indexed segment, the list under the key is created on first
                            // use and shared by later codes, so "cols[0].name" and "cols[0].width"
                            // fill the same map.
                            if (isList) {
                                String key = m.group(1);
                                int index = Integer.valueOf(m.group(2));

                                // As the last segment, missing slots are padded with null and the
                                // value is set at the index; "tags[2]" alone gives [null, null,
                                // v].
                                if (paths.length - 1 == i) {
                                    List list = (List) var.get(key);
                                    if (list == null) {
                                        // The constructor argument is only the initial capacity;
                                        // the list stays empty until it is padded below.
                                        list = new ArrayList(index);
                                        var.put(key, list);
                                    }

                                    if (list.size() <= index) {
                                        for (int k = list.size(); k <= index; k++) {
                                            list.add(null);
                                        }
                                    }
                                    list.set(index, parseParamValue(param));
                                } else {
                                    // As a middle segment, missing slots are padded with empty
                                    // maps so the walk can continue into the indexed one.
                                    List list = (List) var.get(key);
                                    if (list == null) {
                                        list = new ArrayList(index);
                                        var.put(key, list);
                                    }
                                    if (list.size() <= index) {
                                        for (int k = list.size(); k <= index; k++) {
                                            list.add(new HashMap<>());
                                        }
                                    }

                                    // A slot holding null is replaced with a new map; for example,
                                    // after "x[3]" has padded slot 1 with null, "x[1].y" puts a
                                    // map there.
                                    var = (Map<String, Object>) list.get(index);
                                    if (var == null) {
                                        var = new HashMap<>();
                                        list.set(index, var);
                                    }
                                }

                            } else {
                                String key = path;

                                // For a plain last segment, a later parameter with the same full
                                // code replaces the earlier value.
                                if (paths.length - 1 == i) {
                                    var.put(key, parseParamValue(param));
                                } else {
                                    // For a plain middle segment, the nested map is created on
                                    // first use and reused by later codes that share the prefix.
                                    // If the key already holds a value that is not a map, this
                                    // cast throws ClassCastException.
                                    Map<String, Object> temp = (Map<String, Object>) var.get(key);
                                    if (temp == null) {
                                        temp = new HashMap<>();
                                        var.put(key, temp);
                                    }
                                    var = temp;
                                }
                            }
                        }
                    }
                } else {
                    // Each structured type is used only when its list is non-empty; a structured
                    // parameter with an empty list falls through to the JSON branch at the end.
                    if(CollectionUtils.isNotEmpty(param.getFields()) && (ParamType.fields.getCode().equals(param.getParamType()) || ParamType.formFields.getCode().equals(param.getParamType()))){
                        root.put(paramCode, param.getFields());
                    }else if(CollectionUtils.isNotEmpty(param.getQueryFields()) && ParamType.conds.getCode().equals(param.getParamType())){
                        root.put(paramCode, param.getQueryFields());
                    }else if(CollectionUtils.isNotEmpty(param.getButtons()) && ParamType.buttons.getCode().equals(param.getParamType())){
                        root.put(paramCode, param.getButtons());
                    }else if(CollectionUtils.isNotEmpty(param.getLinkeds()) && ParamType.linkeds.getCode().equals(param.getParamType())) {
                        root.put(paramCode, param.getLinkeds());
                    }else if(CollectionUtils.isNotEmpty(param.getSubspages()) && ParamType.subpages.getCode().equals(param.getParamType())){
                        // Each sub page is expanded into its own data model by fetchSubPageParam,
                        // which calls prepareParam again, so sub pages of sub pages are expanded
                        // the same way.
                        List<PageModelSubpageDTO> subpages = param.getSubspages();
                        List<Map<String, Object>> subPageMapList = new ArrayList<>();
                        if(CollectionUtils.isNotEmpty(subpages)){
                            for(PageModelSubpageDTO sub : subpages){
                                // The parent's basePath and root model are passed down. A sub page
                                // without a model, a template or a template file contributes an
                                // empty map.
                                Map<String, Object> subPageParam = fetchSubPageParam(modelInfo, sub, sub.getModelInfo(), appTemplatePath, basePath);
                                subPageMapList.add(subPageParam);
                            }
                        }

                        root.put(paramCode, subPageMapList);
                    }else{
                        try {
                            // A value that fails to parse is logged, and the code is left out of
                            // the data model.
                            List<Map> list = JSON.parseArray(param.getParamValue(), Map.class);
                            root.put(paramCode, list);
                        }catch (Exception e){
                            logger.error("解析参数json异常"+e.getMessage(), e);

                        }
                    }
                }
            }
        }
        return root;
    }

    /**
     * Returns an empty string only for a null parameter; otherwise it returns the raw stored
     * value, which may itself be null.
     */
    public String parseParamValue(PageModelParamDTO param) {
        if (param == null) return "";
        return param.getParamValue();
    }

    /**
     * Maps each package id to its full path by following parent ids until it reaches a package
     * whose parent is not in the list. Example: "com" (id 1), "sys" (id 2, parent 1) and "user"
     * (id 3, parent 2) map id 3 to "com/sys/user", using the platform separator.
     */
    public Map<String, String> createPackageMap(List<PageModelPackageDTO> packageList) {
        Map<String, String> pathMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(packageList)) {
            Map<String, PageModelPackageDTO> map = new HashMap<>();
            // Indexing by id makes each parent lookup a single map access; a duplicate id keeps
            // the later entry.
            for (PageModelPackageDTO p : packageList) {
                map.put(p.getPackageId(), p);
            }

            for (PageModelPackageDTO p : packageList) {
                List<String> paths = new ArrayList<>();
                paths.add(p.getPackageCode());
                PageModelPackageDTO parent = map.get(p.getPackageAbvId());
                // The parent chain must not loop, because a cycle would keep this walk running
                // forever.
                while (parent != null) {
                    paths.add(parent.getPackageCode());
                    parent = map.get(parent.getPackageAbvId());
                }
                // Paths are collected leaf first, so reversing them puts the root package first.
                Collections.reverse(paths);
                pathMap.put(p.getPackageId(), StringUtils.join(paths, File.separator));
            }
        }
        return pathMap;
    }

    /**
     * Builds a route entry from a package path and a page file. Example: packagePath "com/sys" and
     * file "user.html" give path "com/sys/user", name "com-sys-user" and pageName "user.html".
     */
    public Map<String, String> createRoute(String packagePath, File page) {
        // Splitting drops empty pieces, so leading, trailing or doubled separators do not produce
        // empty segments. The split uses File.separator, so packagePath must use the platform
        // separator.
        String[] paths = StringUtils.split(packagePath + File.separator + replaceSuffix(page.getName()), File.separator);
        String path = StringUtils.join(paths, "/");
        Map<String, String> route = new HashMap<>();
        route.put("path", path);
        route.put("name", StringUtils.join(paths, "-"));
        route.put("pageName", page.getName());
        return route;
    }

    /**
     * Builds the data model for one sub page from its own parameters and its template's first
     * file. It adds the sub page record, the root model, the template names, the list of companion
     * ".js.vm" templates, and flags for companion js and css templates.
     */
    public Map<String, Object> fetchSubPageParam(PageModelInfoDTO rootModelInfo, PageModelSubpageDTO subPage, PageModelInfoDTO modelInfo, String appTemplatePath, String basePath){
        if(modelInfo != null){
            // Services are looked up here rather than taken from the fields, so this method works
            // even when those fields have not been filled.
            PageModelParamService pageModelParamService = SpringContextUtils.getBean(PageModelParamService.class);
            PageTemplateInfoService pageTemplateInfoService = SpringContextUtils.getBean(PageTemplateInfoService.class);
            PageTemplateFileService pageTemplateFileService = SpringContextUtils.getBean(PageTemplateFileService.class);

            PageModelParamDTO param = new PageModelParamDTO();
            param.setPageModelId(modelInfo.getPageModelId());
            // Up to 1000 parameters with query reference "query" are loaded for the sub page.
            param.setSize(1000);
            param.setQueryRef("query");
            List<PageModelParamDTO> paramList = pageModelParamService.queryList(param);

            // A sub page model without a template id is logged and contributes an empty map.
            if (StringUtils.isBlank(modelInfo.getPageTemplateId())) {
                logger.error(String.format("页面模板未配置模板 %s", modelInfo.getPageModelCode()));
                return Collections.emptyMap();
            }

            PageTemplateInfoDTO templateParam = new PageTemplateInfoDTO();
            templateParam.setPageTemplateId(modelInfo.getPageTemplateId());

            PageTemplateInfoDTO template = pageTemplateInfoService.queryByPk(templateParam);

            PageTemplateFileDTO fileParam = new PageTemplateFileDTO();
            fileParam.setPageTemplateId(template.getPageTemplateId());

            List<PageTemplateFileDTO> fileList = pageTemplateFileService.queryList(fileParam);

            String localAppTemplatePath = appTemplatePath + File.separator + template.getPageTemplateCode();

            if (CollectionUtils.isNotEmpty(fileList)) {
                // Only the first file of the sub page template is used.
                PageTemplateFileDTO file = fileList.get(0);
                String templateName = file.getFileName() + ".vm";
                String tempPath = localAppTemplatePath + File.separator + templateName;
                File tempFile = new File(tempPath);
                if (tempFile.exists()) {



                    // The sub page's own parameters are expanded recursively, and the data codes
                    // below are gathered the same way as in call().
                    Map<String, Object> root = prepareParam(modelInfo, paramList, appTemplatePath, basePath);
                    ArrayList<String> dataCodes = new ArrayList<>();
                    paramList.forEach((pageModelParamVO -> {
                        List<PageModelFieldDTO> fields = pageModelParamVO.getFields();
                        if(CollectionUtils.isNotEmpty(fields)){
                            fields.forEach(f -> {
                                if(StringUtils.isNotEmpty(f.getFieldOption()) && !dataCodes.contains(f.getFieldOption())){
                                    dataCodes.add(f.getFieldOption());
                                }
                            });
                        }
                    }));

                    String dataCodeJoin = String.join(",", dataCodes);

                    // templateFilePrefix is the first file's name without its extension, the same
                    // base used for the js and css companion checks below.
                    root.put("templateName", templateName);
                    root.put("templateFilePrefix", replaceSuffix(file.getFileName()));
                    root.put("rootModelInfo", rootModelInfo);
                    root.put("subPage", subPage);
                    root.put("BASE_PATH", basePath);
                    root.put("pageModelInfo", modelInfo);
                    root.put("dataCodeJoin", dataCodeJoin);
                    root.put("localAppTemplatePath", localAppTemplatePath);

                    // Lists the names of all ".js.vm" templates in the sub page template's
                    // directory, in the order the file system returns them.
                    List<String> jsList = new ArrayList<>();
                    File localTemplateFile = new File(localAppTemplatePath);
                    if(localTemplateFile.exists()){
                        File[] files = localTemplateFile.listFiles();
                        for(File f : files){
                            if(StringUtils.endsWithAny(f.getName(), ".js.vm")){
                                jsList.add(f.getName());
                            }
                        }
                    }
                    root.put("jsList", jsList);

                    // Each flag is true when "<filePrefix>.js.vm" or "<filePrefix>.css.vm" exists
                    // next to the main template.
                    boolean jsFlag = checkOtherTemplate(modelInfo.getPageModelCode(),
                            replaceSuffix(file.getFileName()),
                            ".js",
                            localAppTemplatePath);
                    boolean cssFlag = checkOtherTemplate(modelInfo.getPageModelCode(),
                            replaceSuffix(file.getFileName()),
                            ".css",
                            localAppTemplatePath);

                    root.put("jsFlag", jsFlag);
                    root.put("cssFlag", cssFlag);
                    return root;
                }
            }
        }

        // Reached when the model is null, when the template has no files, or when the first file's
        // template is not on disk.
        return Collections.emptyMap();
    }

}

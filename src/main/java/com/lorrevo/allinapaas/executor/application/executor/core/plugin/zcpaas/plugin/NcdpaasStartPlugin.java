/*
 * Generates the "start" module of an application project from templates. doReadConfigureFromDB
 * loads the work-order instance, the application record, the extension parameters and the
 * creator's user ID into fields. execute reads those fields, so configuration has to run first.
 * execute builds shared template data from the app's model tables, its service models, its
 * reference apps and an optional E4A app, then renders the entry class, provider XML, properties,
 * pom, logback, config classes and index page. It then calls executeWebPageGenerate to render
 * page-model HTML/JS/CSS and a routes file, while ncdpaasAppMenuData nests the app's resource rows
 * into the JSON menu tree embedded in index.html.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.plugin;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.AbstractBuilderPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas.FadpaasPageRenderFactory;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas.IFadpaasPageRender;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.db.TdpAgentCommonUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.gencode.CodeGenerateConstant;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.ArchType;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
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
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelPackageDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelParamDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateFileDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.PageTemplateType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;
import com.lorrevo.sdk.beans.freemarker.util.FreemarkerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Relies on members it does not define, which come from AbstractBuilderPlugin: context, logger,
 * connection open/close, wrapAppsParam, produceCodeFile, formatClassPath and the other template
 * helpers.
 */
public class NcdpaasStartPlugin extends AbstractBuilderPlugin {

    /**
     * Set only in doReadConfigureFromDB, so execute and executeWebPageGenerate dereference it on
     * the assumption that configuration already ran.
     */
    private PaasAppsInfo appInfo = null;

    /**
     * 本次工单实例主表数据
     */
    private FlowInstMaster batchInst;

    /**
     * 本次工单实例扩展数据
     */
    private Map<String, Object> extParam;

    /**
     * 操作用户ID
     */
    private String loginUserId = "";

    /**
     * 初始化配置信息
     *
     * @return 配置是否成功
     * @throws SQLException SQL执行异常
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        // The batch serial number in the plugin context is the key that locates this run's
        // work-order instance.
        final String batchSerialNo = this.context.getSzBatchSn();
        final FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        this.batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);

        /* 读取应用信息 */
        final PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        // The work order's appId selects the application whose project is generated; every later
        // query keys off this record.
        this.appInfo = paasAppsInfoDao.queryByAppId(this.batchInst.getAppId());
        this.extParam = flowInstMasterDao.getExtParam(this.batchInst);

        // MapUtils.getString returns null when the map is null or has no "createUserId" key, so
        // the "" default can be replaced by null and then flows into each template's author field.
        this.loginUserId = MapUtils.getString(this.extParam, "createUserId");

        // Always reports success; a failing query surfaces only as the thrown SQLException.
        return true;
    }

    /**
     * 插件执行逻辑
     *
     * @return 插件执行结果
     */
    @Override
    public boolean execute() {
        boolean result = true;
        Connection conn = null;

        try {
            // subsId scopes the E4A lookup to the same subsystem, and subsCode (the app code)
            // becomes the Java package directory of the generated classes.
            final String subsId = this.appInfo.getSubsId();
            final String subsCode = this.appInfo.getAppCode();
            conn = this.getPluginConnection();
            final PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            final ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
            final SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);

            /* 读取e4a信息 */
            final PaasAppsInfo e4aParam = new PaasAppsInfo();
            e4aParam.setSubsId(subsId);
            e4aParam.setAppType(AppType.A10.getCode());
            e4aParam.setAppTemplateId("A13SPR");
            final List<PaasAppsInfo> e4aList = paasAppsInfoDao.queryPaasAppsInfoList(e4aParam);
            // Immutable empty default, never written to, only replaced, so templates still receive
            // an "e4a" entry when no E4A app exists.
            Map<String, Object> e4aMap = Collections.emptyMap();
            if (CollectionUtils.isNotEmpty(e4aList)) {
                // When several apps match, only the first returned one is used.
                final PaasAppsInfo e4aApp = e4aList.get(0);
                // Called with a null data object, wrapAppsParam is used only for the parameter map
                // it returns for the E4A app.
                final Map<String, Object> e4aAppParam = this.wrapAppsParam(e4aApp.getAppId(), null, conn);
                final String appCode = SdEnvUtil.wrapperAppCode(e4aApp.getAppCode());
                // Falls back to "com.lorrevo" when the E4A app has no package_prefix parameter.
                String package_prefix = MapUtils.getString(e4aAppParam, "package_prefix", "com.lorrevo");
                final String newAppCode = StringUtils.replace(appCode, "-", ".");
                // With the default prefix and a wrapped app code "ab-cd", the filter class becomes
                // "com.lorrevo.ab.cd.facade.filter.E4AFilter".
                final String replacePackage = package_prefix + "." + newAppCode;
                // The E4A app's bean properties plus the derived filterClass form the "e4a" map
                // handed to the application class and pom templates.
                e4aMap = BeanUtility.bean2Map(e4aApp);
                e4aMap.put("filterClass", String.format("%s.facade.filter.E4AFilter", replacePackage));
            }

            //读取DAM表信息
            final List<ModelTableInfo> tableList = modelTableInfoDao.queryModelTableInfoList(this.appInfo.getAppId());
            final List<CodeTemplateDataBo> ctdbList = new ArrayList<>(tableList.size());
            // Collects lower-camel service names; after the application class is rendered it is
            // exposed to templates as "MethodDealList".
            final List<String> tableCodeList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(tableList)) {
                for (ModelTableInfo table : tableList) {
                    final CodeTemplateDataBo bo = new CodeTemplateDataBo();
                    // The table's object type, as text, becomes the project type so table
                    // templates can branch on it.
                    final String tableObjectType = String.valueOf(table.getObjectType());
                    final TmProjectInfoBo tpib = new TmProjectInfoBo();
                    tpib.setProjectId(this.appInfo.getAppCode());
                    tpib.setProjectCode(this.appInfo.getAppCode());
                    tpib.setProjectName(this.appInfo.getAppName());
                    tpib.setProjectType(tableObjectType);
                    bo.setTmProjectInfo(tpib);
                    bo.getEnvBo().setAuthor(this.loginUserId);
                    bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                    // For app "Demo" and table "Order"/"T_ORDER" the description reads "Demo Dao
                    // Order-T_ORDER".
                    bo.getEnvBo().setDesc(String.format("%s Dao %s-%s", this.appInfo.getAppName(), table.getObjectName(), table.getObjectCode()));

                    final ModelTableInfoBo tableBo = this.generateTableBO(table, conn);
                    bo.setMainTableModel(tableBo);

                    bo.getMapData().put("tableModelCode", table.getObjectCode());

                    // Merges the app's own parameters into the data object; getPackagePrefix later
                    // reads the prefix from this data.
                    this.wrapAppsParam(this.appInfo.getAppId(), bo, conn);
                    ctdbList.add(bo);

                    // Inout tables never add a service name; Data tables add one only when at
                    // least one service model refers to them; any other type always adds one. A
                    // skipped table still keeps its data object, because it was added to ctdbList
                    // before this check.
                    if (table.getObjectType().intValue() != Integer.valueOf(ObjectType.Inout.getCode())) {
                        final int serNum = srvModelInfoDao.countByTableModelId(this.appInfo.getAppId(), table.getObjectId());
                        if (serNum == 0 && table.getObjectType().intValue() == Integer.valueOf(ObjectType.Data.getCode())) {
                            continue;
                        }
                        // A table code is turned into a class name and its first letter
                        // lowercased, giving a bean-style variable name.
                        String serviceClassName = TmModelUtil.tableCodeToClassName(table.getObjectCode());
                        serviceClassName = StringUtils.uncapitalize(serviceClassName);
                        tableCodeList.add(serviceClassName);
                    }

                }
            }

            final SrvModelInfo modelParam = new SrvModelInfo();
            modelParam.setAppId(this.appInfo.getAppId());
            // Only TradeServer and BackServer service models contribute names, appended after the
            // table-derived names.
            final List<SrvModelInfo> modelList = srvModelInfoDao.querySrvModelInfoList(modelParam, Arrays.asList(SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode()));
            if (CollectionUtils.isNotEmpty(modelList)) {
                for (SrvModelInfo model : modelList) {
                    String tableClassName = TmModelUtil.modelCodeToClassName(model.getSrvModelCode());
                    tableClassName = StringUtils.uncapitalize(tableClassName);
                    tableCodeList.add(tableClassName);
                }
            }


            // With no model tables a standalone data object describing "<appName> start" is built;
            // otherwise the first table's object is reused, so the keys below overwrite its
            // table-specific values.
            CodeTemplateDataBo ctdb = null;
            if (CollectionUtils.isEmpty(ctdbList)) {
                final CodeTemplateDataBo bo = new CodeTemplateDataBo();

                final TmProjectInfoBo tpib = new TmProjectInfoBo();
                tpib.setProjectId(this.appInfo.getAppCode());
                tpib.setProjectCode(this.appInfo.getAppCode());
                tpib.setProjectName(this.appInfo.getAppName());
                bo.setTmProjectInfo(tpib);
                bo.getEnvBo().setAuthor(this.loginUserId);
                bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
                bo.getEnvBo().setDesc(String.format("%s start", this.appInfo.getAppName()));
                this.wrapAppsParam(this.appInfo.getAppId(), bo, conn);
                ctdb = bo;
            } else {
                ctdb = ctdbList.get(0);
            }
            // Read only after wrapAppsParam has filled the data object, since the prefix comes
            // from the app parameters.
            String package_prefix = getPackagePrefix(ctdb);
            // Replaces the per-table "tableModelCode" with the app code, because start files are
            // named after the app, not a table.
            ctdb.getMapData().put("tableModelCode", this.appInfo.getAppCode());
            ctdb.getMapData().put("tableCodeToClassName", TmModelUtil.tableCodeToClassName(this.appInfo.getAppCode()));
            ctdb.getMapData().put("database_name", TdpAgentCommonUtil.getAppDatabaseName(this.appInfo));

            /* 读取参考应用信息  过滤出微服务的协同节点 */
            final List<Map<String, String>> appCodes = new ArrayList<>();
            // Reference apps of types A09 and A10 are excluded; the remaining app codes feed the
            // templates' dependency list.
            final List<PaasAppsInfo> referenceApps = paasAppsInfoDao.queryReferenceApp(this.appInfo.getAppId());
            if (CollectionUtils.isNotEmpty(referenceApps)) {
                final List<String> compTypes = Arrays.asList(AppType.A09.getCode(), AppType.A10.getCode());
                for (PaasAppsInfo paas : referenceApps) {
                    if (compTypes.contains(paas.getAppType())) {
                        continue;
                    }
                    final Map<String, String> map = new HashMap<>();
                    map.put("appCode", paas.getAppCode());
                    appCodes.add(map);
                }
            }
            ctdb.getMapData().put("appCodes", appCodes);
            // "Y" when at least one reference app survived the filter, otherwise "N".
            ctdb.getMapData().put("hasAppCode", appCodes.size() > 0 ? "Y" : "N");

            /* 生成start项目代码 */
            if (!StringUtils.equals(AppType.M81.getCode(), this.appInfo.getAppType())) {
                ctdb.getMapData().put("e4a", e4aMap);
                // With prefix "com/x" and app code "demo", the class goes under
                // "src/main/java/com/x/<formatted demo>/start/".
                this.produceCodeFile("XXXApplication.java", "start", "src/main/java/" + package_prefix + "/" + this.formatClassPath(subsCode) + "/start/", this.appInfo, ctdb);
            }

            // Added after the application class is rendered, so only the provider XML and later
            // templates see this list.
            ctdb.getMapData().put("MethodDealList", tableCodeList);
            /* 配置中心provider-xxx.xml */
            final ArchType archTypeEnum = ArchType.get(this.appInfo.getArchType());
            // An unknown or missing arch type falls back to the Sofa prefix; a blank prefix skips
            // the provider XML entirely.
            String xmlPrefix = (archTypeEnum != null) ? archTypeEnum.getXmlPrefix() : ArchType.Sofa.getXmlPrefix();
            if (StringUtils.isNotBlank(xmlPrefix)) {
                this.produceCodeFile(xmlPrefix + "-provider-XXX.xml", this.appInfo.getAppCode(), CodeGenerateConstant.TABLE_VAR_NOSPLIT, "start", "src/main/resources/" + xmlPrefix + "/", this.appInfo, ctdb);
            }

            /* 环境配置信息 */
            final PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(conn);
            paasEnvInfoDao.queryPaasEnvInfo(null);
            // Environment and component settings for the "dev" profile are merged into the shared
            // data before application.properties is rendered.
            this.wrapEnvInfoParam("dev", this.appInfo, ctdb, conn);

            /* 组件配置信息 */
            this.wrapComponentParams("dev", this.appInfo, ctdb, conn);
            final String appNameUnicode = StringEscapeUtils.escapeJava(this.appInfo.getAppName());
            ctdb.getMapData().put("appNameUnicode", appNameUnicode);
            this.produceCodeFile("application.properties", "start", "src/main/resources/", this.appInfo, ctdb);

            /* pom */
            final CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
            final TmProjectInfoBo pomTp = new TmProjectInfoBo();
            pomTp.setProjectId(this.appInfo.getAppCode());
            pomTp.setProjectCode(this.appInfo.getAppCode());
            pomTp.setProjectName(this.appInfo.getAppName());
            pomBo.setTmProjectInfo(pomTp);
            this.wrapAppsParam(this.appInfo.getAppId(), pomBo, conn);
            pomBo.getMapData().put("e4a", e4aMap);
            // The 7-argument form produces the pom, logback config and the two config classes from
            // pomBo, the last two under start/config.
            this.produceCodeFile("start-pom.xml", "", "start-", "start", "", this.appInfo, pomBo);
            this.produceCodeFile("logback-spring.xml", "", "", "start", "src/main/resources/", this.appInfo, pomBo);
            this.produceCodeFile("DruidConfig.java", "", "", "start", "src/main/java/" + package_prefix + "/" + this.formatClassPath(subsCode) + "/start/config/", this.appInfo, pomBo);
            this.produceCodeFile("TransactionAspConfig.java", "", "", "start", "src/main/java/" + package_prefix + "/" + this.formatClassPath(subsCode) + "/start/config/", this.appInfo, pomBo);

            /* 加载样板页面菜单 */
            ctdb.getMapData().put("menuJSON", this.ncdpaasAppMenuData(this.appInfo.getAppId()));
            this.produceCodeFile("index.html", "start", "src/main/resources/front/page/", this.appInfo, ctdb);

            /* 生成界面代码 */
            this.executeWebPageGenerate();
        } catch (SQLException e) {
            // SQL failures and any other exception are both logged and turn the result false
            // instead of propagating.
            this.logger.error("执行 SQL 异常", e);
            result = false;
        } catch (Exception e) {
            this.logger.error(e.getMessage(), e);
            result = false;
        } finally {
            // conn stays null if getPluginConnection was never reached, so the close only runs for
            // an opened connection.
            if (conn != null) {
                this.closePluginConnection(conn);
            }
        }
        return result;
    }

    /**
     * Renders every page-catalog page model of the app into the start module's front-end
     * resources. Each model goes either to a type-specific renderer or to its template's .vm
     * files, which produce HTML and optional JS/CSS. Each generated page adds an entry to routes,
     * which is written to views-routes.js at the end. Returns false only when an exception escapes
     * the per-file handling.
     */
    public boolean executeWebPageGenerate() {
        logger.info("页面模型代码生成插件");

        boolean result = true;
        Connection conn = null;

        try {

            this.appInfo.getAppCode();

            conn = this.getPluginConnection();
            final PageModelPackageService pageModelPackageService = SpringContextUtils.getBean(PageModelPackageService.class);
            final PageModelInfoService pageModelInfoService = SpringContextUtils.getBean(PageModelInfoService.class);
            final PageModelLogService pageModelLogService = SpringContextUtils.getBean(PageModelLogService.class);
            final PageModelParamService pageModelParamService = SpringContextUtils.getBean(PageModelParamService.class);
            final PageTemplateInfoService pageTemplateInfoService = SpringContextUtils.getBean(PageTemplateInfoService.class);
            final PageTemplateFileService pageTemplateFileService = SpringContextUtils.getBean(PageTemplateFileService.class);
            final PageModelFieldService pageModelFieldService = SpringContextUtils.getBean(PageModelFieldService.class);

            final PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
            // The "gen_path" app parameter overrides the default "page" sub-directory under
            // front/.
            final PaasAppsParam gen_path = paasAppsParamDao.queryPaasAppsParamByCode(this.appInfo.getAppId(), "gen_path");
            String genTargetPath = "page";
            if (gen_path != null) {
                genTargetPath = gen_path.getParamValue();
            }

            final String appTemplatePath = SdEnvUtil.getTemplatePath(this.appInfo, this.getSdTemplate());
            final String appCode = SdEnvUtil.wrapperAppCode(this.appInfo.getAppCode());
            // If the wrapped app code is "ab.cd", pages go to PROJECT_PATH +
            // "ab.cd/ab-cd-start/src/main/resources/front/page"; the dot replacement applies to
            // the whole "ab.cd-start" string.
            final String targetPath = SdEnvUtil.PROJECT_PATH + appCode + File.separator + String.format("%s-start", appCode).replace(".", "-") + File.separator + "src/main/resources/front/" + genTargetPath;

            //页面模型配置
            PageModelInfoDTO modelParam = new PageModelInfoDTO();
            // Only models of the Page template catalog are rendered here.
            modelParam.setPageModelCatalog(PageTemplateType.Page.getCode());
            modelParam.setAppId(appInfo.getAppId());
            List<PageModelInfoDTO> modelList = pageModelInfoService.queryList(modelParam);

            //模型存放路径
            PageModelPackageDTO packageParam = new PageModelPackageDTO();
            packageParam.setAppId(appInfo.getAppId());
            List<PageModelPackageDTO> packageList = pageModelPackageService.queryList(packageParam);
            // Used below as a lookup from a model's packageId to its relative output directory.
            Map<String, String> modelPathMap = createPackageMap(packageList);

            final List<Map<String, String>> routes = new ArrayList<>();

            //遍历页面模型
            if (CollectionUtils.isNotEmpty(modelList)) {
                for (PageModelInfoDTO modelInfo : modelList) {

                    //根据不同模型类型走不同方法
                    IFadpaasPageRender render = FadpaasPageRenderFactory.get(modelInfo.getPageModelType());
                    if (render != null) {
                        render.setModelCode("ncdpaas");
                        render.render(modelInfo, appTemplatePath, targetPath, modelPathMap, routes);
                        continue;
                    }


                    //查询参数（目前只要Query）
                    PageModelParamDTO param = new PageModelParamDTO();
                    param.setPageModelId(modelInfo.getPageModelId());
                    param.setQueryRef("query");
                    // Only parameters whose queryRef is "query" are loaded; their fields drive the
                    // query form and the dictionary codes.
                    List<PageModelParamDTO> paramList = pageModelParamService.queryList(param);

                    //判断是否关联模板
                    if (StringUtils.isBlank(modelInfo.getPageTemplateId())) {
                        logger.error(String.format("页面模板未配置模板 %s", modelInfo.getPageModelCode()));
                        continue;
                    }

                    //查询模板
                    PageTemplateInfoDTO template = new PageTemplateInfoDTO();
                    template.setPageTemplateId(modelInfo.getPageTemplateId());
                    template = pageTemplateInfoService.queryByPk(template);

                    //模板文件信息
                    PageTemplateFileDTO fileParam = new PageTemplateFileDTO();
                    fileParam.setPageTemplateId(template.getPageTemplateId());
                    fileParam.setSize(1000);
                    List<PageTemplateFileDTO> fileList = pageTemplateFileService.queryList(fileParam);
                    // Template files live under a directory named after the template code inside
                    // the app's template path.
                    String localAppTemplatePath = appTemplatePath + File.separator + template.getPageTemplateCode();

                    if (CollectionUtils.isNotEmpty(fileList)) {
                        for (PageTemplateFileDTO file : fileList) {

                            //判断模板文件是否存在
                            String templateName = file.getFileName() + ".vm";
                            String tempPath = localAppTemplatePath + File.separator + templateName;

                            File tempFile = new File(tempPath);
                            if (tempFile.exists()) {
                                // The per-file try keeps one failing page from aborting the rest;
                                // the failure is logged with the file ID.
                                try {
                                    String packagePath = modelPathMap.get(modelInfo.getPackageId());
                                    // A model without a resolvable package is written directly
                                    // under targetPath.
                                    if (StringUtils.isBlank(packagePath)) {
                                        packagePath = "";
                                    }
                                    final String basePath = getBasePath(packagePath);

                                    Map<String, Object> root = prepareParam(modelInfo, paramList, appTemplatePath, basePath);

                                    //获取字典集合 多个字典使用逗号分割
                                    final ArrayList<String> dataCodes = new ArrayList<>();
                                    paramList.forEach(pageModelParamVO -> {
                                        final List<PageModelFieldDTO> fields = pageModelParamVO.getFields();
                                        if (CollectionUtils.isNotEmpty(fields)) {
                                            fields.forEach((f) -> {
                                                if (StringUtils.isNotEmpty(f.getFieldOption()) && !dataCodes.contains(f.getFieldOption())) {
                                                    dataCodes.add(f.getFieldOption());
                                                }
                                            });
                                        }
                                    });
                                    String dataCodeJoin = String.join(",", dataCodes);
                                    root.put("BASE_PATH", basePath);
                                    root.put("pageModelInfo", modelInfo);
                                    root.put("dataCodeJoin", dataCodeJoin);
                                    root.put("localAppTemplatePath", localAppTemplatePath);

                                    //生成html
                                    String html = FreemarkerUtil.produceStringByTemplate(localAppTemplatePath, templateName, root);

                                    //写入html文件
                                    final File targetDir = new File(targetPath + File.separator + packagePath);
                                    // mkdirs creates any missing intermediate package directories.
                                    if (!targetDir.exists()) {
                                        targetDir.mkdirs();
                                    }
                                    String oriFileName = modelInfo.getPageModelCode();
                                    // "userList" becomes "userList.html"; a code already ending in
                                    // ".html" is kept as is.
                                    if (!StringUtils.endsWith(oriFileName, ".html")) {
                                        oriFileName = oriFileName + ".html";
                                    }
                                    File targetFile = new File(targetDir, oriFileName);
                                    // try-with-resources closes the stream even when the write
                                    // fails; an existing file is overwritten.
                                    try (OutputStream output = new FileOutputStream(targetFile)) {
                                        IOUtils.write(html, output, "utf-8");
                                    }

                                    //加载js和css

                                    boolean jsFlag = this.renderOtherTemplate(modelInfo.getPageModelCode(), replaceSuffix(file.getFileName()), ".js",
                                            localAppTemplatePath, root, targetPath, packagePath, targetDir);

                                    boolean cssFlag = this.renderOtherTemplate(modelInfo.getPageModelCode(), replaceSuffix(file.getFileName()), ".css",
                                            localAppTemplatePath, root, targetPath, packagePath, targetDir);

                                    //路由综合
                                    final Map<String, String> route = this.createRoute(packagePath, targetFile);
                                    route.put("jsFlag", String.valueOf(jsFlag));
                                    route.put("cssFlag", String.valueOf(cssFlag));
                                    route.put("cnname", modelInfo.getPageModelName());
                                    routes.add(route);
                                } catch (Exception e) {
                                    logger.error("获取页面模型预览html失败 " + file.getFileId(), e);
                                }
                            }
                        }
                    }
                }
                //生成routes
                if (CollectionUtils.isNotEmpty(routes)) {
                    // views-routes.js
                    File routeTemplateFile = new File(appTemplatePath + File.separator + "views-routes.js.vm");
                    if (routeTemplateFile.exists()) {
                        Map<String, Object> root = new HashMap<>();
                        root.put("routes", routes);

                        String routesJs = FreemarkerUtil.produceStringByTemplate(appTemplatePath, routeTemplateFile.getName(), root);

                        final PaasAppsParam routePath = paasAppsParamDao.queryPaasAppsParamByCode(this.appInfo.getAppId(), "route_path");
                        // The "route_path" app parameter overrides the default "router" directory.
                        String routeTargetPath = "router";
                        if (routePath != null) {
                            routeTargetPath = routePath.getParamValue();
                        }
                        // Placed beside the page directory: with targetPath ".../front/page" the
                        // file becomes ".../front/router/views-routes.js".
                        File targetFile = new File(new File(targetPath).getParent() + File.separator + routeTargetPath + File.separator + "views-routes.js");
                        // Creates the router directory, which may not exist yet.
                        targetFile.getParentFile().mkdirs();
                        try (OutputStream output = new FileOutputStream(targetFile)) {
                            IOUtils.write(routesJs, output, "utf-8");
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Exceptions outside the per-file try, such as lookup or query failures, end the whole
            // run with false.
            logger.error(e.getMessage(), e);
            result = false;
        } finally {
            if (conn != null) {
                this.closePluginConnection(conn);
            }
        }
        return result;
    }


    /**
     * Builds a menu tree from the app's resource rows. Each node is the bean's properties plus
     * "id", "text" and "parentId", and a node that has children holds them in a "children" list. A
     * row whose parent is not among the rows becomes a root. The tree is returned as a JSON array.
     */
    public String ncdpaasAppMenuData(String appId) {
        final AppResourceService appResourceService = SpringContextUtils.getBean(AppResourceService.class);
        final AppResourceDTO param = new AppResourceDTO();
        param.setAppId(appId);
        List<AppResourceDTO> rows = appResourceService.queryList(param);

        // A null or empty result becomes an empty list, so the method returns "[]".
        if (CollectionUtils.isEmpty(rows)) {
            rows = Collections.emptyList();
        }

        final List<Map<String, Object>> mapRows = new ArrayList<>(rows.size());
        final List<Map<String, Object>> root = new ArrayList<>(rows.size());
        // Indexes each node by resource ID; a duplicate ID makes the later row replace the earlier
        // one in the index, while both rows are still placed in the tree.
        Map<String, Object> menuMap = new HashMap<>(rows.size());
        for (AppResourceDTO resource : rows) {
            Map<String, Object> reMap = BeanUtility.bean2Map(resource);
            reMap.put("id", resource.getResourceid());
            reMap.put("text", resource.getCnname());
            reMap.put("parentId", resource.getParentid());
            menuMap.put(resource.getResourceid(), reMap);
            mapRows.add(reMap);
        }

        // Linking happens in a second pass after all nodes are indexed, so a child listed before
        // its parent still finds it.
        for (Map<String, Object> resourceMap : mapRows) {
            MapUtils.getString(resourceMap, "id");
            String parentId = MapUtils.getString(resourceMap, "parentId");
            Map<String, Object> parent = (Map<String, Object>) menuMap.get(parentId);
            // A null parentId, or one that matches no row, makes the node a root.
            if (parent == null) {
                root.add(resourceMap);
            } else {
                // The children list is created on first use, so leaf nodes carry no "children"
                // key.
                List<Map<String, Object>> child = (List<Map<String, Object>>) parent.get("children");
                if (CollectionUtils.isEmpty(child)) {
                    child = new ArrayList<>();
                    parent.put("children", child);
                }
                child.add(resourceMap);
            }
        }
        // Rows A (no parent) and B (parent A) serialize as one root A whose "children" holds B.
        return JSON.toJSONString(root);
    }
}

/*
 * Helpers shared by code-generation tasks: they turn table and join metadata into template beans,
 * put app, environment and deployment parameters into the data map of a CodeTemplateDataBo, and
 * render a template into a file under the project path, reformatting generated Java. They also
 * derive class names and import entries for service method parameters. The data map is the shared
 * state: wrapAppsParam stores "appsParam" there, and wrapEnvInfoParam and getPackagePrefix read
 * that same map back. wrapAppsParam should therefore run first with a non-null dataBo, because
 * getDatabaseConfig, reached from wrapEnvInfoParam, writes into that map. Subclasses supply
 * execute; this base only throws.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.google.googlejavaformat.java.Formatter;
import com.google.googlejavaformat.java.JavaFormatterOptions;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEcsInfoPortalService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEcsInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvParamDTO;
import com.lorrevo.allinapaas.design.console.application.service.impl.AbstractTemplateGenAppCodeService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoPortalService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsParamPortalService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsParamService;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsParamDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDependency;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.gencode.CodeGenerateConstant;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.MyFileUtil;
import com.lorrevo.allinrdm.dam.console.facade.ModelJoinDetailService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelJoinDetailDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInoutService;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInoutDTO;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableFieldBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.util.FreemarkerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.stereotype.Component;

/**
 * 通用的公共类
 */
@Component
public class BaseGenTask {

    /**
     * One static logger shared by every instance and subclass; the failures of table building and
     * of Java formatting are logged here.
     */
    static final Logger logger = LoggerFactory.getLogger(AbstractTemplateGenAppCodeService.class);

    /**
     * One formatter in AOSP style (four-space indents), built once per bean and reused for every
     * generated .java file that produceCodeFile writes.
     */
    Formatter javaFormatter = new Formatter(JavaFormatterOptions.builder().style(JavaFormatterOptions.Style.AOSP).build());

    @Autowired
    protected SSubsInfoService sSubsInfoService;

    @Autowired
    protected PaasAppsInfoService paasAppsInfoService;

    @Autowired
    protected PaasAppsInfoPortalService paasAppsInfoPortalService;

    @Autowired
    protected ModelTableInfoService modelTableInfoService;

    @Autowired
    protected ModelTableFieldService modelTableFieldService;

    @Autowired
    protected SrvModelInfoService srvModelInfoService;

    @Autowired
    protected SrvModelInoutService srvModelInoutService;

    @Autowired
    protected ModelJoinDetailService modelJoinDetailService;

    @Autowired
    protected PaasAppsParamService paasAppsParamService;

    @Autowired
    protected PaasAppsParamPortalService paasAppsParamPortalService;

    @Autowired
    protected PaasEnvParamService paasEnvParamService;

    /**
     * Declared with the portal ECS facade type. wrapEnvInfoParam and getDatabaseConfig use it to
     * read host and port records for an environment.
     */
    @Autowired
    protected PaasEcsInfoPortalService paasEcsInfoService;

    /**
     * Calling this on the base class always throws, so each concrete task has to override it with
     * its own generation steps for the given app.
     */
    public boolean execute(PaasAppsInfoDTO appInfo) {
        throw new UnsupportedOperationException("请实现execute");
    }

    /**
     * Loads the fields of one table by its objectId and builds a template bean from them: class
     * and property names come from the table's objectCode. Each field gets a property name from
     * its fieldCode, a method name that is that property capitalized (userName gives UserName),
     * and a Java type from its fieldType. Any exception is logged and null is returned, so callers
     * must handle null. A null field list also ends this way, because fields.size() is called
     * before the emptiness check.
     */
    public ModelTableInfoBo generateTableBO(ModelTableInfoDTO table) {
        try {
            // 生成 表信息
            ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
            fieldParam.setObjectId(table.getObjectId());
            List<ModelTableFieldDTO> fields = modelTableFieldService
                    .queryList(fieldParam);
            ModelTableInfoBo tableBo = new ModelTableInfoBo();
            tableBo.setTableId(table.getObjectId());
            tableBo.setTableCode(table.getObjectCode());
            tableBo.setTableName(table.getObjectName());
            tableBo.setModelClassName(TmModelUtil.tableCodeToClassName(table
                    .getObjectCode()));
            tableBo.setJavaPropertyName(TmModelUtil.fieldToProperty(table
                    .getObjectCode()));

            List<ModelTableFieldBo> fieldBos = new ArrayList<ModelTableFieldBo>(
                    fields.size());
            // Keyed by the exact fieldCode. If two fields share a code, both stay in fieldBos but
            // the map keeps only the later one.
            Map<String, ModelTableFieldBo> fieldMap = new HashMap<String, ModelTableFieldBo>(
                    fields.size());
            if (CollectionUtils.isNotEmpty(fields)) {
                for (ModelTableFieldDTO field : fields) {
                    ModelTableFieldBo fieldBo = new ModelTableFieldBo();
                    BeanUtils.copyProperties(field, fieldBo);

                    String javaPropertyName = TmModelUtil.fieldToProperty(field
                            .getFieldCode());
                    fieldBo.setJavaMethodName(StringUtils
                            .capitalize(javaPropertyName));
                    fieldBo.setJavaPropertyName(javaPropertyName);
                    fieldBo.setJavaType(TmModelUtil
                            .fieldTypeToJavaType(field.getFieldType()));

                    fieldBos.add(fieldBo);
                    fieldMap.put(field.getFieldCode(), fieldBo);
                }
            }
            tableBo.setFieldList(fieldBos);
            tableBo.setFieldMap(fieldMap);
            return tableBo;
        } catch (Exception e) {
            logger.error("创建 ModelTableInfoBo 异常" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 生成代码文件
     *
     * @param templateFile 生成的文件名
     * @param modelName    模型代码
     * @param codePath     生成的代码所在路径
     * @param ctdb
     */
    public void produceCodeFile(String templateFile, String modelName, String codePath, PaasAppsInfoDTO appInfo, CodeTemplateDataBo ctdb) {
        // Uses TABLE_VAR_NOSPLIT as the placeholder to replace in the template file name. The
        // replacement is the class name taken from the data map by the overload below.
        this.produceCodeFile(templateFile, CodeGenerateConstant.TABLE_VAR_NOSPLIT, modelName, codePath, appInfo, ctdb);
    }

    /**
     * 从数据集对象中获取TableModelCode，并转成ClassName
     *
     * @param templateFile 模板文件
     * @param replaceStr   替换的内容
     * @param modelName    模型name
     * @param codePath     代码生成路径
     * @param ctdb         数据集对象
     */
    public void produceCodeFile(String templateFile, String replaceStr, String modelName, String codePath, PaasAppsInfoDTO appInfo, CodeTemplateDataBo ctdb) {
        // The data map must already hold a String under "tableModelCode". Its class-name form
        // becomes the text that replaces the placeholder in the output file name.
        String tableModelCode = (String) ctdb.getMapData().get("tableModelCode");
        String modelClassName = TmModelUtil.tableCodeToClassName(tableModelCode);
        produceCodeFile(templateFile, modelClassName, replaceStr, modelName, codePath, appInfo, ctdb);
    }

    /**
     * 生成代码文件
     *
     * @param templateFile  生成代码文件的模版
     * @param replaceTarget 文件名中替换 replaceStr 的目标内容
     * @param replaceStr    需要处理的字符串
     * @param modelName     模型名称
     * @param codePath      生成的代码所在路径
     * @param ctdb
     */
    public void produceCodeFile(String templateFile, String replaceTarget, String replaceStr, String modelName, String codePath, PaasAppsInfoDTO appInfo, CodeTemplateDataBo ctdb) {
        // The app's template directory is chosen first and exposed to templates as TEMPLATE_PATH.
        // This is done before rendering so that templates can refer to it.
        String appId = appInfo.getAppId();
        String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
        String templatePath = getTemplatePath(appInfo);
        ctdb.getMapData().put("TEMPLATE_PATH", templatePath);

        // 2 根据配置参数信息, 生成动静态路径
        String targetPath = SdEnvUtil.PROJECT_PATH + appId
                + File.separator
                + String.format("%s-%s", appCode, modelName).replace(".", "-")
                + File.separator + codePath;

        // A null modelName drops the module folder, so files land directly under
        // PROJECT_PATH/appId. The format call above has already run with null, and that only makes
        // a discarded string.
        if (modelName == null) {
            targetPath = SdEnvUtil.PROJECT_PATH + appId
                    + File.separator + codePath;
        }
        targetPath = pathMatchSystem(targetPath);
        // 检查 文件夹路径
        if (!MyFileUtil.checkFileExist(targetPath)) {
            File targetDic = new File(targetPath);
            targetDic.mkdirs();
        }

        // Both arguments are regular expressions or replacement patterns: replaceStr is matched as
        // a regex, and a '$' or '\' in replaceTarget would be read as a group reference or escape.
        String fileNameResult = templateFile.replaceAll(replaceStr,
                replaceTarget);
        // The split placeholder gets the same target with underscores turned into dashes. For
        // example, Order_Line becomes Order-Line in that spot.
        fileNameResult = fileNameResult.replaceAll(
                CodeGenerateConstant.TABLE_VAR_SPLIT,
                replaceTarget.replace("_", "-"));

        // No separator is added here. codePath must therefore end with one, or the file name runs
        // into the last directory name.
        String outputFileName = targetPath + fileNameResult;
        // Puts a TmModelUtil instance in the map so that templates can call its name-conversion
        // methods while rendering.
        ctdb.getMapData().put("TmModelUtil", new TmModelUtil());
        // 调用 Freemarker 核心方法, 生成代码方法
        FreemarkerUtil.produceSingleFile(ctdb, templatePath, templateFile+".vm",
                outputFileName);
        // A generated Java file is read back, passed through the AOSP formatter and written over
        // itself in UTF-8. The read finishes before the output stream truncates the file. If
        // formatting throws, for example because the generated source does not parse, only the
        // message is logged and the unformatted file stays.
        if (fileNameResult.endsWith(".java")) {
            //格式化java源代码
            InputStream io = null;
            OutputStream out = null;
            try {
                io = new FileInputStream(new File(outputFileName));
                String sourceJavaCode = IOUtils.toString(io, "utf-8");
                String formatted = javaFormatter.formatSource(sourceJavaCode);
                out = new FileOutputStream(new File(outputFileName));
                IOUtils.write(formatted, out, "utf-8");
            } catch (Exception e) {
                logger.error(fileNameResult + "格式化失败 " + e.getMessage());
            } finally {
                IOUtils.closeQuietly(io);
                IOUtils.closeQuietly(out);
            }
        } else if (fileNameResult.endsWith(".xml")) {
        }
    }

    /***
     * 获取页面模板的地址
     *
     * @param appInfo
     * @return
     */
    public static final String getPageTemplatePath(PaasAppsInfoDTO appInfo) {
        // Builds TEMPLATE_PATH/<templateId>-template/<templateId>-code/ with a trailing separator,
        // so callers can append a file name directly.
        String appTemplateId = appInfo.getAppTemplateId();
        return SdEnvUtil.TEMPLATE_PATH + File.separator + appTemplateId + "-template" + File.separator + appTemplateId + "-code" + File.separator;
    }

    /**
     * Prefers the app template's own "srv" directory and returns its absolute path. If that
     * directory does not exist, it falls back to the shared default srv directory. Neither result
     * ends with a separator.
     */
    public static final String getTemplatePath(PaasAppsInfoDTO appInfo) {
        String appTemplateId = appInfo.getAppTemplateId();
        File srvDir = new File(SdEnvUtil.TEMPLATE_PATH + File.separator + appTemplateId + "-template" + File.separator + appTemplateId + "-code" + File.separator + "srv");
        if (srvDir.exists()) {
            return srvDir.getAbsolutePath();
        }
        return SdEnvUtil.TEMPLATE_PATH + File.separator + "allincloud-template" + File.separator + "srv";
    }

    /**
     * On systems that use '/', each backslash is replaced, so a\b\c becomes a/b/c; the regex
     * "\\\\" matches one literal backslash. On Windows the path comes back as given.
     */
    public static String pathMatchSystem(String path) {
        String targetSeparator = File.separator;
        if (targetSeparator.equals("\\")) {
            if (path.contains("/"))
                ;
        } else if (targetSeparator.equals("/")) {
            if (path.contains("\\"))
                path = path.replaceAll("\\\\", "/");
        }
        return path;
    }

    /***
     * 将appCode 根据默认规则格式化为 包路径
     * 默认 "." "-" "_" 都转为模块分割符
     *
     * @param appCode
     * @return
     */
    public static String formatClassPath(String appCode) {
        // Turns dots, dashes and underscores into slashes. For example, my.app-core_x becomes
        // my/app/core/x.
        return appCode.replace(".", "/").replace("-", "/").replace("_", "/");
    }

    /**
     * 创建关联表实体,把同属于一个关联表组的表信息合并，创建一个实体，生成一个表信息JavaBO
     *
     * @param modelTableBo 表信息同一个树结构标签ID
     * @return 返回组合后的表信息BO列表
     */
    public ModelTableInfoBo generateModelTableJoinDetail(ModelTableInfoBo modelTableBo) {
        // 取出当前树结构标签ID下所有的库表信息
        ModelJoinDetailDTO joinParam = new ModelJoinDetailDTO();
        // Join details are looked up with the table's own id as joinDetailId. Each detail's
        // objectId then names a joined table whose fields are loaded.
        joinParam.setJoinDetailId(modelTableBo.getTableId());
        List<ModelJoinDetailDTO> joinList = modelJoinDetailService.queryList(joinParam);

        // With no join rows, the bean is returned untouched and keeps whatever field list it
        // already had, for example the one from generateTableBO.
        if (CollectionUtils.isNotEmpty(joinList)) {
            // 使用fieldCode去重，首次出现的表字段保留
            Map<String, ModelTableFieldDTO> fieldSetMap = new HashMap<String, ModelTableFieldDTO>();
            List<ModelTableFieldBo> fieldBos = new ArrayList<ModelTableFieldBo>();
            Map<String, ModelTableFieldBo> fieldMap = new HashMap<String, ModelTableFieldBo>();
            // 遍历取出的关联表
            for (ModelJoinDetailDTO joinDetail : joinList) {
                ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
                fieldParam.setObjectId(joinDetail.getObjectId());
                List<ModelTableFieldDTO> joinFieldList = modelTableFieldService.queryList(fieldParam);
                if (CollectionUtils.isNotEmpty(joinFieldList)) {
                    // 遍历取出的字段信息
                    for (ModelTableFieldDTO field : joinFieldList) {
                        // 对字段fieldCode去重,首次出现的字段信息保留
                        if (fieldSetMap.get(field.getFieldCode().toLowerCase()) == null) {
                            ModelTableFieldBo fieldBo = new ModelTableFieldBo();
                            BeanUtils.copyProperties(field, fieldBo);

                            String javaPropertyName = TmModelUtil.fieldToProperty(field.getFieldCode());
                            fieldBo.setJavaMethodName(StringUtils.capitalize(javaPropertyName));
                            fieldBo.setJavaPropertyName(javaPropertyName);
                            fieldBo.setJavaType(TmModelUtil.fieldTypeToJavaType(field.getFieldType()));
                            // Records the source table next to the field, such as orders.ID, so
                            // that templates can qualify columns from different joined tables.
                            fieldBo.setTableAndFieldCode(String.format("%s.%s", joinDetail.getObjectCode(), field.getFieldCode()));
                            fieldBos.add(fieldBo);
                            // Each kept field is reachable in the map by its fieldId and by its
                            // exact fieldCode, so the map holds two entries for each list item.
                            fieldMap.put(field.getFieldId(), fieldBo);
                            fieldMap.put(field.getFieldCode(), fieldBo);
                            fieldSetMap.put(field.getFieldCode().toLowerCase(), field);
                        }
                    }
                }
            }
            // The fields from the join replace the bean's previous field list and map completely;
            // they are not merged.
            modelTableBo.setFieldList(fieldBos);
            modelTableBo.setFieldMap(fieldMap);
        }
        return modelTableBo;
    }


    /**
     * Gathers the app's parameters by paramCode, with a later duplicate overwriting an earlier
     * one, and the parameters of the fixed "paas" environment. Both maps go into the data map when
     * dataBo is non-null. The returned appsParam is the same instance stored there, so later
     * writes to it reach the templates.
     */
    public Map<String, Object> wrapAppsParam(String appId, CodeTemplateDataBo dataBo) {

        PaasAppsParamDTO param = new PaasAppsParamDTO();
        param.setAppId(appId);
        List<PaasAppsParamDTO> paramList = paasAppsParamService.queryList(param);

        Map<String, Object> appsParam = new HashMap<>();
        if (CollectionUtils.isNotEmpty(paramList)) {

            for (PaasAppsParamDTO p : paramList) {
                appsParam.put(p.getParamCode(), p.getParamValue());
            }
        }

        PaasEnvParamDTO paasEnvParam = new PaasEnvParamDTO();
        paasEnvParam.setEnvId("paas");
        List<PaasEnvParamDTO> envList = paasEnvParamService.queryList(paasEnvParam);

        Map<String, Object> envParam = new HashMap<>();
        if (CollectionUtils.isNotEmpty(envList)) {
            for (PaasEnvParamDTO ep : envList) {
                envParam.put(ep.getParamCode(), ep.getParamValue());
            }
        }

        if (dataBo != null) {
            dataBo.getMapData().put("appsParam", appsParam);
            dataBo.getMapData().put("envParam", envParam);
        }
        return appsParam;
    }

    /**
     * Builds "envInfoParam" from the parameters of the given environment and, when that
     * environment has ECS records, from a registry address. It then finalizes server_port and the
     * database settings inside the existing appsParam. This relies on wrapAppsParam having stored
     * appsParam first.
     */
    public void wrapEnvInfoParam(String envId, PaasAppsInfoDTO appInfo, CodeTemplateDataBo dataBo) {

        PaasEnvParamDTO paasEnvParam = new PaasEnvParamDTO();
        paasEnvParam.setEnvId(envId);
        List<PaasEnvParamDTO> envList = paasEnvParamService.queryList(paasEnvParam);

        Map<String, Object> envParam = new HashMap<>();
        if (CollectionUtils.isNotEmpty(envList)) {
            for (PaasEnvParamDTO ep : envList) {
                envParam.put(ep.getParamCode(), ep.getParamValue());
            }
        }

        PaasEcsInfoDTO ecsParam = new PaasEcsInfoDTO();
        ecsParam.setEnvId(envId);
        List<PaasEcsInfoDTO> ecsList = paasEcsInfoService.queryList(ecsParam);

        // Only the first ECS record of the environment is used. A blank port falls back to 2181,
        // so host h with no port gives h:2181.
        if (CollectionUtils.isNotEmpty(ecsList)) {
            PaasEcsInfoDTO ecs = ecsList.get(0);
            String registerAdd = ecs.getEcsIp();
            String registerPort = org.apache.commons.lang3.StringUtils.isNotBlank(ecs.getEcsPort()) ? ecs.getEcsPort() : "2181";
            envParam.put("registry_address", registerAdd + ":" + registerPort);
            envParam.put("registry_type", "zookeeper");
        }

        // This is the same map instance that wrapAppsParam stored, so the puts below change the
        // data that the templates see.
        Map<String, Object> appsParam = MapUtils.getMap(dataBo.getMapData(), "appsParam");
        if(appsParam!=null){
             ecsParam = new PaasEcsInfoDTO();
             ecsParam.setSubsId(appInfo.getSubsId());
             ecsParam.setAppId(appInfo.getAppId());
             ecsParam.setEnvId(envId);
             ecsList = paasEcsInfoService.queryList(ecsParam);

            // The precedence is: the port of the first ECS record for this subsystem, app and
            // environment if it is not blank, then an app parameter server_port, then 8080.
            String server_port = MapUtils.getString(appsParam,"server_port","8080");

            if (CollectionUtils.isNotEmpty(ecsList) && org.apache.commons.lang3.StringUtils.isNotBlank(ecsList.get(0).getEcsPort())) {
                server_port = ecsList.get(0).getEcsPort();
            }
            appsParam.put("server_port", server_port);
        }

        dataBo.getMapData().put("envInfoParam", envParam);

        //读取部署信息
        Map<String, Object> ecsInfoParam = paasAppsParamPortalService.loadEcsParam(appInfo.getAppId(), envId);
        dataBo.getMapData().put("ecsParam", ecsInfoParam);

        // Writes the database settings into appsParam. appsParam is passed as read from the data
        // map, so it has to be present here.
        getDatabaseConfig(envId, appInfo, appsParam);
    }

    /**
     * Fills database_name, database_username, database_password, database_ip and database_port in
     * appsParam. Values the app already set for name, user and password are kept; the rest get
     * defaults.
     */
    public void getDatabaseConfig(String envId, PaasAppsInfoDTO appInfo, Map<String, Object> appsParam) {
        PaasEcsInfoDTO ecsParam = new PaasEcsInfoDTO();
        ecsParam.setSubsId(appInfo.getSubsId());
        ecsParam.setAppId(appInfo.getAppId());
        ecsParam.setEnvId(envId);
        // This is the same subsystem, app and environment filter used for server_port, and only
        // its first record supplies the database host and port.
        List<PaasEcsInfoDTO> ecsList = paasEcsInfoService.queryList(ecsParam);
        String database_name = "";
        String database_username = "root";
        String database_password = "<database_password>";


        // A database_name already in appsParam is kept; otherwise the name is derived from
        // appInfo.
        database_name = getAppDatabaseName(appInfo, appsParam);
        appsParam.put("database_name", database_name);

        // Keeps an app-supplied username and otherwise writes root back, so the key is always
        // present for templates.
        database_username = MapUtils.getString(appsParam, "database_username", "root");
        appsParam.put("database_username", database_username);

        database_password = MapUtils.getString(appsParam, "database_password", "<database_password>");
        appsParam.put("database_password", database_password);

        if (CollectionUtils.isNotEmpty(ecsList)) {
            PaasEcsInfoDTO ecs = ecsList.get(0);

            appsParam.put("database_ip", ecs.getEcsIp());
            appsParam.put("database_port", ecs.getEcsPort());
        } else {
            // With no ECS record for the app, fixed default host and port values are written, with
            // port 3306.
            appsParam.put("database_ip", "203.0.113.10");
            appsParam.put("database_port", "3306");
        }
    }

    /**
     * Turns the package_prefix app parameter into a path: a.b.c becomes a/b/c. The fixed default
     * applies both when appsParam is absent and when the key is missing.
     */
    public String getPackagePrefix(CodeTemplateDataBo dataBo) {
        Map<String, Object> appsParam = MapUtils.getMap(dataBo.getMapData(), "appsParam");
        String path = "com/fdb";
        if (appsParam != null) {
            String package_prefix = MapUtils.getString(appsParam, "package_prefix", "com.fdb");
            path = package_prefix.replaceAll("\\.", "/");
        }
        return path;
    }

    public void wrapComponentParams(String envId, PaasAppsInfoDTO appInfo, CodeTemplateDataBo dataBo) {
        //默认没有
        dataBo.getMapData().put("compParamList", Collections.emptyList());

    }

    /**
     * 将表名称 转为beanClassName
     *
     * @param tableModelCode 表code
     * @param objectType     表类型
     * @return
     */
    public String wrapperTableToClassName(String tableModelCode, String objectType, String tableModelId) {
        //增加特殊类型
        if(StringUtils.endsWithAny(tableModelCode, "DO","VO")){
            // Codes already ending in DO or VO (case-sensitive) are returned as given, with no
            // class-name conversion and no second suffix.
            return tableModelCode;
        }
        String className = TmModelUtil.tableCodeToClassName(tableModelCode);
        // An unknown or null type code leaves the converted name without a suffix. getMethodParam
        // relies on this when it passes null for the big DTO class names.
        ObjectType type = ObjectType.getType(objectType);
        if(type == null){
            return className;
        }
        // Table-like types (Table, Main, Second) get DO. Data, FreeStyleData, Inout and Common get
        // VO. Any other type stays bare.
        switch (type) {
            case Table:
            case Main:
            case Second:
                className = className + "DO";
                break;
            case Data:
            case FreeStyleData:
            case Inout:
            case Common:
                className = className + "VO";
                break;
            default:
        }
        return className;
    }

    /**
     * 判断标是哪个类型的，返回相应的标
     *
     * @param tableModelCode .
     * @param objectType     .
     * @return
     */
    public String judgeTableToClassName(String tableModelCode, String objectType, String tableModelId) {
        // Maps the object type to an import category code: table-like types give DO,
        // Data/FreeStyleData/Inout give VO, Common gives SDK, and anything else gives an empty
        // string. For Common the category is SDK, although wrapperTableToClassName appends VO.
        ObjectType type = ObjectType.getType(objectType);
        TmModelUtil.tableCodeToClassName(tableModelCode);
        switch (type) {
            case Table:
            case Main:
            case Second:
                return OsrvArrangeImport.ImportType.DO.getCode();
            case Data:
            case FreeStyleData:
            case Inout:
                return OsrvArrangeImport.ImportType.VO.getCode();
            case Common:
                return OsrvArrangeImport.ImportType.SDK.getCode();
            default:
                return "";
        }

    }

    /**
     * 获取参数的默认类名
     *
     * @param srvModelCode .
     * @param methodName   .
     * @return
     */
    public String getDefaultParameterClassName(String srvModelCode, String methodName, IOType ioType) {
        // Joins the capitalized model code, the capitalized method name and the ioType suffix. For
        // example, order and create give OrderCreate followed by that suffix.
        return String.format("%s%s%s", StringUtils.capitalize(srvModelCode), StringUtils.capitalize(methodName), ioType.getSuffix());
    }

    public String getBigDTOClassName(String srvModelCode, String methodName, IOType ioType) {
        // Same pattern, but it ends with the capitalized toString of ioType instead of its suffix.
        return String.format("%s%s%s", StringUtils.capitalize(srvModelCode), StringUtils.capitalize(methodName), StringUtils.capitalize(ioType.toString()));
    }

    /**
     * Builds the generic parameter type text for a service method and, as side effects, records
     * imports and the main and big parameter class names on the context's method. Null or empty
     * params give null. suffix must be non-null; anything other than "input" (ignoring case) is
     * treated as the output side.
     */
    public String getMethodParam(List<SrvModelInoutDTO> params,  OsrvArrangeContext osrvCtx, String suffix) {
        if (CollectionUtils.isNotEmpty(params) && params.size() == 1) {
        }
        if (CollectionUtils.isNotEmpty(params)) {
            // 后台服务(非自定义后台服务)单独处理
            if (StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode())
                    && !StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelType(),SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType())) {
                String name = "";
                if (suffix.equalsIgnoreCase("input")) {
                    // Input classes come from the model's table code plus "_input" as an Inout
                    // type. Conversion then appends VO unless the code already ends in DO or VO.
                    String tableModelCode = osrvCtx.getSrvModelInfo().getTableModelCode() + "_input";
                    String className = wrapperTableToClassName(tableModelCode, ObjectType.Inout.getCode(),null);
                    name = String.format("%s<%s>", "ServiceInput", className);

                    OsrvArrangeImport genClassImport = new OsrvArrangeImport();
                    genClassImport.setImportType(judgeTableToClassName(tableModelCode, ObjectType.Inout.getCode(),null));
                    genClassImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
                    genClassImport.setClassName(className);
                    osrvCtx.addImport(genClassImport);
                    osrvCtx.getMethod().setMainInputClass(className);
                }else{
                    // Output classes come from the first param's table code and object type. Any
                    // further params do not affect the name.
                    SrvModelInoutDTO inout = params.get(0);
                    String className = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
                    name = String.format("%s<%s>", "ServiceOutput", className);

                    OsrvArrangeImport genClassImport = new OsrvArrangeImport();
                    genClassImport.setImportType(judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
                    genClassImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
                    genClassImport.setClassName(className);
                    osrvCtx.addImport(genClassImport);
                    osrvCtx.getMethod().setMainOutputClass(className);
                }

                // The generic ServiceInput or ServiceOutput wrapper is registered as an SDK
                // import, so the generated signature compiles.
                OsrvArrangeImport domainImport = new OsrvArrangeImport();
                domainImport.setImportType(OsrvArrangeImport.ImportType.SDK.getCode());
                domainImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
                domainImport.setClassName(suffix.equalsIgnoreCase("input") ? "ServiceInput" : "ServiceOutput");
                osrvCtx.addImport(domainImport);

                return name;
            }

            // For example, table class Order, method create and suffix Input give
            // OrderCreateInput. It is imported as a DTO and finally wrapped as
            // ServiceInput<OrderCreateInput>.
            String name = osrvCtx.getTableClassName() + StringUtils.capitalize(osrvCtx.getMethod().getMethodName()) + suffix;
            OsrvArrangeImport domainImport = new OsrvArrangeImport();
            domainImport.setImportType(OsrvArrangeImport.ImportType.DTO.getCode());
            domainImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
            domainImport.setClassName(name);
            osrvCtx.addImport(domainImport);
            String serviceClass = "";
            if (suffix.equalsIgnoreCase("input")) {
                String mainParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(),
                        osrvCtx.getMethod().getMethodName(), IOType.Input);
                String bigClass = getBigDTOClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(),
                        osrvCtx.getMethod().getMethodName(), IOType.Input);

                // The main class gets the Inout suffix rule. The big class passes a null type and
                // so keeps its built name unless that name already ends in DO or VO.
                String mainParam_className =  wrapperTableToClassName(mainParam, ObjectType.Inout.getCode(),null);
                String className = wrapperTableToClassName(bigClass, null,null);

                osrvCtx.getMethod().setMainInputClass(mainParam_className);
                osrvCtx.getMethod().setMainBigInputClass(className);
                serviceClass = "ServiceInput";
            } else {
                String mainParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(),
                        osrvCtx.getMethod().getMethodName(), IOType.Output);

                String bigClass = getBigDTOClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(),
                        osrvCtx.getMethod().getMethodName(), IOType.Output);

                //相关表对象,自动生成DTO
                String mainParam_className = wrapperTableToClassName(mainParam, ObjectType.Inout.getCode(),null);
                String className = wrapperTableToClassName(bigClass, null,null);

                osrvCtx.getMethod().setMainOutputClass(mainParam_className);
                osrvCtx.getMethod().setMainBigOutputClass(className);
                serviceClass = "ServiceOutput";
            }
            name = String.format("%s<%s>", serviceClass, name);
            return name;

        }

        return null;
    }

    public List<OsrvArrangeDependency> querySubsSDKDependencies(SSubsInfoDTO subsInfo) {
        // A blank architecture type yields an immutable empty list. Any other value gets the same
        // three SDK dependency snippets, whatever that value is.
        if (StringUtils.isBlank(subsInfo.getArchType())) {
            return Collections.emptyList();
        }

        List<OsrvArrangeDependency> dependencies = new ArrayList<OsrvArrangeDependency>();

        OsrvArrangeDependency dependencyCode = new OsrvArrangeDependency("<dependency>" +
                "\t<groupId>com.lorrevo.sdk</groupId>\n" +
                "\t<artifactId>sdk-beans-core</artifactId>\n" +
                "\t<version>2.0.0-SNAPSHOT</version></dependency>");
        dependencies.add(dependencyCode);

        OsrvArrangeDependency dependencyWeb = new OsrvArrangeDependency("<dependency>" +
                "\t<groupId>com.lorrevo.sdk</groupId>\n" +
                "\t<artifactId>sdk-beans-web</artifactId>\n" +
                "\t<version>2.0.0-SNAPSHOT</version></dependency>");
        dependencies.add(dependencyWeb);

        OsrvArrangeDependency dependencyFreemarker = new OsrvArrangeDependency("<dependency>" +
                "\t<groupId>com.lorrevo.sdk</groupId>\n" +
                "\t<artifactId>sdk-beans-freemarker</artifactId>\n" +
                "\t<version>2.0.0-SNAPSHOT</version></dependency>");
        dependencies.add(dependencyFreemarker);

        return dependencies;

    }


    /**
     * The database name is chosen in this order: a non-empty database_name in appsParam, then the
     * app's bizDbName, then the app code with dots and dashes turned into underscores. For
     * example, crm.order-api becomes crm_order_api.
     */
    public static final String getAppDatabaseName(PaasAppsInfoDTO appInfo, Map<String, Object> appsParam) {

        String database_name = MapUtils.getString(appsParam, "database_name");

        if (org.apache.commons.lang3.StringUtils.isNotEmpty(database_name)) {
            return database_name;
        }

        if (appInfo != null && StringUtils.isNotEmpty(appInfo.getBizDbName())) {
            return appInfo.getBizDbName();
        }

        String code = appInfo.getAppCode();

        if (StringUtils.isBlank(code)) {
            code = appInfo.getAppCode();
        }
        return code.replaceAll("[\\.-]", "_");
    }

    public static final String getAppDatabaseName(PaasAppsInfoDTO appInfo) {

        // With an empty parameter map only the app's own fields decide the name.
        return getAppDatabaseName(appInfo, Collections.emptyMap());
    }

    /**
     * Looks for an Inout-type table of the app whose object code equals objectName. The first
     * match is returned, or null if none matches.
     */
    public ModelTableInfoDTO queryTableWithNameForInout(String appId, String objectName) {
        ModelTableInfoDTO inputTbParam = new ModelTableInfoDTO();
        inputTbParam.setObjectType(ObjectType.Inout.getIntCode());
        inputTbParam.setAppId(appId);
        inputTbParam.setObjectCode(objectName);

        List<ModelTableInfoDTO> tables = modelTableInfoService.queryList(inputTbParam);

        return CollectionUtils.isNotEmpty(tables) ? tables.get(0) : null;
    }

    public ModelTableInfoDTO queryModelTableInfo(String objectId) {
        ModelTableInfoDTO tableInfo = new ModelTableInfoDTO();
        tableInfo.setObjectId(objectId);
        tableInfo = modelTableInfoService.queryByPk(tableInfo);
        return tableInfo;
    }


    /**
     * Creates the object through its public no-argument constructor. Any failure is logged with
     * the class name and gives null instead of an exception.
     */
    public Object newInstance(Class<?> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            LoggerFactory.getLogger(getClass()).error("Class类对象:" + clazz.getName() + "实例化时出现异常!", e);
        }
        return null;
    }

    public <T> T beanCopy(Object srcBean, Object targetBean) {
        if (Objects.nonNull(targetBean) && Objects.nonNull(srcBean)) {
            // A new cglib copier is built on every call, without a converter, so only properties
            // whose names and types match in both classes are copied. If either bean is null, null
            // is returned and nothing is copied.
            BeanCopier beanCopier = BeanCopier.create(srcBean.getClass(), targetBean.getClass(), false);
            beanCopier.copy(srcBean, targetBean, null);
            return (T) targetBean;
        } else {
            return null;
        }
    }

    public <T> T beanCopy(Object srcBean, Object targetBean, boolean ignoreNull) {
        // Delegates to BeanUtility, and ignoreNull is passed through unchanged. The result is cast
        // unchecked to the caller's type.
        return (T) BeanUtility.beanCopy(srcBean, targetBean, ignoreNull);
    }

    public <T> T beanCopy(Object srcBean, Class<T> clazz, boolean ignoreNull) {
        return beanCopy(srcBean, newInstance(clazz), ignoreNull);
    }

    public <T> T beanCopy(Object srcBean, Class<T> clazz) {
        // Same as the overload above with ignoreNull fixed to true.
        return beanCopy(srcBean, newInstance(clazz), true);
    }

    public <T> Collection<? extends Object> beansCopy(Collection<? extends Object> srcBeans, Class<?> targetBean) {
        if (Objects.isNull(srcBeans)) {
            return null;
        } else {
            // Each element gets a fresh target instance and the cglib copy. If instantiation
            // fails, that slot in the returned list is null. A null source collection returns
            // null, not an empty list.
            return srcBeans.stream().map((s) -> {
                return beanCopy(s, newInstance(targetBean));
            }).collect(Collectors.toList());
        }
    }

    public <T> List<T> beansCopy(List<? extends Object> srcBeans, Class<T> targetBean) {
        if (Objects.isNull(srcBeans)) {
            return null;
        } else {
            // Same element-by-element copy as above, but typed, so the result is a List<T>; a null
            // source list again returns null.
            return srcBeans.stream().map((s) -> {
                return this.<T>beanCopy(s, newInstance(targetBean));
            }).collect(Collectors.toList());
        }
    }

}

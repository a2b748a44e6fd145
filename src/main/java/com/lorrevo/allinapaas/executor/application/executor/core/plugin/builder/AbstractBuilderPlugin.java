/*
 * Generates project source files by rendering Freemarker templates, and builds the data maps those
 * templates read. produceCodeFile works out the output directory and file name, renders one ".vm"
 * template into it and reformats any Java result with the shared formatter. The other methods load
 * rows through DAOs on a caller-supplied Connection and fill a CodeTemplateDataBo map: table and
 * join fields, app and environment parameters, server records, database settings and referenced
 * components. The rest work out generated class names, method parameter types and their imports,
 * and the nested parameter maps for page templates, including sub-pages. wrapEnvInfoParam reads
 * the "appsParam" map that wrapAppsParam stores, so wrapAppsParam must run first for server_port
 * and the database settings to land in that map.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.alibaba.fastjson.JSON;
import com.google.googlejavaformat.java.Formatter;
import com.google.googlejavaformat.java.JavaFormatterOptions;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.design.console.types.ParamSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelJoinDetailDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEcsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelJoinDetail;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDependency;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.db.TdpAgentCommonUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.gencode.CodeGenerateConstant;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.MyFileUtil;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.facade.PageModelParamService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateFileService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelFieldDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelPackageDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelParamDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelSubpageDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateFileDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.ParamType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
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
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.springframework.beans.BeanUtils;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * 构件生成抽象类
 **/
public abstract class AbstractBuilderPlugin extends AbstractPlugin {

    /**
     * Shared by every produceCodeFile call on this instance; the AOSP style indents by four
     * spaces. Each generated ".java" file is run through it after rendering.
     */
    Formatter javaFormatter = new Formatter(JavaFormatterOptions.builder().style(JavaFormatterOptions.Style.AOSP).build());

    private String sdTemplate = null;


    /**
     * 生成代码文件
     *
     * @param templateFile
     * @param modelName
     * @param codePath
     * @param appInfo
     * @param ctdb
     * @throws Exception
     */
    public void produceCodeFile(String templateFile, String modelName, String codePath,
                                PaasAppsInfo appInfo, CodeTemplateDataBo ctdb) throws Exception {
        // Uses CodeGenerateConstant.TABLE_VAR_NOSPLIT as the text to replace in the template file
        // name. The next overload supplies what replaces it.
        produceCodeFile(templateFile, CodeGenerateConstant.TABLE_VAR_NOSPLIT, modelName, codePath, appInfo, ctdb);
    }

    /**
     * 生成代码文件
     *
     * @param templateFile
     * @param replaceStr
     * @param modelName
     * @param codePath
     * @param appInfo
     * @param ctdb
     * @throws Exception
     */
    public void produceCodeFile(String templateFile, String replaceStr, String modelName, String codePath,
                                PaasAppsInfo appInfo, CodeTemplateDataBo ctdb) throws Exception {
        // ctdb must hold "tableModelCode". Its class-name form is what replaces the placeholder in
        // the output file name.
        String tableModelCode = (String) ctdb.getMapData().get("tableModelCode");
        String modelClassName = TmModelUtil.tableCodeToClassName(tableModelCode);
        produceCodeFile(templateFile, modelClassName, replaceStr, modelName, codePath, appInfo, ctdb);
    }

    /**
     * 生成代码文件
     *
     * @param templateFile
     * @param replaceTarget
     * @param replaceStr
     * @param modelName
     * @param codePath
     * @param appInfo
     * @param ctdb
     * @throws Exception
     */
    public void produceCodeFile(String templateFile, String replaceTarget, String replaceStr, String modelName, String codePath,
                                PaasAppsInfo appInfo, CodeTemplateDataBo ctdb) throws Exception {
        // appCode is used twice below: as a directory name and as the prefix of the module folder.
        String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
        String templatePath = SdEnvUtil.getTemplatePath(appInfo, getSdTemplate());
        // 传递模板目录进去
        ctdb.getMapData().put("TEMPLATE_PATH", templatePath);
        // Builds PROJECT_PATH + appCode + "/" + "appCode-modelName" + "/" + codePath. The replace
        // turns dots in both parts into hyphens, so appCode "demo.app" with modelName "service"
        // gives the folder "demo-app-service". A null modelName would give "...-null" here, which
        // is why the next check replaces the path with one that has no module folder.
        String targetPath = SdEnvUtil.PROJECT_PATH + appCode + File.separator + String.format("%s-%s", appCode, modelName).replace(".", "-") + File.separator + codePath;
        if (modelName == null) {
            targetPath = SdEnvUtil.PROJECT_PATH + appCode + File.separator + codePath;
        }
        // Turns backslashes into forward slashes on systems whose separator is '/', so the
        // directory can be created there.
        targetPath = pathMatchSystem(targetPath);
        // Creates the whole missing directory chain, because the template writer expects the
        // target folder to exist.
        if (!MyFileUtil.checkFileExist(targetPath)) {
            File targetDic = new File(targetPath);
            targetDic.mkdirs();
        }
        // Both replacements use String.replaceAll, so replaceStr and TABLE_VAR_SPLIT are treated
        // as regular expressions. In replaceTarget, '$' and '\' have special meaning.
        // TABLE_VAR_SPLIT gets the target with underscores turned into hyphens, so "user_info"
        // becomes "user-info" there.
        String fileNameResult = templateFile.replaceAll(replaceStr, replaceTarget);
        fileNameResult = fileNameResult.replaceAll(CodeGenerateConstant.TABLE_VAR_SPLIT, replaceTarget.replace("_", "-"));
        // No separator is added between directory and file name, so codePath is expected to end
        // with one.
        String outputFileName = targetPath + fileNameResult;
        // 模板中可使用 TmModelUtil 工具类
        ctdb.getMapData().put("TmModelUtil", new TmModelUtil());

        // Renders templateFile + ".vm", looked up under templatePath, into outputFileName. Java
        // formatting below works on this written file.
        FreemarkerUtil.produceSingleFile(ctdb, templatePath, templateFile + ".vm", outputFileName);  // 生成代码

        // The Java file is read back, reformatted and written over. If formatting throws, for
        // example on rendered code that doesn't parse, the error is only logged. The output stream
        // has not been opened at that point, so the unformatted file is left as it was.
        if (fileNameResult.endsWith(".java")) {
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
                // closeQuietly accepts null, so cleanup works whichever of the two streams was
                // never opened.
                IOUtils.closeQuietly(io);
                IOUtils.closeQuietly(out);
            }
        } else if (fileNameResult.endsWith(".xml")) {

        }
    }

    /**
     * On a '/' system every backslash becomes '/', so "a\b\c" becomes "a/b/c". On a '\' system the
     * path comes back as given.
     */
    public static String pathMatchSystem(String path) {
        // 根据操作系统替换文件分隔符
        String targetSeparetor = File.separator;
        if (targetSeparetor.equals("\\")) {
            if (path.contains("/")) {
            }
        } else if (targetSeparetor.equals("/")) {
            if (path.contains("\\")) {
                // The regex "\\\\" in Java source is the pattern \\, which matches one literal
                // backslash.
                path = path.replaceAll("\\\\", "/");
            }
        }
        return path;
    }

    /**
     * Dots, hyphens and underscores all become '/', so "com.demo-app_x" becomes "com/demo/app/x".
     */
    public static String formatClassPath(String appCode) {
        return appCode.replace(".", "/").replace("-", "/").replace("_", "/");
    }

    /**
     * Loads the table's fields by objectId and wraps them, with class and property names taken
     * from the table code. The field list keeps query order. fieldMap is keyed by fieldId. Any
     * exception is logged and gives null, so callers must check for null.
     */
    public ModelTableInfoBo generateTableBO(ModelTableInfo table, Connection conn) {
        ModelTableInfoBo tableBo;
        try {
            /**
             * 赋值字段
             */
            ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
            List<ModelTableField> fields = modelTableFieldDao.queryModelTableFieldList(table.getObjectId());

            tableBo = new ModelTableInfoBo();
            tableBo.setTableId(table.getObjectId());
            tableBo.setTableCode(table.getObjectCode());
            tableBo.setTableName(table.getObjectName());
            tableBo.setModelClassName(TmModelUtil.tableCodeToClassName(table.getObjectCode()));
            tableBo.setJavaPropertyName(TmModelUtil.fieldToProperty(table.getObjectCode()));
            // fields.size() runs before the emptiness check, so a null list from the DAO throws
            // here and ends in the catch with a null result.
            List<ModelTableFieldBo> fieldBos = new ArrayList<>(fields.size());
            Map<String, ModelTableFieldBo> fieldMap = new HashMap<>(fields.size());
            if (CollectionUtils.isNotEmpty(fields)) {
                for (ModelTableField field : fields) {
                    ModelTableFieldBo fieldBo = new ModelTableFieldBo();
                    BeanUtils.copyProperties(field, fieldBo);
                    // Blank or null field names are set to "", so the field name is never null
                    // afterwards.
                    if (StringUtils.isBlank(fieldBo.getFieldName())) {
                        fieldBo.setFieldName("");
                    }
                    String javaPropertyName = TmModelUtil.fieldToProperty(field.getFieldCode());
                    fieldBo.setJavaMethodName(StringUtils.capitalize(javaPropertyName));
                    fieldBo.setJavaPropertyName(javaPropertyName);
                    fieldBo.setJavaType(TmModelUtil.fieldTypeToJavaType(field.getFieldType()));
                    fieldBos.add(fieldBo);
                    // If two rows share a fieldId, the map keeps the later one while the list
                    // keeps both.
                    fieldMap.put(field.getFieldId(), fieldBo);
                }
            }

            tableBo.setFieldList(fieldBos);
            tableBo.setFieldMap(fieldMap);
            return tableBo;
        } catch (Exception e) {
            logger.error("创建 ModelTableInfoBo 异常" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Same as the two-argument version, but the DAO filters fields by service model catalog and
     * type. Each field's fieldFlag is also copied into srvParamFlag.
     */
    ModelTableInfoBo generateTableBO(ModelTableInfo table, String srvModelCatalog, String srvModelType, Connection conn) {
        ModelTableInfoBo tableBo;
        try {
            /**
             * 赋值字段
             */
            ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
            List<ModelTableField> fields = modelTableFieldDao.queryModelTableFieldList(table.getObjectId(), srvModelCatalog, srvModelType);

            tableBo = new ModelTableInfoBo();
            tableBo.setTableId(table.getObjectId());
            tableBo.setTableCode(table.getObjectCode());
            tableBo.setTableName(table.getObjectName());
            tableBo.setModelClassName(TmModelUtil.tableCodeToClassName(table.getObjectCode()));
            tableBo.setJavaPropertyName(TmModelUtil.fieldToProperty(table.getObjectCode()));
            List<ModelTableFieldBo> fieldBos = new ArrayList<>(fields.size());
            Map<String, ModelTableFieldBo> fieldMap = new HashMap<>(fields.size());
            if (CollectionUtils.isNotEmpty(fields)) {
                for (ModelTableField field : fields) {
                    ModelTableFieldBo fieldBo = new ModelTableFieldBo();
                    BeanUtils.copyProperties(field, fieldBo);
                    if (StringUtils.isBlank(fieldBo.getFieldName())) {
                        fieldBo.setFieldName("");
                    }
                    String javaPropertyName = TmModelUtil.fieldToProperty(field.getFieldCode());
                    fieldBo.setJavaMethodName(StringUtils.capitalize(javaPropertyName));
                    fieldBo.setJavaPropertyName(javaPropertyName);
                    fieldBo.setJavaType(TmModelUtil.fieldTypeToJavaType(field.getFieldType()));
                    fieldBo.setSrvParamFlag(field.getFieldFlag());
                    fieldBos.add(fieldBo);
                    fieldMap.put(field.getFieldId(), fieldBo);
                }
            }

            tableBo.setFieldList(fieldBos);
            tableBo.setFieldMap(fieldMap);
            return tableBo;
        } catch (Exception e) {
            logger.error("创建 ModelTableInfoBo 异常" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * 加载关联表
     *
     * @param modelTableBo
     * @param conn
     * @return
     */
    public ModelTableInfoBo generateModelTableJoinDetail(ModelTableInfoBo modelTableBo, Connection conn) {
        try {
            ModelJoinDetailDao modelJoinDetailDao = new ModelJoinDetailDao(conn);
            ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
            ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
            ModelJoinDetail joinParam = new ModelJoinDetail();
            joinParam.setJoinDetailId(modelTableBo.getTableId());
            List<ModelJoinDetail> joinList = modelJoinDetailDao.queryModelJoinDetailList(joinParam);
            if (CollectionUtils.isNotEmpty(joinList)) {
                // Field codes already taken, lowercased. The first joined object in query order
                // that has a code wins, so "ORDER_NO" in a later join is skipped after "order_no".
                Map<String, ModelTableField> fieldSetMap = new HashMap<>(); // key = 小写字段代码
                List<ModelTableFieldBo> fieldBos = new ArrayList<>();
                Map<String, ModelTableFieldBo> fieldMap = new HashMap<>();
                for (ModelJoinDetail joinDetail : joinList) {
                    List<ModelTableField> joinFieldList = modelTableFieldDao.queryModelTableFieldList(joinDetail.getObjectId());
                    if (CollectionUtils.isNotEmpty(joinFieldList)) {
                        for (ModelTableField field : joinFieldList) {
                            if (fieldSetMap.get(field.getFieldCode().toLowerCase()) == null) {
                                ModelTableFieldBo fieldBo = new ModelTableFieldBo();
                                BeanUtils.copyProperties(field, fieldBo);
                                String javaPropertyName = TmModelUtil.fieldToProperty(field.getFieldCode());
                                fieldBo.setJavaMethodName(StringUtils.capitalize(javaPropertyName));
                                fieldBo.setJavaPropertyName(javaPropertyName);
                                fieldBo.setJavaType(TmModelUtil.fieldTypeToJavaType(field.getFieldType()));
                                // Qualifies the field with its source object, for example
                                // "t_order.order_no".
                                fieldBo.setTableAndFieldCode(String.format("%s.%s", joinDetail.getObjectCode(), field.getFieldCode()));
                                fieldBos.add(fieldBo);
                                fieldMap.put(field.getFieldId(), fieldBo);
                                // The map is keyed by both fieldId and fieldCode, so templates can
                                // look a field up either way.
                                fieldMap.put(field.getFieldCode(), fieldBo);
                                fieldSetMap.put(field.getFieldCode().toLowerCase(), field);
                            }
                        }
                    }
                }
                modelTableBo.setFieldList(fieldBos);
                modelTableBo.setFieldMap(fieldMap);
            }
            return modelTableBo;
        } catch (Exception e) {
            logger.error("加载关联表 ModelTableInfoBo 异常" + e.getMessage(), e);
        }
        return null;
    }


    /**
     * 包装应用参数
     *
     * @param appId
     * @param dataBo
     * @param conn
     * @throws Exception
     */
    public Map<String, Object> wrapAppsParam(String appId, CodeTemplateDataBo dataBo, Connection conn) throws Exception {
        PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
        PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);

        PaasAppsParam param = new PaasAppsParam();
        param.setAppId(appId);
        List<PaasAppsParam> paramList = paasAppsParamDao.queryPaasAppsParamList(param);
        Map<String, Object> appsParam = new HashMap<>();
        if (CollectionUtils.isNotEmpty(paramList)) {
            for (PaasAppsParam p : paramList) {
                appsParam.put(p.getParamCode(), p.getParamValue());
            }
        }
        // 公共参数取自 paas 环境
        PaasEnvParam paasEnvParam = new PaasEnvParam();
        // Shared parameters always come from the environment with id "paas", whatever environment
        // is being built.
        paasEnvParam.setEnvId("paas");
        List<PaasEnvParam> envList = paasEnvParamDao.queryPaasEnvParamList(paasEnvParam);
        Map<String, Object> envParam = new HashMap<>();
        if (CollectionUtils.isNotEmpty(envList)) {
            for (PaasEnvParam ep : envList) {
                envParam.put(ep.getParamCode(), ep.getParamValue());
            }
        }
        // With a null dataBo, the maps are built but only appsParam is returned; envParam is
        // dropped.
        if (dataBo != null) {
            dataBo.getMapData().put("appsParam", appsParam);
            dataBo.getMapData().put("envParam", envParam);
        }
        return appsParam;
    }

    /**
     * 包装应用环境参数
     *
     * @param envId
     * @param appInfo
     * @param dataBo
     * @param conn
     * @throws Exception
     */
    public void wrapEnvInfoParam(String envId, PaasAppsInfo appInfo, CodeTemplateDataBo dataBo, Connection conn) throws Exception {
        PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
        PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
        PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);

        PaasEnvParam paasEnvParam = new PaasEnvParam();
        paasEnvParam.setEnvId(envId);
        List<PaasEnvParam> envList = paasEnvParamDao.queryPaasEnvParamList(paasEnvParam);
        Map<String, Object> envParam = new HashMap<>();
        if (CollectionUtils.isNotEmpty(envList)) {
            for (PaasEnvParam ep : envList) {
                envParam.put(ep.getParamCode(), ep.getParamValue());
            }
        }

        //注册中心ECS信息
        PaasEcsInfo ecsParam = new PaasEcsInfo();
        ecsParam.setEnvId(envId);
        ecsParam.setPaasDuId("A000001");
        List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
        if (CollectionUtils.isNotEmpty(ecsList)) {
            PaasEcsInfo ecs = ecsList.get(0);
            String registerAdd = ecs.getEcsIp();
            // A blank port falls back to 2181, so an IP X with no port gives "X:2181".
            String registerPort = StringUtils.isNotBlank(ecs.getEcsPort()) ? ecs.getEcsPort() : "2181";
            envParam.put("registry_address", registerAdd + ":" + registerPort);
            envParam.put("registry_type", "zookeeper");
        }

        // This is the map stored by wrapAppsParam. Changes made below to it, and by
        // getDatabaseConfig, show up in dataBo without another put.
        Map<String, Object> appsParam = MapUtils.getMap(dataBo.getMapData(), "appsParam");
        if (appsParam != null) {
            ecsParam = new PaasEcsInfo();
            ecsParam.setSubsId(appInfo.getSubsId());
            ecsParam.setAppId(appInfo.getAppId());
            ecsParam.setEnvId(envId);
            ecsParam.setPaasDuId("D000001");
            ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
            // The port starts as the app's own server_port, or "8080" if none is set. It is
            // replaced only by a non-blank port on the first matching server record. Example: a
            // record port of "9001" wins over a configured "8081"; with no record the configured
            // or default value stays.
            String server_port = MapUtils.getString(appsParam, "server_port", "8080");
            if (CollectionUtils.isNotEmpty(ecsList)) {
                if (StringUtils.isNotBlank(ecsList.get(0).getEcsPort())) {
                    server_port = ecsList.get(0).getEcsPort();
                }
            }
            appsParam.put("server_port", server_port);
        }

        // Stored after the registry keys are added, so templates see registry_address and
        // registry_type whenever a registry record exists.
        dataBo.getMapData().put("envInfoParam", envParam);

        Map<String, Object> ecsInfoParam = paasAppsParamDao.loadEcsParam(appInfo.getAppId(), envId);
        dataBo.getMapData().put("ecsParam", ecsInfoParam);

        // Given the same appsParam map, so the database keys are added to the map templates read.
        getDatabaseConfig(envId, appInfo, appsParam, paasEcsInfoDao);

    }

    /**
     * database_name keeps any existing appsParam value, else it is derived from appInfo. Username
     * and password keep any existing appsParam value, else the defaults below. ip and port come
     * from the first ECS record, else the fallback values.
     */
    public void getDatabaseConfig(String envId, PaasAppsInfo appInfo, Map<String, Object> appsParam, PaasEcsInfoDao paasEcsInfoDao) throws Exception {
        PaasEcsInfo ecsParam;
        List<PaasEcsInfo> ecsList;
        //数据库ECS信息
        ecsParam = new PaasEcsInfo();
        ecsParam.setSubsId(appInfo.getSubsId());
        ecsParam.setAppId(appInfo.getAppId());
        ecsParam.setEnvId(envId);
        ecsParam.setPaasDuId("G000001");
        // Only the first returned record is used below.
        ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
        String database_name = "";
        String database_username = "root";
        String database_password = "CHANGE_ME";
        // The computed name is always written back, even when appsParam already had one.
        database_name = TdpAgentCommonUtil.getAppDatabaseName(appInfo, appsParam);
        appsParam.put("database_name", database_name);

        database_username = MapUtils.getString(appsParam, "database_username", "root");
        appsParam.put("database_username", database_username);
        database_password = MapUtils.getString(appsParam, "database_password", "CHANGE_ME");
        appsParam.put("database_password", database_password);
        // Unlike server_port, the record's port is copied as is, even if blank. Fixed fallback
        // values are used only when no record is found.
        if (CollectionUtils.isNotEmpty(ecsList)) {
            PaasEcsInfo ecs = ecsList.get(0);
            appsParam.put("database_ip", ecs.getEcsIp());
            appsParam.put("database_port", ecs.getEcsPort());
        } else {
            appsParam.put("database_ip", "203.0.113.10");
            appsParam.put("database_port", "3306");
        }
    }

    /**
     * 获取包路径路径
     *
     * @param dataBo
     * @return
     */
    public String getPackagePrefix(CodeTemplateDataBo dataBo) {
        // Gives a directory form of the package prefix: "org.demo.shop" becomes "org/demo/shop".
        // With no appsParam map, or no package_prefix key, the result is "com/example".
        Map<String, Object> appsParam = MapUtils.getMap(dataBo.getMapData(), "appsParam");
        String path = "com/example";
        if (appsParam != null) {
            String package_prefix = MapUtils.getString(appsParam, "package_prefix", "com.example");
            path = package_prefix.replaceAll("\\.", "/");
        }
        return path;
    }

    /**
     * 获取模板SDK，由子类覆盖
     *
     * @return
     */
    public String getSdTemplate() {
        // The value is passed to SdEnvUtil.getTemplatePath in produceCodeFile, so overriding it
        // changes which template set is used.
        return "";
    }

    /**
     * 解析环境变量数值
     *
     * @param paramSource
     * @param paramValue
     * @param envId
     * @param conn
     * @return
     */
    public String parseParamValue(String paramSource, String paramValue, String envId, Connection conn) {
        // Constant parameters are returned verbatim. Anything else is read as
        // "catalogId.fieldCode" and resolved against a server record in the environment.
        if (ParamSource.Const.getCode().equals(paramSource)) {
            return paramValue;
        }
        PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
        // StringUtils.split treats runs of dots as one separator and returns null for null input.
        // "A..b" gives two parts; a null or dot-less value returns "". Parts after the second are
        // ignored.
        String[] values = StringUtils.split(paramValue, ".");
        if (values == null || values.length < 2) {
            return "";
        }
        String value = "";
        try {
            String paasCatalogId = values[0];
            String fieldCode = values[1];
            PaasEcsInfo ecsParam = new PaasEcsInfo();
            ecsParam.setEnvId(envId);
            ecsParam.setPaasDuId(paasCatalogId);
            List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
            if (CollectionUtils.isNotEmpty(ecsList)) {
                PaasEcsInfo ecs = ecsList.get(0);
                // The second part is turned into a bean property name. Its getter is called on the
                // first server record whose catalog id matches the first part. A null getter
                // result or an empty record list gives "". A reflection failure is logged and also
                // leaves "".
                String prop = TmModelUtil.fieldToProperty(fieldCode);
                Object obj = ReflectionTestUtils.invokeGetterMethod(ecs, prop);
                if (obj != null) {
                    value = obj.toString();
                } else {
                    value = "";
                }
            } else {
                value = "";
                logger.info("交付环境变量对应服务器记录为空 " + paramValue + " envId:" + envId);
            }

        } catch (Exception e) {
            logger.error("解析交付环境变量失败 " + paramValue, e);
        }
        return value;
    }

    /**
     * 获取引用组件的应用参数及环境信息,包装到dataBo中
     *
     * @param envId
     * @param appInfo
     * @param dataBo
     * @param conn
     */
    public void wrapComponentParams(String envId, PaasAppsInfo appInfo, CodeTemplateDataBo dataBo, Connection conn) {
        try {
            List<String> compTypes = Arrays.asList(AppType.A09.getCode(), AppType.A10.getCode());
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
            List<PaasAppsInfo> needImportTApps = paasAppsInfoDao.queryReferenceApp(appInfo.getAppId());
            List<Map<String, Object>> compParamList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(needImportTApps)) {
                for (PaasAppsInfo comp : needImportTApps) {
                    if (!compTypes.contains(comp.getAppType())) {
                        continue;
                    }
                    PaasAppsParam param = new PaasAppsParam();
                    param.setAppId(comp.getAppId());
                    List<PaasAppsParam> paramList = paasAppsParamDao.queryPaasAppsParamList(param);
                    if (CollectionUtils.isNotEmpty(paramList)) {
                        Map<String, Object> compParam = new HashMap<>();
                        compParam.put("appCode", comp.getAppCode());
                        compParam.put("appName", comp.getAppName());
                        List<Map<String, Object>> params = new ArrayList<>(paramList.size());
                        // The params list is attached before it is filled; it is the same list
                        // object, so the entries added below show up in compParam.
                        compParam.put("params", params);
                        compParamList.add(compParam);
                        for (PaasAppsParam p : paramList) {
                            String key = p.getParamCode();
                            String value = parseParamValue(p.getParamSource(), p.getParamValue(), envId, conn);
                            Map<String, Object> pMap = new HashMap<>();
                            pMap.put("prop", String.format("%s = %s", key, value));
                            pMap.put("comment", "## " + p.getParamName());
                            params.add(pMap);
                        }
                    }
                }
            }
            dataBo.getMapData().put("compParamList", compParamList);
        } catch (Exception e) {
            logger.error("获取组件应用参数失败", e);
        }

    }

    /**
     * 生成表、输入、输出等实体类名称
     *
     * @param tableModelCode
     * @param objectType
     * @return
     */
    public String wrapperTableToClassName(String tableModelCode, String objectType, String tableModelId) {
        // Codes that already end in "DO" or "VO" (case-sensitive) are returned untouched, so
        // calling this twice doesn't stack suffixes.
        if (StringUtils.endsWithAny(tableModelCode, "DO", "VO")) {
            return tableModelCode;
        }
        String className = TmModelUtil.tableCodeToClassName(tableModelCode);

        // Unknown object types, for which getType returns null, get the bare class name. Table,
        // Main and Second add "DO". Data, FreeStyleData, Inout and Common add "VO". Any other type
        // adds nothing.
        ObjectType type = ObjectType.getType(objectType);
        if (type == null) {
            return className;
        }
        switch (type) {
            case Table:
            case Main:
            case Second:
                className += "DO";
                break;
            case Data:
            case FreeStyleData:
            case Inout:
            case Common:
                className += "VO";
                break;
            default:
                break;
        }
        return className;
    }

    // 根据不同类型的模型，返回不同类型的导入类，如果是表则导入数据库实体类
    public String judgeTableToClassName(String tableModelCode, String objectType, String tableModelId) {
        // Maps object types to an import-type code: DO for table kinds, VO for data and inout
        // kinds, SDK for Common, "" otherwise. objectType must resolve to a type, because a switch
        // on a null enum throws NullPointerException.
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
                break;
        }
        return "";
    }

    /**
     * 获取默认输入输出参数类名称
     *
     * @param srvModelCode
     * @param methodName
     * @param ioType
     * @return
     */
    public String getDefaultParameterClassName(String srvModelCode, String methodName, IOType ioType) {
        // Capitalised model code, capitalised method name, then the ioType suffix: "order" and
        // "create" give "OrderCreate" followed by the suffix.
        return String.format("%s%s%s", StringUtils.capitalize(srvModelCode), StringUtils.capitalize(methodName), ioType.getSuffix());
    }

    /**
     * 获取方法参数类名称
     *
     * @param srvModelCode
     * @param methodName
     * @param ioType
     * @return
     */
    public String getBigDTOClassName(String srvModelCode, String methodName, IOType ioType) {
        // Same pattern as getDefaultParameterClassName, but it ends with the capitalised
        // toString() of ioType instead of its suffix.
        return String.format("%s%s%s", StringUtils.capitalize(srvModelCode), StringUtils.capitalize(methodName), StringUtils.capitalize(ioType.toString()));
    }

    /**
     * 获取方法参数定义
     *
     * @param params
     * @param osrvCtx
     * @param suffix
     * @return
     */
    public String getMethodParam(List<SrvModelInout> params, OsrvArrangeContext osrvCtx, String suffix) {
        // Returns the generic parameter type for a generated service method and records the needed
        // imports and main class names on osrvCtx. With an empty params list it returns null.
        // suffix is compared case-insensitively with "input"; any other value takes the output
        // path.
        String name = null;
        if (CollectionUtils.isNotEmpty(params) && params.size() == 1) {
        }
        if (CollectionUtils.isNotEmpty(params)) {
            // Back-server services that are not custom use a model-based VO inside ServiceInput or
            // ServiceOutput. All other services take the DTO path further down.
            if (StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelCatalog(), SrvModelCatalogEnum.BackServer.getCode()) && !StringUtils.equals(osrvCtx.getSrvModelInfo().getSrvModelType(),
                    SrvModelTypeEnum.CUSTOM_BACK_SERVICE.getType())) {
                if (suffix.equalsIgnoreCase("input")) {
                    // The input class comes from the service's table model code plus "_input",
                    // treated as Inout. So it gets a "VO" suffix unless the code already ends in
                    // DO or VO.
                    String tableModelCode = osrvCtx.getSrvModelInfo().getTableModelCode() + "_input";
                    String className = wrapperTableToClassName(tableModelCode, ObjectType.Inout.getCode(), null);
                    name = String.format("%s<%s>", "ServiceInput", className);
                    OsrvArrangeImport genClassImport = new OsrvArrangeImport();
                    genClassImport.setImportType(judgeTableToClassName(tableModelCode, ObjectType.Inout.getCode(), null));
                    genClassImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
                    genClassImport.setClassName(className);
                    osrvCtx.addImport(genClassImport);
                    osrvCtx.getMethod().setMainInputClass(className);
                } else {
                    // For output, only the first entry's table model and object type decide the
                    // class; other entries are ignored.
                    SrvModelInout inout = params.get(0);
                    String className = wrapperTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId());
                    name = String.format("%s<%s>", "ServiceOutput", className);
                    OsrvArrangeImport genClassImport = new OsrvArrangeImport();
                    genClassImport.setImportType(judgeTableToClassName(inout.getTableModelCode(), inout.getObjectType().toString(), inout.getTableModelId()));
                    genClassImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
                    genClassImport.setClassName(className);
                    osrvCtx.addImport(genClassImport);
                    osrvCtx.getMethod().setMainOutputClass(className);
                }
                // Imports the ServiceInput or ServiceOutput wrapper as an SDK class, matching the
                // wrapper named in the returned string.
                OsrvArrangeImport domainImport = new OsrvArrangeImport();
                domainImport.setImportType(OsrvArrangeImport.ImportType.SDK.getCode());
                domainImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());

                domainImport.setClassName(suffix.equalsIgnoreCase("input") ? "ServiceInput" : "ServiceOutput");
                osrvCtx.addImport(domainImport);
                return name;
            }

            // The DTO name is table class + capitalised method + suffix as given, so "Order",
            // "create" and "Input" give "OrderCreateInput", returned as
            // "ServiceInput<OrderCreateInput>".
            name = osrvCtx.getTableClassName() + StringUtils.capitalize(osrvCtx.getMethod().getMethodName()) + suffix;
            OsrvArrangeImport domainImport = new OsrvArrangeImport();
            domainImport.setImportType(OsrvArrangeImport.ImportType.DTO.getCode());
            domainImport.setProjectCode(osrvCtx.getAppInfo().getAppCode());
            domainImport.setClassName(name);
            osrvCtx.addImport(domainImport);
            String serviceClass = "";
            if (suffix.equalsIgnoreCase("input")) {
                String mainParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), osrvCtx.getMethod().getMethodName(), IOType.Input);
                String bigClass = getBigDTOClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), osrvCtx.getMethod().getMethodName(), IOType.Input);
                // The main parameter class is treated as Inout and gets "VO". The big class gets a
                // null object type, so it keeps its bare name unless it already ends in DO or VO.
                String mainParam_className = wrapperTableToClassName(mainParam, ObjectType.Inout.getCode(), null);
                String className = wrapperTableToClassName(bigClass, null, null);
                osrvCtx.getMethod().setMainInputClass(mainParam_className);
                osrvCtx.getMethod().setMainBigInputClass(className);
                serviceClass = "ServiceInput";
            } else {
                String mainParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), osrvCtx.getMethod().getMethodName(), IOType.Output);
                String bigClass = getBigDTOClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), osrvCtx.getMethod().getMethodName(), IOType.Output);
                String mainParam_className = wrapperTableToClassName(mainParam, ObjectType.Inout.getCode(), null);
                String className = wrapperTableToClassName(bigClass, null, null);
                osrvCtx.getMethod().setMainOutputClass(mainParam_className);
                osrvCtx.getMethod().setMainBigOutputClass(className);
                serviceClass = "ServiceOutput";
            }

            name = String.format("%s<%s>", serviceClass, name);
        }
        return name;
    }

    /**
     * 获取子系统sdk依赖
     *
     * @param subsInfo
     * @param conn
     * @return
     * @throws Exception
     */
    public List<OsrvArrangeDependency> querySubsSDKDependencies(SSubsInfo subsInfo, Connection conn) throws Exception {
        // A subsystem with no architecture type has no SDK dependencies. The immutable empty list
        // returned here and at the end must not be added to.
        if (StringUtils.isBlank(subsInfo.getArchType())) {
            return Collections.emptyList();
        }
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        List<PaasAppsInfo> sdkList = paasAppsInfoDao.querySDKApp(subsInfo.getArchType());
        if (CollectionUtils.isNotEmpty(sdkList)) {
            List<OsrvArrangeDependency> dependencies = new ArrayList<>(sdkList.size());
            for (PaasAppsInfo sdk : sdkList) {
                // SDK apps without a Maven POM snippet are skipped, so the list can be empty even
                // when SDK apps exist.
                if (StringUtils.isBlank(sdk.getAppMavenPom())) {
                    continue;
                }
                OsrvArrangeDependency dependency = new OsrvArrangeDependency(sdk.getAppMavenPom());
                dependencies.add(dependency);
            }
            return dependencies;
        }
        return Collections.emptyList();
    }

    public String wrapperPath(String path) {
        // Turns every backslash into '/', whatever the operating system.
        return path.replaceAll("\\\\", "/");
    }

    public String replaceSuffix(String fileName) {
        // Cuts at the last dot: "a.b.vue" becomes "a.b", a name with no dot is unchanged, and
        // ".env" becomes "". A null name throws.
        if (fileName.lastIndexOf(".") >= 0) {
            return fileName.substring(0, fileName.lastIndexOf("."));
        }
        return fileName;
    }


    public boolean renderOtherTemplate(String pageModelCode, String templateName, String suffix, String appTemplatePath, Map<String, Object> root,
                                       String targetPath, String packagePath, File targetDir) throws Exception {
        // Renders the optional companion template templateName + suffix + ".vm", for example
        // "list.js.vm". Returns false and writes nothing when that file is missing.
        String templateFile = templateName + suffix + ".vm";
        String tempPath = appTemplatePath + File.separator + templateFile;
        File tempFile = new File(tempPath);
        boolean rendered = false;
        if (tempFile.exists()) {
            String content = FreemarkerUtil.produceStringByTemplate(appTemplatePath, templateFile, root);
            // This creates targetPath/packagePath, but the file is written into targetDir. The
            // caller must pass directories that match so the write finds an existing folder.
            File contentTargetDir = new File(targetPath + File.separator + packagePath);
            if (!contentTargetDir.exists()) {
                contentTargetDir.mkdirs();
            }
            // The output name is the page model code without its extension plus suffix: "list.vue"
            // with ".js" gives "list.js".
            String fileName = replaceSuffix(pageModelCode) + (suffix);
            File file = new File(targetDir, fileName);
            try (OutputStream output = new FileOutputStream(file)) {
                IOUtils.write(content, output, "utf-8");
            }
            rendered = true;
        }
        return rendered;
    }

    public boolean checkOtherTemplate(String pageModelCode, String templateName, String suffix, String appTemplatePath) {
        // Uses the same file-name rule as renderOtherTemplate, so a true result means
        // renderOtherTemplate with the same arguments will render.
        String templateFile = templateName + suffix + ".vm";
        String tempPath = appTemplatePath + File.separator + templateFile;
        File tempFile = new File(tempPath);
        return tempFile.exists();
    }

    /**
     * Builds the Freemarker root for one page model. Non-kv parameters are stored whole under
     * their code. kv parameters are dotted paths placed into nested maps and lists. BASE_PATH
     * defaults to "../../../"; fetchSubPageParam overwrites it for sub-pages.
     */
    public Map<String, Object> prepareParam(PageModelInfoDTO modelInfo, List<PageModelParamDTO> paramList, String appTemplatePath, String basePath) {
        Map<String, Object> root = new HashMap<>();
        root.put("BASE_PATH", "../../../");
        // A path segment such as "items[2]" is a list element: group 1 is the key, group 2 the
        // index. matches() requires the whole segment to fit, so "items[2]x" is a plain map key.
        Pattern listReg = Pattern.compile("(\\S+)\\[(\\d+)\\]");
        if (CollectionUtils.isNotEmpty(paramList)) {
            for (PageModelParamDTO param : paramList) {
                String paramCode = param.getParamCode();
                //非键值模式的参数，按参数类型整体放入
                if (!ParamType.kv.getCode().equals(param.getParamType())) {
                    // A type whose collection is empty falls through to the JSON branch, so an
                    // empty "fields" parameter is parsed from paramValue instead.
                    if (CollectionUtils.isNotEmpty(param.getFields())
                            && (ParamType.fields.getCode().equals(param.getParamType())
                            || ParamType.formFields.getCode().equals(param.getParamType())
                    )
                    ) {
                        root.put(paramCode, param.getFields());
                    } else if (CollectionUtils.isNotEmpty(param.getQueryFields()) && ParamType.conds.getCode().equals(param.getParamType())) {
                        root.put(paramCode, param.getQueryFields());
                    } else if (CollectionUtils.isNotEmpty(param.getButtons()) && ParamType.buttons.getCode().equals(param.getParamType())) {
                        root.put(paramCode, param.getButtons());
                    } else if (CollectionUtils.isNotEmpty(param.getLinkeds()) && ParamType.linkeds.getCode().equals(param.getParamType())) {
                        root.put(paramCode, param.getLinkeds());
                    } else if (CollectionUtils.isNotEmpty(param.getSubspages()) && ParamType.subpages.getCode().equals(param.getParamType())) {
                        List<PageModelSubpageDTO> subpages = param.getSubspages();
                        List<Map<String, Object>> subPageMapList = new ArrayList<>();
                        if (CollectionUtils.isNotEmpty(subpages)) {
                            for (PageModelSubpageDTO sub : subpages) {
                                // Each sub-page gets its own root, built through
                                // fetchSubPageParam, which calls prepareParam again. Nested
                                // sub-pages resolve recursively from the same appTemplatePath.
                                Map<String, Object> subPageParam = fetchSubPageParam(modelInfo, sub, sub.getModelInfo(), appTemplatePath, basePath);
                                subPageMapList.add(subPageParam);
                            }
                        }
                        root.put(paramCode, subPageMapList);
                    } else {
                        try {
                            // The fallback expects paramValue to be a JSON array of objects. If
                            // parsing fails, the error is logged and the key is left out.
                            List<Map> list = JSON.parseArray(param.getParamValue(), Map.class);
                            root.put(paramCode, list);
                        } catch (Exception e) {
                            logger.error("解析参数json异常" + e.getMessage(), e);
                        }
                    }
                    continue;
                }

                String[] paths = StringUtils.split(paramCode, ".");
                // split returns null only for a null code. An empty code gives an empty array, so
                // the loop below adds nothing.
                if (paths == null) {
                    root.put(paramCode, parseParamValue(param));
                    continue;
                }
                Map<String, Object> var = root;

                // Walks the path and creates containers as needed. "form.items[2].label" = "Name"
                // creates root.form, a list items padded to three maps, and sets items[2].label. A
                // key must be used as the same kind (list or map) across parameters, or the cast
                // throws ClassCastException.
                for (int i = 0; i < paths.length; i++) {
                    String path = paths[i];
                    Matcher m = listReg.matcher(path);
                    boolean isList = m.matches();
                    if (isList) {
                        String key = m.group(1);
                        // An index too large for int throws NumberFormatException, which is not
                        // caught here.
                        int index = Integer.valueOf(m.group(2));

                        if (paths.length - 1 == i) {
                            List list = (List) var.get(key);
                            if (list == null) {
                                // The constructor argument is only a capacity; the list is still
                                // empty, so the padding loop is what makes the index valid.
                                list = new ArrayList(index);
                                var.put(key, list);
                            }
                            // Pads with nulls up to the index: size 1 and index 3 adds three
                            // nulls, then set puts the value at 3. A repeated path overwrites the
                            // earlier value.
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
                            if (list.size() <= index) {
                                for (int k = list.size(); k <= index; k++) {
                                    // Intermediate lists are padded with empty maps so the next
                                    // segment has a map to go into. The null check below covers
                                    // slots left null by a path that ended at this list.
                                    list.add(new HashMap());
                                }
                            }
                            var = (Map) list.get(index);
                            if (var == null) {
                                var = new HashMap();
                                list.set(index, var);
                            }
                        }
                    } else {
                        String key = path;
                        if (paths.length - 1 == i) {
                            // The last plain segment sets the value, replacing any earlier value
                            // at the same path.
                            var.put(key, parseParamValue(param));
                        } else {
                            Map<String, Object> temp = (Map) var.get(key);
                            if (temp == null) {
                                temp = new HashMap();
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
     * Returns "" only for a null parameter; a parameter whose value is null still returns null.
     */
    public String parseParamValue(PageModelParamDTO param) {
        if (param == null) {
            return "";
        }
        return param.getParamValue();
    }

    /**
     * Maps each packageId to its full path: its own code and its ancestors' codes, root first,
     * joined with File.separator. Ancestors are followed through packageAbvId until an id is
     * missing from the list. Example: "views" with child "order" gives "views/order" for the
     * child. Parent links must not form a cycle, or the walk never ends.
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

    public String getBasePath(String packagePath) {
        // Split ignores empty segments, so "views/order/" counts as two levels.
        String[] pathNum = StringUtils.split(packagePath, File.separator);
        int deep = pathNum.length;
        // 根据层级， 计算需要退回根目录级别
        deep++;
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= deep; i++) {
            list.add("../");
        }
        return StringUtils.join(list, "");
    }

    public Map<String, String> createRoute(String packagePath, File page) {
        // packagePath "views/order" and page "list.vue" give path "views/order/list" and name
        // "views-order-list"; pageName keeps "list.vue".
        String[] paths = StringUtils.split(packagePath + File.separator + replaceSuffix(page.getName()), File.separator);
        String path = StringUtils.join(paths, "/");
        Map<String, String> route = new HashMap<>();
        route.put("path", path);
        route.put("name", StringUtils.join(paths, "-"));
        route.put("pageName", page.getName());
        return route;
    }

    /**
     * Builds the template root for one sub-page, or an immutable empty map when modelInfo is null,
     * the model has no template id, the template has no files, or the first file's ".vm" is
     * missing. Only the first template file is used. Its ".vm" is looked up under
     * appTemplatePath/templateId.
     */
    public Map<String, Object> fetchSubPageParam(PageModelInfoDTO rootModelInfo, PageModelSubpageDTO subPage, PageModelInfoDTO modelInfo, String appTemplatePath, String basePath) {
        if (modelInfo != null) {
            PageModelParamService pageModelParamService = SpringContextUtils.getBean(PageModelParamService.class);
            PageTemplateInfoService pageTemplateInfoService = SpringContextUtils.getBean(PageTemplateInfoService.class);
            PageTemplateFileService pageTemplateFileService = SpringContextUtils.getBean(PageTemplateFileService.class);
            PageModelParamDTO param = new PageModelParamDTO();
            param.setPageModelId(modelInfo.getPageModelId());
            // Loads at most 1000 parameters for the sub-page model.
            param.setSize(1000);
            param.setQueryRef("query");
            List<PageModelParamDTO> paramList = pageModelParamService.queryList(param);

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
            String localAppTemplatePath = appTemplatePath + File.separator + template.getPageTemplateId();
            if (CollectionUtils.isNotEmpty(fileList)) {
                PageTemplateFileDTO file = fileList.get(0);
                String templateName = file.getFileName() + ".vm";
                String tempPath = localAppTemplatePath + File.separator + templateName;
                File tempFile = new File(tempPath);
                if (tempFile.exists()) {
                    Map<String, Object> root = prepareParam(modelInfo, paramList, appTemplatePath, basePath);
                    ArrayList<String> dataCodes = new ArrayList<>();
                    // Collects distinct non-empty fieldOption values from all parameters' fields,
                    // in first-seen order. They are joined with commas, for example "a,b".
                    paramList.forEach(pageModelParamVO -> {
                        List<PageModelFieldDTO> fields = pageModelParamVO.getFields();
                        if (CollectionUtils.isNotEmpty(fields)) {
                            fields.forEach(f1 -> {
                                if (StringUtils.isNotEmpty(f1.getFieldOption()) && !dataCodes.contains(f1.getFieldOption())) {
                                    dataCodes.add(f1.getFieldOption());
                                }
                            });
                        }
                    });
                    String dataCodeJoin = String.join(",", dataCodes);
                    root.put("templateName", templateName);
                    root.put("templateFilePrefix", replaceSuffix(file.getFileName()));
                    root.put("rootModelInfo", rootModelInfo);
                    root.put("subPage", subPage);
                    // Replaces the default BASE_PATH set by prepareParam with the caller's
                    // relative root.
                    root.put("BASE_PATH", basePath);
                    root.put("pageModelInfo", modelInfo);
                    root.put("dataCodeJoin", dataCodeJoin);
                    root.put("localAppTemplatePath", localAppTemplatePath);
                    List<String> jsList = new ArrayList<>();
                    File localTemplateFile = new File(localAppTemplatePath);
                    if (localTemplateFile.exists()) {
                        File[] files = localTemplateFile.listFiles();
                        for (File f : files) {
                            // Lists the names of every ".js.vm" template next to the page
                            // template; the files themselves are not opened.
                            if (StringUtils.endsWithAny(f.getName(), ".js.vm")) {
                                jsList.add(f.getName());
                            }
                        }
                    }
                    root.put("jsList", jsList);

                    // 检查是否存在附属js文件
                    boolean jsFlag = checkOtherTemplate(modelInfo.getPageModelCode(), replaceSuffix(file.getFileName()), ".js", localAppTemplatePath);
                    boolean cssFlag = checkOtherTemplate(modelInfo.getPageModelCode(), replaceSuffix(file.getFileName()), ".css", localAppTemplatePath);
                    root.put("jsFlag", jsFlag);
                    root.put("cssFlag", cssFlag);
                    return root;
                }
            }
        }
        return Collections.emptyMap();
    }
}

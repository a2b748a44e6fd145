/*
 * Generates one front-end page file for a page model: it loads the model's query parameters and
 * its page template, works out an output folder from the module's feature code, fills a template
 * data map, and renders the template's files with FreeMarker. The first file that renders without
 * error is written to disk and returned. Every failure path logs and returns null instead of
 * throwing.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas;

import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.PageModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelLogService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelPackageService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelParamService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateFileService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelFieldDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelParamDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateFileDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateInfoDTO;
import com.lorrevo.allinrdm.sam.console.facade.ComBaseInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.RdmModuleInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.dto.RdmModuleInfoDTO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.freemarker.util.FreemarkerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class FadpaasPageRenderM01 extends AbstractFadpaasPageRender {

    /**
     * Each service is fetched from the Spring context when an instance is constructed, so an
     * instance must not be created before that context is ready.
     */
    private PageTemplateInfoService pageTemplateInfoService = SpringContextUtils.getBean(PageTemplateInfoService.class);
    private PageTemplateFileService pageTemplateFileService = SpringContextUtils.getBean(PageTemplateFileService.class);

    private PageModelInfoService pageModelInfoService = SpringContextUtils.getBean(PageModelInfoService.class);
    private PageModelLogService pageModelLogService = SpringContextUtils.getBean(PageModelLogService.class);
    private PageModelPackageService pageModelPackageService = SpringContextUtils.getBean(PageModelPackageService.class);
    private ModelTableInfoService modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);
    private ComBaseInfoService comBaseInfoService = SpringContextUtils.getBean(ComBaseInfoService.class);
    private RdmModuleInfoService rdmModuleInfoService= SpringContextUtils.getBean(RdmModuleInfoService.class);

    private PageModelParamService pageModelParamService = SpringContextUtils.getBean(PageModelParamService.class);

    /**
     * Defaults to "fadpaas" and can be replaced through setModelCode.
     */
    private String modelCode = "fadpaas";

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    /**
     * Returns the written file, or null when the model has no template id, the template record is
     * missing, the template has no files, or none of its files renders. Callers must handle null.
     */
    public File render(PageModelInfoDTO modelInfo, String appTemplatePath, String targetPath, Map<String, String> modelPathMap, List<Map<String, String>> routes) {

        // 查询页面参数
        PageModelParamDTO param = new PageModelParamDTO();
        param.setPageModelId(modelInfo.getPageModelId());
        // The parameter query runs before the template checks, so it is made even on the paths
        // that then return null.
        param.setQueryRef("query");
        List<PageModelParamDTO> paramList = pageModelParamService.queryList(param);

        if (StringUtils.isBlank(modelInfo.getPageTemplateId())) {
            logger.error(String.format("页面模板未配置模板 %s", modelInfo.getPageModelCode()));
            return null;
        }

        // 获取模板
        PageTemplateInfoDTO templateParam = new PageTemplateInfoDTO();
        templateParam.setPageTemplateId(modelInfo.getPageTemplateId());
        PageTemplateInfoDTO template = pageTemplateInfoService.queryByPk(templateParam);
        if (template == null) {
            logger.error(String.format("页面模板不存在 %s", modelInfo.getPageModelCode()));
            return null;
        }

        // 获取模板文件
        PageTemplateFileDTO fileParam = new PageTemplateFileDTO();
        fileParam.setPageTemplateId(template.getPageTemplateId());
        List<PageTemplateFileDTO> fileList = pageTemplateFileService.queryList(fileParam);

        // Template sources live in a folder named after the template code under appTemplatePath.
        String localAppTemplatePath = appTemplatePath + File.separator + template.getPageTemplateCode();

        // An empty or missing template file list skips all output and falls through to return
        // null.
        if (CollectionUtils.isNotEmpty(fileList)) {

            // 输出路径
            String packagePath = "";

            // 查询模型关联的表id
            ModelTableInfoDTO table = new ModelTableInfoDTO();
            if (StringUtils.isNotBlank(modelInfo.getTableModelId())) {
                table.setObjectId(modelInfo.getTableModelId());
                // The lookup result replaces table and may be null, so it is checked before use.
                // The table's comId only gates the module lookup, which uses the model's own
                // module id.
                table = modelTableInfoService.queryByPk(table);
                if (table != null && StringUtils.isNotBlank(table.getComId())) {
                    RdmModuleInfoDTO moduleInfo = new RdmModuleInfoDTO();
                    moduleInfo.setModuleId(modelInfo.getModuleId());
                    moduleInfo = rdmModuleInfoService.queryByPk(moduleInfo);
                    if (moduleInfo != null && StringUtils.isNotBlank(moduleInfo.getFeatureCode())) {
                        // Underscores, dots and hyphens become path separators; for example,
                        // "crm_order.list" becomes "crm/order/list" on Unix. quoteReplacement
                        // keeps a Windows backslash from being read as an escape in the
                        // replacement string.
                        packagePath = moduleInfo.getFeatureCode().replaceAll("_|\\.|-", java.util.regex.Matcher.quoteReplacement(File.separator));
                    }
                }
            }

            // 如果没获取到路径 输出到主目录
            if(StringUtils.isBlank(packagePath)){
                packagePath = "";
            }

            // The same basePath is passed to prepareParam and is also stored as BASE_PATH below.
            String basePath = getBasePath(packagePath);

            // 准备模板参数
            Map<String, Object> root = prepareParam(modelInfo, paramList, appTemplatePath, basePath);

            List<String> dataCodes = new ArrayList<>();

            // 获取参数项数据字典
            paramList.forEach(pageModelParamVO -> {
                List<PageModelFieldDTO> fields = pageModelParamVO.getFields();
                if (CollectionUtils.isNotEmpty(fields)) {
                    fields.forEach(f -> {
                        // 从fieldOption里面获取dataCode
                        if (StringUtils.isNotEmpty(f.getFieldOption()) && !dataCodes.contains(f.getFieldOption())) {
                            dataCodes.add(f.getFieldOption());
                        }
                    });
                }

            });
            String dataCodeJoin = String.join(",", dataCodes);

            // These puts come after prepareParam, so they overwrite any entries it made under the
            // same keys.
            root.put("BASE_PATH", basePath);
            root.put("pageModelInfo", modelInfo);
            root.put("dataCodeJoin", dataCodeJoin);
            root.put("localAppTemplatePath", localAppTemplatePath);

            String pageSuffix = template.getPageTemplateSuffix();

            // A blank suffix becomes ".vue", "html" becomes ".html", and ".js" is kept as is.
            if (StringUtils.isBlank(pageSuffix)) {
                pageSuffix = ".vue";
            } else {
                if (!StringUtils.startsWith(pageSuffix, ".")) {
                    pageSuffix = "." + pageSuffix;
                }
            }

            // 解析模板
            for (PageTemplateFileDTO file : fileList) {
                // 模板名称用file.xx代替
                String templateName = file.getFileName() + ".vm";
                // Each template file is looked up as its file name plus ".vm" inside the local
                // template folder. Missing ones are logged and skipped.
                String tempPath = localAppTemplatePath + File.separator + templateName;
                File tempFile = new File(tempPath);
                if (!tempFile.exists()) {
                    logger.error("模板不存在 " + tempFile.getAbsolutePath());
                    continue;
                }
                try {
                    String html = FreemarkerUtil.produceStringByTemplate(localAppTemplatePath, templateName, root);

                    /**
                     * 生成不同文件需要处理不同规则
                     * 主要区别是创建文件夹路径 和 生成文件的名称
                     */
                    // 文件名称
                    String oriFileName = modelInfo.getPageModelCode();
                    // 创建文件到指定文件夹
                    File targetDir = new File(targetPath + File.separator + packagePath + File.separator + oriFileName);
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                    }
                    // 文件名称后缀
                    if (!StringUtils.endsWith(oriFileName, pageSuffix)) {
                        oriFileName += pageSuffix;
                    }

                    File targetFile = new File(targetDir, oriFileName);
                    // Any existing file at this path is overwritten, with the content written as
                    // UTF-8.
                    try (OutputStream output = new FileOutputStream(targetFile)) {
                        IOUtils.write(html, output, "utf-8");
                    }
                    // Returning here means only the first file that renders without error is
                    // produced. Later template files are not processed.
                    return targetFile;
                } catch (Exception e) {
                    // A render or write failure is logged with the file id, and the loop moves on
                    // to the next template file.
                    logger.error("获取页面模型预览html失败 " + file.getFileId(), e);
                }
            }

        }

        return null;
    }
}

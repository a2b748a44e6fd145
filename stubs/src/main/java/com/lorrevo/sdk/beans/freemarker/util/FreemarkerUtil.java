/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): renders code templates (Apache
 * FreeMarker) from a template folder. For a CodeTemplateDataBo the data model is its properties
 * (envBo, tmProjectInfo, mainTableModel, mapData) plus every mapData entry at the top level.
 */
package com.lorrevo.sdk.beans.freemarker.util;

import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FreemarkerUtil {

    private static final Map<String, Configuration> CONFIGURATIONS = new ConcurrentHashMap<>();

    private FreemarkerUtil() {
    }

    /** 以 templatePath 下的模板 templateName 生成文件 outputFileName（上级目录不存在时创建） */
    public static void produceSingleFile(CodeTemplateDataBo data, String templatePath, String templateName, String outputFileName) {
        Map<String, Object> root = BeanUtility.bean2Map(data);
        if (data != null && data.getMapData() != null) {
            root.putAll(data.getMapData());
        }
        File output = new File(outputFileName);
        try {
            if (output.getParentFile() != null) {
                Files.createDirectories(output.getParentFile().toPath());
            }
            try (Writer writer = new OutputStreamWriter(Files.newOutputStream(output.toPath()), StandardCharsets.UTF_8)) {
                process(templatePath, templateName, root, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("生成文件失败: " + outputFileName, e);
        }
    }

    /** 以 templatePath 下的模板 templateName 渲染 root，返回结果文本 */
    public static String produceStringByTemplate(String templatePath, String templateName, Object root) {
        StringWriter writer = new StringWriter();
        process(templatePath, templateName, root, writer);
        return writer.toString();
    }

    private static void process(String templatePath, String templateName, Object root, Writer writer) {
        try {
            Template template = configuration(templatePath).getTemplate(templateName);
            template.process(root, writer);
        } catch (IOException e) {
            throw new UncheckedIOException("读取模板失败: " + templatePath + File.separator + templateName, e);
        } catch (TemplateException e) {
            throw new IllegalStateException("模板渲染失败: " + templateName + ": " + e.getMessage(), e);
        }
    }

    /** 每个模板目录一份配置；模板随仓库更新，每次都检查是否有改动 */
    private static Configuration configuration(String templatePath) {
        return CONFIGURATIONS.computeIfAbsent(new File(templatePath).getAbsolutePath(), dir -> {
            Configuration cfg = new Configuration(Configuration.VERSION_2_3_32);
            try {
                cfg.setDirectoryForTemplateLoading(new File(dir));
            } catch (IOException e) {
                throw new UncheckedIOException("模板目录不存在: " + dir, e);
            }
            cfg.setDefaultEncoding(StandardCharsets.UTF_8.name());
            cfg.setTemplateUpdateDelayMilliseconds(0);
            cfg.setLocalizedLookup(false);
            return cfg;
        });
    }
}

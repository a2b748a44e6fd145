/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: renders its code
 * templates (FreeMarker, via the framework's FreemarkerUtil) into the platform's project folder. The
 * templates of a kind of model (card, rpt, qry, form, job) lie in the folder of that name of the
 * platform's code template repository, <tdp.template.path>/allincloud-template/<kind>.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.util.FreemarkerUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class RdmCodeTemplates {

    private static final String TEMPLATE_REPO = "allincloud-template";

    @Value("${tdp.project.path}")
    private String projectPath;

    @Value("${tdp.template.path}")
    private String templatePath;

    /** 生成代码的根目录下的子目录 */
    public File projectDir(String... names) {
        File dir = new File(projectPath);
        for (String name : names) {
            dir = new File(dir, name);
        }
        return dir;
    }

    public File templateDir(String kind) {
        return new File(new File(templatePath, TEMPLATE_REPO), kind);
    }

    /** 以 kind 类模板中的 templateFile 生成文件 target */
    public void produce(String kind, String templateFile, File target, CodeTemplateDataBo data) {
        FreemarkerUtil.produceSingleFile(data, templateDir(kind).getAbsolutePath(), templateFile, target.getAbsolutePath());
    }

    /** 以 kind 类的全部模板在 targetDir 下生成文件：相对路径不变，路径中的 XXX 换成 key。返回生成的文件数 */
    public int produceAll(String kind, String key, File targetDir, CodeTemplateDataBo data) {
        Path root = templateDir(kind).toPath();
        List<Path> templates;
        try (Stream<Path> files = Files.walk(root)) {
            templates = files.filter(Files::isRegularFile).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Path template : templates) {
            String name = root.relativize(template).toString().replace(File.separatorChar, '/');
            produce(kind, name, new File(targetDir, name.replace("XXX", key)), data);
        }
        return templates.size();
    }
}

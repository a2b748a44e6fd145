/*
 * Turns a template project into a new project in one call. The source tree is copied with srcStr
 * replaced by replaceStr in directory names, file names and text file contents.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.util;

import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.bean.FileReplacePattern;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.util.bean.ReplaceDirAndFileBean;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * 由模板工程生成应用工程
 */
public class ProjectGenerateUtil {

    private ProjectGenerateUtil() {
    }

    /**
     * 把模板工程 srcPath 复制到 outPath，目录名、文件名和文本文件内容中的 srcStr 都换成 replaceStr
     */
    public static void copyAndRenameProject(String srcPath, String outPath, String srcStr, String replaceStr) {
        ReplaceDirAndFileBean bean = new ReplaceDirAndFileBean(srcPath, outPath, srcStr, replaceStr);
        // The pattern "*" matches every file, and it is limited to contents because the bean
        // already replaces srcStr in names. A pattern with no scope would run a second time on the
        // renamed name: with srcStr "demo" and replaceStr "demo2", "demo-web" would become
        // "demo22-web".
        bean.addFileReplacePattern(new FileReplacePattern("*", srcStr, replaceStr, FileReplacePattern.SCOPE_FILE_CONTENT));
        try {
            bean.execute();
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, so callers need no throws clause.
            throw new UncheckedIOException("复制模板工程失败 " + srcPath, e);
        }
    }
}

/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): file copying and writing.
 */
package com.lorrevo.sdk.beans.core.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

public final class FileUtil {

    private FileUtil() {
    }

    /** 将 srcDir 下的全部内容复制到 destDir 下（destDir 不存在时创建） */
    public static void copyDirToDir(File srcDir, File destDir) {
        try {
            FileUtils.copyDirectory(srcDir, destDir);
        } catch (IOException e) {
            throw new UncheckedIOException("复制目录失败: " + srcDir + " -> " + destDir, e);
        }
    }

    /** 以 UTF-8 写入文本，append 为 true 时追加到文件末尾；上级目录不存在时创建 */
    public static void writeContent(String content, String filePath, boolean append) {
        try {
            FileUtils.writeStringToFile(new File(filePath), content == null ? "" : content, StandardCharsets.UTF_8, append);
        } catch (IOException e) {
            throw new UncheckedIOException("写文件失败: " + filePath, e);
        }
    }
}

/*
 * Answers whether a file or directory exists at a path; a null path counts as missing.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.util;

import java.io.File;

/**
 * 文件工具
 */
public class MyFileUtil {

    private MyFileUtil() {
    }

    /**
     * 文件或目录是否存在
     */
    public static boolean checkFileExist(String path) {
        return path != null && new File(path).exists();
    }
}

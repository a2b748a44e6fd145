/*
 * Creates text-file loggers; the file is named after the path given, and missing parent
 * directories are created first.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log;

import java.io.File;

/**
 * 日志工厂
 */
public class LoggerFactory {

    private LoggerFactory() {
    }

    /**
     * 写到文本文件的日志；append 为 false 时先清空已有文件。目录不存在时创建
     */
    public static ILogger makeTxtFileLogger(String fileName, boolean append) {
        File file = new File(fileName);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (!append && file.exists()) {
            // TxtFileLogger always opens the file for appending, so deleting the old file is what
            // makes append=false start empty.
            file.delete();
        }
        return new TxtFileLogger(file, file.getName());
    }
}

/*
 * Appends log lines to a text file, opening and closing the file for every entry. Writes to the
 * same file are serialized within the JVM by locking on the interned absolute path. Sub-loggers
 * share their parent's file and lock and differ only in name. Write failures go to slf4j and are
 * never thrown to the caller.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文本文件日志：每条一行 "时间 级别 [名称] 内容"，异常时附堆栈
 */
public class TxtFileLogger implements ILogger {

    private final File file;

    /**
     * Not final because setName can change it later; a null name is written as empty brackets.
     */
    private String name;

    /**
     * Package-private, so LoggerFactory and makeSubLogger are the only ways to create one.
     */
    TxtFileLogger(File file, String name) {
        this.file = file;
        this.name = name;
    }

    /**
     * 同一文件的写入串行进行，子日志与父日志共用文件
     */
    private void write(String level, Object message, Throwable t) {
        // Builds a new formatter on each call because SimpleDateFormat is not thread-safe.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        // Interned strings are one object per distinct path, so two loggers on the same file lock
        // on the same monitor.
        synchronized (file.getAbsolutePath().intern()) {
            try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8))) {
                // %-5s pads the level to five characters, which keeps columns aligned: "2024-01-01
                // 10:00:00.000 INFO  [job] started".
                out.println(String.format("%s %-5s [%s] %s", time, level, name == null ? "" : name, message));
                if (t != null) {
                    t.printStackTrace(out);
                }
            } catch (IOException e) {
                // Write errors go to slf4j and are not rethrown.
                org.slf4j.LoggerFactory.getLogger(TxtFileLogger.class).error("写日志文件失败 " + file, e);
            }
        }
    }

    @Override
    public void debug(Object message) {
        write("DEBUG", message, null);
    }

    @Override
    public void debug(Object message, Throwable t) {
        write("DEBUG", message, t);
    }

    @Override
    public void info(Object message) {
        write("INFO", message, null);
    }

    @Override
    public void info(Object message, Throwable t) {
        write("INFO", message, t);
    }

    @Override
    public void warn(Object message) {
        write("WARN", message, null);
    }

    @Override
    public void warn(Object message, Throwable t) {
        write("WARN", message, t);
    }

    @Override
    public void error(Object message) {
        write("ERROR", message, null);
    }

    @Override
    public void error(Object message, Throwable t) {
        write("ERROR", message, t);
    }

    @Override
    public void fatal(Object message) {
        write("FATAL", message, null);
    }

    @Override
    public void fatal(Object message, Throwable t) {
        write("FATAL", message, t);
    }

    @Override
    public void setName(String categoryName) {
        this.name = categoryName;
    }

    @Override
    public ILogger makeSubLogger(String subCategoryName) {
        // With no name set, the child takes just the sub-name; otherwise the names are dotted, so
        // "app" with "db" gives "app.db".
        return new TxtFileLogger(file, name == null ? subCategoryName : name + "." + subCategoryName);
    }
}

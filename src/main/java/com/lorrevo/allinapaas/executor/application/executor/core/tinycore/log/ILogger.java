/*
 * Defines a logging contract with five levels, each taking an optional throwable. Names can be
 * changed, and child loggers are derived from the current name.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log;

/**
 * 执行器日志接口
 */
public interface ILogger {

    void debug(Object message);

    void debug(Object message, Throwable t);

    void info(Object message);

    void info(Object message, Throwable t);

    void warn(Object message);

    void warn(Object message, Throwable t);

    void error(Object message);

    void error(Object message, Throwable t);

    void fatal(Object message);

    void fatal(Object message, Throwable t);

    void setName(String categoryName);

    /**
     * Both implementations join names as parent.child.
     */
    ILogger makeSubLogger(String subCategoryName);
}

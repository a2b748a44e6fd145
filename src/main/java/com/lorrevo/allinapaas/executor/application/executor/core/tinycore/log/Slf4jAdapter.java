/*
 * Adapts an slf4j Logger to ILogger. Every message is passed through String.valueOf, so a null
 * message is logged as "null". Renaming and child loggers work by fetching other slf4j loggers by
 * name.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log;

import org.slf4j.Logger;

/**
 * 把 slf4j Logger 包装成 ILogger
 */
public class Slf4jAdapter implements ILogger {

    /**
     * Not final because setName swaps in a different slf4j logger.
     */
    private Logger logger;

    private Slf4jAdapter(Logger logger) {
        this.logger = logger;
    }

    /**
     * Wraps on each call with no caching, so two calls give two separate adapters.
     */
    public static ILogger wrap(Logger logger) {
        return new Slf4jAdapter(logger);
    }

    @Override
    public void debug(Object message) {
        logger.debug(String.valueOf(message));
    }

    @Override
    public void debug(Object message, Throwable t) {
        logger.debug(String.valueOf(message), t);
    }

    @Override
    public void info(Object message) {
        logger.info(String.valueOf(message));
    }

    @Override
    public void info(Object message, Throwable t) {
        logger.info(String.valueOf(message), t);
    }

    @Override
    public void warn(Object message) {
        logger.warn(String.valueOf(message));
    }

    @Override
    public void warn(Object message, Throwable t) {
        logger.warn(String.valueOf(message), t);
    }

    @Override
    public void error(Object message) {
        logger.error(String.valueOf(message));
    }

    @Override
    public void error(Object message, Throwable t) {
        logger.error(String.valueOf(message), t);
    }

    /** slf4j 没有 fatal 级别，按 error 输出 */
    @Override
    public void fatal(Object message) {
        logger.error(String.valueOf(message));
    }

    @Override
    public void fatal(Object message, Throwable t) {
        logger.error(String.valueOf(message), t);
    }

    @Override
    public void setName(String categoryName) {
        // Affects only this adapter; loggers already made from it keep their names.
        this.logger = org.slf4j.LoggerFactory.getLogger(categoryName);
    }

    @Override
    public ILogger makeSubLogger(String subCategoryName) {
        // Builds the child from the current name, so "a.b" with child "c" becomes "a.b.c", and the
        // parent is left unchanged.
        return new Slf4jAdapter(org.slf4j.LoggerFactory.getLogger(logger.getName() + "." + subCategoryName));
    }
}

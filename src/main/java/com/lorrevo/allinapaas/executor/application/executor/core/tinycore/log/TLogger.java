/*
 * Keeps a static registry of ILogger by category name. Any thread may register or look up a
 * logger, and unregistered categories fall back to slf4j.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按类别登记的日志；未登记的类别输出到 slf4j
 */
public class TLogger {

    private static final Map<String, ILogger> CATEGORY_LOGGERS = new ConcurrentHashMap<>();

    private TLogger() {
    }

    public static void registerCategoryLogger(String category, ILogger logger) {
        // A second registration for the same category replaces the first.
        CATEGORY_LOGGERS.put(category, logger);
    }

    public static ILogger getLogger(String category) {
        ILogger logger = CATEGORY_LOGGERS.get(category);
        // The fallback adapter is created on each call and is not stored in the registry.
        return logger != null ? logger : Slf4jAdapter.wrap(org.slf4j.LoggerFactory.getLogger(category));
    }
}

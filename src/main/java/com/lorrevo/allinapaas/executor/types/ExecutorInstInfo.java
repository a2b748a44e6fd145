/*
 * Holds static process-wide settings; the class cannot be instantiated.
 */
package com.lorrevo.allinapaas.executor.types;

/**
 * 执行器实例信息
 */
public class ExecutorInstInfo {

    /** 流水线及插件单独运行的日志目录，启动时由 SdEnvUtil 从配置读取 */
    public static String BATCH_LOG_PATH;

    private ExecutorInstInfo() {
    }
}

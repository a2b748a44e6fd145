/*
 * Unit of work that the commit queue runs on its worker thread.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue;

/**
 * 排队执行的 wiki 文档仓库提交任务
 */
public interface WikiRepoPushTask {

    void execute();
}

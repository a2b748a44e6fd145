package com.lorrevo.allinapaas.portal.console.application.service.task;

/**
 * Git 仓库推送任务，由 GitRepoPushQueueExecutor 依次执行
 */
public interface GitRepoPushTask {

    /**
     * 提交并推送
     */
    void execute();
}

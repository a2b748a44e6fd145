package com.lorrevo.allinapaas.executor.application.executor.core.plugin;

import com.lorrevo.allinapaas.executor.facade.dto.ValidateRtnDTO;

/**
 * 流水线插件接口：配置校验与配置复制（不需要运行上下文）
 */
public interface IJCIPlugin {

    /**
     * 校验任务的插件配置，不通过的原因加入 message
     */
    boolean validate(String batchId, String taskId, ValidateRtnDTO message);

    /**
     * 把任务 taskId 的插件配置复制给新任务 newTaskId
     */
    boolean copyConfig(String batchId, String taskId, String newTaskId);
}

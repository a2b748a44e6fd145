/*
 * Stores task records through BaseServiceImpl and starts tasks in the background. executeTask
 * loads the task by id, fetches the template for its task type, builds the class the template
 * names by reflection with the task as constructor argument, and queues it on the application
 * thread pool. It returns 1 once the task is queued, not when it finishes; any failure in the
 * reflective steps or the queueing is logged and rethrown as a RuntimeException.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskInfoRepository;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskTemplateRepository;
import com.lorrevo.allinapaas.portal.console.application.service.task.AbstractMetaTask;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskInfoDO;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskTemplateDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskInfoService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.threadpool.ApplicationThreadPool2;

import java.lang.reflect.Constructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("paasTaskInfoServiceImpl")
public class PaasTaskInfoServiceImpl extends BaseServiceImpl<PaasTaskInfoDTO, PaasTaskInfoDO, PaasTaskInfoRepository> implements PaasTaskInfoService {

    @Autowired
    private PaasTaskTemplateRepository paasTaskTemplateRepository;

    @Autowired
    private ApplicationThreadPool2 applicationThreadPool;

    @Override
    public Integer executeTask(String taskId, String userId) {
        PaasTaskInfoDTO task = new PaasTaskInfoDTO();
        task.setTaskId(taskId);
        // The result of queryByPk replaces the probe object that held only the id.
        task = this.queryByPk(task);
        PaasTaskTemplateDO taskExecClassInfo = new PaasTaskTemplateDO();
        String taskType = task.getTaskType();
        taskExecClassInfo.setTaskType(taskType);
        taskExecClassInfo = paasTaskTemplateRepository.queryByPk(taskExecClassInfo);
        task.setLoginUserId(userId);
        try {
            // The class named in the template must have a public constructor taking
            // PaasTaskInfoDTO and must be an AbstractMetaTask; otherwise getConstructor or the
            // cast throws and the catch rethrows it.
            Class<?> excelTaskClazz = Class.forName(taskExecClassInfo.getTaskClass());
            Constructor constructor = excelTaskClazz.getConstructor(PaasTaskInfoDTO.class);
            AbstractMetaTask excelTask = (AbstractMetaTask) constructor.newInstance(task);
            applicationThreadPool.add(excelTask);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new RuntimeException("执行任务异常 " + e.getMessage(), e);
        }
        return 1;
    }
}

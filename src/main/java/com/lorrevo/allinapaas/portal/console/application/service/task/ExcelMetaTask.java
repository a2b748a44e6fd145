/*
 * Runs a document-template metadata task by delegating to another task class. It reads the task's
 * metascan record and loads the template it references. It then builds the class named in the
 * template through reflection, passing the same task info, runs it and returns its result
 * unchanged. It records no progress itself.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.portal.console.facade.PaasTaskMetascanService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskMetascanDTO;
import com.lorrevo.allinrdm.dam.console.facade.DamTemplateInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.DamTemplateInfoDTO;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.lang.reflect.Constructor;

public class ExcelMetaTask extends AbstractMetaTask{

    private PaasTaskInfoDTO taskInfo;

    public ExcelMetaTask(PaasTaskInfoDTO taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ExecuteRtnInfo call() throws Exception {

        ExecuteRtnInfo rtn = new ExecuteRtnInfo();
        DamTemplateInfoService damTemplateInfoService = SpringContextUtils.getBean(DamTemplateInfoService.class);
        PaasTaskMetascanService paasTaskMetascanService = SpringContextUtils.getBean(PaasTaskMetascanService.class);

        PaasTaskMetascanDTO metaScan= new PaasTaskMetascanDTO();
        metaScan.setTaskId(taskInfo.getTaskId());
        metaScan = paasTaskMetascanService.queryByPk(metaScan);

        String damTemplateId = metaScan.getDamTemplateId();

        DamTemplateInfoDTO template = new DamTemplateInfoDTO();
        template.setDamTemplateId(damTemplateId);
        template = damTemplateInfoService.queryByPk(template);
        // A missing template ends the call with an exception, before any delegate is created.
        if(template == null){
            throw new RuntimeException("未找到对应文档模板执行配置！");
        }

        // 按模板配置的类名反射创建实际执行的采集任务
        Class<?> excelTaskClazz = Class.forName(template.getDamTemplateClass());
        Constructor constructor = excelTaskClazz.getConstructor(PaasTaskInfoDTO.class);
        AbstractMetaTask excelTask = (AbstractMetaTask) constructor.newInstance(taskInfo);
        // The delegate runs on the current thread, and its result is returned as is.
        rtn = excelTask.call();

        return rtn;
    }
}

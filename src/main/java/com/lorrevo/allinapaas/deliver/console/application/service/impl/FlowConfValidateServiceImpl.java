/*
 * Validates every task of a pipeline by asking the plugin executor about each task in turn and
 * saving a pass or fail row per task. Old results are deleted first, fresh rows are inserted, and
 * then each row is updated with its outcome; the pipeline master is marked Validated only if every
 * task passes. A static counter map records the batches with a validation in progress, and
 * validateStat reads it.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfMasterRepository;
import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfNodeRepository;
import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfValidateRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfMasterDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfNodeDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfValidateDO;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfValidateService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfValidateDTO;
import com.lorrevo.allinapaas.deliver.console.types.BatchState;
import com.lorrevo.allinapaas.deliver.console.types.CheckResult;
import com.lorrevo.allinapaas.executor.facade.PluginExecutorService;
import com.lorrevo.allinapaas.executor.facade.dto.PluginExecutorDTO;
import com.lorrevo.allinapaas.executor.facade.dto.ValidateRtnDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.vo.ResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 流水线校验：逐个任务交执行器校验，记录结果；全部通过则流水线置为已校验
 */
@Service("flowConfValidateServiceImpl")
public class FlowConfValidateServiceImpl extends BaseServiceImpl<FlowConfValidateDTO, FlowConfValidateDO, FlowConfValidateRepository> implements FlowConfValidateService {

    /** 正在校验的流水线及其进行中的校验数 */
    private static final ConcurrentMap<String, Integer> taskRunning = new ConcurrentHashMap<>();

    @Autowired
    private FlowConfMasterRepository flowConfMasterRepository;
    @Autowired
    private FlowConfNodeRepository flowConfNodeRepository;
    @Autowired
    private PluginExecutorService pluginExecutorService;

    @Override
    public boolean validate(String batchId, String userId) {
        // 清除流水线原有的校验结果
        FlowConfValidateDO delParam = new FlowConfValidateDO();
        delParam.setBatchId(batchId);
        // This runs before the empty check, so a batch with no tasks still loses its old results
        // and then returns false.
        getRepository().deleteByPk(delParam);

        FlowConfNodeDO taskParam = new FlowConfNodeDO();
        taskParam.setBatchId(batchId);
        List<FlowConfNodeDO> taskList = flowConfNodeRepository.queryList(taskParam);
        if (CollectionUtils.isEmpty(taskList)) {
            return false;
        }
        // Counts concurrent runs per batch in this JVM: two overlapping calls for batch B1 leave
        // 2, and the key goes only when both finish. It sits after the empty check, so a batch
        // with no tasks is never shown as running.
        taskRunning.merge(batchId, 1, Integer::sum);
        try {
            boolean validFlag = true;
            String now = CurrentDateUtil.getTodayDateEx2();
            List<FlowConfValidateDO> validate = new ArrayList<>(taskList.size());
            for (FlowConfNodeDO task : taskList) {
                FlowConfValidateDO valid = new FlowConfValidateDO();
                valid.setBatchId(batchId);
                valid.setTaskId(task.getTaskId());
                valid.setValidTime(now);
                valid.setCreateTime(now);
                valid.setCreateUser(userId);
                validate.add(valid);
            }
            // Rows are inserted up front so that each can be updated by key below; validate.get(i)
            // pairs with taskList.get(i) by index.
            getRepository().batchInsert(validate);

            for (int i = 0; i < taskList.size(); i++) {
                FlowConfNodeDO task = taskList.get(i);
                FlowConfValidateDO valid = validate.get(i);

                PluginExecutorDTO validateParam = new PluginExecutorDTO();
                validateParam.setBatchId(batchId);
                validateParam.setTaskId(task.getTaskId());
                validateParam.setPluginClass(task.getPluginClass());
                // Calls are made one after another, so the run lasts as long as all the executor
                // checks together.
                ResponseData<ValidateRtnDTO> resp = pluginExecutorService.validate(validateParam);

                if (resp.isSuccess()) {
                    valid.setValidRe(CheckResult.Pass.getCode());
                    valid.setValidMsg("校验成功");
                } else {
                    validFlag = false;
                    valid.setValidRe(CheckResult.Fail.getCode());
                    // Builds the message from the returned rows: messages a and b with suffix x
                    // give a,bx. Without rows, the response's own message is used.
                    if (resp.getRows() != null) {
                        valid.setValidMsg(String.format("%s%s",
                                StringUtils.join(resp.getRows().getMessage(), ","),
                                resp.getRows().getErrorMsgSuffix()));
                    } else {
                        valid.setValidMsg(resp.getMessage());
                    }
                }
                // Overwrites the shared start time with the moment this task's check finished.
                valid.setValidTime(CurrentDateUtil.getTodayDateEx2());
                getRepository().updateByPk(valid);
            }

            // A single failure leaves the master state as it was.
            if (validFlag) {
                FlowConfMasterDO batchUpdate = new FlowConfMasterDO();
                batchUpdate.setBatchId(batchId);
                batchUpdate.setBatchState(BatchState.Validated.getCode());
                flowConfMasterRepository.updateByPk(batchUpdate);
            }
            return validFlag;
        } finally {
            // This sits in finally so that an exception still releases the count: 2 becomes 1, and
            // 1 removes the key, which turns validateStat false.
            taskRunning.computeIfPresent(batchId, (k, v) -> v > 1 ? v - 1 : null);
        }
    }

    @Override
    public boolean validateStat(String batchId) {
        // True only while some validate call for this batch is between its increment and its
        // finally in this JVM.
        return taskRunning.containsKey(batchId);
    }
}

/*
 * Validates a pipeline by running each of its task units through the plugin executor and storing a
 * pass or fail record per task. A run clears the pipeline's earlier results and inserts one record
 * per task stamped with the start time. It then updates each record with its outcome, and marks
 * the pipeline as validated only if every task passed. Two static maps shared by all callers count
 * the runs in progress for each pipeline, so validateStat can report whether a validation is under
 * way.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatBatchInfoConfigRepository;
import com.lorrevo.allinapaas.deliver.console.acl.repository.BatBatchValidateRepository;
import com.lorrevo.allinapaas.deliver.console.acl.repository.BatTaskUnitConfigRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatBatchInfoConfigDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatBatchValidateDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatTaskUnitConfigDO;
import com.lorrevo.allinapaas.deliver.console.facade.BatBatchValidateService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatBatchValidateDTO;
import com.lorrevo.allinapaas.deliver.console.types.BatchState;
import com.lorrevo.allinapaas.deliver.console.types.CheckResult;
import com.lorrevo.allinapaas.executor.facade.PluginExecutorService;
import com.lorrevo.allinapaas.executor.facade.dto.PluginExecutorDTO;
import com.lorrevo.allinapaas.executor.facade.dto.ValidateRtnDTO;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 流水线校验结果
 *
 */
@Service("batBatchValidateServiceImpl")
public class BatBatchValidateServiceImpl extends BaseServiceImpl<BatBatchValidateDTO, BatBatchValidateDO, BatBatchValidateRepository> implements BatBatchValidateService {

    /**
     * Per batchId, true while at least one validate call for that pipeline is running. It is kept
     * in step with taskRunning inside the same compute calls and is read by validateStat.
     */
    public static final ConcurrentMap<String, Boolean> taskDebounce = new ConcurrentHashMap<>();
    /**
     * Per batchId, the number of validate calls in progress; the entry is removed when the count
     * drops back to zero.
     */
    private static final ConcurrentMap<String, Integer> taskRunning = new ConcurrentHashMap<>();
    @Autowired
    private BatBatchInfoConfigRepository batBatchInfoConfigRepository;
    @Autowired
    private BatTaskUnitConfigRepository batTaskUnitConfigRepository;
    @Autowired
    private PluginExecutorService pluginExecutorService;

    @Override
    public boolean validate(String batchId, String userId) {
        // 从容器获取自身bean
        BatBatchValidateService selfService = SpringContextUtils.getBean(BatBatchValidateService.class);

        // 按批次id删除所有校验结果
        BatBatchValidateDTO delParam = new BatBatchValidateDTO();
        delParam.setBatchId(batchId);
        // Only batchId is set on the parameter, and this delete runs even when the pipeline turns
        // out to have no tasks.
        selfService.deleteByPk(delParam);

        // 查询任务
        BatTaskUnitConfigDO taskParam = new BatTaskUnitConfigDO();
        taskParam.setBatchId(batchId);

        List<BatTaskUnitConfigDO> taskList = batTaskUnitConfigRepository.queryList(taskParam);
        // With no task units, the method returns false without touching the running counters or
        // the pipeline state.
        if (CollectionUtils.isNotEmpty(taskList)) {
            // compute is atomic per key, so two concurrent runs for the same batch end with a
            // count of 2 and the flag true.
            taskRunning.compute(batchId, (k, v) -> {
                taskDebounce.put(k, true);
                return v == null ? 1 : v + 1;
            });
            try {
                boolean validFlag = true;
                // One timestamp is used for every new record; each record's validTime is
                // overwritten later with the time its own check finished.
                String now = CurrentDateUtil.getTodayDateEx2();

                // 批量插入校验记录
                List<BatBatchValidateDTO> validate = new ArrayList<>(taskList.size());
                for (BatTaskUnitConfigDO task : taskList) {
                    BatBatchValidateDTO valid = new BatBatchValidateDTO();
                    valid.setBatchId(batchId);
                    valid.setTaskId(task.getTaskId());
                    valid.setValidTime(now);
                    valid.setCreateTime(now);
                    valid.setCreateUser(userId);
                    validate.add(valid);
                }

                // Inserted up front so every task has a record before any plugin runs. The
                // validate list has the same order as taskList, which lets the loop below pair
                // them by index.
                selfService.batchInsert(validate);

                // 对任务结果校验，并输出校验结果
                for (int i = 0; i < taskList.size(); i++) {
                    BatTaskUnitConfigDO task = taskList.get(i);
                    BatBatchValidateDTO valid = validate.get(i);

                    // 执行校验
                    PluginExecutorDTO validateParam = new PluginExecutorDTO();
                    validateParam.setBatchId(batchId);
                    validateParam.setTaskId(task.getTaskId());
                    validateParam.setPluginClass(task.getPluginClass());

                    // Each task is checked with its own plugin class; a failing task does not stop
                    // the remaining tasks from being checked.
                    ResponseData<ValidateRtnDTO> resp = pluginExecutorService.validate(validateParam);

                    // 拼装校验结果
                    if (resp.isSuccess()) {
                        valid.setValidRe(CheckResult.Pass.getCode());
                        valid.setValidMsg("校验成功");
                    } else {
                        validFlag = false;
                        valid.setValidRe(CheckResult.Fail.getCode());
                        // The failure text joins the plugin's messages with commas and appends the
                        // error suffix, so messages a and b with suffix x give "a,bx". Without a
                        // payload, the response's own message is used.
                        if (resp.getRows() != null) {
                            valid.setValidMsg(String.format("%s%s",
                                    StringUtils.join(resp.getRows().getMessage(), ","),
                                    resp.getRows().getErrorMsgSuffix()));
                        } else {
                            valid.setValidMsg(resp.getMessage());
                        }
                    }
                    valid.setValidTime(CurrentDateUtil.getTodayDateEx2());
                    updateByPk(valid);
                }

                // 全部校验通过则将流水线置为已校验状态
                if (validFlag) {
                    BatBatchInfoConfigDO batchUpdate = new BatBatchInfoConfigDO();
                    batchUpdate.setBatchId(batchId);
                    batchUpdate.setBatchState(BatchState.Validated.getCode());
                    batBatchInfoConfigRepository.updateByPk(batchUpdate);
                }

                return validFlag;
            } finally {
                // The decrement mirrors the increment. With two runs, the first to finish leaves a
                // count of 1 and the flag true. The last leaves 0, which removes the count entry
                // and sets the flag false.
                taskRunning.compute(batchId, (k, v) -> {
                    int n = v == null ? 0 : v - 1;
                    taskDebounce.put(k, n > 0);
                    return n > 0 ? n : null;
                });
            }
        }
        return false;
    }

    @Override
    public boolean validateStat(String batchId) {
        // A batch that was never validated, or whose last run has finished, reads as false.
        return Boolean.TRUE.equals(taskDebounce.get(batchId));
    }
}

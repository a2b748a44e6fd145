/*
 * Turns three public calls into action strings for the flow engine: startBatch sends "run",
 * stopBatch sends "stop" and continueBatch sends "continue", all through batchActionHandler. Each
 * call builds a new PipeFlowEngineApplication from its arguments and starts it, so no state is
 * kept between calls.
 */
package com.lorrevo.allinapaas.executor.application.service.impl;

import com.lorrevo.allinapaas.executor.application.executor.core.batch.PipeFlowEngineApplication;
import com.lorrevo.allinapaas.executor.facade.PipeFlowEngineFacade;
import com.lorrevo.allinapaas.executor.facade.dto.ResponseDTO;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 流水线调用服务
 */
@Service("PipeFlowEngineServiceImpl")
public class PipeFlowEngineServiceImpl implements PipeFlowEngineFacade {
    private static Logger logger = LoggerFactory.getLogger(PipeFlowEngineServiceImpl.class);

    /**
     * Any exception from building or starting the engine is logged and turned into a response with
     * flag "fail", so callers get a ResponseDTO rather than an exception. Otherwise the flag is
     * "success".
     */
    public ResponseDTO batchActionHandler(String action, String batchSerialNo, String batchId, String envId,
            Map<String, Object> param) {
        logger.info("流水线执行调用开始");
        ResponseDTO vo = new ResponseDTO();
        PipeFlowEngineApplication batchEngine;
        try {
            logger.info("流水线执行开始, 流水线ID：" + batchId + ", 流水线动作：" + action);
            batchEngine = new PipeFlowEngineApplication(batchSerialNo, action, batchId, envId, param);
            batchEngine.start();
            vo.setFlag("success");
            vo.setMsg("成功执行流水线");
        } catch (Exception e) {
            logger.error("流水线执行出错！", e);
            vo.setFlag("fail");
            vo.setMsg("执行流水线异常");
        }
        logger.info("流水线执行调用结束");
        return vo;
    }

    @Override
    public ResponseDTO startBatch(String batchSerialNo, String batchId, String envId, Map<String, Object> param) {
        // The action literal is passed unchanged to the engine constructor, together with the
        // caller's serial number, batch id, environment id and parameters.
        return batchActionHandler("run", batchSerialNo, batchId, envId, param);
    }

    @Override
    public ResponseDTO stopBatch(String batchSerialNo, String batchId, String envId, Map<String, Object> param) {
        return batchActionHandler("stop", batchSerialNo, batchId, envId, param);
    }

    @Override
    public ResponseDTO continueBatch(String batchSerialNo, String batchId, String envId, Map<String, Object> param) {
        return batchActionHandler("continue", batchSerialNo, batchId, envId, param);
    }

}

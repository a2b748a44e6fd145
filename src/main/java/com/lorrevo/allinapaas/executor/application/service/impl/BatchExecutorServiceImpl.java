/*
 * Takes a flow instance through three steps. startExecPluginDirect records it, runExecPluginDirect
 * runs its plugin classes in list order, and endExecPluginDirect deletes the record again. The
 * batch serial number links the steps: start fills it in when it is blank, and run passes it to
 * each plugin to load that plugin's configuration from the database. Run reports the outcome only
 * through the batch state it sets on the same DTO it returns.
 */
package com.lorrevo.allinapaas.executor.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.facade.FlowInstMasterService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowInstMasterDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.batch.PipeFlowEngineApplication;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.PluginContext;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.TConnPool;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.ILogger;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.Slf4jAdapter;
import com.lorrevo.allinapaas.executor.facade.BatchExecutorService;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("batchExecutorServiceImpl")
public class BatchExecutorServiceImpl implements BatchExecutorService {
    public static Logger logger = LoggerFactory.getLogger(BatchExecutorServiceImpl.class);

    @Autowired
    private FlowInstMasterService flowInstMasterService;

    /**
     * 登记流水线实例，若未指定流水号则生成UUID作为流水号
     *
     * @param batInst
     * @return
     */
    @Override
    public FlowInstMasterDTO startExecPluginDirect(FlowInstMasterDTO batInst) {
        // A blank serial number (null, empty or only whitespace) is replaced by a fresh UUID
        // before the insert, so the stored record and the returned DTO carry the same key.
        if (StringUtils.isBlank(batInst.getBatchSerialNo())) {
            batInst.setBatchSerialNo(UUIDUtil.getUUID());
        }
        flowInstMasterService.insert(batInst);
        return batInst;
    }

    @Override
    public FlowInstMasterDTO runExecPluginDirect(FlowInstMasterDTO batInst) {
        try {
            ILogger iLogger = Slf4jAdapter.wrap(logger);
            // One context is built per run and handed to every plugin in the list, so they all see
            // the same subsystem code, serial number and default connection pool.
            PluginContext ctx = new PluginContext();
            ctx.setnPluginConfType(1);
            ctx.setSzSubsCode(batInst.getSubsId());
            ctx.setSzBatchSn(batInst.getBatchSerialNo());
            ctx.setConnPool(TConnPool.getDefaultPool());

            if (CollectionUtils.isNotEmpty(batInst.getPluginClazzList())) {
                // 读取相应的插件
                for (Class<?> pluginClazz : batInst.getPluginClazzList()) {
                    AbstractPlugin pluginInst = (AbstractPlugin) pluginClazz.newInstance();
                    pluginInst.setPluginContext(ctx, iLogger);
                    // A plugin whose configuration cannot be read is not executed. Either failure
                    // is only logged, and the loop moves on to the next class.
                    boolean succeeded = pluginInst.readPluginConfigureFromDB(batInst.getBatchSerialNo());
                    if (succeeded) {
                        succeeded = pluginInst.execute();
                    }
                    if (!succeeded) {
                        logger.info("{} 执行 {} 失败", batInst.getAppId(), pluginClazz);
                    }
                }
            }
            // Reached whenever no exception escapes, so the batch counts as successful even if
            // some plugins returned false.
            batInst.setBatchState(PipeFlowEngineApplication.BATCH_SUCCESS);
        } catch (Exception e) {
            logger.error("运行流水线插件异常 {}", e.getMessage(), e);
            // Any exception, for example from instantiating a class or casting it to
            // AbstractPlugin, skips the remaining plugins and marks the batch failed.
            batInst.setBatchState(PipeFlowEngineApplication.BATCH_FAILED);
        }
        return batInst;
    }

    @Override
    public FlowInstMasterDTO endExecPluginDirect(FlowInstMasterDTO batInst) {
        flowInstMasterService.deleteByPk(batInst);
        return batInst;
    }

}

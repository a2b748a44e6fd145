/*
 * Reads the batch's flow instance during configuration, then in execute resolves the environment,
 * the app's "module" template param and the batch's ECS record, and stores an http address built
 * from them as the environment's apps portal. execute relies on batInst set by
 * doReadConfigureFromDB; if it is null, the resulting exception is caught and execute returns
 * false. One plugin connection serves all three DAOs and is closed in the finally block.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.monitor;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEcsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasTemplateParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasTemplateParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Sets the environment's apps portal address to the batch's ECS host and module, then saves the
 * environment.
 */
public class MonitorA95UpdateEnvPlugin extends AbstractPlugin {

    /**
     * Flow instance for the current batch; its env, app and ECS ids drive every lookup in execute.
     */
    private FlowInstMaster batInst = null;

    private Map<String, Object> extParam = null;

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        final String batchSerialNo = context.getSzBatchSn();

        final FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        // Looked up by the batch serial number from the plugin context, so each batch sees its own
        // instance.
        batInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        this.extParam = flowInstMasterDao.getExtParam(batInst);

        return true;
    }

    @Override
    public boolean execute() {
        Connection conn = null;
        // Starts true and turns false only in the catch, so an empty ECS result still counts as
        // success.
        boolean flag = true;
        try {
            conn = this.getPluginConnection();
            PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(conn);
            PaasTemplateParamDao paasTemplateParamDao = new PaasTemplateParamDao(conn);
            PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);

            final String currEnvId = batInst.getEnvId();
            // envInfo is the record later passed back to updateByPk with only the portal address
            // changed in this code.
            final PaasEnvInfo envInfo = paasEnvInfoDao.queryByPk(currEnvId);

            PaasTemplateParam moduleParam = paasTemplateParamDao.queryPaasTemplateParamByCode(batInst.getAppId(), "module");
            String module = moduleParam.getParamValue();

            PaasEcsInfo ecsParam = new PaasEcsInfo();
            ecsParam.setEcsId(batInst.getEcsId());

            // The query is by ECS id and only the first row is used. With no rows the environment
            // stays unchanged and execute still returns true.
            List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);

            if(CollectionUtils.isNotEmpty(ecsList)) {
                PaasEcsInfo paasEcsInfo = ecsList.get(0);
                String ip = paasEcsInfo.getEcsIp();
                String port = paasEcsInfo.getEcsPort();
                final String address = String.format("http://%s:%s/%s", ip, port, module);
                envInfo.setEnvAppsPortal(address);
                paasEnvInfoDao.updateByPk(envInfo);
            }
        } catch (Exception e){
        	// Any exception, including a missing module param or environment, makes execute return
        	// false.
        	logger.error("更新交付环境门户地址失败" + e.getMessage(), e);
            flag = false;
        } finally {
            // conn stays null when getPluginConnection itself threw, so there is nothing to close.
            if (conn != null)
                this.closePluginConnection(conn);
        }
        return flag;
    }

}

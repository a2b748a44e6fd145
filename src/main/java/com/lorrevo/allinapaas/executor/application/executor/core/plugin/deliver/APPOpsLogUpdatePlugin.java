/*
 * A plugin step keyed on the batch serial number from the shared context. While configuration is
 * read, it loads the flow instance record for that batch. execute opens a plugin connection,
 * queries by the same serial number and closes the connection in a finally block. Any exception is
 * logged and makes execute return false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.deliver;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;

import java.sql.Connection;
import java.sql.SQLException;

public class APPOpsLogUpdatePlugin extends AbstractPlugin {

    private FlowInstMaster devLog;

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        devLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        try {
            // The connection comes from the plugin base class and must go back through
            // closePluginConnection, which the finally block does only when one was obtained.
            conn = this.getPluginConnection();
            FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);

            flowInstMasterDao.queryWithBatchSerialNo(context.getSzBatchSn());
        } catch (final Exception e) {
            logger.error("更新平台运维日志失败", e);
            flag = false;
        } finally {
            if (conn != null) {
                closePluginConnection(conn);
            }
        }
        return flag;
    }
}

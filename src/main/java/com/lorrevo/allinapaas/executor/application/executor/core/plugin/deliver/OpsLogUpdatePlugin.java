/*
 * Loads the flow instance for the batch serial number in doReadConfigureFromDB. execute only opens
 * and closes a plugin connection, returning false and logging an error when obtaining the
 * connection throws.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.deliver;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;

import java.sql.Connection;
import java.sql.SQLException;

public class OpsLogUpdatePlugin extends AbstractPlugin {

	/**
	 * Flow instance row for the current batch, set by doReadConfigureFromDB.
	 */
	private FlowInstMaster opsLog;

	@Override
	protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
		/**
		 * 从数据库里读取配置文件信息
		 */
		String batchSerialNo = context.getSzBatchSn();

		FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);

		opsLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);

		return true;
	}

	@Override
	public boolean execute() {
		// Cleared only when getPluginConnection throws.
		boolean flag = true;
		Connection conn = null;
		try {
			conn = getPluginConnection();
		} catch (Exception e) {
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

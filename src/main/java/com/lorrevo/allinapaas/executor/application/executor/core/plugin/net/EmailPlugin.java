/*
 * A plugin with no behaviour: execute and doReadConfigureFromDB both return false without using
 * the context or their arguments.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.net;

import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;

import java.sql.Connection;
import java.sql.SQLException;

public class EmailPlugin extends AbstractPlugin {

	@Override
	public boolean execute() {
		
		return false;
	}

	@Override
	protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
		return false;
	}

}

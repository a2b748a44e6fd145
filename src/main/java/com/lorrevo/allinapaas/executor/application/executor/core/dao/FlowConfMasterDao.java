/*
 * Follows the locale DAO's pattern for flow_conf_master rows, except that POJOUtils.generatePOJO
 * maps the columns onto FlowConfMaster instead of hand-written setters. Rows are looked up by
 * batch_id or by caller-written condition and order clauses, on a connection the caller owns and
 * this class never closes.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowConfMaster;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class FlowConfMasterDao {
	Connection conn = null;

	public FlowConfMasterDao(Connection conn) {
		this.conn = conn;
	}

	/**
	 * Returns null when no row has this batch_id; only the first matching row is mapped.
	 */
	public FlowConfMaster queryWithKeys(String batchId) throws SQLException {
		FlowConfMaster master = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.conn.prepareStatement("SELECT * FROM flow_conf_master WHERE batch_id=?");
			ps.setString(1, batchId);
			rs = ps.executeQuery();
			if (rs.next()) {
				master = POJOUtils.generatePOJO(rs, FlowConfMaster.class);
			}

		} catch (SQLException e) {
			throw new SQLException("queryFlowConfMasterWithKeys is Wrong!" + e.getMessage());
		} finally {
			close(rs, null, ps);
		}

		return master;
	}

	public List<FlowConfMaster> queryWithCond(String szCondition, String szOrderBy) throws SQLException {

		List<FlowConfMaster> masterList = new ArrayList();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// The condition and order text are concatenated unchanged, so they must carry their
			// own WHERE and ORDER BY keywords or be empty strings.
			ps = this.conn.prepareStatement("SELECT * FROM FLOW_CONF_MASTER " + szCondition + " " + szOrderBy);
			rs = ps.executeQuery();
			while (rs.next()) {
				FlowConfMaster master = POJOUtils.generatePOJO(rs,FlowConfMaster.class);
				masterList.add(master);
			}

		} catch (SQLException e) {
			// Only the message is kept in the new SQLException; the original exception is not
			// attached as its cause.
			throw new SQLException("queryFlowConfMasterWithCond is Wrong!"
					+ e.getMessage());
		} finally {
			close(rs, null, ps);
		}

		return masterList;
	}

	/**
	 * Same order and error handling as the locale DAO's helper: result set first, then statements;
	 * one failing close skips the rest and is only printed.
	 */
	protected void close(ResultSet theRs, Statement theStmt,
						 PreparedStatement thePs) {
		try {
			if (theRs != null)
				theRs.close();
			if (theStmt != null)
				theStmt.close();
			if (thePs != null)
				thePs.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}

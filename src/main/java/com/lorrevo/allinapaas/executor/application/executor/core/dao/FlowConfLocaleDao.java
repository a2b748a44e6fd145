/*
 * Loads FLOW_CONF_LOCALE rows into FlowConfLocale beans by copying nine columns by hand, looking
 * them up either by locale_id or by a caller-written condition and order clause. Both queries run
 * on a caller-owned connection and close their result set and statement through the shared close
 * helper. They rethrow SQL errors as a new SQLException that keeps only the original message.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowConfLocale;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class FlowConfLocaleDao {
	Connection conn = null;

	public FlowConfLocaleDao(Connection conn) {
		this.conn = conn;
	}

	/**
	 * Returns null when no row has this locale_id; if several rows match, only the first is
	 * mapped.
	 */
	public FlowConfLocale queryWithKeys(String localeId) throws SQLException {
		FlowConfLocale locale = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.conn.prepareStatement(
					"SELECT * FROM FLOW_CONF_LOCALE WHERE locale_id=?");
			ps.setString(1, localeId);
			rs = ps.executeQuery();
			if (rs.next()) {
				locale = new FlowConfLocale();
				locale.setLocaleId(rs.getString("locale_id"));
				locale.setLocaleName(rs.getString("locale_name"));
				locale.setLocaleType(rs.getString("locale_type"));
				locale.setLocaleIp(rs.getString("locale_ip"));
				locale.setLocalePort(rs.getString("locale_port"));
				locale.setLoginType(rs.getString("login_type"));
				locale.setLoginUser(rs.getString("login_user"));
				locale.setLoginPwd(rs.getString("login_pwd"));
				locale.setRemark(rs.getString("remark"));
			}

		} catch (SQLException e) {
			// Only the message text is carried over; the original exception is not attached as a
			// cause.
			throw new SQLException("queryFlowConfLocaleWithKeys is Wrong!"
					+ e.getMessage());
		} finally {
			close(rs, null, ps);
		}

		return locale;
	}

	public List<FlowConfLocale> queryWithCond(String szCondition, String szOrderBy)
			throws SQLException {

		List<FlowConfLocale> localeList = new ArrayList();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.conn.prepareStatement(
					"SELECT * FROM FLOW_CONF_LOCALE " + szCondition + " " + szOrderBy);
			rs = ps.executeQuery();
			while (rs.next()) {
				FlowConfLocale locale = new FlowConfLocale();
				locale.setLocaleId(rs.getString("locale_id"));
				locale.setLocaleName(rs.getString("locale_name"));
				locale.setLocaleType(rs.getString("locale_type"));
				locale.setLocaleIp(rs.getString("locale_ip"));
				locale.setLocalePort(rs.getString("locale_port"));
				locale.setLoginType(rs.getString("login_type"));
				locale.setLoginUser(rs.getString("login_user"));
				locale.setLoginPwd(rs.getString("login_pwd"));
				locale.setRemark(rs.getString("remark"));
				localeList.add(locale);
			}

		} catch (SQLException e) {
			throw new SQLException("queryFlowConfLocaleWithCond is Wrong!"
					+ e.getMessage());
		} finally {
			close(rs, null, ps);
		}

		return localeList;
	}


	/**
	 * Closes the result set, then the plain statement, then the prepared statement, skipping
	 * nulls; an exception from one close skips those after it and is only printed.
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

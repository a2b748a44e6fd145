/*
 * Reads and deletes the SQL steps stored per application template in paas_template_sql, over a
 * connection the caller supplies and keeps ownership of. Queries are built by example from a
 * PaasTemplateSql probe and come back sorted ascending by execute_order. Deletion removes every
 * step of one template at once.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasTemplateSql;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaasTemplateSqlDao {

	private static final Logger logger = LoggerFactory.getLogger(PaasTemplateSqlDao.class);

	Connection conn = null;

	public PaasTemplateSqlDao(Connection conn) {
		this.conn = conn;
	}

	/**
	 * Each (column, value) pair taken from the probe becomes a "column = ?" condition, bound in
	 * the same order it was added. Although Exception is declared, failures reach callers as a
	 * RuntimeException wrapping the cause.
	 */
	public List<PaasTemplateSql> queryPaasTemplateSqlList(PaasTemplateSql paramVO) throws Exception {
			final List<Object> param = new ArrayList();
			String sql = new ProxySQL() {
				{
					SELECT("*");
					FROM("`allinpaas_db`.paas_template_sql");
					List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
					for (Object[] val : vals) {
						WHERE(String.format("%s = ?", val[0].toString()));
						param.add(val[1]);
					}
					// Added after all conditions. Rows that share an execute_order value have no
					// defined order relative to each other.
					ORDER_BY("execute_order");
				}
			}.toString();
			PreparedStatement ps = null;
			ResultSet rs = null;
			List<PaasTemplateSql> list = new ArrayList();
			try {
				ps = conn.prepareStatement(sql);
				for (int i = 0; i < param.size(); i++) {
					ps.setObject(i + 1, param.get(i));
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					PaasTemplateSql bean = POJOUtils.generatePOJO(rs,
							PaasTemplateSql.class);
					list.add(bean);
				}
				return list;
			} catch (Exception e) {
				throw new RuntimeException("query queryPaasTemplateSqlList is wrong", e);
			} finally {
				DaoSupport.closeQuietly(rs, ps);
			}
	}

	/**
	 * Returns the number of steps removed for the template. Only the statement is closed in
	 * finally, and an SQLException from that close propagates to the caller.
	 */
	public int deleteByAppTemplateId(String appTemplateId) throws SQLException {

		final List<Object> param = new ArrayList();
		final String appTemplateId$Sql = appTemplateId;
		String sql = new ProxySQL() {
			{
				DELETE_FROM("`allinpaas_db`.paas_template_sql");

				WHERE("app_template_id = ?");
				param.add(appTemplateId$Sql);
			}
		}.toString();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql);
			for (int i = 0; i < param.size(); i++) {
				ps.setObject(i + 1, param.get(i));
			}
			int re = ps.executeUpdate();
			return re;
		} catch (Exception e) {
			throw new RuntimeException("deleteByAppTemplateId is wrong", e);
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
	}

}

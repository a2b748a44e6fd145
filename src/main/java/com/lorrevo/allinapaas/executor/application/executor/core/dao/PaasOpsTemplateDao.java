/*
 * Looks up one row of paas_ops_template, by ops_template_id or by ops_template_code, over a
 * Connection the caller supplies and keeps. Both methods build a SELECT with one condition through
 * ProxySQL and bind the key as the only parameter. They map every matching row with POJOUtils and
 * return the first bean, or null when nothing matches. Failures become RuntimeException with the
 * cause kept.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasOpsTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaasOpsTemplateDao {

	private static final Logger logger = LoggerFactory.getLogger(OsrvArrangeTableDao.class);

	Connection conn = null;

	public PaasOpsTemplateDao(Connection conn) {
		this.conn = conn;
	}

	public PaasOpsTemplate queryByPk(String opsTemplateId){

		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			SELECT("*");
			FROM("`allinpaas_db`.paas_ops_template");
			WHERE("ops_template_id = ?");
			param.add(opsTemplateId);
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<PaasOpsTemplate> list = new ArrayList<PaasOpsTemplate>();
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				PaasOpsTemplate bean = POJOUtils.generatePOJO(rs, PaasOpsTemplate.class);
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException("queryByPk is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs);
			DaoSupport.closeQuietly(ps);
		}
		// Returns null when nothing matches; if several rows match, all are mapped but only the
		// first is returned.
		return list.isEmpty()?null:list.get(0);
	}

	/**
	 * If several templates share a code, which one comes back depends on the database's row order,
	 * since the query has no ORDER BY.
	 */
	public PaasOpsTemplate queryByCode(String opsTemplateCode){

		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			SELECT("*");
			FROM("`allinpaas_db`.paas_ops_template");
			WHERE("ops_template_code = ?");
			param.add(opsTemplateCode);
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<PaasOpsTemplate> list = new ArrayList<PaasOpsTemplate>();
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				PaasOpsTemplate bean = POJOUtils.generatePOJO(rs, PaasOpsTemplate.class);
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException("queryByCode is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs);
			DaoSupport.closeQuietly(ps);
		}
		// Returns null when no template has this code.
		return list.isEmpty()?null:list.get(0);
	}


}

/*
 * Reads and deletes rows of paas_template_info over a JDBC Connection the caller owns. One lookup
 * fetches a single row by app_template_id; the other filters by the fields of an example bean. SQL
 * is built through ProxySQL, bind values are collected in placeholder order, and rows are mapped
 * by POJOUtils. Any exception inside, SQLException included, reaches callers wrapped in a
 * RuntimeException with the cause attached.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasTemplateInfo;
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

public class PaasTemplateInfoDao {

	private static final Logger logger = LoggerFactory.getLogger(PaasTemplateInfoDao.class);

	Connection conn = null;

	public PaasTemplateInfoDao(Connection conn) {
		this.conn = conn;
	}

	public PaasTemplateInfo queryPaasTemplateInfo(String appTemplateId) throws SQLException {
		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			SELECT("*");
			FROM("`allinpaas_db`.paas_template_info");
			WHERE("app_template_id = ?");
			param.add(appTemplateId);
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<PaasTemplateInfo> list = new ArrayList<PaasTemplateInfo>();
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}

			rs = ps.executeQuery();

			while (rs.next()) {
				PaasTemplateInfo bean = POJOUtils.generatePOJO(rs, PaasTemplateInfo.class);
				list.add(bean);
			}

		} catch (Exception e) {
			throw new RuntimeException("query queryPaasTemplateInfoList is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs);
			DaoSupport.closeQuietly(ps);
		}
		// Returns null when the id is absent; if several rows match, only the first one returned
		// is kept.
		return list.isEmpty()?null:list.get(0);
	}

	public List<PaasTemplateInfo> queryPaasTemplateInfoList(PaasTemplateInfo paramVO){

		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			SELECT("*");
			FROM("`allinpaas_db`.paas_template_info");

			// Each [column, value] pair adds one "column = ?" condition and one param, in the same
			// order.
			List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
			for (Object[] val : vals){
				// arch_type is compared through IFNULL, so a NULL column reads as ''; a filter
				// with arch_type "" therefore matches rows where arch_type is NULL as well as
				// empty ones. Only the SQL text changes, and the bound value is still val[1].
				if(val[0].toString().equals("arch_type")) val[0] = "IFNULL(arch_type, '')";
				WHERE(String.format("%s = ?",val[0].toString()));
				param.add(val[1]);
			}
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<PaasTemplateInfo> list = new ArrayList<PaasTemplateInfo>();
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				PaasTemplateInfo bean = POJOUtils.generatePOJO(rs, PaasTemplateInfo.class);
				list.add(bean);
			}
			// An empty list, never null, is returned when no row matches.
			return list;
		} catch (Exception e) {
			throw new RuntimeException("queryPaasTemplateInfoList is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs);
			DaoSupport.closeQuietly(ps);
		}
	}

	/**
	 * Returns the number of rows deleted: 0 when the id is absent, and more than 1 if the id
	 * appears in several rows.
	 */
	public int deleteByAppTemplateId(String appTemplateId) throws SQLException {
		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			DELETE_FROM("`allinpaas_db`.paas_template_info");
			WHERE("app_template_id = ?");
			param.add(appTemplateId);
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}

			int re = ps.executeUpdate();
			return re;

		} catch (Exception e) {
			throw new RuntimeException("deleteByAppTemplateId is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs);
			DaoSupport.closeQuietly(ps);
		}
	}
}

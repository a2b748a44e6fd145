/*
 * Reads and inserts rows of the standard-info table using SQL built by ProxySQL, with column and
 * value pairs taken from POJOUtils.getPOJOValues. The list query turns each pair into an equality
 * filter and maps every result row back into a bean via POJOUtils.generatePOJO. The insert turns
 * each pair into a column and a placeholder. Both methods bind values in the order they were
 * added, hand the result set and statement to DaoSupport.closeQuietly in finally, and never close
 * the shared connection.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketStdinfo;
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

/**
 * Table access for `allinpaas_db`.paas_market_stdinfo on a caller-owned connection.
 */
public class PaasMarketStdinfoDao {

	private static final Logger logger = LoggerFactory.getLogger(PaasMarketStdinfoDao.class);

	Connection conn = null;

	public PaasMarketStdinfoDao(Connection conn) {
		this.conn = conn;
	}

	/**
	 * 按条件查询列表
	 * @param paramVO
	 * @return
	 */
	public List<PaasMarketStdinfo> queryPaasMarketStdinfoList(PaasMarketStdinfo paramVO) throws Exception {

		// The ProxySQL initializer fills this list, and the binding loop below reads it, so
		// element i binds to placeholder i+1.
		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			SELECT("*");
			FROM("`allinpaas_db`.paas_market_stdinfo");

			// Each [column, value] pair adds an AND-ed equality filter, bound in insertion order.
			List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
			// A bean that yields no pairs makes no WHERE call and binds nothing.
			for (Object[] val : vals){
				WHERE(String.format("%s = ?",val[0].toString()));
				param.add(val[1]);
			}
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<PaasMarketStdinfo> list = new ArrayList<PaasMarketStdinfo>();
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				PaasMarketStdinfo bean = POJOUtils.generatePOJO(rs, PaasMarketStdinfo.class);
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			// The declared Exception never escapes; every failure is wrapped with its cause
			// attached.
			throw new RuntimeException("query queryPaasMarketStdinfoList is wrong", e);
		} finally {
			// The result set is released before the statement that produced it.
			DaoSupport.closeQuietly(rs);
			DaoSupport.closeQuietly(ps);
		}
	}

	/**
	 * The declared SQLException never escapes; failures become RuntimeException. Returns false
	 * when the insert count is not 1.
	 */
	public boolean insertPaasMarketStdinfo(PaasMarketStdinfo stdinfo) throws SQLException {
		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			INSERT_INTO("`allinpaas_db`.paas_market_stdinfo");

			List<Object[]> vals = POJOUtils.getPOJOValues(stdinfo);
			for (Object[] val : vals){
				VALUES(val[0].toString(), "?");
				param.add(val[1]);
			}
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}

			int re = ps.executeUpdate();
			if(re != 1){
				return false;
			}
			return true;

		} catch (Exception e) {
			throw new RuntimeException(" insertPaasMarketStdinfo is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs);
			DaoSupport.closeQuietly(ps);
		}
	}


}

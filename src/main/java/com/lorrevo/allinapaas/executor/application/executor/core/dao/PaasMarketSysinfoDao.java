/*
 * Reads and inserts rows of paas_market_sysinfo over a JDBC Connection the caller keeps ownership
 * of. SQL is built in a ProxySQL subclass, bind values are collected in placeholder order and set
 * by 1-based position, and rows are mapped through POJOUtils. Errors are rethrown as
 * RuntimeException with the cause attached.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketSysinfo;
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

public class PaasMarketSysinfoDao {

	private static final Logger logger = LoggerFactory.getLogger(PaasMarketSysinfoDao.class);

	Connection conn = null;

	public PaasMarketSysinfoDao(Connection conn) {
		this.conn = conn;
	}

	/**
	 * 系统信息查询
	 * @param subsId
	 * @return
	 */
	public PaasMarketSysinfo queryPaasMarketSysinfo(String subsId){

		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			SELECT("*");
			FROM("`allinpaas_db`.paas_market_sysinfo");
			WHERE("subs_id = ?");
			param.add(subsId);
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<PaasMarketSysinfo> list = new ArrayList<PaasMarketSysinfo>();
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				PaasMarketSysinfo bean = POJOUtils.generatePOJO(rs, PaasMarketSysinfo.class);
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException("query PaasMarketSysinfo is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs);
			DaoSupport.closeQuietly(ps);
		}
		// Returns null when no row has this subs_id; if several do, only the first one returned is
		// kept.
		return list.isEmpty()?null:list.get(0);
	}

	public boolean insertPaasMarketSysinfo(PaasMarketSysinfo paasMarketSysinfo) throws SQLException {
		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			INSERT_INTO("`allinpaas_db`.paas_market_sysinfo");

			List<Object[]> vals = POJOUtils.getPOJOValues(paasMarketSysinfo);
			// Each [column, value] pair adds a column and its "?" together, so column, placeholder
			// and param order are the same.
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
			// False when the driver reports any count other than one inserted row.
			if(re != 1){
				return false;
			}
			return true;

		} catch (Exception e) {
			throw new RuntimeException("query insertPaasMarketSysinfo is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs);
			DaoSupport.closeQuietly(ps);
		}
	}


}

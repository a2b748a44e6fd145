/*
 * Reads and writes rows of paas_market_appinfo, plus a separate trans_key_map table, over a JDBC
 * Connection the caller passes in. Each method builds its SQL in a ProxySQL anonymous subclass and
 * fills a list of bind values in the same order as it adds "?" placeholders. It then sets those
 * values on a PreparedStatement by 1-based position. Rows are turned into beans by
 * POJOUtils.generatePOJO, and failures are rethrown as RuntimeException with the cause attached,
 * except in queryKeyMap. trans_key_map must exist before saveKeyMap or queryKeyMap is used;
 * createKeyMap creates it.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.allinapaas.executor.application.executor.core.util.pub.NumberUtil;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaasMarketAppinfoDao {

	private static final Logger logger = LoggerFactory.getLogger(PaasMarketAppinfoDao.class);

	/**
	 * Every method shares this connection and none closes it, so the caller owns it; only
	 * statements and result sets are closed here.
	 */
	Connection conn = null;

	public PaasMarketAppinfoDao(Connection conn) {
		this.conn = conn;
	}


	/**
	 * 应用信息列表查询
	 * @param paramVO
	 * @return
	 */
	public List<PaasMarketAppinfo> queryPaasMarketAppinfoList(PaasMarketAppinfo paramVO){

		// Binding below is by position, so param must gain exactly one value for each placeholder,
		// in the order the placeholders are written.
		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			SELECT("*");
			FROM("`allinpaas_db`.paas_market_appinfo");

			// Each pair from getPOJOValues is used as [column name, value], and each pair adds one
			// "column = ?" condition, so POJOUtils decides which fields of paramVO become filters.
			List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
			for (Object[] val : vals){
				WHERE(String.format("%s = ?",val[0].toString()));
				param.add(val[1]);
			}
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<PaasMarketAppinfo> list = new ArrayList<PaasMarketAppinfo>();
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				PaasMarketAppinfo bean = POJOUtils.generatePOJO(rs, PaasMarketAppinfo.class);
				list.add(bean);
			}
			// An empty list, never null, is returned when no row matches.
			return list;
		} catch (Exception e) {
			throw new RuntimeException("query queryPaasMarketAppinfoList is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs, ps);
		}
	}

	public PaasMarketAppinfo queryPaasMarketAppinfo(String marketAppId){

		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			SELECT("*");
			FROM("`allinpaas_db`.paas_market_appinfo");
			WHERE("market_app_id = ?");
			param.add(marketAppId);
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<PaasMarketAppinfo> list = new ArrayList<PaasMarketAppinfo>();
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				PaasMarketAppinfo bean = POJOUtils.generatePOJO(rs, PaasMarketAppinfo.class);
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException("query PaasMarketAppinfo is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs, ps);
		}
		// All matching rows are mapped but only the first is returned; with no ORDER BY, the
		// database decides which row comes first if several share the id.
		return list.isEmpty()?null:list.get(0);
	}

	/**
	 * 应用信息删除
	 * @param marketAppId
	 * @return
	 */
	public boolean deletePaasMarketAppinfo(String marketAppId){

		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			DELETE_FROM("`allinpaas_db`.paas_market_appinfo");

			WHERE("market_app_id = ?");
			param.add(marketAppId);
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		int num = 0;
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}
			num = ps.executeUpdate();

		} catch (Exception e) {
			throw new RuntimeException("deletePaasMarketAppinfo is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs, ps);
		}

		// Only exactly one deleted row yields true; zero rows, or several rows with the same id,
		// return false even though the delete has run.
		return num == 1;
	}

	/**
	 * 根据应用ID和系统ID删除应用信息
	 * @param appId
	 * @param subsId
	 * @return
	 */
	public boolean deletePaasMarketAppinfo(String appId, String subsId){

		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			DELETE_FROM("`allinpaas_db`.paas_market_appinfo");

			WHERE("app_id = ?");
			param.add(appId);
			// With subsId null the only filter is app_id, so every row of that app is deleted, and
			// the num == 1 test then returns false whenever more than one row went.
			if(subsId != null){
				WHERE("subs_id = ?");
				param.add(subsId);
			}
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		int num = 0;
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}
			num = ps.executeUpdate();

		} catch (Exception e) {
			throw new RuntimeException("deletePaasMarketAppinfo is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs, ps);
		}

		return num == 1;
	}

	public int deletePaasMarketAppinfoBySysCode(String subsId){

		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			DELETE_FROM("`allinpaas_db`.paas_market_appinfo");

			WHERE("subs_id = ?");
			param.add(subsId);
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		int num = 0;
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}
			num = ps.executeUpdate();

		} catch (Exception e) {
			throw new RuntimeException("deletePaasMarketAppinfoBySysCode is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs, ps);
		}

		// Returns the affected-row count rather than a boolean, because one subs_id can cover many
		// rows.
		return num;
	}

	public boolean insertPaasMarketAppinfo(PaasMarketAppinfo paasMarketAppinfo) throws SQLException {

		final List<Object> param = new ArrayList<Object>();

		String sql = new ProxySQL(){{

			INSERT_INTO("`allinpaas_db`.paas_market_appinfo");

			// The column list and the placeholders come from the same pairs, so column order,
			// placeholder order and param order stay aligned.
			List<Object[]> vals = POJOUtils.getPOJOValues(paasMarketAppinfo);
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
			throw new RuntimeException("query insertPaasMarketAppinfo is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs, ps);
		}
	}

	public PaasMarketAppinfo queryByBatchSerialNo(String batchSerialNo) throws SQLException {
		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			SELECT("*");
			FROM("`allinpaas_db`.paas_market_appinfo");
			WHERE("batch_serial_no = ?");
			param.add(batchSerialNo);

		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<PaasMarketAppinfo> list = new ArrayList<PaasMarketAppinfo>();
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}
			rs = ps.executeQuery();

			// Unlike the other single-row reads, this one maps only the first row and leaves any
			// further rows unread.
			if (rs.next()) {
				PaasMarketAppinfo bean = POJOUtils.generatePOJO(rs, PaasMarketAppinfo.class);
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException("query queryByBatchSerialNo is wrong", e);
		} finally {
			DaoSupport.closeQuietly(rs, ps);
		}
		return list.isEmpty()?null:list.get(0);
	}

	public boolean updateByPk(PaasMarketAppinfo appInfo){
		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			UPDATE("`allinpaas_db`.paas_market_appinfo");

			List<Object[]> vals = POJOUtils.getPOJOValues(appInfo);
			for (Object[] val : vals){
				// The key column is left out of SET and bound last for the WHERE, so param holds
				// the SET values in field order followed by the id.
				if(val[0].toString().equals("market_app_id")) continue;
				SET(String.format("%s = ?",val[0].toString()));
				param.add(val[1]);
			}
			WHERE("market_app_id = ?");
			param.add(appInfo.getMarketAppId());
		}}.toString();

		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}
			ps.executeUpdate();
		} catch (Exception e) {
			throw new RuntimeException("update by pk is wrong", e);
		} finally {
			DaoSupport.closeQuietly(null, ps);
		}
		// Returns true whenever no exception occurs, even if no row had this market_app_id.
		return true;
	}

	public void createKeyMap(){
		// The table name has no schema prefix, so the table is created in the connection's current
		// schema, unlike the allinpaas_db tables; CREATE TABLE fails if the table already exists,
		// and that error is rethrown.
		String sql = "CREATE TABLE trans_key_map(`key_id` TEXT NOT NULL, `map_id` TEXT NOT NULL, PRIMARY KEY (`key_id`))";

		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(sql);
			ps.execute();
		} catch (Exception e) {
			throw new RuntimeException("query createKeyMap is wrong", e);
		} finally {
			DaoSupport.closeQuietly(null, ps);
		}
	}

	public int saveKeyMap(Map<String, String> keyMap){
		int size = keyMap.size();
		List<String> valueList = new ArrayList<>(size);
		// 每条记录两个参数: key_id, map_id
		List<String> paramList = new ArrayList<>(size * 2);
		// Each entry adds one "(?,?)" group and two params, so group k's key and value sit at
		// positions 2k and 2k+1 of paramList.
		for(Map.Entry<String, String> entry : keyMap.entrySet()){
			StringBuffer valSb = new StringBuffer();
			valSb.append("(");
			valSb.append("?,");
			valSb.append("?");
			valSb.append(")");
			valueList.add(valSb.toString());
			paramList.add(String.valueOf(entry.getKey()));
			paramList.add(String.valueOf(entry.getValue()));
		}
		int loop = NumberUtil.calcLoop(size);
		int cur = 0;
		int num = 0;
		for(int i=1; i<=loop; i++){
			// Example: with a BATCH_SIZE of 100, 250 entries and calcLoop giving 3, the batches
			// cover rows [0,100), [100,200) and [200,250), since end is capped at the size, and
			// params [0,200), [200,400) and [400,500).
			int end = NumberUtil.BATCH_SIZE * i;
			if (end > valueList.size()){
				// 判断数组长度截取
				end = valueList.size();
			}
			List<String> sub = valueList.subList(cur, end);
			List<String> subParam = paramList.subList(cur * 2, end * 2);
			// cur then equals this batch's end, except on a batch whose end was capped.
			cur+=NumberUtil.BATCH_SIZE;
			StringBuffer sqlSb = new StringBuffer();

			sqlSb.append("INSERT INTO trans_key_map").append("(key_id, map_id)\n");
			sqlSb.append(" VALUES \n");
			// 日志为sql的时候注意下面的方法调用问题
			sqlSb.append(StringUtils.join(sub, ","));

			String sql = sqlSb.toString();
			ProxySQL.log.debug("SQL generate result \n{}", sql);

			PreparedStatement ps = null;
			int count = 0;
			try {
				ps = conn.prepareStatement(sql);
				for(int j = 0; j < subParam.size(); j++){
					ps.setObject(j + 1, subParam.get(j));
				}
				count = ps.executeUpdate();
				// num adds up the rows inserted by all batches; if a later batch throws, the
				// earlier batches have already been executed on this connection.
				num += count;
			} catch (Exception e) {
				throw new RuntimeException("insert batch trans_key_map is wrong", e);
			} finally {
				DaoSupport.closeQuietly(null, ps);
			}
		}
		return num;
	}

	public String queryKeyMap(String key){
		final List<Object> param = new ArrayList<>();

		String sql = new ProxySQL(){{

			SELECT("map_id");
			FROM("trans_key_map");
			WHERE("key_id = ?");
			param.add(key);
		}}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		String mapId = null;
		try {
			ps = conn.prepareStatement(sql);

			for(int i = 0; i < param.size(); i++){
				ps.setObject(i + 1, param.get(i));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				// If several rows match, the last one read wins; when no row matches, mapId stays
				// null.
				mapId = rs.getString(1);
			}
		} catch (Exception e) {
			// Any error, including a missing trans_key_map table, returns the key itself as its
			// own mapping instead of throwing.
			mapId = key;
		} finally {
			DaoSupport.closeQuietly(rs, ps);
		}
		return mapId;
	}
}

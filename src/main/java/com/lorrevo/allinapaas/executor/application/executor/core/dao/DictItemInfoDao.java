/*
 * Reads dictionary item rows from the allinrdm_db dict_item_info table over one caller-supplied
 * JDBC connection and maps each row to a DictItemInfo with POJOUtils.generatePOJO. Every query
 * follows the same path. An anonymous ProxySQL initializer writes the SQL text and fills a
 * parameter list at the same time. The list is then bound by position to a PreparedStatement, the
 * mapped rows are collected, and any failure is rethrown as a RuntimeException carrying the cause.
 * All methods share the connection, and none of them closes it, so its lifetime stays with the
 * caller.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictItemInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DictItemInfoDao {
	private final static Logger logger = LoggerFactory.getLogger(DictItemInfoDao.class);
	/**
	 * Set once by the constructor and used by every query; statements are opened on it here, but
	 * committing and closing it are left to whoever passed it in.
	 */
	Connection conn = null;

	public DictItemInfoDao(Connection conn) {
		this.conn = conn;
	}

	public DictItemInfo queryByPk(String itemId) {

		// Filled inside the builder's initializer; its order must match the order of the question
		// marks in the generated SQL, because the binding loop below is purely positional.
		final List param = new ArrayList();
		String sql = new ProxySQL() {
			{
				SELECT("*");
				FROM("`allinrdm_db`.dict_item_info");
				WHERE("item_id = ?");
				param.add(itemId);
			}
		}.toString();
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			ps = conn.prepareStatement(sql);
			{
				// JDBC parameters start at 1, so list index i binds to placeholder i+1; the same
				// loop appears in every query of these DAOs.
				for(int i=0;i<param.size();i++){
					ps.setObject(i+1,param.get(i));
				}
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				DictItemInfo bean = POJOUtils.generatePOJO(rs,DictItemInfo.class);
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException("query queryByPk is wrong", e);
		} finally {
			DaoSupport.closeQuietly(ps);
		}
		// Gives the first mapped row, or null when no row has this item_id; any further matching
		// rows are read but ignored.
		return list.isEmpty()? null : (DictItemInfo)list.get(0);
	}

	/**
	 * Returns an empty list rather than null when nothing matches; a failure surfaces as
	 * RuntimeException.
	 */
	public List<DictItemInfo> queryDictItemInfoList(final DictItemInfo paramVO) {

		final List param = new ArrayList();

		String sql = new ProxySQL() {
			{
				SELECT("*");
				FROM("`allinrdm_db`.dict_item_info");
				// Each entry supplies a column name in entry[0] and its bound value in entry[1],
				// giving one "column = ?" condition per entry; which fields of paramVO become
				// entries is decided by POJOUtils.getPOJOValues.
				List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
				for (Object[] val : vals) {
					WHERE(String.format("%s = ?", val[0].toString()));
					param.add(val[1]);
				}
			}
		}.toString();
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			ps = conn.prepareStatement(sql);
			{
				for(int i=0;i<param.size();i++){
					ps.setObject(i+1,param.get(i));
				}
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				DictItemInfo bean = POJOUtils.generatePOJO(rs,DictItemInfo.class);
				list.add(bean);
			}
			// The return sits inside try, so the finally block still hands the statement to
			// DaoSupport.closeQuietly before the caller gets the list.
			return list;
		} catch (Exception e) {
			throw new RuntimeException("query queryDictItemInfoList is wrong", e);
		} finally {
			DaoSupport.closeQuietly(ps);
		}
	}

	public List<DictItemInfo> queryByItemNames(final List<String> names, final String objectId){
		// Null or empty names return an empty list without touching the database, so no "in ()"
		// clause is ever built.
		if(names == null || names.isEmpty()) {
			return new ArrayList<>(0);
		}
		final List param = new ArrayList();

		String sql = new ProxySQL() {
			{
				SELECT("*");
				FROM("`allinrdm_db`.dict_item_info");
				StringBuffer sb = new StringBuffer();
				// Adds one "?" per name and a comma after all but the last; for ["a","b"] the
				// clause becomes item_name in (?,?) and param holds [a, b].
				for (int i=0; i < names.size(); i++) {
					param.add(names.get(i));
					sb.append("?");
					if (i < names.size() - 1) {
						sb.append(",");
					}
				}
				WHERE(String.format("item_name in (%s)", sb.toString()));
				// With an objectId, access_level '1' rows are kept for any app, while '2' rows are
				// kept only when their app_id belongs to a model_table_info row for that object.
				// The objectId is added after the names because its placeholder comes last, so
				// ["a","b"] with "o1" binds [a, b, o1]. A null objectId skips this filter.
				if (objectId != null){
					WHERE("(access_level = '1' or ( access_level = '2' and app_id in (select app_id from `allinrdm_db`.model_table_info where object_id = ?)))");
					param.add(objectId);
				}
			}
		}.toString();
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			ps = conn.prepareStatement(sql);
			{
				for(int i=0;i<param.size();i++){
					ps.setObject(i+1,param.get(i));
				}
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				DictItemInfo bean = POJOUtils.generatePOJO(rs,DictItemInfo.class);
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException("query queryByItemNames is wrong", e);
		} finally {
			// Closes the statement directly and only logs a close failure, so rows already read
			// are still returned.
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
		}
		return list;
	}

	/**
	 * Uses the same placeholder scheme as queryByItemNames but matches on ext_name in
	 * dict_item_ext joined to its item; an item with several matching ext names yields one bean
	 * per matching row.
	 */
	public List<DictItemInfo> queryByItemExtNames(final List<String> names, final String objectId){
		if(names == null || names.isEmpty()) {
			return new ArrayList<>(0);
		}
		final List param = new ArrayList();

		String sql = new ProxySQL() {
			{
				SELECT("item.*, ext.ext_name");
				FROM("`allinrdm_db`.dict_item_ext ext join `allinrdm_db`.dict_item_info item on ext.item_id = item.item_id");
				StringBuffer sb = new StringBuffer();
				for (int i=0; i < names.size(); i++) {
					param.add(names.get(i));
					sb.append("?");
					if (i < names.size() - 1) {
						sb.append(",");
					}
				}
				WHERE(String.format("ext_name in (%s)", sb.toString()));
				if (objectId != null){
					WHERE("(access_level = '1' or ( access_level = '2' and item.app_id in (select app_id from `allinrdm_db`.model_table_info where object_id = ?)))");
					param.add(objectId);
				}
			}
		}.toString();
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			ps = conn.prepareStatement(sql);
			{
				for(int i=0;i<param.size();i++){
					ps.setObject(i+1,param.get(i));
				}
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				DictItemInfo bean = POJOUtils.generatePOJO(rs,DictItemInfo.class);
				// ext_name comes from the joined table, so it is read from the row by name and
				// copied onto the bean after the generic mapping, which tells the caller which
				// requested name matched.
				String extName = rs.getString("ext_name");
				bean.setExtName(extName);
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException("query queryByItemExtNames is wrong", e);
		} finally {
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
		}
		return list;
	}

	public List<DictItemInfo> queryDictItemInfoList(final String appId){
		//查询当前应用下所有的数据字典项
		final List param = new ArrayList();
		//过滤出实体对象下有数据字典关联的item
		String sql = new ProxySQL(){
			{
				SELECT("*");
				FROM("`allinrdm_db`.dict_item_info item");
				WHERE("exists (select item_id from `allinrdm_db`.model_table_field ff where ff.item_id = item.item_id and exists (" +
						"      select tb.object_id from `allinrdm_db`.model_table_info tb where tb.app_id = ? and tb.object_id = ff.object_id))");
				// The only placeholder sits in the innermost subquery, so param holds just appId.
				param.add(appId);
			}
		}.toString();
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			ps = conn.prepareStatement(sql);
			{
				for(int i=0;i<param.size();i++){
					ps.setObject(i+1,param.get(i));
				}
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				DictItemInfo bean = POJOUtils.generatePOJO(rs,DictItemInfo.class);
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			throw new RuntimeException("query queryDictItemInfoList is wrong", e);
		} finally {
			DaoSupport.closeQuietly(ps);
		}
	}

	public List<DictItemInfo> queryDictItemInfoList(final List<String> appIds){
		final List param = new ArrayList();

		// Null or empty appIds return the still-empty parameter list as the result, so no "in ()"
		// clause is built.
		if (CollectionUtils.isEmpty(appIds)) {
			return param;
		}
		List<String> inSql = new ArrayList<String>();
		// Adds one "?" per app id; with ["x","y"] the subquery reads app_id in (?,?), and addAll
		// below binds x then y in the same order.
		for (int i = 0; i < appIds.size(); i++) {
			inSql.add("?");
		}

		//查询当前应用下所有的数据字典项
		//过滤出实体对象下有数据字典关联的item
		String sql = new ProxySQL(){
			{
				SELECT("*");
				FROM("`allinrdm_db`.dict_item_info item");
				String inSqlStr = StringUtils.join(inSql, ",");
				WHERE("exists (select item_id from `allinrdm_db`.model_table_field ff where ff.item_id = item.item_id and exists (" +
						"      select tb.object_id from `allinrdm_db`.model_table_info tb where tb.app_id in ("+inSqlStr+") and tb.object_id = ff.object_id))");
				param.addAll(appIds);
			}
		}.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			ps = conn.prepareStatement(sql);
			{
				for(int i=0;i<param.size();i++){
					ps.setObject(i+1,param.get(i));
				}
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				DictItemInfo bean = POJOUtils.generatePOJO(rs,DictItemInfo.class);
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			throw new RuntimeException("query queryDictItemInfoList is wrong", e);
		} finally {
			DaoSupport.closeQuietly(ps);
		}
	}

}

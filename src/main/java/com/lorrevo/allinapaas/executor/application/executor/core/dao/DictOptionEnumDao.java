/*
 * Reads dictionary options from allinrdm_db dict_option_enum in several ways: by dictionary, by
 * example object, by primary key, or across all dictionaries reachable from an owner's data
 * models, with optional paging. Each query builds its SQL and a positional parameter list together
 * inside an anonymous ProxySQL initializer, binds the list to a PreparedStatement and maps the
 * rows to DictOptionEnum with POJOUtils.generatePOJO. Paging uses helpers inherited from
 * AbstractPortalPageDao, which receives the same connection through the constructor. Failures are
 * rethrown as RuntimeException with the cause attached, while errors on closing a statement are
 * only logged.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionEnum;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DictOptionEnumDao extends AbstractPortalPageDao {
	private final static Logger logger = LoggerFactory.getLogger(DictOptionEnumDao.class);
	Connection conn = null;

	public DictOptionEnumDao(Connection conn) {
		super(conn);
		// Keeps its own reference and also hands it to the superclass; both point to the same
		// caller-owned connection, which this class never closes.
		this.conn = conn;
	}

	/**
	 * Returns every option of one dictionary, or an empty list when there are none; despite the
	 * throws clause, query errors surface as RuntimeException.
	 */
	public List<DictOptionEnum> queryDictOptionEnumListByDictId(final String dictId) throws Exception {
		final List param = new ArrayList();
		String sql = new ProxySQL() {
			{
				SELECT("*");
				FROM("`allinrdm_db`.dict_option_enum");
				WHERE("dict_id = ?");
				param.add(dictId);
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
				DictOptionEnum bean = POJOUtils.generatePOJO(rs,DictOptionEnum.class);
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException("query queryDictOptionEnumList is wrong", e);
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

	public List<DictOptionEnum> queryDictOptionEnumList(final DictOptionEnum paramVO) throws Exception {
		final List param = new ArrayList();
		String sql = new ProxySQL() {
			{
				SELECT("*");
				FROM("`allinrdm_db`.dict_option_enum");
				// Each entry supplies a column name in entry[0] and its bound value in entry[1],
				// giving one "column = ?" condition per entry.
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
				DictOptionEnum bean = POJOUtils.generatePOJO(rs,DictOptionEnum.class);
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException("query queryDictOptionEnumList is wrong", e);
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

	public DictOptionEnum queryByPk(final String optionId) throws Exception {

		final List param = new ArrayList();
		String sql = new ProxySQL() {
			{
				SELECT("*");
				FROM("`allinrdm_db`.dict_option_enum");
				WHERE("option_id = ?");
				param.add(optionId);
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
				DictOptionEnum bean = POJOUtils.generatePOJO(rs,DictOptionEnum.class);
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException("query queryByPk is wrong", e);
		} finally {
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
		}
		// Gives the first matching row, or null when option_id is unknown.
		return list.isEmpty()? null : (DictOptionEnum)list.get(0);
	}

	/**
	 * Always pages; call queryAllDictOption with page set to false to get every row.
	 */
	public List<DictOptionEnum> queryAllDictOptionByPage(final DictOptionEnum paramVO) throws Exception {
		return queryAllDictOption(paramVO, true);
	}

	public List<DictOptionEnum> queryAllDictOption(final DictOptionEnum paramVO, boolean page) throws Exception {
		// In every branch below, these three object type codes become the last three parameters,
		// one placeholder each.
		List<String> objectType = Arrays.asList(ObjectType.Table.getCode(), ObjectType.Main.getCode(), ObjectType.Second.getCode());
		final List param = new ArrayList();
		//查询对象模型中数据字典相关的对象类型为"Table,Main,Second",所有应用下所有数据字典下的选项信息
		String sql = new ProxySQL(){
			{
				// option_enum falls back to dict_code, an underscore and option_code when the
				// stored value is null, so dict_code GENDER with option_code M yields GENDER_M.
				SELECT("o.dict_code, o.dict_name, e.option_id, e.option_code, e.option_name, e.dict_id, e.last_modify_user, e.last_modify_time, e.option_remarks, ifnull(e.option_enum, concat(o.dict_code, '_', e.option_code)) as option_enum");
				FROM("`allinrdm_db`.dict_option_enum e join `allinrdm_db`.dict_option_info o on e.dict_id = o.dict_id");
				// With neither appId nor bizDbName, all apps of subsId are searched. A non-blank
				// appId narrows the search to that app and wins even when bizDbName is also set;
				// otherwise bizDbName narrows it to apps with that business database. Parameters
				// follow their placeholders' order, so subsId s1 with appId a1 binds s1, a1 and
				// then the three type codes.
				if (StringUtils.isBlank(paramVO.getAppId()) && StringUtils.isBlank(paramVO.getBizDbName())) {
					param.add(paramVO.getSubsId());
					List<String> placeholders = new ArrayList<String>();
					for (String val : objectType){
						placeholders.add("?");
						param.add(val);
					}
					WHERE(String.format("o.dict_id in (\n" +
							"    select dict_id from `allinrdm_db`.model_table_field f where f.object_id in (\n" +
							"        select object_id from `allinrdm_db`.model_table_info where app_id in (\n" +
							"            select app_id from `allinpaas_db`.paas_apps_info where subs_id = ? \n" +
							"            ) and object_type in ( %s ) \n" +
							"        )\n" +
							")", StringUtils.join(placeholders, ",")));
				}else if (StringUtils.isNotBlank(paramVO.getAppId())) {
					param.add(paramVO.getSubsId());
					param.add(paramVO.getAppId());
					List<String> placeholders = new ArrayList<String>();
					for (String val : objectType){
						placeholders.add("?");
						param.add(val);
					}
					WHERE(
							String.format("o.dict_id in (\n" +
									"    select dict_id from `allinrdm_db`.model_table_field f where f.object_id in (\n" +
									"        select object_id from `allinrdm_db`.model_table_info where app_id in (\n" +
									"            select app_id from `allinpaas_db`.paas_apps_info where subs_id = ? and app_id = ? \n" +
									"            ) and object_type in ( %s ) \n" +
									"        )\n" +
									")", StringUtils.join(placeholders, ",")));
				}else if (StringUtils.isNotBlank(paramVO.getBizDbName()) && StringUtils.isBlank(paramVO.getAppId())) {
					param.add(paramVO.getSubsId());
					param.add(paramVO.getBizDbName());
					List<String> placeholders = new ArrayList<String>();
					for (String val : objectType){
						placeholders.add("?");
						param.add(val);
					}
					WHERE(String.format("o.dict_id in (\n" +
							"    select dict_id from `allinrdm_db`.model_table_field f where f.object_id in (\n" +
							"        select object_id from `allinrdm_db`.model_table_info where app_id in (\n" +
							"            select app_id from `allinpaas_db`.paas_apps_info where subs_id = ? and biz_db_name = ? \n" +
							"            ) and object_type in ( %s ) \n" +
							"        )\n" +
							")", StringUtils.join(placeholders, ",")));
				}
				// Sorted by dictionary code, then by option code within each dictionary.
				ORDER_BY("o.dict_code, e.option_code");
			}
		}.toString();
		String limitSql =sql;
		// The total is counted from the unpaged SQL with the same param list, and
		// checkAndSetPageInfo then runs on paramVO before buildPageSql derives the paged text.
		// param is bound unchanged to that text below, so the paged SQL must keep the same
		// placeholders in the same order.
		if (page) {
			queryTotalRecord(sql, paramVO, param);
			paramVO.checkAndSetPageInfo();
			limitSql = buildPageSql(paramVO, sql);
		}else {
			limitSql = sql;
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			ps = conn.prepareStatement(limitSql);
			{
				for(int i=0;i<param.size();i++){
					ps.setObject(i+1,param.get(i));
				}
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				DictOptionEnum bean = POJOUtils.generatePOJO(rs,DictOptionEnum.class);
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException("queryAllDictOptionByPage is wrong", e);
		} finally {
			// A close failure is only logged, so the collected rows are still returned.
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
		}
		return list;
	}
}

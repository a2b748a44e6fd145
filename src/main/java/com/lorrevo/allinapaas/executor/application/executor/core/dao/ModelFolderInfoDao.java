/*
 * Queries, inserts and deletes rows of allinrdm_db.model_folder_info over a connection the caller
 * supplies, and maps result rows onto ModelFolderInfo through POJOUtils. Each method builds its
 * SQL inside the initializer of an anonymous ProxySQL subclass and, in the same block, appends
 * bind values to a local param list. That list is then bound by position to a newly prepared
 * statement. Every failure, SQLException included, is rethrown as a RuntimeException with the
 * original as its cause, so callers get unchecked exceptions despite the throws clause. The
 * connection is never closed or committed here.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelFolderInfo;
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

public class ModelFolderInfoDao {

    private static final Logger logger = LoggerFactory.getLogger(ModelFolderInfoDao.class);

    Connection conn = null;

    public ModelFolderInfoDao(Connection conn) {
        super();
        this.conn = conn;
    }

    /**
     * Turns the name/value pairs that POJOUtils.getPOJOValues extracts from paramVO into equality
     * conditions, with val[0] as the column and val[1] as the value, and sorts the matching rows
     * by order_value. Which fields become conditions depends on what getPOJOValues returns.
     */
    public List<ModelFolderInfo> queryModelFolderInfo(final ModelFolderInfo paramVO) throws SQLException {
        final List param = new ArrayList<>();
        String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.model_folder_info");
            List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
            for(Object[] val : vals) {
                // The condition and its value are added in the same iteration, so the order of
                // placeholders in the SQL matches the order of param.
                WHERE(String.format("%s = ?", val[0].toString()));
                param.add(val[1]);
            }
            ORDER_BY("order_value");
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<ModelFolderInfo> list = new ArrayList<>();
        try {
            ps= conn.prepareStatement(sql);
            for(int i=0;i<param.size();i++) {
                ps.setObject(i+1, param.get(i));
            }
            rs=ps.executeQuery();
            while(rs.next()){
                ModelFolderInfo bean = POJOUtils.generatePOJO(rs,ModelFolderInfo.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryModelFolderInfoList is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
        return list;
    }

    /**
     * Maps every row whose folder_id equals folderId but returns only the first, or null when no
     * row matches.
     */
    public ModelFolderInfo queryByPk(String folderId) throws SQLException {
        final List param = new ArrayList<>();
        String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.model_folder_info");
            WHERE("folder_id = ?");
            param.add(folderId);
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<ModelFolderInfo> list = new ArrayList<>();
        try {
            ps= conn.prepareStatement(sql);
            for(int i=0;i<param.size();i++) {
                ps.setObject(i+1, param.get(i));
            }
            rs=ps.executeQuery();
            while(rs.next()){
                ModelFolderInfo bean = POJOUtils.generatePOJO(rs,ModelFolderInfo.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryModelFolderInfoList is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 根据应用ID删除所有目录结构
     * @param appId 应用ID
     * @return 删除行数
     * @throws SQLException
     */
    public int deleteByAppId(String appId) throws SQLException {
        final List param = new ArrayList<>();
        String sql = new ProxySQL(){{
            DELETE_FROM("`allinrdm_db`.model_folder_info");
            WHERE("app_id = ?");
            param.add(appId);
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        int num = 0;
        try {
            ps= conn.prepareStatement(sql);
            for(int i=0;i<param.size();i++) {
                ps.setObject(i+1, param.get(i));
            }
            num = ps.executeUpdate();
        } catch (Exception e) {
            throw new RuntimeException("deleteByAppId is wrong",e);
        } finally {
            DaoSupport.closeQuietly(ps);
        }
        return num;
    }

    /**
     * 插入一条目录信息
     * @param obj 目录对象
     * @return 是否插入成功
     * @throws SQLException
     */
    public boolean insert(ModelFolderInfo obj) throws SQLException {
        final List param = new ArrayList<>();
        String sql = new ProxySQL(){{
            INSERT_INTO("`allinrdm_db`.model_folder_info");
            List<Object[]> vals = POJOUtils.getPOJOValues(obj);
            for(Object[] val : vals) {
                // Each pair becomes an insert column with a ? placeholder, and its value goes into
                // param in the same step, so positions line up at binding time.
                VALUES(val[0].toString(), "?");
                param.add(val[1]);
            }
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps= conn.prepareStatement(sql);
            for(int i=0;i<param.size();i++) {
                ps.setObject(i+1, param.get(i));
            }
            int re =  ps.executeUpdate();
            // An update count other than 1 comes back as false rather than as an exception, while
            // database errors still surface as RuntimeException, so callers need to handle both.
            if(re != 1){
                return false;
            }
        } catch (Exception e) {
            throw new RuntimeException("insert is wrong",e);
        } finally {
            DaoSupport.closeQuietly(ps);
        }
        return true;
    }


}

/*
 * Reads, inserts and deletes index rows in allinrdm_db.model_table_index over a connection the
 * caller supplies, either for one table by object_id or for every table that model_table_info
 * lists under an app_id. Each method builds its SQL in a ProxySQL initializer block, collects bind
 * values in param in statement order, binds them by position, and then releases the result set and
 * statement through DaoSupport.closeQuietly. The connection is left open. Failures are rethrown as
 * RuntimeException with the original exception as cause.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableIndex;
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

public class ModelTableIndexDao {

    private static final Logger logger = LoggerFactory.getLogger(ModelTableIndexDao.class);

    Connection conn = null;

    public ModelTableIndexDao(Connection conn) {

        super();
        this.conn = conn;

    }

    /**
     * 根据应用ID查询该应用下所有模型表的索引
     * @param appId - 应用ID
     * @return 模型表索引列表
     */
    public List<ModelTableIndex> queryModelTableInfos(String appId){
        // param is final so the anonymous ProxySQL subclass can append to it from its initializer;
        // here it ends up holding the single appId value.
        final List param = new ArrayList<>();
        String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.model_table_index ti");
            // The correlated exists subquery keeps an index row only when its object_id belongs to
            // a model_table_info row with the given app_id, so indexes of tables that have no
            // model_table_info entry are not returned. No ORDER BY is added, so the row order is
            // not fixed.
            WHERE("exists ( select tb.object_id from `allinrdm_db`.model_table_info tb where tb.app_id = ? and tb.object_id = ti.object_id)");
            param.add(appId);
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<ModelTableIndex> list = new ArrayList<>();
        try {
            ps= conn.prepareStatement(sql);
            for(int i=0;i<param.size();i++) {
                ps.setObject(i+1, param.get(i));
            }
            rs=ps.executeQuery();
            while(rs.next()){
                ModelTableIndex bean = POJOUtils.generatePOJO(rs,ModelTableIndex.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryModelTableInfos is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return list;
    }

    /**
     * 根据表ID查询模型表索引
     * @param objectId - 表ID
     * @return 模型表索引列表
     */
    public List<ModelTableIndex> queryModelTableInfoByObjectId(String objectId) throws Exception {
        final List param = new ArrayList<>();
        String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.model_table_index");
            WHERE("object_id = ?");
            param.add(objectId);
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<ModelTableIndex> list = new ArrayList<>();
        try {
            ps= conn.prepareStatement(sql);
            for(int i=0;i<param.size();i++) {
                ps.setObject(i+1, param.get(i));
            }
            rs=ps.executeQuery();
            while(rs.next()){
                ModelTableIndex bean = POJOUtils.generatePOJO(rs,ModelTableIndex.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryModelTableFieldList is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return list;
    }

    /**
     * 插入一条模型表索引
     * @param obj - 索引对象
     * @return 是否插入成功
     * @throws SQLException
     */
    public boolean insert(ModelTableIndex obj) throws SQLException {
        final List param = new ArrayList<>();
        String sql = new ProxySQL(){{
            INSERT_INTO("`allinrdm_db`.model_table_index");
            // The column/value pairs come from POJOUtils.getPOJOValues on obj. Each pair becomes
            // an insert column with a ? placeholder, and its value is queued in param in the same
            // iteration so the positions match.
            List<Object[]> vals = POJOUtils.getPOJOValues(obj);
            for(Object[] val : vals) {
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
            // An update count other than 1 gives false, while database errors raise
            // RuntimeException, so callers need to check both outcomes.
            if(re != 1){
                return false;
            }
        } catch (Exception e) {
            throw new RuntimeException("insert is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return true;
    }

    /**
     * 根据表ID删除该表的所有索引
     * @param objectId - 表ID
     * @return 影响行数
     * @throws SQLException
     */
    public int deleteByObjectId(String objectId) throws SQLException {
        final List param = new ArrayList<>();
        String sql = new ProxySQL(){{
            DELETE_FROM("`allinrdm_db`.model_table_index");
            WHERE("object_id = ?");
            param.add(objectId);
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps= conn.prepareStatement(sql);
            for(int i=0;i<param.size();i++) {
                ps.setObject(i+1, param.get(i));
            }
            // Returns 0 when the table has no index rows, which is not treated as an error.
            int re =  ps.executeUpdate();
            return re;
        } catch (Exception e) {
            throw new RuntimeException("insert is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    /**
     * 根据应用ID删除该应用下所有模型表的索引
     * @param appId 应用ID
     * @return 删除成功数量
     */
    public int deleteByAppId(String appId) throws SQLException {

        final List param = new ArrayList<>();
        String sql = new ProxySQL(){{
            DELETE_FROM("`allinrdm_db`.model_table_index");
            // The IN subquery looks up the app's tables in model_table_info when the statement
            // runs. This delete therefore has to run before those model_table_info rows are
            // removed, or no index rows will match.
            WHERE("object_id in ( select object_id from `allinrdm_db`.model_table_info where app_id = ? )");
            param.add(appId);
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps= conn.prepareStatement(sql);
            for(int i=0;i<param.size();i++) {
                ps.setObject(i+1, param.get(i));
            }
            int re =  ps.executeUpdate();
            return re;
        } catch (Exception e) {
            throw new RuntimeException("deleteByProjectId is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }

    }


}

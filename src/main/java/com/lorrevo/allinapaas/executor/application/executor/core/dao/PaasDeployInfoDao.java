package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDeployInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>应用实例数据操作对象</p>
 */
public class PaasDeployInfoDao {

    private static final Logger logger = LoggerFactory.getLogger(PaasDeployInfoDao.class);

    /**
     * The caller supplies this connection. No method here closes or commits it, so the caller owns
     * its lifetime and transaction.
     */
    Connection conn = null;

    public PaasDeployInfoDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * Looks up one deployment by app_deploy_id. Only the first row is read, and null is returned
     * when no row matches.
     */
    public PaasDeployInfo queryByPk(PaasDeployInfo paasDeployInfo) throws SQLException {

        final List<Object> param = new ArrayList<>();

        // The initializer block runs inside the anonymous ProxySQL subclass, so param is filled
        // while the SQL text is built. Each value is added right after its placeholder so that the
        // positions line up.
        final String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_deploy_info");
                WHERE("app_deploy_id = ?");
                param.add(paasDeployInfo.getAppDeployId());
            }
        }.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        final List<PaasDeployInfo> list = new ArrayList<PaasDeployInfo>();
        try {
            ps = conn.prepareStatement(sql);
            // JDBC parameter indexes start at 1, hence i + 1.
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            if(rs.next()) {
                final PaasDeployInfo bean = POJOUtils.generatePOJO(rs, PaasDeployInfo.class);
                list.add(bean);
            }
        } catch (Exception e) {
            // Every failure, including SQLException, is rethrown unchecked with the cause
            // attached. Callers do not receive the declared SQLException from here.
            throw new RuntimeException("query queryByPk is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Finds the deployment of one application in one environment, matching both app_id and env_id.
     * Returns the first match, or null.
     */
    public PaasDeployInfo queryByAppId(String appId,String envId) throws SQLException {

        final List<Object> param = new ArrayList<>();

        final String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_deploy_info");
                WHERE("app_id = ?");
                param.add(appId);
                WHERE("env_id = ?");
                param.add(envId);
            }
        }.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        final List<PaasDeployInfo> list = new ArrayList<PaasDeployInfo>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            if(rs.next()) {
                final PaasDeployInfo bean = POJOUtils.generatePOJO(rs, PaasDeployInfo.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryByPk is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Highest app_port recorded for the host given by ecs_ip.
     */
    public Integer queryMaxAppPort(PaasDeployInfo paasDeployInfo) throws SQLException {

        final List<Object> param = new ArrayList<>();

        final String sql = new ProxySQL() {
            {
                SELECT("max(app_port)  as app_port");
                FROM("`allinpaas_db`.paas_deploy_info");
                WHERE("ecs_ip = ?");
                param.add(paasDeployInfo.getEcsIp());
            }
        }.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        Integer maxPort = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            if(rs.next()) {
                // MAX over no matching rows still yields one row holding NULL, and getInt maps SQL
                // NULL to 0. So a host with no deployments gives 0, not null.
                maxPort = rs.getInt("app_port");
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryByPk is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return maxPort;
    }

    /**
     * Inserts one row whose columns and values come from getPOJOValues. Returns false when the
     * driver reports anything other than exactly one affected row.
     */
    public boolean insertPaasDeployInfo(PaasDeployInfo paasDeployInfo) throws SQLException {

        final List<Object> param = new ArrayList<>();

        final String sql = new ProxySQL() {
            {
                INSERT_INTO("`allinpaas_db`.paas_deploy_info");
                final List<Object[]> vals = POJOUtils.getPOJOValues(paasDeployInfo);
                // Each pair is [column name, value]. The column becomes a VALUES entry bound to
                // "?", which keeps column order and param order in step.
                for(Object[] val : vals){
                    VALUES(val[0].toString(),"?");
                    param.add(val[1]);
                }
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
            if(re != 1){
                return false;
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryByPk is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return true;
    }

    /**
     * Returns every row matching all column/value pairs taken from the probe object, or an empty
     * list when none match.
     */
    public List<PaasDeployInfo> queryAllByCondition(PaasDeployInfo paasDeployInfo) throws SQLException {

        final List<Object> param = new ArrayList<>();

        final String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_deploy_info");
                final List<Object[]> vals = POJOUtils.getPOJOValues(paasDeployInfo);
                // When there are no pairs, this loop adds no WHERE clause.
                for(Object[] val : vals){
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
            }
        }.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        final List<PaasDeployInfo> list = new ArrayList<PaasDeployInfo>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while(rs.next()) {
                final PaasDeployInfo bean = POJOUtils.generatePOJO(rs, PaasDeployInfo.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryAllByCondition is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    /**
     * Deletes every row whose app_id is in batchList and returns the number of rows deleted.
     */
    public Integer batchDeleteByAppIds(List<String> batchList) throws SQLException {

        Integer num = null;
        final List<Object> param = new ArrayList<>();

        final String sql = new ProxySQL() {
            {
                DELETE_FROM("`allinpaas_db`.paas_deploy_info");
                final List<String> placeholders = new ArrayList<>();
                // One "?" is added per id, so three ids produce "app_id in ( ?,?,? )".
                for(final String val : batchList){
                    placeholders.add("?");
                    param.add(val);
                }
                WHERE(String.format("app_id in ( %s )", StringUtils.join(placeholders.toArray(new String[0]), ",")));
            }
        }.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            num = ps.executeUpdate();
        } catch (Exception e) {
            throw new RuntimeException("query queryByPk is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return num;
    }

    /**
     * Deletes all deployments of one application and returns the rows removed, 0 when none.
     */
    public int deleteByAppId(String appId) throws SQLException {

        final List<Object> param = new ArrayList<>();

        final String sql = new ProxySQL() {
            {
                DELETE_FROM("`allinpaas_db`.paas_deploy_info");
                WHERE("app_id = ?");
                param.add(appId);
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
            throw new RuntimeException("deleteByAppId is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    /**
     * Deletes all deployments on one ecs_id and returns the rows removed, 0 when none.
     */
    public int deleteByEcsId(String ecsId) throws SQLException {

        final List<Object> param = new ArrayList<>();

        final String sql = new ProxySQL() {
            {
                DELETE_FROM("`allinpaas_db`.paas_deploy_info");
                WHERE("ecs_id = ?");
                param.add(ecsId);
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
            throw new RuntimeException("deleteByAppId is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }


    /**
     * Sets every column except app_deploy_id, which moves to the WHERE clause and is bound last.
     * Returns true whenever execution succeeds, even if no row matched.
     */
    public boolean updateByPk(PaasDeployInfo ecs) {

            final List<Object> param = new ArrayList<>();

            final String sql = new ProxySQL() {
            {
                UPDATE("`allinpaas_db`.paas_deploy_info");
                final List<Object[]> vals = POJOUtils.getPOJOValues(ecs);
                for(Object[] val : vals){
                    // Skipping the key keeps it out of SET, so the row's identity is never
                    // rewritten.
                    if(val[0].toString().equals("app_deploy_id")) continue;
                    SET(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                WHERE("app_deploy_id = ?");
                param.add(ecs.getAppDeployId());
            }
        }.toString();

        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            ps.executeUpdate();
            return true;
        }catch(Exception e) {
            throw new RuntimeException("update by pk is wrong",e);
        } finally {
            DaoSupport.closeQuietly(null, ps);
        }
    }

    /**
     * Updates paas_env_info keyed by env_id, with env_id kept out of SET and bound last. Unlike
     * updateByPk, this returns true only when exactly one row changed.
     */
    public boolean updatePaasEnvInfoByPk(PaasEnvInfo paramVO) throws Exception {
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL() {{
            UPDATE("paas_env_info");
            final List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
            for (Object[] val : vals) {
                if (val[0].toString().equals("env_id")) continue;
                SET(String.format("%s = ?", val[0].toString()));
                param.add(val[1]);
            }
            WHERE("env_id = ? ");
            param.add(paramVO.getEnvId());
        }}.toString();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            int count = ps.executeUpdate();
            return count == 1;
        } catch (Exception e) {
            throw new RuntimeException("query updateByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(null, ps);
        }
    }



}

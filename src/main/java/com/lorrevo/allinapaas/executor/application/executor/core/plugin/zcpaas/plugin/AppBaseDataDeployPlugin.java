/*
 * Copies an application's base user, role, organisation and resource rows from the platform
 * database into the application's own database. execute hands a fixed list of tables to deal. deal
 * first reads the flow instance for the current batch to get the environment. It then looks up the
 * application's ECS records and parameters to open a second connection to the target database. For
 * each table in turn, deal empties the target table and re-inserts the rows whose app_id matches
 * this application.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.plugin;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasDeployInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEcsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.db.TdpAgentCommonUtil;
import com.lorrevo.sdk.beans.core.util.PropertiesUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class AppBaseDataDeployPlugin extends ZcpaasAbstractPlugin {
    @Override
    public boolean execute() {
        logger.info(String.format("执行部署应用[%s]基础数据插件开始...", appInfo.getAppId()));
        try {
            // The tables are processed in this order and each one commits on its own, so if a
            // later table fails, the tables before it have already been replaced.
            List<String> baseTables = Arrays.asList("s_org","s_resource","s_resourceaction","s_role","s_roleright","s_roleuser","s_user");
            deal(baseTables);
            return true;
        } catch (Exception e1) {
            // Any failure ends the plugin with false; deal has already logged it and wrapped it in
            // a RuntimeException.
            e1.printStackTrace();
            return false;
        }
    }
    private void deal( List<String> tableNames) throws SQLException {
        Connection conn = null;
        Connection mysqlConn = null;
        try {
            conn = getPluginConnection();
            FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
            PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
            // The flow instance is found by the context's batch serial number, and its environment
            // id is used to filter the ECS records below.
            FlowInstMaster flowInstMaster = flowInstMasterDao.queryByBatchSerialNo(context.getSzBatchSn());
            String currEnvId = flowInstMaster.getEnvId();
            PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(conn);
            paasEnvInfoDao.queryByPk(currEnvId);
            PaasDeployInfoDao paasDeployInfoDao = new PaasDeployInfoDao(conn);
            PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
            PaasEcsInfo ecsParam = new PaasEcsInfo();
            ecsParam.setSubsId(appInfo.getSubsId());;
            ecsParam.setAppId(appInfo.getAppId());
            ecsParam.setEnvId(currEnvId);
            List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
            Map<String, Object> appParam = paasAppsParamDao.queryAppParamMap(appInfo.getAppId(), batInst.getEnvId());
            String rsaPublicKey = PropertiesUtil.getPropertyByKey("key", "rsa.publicKey");
            String database_ip = "";
            String database_port = "";
            // The database name comes from the application code, not from the ECS record.
            String database_name = getAppDatabaseName(appInfo.getAppCode());
            // Only the first matching ECS record supplies host and port; with no records both stay
            // empty strings.
            if(CollectionUtils.isNotEmpty(ecsList)){
                PaasEcsInfo db = ecsList.get(0);
                database_ip = db.getEcsIp();
                database_port = db.getEcsPort();
            }
            // These three keys are written into the parameter map, replacing any values of the
            // same name, before the map is used to open the target connection.
            appParam.put("database_ip",database_ip);
            appParam.put("database_port",database_port);
            appParam.put("database_name",database_name);

            mysqlConn = TdpAgentCommonUtil.getNativeConnection(appParam,false);

            PreparedStatement mysqlPstmt = null;
            for(String tableName :  tableNames){
                // This removes every row of the target table, not only this app's. Autocommit is
                // switched off first, so it is part of the insert transaction.
                mysqlConn.setAutoCommit(false);
                mysqlPstmt  = mysqlConn.prepareStatement("delete from "+tableName);
                mysqlPstmt.executeUpdate();
                mysqlPstmt.close();

                // Source rows are read through the platform connection and filtered by this
                // application's id, bound as a parameter.
                String selectSql = String.format("select * from %s where app_id = ?",tableName);

                PreparedStatement ps = null;
                ResultSet rs = null;
                try{
                    ps = conn.prepareStatement(selectSql);
                    ps.setObject(1, appInfo.getAppId());
                    rs = ps.executeQuery();
                    mysqlConn.setAutoCommit(false);
                    // Each row gets its own insert, built from that row's result-set metadata, so
                    // the target table must have every source column except app_id.
                    while (rs.next()) {
                        List<String> columns = new ArrayList<>();
                        List<String> placeholders = new ArrayList<>();
                        List<Object> values = new ArrayList<>();
                        ResultSetMetaData metaData = rs.getMetaData();
                        // For example, a row with columns id, app_id and name yields "insert into
                        // s_role(id,name) values (?,?)", and values holds the id and name in the
                        // same order as the placeholders.
                        for(int i = 1 ; i<= metaData.getColumnCount();i++){
                            String colName = metaData.getColumnName(i);
                            // app_id is not copied into the application's own database
                            if(StringUtils.equals("app_id",colName)){
                                continue;
                            }
                            columns.add(colName);
                            values.add(rs.getObject(colName));
                            placeholders.add("?");
                        }

                        String insertSql = String.format("insert into %s(%s) values (%s)", tableName,StringUtils.join(columns,","),StringUtils.join(placeholders,","));
                        PreparedStatement insertPs = mysqlConn.prepareStatement(insertSql);
                        try {
                            for(int i = 0 ; i< values.size();i++){
                                insertPs.setObject(i+1,values.get(i));
                            }
                            insertPs.executeUpdate();
                        } finally {
                            insertPs.close();
                        }
                    }
                    // Under JDBC, switching autocommit back on commits the pending transaction, so
                    // this table's delete and inserts become visible together here.
                    mysqlConn.setAutoCommit(true);
                }catch (Exception ex){
                    // The rollback undoes this table's delete and any inserts already made for it;
                    // tables committed in earlier iterations are not affected.
                    mysqlConn.rollback();
                    throw new RuntimeException("query queryByPk is wrong",ex);
                }finally {
                    if(rs!=null){
                        rs.close();
                    }
                    if(ps!=null){
                        ps.close();
                    }
                }
            }
        } catch (Exception e) {
            logger.error("复制基础数据失败",e);
            throw new RuntimeException(e.getMessage(),e);
        }finally {
            // Both connections are released through closePluginConnection whether the copy
            // succeeded or failed.
            if(mysqlConn!=null){
                closePluginConnection(mysqlConn);
            }
            if(conn!=null){
                closePluginConnection(conn);
            }
        }

    }

}

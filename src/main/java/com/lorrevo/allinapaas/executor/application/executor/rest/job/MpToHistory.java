/*
 * Scheduled job that borrows one connection from the default pool and uses it for two DAOs. It
 * first calls recordTransfer and then deleteRecord on the flow instance master DAO, then makes the
 * same pair of calls on the flow instance node DAO.
 */
package com.lorrevo.allinapaas.executor.application.executor.rest.job;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstNodeDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SSrvsCronConf;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.TConnPool;

import java.sql.Connection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MpToHistory implements ScheduleJob {

    private static final Logger logger = LoggerFactory.getLogger(MpToHistory.class);

    @Override
    public void doExecute(Connection conn, SSrvsCronConf conf) throws SQLException {

        Connection poolConn = null;
        try{
            // The caller's connection is replaced by one from the default pool, which the finally
            // block returns once it has been obtained.
            conn = poolConn = TConnPool.getDefaultPool().getConnection();

            // Both DAOs are built on the same pooled connection, and the master records are fully
            // handled before the node DAO is created.
            FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
            flowInstMasterDao.recordTransfer();
            flowInstMasterDao.deleteRecord();

            FlowInstNodeDao flowInstNodeDao = new FlowInstNodeDao(conn);
            flowInstNodeDao.recordTransfer();
            flowInstNodeDao.deleteRecord();

        }catch(SQLException e){
            // Every failure, whether a SQLException or any other exception, reaches the caller as
            // a new SQLException carrying only the original message.
            throw new SQLException(e.getMessage());
        }catch(Exception e){
            throw new SQLException(e.getMessage());
        }finally {
            // The null check skips the release when getConnection itself failed, because no
            // connection was borrowed in that case.
            if (poolConn != null) {
                TConnPool.getDefaultPool().releaseConnection(poolConn);
            }
        }

    }

}

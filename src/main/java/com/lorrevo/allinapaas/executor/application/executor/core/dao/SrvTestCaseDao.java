/*
 * Reads rows of srv_test_case, optionally filtered by service model and case id, building the SQL
 * with ProxySQL and mapping each row with POJOUtils.generatePOJO. A SQLException whose message
 * reports a missing table is swallowed, so the method returns the list as filled so far instead of
 * failing. Every other error is wrapped in a RuntimeException.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvTestCase;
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

public class SrvTestCaseDao{
    private static final Logger logger = LoggerFactory.getLogger(SrvTestCaseDao.class);
    Connection conn = null;

    public SrvTestCaseDao(Connection conn) {this.conn = conn; }

    /**
     * Each non-null field of paramVO adds one "= ?" filter, in the same order as its bound value.
     * A source without the table (an SQLite file that lacks it) gives an empty list; any other
     * SQLException is rethrown.
     */
    public List<SrvTestCase> querySrvTestCaseList(SrvTestCase paramVO) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.srv_test_case");
                if(paramVO.getSrvModelId() != null) {
                    WHERE("srv_model_id = ?");
                    param.add(paramVO.getSrvModelId());
                }
                if(paramVO.getSrvCaseId() != null) {
                    WHERE("srv_case_id = ?");
                    param.add(paramVO.getSrvCaseId());
                }

        }}.toString();

        PreparedStatement ps = null;;
        ResultSet rs = null;
        List<SrvTestCase> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for(int i = 0 ;i <param.size();i++){
                ps.setObject(i+1,param.get(i));
            }
            rs = ps.executeQuery();
            while(rs.next()){
                SrvTestCase bean = POJOUtils.generatePOJO(rs, SrvTestCase.class);
                list.add(bean);
            }
        }catch(SQLException se){
            // The null check runs first so that an exception with no message is rethrown instead
            // of causing a NullPointerException. The match is a case-sensitive substring, so only
            // messages holding "no such table" exactly are swallowed.
            if(se.getMessage() == null || !se.getMessage().contains("no such table")){
                throw new RuntimeException("query querySrvTestCaseList is wrong",se);
            }
        } catch (Exception e) {
            throw new RuntimeException("query querySrvTestCaseList is wrong",e);
        } finally {
            // Close errors are ignored so they cannot mask the result or an exception already
            // thrown.
            if (rs != null) { try { rs.close(); } catch (SQLException ignore) { } }
            if (ps != null) { try { ps.close(); } catch (SQLException ignore) { } }
        }
        // Reached after success or after a swallowed missing-table error. In the second case the
        // list is empty when the error came before any row was read.
        return list;
    }

}

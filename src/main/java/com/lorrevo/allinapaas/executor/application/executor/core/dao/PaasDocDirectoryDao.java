package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocDirectory;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaasDocDirectoryDao {

    private static final Logger logger = LoggerFactory.getLogger(PaasDocDirectoryDao.class);

    /**
     * The caller supplies this connection. This class neither closes nor commits it.
     */
    Connection conn = null;

    public PaasDocDirectoryDao(Connection conn) {
        this.conn = conn;
    }
    /**
     * Returns every directory matching all column/value pairs from getPOJOValues(paramVO), or an
     * empty list when none match. No WHERE clause is added when there are no pairs.
     */
    public List<PaasDocDirectory> queryList(PaasDocDirectory paramVO) {
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_doc_directory");
                final List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for(Object[] val : vals){
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        final List<PaasDocDirectory> list = new ArrayList<PaasDocDirectory>();
        try {
            ps = conn.prepareStatement(sql);
            // Values are bound in the order their placeholders were appended, starting at index 1.
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while(rs.next()) {
                final PaasDocDirectory bean = POJOUtils.generatePOJO(rs, PaasDocDirectory.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryList is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }
    /**
     * Looks up a directory by dir_id. All rows are read, but only the first is returned, and null
     * when none match.
     */
    public PaasDocDirectory queryByPk(String dirId) {
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_doc_directory");
                WHERE("dir_id = ?");
                param.add(dirId);
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        final List<PaasDocDirectory> list = new ArrayList<PaasDocDirectory>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while(rs.next()) {
                final PaasDocDirectory bean = POJOUtils.generatePOJO(rs, PaasDocDirectory.class);
                list.add(bean);
            }
        } catch (Exception e) {
            // Failures are rethrown unchecked with the cause attached.
            throw new RuntimeException("query queryByPk is wrong",e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return list.isEmpty() ? null : list.get(0);
    }
}

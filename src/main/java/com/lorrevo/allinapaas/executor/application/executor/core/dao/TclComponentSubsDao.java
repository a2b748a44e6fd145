/*
 * Queries tcl_component_subs over a caller-supplied JDBC connection, filtering on the fields of a
 * sample bean and mapping each row to TclComponentSubs. The connection is passed to
 * AbstractPortalPageDao and also kept here for queryList's own statement.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.TclComponentSubs;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TclComponentSubsDao extends AbstractPortalPageDao{
    private static final Logger logger = LoggerFactory.getLogger(TclComponentSubsDao.class);
    Connection conn = null;

    public TclComponentSubsDao(Connection conn) {
        super(conn);
        this.conn = conn;
    }


    /**
     * Every pair getPOJOValues returns from paramVO becomes an equality condition on that column,
     * so the sample bean acts as a filter; results are ordered by tcl_cmp_second_catalog.
     */
    public List<TclComponentSubs> queryList(TclComponentSubs paramVO) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL(){{
            // The correlated subquery looks up the s_dic row whose enname equals the row's
            // tcl_cmp_second_catalog and returns its cnname as tcl_cmp_second_catalog_name.
            SELECT("subs_tcl_cmp_id,tcl_cmp_id,tcl_cmp_name,tcl_cmp_version,tcl_cmp_desc,tcl_cmp_jdk,"+
                    "tcl_cmp_main_catalog,tcl_cmp_second_catalog, (select cnname from s_dic where enname = tcl_cmp_second_catalog ) as tcl_cmp_second_catalog_name,"+
                    "subs_id,subs_code,subs_name,subs_tcl_cmp_version,app_id,app_code,app_name, tcl_cmp_layer");
            FROM("`allinrdm_db`.tcl_component_subs");
            List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
            for (Object[] val : vals) {
                WHERE(String.format("%s = ?",val[0].toString()));
                param.add(val[1]);
            }
            ORDER_BY("tcl_cmp_second_catalog");
        }}.toString();
        PreparedStatement ps = null;;
        ResultSet rs = null;
        List<TclComponentSubs> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for(int i = 0 ;i <param.size();i++){
                ps.setObject(i+1,param.get(i));
            }
            rs = ps.executeQuery();
            while(rs.next()){
                TclComponentSubs bean = POJOUtils.generatePOJO(rs, TclComponentSubs.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("queryList is wrong",e);
        } finally {
            // The nested finally closes ps even if closing rs throws.
            try {
                if (rs != null) rs.close();
            } finally {
                if (ps != null) ps.close();
            }
        }
    }

}

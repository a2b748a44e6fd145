/*
 * Reads the rows of allinpaas_db.model_join_detail that match an example ModelJoinDetail, over a
 * connection the caller supplies, and returns them sorted by join_order. The query is assembled
 * with ProxySQL, and each bind value is added to param in the same loop step as its WHERE
 * condition. POJOUtils.generatePOJO maps the rows to beans. Errors are rethrown as
 * RuntimeException with the original as cause, and the connection is left open.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelJoinDetail;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelJoinDetailDao {

    private static final Logger logger = LoggerFactory.getLogger(ModelJoinDetailDao.class);

    Connection conn = null;

    public ModelJoinDetailDao(Connection conn) {
        super();
        this.conn = conn;
    }

    /**
     * 根据条件查询模型关联明细，按关联顺序排序
     * @param paramVO 查询条件
     * @return 关联明细列表
     * @throws Exception
     */
    public List<ModelJoinDetail> queryModelJoinDetailList(final ModelJoinDetail paramVO) throws Exception {
        final List param = new ArrayList<>();
        String sql = new ProxySQL(){{

            SELECT("*");
            FROM("`allinpaas_db`.model_join_detail");
            List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
            for(Object[] val : vals) {
                WHERE(String.format("%s = ?", val[0].toString()));
                param.add(val[1]);
            }
            ORDER_BY("join_order");
        }}.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<ModelJoinDetail> list = new ArrayList<>();
        try {
            ps= conn.prepareStatement(sql);
            for(int i=0;i<param.size();i++) {
                ps.setObject(i+1, param.get(i));
            }
            rs=ps.executeQuery();
            while(rs.next()){

                ModelJoinDetail bean = POJOUtils.generatePOJO(rs,ModelJoinDetail.class);
                list.add(bean);
            }

        } catch (Exception e) {
            throw new RuntimeException("query queryModelJoinDetailList is wrong",e);
        } finally {
            // The result set and the statement are closed in separate try blocks, so if one close
            // fails it is logged as a warning and the other is still closed. Neither failure
            // replaces the returned list or an exception already in flight.
            if (rs != null) {
                try { rs.close(); } catch (Exception e) { logger.warn("close result set failed", e); }
            }
            if (ps != null) {
                try { ps.close(); } catch (Exception e) { logger.warn("close statement failed", e); }
            }
        }

        return list;
    }


}

/*
 * Reads rows of the allinrdm_db osrv_arrange_section table through a JDBC connection supplied by
 * the caller and maps each row to an OsrvArrangeSection. Every query follows the same steps: a
 * ProxySQL anonymous subclass assembles the statement text while a parallel param list collects
 * bind values in placeholder order, then the statement is prepared and bound by position, rows are
 * mapped, and the result set and statement are released in finally. The connection itself is never
 * closed here, so the caller owns its lifecycle. A list query filters on whatever field values the
 * example bean yields, and two lookups return a single row by section_id.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeSection;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OsrvArrangeSectionDao {

    private static final Logger logger = LoggerFactory.getLogger(OsrvArrangeSectionDao.class);

    /**
     * Shared by all queries; set once in the constructor and only borrowed, never closed by this
     * class.
     */
    Connection conn = null;

    public OsrvArrangeSectionDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 根据请求参数,生成查询语句
     * @throws Exception
     * @param paramVO
     */
    public List<OsrvArrangeSection> queryOsrvArrangeTableList(OsrvArrangeSection paramVO) throws Exception {
        // Collects bind values in the same order the WHERE calls add their placeholders, so index
        // i here binds to placeholder i + 1 below.
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.osrv_arrange_section");
            // Each pair from the example bean becomes one predicate: element 0 is formatted into
            // the column text and element 1 is bound as its value. For example, pairs (col_a, x)
            // and (col_b, y) give two predicates and param [x, y].
            List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
            for (Object[] val : vals) {
                WHERE(String.format("%s = ?", val[0].toString()));
                param.add(val[1]);
            }
            // Rows come back in ascending section_order.
            ORDER_BY("section_order asc");
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<OsrvArrangeSection> list = new ArrayList<>();
        // Only the JDBC steps are inside the try, so a failure while building the SQL escapes as
        // thrown, whereas a prepare, bind or read failure is rethrown as a RuntimeException
        // carrying the cause.
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                OsrvArrangeSection bean = POJOUtils.generatePOJO(rs, OsrvArrangeSection.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryOsrvArrangeTableList is wrong", e);
        } finally {
            // The result set is released before its statement; the connection stays open for the
            // caller's next call.
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
    }

    /**
     * 根据请求参数,生成查询语句
     * @throws Exception
     * @param paramVO
     */
    public OsrvArrangeSection queryByPk(OsrvArrangeSection paramVO) throws Exception {
        // Only getSectionId is read from paramVO, so any other fields set on it are ignored; a
        // null paramVO fails while the SQL is being built, before the try.
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.osrv_arrange_section");
            WHERE("section_id = ?");
            param.add(paramVO.getSectionId());
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<OsrvArrangeSection> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                OsrvArrangeSection bean = POJOUtils.generatePOJO(rs, OsrvArrangeSection.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
        // No ORDER BY is applied, so if more than one row shares the id, which one is returned is
        // up to the database; no rows yields null. A null id binds as NULL, and section_id = NULL
        // matches nothing, so the result is null.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 根据请求参数,生成查询语句
     * @throws Exception
     */
    public OsrvArrangeSection queryByPk(String sectionId) throws Exception {
        // Same lookup as the bean overload but takes the id directly; a null sectionId likewise
        // yields null.
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.osrv_arrange_section");
            WHERE("section_id = ?");
            param.add(sectionId);
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<OsrvArrangeSection> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                OsrvArrangeSection bean = POJOUtils.generatePOJO(rs, OsrvArrangeSection.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
        return list.isEmpty() ? null : list.get(0);
    }
}

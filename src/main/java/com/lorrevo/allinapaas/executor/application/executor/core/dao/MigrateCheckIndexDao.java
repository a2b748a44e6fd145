/*
 * Performs insert, delete, update and lookups on the migrate_check_index table through the
 * caller's connection, which none of the methods close. The twelve columns map one to one onto the
 * MigrateCheckIndex bean and are all read back as strings, with check_index_id serving as the key
 * for the by-key methods. Every SQLException is rethrown as a new SQLException whose message is a
 * fixed prefix followed by the driver's message, and each method hands its statement to close in a
 * finally block.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.MigrateCheckIndex;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class MigrateCheckIndexDao {
    Connection conn = null;

    public MigrateCheckIndexDao(Connection conn){ this.conn = conn;}

    /**
     * Binds the twelve bean values in the same order as the column list, positions 1 to 12, so
     * adding a column means changing the list, the placeholders and the setObject indexes
     * together. Returns the row count from executeUpdate, 1 for a normal single-row insert.
     */
    public int insertMigrateCheckIndex(MigrateCheckIndex migrateCheckIndex) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement("insert into migrate_check_index ( check_index_id,subs_code,check_index_name,check_index_level,source_table_id,source_table_code,source_table_name,source_index_sql,target_table_id,target_table_code,target_table_name,target_index_sql) values (?,?,?,?,?,?,?,?,?,?,?,?)");
            ps.setObject(1, migrateCheckIndex.getCheckIndexId());
            ps.setObject(2, migrateCheckIndex.getSubsCode());
            ps.setObject(3, migrateCheckIndex.getCheckIndexName());
            ps.setObject(4, migrateCheckIndex.getCheckIndexLevel());
            ps.setObject(5, migrateCheckIndex.getSourceTableId());
            ps.setObject(6, migrateCheckIndex.getSourceTableCode());
            ps.setObject(7, migrateCheckIndex.getSourceTableName());
            ps.setObject(8, migrateCheckIndex.getSourceIndexSql());
            ps.setObject(9, migrateCheckIndex.getTargetTableId());
            ps.setObject(10, migrateCheckIndex.getTargetTableCode());
            ps.setObject(11, migrateCheckIndex.getTargetTableName());
            ps.setObject(12, migrateCheckIndex.getTargetIndexSql());
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new SQLException("insert MigrateCheckIndex is Wrong!" + e.getMessage());
        } finally {
            close(rs, null, ps);
        }

    }

    /**
     * Removes rows whose check_index_id equals the bean's; 1=1 is only a constant true term. With
     * a null id the comparison with NULL is never true, so nothing is deleted and 0 is returned.
     */
    public int deleteByPk(MigrateCheckIndex migrateCheckIndex) throws SQLException{
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement("delete from migrate_check_index where 1=1 AND check_index_id = ? ");
            ps.setObject(1, migrateCheckIndex.getCheckIndexId());
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new SQLException("delete MigrateCheckIndex is Wrong!" + e.getMessage());
        } finally {
            close(rs, null, ps);
        }
    }

    /**
     * Overwrites all twelve columns of the row found by key, so a null field in the bean writes
     * NULL to that column. The id is bound twice, as the new value at 1 and as the match at 13, so
     * for id X1 the statement sets check_index_id = X1 where check_index_id = X1 and the key stays
     * the same.
     */
    public int updateByPk(MigrateCheckIndex migrateCheckIndex) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement("update migrate_check_index set  check_index_id = ? , subs_code = ? , check_index_name = ? , check_index_level = ? , source_table_id = ? , source_table_code = ? , source_table_name = ? , source_index_sql = ? , target_table_id = ? , target_table_code = ? , target_table_name = ? , target_index_sql = ?  where 1=1 AND check_index_id = ? ");
            ps.setObject(1, migrateCheckIndex.getCheckIndexId());
            ps.setObject(2, migrateCheckIndex.getSubsCode());
            ps.setObject(3, migrateCheckIndex.getCheckIndexName());
            ps.setObject(4, migrateCheckIndex.getCheckIndexLevel());
            ps.setObject(5, migrateCheckIndex.getSourceTableId());
            ps.setObject(6, migrateCheckIndex.getSourceTableCode());
            ps.setObject(7, migrateCheckIndex.getSourceTableName());
            ps.setObject(8, migrateCheckIndex.getSourceIndexSql());
            ps.setObject(9, migrateCheckIndex.getTargetTableId());
            ps.setObject(10, migrateCheckIndex.getTargetTableCode());
            ps.setObject(11, migrateCheckIndex.getTargetTableName());
            ps.setObject(12, migrateCheckIndex.getTargetIndexSql());
            ps.setObject(13, migrateCheckIndex.getCheckIndexId());
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new SQLException("update MigrateCheckIndex is Wrong!" + e.getMessage());
        } finally {
            close(rs, null, ps);
        }
    }

    /**
     * Returns null when no row matches; the lookup uses only the bean's check_index_id and ignores
     * its other fields.
     */
    public MigrateCheckIndex queryByPk(MigrateCheckIndex migrateCheckIndex) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        MigrateCheckIndex result = null;
        try {
            ps = conn.prepareStatement("select check_index_id,subs_code,check_index_name,check_index_level,source_table_id,source_table_code,source_table_name,source_index_sql,target_table_id,target_table_code,target_table_name,target_index_sql from migrate_check_index where 1=1  AND check_index_id = ? ");
            ps.setObject(1, migrateCheckIndex.getCheckIndexId());
            rs = ps.executeQuery();
            // A single if rather than a loop, so when several rows share the id only the first one
            // read is returned.
            if(rs.next()) {
                result = new MigrateCheckIndex();
                result.setCheckIndexId(rs.getString("check_index_id"));
                result.setSubsCode(rs.getString("subs_code"));
                result.setCheckIndexName(rs.getString("check_index_name"));
                result.setCheckIndexLevel(rs.getString("check_index_level"));
                result.setSourceTableId(rs.getString("source_table_id"));
                result.setSourceTableCode(rs.getString("source_table_code"));
                result.setSourceTableName(rs.getString("source_table_name"));
                result.setSourceIndexSql(rs.getString("source_index_sql"));
                result.setTargetTableId(rs.getString("target_table_id"));
                result.setTargetTableCode(rs.getString("target_table_code"));
                result.setTargetTableName(rs.getString("target_table_name"));
                result.setTargetIndexSql(rs.getString("target_index_sql"));
            }
        } catch (SQLException e) {
            throw new SQLException("update MigrateCheckIndex is Wrong!" + e.getMessage());
        } finally {
            close(rs, null, ps);
        }
        return result;
    }

    /**
     * Builds a filter from the bean's non-null fields, each becoming an equality on its column
     * joined with AND, and returns every matching row in no fixed order. A bean with all fields
     * null selects the whole table, while an empty string is still non-null and filters on it.
     */
    public List<MigrateCheckIndex> queryAll(MigrateCheckIndex migrateCheckIndex) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<MigrateCheckIndex> result = new ArrayList<>();
        // values bound as statement parameters, in the order the conditions are appended
        List<Object> params = new ArrayList<>();
        try {
            // The constant 1=1 lets each optional condition start with " AND " whether or not an
            // earlier one was added.
            String sql = "select check_index_id,subs_code,check_index_name,check_index_level,source_table_id,source_table_code,source_table_name,source_index_sql,target_table_id,target_table_code,target_table_name,target_index_sql from migrate_check_index where 1=1 ";
            // Each branch appends its column and its value in the same step, keeping placeholder
            // order and params order equal; e.g. only subsCode S and targetTableId T set gives
            // "where 1=1  AND subs_code = ? AND target_table_id = ?" with params [S, T].
            if (migrateCheckIndex.getCheckIndexId() != null) {
                sql += " AND check_index_id = ?";
                params.add(migrateCheckIndex.getCheckIndexId());
            }
            if (migrateCheckIndex.getSubsCode() != null) {
                sql += " AND subs_code = ?";
                params.add(migrateCheckIndex.getSubsCode());
            }
            if (migrateCheckIndex.getCheckIndexName() != null) {
                sql += " AND check_index_name = ?";
                params.add(migrateCheckIndex.getCheckIndexName());
            }
            if (migrateCheckIndex.getCheckIndexLevel() != null) {
                sql += " AND check_index_level = ?";
                params.add(migrateCheckIndex.getCheckIndexLevel());
            }
            if (migrateCheckIndex.getSourceTableId() != null) {
                sql += " AND source_table_id = ?";
                params.add(migrateCheckIndex.getSourceTableId());
            }
            if (migrateCheckIndex.getSourceTableCode() != null) {
                sql += " AND source_table_code = ?";
                params.add(migrateCheckIndex.getSourceTableCode());
            }
            if (migrateCheckIndex.getSourceTableName() != null) {
                sql += " AND source_table_name = ?";
                params.add(migrateCheckIndex.getSourceTableName());
            }
            if (migrateCheckIndex.getSourceIndexSql() != null) {
                sql += " AND source_index_sql = ?";
                params.add(migrateCheckIndex.getSourceIndexSql());
            }
            if (migrateCheckIndex.getTargetTableId() != null) {
                sql += " AND target_table_id = ?";
                params.add(migrateCheckIndex.getTargetTableId());
            }
            if (migrateCheckIndex.getTargetTableCode() != null) {
                sql += " AND target_table_code = ?";
                params.add(migrateCheckIndex.getTargetTableCode());
            }
            if (migrateCheckIndex.getTargetTableName() != null) {
                sql += " AND target_table_name = ?";
                params.add(migrateCheckIndex.getTargetTableName());
            }
            if (migrateCheckIndex.getTargetIndexSql() != null) {
                sql += " AND target_index_sql = ?";
                params.add(migrateCheckIndex.getTargetIndexSql());
            }
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.size(); i++) {
                // Position i + 1 because JDBC parameters are 1-based.
                ps.setObject((i + 1), params.get(i));
            }
            rs = ps.executeQuery();
            while(rs.next()) {
                // A fresh bean is created for each row so the list entries are independent
                // objects.
                MigrateCheckIndex obj = new MigrateCheckIndex();
                obj.setCheckIndexId(rs.getString("check_index_id"));
                obj.setSubsCode(rs.getString("subs_code"));
                obj.setCheckIndexName(rs.getString("check_index_name"));
                obj.setCheckIndexLevel(rs.getString("check_index_level"));
                obj.setSourceTableId(rs.getString("source_table_id"));
                obj.setSourceTableCode(rs.getString("source_table_code"));
                obj.setSourceTableName(rs.getString("source_table_name"));
                obj.setSourceIndexSql(rs.getString("source_index_sql"));
                obj.setTargetTableId(rs.getString("target_table_id"));
                obj.setTargetTableCode(rs.getString("target_table_code"));
                obj.setTargetTableName(rs.getString("target_table_name"));
                obj.setTargetIndexSql(rs.getString("target_index_sql"));
                result.add(obj);
            }
        } catch (SQLException e) {
            throw new SQLException("update MigrateCheckIndex is Wrong!" + e.getMessage());
        } finally {
            close(rs, null, ps);
        }
        return result;
    }

    /**
     * Closes in the order result set, plain statement, prepared statement, skipping any null
     * argument; the callers here pass null for the plain statement. A SQLException while closing
     * is printed and not rethrown, so it does not replace the calling method's return value or its
     * exception.
     */
    protected void close(ResultSet theRs, Statement theStmt, PreparedStatement thePs) {

        try {
            if (theRs != null) {
                theRs.close();
            }
            if (theStmt != null) {
                theStmt.close();
            }
            if (thePs != null) {
                thePs.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}

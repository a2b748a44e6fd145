/*
 * Reads and writes rows of migrate_table_mapping over a JDBC connection the caller supplies,
 * mapping each row to a MigrateTableMapping whose ten string fields match the table's ten columns.
 * Each method prepares its own statement, binds values by position, runs it and then releases the
 * statement and any result set through close. The connection is never closed or committed here, so
 * transaction control stays with the caller. The single-row methods key on table_mapping_id, while
 * queryAll treats every non-null field of its argument as an equality filter.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.MigrateTableMapping;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class MigrateTableMappingDao {
    /**
     * Every method uses this connection, and nothing in this class closes it; the code that passed
     * it in owns its lifecycle and commits.
     */
    Connection conn = null;
    public MigrateTableMappingDao(Connection conn) {
        super();
        this.conn = conn;
    }

    /**
     * Writes all ten fields as one new row and returns the update count from executeUpdate, which
     * is 1 for a successful insert.
     */
    public int insertMigrateTableMapping(MigrateTableMapping migrateTableMapping) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            ps = conn.prepareStatement(
                            "insert into migrate_table_mapping ( table_mapping_id,subs_code,table_mapping_way,source_table_id,source_table_code," +
                                            "source_table_name,source_sql,target_table_id,target_table_code,target_table_name) " +
                                            "values (?,?,?,?,?,?,?,?,?,?)");
            // Parameter positions 1 to 10 follow the column list above, so adding a column means
            // changing the list, the placeholders and these indexes together.
            ps.setObject(1, migrateTableMapping.getTableMappingId());
            ps.setObject(2, migrateTableMapping.getSubsCode());
            ps.setObject(3, migrateTableMapping.getTableMappingWay());
            ps.setObject(4, migrateTableMapping.getSourceTableId());
            ps.setObject(5, migrateTableMapping.getSourceTableCode());
            ps.setObject(6, migrateTableMapping.getSourceTableName());
            ps.setObject(7, migrateTableMapping.getSourceSql());
            ps.setObject(8, migrateTableMapping.getTargetTableId());
            ps.setObject(9, migrateTableMapping.getTargetTableCode());
            ps.setObject(10, migrateTableMapping.getTargetTableName());
            return ps.executeUpdate();
        } catch (SQLException e) {
            // Only the original message text is carried into the new exception; its SQLState,
            // error code and cause are not attached.
            throw new SQLException("insert MigrateTableMapping is Wrong!" + e.getMessage());
        } finally {
            close(rs, null, ps);
        }

    }
    /**
     * Deletes by table_mapping_id alone and ignores the other fields of the argument. Returns the
     * number of rows removed, or 0 when no row has that id.
     */
    public int deleteByPk(MigrateTableMapping migrateTableMapping) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            // The where 1=1 prefix lets the key condition be written as an AND clause, in the same
            // shape that queryAll builds.
            ps = conn.prepareStatement(
                            "delete from migrate_table_mapping where 1=1 " +
                                            "AND table_mapping_id = ? ");
            ps.setObject(1, migrateTableMapping.getTableMappingId());
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new SQLException("delete MigrateTableMapping is Wrong!" + e.getMessage());
        } finally {
            close(rs, null, ps);
        }
    }
    /**
     * Replaces every column of the row whose table_mapping_id matches with the argument's value,
     * including fields the caller left unset, and returns the number of rows changed, or 0 when
     * the id does not exist.
     */
    public int updateByPk(MigrateTableMapping migrateTableMapping) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            ps = conn.prepareStatement(
                            "update migrate_table_mapping set " +
                                            " table_mapping_id = ? , subs_code = ? , table_mapping_way = ? , source_table_id = ? , source_table_code = ? , source_table_name = ? , source_sql = ? , target_table_id = ? , target_table_code = ? , target_table_name = ? " +
                                            " where 1=1 " +
                                            "AND table_mapping_id = ? ");
            // Position 1 writes table_mapping_id back with the same value that position 11 uses in
            // the WHERE clause, so this method never changes the key; moving a row to a new id
            // takes a delete and an insert.
            ps.setObject(1, migrateTableMapping.getTableMappingId());
            ps.setObject(2, migrateTableMapping.getSubsCode());
            ps.setObject(3, migrateTableMapping.getTableMappingWay());
            ps.setObject(4, migrateTableMapping.getSourceTableId());
            ps.setObject(5, migrateTableMapping.getSourceTableCode());
            ps.setObject(6, migrateTableMapping.getSourceTableName());
            ps.setObject(7, migrateTableMapping.getSourceSql());
            ps.setObject(8, migrateTableMapping.getTargetTableId());
            ps.setObject(9, migrateTableMapping.getTargetTableCode());
            ps.setObject(10, migrateTableMapping.getTargetTableName());
            ps.setObject(11, migrateTableMapping.getTableMappingId());
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new SQLException("update MigrateTableMapping is Wrong!" + e.getMessage());
        } finally {
            close(rs, null, ps);
        }
    }
    /**
     * Reads only the id from the argument and returns a new object built from the matching row, or
     * null when nothing matches.
     */
    public MigrateTableMapping queryByPk(MigrateTableMapping migrateTableMapping) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        MigrateTableMapping result = null;

        try {

            ps = conn.prepareStatement(
                            "select table_mapping_id,subs_code,table_mapping_way,source_table_id,source_table_code,source_table_name,source_sql,target_table_id,target_table_code,target_table_name " +
                                            "from migrate_table_mapping where 1=1 " +
                                            " AND table_mapping_id = ? ");
            ps.setObject(1, migrateTableMapping.getTableMappingId());
            rs = ps.executeQuery();
            // The break after the first row means only the first row the database returns is
            // mapped, even if several rows share the id.
            while (rs.next()) {
                result = new MigrateTableMapping();
                result.setTableMappingId(rs.getString("table_mapping_id"));
                result.setSubsCode(rs.getString("subs_code"));
                result.setTableMappingWay(rs.getString("table_mapping_way"));
                result.setSourceTableId(rs.getString("source_table_id"));
                result.setSourceTableCode(rs.getString("source_table_code"));
                result.setSourceTableName(rs.getString("source_table_name"));
                result.setSourceSql(rs.getString("source_sql"));
                result.setTargetTableId(rs.getString("target_table_id"));
                result.setTargetTableCode(rs.getString("target_table_code"));
                result.setTargetTableName(rs.getString("target_table_name"));
                break;
            }
        } catch (SQLException e) {
            throw new SQLException("update MigrateTableMapping is Wrong!" + e.getMessage());
        } finally {
            close(rs, null, ps);
        }
        return result;
    }

    /**
     * Each non-null field of the argument adds one equality condition, so an argument with all
     * fields null returns every row, and an empty list means nothing matched. For example, with
     * subsCode "A" and targetTableId "T1" set, the SQL ends in where 1=1 AND subs_code = ? AND
     * target_table_id = ?, and params holds ["A", "T1"], bound at positions 1 and 2. The argument
     * itself must not be null, because every getter is called on it.
     */
    public List<MigrateTableMapping> queryAll(MigrateTableMapping migrateTableMapping) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<MigrateTableMapping> result = new ArrayList<MigrateTableMapping>();
        List<Object> params = new ArrayList<Object>();

        try {
            String sql = "select table_mapping_id,subs_code,table_mapping_way,source_table_id,source_table_code,source_table_name,source_sql,target_table_id,target_table_code,target_table_name " +
                            "from migrate_table_mapping where 1=1 ";
            // Each branch appends its condition and its value together, which keeps the
            // placeholders in sql and the entries in params in the same order; the binding loop
            // below depends on this.
            if (migrateTableMapping.getTableMappingId() != null) { sql += " AND table_mapping_id =  ?"; params.add(migrateTableMapping.getTableMappingId()); }
            if (migrateTableMapping.getSubsCode() != null) { sql += " AND subs_code =  ?"; params.add(migrateTableMapping.getSubsCode()); }
            if (migrateTableMapping.getTableMappingWay() != null) { sql += " AND table_mapping_way =  ?"; params.add(migrateTableMapping.getTableMappingWay()); }
            if (migrateTableMapping.getSourceTableId() != null) { sql += " AND source_table_id =  ?"; params.add(migrateTableMapping.getSourceTableId()); }
            if (migrateTableMapping.getSourceTableCode() != null) { sql += " AND source_table_code =  ?"; params.add(migrateTableMapping.getSourceTableCode()); }
            if (migrateTableMapping.getSourceTableName() != null) { sql += " AND source_table_name =  ?"; params.add(migrateTableMapping.getSourceTableName()); }
            if (migrateTableMapping.getSourceSql() != null) { sql += " AND source_sql =  ?"; params.add(migrateTableMapping.getSourceSql()); }
            if (migrateTableMapping.getTargetTableId() != null) { sql += " AND target_table_id =  ?"; params.add(migrateTableMapping.getTargetTableId()); }
            if (migrateTableMapping.getTargetTableCode() != null) { sql += " AND target_table_code =  ?"; params.add(migrateTableMapping.getTargetTableCode()); }
            if (migrateTableMapping.getTargetTableName() != null) { sql += " AND target_table_name =  ?"; params.add(migrateTableMapping.getTargetTableName()); }
            ps = conn.prepareStatement(sql);
            // JDBC parameter indexes start at 1, hence i + 1.
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                MigrateTableMapping obj = new MigrateTableMapping();
                obj.setTableMappingId(rs.getString("table_mapping_id"));
                obj.setSubsCode(rs.getString("subs_code"));
                obj.setTableMappingWay(rs.getString("table_mapping_way"));
                obj.setSourceTableId(rs.getString("source_table_id"));
                obj.setSourceTableCode(rs.getString("source_table_code"));
                obj.setSourceTableName(rs.getString("source_table_name"));
                obj.setSourceSql(rs.getString("source_sql"));
                obj.setTargetTableId(rs.getString("target_table_id"));
                obj.setTargetTableCode(rs.getString("target_table_code"));
                obj.setTargetTableName(rs.getString("target_table_name"));
                result.add(obj);
            }
        } catch (SQLException e) {
            throw new SQLException("update MigrateTableMapping is Wrong!" + e.getMessage());
        } finally {
            close(rs, null, ps);
        }
        return result;
    }

    /**
     * Closes whichever of the three resources is non-null, result set first. All three closes
     * share one try block, so an exception from one prints its stack trace and skips the closes
     * after it. Nothing is rethrown, so cleanup never replaces the calling method's return value
     * or its exception. Every caller in this class passes null for theStmt.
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

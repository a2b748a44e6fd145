/*
 * Plain JDBC insert, delete, update and query for plugin_param_template rows, keyed by param_id,
 * with each SQL string written by hand. Every method prepares one statement on the shared
 * connection, binds values by position, and releases its result set and statement through close in
 * finally. Nothing here commits or closes the connection itself. SQL failures are rethrown as a
 * new SQLException whose message is a fixed prefix plus the driver's message. Rows are mapped
 * column by column into PluginParamTemplate, and every column is read as a String.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PluginParamTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class PluginParamTemplateDao {

    /**
     * Supplied and owned by the caller, and shared by every method of this DAO.
     */
    Connection conn = null;

    public PluginParamTemplateDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * The nine placeholders follow the order of the column list, so adding a column needs a
     * matching entry in both the list and the setObject indexes. Returns the affected row count.
     */
    public int insertPluginParamTemplate(PluginParamTemplate pluginParamTemplate) throws SQLException {
       PreparedStatement ps =null;
       ResultSet rs = null;
        try {
            String sql = "insert into plugin_param_template ( param_id,plugin_id,param_category,param_code,param_name,param_html_tag,param_html_option,param_orderid,parent_param_id)" +
            " values (?,?,?,?,?,?,?,?,?)";
            ps = conn.prepareStatement(sql);
            ps.setObject(1,pluginParamTemplate.getParamId());
            ps.setObject(2,pluginParamTemplate.getPluginId());
            ps.setObject(3,pluginParamTemplate.getParamCategory());
            ps.setObject(4,pluginParamTemplate.getParamCode());
            ps.setObject(5,pluginParamTemplate.getParamName());
            ps.setObject(6,pluginParamTemplate.getParamHtmlTag());
            ps.setObject(7,pluginParamTemplate.getParamHtmlOption());
            ps.setObject(8,pluginParamTemplate.getParamOrderid());
            ps.setObject(9,pluginParamTemplate.getParentParamId());
            return ps.executeUpdate();
        } catch (SQLException e) {
            // The new exception carries only the text of the original, not the original exception
            // object or its SQL state.
            throw new SQLException("insert PluginParamTemplate is Wrong!" + e.getMessage());
        }finally{
        	// null fills the Statement slot because only a PreparedStatement is used here; rs is
        	// never assigned in this method.
        	close(rs,null,ps);
        }
    }

    public int deleteByPk(PluginParamTemplate pluginParamTemplate) throws SQLException {
       PreparedStatement ps =null;
       ResultSet rs = null;
        try {
            // The "1=1" only lets the AND clause be appended. The method deletes the rows with
            // this param_id and returns how many there were.
            String sql = "delete from plugin_param_template where 1=1 " + " AND param_id = ? ";
            ps = conn.prepareStatement(sql);
            ps.setObject(1,pluginParamTemplate.getParamId());
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new SQLException("delete PluginParamTemplate is Wrong!" + e.getMessage());
        }finally{
        	close(rs,null,ps);
        }
    }

    /**
     * Rewrites all nine columns from the bean, not just the changed ones. param_id is both set
     * (index 1) and matched (index 10) from the same getter, so the key is written back unchanged
     * and cannot be changed through this method. A result of 0 means no row had that id.
     */
    public int updateByPk(PluginParamTemplate pluginParamTemplate) throws SQLException {
       PreparedStatement ps =null;
       ResultSet rs = null;
        try {
            String sql = "update plugin_param_template set  param_id = ? , plugin_id = ? , param_category = ? , param_code = ? , param_name = ? , param_html_tag = ? , param_html_option = ? , param_orderid = ? , parent_param_id = ?  where 1=1" + " AND param_id = ? ";
            ps = conn.prepareStatement(sql);
            ps.setObject(1,pluginParamTemplate.getParamId());
            ps.setObject(2,pluginParamTemplate.getPluginId());
            ps.setObject(3,pluginParamTemplate.getParamCategory());
            ps.setObject(4,pluginParamTemplate.getParamCode());
            ps.setObject(5,pluginParamTemplate.getParamName());
            ps.setObject(6,pluginParamTemplate.getParamHtmlTag());
            ps.setObject(7,pluginParamTemplate.getParamHtmlOption());
            ps.setObject(8,pluginParamTemplate.getParamOrderid());
            ps.setObject(9,pluginParamTemplate.getParentParamId());
            ps.setObject(10,pluginParamTemplate.getParamId());
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new SQLException("update PluginParamTemplate is Wrong!" + e.getMessage());
        }finally{
        	close(rs,null,ps);
        }
    }

    /**
     * Reads only param_id from the argument, and returns null when no row matches.
     */
    public PluginParamTemplate queryByPk(PluginParamTemplate pluginParamTemplate) throws SQLException {
       PreparedStatement ps =null;
       ResultSet rs = null;
       PluginParamTemplate result = null;
        try {
            String sql = "select param_id,plugin_id,param_category,param_code,param_name,param_html_tag,param_html_option,param_orderid,parent_param_id "+
            "from plugin_param_template where 1=1 " + " AND param_id = ? ";
            ps = conn.prepareStatement(sql);
            ps.setObject(1,pluginParamTemplate.getParamId());
            rs = ps.executeQuery();
            // An if rather than a while, so at most one row is mapped even if several share the
            // id.
            if(rs.next()){
            	result = new PluginParamTemplate();
                result.setParamId(rs.getString("param_id"));
    			result.setPluginId(rs.getString("plugin_id"));
    			result.setParamCategory(rs.getString("param_category"));
    			result.setParamCode(rs.getString("param_code"));
    			result.setParamName(rs.getString("param_name"));
    			result.setParamHtmlTag(rs.getString("param_html_tag"));
    			result.setParamHtmlOption(rs.getString("param_html_option"));
    			result.setParamOrderid(rs.getString("param_orderid"));
    			result.setParentParamId(rs.getString("parent_param_id"));
            }
        } catch (SQLException e) {
            throw new SQLException("update PluginParamTemplate is Wrong!" + e.getMessage());
        }finally{
        	close(rs,null,ps);
        }
        return result;
    }

    /**
     * Query by example: each non-null field appends "AND column = ?" and adds its value to params
     * in the same order. For example, pluginId "p1" and paramCategory "c" give "... where 1=1 AND
     * plugin_id = ? AND param_category = ?", bound to p1 and then c. An empty string is not null,
     * so it filters for empty values. A probe with every field null returns all rows, and the
     * probe itself must not be null.
     */
    public List<PluginParamTemplate> queryAll(PluginParamTemplate pluginParamTemplate) throws SQLException {
       PreparedStatement ps =null;
       ResultSet rs = null;
        List<PluginParamTemplate> result = new ArrayList<PluginParamTemplate>();
        List<Object> params = new ArrayList<Object>();
        try {
            String sql = "select param_id,plugin_id,param_category,param_code,param_name,param_html_tag,param_html_option,param_orderid,parent_param_id "+
            "from plugin_param_template where 1=1 ";
            if(pluginParamTemplate.getParamId()!= null ) {
                sql += " AND param_id =  ?";
                params.add(pluginParamTemplate.getParamId());
            }
            if(pluginParamTemplate.getPluginId()!= null ) {
                sql += " AND plugin_id =  ?";
                params.add(pluginParamTemplate.getPluginId());
            }
            if(pluginParamTemplate.getParamCategory()!= null ) {
                sql += " AND param_category =  ?";
                params.add(pluginParamTemplate.getParamCategory());
            }
            if(pluginParamTemplate.getParamCode()!= null ) {
                sql += " AND param_code =  ?";
                params.add(pluginParamTemplate.getParamCode());
            }
            if(pluginParamTemplate.getParamName()!= null ) {
                sql += " AND param_name =  ?";
                params.add(pluginParamTemplate.getParamName());
            }
            if(pluginParamTemplate.getParamHtmlTag()!= null ) {
                sql += " AND param_html_tag =  ?";
                params.add(pluginParamTemplate.getParamHtmlTag());
            }
            if(pluginParamTemplate.getParamHtmlOption()!= null ) {
                sql += " AND param_html_option =  ?";
                params.add(pluginParamTemplate.getParamHtmlOption());
            }
            if(pluginParamTemplate.getParamOrderid()!= null ) {
                sql += " AND param_orderid =  ?";
                params.add(pluginParamTemplate.getParamOrderid());
            }
            if(pluginParamTemplate.getParentParamId()!= null ) {
                sql += " AND parent_param_id =  ?";
                params.add(pluginParamTemplate.getParentParamId());
            }
            // Prepared only after every condition has been appended, because the SQL text is fixed
            // once the statement is prepared.
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
            rs = ps.executeQuery();
            // No ORDER BY is added, so rows arrive in no defined order. An empty result gives an
            // empty list, never null.
            while(rs.next()){
            	PluginParamTemplate obj = new PluginParamTemplate();
            	obj.setParamId(rs.getString("param_id"));
    			obj.setPluginId(rs.getString("plugin_id"));
    			obj.setParamCategory(rs.getString("param_category"));
    			obj.setParamCode(rs.getString("param_code"));
    			obj.setParamName(rs.getString("param_name"));
    			obj.setParamHtmlTag(rs.getString("param_html_tag"));
    			obj.setParamHtmlOption(rs.getString("param_html_option"));
    			obj.setParamOrderid(rs.getString("param_orderid"));
    			obj.setParentParamId(rs.getString("parent_param_id"));
    			result.add(obj);
            }
        } catch (SQLException e) {
            throw new SQLException("update PluginParamTemplate is Wrong!" + e.getMessage());
        }finally{
        	close(rs,null,ps);
        }
        return result;
    }


    /**
     * Closes the result set, then the statement, then the prepared statement, skipping any that
     * are null. An SQLException from one close is printed and swallowed, and the closes after it
     * are skipped, so callers never see close failures.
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

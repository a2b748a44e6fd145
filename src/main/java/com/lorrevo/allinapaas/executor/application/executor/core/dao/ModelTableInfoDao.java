/*
 * Reads table-model rows from model_table_info on a caller-supplied connection: single lookups,
 * per-application lists, and checks for duplicate codes and for models without a primary-key
 * field. Filtered lists reuse queryTableListWithCond, which turns a sample object's pairs into
 * conditions. The list queries order by order_value and then object_code.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 表模型 model_table_info 的读取，连接由调用方管理
 */
public class ModelTableInfoDao {

    /**
     * Set once by the constructor; never closed here.
     */
    Connection conn = null;

    public ModelTableInfoDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 按模型编号查询，没有时返回 null
     */
    public ModelTableInfo queryModelTableInfo(String objectId) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.model_table_info");
                WHERE("object_id = ?");
                param.add(objectId);
            }
        }.toString();
        return DaoSupport.queryOne(conn, sql, param, ModelTableInfo.class);
    }

    /**
     * 应用的全部表模型
     */
    public List<ModelTableInfo> queryModelTableInfoList(String appId) {
        // An empty list is passed rather than null because the overload calls isEmpty on it, and
        // null would throw.
        return queryModelTableInfoList(appId, Collections.emptyList());
    }

    /**
     * 应用中类型属于 objectTypes 的表模型，objectTypes 为空时不按类型过滤
     */
    public List<ModelTableInfo> queryModelTableInfoList(String appId, List<Integer> objectTypes) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.model_table_info");
                WHERE("app_id = ?");
                param.add(appId);
                // Two types give object_type IN (?, ?) through StringUtils.repeat; their values
                // are appended after appId to match the placeholder order.
                if (!objectTypes.isEmpty()) {
                    WHERE("object_type IN (" + StringUtils.repeat("?", ", ", objectTypes.size()) + ")");
                    param.addAll(objectTypes);
                }
                ORDER_BY("order_value, object_code");
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, ModelTableInfo.class);
    }

    /**
     * 按 paramVO 的非空字段过滤
     */
    public List<ModelTableInfo> queryTableListWithCond(ModelTableInfo paramVO) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.model_table_info");
                for (Object[] val : POJOUtils.getPOJOValues(paramVO)) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                ORDER_BY("order_value, object_code");
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, ModelTableInfo.class);
    }

    /**
     * 公共模型（如 UserTokenInfo、PageInfo），应用自己的优先，其次是不属于任何应用的
     */
    public ModelTableInfo queryCommonTableModelInfo(String appId, String objectCode) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.model_table_info");
                WHERE("object_code = ?");
                // The parentheses keep the three alternatives in one condition, so the object_code
                // test applies to all of them.
                WHERE("(app_id = ? OR app_id IS NULL OR app_id = '')");
                param.add(objectCode);
                param.add(appId);
                // Descending order puts a non-empty app_id ahead of '', because any non-empty
                // string sorts after the empty one; in MySQL, descending order also places NULLs
                // last.
                ORDER_BY("app_id DESC");
            }
        }.toString();
        return DaoSupport.queryOne(conn, sql, param, ModelTableInfo.class);
    }

    /**
     * 应用中代码为 objectCode 的模型（服务的输入输出模型），没有时返回 null
     */
    public ModelTableInfo queryInoutTableModelInfo(String appId, String objectCode) {
        // The sample has only appId and objectCode set; if several models match, the first by
        // order_value and object_code is returned.
        ModelTableInfo param = new ModelTableInfo();
        param.setAppId(appId);
        param.setObjectCode(objectCode);
        List<ModelTableInfo> list = queryTableListWithCond(param);
        return list.isEmpty() ? null : list.get(0);
    }

    public int countByProjectId(String appId) {
        // COUNT(1) without GROUP BY always yields exactly one row, so get(0) exists; parseInt
        // reads it from the string form queryStrings returns.
        List<String> counts = DaoSupport.queryStrings(conn,
                "SELECT COUNT(1) FROM `allinrdm_db`.model_table_info WHERE app_id = ?", Collections.singletonList(appId));
        return Integer.parseInt(counts.get(0));
    }

    /**
     * 应用中重复的表模型代码
     */
    public List<String> queryDuplicateTable(String appId) {
        // Only the code column is selected, so each duplicated code comes back once as a plain
        // string.
        return DaoSupport.queryStrings(conn, "SELECT object_code FROM `allinrdm_db`.model_table_info WHERE app_id = ?"
                + " GROUP BY object_code HAVING COUNT(1) > 1", Collections.singletonList(appId));
    }

    /**
     * 应用中没有主键字段的表模型
     */
    public List<ModelTableInfo> queryWithoutPkTable(String appId) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("t.*");
                FROM("`allinrdm_db`.model_table_info t");
                WHERE("t.app_id = ?");
                // The correlated subquery looks for a key-flagged field in each model, and models
                // with none pass. appId binds first and the YES code second, matching where their
                // placeholders appear.
                WHERE("NOT EXISTS (SELECT 1 FROM `allinrdm_db`.model_table_field f WHERE f.object_id = t.object_id AND f.is_pk = ?)");
                param.add(appId);
                param.add(YesOrNO.YES.getCode());
                ORDER_BY("t.order_value, t.object_code");
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, ModelTableInfo.class);
    }
}

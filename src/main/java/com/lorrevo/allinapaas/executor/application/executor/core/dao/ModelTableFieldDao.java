/*
 * Reads table-model field rows from model_table_field, either alone or joined to model_table_info
 * by object_id to limit them to one application. Per-model lookups go through
 * queryModelTableFieldListWithCond, which turns a sample object's pairs into conditions. The
 * application-wide checks share queryAppFields, and each passes a fixed SQL condition. One
 * overload loads per-service flags from srv_field_flag and lays them over the loaded fields in
 * memory.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvFieldFlag;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表模型字段 model_table_field 的读取，连接由调用方管理
 */
public class ModelTableFieldDao {

    /** 须给出长度的字段类型 */
    private static final String LENGTH_TYPES = "('VARCHAR', 'VARCHAR2', 'NVARCHAR', 'CHAR', 'NCHAR', 'DECIMAL', 'NUMERIC', 'NUMBER')";

    /**
     * Caller-owned connection used by every query; never closed here.
     */
    Connection conn = null;

    public ModelTableFieldDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 按字段编号查询，没有时返回 null
     */
    public ModelTableField queryByPk(String fieldId) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.model_table_field");
                WHERE("field_id = ?");
                param.add(fieldId);
            }
        }.toString();
        return DaoSupport.queryOne(conn, sql, param, ModelTableField.class);
    }

    /**
     * Only delegates to queryByPk, so both names give the same result.
     */
    public ModelTableField queryModelTableFieldByFieldId(String fieldId) {
        return queryByPk(fieldId);
    }

    /**
     * 一个表模型的字段，按字段顺序排列
     */
    public List<ModelTableField> queryModelTableFieldList(String objectId) {
        // The sample has only objectId set, so the shared query filters on the model alone and
        // orders by field_order.
        ModelTableField param = new ModelTableField();
        param.setObjectId(objectId);
        return queryModelTableFieldListWithCond(param);
    }

    /**
     * 一个表模型的字段，字段标志取该类服务（服务类别、服务类型）在 srv_field_flag 中的设置，没有设置时保留字段自身的标志
     */
    public List<ModelTableField> queryModelTableFieldList(String objectId, String srvModelCatalog, String srvModelType) {
        // Fields are loaded first; then the flags for the same objectId, catalog and type are
        // fetched and applied in memory.
        List<ModelTableField> fields = queryModelTableFieldList(objectId);
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_field_flag");
                WHERE("object_id = ?");
                WHERE("srv_model_catalog = ?");
                WHERE("srv_model_type = ?");
                param.add(objectId);
                param.add(srvModelCatalog);
                param.add(srvModelType);
            }
        }.toString();
        // Keyed by field_id; if two flag rows share a field_id, the one read later wins.
        Map<String, String> flags = new HashMap<>();
        for (SrvFieldFlag flag : DaoSupport.queryList(conn, sql, param, SrvFieldFlag.class)) {
            flags.put(flag.getFieldId(), flag.getFieldFlag());
        }
        for (ModelTableField field : fields) {
            // containsKey is used instead of a null check, so a flag row whose field_flag is null
            // still overwrites the field's flag. E.g. with flag rows {F1: A}, F1 gets A and F2
            // keeps its own flag.
            if (flags.containsKey(field.getFieldId())) {
                field.setFieldFlag(flags.get(field.getFieldId()));
            }
        }
        return fields;
    }

    /**
     * 按 paramVO 的非空字段过滤，按字段顺序排列
     */
    public List<ModelTableField> queryModelTableFieldListWithCond(ModelTableField paramVO) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.model_table_field");
                for (Object[] val : POJOUtils.getPOJOValues(paramVO)) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                ORDER_BY("field_order");
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, ModelTableField.class);
    }

    /**
     * 应用中全部表模型的字段
     */
    public List<ModelTableField> queryFieldByAppId(String appId) {
        // A null condition adds no extra WHERE, so every field of the application's models comes
        // back, ordered by model code and then field order.
        return queryAppFields(appId, null, false);
    }

    /**
     * 应用中关联了数据字典的字段
     */
    public List<ModelTableField> queryModelTableFieldAllOptions(String appId) {
        // Both tests are needed: one excludes NULL and the other excludes an empty dict_id.
        return queryAppFields(appId, "f.dict_id IS NOT NULL AND f.dict_id <> ''", false);
    }

    /**
     * 应用中类型须给出长度而没有长度的字段
     */
    public List<ModelTableField> queryFieldWithoutFieldLength(String appId) {
        // UPPER makes the type match case-insensitive, so varchar matches too. A length of NULL or
        // 0 both count as missing, and withTable selects the model code and name as well.
        return queryAppFields(appId, "UPPER(f.field_type) IN " + LENGTH_TYPES + " AND (f.field_length IS NULL OR f.field_length = 0)", true);
    }

    /**
     * 应用中同一表模型内重复的字段代码（每组一条）
     */
    public List<ModelTableField> queryDuplicateField(String appId) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                // Only the two grouped columns are selected, so the returned objects have nothing
                // but object_id and field_code to map.
                SELECT("f.object_id, f.field_code");
                FROM("`allinrdm_db`.model_table_field f");
                INNER_JOIN("`allinrdm_db`.model_table_info t ON t.object_id = f.object_id");
                WHERE("t.app_id = ?");
                param.add(appId);
                GROUP_BY("f.object_id, f.field_code");
                // Two fields coded NAME in one model give one row; the same code spread over two
                // models gives none, because grouping is per object_id.
                HAVING("COUNT(1) > 1");
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, ModelTableField.class);
    }

    /**
     * 输入模型 inoutObjectId 中对应表模型 tableObjectId 主键的字段（按字段代码对应）；paramFlag 不为空时只取该标志的字段
     */
    public List<ModelTableField> queryInoutPkFieldList(String inoutObjectId, String tableObjectId, String paramFlag) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("f.*");
                FROM("`allinrdm_db`.model_table_field f");
                // Input fields are matched to primary-key fields by field_code alone; e.g. a key
                // field cust_id in the table model returns the input model's cust_id field.
                INNER_JOIN("`allinrdm_db`.model_table_field pk ON pk.field_code = f.field_code");
                WHERE("f.object_id = ?");
                WHERE("pk.object_id = ?");
                WHERE("pk.is_pk = ?");
                // Values follow the order of the WHERE calls above; the optional flag value is
                // appended after them because its condition is added last.
                param.add(inoutObjectId);
                param.add(tableObjectId);
                param.add(YesOrNO.YES.getCode());
                // Only null skips this filter; an empty string still filters on field_flag = ''.
                if (paramFlag != null) {
                    WHERE("f.field_flag = ?");
                    param.add(paramFlag);
                }
                ORDER_BY("f.field_order");
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, ModelTableField.class);
    }

    /**
     * 应用中的字段；cond 为附加条件，withTable 时带上所属表模型的代码和名称
     */
    private List<ModelTableField> queryAppFields(String appId, String cond, boolean withTable) {
        // cond is spliced into the SQL as text and adds no parameters, so appId stays the only
        // bound value; every caller here passes a constant.
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT(withTable ? "f.*, t.object_code, t.object_name" : "f.*");
                FROM("`allinrdm_db`.model_table_field f");
                INNER_JOIN("`allinrdm_db`.model_table_info t ON t.object_id = f.object_id");
                WHERE("t.app_id = ?");
                param.add(appId);
                if (cond != null) {
                    WHERE(cond);
                }
                ORDER_BY("t.object_code, f.field_order");
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, ModelTableField.class);
    }
}

/*
 * Reads and deletes rows of the paas_template_param table over a JDBC connection that the caller
 * supplies, and resolves each parameter to a concrete value. queryTemplateParamMap drives the main
 * path. It loads a template's rows through queryPaasTemplateParam, then passes each row's source
 * and value to parseParamValue. That method either returns a constant unchanged or looks up a
 * server record through PaasEcsInfoDao and reads one of its properties by reflection. All methods
 * share the one connection, bind values only through placeholders, and report SQL failures as a
 * RuntimeException that wraps the original.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.design.console.types.ParamSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasTemplateParam;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.test.util.ReflectionTestUtils;

public class PaasTemplateParamDao {

    private static final Logger logger = LoggerFactory.getLogger(PaasTemplateParamDao.class);

    /**
     * Owned by the caller: nothing here commits, rolls back or closes it, and
     * queryTemplateParamMap passes this same connection on to parseParamValue.
     */
    Connection conn = null;

    public PaasTemplateParamDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * Query by example: each (column, value) pair that POJOUtils.getPOJOValues yields from paramVO
     * becomes one "column = ?" condition, and its value is appended to param in the same order, so
     * placeholder i+1 binds param.get(i). No ORDER BY is added, so row order is whatever the
     * database returns.
     */
    public List<PaasTemplateParam> queryPaasTemplateParam(PaasTemplateParam paramVO) throws SQLException {
        final List<Object> param = new ArrayList();
        // The instance initializer runs while the anonymous ProxySQL is being constructed, so
        // param is completely filled before toString renders the SQL and before the binding loop
        // below reads it.
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_template_param");
                List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for (Object[] val : vals) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasTemplateParam> list = new ArrayList();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                PaasTemplateParam bean = POJOUtils.generatePOJO(rs,
                        PaasTemplateParam.class);
                // A blank source is set to the constant code, so parseParamValue later returns
                // such a row's value unchanged instead of parsing it as an expression.
                if (StringUtils.isBlank(bean.getParamSource())) {
                    bean.setParamSource(ParamSource.Const.getCode());
                }
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            // Any failure, including one from row mapping, reaches callers as a RuntimeException
            // with the original as its cause, not as the declared SQLException.
            throw new RuntimeException("queryPaasTemplateParamList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    /**
     * Removes every parameter row of one template and returns how many rows were deleted, 0 when
     * it had none.
     */
    public int deleteByAppTemplateId(String appTemplateId) throws SQLException {

        final List<Object> param = new ArrayList();
        final String appTemplateId$Sql = appTemplateId;
        String sql = new ProxySQL() {
            {
                DELETE_FROM("`allinpaas_db`.paas_template_param");

                WHERE("app_template_id = ?");
                param.add(appTemplateId$Sql);
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            int re = ps.executeUpdate();
            return re;
        } catch (Exception e) {
            throw new RuntimeException("deleteByAppTemplateId is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }


    /**
     * Looks up one parameter by template id and code. If several rows match, the first one
     * returned wins, and null means no row matched.
     */
    public PaasTemplateParam queryPaasTemplateParamByCode(String appTemplateId, String paramCode) {

        final List<Object> param = new ArrayList();
        final String appTemplateId$Sql = appTemplateId;
        final String paramCode$Sql = paramCode;
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_template_param");

                WHERE("app_template_id = ? ");
                param.add(appTemplateId$Sql);
                WHERE("param_code = ? ");
                param.add(paramCode$Sql);
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasTemplateParam> list = new ArrayList();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                PaasTemplateParam bean = POJOUtils.generatePOJO(rs,
                        PaasTemplateParam.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryPaasAppsParamList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }

        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Builds a map from paramCode to resolved value. envId plays no part in selecting rows; it is
     * only passed through to parseParamValue. When two rows share a code, the later row in result
     * order overwrites the earlier one. An empty result gives an empty map, never null.
     */
    public Map<String, Object> queryTemplateParamMap(String appTemplateId, String envId) throws SQLException {
        PaasTemplateParam param = new PaasTemplateParam();
        param.setAppTemplateId(appTemplateId);
        List<PaasTemplateParam> paramList = queryPaasTemplateParam(param);
        Map<String, Object> paramMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(paramList)) {
            for (PaasTemplateParam p : paramList) {
                paramMap.put(p.getParamCode(), parseParamValue(p.getParamSource(), p.getParamValue(), envId, conn));
            }
        }
        return paramMap;
    }

    /**
     * StringUtils.split on '.' drops empty parts. So "X1.ip_addr" gives catalog X1 and field
     * ip_addr, while null, "", "X1" or "X1." return "" with no lookup, and any parts after the
     * second are ignored. A null paramSource does not equal the constant code, so it takes the
     * expression path. Errors in the lookup or in reflection are logged and leave value as "".
     */
    public String parseParamValue(String paramSource, String paramValue, String envId, Connection conn) {
        // 常量直接取值，非常量为点号表达式：服务目录ID.字段编码
        if (ParamSource.Const.getCode().equals(paramSource)) {
            return paramValue;
        }
        PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
        String[] values = StringUtils.split(paramValue, ".");
        if (values == null || values.length < 2) {
            return "";
        }
        String value = "";
        try {
            String paasCatalogId = values[0];
            String fieldCode = values[1];
            PaasEcsInfo ecsParam = new PaasEcsInfo();
            ecsParam.setEnvId(envId);
            ecsParam.setPaasDuId(paasCatalogId);
            // 多条记录时取第一条
            List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
            if (CollectionUtils.isNotEmpty(ecsList)) {
                PaasEcsInfo ecs = ecsList.get(0);
                // The field code is mapped to a bean property name, and that property's getter is
                // invoked on the chosen record. A null property gives "" rather than the text
                // "null".
                String prop = TmModelUtil.fieldToProperty(fieldCode);
                Object obj = ReflectionTestUtils.invokeGetterMethod(ecs, prop);
                if (obj != null) {
                    value = obj.toString();
                } else {
                    value = "";
                }
            } else {
                // A missing server record for this catalog in the environment is not treated as an
                // error: it is logged at info level and resolves to "".
                value = "";
                logger.info("交付环境变量对应服务器记录为空 " + paramValue + " envId:" + envId);
            }
        } catch (Exception e) {
            logger.error("解析交付环境变量失败 " + paramValue, e);
        }
        return value;
    }
}

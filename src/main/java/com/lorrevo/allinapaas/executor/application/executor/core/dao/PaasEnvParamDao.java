/*
 * Reads and writes environment parameters in the paas_env_param table, where a row is found by
 * param_code and env_id. The main lookup, queryByCode, can be satisfied from the local
 * "application" properties when local debug mode is enabled and falls back to SQL otherwise. It
 * also decrypts the stored "git.password" value with an RSA private key from the "key" properties.
 * The value-returning helpers wrap queryByCode, and update and insert build their statements from
 * POJOUtils column/value pairs in the same way as the query.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvParam;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;
import com.lorrevo.sdk.beans.core.util.PropertiesUtil;
import com.lorrevo.sdk.beans.core.util.RSAUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaasEnvParamDao {
    private static final Logger logger = LoggerFactory.getLogger(PaasEnvParamDao.class);

    Connection conn = null;

    /**
     * Read once in the constructor; Boolean.valueOf yields false for a missing or non-"true"
     * property, so debug lookups are off by default.
     */
    private boolean localDebugModel = false;

    public PaasEnvParamDao(Connection conn) {
        this.conn = conn;
        this.localDebugModel = Boolean.valueOf(PropertiesUtil.getPropertyByKey("application", "localDebugModel"));
    }

    public List<PaasEnvParam> queryPaasEnvParamList(final PaasEnvParam paramVO) {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("paas_env_param");
                List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for (Object[] val : vals) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
            }
        }.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasEnvParam> list = new ArrayList<PaasEnvParam>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                PaasEnvParam bean = POJOUtils.generatePOJO(rs, PaasEnvParam.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryPaasEnvParamList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }


    /**
     * Returns the first matching parameter row, or null. With debug mode on, a non-blank property
     * named paramCode wins and envId is ignored. A blank or missing property falls through to the
     * database.
     */
    public PaasEnvParam queryByCode(final String paramCode, final String envId) {

        if (localDebugModel) {
            String value = PropertiesUtil.getPropertyByKey("application", paramCode);
            PaasEnvParam envParam = new PaasEnvParam();
            envParam.setParamCode(paramCode);
            envParam.setParamValue(value);
            // The envParam built above is discarded when the value is blank, so a blank property
            // never hides a database value.
            if (StringUtils.isNotBlank(value)) {
                return envParam;
            }
        }

        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("paas_env_param");
                WHERE("param_code = ?");
                param.add(paramCode);

                // With a null envId there is no env_id filter, so the first row for that code from
                // any environment is returned.
                if(envId != null){
                    WHERE("env_id = ?");
                    param.add(envId);
                }
            }
        }.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasEnvParam> list = new ArrayList<PaasEnvParam>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                PaasEnvParam bean = POJOUtils.generatePOJO(rs, PaasEnvParam.class);
                list.add(bean);
                // The bean is already in the list, but it is the same object, so decrypting it
                // here changes what is returned. Only the code "git.password" is decrypted.
                if( bean.getParamCode().equals("git.password")){
                    try {
                        String password = RSAUtility.decryptByBase64(bean.getParamValue(), PropertiesUtil.getPropertyByKey("key", "rsa.privateKey"));
                        bean.setParamValue(password);
                    } catch (Exception e) {
                        logger.error("解密失败", e);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryByCode is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return list.isEmpty() ? null : list.get(0);
    }


    public String queryByCodeReturnValue(final String paramCode) {
        // Looks the code up in the environment whose id is "paas", then unwraps the value; a
        // missing row gives null.
        PaasEnvParam envParam = this.queryByCode(paramCode, "paas");
        return envParam == null ? null : envParam.getParamValue();
    }

    // 环境id为动态变量
    public String queryByCodeReturnValue(final String paramCode , String envId) {
        PaasEnvParam envParam = this.queryByCode(paramCode, envId);
        return envParam == null ? null : envParam.getParamValue();
    }

    public boolean updateByPk(final PaasEnvParam paramVO) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                UPDATE("paas_env_param");
                List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for (Object[] val : vals) {
                    // Only param_code is skipped from SET; env_id is both set from paramVO and
                    // used as a key, so it is written back unchanged.
                    if (val[0].toString().equals("param_code")) {
                        continue;
                    }
                    SET(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                WHERE("param_code = ? ");
                param.add(paramVO.getParamCode());

                // Both key values are appended after the SET values, matching the placeholder
                // order param_code then env_id in the rendered WHERE.
                WHERE("env_id = ? ");
                param.add(paramVO.getEnvId());

            }
        }.toString();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            int updatedRows = ps.executeUpdate();
            // False when no row matched that code and environment pair, or when more than one row
            // changed.
            return updatedRows == 1;
        } catch (Exception e) {
            throw new RuntimeException("query updateByPk is wrong", e);
        }
    }

    public boolean insert(final PaasEnvParam paramVO) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                INSERT_INTO("paas_env_param");
                List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for (Object[] val : vals) {
                    // Each pair becomes one column with a "?" placeholder, so the column list and
                    // param stay aligned position by position.
                    VALUES(val[0].toString(), "?");
                    param.add(val[1]);
                }
            }
        }.toString();

        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            int updatedRows = ps.executeUpdate();
            return updatedRows == 1;
        } catch (Exception e) {
            throw new RuntimeException("insert is wrong", e);
        }
    }


}

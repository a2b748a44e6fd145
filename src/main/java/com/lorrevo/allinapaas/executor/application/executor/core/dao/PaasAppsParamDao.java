/*
 * Reads and writes rows of allinpaas_db.paas_apps_param over a caller-supplied JDBC connection,
 * and resolves each parameter's value for an application and environment. The query, insert and
 * update methods build SQL with ProxySQL while collecting bind values in a list. They then bind
 * those values by position, so values must be added in the same order as their placeholders.
 * queryAppParamMap loads an application's parameters and passes each through parseParamValue. That
 * method returns constants as stored and otherwise evaluates the value as an expression against a
 * map that loadEcsParam builds from environment and ECS records and caches per instance.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.design.console.types.ParamSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.test.util.ReflectionTestUtils;

public class PaasAppsParamDao {

    private static final Logger logger = LoggerFactory.getLogger(PaasAppsParamDao.class);
    //数据库连接
    Connection conn = null;


    public PaasAppsParamDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * Query by example: each pair returned by POJOUtils.getPOJOValues becomes one "column = ?"
     * condition, with val[0] as the column name and val[1] as the bound value. Any failure,
     * including a SQLException, is rethrown wrapped in a RuntimeException.
     */
    public List<PaasAppsParam> queryPaasAppsParamList(PaasAppsParam paramVO) {

        //封装参数
        final List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_apps_param");
                List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for(Object[] val : vals) {
                    // The placeholder and its value are added together, so index i in param always
                    // matches the (i+1)th "?" bound below.
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
            }
        }.toString();

        //执行查询 操作
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasAppsParam> list = new ArrayList<PaasAppsParam>();
        try {
            ps = conn.prepareStatement(sql);
            for(int i=0; i<param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                //解析成POJO对象
                PaasAppsParam bean = POJOUtils.generatePOJO(rs, PaasAppsParam.class);
                // A blank source is treated as a constant, so parseParamValue later returns such a
                // value verbatim instead of evaluating it.
                if(StringUtils.isBlank(bean.getParamSource())) {
                    bean.setParamSource(ParamSource.Const.getCode());
                }
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryPaasAppsParamList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }

        return list;

    }

    /**
     * Returns the first row matching both appId and paramCode, or null when none match. Unlike
     * queryPaasAppsParamList, a blank paramSource is left as it is here.
     */
    public PaasAppsParam queryPaasAppsParamByCode(String appId, String paramCode) {

        //封装参数
        final List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_apps_param");
                WHERE("app_id = ? ");
                param.add(appId);
                WHERE("param_code = ? ");
                param.add(paramCode);
            }
        }.toString();

        //执行查询 操作
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasAppsParam> list = new ArrayList<PaasAppsParam>();
        try {
            ps = conn.prepareStatement(sql);
            for(int i=0; i<param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                //解析成POJO对象
                PaasAppsParam bean = POJOUtils.generatePOJO(rs, PaasAppsParam.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryPaasAppsParamList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }

        return list.isEmpty() ? null : list.get(0);

    }

    /**
     * Returns how many rows were removed for the app; zero when the app has none.
     */
    public int deleteByAppId(String appId) throws SQLException {

        //封装参数
        final List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                DELETE_FROM("`allinpaas_db`.paas_apps_param");
                WHERE("app_id = ?");
                param.add(appId);
            }
        }.toString();

        //执行删除 操作
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            for(int i=0; i<param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            int re = ps.executeUpdate();
            //返回删除的记录数
            return re;
        } catch (Exception e) {
            throw new RuntimeException("deleteByAppId is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
    }

    /**
     * Binds one value per pair from POJOUtils.getPOJOValues. It returns true only when exactly one
     * row is inserted, and a driver error surfaces as a RuntimeException.
     */
    public boolean insert(PaasAppsParam vo) throws SQLException {

        //封装参数
        final List<Object> param = new ArrayList<Object>();
        String sql = new ProxySQL() {
            {
                INSERT_INTO("`allinpaas_db`.paas_apps_param");
                List<Object[]> vals = POJOUtils.getPOJOValues(vo);
                for(Object[] val : vals) {
                    VALUES(val[0].toString(), "?");
                    param.add(val[1]);
                }
            }
        }.toString();

        //执行新增 操作
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            for(int i=0; i<param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            int re = ps.executeUpdate();
            //新增时，false代表失败，true代表成功
            if(re != 1) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            throw new RuntimeException("insert paasAppsParam is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
    }

    /**
     * Builds paramCode to resolved value for every row of the app. If two rows share a paramCode,
     * the later row in the result set replaces the earlier one.
     */
    public Map<String,Object> queryAppParamMap(String appId, String envId) throws SQLException {
        PaasAppsParam param = new PaasAppsParam();
        param.setAppId(appId);
        List<PaasAppsParam> paramList = queryPaasAppsParamList(param);

        Map<String, Object> paramMap = new HashMap<String, Object>();
        if(CollectionUtils.isNotEmpty(paramList)) {
            for (PaasAppsParam p : paramList) {
                // Uses this DAO's own connection, and any non-constant value triggers
                // loadEcsParam, so the first such value loads and caches the ECS map for this
                // appId and envId.
                paramMap.put(p.getParamCode(), parseParamValue(appId, p.getParamSource(), p.getParamValue(), envId, conn));
            }
        }
        return paramMap;
    }

    /**
     * The cache key is the length of appId, then appId and envId, so distinct pairs get distinct
     * keys. Entries are never evicted.
     */
    private ConcurrentMap<String, Map<String,Object>> cachedMap = new ConcurrentHashMap<String, Map<String,Object>>();

    private static String cacheKey(String appId, String envId) {
        // For example, appId "ab" with envId "c" gives "2:abc", while appId "a" with envId "bc"
        // gives "1:abc". A null appId contributes "null" and length 4.
        return String.valueOf(appId).length() + ":" + appId + envId;
    }


    /**
     * Returns a map with key "env" holding the environment bean as a map, plus one entry per ECS
     * keyed by its paasDuId. If two threads miss at the same time, both load, and the later put
     * replaces the earlier.
     */
    public Map<String, Object> loadEcsParam(String appId, String envId) {
        Map<String, Object> ecsMap = cachedMap.get(cacheKey(appId, envId));
        if (ecsMap == null) {
            try {
                ecsMap = new HashMap<String, Object>();
                // The map is cached only after it is filled completely. If loading throws partway,
                // nothing is cached and a later call loads again.
                PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(conn);
                PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
                PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
                //加载环境信息
                PaasEnvInfo envInfo = paasEnvInfoDao.queryByPk(envId);
                ecsMap.put("env", BeanUtility.bean2Map(envInfo));
                //加载服务器信息
                PaasAppsInfo appInfo = paasAppsInfoDao.queryByAppId(appId);
                PaasEcsInfo envEcsParam = new PaasEcsInfo();
                envEcsParam.setEnvId(envId);
                // envEcsParam is modified step by step, so each later query keeps the earlier
                // criteria: first envId only, then envId plus subsId, then envId, subsId and
                // appId.
                List<PaasEcsInfo> notAppEcsList = paasEcsInfoDao.queryPaasEcsInfoNotApp(envEcsParam);
                //加载组的机器ECS放在paas_ecs_info中
                envEcsParam.setSubsId(appInfo.getSubsId());
                List<PaasEcsInfo> subsEcsList = paasEcsInfoDao.queryPaasEcsInfoNotApp(envEcsParam);
                notAppEcsList.addAll(subsEcsList);
                //service级应用
                envEcsParam.setAppId(appId);
                List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(envEcsParam);
                notAppEcsList.addAll(ecsList);
                // The lists are concatenated in order, so when paasDuIds repeat, the app-level
                // entry written last wins over the subs-level and environment-level entries.
                ecsList = notAppEcsList;

                if(CollectionUtils.isNotEmpty(ecsList)) {
                    for(PaasEcsInfo ecs : ecsList) {
                        Map<String, Object> ecsObjMap = BeanUtility.bean2Map(ecs);
                        Map<String, Object> ecsParamMap = new HashMap<String, Object>();
                        for (Map.Entry<String, Object> entry : ecsObjMap.entrySet()) {
                            // Each property name is converted by TmModelUtil.propertyToField and
                            // upper-cased, so expressions refer to ECS fields in upper case.
                            String key = TmModelUtil.propertyToField(entry.getKey()).toUpperCase();
                            ecsParamMap.put(key, entry.getValue());
                        }
                        ecsMap.put(ecs.getPaasDuId(), ecsParamMap);
                    }
                }
                cachedMap.put(cacheKey(appId, envId), ecsMap);
            } catch(Exception e) {
                // The exception is only logged, and the caller still receives whatever entries
                // were put before the failure.
                logger.error("解析交付环境变量 加载服务器信息异常" + e.getMessage(), e);
            }
        }

        return ecsMap;
    }

    //先加载变量，缓存处理
    public String parseParamValue(String appId, String paramSource, String paramValue, String envId, Connection conn) {

        // A constant skips all loading. Every other source, including null, goes to the ECS map,
        // which is loaded even when paramValue is blank.
        if(ParamSource.Const.getCode().equals(paramSource)) {
            //返回常量
            return paramValue;

        } else {
            //加载变量
            Map<String, Object> ecsMap = loadEcsParam(appId, envId);
            if(StringUtils.isBlank(paramValue)) {
                return "";
            }
            try{
                // ExpressionUtil.parse evaluates the value against the map from loadEcsParam,
                // which may be partial after a load failure. Any parse error yields an empty
                // string rather than an exception.
                String value = ExpressionUtil.parse(paramValue, ecsMap);
                return value;
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                return "";
            }

        }
    }

    /**
     * 解析paramValue是否是虚机Id  是二级c000000002o264.aUserName, 则从虚机中获取AUSERNAME,管家用户名
     * @param paramSource
     * @param paramValue
     * @param envId
     * @param conn
     * @return
     */
    @Deprecated
    public String parseParamValue(String paramSource, String paramValue, String envId, Connection conn) {
        // Deprecated lookup that reads one field of one ECS record directly, instead of evaluating
        // an expression.
        if(ParamSource.Const.getCode().equals(paramSource)) {
            //返回常量
            return paramValue;
        } else {
            PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
            //按 . 拆分成服务器ID和字段名
            String[] values = StringUtils.split(paramValue, ".");
            if(values == null || values.length < 2) {
                return "";
            }
            String value = "";
            try {
                String paasCatalogId = values[0];
                String fieldCode = values[1];
                PaasEcsInfo ecsParam = new PaasEcsInfo();
                ecsParam.setEnvId(envId);
                ecsParam.setPaasDuId(paasCatalogId);
                // Looks up ECS records by environment and paasDuId and uses the first match; when
                // none match, the result is an empty string.
                List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
                if (CollectionUtils.isNotEmpty(ecsList)) {
                    //根据虚机ID，获取虚机信息
                    PaasEcsInfo ecs = ecsList.get(0);
                    //根据paramValue，获取虚机对象的属性值
                    String prop = TmModelUtil.fieldToProperty(fieldCode);
                    // The field code is converted to a property name and read through its getter.
                    // A null property value becomes an empty string.
                    Object obj = ReflectionTestUtils.invokeGetterMethod(ecs, prop);
                    if(obj != null) {
                        value = obj.toString();
                    } else {
                        value = "";
                    }
                } else {
                    value = "";
                    logger.info("交付环境变量对应服务器记录为空 " + paramValue + " envId:" + envId);
                }
            } catch (Exception e) {
                // A failure is logged, and value keeps whatever it held before, which is the empty
                // string in every path reaching here.
                logger.error("解析交付环境变量失败 " + paramValue, e);
            }
            return value;
        }
    }

    /**
     * Updates one row identified by appId and paramCode, and returns true only when exactly one
     * row changes.
     */
    public boolean updateByPk(PaasAppsParam paramVO) throws Exception {

        //封装参数
        final List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                UPDATE("`allinpaas_db`.paas_apps_param");
                List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for(Object[] val : vals) {
                    // The key columns are left out of SET because they identify the row in the
                    // WHERE clause below.
                    if(val[0].toString().equals("app_id")|| val[0].toString().equals("param_code") ) {
                        continue;
                    }
                    SET(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                // The key values are added after all SET values, which matches the order of their
                // placeholders in the generated UPDATE.
                WHERE("app_id = ? ");
                param.add(paramVO.getAppId());
                WHERE("param_code = ? ");
                param.add(paramVO.getParamCode());
            }
        }.toString();

        //执行更新 操作
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            for(int i=0; i<param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            int count = ps.executeUpdate();
            return count == 1;
        } catch (Exception e) {
            throw new RuntimeException("updateByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(ps);
        }

    }
}

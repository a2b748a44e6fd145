/*
 * Reads and inserts application rows in paas_apps_info. Most list lookups build a sample
 * PaasAppsInfo with only the wanted fields set and pass it to queryPaasAppsInfoList, which turns
 * its pairs into conditions and orders by app_order and then app_id. Two queries join other
 * tables: flow_inst_master to find an instance's application, and paas_apps_relation to find the
 * applications another one refers to.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.design.console.types.AppCategory;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用信息 paas_apps_info 的读写，连接由调用方管理
 */
public class PaasAppsInfoDao {

    /**
     * Caller-owned connection used by every statement; never closed here.
     */
    Connection conn = null;

    public PaasAppsInfoDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 按应用编号查询，没有时返回 null
     */
    public PaasAppsInfo queryByAppId(String appId) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_apps_info");
                WHERE("app_id = ?");
                param.add(appId);
            }
        }.toString();
        return DaoSupport.queryOne(conn, sql, param, PaasAppsInfo.class);
    }

    public PaasAppsInfo queryByPk(PaasAppsInfo appInfo) {
        // Only appId is read from the argument; a null appInfo throws before any query.
        return queryByAppId(appInfo.getAppId());
    }

    /**
     * 流水线实例（流水号）所属的应用，没有时返回 null
     */
    public PaasAppsInfo queryByBatchSerialNo(String batchSerialNo) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("a.*");
                FROM("`allinpaas_db`.paas_apps_info a");
                // This is an inner join, so a serial number with no instance row, or one whose
                // app_id matches no application, yields no row.
                INNER_JOIN("`allinpaas_db`.flow_inst_master m ON a.app_id = m.app_id");
                WHERE("m.batch_serial_no = ?");
                param.add(batchSerialNo);
            }
        }.toString();
        return DaoSupport.queryOne(conn, sql, param, PaasAppsInfo.class);
    }

    /**
     * 按 paramVO 的非空字段过滤，按应用顺序排列
     */
    public List<PaasAppsInfo> queryPaasAppsInfoList(PaasAppsInfo paramVO) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_apps_info");
                for (Object[] val : POJOUtils.getPOJOValues(paramVO)) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                ORDER_BY("app_order, app_id");
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, PaasAppsInfo.class);
    }

    public List<PaasAppsInfo> queryPaasAppsInfoListByAppType(String appType) {
        // Only app_type is set on the new sample, so it is the only filter applied.
        PaasAppsInfo param = new PaasAppsInfo();
        param.setAppType(appType);
        return queryPaasAppsInfoList(param);
    }

    /**
     * 一个系统（子系统编号）下的全部应用
     */
    public List<PaasAppsInfo> queryPaasAppsInfoListBySysCode(String subsId) {
        PaasAppsInfo param = new PaasAppsInfo();
        param.setSubsId(subsId);
        return queryPaasAppsInfoList(param);
    }

    /**
     * 应用引用的其他应用（paas_apps_relation）
     */
    public List<PaasAppsInfo> queryReferenceApp(String appId) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("a.*");
                FROM("`allinpaas_db`.paas_apps_info a");
                // r.app_id is the referring application and r.ref_app_id the one returned; a
                // reference recorded twice returns that application twice.
                INNER_JOIN("`allinpaas_db`.paas_apps_relation r ON a.app_id = r.ref_app_id");
                WHERE("r.app_id = ?");
                param.add(appId);
                ORDER_BY("a.app_order, a.app_id");
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, PaasAppsInfo.class);
    }

    /**
     * 某一架构类型下的 SDK（组件应用）
     */
    public List<PaasAppsInfo> querySDKApp(String archType) {
        PaasAppsInfo param = new PaasAppsInfo();
        param.setArchType(archType);
        // Both fields are set, so a row must match the architecture type and the component-app
        // category code.
        param.setAppCategory(AppCategory.ComponentApp.getCode());
        return queryPaasAppsInfoList(param);
    }

    /**
     * DaoSupport.insert maps appInfo to columns; its return value is passed through unchanged.
     */
    public int insertPaasAppsInfo(PaasAppsInfo appInfo) {
        return DaoSupport.insert(conn, "`allinpaas_db`.paas_apps_info", appInfo);
    }
}

/*
 * Mutable holder for one plugin run: the pipeline batch and its instance serial number, the task,
 * the plugin name, the subsystem code, the configuration mode, the last error message, the
 * pipeline variables, the source repository settings and the connection pool. Plugins read it
 * through AbstractPlugin, which takes connections from connPool and writes failures into
 * szLastErrorMsg, so the pool must be set before any plugin reads its configuration.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin;

import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfSourceDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 插件运行上下文：流水线、任务、子系统、变量、源码仓库与连接池
 */
public class PluginContext {

    /** 插件配置方式 */
    private int nPluginConfType;

    /** 流水线（批次）编号 */
    private String szBatchId;

    /** 流水线实例流水号 */
    private String szBatchSn;

    /** 任务（节点）编号 */
    private String szTaskId;

    /** 插件名称 */
    private String szPluginName;

    /** 子系统编号 */
    private String szSubsCode;

    /** 最近一次错误信息 */
    private String szLastErrorMsg;

    /** 流水线变量 */
    private VariableValues vv = new VariableValues();

    /** 流水线源码仓库，单独调用插件时为 null */
    private FlowConfSourceDTO flowConfSource;

    /**
     * Shared pool for all database access of the plugin; AbstractPlugin both gets and releases
     * connections through it.
     */
    private IConnPool connPool;

    /**
     * Primitive field, so this returns 0 until the setter runs.
     */
    public int getnPluginConfType() {
        return nPluginConfType;
    }

    public void setnPluginConfType(int nPluginConfType) {
        this.nPluginConfType = nPluginConfType;
    }

    public String getSzBatchId() {
        return szBatchId;
    }

    public void setSzBatchId(String szBatchId) {
        this.szBatchId = szBatchId;
    }

    public String getSzBatchSn() {
        return szBatchSn;
    }

    public void setSzBatchSn(String szBatchSn) {
        this.szBatchSn = szBatchSn;
    }

    public String getSzTaskId() {
        return szTaskId;
    }

    public void setSzTaskId(String szTaskId) {
        this.szTaskId = szTaskId;
    }

    public String getSzPluginName() {
        return szPluginName;
    }

    public void setSzPluginName(String szPluginName) {
        this.szPluginName = szPluginName;
    }

    public String getSzSubsCode() {
        return szSubsCode;
    }

    public void setSzSubsCode(String szSubsCode) {
        this.szSubsCode = szSubsCode;
    }

    public String getSzLastErrorMsg() {
        return szLastErrorMsg;
    }

    public void setSzLastErrorMsg(String szLastErrorMsg) {
        this.szLastErrorMsg = szLastErrorMsg;
    }

    public VariableValues getVv() {
        return vv;
    }

    /**
     * vv starts as an empty set, but this setter accepts null, after which getVv returns null.
     */
    public void setVv(VariableValues vv) {
        this.vv = vv;
    }

    public FlowConfSourceDTO getFlowConfSource() {
        return flowConfSource;
    }

    public void setFlowConfSource(FlowConfSourceDTO flowConfSource) {
        this.flowConfSource = flowConfSource;
    }

    public IConnPool getConnPool() {
        return connPool;
    }

    public void setConnPool(IConnPool connPool) {
        this.connPool = connPool;
    }

    /**
     * 流水线变量：名称到取值
     */
    public static class VariableValues {

        /**
         * LinkedHashMap keeps first-insertion order; setting an existing name replaces its value
         * without moving it.
         */
        private final Map<String, String> values = new LinkedHashMap<>();

        /**
         * Returns null both for an unknown name and for a name stored with a null value.
         */
        public String getValue(String name) {
            return values.get(name);
        }

        public void setValue(String name, String value) {
            values.put(name, value);
        }
    }
}

/*
 * Gathers everything built while generating one arranged method: the method signature data, lists
 * of sections, blocks, declared variables and imports, maps keyed by variable or table model id, a
 * stack for loop-local variables and the validation settings. Every collection starts empty and
 * its getter returns the field itself, so builders fill them in place; only rootList can be
 * swapped by a setter. addImport keeps the import list free of nulls and of entries equal under
 * OsrvArrangeImport.equals. The connection is transient and is not carried through Java
 * serialization.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 一个服务编排方法的生成上下文：变量、代码块、导入与校验
 */
public class OsrvArrangeContext extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private PaasAppsInfo appInfo;

    private SrvModelInfo srvModelInfo;

    /** 生成期间读取模型用的连接，生成模板数据前置空 */
    private transient Connection conn;

    private OsrvArrangeMethod method;

    private String tableClassName;

    /**
     * The only collection here with a setter; replacing it abandons anything already added to the
     * old list.
     */
    private List<OsrvArrangeSection> rootList = new ArrayList<>();

    private List<OsrvArrangeBlock> blockList = new ArrayList<>();

    private List<OsrvArrangeBlock> evalBlockList = new ArrayList<>();

    private List<OsrvArrangeDeclareVar> declareVarList = new ArrayList<>();

    private List<OsrvArrangeImport> importList = new ArrayList<>();

    private List<OsrvArrangeBlockAssign> commFieldAssignList = new ArrayList<>();

    /** 变量：按领域变量编号、表模型编号等键登记 */
    private Map<String, OsrvArrangeDeclareVar> variableMap = new HashMap<>();

    /** 表模型编号到表模型 */
    private Map<String, ModelTableInfo> tableMap = new HashMap<>();

    /** 表模型编号到内存中的表模型 BO */
    private Map<String, ModelTableInfoBo> modelTableMap = new HashMap<>();

    /** 循环中的局部变量 */
    private Stack<OsrvArrangeDeclareVar> localVarStack = new Stack<>();

    /**
     * Starts as an empty validation holder. setMustValid replaces it, so references taken earlier
     * from getMustValid keep pointing at the old object.
     */
    private OsrvArrangeMustValid mustValid = new OsrvArrangeMustValid();

    private boolean importFunc;

    private boolean importTcomp;

    public OsrvArrangeContext() {
    }

    public OsrvArrangeContext(PaasAppsInfo appInfo, SrvModelInfo srvModelInfo, Connection conn) {
        this.appInfo = appInfo;
        this.srvModelInfo = srvModelInfo;
        this.conn = conn;
    }

    /**
     * 加入导入项，已有相同导入时忽略
     */
    public void addImport(OsrvArrangeImport imp) {
        // Same rule as in the class context: nulls are ignored, and an import matching an existing
        // one on project code, class name and import type is dropped, keeping the first.
        if (imp != null && !importList.contains(imp)) {
            importList.add(imp);
        }
    }

    public PaasAppsInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(PaasAppsInfo appInfo) {
        this.appInfo = appInfo;
    }

    public SrvModelInfo getSrvModelInfo() {
        return srvModelInfo;
    }

    public void setSrvModelInfo(SrvModelInfo srvModelInfo) {
        this.srvModelInfo = srvModelInfo;
    }

    public Connection getConn() {
        return conn;
    }

    public void setConn(Connection conn) {
        this.conn = conn;
    }

    public OsrvArrangeMethod getMethod() {
        return method;
    }

    public void setMethod(OsrvArrangeMethod method) {
        this.method = method;
    }

    public String getTableClassName() {
        return tableClassName;
    }

    public void setTableClassName(String tableClassName) {
        this.tableClassName = tableClassName;
    }

    public List<OsrvArrangeSection> getRootList() {
        return rootList;
    }

    public void setRootList(List<OsrvArrangeSection> rootList) {
        this.rootList = rootList;
    }

    public List<OsrvArrangeBlock> getBlockList() {
        return blockList;
    }

    public List<OsrvArrangeBlock> getEvalBlockList() {
        return evalBlockList;
    }

    public List<OsrvArrangeDeclareVar> getDeclareVarList() {
        return declareVarList;
    }

    public List<OsrvArrangeImport> getImportList() {
        return importList;
    }

    public List<OsrvArrangeBlockAssign> getCommFieldAssignList() {
        return commFieldAssignList;
    }

    public Map<String, OsrvArrangeDeclareVar> getVariableMap() {
        return variableMap;
    }

    public Map<String, ModelTableInfo> getTableMap() {
        return tableMap;
    }

    public Map<String, ModelTableInfoBo> getModelTableMap() {
        return modelTableMap;
    }

    /**
     * Returns the live stack, so push and pop must pair up across callers; pop or peek on an empty
     * stack throws EmptyStackException.
     */
    public Stack<OsrvArrangeDeclareVar> getLocalVarStack() {
        return localVarStack;
    }

    public OsrvArrangeMustValid getMustValid() {
        return mustValid;
    }

    public void setMustValid(OsrvArrangeMustValid mustValid) {
        this.mustValid = mustValid;
    }

    /**
     * Both flags are exposed with get prefixes rather than is, and they default to false.
     */
    public boolean getImportFunc() {
        return importFunc;
    }

    public void setImportFunc(boolean importFunc) {
        this.importFunc = importFunc;
    }

    public boolean getImportTcomp() {
        return importTcomp;
    }

    public void setImportTcomp(boolean importTcomp) {
        this.importTcomp = importTcomp;
    }
}

/*
 * Holds the state for generating one class: app info, the service catalog code with the class-name
 * suffix derived from it, a JDBC connection, the per-method contexts and one merged import list.
 * The constructor computes the suffix once, and nothing later recomputes it. Imports reach the
 * list through addImport, which drops nulls and duplicates, so the imports of several methods can
 * be merged without repeated lines.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个生成类的上下文：类名、服务类别后缀、各方法上下文与合并后的导入
 */
public class OsrvArrangeClassContext extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private PaasAppsInfo appInfo;

    private String srvModelCatalog;

    /**
     * transient, so Java serialization skips it and a deserialized copy holds null here until
     * setConn is called.
     */
    private transient Connection conn;

    private String className;

    /** 服务类别对应的类名后缀 */
    private String serviceSuffix = "";

    private String errorClassName;

    private boolean hasErrorMapping;

    private List<OsrvArrangeContext> methodCtxList = new ArrayList<>();

    private List<OsrvArrangeImport> importList = new ArrayList<>();

    public OsrvArrangeClassContext() {
    }

    public OsrvArrangeClassContext(PaasAppsInfo appInfo, String srvModelCatalog, Connection conn) {
        this.appInfo = appInfo;
        this.srvModelCatalog = srvModelCatalog;
        this.conn = conn;
        // The loop does not stop at the first match, so if two catalogs share a code the later one
        // in enum order sets the suffix; with no match the suffix keeps its initial value.
        for (SrvModelCatalogEnum catalog : SrvModelCatalogEnum.values()) {
            if (catalog.getCode().equals(srvModelCatalog)) {
                this.serviceSuffix = catalog.getSuffix();
            }
        }
    }

    /**
     * 加入导入项，已有相同导入时忽略
     */
    public void addImport(OsrvArrangeImport imp) {
        // contains relies on OsrvArrangeImport.equals, which compares project code, class name and
        // import type only. A later import that differs just in tableModelId is dropped, and the
        // first one's tableModelId is kept. The check is a linear scan of the list.
        if (imp != null && !importList.contains(imp)) {
            importList.add(imp);
        }
    }

    /**
     * Adds elements in list order through the single-item overload, so null elements are skipped
     * and duplicates collapse; the list itself must not be null.
     */
    public void addImport(List<OsrvArrangeImport> imps) {
        for (OsrvArrangeImport imp : imps) {
            addImport(imp);
        }
    }

    public PaasAppsInfo getAppInfo() {
        return appInfo;
    }

    public String getSrvModelCatalog() {
        return srvModelCatalog;
    }

    public Connection getConn() {
        return conn;
    }

    public void setConn(Connection conn) {
        this.conn = conn;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getServiceSuffix() {
        return serviceSuffix;
    }

    public String getErrorClassName() {
        return errorClassName;
    }

    public void setErrorClassName(String errorClassName) {
        this.errorClassName = errorClassName;
    }

    public boolean getHasErrorMapping() {
        return hasErrorMapping;
    }

    public void setHasErrorMapping(boolean hasErrorMapping) {
        this.hasErrorMapping = hasErrorMapping;
    }

    /**
     * Returns the live list, and callers add method contexts to it directly.
     */
    public List<OsrvArrangeContext> getMethodCtxList() {
        return methodCtxList;
    }

    /**
     * Returns the live list; adding to it directly bypasses the duplicate check in addImport.
     */
    public List<OsrvArrangeImport> getImportList() {
        return importList;
    }
}

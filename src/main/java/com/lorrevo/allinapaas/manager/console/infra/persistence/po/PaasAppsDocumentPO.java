/*
 * Persistence form of one generated document, linking a subsystem and an application to the
 * template and directory it came from, with its name and stored path. The fields and their types
 * are the same as in PaasAppsDocumentDTO, and the class only holds values through getters and
 * setters, so nothing is validated, defaulted or converted on the way in or out.
 */
package com.lorrevo.allinapaas.manager.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 全局文档
 */
public class PaasAppsDocumentPO extends BaseInfo {

    /**
     * Explicit 1L, so adding or removing fields does not change the serialized version identifier
     * automatically.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 文档编号
     */
    private String docId;

    /**
     * 子系统编号
     */
    private String subsId;

    /**
     * 应用编号
     */
    private String appId;

    /**
     * 模板编号
     */
    private String docTid;

    /**
     * 目录编号
     */
    private String dirId;

    /**
     * 文档名称
     */
    private String docName;

    /**
     * 文档路径
     */
    private String docPath;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 最后修改人
     */
    private String lastModifyUser;

    /**
     * 最后修改时间
     */
    private String lastModifyTime;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDocTid() {
        return docTid;
    }

    /**
     * The template id and directory id are independent fields; nothing here makes them consistent
     * with each other.
     */
    public void setDocTid(String docTid) {
        this.docTid = docTid;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocPath() {
        return docPath;
    }

    /**
     * Stored as given, without normalizing separators or checking that the path exists.
     */
    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Times are strings, so their format and time zone come from whoever sets them.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}

/*
 * Transfers one template that belongs to a directory of a library, with the same fields and types
 * as PaasDocTemplateDO and PaasDocTemplatePO. Beside its location (libId, dirId) it carries a name
 * pattern, a template file reference and a generation type and content that name how a document is
 * produced. Setters store values as given, with no check that dirId lies in libId or that the file
 * or generator exists.
 */
package com.lorrevo.allinapaas.manager.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 文档模板（文档目录下的模板）
 */
public class PaasDocTemplateDTO extends BaseInfo {

    /**
     * Fixed at 1L, so field changes do not alter the serialized version identifier by themselves.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 模板编号
     */
    private String docTid;

    /**
     * 文档库编号
     */
    private String libId;

    /**
     * 目录编号
     */
    private String dirId;

    /**
     * 文档名称
     */
    private String docName;

    /**
     * 文档名称模板
     */
    private String docNameTemplate;

    /**
     * 模板文件
     */
    private String docFile;

    /**
     * 生成方式(java)
     */
    private String docGenType;

    /**
     * 生成内容(java 生成类)
     */
    private String docGenContent;

    /**
     * 排序
     */
    private Integer docOrder;

    /**
     * 状态
     */
    private String state;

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

    public String getDocTid() {
        return docTid;
    }

    public void setDocTid(String docTid) {
        this.docTid = docTid;
    }

    public String getLibId() {
        return libId;
    }

    /**
     * libId is not derived from dirId; moving a template between directories of different
     * libraries requires setting both.
     */
    public void setLibId(String libId) {
        this.libId = libId;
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

    public String getDocNameTemplate() {
        return docNameTemplate;
    }

    /**
     * Kept verbatim; this class does not parse or check any placeholders in the pattern.
     */
    public void setDocNameTemplate(String docNameTemplate) {
        this.docNameTemplate = docNameTemplate;
    }

    public String getDocFile() {
        return docFile;
    }

    public void setDocFile(String docFile) {
        this.docFile = docFile;
    }

    public String getDocGenType() {
        return docGenType;
    }

    /**
     * Any string is accepted; the set of generation types is not restricted here.
     */
    public void setDocGenType(String docGenType) {
        this.docGenType = docGenType;
    }

    public String getDocGenContent() {
        return docGenContent;
    }

    /**
     * Only the name is carried; nothing in this class loads or verifies the generator it refers
     * to.
     */
    public void setDocGenContent(String docGenContent) {
        this.docGenContent = docGenContent;
    }

    public Integer getDocOrder() {
        return docOrder;
    }

    /**
     * Nullable Integer, so ordering code must decide where templates without an order go.
     */
    public void setDocOrder(Integer docOrder) {
        this.docOrder = docOrder;
    }

    public String getState() {
        return state;
    }

    /**
     * Free-form and nullable; the valid states are not enforced by this class.
     */
    public void setState(String state) {
        this.state = state;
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

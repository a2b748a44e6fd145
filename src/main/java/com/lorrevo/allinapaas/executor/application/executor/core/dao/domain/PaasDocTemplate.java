/*
 * Mutable holder for fourteen values with one getter and setter each. Every value is a String
 * except docOrder, which is an Integer. No method reads or changes a field other than its own, so
 * no rule links fields together. A new instance starts with every declared field null, and any mix
 * of set and unset fields is accepted. Setters store the argument as given, and getters return
 * that same reference.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * paas_doc_template 表记录
 */
public class PaasDocTemplate extends BaseInfo {

    /**
     * Fixes the Java serialization version at 1L instead of a value computed from the class shape.
     * Adding a field therefore does not by itself change the version that the stream check
     * compares.
     */
    private static final long serialVersionUID = 1L;

    private String docTid;
    private String libId;
    private String dirId;
    private String docName;
    /**
     * Stored apart from docName. Setting one never updates the other, so the two can differ or one
     * can be null while the other is set.
     */
    private String docNameTemplate;
    private String docFile;
    /**
     * The kind of generation and the content that goes with it are two independent Strings.
     * Nothing here checks that docGenContent fits the chosen docGenType.
     */
    private String docGenType;
    private String docGenContent;
    /**
     * An Integer rather than an int, so an unset order reads back as null. Code that unboxes it,
     * for example in int o = getDocOrder(), throws NullPointerException in that case.
     */
    private Integer docOrder;
    private String state;
    private String createUser;
    /**
     * The creation and modification times are kept as raw Strings. No format is enforced, and
     * nothing here parses or orders them.
     */
    private String createTime;
    private String lastModifyUser;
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

    public void setDocGenType(String docGenType) {
        this.docGenType = docGenType;
    }

    public String getDocGenContent() {
        return docGenContent;
    }

    public void setDocGenContent(String docGenContent) {
        this.docGenContent = docGenContent;
    }

    public Integer getDocOrder() {
        return docOrder;
    }

    public void setDocOrder(Integer docOrder) {
        this.docOrder = docOrder;
    }

    public String getState() {
        return state;
    }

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

/*
 * Mutable bean carrying one wiki document page row. Twelve String properties identify the document
 * (id, title, type, tag, version, mode) and the wiki, subsystem, application and directory it
 * belongs to, on top of whatever BaseInfo adds. Each property is a plain field with a getter and
 * setter, with no defaults, validation or derived values, so unset properties read as null.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * wiki_subs_page 表记录
 */
public class WikiSubsPage extends BaseInfo {

    /**
     * Serialization version id; changing it stops instances serialized earlier from being read
     * back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Properties hold whatever the setters receive, including null or empty strings; nothing here
     * checks that the ids refer to existing wiki, subsystem or app records.
     */
    private String docId;
    private String wikiId;
    private String subsId;
    private String appId;
    private String appCode;
    private String appName;
    private String dirId;
    private String docTitle;
    private String docType;
    private String docTag;
    private String docVersion;
    private String docMode;

    public String getDocId() {
        return docId;
    }

    /**
     * Setters store the argument as is, without trimming or copying.
     */
    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getWikiId() {
        return wikiId;
    }

    public void setWikiId(String wikiId) {
        this.wikiId = wikiId;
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

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocTag() {
        return docTag;
    }

    public void setDocTag(String docTag) {
        this.docTag = docTag;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public String getDocMode() {
        return docMode;
    }

    public void setDocMode(String docMode) {
        this.docMode = docMode;
    }
}

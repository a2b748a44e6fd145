/*
 * Holds one tcl_component_subs row as a flat record with three groups of fields. The component
 * group has tclCmpId, name, version, description, jdk, layer, std group, and main and second
 * catalog plus the second catalog's name. The subs group has subsId, code and name, with
 * subsTclId, subsTclCmpId and their version Strings. The app group has appId, code and name. All
 * twenty properties are Strings with bare getters and setters, so no value is parsed, checked or
 * kept in step with another.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * tcl_component_subs 表记录
 */
public class TclComponentSubs extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * subsTclId and subsTclCmpId are stored beside tclCmpId, and no rule here relates their
     * values.
     */
    private String subsTclId;
    private String subsTclCmpId;
    private String tclCmpId;
    private String tclCmpName;
    /**
     * Versions (tclCmpVersion, subsTclVersion, subsTclCmpVersion) are Strings, so comparing them
     * as text misorders multi-digit parts: "1.10" sorts before "1.9".
     */
    private String tclCmpVersion;
    private String tclCmpDesc;
    /**
     * tclCmpJdk is free text, not a parsed Java version, so any version check on it is left to
     * whoever reads it.
     */
    private String tclCmpJdk;
    private String tclCmpLayer;
    private String tclCmpStdGroup;
    private String tclCmpMainCatalog;
    private String tclCmpSecondCatalog;
    /**
     * subsId, subsCode and subsName are held independently of the SSubsIndex properties with the
     * same names, and this class does not keep them in step.
     */
    private String subsId;
    private String subsCode;
    private String subsName;
    private String subsTclVersion;
    private String subsTclCmpVersion;
    /**
     * appId, appCode and appName are set separately, so changing appId leaves appCode and appName
     * as they were.
     */
    private String appId;
    private String appCode;
    private String appName;
    /**
     * tclCmpSecondCatalogName is a separate String from tclCmpSecondCatalog, and setting the
     * catalog does not update its name.
     */
    private String tclCmpSecondCatalogName;

    public String getSubsTclId() {
        return subsTclId;
    }

    public void setSubsTclId(String subsTclId) {
        this.subsTclId = subsTclId;
    }

    public String getSubsTclCmpId() {
        return subsTclCmpId;
    }

    public void setSubsTclCmpId(String subsTclCmpId) {
        this.subsTclCmpId = subsTclCmpId;
    }

    public String getTclCmpId() {
        return tclCmpId;
    }

    public void setTclCmpId(String tclCmpId) {
        this.tclCmpId = tclCmpId;
    }

    public String getTclCmpName() {
        return tclCmpName;
    }

    public void setTclCmpName(String tclCmpName) {
        this.tclCmpName = tclCmpName;
    }

    public String getTclCmpVersion() {
        return tclCmpVersion;
    }

    public void setTclCmpVersion(String tclCmpVersion) {
        this.tclCmpVersion = tclCmpVersion;
    }

    public String getTclCmpDesc() {
        return tclCmpDesc;
    }

    public void setTclCmpDesc(String tclCmpDesc) {
        this.tclCmpDesc = tclCmpDesc;
    }

    public String getTclCmpJdk() {
        return tclCmpJdk;
    }

    public void setTclCmpJdk(String tclCmpJdk) {
        this.tclCmpJdk = tclCmpJdk;
    }

    public String getTclCmpLayer() {
        return tclCmpLayer;
    }

    public void setTclCmpLayer(String tclCmpLayer) {
        this.tclCmpLayer = tclCmpLayer;
    }

    public String getTclCmpStdGroup() {
        return tclCmpStdGroup;
    }

    public void setTclCmpStdGroup(String tclCmpStdGroup) {
        this.tclCmpStdGroup = tclCmpStdGroup;
    }

    public String getTclCmpMainCatalog() {
        return tclCmpMainCatalog;
    }

    public void setTclCmpMainCatalog(String tclCmpMainCatalog) {
        this.tclCmpMainCatalog = tclCmpMainCatalog;
    }

    public String getTclCmpSecondCatalog() {
        return tclCmpSecondCatalog;
    }

    public void setTclCmpSecondCatalog(String tclCmpSecondCatalog) {
        this.tclCmpSecondCatalog = tclCmpSecondCatalog;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSubsCode() {
        return subsCode;
    }

    public void setSubsCode(String subsCode) {
        this.subsCode = subsCode;
    }

    public String getSubsName() {
        return subsName;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }

    public String getSubsTclVersion() {
        return subsTclVersion;
    }

    public void setSubsTclVersion(String subsTclVersion) {
        this.subsTclVersion = subsTclVersion;
    }

    public String getSubsTclCmpVersion() {
        return subsTclCmpVersion;
    }

    public void setSubsTclCmpVersion(String subsTclCmpVersion) {
        this.subsTclCmpVersion = subsTclCmpVersion;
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

    public String getTclCmpSecondCatalogName() {
        return tclCmpSecondCatalogName;
    }

    public void setTclCmpSecondCatalogName(String tclCmpSecondCatalogName) {
        this.tclCmpSecondCatalogName = tclCmpSecondCatalogName;
    }
}

/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (技术栈组件).
 */
package com.lorrevo.allinrdm.sam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 技术栈组件
 */
public class TclComponentInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String tclCmpId;

    private String tclCmpName;

    private String tclCmpVersion;

    private String tclCmpDesc;

    private String tclCmpJdk;

    private String tclCmpLayer;

    private String tclCmpStdGroup;

    private String tclCmpMainCatalog;

    private String tclCmpSecondCatalog;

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
}

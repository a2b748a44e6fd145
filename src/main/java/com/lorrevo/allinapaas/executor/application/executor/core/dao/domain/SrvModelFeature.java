/*
 * Holds one srv_model_feature row: a srv model id and a featureXml String.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * srv_model_feature 表记录
 */
public class SrvModelFeature extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String srvModelId;
    /**
     * The XML is kept as a single String; nothing parses it or checks that it is well formed on
     * set.
     */
    private String featureXml;

    public String getSrvModelId() {
        return srvModelId;
    }

    public void setSrvModelId(String srvModelId) {
        this.srvModelId = srvModelId;
    }

    public String getFeatureXml() {
        return featureXml;
    }

    public void setFeatureXml(String featureXml) {
        this.featureXml = featureXml;
    }
}

/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (查询模型的表配置).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 查询模型的表配置
 */
public class QryTableConfigDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private QryModelInfoDTO qryInfo;

    private String fromExpression;

    /** 按表模型编号，新建的配置为空表，调用方直接放入 */
    private Map<String,QryTableInfoDTO> tableMap = new LinkedHashMap<>();

    public QryModelInfoDTO getQryInfo() {
        return qryInfo;
    }

    public void setQryInfo(QryModelInfoDTO qryInfo) {
        this.qryInfo = qryInfo;
    }

    public String getFromExpression() {
        return fromExpression;
    }

    public void setFromExpression(String fromExpression) {
        this.fromExpression = fromExpression;
    }

    public Map<String,QryTableInfoDTO> getTableMap() {
        return tableMap;
    }

    public void setTableMap(Map<String,QryTableInfoDTO> tableMap) {
        this.tableMap = tableMap;
    }
}

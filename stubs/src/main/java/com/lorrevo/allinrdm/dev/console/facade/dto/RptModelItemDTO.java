/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (报表模型明细).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.List;
import java.util.Map;

/**
 * 报表模型明细
 */
public class RptModelItemDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String rptItemId;

    private String rptModelId;

    private Integer orderValue;

    private String rptItemItem;

    /** 查询或展示用，不是表的列 */
    private String ascOrder;

    /** 查询或展示用，不是表的列 */
    private List<Map<String,Object>> optionsList;

    /** 查询或展示用，不是表的列 */
    private List<Map> rptItemItemList;

    public String getRptItemId() {
        return rptItemId;
    }

    public void setRptItemId(String rptItemId) {
        this.rptItemId = rptItemId;
    }

    public String getRptModelId() {
        return rptModelId;
    }

    public void setRptModelId(String rptModelId) {
        this.rptModelId = rptModelId;
    }

    public Integer getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(Integer orderValue) {
        this.orderValue = orderValue;
    }

    public String getRptItemItem() {
        return rptItemItem;
    }

    public void setRptItemItem(String rptItemItem) {
        this.rptItemItem = rptItemItem;
    }

    public String getAscOrder() {
        return ascOrder;
    }

    public void setAscOrder(String ascOrder) {
        this.ascOrder = ascOrder;
    }

    public List<Map<String,Object>> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<Map<String,Object>> optionsList) {
        this.optionsList = optionsList;
    }

    public List<Map> getRptItemItemList() {
        return rptItemItemList;
    }

    public void setRptItemItemList(List<Map> rptItemItemList) {
        this.rptItemItemList = rptItemItemList;
    }
}

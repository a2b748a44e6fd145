/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (落标分析：对标指标).
 */
package com.lorrevo.allinrdm.dam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 落标分析：对标指标
 */
public class AnalysisIndexExcelDataDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String subsId;

    private String subsCode;

    private String subsName;

    private String appId;

    private String today;

    private Integer tableNum;

    private Integer fieldNum;

    private Integer fieldCNNum;

    private String fieldCNRate;

    private Integer fieldStdFlagNum;

    private String fieldStdFlagRate;

    private Integer fieldMarkFlagNum;

    private String fieldMarkFlagRate;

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

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public Integer getTableNum() {
        return tableNum;
    }

    public void setTableNum(Integer tableNum) {
        this.tableNum = tableNum;
    }

    public Integer getFieldNum() {
        return fieldNum;
    }

    public void setFieldNum(Integer fieldNum) {
        this.fieldNum = fieldNum;
    }

    public Integer getFieldCNNum() {
        return fieldCNNum;
    }

    public void setFieldCNNum(Integer fieldCNNum) {
        this.fieldCNNum = fieldCNNum;
    }

    public String getFieldCNRate() {
        return fieldCNRate;
    }

    public void setFieldCNRate(String fieldCNRate) {
        this.fieldCNRate = fieldCNRate;
    }

    public Integer getFieldStdFlagNum() {
        return fieldStdFlagNum;
    }

    public void setFieldStdFlagNum(Integer fieldStdFlagNum) {
        this.fieldStdFlagNum = fieldStdFlagNum;
    }

    public String getFieldStdFlagRate() {
        return fieldStdFlagRate;
    }

    public void setFieldStdFlagRate(String fieldStdFlagRate) {
        this.fieldStdFlagRate = fieldStdFlagRate;
    }

    public Integer getFieldMarkFlagNum() {
        return fieldMarkFlagNum;
    }

    public void setFieldMarkFlagNum(Integer fieldMarkFlagNum) {
        this.fieldMarkFlagNum = fieldMarkFlagNum;
    }

    public String getFieldMarkFlagRate() {
        return fieldMarkFlagRate;
    }

    public void setFieldMarkFlagRate(String fieldMarkFlagRate) {
        this.fieldMarkFlagRate = fieldMarkFlagRate;
    }
}

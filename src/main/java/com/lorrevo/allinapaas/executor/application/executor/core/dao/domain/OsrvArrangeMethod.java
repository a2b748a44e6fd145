/*
 * Plain holder for the signature data of one generated method: its name, input and output texts,
 * main input and output class names, list and Big flags kept as strings, and four declared
 * variables for data services. There is no constructor logic, so every field is null until a
 * setter is called.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 服务编排生成的方法
 */
public class OsrvArrangeMethod extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String methodName;
    private String input;
    private String output;
    /**
     * mainInput is a plain string while the class fields hold type names; none of these is derived
     * from another here.
     */
    private String mainInput;
    private String mainInputClass;
    private String mainOutputClass;
    private String mainBigInputClass;
    private String mainBigOutputClass;
    /**
     * These flags are Strings, not booleans, so any check on them depends on the exact flag text
     * the caller stored.
     */
    private String inputListFlag;
    private String inputBigFlag;
    private String outputListFlag;
    private String outputBigFlag;
    /** 数据服务（页面服务）的默认输入、输入、输出、分页参数 */
    private OsrvArrangeDeclareVar defaultInput;
    /**
     * The setters store the given object itself, so later changes to that variable are also seen
     * through this method.
     */
    private OsrvArrangeDeclareVar dataServiceInput;
    private OsrvArrangeDeclareVar dataServiceOutput;
    private OsrvArrangeDeclareVar dataServicePageInfo;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public String getMainInput() {
        return mainInput;
    }

    public void setMainInput(String mainInput) {
        this.mainInput = mainInput;
    }

    public String getMainInputClass() {
        return mainInputClass;
    }

    public void setMainInputClass(String mainInputClass) {
        this.mainInputClass = mainInputClass;
    }

    public String getMainOutputClass() {
        return mainOutputClass;
    }

    public void setMainOutputClass(String mainOutputClass) {
        this.mainOutputClass = mainOutputClass;
    }

    public String getMainBigInputClass() {
        return mainBigInputClass;
    }

    public void setMainBigInputClass(String mainBigInputClass) {
        this.mainBigInputClass = mainBigInputClass;
    }

    public String getMainBigOutputClass() {
        return mainBigOutputClass;
    }

    public void setMainBigOutputClass(String mainBigOutputClass) {
        this.mainBigOutputClass = mainBigOutputClass;
    }

    public String getInputListFlag() {
        return inputListFlag;
    }

    public void setInputListFlag(String inputListFlag) {
        this.inputListFlag = inputListFlag;
    }

    public String getInputBigFlag() {
        return inputBigFlag;
    }

    public void setInputBigFlag(String inputBigFlag) {
        this.inputBigFlag = inputBigFlag;
    }

    public String getOutputListFlag() {
        return outputListFlag;
    }

    public void setOutputListFlag(String outputListFlag) {
        this.outputListFlag = outputListFlag;
    }

    public String getOutputBigFlag() {
        return outputBigFlag;
    }

    public void setOutputBigFlag(String outputBigFlag) {
        this.outputBigFlag = outputBigFlag;
    }

    public OsrvArrangeDeclareVar getDefaultInput() {
        return defaultInput;
    }

    public void setDefaultInput(OsrvArrangeDeclareVar defaultInput) {
        this.defaultInput = defaultInput;
    }

    public OsrvArrangeDeclareVar getDataServiceInput() {
        return dataServiceInput;
    }

    public void setDataServiceInput(OsrvArrangeDeclareVar dataServiceInput) {
        this.dataServiceInput = dataServiceInput;
    }

    public OsrvArrangeDeclareVar getDataServiceOutput() {
        return dataServiceOutput;
    }

    public void setDataServiceOutput(OsrvArrangeDeclareVar dataServiceOutput) {
        this.dataServiceOutput = dataServiceOutput;
    }

    public OsrvArrangeDeclareVar getDataServicePageInfo() {
        return dataServicePageInfo;
    }

    public void setDataServicePageInfo(OsrvArrangeDeclareVar dataServicePageInfo) {
        this.dataServicePageInfo = dataServicePageInfo;
    }
}

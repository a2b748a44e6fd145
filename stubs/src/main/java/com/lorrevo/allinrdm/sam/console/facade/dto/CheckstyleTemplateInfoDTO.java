/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (代码规范模板).
 */
package com.lorrevo.allinrdm.sam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 代码规范模板
 */
public class CheckstyleTemplateInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String codeTempId;

    private String codeTempContext;

    public String getCodeTempId() {
        return codeTempId;
    }

    public void setCodeTempId(String codeTempId) {
        this.codeTempId = codeTempId;
    }

    public String getCodeTempContext() {
        return codeTempContext;
    }

    public void setCodeTempContext(String codeTempContext) {
        this.codeTempContext = codeTempContext;
    }
}

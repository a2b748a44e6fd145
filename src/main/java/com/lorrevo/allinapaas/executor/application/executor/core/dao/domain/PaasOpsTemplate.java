/*
 * Holds six Strings for one template: id, code, name, type, content and remark. Each has a getter
 * and setter and there is no other logic.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * paas_ops_template 表记录
 */
public class PaasOpsTemplate extends BaseInfo {

    /**
     * Fixed serialization version of 1L.
     */
    private static final long serialVersionUID = 1L;

    private String opsTemplateId;
    private String opsTemplateCode;
    private String opsTemplateName;
    /**
     * The type and the content are independent. Nothing checks that the content suits the type or
     * is non-empty.
     */
    private String opsTemplateType;
    private String opsTemplateContent;
    private String remark;

    public String getOpsTemplateId() {
        return opsTemplateId;
    }

    public void setOpsTemplateId(String opsTemplateId) {
        this.opsTemplateId = opsTemplateId;
    }

    public String getOpsTemplateCode() {
        return opsTemplateCode;
    }

    public void setOpsTemplateCode(String opsTemplateCode) {
        this.opsTemplateCode = opsTemplateCode;
    }

    public String getOpsTemplateName() {
        return opsTemplateName;
    }

    public void setOpsTemplateName(String opsTemplateName) {
        this.opsTemplateName = opsTemplateName;
    }

    public String getOpsTemplateType() {
        return opsTemplateType;
    }

    public void setOpsTemplateType(String opsTemplateType) {
        this.opsTemplateType = opsTemplateType;
    }

    public String getOpsTemplateContent() {
        return opsTemplateContent;
    }

    public void setOpsTemplateContent(String opsTemplateContent) {
        this.opsTemplateContent = opsTemplateContent;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

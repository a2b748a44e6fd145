/*
 * Holds one operations template: id, code, name, type, the template body and a remark, as a
 * mutable bean of String fields. The body is held whole in one String, so its size and format are
 * whatever the caller sets.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 运维模板领域对象
 */
public class PaasOpsTemplateDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //模板编号
    private String opsTemplateId;

    //模板编码
    private String opsTemplateCode;

    //模板名称
    private String opsTemplateName;

    //模板类型
    private String opsTemplateType;

    //模板内容
    private String opsTemplateContent;

    //备注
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

    /**
     * Code and id are separate fields; neither is derived from the other here.
     */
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

    /**
     * Content is stored verbatim; nothing here parses, expands or escapes it.
     */
    public void setOpsTemplateContent(String opsTemplateContent) {
        this.opsTemplateContent = opsTemplateContent;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The remark is free text with no length limit applied here.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}

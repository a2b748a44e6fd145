/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (模型导入模板).
 */
package com.lorrevo.allinrdm.dam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 模型导入模板
 */
public class DamTemplateInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String damTemplateId;

    private String damTemplateClass;

    public String getDamTemplateId() {
        return damTemplateId;
    }

    public void setDamTemplateId(String damTemplateId) {
        this.damTemplateId = damTemplateId;
    }

    public String getDamTemplateClass() {
        return damTemplateClass;
    }

    public void setDamTemplateClass(String damTemplateClass) {
        this.damTemplateClass = damTemplateClass;
    }
}

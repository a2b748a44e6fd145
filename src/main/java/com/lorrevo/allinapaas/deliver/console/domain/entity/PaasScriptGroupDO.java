/*
 * Holds one script group as an id, name and description in String fields. Script records point to
 * a group by storing the same id value in their scriptGroupId.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 脚本分组领域对象
 */
public class PaasScriptGroupDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //脚本分组编号
    private String scriptGroupId;

    //分组名称
    private String scriptGroupName;

    //分组描述
    private String scriptGroupDesc;

    public String getScriptGroupId() {
        return scriptGroupId;
    }

    /**
     * Script records match on this id by value, so changing it here does not move any scripts that
     * still hold the old value.
     */
    public void setScriptGroupId(String scriptGroupId) {
        this.scriptGroupId = scriptGroupId;
    }

    public String getScriptGroupName() {
        return scriptGroupName;
    }

    public void setScriptGroupName(String scriptGroupName) {
        this.scriptGroupName = scriptGroupName;
    }

    public String getScriptGroupDesc() {
        return scriptGroupDesc;
    }

    public void setScriptGroupDesc(String scriptGroupDesc) {
        this.scriptGroupDesc = scriptGroupDesc;
    }
}

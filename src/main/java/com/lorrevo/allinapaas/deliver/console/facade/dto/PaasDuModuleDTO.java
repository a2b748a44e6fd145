/*
 * Links one deployment unit to one module by code, and carries the module's name and creation
 * audit alongside.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 部署单元与模块关联传输对象
 */
public class PaasDuModuleDTO extends BaseInfo {

    /**
     * Serialization version id; keep it stable so older serialized forms can still be read.
     */
    private static final long serialVersionUID = 1L;

    //部署单元编号
    private String paasDuId;

    //模块编码
    private String moduleCode;

    //模块名称
    private String moduleName;

    //创建人
    private String createUser;

    //创建时间
    private String createTime;

    public String getPaasDuId() {
        return paasDuId;
    }

    /**
     * No check that the unit ID is present; a null here is kept as null.
     */
    public void setPaasDuId(String paasDuId) {
        this.paasDuId = paasDuId;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    /**
     * moduleCode and moduleName are set independently, so nothing keeps the name matching the
     * code.
     */
    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

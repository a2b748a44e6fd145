/*
 * Persistence entity linking one component code to one technical system, with the component's
 * group and a field for joined query output. It has plain getters and setters and no validation.
 */
package com.lorrevo.allinapaas.admin.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 技术体系组件信息
 */
public class PaasSubsCbaDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * 技术体系ID
     */
    private String subsId;

    /**
     * 组件代码
     */
    private String cbaCode;

    /**
     * 所属组|组件类型
     */
    private String cbaGroup;

    /**
     * 扩展字段，用于关联查询的时候，接收所有的字段
     */
    private String all;

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    /**
     * Together with subsId, this identifies a link; PaasSubsCbaServiceImpl.deleteBySubsId removes
     * every link for one subsId at once.
     */
    public String getCbaCode() {
        return cbaCode;
    }

    public void setCbaCode(String cbaCode) {
        this.cbaCode = cbaCode;
    }

    public String getCbaGroup() {
        return cbaGroup;
    }

    public void setCbaGroup(String cbaGroup) {
        this.cbaGroup = cbaGroup;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}

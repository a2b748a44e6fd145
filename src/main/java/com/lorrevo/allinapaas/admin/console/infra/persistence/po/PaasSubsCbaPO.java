/*
 * Row object linking a technical system to a module. Its accessors read and write each field
 * directly with no checks, so null or empty values are kept as given.
 */
package com.lorrevo.allinapaas.admin.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * <p>
 * 技术体系组件信息表
 * </p>
 *
 */
public class PaasSubsCbaPO extends BaseInfo {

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

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setCbaCode(String cbaCode) {
        this.cbaCode = cbaCode;
    }

    public String getCbaCode() {
        return cbaCode;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getCbaGroup() {
        return cbaGroup;
    }

    /**
     * cbaGroup here is a separate field on the link row and is set independently of any group
     * value held on the module record itself.
     */
    public void setCbaGroup(String cbaGroup) {
        this.cbaGroup = cbaGroup;
    }
}

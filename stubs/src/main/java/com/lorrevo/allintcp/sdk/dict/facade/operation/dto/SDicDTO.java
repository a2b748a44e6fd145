/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: a dictionary item
 * of the portal (table s_dic).
 */
package com.lorrevo.allintcp.sdk.dict.facade.operation.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;
import java.util.List;

/**
 * 数据字典项
 */
public class SDicDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 字典类别 */
    private String opttype;

    /** 字典码值 */
    private String enname;

    /** 字典名称 */
    private String cnname;

    /** 查询条件：多个字典类别 */
    private List<String> opttypes;

    public String getOpttype() {
        return opttype;
    }

    public void setOpttype(String opttype) {
        this.opttype = opttype;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public List<String> getOpttypes() {
        return opttypes;
    }

    public void setOpttypes(List<String> opttypes) {
        this.opttypes = opttypes;
    }
}

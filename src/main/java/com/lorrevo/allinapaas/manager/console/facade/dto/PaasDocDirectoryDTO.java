/*
 * Transfers one library directory, with the same fields as PaasDocDirectoryDO and
 * PaasDocDirectoryPO plus a children list for building a tree. A parent node is linked to its
 * subdirectories by placing them in children, and their dirAbvId should equal the parent's dirId.
 * No setter validates input, so the tree shape depends entirely on how callers fill it.
 */
package com.lorrevo.allinapaas.manager.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.List;

/**
 * 文档目录
 */
public class PaasDocDirectoryDTO extends BaseInfo {

    /**
     * Explicit 1L, so field changes do not alter the serialized version identifier by themselves.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 目录编号
     */
    private String dirId;

    /**
     * 文档库编号
     */
    private String libId;

    /**
     * 上层目录编号(空:文档库下的一级目录)
     */
    private String dirAbvId;

    /**
     * 目录名称
     */
    private String dirName;

    /**
     * 排序
     */
    private Integer dirOrder;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 最后修改人
     */
    private String lastModifyUser;

    /**
     * 最后修改时间
     */
    private String lastModifyTime;

    /**
     * 子目录(构建目录树用)
     */
    private List<PaasDocDirectoryDTO> children;

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getLibId() {
        return libId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public String getDirAbvId() {
        return dirAbvId;
    }

    public void setDirAbvId(String dirAbvId) {
        this.dirAbvId = dirAbvId;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public Integer getDirOrder() {
        return dirOrder;
    }

    /**
     * Integer, so a missing order is null, and sorting children by it has to handle null.
     */
    public void setDirOrder(Integer dirOrder) {
        this.dirOrder = dirOrder;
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

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * Returns the list reference itself, so changes through it affect this node; it is null until
     * setChildren is called, and a leaf may hold either null or an empty list.
     */
    public List<PaasDocDirectoryDTO> getChildren() {
        return children;
    }

    /**
     * Stores the given list reference without copying, so later changes to the caller's list show
     * through this node.
     */
    public void setChildren(List<PaasDocDirectoryDTO> children) {
        this.children = children;
    }
}

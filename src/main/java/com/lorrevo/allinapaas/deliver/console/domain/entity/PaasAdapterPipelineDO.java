/*
 * Describes a pipeline template for an adapter, identified by pipelineTemplateId, with its name,
 * description, and creation and last-modification audit fields. The object is a plain holder:
 * private String fields that are null until set, read and written by accessors that apply no
 * checks.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 适配器流水线模板领域对象
 */
public class PaasAdapterPipelineDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //流水线模板编号
    private String pipelineTemplateId;

    //流水线名称
    private String batchName;

    //流水线描述
    private String batchDesc;

    //创建人
    private String createUser;

    //创建时间
    private String createTime;

    //修改人
    private String lastModifyUser;

    //修改时间
    private String lastModifyTime;

    /**
     * This object does not check pipelineTemplateId for presence or uniqueness.
     */
    public String getPipelineTemplateId() {
        return pipelineTemplateId;
    }

    public void setPipelineTemplateId(String pipelineTemplateId) {
        this.pipelineTemplateId = pipelineTemplateId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBatchDesc() {
        return batchDesc;
    }

    public void setBatchDesc(String batchDesc) {
        this.batchDesc = batchDesc;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    /**
     * Creation and modification times are strings in any format the caller supplies. Nothing here
     * updates lastModifyUser or lastModifyTime when other fields change.
     */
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
}

/*
 * Describes one software-ops subtask on top of PaasTaskInfoDO: a host's id and name, a software
 * id, code and name, an ops type, an account id and an all field. Like PaasTaskMetascanDO, it
 * redeclares taskId with overriding accessors, so reads and writes of taskId through any reference
 * use this class's field.
 */
package com.lorrevo.allinapaas.portal.console.domain.entity;

/**
 * 软件运维子任务
 */
public class PaasTaskSoftopsDO extends PaasTaskInfoDO {

    private static final long serialVersionUID = 1L;

    /**
     * 任务ID
     */
    private String taskId;

    /**
     * 高配主机（使用边）ID
     */
    private String ecsId;

    /**
     * 高配主机（使用边）名称
     */
    private String ecsName;

    /**
     * 软件用途/ID
     */
    private String softId;

    /**
     * 软件用途/缩写
     */
    private String softCode;

    /**
     * 软件用途/名称
     */
    private String softName;

    /**
     * 运维操作类型/操作类型
     */
    private String opsType;

    /**
     * 运维操作类型/操作账号ID
     */
    private String accountId;

    /**
     * 全字段查询条件（不需要理解为数据库查询字段）
     */
    private String all;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Host id and host name are stored separately; setting one leaves the other as it was.
     */
    public String getEcsId() {
        return ecsId;
    }

    public void setEcsId(String ecsId) {
        this.ecsId = ecsId;
    }

    public String getEcsName() {
        return ecsName;
    }

    public void setEcsName(String ecsName) {
        this.ecsName = ecsName;
    }

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getSoftCode() {
        return softCode;
    }

    public void setSoftCode(String softCode) {
        this.softCode = softCode;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    /**
     * Same property name as PaasTaskAppopsDO.opsType, but declared independently in each class.
     */
    public String getOpsType() {
        return opsType;
    }

    public void setOpsType(String opsType) {
        this.opsType = opsType;
    }

    /**
     * Only an id is held; no account details are looked up here.
     */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}

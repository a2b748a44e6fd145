/*
 * Describes one software operations task as a mutable bean that extends PaasTaskInfoDTO. It
 * records the target host, the software and the operation with its account. Each field is a String
 * with a setter that stores it and a getter that returns it unchanged. No validation or
 * cross-field check takes place, so a host id can be set without a name, and any field reads null
 * until it is set.
 */
package com.lorrevo.allinapaas.portal.console.facade.dto;

/**
 * 描述：软件运维服务变量名：PaasTaskSoftopsDTO
 */

public class PaasTaskSoftopsDTO extends PaasTaskInfoDTO {
    private static final long serialVersionUID = 1L;

    //任务ID
    private String taskId;
    //高配主机（使用边）ID
    private String ecsId;
    //高配主机（使用边）名称
    private String ecsName;
    //软件用途/ID
    private String softId;
    //软件用途/缩写
    private String softCode;
    //软件用途/名称
    private String softName;
    //运维操作类型/操作类型
    private String opsType;
    //运维操作类型/操作账号ID
    private String accountId;
    //全字段查询条件（不需要理解为数据库查询字段）
    private String all;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * The host id and host name are stored independently, so updating one leaves the other as it
     * was.
     */
    public void setEcsId(String ecsId) {
        this.ecsId = ecsId;
    }

    public String getEcsId() {
        return ecsId;
    }

    public void setEcsName(String ecsName) {
        this.ecsName = ecsName;
    }

    public String getEcsName() {
        return ecsName;
    }

    /**
     * The id, code and name of the software are three separate fields. Setting one does not fill
     * in the others.
     */
    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getSoftId() {
        return softId;
    }

    public void setSoftCode(String softCode) {
        this.softCode = softCode;
    }

    public String getSoftCode() {
        return softCode;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getSoftName() {
        return softName;
    }

    /**
     * The operation type is free text here, and no set of allowed values is enforced.
     */
    public void setOpsType(String opsType) {
        this.opsType = opsType;
    }

    public String getOpsType() {
        return opsType;
    }

    /**
     * The account id is stored as given, with no lookup or format check.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }


}

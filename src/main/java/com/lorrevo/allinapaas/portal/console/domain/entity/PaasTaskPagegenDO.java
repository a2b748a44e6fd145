/*
 * Holds a component's id, code and name, a page model's id and name, a generation path and an all
 * field beside the inherited task fields. Its own taskId field and accessors override the
 * PaasTaskInfoDO pair, so these methods never read or write the inherited taskId.
 */
package com.lorrevo.allinapaas.portal.console.domain.entity;

/**
 * 页面生成子任务
 */
public class PaasTaskPagegenDO extends PaasTaskInfoDO {

    private static final long serialVersionUID = 1L;

    /**
     * 任务Id
     */
    private String taskId;

    /**
     * 组件ID
     */
    private String comId;

    /**
     * 组件Code
     */
    private String comCode;

    /**
     * 组件名称
     */
    private String comName;

    /**
     * 页面模型ID
     */
    private String pageModelId;

    /**
     * 页面模型名称
     */
    private String pageModelName;

    /**
     * 全字段查询条件（不需要理解为数据库查询字段）
     */
    private String all;

    /**
     * genPath
     */
    private String genPath;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    /**
     * Id, code and name are stored independently; nothing keeps them consistent with one another.
     */
    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getPageModelId() {
        return pageModelId;
    }

    public void setPageModelId(String pageModelId) {
        this.pageModelId = pageModelId;
    }

    public String getPageModelName() {
        return pageModelName;
    }

    public void setPageModelName(String pageModelName) {
        this.pageModelName = pageModelName;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    /**
     * Same name and type as the field in PaasTaskFngenDO, but declared separately in each class
     * rather than in PaasTaskInfoDO.
     */
    public String getGenPath() {
        return genPath;
    }

    public void setGenPath(String genPath) {
        this.genPath = genPath;
    }
}

/*
 * Holds the inputs of one page-generation task as a mutable bean, and adds them to the members
 * inherited from PaasTaskInfoDTO. It names a component, a page model and an output path. Each
 * field is a String whose setter stores it as given and whose getter returns it unchanged. No
 * field is checked or defaulted, so each one reads null until its setter is called.
 */
package com.lorrevo.allinapaas.portal.console.facade.dto;

/**
 * 描述：页面生成source code变量名：PaasTaskPagegenDTO
 */

public class PaasTaskPagegenDTO extends PaasTaskInfoDTO {
    private static final long serialVersionUID = 1L;

    //任务Id
    private String taskId;
    //组件ID
    private String comId;
    //组件Code
    private String comCode;
    //组件名称
    private String comName;
    //页面模型ID
    private String pageModelId;
    //页面模型名称
    private String pageModelName;
    //全字段查询条件（不需要理解为数据库查询字段）
    private String all;
    /**
     * The generation path is held as a plain String. No path normalisation or existence check
     * happens here.
     */
    private String genPath;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getComId() {
        return comId;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public String getComCode() {
        return comCode;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getComName() {
        return comName;
    }

    /**
     * The id and the name of the page model are set separately. Nothing here keeps them consistent
     * with each other.
     */
    public void setPageModelId(String pageModelId) {
        this.pageModelId = pageModelId;
    }

    public String getPageModelId() {
        return pageModelId;
    }

    public void setPageModelName(String pageModelName) {
        this.pageModelName = pageModelName;
    }

    public String getPageModelName() {
        return pageModelName;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getGenPath() {
        return genPath;
    }

    public void setGenPath(String genPath) {
        this.genPath = genPath;
    }
}

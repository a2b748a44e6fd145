/*
 * Persistence form of a function-code generation subtask. It adds the component, form and
 * table-model numbers, a generation path and a regenerate-repository flag to the common task
 * columns from PaasTaskInfoPO, matching the facade DTO.
 */
package com.lorrevo.allinapaas.portal.console.infra.persistence.po;

/**
 * 功能代码生成子任务
 */
public class PaasTaskFngenPO extends PaasTaskInfoPO {

    private static final long serialVersionUID = 1L;

    /**
     * 组件编号
     */
    private String comId;

    /**
     * 表单编号
     */
    private String formId;

    /**
     * 表模型编号
     */
    private String tableModelId;

    /**
     * 生成路径
     */
    private String genPath;

    /**
     * 是否重新生成仓库
     */
    private String regenRepo;

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getTableModelId() {
        return tableModelId;
    }

    public void setTableModelId(String tableModelId) {
        this.tableModelId = tableModelId;
    }

    public String getGenPath() {
        return genPath;
    }

    /**
     * The path is kept as a raw string. Nothing here normalises separators or checks that the path
     * exists.
     */
    public void setGenPath(String genPath) {
        this.genPath = genPath;
    }

    public String getRegenRepo() {
        return regenRepo;
    }

    public void setRegenRepo(String regenRepo) {
        this.regenRepo = regenRepo;
    }
}

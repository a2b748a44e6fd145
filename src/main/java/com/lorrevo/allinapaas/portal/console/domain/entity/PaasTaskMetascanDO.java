/*
 * Describes one metadata-scan subtask: a data source and schema, table include and exclude
 * filters, output and package options, a package, an asset template and an all field. It also
 * declares its own taskId, taskType, subsId and appId, which hide the inherited private fields of
 * the same names. Because its getters and setters override the PaasTaskInfoDO ones, access through
 * either type reads and writes these copies, and the parent's fields are not set by these methods.
 */
package com.lorrevo.allinapaas.portal.console.domain.entity;

/**
 * 元数据扫描子任务
 */
public class PaasTaskMetascanDO extends PaasTaskInfoDO {

    private static final long serialVersionUID = 1L;

    /**
     * 任务Id
     */
    private String taskId;

    /**
     * 任务类别
     */
    private String taskType;

    /**
     * 任务子类别
     */
    private String taskCatalog;

    /**
     * 子系统ID
     */
    private String subsId;

    /**
     * 应用ID
     */
    private String appId;

    /**
     * 数据源标识码
     */
    private String dsCode;

    /**
     * 模式名
     */
    private String dsSchema;

    /**
     * 表名称_包含
     */
    private String tableInclude;

    /**
     * 表名称_不包含
     */
    private String tableExclude;

    /**
     * 输出选项_类标准化中文名称/英文名称
     */
    private String taskOption;

    /**
     * 包名称
     */
    private String packageId;

    /**
     * 包标准化中文名称/英文名称
     */
    private String packageOption;

    /**
     * 生成数据资产模板
     */
    private String damTemplateId;

    /**
     * 全字段查询条件（不需要理解为数据库查询字段）
     */
    private String all;

    /**
     * Overrides PaasTaskInfoDO.getTaskId, so callers holding a base-class reference get this
     * class's field.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    /**
     * A separate property from the inherited taskCategory; setting one does not change the other.
     */
    public String getTaskCatalog() {
        return taskCatalog;
    }

    public void setTaskCatalog(String taskCatalog) {
        this.taskCatalog = taskCatalog;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDsCode() {
        return dsCode;
    }

    public void setDsCode(String dsCode) {
        this.dsCode = dsCode;
    }

    public String getDsSchema() {
        return dsSchema;
    }

    public void setDsSchema(String dsSchema) {
        this.dsSchema = dsSchema;
    }

    /**
     * The include and exclude filters are single Strings; this class does not decide how a list or
     * pattern is encoded in them.
     */
    public String getTableInclude() {
        return tableInclude;
    }

    public void setTableInclude(String tableInclude) {
        this.tableInclude = tableInclude;
    }

    public String getTableExclude() {
        return tableExclude;
    }

    public void setTableExclude(String tableExclude) {
        this.tableExclude = tableExclude;
    }

    public String getTaskOption() {
        return taskOption;
    }

    public void setTaskOption(String taskOption) {
        this.taskOption = taskOption;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageOption() {
        return packageOption;
    }

    public void setPackageOption(String packageOption) {
        this.packageOption = packageOption;
    }

    public String getDamTemplateId() {
        return damTemplateId;
    }

    public void setDamTemplateId(String damTemplateId) {
        this.damTemplateId = damTemplateId;
    }

    /**
     * Stored and returned like any other property; nothing in this class applies it to the other
     * fields.
     */
    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}

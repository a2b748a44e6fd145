/*
 * Carries the settings of one metadata-scan task as a mutable bean, and adds them to what it
 * inherits from PaasTaskInfoDTO. Each field is a String with a paired setter and getter. The
 * setter only stores the value and the getter only returns it, so there is no validation, trimming
 * or defaulting, and any field stays null until it is set. The table include and exclude filters
 * and the two option fields are held as raw text, and nothing in this class splits, parses or
 * matches them. Callers therefore decide their format, and every consumer must read them by the
 * same rule.
 */
package com.lorrevo.allinapaas.portal.console.facade.dto;

/**
 * 描述：分析项目结构生成source code变量名：PaasTaskMetascanDTO
 */

public class PaasTaskMetascanDTO extends PaasTaskInfoDTO {
    /**
     * Java serialization compares this fixed version number between a stream and the class.
     * Keeping it at 1 lets an older serialized form still be read after compatible field changes.
     */
    private static final long serialVersionUID = 1L;


    //任务Id
    private String taskId;
    //任务类别
    private String taskType;
    //任务子类别
    private String taskCatalog;
    //子系统ID
    private String subsId;
    //应用ID
    private String appId;
    //数据源标识码
    private String dsCode;
    //模式名
    private String dsSchema;
    //表名称_包含
    private String tableInclude;
    //表名称_不包含
    private String tableExclude;
    //输出选项_类标准化中文名称/英文名称
    private String taskOption;
    //包名称
    private String packageId;
    //包标准化中文名称/英文名称
    private String packageOption;
    //生成数据资产模板
    private String damTemplateId;
    //全字段查询条件（不需要理解为数据库查询字段）
    private String all;

    /**
     * The setters in this class can be called in any order, because no field depends on another.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskCatalog(String taskCatalog) {
        this.taskCatalog = taskCatalog;
    }

    public String getTaskCatalog() {
        return taskCatalog;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setDsCode(String dsCode) {
        this.dsCode = dsCode;
    }

    public String getDsCode() {
        return dsCode;
    }

    public void setDsSchema(String dsSchema) {
        this.dsSchema = dsSchema;
    }

    public String getDsSchema() {
        return dsSchema;
    }

    public String getTableInclude() {
        return tableInclude;
    }

    /**
     * The pattern is stored verbatim, with no wildcard or list handling here. A null value and an
     * empty string are both accepted as given.
     */
    public void setTableInclude(String tableInclude) {
        this.tableInclude = tableInclude;
    }

    public String getTableExclude() {
        return tableExclude;
    }

    /**
     * The exclude pattern is independent of the include pattern in this class. Nothing here checks
     * whether the two overlap or conflict.
     */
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

    public String getAll() {
        return all;
    }

    /**
     * Setting this value has no effect on the other fields.
     */
    public void setAll(String all) {
        this.all = all;
    }

}

/*
 * Represents one import line for generated code, identified by project code, class name and import
 * type. The type is stored as the code string of the nested ImportType enum. equals and hashCode
 * use just those three fields, and addImport in the context classes relies on this to drop
 * duplicates.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.Objects;

/**
 * 生成代码的 import 项
 */
public class OsrvArrangeImport extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String projectCode;
    private String className;
    private String importType;
    private String tableModelId;

    public OsrvArrangeImport() {
    }

    /**
     * Stores the enum's code rather than the enum, so importType must not be null here;
     * setImportType, by contrast, accepts any string.
     */
    public OsrvArrangeImport(String projectCode, String className, ImportType importType) {
        this.projectCode = projectCode;
        this.className = className;
        this.importType = importType.getCode();
    }

    /**
     * 导入类别
     */
    public enum ImportType {
        /**
         * Each code equals the constant's name, e.g. Facade has the code "Facade".
         */
        DO("DO"), VO("VO"), DTO("DTO"), PO("PO"), SDK("SDK"), Facade("Facade"), Mapper("Mapper"),
        EnumType("EnumType"), Valid("Valid"), Custom("Custom");

        private final String code;

        ImportType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * 同一工程、同一类别的同名类视为同一个导入
     */
    @Override
    public boolean equals(Object o) {
        // tableModelId takes no part in the comparison, so two imports that differ only in it
        // count as equal.
        if (this == o) {
            return true;
        }
        if (!(o instanceof OsrvArrangeImport)) {
            return false;
        }
        OsrvArrangeImport other = (OsrvArrangeImport) o;
        return Objects.equals(projectCode, other.projectCode) && Objects.equals(className, other.className)
                && Objects.equals(importType, other.importType);
    }

    /**
     * Uses the same three fields as equals, which keeps the two consistent for hash-based
     * collections.
     */
    @Override
    public int hashCode() {
        return Objects.hash(projectCode, className, importType);
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getImportType() {
        return importType;
    }

    public void setImportType(String importType) {
        this.importType = importType;
    }

    public String getTableModelId() {
        return tableModelId;
    }

    public void setTableModelId(String tableModelId) {
        this.tableModelId = tableModelId;
    }
}

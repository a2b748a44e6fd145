/*
 * Plain data holder for one model_table_field row that describes a single column. Getters return
 * fields and setters overwrite them, with no checks or copies, and every field starts null.
 * Besides the column's own id, code, name, description, type, length, precision and order, it
 * holds key and nullability flags, a default value, dictionary links, the Java type, property and
 * method names, and audit fields. objectId, objectCode and objectName use the same names as on
 * ModelTableInfo, so one object can carry its table's code and name next to the column.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * model_table_field 表记录
 */
public class ModelTableField extends BaseInfo {

    /**
     * Fixed at 1L, so the serialization id stays the same when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    private String fieldId;
    private String objectId;
    private String fieldCode;
    private String fieldName;
    private String fieldDesc;
    private String fieldType;
    /**
     * Length, precision and order are boxed Integers, so null means not set. Unboxing a null into
     * an int throws NullPointerException, so check before doing arithmetic such as comparing
     * fieldOrder values.
     */
    private Integer fieldLength;
    private Integer fieldPrecision;
    private Integer fieldOrder;
    /**
     * isPk and isAllowNull are Strings, not booleans. Their accepted values are not fixed here, so
     * callers must compare the text and handle null explicitly.
     */
    private String isPk;
    private String isAllowNull;
    /**
     * The default value is kept as text whatever fieldType says, so any conversion to the column's
     * real type is left to the reader.
     */
    private String defValue;
    private String fieldOption;
    private String fieldFlag;
    /**
     * dictId, dictDslId and itemId are bare ids; this class does not check that they exist or
     * agree with each other.
     */
    private String dictId;
    private String dictDslId;
    private String itemId;
    private String dataStdFlag;
    /**
     * javaType, javaPropertyName and javaMethodName are stored as given. Nothing here derives them
     * from fieldCode, so they can drift apart if only one is changed.
     */
    private String javaType;
    private String javaPropertyName;
    private String javaMethodName;
    private String createUser;
    /**
     * Audit times are Strings, so no date format is enforced here.
     */
    private String createTime;
    private String lastModifyUser;
    private String lastModifyTime;
    /**
     * objectCode and objectName repeat property names held by ModelTableInfo. This class does not
     * keep them in step with objectId, so they stay null unless set.
     */
    private String objectCode;
    private String objectName;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldDesc() {
        return fieldDesc;
    }

    public void setFieldDesc(String fieldDesc) {
        this.fieldDesc = fieldDesc;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public Integer getFieldLength() {
        return fieldLength;
    }

    public void setFieldLength(Integer fieldLength) {
        this.fieldLength = fieldLength;
    }

    public Integer getFieldPrecision() {
        return fieldPrecision;
    }

    public void setFieldPrecision(Integer fieldPrecision) {
        this.fieldPrecision = fieldPrecision;
    }

    public Integer getFieldOrder() {
        return fieldOrder;
    }

    public void setFieldOrder(Integer fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

    public String getIsPk() {
        return isPk;
    }

    public void setIsPk(String isPk) {
        this.isPk = isPk;
    }

    public String getIsAllowNull() {
        return isAllowNull;
    }

    public void setIsAllowNull(String isAllowNull) {
        this.isAllowNull = isAllowNull;
    }

    public String getDefValue() {
        return defValue;
    }

    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }

    public String getFieldOption() {
        return fieldOption;
    }

    public void setFieldOption(String fieldOption) {
        this.fieldOption = fieldOption;
    }

    public String getFieldFlag() {
        return fieldFlag;
    }

    public void setFieldFlag(String fieldFlag) {
        this.fieldFlag = fieldFlag;
    }

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public String getDictDslId() {
        return dictDslId;
    }

    public void setDictDslId(String dictDslId) {
        this.dictDslId = dictDslId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getDataStdFlag() {
        return dataStdFlag;
    }

    public void setDataStdFlag(String dataStdFlag) {
        this.dataStdFlag = dataStdFlag;
    }

    public String getJavaType() {
        return javaType;
    }

    public void setJavaType(String javaType) {
        this.javaType = javaType;
    }

    public String getJavaPropertyName() {
        return javaPropertyName;
    }

    public void setJavaPropertyName(String javaPropertyName) {
        this.javaPropertyName = javaPropertyName;
    }

    public String getJavaMethodName() {
        return javaMethodName;
    }

    public void setJavaMethodName(String javaMethodName) {
        this.javaMethodName = javaMethodName;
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

    public String getObjectCode() {
        return objectCode;
    }

    public void setObjectCode(String objectCode) {
        this.objectCode = objectCode;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}

/*
 * One field of a generated validation class: its Java property name, Java type, field name and a
 * list of annotation texts. The annotation list starts empty and is returned live, so callers
 * append to it; setAnnotation swaps the whole list.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 校验类的字段
 */
public class OsrvArrangeValidField extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String javaPropertyName;
    private String javaType;
    private String fieldName;
    /**
     * Annotation texts are plain strings kept in insertion order, with duplicates allowed.
     */
    private List<String> annotation = new ArrayList<>();

    public String getJavaPropertyName() {
        return javaPropertyName;
    }

    public void setJavaPropertyName(String javaPropertyName) {
        this.javaPropertyName = javaPropertyName;
    }

    public String getJavaType() {
        return javaType;
    }

    public void setJavaType(String javaType) {
        this.javaType = javaType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public List<String> getAnnotation() {
        return annotation;
    }

    public void setAnnotation(List<String> annotation) {
        this.annotation = annotation;
    }
}

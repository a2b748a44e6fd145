/*
 * Turns one ModelTableField into a six-column row of the service input and output field table.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.poitl;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;

import org.apache.commons.lang3.StringUtils;

/**
 * 服务入参、出参的字段表：序号、字段代码、字段名称、类型（长度）、必输、说明
 */
public class SrvInoutTablePolicy extends AbstractListTablePolicy<ModelTableField> {

    @Override
    protected String[] cells(int seq, ModelTableField field) {
        String type = StringUtils.defaultString(field.getFieldType());
        // Example: type VARCHAR with length 32 gives VARCHAR(32); a null or zero length leaves the
        // type without a length.
        if (field.getFieldLength() != null && field.getFieldLength() > 0) {
            type = type + "(" + field.getFieldLength() + ")";
        }
        // A field is required (是) when nulls are not allowed or it is a primary key; otherwise it
        // is 否.
        String required = "N".equals(field.getIsAllowNull()) || "Y".equals(field.getIsPk()) ? "是" : "否";
        return new String[]{String.valueOf(seq), field.getFieldCode(), field.getFieldName(), type, required,
                StringUtils.defaultString(field.getFieldDesc())};
    }
}

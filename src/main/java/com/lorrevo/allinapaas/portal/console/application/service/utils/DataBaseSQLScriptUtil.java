/*
 * Builds a CREATE TABLE statement from a table model, its fields and its index list, in one of two
 * dialects chosen by the dbms code. Each field becomes a column line, and primary key columns are
 * gathered from the field flags into one constraint line. Indexes become inline KEY lines for
 * MySQL or separate CREATE INDEX statements for Oracle. Column types come from columnType, and
 * names pass through quote, which backticks them only for MySQL.
 */
package com.lorrevo.allinapaas.portal.console.application.service.utils;

import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableIndexDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableStructDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 按表模型生成建表脚本：dbms 为 125 时生成 Oracle 语法，其余生成 MySQL 语法。
 * 主键取字段上的主键标识，其余索引取传入的索引列表。
 */
public class DataBaseSQLScriptUtil {

    private static final String ORACLE = "125";

    public String generateDDLScript(ModelTableStructDTO struct) {
        ModelTableInfoDTO table = struct.getTable();
        // A null field list is treated as empty, leaving no column lines in the statement.
        List<ModelTableFieldDTO> fields = struct.getFields() == null ? new ArrayList<>() : struct.getFields();
        boolean oracle = StringUtils.equals(ORACLE, struct.getDbms());
        String tableCode = table.getObjectCode();
        List<String> lines = new ArrayList<>();
        List<String> pks = new ArrayList<>();
        for (ModelTableFieldDTO field : fields) {
            // Example in MySQL: field id, varchar, length 32, primary key, name Key gives the line
            // `id` varchar(32) NOT NULL COMMENT 'Key'.
            StringBuilder col = new StringBuilder("    ").append(quote(field.getFieldCode(), oracle)).append(' ')
                    .append(columnType(field, oracle));
            if (StringUtils.isNotBlank(field.getDefValue())) {
                // Default values are always written as quoted string literals, with embedded
                // single quotes doubled.
                col.append(" DEFAULT '").append(StringUtils.replace(field.getDefValue(), "'", "''")).append('\'');
            }
            // Primary key columns get NOT NULL even when the field allows nulls.
            if (StringUtils.equals(field.getIsAllowNull(), "N") || StringUtils.equals(field.getIsPk(), "Y")) {
                col.append(" NOT NULL");
            }
            if (!oracle && StringUtils.isNotBlank(field.getFieldName())) {
                col.append(" COMMENT '").append(escape(field.getFieldName())).append('\'');
            }
            lines.add(col.toString());
            if (StringUtils.equals(field.getIsPk(), "Y")) {
                pks.add(quote(field.getFieldCode(), oracle));
            }
        }
        if (!pks.isEmpty()) {
            // For table user the Oracle form is CONSTRAINT PK_USER PRIMARY KEY (id); MySQL leaves
            // the constraint unnamed.
            lines.add(oracle ? String.format("    CONSTRAINT PK_%s PRIMARY KEY (%s)", StringUtils.upperCase(tableCode), String.join(", ", pks))
                    : String.format("    PRIMARY KEY (%s)", String.join(", ", pks)));
        }
        List<String> indexStats = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(struct.getIndexs())) {
            for (ModelTableIndexDTO index : struct.getIndexs()) {
                if (StringUtils.isBlank(index.getIndexFields())) {
                    continue;
                }
                List<String> cols = new ArrayList<>();
                // Column names are split on commas and trimmed, so "a, b" yields two columns;
                // indexes without a column list were skipped just above.
                for (String c : StringUtils.split(index.getIndexFields(), ",")) {
                    cols.add(quote(c.trim(), oracle));
                }
                boolean unique = StringUtils.equals(index.getIndexTypeUnique(), "Y");
                if (oracle) {
                    // Oracle index statements are held back and written after the table statement,
                    // since the index needs the table to exist first.
                    indexStats.add(String.format("CREATE %sINDEX %s ON %s (%s);", unique ? "UNIQUE " : "", index.getIndexName(), tableCode, String.join(", ", cols)));
                } else {
                    lines.add(String.format("    %sKEY %s (%s)", unique ? "UNIQUE " : "", quote(index.getIndexName(), false), String.join(", ", cols)));
                }
            }
        }
        StringBuilder ddl = new StringBuilder();
        // Lines are joined with a comma and newline, so the last column or key line carries no
        // trailing comma.
        ddl.append("CREATE TABLE ").append(quote(tableCode, oracle)).append(" (\n").append(String.join(",\n", lines)).append("\n)");
        if (oracle) {
            ddl.append(";\n");
            if (StringUtils.isNotBlank(table.getObjectName())) {
                ddl.append(String.format("COMMENT ON TABLE %s IS '%s';\n", tableCode, escape(table.getObjectName())));
            }
            for (ModelTableFieldDTO field : fields) {
                if (StringUtils.isNotBlank(field.getFieldName())) {
                    // Oracle table and column comments are separate statements, each ending with a
                    // semicolon.
                    ddl.append(String.format("COMMENT ON COLUMN %s.%s IS '%s';\n", tableCode, field.getFieldCode(), escape(field.getFieldName())));
                }
            }
            for (String stat : indexStats) {
                ddl.append(stat).append('\n');
            }
        } else {
            // MySQL options and the table comment follow the closing parenthesis, before the
            // single terminating semicolon.
            ddl.append(" ENGINE=InnoDB DEFAULT CHARSET=utf8mb4");
            if (StringUtils.isNotBlank(table.getObjectName())) {
                ddl.append(" COMMENT='").append(escape(table.getObjectName())).append('\'');
            }
            ddl.append(";\n");
        }
        return ddl.toString();
    }

    /**
     * 类型加长度与精度，如 varchar(64)、decimal(16,2)；长度为 0 时只写类型
     */
    private String columnType(ModelTableFieldDTO field, boolean oracle) {
        String type = StringUtils.defaultString(field.getFieldType());
        if (oracle && StringUtils.equalsIgnoreCase(type, "varchar")) {
            type = "VARCHAR2";
        }
        // String.valueOf turns a null length or precision into the text null, which toInt maps to
        // 0.
        int length = NumberUtils.toInt(String.valueOf(field.getFieldLength()), 0);
        int precision = NumberUtils.toInt(String.valueOf(field.getFieldPrecision()), 0);
        if (length <= 0) {
            return type;
        }
        // A positive precision with zero length is dropped along with the length.
        return precision > 0 ? String.format("%s(%d,%d)", type, length, precision) : String.format("%s(%d)", type, length);
    }

    private String quote(String name, boolean oracle) {
        return oracle ? name : "`" + name + "`";
    }

    private String escape(String text) {
        return StringUtils.replace(text, "'", "''");
    }
}

/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): naming rules between table/field
 * codes (snake_case, as in the model tables) and generated Java names, and the Java type of a
 * database field type. Templates get an instance to call these on.
 */
package com.lorrevo.sdk.beans.core.util;

import java.math.BigDecimal;

public class TmModelUtil {

    /** paas_apps_info -> PaasAppsInfo */
    public static String tableCodeToClassName(String tableCode) {
        return capitalize(fieldToProperty(tableCode));
    }

    /** 服务模型编号转类名：qry_user_info / qryUserInfo -> QryUserInfo */
    public static String modelCodeToClassName(String modelCode) {
        return capitalize(fieldToProperty(modelCode));
    }

    /**
     * user_id / USER_ID -> userId. A segment written all in capitals is lowercased first; other
     * segments keep their case, so a code already in camel case stays as it is.
     */
    public static String fieldToProperty(String fieldCode) {
        if (fieldCode == null || fieldCode.isEmpty()) {
            return fieldCode;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : fieldCode.trim().split("_")) {
            if (part.isEmpty()) {
                continue;
            }
            if (part.equals(part.toUpperCase())) {
                part = part.toLowerCase();
            }
            sb.append(sb.length() == 0 ? Character.toLowerCase(part.charAt(0)) : Character.toUpperCase(part.charAt(0)));
            sb.append(part, 1, part.length());
        }
        return sb.toString();
    }

    /** userId -> user_id */
    public static String propertyToField(String property) {
        if (property == null || property.isEmpty()) {
            return property;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < property.length(); i++) {
            char c = property.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0 && property.charAt(i - 1) != '_') {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 字段类型 -> Java 类型名：字符与日期为 String，整数为 Integer，其余数值为 BigDecimal。
     * 调用方以 == 比较（如 type == "String"），故返回常量池中的字符串
     */
    public static String fieldTypeToJavaType(String fieldType) {
        return fieldTypeToJavaClass(fieldType).getSimpleName().intern();
    }

    public static Class<?> fieldTypeToJavaClass(String fieldType) {
        if (fieldType == null) {
            return String.class;
        }
        String type = fieldType.trim().toUpperCase();
        int paren = type.indexOf('(');
        if (paren >= 0) {
            type = type.substring(0, paren).trim();
        }
        switch (type) {
            case "INT":
            case "INTEGER":
            case "SMALLINT":
            case "TINYINT":
            case "MEDIUMINT":
                return Integer.class;
            case "BIGINT":
            case "DECIMAL":
            case "NUMERIC":
            case "NUMBER":
            case "FLOAT":
            case "DOUBLE":
            case "REAL":
                return BigDecimal.class;
            default:
                return String.class;
        }
    }

    private static String capitalize(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}

/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): one filter condition of a query,
 * sent as a JSON list in BaseInfo.filterCond.
 */
package com.lorrevo.sdk.beans.core.vo;

import java.io.Serializable;
import java.util.List;

public class FilterItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    private String op;

    private List<String> values;

    /** 与前一条件的关系：and（默认）或 or */
    private String logicOp;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public String getLogicOp() {
        return logicOp;
    }

    public void setLogicOp(String logicOp) {
        this.logicOp = logicOp;
    }

    public enum FilterOpEnum {
        In("in");

        private final String code;

        FilterOpEnum(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}

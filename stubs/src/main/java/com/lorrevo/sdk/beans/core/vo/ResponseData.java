/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the answer of every controller and
 * facade call.
 */
package com.lorrevo.sdk.beans.core.vo;

import java.io.Serializable;

public class ResponseData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String SUCCESS_CODE = "0";

    private T rows;

    private String code;

    private String message;

    private boolean success;

    private int total;

    public static <T> ResponseData<T> create(T rows, String code, String message, boolean success) {
        ResponseData<T> data = new ResponseData<>();
        data.setRows(rows);
        data.setCode(code);
        data.setMessage(message);
        data.setSuccess(success);
        return data;
    }

    public T getRows() {
        return rows;
    }

    public void setRows(T rows) {
        this.rows = rows;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

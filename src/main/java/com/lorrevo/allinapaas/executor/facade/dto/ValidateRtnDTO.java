/*
 * Holds validation feedback as a list of message strings plus a suffix text.
 */
package com.lorrevo.allinapaas.executor.facade.dto;

import java.util.ArrayList;
import java.util.List;

public class ValidateRtnDTO {
    private String errorMsgSuffix;
    private List<String> message;


    /**
     * Starts with an empty mutable list and a default failure suffix, so getMessage returns
     * non-null until setMessage is given null.
     */
    public ValidateRtnDTO(){
        this.message =  new ArrayList<String>();
        this.errorMsgSuffix = "等配置校验不通过";
    }
    public String getErrorMsgSuffix() {
        return errorMsgSuffix;
    }

    public void setErrorMsgSuffix(String errorMsgSuffix) {
        this.errorMsgSuffix = errorMsgSuffix;
    }

    public List<String> getMessage() {
        return message;
    }

    public void setMessage(List<String> message) {
        this.message = message;
    }
}

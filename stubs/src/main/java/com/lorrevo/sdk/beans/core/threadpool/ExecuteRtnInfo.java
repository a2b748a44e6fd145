/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the outcome of a task run on the
 * application thread pool.
 */
package com.lorrevo.sdk.beans.core.threadpool;

import java.io.Serializable;

public class ExecuteRtnInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean successFlag;

    private String failCode;

    private String failReason;

    public boolean isSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(boolean successFlag) {
        this.successFlag = successFlag;
    }

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}

/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the answer of the
 * Gitee open API as GiteeService returns it (an organisation or a repository; on failure the
 * message and the error list).
 */
package com.lorrevo.allintcp.admin.facade.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Gitee 接口返回
 */
public class GiteeResponseVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 组织或仓库地址，不存在时为空 */
    private String url;

    /** 失败时的说明，如 Not Found Project */
    private String message;

    /** 失败时的错误明细 */
    private Error error;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * 错误明细：base 为总体错误说明
     */
    public static class Error implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<String> base;

        public List<String> getBase() {
            return base;
        }

        public void setBase(List<String> base) {
            this.base = base;
        }
    }
}

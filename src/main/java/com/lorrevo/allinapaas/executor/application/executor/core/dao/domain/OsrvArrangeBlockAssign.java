/*
 * Holds one assignment line for a generated block: raw statement text, an optional comment, and a
 * flag for whether a semicolon should follow.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 服务编排代码块中的一条赋值语句
 */
public class OsrvArrangeBlockAssign extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String statement;
    private String comment;
    /**
     * Defaults to true, so a new assignment gets a semicolon unless a caller turns it off.
     */
    private boolean appendSemicolon = true;

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean getAppendSemicolon() {
        return appendSemicolon;
    }

    public void setAppendSemicolon(boolean appendSemicolon) {
        this.appendSemicolon = appendSemicolon;
    }
}

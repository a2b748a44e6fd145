/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (知识库页面评论).
 */
package com.lorrevo.allinrdm.wiki.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 知识库页面评论
 */
public class WikiPageCommentDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String commentId;

    private String subsId;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }
}

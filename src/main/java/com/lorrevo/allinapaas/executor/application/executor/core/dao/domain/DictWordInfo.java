/*
 * Carries one dict_word_info row, adding only wordId to what BaseInfo supplies.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * dict_word_info 表记录
 */
public class DictWordInfo extends BaseInfo {

    /**
     * Explicit version so recompiling does not alter the serialized form's identity.
     */
    private static final long serialVersionUID = 1L;

    private String wordId;

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }
}

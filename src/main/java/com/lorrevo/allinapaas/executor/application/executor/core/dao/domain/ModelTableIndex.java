/*
 * Plain data holder for one model_table_index row: getters return fields and setters overwrite
 * them without checks. It has no id field of its own, only objectId and indexName. Its columns are
 * packed into one indexFields string, with two String flags for primary and unique, plus audit
 * fields.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * model_table_index 表记录
 */
public class ModelTableIndex extends BaseInfo {

    /**
     * Fixed at 1L, so the serialization id stays the same when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    private String objectId;
    private String indexName;
    /**
     * All indexed columns live in one String. This class neither splits nor validates it, so the
     * separator format is set by whoever writes it.
     */
    private String indexFields;
    /**
     * The primary and unique flags are Strings, so null and any unexpected text must be handled by
     * the reader.
     */
    private String indexTypePrimary;
    private String indexTypeUnique;
    private String createUser;
    private String createTime;
    private String lastModifyUser;
    private String lastModifyTime;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public String getIndexFields() {
        return indexFields;
    }

    public void setIndexFields(String indexFields) {
        this.indexFields = indexFields;
    }

    public String getIndexTypePrimary() {
        return indexTypePrimary;
    }

    public void setIndexTypePrimary(String indexTypePrimary) {
        this.indexTypePrimary = indexTypePrimary;
    }

    public String getIndexTypeUnique() {
        return indexTypeUnique;
    }

    public void setIndexTypeUnique(String indexTypeUnique) {
        this.indexTypeUnique = indexTypeUnique;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}

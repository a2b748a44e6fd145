/*
 * Collects the validations for one method: two lists of generated validation classes and two
 * boolean switches. The lists start empty and can be replaced by setters. hasList is a separate
 * flag, and nothing here keeps it in step with whether list is empty.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 方法的必输校验与函数校验
 */
public class OsrvArrangeMustValid extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private boolean hasList;
    private boolean throwError;
    private List<OsrvArrangeValid> list = new ArrayList<>();
    private List<OsrvArrangeValid> validateList = new ArrayList<>();

    public boolean getHasList() {
        return hasList;
    }

    public void setHasList(boolean hasList) {
        this.hasList = hasList;
    }

    public boolean getThrowError() {
        return throwError;
    }

    public void setThrowError(boolean throwError) {
        this.throwError = throwError;
    }

    /**
     * Returns the live list; setList swaps in a whole new list, so references obtained earlier no
     * longer reflect it.
     */
    public List<OsrvArrangeValid> getList() {
        return list;
    }

    public void setList(List<OsrvArrangeValid> list) {
        this.list = list;
    }

    public List<OsrvArrangeValid> getValidateList() {
        return validateList;
    }

    public void setValidateList(List<OsrvArrangeValid> validateList) {
        this.validateList = validateList;
    }
}

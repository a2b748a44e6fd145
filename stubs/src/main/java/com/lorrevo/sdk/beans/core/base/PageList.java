/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): one page of rows with the total of
 * the whole query, as PageInterceptor returns it.
 */
package com.lorrevo.sdk.beans.core.base;

import java.util.ArrayList;
import java.util.Collection;

public class PageList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    private final int total;

    public PageList(Collection<? extends E> rows, int total) {
        super(rows);
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}

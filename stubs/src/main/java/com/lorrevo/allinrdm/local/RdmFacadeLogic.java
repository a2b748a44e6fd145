/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the base of the
 * beans that carry the methods with logic of one facade. A facade call whose name and parameter
 * types match a public method of its logic bean runs that method; every other call is plain CRUD
 * (RdmCrud).
 */
package com.lorrevo.allinrdm.local;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class RdmFacadeLogic {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    private final Class<?> facade;

    @Autowired
    protected RdmCrud crud;

    protected RdmFacadeLogic(Class<?> facade) {
        this.facade = facade;
    }

    public Class<?> getFacade() {
        return facade;
    }
}

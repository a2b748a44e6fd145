/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the base of the controllers that
 * serve one facade.
 */
package com.lorrevo.sdk.beans.web.controller;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseController<T, S> extends AbstractController {

    @Autowired
    private S service;

    public S getService() {
        return service;
    }
}

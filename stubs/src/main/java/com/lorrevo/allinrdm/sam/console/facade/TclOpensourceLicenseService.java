/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.sam.console.facade;

public interface TclOpensourceLicenseService {
}

/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.ftp.util;

public class AA {
}

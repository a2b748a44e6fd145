/*
 * Reuses the FadpaasPageRenderM01 rendering unchanged and adds no behaviour of its own.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas;

public class FadpaasPageRenderM02 extends FadpaasPageRenderM01 {

}

/*
 * Inherits all rendering behaviour from FadpaasPageRenderW01 and overrides nothing.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas;

public class FadpaasPageRenderW04 extends FadpaasPageRenderW01 {

}

/*
 * An empty class with no fields or methods.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.net;

public class CoreEmailClient {
  }

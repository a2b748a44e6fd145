/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.project.console.types;

/**
 * 人员状态
 */
public enum UserState {
}

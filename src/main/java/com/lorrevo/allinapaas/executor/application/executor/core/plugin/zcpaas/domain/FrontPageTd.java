package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.domain;

/**
 * 前台页面一行（FrontPageTr）中的一个格子
 */
public class FrontPageTd {
}

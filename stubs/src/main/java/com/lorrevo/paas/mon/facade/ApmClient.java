/*
 * Stand-in for the monitoring service (paas mon, APM), which cannot be had here: its client. Served
 * in-process by ApmClientImpl, which records each panel it is asked to create.
 */
package com.lorrevo.paas.mon.facade;

import java.util.Map;

/**
 * 应用监控客户端
 */
public interface ApmClient {

    /** 新增监控面板（panelId、panelName、subsId、panelLayout...），返回新增条数 */
    int insertRmpPanelInfo(Map<String, Object> rmpPanelInfo);
}

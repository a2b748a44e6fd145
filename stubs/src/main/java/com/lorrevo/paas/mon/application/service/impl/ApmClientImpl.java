/*
 * Stand-in for the monitoring service (paas mon, APM), which cannot be had here: its client. No
 * panel is created anywhere; each panel asked for is appended as one JSON line to
 * <standin.outbox>/apm-panel.jsonl.
 */
package com.lorrevo.paas.mon.application.service.impl;

import com.alibaba.fastjson.JSON;
import com.lorrevo.paas.mon.facade.ApmClient;
import com.lorrevo.sdk.beans.core.util.FileUtil;

import java.io.File;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ApmClientImpl implements ApmClient {

    @Value("${standin.outbox}")
    private String outbox;

    @Override
    public synchronized int insertRmpPanelInfo(Map<String, Object> rmpPanelInfo) {
        FileUtil.writeContent(JSON.toJSONString(rmpPanelInfo) + "\n", new File(outbox, "apm-panel.jsonl").getPath(), true);
        return 1;
    }
}

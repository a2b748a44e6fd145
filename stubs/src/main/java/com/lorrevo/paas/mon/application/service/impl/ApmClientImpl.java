/*
 * Stand-in for the monitoring service (paas mon, APM), which cannot be had here: its client. No
 * panel is created anywhere; each panel asked for is appended as one JSON line to
 * <standin.outbox>/apm-panel.jsonl.
 */
package com.lorrevo.paas.mon.application.service.impl;

import com.alibaba.fastjson.JSON;
import com.lorrevo.paas.mon.facade.ApmClient;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ApmClientImpl implements ApmClient {

    @Value("${standin.outbox}")
    private String outbox;

    @Override
    public synchronized int insertRmpPanelInfo(Map<String, Object> rmpPanelInfo) {
        try {
            FileUtils.writeStringToFile(new File(outbox, "apm-panel.jsonl"), JSON.toJSONString(rmpPanelInfo) + "\n", StandardCharsets.UTF_8, true);
        } catch (IOException e) {
            throw new UncheckedIOException("记录监控面板失败", e);
        }
        return 1;
    }
}

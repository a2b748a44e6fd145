/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: its WeChat sending.
 * Served in-process by WxServiceImpl, which records each message instead of sending it.
 */
package com.lorrevo.allintcp.admin.facade;

import com.lorrevo.allintcp.admin.facade.dto.wx.WXSendSubscribe;

/**
 * 微信接口
 */
public interface WxService {

    /** 发送小程序订阅消息，返回微信的应答 JSON（errcode 为 0 表示成功） */
    String sendSubscribe(WXSendSubscribe param);
}

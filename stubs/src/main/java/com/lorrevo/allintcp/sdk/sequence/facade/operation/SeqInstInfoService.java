/*
 * Stand-in for the sequence service of the cloud portal (allintcp), which cannot be had here:
 * numbered ids per sequence name and argument, kept in table seq_inst_info
 * (SeqInstInfoServiceImpl).
 */
package com.lorrevo.allintcp.sdk.sequence.facade.operation;

/**
 * 序列服务
 */
public interface SeqInstInfoService {

    /**
     * 取下一个序列号：参数去掉逗号作前缀，后接该序列在此前缀下的下一个序号（至少三位），
     * 如 ("PAAS-APP-ID", "S001,A") -> "S001A001"、"S001A002"...
     */
    String nextSequence(String seqId, String seqArg);
}

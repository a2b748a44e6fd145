/*
 * Stand-in for the sequence service of the cloud portal (allintcp), which cannot be had here: the
 * in-process implementation of SeqInstInfoService over table seq_inst_info.
 */
package com.lorrevo.allintcp.sdk.sequence.application.service.impl;

import com.lorrevo.allintcp.sdk.sequence.facade.operation.SeqInstInfoService;
import com.lorrevo.allintcp.sdk.sequence.infra.persistence.mapper.SeqInstInfoMapper;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SeqInstInfoServiceImpl implements SeqInstInfoService {

    private static final Logger logger = LoggerFactory.getLogger(SeqInstInfoServiceImpl.class);

    @Autowired
    private SeqInstInfoMapper seqInstInfoMapper;

    @Override
    @Transactional
    public String nextSequence(String seqId, String seqArg) {
        // 参数去掉逗号即为前缀，每个序列在每个前缀下单独计数
        String prefix = StringUtils.remove(StringUtils.defaultString(seqArg), ',');
        String now = CurrentDateUtil.getTodayDateEx2();
        seqInstInfoMapper.insertIfAbsent(seqId, prefix, now);
        seqInstInfoMapper.increase(seqId, prefix, now);
        Long value = seqInstInfoMapper.queryValue(seqId, prefix);
        String seq = prefix + StringUtils.leftPad(String.valueOf(value), 3, '0');
        logger.debug("序列{}[{}]取号{}", seqId, seqArg, seq);
        return seq;
    }
}

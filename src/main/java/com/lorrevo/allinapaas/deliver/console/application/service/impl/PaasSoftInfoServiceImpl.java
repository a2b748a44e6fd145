/*
 * Builds the next software id from the largest id the repository returns, on top of the generic
 * CRUD service.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasSoftInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasSoftInfoDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasSoftInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasSoftInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 软件信息服务实现类
 */
@Service("paasSoftInfoServiceImpl")
public class PaasSoftInfoServiceImpl extends BaseServiceImpl<PaasSoftInfoDTO, PaasSoftInfoDO, PaasSoftInfoRepository> implements PaasSoftInfoService {

    /**
     * 下一个软件编号：当前最大编号末尾的数字加一，前缀与位数不变；还没有软件时为 1
     */
    @Override
    public String queryNextSoftId() {
        String maxId = getRepository().queryNextSoftId();
        // Blank covers null, empty and whitespace-only results.
        if (StringUtils.isBlank(maxId)) {
            return "1";
        }
        int i = maxId.length();
        // Scans back from the end while characters are digits, leaving i at the start of the
        // trailing digit run.
        while (i > 0 && Character.isDigit(maxId.charAt(i - 1))) {
            i--;
        }
        String digits = maxId.substring(i);
        // An id with no trailing digits restarts at 1. A digit run too large for a long makes
        // Long.parseLong throw NumberFormatException.
        long next = digits.isEmpty() ? 1 : Long.parseLong(digits) + 1;
        // leftPad restores the original width but never truncates: SW0099 gives SW0100, SW999
        // grows to SW1000, and ABC becomes ABC1.
        return maxId.substring(0, i) + StringUtils.leftPad(String.valueOf(next), digits.length(), '0');
    }
}

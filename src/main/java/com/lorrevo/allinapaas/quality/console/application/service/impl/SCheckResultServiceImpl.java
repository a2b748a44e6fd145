/*
 * Spring service bean for rule-check results that adds a paged query and a conditional delete to
 * the inherited BaseServiceImpl handling. Each method converts the DTO to SCheckResultDO and
 * delegates to the repository. In the paged query, the converted DO also carries the total count
 * back out.
 */
package com.lorrevo.allinapaas.quality.console.application.service.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.SCheckResultRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.SCheckResultDO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultService;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.base.PageList;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 规则校验结果服务
 */
@Service("sCheckResultServiceImpl")
public class SCheckResultServiceImpl extends BaseServiceImpl<SCheckResultDTO, SCheckResultDO, SCheckResultRepository> implements SCheckResultService {

    /**
     * 最近的校验记录，每个校验流水号一条，按时间倒序分页
     */
    @Override
    public List<SCheckResultDTO> queryRecentlySerialNoByPage(SCheckResultDTO sCheckResultDTO) {
        // The DO is kept in a local because the total is read back from this same object after the
        // query. A fresh copy made later would not hold it.
        SCheckResultDO param = beanCopy(sCheckResultDTO, SCheckResultDO.class);
        List<SCheckResultDO> list = getRepository().queryRecentlySerialNoByPage(param);
        // The total is also copied onto the caller's DTO, so a caller that ignores the returned
        // PageList can still read the count.
        sCheckResultDTO.setTotal(param.getTotal());
        // A null list from the repository becomes an empty page, but the total is still attached,
        // so callers can iterate the result without a null check.
        return new PageList<>(list == null ? Collections.emptyList() : beansCopy(list, SCheckResultDTO.class), param.getTotal());
    }

    /**
     * 按非空字段删除校验结果（如按 refId 删除某应用的全部校验结果）
     */
    @Override
    public Integer deleteByCond(SCheckResultDTO inputParam) {
        // Returns the repository's Integer unchanged after converting the condition DTO.
        return getRepository().deleteByCond(beanCopy(inputParam, SCheckResultDO.class));
    }
}

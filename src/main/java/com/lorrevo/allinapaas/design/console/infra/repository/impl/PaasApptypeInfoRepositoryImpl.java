package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasApptypeInfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasApptypeInfoDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasApptypeInfoMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasApptypeInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("paasApptypeInfoRepositoryImpl")
public class PaasApptypeInfoRepositoryImpl extends BaseRepositoryImpl<PaasApptypeInfoDO,PaasApptypeInfoPO, PaasApptypeInfoMapper> implements PaasApptypeInfoRepository {

    /**
     * Paged query. The mapper receives the PO copied from param, which carries the paging fields.
     * pageSet gets the raw PO list and that same PO; the total is then copied back to param.
     */
    public List<PaasApptypeInfoDO> queryListWithCountByPage(PaasApptypeInfoDO param) {

        List<PaasApptypeInfoDO> list = Collections.emptyList();
        PaasApptypeInfoPO paramDO = beanCopy(param, getPOClazz());
        List<PaasApptypeInfoPO> poList = getMapper().queryListWithCountByPage(paramDO);
        pageSet(poList, paramDO);
        param.setTotal(paramDO.getTotal());
        list = beansCopy(poList, getDOClazz());
        return list;
    }
}

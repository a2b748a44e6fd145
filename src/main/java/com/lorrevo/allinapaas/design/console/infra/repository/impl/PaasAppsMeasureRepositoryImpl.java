/*
 * Repository bean for PaasAppsMeasure records, built on BaseRepositoryImpl. It overrides only the
 * primary-key update, so callers can save a record through one method whether or not its row
 * already exists.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsMeasureRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsMeasureDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAppsMeasureMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsMeasurePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasAppsMeasureRepositoryImpl")
public class PaasAppsMeasureRepositoryImpl extends BaseRepositoryImpl<PaasAppsMeasureDO,PaasAppsMeasurePO,PaasAppsMeasureMapper> implements PaasAppsMeasureRepository {
    /** Updates by primary key, inserting the record when nothing was updated. */
    @Override
    public int updateByPk(PaasAppsMeasureDO paramDO){
        // The base update runs first and returns its affected-row count.
        int re = super.updateByPk(paramDO);
        // A count of 0 means no row matched the key. The same DO is then inserted, and the caller
        // gets the insert's result instead of 0.
        if(re==0){
            re = super.insert(paramDO);
        }
        return re;
    }
}

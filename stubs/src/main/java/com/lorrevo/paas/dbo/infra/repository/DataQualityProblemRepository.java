/*
 * Stand-in for the data-quality service (paas dbo), which cannot be had here: the repository of
 * DataQualityProblem, plain CRUD over its mapper.
 */
package com.lorrevo.paas.dbo.infra.repository;

import com.lorrevo.paas.dbo.facade.dto.DataQualityProblemDTO;
import com.lorrevo.paas.dbo.infra.persistence.mapper.DataQualityProblemMapper;
import com.lorrevo.paas.dbo.infra.persistence.po.DataQualityProblemPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DataQualityProblemRepository extends BaseRepositoryImpl<DataQualityProblemDTO, DataQualityProblemPO, DataQualityProblemMapper> {
}

/*
 * Stand-in for the data-quality service (paas dbo), which cannot be had here: the mapper of table
 * data_quality_problem.
 */
package com.lorrevo.paas.dbo.infra.persistence.mapper;

import com.lorrevo.paas.dbo.infra.persistence.po.DataQualityProblemPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface DataQualityProblemMapper extends BaseMapper<DataQualityProblemPO> {
}

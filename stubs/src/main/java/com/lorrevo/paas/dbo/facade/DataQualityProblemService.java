/*
 * Stand-in for the data-quality service (paas dbo), which cannot be had here: its facade of the
 * data-quality problems (table data_quality_problem), plain CRUD (DataQualityProblemServiceImpl).
 */
package com.lorrevo.paas.dbo.facade;

import com.lorrevo.paas.dbo.facade.dto.DataQualityProblemDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface DataQualityProblemService extends BaseService<DataQualityProblemDTO> {
}

/*
 * Stand-in for the data-quality service (paas dbo), which cannot be had here: the row of table
 * data_quality_problem.
 */
package com.lorrevo.paas.dbo.infra.persistence.po;

import com.lorrevo.paas.dbo.facade.dto.DataQualityProblemDTO;

public class DataQualityProblemPO extends DataQualityProblemDTO {

    private static final long serialVersionUID = 1L;
}

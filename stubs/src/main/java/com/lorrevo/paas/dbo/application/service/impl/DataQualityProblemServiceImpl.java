/*
 * Stand-in for the data-quality service (paas dbo), which cannot be had here: the in-process
 * implementation of DataQualityProblemService, plain CRUD.
 */
package com.lorrevo.paas.dbo.application.service.impl;

import com.lorrevo.paas.dbo.facade.DataQualityProblemService;
import com.lorrevo.paas.dbo.facade.dto.DataQualityProblemDTO;
import com.lorrevo.paas.dbo.infra.repository.DataQualityProblemRepository;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class DataQualityProblemServiceImpl extends BaseServiceImpl<DataQualityProblemDTO, DataQualityProblemDTO, DataQualityProblemRepository>
        implements DataQualityProblemService {
}

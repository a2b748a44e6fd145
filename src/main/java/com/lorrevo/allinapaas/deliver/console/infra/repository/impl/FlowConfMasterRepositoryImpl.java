/*
 * Runs two paged queries over FlowConfMasterDO records. Each one copies the domain query into a
 * persistence object, calls the matching mapper query, applies paging with that parameter, and
 * copies the rows back into domain objects.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfMasterRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfMasterDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.FlowConfMasterMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowConfMasterPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("flowConfMasterRepositoryImpl")
public class FlowConfMasterRepositoryImpl extends BaseRepositoryImpl<FlowConfMasterDO, FlowConfMasterPO, FlowConfMasterMapper> implements FlowConfMasterRepository{

    @Override
    public List<FlowConfMasterDO> queryAppsBatchByPage(FlowConfMasterDO flowConfMaster) {

        FlowConfMasterPO param = beanCopy(flowConfMaster, FlowConfMasterPO.class);
        List<FlowConfMasterPO> list = getMapper().queryAppsBatchByPage(param);
        // Paging is applied to the persistence list and param before the copy into domain objects,
        // the reverse of the order PaasEnvInfoRepositoryImpl uses.
        pageSet(list, param);
        return beansCopy(list, FlowConfMasterDO.class);

    }

    @Override
    public List<FlowConfMasterDO> queryTemplateBatchByPage(FlowConfMasterDO flowConfMaster) {

        FlowConfMasterPO param = beanCopy(flowConfMaster, FlowConfMasterPO.class);
        List<FlowConfMasterPO> list = getMapper().queryTemplateBatchByPage(param);
        pageSet(list, param);
        return beansCopy(list, FlowConfMasterDO.class);

    }
}

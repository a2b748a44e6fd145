/*
 * Manages flow node configuration rows. The three delete operations copy the domain object into a
 * persistence object and return the mapper's int result. queryMaxId builds the next node id for a
 * stage from the stage record it fetches through FlowConfStageRepository, so that stage must
 * already exist.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfNodeRepository;
import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfStageRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfNodeDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfStageDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.FlowConfNodeMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowConfNodePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("flowConfNodeRepositoryImpl")
public class FlowConfNodeRepositoryImpl extends BaseRepositoryImpl<FlowConfNodeDO, FlowConfNodePO, FlowConfNodeMapper> implements FlowConfNodeRepository{
    /**
     * Used only by queryMaxId, to look up the stage's order.
     */
    @Autowired
    private FlowConfStageRepository flowConfStageRepository;

    @Override
    public int deleteByStageId(FlowConfNodeDO flowConfNode) {
        FlowConfNodePO param = beanCopy(flowConfNode, FlowConfNodePO.class);
        return getMapper().deleteByStageId(param);
    }

    @Override
    public int deleteByBatchId(FlowConfNodeDO flowConfNode) {
        FlowConfNodePO param = beanCopy(flowConfNode, FlowConfNodePO.class);
        return getMapper().deleteByBatchId(param);
    }

    @Override
    public int deleteLogByBatchId(FlowConfNodeDO flowConfNode) {
        FlowConfNodePO param = beanCopy(flowConfNode, FlowConfNodePO.class);
        return getMapper().deleteLogByBatchId(param);
    }

    @Override
    public String queryMaxId(String batchId, String stageId) {
        FlowConfStageDO stageInfo = new FlowConfStageDO();
        stageInfo.setStageId(stageId);
        stageInfo.setBatchId(batchId);
        stageInfo = flowConfStageRepository.queryByPk(stageInfo);
        // A missing stage stops id generation with an exception instead of producing an id without
        // its order part.
        if(stageInfo == null){
            throw new RuntimeException("任务阶段不能为空！");
        }
        Integer stageOrder = stageInfo.getStageOrder();
        // A stage without an order is treated as order 1, which gives the middle part 01.
        if(stageOrder==null){
            stageOrder = 1;
        }
        String maxTaskId = getMapper().queryMaxId(batchId, stageId);
        int num = 0;
        if(StringUtils.isNotBlank(maxTaskId)){
            // id = batchId + 2-digit stage order + 2-digit sequence
            String last2Num = StringUtils.substring(maxTaskId, maxTaskId.length()-2);
            // A blank maxTaskId leaves num at 0, and non-numeric last characters parse as 0, so
            // both cases start the sequence at 01.
            num = NumberUtils.toInt(last2Num, 0);
        }
        // For batchId B1, stage order 3 and max id B10307, num is 7 and the result is B10308.
        // leftPad only pads, so an order or next sequence above 99 gives a longer id.
        return String.format("%s%s%s",batchId , StringUtils.leftPad(String.valueOf(stageOrder), 2, "0"), StringUtils.leftPad(String.valueOf(num+1), 2, "0"));
    }
}

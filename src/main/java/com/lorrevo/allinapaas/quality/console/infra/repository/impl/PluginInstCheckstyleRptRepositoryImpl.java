package com.lorrevo.allinapaas.quality.console.infra.repository.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.PluginInstCheckstyleRptRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstCheckstyleRptDO;
import com.lorrevo.allinapaas.quality.console.infra.persistence.mapper.PluginInstCheckstyleRptMapper;
import com.lorrevo.allinapaas.quality.console.infra.persistence.po.PluginInstCheckstyleRptPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * checkstyle报告详情; Repository接口定义实现类
 * </p>
 *
 */
@Service("pluginInstCheckstyleRptRepositoryImpl")
public class PluginInstCheckstyleRptRepositoryImpl extends BaseRepositoryImpl<PluginInstCheckstyleRptDO, PluginInstCheckstyleRptPO, PluginInstCheckstyleRptMapper> implements PluginInstCheckstyleRptRepository {


    // 将以前的扫描报告更新为旧，新的报告使用最新的
    @Override
    public int batchInsert(List<PluginInstCheckstyleRptDO> paramDOList) {
        // A null or empty list skips the update pass but is still handed to the base insert.
        if (CollectionUtils.isNotEmpty(paramDOList)) {
            paramDOList.forEach(p-> {
                // Items with a blank app id get no update call yet are still inserted; repeated
                // app ids trigger one call per item.
                if (StringUtils.isNotBlank(p.getAppId())) {
                    this.getMapper().updateAppReportToOld(this.beanCopy(p, PluginInstCheckstyleRptPO.class));
                }
            });
        }
        // Updates run first, so the rows inserted here do not exist yet when they run.
        return super.batchInsert(paramDOList);
    }
}

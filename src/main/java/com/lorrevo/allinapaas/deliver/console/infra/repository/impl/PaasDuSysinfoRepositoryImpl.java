/*
 * Spring-registered repository for deployment-unit-to-system links that adds a list upsert and a
 * conditional delete. updateByList looks up each element by primary key and either updates or
 * inserts it, summing the counts those calls return.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasDuSysinfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuSysinfoDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasDuSysinfoMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasDuSysinfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 部署单元与系统关联数据仓库实现类
 */
@Service("paasDuSysinfoRepositoryImpl")
public class PaasDuSysinfoRepositoryImpl extends BaseRepositoryImpl<PaasDuSysinfoDO, PaasDuSysinfoPO, PaasDuSysinfoMapper> implements PaasDuSysinfoRepository {

    /**
     * 逐条保存：已存在则按主键修改，否则新增；userId 记为创建人
     */
    @Override
    public int updateByList(List<PaasDuSysinfoDO> paasDuSysinfoDOS, String userId) {
        int num = 0;
        // Read once so every row in the batch gets the same time stamp.
        String nowTime = CurrentDateUtil.getTodayDateEx2();
        for (PaasDuSysinfoDO duSys : paasDuSysinfoDOS) {
            duSys.setCreateUser(userId);
            duSys.setCreateTime(nowTime);
            // Each row costs a lookup plus a write; an empty list returns 0, while a null list
            // throws NullPointerException from the for-each.
            num += queryByPk(duSys) != null ? updateByPk(duSys) : insert(duSys);
        }
        return num;
    }

    @Override
    public Integer deleteByCond(PaasDuSysinfoDO paasDuSysinfoDO) {
        return getMapper().deleteByCond(beanCopy(paasDuSysinfoDO, PaasDuSysinfoPO.class));
    }
}

/*
 * Spring-registered repository for application deployment records: a paged query by system code, a
 * bulk delete by id list, a maximum-port lookup and a conditional delete. Each converts between
 * domain and persistence objects around one mapper call. The paged query returns the rows and
 * reports the total through the caller's argument.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasDeployInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDeployInfoDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasDeployInfoMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasDeployInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 应用部署信息数据仓库实现类
 */
@Service("paasDeployInfoRepositoryImpl")
public class PaasDeployInfoRepositoryImpl extends BaseRepositoryImpl<PaasDeployInfoDO, PaasDeployInfoPO, PaasDeployInfoMapper> implements PaasDeployInfoRepository {

    /**
     * 按系统编码查询部署信息，分页
     */
    @Override
    public List<PaasDeployInfoDO> queryAllBySubsCode(PaasDeployInfoDO paasDeployInfoDO) {
        PaasDeployInfoPO param = beanCopy(paasDeployInfoDO, PaasDeployInfoPO.class);
        List<PaasDeployInfoPO> list = getMapper().queryAllBySubsCodeByPage(param);
        pageSet(list, param);
        paasDeployInfoDO.setTotal(param.getTotal());
        return beansCopy(list, PaasDeployInfoDO.class);
    }

    @Override
    public int batchDeleteByAppIds(List<String> deployIds) {
        // A null or empty id list returns 0 without calling the mapper.
        if (deployIds == null || deployIds.isEmpty()) {
            return 0;
        }
        return getMapper().batchDeleteByAppIds(deployIds);
    }

    @Override
    public Integer queryMaxAppPort(PaasDeployInfoDO deployInfo) {
        // The boxed Integer from the mapper is passed through without a default, so a null result
        // reaches the caller unchanged.
        return getMapper().queryMaxAppPort(beanCopy(deployInfo, PaasDeployInfoPO.class));
    }

    @Override
    public Integer deleteByCond(PaasDeployInfoDO paasDeployInfo) {
        return getMapper().deleteByCond(beanCopy(paasDeployInfo, PaasDeployInfoPO.class));
    }
}

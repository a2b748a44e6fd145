package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasMarketAppinfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 应用市场应用信息表(PaasMarketAppinfo)Repository层数据操作类
 */
public interface PaasMarketAppinfoRepository extends BaseRepository<PaasMarketAppinfoDO> {

    /**
     * 按系统代码删除
     */
    int deleteBySysCode(PaasMarketAppinfoDO paasMarketAppinfo);

    /**
     * 按系统代码修改
     */
    int updateBySysCode(PaasMarketAppinfoDO paasMarketAppinfo);

    /**
     * 开放接口分页查询
     */
    List<PaasMarketAppinfoDO> queryAllForOpenApiByPage(PaasMarketAppinfoDO paasMarketAppinfo);
}

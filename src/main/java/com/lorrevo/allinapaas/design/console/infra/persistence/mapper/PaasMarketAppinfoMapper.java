package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasMarketAppinfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

/**
 * 应用市场应用信息表 Mapper 接口
 */
public interface PaasMarketAppinfoMapper extends BaseMapper<PaasMarketAppinfoPO> {

    /**
     * 按系统代码删除
     */
    int deleteBySysCode(PaasMarketAppinfoPO paasMarketAppinfo);

    /**
     * 按系统代码修改行业分类
     */
    int updateBySysCode(PaasMarketAppinfoPO paasMarketAppinfo);

    /**
     * 开放接口分页查询
     */
    List<PaasMarketAppinfoPO> queryAllForOpenApiByPage(PaasMarketAppinfoPO paasMarketAppinfo);
}

package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;
import org.apache.ibatis.annotations.Param;

/**
 * 应用基本信息表 Mapper 接口
 */
public interface PaasAppsInfoMapper extends BaseMapper<PaasAppsInfoPO> {

    /**
     * 查询系统下排序号最大的应用
     */
    PaasAppsInfoPO querySysCodeAppOrder(PaasAppsInfoPO paasAppsInfo);

    /**
     * 同系统下旧业务库（appName 为旧库名）改为新业务库
     */
    int updateByDbName(PaasAppsInfoPO paasAppsInfo);

    /**
     * 按引用的数据库应用编号同步引用信息
     */
    int updateRefDbAppByRefDbAppid(PaasAppsInfoPO paasAppsInfo);

    /**
     * 分页查询系统下的业务库，总数回填到参数
     */
    List<PaasAppsInfoPO> queryAllGroupByPage(PaasAppsInfoPO paasAppsInfo);

    /**
     * 按应用大类统计应用数（appCount）
     */
    List<PaasAppsInfoPO> queryAppCountByAppCategory(PaasAppsInfoPO paasAppsInfo);

    /**
     * 市场弹窗分页查询应用
     */
    List<PaasAppsInfoPO> queryMarketPopPageDataByPage(PaasAppsInfoPO paasAppsInfo);

    /**
     * 按主键修改应用模板编号和名称
     */
    int updateAppTemplateIdByPk(PaasAppsInfoPO paasAppsInfo);

    /**
     * 按系统代码修改系统编号和名称
     */
    int updateBySubsCode(PaasAppsInfoPO paasAppsInfo);

    /**
     * 系统下给定前缀的最大应用编号
     */
    String queryMaxAppIdWithPrefix(@Param("subsId") String subsId, @Param("prefix") String prefix);

    /**
     * 分页查询应用类型不以 Z 开头的应用
     */
    List<PaasAppsInfoPO> queryNotZAppListByPage(PaasAppsInfoPO paasAppsInfo);

    /**
     * 分页查询数据库应用
     */
    List<PaasAppsInfoPO> queryDbAppListByPage(PaasAppsInfoPO paasAppsInfo);
}

package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 应用基本信息表(PaasAppsInfo)Repository层数据操作类
 */
public interface PaasAppsInfoRepository extends BaseRepository<PaasAppsInfoDO> {

    /**
     * 按非空字段及过滤条件查询全部应用（不分页）
     */
    List<PaasAppsInfoDO> queryAllByFiltrate(PaasAppsInfoDO paasAppsInfo);

    /**
     * 查询系统下排序号最大的应用，系统下没有应用时返回 null
     */
    PaasAppsInfoDO querySysCodeAppOrder(PaasAppsInfoDO paasAppsInfo);

    /**
     * 同系统下使用旧业务库（旧库名放在 appName 中）的应用改为新的业务库
     */
    int updateByDbName(PaasAppsInfoDO paasAppsInfo);

    /**
     * 引用该数据库应用（refDbAppid）的应用同步新的应用代码、名称和库名
     */
    int updateRefDbAppByRefDbAppid(PaasAppsInfoDO paasAppsInfo);

    /**
     * 分页查询系统下的业务库（每个库一行）
     */
    List<PaasAppsInfoDO> queryAllGroupByPage(PaasAppsInfoDO paasAppsInfo);

    /**
     * 按应用大类统计应用数
     */
    List<PaasAppsInfoDO> queryAppCountByAppCategory(PaasAppsInfoDO paasAppsInfo);

    /**
     * 市场弹窗分页查询应用（带已发布的市场应用编号）
     */
    List<PaasAppsInfoDO> queryMarketPopPageData(PaasAppsInfoDO paasAppsInfo);

    /**
     * 按主键修改应用模板
     */
    int updateAppTemplateIdByPk(PaasAppsInfoDO paasAppsInfo);

    /**
     * 按系统代码同步系统编号和名称
     */
    int updateBySubsCode(PaasAppsInfoDO paasAppsInfo);

    /**
     * 取系统下给定前缀的下一个应用编号（前缀 + 三位序号）
     */
    String queryAppIdSeqWithPrefix(String subsId, String prefix);

    /**
     * 分页查询非 Z 类应用
     */
    List<PaasAppsInfoDO> queryNotZAppListByPage(PaasAppsInfoDO paasAppsInfo);

    /**
     * 分页查询数据库应用
     */
    List<PaasAppsInfoDO> queryDbAppListByPage(PaasAppsInfoDO paasAppsInfo);
}

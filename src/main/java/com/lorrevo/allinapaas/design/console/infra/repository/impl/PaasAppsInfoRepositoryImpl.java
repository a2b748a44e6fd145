/*
 * Repository for application basic-info records: each method copies the domain object into a
 * persistence object, runs one mapper statement and copies the result back. Paged queries share
 * one pattern, reading the total from the copied parameter after the mapper call and writing it
 * onto the caller's domain object, since the copy is a separate instance. It also builds the next
 * application id for a prefix from the highest existing one.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsInfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAppsInfoMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * 应用基本信息表 repository 实现
 */
@Repository("paasAppsInfoRepositoryImpl")
public class PaasAppsInfoRepositoryImpl extends BaseRepositoryImpl<PaasAppsInfoDO, PaasAppsInfoPO, PaasAppsInfoMapper> implements PaasAppsInfoRepository {

    /**
     * Delegates to the inherited queryList, so filtering follows the base class's generic list
     * query with no extra conditions added here.
     */
    @Override
    public List<PaasAppsInfoDO> queryAllByFiltrate(PaasAppsInfoDO paasAppsInfo) {
        return queryList(paasAppsInfo);
    }

    /**
     * Unlike the list queries this returns a single record, and the caller's object serves only as
     * the filter.
     */
    @Override
    public PaasAppsInfoDO querySysCodeAppOrder(PaasAppsInfoDO paasAppsInfo) {
        PaasAppsInfoPO param = beanCopy(paasAppsInfo, PaasAppsInfoPO.class);
        return beanCopy(getMapper().querySysCodeAppOrder(param), PaasAppsInfoDO.class);
    }

    /**
     * Logs the incoming values, then runs the update matched by database name and returns the
     * mapper's count unchanged.
     */
    @Override
    public int updateByDbName(PaasAppsInfoDO paasAppsInfo) {
        logger.debug("当前修改业务库的数据为:" + paasAppsInfo);
        return getMapper().updateByDbName(beanCopy(paasAppsInfo, PaasAppsInfoPO.class));
    }

    @Override
    public int updateRefDbAppByRefDbAppid(PaasAppsInfoDO paasAppsInfo) {
        logger.debug("当前修改引用数据库应用的数据为:" + paasAppsInfo);
        return getMapper().updateRefDbAppByRefDbAppid(beanCopy(paasAppsInfo, PaasAppsInfoPO.class));
    }

    /**
     * Callers read the total from the same object they passed in, after this returns; the returned
     * list holds only the rows the mapper gave back.
     */
    @Override
    public List<PaasAppsInfoDO> queryAllGroupByPage(PaasAppsInfoDO paasAppsInfo) {
        PaasAppsInfoPO param = beanCopy(paasAppsInfo, PaasAppsInfoPO.class);
        List<PaasAppsInfoPO> list = getMapper().queryAllGroupByPage(param);
        // Without this write-back the caller's total would stay as it was, because param is a
        // different object.
        paasAppsInfo.setTotal(param.getTotal());
        return beansCopy(list, PaasAppsInfoDO.class);
    }

    @Override
    public List<PaasAppsInfoDO> queryAppCountByAppCategory(PaasAppsInfoDO paasAppsInfo) {
        return beansCopy(getMapper().queryAppCountByAppCategory(beanCopy(paasAppsInfo, PaasAppsInfoPO.class)), PaasAppsInfoDO.class);
    }

    /**
     * Its own name lacks ByPage, but it calls the ByPage mapper statement and uses the same total
     * write-back as the other paged queries.
     */
    @Override
    public List<PaasAppsInfoDO> queryMarketPopPageData(PaasAppsInfoDO paasAppsInfo) {
        PaasAppsInfoPO param = beanCopy(paasAppsInfo, PaasAppsInfoPO.class);
        List<PaasAppsInfoPO> list = getMapper().queryMarketPopPageDataByPage(param);
        paasAppsInfo.setTotal(param.getTotal());
        return beansCopy(list, PaasAppsInfoDO.class);
    }

    @Override
    public int updateAppTemplateIdByPk(PaasAppsInfoDO paasAppsInfo) {
        return getMapper().updateAppTemplateIdByPk(beanCopy(paasAppsInfo, PaasAppsInfoPO.class));
    }

    @Override
    public int updateBySubsCode(PaasAppsInfoDO paasAppsInfo) {
        return getMapper().updateBySubsCode(beanCopy(paasAppsInfo, PaasAppsInfoPO.class));
    }

    /**
     * Example: with prefix A01 and highest existing id A01007 the result is A01008; when no id is
     * found it is A01001.
     */
    @Override
    public String queryAppIdSeqWithPrefix(String subsId, String prefix) {
        // 序号取已有最大编号的末三位加一，没有时从 001 开始
        String maxId = getMapper().queryMaxAppIdWithPrefix(subsId, prefix);
        // num stays 0 for a null, empty or whitespace-only result, so the sequence then starts at
        // 1.
        int num = 0;
        if (StringUtils.isNotBlank(maxId)) {
            // Only the last three characters are parsed; if they are not all digits,
            // Integer.parseInt throws NumberFormatException and no id is returned.
            num = Integer.parseInt(StringUtils.substring(maxId, maxId.length() - 3));
        }
        // leftPad only pads up to three characters: after 999 the number becomes 1000 and is
        // appended as four digits, for example A011000.
        return prefix + StringUtils.leftPad(String.valueOf(num + 1), 3, "0");
    }

    @Override
    public List<PaasAppsInfoDO> queryNotZAppListByPage(PaasAppsInfoDO paasAppsInfo) {
        PaasAppsInfoPO param = beanCopy(paasAppsInfo, PaasAppsInfoPO.class);
        List<PaasAppsInfoPO> list = getMapper().queryNotZAppListByPage(param);
        paasAppsInfo.setTotal(param.getTotal());
        return beansCopy(list, PaasAppsInfoDO.class);
    }

    @Override
    public List<PaasAppsInfoDO> queryDbAppListByPage(PaasAppsInfoDO paasAppsInfo) {
        PaasAppsInfoPO param = beanCopy(paasAppsInfo, PaasAppsInfoPO.class);
        List<PaasAppsInfoPO> list = getMapper().queryDbAppListByPage(param);
        paasAppsInfo.setTotal(param.getTotal());
        return beansCopy(list, PaasAppsInfoDO.class);
    }
}

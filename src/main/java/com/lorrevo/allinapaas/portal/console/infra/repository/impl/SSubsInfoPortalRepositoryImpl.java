/*
 * Repository bean for SSubsInfo records that inherits generic access from BaseRepositoryImpl and
 * adds queries delegating to SSubsInfoPortalMapper. Paged methods copy the caller's DO into a PO,
 * run the mapper on the PO, then copy the PO's total back onto the DO, so callers read the count
 * from their own argument. Failures are handled three ways depending on the method: logged with
 * null returned, logged and rethrown as RuntimeException, or passed through untouched.
 */
package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.domain.entity.SSubsInfoDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAppsInfoMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsInfoPO;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.SSubsInfoPO;
import com.lorrevo.allinapaas.portal.console.acl.repository.SSubsInfoPortalRepository;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.SSubsInfoPortalMapper;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 机构构基础信息表repositoryimpl实现
 */
@Repository("sSubsInfoPortalRepositoryImpl")
public class    SSubsInfoPortalRepositoryImpl extends BaseRepositoryImpl<SSubsInfoDO, SSubsInfoPO, SSubsInfoPortalMapper> implements SSubsInfoPortalRepository {

    /**
     * Used only by queryDdspaasSummaryByPage to get an app count for each summary row.
     */
    @Autowired
    private PaasAppsInfoMapper paasAppsInfoMapper;

    /**
     * Returns null if the mapper call throws, since the exception is only logged.
     */
    public Integer querySSubsInfoMaxOrder() {
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        Integer result = null;
        try {
            result = getMapper().querySSubsInfoPOMaxOrder();
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return result;
    }

    /**
     * 根据方案类型和当前年份生成下一个编码，格式为方案类型+两位年份+三位序号
     * @param solutionType
     * @return
     */
    @Override
    public String querySSubsInfoMaxOrderWithPrefix(String solutionType) {
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        String result = null;
        try {
            // 前缀为方案类型加两位年份
            String year = CurrentDateUtil.getYear();
            // Drops the first two characters, so a year of 2024 gives 24 and solution type A gives
            // prefix A24.
            year = StringUtils.substring(year, 2);
            String prefix = solutionType + year;
            result = getMapper().querySSubsInfoMaxOrderWithPrefix(prefix);
            // With no existing code for the prefix, the seed A24000 makes the first issued code
            // A24001.
            if (StringUtils.isBlank(result)) {
                result = prefix + "000";
            }
            // Example: a stored maximum of A24007 yields 007, which parses to 7.
            String numStr = StringUtils.substring(result, result.length() - 3);
            // If the last three characters are not digits, the exception is logged and rethrown.
            int num = Integer.parseInt(numStr);
            // 7 becomes A24008; at 999 the value 1000 exceeds the pad width, leftPad leaves it as
            // is, and the code grows to A241000.
            String seq = prefix + StringUtils.leftPad(String.valueOf(num + 1), 3, "0");
            result = seq;
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
            // Rethrowing means callers never get a null code from this method.
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Any exception, including size on a null mapper result, is logged and null is returned.
     */
    @Override
    public List<SSubsInfoDO> queryAllExcludeSelf(String subsId) {
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        List<SSubsInfoDO> list = null;
        try {
            List<SSubsInfoPO> sSubsInfos = getMapper().queryAllExcludeSelf(subsId);
            logger.debug("当前查询本人所属数据信息的结果集数量为:" + sSubsInfos.size());
            list = beansCopy(sSubsInfos, SSubsInfoDO.class);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return list;
    }

    @Override
    public List<Map<String, Object>> queryDdspaasSummaryByPage(SSubsInfoDO sSubsInfoDO) {
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        List<Map<String, Object>> list = null;
        SSubsInfoPO sSubsInfoPO = new SSubsInfoPO();
        // This copy sits outside the try, so its failures propagate unwrapped.
        beanCopy(sSubsInfoDO, sSubsInfoPO);
        try {
            list = getMapper().queryDdspaasSummaryByPage(sSubsInfoPO);
            if(CollectionUtils.isNotEmpty(list)){
                // One PO is reused for all rows; subsId and size are overwritten on each pass.
                PaasAppsInfoPO appParam = new PaasAppsInfoPO();
                for(Map<String, Object> sub : list){
                    String subsId = MapUtils.getString(sub, "subsId");
                    appParam.setSubsId(subsId);
                    appParam.setSize(1);
                    // The returned list is discarded; only the total left on appParam is stored in
                    // the row as bizDbNum.
                    paasAppsInfoMapper.queryAllGroupByPage(appParam);
                    sub.put("bizDbNum", appParam.getTotal());
                }
            }
            // Read only after the mapper call, so a total the query sets on the PO reaches the
            // caller's DO.
            sSubsInfoDO.setTotal(sSubsInfoPO.getTotal());
            logger.debug("当前查询本人所属数据信息的结果集数量为:" + list.size());
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
            throw new RuntimeException(e);
        }
        return list;
    }

    @Override
    public List<Map<String, Object>> querySubsSummary(SSubsInfoDO sSubsInfoDO) {
        logger.debug("当前查询本人所属数据信息的参数信息为:");
        List<Map<String, Object>> list = null;
        SSubsInfoPO sSubsInfoPO = new SSubsInfoPO();
        beanCopy(sSubsInfoDO, sSubsInfoPO);
        try {
            // Failures are only logged, giving null, and this method never sets a total on the DO.
            list = getMapper().querySubsSummary(sSubsInfoPO);
            logger.debug("当前查询本人所属数据信息的结果集数量为:" + list.size());
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return list;
    }

    @Override
    public Integer countSubsInfoTbNum(String subsId) {
        logger.debug("当前查询本人所属机构数据信息的参数信息为:" + subsId);
        // No handling here: mapper exceptions reach the caller directly.
        Integer count = getMapper().countSubsInfoTbNum(subsId);
        logger.debug("当前查询本人所属机构数据信息的结果集数量为:" + count);
        return count;
    }

    /**
     * 按条件统计机构信息
     *
     * @param param
     * @return
     */
    @Override
    public List<Map<String, Object>> querySummary(Map<String, Object> param) {
        List<Map<String, Object>> outputVO = getMapper().querySummary(param);
        return outputVO;
    }

    @Override
    public List<Map<String, Object>> querySubsInfoSummaryByPage(SSubsInfoDO param) {
        // Callers read the overall count from param after this returns.
        SSubsInfoPO poParam = beanCopy(param, SSubsInfoPO.class);
        List<Map<String, Object>> outputVO = getMapper().querySubsInfoSummaryByPage(poParam);
        param.setTotal(poParam.getTotal());
        return outputVO;
    }

    /**
     * 根据方案类型分类统计
     * @param param
     * @return
     */
    @Override
    public List<Map<String, Object>> querySummaryBySolutionTypeGroup(SSubsInfoDO param) {
        // Same pattern as querySubsInfoSummaryByPage, using the solution-type grouping statement.
        SSubsInfoPO poParam = beanCopy(param, SSubsInfoPO.class);
        List<Map<String, Object>> outputVO = getMapper().querySummaryBySolutionTypeGroup(poParam);
        param.setTotal(poParam.getTotal());
        return outputVO;
    }

    /**
     * 查询机构Cba信息
     * @param params
     * @return
     */
    @Override
    public List<Map<String, Object>> querySubsCbaSummary(Map<String, Object> params) {
        return getMapper().querySubsCbaSummary(params);
    }

    @Override
    public List<SSubsInfoDO> queryWithEnvListByPage(SSubsInfoDO param) {
        SSubsInfoPO paramPO = beanCopy(param, SSubsInfoPO.class);
        List<SSubsInfoPO> poList = getMapper().queryWithEnvListByPage(paramPO);
        // The total is read only after both the query and pageSet, so whatever either leaves on
        // the PO reaches the caller.
        pageSet(poList, paramPO);
        param.setTotal(paramPO.getTotal());
        return beansCopy(poList, SSubsInfoDO.class);
    }


}

/*
 * Adds three SSubsInfo queries to the base repository: the current maximum order, the next
 * prefixed sequence number for a solution type, and all records except a given one. Each wraps its
 * work in a try block that logs any exception and returns null, so null signals failure to
 * callers.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.SSubsInfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.SSubsInfoDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.SSubsInfoMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.SSubsInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository("sSubsInfoRepository")
public class SSubsInfoRepositoryImpl extends BaseRepositoryImpl<SSubsInfoDO, SSubsInfoPO, SSubsInfoMapper>
		implements SSubsInfoRepository {

	@Override
	public Integer querySSubsInfoMaxOrder() {
		logger.debug("当前查询本人所属数据信息的参数信息为:");
		Integer result = null;
		try {
			result = this.getMapper().querySSubsInfoPOMaxOrder();
		} catch (Exception e) {
			logger.error("数据转换出现异常!", e);
		}
		return result;
	}

	@Override
	public String querySSubsInfoMaxOrderWithPrefix(String solutionType){
		logger.debug("当前查询本人所属数据信息的参数信息为:");
		String result = null;
		try {
			// 前缀 = 方案类型 + 两位年份，序号取末三位加一
			String year = CurrentDateUtil.getYear();
			year = StringUtils.substring(year,2);
			String prefix = solutionType + year;
			result =  this.getMapper().querySSubsInfoMaxOrderWithPrefix(prefix);
			// When nothing matches the prefix, a seed ending in 000 makes the first sequence 001;
			// otherwise a stored value ending in 041, for example, yields the prefix followed by
			// 042.
			if(StringUtils.isBlank(result)){
				result = prefix + "000";
			}
			String numStr = StringUtils.substring(result, result.length() -3);
			int num = Integer.parseInt(numStr);
			// leftPad only pads and never trims, so after 999 the suffix grows to four digits; a
			// non-numeric tail makes parseInt throw, which the catch turns into null.
			String seq = prefix + StringUtils.leftPad(String.valueOf(num + 1),3,"0");
			result = seq;
		} catch (Exception e) {
			logger.error("数据转换出现异常!", e);
			result = null;
		}
		return result;
	}

	@Override
	public List<SSubsInfoDO> queryAllExcludeSelf(String subsId) {


		logger.debug("当前查询本人所属数据信息的参数信息为:");
		List<SSubsInfoDO> list = null;
		try {

			List<SSubsInfoPO> sSubsInfos = this.getMapper().queryAllExcludeSelf(subsId);

			logger.debug("当前查询本人所属数据信息的结果集数量为:" + sSubsInfos.size());

			list = beansCopy(sSubsInfos, SSubsInfoDO.class);
		} catch (Exception e) {
			logger.error("数据转换出现异常!", e);
		}
		return list;
	}

}

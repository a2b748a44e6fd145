/*
 * Repository for PaasMarketSysinfo records whose primary-key update also spreads a change to the
 * app info table. After the system row is updated, a non-blank industry type is written to every
 * app info row that updateBySysCode selects by the same subscription code. Both writes sit in one
 * try block, and any exception makes the method return -1.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasMarketSysinfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasMarketSysinfoDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasMarketAppinfoMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasMarketSysinfoMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasMarketAppinfoPO;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasMarketSysinfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("paasMarketSysinfoRepositoryImpl")
public class PaasMarketSysinfoRepositoryImpl extends BaseRepositoryImpl<PaasMarketSysinfoDO, PaasMarketSysinfoPO,PaasMarketSysinfoMapper> implements
		PaasMarketSysinfoRepository {

	/**
	 * Mapper for the app info table. It is used only to push the industry type down after a system
	 * update.
	 */
	@Autowired
	private PaasMarketAppinfoMapper paasMarketAppinfoMapper;

	/**
	 * Returns the system table's updated-row count. The app info update's own count is discarded.
	 */
	@Override
	public int updateByPk(PaasMarketSysinfoDO inPaasMarketSysinfoDO) {

		// toString() on the argument runs outside the try, so a null DO throws instead of
		// returning -1.
		logger.debug("当前修改数据为:" + inPaasMarketSysinfoDO.toString());
		int num = 0;
		try {
			PaasMarketSysinfoPO paasMarketSysinfo = new PaasMarketSysinfoPO();
			beanCopy(inPaasMarketSysinfoDO, paasMarketSysinfo);
			num = getMapper().updateByPk(paasMarketSysinfo);

			/** 同步修改吧应用表中的行业分类同步修改 **/
			if(StringUtils.isNotBlank(paasMarketSysinfo.getIndustryType())){
				// This step runs only for a non-blank industry type: null, empty and
				// whitespace-only values skip it. A system update that omits the industry type
				// therefore leaves the app rows unchanged.
				PaasMarketAppinfoPO appUpdateParam = new PaasMarketAppinfoPO();
				appUpdateParam.setSubsCode(paasMarketSysinfo.getSubsCode());
				appUpdateParam.setIndustryType(paasMarketSysinfo.getIndustryType());
				paasMarketAppinfoMapper.updateBySysCode(appUpdateParam);
			}

		} catch (Exception e) {
			// An exception from either update ends up here, so -1 does not show which step failed.
			// It may also come after the system row update has already been issued.
			logger.error("修改数据发生异常!", e);
			num = -1;
		}
		logger.debug("根据条件:" + inPaasMarketSysinfoDO + "修改的数据条数为" + num);
		return num;
	}

}

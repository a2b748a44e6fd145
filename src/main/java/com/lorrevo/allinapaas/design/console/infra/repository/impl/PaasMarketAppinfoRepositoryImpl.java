/*
 * Repository for PaasMarketAppinfo records that adds a delete and an update keyed on the system
 * code, plus a paged query. The write methods log the DO, copy it into a new PO and call the
 * matching mapper statement. Any exception is caught and logged, and the method returns -1, so a
 * negative value, not an exception, signals failure. The paged query copies the paging state from
 * the PO back into the caller's DO, so the caller reads the page results from its own argument.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasMarketAppinfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasMarketAppinfoDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasMarketAppinfoMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasMarketAppinfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository("paasMarketAppinfoRepositoryImpl")
public class PaasMarketAppinfoRepositoryImpl extends BaseRepositoryImpl<PaasMarketAppinfoDO,PaasMarketAppinfoPO,PaasMarketAppinfoMapper> implements PaasMarketAppinfoRepository {

	/**
	 * The result is the deleted-row count, or -1 if the copy or the mapper threw.
	 */
	public int deleteBySysCode(PaasMarketAppinfoDO inPaasMarketAppinfoDO) {
		logger.debug("当前删除数据条件为:"+inPaasMarketAppinfoDO);
		int num = 0;
		try {
			PaasMarketAppinfoPO paasMarketAppinfo = new PaasMarketAppinfoPO();
			beanCopy(inPaasMarketAppinfoDO, paasMarketAppinfo);
			num = getMapper().deleteBySysCode(paasMarketAppinfo);
		} catch (Exception e) {
			// A failed copy or mapper call is logged with its stack trace and recorded as -1. The
			// final debug log then reports that -1.
			logger.error("删除数据发生异常!",e);
			num = -1;
		}
		logger.debug("根据条件:"+inPaasMarketAppinfoDO+"删除的数据条数为"+num);
		return num;
	}

	/**
	 * The result is the updated-row count, or -1 when the copy or the mapper throws.
	 */
	public int updateBySysCode(PaasMarketAppinfoDO inPaasMarketAppinfoDO) {
		// toString() runs before the try, so a null argument throws NullPointerException to the
		// caller instead of producing -1.
		logger.debug("当前修改数据为:"+inPaasMarketAppinfoDO.toString());
		int num = 0;
		try {
			PaasMarketAppinfoPO paasMarketAppinfo = new PaasMarketAppinfoPO();
			beanCopy(inPaasMarketAppinfoDO, paasMarketAppinfo);
			num = getMapper().updateBySysCode(paasMarketAppinfo);
		} catch (Exception e) {
			logger.error("修改数据发生异常!",e);
			num = -1;
		}
		logger.debug("根据条件:"+inPaasMarketAppinfoDO+"修改的数据条数为"+num);
		return num;
	}

	/**
	 * Returns the converted page of DOs. On any exception inside the try it returns null, not an
	 * empty list.
	 */
	public List<PaasMarketAppinfoDO> queryAllForOpenApiByPage(PaasMarketAppinfoDO paasMarketAppinfoDO) {
		logger.debug("当前查询本人所属数据信息的参数信息为:");
		List<PaasMarketAppinfoDO> list = null;
		PaasMarketAppinfoPO paasMarketAppinfoPO = new PaasMarketAppinfoPO();
		// The criteria copy sits outside the try, so a failure here propagates instead of giving
		// null.
		beanCopy(paasMarketAppinfoDO, paasMarketAppinfoPO);
		try {
			List<PaasMarketAppinfoPO> paasMarketAppinfos = getMapper().queryAllForOpenApiByPage(paasMarketAppinfoPO);
			// If the mapper returned null, size() throws. The catch below then leaves the result
			// as null.
			logger.debug("当前查询本人所属数据信息的结果集数量为:"+paasMarketAppinfos.size());
			pageSet(paasMarketAppinfos, paasMarketAppinfoPO);
			// pageSet has just updated the PO from the fetched list. Copying the PO back into the
			// caller's DO hands it that paging state alongside the returned list.
			beanCopy(paasMarketAppinfoPO, paasMarketAppinfoDO);
			list = beansCopy(paasMarketAppinfos,PaasMarketAppinfoDO.class);
		} catch (Exception e) {
			logger.error("数据转换出现异常!",e);
		}
		return list;
	}

}

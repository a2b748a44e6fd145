/*
 * Repository bean named "PageRepository" that answers home-page queries. Each method copies the
 * HomePageDO into a fresh HomePagePO with the inherited beanCopy and runs one HomePageMapper
 * query. queryAll then applies pageSet and converts the rows back to HomePageDO. The four summary
 * and index queries return the mapper's rows as maps unchanged. Every method catches any
 * exception, logs it and returns null instead of throwing, so callers must handle a null result.
 */
package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.HomePageRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.HomePageDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.HomePageMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.HomePagePO;
import com.lorrevo.sdk.beans.core.base.FrameworkService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("PageRepository")
public class HomePageRepositoryImpl implements HomePageRepository, FrameworkService {

	private static Logger logger = LoggerFactory.getLogger(HomePageRepositoryImpl.class);
	@Autowired
	private HomePageMapper homePageMapper;

	private final String CONSOLE_CODE = "console";

	@Override
	public List<HomePageDO> queryAll(HomePageDO homePageDO) {
		logger.debug("当前查询参数信息为:");
		// Starts as null and stays null if any step below throws, so null is what the caller
		// receives on failure.
		List<HomePageDO> homePageDOList = null;
		try {
			HomePagePO homePagePO = new HomePagePO();
			beanCopy(homePageDO, homePagePO);
			List<HomePagePO> homePages = homePageMapper.querySysAllByPage(homePagePO);
			// pageSet gets the PO rows and the query PO before conversion, so it works on the
			// persistence objects, not on the DO copies.
			pageSet(homePages, homePagePO);
			// If the mapper returns null, size() throws; the catch below logs it and the method
			// returns null.
			logger.debug("当前查询本人所属数据信息的结果集数量为:" + homePages.size());
			homePageDOList = beansCopy(homePages, HomePageDO.class);
		} catch (Exception e) {
			logger.error("数据转换出现异常!", e);
		}
		return homePageDOList;
	}

	@Override
	public List<Map<String, Object>> querySummaryAll(HomePageDO homePageDO) {
		logger.debug("当前查询参数信息为:");
		List<Map<String, Object>> homePageDOList = null;
		try {
			HomePagePO homePagePO = new HomePagePO();
			beanCopy(homePageDO, homePagePO);
			// Rows come back as column-to-value maps and are returned as they are, with no DO
			// conversion and no pageSet.
			homePageDOList = homePageMapper.queryHomeSummaryByPage(homePagePO);
		} catch (Exception e) {
			logger.error("数据转换出现异常!", e);
		}
		return homePageDOList;
	}

	@Override
	public List<Map<String, Object>> queryPaasSummaryByPage(HomePageDO homePageDO) {
		logger.debug("当前查询参数信息为:");
		List<Map<String, Object>> homePageDOList = null;
		try {
			HomePagePO homePagePO = new HomePagePO();
			beanCopy(homePageDO, homePagePO);
			homePageDOList = homePageMapper.queryPaasSummaryByPage(homePagePO);
		} catch (Exception e) {
			logger.error("数据转换出现异常!", e);
		}
		return homePageDOList;
	}

	@Override
	public List<Map<String, Object>> queryIaasSummary(HomePageDO homePageDO) {
		logger.debug("当前查询参数信息为:");
		List<Map<String, Object>> homePageDOList = null;
		try {
			HomePagePO homePagePO = new HomePagePO();
			beanCopy(homePageDO, homePagePO);
			homePageDOList = homePageMapper.queryIaasSummary(homePagePO);
		} catch (Exception e) {
			logger.error("数据转换出现异常!", e);
		}
		return homePageDOList;
	}

	@Override
	public List<Map<String, Object>> queryWXIndex(HomePageDO homePageDO) {
		logger.debug("当前查询参数信息为:");
		List<Map<String, Object>> homePageDOList = null;
		try {
			HomePagePO homePagePO = new HomePagePO();
			beanCopy(homePageDO, homePagePO);
			homePageDOList = homePageMapper.queryWXIndex(homePagePO);
		} catch (Exception e) {
			logger.error("数据转换出现异常!", e);
		}
		return homePageDOList;
	}
}

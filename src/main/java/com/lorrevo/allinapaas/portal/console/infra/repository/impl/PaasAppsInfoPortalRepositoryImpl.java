/*
 * Portal-side repository for application records. Each query copies a PaasAppsInfoDO into a new
 * PaasAppsInfoPO with beanCopy, runs one PaasAppsInfoPortalMapper query and converts the PO rows
 * back to PaasAppsInfoDO with beansCopy. Seven of the queries pass the result list and the PO to
 * pageSet between the query and the conversion; queryAppsInfoData and queryReferenceApp do not.
 * Two by-page queries first split comma-separated filters into list properties on the caller's own
 * DO. Methods without a try block let mapper or copy exceptions reach the caller exactly as
 * thrown.
 */
package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsInfoPO;
import com.lorrevo.allinapaas.portal.console.acl.repository.PaasAppsInfoPortalRepository;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasAppsInfoPortalMapper;
import com.lorrevo.sdk.beans.core.base.FrameworkService;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
  * 描述：应用管理模型实现类
  */
@Repository("paasAppsInfoPortalRepositoryImpl")
public class PaasAppsInfoPortalRepositoryImpl implements PaasAppsInfoPortalRepository, FrameworkService {

	private static Logger logger = LoggerFactory.getLogger(PaasAppsInfoPortalRepositoryImpl.class);
	@Autowired
	private PaasAppsInfoPortalMapper paasAppsInfoPortalMapper;

   	/**
   	 * On any exception these two reference queries log it and rethrow it as an unchecked exception.
   	 */
   	@Override
	public List<PaasAppsInfoDO> queryAppReferenceComponentsByPage(PaasAppsInfoDO paasAppsInfoDO) {
		logger.debug("当前查询本人所属数据信息的参数信息为:");
		// Because the catch rethrows, this null start value is never handed back after a failure.
		List<PaasAppsInfoDO> list = null;
		try {
			PaasAppsInfoPO paasAppsInfoPO = new PaasAppsInfoPO();
			beanCopy(paasAppsInfoDO, paasAppsInfoPO);
			List<PaasAppsInfoPO> paasAppsInfos = paasAppsInfoPortalMapper.queryAppReferenceComponentsByPage(paasAppsInfoPO);
			logger.debug("当前查询本人所属数据信息的结果集数量为:" + paasAppsInfos.size());
			// Here pageSet runs after the size is logged, while the other paged methods log after
			// pageSet.
			pageSet(paasAppsInfos, paasAppsInfoPO);
			list = beansCopy(paasAppsInfos, PaasAppsInfoDO.class);
		} catch (Exception e) {
    		logger.error("数据转换出现异常!", e);
			throw new RuntimeException("数据转换出现异常!", e);
		}
		return list;
    }
    
    @Override
	public List<PaasAppsInfoDO> queryAppByReferencedByPage(PaasAppsInfoDO paasAppsInfoDO) {
		logger.debug("当前查询本人所属数据信息的参数信息为:");
		List<PaasAppsInfoDO> list = null;
		try {
			PaasAppsInfoPO paasAppsInfoPO = new PaasAppsInfoPO();
			beanCopy(paasAppsInfoDO, paasAppsInfoPO);
			List<PaasAppsInfoPO> paasAppsInfos = paasAppsInfoPortalMapper.queryAppByReferencedByPage(paasAppsInfoPO);
			logger.debug("当前查询本人所属数据信息的结果集数量为:" + paasAppsInfos.size());
			pageSet(paasAppsInfos, paasAppsInfoPO);
			list = beansCopy(paasAppsInfos, PaasAppsInfoDO.class);
		} catch (Exception e) {
    		logger.error("数据转换出现异常!", e);
			throw new RuntimeException("数据转换出现异常!", e);
		}
		return list;
    }

	@Override
	public List<PaasAppsInfoDO> queryAppsInfoData(PaasAppsInfoDO param) {
		logger.debug("查询 当前系统的应用首页信息:");
		PaasAppsInfoPO po = new PaasAppsInfoPO();
		beanCopy(param,po);
		// No pageSet here, so every row the mapper returns is converted. A null list makes size()
		// throw straight to the caller.
		List<PaasAppsInfoPO> list=paasAppsInfoPortalMapper.queryAppsInfoData(po);
		logger.debug("当前系统的应用首页信息:"+list.size());
		return beansCopy(list,PaasAppsInfoDO.class);
	}


	@Override
	public List<PaasAppsInfoDO> queryAppsInfoDataByPage(PaasAppsInfoDO param) {
		logger.debug("查询 当前系统的应用首页信息:");
		// With appType "web,api", StringUtils.split gives ["web","api"] and appType is cleared.
		// "web,,api" gives the same two items, since empty tokens are dropped. A single value such
		// as "web" stays in appType.
		if(StringUtils.isNotBlank(param.getAppType()) && param.getAppType().contains(",")){
			String[] appTypes = StringUtils.split(param.getAppType(),",");
			// This writes into the caller's DO, so after the call the caller sees appTypes set and
			// appType null.
			param.setAppTypes(Arrays.asList(appTypes));
			param.setAppType(null);
		}
		// Same split as above, applied to appCategory; queryDDspaasAppsInfoDataByPage splits
		// appType only.
		if(StringUtils.isNotBlank(param.getAppCategory()) && param.getAppCategory().contains(",")){
			String[] appCategorys = StringUtils.split(param.getAppCategory(),",");
			param.setAppCategorys(Arrays.asList(appCategorys));
			param.setAppCategory(null);
		}
		PaasAppsInfoPO po = new PaasAppsInfoPO();
		// beanCopy runs after the split, so the PO receives the list properties rather than the
		// comma string.
		beanCopy(param,po);
		List<PaasAppsInfoPO> list=paasAppsInfoPortalMapper.queryAppsInfoDataByPage(po);
		pageSet(list,po);
		logger.debug("当前系统的应用首页信息:"+list.size());
		return beansCopy(list,PaasAppsInfoDO.class);
	}

	@Override
	public List<PaasAppsInfoDO> queryDDspaasAppsInfoDataByPage(PaasAppsInfoDO param) {
		logger.debug("查询 当前系统的应用首页信息:");
		if(StringUtils.isNotBlank(param.getAppType()) && param.getAppType().contains(",")){
			String[] appTypes = StringUtils.split(param.getAppType(),",");
			param.setAppTypes(Arrays.asList(appTypes));
			param.setAppType(null);
		}
		PaasAppsInfoPO po = new PaasAppsInfoPO();
		beanCopy(param,po);
		List<PaasAppsInfoPO> list=paasAppsInfoPortalMapper.queryDDspaasAppsInfoDataByPage(po);
		pageSet(list,po);
		logger.debug("当前系统的应用首页信息:"+list.size());
		return beansCopy(list,PaasAppsInfoDO.class);
	}


	@Override
	public List<PaasAppsInfoDO> queryComponentApp(PaasAppsInfoDO param) {
		logger.debug("查询 当前系统的应用首页信息:");
		PaasAppsInfoPO po = new PaasAppsInfoPO();
		beanCopy(param,po);
		List<PaasAppsInfoPO> list=paasAppsInfoPortalMapper.queryComponentAppByPage(po);
		pageSet(list,po);
		logger.debug("当前系统的应用首页信息:"+list.size());
		return beansCopy(list,PaasAppsInfoDO.class);
	}

	@Override
	public List<PaasAppsInfoDO> queryPlatformComponentAppByPage(PaasAppsInfoDO param) {
		logger.debug("查询 当前系统的应用首页信息:");
		PaasAppsInfoPO po = new PaasAppsInfoPO();
		beanCopy(param,po);
		List<PaasAppsInfoPO> list=paasAppsInfoPortalMapper.queryPlatformComponentAppByPage(po);
		pageSet(list,po);
		logger.debug("当前系统的应用首页信息:"+list.size());
		return beansCopy(list,PaasAppsInfoDO.class);
	}

	@Override
	public List<PaasAppsInfoDO> queryComponentAppNotPage(PaasAppsInfoDO param) {
		logger.debug("查询 当前系统的应用首页信息:");
		PaasAppsInfoPO po = new PaasAppsInfoPO();
		beanCopy(param,po);
		List<PaasAppsInfoPO> list=paasAppsInfoPortalMapper.queryComponentAppNotPage(po);
		// Like the paged variants, this passes the result and the PO to pageSet before converting
		// the rows.
		pageSet(list,po);
		logger.debug("当前系统的应用首页信息:"+list.size());
		return beansCopy(list,PaasAppsInfoDO.class);
	}

	/**
	 * Returns the mapper's update count; when the mapper throws, the exception is logged
	 * and rethrown to the caller.
	 */
	@Override
	public int appIdReset(String oldAppId,String newAppId) {
		int result = 0;
		logger.debug("当前查询本人所属数据信息的参数信息为:");
		try {
			// oldAppId and newAppId are forwarded unchanged and in that order; the mapper's count
			// becomes the result.
			result = paasAppsInfoPortalMapper.appIdReset(oldAppId,newAppId);
		} catch (Exception e) {
			logger.error("数据转换出现异常!", e);
			throw new RuntimeException("数据转换出现异常!", e);
		}
		return result;
	}

	@Override
	public List<PaasAppsInfoDO> queryReferenceApp(PaasAppsInfoDO paasAppsInfo){
		PaasAppsInfoPO paasAppsInfoPO = new PaasAppsInfoPO();
		beanCopy(paasAppsInfo,paasAppsInfoPO);
		// No pageSet and no try block: every row is converted, and failures reach the caller
		// unwrapped.
		List<PaasAppsInfoPO> poList = paasAppsInfoPortalMapper.queryReferenceApp(paasAppsInfoPO);
		return beansCopy(poList,PaasAppsInfoDO.class);
	};

}

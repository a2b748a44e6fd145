/*
 * Answers home-page queries by copying the caller's HomePageDTO into a new HomePageDO and running
 * the matching HomePageRepository query with it. queryAll converts the entities it gets back into
 * DTOs, while the summary and index queries return the repository's maps directly. Each method
 * catches any exception, logs it and returns null, so callers get null rather than an error when
 * the copy or the query fails.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.HomePageRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.HomePageDO;
import com.lorrevo.allinapaas.portal.console.facade.HomePageService;
import com.lorrevo.allinapaas.portal.console.facade.dto.HomePageDTO;
import com.lorrevo.sdk.beans.core.base.FrameworkService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under the bean name PageService rather than a name derived from the class, so
 * name-based lookups must use that exact string.
 */
@Service("PageService")
public class HomePageServiceImpl implements HomePageService, FrameworkService {

    private static Logger logger=  LoggerFactory.getLogger( HomePageServiceImpl.class );


    @Autowired
    private HomePageRepository homePageRepository ;

    private final String CONSOLE_CODE = "console";

    @Override
    public List<HomePageDTO> queryAll(HomePageDTO param) {
        logger.debug("当前查询参数信息为:");
        List<HomePageDTO> homePageVOList = null;
        try {
            HomePageDO homePageDO = new HomePageDO();
            // The repository takes its own entity type, so the DTO's values are copied onto a
            // fresh HomePageDO before each query.
            beanCopy(param,homePageDO);
            List<HomePageDO> homePages = homePageRepository.queryAll(homePageDO);
            // A null list from the repository would throw here, and the catch below then makes the
            // method return null.
            logger.debug("当前查询本人所属数据信息的结果集数量为:" + homePages.size());
            // Converts each returned HomePageDO into a HomePageDTO for the caller.
            homePageVOList= beansCopy(homePages , HomePageDTO .class);
        } catch (Exception e) {
            logger.error("数据转换出现异常!",e);
        }
        return homePageVOList;
    }

    @Override
    public List<Map<String,Object>> querySummaryAll(HomePageDTO param){
        logger.debug("当前查询参数信息为:");
        List<Map<String,Object>> homePageVOList = null;
        try {
            HomePageDO homePageDO = new HomePageDO();
            beanCopy(param, homePageDO);
            // Unlike queryAll, the repository's maps are passed back without any conversion.
            homePageVOList = homePageRepository.querySummaryAll(homePageDO);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return homePageVOList;
    }
    @Override
    public List<Map<String,Object>> queryPaasSummaryByPage(HomePageDTO param){
        logger.debug("当前查询参数信息为:");
        List<Map<String,Object>> homePageVOList = null;
        try {
            HomePageDO homePageDO = new HomePageDO();
            beanCopy(param, homePageDO);
            homePageVOList = homePageRepository.queryPaasSummaryByPage(homePageDO);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return homePageVOList;
    }
    @Override
    public List<Map<String,Object>> queryIaasSummary(HomePageDTO param){
        logger.debug("当前查询参数信息为:");
        List<Map<String,Object>> homePageVOList = null;
        try {
            HomePageDO homePageDO = new HomePageDO();
            beanCopy(param, homePageDO);
            homePageVOList = homePageRepository.queryIaasSummary(homePageDO);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return homePageVOList;
    }
    @Override
    public List<Map<String,Object>> queryWXIndex(HomePageDTO param){
        logger.debug("当前查询参数信息为:");
        List<Map<String,Object>> homePageVOList = null;
        try {
            HomePageDO homePageDO = new HomePageDO();
            beanCopy(param, homePageDO);
            homePageVOList = homePageRepository.queryWXIndex(homePageDO);
        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return homePageVOList;
    }

}

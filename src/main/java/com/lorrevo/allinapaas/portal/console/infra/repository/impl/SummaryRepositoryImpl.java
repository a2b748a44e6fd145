/*
 * Runs MyBatis select statements chosen by name at call time instead of through a typed mapper
 * method. The injected SqlSessionFactory is handed to the DAO support inside checkDaoConfig, ahead
 * of the base check that requires one.
 */
package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.SummaryRepository;
import com.lorrevo.sdk.beans.core.base.FrameworkService;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.support.SqlSessionDaoSupport;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("summaryRepositoryImpl")
public class SummaryRepositoryImpl extends SqlSessionDaoSupport implements SummaryRepository, FrameworkService, InitializingBean {

    /**
     * mybatis Java Factory
     */
    @Autowired
    private SqlSessionFactory sqlSessionFactory;

    @Override
    protected void checkDaoConfig() {
        setSqlSessionFactory(sqlSessionFactory);
        super.checkDaoConfig();
    }

    /**
     * Prefixes the interface's fully qualified name, so method querySummary maps to statement id
     * com.lorrevo.allinapaas.portal.console.acl.repository.SummaryRepository.querySummary.
     */
    public String getMapperId(String method) {
        return SummaryRepository.class.getName() + "." + method;
    }


    /**
     * @param method mapper method
     * @param params 参数
     * @return
     * @Description 根据传入的mapper id 查询返回结果列表
     */
    public List<Map<String, Object>> querySummaryByMapperId(String method, Map<String, Object> params) {
        // Returns every matching row as a list of column maps.
        return this.getSqlSession().selectList(getMapperId(method), params);
    }


}

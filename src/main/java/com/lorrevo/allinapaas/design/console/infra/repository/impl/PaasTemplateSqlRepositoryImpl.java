/*
 * Repository for template SQL entries on the shared base repository, adding a delete by the copied
 * domain object and a lookup of all entries for one template ID. Both go through the mapper with
 * persistence objects and convert results back to domain types.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateSqlRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateSqlDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasTemplateSqlMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateSqlPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository("paasTemplateSqlRepository")
public class PaasTemplateSqlRepositoryImpl extends BaseRepositoryImpl<PaasTemplateSqlDO, PaasTemplateSqlPO, PaasTemplateSqlMapper> implements PaasTemplateSqlRepository {

    /**
     * Returns the mapper's deleted-row count; the condition fields are those beanCopy transfers
     * from the DO.
     */
    @Override
    public int deleteByAppTemplateId(PaasTemplateSqlDO inPaasTemplateSqlDO){

        logger.debug("当前删除数据条件为:" + inPaasTemplateSqlDO);
        int num = 0;
        //数据库映射层由持久化层dao层转换过来
        PaasTemplateSqlPO paasTemplateSql = new PaasTemplateSqlPO();
        //拷贝原有数据到mapper层定义的实体
        beanCopy(inPaasTemplateSqlDO, paasTemplateSql);
        num = this.getMapper().deleteByAppTemplateId(paasTemplateSql);
        logger.debug("根据条件:" + inPaasTemplateSqlDO + "删除的数据条数为" + num);
        return  num;
    }

    /**
     * The mapper call sits outside the try, so its exceptions propagate; only a failure while
     * copying to DOs is caught, printed to standard error and turned into a null result.
     */
    @Override
    public List<PaasTemplateSqlDO> queryAllByAppTemplateId(String appTemplateId){
        List<PaasTemplateSqlPO> paasTemplateSqls = this.getMapper().queryAllByAppTemplateId(appTemplateId);
        List<PaasTemplateSqlDO> list = null;
        try {
            list = beansCopy(paasTemplateSqls, PaasTemplateSqlDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  list;

    }
}

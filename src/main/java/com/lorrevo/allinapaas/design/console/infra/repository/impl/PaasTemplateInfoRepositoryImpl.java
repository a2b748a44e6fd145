/*
 * Reads template information for the console with three paged queries and one count-aware paged
 * query. Each method copies the incoming domain object into a persistence object, runs the
 * matching mapper query, applies paging details to the rows with pageSet and copies them back to
 * domain objects. The methods differ in which mapper statement they call, in their result type,
 * and in how failures during conversion are handled.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateInfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateSummaryDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasTemplateInfoMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateInfoPO;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateSummaryPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository("paasTemplateInfoRepository")
public class PaasTemplateInfoRepositoryImpl extends BaseRepositoryImpl<PaasTemplateInfoDO, PaasTemplateInfoPO, PaasTemplateInfoMapper>
        implements PaasTemplateInfoRepository {

    /**
     * If pageSet or the copy to domain objects throws, the error is logged and null is returned
     * instead of a list, so callers must handle null.
     */
    @Override
    public List<PaasTemplateInfoDO> queryAllProdAppsByPage(PaasTemplateInfoDO paasTemplateInfoDO) {

        logger.debug("查看当前用户及所属机构对应的数据信息的参数信息为:");

        PaasTemplateInfoPO paasTemplateInfoPO = new PaasTemplateInfoPO();

        beanCopy(paasTemplateInfoDO, paasTemplateInfoPO);

        List<PaasTemplateInfoPO> paasTemplateInfos = this.getMapper().queryAllProdAppsByPage(paasTemplateInfoPO);

        logger.debug("查看当前用户及所属机构对应的数据信息的结果集数量为:" + paasTemplateInfos.size());

        List<PaasTemplateInfoDO> list = null;

        try {

            pageSet(paasTemplateInfos, paasTemplateInfoPO);

            list = beansCopy(paasTemplateInfos, PaasTemplateInfoDO.class);

        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return  list;
    }

    /**
     * Same flow as the production-apps query but with the component mapper statement; a conversion
     * failure likewise yields null.
     */
    @Override
    public List<PaasTemplateInfoDO> queryAllComponentByPage(PaasTemplateInfoDO paasTemplateInfoDO){
        logger.debug("【预留，便于后续自定义 】信息的参数信息为:");

        PaasTemplateInfoPO paasTemplateInfoPO = new PaasTemplateInfoPO();

        beanCopy(paasTemplateInfoDO, paasTemplateInfoPO);

        List<PaasTemplateInfoPO> paasTemplateInfos = this.getMapper().queryAllComponentByPage(paasTemplateInfoPO);

        logger.debug("【预留，便于后续自定义 】信息的结果集数量为:" + paasTemplateInfos.size());

        List<PaasTemplateInfoDO> list = null;

        try {

            pageSet(paasTemplateInfos, paasTemplateInfoPO);

            list = beansCopy(paasTemplateInfos, PaasTemplateInfoDO.class);

        } catch (Exception e) {
            logger.error("数据转换出现异常!", e);
        }
        return  list;
    }

    /**
     * Returns summary DOs rather than template DOs; pageSet and beansCopy run outside any try
     * block here, so their exceptions reach the caller instead of becoming null.
     */
    @Override
    public List<PaasTemplateSummaryDO> queryTemplateSummary(PaasTemplateInfoDO paasTemplateInfoDO) {

        logger.debug("【预留，便于后续自定义 】信息的参数信息为:");

        PaasTemplateInfoPO paasTemplateInfoPO = new PaasTemplateInfoPO();

        beanCopy(paasTemplateInfoDO, paasTemplateInfoPO);

        List<PaasTemplateSummaryPO> paasTemplateInfos = this.getMapper().queryTemplateSummaryByPage(paasTemplateInfoPO);

        logger.debug("【预留，便于后续自定义 】信息的结果集数量为:" + paasTemplateInfos.size());


        pageSet(paasTemplateInfos, paasTemplateInfoPO);
        return beansCopy(paasTemplateInfos, PaasTemplateSummaryDO.class);
    }

    /**
     * The total is read from paramDO only after pageSet has run on it, and is then written onto
     * the caller's object, so callers read the count from their own argument while the rows come
     * back as the list.
     */
    @Override
    public List<PaasTemplateInfoDO> queryListWithCountByPage(PaasTemplateInfoDO paasTemplateInfo) {
        List<PaasTemplateInfoDO> list = Collections.emptyList();
        PaasTemplateInfoPO paramDO = this.beanCopy(paasTemplateInfo, this.getPOClazz());
        List<PaasTemplateInfoPO> poList = this.getMapper().queryListWithCountByPage(paramDO);
        this.pageSet(poList, paramDO);
        paasTemplateInfo.setTotal(paramDO.getTotal());
        list = this.beansCopy(poList, this.getDOClazz());
        return list;
    }
}

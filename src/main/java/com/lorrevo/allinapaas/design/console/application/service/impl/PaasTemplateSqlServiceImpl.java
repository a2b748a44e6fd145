/*
 * Service for template SQL rows, built on the generic base service, with two additions.
 * deleteByAppTemplateId copies the DTO into an entity, hands it to the repository's delete and
 * returns the deleted count. queryAllByAppTemplateId loads the rows for one app template id and
 * copies each into a DTO.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateSqlRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateSqlDO;
import com.lorrevo.allinapaas.design.console.facade.PaasTemplateSqlService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateSqlDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("paasTemplateSqlService")
public class PaasTemplateSqlServiceImpl  extends BaseServiceImpl<PaasTemplateSqlDTO, PaasTemplateSqlDO, PaasTemplateSqlRepository> implements PaasTemplateSqlService {
    @Override
    public int deleteByAppTemplateId(PaasTemplateSqlDTO inPaasTemplateSqlDTO) {

        logger.debug("当前删除数据条件为:"+inPaasTemplateSqlDTO);
        int num = 0;
        PaasTemplateSqlDO paasTemplateSql = new PaasTemplateSqlDO();
        beanCopy(inPaasTemplateSqlDTO, paasTemplateSql);
        num = getRepository().deleteByAppTemplateId(paasTemplateSql);
        logger.debug("根据条件:"+inPaasTemplateSqlDTO+"删除的数据条数为"+num);
        return num;
    }

    @Override
    public List<PaasTemplateSqlDTO> queryAllByAppTemplateId(String appTemplateId) {
        List<PaasTemplateSqlDO> paasTemplateSqls = getRepository().queryAllByAppTemplateId(appTemplateId);
        // Starts as an immutable empty list, so if beansCopy throws, the caller gets an empty
        // result rather than null; the exception is only printed and is not rethrown.
        List<PaasTemplateSqlDTO> list = Collections.emptyList();
        try {
            list = beansCopy(paasTemplateSqls, PaasTemplateSqlDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}

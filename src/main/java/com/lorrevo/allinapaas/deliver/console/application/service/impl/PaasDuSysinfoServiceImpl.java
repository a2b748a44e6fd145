/*
 * Maintains system-info rows through PaasDuSysinfoRepository. updateByList upserts a batch stamped
 * with one user and one timestamp, and deleteByCond deletes using a copied condition.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasDuSysinfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuSysinfoDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasDuSysinfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDuSysinfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 系统信息公共服务小类实现
 */
@Service("paasDuSysinfoServiceImpl")
public class PaasDuSysinfoServiceImpl
        extends BaseServiceImpl<PaasDuSysinfoDTO, PaasDuSysinfoDO, PaasDuSysinfoRepository>
        implements PaasDuSysinfoService {

    /**
     * The size is logged before the try block, so a null list throws NullPointerException to the
     * caller instead of returning -1.
     */
    public int updateByList(List<PaasDuSysinfoDTO> paasDuSysinfoList, String userId) {
        logger.debug("当前修改数据为:" + paasDuSysinfoList.size());
        int num = 0;
        try {
            String nowTime = CurrentDateUtil.getTodayDateEx2();
            List<PaasDuSysinfoDO> list = beansCopy(paasDuSysinfoList, PaasDuSysinfoDO.class);
            // Each row is looked up by primary key, updated if present and inserted otherwise, and
            // the counts are summed. For example, three rows, two of them existing, with each call
            // returning 1, give num = 3. Rows written before an exception are not undone here, yet
            // -1 is returned.
            for(PaasDuSysinfoDO duSys : list){
                // createUser and createTime are set even on rows that get updated, and every row
                // shares the single nowTime read before the loop.
                duSys.setCreateUser(userId);
                duSys.setCreateTime(nowTime);
                PaasDuSysinfoDO checkObj = getRepository().queryByPk(duSys);
                if (checkObj != null) {
                    num = num + getRepository().updateByPk(duSys);
                } else{
                    num = num + getRepository().insert(duSys);
                }
            }
        } catch (Exception e) {
            logger.error("修改数据发生异常!",e);
            num = -1;
        }
        logger.debug("根据条件:列表修改的数据条数为" + num);
        return num;
    }

    @Override
    public Integer deleteByCond(PaasDuSysinfoDTO param) {
        return getRepository().deleteByCond(beanCopy(param, PaasDuSysinfoDO.class));
    }
}

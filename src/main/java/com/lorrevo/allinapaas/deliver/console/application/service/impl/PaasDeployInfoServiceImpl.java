/*
 * Provides deployment-instance operations over PaasDeployInfoRepository: a query by subscription
 * code, a batch delete by app ids, a maximum-port lookup and a conditional delete. Error handling
 * differs by method. The batch delete and the port lookup catch exceptions and return -1, while
 * the query and deleteByCond let them propagate.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasDeployInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDeployInfoDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasDeployInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDeployInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 发布部署实例公共服务小类实现
 */
@Service("paasDeployInfoService")
public class PaasDeployInfoServiceImpl
        extends BaseServiceImpl<PaasDeployInfoDTO, PaasDeployInfoDO, PaasDeployInfoRepository>
        implements PaasDeployInfoService {

    /**
     * There is no try block here, unlike the query methods of the other services, so a failing
     * copy or query throws to the caller. The initial empty list is always replaced by the
     * converted result.
     */
    public List<PaasDeployInfoDTO> queryAllBySubsCode(PaasDeployInfoDTO paasDeployInfoVO) {
        logger.debug("查看当前用户对应的数据信息的参数信息为:");
        List<PaasDeployInfoDTO> list = Collections.emptyList();
        PaasDeployInfoDO paasDeployInfoDO = new PaasDeployInfoDO();
        beanCopy(paasDeployInfoVO, paasDeployInfoDO);
        List<PaasDeployInfoDO> paasDeployInfos = getRepository().queryAllBySubsCode(paasDeployInfoDO);
        logger.debug("查看当前用户对应的数据信息的结果集数量为:" + paasDeployInfos.size());
        list = beansCopy(paasDeployInfos, PaasDeployInfoDTO.class);
        return list;
    }

    /**
     * Passes the id list straight to the repository and returns its count, or -1 if deleting
     * throws. The ids are logged as JSON at info level.
     */
    public int batchDeleteByAppIds(List<String> appIdList){
        int num = 0;
        try {
            num = getRepository().batchDeleteByAppIds(appIdList);
            logger.info("根据参数:" + JSON.toJSONString(appIdList) + "，删除的数据大小为:" + num);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("删除数据发生异常!",e);
            num = -1;
        }

        return num;
    }

    /**
     * The DTO's fields become the repository's condition. The repository's Integer is returned
     * unchanged, even if it is null, and -1 signals an exception, so callers must tell -1 apart
     * from a real port.
     */
    public Integer queryMaxAppPort(PaasDeployInfoDTO inPaasDeployInfoDTO){
        try {
            PaasDeployInfoDO paasDeployInfo = new PaasDeployInfoDO();
            beanCopy(inPaasDeployInfoDTO, paasDeployInfo);

            Integer port = getRepository().queryMaxAppPort(paasDeployInfo);
            logger.info("根据appId统计所在服务器的最大已端口 " + port);
            return port;
        }catch (Exception e) {
            e.printStackTrace();
            logger.error("根据appId统计所在服务器的最大已端口异常!",e);
            return -1;
        }
    }

    @Override
    public Integer deleteByCond(PaasDeployInfoDTO param) {
        // No exception handling here: failures propagate.
        return getRepository().deleteByCond(beanCopy(param, PaasDeployInfoDO.class));
    }
}

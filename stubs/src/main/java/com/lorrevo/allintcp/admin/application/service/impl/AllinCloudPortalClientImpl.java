/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the in-process
 * implementation of its client over the portal tables s_user, s_user_profile, s_rolesubs,
 * s_roleuser, s_module_info and s_dic.
 */
package com.lorrevo.allintcp.admin.application.service.impl;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allintcp.admin.facade.AllinCloudPortalClient;
import com.lorrevo.allintcp.admin.infra.persistence.mapper.SDicMapper;
import com.lorrevo.allintcp.admin.infra.persistence.mapper.SModuleInfoMapper;
import com.lorrevo.allintcp.admin.infra.persistence.mapper.SRolesubsMapper;
import com.lorrevo.allintcp.admin.infra.persistence.mapper.SRoleuserMapper;
import com.lorrevo.allintcp.admin.infra.persistence.mapper.SUserMapper;
import com.lorrevo.allintcp.admin.infra.persistence.mapper.SUserProfileMapper;
import com.lorrevo.allintcp.admin.infra.persistence.po.SDicPO;
import com.lorrevo.allintcp.admin.infra.persistence.po.SModuleInfoPO;
import com.lorrevo.allintcp.admin.infra.persistence.po.SRolesubsPO;
import com.lorrevo.allintcp.admin.infra.persistence.po.SRoleuserPO;
import com.lorrevo.allintcp.admin.infra.persistence.po.SUserPO;
import com.lorrevo.allintcp.admin.infra.persistence.po.SUserProfilePO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SModuleInfoDTO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SRolesubsDTO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SRoleuserDTO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserDTO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserProfileDTO;
import com.lorrevo.allintcp.sdk.dict.facade.operation.dto.SDicDTO;
import com.lorrevo.sdk.beans.core.base.FrameworkService;
import com.lorrevo.sdk.beans.core.vo.FilterItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AllinCloudPortalClientImpl implements AllinCloudPortalClient, FrameworkService {

    @Autowired
    private SUserMapper sUserMapper;

    @Autowired
    private SUserProfileMapper sUserProfileMapper;

    @Autowired
    private SRolesubsMapper sRolesubsMapper;

    @Autowired
    private SRoleuserMapper sRoleuserMapper;

    @Autowired
    private SModuleInfoMapper sModuleInfoMapper;

    @Autowired
    private SDicMapper sDicMapper;

    @Override
    public SUserDTO querySUserByPk(String actorno) {
        SUserPO param = new SUserPO();
        param.setActorno(actorno);
        return beanCopy(sUserMapper.queryByPk(param), SUserDTO.class);
    }

    @Override
    public SUserProfileDTO querySUserProfileByPk(String actorno) {
        SUserProfilePO param = new SUserProfilePO();
        param.setActorno(actorno);
        return beanCopy(sUserProfileMapper.queryByPk(param), SUserProfileDTO.class);
    }

    @Override
    public List<SUserDTO> querySUserList(SUserDTO param) {
        return beansCopy(sUserMapper.queryList(beanCopy(param, SUserPO.class)), SUserDTO.class);
    }

    @Override
    public List<SRolesubsDTO> querySRolesubsAllNotPage(SRolesubsDTO param) {
        return beansCopy(sRolesubsMapper.queryList(beanCopy(param, SRolesubsPO.class)), SRolesubsDTO.class);
    }

    @Override
    public int deleteSRoleSubsByCond(SRolesubsDTO param) {
        return sRolesubsMapper.deleteByCond(beanCopy(param, SRolesubsPO.class));
    }

    @Override
    public List<SModuleInfoDTO> querySModuleInfoAll(SModuleInfoDTO param) {
        return beansCopy(sModuleInfoMapper.queryList(beanCopy(param, SModuleInfoPO.class)), SModuleInfoDTO.class);
    }

    @Override
    public int updateModuleByPk(SModuleInfoDTO param) {
        return sModuleInfoMapper.updateByPk(beanCopy(param, SModuleInfoPO.class));
    }

    @Override
    public List<SDicDTO> queryDicList(SDicDTO param) {
        SDicPO query = beanCopy(param, SDicPO.class);
        // 多个字典类别转为 in 条件
        if (CollectionUtils.isNotEmpty(param.getOpttypes())) {
            FilterItem item = new FilterItem();
            item.setKey("opttype");
            item.setOp(FilterItem.FilterOpEnum.In.getCode());
            item.setValues(param.getOpttypes());
            List<FilterItem> items = new ArrayList<>();
            if (StringUtils.isNotBlank(param.getFilterCond())) {
                items.addAll(JSON.parseArray(param.getFilterCond(), FilterItem.class));
            }
            items.add(item);
            query.setFilterCond(JSON.toJSONString(items));
        }
        return beansCopy(sDicMapper.queryList(query), SDicDTO.class);
    }

    @Override
    public List<SRoleuserDTO> queryAllByCondition(SRoleuserDTO param) {
        return beansCopy(sRoleuserMapper.queryList(beanCopy(param, SRoleuserPO.class)), SRoleuserDTO.class);
    }
}

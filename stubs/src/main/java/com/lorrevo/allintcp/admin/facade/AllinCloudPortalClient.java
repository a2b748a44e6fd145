/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: its client for the
 * portal's users, profiles, role links, modules and dictionaries. Served in-process by
 * AllinCloudPortalClientImpl over the portal tables (s_user, s_user_profile, s_rolesubs,
 * s_roleuser, s_module_info, s_dic).
 */
package com.lorrevo.allintcp.admin.facade;

import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SModuleInfoDTO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SRolesubsDTO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SRoleuserDTO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserDTO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserProfileDTO;
import com.lorrevo.allintcp.sdk.dict.facade.operation.dto.SDicDTO;

import java.util.List;

/**
 * 门户客户端
 */
public interface AllinCloudPortalClient {

    /** 按用户号查询用户，不存在时为 null */
    SUserDTO querySUserByPk(String actorno);

    /** 按用户号查询个人设置（git 账号），不存在时为 null */
    SUserProfileDTO querySUserProfileByPk(String actorno);

    /** 按非空字段查询用户 */
    List<SUserDTO> querySUserList(SUserDTO param);

    /** 按非空字段查询角色-系统关系（不分页） */
    List<SRolesubsDTO> querySRolesubsAllNotPage(SRolesubsDTO param);

    /** 按非空字段删除角色-系统关系 */
    int deleteSRoleSubsByCond(SRolesubsDTO param);

    /** 按非空字段与 filterCond 查询模块 */
    List<SModuleInfoDTO> querySModuleInfoAll(SModuleInfoDTO param);

    /** 按模块代码更新非空字段 */
    int updateModuleByPk(SModuleInfoDTO param);

    /** 查询字典项：opttypes 给出时查这些类别 */
    List<SDicDTO> queryDicList(SDicDTO param);

    /** 按非空字段查询角色-用户关系 */
    List<SRoleuserDTO> queryAllByCondition(SRoleuserDTO param);
}

/*
 * Declares the Feign client through which callers reach allinapaas-console for system (subs)
 * records. It covers navigation and pop-up tree queries, counts and ordering lookups, summary
 * reports returned as lists of maps, wiki document upload and viewing, Git group and repository
 * handling, and bulk import. Generic record operations come from BaseService bound to
 * SSubsInfoDTO. Tree methods return either untyped Object lists or EasyUITreeData lists, so
 * callers must know which shape each one yields. The Git handlers declare throws Exception, which
 * callers must catch or pass on.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;
import com.lorrevo.sdk.beans.core.vo.EasyUITreeData;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.multipart.MultipartFile;

/**
 * 系统信息表 服务类
 *
 */
@FeignClient(contextId = "SSubsInfoPortalService", path = "/allinapaas/", name = "allinapaas-console")
public interface SSubsInfoPortalService extends BaseService<SSubsInfoDTO> {
    /**
     * onlyTable is a boxed Boolean, so null can be passed as a value distinct from true and false.
     */
    List<Object> queryAppsTreeNav(String subsId, String appId, Boolean onlyTable, String appType);

    /**
     * Takes the same four arguments in the same order as queryAppsTreeNav, so a caller can switch
     * between the navigation tree and the pop-up tree without reordering them.
     */
    List<Object> queryAppsTreeForPop(String subsId, String appId, Boolean onlyTable, String appType);

    List<Object> queryBizDbTreeNav(String subsId, String bizDbName);

    List<EasyUITreeData> queryTComponentIndex(String subsId, String appType);

    List<EasyUITreeData> querySubsTreeExcludeSelf(String subsId);

    List<EasyUITreeData> querySubsTreeForMarket(String appType);

    List<EasyUITreeData> querySubsAppsTree(String subsId);

    /**
     * Returns a boxed Integer, so callers that unbox the count should allow for null.
     */
    Integer countSubsInfoTbNum(String subsId);
    //云原生根据系统查询应用信息
    List<Map<String,Object>> queryDdspaasSummaryByPage(SSubsInfoDTO dto);
    //云原生根据系统查询应用资源
    List<Map<String,Object>> querySubsSummary(SSubsInfoDTO subsInfoDTO);
    /**
     * Takes the servlet request itself together with one uploaded file, and reports success as a
     * boolean.
     */
    boolean insertWikiDocumentWithFile(HttpServletRequest request, MultipartFile uploadfiles);
    /**
     * Returns a java.io.File rather than bytes or a stream, selected by system, directory, title,
     * type and the viewing user's id.
     */
    File loadWikiFileForView(String subsId,String dirId,String docTitle,String docType,String loginUserId);
    Integer querySSubsInfoMaxOrder();
    boolean updateGitRoleWithSubs(String subsId);

    int saveSubsInfoImportList(List<SSubsInfoDTO> subsInfoDTOList);


    /**
     * Only this GitLab variant has the trailing deleteUserFlag. The other three handlers share the
     * first six parameters in the same order, so positional calls stay interchangeable.
     */
    boolean gitlabHandler(String subsGitGroup, String currentUserId, String gitHostUrl, String accessToken, List<String> userIds, String desc, boolean deleteUserFlag) throws Exception;

    boolean giteeHandler(String subsGitGroup, String currentUserId, String gitHostUrl, String accessToken, List<String> userIds, String desc) throws Exception;

    boolean gitlabRepoHandler(String subsGitGroup, String currentUserId, String gitHostUrl, String accessToken, List<String> userIds, String desc) throws Exception;

    boolean giteeRepoHandler(String subsGitGroup, String currentUserId, String gitHostUrl, String accessToken, List<String> userIds, String desc) throws Exception;

    String querySSubsInfoMaxOrderWithPrefix(String subsCode);

    List<Map<String,Object>> querySummary(Map<String,Object> params);
    List<Map<String,Object>> querySubsInfoSummaryByPage(SSubsInfoDTO subsInfoDTO);
    List<Map<String,Object>> querySummaryBySolutionTypeGroup(SSubsInfoDTO subsInfoDTO);
    /**
     * 根据系统信息获取软服目录统计
     * @param params
     * @return
     */
    List<Map<String,Object>> querySubsCbaSummary(Map<String,Object> params);

    List<SSubsInfoDTO> queryWithEnvListByPage(SSubsInfoDTO subsInfoDTO);
}

/*
 * Exposes REST endpoints for member rows keyed by subsId and userId, with storage handled by the
 * base controller's service. An insert or delete that affects exactly one row also syncs that user
 * into a git group. To do this, handleGitMember reads the "git.user" parameters of environment
 * "paas", derives the group name from the subs record, and calls gitlabHandler with a removal
 * flag. Reads and updates touch only the local table.
 */
package com.lorrevo.allinapaas.admin.console.web.controller.api;

import com.lorrevo.allinapaas.admin.console.facade.PaasSubsUserService;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsUserDTO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvParamDTO;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoPortalService;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.BaseController;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * <b>描述：</b><br>Paas应用成员表<br>
 * 
 * <b>编码：</b>user<br>
 *
 */
@RestController
@RequestMapping("/")
public class PaasSubsUserController extends BaseController<PaasSubsUserDTO, PaasSubsUserService> {

	/**
	 * 查询PaasSubsUser列表
	 * @param paasSubsUserDTO
	 * @return
	 */
	@RequestMapping(value = "/api/paas/subs/users", method = RequestMethod.POST)
	@ResponseBody
	public ResponseData<List<PaasSubsUserDTO>> queryRdmProjectMemberAll(PaasSubsUserDTO paasSubsUserDTO) {
		// Paged query; the DTO is bound from request parameters, not the body.
		List<PaasSubsUserDTO> outputVo = getService().queryListByPage(paasSubsUserDTO);
		return getResponseData(outputVo);

	}
	@RequestMapping(value = "/api/paas/subs/users/list", method = RequestMethod.POST)
	@ResponseBody
	public ResponseData<List<PaasSubsUserDTO>> queryList(PaasSubsUserDTO paasSubsUserDTO) {
		// Same filter as the paged endpoint above, but passed to queryList without paging.
		List<PaasSubsUserDTO> outputVo = getService().queryList(paasSubsUserDTO);
		return getResponseData(outputVo);

	}
	/**
	 * Used only by handleGitMember, both to load the subs record and to make the git call.
	 */
	@Autowired
	private SSubsInfoPortalService sSubsInfoPortalService;
	/**
	 * 根据主键查询PaasSubsUser详情(根据请求参数传递)
	 * @param subsId
	 * @param userId
	 * @return
	 */
	@RequestMapping(value = "/api/paas/subs/user", method = RequestMethod.GET)
	@ResponseBody
	public ResponseData<PaasSubsUserDTO> queryByPk(@RequestParam(value = "subsId") String subsId, @RequestParam(value = "userId") String userId) {
	    // Both subsId and userId are required request parameters and together form the primary
	    // key.
	    PaasSubsUserDTO inVo = new PaasSubsUserDTO();
		inVo.setSubsId(subsId);
		inVo.setUserId(userId);
		PaasSubsUserDTO outputVo = getService().queryByPk(inVo);
		return getResponseData(outputVo);

	}
	/**
	 * 根据主键删除PaasSubsUser
	 * @param inPaasSubsUserDTO
	 * @return
	 */
	@RequestMapping(value = "/api/paas/subs/user", method = RequestMethod.DELETE)
	@ResponseBody
	public ResponseData<Integer> deleteByPk(@RequestBody PaasSubsUserDTO inPaasSubsUserDTO) {
		int outputVo = getService().deleteByPk(inPaasSubsUserDTO);
		// The git sync runs only when exactly one row was deleted; the acting user comes from
		// getUserInfo() here, while insert uses getLoginUserId after setUserInfoToVO.
		if (outputVo == 1) {
			handleGitMember(inPaasSubsUserDTO.getSubsId(), getUserInfo().getUserId(), inPaasSubsUserDTO.getUserId(), true);
		}
		return getResponseData(outputVo);

	}

	/**
	 * 根据主键更新PaasSubsUser
	 * @param inPaasSubsUserDTO
	 * @return
	 */
	@RequestMapping(value = "/api/paas/subs/user", method = RequestMethod.PUT)
	@ResponseBody
	public ResponseData<Integer> updateByPk(@RequestBody PaasSubsUserDTO inPaasSubsUserDTO) {
		// Update changes no git membership, only the row and its audit fields, which are read
		// after setUserInfoToVO.
		setUserInfoToVO(inPaasSubsUserDTO);
		String now = CurrentDateUtil.getTodayDateEx2();
		inPaasSubsUserDTO.setLastModifyTime(now);
		inPaasSubsUserDTO.setLastModifyUser(inPaasSubsUserDTO.getLoginUserId());
		int outputVo = getService().updateByPk(inPaasSubsUserDTO);
		return getResponseData(outputVo);

	}

	/**
	 * 新增PaasSubsUser
	 * @param inPaasSubsUserDTO
	 * @return
	 */
	@RequestMapping(value = "/api/paas/subs/user", method = RequestMethod.POST)
	@ResponseBody
	public ResponseData<Integer> insertRdmProjectMember(@RequestBody PaasSubsUserDTO inPaasSubsUserDTO) {
		setUserInfoToVO(inPaasSubsUserDTO);
		// One timestamp is used for both the create and the modify fields, so they are equal on a
		// new row.
		String now = CurrentDateUtil.getTodayDateEx2();
		inPaasSubsUserDTO.setCreateTime(now);
		inPaasSubsUserDTO.setCreateUser(inPaasSubsUserDTO.getLoginUserId());
		inPaasSubsUserDTO.setLastModifyTime(now);
		inPaasSubsUserDTO.setLastModifyUser(inPaasSubsUserDTO.getLoginUserId());
		int outputVo = getService().insert(inPaasSubsUserDTO);
		// The sync runs after the row is inserted; if it throws, this method does not roll the
		// insert back, yet the caller still gets an error.
		if (outputVo == 1) {
			handleGitMember(inPaasSubsUserDTO.getSubsId(), inPaasSubsUserDTO.getLoginUserId(), inPaasSubsUserDTO.getUserId(), false);
		}
		return getResponseData(outputVo);

	}

	/**
	 * Returns without doing anything when there are no git parameters, no subs record, or no
	 * git.host.url value.
	 */
	private void handleGitMember(String subsId, String currentUserId, String userId, boolean deleteUserFlag) {
		PaasEnvParamDTO envParam = new PaasEnvParamDTO();
		envParam.setEnvId("paas");
		envParam.setParamGroup("git.user");
		PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);
		List<PaasEnvParamDTO> gitParamList = paasEnvParamService.queryList(envParam);
		SSubsInfoDTO subsInfo = new SSubsInfoDTO();
		subsInfo.setSubsId(subsId);
		subsInfo = sSubsInfoPortalService.queryByPk(subsInfo);
		if (CollectionUtils.isNotEmpty(gitParamList) && subsInfo != null) {
			getEnvParamByCode("git.type", gitParamList);
			String gitHostUrl = getEnvParamByCode("git.host.url", gitParamList);
			String accessToken = getEnvParamByCode("git.open.api.access_token", gitParamList);
			if (gitHostUrl == null) {
				return;
			}
			// The trailing slash is stripped so the default group built below has a single
			// separator; for example, "host/" with subsCode "abc" gives "host/abc".
			if (gitHostUrl.endsWith("/")) {
				gitHostUrl = gitHostUrl.substring(0, gitHostUrl.length() - 1);
			}
			String subsGitGroup = subsInfo.getSubsGitGroup();
			if (StringUtils.isBlank(subsGitGroup)) {
				subsGitGroup = String.format("%s/%s", gitHostUrl, subsInfo.getSubsCode());
			}
			// Keeps only the last path segment, so "host/team/abc" yields "abc"; a value with no
			// slash is kept whole, because lastIndexOf returns -1.
			subsGitGroup = subsGitGroup.substring(subsGitGroup.lastIndexOf("/") + 1);
			try {
				// Checked exceptions from the git call are wrapped in a RuntimeException, so they
				// propagate out of insert and delete.
				sSubsInfoPortalService.gitlabHandler(subsGitGroup, currentUserId, gitHostUrl, accessToken, Arrays.asList(userId), subsInfo.getSubsName(), deleteUserFlag);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Scans the list in order and returns the first match's value, or null when the list is empty
	 * or no code matches.
	 */
	private String getEnvParamByCode(String paramCode, List<PaasEnvParamDTO> paramList) {
		if (CollectionUtils.isNotEmpty(paramList)) {
			for (PaasEnvParamDTO param : paramList) {
				if (param.getParamCode().equals(paramCode)) {
					return param.getParamValue();
				}
			}
		}
		return null;
	}
}

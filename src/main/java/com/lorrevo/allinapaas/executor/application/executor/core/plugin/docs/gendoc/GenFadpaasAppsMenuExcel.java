/*
 * Exports one application's menu resources to Excel through a stored template. generateAppDoc
 * borrows a pooled connection, derives the output folder and file name from the app and
 * subscription records, and opens a writer on the template. It passes that writer to
 * fadpaasAppMenuData, which loads the app's resources, links them into a parent/child tree and
 * fills the first sheet in depth-first order with help from recursionFind. generateDoc returns
 * null.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinrdm.dev.console.facade.AppResourceService;
import com.lorrevo.allinrdm.dev.console.facade.dto.AppResourceDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class GenFadpaasAppsMenuExcel implements DocGenerate {

	@Override
	public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool,
									 Map<String, Object> extParams) {
		return null;
	}

	public void fadpaasAppMenuData(ExcelWriter excelWriter, WriteSheet sheet, String appId) {
        AppResourceService appResourceService = SpringContextUtils.getBean(AppResourceService.class);
        AppResourceDTO param = new AppResourceDTO();
        param.setAppId(appId);
        List<AppResourceDTO> rows = appResourceService.queryList(param);
        if(CollectionUtils.isEmpty(rows)) {
            rows = Collections.emptyList();
        }
        List<AppResourceDTO> list = new ArrayList<AppResourceDTO>(rows.size());
        List<AppResourceDTO> root = new ArrayList<AppResourceDTO>(rows.size());
        // Holds two kinds of entries: each resource under its resourceid, and each parent's child
        // list under its resourceid plus "children". Reads cast the value according to which key
        // was used.
        Map<String, Object> menuMap = new HashMap<String, Object>(rows.size());
        for(AppResourceDTO resource : rows) {
            menuMap.put(resource.getResourceid(), resource);
        }
        // A resource whose parentid matches no loaded resource, a null parentid included, becomes
        // a root. Every other resource joins its parent's child list in the order queryList
        // returned.
        for(AppResourceDTO resource : rows) {
            AppResourceDTO parent = (AppResourceDTO)menuMap.get(resource.getParentid());
            if(parent == null) {
                root.add(resource);
                continue;
            }
            List<AppResourceDTO> child = (List<AppResourceDTO>)menuMap.get(parent.getResourceid()+"children");
            if(CollectionUtils.isEmpty(child)) {
                child = new ArrayList<AppResourceDTO>();
                menuMap.put(parent.getResourceid()+"children", child);
            }
            child.add(resource);
        }
        // Each root is followed by its whole subtree before the next root comes. Rows A, D (under
        // A), B (under A), C (under B) give A the child list [D, B] and produce the output A, D,
        // B, C.
        for(AppResourceDTO resource : root) {
            list.add(resource);
            recursionFind(resource, list, menuMap);
        }

		excelWriter.fill(list, sheet);
	}

	/**
	 * Appends each child, then that child's own subtree, to list. It relies on the "children"
	 * entries that fadpaasAppMenuData stored before the first call.
	 */
	private void recursionFind(AppResourceDTO resource, List<AppResourceDTO> list, Map<String, Object> menuMap) {
        String parentId = resource.getResourceid();
        List<AppResourceDTO> child = (List<AppResourceDTO>) menuMap.get(parentId+"children");
        if(CollectionUtils.isNotEmpty(child)) {
            for (AppResourceDTO c : child) {
                // 递归
                list.add(c);
                recursionFind(c, list, menuMap);
            }
        }
	}

	@Override
	public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool,
								  Map<String, Object> extParams) {
		Connection conn = null;
		try{
			// 获取数据库链接
			conn = connTool.getConnection();
			//1.新建所属应用文件夹
			File currentFile = getDocDirPath(template, baseDir, conn);
			if (!currentFile.exists()) {
				currentFile.mkdirs();
			}

			PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
			SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
			//应用ID
			PaasAppsInfo appInfo =  paasAppsInfoDao.queryByAppId(appId);

			// If no app matches appId, appInfo is null and this call throws; the catch below
			// handles it.
			SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());
			String appName =  subsInfo.getSubsId();
			String appNameEng = subsInfo.getSubsCode();
			String enameSpace = subsInfo.getSubsName();
			String today = CurrentDateUtil.getTodayDate();
			String todayTime = CurrentDateUtil.getTodayDateEx2();

			Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);
			Map<String, Object> appInfoMap = BeanUtility.bean2Map(appInfo);
			appInfoMap.put("today",today);
			appInfoMap.put("todayTime",todayTime);
			// Subscription properties are put last, so a key both beans share takes the
			// subscription's value when the name template is rendered.
			appInfoMap.putAll(subsInfoMap);

			//获取文件名
			String fileName = template.getDocName();
			if(StringUtils.isNotBlank(template.getDocNameTemplate())){
				fileName = renderDocName(template.getDocNameTemplate(), appInfoMap);
			}
			// syncRun is called before the template path is read, so its work completes before the
			// template file is opened.
			DocTemplateRepoPullQueueExecutor.syncRun();
			//报表模版路径
			String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
			File templateFile = new File(excelTemplatePath, template.getDocFile());
			// 获取目标文件
			File targetFile =  new File(currentFile, fileName);
			// 导出文件
			ExcelWriter excelWriter = EasyExcel.write(targetFile).withTemplate(templateFile).build();
			try {
				WriteSheet sheet = EasyExcel.writerSheet(0,null).build();
				fadpaasAppMenuData(excelWriter, sheet, appId);
			} finally {
				// Runs even when filling fails, so the writer is closed before the exception
				// reaches the catch.
				excelWriter.finish();
			}
            return targetFile;

		} catch(Exception e){
			logger.error("前端应用菜单导出异常 " + e.getMessage(), e);
			throw new RuntimeException("前端应用菜单导出异常 " + e.getMessage(), e);
		}finally{
			// Returns the connection on success and on failure; conn is still null if
			// getConnection threw.
			connTool.releaseConnection(conn);
		}

	}

}

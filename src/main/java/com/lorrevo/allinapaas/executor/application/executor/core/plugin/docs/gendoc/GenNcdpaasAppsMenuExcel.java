/*
 * Exports an application's menu resources into the first sheet of an Excel template.
 * generateAppDoc uses a pooled connection to look up the app and its subscription, builds the
 * output folder and file name, and opens a template-based writer. ncdpaasAppMenuData then queries
 * the app's resources, links each to its parent in a shared map and writes them in depth-first
 * order, with recursionFind supplying each subtree. generateDoc returns null.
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

public class GenNcdpaasAppsMenuExcel implements DocGenerate {

	@Override
	public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool,
									 Map<String, Object> extParams) {
		return null;
	}

	public void ncdpaasAppMenuData(ExcelWriter excelWriter, WriteSheet sheet, String appId) {
        AppResourceService appResourceService = SpringContextUtils.getBean(AppResourceService.class);
        AppResourceDTO param = new AppResourceDTO();
        param.setAppId(appId);
        List<AppResourceDTO> rows = appResourceService.queryList(param);
        if(CollectionUtils.isEmpty(rows)) {
            rows = Collections.emptyList();
        }
        List<AppResourceDTO> list = new ArrayList<AppResourceDTO>(rows.size());
        List<AppResourceDTO> root = new ArrayList<AppResourceDTO>(rows.size());
        // The same map stores resources under their resourceid and child lists under resourceid +
        // "children", so a value's type depends on the key used to read it.
        Map<String, Object> menuMap = new HashMap<String, Object>(rows.size());
        for(AppResourceDTO resource : rows) {
            menuMap.put(resource.getResourceid(), resource);
        }
        // Resources whose parentid is unknown become roots. All others join their parent's child
        // list in query order.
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
        // Output is a root, then its subtree, then the next root. Rows R1, X (under R1), R2, Y
        // (under X) produce R1, X, Y, R2.
        for(AppResourceDTO resource : root) {
            list.add(resource);
            recursionFind(resource, list, menuMap);
        }
		excelWriter.fill(list, sheet);
	}

	/**
	 * Depth-first helper: adds each child of resource and then recurses into it, stopping wherever
	 * no child list was stored.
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

			// Throws if no app matches appId, and the catch below wraps the error.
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
			// Added after the date keys, the subscription's properties overwrite any same-named
			// entries in the map given to renderDocName.
			appInfoMap.putAll(subsInfoMap);

			//获取文件名
			String fileName = template.getDocName();
			// A name template that is not blank takes precedence over docName.
			if(StringUtils.isNotBlank(template.getDocNameTemplate())){
				fileName = renderDocName(template.getDocNameTemplate(), appInfoMap);
			}
			//报表模版路径
			String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
			File templateFile = new File(excelTemplatePath, template.getDocFile());
			// 获取目标文件
			File targetFile =  new File(currentFile, fileName);
			// 导出文件
			ExcelWriter excelWriter = EasyExcel.write(targetFile).withTemplate(templateFile).build();
			try {
			// Index 0 with no name targets the template's first sheet.
			WriteSheet sheet = EasyExcel.writerSheet(0,null).build();
			ncdpaasAppMenuData(excelWriter, sheet, appId);
			} finally {
			// Reached even if filling throws, so the output file is closed either way.
			excelWriter.finish();
			}
            return targetFile;

		} catch(Exception e){
			logger.error("前端应用菜单导出异常 " + e.getMessage(), e);
			throw new RuntimeException("前端应用菜单导出异常 " + e.getMessage(), e);
		}finally{
			 // Releases the connection whether or not the export failed.
			 connTool.releaseConnection(conn);
		}

	}

}

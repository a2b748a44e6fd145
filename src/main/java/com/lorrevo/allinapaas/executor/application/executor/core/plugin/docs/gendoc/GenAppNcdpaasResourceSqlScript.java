/*
 * Renders an SQL script from an application's menu resources and resource actions and publishes it
 * as a document of the application's subsystem. generateAppDoc drives the work: on one pooled
 * connection it looks up the app and its subsystem, works out the file name and output directory,
 * and syncs the template repository. It then renders the template with the menu list from
 * appMenuData and the action list from appActionData, copies the result into the output directory
 * and records it through saveToWikiConsole. appMenuData flattens the menu hierarchy into
 * parent-before-child order with recursionFind.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.WikiSubsPage;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.plugin.DataBaseSQLScriptPlugin;
import com.lorrevo.allinrdm.dev.console.facade.AppResourceService;
import com.lorrevo.allinrdm.dev.console.facade.AppResourceactionService;
import com.lorrevo.allinrdm.dev.console.facade.dto.AppResourceDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.AppResourceactionDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.FileUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 生成ncdpaas_resource相关表的sql脚本sql
 */
public class GenAppNcdpaasResourceSqlScript implements DocGenerate {

    private final int loadPageSize = 500;

    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool,
            Map<String, Object> extParams) {
        // Only the per-application entry point produces output; a subsystem-level request gets
        // null rather than an empty list.
        return null;
    }

    @Override
    public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {

        Connection conn = null;
        try {
            // The connection is taken inside the try so the finally block hands it back to the
            // pool on every exit, including the early null return and any exception.
            conn = connTool.getConnection();
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);


            PaasAppsInfo appInfo = paasAppsInfoDao.queryByAppId(appId);

            SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());
            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);

            template.getLoginUserId();
            Map<String, Object> appInfoMap = BeanUtility.bean2Map(appInfo);


            String fileName = template.getDocName();
            if (StringUtils.isNotBlank(template.getDocNameTemplate())) {
                // Subsystem fields are merged over the app's fields, so for a key both share, the
                // subsystem value is what the name template sees.
                appInfoMap.putAll(subsInfoMap);
                fileName = renderDocName(template.getDocNameTemplate(), appInfoMap);
            }

            File currentFile = getDocDirPath(template, baseDir, conn);
            if (currentFile == null) {
                logger.error("生成文件保存目录路径失败");
                return null;
            }
            if (!currentFile.exists()) {
                currentFile.mkdirs();
            }

            // The script is built in a scratch file under the template path and only copied to the
            // output directory once complete; a same-named file left from an earlier run is
            // removed first so its content cannot mix with this run's.
            File file = new File(SdEnvUtil.TEMPLATE_PATH + fileName);
            if (file.exists()) {
                FileUtils.deleteQuietly(file);
            }

            //拉取模板代码
            DocTemplateRepoPullQueueExecutor.syncRun();
            DocTemplateRepoPullQueueExecutor.getDocTemplatePath();

            DataBaseSQLScriptPlugin plugin = new DataBaseSQLScriptPlugin();
            Map<String, Object> renderData = new HashMap<>();
            // The template gets two keys: menus in hierarchy order and actions in query order,
            // each an empty list, never null, when the app has no rows.
            renderData.put("menus", appMenuData(appId));
            renderData.put("actions", appActionData(appId));
            String content = plugin.getTemplate(template.getDocFile(), renderData);
            FileUtil.writeContent(content, file.getAbsolutePath(), true);

            File targetFile = new File(currentFile, fileName);

            FileUtils.copyFile(file, targetFile);

            WikiSubsPage wikiPage = new WikiSubsPage();
            // The page title is the file name with every ".sql" occurrence removed, e.g.
            // app_menu.sql becomes app_menu.
            wikiPage.setDocTitle(fileName.replace(".sql", ""));
            wikiPage.setSubsId(appInfo.getSubsId());
            wikiPage.setDocType("sql");
            wikiPage.setDocVersion(CurrentDateUtil.getTodayDateEx2());
            wikiPage.setLoginUserId(template.getLoginUserId());
            saveToWikiConsole(appInfo.getSubsId(), template, targetFile, wikiPage, conn);
            return targetFile;
        } catch (Exception e) {
            // Any failure is logged with the app id and reported to the caller as null instead of
            // an exception.
            logger.error("数据库脚本生成异常 " + appId + " " + e.getMessage(), e);
            return null;
        } finally {
            connTool.releaseConnection(conn);
        }
    }

    /**
     * An empty or null query result is replaced by an empty list so the template can iterate
     * without a null check.
     */
    public List<AppResourceactionDTO> appActionData(String appId) {
        AppResourceactionService appResourceactionService = SpringContextUtils.getBean(AppResourceactionService.class);
        AppResourceactionDTO param = new AppResourceactionDTO();
        param.setAppId(appId);
        List<AppResourceactionDTO> rows = appResourceactionService.queryList(param);
        if (CollectionUtils.isEmpty(rows)) {
            rows = Collections.emptyList();
        }
        return rows;
    }

    /**
     * Orders the app's menu resources so each parent comes right before its subtree. One map holds
     * each resource under its id and, under id + "children", the list of its direct children. A
     * resource whose parentid matches no id in the result is a root. Example: A (root), B (parent
     * A), C (parent B), D (parent A) in query order yields A, B, C, D.
     */
    public List<AppResourceDTO> appMenuData(String appId) {
        AppResourceService appResourceService = SpringContextUtils.getBean(AppResourceService.class);
        AppResourceDTO param = new AppResourceDTO();
        param.setAppId(appId);
        List<AppResourceDTO> rows = appResourceService.queryList(param);
        if (CollectionUtils.isEmpty(rows)) {
            rows = Collections.emptyList();
        }
        List<AppResourceDTO> list = new ArrayList<AppResourceDTO>(rows.size());
        List<AppResourceDTO> root = new ArrayList<AppResourceDTO>(rows.size());

        Map<String, Object> menuMap = new HashMap<String, Object>(rows.size());
        for (AppResourceDTO resource : rows) {
            menuMap.put(resource.getResourceid(), resource);
        }

        AppResourceDTO parent;
        List<AppResourceDTO> child;
        for (AppResourceDTO resource : rows) {
            parent = (AppResourceDTO) menuMap.get(resource.getParentid());

            // Roots keep query order, and each child list keeps query order too.
            if (parent == null) {
                root.add(resource);
                continue;
            }

            child = (List<AppResourceDTO>) menuMap.get(parent.getResourceid() + "children");
            if (CollectionUtils.isEmpty(child)) {
                child = new ArrayList<AppResourceDTO>();
                menuMap.put(parent.getResourceid() + "children", child);
            }
            child.add(resource);
        }

        for (AppResourceDTO resource : root) {
            list.add(resource);
            recursionFind(resource, list, menuMap);
        }
        return list;
    }

    // 递归查找子节点
    private void recursionFind(AppResourceDTO resource, List<AppResourceDTO> list, Map<String, Object> menuMap) {
        // Depth-first pre-order: each child is appended and its whole subtree follows before its
        // next sibling.
        String parentId = resource.getResourceid();
        List<AppResourceDTO> child = (List<AppResourceDTO>) menuMap.get(parentId + "children");
        if (CollectionUtils.isNotEmpty(child)) {
            for (AppResourceDTO c : child) {
                list.add(c);
                recursionFind(c, list, menuMap);
            }
        }
    }

}

/*
 * Renders an app's menu and function-resource SQL script from a document template. generateAppDoc
 * resolves the file name and directory the same way the dictionary generator does, then fetches
 * the app's resources and resource actions from Spring-managed console services. It orders the
 * menus parent-first and hands both lists to DataBaseSQLScriptPlugin.getTemplate under the keys
 * menus and actions. The result is copied from a scratch file under SdEnvUtil.TEMPLATE_PATH to the
 * output directory and registered as a wiki page of type sql. Subsystem-wide generation returns
 * null.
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
 * apps菜单sql脚本生成
 */
public class GenAppFResourceSqlScript implements DocGenerate{

    // 分页加载数据量
    private final int loadPageSize = 500;

    /**
     * Returns null without touching the pool, so callers get no per-subsystem output from this
     * generator.
     */
    @Override
    public List<File> generateDoc(PaasDocTemplate docTemplate, String subsId, File baseDir, IConnPool connTool, Map<String, Object> params) {
        return null;
    }

    /**
     * Returns the copied script in the output directory. Returns null when the directory cannot be
     * resolved or the body throws; those failures are logged, not rethrown.
     */
    @Override
    public File generateAppDoc(PaasDocTemplate docTemplate, String appId, File baseDir, IConnPool connTool, Map<String, Object> params){
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            PaasAppsInfo appInfo = paasAppsInfoDao.queryByAppId(appId);
            SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());
            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);
            docTemplate.getLoginUserId();
            Map<String, Object> appInfoMap = BeanUtility.bean2Map(appInfo);
            String fileName = docTemplate.getDocName();
            if (StringUtils.isNotBlank(docTemplate.getDocNameTemplate())) {
                appInfoMap.putAll(subsInfoMap);
                fileName = renderDocName(docTemplate.getDocNameTemplate(), appInfoMap);
            }

            File currentFile = getDocDirPath(docTemplate, baseDir, conn);
            if(currentFile == null){
                logger.error("生成文件保存目录路径失败");
                return null;
            }
            if(!currentFile.exists()){currentFile.mkdirs();}
            // Removes any earlier scratch file of this name before the single write below, so the
            // output holds only this run's render.
            File file = new File(SdEnvUtil.TEMPLATE_PATH + fileName);
            if (file.exists()) {
                FileUtils.deleteQuietly(file);
            }

            // 同步文档模版
            DocTemplateRepoPullQueueExecutor.syncRun();
            // 获取当前文档模版路径
            DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
            DataBaseSQLScriptPlugin plugin = new DataBaseSQLScriptPlugin();
            // The template receives menus as the parent-first flattened list and actions in
            // service order. Both are empty lists rather than null when the app has none.
            Map<String, Object> renderData = new HashMap<>();
            // 查询应用的菜单数据
            renderData.put("menus", fadpaasAppMenuData(appId));
            // 查询应用的功能数据
            renderData.put("actions", fadpaasAppActionData(appId));
            String content = plugin.getTemplate(docTemplate.getDocFile(), renderData);
            FileUtil.writeContent(content,file.getAbsolutePath(), true);
            File targetFile = new File(currentFile, fileName);
            FileUtils.copyFile(file, targetFile);

            // 保存到wiki
            WikiSubsPage wikiPage = new WikiSubsPage();
            wikiPage.setDocTitle(fileName.replace(".sql", ""));
            wikiPage.setSubsId(appInfo.getSubsId());
            wikiPage.setDocType("sql");
            wikiPage.setDocVersion(CurrentDateUtil.getTodayDateEx2());
            wikiPage.setLoginUserId(docTemplate.getLoginUserId());
            saveToWikiConsole(appInfo.getSubsId(), docTemplate, targetFile, wikiPage, conn);
            return targetFile;
        } catch (Exception e) {
            logger.error("数据库脚本生成异常 " + appId + " " + e.getMessage(), e);
            return null;
        }finally {
            connTool.releaseConnection(conn);
        }
    }

    /**
     * Looks up the action service from the Spring context on every call; a null or empty result
     * becomes an immutable empty list.
     */
    public List<AppResourceactionDTO> fadpaasAppActionData(String appId){
        // 查询功能数据
        AppResourceactionService appResourceactionService = SpringContextUtils.getBean(AppResourceactionService.class);
        AppResourceactionDTO param = new AppResourceactionDTO();
        param.setAppId(appId);
        List<AppResourceactionDTO> rows = appResourceactionService.queryList(param);
        if(CollectionUtils.isEmpty(rows)){
            rows = Collections.emptyList();
        }
        return rows;
    }

    /**
     * Flattens the app's menu resources into depth-first, parent-before-child order. menuMap holds
     * two kinds of entries: each resource under its resourceid, and each parent's child list under
     * its resourceid plus the suffix children. A resource whose parentid matches no loaded
     * resource becomes a root. Example: rows A (root), B (parent A), C (parent B), D (root) yield
     * A, B, C, D.
     */
    public List<AppResourceDTO> fadpaasAppMenuData(String appId){
        // 查询菜单数据
        AppResourceService appResourceService = SpringContextUtils.getBean(AppResourceService.class);
        AppResourceDTO param = new AppResourceDTO();
        param.setAppId(appId);
        List<AppResourceDTO> rows = appResourceService.queryList(param);
        if(CollectionUtils.isEmpty(rows)){
            rows = Collections.emptyList();
        }
        List<AppResourceDTO> list = new ArrayList<>(rows.size());
        List<AppResourceDTO> root = new ArrayList<>(rows.size());
        Map<String, Object> menuMap = new HashMap<>(rows.size());
        for(AppResourceDTO resource : rows){
            menuMap.put(resource.getResourceid(), resource);
        }

        // 获取父子菜单关系
        for(AppResourceDTO resource : rows){
            // Children are appended in query order, which fixes the sibling order in the output.
            AppResourceDTO parent = (AppResourceDTO) menuMap.get(resource.getParentid());
            if(parent == null){
                root.add(resource);
            }else {
                List<AppResourceDTO> child = (List<AppResourceDTO>) menuMap.get(parent.getResourceid() + "children");
                // A parent's child list is created on its first child, so leaf resources have no
                // children entry.
                if(CollectionUtils.isEmpty(child)){
                    child = new ArrayList<>();
                    menuMap.put(parent.getResourceid() + "children", child);
                }
                child.add(resource);
            }
        }
        for(AppResourceDTO resource : root){
            list.add(resource);
            recursionFind(resource, list, menuMap);
        }
        return list;
    }

    /**
     * Appends each child and then recurses into it, giving pre-order output; a resource without a
     * children entry ends the recursion.
     */
    private void recursionFind(AppResourceDTO resource, List<AppResourceDTO> list, Map<String, Object> menuMap){
        String parentId = resource.getResourceid();
        List<AppResourceDTO> child = (List<AppResourceDTO>) menuMap.get(parentId + "children");
        if(CollectionUtils.isNotEmpty(child)){
            for(AppResourceDTO c : child){
                list.add(c);
                recursionFind(c, list, menuMap);
            }
        }
    }
}

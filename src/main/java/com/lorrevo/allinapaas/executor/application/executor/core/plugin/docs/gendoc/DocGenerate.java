/*
 * Defines a contract for generators that produce document files from a PaasDocTemplate for an
 * application, plus default helpers for the shared steps. The directory helpers rebuild a
 * template's folder path by walking parent links, either through PaasDocDirectoryDao on a supplied
 * connection or through the PaasDocDirectoryService bean; getDocDirPathAndMkdirs then creates that
 * folder on disk. saveToWikiConsole publishes a generated file in three steps: queryDesignDir
 * finds the matching wiki directory, FspApiService uploads the file, and a wiki sub-page
 * referencing the upload is saved. The lookup and publishing helpers log failures through the
 * shared logger and return null or false instead of throwing.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasDocDirectoryDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocDirectory;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.WikiSubsPage;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.allinapaas.executor.feign.facade.FspApiService;
import com.lorrevo.allinapaas.manager.console.facade.PaasDocDirectoryService;
import com.lorrevo.allinapaas.manager.console.facade.dto.PaasDocDirectoryDTO;
import com.lorrevo.allinrdm.wiki.console.facade.WikiService;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiSubsDirectoryDTO;
import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiSubsPageDTO;
import com.lorrevo.allinrdm.wiki.console.types.DocMode;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.vo.ResponseData;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文档生成器
 */
public interface DocGenerate {

    /**
     * Interface fields are implicitly public static final, so every implementation and default
     * method shares this one logger.
     */
    Logger logger = LoggerFactory.getLogger(DocGenerate.class);

    /**
     * 生成文档
     * @param paasDocTemplate 模板
     * @param appId 工程英文名称
     * @param docDirPath 文档路径
     * @param connTool 连接池
     * @param extParams 扩展参数
     * @return
     */
    List<File> generateDoc(PaasDocTemplate paasDocTemplate, String appId, File docDirPath, IConnPool connTool,  @Nullable Map<String, Object> extParams);

    /**
     * 按应用生成单文档
     * @param paasDocTemplate 模板
     * @param appId 工程英文名称
     * @param docDirPath 文档路径
     * @param extParams 扩展参数
     * @return
     */
    File generateAppDoc(PaasDocTemplate paasDocTemplate, String appId, File docDirPath, IConnPool connTool,  Map<String, Object> extParams);

    /**
     * 按组配置生成单文档
     * @param paasDocTemplate 模板
     * @param appId 工程英文名称
     * @param exeGrpId 组件配置
     * @param docDirPath 文档路径
     * @param extParams 扩展参数
     * @return
     */
    default File generateGroupDoc(PaasDocTemplate paasDocTemplate, String appId, String exeGrpId, File docDirPath, IConnPool connTool,  Map<String, Object> extParams){
        // Returns null unless an implementation overrides it to support per-group documents.
        return null;
    }

    /**
     * 获取文档名称
     * @param nameTemp  文档名称模板
     * @param map   参数占位符
     * @return
     */
    default String renderDocName(String nameTemp, Map<String, Object> map){
        return ExpressionUtil.parse(nameTemp, map);
    }

    default File getDocDirPathAndMkdirs(PaasDocTemplate paasDocTemplate, File docDirPathBase, Connection conn) {
        File docDirPath = getDocDirPath(paasDocTemplate, docDirPathBase, conn);
        // The folder is created only when missing. forceMkdir also creates any missing parents,
        // and its IOException is rethrown unchecked.
        if (!docDirPath.exists()) {
            try {
                FileUtils.forceMkdir(docDirPath);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return docDirPath;
    }

    /**
     * 获取生成的文档存储路径
     * @param paasDocTemplate
     * @return
     */
     default File getDocDirPath(PaasDocTemplate paasDocTemplate, File docDirPathBase, Connection conn){
        File result = null;
        try {
            PaasDocDirectoryDao paasDocDirectoryDao = new PaasDocDirectoryDao(conn);
            List<String> paths = new ArrayList<>();
            PaasDocDirectory dir = paasDocDirectoryDao.queryByPk(paasDocTemplate.getDirId());
            // When the template has no directory id, or the id has no row, documents go straight
            // into docDirPathBase.
            if(StringUtils.isBlank(paasDocTemplate.getDirId()) || dir == null) {
                return docDirPathBase;
            }
            paths.add(dir.getDirName());
            // Each pass follows dirAbvId one level up until queryByPk returns null, so paths
            // collects names from the template's own folder up to the root.
            while(dir != null) {
                dir = paasDocDirectoryDao.queryByPk(dir.getDirAbvId());
                if(dir != null) {
                    paths.add(dir.getDirName());
                }
            }
            String[] pathA = paths.toArray(new String[]{});
            // The names are reversed so the root comes first. Folder C under B under A gives [C,
            // B, A], which is joined as A/B/C with the platform separator beneath docDirPathBase.
            CollectionUtils.reverseArray(pathA);
            String path =  StringUtils.join(pathA, File.separator);
            return new File(docDirPathBase, path);
        }catch (Exception e){
            logger.error(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Builds the same folder chain through the PaasDocDirectoryService bean and returns only the
     * relative path string. Any failure is logged and yields null.
     */
    default String getDocDirPath(PaasDocTemplate paasDocTemplate){
        String result = null;
        try {
            PaasDocDirectoryService paasDocDirectoryService = SpringContextUtils.getBean(PaasDocDirectoryService.class);
            List<String> paths = new ArrayList<>();
            PaasDocDirectoryDTO dirParam = new PaasDocDirectoryDTO();
            dirParam.setDirId(paasDocTemplate.getDirId());
            PaasDocDirectoryDTO dir = paasDocDirectoryService.queryByPk(dirParam);
            // There is no empty-id check here. If the first lookup returns null, this call throws,
            // the exception is caught below, and the method returns null.
            paths.add(dir.getDirName());
            // One parameter object is reused for every parent lookup; only its dirId changes.
            PaasDocDirectoryDTO parentParam = new PaasDocDirectoryDTO();
            while(dir != null) {
                parentParam.setDirId(dir.getDirAbvId());
                dir = paasDocDirectoryService.queryByPk(parentParam);
                if(dir != null) {
                    paths.add(dir.getDirName());
                }
            }
            String[] pathA = paths.toArray(new String[]{});
            CollectionUtils.reverseArray(pathA);
            String path =  StringUtils.join(pathA, File.separator);
            return path;
        }catch (Exception e){
            logger.error(e.getMessage(), e);
        }
        return result;
    }

    default boolean saveToWikiConsole(String appId, PaasDocTemplate paasDocTemplate, File docFile, WikiSubsPage wikiSubsPage, Connection conn){
        WikiService wikiService = SpringContextUtils.getBean(WikiService.class);
        String dirId = queryDesignDir(appId, paasDocTemplate, conn);
        // dirId is set on the caller's wikiSubsPage before the bean copy so that the DTO carries
        // it. It is null when queryDesignDir finds no matching wiki directory.
        wikiSubsPage.setDirId(dirId);
        try {
            WikiSubsPageDTO wikiSubsPageDTO = new WikiSubsPageDTO();
            BeanUtility.beanCopy(wikiSubsPage, wikiSubsPageDTO);
            wikiSubsPageDTO.setDocMode(DocMode.FlowGen.getCode());
            wikiSubsPageDTO.setWikiId(appId);
            // 上传到文件管理模块
            FspApiService fspApiService = SpringContextUtils.getBean(FspApiService.class);
            // The file is uploaded first so that the returned docId can be stored on the page
            // record that saveSubPage persists.
            String docId = fspApiService.upload("FSP00008", "allinrdm", null, appId, wikiSubsPage.getAppId(), null, appId, wikiSubsPage.getLoginUserId(), docFile);
            wikiSubsPageDTO.setDocId(docId);
            ResponseData responseData = wikiService.saveSubPage(wikiSubsPageDTO);
            logger.info("保存文档到wiki "+ wikiSubsPage.toString());
            // Returns the wiki service's success flag. Any exception from copying, uploading or
            // saving is logged and gives false.
            return responseData.isSuccess();
        }catch (Exception e){
            logger.error(e.getMessage(), e);
        }
        return false;
    }

    default String queryDesignDir(String appId, PaasDocTemplate paasDocTemplate, Connection conn){
        WikiService wikiService = SpringContextUtils.getBean(WikiService.class);

        try {
            PaasDocDirectoryDao paasDocDirectoryDao = new PaasDocDirectoryDao(conn);
            PaasDocDirectory paasDocDir = paasDocDirectoryDao.queryByPk(paasDocTemplate.getDirId());
            // The template's folder and its parent are both fetched so a wiki directory can be
            // matched by its own name and by its parent's name.
            PaasDocDirectory parent = paasDocDirectoryDao.queryByPk(paasDocDir.getDirAbvId());
            WikiSubsDirectoryDTO wikiSubsDirectoryDTO = new WikiSubsDirectoryDTO();
            wikiSubsDirectoryDTO.setWikiId(appId);
            ResponseData<List<WikiSubsDirectoryDTO>> responseData = wikiService.queryWikiSubsDirectoryAndCheck(wikiSubsDirectoryDTO);
            List<WikiSubsDirectoryDTO> rows = responseData.getRows();
            String  targetDir = null;
            if(rows != null) {
                // The first row whose name equals the folder name wins if the folder has no
                // parent. Otherwise its dirPName must also equal the parent folder's name, and
                // name matches under a different parent are passed over.
                for(WikiSubsDirectoryDTO dir : rows){
                    String dirName = dir.getDirName();
                    String dirId = dir.getDirId();
                    String dirPName = dir.getDirPName();
                    if(StringUtils.equals(dirName, paasDocDir.getDirName())){
                        if(parent == null){
                            targetDir = dirId;
                            break;
                        }
                     if(StringUtils.equals(parent.getDirName(), dirPName)){
                             targetDir = dirId;
                             break;
                     }
                    }
                }
                // Returns null when no row matches. It also returns null when rows is null or any
                // lookup throws.
                return targetDir;
            }
        }catch (Exception e){
            logger.error(e.getMessage(), e);
        }
        return null;
    }

}

/*
 * Turns stored document templates and data-model metadata into files under the local docs root,
 * SdEnvUtil.DOCS_PATH. Each template names a Java class that implements DocGenerate; that class is
 * loaded by reflection, given a connection pool and a per-subsystem folder, and returns the files
 * it wrote. docTemplateGenerate runs one template for a subsystem, a group or an app and returns
 * the file paths. subsDocsInitLocalDir rebuilds a subsystem's folder tree from its library's
 * directory records. subsDocsGenerate runs the library's active Java templates and queues each
 * file on WikiRepoCommitQueueExecutor, which subsDocsPush starts. generateDDL builds one table's
 * DDL text from model metadata; every path built from a subsystem id is checked with
 * isInsideDocsRoot before use.
 */
package com.lorrevo.allinapaas.manager.console.application.service.impl;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc.DocGenerate;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.WikiRepoCommitQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.WikiRepoPushTask;
import com.lorrevo.allinapaas.portal.console.application.service.task.WikiRepoPushTaskImpl;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.impl.ConnPoolForDruid;
import com.lorrevo.allinapaas.manager.console.facade.PaasDocDirectoryService;
import com.lorrevo.allinapaas.manager.console.facade.PaasDocExecutorService;
import com.lorrevo.allinapaas.manager.console.facade.PaasDocLibraryService;
import com.lorrevo.allinapaas.manager.console.facade.PaasDocTemplateService;
import com.lorrevo.allinapaas.manager.console.facade.dto.PaasDocDirectoryDTO;
import com.lorrevo.allinapaas.manager.console.facade.dto.PaasDocLibraryDTO;
import com.lorrevo.allinapaas.manager.console.facade.dto.PaasDocTemplateDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.portal.console.application.service.utils.DataBaseSQLScriptUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableIndexService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.PubDbmsDatatypeService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableIndexDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableStructDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.PubDbmsDatatypeDTO;
import com.lorrevo.sdk.beans.core.base.FrameworkService;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 文档中心生成服务
 */
@Service("paasDocExecutorServiceImpl")
public class PaasDocExecutorServiceImpl implements FrameworkService, PaasDocExecutorService {

    public static Logger logger = LoggerFactory.getLogger(PaasDocExecutorServiceImpl.class);

    @Autowired
    private PaasAppsInfoService paasAppsInfoService;

    @Autowired
    private ModelTableInfoService modelTableInfoService;

    @Autowired
    private ModelTableIndexService  modelTableIndexService;

    @Autowired
    private ModelTableFieldService modelTableFieldService;

    @Autowired
    private PubDbmsDatatypeService  pubDbmsDatatypeService;

    @Autowired
    private SSubsInfoService sSubsInfoService;

    @Autowired
    private PaasDocLibraryService paasDocLibraryService;

    @Autowired
    private PaasDocDirectoryService paasDocDirectoryService;

    @Autowired
    private PaasDocTemplateService paasDocTemplateService;

    /**
     * 文档模板生成
     * @param docTid 模板ID
     * @param subsId 子系统ID
     * @param appId 应用ID
     * @param useSubs 是否全量生成子系统
     * @param groupName 分组名称
     * @param extParms 扩展参数（Base64 编码的 JSON）
     * @param userId 操作用户ID
     * @return 生成文件的绝对路径列表
     */
    @Override
    public List<String> docTemplateGenerate(String docTid, String subsId, String appId, boolean useSubs, String groupName, String extParms, String userId) {

        // This stays null unless a generator call succeeds, and the final return maps null to an
        // empty list. So a generator failure yields an empty list, while a blank docTid, a failed
        // path check or a non-Java template yields null.
        List<File> files = null;

        try {
            if (StringUtils.isBlank(docTid)) return null;
            // 同步拉取模板
            DocTemplateRepoPullQueueExecutor.syncRun();
            String docsRootPath = SdEnvUtil.DOCS_PATH;
            File sysDir = new File(docsRootPath + File.separator + subsId);
            // The request is rejected before any pool is created when subsId would resolve outside
            // the docs root or to the root itself.
            if (!isInsideDocsRoot(docsRootPath, sysDir)) return null;
            IConnPool connPool = new ConnPoolForDruid();
            Connection conn = null;
            try {
                conn = connPool.getConnection();

                PaasDocTemplateDTO templateParam = new PaasDocTemplateDTO();
                templateParam.setDocTid(docTid);
                // If the template is missing, the next line throws, and the catch below turns that
                // into an empty list.
                PaasDocTemplateDTO template = paasDocTemplateService.queryByPk(templateParam);
                template.setLoginUserId(userId);
                // 暂时只支持Java 生成的程序
                if (!StringUtils.equals("java", template.getDocGenType())) return null;
                // 创建生成类实例
                Class<?> genClass = Class.forName(template.getDocGenContent());
                DocGenerate genInstance = (DocGenerate) genClass.newInstance();
                // 加载扩展参数，进行扩展参数传递至生成类
                Map<String, Object> extParamsMap = null;
                // extParms is Base64 text whose decoded bytes are parsed as a JSON object. If
                // decoding or parsing fails, the error is logged at info level and generation
                // continues with a null map, the same as when extParms is blank.
                if (StringUtils.isNotBlank(extParms)) {
                    try {
                        extParamsMap = processExtParam(new String(Base64.getDecoder().decode(extParms.getBytes())));
                    } catch (Exception e) {
                        logger.info("扩展参数解析异常 忽略。 " + e.getMessage(), e);
                    }
                }
                // The branches are checked in order: useSubs wins over groupName, and appId is
                // used only when useSubs is false and groupName is blank. The group and app
                // generators return one file, which is wrapped in a one-element list.
                if (useSubs) {
                    // 全量生成
                    files = genInstance.generateDoc(beanCopy(template, PaasDocTemplate.class), subsId, sysDir, connPool, extParamsMap);
                } else if (StringUtils.isNotBlank(groupName)) {
                    // 按分组生成（不提交git）
                    File file = genInstance.generateGroupDoc(beanCopy(template, PaasDocTemplate.class), subsId, groupName, sysDir, connPool, extParamsMap);
                    files = Arrays.asList(file);
                } else {
                    // 应用单独生成
                    File file = genInstance.generateAppDoc(beanCopy(template, PaasDocTemplate.class), appId, sysDir, connPool, extParamsMap);
                    files = Arrays.asList(file);
                }
            } catch (Exception e) {
                logger.error("调用模板生成类异常" + e.getMessage(), e);
            } finally {
                connPool.releaseConnection(conn);
            }
            // For example, a generator that wrote /data/docs/S1/a.md yields
            // ["/data/docs/S1/a.md"]. Unlike subsDocsGenerate, nothing is queued for a wiki commit
            // here.
            return files == null ? Collections.emptyList() : files.stream().map(f->f.getAbsolutePath()).collect(Collectors.toList());
        } catch (Exception e) {
            logger.error("文件生成失败：", e);
        }
        return null;
    }

    /**
     * Builds the DDL for one modelled table from these lookups: the table record by objectId, the
     * app that owns it, the table's fields, its non-primary indexes and the data types of the
     * app's database type. The table and app records are used directly, so both must exist.
     */
    public String generateDDL(String objectId) {
        ModelTableInfoDTO inVo = new ModelTableInfoDTO();
        inVo.setObjectId(objectId);
        ModelTableInfoDTO outputVo = modelTableInfoService.queryByPk(inVo);

        PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
        appInfo.setAppId(outputVo.getAppId());
        appInfo = paasAppsInfoService.queryByPk(appInfo);

        // 设置表对应字段信息VO
        ModelTableFieldDTO modelTableFieldVO = new ModelTableFieldDTO();
        modelTableFieldVO.setObjectId(objectId);
        List<ModelTableFieldDTO> modelTableFieldVOs = modelTableFieldService.queryList(modelTableFieldVO);

        // 查询数据库对应类型
        PubDbmsDatatypeDTO pubParam = new PubDbmsDatatypeDTO();
        // The app's database type is parsed as an integer id; a null or non-numeric value falls
        // back to 425. For example, "12" gives 12 and "x" gives 425.
        pubParam.setDbmsId(NumberUtils.toInt(appInfo.getBizDbDbms(),425));
        List<PubDbmsDatatypeDTO> dbmsTypes = pubDbmsDatatypeService.queryList(pubParam);
        Map<String,PubDbmsDatatypeDTO> dbmsTypeMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(dbmsTypes)) {
            for (PubDbmsDatatypeDTO dbmsType :
                    dbmsTypes) {
                dbmsTypeMap.put(dbmsType.getDbmsDatatypeCode(),dbmsType);
            }
            if (CollectionUtils.isNotEmpty(modelTableFieldVOs)) {
                for (ModelTableFieldDTO field :
                        modelTableFieldVOs) {
                    PubDbmsDatatypeDTO fieldDbmsType = dbmsTypeMap.get(field.getFieldType());
                    // Fields whose data type has the flag "N" for needing a length get length 0;
                    // for example, such a field with length 20 is sent with length 0. Types not
                    // found in the map, and an empty type list, leave lengths unchanged. If two
                    // type rows share a code, the later one wins.
                    if (fieldDbmsType != null && StringUtils.equals(fieldDbmsType.getIsNeedLength(),"N")) {
                        field.setFieldLength(0);
                    }
                }
            }
        }
        // 设置表结构VO
        ModelTableStructDTO genSQLScript = new ModelTableStructDTO();
        genSQLScript.setDbms(String.valueOf(appInfo.getBizDbDbms()));
        genSQLScript.setTable(outputVo);
        genSQLScript.setFields(modelTableFieldVOs);
        DataBaseSQLScriptUtil plugin = new DataBaseSQLScriptUtil();

        ModelTableIndexDTO indexParam = new ModelTableIndexDTO();
        indexParam.setObjectId(objectId);
        // Only indexes whose primary flag equals the NO code are fetched, so primary-key indexes
        // are not in the index list.
        indexParam.setIndexTypePrimary(YesOrNO.NO.getCode());
        List<ModelTableIndexDTO> indexList = modelTableIndexService.queryList(indexParam);
        genSQLScript.setIndexs(indexList);
        // The JSON round-trip gives the script generator a new ModelTableStructDTO, rebuilt from
        // the serialized form, rather than the object assembled above.
        ModelTableStructDTO genParam = JSON.parseObject(JSON.toJSONString(genSQLScript), ModelTableStructDTO.class);
        return plugin.generateDDLScript(genParam);
    }

    /**
     * Rebuilds a subsystem's local docs folder from scratch. The existing folder is deleted and
     * recreated, then one subfolder is made for each directory record in the subsystem's library,
     * nested as the records' parent ids describe.
     */
    public boolean subsDocsInitLocalDir(String subsId, String userId) {

        String docsRootPath = SdEnvUtil.DOCS_PATH;

        DocTemplateRepoPullQueueExecutor.run();

        File sysDir = new File(docsRootPath + File.separator + subsId);

        // The containment check runs before the delete, so deleteQuietly can only remove a folder
        // below the docs root.
        if (!isInsideDocsRoot(docsRootPath, sysDir)) return false;

        if (sysDir.exists()) FileUtils.deleteQuietly(sysDir);
        sysDir.mkdirs();

        SSubsInfoDTO subsInfo = new SSubsInfoDTO();
        subsInfo.setSubsId(subsId);
        subsInfo = sSubsInfoService.queryByPk(subsInfo);

        // A subsystem with no library id uses the library with id "DEFAULT". The library record
        // must exist, because its id is read next.
        if (StringUtils.isBlank(subsInfo.getDocLibraryId())) subsInfo.setDocLibraryId("DEFAULT");

        PaasDocLibraryDTO lib = new PaasDocLibraryDTO();
        lib.setLibId(subsInfo.getDocLibraryId());
        lib = paasDocLibraryService.queryByPk(lib);

        // 重新查询树形目录
        PaasDocDirectoryDTO dirParam = new PaasDocDirectoryDTO();
        dirParam.setLibId(lib.getLibId());
        List<PaasDocDirectoryDTO> dirList = paasDocDirectoryService.queryList(dirParam);
        // The first pass indexes every directory by id, so the second pass finds parents whatever
        // the list order. When ids repeat, the map keeps the later record.
        Map<String, PaasDocDirectoryDTO> dirMap = new HashMap<>();
        for (PaasDocDirectoryDTO dir : dirList) {
            dirMap.put(dir.getDirId(),dir);
        }
        // 创建目录树
        List<PaasDocDirectoryDTO> roots = new ArrayList<>();
        // A directory whose parent id is not in this library becomes a root. For example, A (no
        // parent), B (parent A) and C (parent B) give sysDir/A/B/C. Two records that name each
        // other as parent are neither roots nor reachable from a root, so neither gets a folder.
        for (PaasDocDirectoryDTO dir : dirList) {
            PaasDocDirectoryDTO parent = dirMap.get(dir.getDirAbvId());
            if (parent != null) {
                if (parent.getChildren() == null) parent.setChildren(new ArrayList<>());
                parent.getChildren().add(dir);
            }else{
                roots.add(dir);
            }
        }
        if (CollectionUtils.isNotEmpty(roots)) {
            roots.stream().forEach(p->recursionMkdir(p, sysDir));

        }
        return true;
    }

    /**
     * Creates parentDir/dirName, where mkdirs also makes any missing ancestors and leaves an
     * existing folder alone. Then it repeats for each child under the new folder, so the recursion
     * is as deep as the tree.
     */
    private void recursionMkdir(PaasDocDirectoryDTO dir, File parentDir) {
        File dirFile = new File(parentDir, dir.getDirName());
        dirFile.mkdirs();
        if(CollectionUtils.isNotEmpty(dir.getChildren())){
            dir.getChildren().stream().forEach(p->recursionMkdir(p, dirFile));
        }
    }

    /**
     * Unlike subsDocsInitLocalDir, this does not clear the folder first. It returns true once the
     * containment check passes, even if every template fails. Only templates whose state equals
     * the YES code are run.
     */
    public boolean subsDocsGenerate(String subsId, String userId) {

        String docsRootPath = SdEnvUtil.DOCS_PATH;

        File sysDir = new File(docsRootPath + File.separator + subsId);

        if (!isInsideDocsRoot(docsRootPath, sysDir)) return false;

        SSubsInfoDTO subsInfo = new SSubsInfoDTO();
        subsInfo.setSubsId(subsId);
        subsInfo = sSubsInfoService.queryByPk(subsInfo);

        if (StringUtils.isBlank(subsInfo.getDocLibraryId())) subsInfo.setDocLibraryId("DEFAULT");

        PaasDocTemplateDTO templateParam = new PaasDocTemplateDTO();
        templateParam.setLibId(subsInfo.getDocLibraryId());
        List<PaasDocTemplateDTO> templateList = paasDocTemplateService.queryList(templateParam);
        if (CollectionUtils.isNotEmpty(templateList)) {
            IConnPool connPool = new ConnPoolForDruid();
            for (PaasDocTemplateDTO template : templateList) {
                if (!StringUtils.equals(template.getState(), YesOrNO.YES.getCode())) continue;
                template.setLoginUserId(userId);
                PaasDocTemplate copyTemplate = beanCopy(template, PaasDocTemplate.class);
                // 暂时只支持Java 生成的程序
                if (!StringUtils.equals("java", template.getDocGenType())) continue;
                // Each template is handled on its own, so a failing generator class is logged and
                // the loop moves to the next template. No extension parameters are passed here.
                try{
                   // 创建生成类实例
                   Class<?> genClass = Class.forName(template.getDocGenContent());
                   DocGenerate genInstance = (DocGenerate)genClass.newInstance();
                   List<File> files = genInstance.generateDoc(copyTemplate, subsId, sysDir, connPool, null);
                   if (CollectionUtils.isNotEmpty(files)) {
                       // 提交至WIKI文档
                       String dirPath = genInstance.getDocDirPath(copyTemplate);
                       for (File file : files) {
                           // One task is queued per file, and the commit message names that file;
                           // for example, a.md gives 提交wiki文档生成 a.md. This method only adds tasks;
                           // subsDocsPush calls WikiRepoCommitQueueExecutor.start.
                           WikiRepoPushTask task = new WikiRepoPushTaskImpl(subsId, userId, file, dirPath, String.format("提交wiki文档生成 %s", file.getName()));
                           WikiRepoCommitQueueExecutor.addTask(task);
                       }
                   }
                }catch (Exception e){
                   logger.error("调用模板生成类异常" + e.getMessage(), e);
                }
            }
        }

        return true;
    }

    public boolean subsDocsPush(String subsId, String userId) {
        WikiRepoCommitQueueExecutor.start();
        return true;
    }

    /**
     * Both paths are made absolute and normalized, so ".." segments are resolved before the
     * element-wise startsWith. For example, with root /data/docs, subsId "S1" gives /data/docs/S1
     * and passes, while "../etc" gives /data/etc and fails. An empty subsId or "." resolves to the
     * root itself and fails.
     */
    private static boolean isInsideDocsRoot(String docsRootPath, File dir) {
        Path base = new File(docsRootPath + File.separator).toPath().toAbsolutePath().normalize();
        Path target = dir.toPath().toAbsolutePath().normalize();
        return target.startsWith(base) && !target.equals(base);
    }

    /**
     * An empty string yields an empty immutable map. Any other text must be a JSON object;
     * malformed text or non-object JSON throws, and docTemplateGenerate logs that and continues.
     */
    private static Map<String, Object> processExtParam(String extParms) {
        Map<String, Object> extParamMap = Collections.emptyMap();
        if (StringUtils.isNotEmpty(extParms)) {
            extParamMap = JSON.parseObject(extParms);
        }
        return extParamMap;
    }
}

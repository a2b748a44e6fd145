/*
 * Imports a component into an application as a background task and reports the outcome on the task
 * record. call first saves the component-to-application dependency and copies the component's
 * model tables and folders into the target app (saveComData). For a source dependency it clones
 * the component repo, copies the matching files into a local application workspace while rewriting
 * paths and package strings, and queues git pushes. For a static dependency it adds a Maven
 * dependency to the application's "-application" module pom and pushes that. The task record is
 * written through updateMetaTask before any work and again in the finally block, which also resets
 * this task's taskDebounce entry.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.batch.AppRepoPullTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskComimportService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskComimportDTO;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.ModelFolderInfoService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelFolderInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.PageImportType;
import com.lorrevo.allinrdm.sam.console.facade.ComBaseInfoService;
import com.lorrevo.allinrdm.sam.console.facade.ComDependInfoService;
import com.lorrevo.allinrdm.sam.console.facade.dto.ComBaseInfoDTO;
import com.lorrevo.allinrdm.sam.console.facade.dto.ComDependInfoDTO;
import com.lorrevo.allinrdm.sam.console.types.ComDependType;
import com.lorrevo.allinrdm.sam.console.types.ComSrcType;
import com.lorrevo.allintcp.sdk.bi.facade.operation.RdmModuleInfoService;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
import com.lorrevo.sdk.beans.core.vo.FilterItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 组件引入任务线程
 * <pre>
 *     提交step:
 *     1-2 git 克隆仓库到本地，筛选指定同步的文件，排除不需同步的文件
 *     2-3 拷贝需更新文件到新的git仓库中，执行批量替换字符
 *     3-4 推送至指定仓库默认分支
 * </pre>
 */
public class ComBaseInfoImportTask extends AbstractMetaTask implements Callable<ExecuteRtnInfo> {

    private final static Logger logger = LoggerFactory.getLogger(ComBaseInfoImportTask.class);
    /**
     * Source of the task id, name, app id and login user; the task's times and error message are
     * set on it and persisted through updateMetaTask.
     */
    private PaasTaskInfoDTO taskInfo;
    /**
     * These are matched as suffixes of the file name by the copy step, ignoring case.
     */
    private final String[] pageSuffixes = new String[]{".vue", ".js", ".html", ".css"};

    public ComBaseInfoImportTask(PaasTaskInfoDTO taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     *         <pre>
     *     提交step:
     *     1-2 git 克隆仓库到本地，筛选指定同步的文件，排除不需同步的文件
     *     2-3 拷贝需更新文件到新的git仓库中，执行批量替换字符
     *     3-4 推送至指定仓库默认分支
     *     4-5 两种提交逻辑：
     *       4.1 源码依赖：拷贝组件代码到应用代码仓库并推送
     *       4.2 静态依赖：在应用代码仓库xxx-application的pom中添加组件依赖并推送
     * </pre>
     */
    @Override
    public ExecuteRtnInfo call() throws Exception {
        // Returned to the executor; the finally block persists it with the task info on every exit
        // path, including the early returns.
        ExecuteRtnInfo rtn = new ExecuteRtnInfo();
        // Start and end are both set to now so the first update records a running task; the end
        // time is overwritten in the finally block.
        taskInfo.setStartTime(CurrentDateUtil.getTodayDateEx2());
        taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
        // Passing null as the result records only that the task has started.
        updateMetaTask(taskInfo, null);
        try {
            // Services are looked up from the Spring context inside call rather than held in
            // fields.
            PaasTaskComimportService paasTaskComimportService = SpringContextUtils.getBean(PaasTaskComimportService.class);
            PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            ComBaseInfoService comBaseInfoService = SpringContextUtils.getBean(ComBaseInfoService.class);
            RdmModuleInfoService rdmModuleInfoService = SpringContextUtils.getBean(RdmModuleInfoService.class);

            // The import record is keyed by task id alone; queryByPk replaces this probe object
            // with the stored record.
            PaasTaskComimportDTO comImport = new PaasTaskComimportDTO();
            comImport.setTaskId(taskInfo.getTaskId());
            // 组件引入信息
            comImport = paasTaskComimportService.queryByPk(comImport);

            String userId = taskInfo.getLoginUserId();
            String appId = taskInfo.getAppId();
            String comId = comImport.getComId(); // 引入的组件ID
            String comSubsId = comImport.getComSubsId(); // 引入的组件法人
            // Decides whether page files are skipped, written to a separate front-end workspace,
            // or handled like backend files.
            String pageImportType = comImport.getPageImportType();
            String frontAppId = comImport.getFrontAppId(); // 前端应用ID

            // repo url
            PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
            appInfo.setAppId(appId);
            appInfo = paasAppsInfoService.queryByPk(appInfo);
            // Throwing here goes to the outer catch, which marks the task failed and rethrows
            // after the finally block has saved the task.
            if (appInfo == null) {
                throw new RuntimeException(appId + "应用信息不存在");
            }
            String gitUrl = appInfo.getAppGitUrl();

            // com info
            ComBaseInfoDTO comBaseInfo = new ComBaseInfoDTO();
            comBaseInfo.setComId(comId);
            comBaseInfo.setSubsId(comSubsId);
            comBaseInfo = comBaseInfoService.queryByPk(comBaseInfo);
            if (comBaseInfo == null) {
                throw new RuntimeException(comId + "组件信息不存在");
            }

            // 保存组件关系及组件表结构信息
            saveComData(appInfo, comBaseInfo, comImport, userId);

            String comFeatureCode = comBaseInfo.getComFeatureCode();
            // Turns the dotted feature code into a path fragment, e.g. "a.b.c" becomes "a/b/c" on
            // Unix, for the substring filter below.
            String featureCodePath = StringUtils.replace(comFeatureCode, ".", File.separator);

            String comGitUrl = comBaseInfo.getComGitUrl();
            if (StringUtils.isBlank(comGitUrl)) {
                throw new RuntimeException(comId + "组件未配置组件代码仓库");
            }

            // A dependency type that is neither Dynamic nor Static skips both branches and the
            // task ends as a success.
            if (StringUtils.equals(comImport.getComDependType(), ComDependType.Dynamic.getCode())) { // 源码依赖
                // 当为源码依赖选项时，处理应用代码文件

                // git拉取组件代码至本地目录
                ComBaseInfoRepoPullTask pullTask = new ComBaseInfoRepoPullTask(comGitUrl);
                // syncRun blocks until the local copy exists, so getLocalRepoPath is only valid
                // after it.
                pullTask.syncRun();
                String comGitRepoPath = pullTask.getLocalRepoPath(); // 组件的根目录

                // 拉取组件代码中与指定文件夹一致的文件名列表
                List<File> allComBaseInfoFileList = this.comBaseInfoRepoAllFile(new File(comGitRepoPath));
                // Keeps every file or directory whose absolute path contains the feature path
                // anywhere, e.g. ".../java/com/x/a/b/c/Foo.java" for "a/b/c"; directories are
                // skipped later by the copy step.
                List<File> allNeedFileList = allComBaseInfoFileList.stream().filter(file -> {
                    String absolutePath = file.getAbsolutePath();
                    return StringUtils.contains(absolutePath, featureCodePath);
                }).collect(Collectors.toList());

                // 本地应用代码仓库地址
                File appRootDir = new File(SdEnvUtil.PROJECT_PATH + File.separator + taskInfo.getTaskId() + "-com");
                String appRootPath = appRootDir.getAbsolutePath();
                // 拷贝文件到新项目路径中并重写包路径
                this.copyAndReplaceNeedFileList(comGitRepoPath, appRootPath, allNeedFileList, comBaseInfo, comImport, appInfo);

                // 对应用代码仓库执行 commit && push
                AppRepoPushTaskImpl pushTask = new AppRepoPushTaskImpl(userId, appRootDir, gitUrl, String.format("%s #%s", taskInfo.getTaskName(), taskInfo.getTaskId()));
                GitRepoPushQueueExecutor.run(pushTask);

                // The front-app workspace path is built the same way as in
                // copyAndReplaceNeedFileList, so this pushes the page files written there; an
                // unknown front app is skipped and the task still succeeds.
                if (StringUtils.equals(pageImportType, PageImportType.IMPORT_TO_FRONT_APP.getCode())) {
                    PaasAppsInfoDTO frontApp = new PaasAppsInfoDTO();
                    frontApp.setAppId(frontAppId);
                    frontApp = paasAppsInfoService.queryByPk(frontApp);
                    if (frontApp != null) {
                        // 前端应用本地代码仓库地址
                        File appFrontRootDir = new File(SdEnvUtil.PROJECT_PATH + File.separator + frontAppId + "-com");
                        AppRepoPushTaskImpl frontPushTask = new AppRepoPushTaskImpl(userId, appFrontRootDir, frontApp.getAppGitUrl(), String.format("%s #%s", taskInfo.getTaskName(), taskInfo.getTaskId()), frontApp);
                        GitRepoPushQueueExecutor.run(frontPushTask);
                    }

                }
            } else if (StringUtils.equals(comImport.getComDependType(), ComDependType.Static.getCode())) { // 静态依赖
                // 当为静态依赖选项时，处理应用代码文件

                // git拉取组件代码至本地目录
                ComBaseInfoRepoPullTask pullTask = new ComBaseInfoRepoPullTask(comGitUrl);
                pullTask.syncRun();
                String comGitRepoPath = pullTask.getLocalRepoPath(); // 组件的根目录

                // 读取组件所在组件工程的pom中的 groupId / artifactId / version 信息
                String groupId = "";
                String artifactId = "";
                String version = "";
                // Only the component repo's root pom is read for the coordinates.
                String rootPomPath = comGitRepoPath + File.separator + "pom.xml";
                // 读文件
                try(InputStream input = new FileInputStream(new File(rootPomPath))) {
                    // 解析pom信息
                    String xmlString = IOUtils.toString(input);
                    Document document = DocumentHelper.parseText(xmlString);
                    // groupId
                    Element groupDom = document.getRootElement().element("groupId");
                    // groupId, artifactId and version must be declared directly on the root
                    // project element; a missing one makes element return null, getText throws,
                    // and the catch below fails the task.
                    groupId = groupDom.getText();
                    // artifactId
                    Element artifactDom = document.getRootElement().element("artifactId");
                    String rootId = artifactDom.getText();

                    // 静态代码依赖需要组件提供统一的 骨架，其骨架命名约定为 ${artifactId}-autoconfigure
                    artifactId = String.format("%s-autoconfigure", rootId);
                    // version
                    Element versionDom = document.getRootElement().element("version");
                    version = versionDom.getText();
                } catch (Exception e) {
                    logger.error("读取静态引入组件工程信息异常 " + e.getMessage(), e);
                    rtn.setSuccessFlag(false);
                    taskInfo.setTaskErrorMsg("读取静态引入组件工程信息异常 " + e.getMessage());
                    // Returning inside the try still runs the outer finally, so this failure and
                    // its message are saved.
                    return rtn;
                }
                // A blank coordinate ends the task here with success true. A parse failure above
                // returns before this point with its error message left on taskInfo.
                if (StringUtils.isBlank(groupId) || StringUtils.isBlank(artifactId)) {
                    // 如果组件groupId 或者 artifactId 缺失，直接返回成功
                    rtn.setSuccessFlag(true);
                    return rtn;
                }

                // 拉取应用代码
                AppRepoPullTask appPullTask = new AppRepoPullTask(appInfo.getAppId(), gitUrl);
                // Pulls the application repo; getAppPath gives its local root, which is also what
                // gets pushed below.
                appPullTask.syncRun();
                // 应用代码的根目录
                String appRootPath = appPullTask.getAppPath();
                // 定位到应用工程的启动工程的 pom.xml
                String startPomPath = "";
                // 应用工程的根目录
                File appRootFile = new File(appRootPath);
                // 应用目录结构
                File[] appRootDirs = appRootFile.listFiles();
                // The first directory in listing order whose name ends in "-application" is used;
                // File.listFiles gives no fixed order, so with several matches the chosen one is
                // not fixed.
                for (File dir: appRootDirs) {
                    // 找到以 "-application" 为结尾的工程
                    if ( StringUtils.endsWith(dir.getName(), "-application") && dir.isDirectory() ) {
                        // 找到对应的pom文件
                        startPomPath = new File(dir, "pom.xml").getAbsolutePath();
                        break;
                    }
                }
                // This returns before the write block below, keeping this error message.
                if (StringUtils.isBlank(startPomPath)) {
                    rtn.setSuccessFlag(false);
                    taskInfo.setTaskErrorMsg("未找到应用 application 工程pom.xml文件，无法静态引入");
                    return rtn;
                }

                // 写入应用 application 工程 pom 中的组件依赖
                try(InputStream input = new FileInputStream(new File(startPomPath))) {
                    String xmlString = IOUtils.toString(input);
                    Document document = DocumentHelper.parseText(xmlString);
                    boolean findFlag = false;
                    // The pom must contain a dependencies element; without one this throws and the
                    // catch below fails the task.
                    Iterator<Element> dependenciesIter = document.getRootElement().element("dependencies").elements().iterator();
                    while (dependenciesIter.hasNext()) {
                        Element dependency = dependenciesIter.next();
                        Node groupIdDom = dependency.element("groupId");
                        Node artifactIdDom = dependency.element("artifactId");
                        Element versionDom = dependency.element("version");
                        // A dependency counts as already present only if both the groupId and
                        // the artifactId match. Each dependency must have both child
                        // elements, or getText is called on null.
                        if (StringUtils.equals(groupIdDom.getText(), groupId)
                             && StringUtils.equals(artifactIdDom.getText(), artifactId)) {
                            findFlag = true;
                            break;
                        }
                    }
                    if (!findFlag) {
                        // Appends the new dependency, then rewrites the whole file with four-space
                        // pretty printing and no XML declaration, so the rest of the pom's
                        // formatting also changes.
                        document.getRootElement().element("dependencies").add(addDependency(groupId, artifactId, version));
                        OutputFormat format = OutputFormat.createPrettyPrint();
                        format.setIndentSize(4);
                        format.setSuppressDeclaration(true);
                        format.setEncoding("UTF-8");
                        try(PrintWriter pw = new PrintWriter(new File(startPomPath))) {
                            XMLWriter writer = new XMLWriter(pw, format);
                            writer.write(document);
                            pw.flush();
                        }
                        AppRepoPushTaskImpl pushTask = new AppRepoPushTaskImpl(userId, new File(appRootPath), gitUrl, String.format("%s #%s", taskInfo.getTaskName(), taskInfo.getTaskId()));
                        // Only this branch pushes; an existing dependency leaves the repo
                        // untouched.
                        GitRepoPushQueueExecutor.run(pushTask);
                    } else {
                        // An existing dependency is only logged; the task still ends as a success.
                        logger.error(appInfo.getAppId() + "已存在组件依赖信息" + comFeatureCode);
                    }

                } catch (Exception e) {
                    logger.error("写入静态引入组件依赖信息异常 " + e.getMessage(), e);
                    rtn.setSuccessFlag(false);
                    taskInfo.setTaskErrorMsg("写入静态引入组件依赖信息异常 " + e.getMessage());
                    return rtn;
                }

            }

            // Reached after either dependency branch completes, or when the type matched neither.
            rtn.setSuccessFlag(true);
        } catch (Exception e) {
            rtn.setSuccessFlag(false);
            taskInfo.setTaskErrorMsg("应用组件导入异常 " + e.getMessage());
            logger.error(e.getMessage(), e);
            // Rethrowing lets the caller see the failure; the finally block still records the
            // failed result first.
            throw new RuntimeException("应用组件导入异常 " + e.getMessage(), e);
        } finally {
            // 无论异常还是正常返回，更新任务执行结果
            taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
            // Runs for normal returns, early returns and exceptions alike, so the stored task
            // always gets an end time.
            updateMetaTask(taskInfo, rtn);
            // 开启新的提交轮次
            taskDebounce.put(taskInfo.getTaskId(), false);
        }
        return rtn;
    }

    /**
     * 创建pom.xml 新增依赖 dom
     */
    private Element addDependency(String groupId, String artifactId, String version) {

        //添加dependency
        Element groupIdDom = DocumentHelper.createElement(DocumentHelper.createQName("groupId", DocumentHelper.createNamespace("", "http://maven.apache.org/POM/4.0.0")));
        groupIdDom.setText(groupId);

        Element artifactIdDom = DocumentHelper.createElement(DocumentHelper.createQName("artifactId", DocumentHelper.createNamespace("", "http://maven.apache.org/POM/4.0.0")));
        artifactIdDom.setText(artifactId);

        Element versionDom = DocumentHelper.createElement(DocumentHelper.createQName("version", DocumentHelper.createNamespace("", "http://maven.apache.org/POM/4.0.0")));
        versionDom.setText(version);

        // 依赖标签
        Element dependency = DocumentHelper.createElement(DocumentHelper.createQName("dependency", DocumentHelper.createNamespace("", "http://maven.apache.org/POM/4.0.0")));
        // 设置依赖的下级dom
        dependency.add(groupIdDom);
        dependency.add(artifactIdDom);
        // Children are added in groupId, artifactId, version order, the order they appear in the
        // written pom.
        dependency.add(versionDom);

        return dependency;
    }

    /**
     * Upserts the app's dependency record, then replaces the target app's copies of the
     * component's model tables, reusing or creating their folders; the flag is never changed, so
     * it returns true, and call ignores the value.
     */
    private boolean saveComData(PaasAppsInfoDTO appInfo, ComBaseInfoDTO comBaseInfo, PaasTaskComimportDTO comImport, String userId) {
        boolean flag = true;
        ComBaseInfoService comBaseInfoService = SpringContextUtils.getBean(ComBaseInfoService.class);
        ComDependInfoService comDependInfoService = SpringContextUtils.getBean(ComDependInfoService.class);
        ModelTableInfoService modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);
        ModelFolderInfoService modelFolderInfoService = SpringContextUtils.getBean(ModelFolderInfoService.class);

        final String now = CurrentDateUtil.getTodayDateEx2();
        // 保存组件依赖关系信息
        ComDependInfoDTO appCom = new ComDependInfoDTO();
        // Component fields are copied first; the setters below then override the app-specific
        // ones.
        BeanUtility.beanCopy(comBaseInfo, appCom, true);
        appCom.setSubsId(appInfo.getSubsId());
        appCom.setAppId(appInfo.getAppId());
        appCom.setComSrcType(ComSrcType.Import.getCode());
        appCom.setComDependType(comImport.getComDependType());
        appCom.setCreateUser(userId);
        appCom.setCreateTime(now);
        appCom.setLastModifyUser(userId);
        appCom.setLastModifyTime(now);
        appCom.setComSrcId(comBaseInfo.getComId());
        appCom.setComSrcSubsId(comBaseInfo.getSubsId());
        // Query by primary key then insert or update, so importing the same component again
        // refreshes the record instead of adding another.
        ComDependInfoDTO checkObj = comDependInfoService.queryByPk(appCom);
        if (checkObj == null) {
            comDependInfoService.insert(appCom);
        } else {
            comDependInfoService.updateByPk(appCom);
        }

        // 保存组件表结构信息
        // 表结构复制的目标应用：有引用的数据库应用时使用该应用，否则使用本应用
        String refDbAppid = StringUtils.isNotBlank(appInfo.getRefDbAppid())? appInfo.getRefDbAppid() : appInfo.getAppId();
        ModelTableInfoDTO modelParam = new ModelTableInfoDTO();
        modelParam.setSubsId(comBaseInfo.getSubsId());
        modelParam.setComId(comBaseInfo.getComId());
        // Source tables are those owned by the component, matched on its subs id and component id.
        List<ModelTableInfoDTO> refModelTableList = modelTableInfoService.queryList(modelParam);
        // 执行复制
        if (CollectionUtils.isNotEmpty(refModelTableList)) {
            // 先清理掉原来的表
            // 删除同组件的表定义
            ModelTableInfoDTO comTableParam = new ModelTableInfoDTO();
            comTableParam.setComId(appCom.getComId());
            comTableParam.setAppId(refDbAppid);
            // Deletes the target app's earlier copies of this component's tables before copying,
            // so repeated imports replace them rather than add duplicates.
            List<ModelTableInfoDTO> oldTbList = modelTableInfoService.queryList(comTableParam);
            if (CollectionUtils.isNotEmpty(oldTbList)) {
                oldTbList.stream().forEach(tb -> modelTableInfoService.deleteByPk(tb));
            }

            // 复制组件表所属目录，目标应用已有同名目录时复用
            FilterItem folderParamItem = new FilterItem();
            folderParamItem.setOp(FilterItem.FilterOpEnum.In.getCode());
            folderParamItem.setKey("folderId");
            // An In filter over the folder ids of all source tables, serialized as JSON into the
            // folder query's filter condition.
            folderParamItem.setValues(refModelTableList.stream().map(ModelTableInfoDTO::getFolderId).collect(Collectors.toList()));
            ModelFolderInfoDTO folderParam = new ModelFolderInfoDTO();
            folderParam.setFilterCond(JSON.toJSONString(Arrays.asList(folderParamItem)));
            List<ModelFolderInfoDTO> folderList = modelFolderInfoService.queryList(folderParam);
            Map<String, String> folderMap = new HashMap<>();
            if (CollectionUtils.isNotEmpty(folderList)) {
                List<ModelFolderInfoDTO> needInsertFolderList = new ArrayList<>();
                for (ModelFolderInfoDTO folderInfo : folderList) {
                    ModelFolderInfoDTO checkFolderObj = new ModelFolderInfoDTO();
                    checkFolderObj.setFolderName(folderInfo.getFolderName());
                    checkFolderObj.setAppId(refDbAppid);
                    // Folders are matched by name within the target app and the first match is
                    // reused; e.g. source folder "F1" named "Orders" maps to an existing target
                    // "Orders" folder "T9", and no folder is inserted for it.
                    List<ModelFolderInfoDTO> alreadyHas = modelFolderInfoService.queryListByPage(checkFolderObj);
                    if (CollectionUtils.isNotEmpty(alreadyHas)) {
                        folderMap.put(folderInfo.getFolderId(), alreadyHas.get(0).getFolderId()); // 新旧目录的 映射
                        continue;
                    }
                    ModelFolderInfoDTO newFolder = new ModelFolderInfoDTO();
                    BeanUtility.beanCopy(folderInfo, newFolder);
                    newFolder.setAppId(refDbAppid);
                    // A fresh id keeps the copied folder distinct from the source folder.
                    newFolder.setFolderId(UUIDUtil.getUUID()); // 重新生成uuid
                    newFolder.setCreateUser(userId);
                    newFolder.setCreateTime(now);
                    newFolder.setLastModifyUser(userId);
                    newFolder.setLastModifyTime(now);
                    needInsertFolderList.add(newFolder);
                    folderMap.put(folderInfo.getFolderId(), newFolder.getFolderId()); // 新旧目录的 映射
                }
                if (CollectionUtils.isNotEmpty(needInsertFolderList)) {
                    // New folders are inserted in one batch after the loop, before any table that
                    // refers to them is copied.
                    modelFolderInfoService.batchInsert(needInsertFolderList);
                }
            }
            // Source table objects are modified in place and passed to copyModelTableInfo;
            // referenceId keeps the source object id as the link back.
            for (ModelTableInfoDTO table : refModelTableList) {
                table.setAppId(refDbAppid);
                table.setReferenceId(table.getObjectId());
                table.setCreateUser(userId);
                table.setCreateTime(now);
                table.setLastModifyUser(userId);
                table.setLastModifyTime(now);
                table.setComId(appCom.getComId());
                // 处理folderId
                if (StringUtils.isNotBlank(folderMap.get(table.getFolderId()))) {
                    table.setFolderId(folderMap.get(table.getFolderId()));
                }
                modelTableInfoService.copyModelTableInfo(table);
            }
        }
        return flag;
    }

    /**
     * 组件基础信息仓库的所有有效文件列表
     * @param parentFile 起始文件或目录
     */
    private List<File> comBaseInfoRepoAllFile(File parentFile) {
        // Depth-first walk that returns the start entry itself followed by all its descendants; a
        // missing path gives an empty list.
        if (!parentFile.exists()) {
            return Collections.emptyList();
        }
        // 排除.git文件夹
        if (StringUtils.equalsAny(parentFile.getName(), ".git")) {
            return Collections.emptyList();
        }
        List<File> list = new ArrayList<>();
        list.add(parentFile);
        if (parentFile.isDirectory()) {
            File[] files = parentFile.listFiles();
            for (File subFile : files) {
                list.addAll(comBaseInfoRepoAllFile(subFile));
            }
        }
        return list;
    }

    /**
     * 拷贝符合要求的文件到新的文件，替换组件中的字符做为应用字符
     * @param comGitRepoPath 组件仓库地址
     * @param appRootPath 应用本地仓库地址
     * @param needFileList 组件仓库中所有的需要拷贝的文件列表
     */
    private void copyAndReplaceNeedFileList(String comGitRepoPath, String appRootPath, List<File> needFileList, ComBaseInfoDTO comBaseInfo,
                                            PaasTaskComimportDTO comImport, PaasAppsInfoDTO appInfo) {
        // An empty list copies nothing; call still pushes whatever is in the workspace.
        if (CollectionUtils.isEmpty(needFileList)) {
            return;
        }
        String pageImportType = comImport.getPageImportType();
        String frontAppId = comImport.getFrontAppId();
        String frontAppCode = comImport.getFrontAppCode();
        frontAppCode = SdEnvUtil.wrapperAppCode(frontAppCode); // 将appCode转换成 appName/app_name/app-name的模式
        // 旧包名
        String oldPackagePrefix = comBaseInfo.getComOrgCode();
        // Package names become path fragments so they can be swapped inside relative paths; e.g.
        // "com.a" to "com/a" and "org.b" to "org/b" turns ".../com/a/x/A.java" into
        // ".../org/b/x/A.java"; every occurrence is replaced.
        oldPackagePrefix = StringUtils.replace(oldPackagePrefix, ".", File.separator);
        // 新包名
        String newPackagePrefix = comImport.getPackagePrefix();
        newPackagePrefix = StringUtils.replace(newPackagePrefix, ".", File.separator);
        // appCode替换字符
        String appReplaceString = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());

        // Directories in the list fail the isFile check and are skipped; the target directories
        // are created when files are written.
        for (File sourceFile : needFileList) {
            String sourcePath = sourceFile.getAbsolutePath();
            // 文件存在且是文件级
            if (sourceFile.exists() && sourceFile.isFile()) {
                // 是否是页面文件的处理
                if (StringUtils.endsWithAny(StringUtils.lowerCase(sourceFile.getName()), pageSuffixes)) {
                    // 如果是页面文件，看页面引入配置项
                    // 页面不引入
                    if ( StringUtils.equals(pageImportType, PageImportType.DOT_NOT_IMPORT.getCode()) ) {
                        // 直接不处理
                        continue;
                    }
                    // 页面引入到指定应用
                    if ( StringUtils.equals(pageImportType, PageImportType.IMPORT_TO_FRONT_APP.getCode()) ) {
                        // 组装前端应用本地仓库地址，
                        File appFrontRootDir = new File(SdEnvUtil.PROJECT_PATH + File.separator + frontAppId + "-com");
                        // Page paths are rebuilt with the front app code as the module prefix and
                        // land in the front-app workspace that call later pushes.
                        String relationPath = handleFilePrefix(frontAppCode, comGitRepoPath, sourcePath);
                        // 将oldPackagePrefix替换掉newPackagePrefix
                        relationPath = StringUtils.replace(relationPath, oldPackagePrefix, newPackagePrefix);
                        String targetPath = appFrontRootDir.getAbsolutePath() + File.separator + relationPath;

                        // 替换部分字符 信息，拷贝文件
                        replaceFileContentAndWrite(sourceFile, targetPath,
                                new String[] {
                                        comBaseInfo.getComOrgCode()
                                }, new String[] {
                                        comImport.getPackagePrefix()
                                }
                        );
                        continue;
                    }
                }
                // 后端代码放到应用前缀对应的工程目录下
                String relationPath = handleFilePrefix(appReplaceString, comGitRepoPath, sourcePath);
                // 将oldPackagePrefix替换掉newPackagePrefix
                relationPath = StringUtils.replace(relationPath, oldPackagePrefix, newPackagePrefix);
                // 重新组装新应用中的目标文件路径
                String targetPath = appRootPath + File.separator + relationPath;

                // 替换部分字符信息，拷贝文件
                replaceFileContentAndWrite(sourceFile, targetPath,
                        new String[] {
                                comBaseInfo.getComOrgCode(),
                                comImport.getPackagePrefix() + ".framework.beans"
                        },
                        new String[] {
                                comImport.getPackagePrefix(),
                                "com.lorrevo.sdk.beans"
                        }
                );
            }
        }
    }

    /**
     * Module directory suffixes that handleFilePrefix rebuilds under the app code; get returns the
     * first constant whose suffix ends the name, or null for null or no match, e.g. "order-facade"
     * gives facade.
     */
    private enum DirPrefix {
        application("-application"), common("-common"), domain("-domain"), facade("-facade"), front("-front"),
        infracl("-infracl"), infrastructure("-infrastructure"), start("-start"), types("-types"), web("-web");
        private String suffix;
        DirPrefix(String suffix) {
            this.suffix = suffix;
        }

        public String getSuffix() {
            return suffix;
        }

        public static DirPrefix get(String name) {
            if (name == null) {
                return null;
            }
            for (DirPrefix r : DirPrefix.values()) {
                if (StringUtils.endsWith(name, r.getSuffix())) {
                    return r;
                }
            }
            return null;
        }
    }

    /**
     * 将组件仓库中的文件路径转换为应用中的相对路径
     * @param appCodePrefix 应用代码前缀
     * @param rootPath 组件仓库根目录
     * @param filePath 组件文件路径
     */
    private String handleFilePrefix(String appCodePrefix, String rootPath, String filePath) {
        // 去掉组件代码前缀
        String rootFileName = StringUtils.replace(filePath, rootPath, "");
        if (StringUtils.startsWith(rootFileName, File.separator)){
            rootFileName = StringUtils.substring(rootFileName, 1);
        }


        // Splits at the first separator into the top directory and the rest; e.g. root "/repo" and
        // "/repo/order-facade/src/A.java" give "order-facade" and "src/A.java", and prefix "shop"
        // yields "shop-facade/src/A.java".
        String remainder = StringUtils.substring(rootFileName, StringUtils.indexOf(rootFileName, File.separator));
        if (StringUtils.startsWith(remainder, File.separator)){
            remainder = StringUtils.substring(remainder, 1);
        }
        // For a top-level file with no separator, indexOf is -1, which StringUtils counts from the
        // end, so this is the name minus its last character; unless that ends in a module suffix,
        // the file keeps its own path.
        String rootDirName = StringUtils.substring(rootFileName, 0, StringUtils.indexOf(rootFileName, File.separator));

        DirPrefix dirPrefix = DirPrefix.get(rootDirName);
        if (dirPrefix!=null) {
            // 获取后缀，拼装成例如 ${appCode}-facade
            String newPrefix = appCodePrefix + dirPrefix.getSuffix();
            // 重新拼装新文件的本地路径 = ${appCode}-facade/...
            String newFilePath = newPrefix + File.separator + remainder;
            return newFilePath;
        }
        // 不按规则命名的目录，保持原相对路径
        return rootFileName;

    }

    /**
     * 读取文件的内容并替换指定的字符，然后写入到新的文件中
     * @param sourceFile 源文件
     * @param targetFilePath  目标文件路径
     * @param sourceReplaces [] 源文件中要替换的字符
     * @param targetReplaces []与源文件对应的目标字符
     */
    private void replaceFileContentAndWrite(File sourceFile, String targetFilePath, String[] sourceReplaces, String[] targetReplaces) {
        // Text files are rewritten line by line; binary files are copied byte for byte with no
        // replacement.
        if (!isBinary(sourceFile)) {
            StringBuffer strBuffer = new StringBuffer();
            // The reader uses the platform default charset, and writeToNewFile writes with it as
            // well.
            try(BufferedReader bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(sourceFile)))) {	//获取源文件
                String temp = null;		//定义一个字符串对象temp，用于存放源文件中一行的数据
                while ((temp = bufReader.readLine()) != null) {		//文件对象中有数据，执行循环,并一行一行的读取
                    // 开始替换
                    for (int i=0;i<sourceReplaces.length; i++) {
                        temp = StringUtils.replace(temp, sourceReplaces[i], targetReplaces[i]);
                    }
                    strBuffer.append(temp);
                    // Lines are rejoined with the system line separator, so original line endings
                    // are replaced and the last line always ends with one.
                    strBuffer.append(System.getProperty("line.separator"));	//添加换行符，根据不同系统设计不同换行符
                }
            } catch (FileNotFoundException e) {
                String msg = "文件不存在：" + e;
                logger.error(msg, e.getMessage(), e);
            } catch (IOException e) {
                String msg = "IO出现异常：" + e;
                logger.error(msg, e.getMessage(), e);
            }
            writeToNewFile(targetFilePath, strBuffer);
        } else {
            logger.info("二进制文件:{}", sourceFile.getAbsolutePath());
            // 直接拷贝
            try {
                // Parent directories are created first because the target workspace may not yet
                // contain the module path.
                File targetFile = new File(targetFilePath);
                // 父目录是否存在
                File parentDir = targetFile.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }

                FileUtils.copyFile(sourceFile, targetFile);
            } catch (IOException e) {
                logger.error("{} 复制 {}", sourceFile.getAbsolutePath(), e.getMessage(), e);

            }
        }
    }

    /**
     * Reads the file one byte at a time and treats it as binary on the first byte below 32 other
     * than tab, LF or CR; e.g. a zero byte marks it binary.
     */
    public boolean isBinary(File file){
        boolean isBinary = false;

        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);

            long len = file.length();
            // Bytes of 128 and above, such as UTF-8 multibyte text, do not count, and an empty
            // file is treated as text.
            for(int j = 0;j < (int)len;j++){
                int t = fin.read();
                // 0-32 非文本（这里需要注意过滤掉\r \t \n）
                if(t<32 && t!=9&&t!=10&&t!=13){
                    isBinary = true;
                    break;
                }
            }
        } catch (Exception e) {
            // A read failure is printed and the file is reported as text.
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fin);
        }

        return isBinary;
    }

    /**
     * 写入到新文件中
     */
    private void writeToNewFile(String newFilePath, StringBuffer strBuffer) {
        // Creates missing parent directories, then writes the buffer, replacing any existing
        // content of the target file.
        try {
            File file = new File(newFilePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            PrintWriter printWriter = new PrintWriter(file);
            printWriter.write(strBuffer.toString().toCharArray());
            printWriter.flush();
            printWriter.close();
        } catch (IOException e) {
            logger.error("{} 写入失败 {}", newFilePath, e.getMessage(), e);
        }
    }

}

/*
 * Finds the open-source libraries an application depends on and records them against a scan
 * report. doReadConfigureFromDB loads the batch instance and its extra parameters, and execute
 * reads the app id, report id and creating user from them. execute either pulls the repository
 * with the user's git credentials or takes the flow's local path, then runs mvn dependency:tree
 * with its output sent to RecordDependencyLogger, which keeps the coordinate lines of the tree.
 * Each coordinate is resolved through findOpensourceInfo against the open-source catalogue and
 * saved as a report result and an app artifact. The report summary is then copied into the app's
 * measure record.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.scan;

import com.lorrevo.allinapaas.design.console.facade.PaasAppsArtifactService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsMeasureService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsArtifactDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsMeasureDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.batch.AppRepoPullTask;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.deploy.MavenRunner;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.ILogger;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.LoggerFactory;
import com.lorrevo.allinapaas.executor.facade.dto.ValidateRtnDTO;
import com.lorrevo.allinapaas.executor.types.ExecutorInstInfo;
import com.lorrevo.allinapaas.portal.console.facade.PaasArtifactResultService;
import com.lorrevo.allinapaas.portal.console.facade.SummaryService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasArtifactResultDTO;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.sam.console.facade.TclOpensourceInfoService;
import com.lorrevo.allinrdm.sam.console.facade.TclOpensourceLicenseService;
import com.lorrevo.allinrdm.sam.console.facade.TclOpensourceVersionService;
import com.lorrevo.allinrdm.sam.console.facade.TclOpensourceVulService;
import com.lorrevo.allinrdm.sam.console.facade.dto.TclOpensourceInfoDTO;
import com.lorrevo.allinrdm.sam.console.facade.dto.TclOpensourceVersionDTO;
import com.lorrevo.allintcp.admin.facade.AllinCloudPortalClient;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserProfileDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.PropertiesUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 开源组件扫描任务
 */
public class OpenCompScanPlugin extends AbstractPlugin {

    /**
     * Batch instance for the context's batch serial number, set by doReadConfigureFromDB and read
     * throughout execute, so that method must run first.
     */
    protected FlowInstMaster batchInst = null;			//批次实例信息

    /**
     * Extra batch parameters; execute reads "reportId" and "createUserId" from this map.
     */
    protected Map<String, Object> extParam;

    /**
     * These service references are filled from the Spring context at the start of execute, and
     * findOpensourceInfo uses them, so it only works after execute has begun.
     */
    PaasAppsArtifactService paasAppsArtifactService;
    PaasArtifactResultService paasArtifactResultService;
    TclOpensourceInfoService tclOpensourceInfoService;
    TclOpensourceVersionService tclOpensourceVersionService;
    TclOpensourceVulService tclOpensourceVulService;
    TclOpensourceLicenseService tclOpensourceLicenseService;
    PaasAppsMeasureService paasAppsMeasureService;
    SummaryService summaryService;

    /**
     * Looks up the batch by the context's serial number and loads its extra parameters; returns
     * true whether or not a batch row was found.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        this.batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        this.extParam = flowInstMasterDao.getExtParam(this.batchInst);
        return true;
    }

    /**
     * Returns false only when no user profile is found or the repository directory is missing;
     * otherwise true, even when Maven yields no dependencies.
     */
    @Override
    public boolean execute() {
        paasAppsArtifactService = SpringContextUtils.getBean(PaasAppsArtifactService.class);
        paasArtifactResultService = SpringContextUtils.getBean(PaasArtifactResultService.class);
        tclOpensourceInfoService = SpringContextUtils.getBean(TclOpensourceInfoService.class);
        tclOpensourceVersionService = SpringContextUtils.getBean(TclOpensourceVersionService.class);
        tclOpensourceVulService = SpringContextUtils.getBean(TclOpensourceVulService.class);
        tclOpensourceLicenseService = SpringContextUtils.getBean(TclOpensourceLicenseService.class);
        paasAppsMeasureService = SpringContextUtils.getBean(PaasAppsMeasureService.class);
        summaryService = SpringContextUtils.getBean(SummaryService.class);
        String reportId = MapUtils.getString(extParam, "reportId");
        String userId = MapUtils.getString(extParam, "createUserId");
        String now = CurrentDateUtil.getTodayDateEx2();
        String appId = batchInst.getAppId();
        ILogger pluginOutputLogger = super.logger;
        String appRepoPath = "";
        // A missing flow configuration source means the plugin was invoked on its own, so the
        // repository is pulled here and run output goes to a per-report log file instead of the
        // plugin logger.
        if(context.getFlowConfSource() == null) {
            AllinCloudPortalClient portalClient = SpringContextUtils.getBean(AllinCloudPortalClient.class);
            String currentUserId = MapUtils.getString(extParam,"createUserId");
            SUserProfileDTO userProfile = portalClient.querySUserProfileByPk(currentUserId);
            // A missing profile ends the run, but a profile with a blank git username, or with
            // neither password nor access token, only logs the error and the pull goes ahead with
            // what it has.
            if (userProfile == null || StringUtils.isBlank(userProfile.getGitUsername()) || (!StringUtils.isNotBlank(userProfile.getGitPassword()) && !StringUtils.isNotBlank(userProfile.getGitAccessToken()))){
                logger.error("************************************请在个人设置关联git账号信息！************************************");
                if (userProfile == null) {
                    return false;
                }
            }
            String user = userProfile.getGitUsername();
            // The access token is preferred, and the password is used only when the token is
            // blank.
            String password = userProfile.getGitAccessToken();
            if (StringUtils.isBlank(password)){
                password = userProfile.getGitPassword();
            }
            AppRepoPullTask appRepoPullTask = new AppRepoPullTask(appId, null, user, password);
            appRepoPullTask.syncRun();
            appRepoPath = appRepoPullTask.getAppPath();
            // The file is named after the report id, so reportId r1 gives BATCH_LOG_PATH/r1.log,
            // and the rest of this run's output is written there.
            String fullLogFileName = ExecutorInstInfo.BATCH_LOG_PATH + File.separator + reportId + ".log";
            logger.info("插件调用方式，输出日志到 " + fullLogFileName);
            pluginOutputLogger = LoggerFactory.makeTxtFileLogger(fullLogFileName, true);
        }else {
            appRepoPath = context.getFlowConfSource().getRepoLocalPath();
        }
        File appRepoDir = new File(appRepoPath);
        // Covers both a pull that produced no directory and a configured local path that does not
        // exist on disk.
        if(!appRepoDir.exists()) {
            pluginOutputLogger.error("应用仓库拉取失败");
            return false;
        }
        pluginOutputLogger.info("读取到仓库地址：" + appRepoPath);
        // Maven output passes through this logger, which forwards matched lines to
        // pluginOutputLogger and keeps their coordinates.
        RecordDependencyLogger recordDependencyLogger = new RecordDependencyLogger(pluginOutputLogger);
        MavenRunner mavenRunner = new MavenRunner("mvn dependency:tree", appRepoDir.getAbsolutePath(), recordDependencyLogger);
        //替换一些参数
        mavenRunner.setMavenHome(PropertiesUtil.getPropertyByKey("application", "tdp.maven.path"));
        mavenRunner.setJavaHome(PropertiesUtil.getPropertyByKey("application", "tdp.maven.java.home.path"));
        mavenRunner.setSetting(PropertiesUtil.getPropertyByKey("application", "tdp.maven.settings.path"));
        mavenRunner.run();
        // Read only after run() returns; the plain list keeps every matched line, so the same
        // coordinate can appear more than once.
        List<String> dependencies = recordDependencyLogger.getDependencies();
        // Keys are the resolved catalogue groupId, artifactId and versionId joined with no
        // separator; a key already present means the component was stored earlier in this run.
        Map<String, String> artifactMap = new HashMap<>();
        int count = 0;
        // The app's previous artifact rows are deleted only when the tree yielded lines, so an
        // empty Maven run leaves the old rows in place.
        if (CollectionUtils.isNotEmpty(dependencies)){
            PaasAppsArtifactDTO deleteParam = new PaasAppsArtifactDTO();
            deleteParam.setAppId(appId);
            paasAppsArtifactService.deleteByCond(deleteParam);
            for (String dependency:dependencies){
                // A line made only of tree dashes is captured as a lone "-" and is skipped here.
                if (StringUtils.equalsAny(dependency,"-")){
                    continue;
                }
                // Coordinates are read by position. "org.slf4j:slf4j-api:jar:1.7.30:compile" gives
                // group org.slf4j, artifact slf4j-api, extension jar and version 1.7.30, so the
                // file name is "slf4j-api-1.7.30.jar". With a classifier
                // ("g:a:jar:cls:1.0:compile", 6 parts) the version is the fifth part. Other parts
                // after the fourth are ignored, and lines with fewer than four parts are skipped.
                String[] arr = StringUtils.split(dependency, ":");
                if (arr.length < 4 ){
                    continue;
                }
                String groupId = arr[0];
                String artifactId = arr[1];
                String fileExt = arr[2];
                String versionId = arr.length >= 6 ? arr[4] : arr[3];
                PaasArtifactResultDTO artifactDTO = new PaasArtifactResultDTO();
                artifactDTO.setRecordKeyid(UUIDUtil.getShortUUID());
                artifactDTO.setGroupId(groupId);
                artifactDTO.setArtifactId(artifactId);
                artifactDTO.setVersionId(versionId);
                artifactDTO.setAppId(appId);
                artifactDTO.setReportId(reportId);
                artifactDTO.setFileExt(fileExt);
                artifactDTO.setFileName(String.format("%s-%s.%s", artifactId, versionId, fileExt));
                artifactDTO.setCreateUser(userId);
                artifactDTO.setCreateTime(now);
                artifactDTO.setLastModifyUser(userId);
                artifactDTO.setLastModifyTime(now);
                // Null comes back when the catalogue lookup throws, and such a dependency is
                // neither stored nor counted.
                TclOpensourceInfoDTO info = findOpensourceInfo(artifactDTO);
                // Only the first occurrence of a catalogue group, artifact and version is stored,
                // so count is the number of stored components rather than tree lines; the lookup
                // still runs for every repeat.
                if (info!=null && artifactMap.get(info.getGroupId() + info.getArtifactId() + info.getVersionId()) == null) {
                    artifactDTO.setOpensourceId(info.getOpensourceId());
                    // The report's result row is written first, then copied by
                    // BeanUtility.beanCopy into the app's artifact row.
                    paasArtifactResultService.insert(artifactDTO);
                    PaasAppsArtifactDTO appArtifact = new PaasAppsArtifactDTO();
                    BeanUtility.beanCopy(artifactDTO, appArtifact);
                    paasAppsArtifactService.insert(appArtifact);
                    artifactMap.put(info.getGroupId() + info.getArtifactId() + info.getVersionId(), info.getOpensourceId() + info.getVersionId());
                    count++;
                }
            }
        }
        pluginOutputLogger.info("开源组件扫描结束，累计扫描到组件 " + count + "个");
        PaasAppsMeasureDTO measure = new PaasAppsMeasureDTO();
        Map<String, Object> measureParam = new HashMap<>();
        measureParam.put("appId", appId);
        measureParam.put("reportId", reportId);
        // Summary rows come back as name/num pairs from the queryAppOSScanSummaryReport mapper,
        // filtered by this app and report.
        List<Map<String, Object>> measureDataList = summaryService.querySummaryByMapperId("queryAppOSScanSummaryReport", measureParam);
        if (CollectionUtils.isNotEmpty(measureDataList)){
            // Names not matched below are ignored, and a name that appears twice keeps its last
            // value.
            for (Map<String,Object> data:measureDataList){
                if (StringUtils.equals(MapUtils.getString(data,"name"), "opensourceCount")){
                    measure.setOpensourceCount(MapUtils.getInteger(data,"num"));
                }else if (StringUtils.equals(MapUtils.getString(data,"name"), "vulCount")){
                    measure.setVulCount(MapUtils.getInteger(data,"num"));
                }else if (StringUtils.equals(MapUtils.getString(data,"name"), "security")){
                    // Scores are parsed as BigDecimal; a missing num becomes "0", while a
                    // non-numeric one throws NumberFormatException.
                    measure.setSecurityScore(new BigDecimal(MapUtils.getString(data,"num", "0")));
                }else if (StringUtils.equals(MapUtils.getString(data,"name"), "license")){
                    measure.setLicenseScore(new BigDecimal(MapUtils.getString(data,"num", "0")));
                }else if (StringUtils.equals(MapUtils.getString(data,"name"), "licenseCount")){
                    measure.setLicenseCount(MapUtils.getInteger(data,"num"));
                }
            }
            // The measure row is updated only when the summary query returned rows.
            measure.setAppId(appId);
            paasAppsMeasureService.updateByPk(measure);
        }
        return true;
    }

    /**
     * Resolves a dependency to its catalogue record, creating the component or version entry when
     * missing, and returns that record with the version fields copied onto it; any exception is
     * logged and yields null.
     */
    public TclOpensourceInfoDTO findOpensourceInfo(PaasArtifactResultDTO artifactDTO){
        try {
            // 查询组件版本信息
            TclOpensourceInfoDTO info = new TclOpensourceInfoDTO();
            info.setGroupId(artifactDTO.getGroupId());
            info.setArtifactId(artifactDTO.getArtifactId());
            // Only the first match by group and artifact is used when several exist.
            List<TclOpensourceInfoDTO> findInfoList = tclOpensourceInfoService.queryListByPage(info);
            TclOpensourceVersionDTO versionInfo;
            if (org.apache.commons.collections.CollectionUtils.isNotEmpty(findInfoList)){
                // 如果组件版本信息存在，检查版本信息
                versionInfo = new TclOpensourceVersionDTO();
                versionInfo.setVersionId(artifactDTO.getVersionId());
                versionInfo.setOpensourceId(findInfoList.get(0).getOpensourceId());
                // The version is looked up by this dependency's version id together with the first
                // match's opensource id.
                versionInfo = tclOpensourceVersionService.queryByPk(versionInfo);
                if (versionInfo!=null){
                    // 检查版本信息是否已经确认
                    if (StringUtils.equals(YesOrNO.YES.getCode(),versionInfo.getVersionState())){
                        // 如果版本信息已确认，直接返回
                        BeanUtility.beanCopy(versionInfo,findInfoList.get(0));
                        return findInfoList.get(0);
                    }else {
                        // 如果版本信息未确认，重新拉取信息
                        boolean flag = fetchVulLibInfo(findInfoList.get(0), versionInfo);
                        // fetchVulLibInfo always returns false, so the state stays unconfirmed and
                        // this branch runs again on every later scan of the version.
                        if (flag){
                            versionInfo.setVersionState(YesOrNO.YES.getCode());
                            tclOpensourceVersionService.updateByPk(versionInfo);
                        }
                        BeanUtility.beanCopy(versionInfo, findInfoList.get(0));
                        return findInfoList.get(0);
                    }
                }else {
                    // 如果版本信息不存在，添加版本信息后返回
                    versionInfo = new TclOpensourceVersionDTO();
                    // The new version starts from the catalogue record's fields, then takes this
                    // dependency's version, extension and file name.
                    BeanUtility.beanCopy(findInfoList.get(0), versionInfo);
                    versionInfo.setVersionId(artifactDTO.getVersionId());
                    versionInfo.setFileExt(artifactDTO.getFileExt());
                    versionInfo.setFileName(artifactDTO.getFileName());
                    fetchVulLibInfo(findInfoList.get(0), versionInfo);
                    tclOpensourceVersionService.insert(versionInfo);
                    BeanUtility.beanCopy(versionInfo, findInfoList.get(0));
                    return findInfoList.get(0);
                }
            }else {
                // 如果信息不存在，添加组件信息后返回
                BeanUtility.beanCopy(artifactDTO, info);
                // A fresh short id links the new component to its first version, and the version
                // row is inserted before the component row.
                info.setOpensourceId(UUIDUtil.getShortUUID());
                info.setLanguage("java");
                versionInfo = new TclOpensourceVersionDTO();
                BeanUtility.beanCopy(info, versionInfo);
                fetchVulLibInfo(info, versionInfo);
                tclOpensourceVersionService.insert(versionInfo);
                tclOpensourceInfoService.insert(info);
                return info;
            }
        }catch (Exception e){
            // Logged on the plugin logger, not the run's output logger; the caller treats the null
            // as "skip this dependency".
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Its false result means findOpensourceInfo never marks a version as confirmed.
     */
    public boolean fetchVulLibInfo(TclOpensourceInfoDTO info, TclOpensourceVersionDTO versionInfo){
        // 未拉取漏洞库信息，始终返回false
        return false;
    }

    /**
     * Maven Runner的自定义Logger
     */
    public static class RecordDependencyLogger implements ILogger {

        /**
         * Coordinates in the order Maven printed them, filled by info and handed out by
         * getDependencies.
         */
        List<String> dependencies = new ArrayList<>();
        /**
         * Receives every matched line, with a prefix added.
         */
        ILogger logger = null;

        public RecordDependencyLogger(ILogger logger){
            this.logger = logger;
        }

        /**
         * Matches "[INFO]", spaces, then a run of tree glyphs (+ - \ |) and spaces that starts with
         * a glyph, then one token with no spaces that runs to the end of the line. For example,
         * "[INFO] +- org.slf4j:slf4j-api:jar:1.7.30:compile" captures
         * "org.slf4j:slf4j-api:jar:1.7.30:compile". The root line "[INFO] com.x:app:jar:1.0" does
         * not match, and a line of dashes captures a lone "-". A line with text after the
         * coordinates, such as "(optional)", does not match, because the last token must reach the
         * end of the line.
         */
        Pattern pattern = Pattern.compile("^\\[INFO\\]\\s+[\\+\\-\\\\\\|][\\s\\+\\-\\\\\\|]*(\\S++)$");

        /**
         * Keeps only lines that start with "[INFO]" and contain no "-----------<" marker, then
         * applies the pattern; a match is forwarded and its token stored, while any other line is
         * dropped without being forwarded.
         */
        @Override
        public void info(Object message) {
            String console = message.toString();
            if (StringUtils.startsWith(console, "[INFO]") && StringUtils.indexOf(console, "-----------<") <=0){
                Matcher m = pattern.matcher(console);
                if (m.matches()){
                    logger.info("读取到依赖 " + console);
                    String dependency = m.group(1);
                    dependencies.add(dependency);
                }
            }
        }

        /**
         * Every level, with or without a throwable, goes through info, so tree lines are read at
         * whatever level Maven output is logged; the throwable itself is dropped.
         */
        @Override
        public void debug(Object message) {
            info(message);
        }

        @Override
        public void debug(Object message, Throwable t) {
            info(message);
        }

        @Override
        public void error(Object message) {
            info(message);
        }

        @Override
        public void error(Object message, Throwable t) {
            info(message);
        }

        @Override
        public void fatal(Object message) {
            info(message);
        }

        @Override
        public void fatal(Object message, Throwable t) {
            info(message);
        }

        @Override
        public void info(Object message, Throwable t) {
            info(message);
        }

        @Override
        public void warn(Object message) {
            info(message);
        }

        @Override
        public void warn(Object message, Throwable t) {
            info(message);
        }

        /**
         * Naming is ignored.
         */
        @Override
        public void setName(String categoryName) {

        }

        /**
         * No sub-loggers are made; callers get null.
         */
        @Override
        public ILogger makeSubLogger(String subCategoryName) {
            return null;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<String> getDependencies() {
            return dependencies;
        }
    }

    /**
     * There is no configuration to check or copy, so both methods always return true.
     */
    @Override
    public boolean validate(String batchId, String taskId, ValidateRtnDTO message) {
        return true;
    }

    @Override
    public boolean copyConfig(String batchId, String taskId, String newTaskId) {
        return true;
    }
}

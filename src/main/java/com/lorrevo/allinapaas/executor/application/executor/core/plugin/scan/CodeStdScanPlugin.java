package com.lorrevo.allinapaas.executor.application.executor.core.plugin.scan;

import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsMeasureService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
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
import com.lorrevo.allinapaas.portal.console.facade.SummaryService;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinapaas.quality.console.facade.PluginInstCheckstyleRptService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstCheckstyleRptDTO;
import com.lorrevo.allinrdm.sam.console.facade.CheckstyleTemplateInfoService;
import com.lorrevo.allinrdm.sam.console.facade.dto.CheckstyleTemplateInfoDTO;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.PropertiesUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 代码规范扫描插件
 * 调用checkstyle扫描应用代码并保存扫描报告
 */
public class CodeStdScanPlugin extends AbstractPlugin {

    /**
     * Flow instance row for the current batch, set by doReadConfigureFromDB; execute reads the app
     * id from it, so it must be set before execute runs.
     */
    protected FlowInstMaster batchInst = null;
    /**
     * Extension parameters of the batch instance; MapUtils.getString yields null for a missing key
     * or a null map, so absent parameters reach execute as null.
     */
    protected Map<String, Object> extParam;


    /**
     * The service fields are not injected; execute looks each one up from the Spring context every
     * time it runs.
     */
    PaasAppsMeasureService paasAppsMeasureService;

    PaasAppsInfoService paasAppsInfoService;

    SummaryService summaryService;

    PluginInstCheckstyleRptService pluginInstCheckstyleRptService;

    /**
     * Looked up only when a non-blank codeTempId is passed.
     */
    CheckstyleTemplateInfoService checkstyleTemplateInfoService;


    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        // The batch serial number of the running context is the key that finds the flow instance
        // row.
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        this.batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        // Returns true unconditionally; nothing here checks whether a row was found.
        this.extParam = flowInstMasterDao.getExtParam(batchInst);
        return true;
    }

    @Override
    public boolean execute() {
        String reportId = MapUtils.getString(extParam, "reportId");
        String userId = MapUtils.getString(extParam, "createUserId");
        String codeTempId = MapUtils.getString(extParam, "codeTempId");
        // The creation time is taken once at the start, so the report row carries the start time
        // of the scan, not the time of insert.
        String now = CurrentDateUtil.getTodayDateEx2();

        String appId = batchInst.getAppId();
        paasAppsMeasureService = SpringContextUtils.getBean(PaasAppsMeasureService.class);
        paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
        summaryService = SpringContextUtils.getBean(SummaryService.class);
        pluginInstCheckstyleRptService = SpringContextUtils.getBean(PluginInstCheckstyleRptService.class);
        // Only the primary key is set; the looked-up row later supplies the name, Git URL and
        // subsystem copied onto the report.
        PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
        appInfo.setAppId(appId);
        appInfo = paasAppsInfoService.queryByPk(appInfo);

        String appRepoPath = "";
        // No flow config source means a standalone plugin call. The repository is then pulled
        // synchronously and logging goes to BATCH_LOG_PATH/<reportId>.log, so reportId R1 gives
        // R1.log there. Otherwise the repository already checked out for the flow is reused.
        if (context.getFlowConfSource() == null) {
            AppRepoPullTask appRepoPullTask = new AppRepoPullTask(appId);
            appRepoPullTask.syncRun();
            appRepoPath = appRepoPullTask.getAppPath();
            String fullLogFileName = ExecutorInstInfo.BATCH_LOG_PATH + File.separator + reportId + ".log";
            logger.info("插件调用方式，输出日志到 " + fullLogFileName);
            ILogger newLogger = LoggerFactory.makeTxtFileLogger(fullLogFileName, true);
            // Hands the per-report file logger to the plugin context in place of the current one.
            setPluginContext(context, newLogger);
        } else {
            appRepoPath = context.getFlowConfSource().getRepoLocalPath();
        }

        File appRepoDir = new File(appRepoPath);
        // This check catches both a pull that produced no directory and a flow-supplied path that
        // does not exist.
        if (!appRepoDir.exists()) {
            logger.error("应用仓库拉取失败");
            return false;
        }

        logger.info("读取到仓库地址：" + appRepoPath);

        if (StringUtils.isNotBlank(codeTempId)) {
            checkstyleTemplateInfoService = SpringContextUtils.getBean(CheckstyleTemplateInfoService.class);
            CheckstyleTemplateInfoDTO checkstyleXml = new CheckstyleTemplateInfoDTO();
            checkstyleXml.setCodeTempId(codeTempId);
            checkstyleXml = checkstyleTemplateInfoService.queryByPk(checkstyleXml);
            if (checkstyleXml != null && StringUtils.isNotBlank(checkstyleXml.getCodeTempContext())) {
                File appXmlFile = new File(appRepoPath, "checkstyle.xml");
                try (FileOutputStream out = new FileOutputStream(appXmlFile)) {
                    IOUtils.write(checkstyleXml.getCodeTempContext(), out, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    logger.error("写入代码规范配置文件失败", e);
                    return false;
                }
            }
        }

        logger.info("代码规范扫描开始");
        // Only the root pom is changed; the aggregate goal run later covers the whole reactor from
        // there.
        File rootPomFile = new File(appRepoPath, "pom.xml");
        if (!rootPomFile.exists()) {
            logger.error("未找到pom.xml 退出扫描");
            return false;
        }

        // 动态修改根pom文件，新增checkstyle的配置
        try (InputStream input = new FileInputStream(rootPomFile)) {
            String xmlString = IOUtils.toString(input, StandardCharsets.UTF_8);
            // 仓库中的pom不可信，禁止解析外部实体
            SAXReader saxReader = new SAXReader();
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = saxReader.read(new StringReader(xmlString));

            // Missing reporting and plugins sections are created under the root element rather
            // than treated as errors.
            Element reporting = document.getRootElement().element("reporting");
            if (reporting == null) {
                // New elements are given the POM 4.0.0 default namespace, so they match a
                // namespaced pom and are not written out with an empty xmlns.
                reporting = DocumentHelper.createElement(DocumentHelper.createQName("reporting", DocumentHelper.createNamespace("", "http://maven.apache.org/POM/4.0.0")));
                document.getRootElement().add(reporting);
            }

            Element plugins = reporting.element("plugins");
            if (plugins == null) {
                plugins = DocumentHelper.createElement(DocumentHelper.createQName("plugins", DocumentHelper.createNamespace("", "http://maven.apache.org/POM/4.0.0")));
                reporting.add(plugins);
            }

            // An entry counts as present only by its artifactId text. When one is found, its
            // existing configuration is kept and the pom is not rewritten.
            List<Element> pluginList = plugins.elements("plugin");
            boolean findFlag = false;
            if (CollectionUtils.isNotEmpty(pluginList)) {
                for (Element plugin : pluginList) {
                    Node artifactIdDom = plugin.element("artifactId");
                    if (artifactIdDom != null && StringUtils.equals("maven-checkstyle-plugin", artifactIdDom.getText())) {
                        findFlag = true;
                        break;
                    }
                }
            }

            if (!findFlag) {
                Document pluginDom = DocumentHelper.parseText("<plugin xmlns=\"http://maven.apache.org/POM/4.0.0\">\n" +
                        "                <groupId xmlns=\"http://maven.apache.org/POM/4.0.0\">org.apache.maven.plugins</groupId>\n" +
                        "                <artifactId xmlns=\"http://maven.apache.org/POM/4.0.0\">maven-checkstyle-plugin</artifactId>\n" +
                        "                <version xmlns=\"http://maven.apache.org/POM/4.0.0\">3.4.0</version>\n" +
                        "                <inherited xmlns=\"http://maven.apache.org/POM/4.0.0\">true</inherited>\n" +
                        "                <configuration>\n" +
                        "                    <configLocation>checkstyle.xml</configLocation>\n" +
                        "                    <encoding>UTF-8</encoding>\n" +
                        "                    <consoleOutput>true</consoleOutput>\n" +
                        "                    <failsOnError>true</failsOnError>\n" +
                        "                    <linkXRef>false</linkXRef>\n" +
                        "                    <skip>true</skip>\n" +
                        "                </configuration>\n" +
                        "                <reportSets>\n" +
                        "                    <reportSet>\n" +
                        "                        <reports>\n" +
                        "                            <report>checkstyle</report>\n" +
                        "                        </reports>\n" +
                        "                    </reportSet>\n" +
                        "                </reportSets>\n" +
                        "            </plugin>");

                plugins.add(pluginDom.getRootElement());

                // The whole document is rewritten with 4-space pretty printing and no XML
                // declaration, so the pom's layout changes beyond the added block.
                OutputFormat format = OutputFormat.createPrettyPrint();
                format.setIndentSize(4);
                format.setSuppressDeclaration(true);
                format.setEncoding("UTF-8");

                // PrintWriter on the file truncates the pom before the new document is written.
                try (PrintWriter pw = new PrintWriter(rootPomFile, "UTF-8")) {
                    XMLWriter writer = new XMLWriter(pw, format);
                    writer.write(document);
                    pw.flush();
                }
            }

            // Maven runs in the repository directory; the Maven home, Java home and settings paths
            // come from the application properties file.
            MavenRunner mavenRunner = new MavenRunner("mvn -Dcheckstyle.skip=false checkstyle:checkstyle-aggregate", appRepoDir.getAbsolutePath(), logger);
            mavenRunner.setMavenHome(PropertiesUtil.getPropertyByKey("application", "tdp.maven.path"));
            mavenRunner.setJavaHome(PropertiesUtil.getPropertyByKey("application", "tdp.maven.java.home.path"));
            mavenRunner.setSetting(PropertiesUtil.getPropertyByKey("application", "tdp.maven.settings.path"));
            mavenRunner.run();

            // The report path is fixed relative to the repository root, matching where the
            // aggregate goal is expected to write its HTML.
            File reportFile = new File(appRepoPath, "target/reports/checkstyle-aggregate.html");
            PluginInstCheckstyleRptDTO reportInfo = CheckstyleReportParser.parse(reportId, appId, appRepoDir, reportFile, logger);
            // A null parse result skips both the report insert and the measure update.
            if (reportInfo != null) {
                reportInfo.setReportId(reportId);
                reportInfo.setTskNm(String.format("%s-checkstyle", appInfo.getAppName()));
                reportInfo.setNowFileRte("checkstyle-aggregate.html");
                reportInfo.setGitUrl(appInfo.getAppGitUrl());
                // The version is recorded as master and the delete indicator as "0", and the new
                // row is flagged as the latest report.
                reportInfo.setNowVer("master");
                reportInfo.setDelInd("0");
                reportInfo.setAppId(appInfo.getAppId());
                reportInfo.setAppName(appInfo.getAppName());
                reportInfo.setSubsId(appInfo.getSubsId());
                reportInfo.setSubsName(appInfo.getSubsName());
                reportInfo.setCreateUser(userId);
                reportInfo.setCreateTime(now);
                reportInfo.setLatestFlag(YesOrNO.YES.getCode());
                pluginInstCheckstyleRptService.insert(reportInfo);

                PaasAppsMeasureDTO measure = new PaasAppsMeasureDTO();
                measure.setAppId(appId);
                measure.setCodeChkFiles(reportInfo.getChkFiles());
                measure.setCodeChkInfo(reportInfo.getChkInf());
                measure.setCodeChkWarn(reportInfo.getChkWrns());
                measure.setCodeChkError(reportInfo.getChkErrors());
                // The measure row is updated only when at least one count was parsed, so a report
                // with no counts leaves the app's earlier measures unchanged.
                if (reportInfo.getChkFiles() != null || reportInfo.getChkInf() != null || reportInfo.getChkWrns() != null || reportInfo.getChkErrors() != null) {
                    paasAppsMeasureService.updateByPk(measure);
                }
            }

        } catch (Exception e) {
            // Failures from here on are logged only, and execute still returns true. Only a
            // missing repository, a failed template write or a missing root pom return false.
            logger.error("写入checkstyle插件信息异常 " + e.getMessage(), e);
        }

        return true;
    }

    @Override
    public boolean validate(String batchId, String taskId, ValidateRtnDTO message) {
        // Accepts every configuration; this plugin has nothing of its own to validate.
        return true;
    }

    @Override
    public boolean copyConfig(String batchId, String taskId, String newTaskId) {
        // There is no per-task configuration to copy, so the call always reports success.
        return true;
    }
}

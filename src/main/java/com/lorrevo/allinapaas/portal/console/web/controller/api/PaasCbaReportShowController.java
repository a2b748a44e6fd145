/*
 * Serves stored code-analysis reports as browsable files. fetchReport picks one of three report
 * services by cbaCode and loads the record by id. It decodes the record's Base64 zip into a folder
 * named by the report id under SdEnvUtil.PROJECT_PATH, then redirects the browser to a path under
 * /code/report/{reportId}/. fetchReportFile answers that URL, and any relative links from the
 * page, by streaming the matching file from the folder. The two handlers share only that folder on
 * disk, so files are found only after fetchReport has extracted them.
 */
package com.lorrevo.allinapaas.portal.console.web.controller.api;

import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.quality.console.facade.PluginInstCheckstyleRptService;
import com.lorrevo.allinapaas.quality.console.facade.PluginInstCoverageRptService;
import com.lorrevo.allinapaas.quality.console.facade.PluginInstFindbugsModuleService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstCheckstyleRptDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstCoverageRptDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstFindbugsModuleDTO;
import com.lorrevo.sdk.beans.web.controller.AbstractController;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/")
public class PaasCbaReportShowController extends AbstractController {

    @Autowired
    private PluginInstCheckstyleRptService pluginInstCheckstyleRptService;
    @Autowired
    private PluginInstFindbugsModuleService pluginInstFindbugsModuleService;
    @Autowired
    private PluginInstCoverageRptService pluginInstCoverageRptService;
    /**
     * Put in front of every redirect target, so the browser URL includes the servlet context path.
     */
    @Value("${server.servlet.contextPath}")
    private String contextPath ;

    @RequestMapping(value = "/code/report/{reportId}/**", method = RequestMethod.GET)
    public void fetchReportFile(@PathVariable(value = "reportId") String reportId, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // reportId comes straight from the URL, and the check below keeps it to one name directly
        // under PROJECT_PATH; for example ".." resolves to the parent of PROJECT_PATH, whose own
        // parent differs, so the request is dropped.
        File reportRootDir = new File(SdEnvUtil.PROJECT_PATH, reportId);
        File projectDir = reportRootDir.getParentFile();
        if (projectDir == null || reportRootDir.getCanonicalFile().getParentFile() == null
                || !reportRootDir.getCanonicalFile().getParentFile().equals(projectDir.getCanonicalFile())) {
            // A rejected request gets an empty response body and no explicit error status.
            return;
        }
        if (reportRootDir.exists()) {
            // The servlet path holds the full request path, and the part after the first match of
            // the prefix is resolved under the report folder; "/code/report/42/css/a.css" gives
            // "/css/a.css".
            String path = request.getServletPath();
            String reportPrefix = "/code/report/" + reportId;
            File file = new File(reportRootDir, path.substring(path.indexOf(reportPrefix) + reportPrefix.length()));
            // The separator added to the root stops a sibling folder such as "42x" from passing as
            // a child of "42", and it also rejects the root folder itself.
            if (!file.getCanonicalPath().startsWith(reportRootDir.getCanonicalPath() + File.separator)) {
                return;
            }
            response.setHeader("Content-Type", Files.probeContentType(file.toPath()));
            try (
                    FileInputStream input = new FileInputStream(file)
            ) {
                // The whole file is buffered in memory, with its length taken from available(),
                // before it is written to the response.
                byte[] ctx = IOUtils.readFully(input, input.available());
                IOUtils.write(ctx, response.getOutputStream());
            }
        }
    }

    /**
     * An unknown cbaCode or a missing record leaves the response untouched, with no redirect.
     */
    @RequestMapping(value = "/api/paas/cba/report/html/view", method = RequestMethod.GET)
    public void fetchReport(@RequestParam(value = "reportId") String reportId,
                                 @RequestParam(value = "cbaCode") String cbaCode,
                                 @RequestParam(value = "appId") String appId,
                                 HttpServletResponse response) throws IOException {
        if (StringUtils.equals(cbaCode, "paas-test-checkstyle")) {
            PluginInstCheckstyleRptDTO reportInfo = new PluginInstCheckstyleRptDTO();
            reportInfo.setReportId(reportId);
            reportInfo = pluginInstCheckstyleRptService.queryByPk(reportInfo);
            if (reportInfo != null) {
                // Extraction runs on every view and overwrites files that already exist with the
                // same names.
                File reportRootDir = new File(SdEnvUtil.PROJECT_PATH, reportId);
                unzipRptData(reportId, reportInfo.getRptData(), reportRootDir);
                // With contextPath "/portal", reportId "42" and a stored path "index.html", the
                // browser goes to "/portal/code/report/42/index.html", which fetchReportFile then
                // serves.
                response.sendRedirect(String.format("%s/code/report/%s/%s", contextPath, reportId, reportInfo.getNowFileRte()));
            }
        }else if (StringUtils.equals(cbaCode, "paas-test-findbugs")) {
            PluginInstFindbugsModuleDTO moduleReport = new PluginInstFindbugsModuleDTO();
            // The findbugs record is keyed by id, while the other two are keyed by reportId.
            moduleReport.setId(reportId);
            moduleReport = pluginInstFindbugsModuleService.queryByPk(moduleReport);
            if(moduleReport != null){
                File reportRootDir = new File(SdEnvUtil.PROJECT_PATH, reportId);
                unzipRptData(reportId, moduleReport.getRptData(), reportRootDir);
                response.sendRedirect(String.format("%s/code/report/%s/%s", contextPath, reportId, moduleReport.getNowFileRte()));
            }
        }else if(StringUtils.equals(cbaCode, "paas-test-unit")){
            PluginInstCoverageRptDTO covReport = new PluginInstCoverageRptDTO();
            covReport.setReportId(reportId);
            covReport = pluginInstCoverageRptService.queryByPk(covReport);
            if(covReport != null){
                File reportRootDir = new File(SdEnvUtil.PROJECT_PATH, reportId);
                unzipRptData(reportId, covReport.getRptData(), reportRootDir);
                response.sendRedirect(String.format("%s/code/report/%s/%s", contextPath, reportId, covReport.getNowFileRte()));
            }
        }
    }



    /**
     * Always returns true when it completes, and I/O failures surface as RuntimeException; a null
     * or non-Base64 rptData throws from the decoder before any entry is read.
     */
    private boolean unzipRptData(String reportId, String rptData, File reportRootDir){
        if (!reportRootDir.exists()) {
            reportRootDir.mkdirs();
        }
        byte[] reportDataBase64 = Base64.getDecoder().decode(rptData);
        ByteArrayInputStream reportInput = new ByteArrayInputStream(reportDataBase64);
        BufferedOutputStream bos = null;
        try (ZipInputStream zis = new ZipInputStream(reportInput);) {
            ZipEntry entry = null;
            while ((entry = zis.getNextEntry()) != null) {
                // The entry name is joined to the root as raw text, so a name with ".." segments
                // may point elsewhere until the canonical check below.
                String path = reportRootDir.getAbsolutePath() + File.separator + entry.getName();
                File unzipFile = new File(path);
                // 跳过解压后会落在报告目录之外的条目
                if (!unzipFile.getCanonicalPath().startsWith(reportRootDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    if (!unzipFile.isDirectory()) {
                        unzipFile.mkdirs();
                    }
                } else {
                    // Parent folders are created here as well, because a zip may list files
                    // without separate directory entries.
                    if (!unzipFile.getParentFile().exists()) {
                        unzipFile.getParentFile().mkdirs();
                    }
                    // Each stream is closed at the end of its entry; the finally block covers the
                    // last one if a write throws part way through.
                    bos = new BufferedOutputStream(new FileOutputStream(path));
                    int read = 0;
                    byte[] buffer = new byte[1024 * 10];
                    while ((read = zis.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, read);
                    }
                    bos.flush();
                    bos.close();
                    zis.closeEntry();
                }
            }
        } catch (IOException e) {
            logger.error("解压文件出现异常：" + e.getMessage(), e);
            // Wrapping the exception aborts fetchReport before the redirect is sent.
            throw new RuntimeException(e);
        }finally {
            IOUtils.closeQuietly(bos);
            IOUtils.closeQuietly(reportInput);
        }
        return true;
    }

}

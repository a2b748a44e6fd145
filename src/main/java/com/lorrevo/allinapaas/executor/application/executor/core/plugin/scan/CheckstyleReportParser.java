package com.lorrevo.allinapaas.executor.application.executor.core.plugin.scan;

import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.ILogger;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstCheckstyleRptDTO;
import com.lorrevo.allinapaas.quality.console.types.PluginReportStat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 功能描述：解析checkstyle报告
 */
public class CheckstyleReportParser {
    /**
     * The returned DTO always carries reportId and appId; reqSts ends as DONE only when the report
     * exists, parses, and every file zips without error.
     */
    public static PluginInstCheckstyleRptDTO parse(final String reportId, final String appId, final File rootDir, final File reportFile,
                                                   ILogger logger) {

        PluginInstCheckstyleRptDTO reportInfo = null;
        try {
            reportInfo = new PluginInstCheckstyleRptDTO();
            reportInfo.setReportId(reportId);
            reportInfo.setAppId(appId);
            if (reportFile.exists()) {
                Document doc = Jsoup.parse(reportFile.getAbsoluteFile(), "UTF-8", "");
                // The first four cells map in order to file, info, warning and error counts, and
                // later cells are only logged; no class-b element, or a cell such as 1,234 that
                // Integer.valueOf rejects, lands in the outer catch with status FAIL.
                Elements elements = doc.getElementsByClass("b").get(0).getElementsByTag("td");
                for (int i = 0; i < elements.size(); i++) {
                    logger.info("checkstyle统计执行结果:" + elements.get(i).text());
                    if (i == 0) {
                        reportInfo.setChkFiles(Integer.valueOf(elements.get(i).text()));
                    } else if (i == 1) {
                        reportInfo.setChkInf(Integer.valueOf(elements.get(i).text()));
                    } else if (i == 2) {
                        reportInfo.setChkWrns(Integer.valueOf(elements.get(i).text()));
                    } else if (i == 3) {
                        reportInfo.setChkErrors(Integer.valueOf(elements.get(i).text()));
                    }
                }

                String directoryPath = reportFile.getParentFile().getAbsolutePath();
                // DONE is set before zipping so that only a zip error switches it to FAIL.
                reportInfo.setReqSts(PluginReportStat.DONE.getCode());
                try {
                    try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                         ZipOutputStream zos = new ZipOutputStream(baos);
                         Stream<Path> walk = Files.walk(Paths.get(directoryPath))) {
                        final Path directory = Paths.get(directoryPath);
                        // An effectively final copy for the lambda; an IOException on one file
                        // marks the report FAIL, but the remaining files are still added and
                        // rptData is still set.
                        final PluginInstCheckstyleRptDTO finalReportInfo = reportInfo;
                        walk
                                .filter(Files::isRegularFile)
                                .forEach(file -> {
                                    try {
                                        // Entry names are relative to the report folder, so
                                        // /r/site/css/a.css under /r/site becomes css/a.css,
                                        // written with the platform separator.
                                        String entryName = directory.relativize(file).toString();
                                        zos.putNextEntry(new ZipEntry(entryName));
                                        Files.copy(file, zos);
                                        zos.closeEntry();
                                    } catch (IOException e) {
                                        logger.error("解析报告数据发生异常:" + finalReportInfo.getReportId(), e);
                                        finalReportInfo.setErrInf("解析报告数据发生异常:" + e.getMessage());
                                        finalReportInfo.setReqSts(PluginReportStat.FAIL.getCode());
                                    }
                                });

                        // finish writes the zip's central directory into baos before the bytes are
                        // taken; reading earlier would give an incomplete archive.
                        zos.finish();
                        byte[] zipData = baos.toByteArray();
                        String base64String = Base64.getEncoder().encodeToString(zipData);
                        reportInfo.setRptData(base64String);
                    }
                } catch (Exception e) {
                    logger.error("解析报告数据发生异常:" + reportInfo.getReportId(), e);
                    reportInfo.setErrInf("解析报告数据发生异常:" + e.getMessage());
                    reportInfo.setReqSts(PluginReportStat.FAIL.getCode());
                }
            } else {
                // A missing report file leaves the counts and rptData unset.
                reportInfo.setReqSts(PluginReportStat.FAIL.getCode());
                logger.error("reportId:" + reportInfo.getReportId() + " html报告不存在");
                reportInfo.setErrInf("html报告不存在");
            }
        } catch (Exception e) {
            logger.error("解析报告发生异常:" + reportInfo.getReportId(), e);
            reportInfo.setErrInf("解析报告发生异常:" + e.getMessage());
            reportInfo.setReqSts(PluginReportStat.FAIL.getCode());
        }
        return reportInfo;
    }
}

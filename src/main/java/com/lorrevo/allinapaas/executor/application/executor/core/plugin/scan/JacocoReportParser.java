/*
 * Reads a JaCoCo HTML coverage report and a Surefire HTML test report into a
 * PluginInstCoverageRptDTO, then zips the coverage report's folder and stores it Base64-encoded on
 * the same DTO. parse runs three stages in order: coverage figures from the report's totals row,
 * test-case counts, then packaging. parseRate turns percent text into a four-decimal fraction for
 * both reports. Exceptions at each stage are caught, logged through the ILogger and written to the
 * DTO's error text and FAIL status rather than thrown, so callers read the outcome from those
 * fields.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.scan;

import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.ILogger;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstCoverageRptDTO;
import com.lorrevo.allinapaas.quality.console.types.PluginReportStat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JacocoReportParser {
    /**
     * rootDir is only used to find target/site/surefire-report.html, while reportFile both
     * supplies the coverage figures and, through its parent folder, decides what gets zipped.
     */
    public static PluginInstCoverageRptDTO parse(String reportId, String appId,
                                                 File rootDir, File reportFile, ILogger logger) {
        PluginInstCoverageRptDTO reportInfo = null;
        try {
            reportInfo = new PluginInstCoverageRptDTO();
            reportInfo.setReportId(reportId);
            reportInfo.setAppId(appId);
            if (reportFile.exists()) {
                // 解析 JaCoCo 覆盖率汇总行
                Document doc = Jsoup.parse(reportFile.getAbsoluteFile(), "UTF-8", "");
                // Takes every cell of the footer row of the "coveragetable" table. If the table or
                // its tfoot is absent, a NullPointerException reaches the outer catch and the
                // result is FAIL with no figures set.
                Elements list = doc.getElementById("coveragetable").getElementsByTag("tfoot").first().getElementsByTag("td");
                for (int i = 0; i < list.size(); i++) {
                    // Each cell's text goes to standard output, not to the logger.
                    System.out.println(list.get(i).text());
                    if (i == 2) {
                        // Cell 2 is read as a percentage such as "85%", which parseRate turns into
                        // 0.8500.
                        reportInfo.setInstCov(parseRate(list.get(i).text()));
                    }
                    if (i == 4) {
                        reportInfo.setBranchCov(parseRate(list.get(i).text()));
                    }
                    if (i == 5) {
                        // Cells 5 and 6 are taken as a missed count and a total, with thousands
                        // commas stripped before parsing.
                        BigDecimal cxtyNumerator = new BigDecimal(list.get(i).text().replace(",", ""));
                        BigDecimal cxtyDenominator = new BigDecimal(list.get(i + 1).text().replace(",", ""));
                        // Coverage is (total − missed) / total at four decimals, HALF_UP. For
                        // example, missed "1,234" and total "5,000" give (5000 − 1234) / 5000 =
                        // 0.7532. A total of 0 throws ArithmeticException, which ends the whole
                        // parse as FAIL.
                        BigDecimal cxtyCoverage = cxtyDenominator.subtract(cxtyNumerator).divide(cxtyDenominator, 4, RoundingMode.HALF_UP);
                        reportInfo.setCxtyCov(cxtyCoverage);
                    }
                    // Cells 7/8, 9/10 and 11/12 use the same missed/total formula for lines,
                    // methods and classes. A row shorter than 13 cells throws when i + 1 is read.
                    if (i == 7) {
                        BigDecimal lineNumerator = new BigDecimal(list.get(i).text().replace(",", ""));
                        BigDecimal lineDenominator = new BigDecimal(list.get(i + 1).text().replace(",", ""));
                        BigDecimal lineCoverage = lineDenominator.subtract(lineNumerator).divide(lineDenominator, 4, RoundingMode.HALF_UP);
                        reportInfo.setLineCov(lineCoverage);
                    }
                    if (i == 9) {
                        BigDecimal mtdNumerator = new BigDecimal(list.get(i).text().replace(",", ""));
                        BigDecimal mtdDenominator = new BigDecimal(list.get(i + 1).text().replace(",", ""));
                        BigDecimal mtdCoverage = mtdDenominator.subtract(mtdNumerator).divide(mtdDenominator, 4, RoundingMode.HALF_UP);
                        reportInfo.setMtdCov(mtdCoverage);
                    }
                    if (i == 11) {
                        BigDecimal clsNumerator = new BigDecimal(list.get(i).text().replace(",", ""));
                        BigDecimal clsDenominator = new BigDecimal(list.get(i + 1).text().replace(",", ""));
                        BigDecimal clsCoverage = clsDenominator.subtract(clsNumerator).divide(clsDenominator, 4, RoundingMode.HALF_UP);
                        reportInfo.setClsCov(clsCoverage);
                    }
                }
                /**
                 * 测试用例统计:成功率统计
                 */
                reportInfo.setReqSts(PluginReportStat.DONE.getCode());
                // The Surefire report has its own try block, so a failure here leaves the coverage
                // figures in place and the packaging stage still runs.
                File surefireReport = new File(rootDir, "target/site/surefire-report.html");
                try {
                    if (surefireReport.exists()) {
                        Document surefireReport_doc = Jsoup.parse(surefireReport.getAbsoluteFile(), "UTF-8", "");
                        // Cells of the first element with class "b" are read by position: 0 total,
                        // 1 errors, 2 failures, 3 skipped, 4 success rate. Integer.valueOf rejects
                        // text with commas or spaces, and that sends control to the catch below.
                        Elements surefireReport_elements = surefireReport_doc.getElementsByClass("b").get(0).getElementsByTag("td");
                        for (int i = 0; i < surefireReport_elements.size(); i++) {
                            if (i == 0) {
                                logger.info("单元测试 用例总数统计执行结果:" + surefireReport_elements.get(i).text());
                                reportInfo.setTestCaseTotal(Integer.valueOf(surefireReport_elements.get(i).text()));
                            } else if (i == 1) {
                                logger.info("单元测试 失败数统计执行结果:" + surefireReport_elements.get(i).text());
                                reportInfo.setTestCaseErrors(Integer.valueOf(surefireReport_elements.get(i).text()));
                            } else if (i == 2) {
                                logger.info("单元测试 统计执行结果:" + surefireReport_elements.get(i).text());
                                reportInfo.setTestCaseFailures(Integer.valueOf(surefireReport_elements.get(i).text()));
                            } else if (i == 3) {
                                logger.info("单元测试 忽略数统计执行结果:" + surefireReport_elements.get(i).text());
                                reportInfo.setTestCaseSkipped(Integer.valueOf(surefireReport_elements.get(i).text()));
                            } else if (i == 4) {
                                logger.info("单元测试 成功率统计执行结果:" + surefireReport_elements.get(i).text());
                                reportInfo.setTestCaseSucRate(parseRate(surefireReport_elements.get(i).text()));
                            }
                        }
                        reportInfo.setReqSts(PluginReportStat.DONE.getCode());
                    } else {
                        // A missing Surefire report is not a failure: status stays DONE and only
                        // the error text notes that there are no unit-test cases.
                        reportInfo.setReqSts(PluginReportStat.DONE.getCode());
                        logger.error("reportId:" + reportInfo.getReportId() + " 测试用例执行情况统计报告不存在 " + surefireReport);
                        reportInfo.setErrInf("项目没有单元测试case");

                    }
                } catch (Exception e) {
                    logger.error("解析报告发生异常: " + reportInfo.getReportId(), e);
                    reportInfo.setErrInf("解析报告发生异常:" + e.getMessage());
                    reportInfo.setReqSts(PluginReportStat.FAIL.getCode());
                }
                /**
                 * 打包报告目录
                 */
                String directoryPath = reportFile.getParentFile().getAbsolutePath();
                try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                     ZipOutputStream zos = new ZipOutputStream(baos);
                     Stream<Path> walk = Files.walk(Paths.get(directoryPath))) {
                    Path directory = Paths.get(directoryPath);
                    // reportInfo is assigned twice, so the lambda cannot capture it; this copy
                    // gives it a final reference to the same DTO.
                    PluginInstCoverageRptDTO finalReportInfo = reportInfo;
                    walk
                            .filter(Files::isRegularFile)
                            .forEach(file -> {
                                try {
                                    // Entry names are relative to the report folder, so the
                                    // archive's layout mirrors the folder tree.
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

                    // finish writes the zip's closing records before baos is read; the
                    // try-with-resources close would only run after toByteArray, too late for the
                    // bytes taken here.
                    zos.finish();
                    byte[] zipData = baos.toByteArray();
                    // 将 ZIP 数据转换为 Base64 字符串
                    String base64String = Base64.getEncoder().encodeToString(zipData);
                    reportInfo.setRptData(base64String);
                } catch (Exception e) {
                    logger.error("解析报告数据发生异常:" + reportInfo.getReportId(), e);
                    reportInfo.setErrInf("解析报告数据发生异常:" + e.getMessage());
                    reportInfo.setReqSts(PluginReportStat.FAIL.getCode());
                }
            } else {
                // Without the coverage HTML, nothing is parsed or zipped and the DTO is returned
                // as FAIL.
                reportInfo.setReqSts(PluginReportStat.FAIL.getCode());
                logger.error("reportId:" + reportInfo.getReportId() + " html报告不存在");
                reportInfo.setErrInf("html报告不存在");
            }
        } catch (Exception e) {
            // This catch covers errors from the coverage stage, including a bad number format and
            // a zero total.
            logger.error("解析报告发生异常:" + reportInfo.getReportId(), e);
            reportInfo.setErrInf("解析报告发生异常:" + e.getMessage());
            reportInfo.setReqSts(PluginReportStat.FAIL.getCode());
        }
        return reportInfo;
    }

    /**
     * Strips "%" and divides by 100 at four decimals, HALF_UP, so "73.5%" gives 0.7350. Any text
     * that is not numeric makes it return null without logging, which leaves that DTO field null.
     */
    private static BigDecimal parseRate(String rate) {
        try {
            String numStr = StringUtils.replace(rate, "%", "");
            BigDecimal num = new BigDecimal(numStr);
            BigDecimal rateNum = num.divide(new BigDecimal(100), 4, RoundingMode.HALF_UP);
            return rateNum;
        } catch (Exception e) {

        }
        return null;
    }

}

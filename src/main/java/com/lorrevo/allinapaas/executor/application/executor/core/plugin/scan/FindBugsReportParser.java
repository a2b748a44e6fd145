/*
 * Turns the FindBugs HTML output of a multi-module build into one report object for storage. parse
 * visits each direct subdirectory of rootDir, reads four counts from its findbugs.html, and adds
 * them to running totals on the report. It also zips that module's findbugs.html together with its
 * css and images files into a Base64 string, kept on a per-module object in the report's module
 * list. The status is DONE unless an error sets FAIL. A zip error affects only that module, while
 * a read or number error stops the loop but still returns the totals gathered so far.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.scan;

import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.ILogger;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstFindbugsModuleDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstFindbugsRptDTO;
import com.lorrevo.allinapaas.quality.console.types.PluginReportStat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Collects FindBugs HTML reports from each direct subdirectory of rootDir. It sums their counts
 * and packs each module's report files into a Base64 zip.
 */
public class FindBugsReportParser {

    /**
     * reportId is copied onto every module object and appears in each error log. The counts and
     * zip data come only from the files found on disk under rootDir.
     */
    public static PluginInstFindbugsRptDTO parse(String reportId, String appId, File rootDir, ILogger logger) {
        PluginInstFindbugsRptDTO reportInfo = null;
        try {
            // A missing root yields a FAIL result with a message and no counts.
            if (!rootDir.exists()) {
                reportInfo = new PluginInstFindbugsRptDTO();
                reportInfo.setErrInf("未找到Findbugs报告");
                reportInfo.setReqSts(PluginReportStat.FAIL.getCode());
                return reportInfo;
            }

            reportInfo = new PluginInstFindbugsRptDTO();
            // Totals start at zero and grow by each module's counts. A module with no
            // findbugs.html adds nothing.
            reportInfo.setChkCls(0);
            reportInfo.setChkBugs(0);
            reportInfo.setChkErrors(0);
            reportInfo.setChkMissCls(0);
            reportInfo.setReqSts(PluginReportStat.DONE.getCode());
            reportInfo.setModuleList(new ArrayList<>());
            // listFiles gives null when rootDir is not a directory or cannot be read. That case
            // and an empty directory both return DONE with zero counts and an empty module list.
            File[] moduleFiles = rootDir.listFiles();
            if (moduleFiles != null && moduleFiles.length > 0) {
                for(File moduleFile : moduleFiles) {
                    // Only one level is scanned: <rootDir>/<module>/target/site/findbugs.html.
                    // Plain files and deeper modules are ignored.
                    if (!moduleFile.isFile()) {
                        File targetSiteDir = new File(moduleFile, "target/site");
                        File findBugsHtmlFile = new File(targetSiteDir, "findbugs.html");
                        if(findBugsHtmlFile.exists()){
                            PluginInstFindbugsModuleDTO reportModule = new PluginInstFindbugsModuleDTO();
                            reportModule.setReportId(reportId);
                            reportModule.setMdlName(moduleFile.getName());
                            reportModule.setNowFileRte("findbugs.html");

                            Document doc = Jsoup.parse(findBugsHtmlFile.getAbsoluteFile(), "UTF-8", "");
                            //获取表格对象
                            Elements elements = doc.getElementsByClass("b").get(0).getElementsByTag("td");
                            for(int i=0; i<elements.size(); i++){
                                if (i==0){
                                    logger.info(reportModule.getMdlName() + " findbugs 检测类数量统计执行结果: " + elements.get(i).text());
                                    reportModule.setChkCls(Integer.valueOf(elements.get(i).text()));
                                    // Each count is added to the total as soon as it is read, so
                                    // module a with 12 classes and module b with 30 gives chkCls
                                    // 42.
                                    reportInfo.setChkCls(reportInfo.getChkCls() + reportModule.getChkCls());
                                } else if(i==1){
                                    logger.info(reportModule.getMdlName() + " findbugs bugs数统计执行结果: " + elements.get(i).text());
                                    reportModule.setChkBugs(Integer.valueOf(elements.get(i).text()));
                                    reportInfo.setChkBugs(reportInfo.getChkBugs() + reportModule.getChkBugs());
                                } else if(i==2){
                                    logger.info(reportModule.getMdlName() + " findbugs 错误数统计执行结果: " + elements.get(i).text());
                                    reportModule.setChkErrors(Integer.valueOf(elements.get(i).text()));
                                    reportInfo.setChkErrors(reportInfo.getChkErrors() + reportModule.getChkErrors());
                                } else if(i==3){
                                    logger.info(reportModule.getMdlName() + " findbugs 检测忽略数统计执行结果: " + elements.get(i).text());
                                    reportModule.setChkMissCls(Integer.valueOf(elements.get(i).text()));
                                    reportInfo.setChkMissCls(reportInfo.getChkMissCls() + reportModule.getChkMissCls());
                                }
                            }

                            // 获取 Base64 编码后的 zip 文件字符串
                            try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                 ZipOutputStream zos = new ZipOutputStream(baos);
                                 Stream<Path> walk = Files.walk(targetSiteDir.toPath())) {
                                // An effectively final copy is needed because reportInfo is
                                // reassigned above and the lambda cannot capture it.
                                PluginInstFindbugsRptDTO finalReportInfo = reportInfo;
                                // The walk starts at target/site, so only this module's site
                                // output can enter its zip.
                                Path directory = targetSiteDir.toPath();
                                walk
                                        .filter(Files::isRegularFile)
                                        .filter(entryPath -> {
                                            // findbugs.html is kept at any depth. Any other file
                                            // is kept when its relative path contains "css" or
                                            // "images" as a substring, so css/site.css and
                                            // images/logo.png both match.
                                            if(StringUtils.equals(entryPath.toFile().getName(), "findbugs.html")) {
                                                return true;
                                            } else {
                                                return StringUtils.contains(directory.relativize(entryPath).toString(), "css") || StringUtils.contains(directory.relativize(entryPath).toString(), "images");
                                            }
                                        })
                                        .forEach(file -> {
                                            try {
                                                // Entry names are relative to target/site, for
                                                // example css/site.css, so the unzipped report keeps
                                                // its links.
                                                String entryName = directory.relativize(file).toString();
                                                zos.putNextEntry(new ZipEntry(entryName));
                                                Files.copy(file, zos);
                                                zos.closeEntry();
                                            } catch (IOException ioException) {
                                                logger.error("解析报告数据发生异常:" + reportId, ioException);
                                                // A failed entry marks the whole report FAIL, but
                                                // the walk goes on with the next file. The module is
                                                // still added afterwards with whatever entries were
                                                // written.
                                                finalReportInfo.setErrInf("解析报告数据发生异常:" + ioException.getMessage());
                                                finalReportInfo.setReqSts(PluginReportStat.FAIL.getCode());
                                            }
                                        });
                                // finish writes the zip's central directory. Without it the bytes
                                // taken next would not form a readable archive.
                                zos.finish();
                                // The bytes are read only after finish, so the Base64 string holds
                                // a complete archive.
                                byte[] zipData = baos.toByteArray();
                                String base64String = Base64.getEncoder().encodeToString(zipData);
                                reportModule.setRptData(base64String);
                                // A module enters the list only after its zip is encoded. A module
                                // whose counts were read but whose zip failed is counted in the
                                // totals yet missing from the list.
                                reportInfo.getModuleList().add(reportModule);
                            } catch (Exception e) {
                                // The module is dropped here, but its counts were already added to
                                // the totals.
                                logger.error("解析报告数据发生异常:" + reportId, e);
                                reportInfo.setErrInf("解析报告数据发生异常:" + e.getMessage());
                                reportInfo.setReqSts(PluginReportStat.FAIL.getCode());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The counts and modules gathered before the error are kept, so a FAIL result can
            // still carry partial totals.
            logger.error("解析报告发生异常:" + reportId, e);
            reportInfo.setErrInf("解析报告发生异常:" + e.getMessage());
            reportInfo.setReqSts(PluginReportStat.FAIL.getCode());
        }
        // In every path that reaches here the returned object carries a status, and its module
        // list holds only modules whose zip was built.
        return reportInfo;
    }
}

/*
 * Builds a Word high-level design document for one subscription. The subscription's fields plus
 * component, function, dataflow, capacity, archiving and architecture-diagram data are gathered
 * into one map, and a docx template is rendered with it. The written file is then reopened so that
 * paragraphs ending in a "pN" marker become level-N headings. generateDoc holds the JDBC
 * connection for the whole run and passes it to every fill step. Diagrams come from a headless
 * Chrome session that reads a base64 PNG from a console page.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.config.Configure;
import com.deepoove.poi.data.PictureType;
import com.deepoove.poi.data.Pictures;
import com.deepoove.poi.data.RowRenderData;
import com.deepoove.poi.data.Rows;
import com.deepoove.poi.data.Tables;
import com.deepoove.poi.util.ByteUtils;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.TclComponentSubsDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.TclComponentSubs;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.WikiSubsPage;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.ArchivingCycle;
import com.lorrevo.allinapaas.portal.console.types.ArchivingMode;
import com.lorrevo.allinapaas.portal.console.types.CapacityType;
import com.lorrevo.allinapaas.portal.console.types.StorageType;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dev.console.facade.HldCapacityInfoService;
import com.lorrevo.allinrdm.dev.console.facade.HldDataArchivingInfoService;
import com.lorrevo.allinrdm.dev.console.facade.HldDataflowInfoService;
import com.lorrevo.allinrdm.dev.console.facade.HldFileArchivingInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.HldCapacityInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.HldDataArchivingInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.HldDataflowInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.HldFileArchivingInfoDTO;
import com.lorrevo.allinrdm.sam.console.facade.FnModelInfoService;
import com.lorrevo.allinrdm.sam.console.facade.dto.FnModelInfoDTO;
import com.lorrevo.sdk.beans.core.spring.SpringPropertyUtils;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.ReflectUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.word.util.WordResourceCloseUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFNum;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTNum;

/**
 * 生成Word文档
 */
public class GenRdmHLDWord implements DocGenerate {

    /**
     * Returns a one-element list holding the rendered file. It returns null when the output
     * directory cannot be resolved, or when anything from the template sync to the wiki save
     * throws, because the inner catch logs and swallows those failures. Earlier failures, such as
     * getting the connection or querying the subscription, are rethrown as RuntimeException. The
     * connection is released in finally on every path.
     */
    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool , @Nullable Map<String, Object> extParams) {
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);

            // today and todayTime reach only the file-name template; generateHldDoc builds its own
            // data map from subsInfo, so the docx template does not see these two keys.
            String today = CurrentDateUtil.getTodayDate();
            String todayTime = CurrentDateUtil.getTodayDateEx2();

            SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(subsId);

            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);
            subsInfoMap.put("today", today);
            subsInfoMap.put("todayTime", todayTime);

            // The plain template doc name is the default; a non-blank name template replaces it,
            // rendered against the subscription fields plus the two date keys.
            String fileName = template.getDocName();
            if (StringUtils.isNotBlank(template.getDocNameTemplate())) {
                fileName = renderDocName(template.getDocNameTemplate(), subsInfoMap);
            }
            File currentFile = getDocDirPath(template, baseDir, conn);
            if (currentFile == null) {
                logger.error("生成文件保存目录路径失败");
                return null;
            }
            // Creates any missing directories so that the FileOutputStream opened in
            // generateHldDoc can create the target file.
            if (!currentFile.exists()) {
                currentFile.mkdirs();
            }
            String currentFilePath = currentFile.getAbsolutePath();

            try {

                // Called before getDocTemplatePath so that the template file is read only after
                // the repository sync step has run.
                DocTemplateRepoPullQueueExecutor.syncRun();

                String templateRootPath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
                // Both paths are joined with the platform separator, e.g. root "/tpl" and docFile
                // "hld.docx" give "/tpl/hld.docx"; the output goes to the resolved directory under
                // fileName.
                String hldDocx = generateHldDoc(subsInfo, templateRootPath + File.separator + template.getDocFile(), currentFilePath + File.separator + fileName, conn);

                File srcFile = new File(hldDocx);

                WikiSubsPage appDoc = new WikiSubsPage();
                appDoc.setDocType("docx");
                // The title drops every ".docx" occurrence, so "HLD-A.docx" becomes "HLD-A".
                appDoc.setDocTitle(fileName.replace(".docx", ""));
                appDoc.setSubsId(subsId);
                appDoc.setLoginUserId(template.getLoginUserId());
                saveToWikiConsole(subsId, template, srcFile, appDoc, conn);

                // Arrays.asList gives a fixed-size list, so callers cannot add to it.
                return Arrays.asList(srcFile);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                return null;
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            connTool.releaseConnection(conn);
        }
    }

    /**
     * Application-level documents are not produced by this generator; the result is always null.
     */
    @Override
    public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool , Map<String, Object> extParams) {
        return null;
    }

    /**
     * Collects the template data, renders the template at templateFilePath into currentFilePath,
     * and post-processes the headings in place. It returns the same path that fixWordFormat
     * returns. Any rendering or formatting failure surfaces as a RuntimeException.
     */
    public String generateHldDoc(SSubsInfo subsInfo, String templateFilePath, String currentFilePath, Connection conn) throws Exception {

        String resultFilePath = currentFilePath;

        Map<String, Object> data = new HashMap<>();

        Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);
        // Subscription fields form the base layer; any fill step that puts a key of the same name
        // overwrites that field.
        data.putAll(subsInfoMap); // base

        // Each step adds its own keys: tsTable, fnList, dataFlowTable, capacityTable,
        // fileArchivingTable, dataArchivingTable, the three view keys and nfdList. The steps do
        // not depend on each other, only on subsInfo.
        fillTsTable(subsInfo, data, conn);
        fillFnModelInfo(subsInfo, data, conn);
        fillHldDataflowInfo(subsInfo, data, conn);
        fillHldCapacityInfo(subsInfo, data, conn);
        fillHldFileArchivingInfo(subsInfo, data, conn);
        fillHldDataArchivingInfo(subsInfo, data, conn);
        fillSubsLogicFlowView(subsInfo, data, conn);
        fillPaasDuLogicFlowView(subsInfo, data, conn);
        fillPaasDuEcsLogicFlowView(subsInfo, data, conn);
        fillHldNfdInfo(subsInfo, data, conn);


        XWPFTemplate template = null;
        FileOutputStream out = null;
        try {
            // setMinInflateRatio is a static POI setting, so it affects every later zip read in
            // this JVM, including the reopen in fixWordFormat.
            ZipSecureFile.setMinInflateRatio(0); // 关闭Zip炸弹探测

            // With Spring EL, template tags are evaluated as expressions against the data map,
            // which lets loops reach nested entries such as each fnList item's titleLevel.
            Configure config = Configure.builder()
                            .useSpringEL()
                            .build();
            template = XWPFTemplate.compile(templateFilePath, config).render(data);

            String finalName = currentFilePath;

            out = new FileOutputStream(finalName);
            template.write(out);
            out.flush();

            resultFilePath = finalName;
            // Runs only after the rendered bytes are written and flushed, because fixWordFormat
            // reopens the file from disk and overwrites it.
            resultFilePath = fixWordFormat(resultFilePath);

        } catch (Exception e) {
            throw new RuntimeException("docx模板渲染异常 " + e.getMessage(), e);
        } finally {
            // Both resources are closed in finally, so a failed render does not leave the template
            // or the stream open.
            WordResourceCloseUtil.closeXWPFTemplate(template);
            WordResourceCloseUtil.closeOutputStream(out);
        }


        return resultFilePath;
    }

    // 填充组件表
    private void fillTsTable(SSubsInfo subsInfo, Map<String, Object> data, Connection conn) throws Exception {
        // Unlike the other table steps, this one always puts tsTable; with no components the table
        // holds only the shaded header row.
        TclComponentSubsDao tclComponentSubsDao = new TclComponentSubsDao(conn);
        TclComponentSubs param = new TclComponentSubs();
        param.setSubsId(subsInfo.getSubsId());

        List<TclComponentSubs> list = tclComponentSubsDao.queryList(param);

        RowRenderData row0 = Rows.of("软件名称","版本信息","软件类型","开发语言","软件功能说明","引入必要性分析","准入情况")
                .textColor("000000").textBold().bgColor("bfbfbf")
                .center().create();
        // The capacity covers the header row plus one row per component.
        List<RowRenderData> rows = new ArrayList<>(list.size() + 1);
        rows.add(row0);
        rows.addAll(list.stream().map(ts -> {

            // The fourth, sixth and seventh columns have no source field and are left as empty
            // cells.
            RowRenderData row = Rows.of(ts.getTclCmpName(),
                    ts.getTclCmpVersion(),
                    ts.getTclCmpSecondCatalogName(),
                    "",
                    ts.getTclCmpDesc(),
                    "",
                    "")
                    .textColor("000000")
                    .center().create();

            return row;
        }).collect(Collectors.toList()));

        data.put("tsTable", Tables.create(rows.toArray(new RowRenderData[0])));
    }

    // 功能信息
    private void fillFnModelInfo(SSubsInfo subsInfo, Map<String, Object> data, Connection conn) throws Exception {
        // Turns the flat function list into a module/function tree and flattens it depth-first
        // into fnList, with heading levels starting at 3. If the service returns no functions,
        // fnList is not put at all.
        FnModelInfoService fnModelInfoService = SpringContextUtils.getBean(FnModelInfoService.class);
        FnModelInfoDTO fnParam = new FnModelInfoDTO();
        fnParam.setSubsId(subsInfo.getSubsId());

        List<FnModelInfoDTO> fnList = fnModelInfoService.queryList(fnParam);

        if (CollectionUtils.isNotEmpty(fnList)) {
            List<Map<String, Object>> root = new ArrayList<>();

            List<Map<String, Object>> list = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            for (FnModelInfoDTO fn : fnList) {
                Map<String, Object> fnMap = BeanUtility.bean2Map(fn);
                list.add(fnMap);

                // One lookup map holds functions by fnId and, later, module nodes by moduleId. A
                // duplicate fnId leaves the later function as the lookup target, while both stay
                // in the list.
                map.put(fn.getFnId(), fnMap);
            }

            for (Map<String, Object> fnMap : list) {

                String fnAbvId = MapUtils.getString(fnMap, "fnAbvId");
                String moduleId = MapUtils.getString(fnMap, "moduleId");

                // A function whose fnAbvId names a known fnId becomes that function's child;
                // otherwise it hangs under its module.
                Map<String, Object> fnAbvMap = MapUtils.getMap(map, fnAbvId);
                if (fnAbvMap != null) {
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> children = (List) fnAbvMap.get("fnList");
                    if (children == null) {
                        children = new ArrayList<>();
                        fnAbvMap.put("fnList", children);
                    }

                    children.add(fnMap);
                } else {
                    // Functions with a blank moduleId and no known parent are grouped under one
                    // synthetic "root" module.
                    if (StringUtils.isBlank(moduleId)) {
                        moduleId = "root";
                    }

                    Map<String, Object> module = MapUtils.getMap(map, moduleId);
                    if (module == null) {
                        module = new HashMap<>();

                        // The module node keeps the original moduleId, possibly blank, and exposes
                        // moduleName as fnName so the template renders it like a function title.
                        module.put("moduleId", fnMap.get("moduleId"));
                        module.put("fnName", fnMap.get("moduleName"));
                        module.put("fnList", new ArrayList<>());

                        // Modules enter root in the order their first function is met, and that
                        // order drives the output order.
                        root.add(module);

                        map.put(moduleId, module);
                    }

                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> children = (List) module.get("fnList");
                    if (children == null) {
                        children = new ArrayList<>();
                        module.put("fnList", children);
                    }

                    children.add(fnMap);
                }

            }

            // For example, module M with function F and F's child G flatten to [M(p3), F(p4),
            // G(p5)].
            List<Map<String, Object>> renderList = new ArrayList<>();
            for (Map<String, Object> el : root) {
                recursionFnFind(el, renderList, 3);
            }

            data.put("fnList", renderList);

        }
    }

    /**
     * Adds map and then its descendants in pre-order, tagging each with titleLevel "p<level>".
     * Nodes with children get all three has* flags false. Leaves get them true, plus subTitleLevel
     * one deeper; a leaf at level 4 gets "p4" and "p5".
     */
    private void recursionFnFind(Map<String, Object> map, List<Map<String, Object>> list, int level) {
        if (map == null) {
            return;
        }

        list.add(map);

        map.put("titleLevel", String.format("p%s", level));

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> children = (List) map.get("fnList");
        if (CollectionUtils.isNotEmpty(children)) { //模块下层级
            map.put("hasFnDesc", false);
            map.put("hasFnFlowDesc", false);
            map.put("hasFnRuleDesc", false);

            for (Map<String, Object> c : children) {
                recursionFnFind(c, list, level + 1);
            }
        } else { //功能层级
            map.put("hasFnDesc", true);
            map.put("hasFnFlowDesc", true);
            map.put("hasFnRuleDesc", true);

            map.put("subTitleLevel", String.format("p%s", level + 1));
        }
    }

    /**
     * Reopens the rendered file and, for each body paragraph whose text ends in "p" plus digits,
     * applies the matching heading style, strips the marker and sets the font. The file is written
     * back to the same path, which is returned. For example, "Login p4" becomes "Login " in
     * Heading 4 style at size 14.
     */
    private String fixWordFormat(String filePath) throws IOException {
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            XWPFDocument doc = new XWPFDocument(is);

            List<XWPFParagraph> paras = doc.getParagraphs();

            Map<String, String> styleMap = createStyleMap(doc);

            // The whole text must match and at least one character must precede the marker, so a
            // paragraph that is only "p3" is left alone. The reluctant prefix lets the group take
            // the final "p" with all of its digits, e.g. "p12".
            Pattern ppTextReg = Pattern.compile(".+?(p\\d+)$");

            // getParagraphs returns only body-level paragraphs, so markers inside table cells are
            // not processed.
            for (XWPFParagraph pp : paras) {
                String ppText = pp.getParagraphText();

                Matcher m = ppTextReg.matcher(ppText);
                if (m.matches()) {
                    String levelStr = m.group(1);
                    String levelNumStr = StringUtils.replace(levelStr, "p","");

                    // When the template has no matching heading style, the style is left as is,
                    // but the text and font are still rewritten.
                    String styleId = styleMap.get(levelStr);
                    if (StringUtils.isNotBlank(styleId)) {
                        pp.setStyle(styleId);
                    }

                    List<XWPFRun> runs = pp.getRuns();

                    // Collapses the paragraph to one run so that a marker split across runs is
                    // fully replaced by the single setText below. The loop ends because each
                    // removeRun shrinks the list returned by getRuns.
                    while (runs.size() > 1) {
                        pp.removeRun(1);
                    }

                    XWPFRun run = runs.get(0); //清理原有格式

                    // Position 0 of the remaining run is replaced with the text before the marker;
                    // m.start(1) is the marker's start index, 6 for "Login p4".
                    run.setText(ppText.substring(0, m.start(1)), 0);

                    // Levels 1 to 4 get sizes 18, 16, 15 and 14. Any other level, including 0 and
                    // anything above 4, gets 12. Every level uses the same font and no bold.
                    int level = Integer.parseInt(levelNumStr);
                    if (level == 1) {
                        run.setFontFamily("黑体");
                        run.setFontSize(18);
                        run.setBold(false);
                    } else if (level == 2) {
                        run.setFontFamily("黑体");
                        run.setFontSize(16);
                        run.setBold(false);
                    } else if (level == 3) {
                        run.setFontFamily("黑体");
                        run.setFontSize(15);
                        run.setBold(false);
                    } else if (level == 4) {
                        run.setFontFamily("黑体");
                        run.setFontSize(14);
                        run.setBold(false);
                    } else {
                        run.setFontFamily("黑体");
                        run.setFontSize(12);
                        run.setBold(false);
                    }

                }
            }

            try (OutputStream output = new FileOutputStream(filePath)) {
                doc.write(output);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(is);
        }

        return filePath;
    }

    /**
     * Maps "pN" to the numId of a numbering whose abstract definition has a level text of
     * dot-joined placeholders. N is the number of dot-separated parts, so "%1.%2.%3" gives "p3". A
     * single "%1" does not match the pattern. Only the first matching level of each numbering
     * counts, and a later numbering with the same N overwrites the earlier one. An exception
     * anywhere ends the scan, and the map built so far is returned.
     */
    private Map<String, BigInteger> createTitleCTNum(XWPFDocument doc) {
        Map<String, BigInteger> map = new HashMap<>();
        try {

            XWPFNumbering numbering = doc.getNumbering();

            doc.getStyle().getStyleList();

            List<XWPFNum> numList = Collections.emptyList();

            Field numsField = XWPFNumbering.class.getDeclaredField("nums");
            // XWPFNumbering exposes no getter for all nums, so its private "nums" field is read
            // through reflection.
            numList = (List<XWPFNum>) ReflectUtility.getObjectFieldValue(numbering, numsField);

            Pattern lvlTextReg = Pattern.compile("(%\\d+\\.)+(%\\d+)");

            for (XWPFNum num : numList) {
                CTNum ctNum = num.getCTNum();
                if (ctNum != null) {

                    BigInteger numId = ctNum.getNumId();
                    if (numId == null) {
                        continue;
                    }

                    XWPFNum xwpfNum = numbering.getNum(numId);

                    if (xwpfNum == null || xwpfNum.getCTNum().getAbstractNumId() == null) {
                        continue;
                    }

                    // The concrete numbering only points to an abstract numbering; the level texts
                    // live on that abstract definition.
                    BigInteger abstractNumId = xwpfNum.getCTNum().getAbstractNumId().getVal();

                    XWPFAbstractNum absNum = numbering.getAbstractNum(abstractNumId);

                    List<CTLvl> ctLvlList = absNum.getCTAbstractNum().getLvlList();
                    if (CollectionUtils.isNotEmpty(ctLvlList)) {
                        for (CTLvl lvl : ctLvlList) {
                            String lvlText = lvl.getLvlText().getVal();

                            if (lvlTextReg.matcher(lvlText).matches()) {
                                String[] lvlStrs = StringUtils.split(lvlText, ".");
                                int level = lvlStrs.length;
                                map.put(String.format("p%s", level), numId);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("处理Numbering异常 {}", e.getMessage(), e);
        }

        return map;
    }

    /**
     * Maps "pN" to the id of the style named "heading N" or "Heading N", with optional whitespace
     * before the digits. For example, "heading 2" gives "p2". The whole name must match, so a name
     * such as "Heading 2 Char" is skipped. Any exception is logged, and the entries collected so
     * far are returned.
     */
    private Map<String, String> createStyleMap(XWPFDocument doc) {
        Map<String, String> map = new HashMap<>();
        try {
            XWPFStyles xwpfStyles = doc.getStyles();

            List<XWPFStyle> listStyle = Collections.emptyList();
            Field styleField = XWPFStyles.class.getDeclaredField("listStyle");
            // XWPFStyles has no getter for its full style list, so the private "listStyle" field
            // is read through reflection.
            listStyle = (List<XWPFStyle>) ReflectUtility.getObjectFieldValue(xwpfStyles, styleField);

            if (CollectionUtils.isNotEmpty(listStyle)) {

                Pattern styleNameReg = Pattern.compile("(heading|Heading)\\s*(\\d+)");

                for (XWPFStyle style : listStyle) {
                    String name = style.getName();

                    Matcher m = styleNameReg.matcher(name);
                    if (m.matches()) {
                        String num = m.group(2);
                        map.put(String.format("p%s", num), style.getStyleId());
                    }
                }
            }
        } catch (Exception e) {
            logger.error("处理标题样式异常 {}", e.getMessage(), e);
        }

        return map;
    }

    // 交换数据实体，源系统&目录系统
    private void fillHldDataflowInfo(SSubsInfo subsInfo, Map<String, Object> data, Connection conn) throws Exception {
        // Puts dataFlowTable only when at least one dataflow exists; the header row has three
        // columns: entity, source system and target system.
        HldDataflowInfoService hldDataflowInfoService = SpringContextUtils.getBean(HldDataflowInfoService.class);
        HldDataflowInfoDTO flowParam = new HldDataflowInfoDTO();
        flowParam.setSubsId(subsInfo.getSubsId());

        List<HldDataflowInfoDTO> flowList = hldDataflowInfoService.queryList(flowParam);

        if (CollectionUtils.isNotEmpty(flowList)) {
            RowRenderData row0 = Rows.of("交换数据实体", "源系统", "目录系统")
                    .textColor("000000").textBold().bgColor("bfbfbf")
                    .center().create();

            List<RowRenderData> rows = new ArrayList<>(flowList.size() + 1);
            rows.add(row0);

            rows.addAll(flowList.stream().map(ts -> {

                RowRenderData row = Rows.of(ts.getTableModelName(),
                        ts.getSourceSubsName(),
                        ts.getTargetSubsName())
                        .textColor("000000")
                        .center().create();

                return row;
            }).collect(Collectors.toList()));

            data.put("dataFlowTable", Tables.create(rows.toArray(new RowRenderData[0])));
        }
    }

    // 存储估算
    private void fillHldCapacityInfo(SSubsInfo subsInfo, Map<String, Object> data, Connection conn) throws Exception {
        // Puts capacityTable only when rows exist. Each row shows the capacity type name, the
        // storage name and five yearly capacities.
        HldCapacityInfoService hldCapacityInfoService = SpringContextUtils.getBean(HldCapacityInfoService.class);
        HldCapacityInfoDTO param = new HldCapacityInfoDTO();
        param.setSubsId(subsInfo.getSubsId());
        // The page size is set to Integer.MAX_VALUE so that the paged query returns every row in
        // one page.
        param.setSize(Integer.MAX_VALUE);

        List<HldCapacityInfoDTO> list = hldCapacityInfoService.queryAllOwnerGroupByPage(param);

        if (CollectionUtils.isNotEmpty(list)) {
            RowRenderData row0 = Rows.of("数据类型", "存储方式", "第一年", "第二年", "第三年", "第四年", "第五年")
                    .textColor("FFFFFF").textBold().bgColor("0070c0")
                    .center().create();

            List<RowRenderData> rows = new ArrayList<>(list.size() + 1);
            rows.add(row0);

            rows.addAll(list.stream().map(ts -> {

                RowRenderData row = Rows.of(CapacityType.nameByCode(ts.getCapacityType()),
                        StorageType.nameByCode(ts.getStorageMode()),
                        wrapperCapacity(ts.getCapacity1()),
                        wrapperCapacity(ts.getCapacity2()),
                        wrapperCapacity(ts.getCapacity3()),
                        wrapperCapacity(ts.getCapacity4()),
                        wrapperCapacity(ts.getCapacity5()))
                        .textColor("000000")
                        .center().create();

                return row;
            }).collect(Collectors.toList()));

            data.put("capacityTable", Tables.create(rows.toArray(new RowRenderData[0])));
        }
    }

    /**
     * Formats a capacity as its decimal string followed by "G", e.g. 12.5 becomes "12.5G"; null
     * becomes "0G".
     */
    private String wrapperCapacity(BigDecimal num) {
        if (num == null) {
            return "0G";
        }

        String cap = num.toString();
        if (StringUtils.isBlank(cap)) {
            return "0G";
        }

        return String.format("%sG", cap);
    }

    // 文件归档策略
    private void fillHldFileArchivingInfo(SSubsInfo subsInfo, Map<String, Object> data, Connection conn) throws Exception {
        // Puts fileArchivingTable only when rows exist; archiving mode and cycle codes are shown
        // through their enum names.
        HldFileArchivingInfoService hldFileArchivingInfoService = SpringContextUtils.getBean(HldFileArchivingInfoService.class);
        HldFileArchivingInfoDTO param = new HldFileArchivingInfoDTO();
        param.setSubsId(subsInfo.getSubsId());

        List<HldFileArchivingInfoDTO> list = hldFileArchivingInfoService.queryList(param);

        if (CollectionUtils.isNotEmpty(list)) {
            RowRenderData row0 = Rows.of("日志或文件", "是否压缩", "归档方式", "归档周期")
                    .textColor("FFFFFF").textBold().bgColor("0070c0")
                    .center().create();

            List<RowRenderData> rows = new ArrayList<>(list.size() + 1);
            rows.add(row0);

            rows.addAll(list.stream().map(ts -> {

                // The compression cell shows the YES name only when the flag equals the YES code
                // exactly; any other value, including null, shows the NO name.
                RowRenderData row = Rows.of(ts.getFileName(),
                        StringUtils.equals(ts.getCompressionFlag(), YesOrNO.YES.getCode())?YesOrNO.YES.getName():YesOrNO.NO.getName(),
                        ArchivingMode.nameByCode(ts.getFileArchivingMode()),
                        ArchivingCycle.nameByCode(ts.getArchivingCycle()))
                        .textColor("000000")
                        .center().create();

                return row;
            }).collect(Collectors.toList()));

            data.put("fileArchivingTable", Tables.create(rows.toArray(new RowRenderData[0])));
        }
    }

    // 数据归档策略
    private void fillHldDataArchivingInfo(SSubsInfo subsInfo, Map<String, Object> data, Connection conn) throws Exception {
        // Puts dataArchivingTable only when rows exist; each row holds the table model name and
        // the archiving mode and cycle names.
        HldDataArchivingInfoService hldDataArchivingInfoService = SpringContextUtils.getBean(HldDataArchivingInfoService.class);
        HldDataArchivingInfoDTO param = new HldDataArchivingInfoDTO();
        param.setSubsId(subsInfo.getSubsId());

        List<HldDataArchivingInfoDTO> list = hldDataArchivingInfoService.queryList(param);

        if (CollectionUtils.isNotEmpty(list)) {
            RowRenderData row0 = Rows.of("数据实体", "归档方式", "归档周期")
                    .textColor("FFFFFF").textBold().bgColor("0070c0")
                    .center().create();

            List<RowRenderData> rows = new ArrayList<>(list.size() + 1);
            rows.add(row0);

            rows.addAll(list.stream().map(ts -> {

                RowRenderData row = Rows.of(ts.getTableModelName(),
                        ArchivingMode.nameByCode(ts.getArchivingMode()),
                        ArchivingCycle.nameByCode(ts.getArchivingCycle()))
                        .textColor("000000")
                        .center().create();

                return row;
            }).collect(Collectors.toList()));

            data.put("dataArchivingTable", Tables.create(rows.toArray(new RowRenderData[0])));
        }
    }


    // 应用逻辑架构
    private void fillSubsLogicFlowView(SSubsInfo subsInfo, Map<String, Object> data, Connection conn) throws Exception {
        // The URL is relative; requestHostLogicFlowView prefixes it with the configured host
        // before loading the page.
        String url = String.format("allinpaas-rdm/page/rdm-console/SubsInfoLogicFlowView.html?subsId=%s", subsInfo.getSubsId());
        String viewBase64 = requestHostLogicFlowView(url);

        // Both failure paths still put the key with a null value, so the template sees the key
        // present but empty.
        if (StringUtils.isBlank(viewBase64)) {
            logger.error("获取不到应用架构图 {}", subsInfo.getSubsId());
            data.put("subsLogicFlowView", null);
            return;
        }

        // ImageIO.read returns null when no reader recognises the decoded bytes, which is what the
        // following null check catches.
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(ByteUtils.getBase64ByteArray(viewBase64)));
        if (img == null) {
            logger.error("获取不到应用架构图 {}", subsInfo.getSubsId());
            data.put("subsLogicFlowView", null);
            return;
        }

        // The picture is scaled to one fifth and truncated, e.g. 1299x900 pixels gives 259x180.
        data.put("subsLogicFlowView", Pictures.ofBufferedImage(img, PictureType.PNG)
                              .size(Double.valueOf(img.getWidth() * 0.2).intValue(), Double.valueOf(img.getHeight() * 0.2).intValue())
                              .create());
    }

    /**
     * Follows the same capture, decode and scale steps as fillSubsLogicFlowView, using the
     * dev-environment deployment page and the key paasDuLogicFlowView.
     */
    private void fillPaasDuLogicFlowView(SSubsInfo subsInfo, Map<String, Object> data, Connection conn) throws Exception {
        String url = String.format("allinapaas-portal/page/allinpaas-console-apopaas/PaasAppsDuSubsLogicFlowView.html?subsId=%s&envId=dev", subsInfo.getSubsId());
        String viewBase64 = requestHostLogicFlowView(url);

        if (StringUtils.isBlank(viewBase64)) {
            logger.error("获取不到应用架构图 {}", subsInfo.getSubsId());
            data.put("paasDuLogicFlowView", null);
            return;
        }

        BufferedImage img = ImageIO.read(new ByteArrayInputStream(ByteUtils.getBase64ByteArray(viewBase64)));
        if (img == null) {
            logger.error("获取不到应用架构图 {}", subsInfo.getSubsId());
            data.put("paasDuLogicFlowView", null);
            return;
        }
        data.put("paasDuLogicFlowView", Pictures.ofBufferedImage(img, PictureType.PNG)
                .size(Double.valueOf(img.getWidth() * 0.2).intValue(), Double.valueOf(img.getHeight() * 0.2).intValue())
                .create());

    }


    /**
     * Follows the same capture, decode and scale steps as fillSubsLogicFlowView, using the
     * dev-environment ECS page and the key paasDuEcsLogicFlowView.
     */
    private void fillPaasDuEcsLogicFlowView(SSubsInfo subsInfo, Map<String, Object> data, Connection conn) throws Exception {
        String url = String.format("allinapaas-portal/page/allinpaas-console-apopaas/PaasAppsDuEcsLogicFlowView.html?subsId=%s&envId=dev", subsInfo.getSubsId());
        String viewBase64 = requestHostLogicFlowView(url);

        if (StringUtils.isBlank(viewBase64)) {
            logger.error("获取不到应用架构图 {}", subsInfo.getSubsId());
            data.put("paasDuEcsLogicFlowView", null);
            return;
        }

        BufferedImage img = ImageIO.read(new ByteArrayInputStream(ByteUtils.getBase64ByteArray(viewBase64)));
        if (img == null) {
            logger.error("获取不到应用架构图 {}", subsInfo.getSubsId());
            data.put("paasDuEcsLogicFlowView", null);
            return;
        }
        data.put("paasDuEcsLogicFlowView", Pictures.ofBufferedImage(img, PictureType.PNG)
                .size(Double.valueOf(img.getWidth() * 0.2).intValue(), Double.valueOf(img.getHeight() * 0.2).intValue())
                .create());

    }


    /**
     * Loads host plus url in headless Chrome, reads the src of the element with id flowImg, and
     * returns it with the first PNG data-URI prefix removed. A src without that prefix is returned
     * unchanged. Any exception is logged and null is returned. The driver is quit in finally, so
     * the browser session ends on both paths.
     */
    private String requestHostLogicFlowView(String url) {
        WebDriver driver = null;
        try {
            String webDriver = SpringPropertyUtils.getProperty("chromium.webdriver");
            String webRoot = SpringPropertyUtils.getProperty("cas.client-host-url");

            // This is a JVM-wide system property, so it is set again on every call from the
            // current configuration.
            System.setProperty("webdriver.chrome.driver", webDriver);
            ChromeOptions options = new ChromeOptions();
            options.addArguments("--headless");
            options.addArguments("--no-sandbox");
            options.addArguments("headless", "no-sandbox");
            options.addArguments("--disable-gpu");
            // The fixed window size sets the viewport that the page lays out its diagram in.
            options.addArguments("--window-size=1300,768");

            options.addArguments("--remote-allow-origins=*");

            driver = new ChromeDriver(options);


            driver.get(String.format("%s%s", webRoot, url));

            // The implicit wait applies to the findElement call below, which polls for up to one
            // second before failing with an exception that the catch logs.
            driver.manage().timeouts().implicitlyWait(Duration.ofSeconds(1));

            WebElement el = driver.findElement(By.id("flowImg"));

            String base64 = el.getAttribute("src");

            base64 = StringUtils.replaceOnce(base64, "data:image/png;base64,", "");

            return base64;

        } catch (Exception e) {
            logger.error("获取架构图异常 {}", e.getMessage(), e);
        } finally {
            if (driver != null) {
                driver.quit();
            }
        }

        return null;
    }

    // 非功能需求描述
    private void fillHldNfdInfo(SSubsInfo subsInfo, Map<String, Object> data, Connection conn) throws Exception {
        // No non-functional requirement data is collected; nfdList is always an empty list, so
        // template loops over it render nothing.
        data.put("nfdList", Collections.emptyList());

    }

    /**
     * Walks a tree whose children sit under "list", tagging each node with titleLevel "p<level>".
     * Nodes with children are always added, in pre-order. A leaf is added only when its
     * nfdSchemeDesc is non-blank. For example, a group at level 3 with one described and one empty
     * leaf yields [group(p3), described leaf(p4)].
     */
    private void recursionNfdFind(Map<String, Object> map, List<Map<String, Object>> list, int level) {
        if (map == null) {
            return;
        }

        map.put("titleLevel", String.format("p%s", level));

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> children = (List) map.get("list");
        if (CollectionUtils.isNotEmpty(children)) {
            list.add(map);

            for (Map<String, Object> c : children) {
                recursionNfdFind(c, list, level + 1);
            }
        } else {
            String nfdSchemeDesc = MapUtils.getString(map, "nfdSchemeDesc");
            if (StringUtils.isNotBlank(nfdSchemeDesc)) {
                list.add(map);
            }
        }
    }

}

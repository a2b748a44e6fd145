/*
 * Builds the variable map that page templates (.vm files rendered through FreemarkerUtil) are
 * filled from, and writes rendered JS/CSS companion files to disk. prepareParam turns a page
 * model's parameter list into the root map: dotted kv codes become nested maps and lists, and
 * field parameters feed handlerOptionList, which looks up dictionary options through Spring beans
 * and appends them to the shared optionList. Subpage parameters go through fetchSubPageParam,
 * which loads the sub-model's parameters and template from services and calls prepareParam again,
 * so nested subpages resolve recursively. createPackageMap, getBasePath and createRoute turn the
 * package hierarchy into file paths, relative "../" prefixes and router entries.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinrdm.dam.console.facade.DictOptionEnumService;
import com.lorrevo.allinrdm.dam.console.facade.DictOptionInfoService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.dto.DictOptionEnumDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.DictOptionInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dev.console.facade.PageModelFieldService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelLogService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelPackageService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelParamService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateFileService;
import com.lorrevo.allinrdm.dev.console.facade.PageTemplateInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelFieldDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelPackageDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelParamDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelSubpageDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateFileDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageTemplateInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.ParamType;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.util.FreemarkerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared helpers for page renderers; the only field is the static logger, so one instance can be
 * cached and reused by FadpaasPageRenderFactory.
 */
public abstract class AbstractFadpaasPageRender implements IFadpaasPageRender {

    public final static Logger logger = LoggerFactory.getLogger(AbstractFadpaasPageRender.class);

    /**
     * 将 \\ 替换为 /
     */
    public String wrapperPath(String path) {
        return path.replaceAll("\\\\", "/");
    }

    /**
     * Cuts at the last dot only: "list.page.vue" gives "list.page", ".env" gives "", and a name
     * with no dot comes back unchanged.
     */
    public String replaceSuffix(String fileName) {
        if (fileName.lastIndexOf(".") >= 0) {
            return fileName.substring(0, fileName.lastIndexOf("."));
        }
        return fileName;
    }

    /**
     * Looks for templateName + suffix + ".vm" in appTemplatePath; for example "detail" with ".js"
     * looks for "detail.js.vm". It writes the result to targetDir under the page model code with
     * its extension replaced by suffix. It returns false and writes nothing when that template is
     * absent.
     */
    public boolean renderOtherTemplate(String pageModelCode, String templateName, String suffix, String appTemplatePath, Map<String, Object> root, String targetPath, String packagePath, File targetDir) throws Exception {
        boolean rendered = false;
        String templateFile = templateName + suffix + ".vm";
        String tempPath = appTemplatePath + File.separator + templateFile;
        File tempFile = new File(tempPath);
        if (tempFile.exists()) {
            String content = FreemarkerUtil.produceStringByTemplate(appTemplatePath, templateFile, root);
            // The directory created here is targetPath/packagePath, while the file below is
            // written into targetDir.
            File contentTargetDir = new File(targetPath + File.separator + packagePath);
            if (!contentTargetDir.exists()) {
                contentTargetDir.mkdirs();
            }
            String fileName = this.replaceSuffix(pageModelCode) + suffix;
            File file = new File(targetDir, fileName);
            // FileOutputStream truncates any existing file, so a re-render overwrites the earlier
            // output; try-with-resources closes the stream even when the write fails.
            try (OutputStream output = new FileOutputStream(file)) {
                IOUtils.write(content, output, "utf-8");
            }
            rendered = true;
        }
        return rendered;
    }

    /**
     * Uses the same file-name rule as renderOtherTemplate, so it tells in advance whether that
     * method would render anything.
     */
    public boolean checkOtherTemplate(String pageModelCode, String templateName, String suffix, String appTemplatePath) {
        String templateFile = templateName + suffix + ".vm";
        String tempPath = appTemplatePath + File.separator + templateFile;
        File tempFile = new File(tempPath);
        return tempFile.exists();
    }

    /**
     * Each parameter is handled by the first branch whose type matches and whose payload is
     * non-empty; one that matches none falls through to a JSON parse of its raw value.
     */
    public Map<String, Object> prepareParam(PageModelInfoDTO modelInfo, List<PageModelParamDTO> paramList, String appTemplatePath, String basePath) {
        Map<String, Object> root = new HashMap<>();
        // Default relative prefix for the template; fetchSubPageParam overwrites it with the
        // caller's basePath.
        root.put("BASE_PATH", "../../../");
        List<Map<String, Object>> optionList = new ArrayList<>();
        // The list is put in the map before it is filled, and handlerOptionList appends to the
        // same object, so later additions appear in root.
        root.put("optionList", optionList);
        // Matches an indexed segment such as "cols[2]", giving key "cols" and index 2.
        Pattern listReg = Pattern.compile("(\\S+)\\[(\\d+)\\]");
        if (CollectionUtils.isNotEmpty(paramList)) {
            for (PageModelParamDTO param : paramList) {
                String paramCode = param.getParamCode();
                // A kv code is a dotted path. For example "form.cols[1].label" = "Name" yields
                // root.form = {cols: [{}, {label: "Name"}]}, because intermediate slots are padded
                // with empty maps.
                if (ParamType.kv.getCode().equals(param.getParamType())) {
                    String[] paths = StringUtils.split(paramCode, ".");
                    // StringUtils.split returns null only for a null code, so the value is stored
                    // under a null key.
                    if (paths == null) {
                        root.put(paramCode, parseParamValue(param));
                        continue;
                    }
                    Map<String, Object> var = root;
                    for (int i = 0; i < paths.length; i++) {
                        String path = paths[i];
                        Matcher m = listReg.matcher(path);
                        boolean isList = m.matches();
                        if (isList) {
                            String key = m.group(1);
                            int index = Integer.valueOf(m.group(2));
                            // 无嵌套
                            if (paths.length - 1 == i) {
                                // A list as the last segment is padded with nulls up to the index.
                                // For example "tags[2]" on an empty list gives [null, null,
                                // value].
                                List list = (List) var.get(key);
                                if (list == null) {
                                    // The argument is only the initial capacity and the size stays
                                    // 0, which is why the padding loop below is still needed.
                                    list = new ArrayList(index);
                                    var.put(key, list);
                                }
                                if (list.size() <= index) {
                                    for (int k = list.size(); k <= index; k++) {
                                        list.add(null);
                                    }
                                }
                                // 赋值
                                list.set(index, parseParamValue(param));
                            }
                            // 有嵌套
                            else {
                                List list = (List) var.get(key);
                                if (list == null) {
                                    list = new ArrayList(index);
                                    var.put(key, list);
                                }
                                // Intermediate list slots are padded with empty maps so the next
                                // segment has a map to descend into.
                                if (list.size() <= index) {
                                    for (int k = list.size(); k <= index; k++) {
                                        list.add(new HashMap<>());
                                    }
                                }
                                // 赋值
                                var = (Map<String, Object>) list.get(index);
                                // A slot padded with null by an earlier leaf write to the same
                                // list is replaced with a fresh map here. A slot that already
                                // holds a string value makes the cast above throw
                                // ClassCastException, so one key cannot serve as both leaf and
                                // container.
                                if (var == null) {
                                    var = new HashMap<>();
                                    list.set(index, var);
                                }
                            }
                        } else {
                            String key = path;
                            // 无嵌套
                            if (paths.length - 1 == i) {
                                // A repeated code overwrites the earlier value, so the last
                                // parameter in the list wins.
                                var.put(key, parseParamValue(param));
                            }
                            // 有嵌套
                            else {
                                // Reuses an existing map so that sibling codes such as "form.a"
                                // and "form.b" end up in the same nested map.
                                Map<String, Object> temp = (Map<String, Object>) var.get(key);
                                if (temp == null) {
                                    temp = new HashMap<>();
                                    var.put(key, temp);
                                }
                                var = temp;
                            }
                        }
                    }
                    continue;
                }

                // An empty fields list does not match here and falls through to the later checks
                // and finally the JSON fallback.
                if (CollectionUtils.isNotEmpty(param.getFields()) && (ParamType.fields.getCode().equals(param.getParamType()) || ParamType.formFields.getCode().equals(param.getParamType()))) {
                    root.put(paramCode, param.getFields());
                    // Dictionary options for these fields are collected into the shared optionList
                    // in addition to being stored under the parameter code.
                    this.handlerOptionList(param.getFields(), optionList);
                    continue;
                }
                if (CollectionUtils.isNotEmpty(param.getQueryFields()) && ParamType.conds.getCode().equals(param.getParamType())) {
                    root.put(paramCode, param.getQueryFields());
                    continue;
                }
                if (CollectionUtils.isNotEmpty(param.getButtons()) && ParamType.buttons.getCode().equals(param.getParamType())) {
                    root.put(paramCode, param.getButtons());
                    continue;
                }
                if (CollectionUtils.isNotEmpty(param.getLinkeds()) && ParamType.linkeds.getCode().equals(param.getParamType())) {
                    root.put(paramCode, param.getLinkeds());
                    continue;
                }
                // Each subpage is resolved with the current page as its root model. An
                // unresolvable subpage still contributes an empty map, which keeps list positions
                // aligned with the configured subpages.
                if (CollectionUtils.isNotEmpty(param.getSubspages()) && ParamType.subpages.getCode().equals(param.getParamType())) {
                    List<PageModelSubpageDTO> subpages = param.getSubspages();
                    List<Map<String, Object>> subPageMapList = new ArrayList<>();
                    if (CollectionUtils.isNotEmpty(subpages)) {
                        for (PageModelSubpageDTO sub : subpages) {
                            Map<String, Object> subPageParam = this.fetchSubPageParam(modelInfo, sub, sub.getModelInfo(), appTemplatePath, basePath);
                            subPageMapList.add(subPageParam);
                        }
                    }
                    root.put(paramCode, subPageMapList);

                    continue;
                }

                try {
                    // Fallback for every other type: the raw value is read as a JSON array of
                    // objects.
                    List<Map> list = JSON.parseArray(param.getParamValue(), Map.class);
                    root.put(paramCode, list);
                    continue;
                } catch (Exception e) {
                    // On a parse failure the error is only logged, and the parameter code gets no
                    // entry in root.
                    logger.error("解析参数json异常" + e.getMessage(), e);
                }
            }
        }
        return root;
    }

    /**
     * A null parameter gives an empty string, but a parameter whose value is null still returns
     * null.
     */
    public String parseParamValue(PageModelParamDTO param) {
        if (param == null) {
            return "";
        }
        return param.getParamValue();
    }

    /**
     * Maps each package id to its full path from the top package down. For example, "sys" (id 1)
     * with child "user" (id 2, parent 1) gives 2 → "sys/user" on Unix. Parent links must form a
     * tree, because a cycle would keep the while loop below running forever.
     */
    public Map<String, String> createPackageMap(List<PageModelPackageDTO> packageList) {
        Map<String, String> pathMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(packageList)) {
            Map<String, PageModelPackageDTO> map = new HashMap<>();
            for (PageModelPackageDTO p : packageList) {
                map.put(p.getPackageId(), p);
            }
            for (PageModelPackageDTO p : packageList) {
                List<String> paths = new ArrayList<>();
                paths.add(p.getPackageCode());
                PageModelPackageDTO parent = map.get(p.getPackageAbvId());
                while (parent != null) {
                    paths.add(parent.getPackageCode());
                    parent = map.get(parent.getPackageAbvId());
                }
                // Codes are collected from the child upward, so they are reversed to put the top
                // package first.
                Collections.reverse(paths);
                pathMap.put(p.getPackageId(), StringUtils.join(paths, File.separator));
            }
        }
        return pathMap;
    }

    public String getBasePath(String packagePath) {
        // packagePath must not be null, because split then returns null and .length throws.
        String[] pathNum = StringUtils.split(packagePath, File.separator);
        int deep = pathNum.length;
        // Adds one extra level beyond the package depth. For example "sys/user" gives "../../../"
        // and an empty path gives "../".
        deep = deep + 1;
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= deep; i++) {
            list.add("../");
        }
        return StringUtils.join(list, "");
    }

    public Map<String, String> createRoute(String packagePath, File page) {
        // Splitting drops empty segments, so leading or doubled separators vanish. For example,
        // "sys/user" with page "list.vue" gives path "sys/user/list", name "sys-user-list" and
        // pageName "list.vue".
        String[] paths = StringUtils.split(packagePath + File.separator + this.replaceSuffix(page.getName()), File.separator);
        String path = StringUtils.join(paths, "/");
        Map<String, String> route = new HashMap<>();
        route.put("path", path);
        route.put("name", StringUtils.join(paths, "-"));
        route.put("pageName", page.getName());
        return route;
    }

    /**
     * Matches enum codes that begin with a digit, such as "1ACTIVE".
     */
    private static final Pattern NumberCheckPattern = Pattern.compile("^\\d+\\S*");

    /**
     * Adds one optionList entry per field with a fieldOption, so two fields on the same dictionary
     * produce two entries. A field adds nothing when its table field or its dictionary info is not
     * found.
     */
    public void handlerOptionList(List<PageModelFieldDTO> fields, List<Map<String, Object>> optionList) {
        ModelTableFieldService modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
        DictOptionEnumService dictOptionEnumService = SpringContextUtils.getBean(DictOptionEnumService.class);
        DictOptionInfoService dictOptionInfoService = SpringContextUtils.getBean(DictOptionInfoService.class);
        for (PageModelFieldDTO field : fields) {
            if (StringUtils.isNotBlank(field.getFieldOption())) {
                ModelTableFieldDTO tableField = new ModelTableFieldDTO();
                tableField.setFieldId(field.getFieldId());
                tableField = modelTableFieldService.queryByPk(tableField);
                //~ 找不到对应关系
                if (tableField == null) {
                    continue;
                }
                String dictId = tableField.getDictId();
                DictOptionEnumDTO enumParam = new DictOptionEnumDTO();
                enumParam.setDictId(dictId);
                enumParam.setSubsId(tableField.getDictDslId());
                List<DictOptionEnumDTO> dictList = dictOptionEnumService.queryList(enumParam);
                DictOptionInfoDTO optionInfo = new DictOptionInfoDTO();
                optionInfo.setDictId(dictId);
                optionInfo.setSubsId(tableField.getDictDslId());
                optionInfo = dictOptionInfoService.queryByPk(optionInfo);
                if (optionInfo != null) {

                    if (CollectionUtils.isNotEmpty(dictList)) {
                        for (DictOptionEnumDTO dict : dictList) {
                            if (StringUtils.isBlank(dict.getOptionEnum())) {
                                // A blank enum is built from the codes. For example dict
                                // "order_status" and option "01" give "order_status_01", which the
                                // digit check below then leaves alone.
                                String optionEnum = String.format("%s_%s", optionInfo.getDictCode(), dict.getOptionCode());
                                dict.setOptionEnum(optionEnum);
                            }
                            Matcher m = NumberCheckPattern.matcher(dict.getOptionEnum());
                            if (m.matches()) {
                                // Prefixes digit-leading enums with the dict code. For example
                                // "1ACTIVE" becomes "order_status_1ACTIVE".
                                String optionEnum = String.format("%s_%s", optionInfo.getDictCode(), dict.getOptionEnum());
                                dict.setOptionEnum(optionEnum);
                            }
                        }
                    }

                    //~ 转换字典表名称
                    String oriDictCode = optionInfo.getDictCode();
                    // This changes the queried DTO, which is also stored under "option" below, so
                    // templates see the converted code there as well.
                    optionInfo.setDictCode(TmModelUtil.tableCodeToClassName(optionInfo.getDictCode()));

                    Map<String, Object> optionMap = new HashMap<>();
                    optionMap.put("dictCode", optionInfo.getDictCode());
                    // The "dictId" key holds the dictionary code as it was before conversion, not
                    // getDictId().
                    optionMap.put("dictId", oriDictCode);
                    optionMap.put("option", optionInfo);
                    optionMap.put("dictList", dictList);
                    optionList.add(optionMap);
                }
            }
        }
    }

    /**
     * Returns an empty map when modelInfo is null, when no template id is set, when the template
     * has no files, or when the first file's .vm is missing on disk.
     */
    public Map<String, Object> fetchSubPageParam(PageModelInfoDTO rootModelInfo, PageModelSubpageDTO subPage, PageModelInfoDTO modelInfo, String appTemplatePath, String basePath) {
        if (modelInfo == null) {
            return Collections.emptyMap();
        }
        PageModelPackageService pageModelPackageService = SpringContextUtils.getBean(PageModelPackageService.class);
        PageModelInfoService pageModelInfoService = SpringContextUtils.getBean(PageModelInfoService.class);
        PageModelLogService pageModelLogService = SpringContextUtils.getBean(PageModelLogService.class);
        PageModelParamService pageModelParamService = SpringContextUtils.getBean(PageModelParamService.class);
        PageTemplateInfoService pageTemplateInfoService = SpringContextUtils.getBean(PageTemplateInfoService.class);
        PageTemplateFileService pageTemplateFileService = SpringContextUtils.getBean(PageTemplateFileService.class);
        PageModelFieldService pageModelFieldService = SpringContextUtils.getBean(PageModelFieldService.class);
        PageModelParamDTO param = new PageModelParamDTO();
        param.setPageModelId(modelInfo.getPageModelId());
        param.setQueryRef("query");
        List<PageModelParamDTO> paramList = pageModelParamService.queryList(param);
        if (StringUtils.isBlank(modelInfo.getPageTemplateId())) {
            logger.error(String.format("页面模板未配置模板 %s", modelInfo.getPageModelCode()));
            return Collections.emptyMap();
        }
        PageTemplateInfoDTO templateParam = new PageTemplateInfoDTO();
        templateParam.setPageTemplateCode(modelInfo.getPageTemplateId());
        PageTemplateInfoDTO template = pageTemplateInfoService.queryByPk(templateParam);

        PageTemplateFileDTO fileParam = new PageTemplateFileDTO();
        fileParam.setPageTemplateId(template.getPageTemplateId());
        List<PageTemplateFileDTO> fileList = pageTemplateFileService.queryList(fileParam);
        // Template files for a page template are looked up under appTemplatePath/<pageTemplateId>.
        String localAppTemplatePath = appTemplatePath + File.separator + template.getPageTemplateId();
        if (CollectionUtils.isNotEmpty(fileList)) {
            // 只取第一个文件
            PageTemplateFileDTO file = fileList.get(0);
            String templateName = file.getFileName() + ".vm";
            String tempPath = localAppTemplatePath + File.separator + templateName;
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                // Passes the outer appTemplatePath, not the local one, so nested subpages resolve
                // their templates from the same base. Subpage references must not form a cycle,
                // since each level calls back into this method.
                Map<String, Object> root = this.prepareParam(modelInfo, paramList, appTemplatePath, basePath);
                // Collects distinct fieldOption codes in first-seen order; for example "a,b" when
                // the fields carry "a", "b", "a".
                ArrayList<String> dataCodes = new ArrayList<>();
                paramList.forEach(pageModelParamVO -> {
                    List<PageModelFieldDTO> fields = pageModelParamVO.getFields();
                    if (CollectionUtils.isNotEmpty(fields)) {
                        fields.forEach(f -> {
                            if (StringUtils.isNotEmpty(f.getFieldOption()) && !dataCodes.contains(f.getFieldOption())) {
                                dataCodes.add(f.getFieldOption());
                            }
                        });
                    }
                });
                String dataCodeJoin = StringUtils.join(dataCodes, ",");
                root.put("templateName", templateName);
                root.put("templateFilePrefix", this.replaceSuffix(file.getFileName()));
                root.put("rootModelInfo", rootModelInfo);
                root.put("subPage", subPage);
                // Replaces the default prefix set by prepareParam with the one passed in by the
                // caller.
                root.put("BASE_PATH", basePath);
                root.put("pageModelInfo", modelInfo);
                root.put("dataCodeJoin", dataCodeJoin);
                root.put("localAppTemplatePath", localAppTemplatePath);
                List<String> jsList = new ArrayList<>();
                File localTemplateFile = new File(localAppTemplatePath);
                if (localTemplateFile.exists()) {
                    File[] files = localTemplateFile.listFiles();
                    for (File f : files) {
                        // Lists the names of every .js.vm file in the template folder, not only
                        // the one paired with this template.
                        if (StringUtils.endsWithAny(f.getName(), new CharSequence[]{".js.vm"})) {
                            jsList.add(f.getName());
                        }
                    }
                }
                root.put("jsList", jsList);

                // For template file "detail.html" these check for "detail.js.vm" and
                // "detail.css.vm" in the local template folder.
                boolean jsFlag = this.checkOtherTemplate(modelInfo.getPageModelCode(), this.replaceSuffix(file.getFileName()), ".js", localAppTemplatePath);
                boolean cssFlag = this.checkOtherTemplate(modelInfo.getPageModelCode(), this.replaceSuffix(file.getFileName()), ".css", localAppTemplatePath);
                root.put("jsFlag", jsFlag);
                root.put("cssFlag", cssFlag);
                return root;
            }
        }
        return Collections.emptyMap();
    }
}

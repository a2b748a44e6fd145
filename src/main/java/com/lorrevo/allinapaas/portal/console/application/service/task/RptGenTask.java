/*
 * Generates low-code report source files for one platform task and records the outcome on that
 * task. call() loads the task's report-generation row and lists the matching low-code report
 * models. It then wipes and recreates the application's project directory. For each model that has
 * items, it parses every card, collects dictionary options through getOptionList, fills one shared
 * template data object, and asks the code-produce service for a controller, a mapper, a page and
 * one script per item. genCardDataJsonFile then writes the model as JSON under a per-model
 * directory, that directory is copied into the application directory, and the model is marked
 * generated. The service fields are looked up inside call(), so the private helpers work only
 * after call() has reached that lookup.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsParamPortalService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskRptgenService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskRptgenDTO;
import com.lorrevo.allinrdm.dam.console.facade.DictOptionEnumService;
import com.lorrevo.allinrdm.dam.console.facade.DictOptionInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.DictOptionEnumDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.DictOptionInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.CodeProduceInfoService;
import com.lorrevo.allinrdm.dev.console.facade.RptDevInfoService;
import com.lorrevo.allinrdm.dev.console.facade.RptModelItemService;
import com.lorrevo.allinrdm.dev.console.facade.dto.RptModelItemDTO;
import com.lorrevo.allinrdm.dev.console.types.ModelStat;
import com.lorrevo.allinrdm.dev.console.types.RptDevType;
import com.lorrevo.allinrdm.sam.console.facade.ComBaseInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.RdmModuleInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.dto.RdmModuleInfoDTO;
import com.lorrevo.allintcp.sdk.report.facade.operation.dto.RptModelInfoDTO;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 报表代码生成任务
 *
 */
public class RptGenTask extends AbstractMetaTask implements Callable<ExecuteRtnInfo> {

    private final static Logger logger = LoggerFactory.getLogger(RptGenTask.class);
    /**
     * Matches a value made of one or more leading digits followed only by non-whitespace
     * characters, e.g. "1ST" or "01", but not "A1" or "1 A". getOptionList uses it to decide when
     * the dictionary code must be put in front of an enum value.
     */
    private static final Pattern NumberCheckPattern = Pattern.compile("^\\d+\\S*");

    /**
     * The task this instance runs for; call() writes its start time, end time and error message
     * back into it and persists it through updateMetaTask.
     */
    private PaasTaskInfoDTO taskInfo;
    /**
     * These service fields stay null until call() fetches them from the Spring context, so
     * getOptionList and genCardDataJsonFile depend on that lookup having already run.
     */
    private PaasTaskRptgenService paasRptgenService;
    private PaasAppsInfoService paasAppsInfoService;
    private ComBaseInfoService comBaseInfoService;
    private RdmModuleInfoService rdmModuleInfoService;
    private CodeProduceInfoService codeProduceInfoService;
    private DictOptionEnumService dictOptionEnumService;
    private DictOptionInfoService dictOptionInfoService;
    private RptDevInfoService rptDevInfoService;
    private RptModelItemService rptModelItemService;

    public RptGenTask(PaasTaskInfoDTO taskInfo){
        this.taskInfo = taskInfo;
    }
    /**
     * 支持阻断式调用.
     *
     * @return 计算结果
     * @throws Exception 异常信息
     */
    @Override
    public ExecuteRtnInfo call() throws Exception {

        // rtn has no success flag set until the try block finishes or fails; the finally block
        // passes it to updateMetaTask in either case.
        ExecuteRtnInfo rtn = new ExecuteRtnInfo();
        // Start and end are both stamped now and persisted with a null result before any work
        // begins, so the task record shows the task as started even if a later lookup fails.
        taskInfo.setStartTime(CurrentDateUtil.getTodayDateEx2());
        taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
        updateMetaTask(this.taskInfo,null);

        try {
            // The services are resolved at the start of every run from the Spring context, because
            // the constructor receives only the task record.
            paasRptgenService = SpringContextUtils.getBean(PaasTaskRptgenService.class);
            paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            comBaseInfoService = SpringContextUtils.getBean(ComBaseInfoService.class);
            rdmModuleInfoService = SpringContextUtils.getBean(RdmModuleInfoService.class);
            codeProduceInfoService = SpringContextUtils.getBean(CodeProduceInfoService.class);
            dictOptionEnumService = SpringContextUtils.getBean(DictOptionEnumService.class);
            dictOptionInfoService = SpringContextUtils.getBean(DictOptionInfoService.class);
            rptDevInfoService = SpringContextUtils.getBean(RptDevInfoService.class);
            rptModelItemService = SpringContextUtils.getBean(RptModelItemService.class);

            PaasTaskRptgenDTO fngenDTO = new PaasTaskRptgenDTO();
            fngenDTO.setTaskId(taskInfo.getTaskId());
            // The row keyed by task id supplies the optional report model id; a blank id widens
            // the query below to every low-code report of the subscription and app.
            fngenDTO = paasRptgenService.queryByPk(fngenDTO);

            String subsId = taskInfo.getSubsId();
            String appId = taskInfo.getAppId();
            String moduleId = taskInfo.getModuleId();

            String rptModelId = fngenDTO.getRptModelId(); // 报表模型id
            String comId = null;

            RptModelInfoDTO rptParam = new RptModelInfoDTO();
            rptParam.setSubsId(subsId);
            rptParam.setAppId(appId);
            // Each optional filter is set only when non-blank, while the low-code dev type is
            // always required.
            if (StringUtils.isNotBlank(rptModelId)) rptParam.setRptModelId(rptModelId);
            if (StringUtils.isNotBlank(comId)) rptParam.setComId(comId);
            if (StringUtils.isNotBlank(moduleId)) rptParam.setModuleId(moduleId);
            rptParam.setRptDevType(RptDevType.LowCode.getCode());
            List<RptModelInfoDTO> rptList = rptDevInfoService.queryList(rptParam);

            // An empty result skips all generation, and the task still ends with the success flag
            // set to true.
            if(CollectionUtils.isNotEmpty(rptList)){
                PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
                appInfo.setAppId(appId);
                appInfo = paasAppsInfoService.queryByPk(appInfo);
                // A missing app record fails the task through the catch block below, with the app
                // id in the message.
                if (appInfo == null) {
                    throw new RuntimeException(appId+"应用信息不存在");
                }
                appInfo.setLoginUserId(taskInfo.getLoginUserId());
                checkAndImportCom(appInfo, "COM01019", "S03013");
                // 数据同步：CodeTemplateRepoPullTask
                CodeTemplateRepoPullTask templatePullTask = new CodeTemplateRepoPullTask();
                templatePullTask.syncRun();
                // nowTime is taken once, so every report produced in this run carries the same
                // timestamp in its template data.
                String nowTime = CurrentDateUtil.getTodayDate();

                // 项目生成，如果目录存在，删除，并创建
                String rootPath = SdEnvUtil.PROJECT_PATH + File.separator + appId;
                File rootDir = new File(rootPath);
                // Deleting first means files from a previous run for this app do not survive;
                // mkdirs then recreates the empty root that each report's output is copied into.
                FileUtils.deleteQuietly(rootDir);
                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }

                // 生成代码-包前缀，
                // 在 appParam中如果包含包前缀“package_prefix” ，则取该参数
                PaasAppsParamPortalService paasAppsParamService = SpringContextUtils.getBean(PaasAppsParamPortalService.class);
                // Only the "dev" parameter group is read; the whole map is also handed to the
                // templates as appsParam.
                Map<String, Object> appsParam = paasAppsParamService.queryAppParamMap(appInfo.getAppId(), "dev");
                // 包前缀
                String packagePrefixVal = "com.lorrevo";
                // Falls back to "com.lorrevo" when package_prefix is absent or blank.
                if (StringUtils.isNotBlank(MapUtils.getString(appsParam, "package_prefix"))) {
                    packagePrefixVal = MapUtils.getString(appsParam, "package_prefix");
                }
                // 生成代码-应用编码
                String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());

                // 遍历生成代码
                for(RptModelInfoDTO rptDevInfo: rptList){
                    RptModelItemDTO itemParam = new RptModelItemDTO();
                    // Items come in ascending orderValue, which fixes the order of rptItemList in
                    // the templates and the order in which the per-item scripts are produced.
                    itemParam.setAscOrder("orderValue");
                    itemParam.setRptModelId(rptDevInfo.getRptModelId());
                    List<RptModelItemDTO> itemList = rptModelItemService.queryList(itemParam);
                    if(CollectionUtils.isEmpty(itemList)){
                        // A report with no items is neither generated nor marked generated, so its
                        // model stat keeps its old value.
                        logger.info(rptDevInfo.getRptModelId() +" 报表无开发明细， 不生成代码");
                        continue;
                    }
                    // 字典选项，按字典id去重
                    Map<String, Map<String, Object>> optionsMap = new HashMap<>();

                    for (RptModelItemDTO item : itemList) {
                        List<Map>rptItem = null;
                        try {
                            // A card that fails to parse stops generation, so no component is
                            // produced from a card without its parsed list or options.
                            rptItem = JSON.parseArray(item.getRptItemItem(), Map.class);
                        }catch (Exception e){
                            logger.error("{}报表卡片解析异常{}", item.getRptItemId(), e.getMessage(), e);
                            throw new RuntimeException(item.getRptItemId() + "报表卡片解析异常", e);
                        }

                        List<Map<String, Object>> optionsList = getOptionList(rptItem);


                        // The parsed field list and its dictionary options are stored back on the
                        // item, so templates that read rptItemList see them.
                        item.setRptItemItemList(rptItem);
                        item.setOptionsList(optionsList);

                        if(CollectionUtils.isNotEmpty(optionsList)){
                            for(Map<String, Object> dic : optionsList){
                                // optionsMap is shared by all cards of this report, so each
                                // dictionary appears once in optionList and the first entry seen
                                // for a key wins. The key is the entry's dictId value, which
                                // getOptionList fills with the original dictionary code.
                                String dictId = MapUtils.getString(dic, "dictId");
                                if(optionsMap.get(dictId) != null){
                                    continue;
                                }
                                optionsMap.put(dictId, dic);
                            }
                        }
                    }
                    String featureCodePackage = "";
                    String rptPackagePrefix = packagePrefixVal;

                    // 功能模块决定包路径
                    RdmModuleInfoDTO moduleInfo = new RdmModuleInfoDTO();
                    moduleInfo.setModuleId(rptDevInfo.getModuleId());
                    moduleInfo = rdmModuleInfoService.queryByPk(moduleInfo);
                    // Without a module record, the feature package falls back to the wrapped app
                    // code and the app-level prefix is kept.
                    if(moduleInfo != null){
                        featureCodePackage = moduleInfo.getFeatureCode();
                        // The org code replaces the prefix for this report only.
                        rptPackagePrefix = moduleInfo.getOrgCode();
                    }else {
                        featureCodePackage = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
                    }

                    // Underscores, dots and hyphens all become slashes. For example, prefix
                    // "com.lorrevo" and feature "rpt_demo" give "com/lorrevo/rpt/demo".
                    String appCodePackage = (rptPackagePrefix + "." + featureCodePackage).replaceAll("_|\\.|-", "/");

                    // 创建代码生成数据载体,CodeTemplateDataBo
                    CodeTemplateDataBo ctdb = new CodeTemplateDataBo();
                    // 模板数据填入
                    ctdb.getMapData().put("appCode", appCode);
                    // Turns the slash form back into dots for template content, e.g.
                    // "com.lorrevo.rpt.demo". The path expressions below use the slash form from
                    // expMap instead.
                    ctdb.getMapData().put("appCodePackage", appCodePackage.replaceAll("_|\\.|-|/","."));
                    // Templates get featureCodePackage in dotted form and featureCodePackagePath
                    // in slashed form; "rpt_demo", for example, gives "rpt.demo" and "rpt/demo".
                    ctdb.getMapData().put("featureCodePackage", featureCodePackage.replaceAll("_|\\.|-", "."));
                    ctdb.getMapData().put("featureCodePackagePath", featureCodePackage.replaceAll("_|\\.|-", "/"));
                    ctdb.getMapData().put("appsParam", appsParam);
                    ctdb.getMapData().put("nowTime", nowTime);
                    ctdb.getMapData().put("rptDevInfo", rptDevInfo);
                    ctdb.getMapData().put("rptItemList", itemList);
                    ctdb.getMapData().put("optionList", optionsMap.values());
                    // getBasePath("rpt/demo") returns "../../..", one step per segment plus one.
                    // CARD_BASE_PATH on the next line is built the same way from
                    // "allintcp/sdk/card" and gives "../../../..".
                    ctdb.getMapData().put("BASE_PATH", getBasePath(featureCodePackage.replaceAll("_|\\.|-", "/")));
                    // 卡片模板路径
                    ctdb.getMapData().put("CARD_BASE_PATH", getBasePath("allintcp.sdk.card".replaceAll("_|\\.|-", "/")));


                    // 目标路径与模板文件名成对出现
                    List<String> mainCodeTemplateFiles = Arrays.asList(
                            "${appCode}-web/src/main/java/${appCodePackage}/web/operation/",
                            "XXXRptController.java",
                            "${appCode}-infrastructure/src/main/resources/mybatis/mapper/${appCodePackage}/",
                            "XXXMapperImpl.xml",
                            "${appCode}-start/src/main/resources/front/page/${featureCodePackage}/",
                            "XXXRptPage.html"
                    );

                    // The path expressions use the slash forms, so "${appCodePackage}" becomes a
                    // directory chain such as "com/lorrevo/rpt/demo", while the templates receive
                    // the dotted form.
                    Map<String, String> expMap = new HashMap<>();
                    expMap.put("appCode", SdEnvUtil.wrapperAppCode(appInfo.getAppCode()));
                    expMap.put("appCodePackage", appCodePackage);
                    expMap.put("featureCodePackage", featureCodePackage.replaceAll("_|\\.|-", "/"));
                    // 将动态数据填充path
                    for(int i=0; i<mainCodeTemplateFiles.size(); i = i+2){
                        String path = mainCodeTemplateFiles.get(i) ;
                        String templateFile = mainCodeTemplateFiles.get(i + 1);
                        // Fills the ${...} placeholders from expMap; "${appCode}-web/..." with app
                        // code "demo", for example, yields "demo-web/...".
                        String targetPath = ExpressionUtil.parse(path, expMap);
                        // 按模板生成代码文件，模板名中的XXX替换为报表模型id
                        codeProduceInfoService.produceCodeFile("rpt", templateFile, rptDevInfo.getRptModelId(), "XXX", rptDevInfo.getRptModelId(), null, targetPath, appInfo.getAppId(), ctdb);
                    }

                    // 遍历明细
                    if(CollectionUtils.isNotEmpty(itemList)){
                        for(RptModelItemDTO itemDev : itemList){
                            // The same ctdb is reused, so itemDev is overwritten for each item and
                            // each script sees only the current one. The third argument joins
                            // model id and order value, so "R1" and 2 give "R12".
                            ctdb.getMapData().put("itemDev", itemDev);
                            String targetPath = ExpressionUtil.parse("${appCode}-start/src/main/resources/front/page/${featureCodePackage}/components/", expMap);

                            // 每个明细生成一个前端组件
                            codeProduceInfoService.produceCodeFile("rpt", "XXXRpt.js", rptDevInfo.getRptModelId()+itemDev.getOrderValue(), "XXX", rptDevInfo.getRptModelId(), null, targetPath, appInfo.getAppId(), ctdb);
                        }
                    }

                    String id = rptDevInfo.getRptModelId();
                    // idDir is a per-model directory beside the app directories under
                    // PROJECT_PATH. The JSON file is written there, and the whole directory is
                    // then copied into rootDir, merging with the files already there.
                    File idDir = new File(SdEnvUtil.PROJECT_PATH + File.separator + id);
                    // 报表数据生成 json
                    genCardDataJsonFile(rptDevInfo, idDir.getAbsolutePath(),appCode);
                    // 生成结果复制到应用目录
                    if (idDir.exists()) {
                        FileUtils.copyDirectory(idDir, rootDir);
                    }

                    // The report is marked generated only after the JSON write succeeded, because
                    // genCardDataJsonFile rethrows that error.
                    rptDevInfo.setModelStat(ModelStat.Generated.getCode());
                    // Persists the report record with its new model stat, so the stat changes only
                    // for reports that got this far.
                    rptDevInfoService.updateByPk(rptDevInfo);
                }
            }
            // Reached only when every listed report has finished; this clears any error message
            // left by an earlier run.
            taskInfo.setTaskErrorMsg(null);
            rtn.setSuccessFlag(true);
        } catch (Exception e) {
            rtn.setSuccessFlag(false);
            taskInfo.setTaskErrorMsg("报表代码生成异常 " + e.getMessage());
            logger.error(e.getMessage(), e);
            // Because of the rethrow, call() returns no value on failure, yet the finally block
            // still records the end time, the error message and the failed rtn.
            throw new RuntimeException("报表代码生成异常 " + e.getMessage(), e);
        } finally {
            taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
            updateMetaTask(this.taskInfo,rtn);
            // Sets this task's taskDebounce entry to false on every exit path, after the task
            // record has been saved.
            taskDebounce.put(taskInfo.getTaskId(), false);
        }
        return rtn;
    }

    /**
     * Returns one ".." per path segment plus one more, e.g. "rpt/demo" gives "../../..".
     * StringUtils.split drops empty tokens, so doubled slashes add no extra steps and an empty
     * path yields "..".
     */
    private String getBasePath(String codePackagePath){
        String[] strs = StringUtils.split(codePackagePath, "/");
        List<String> paths = new ArrayList<>();
        paths.add("..");
        for(String s : strs){
            paths.add("..");
        }
        return StringUtils.join(paths, "/");
    }

    /**
     * Writes a JSON copy of the report model, with its page path filled in, into rootPath. Only
     * the copy gets rptModelPage, so the rptInfo passed by call() is not changed by this method.
     */
    private void genCardDataJsonFile(RptModelInfoDTO rptInfo, String rootPath, String appCode){
        String rptModelId = rptInfo.getRptModelId();
        RptModelInfoDTO rptModel = new RptModelInfoDTO();
        BeanUtility.beanCopy(rptInfo, rptModel);

        String featureCodePackage = "";
        // 增加应用功能模块判断
        RdmModuleInfoDTO moduleInfo = new RdmModuleInfoDTO();
        moduleInfo.setModuleId(rptInfo.getModuleId());
        // Repeats the module lookup from call(). Without a module, it uses the wrapped app code
        // passed in, which matches the fallback there.
        moduleInfo = rdmModuleInfoService.queryByPk(moduleInfo);
        if(moduleInfo != null){
            featureCodePackage = moduleInfo.getFeatureCode();
        }else {
            featureCodePackage = appCode;
        }

        Map<String,String> expMap = new HashMap<>();
        expMap.put("rptModelId", rptModelId);
        expMap.put("appCode", appCode);
        expMap.put("featureCodePackage", featureCodePackage.replaceAll("_|\\.|-", "/"));
        // With feature "rpt_demo" and model "R1", for example, this gives
        // "page/rpt/demo/R1RptPage.html".
        rptModel.setRptModelPage(ExpressionUtil.parse("page/${featureCodePackage}/${rptModelId}RptPage.html", expMap));

        String targetPath = ExpressionUtil.parse("${appCode}-application/src/main/resources/META-INF/report/", expMap);
        File dir = new File(rootPath, targetPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File jsonFile = new File(dir, rptModelId+".json");
        String jsonString = JSON.toJSONString(rptModel);
        // Write errors are logged and rethrown so the task does not report success.
        try(OutputStream output = new FileOutputStream(jsonFile)){
            IOUtils.write(jsonString, output, "UTF-8");
        }catch (Exception e){
            logger.error("{}报表数据生成异常{}", rptModelId, e.getMessage(), e);
            throw new RuntimeException(rptModelId + "报表数据生成异常", e);
        }
    }

    /**
     * Builds one entry for each card field whose fieldOption is non-blank and whose dictionary
     * header exists. Each entry holds the converted code, the original code under dictId, the
     * header and its enum list, and fields without a header are dropped.
     */
    private List<Map<String, Object>> getOptionList(List<Map> cardDataItem){
        List<Map<String, Object>> optionList = new ArrayList<>();
        // 字典过滤
        if(CollectionUtils.isNotEmpty(cardDataItem)){
            for(Map field : cardDataItem){
                String fieldOption = MapUtils.getString(field, "fieldOption");
                String dictId = MapUtils.getString(field, "dictId");
                String dictDslId = MapUtils.getString(field, "dictDslId");
                if(StringUtils.isNotBlank(fieldOption)) {
                    DictOptionEnumDTO enumParam = new DictOptionEnumDTO();
                    // dictDslId serves as the subscription id for both the enum list query and the
                    // header lookup.
                    enumParam.setDictId(dictId);
                    enumParam.setSubsId(dictDslId);
                    List<DictOptionEnumDTO> dictList = dictOptionEnumService.queryList(enumParam);
                    DictOptionInfoDTO optionInfo = new DictOptionInfoDTO();
                    optionInfo.setDictId(dictId);
                    optionInfo.setSubsId(dictDslId);
                    optionInfo = dictOptionInfoService.queryByPk(optionInfo);
                    if(optionInfo != null){
                        if(CollectionUtils.isNotEmpty(dictList)){
                            for(DictOptionEnumDTO dict : dictList){
                                // 判断是否填写  optionEnum ，没有填写相当于定义字典enum在前面补充字典编码_
                                if(StringUtils.isBlank(dict.getOptionEnum())){
                                    // With dictionary code "GENDER" and option code "01", for
                                    // example, this gives "GENDER_01".
                                    String optionEnum = String.format("%s_%s"
                                            , optionInfo.getDictCode()
                                            , dict.getOptionCode());
                                    dict.setOptionEnum(optionEnum);
                                }
                                // 判断是否填写  optionEnum ，如果是以 数字开头的，相当于定义字典enum在前面补充字典编码_
                                Matcher m = NumberCheckPattern.matcher(dict.getOptionEnum());
                                if(m.matches()){
                                    String optionEnum = String.format("%s_%s"
                                            , optionInfo.getDictCode()
                                            , dict.getOptionEnum());
                                    dict.setOptionEnum(optionEnum);
                                }
                            }
                        }
                        String oriDictCode = optionInfo.getDictCode();
                        // The code is converted only after the enum prefixes above were built, so
                        // those prefixes use the original code, which is also kept for the dictId
                        // entry.
                        optionInfo.setDictCode(TmModelUtil.tableCodeToClassName(optionInfo.getDictCode()));

                        Map<String, Object> optionMap = new HashMap<>();
                        optionMap.put("dictCode", optionInfo.getDictCode());
                        optionMap.put("dictId", oriDictCode);
                        optionMap.put("option", optionInfo);
                        // dictList may be null or empty; the entry is still added whenever the
                        // header exists.
                        optionMap.put("dictList", dictList);
                        optionList.add(optionMap);
                    }
                }
            }
        }
        return optionList;
    }

}

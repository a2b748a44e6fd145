/*
 * Generates source code for the cards of one application and writes card page layout JSON files.
 * call() reads the task's card settings and selects the card development records that match them.
 * For each card it renders a controller, a mapper XML and a front-end component from templates
 * into a per-app project directory. It then writes page JSON files and copies the result into a
 * page or card directory. The service fields are fetched from the Spring context at the start of
 * call(), so getOptionList and genCardDataJsonFile work only after that. The task record's times
 * and error message are saved through updateMetaTask before and after the work.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsParamPortalService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskCardgenService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskCardgenDTO;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.DictOptionEnumService;
import com.lorrevo.allinrdm.dam.console.facade.DictOptionInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.DictOptionEnumDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.DictOptionInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.CardDevInfoService;
import com.lorrevo.allinrdm.dev.console.facade.CodeProduceInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.CardDevInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.ModelStat;
import com.lorrevo.allinrdm.sam.console.facade.ComBaseInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.RdmModuleInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.dto.RdmModuleInfoDTO;
import com.lorrevo.allintcp.sdk.card.facade.operation.CardBaseInfoService;
import com.lorrevo.allintcp.sdk.card.facade.operation.CardPageInfoService;
import com.lorrevo.allintcp.sdk.card.facade.operation.CardPageLayoutService;
import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardBaseInfoDTO;
import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardPageInfoDTO;
import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardPageLayoutDTO;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.FileUtil;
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
 * 卡片代码生成任务
 */
public class CardGenTask extends AbstractMetaTask implements Callable<ExecuteRtnInfo> {


    private final static Logger logger = LoggerFactory.getLogger(CardGenTask.class);
    /**
     * Matches a whole string that starts with a digit and has no whitespace. For example, "1A" and
     * "01" match, while "A1" and "1 A" do not. getOptionList uses it to find enum names that
     * cannot be Java constants.
     */
    private static final Pattern NumberCheckPattern = Pattern.compile("^\\d+\\S*");

    /**
     * Task record given to the constructor. call() changes its start time, end time and error
     * message, and saves it through updateMetaTask.
     */
    private PaasTaskInfoDTO taskInfo;

    /**
     * The service fields below stay null until call() looks them up, so the helper methods must
     * not run before that.
     */
    private PaasTaskCardgenService paasCardgenService;
    private PaasAppsInfoService paasAppsInfoService;
    private CardDevInfoService cardDevInfoService;
    private ComBaseInfoService comBaseInfoService;
    private RdmModuleInfoService rdmModuleInfoService;
    private CodeProduceInfoService codeProduceInfoService;
    private DictOptionEnumService dictOptionEnumService;
    private DictOptionInfoService dictOptionInfoService;
    private CardBaseInfoService cardBaseInfoService;
    private CardPageInfoService cardPageInfoService;
    private CardPageLayoutService cardPageLayoutService;


    public CardGenTask(PaasTaskInfoDTO taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Returns rtn with successFlag true on success. On any failure it records the message on the
     * task and rethrows it wrapped in a RuntimeException, so the caller gets an exception instead
     * of a false flag. The finally block still saves the task and clears the debounce entry in
     * both cases.
     */
    @Override
    public ExecuteRtnInfo call() throws Exception {
        ExecuteRtnInfo rtn = new ExecuteRtnInfo();

        // 更新开始时间
        this.taskInfo.setStartTime(CurrentDateUtil.getTodayDateEx2());
        // End time is set to the start time so the record written at the start has a value there
        // until the finally block replaces it.
        this.taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
        // Saves the record with no result yet, marking the task as started.
        this.updateMetaTask(this.taskInfo, null);

        try {
            paasCardgenService = SpringContextUtils.getBean(PaasTaskCardgenService.class);
            paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            cardDevInfoService = SpringContextUtils.getBean(CardDevInfoService.class);
            comBaseInfoService = SpringContextUtils.getBean(ComBaseInfoService.class);
            rdmModuleInfoService = SpringContextUtils.getBean(RdmModuleInfoService.class);
            codeProduceInfoService = SpringContextUtils.getBean(CodeProduceInfoService.class);
            dictOptionEnumService = SpringContextUtils.getBean(DictOptionEnumService.class);
            dictOptionInfoService = SpringContextUtils.getBean(DictOptionInfoService.class);
            cardBaseInfoService = SpringContextUtils.getBean(CardBaseInfoService.class);
            cardPageInfoService= SpringContextUtils.getBean(CardPageInfoService.class);
            cardPageLayoutService = SpringContextUtils.getBean(CardPageLayoutService.class);

            // 查询卡片生成配置
            PaasTaskCardgenDTO fngenDTO = new PaasTaskCardgenDTO();
            fngenDTO.setTaskId(this.taskInfo.getTaskId());
            // If no card settings exist for this task id, the result is null and the next getter
            // throws. The catch block below then reports this as a failed run.
            fngenDTO = paasCardgenService.queryByPk(fngenDTO);

            String subsId = taskInfo.getSubsId();
            String appId = taskInfo.getAppId();
            String moduleId = taskInfo.getModuleId();
            String cardId = fngenDTO.getCardId();
            String pageId = fngenDTO.getPageId();
            String comId = null;
            {
                // 查询出应用中所有的卡片并进行数据生成
                CardDevInfoDTO cardParam = new CardDevInfoDTO();
                cardParam.setSubsId(subsId);
                cardParam.setAppId(appId);
                // Each blank filter is left out. With no card, page or module chosen, every card
                // of the subsystem and app is generated.
                if (StringUtils.isNotBlank(cardId)) {
                    cardParam.setCardId(cardId);
                }
                if (StringUtils.isNotBlank(comId)) {
                    cardParam.setComId(comId);
                }
                if (StringUtils.isNotBlank(pageId)) {
                    cardParam.setPageId(pageId);
                }
                if(StringUtils.isNotBlank(moduleId)){
                    cardParam.setModuleId(moduleId);
                }

                List<CardDevInfoDTO> cardList = cardDevInfoService.queryList(cardParam);
                // With no matching cards, nothing is generated, no page JSON is written, and the
                // task still reports success.
                if (CollectionUtils.isNotEmpty(cardList)) {
                    // 查询应用信息 含组织ID等信息
                    PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
                    appInfo.setAppId(appId);
                    appInfo = paasAppsInfoService.queryByPk(appInfo);
                    if (appInfo == null) {
                        throw new RuntimeException(appId + "应用信息不存在");
                    }
                    appInfo.setLoginUserId(this.taskInfo.getLoginUserId());

                    // 检查并导入组件
                    this.checkAndImportCom(appInfo, "COM01019", "S03013");

                    // 同步最新模板至本地
                    CodeTemplateRepoPullTask templatePullTask = new CodeTemplateRepoPullTask();
                    // Templates are synced before the card loop so that produceCodeFile renders
                    // from the latest local copy.
                    templatePullTask.syncRun();

                    // Taken once, so every file generated in this run carries the same timestamp.
                    String nowTime = CurrentDateUtil.getTodayDate();

                    String rootPath = SdEnvUtil.PROJECT_PATH + File.separator + appId;
                    File rootDir = new File(rootPath);
                    // The app's project directory is wiped on every run so that files from earlier
                    // runs never mix with this output. mkdirs then recreates it empty.
                    FileUtils.deleteQuietly(rootDir);
                    if (!rootDir.exists()) {
                        rootDir.mkdirs();
                    }

                    PaasAppsParamPortalService paasAppsParamService = SpringContextUtils.getBean(PaasAppsParamPortalService.class);
                    // Parameters for the "dev" environment. They feed package_prefix below and are
                    // passed whole to every template as appsParam.
                    Map<String, Object> appsParam = paasAppsParamService.queryAppParamMap(appInfo.getAppId(), "dev");

                    // 系统级参数
                    String packagePrefixVal = "com.lorrevo";
                    // "com.lorrevo" is the default when the app's dev parameters give no
                    // non-blank package_prefix.
                    if (StringUtils.isNotBlank(MapUtils.getString(appsParam, "package_prefix"))) {
                        packagePrefixVal = MapUtils.getString(appsParam, "package_prefix");
                    }

                    String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());

                    for (CardDevInfoDTO card : cardList) {
                        card.setLoginUserId(this.taskInfo.getLoginUserId());
                        // If the card's data item JSON fails to parse, only that card is skipped.
                        // It is not marked Generated, and the remaining cards still run.
                        List<Map> cardDataItem = null;
                        try {
                            cardDataItem = JSON.parseArray(card.getCardDataItem(), Map.class);
                        } catch (Exception e) {
                            logger.error("{}卡片代码数据项解析异常{}", card.getCardId(), e.getMessage(), e);
                            continue;
                        }
                        List<Map<String, Object>> optionsList = getOptionList(cardDataItem);

                        String comFeatureCodePackage = "";
                        RdmModuleInfoDTO moduleInfo = new RdmModuleInfoDTO();
                        moduleInfo.setModuleId(card.getModuleId());
                        // A card with no module record falls back to the app's default prefix and
                        // uses the wrapped app code as its feature package.
                        moduleInfo = rdmModuleInfoService.queryByPk(moduleInfo);
                        // The module's org code replaces the package prefix for this card only;
                        // each card starts from the app parameter.
                        String cardPackagePrefix = packagePrefixVal;
                        if (moduleInfo != null) {
                            comFeatureCodePackage = moduleInfo.getFeatureCode();
                            cardPackagePrefix = moduleInfo.getOrgCode();
                        } else {
                            comFeatureCodePackage = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
                        }
                        String appCodePackage = cardPackagePrefix + "." + comFeatureCodePackage;
                        // Dots, underscores and hyphens all become path separators. With prefix
                        // "com.lorrevo" and feature code "my_mod" this gives
                        // "com/lorrevo/my/mod". expMap uses this slashed form for target paths;
                        // templates get the dotted form, "com.lorrevo.my.mod".
                        appCodePackage = appCodePackage.replaceAll("_|\\.|-", "/");

                        CodeTemplateDataBo ctdb = new CodeTemplateDataBo();
                        ctdb.getMapData().put("appCode", appCode);
                        ctdb.getMapData().put("appCodePackage", appCodePackage.replaceAll("_|\\.|-|/", "."));// 解决组装为java包名的问题
                        ctdb.getMapData().put("comFeatureCodePackage", comFeatureCodePackage.replaceAll("_|\\.|-", "."));// 解决组装为java包名的问题
                        ctdb.getMapData().put("appsParam", appsParam);

                        // Entries alternate between a target directory expression and a template
                        // file name. The loop below reads them two at a time, so the list must
                        // stay even in length.
                        List<String> mainCodeTemplateFiles = Arrays.asList(

                                //controller
                                ("${appCode}-web/src/main/java/${appCodePackage}/web/operation/"),
                                ("XXXCardController.java"),
                                //mapperImpl
                                ("${appCode}-infrastructure/src/main/resources/mybatis/mapper/${appCodePackage}/"),
                                ("XXXMapperImpl.xml"),
                                //component
                                ("${appCode}-start/src/main/resources/front/page/${comFeatureCodePackage}/components/"),
                                ("XXXCard.js")
                        );
                        // Values for the path expressions use slashes so that ${appCodePackage}
                        // and ${comFeatureCodePackage} expand to directory paths.
                        Map<String,String> expMap = new HashMap<>();
                        expMap.put("appCode",SdEnvUtil.wrapperAppCode(appInfo.getAppCode()));
                        expMap.put("appCodePackage",appCodePackage);
                        expMap.put("comFeatureCodePackage",comFeatureCodePackage.replaceAll("_|\\.|-","/"));

                        for (int i =0;i < mainCodeTemplateFiles.size();i+=2){
                            String path = mainCodeTemplateFiles.get(i);
                            String templateFile = mainCodeTemplateFiles.get(i+1);
                            String targetPath = ExpressionUtil.parse(path, (Object) expMap);
                            ctdb.getMapData().put("appCodePackage", appCodePackage.replaceAll("/", "."));
                            ctdb.getMapData().put("nowTime", nowTime);
                            ctdb.getMapData().put("cardInfo", card);
                            ctdb.getMapData().put("cardDataItem", cardDataItem);
                            ctdb.getMapData().put("optionList", optionsList);
                            // Gives templates a relative path back out of the feature package
                            // directory. For example, "my_mod" becomes "my/mod", which produces
                            // "../../..".
                            ctdb.getMapData().put("BASE_PATH", getBasePath(comFeatureCodePackage.replaceAll("_|\\.|-", "/")));
                            // The fixed card SDK package has three segments, so this value is
                            // always "../../../..".
                            ctdb.getMapData().put("CARD_BASE_PATH", getBasePath("allintcp.sdk.card".replaceAll("_|\\.|-", "/")));
                            // Each template is rendered into targetPath under the app project. The
                            // card id is passed alongside the "XXX" token that the template file
                            // names carry.
                            codeProduceInfoService.produceCodeFile("card", templateFile, card.getCardId(), "XXX", card.getCardId(), null, targetPath, appInfo.getAppId(), ctdb);
                        }



                        // 其它代码目录 直接复制
                        //复制后端代码

                        String id = card.getCardId();

                        // Files already held in a directory named after the card id are merged
                        // into the app root. This includes files copied there by an earlier run
                        // with a card selected.
                        File idDir = new File(SdEnvUtil.PROJECT_PATH + File.separator + id);
                        if (idDir.exists()) {
                            FileUtils.copyDirectory(idDir, rootDir);
                        }

                        // A card is marked Generated only after all three of its files have been
                        // produced. If a later card throws, the cards already processed keep this
                        // status.
                        card.setModelStat(ModelStat.Generated.getCode());
                        this.cardDevInfoService.updateByPk(card);
                    }
                    // Page JSON files are rebuilt only for whole-app runs. When a single card is
                    // selected, they are left untouched.
                    if (StringUtils.isBlank(cardId)) {
                        CardPageInfoDTO pageParam = new CardPageInfoDTO();
                        pageParam.setSubsId(subsId);
                        pageParam.setAppId(appId);
                        pageParam.setComId(comId);
                        // Integer.MAX_VALUE as the page size fetches all pages in one query.
                        pageParam.setSize(Integer.MAX_VALUE);
                        List<CardPageInfoDTO> pageList = cardPageInfoService.queryListByPage(pageParam);
                        for (CardPageInfoDTO page : pageList) {
                            genCardDataJsonFile(page, rootPath, appCode);
                        }
                    }

                    //如果选定了页面,应该将页面的文件直接放入页面中。
                    if (StringUtils.isNotBlank(pageId)) {
                        File pageDir = new File(SdEnvUtil.PROJECT_PATH, pageId);
                        FileUtils.deleteQuietly(pageDir);
                        pageDir.mkdirs();
                        FileUtil.copyDirToDir(new File(rootPath), pageDir);
                    } else if (StringUtils.isNotBlank(cardId)) {
                        File cardDir = new File(SdEnvUtil.PROJECT_PATH, cardId);
                        FileUtil.copyDirToDir(new File(rootPath), cardDir);
                    }
                }
            }
            this.taskInfo.setTaskErrorMsg(null);
            rtn.setSuccessFlag(true);
        } catch (Exception e) {
            // The failure flag is set before the rethrow so that the finally block saves a failed
            // result.
            rtn.setSuccessFlag(false);
            this.taskInfo.setTaskErrorMsg("卡片代码生成异常 " + e.getMessage());
            logger.error(e.getMessage(), e);
            throw new RuntimeException("卡片代码生成异常 " + e.getMessage(), e);
        } finally {
            this.taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
            this.updateMetaTask(this.taskInfo, rtn);

            // 解除主键防抖
            this.taskDebounce.put(this.taskInfo.getTaskId(), false);
        }

        return rtn;
    }

    /**
     * Returns one ".." for each non-empty segment, plus one extra. For example, "a/b" gives
     * "../../..", and an empty string gives "..". StringUtils.split drops empty segments, so
     * "a//b" also counts as two.
     */
    private String getBasePath(String codePackagePath) {
        String[] strs = StringUtils.split(codePackagePath, "/");
        List<String> paths = new ArrayList<>();
        paths.add("..");
        for (String s : strs) {
            paths.add("..");
        }
        return StringUtils.join(paths, "/");
    }


    /**
     * 卡片设计时 界面布局是通过读取json文件进行设计的, 在设计时json文件由页面设计中生成, 运行时通过json文件设计
     * 所以需要提前生成json数据文件进行页面设计使用
     */
    private void genCardDataJsonFile(CardPageInfoDTO pageInfo, String rootPath, String appCode) {

        // The resulting file is
        // <rootPath>/<appCode>-application/src/main/resources/META-INF/card/<pageId>.json. It
        // holds the page record, its "default" layout entries and one merged card entry for each
        // card on the page.
        String pageId = pageInfo.getPageId();
        // 查询卡片数据
        CardPageLayoutDTO layoutParam = new CardPageLayoutDTO();
        layoutParam.setPageId(pageId);
        layoutParam.setLayoutId("default");
        layoutParam.setSize(Integer.MAX_VALUE);
        List<CardPageLayoutDTO> layoutList = cardPageLayoutService.queryListByPage(layoutParam);

        CardDevInfoDTO cardParam = new CardDevInfoDTO();
        cardParam.setPageId(pageId);
        // Cards are selected by page id alone. This query does not apply the subsystem, app or
        // module filters used in call().
        List<CardDevInfoDTO> cardDevList = cardDevInfoService.queryList(cardParam);


        Map<String, CardPageLayoutDTO> layoutMap = new HashMap<>();
        // Layout entries are keyed by card id. If a card has more than one entry in the default
        // layout, the last one listed wins.
        layoutList.forEach(layout -> layoutMap.put(layout.getCardId(), layout));

        List<CardBaseInfoDTO> cardBaseList = new ArrayList<>(cardDevList.size());
        for (CardDevInfoDTO cardDev: cardDevList ) {
            CardBaseInfoDTO card = new CardBaseInfoDTO();
            CardPageLayoutDTO layout = layoutMap.get(cardDev.getCardId());
            BeanUtility.beanCopy(cardDev, card);
            // The development record is copied first and the layout second, so layout values
            // overlay the card's own fields.
            BeanUtility.beanCopy(layout, card, true);

            String comFeatureCodePackage = "";
            //设置文件路径
            RdmModuleInfoDTO moduleInfo = new RdmModuleInfoDTO();
            moduleInfo.setModuleId(cardDev.getModuleId());
            moduleInfo = rdmModuleInfoService.queryByPk(moduleInfo);
            if (moduleInfo != null) {
                comFeatureCodePackage = moduleInfo.getFeatureCode();
            } else {
                // With no module record, the wrapped app code is used as the feature package. This
                // matches the fallback in call().
                comFeatureCodePackage = appCode;
            }

            Map<String,String> expMap = new HashMap<>();
            expMap.put("cardId",card.getCardId());
            expMap.put("appCode", appCode);
            expMap.put("comFeatureCodePackage",comFeatureCodePackage.replaceAll("_|\\.|-","/"));
            // The component path matches the XXXCard.js target in call(). For example, feature
            // code "my_mod" and card "C1" give "page/my/mod/components/C1Card".
            card.setCardCmp(ExpressionUtil.parse("page/${comFeatureCodePackage}/components/${cardId}Card", (Object) expMap));
            cardBaseList.add(card);
        }

        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("pageInfo", pageInfo);
        jsonMap.put("pageLayout", layoutList);
        jsonMap.put("card", cardBaseList);



        Map<String,String> expMap = new HashMap<>();
        expMap.put("appCode", appCode);
        String targetPath = ExpressionUtil.parse("${appCode}-application/src/main/resources/META-INF/card/", (Object) expMap);

        File dir = new File(rootPath, targetPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File jsonFile = new File(dir, pageId + ".json");
        String jsonString = JSON.toJSONString(jsonMap);
        // A write failure is only logged. The page is skipped, but the surrounding task still
        // succeeds.
        try ( OutputStream output = new FileOutputStream(jsonFile)){
            IOUtils.write(jsonString, output, "UTF-8");

        } catch (Exception e) {
            logger.error("{}页面数据生成异常{}", pageId, e.getMessage(), e);
        }
    }

    /**
     * Builds one entry for each data item whose fieldOption is set and whose dictionary header
     * exists. Each entry holds the class-style dictCode, the original code under "dictId", the
     * header and its enum rows. A null or empty input gives an empty list.
     */
    private List<Map<String, Object>> getOptionList(List<Map> cardDataItem) {
        List<Map<String, Object>> optionList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(cardDataItem)) {
            for (Map field : cardDataItem) {
                String fieldOption = MapUtils.getString(field, "fieldOption");
                String dictId = MapUtils.getString(field, "dictId");
                String dictDslId = MapUtils.getString(field, "dictDslId");

                if (StringUtils.isNotBlank(fieldOption)) {
                    // 查询出枚举值范围
                    DictOptionEnumDTO enumParam = new DictOptionEnumDTO();
                    enumParam.setDictId(dictId);
                    // dictDslId is sent as the subsystem id in both the enum query and the header
                    // query.
                    enumParam.setSubsId(dictDslId);
                    List<DictOptionEnumDTO> dictList = dictOptionEnumService.queryList(enumParam);

                    // 查询出宿主
                    DictOptionInfoDTO optionInfo = new DictOptionInfoDTO();
                    optionInfo.setDictId(dictId);
                    optionInfo.setSubsId(dictDslId);
                    optionInfo = dictOptionInfoService.queryByPk(optionInfo);
                    if (optionInfo != null) {
                        //字典枚举重名处理,java不能定义数字开头的常量。
                        if (CollectionUtils.isNotEmpty(dictList)) {
                            for (DictOptionEnumDTO dict : dictList) {
                                // Enum names are resolved in two steps. A blank name becomes
                                // <dictCode>_<optionCode>. Any name that then starts with a digit
                                // gets the dict code prefixed. For example, with dict code "SEX",
                                // the name "1" becomes "SEX_1". A blank name with option code "01"
                                // becomes "SEX_01", which no longer starts with a digit.
                                if (StringUtils.isBlank(dict.getOptionEnum())){
                                    String optionEnum = String.format("%s_%s", optionInfo.getDictCode(), dict.getOptionCode());
                                    dict.setOptionEnum(optionEnum);
                                }
                                Matcher m = NumberCheckPattern.matcher(dict.getOptionEnum());
                                if(m.matches()){
                                    String optionEnum = String.format("%s_%s", optionInfo.getDictCode(), dict.getOptionEnum());
                                    dict.setOptionEnum(optionEnum);
                                }
                            }
                        }
                        // The original code is read before the header is changed. The enum
                        // prefixes above also use that original code, because they run before the
                        // conversion. The "option" entry ends up with the converted code.
                        String oriDictCode = optionInfo.getDictCode();
                        optionInfo.setDictCode(TmModelUtil.tableCodeToClassName(optionInfo.getDictCode()));
                        Map<String, Object> optionMap = new HashMap<>();
                        optionMap.put("dictCode", optionInfo.getDictCode());
                        optionMap.put("dictId",oriDictCode);
                        optionMap.put("option", optionInfo);
                        optionMap.put("dictList", dictList);
                        optionList.add(optionMap);
                    }
                }
            }
        }
        return optionList;
    }

}

/*
 * Generates Java source for an application's rule services. Configuration loading reads the
 * batch's app and creator once; execute then turns each SDK-server service's stored rule
 * definition into a template data object, writes one service class per object and finishes with a
 * pom.xml. Expression rules arrive as XML condition and result elements, each rendered as a
 * compareTo test or a setter call. Free rules are Chinese-keyword text that a hand-written scanner
 * turns into Java if/else code, passing each condition through a postfix conversion and back into
 * a Java boolean expression. The fields filled by doReadConfigureFromDB feed every later method, a
 * variable lookup map keyed several ways and a per-service method map of input/output flags feed
 * all expression builders, and a RuleContext carries the scan position and block flags through the
 * recursive free-rule parse.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelFeatureDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelFeature;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.VarType;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dev.console.types.CondCompareSign;
import com.lorrevo.allinrdm.dev.console.types.CondLogicRelation;
import com.lorrevo.allinrdm.dev.console.types.DomainVarType;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.MapBeanUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableFieldBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import com.lorrevo.sdk.beans.freemarker.bo.TmProjectInfoBo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Uses members inherited from AbstractBuilderPlugin: context, logger, the plugin connection
 * helpers, wrapAppsParam, getPackagePrefix, produceCodeFile and generateTableBO.
 */
public class TdpRuleServicePlugin extends AbstractBuilderPlugin {
    /**
     * App row of the running batch. It supplies the app id for the service query, the code and
     * name for project info and output paths, and the name used in each generated description. It
     * is null until doReadConfigureFromDB has run, and execute dereferences it at once.
     */
    private PaasAppsInfo appInfo = null;
    /**
     * Flow instance found by the batch serial number; only its app id and extended parameters are
     * read in this class.
     */
    private FlowInstMaster batchInst;
    private Map<String, Object> extParam;
    /**
     * Creator id taken from the batch's extended parameters and written as the author of every
     * generated class; MapUtils.getString yields null when the createUserId key is absent.
     */
    private String loginUserId = "";
    /**
     * Project info shared by every service's template data object, with both id and code set to
     * the app code; the pom.xml data object gets its own object with the same three values.
     */
    private TmProjectInfoBo tpib = null;
    /**
     * A single reader reused to parse the feature XML of each service in turn.
     */
    private SAXReader saxReader = new SAXReader();

    /**
     * Resolves the batch by the context's serial number, then its app, its extended parameters and
     * the creator id, and builds the shared project info. Each lookup result is dereferenced
     * without a check, so a missing batch or app ends in an exception; when it does return, the
     * result is true. The connection belongs to the caller and is not closed here.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);

        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());

        extParam = flowInstMasterDao.getExtParam(batchInst);
        loginUserId = MapUtils.getString(extParam, "createUserId");

        tpib = new TmProjectInfoBo();
        tpib.setProjectId(appInfo.getAppCode());
        tpib.setProjectCode(appInfo.getAppCode());
        tpib.setProjectName(appInfo.getAppName());
        return true;
    }

    /**
     * Runs the whole generation on one plugin connection in three steps: collect template data for
     * each supported service, write one Java file per collected object, then write pom.xml. Any
     * exception is logged and turns the result to false, and the connection is closed in finally
     * on both paths.
     */
    @Override
    public boolean execute() {
        logger.info("生成规则组件服务代码");
        boolean result = true;
        Connection conn = null;
        try {
            conn = this.getPluginConnection();

            //查询所有服务
            SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
            SrvModelInfo srvParam = new SrvModelInfo();
            srvParam.setAppId(appInfo.getAppId());

            // Only services of this app in the SdkServer catalog are fetched; an empty or null
            // list skips straight to the pom step.
            List<SrvModelInfo> srvModelList = srvModelInfoDao.querySrvModelInfoList(srvParam, Arrays.asList(SrvModelCatalogEnum.SdkServer.getCode()));

            List<CodeTemplateDataBo> ctdbList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(srvModelList)) {
                for (SrvModelInfo srvModelInfo : srvModelList) {
                    // A fresh method map per service; the parse methods fill it with input/output
                    // types and flags, and it ends up in that service's template data under the
                    // key method.
                    Map<String, Object> method = new HashMap<>();

                    // A blank method name falls back to handle, so the generated method has a name
                    // in both cases.
                    if (StringUtils.isNotBlank(srvModelInfo.getSrvModelMethod())) {
                        method.put("methodName", srvModelInfo.getSrvModelMethod());
                    } else {
                        method.put("methodName", "handle");
                    }

                    // Only ExpressionRule and FreeRule produce code; every other model type is
                    // passed over without output.
                    SrvModelTypeEnum modelType = SrvModelTypeEnum.getModelByType(srvModelInfo.getSrvModelType());
                    switch (modelType) {
                        case ExpressionRule:
                            CodeTemplateDataBo bo = parseExpressionRule(srvModelInfo, method, conn);
                            if (bo != null) {
                                ctdbList.add(bo);
                            }
                            break;
                        case FreeRule:
                            CodeTemplateDataBo bo1 = parseFreeRule(srvModelInfo, method, conn);
                            if (bo1 != null) { //可能无规则代码
                                ctdbList.add(bo1);
                            }
                            break;
                        default:
                            break;
                    }

                }
            }

            //完成数据填充，直接写文件
            for (CodeTemplateDataBo ctdb : ctdbList) {
                // appsParam is looked up only after wrapAppsParam has run on this data object, and
                // its package_prefix entry is set before getPackagePrefix is called for the output
                // path.
                this.wrapAppsParam(appInfo.getAppId(), ctdb, conn);

                Map<String, Object> appsParam = MapUtils.getMap(ctdb.getMapData(), "appsParam");
                appsParam.put("package_prefix", "com.lorrevo");

                // The templateFile value, XXXServiceImpl for expression rules and XXX51ServiceImpl
                // for free rules, names both the template and the output file, which goes under
                // src/main/java, then the package prefix, then the path formatted from the app
                // code.
                String package_prefix = this.getPackagePrefix(ctdb);

                //模版名
                String templateFile = MapUtils.getString(ctdb.getMapData(), "templateFile");
                {
                    //service
                    this.produceCodeFile(
                            templateFile + ".java",
                            templateFile,
                            null,
                            "src/main/java/" + package_prefix + "/" + this.formatClassPath(appInfo.getAppCode()) + "/",
                            this.appInfo,
                            ctdb
                    );
                }

            }

            //构建maven模块文件
            CodeTemplateDataBo pomBo = new CodeTemplateDataBo();
            // The pom gets its own data object and project info with the same values as the shared
            // one, so no service's map data leaks into it.
            TmProjectInfoBo pomTp = new TmProjectInfoBo();
            pomTp.setProjectId(appInfo.getAppCode());
            pomTp.setProjectCode(appInfo.getAppCode());
            pomTp.setProjectName(appInfo.getAppName());

            pomBo.setTmProjectInfo(pomTp);
            this.wrapAppsParam(appInfo.getAppId(), pomBo, conn);
            this.getPackagePrefix(pomBo);

            this.produceCodeFile(
                    "pom.xml",
                    "",
                    "",
                    null,
                    "",
                    this.appInfo,
                    pomBo
            );


        } catch (Exception e) {
            // One failing service aborts the rest of the loop and the pom step, since the whole
            // body shares this single catch.
            logger.error(e.getMessage(), e);
            result = false;
        } finally {
            if (conn != null) closePluginConnection(conn);
        }
        return result;
    }

    /**
     * Builds the template data for an XML expression rule. The service's variables are loaded into
     * a lookup map, the method signature is derived, and then the feature XML is read: ruleSet
     * children become compareTo conditions, matchResult and noMatchResult children become setter
     * calls. It returns null when the service has no feature row or a blank featureXml, and
     * execute then produces nothing for it.
     */
    public CodeTemplateDataBo parseExpressionRule(SrvModelInfo srvModelInfo, Map<String, Object> method, Connection conn) throws Exception {
        CodeTemplateDataBo bo = new CodeTemplateDataBo();

        bo.setTmProjectInfo(tpib);

        bo.getEnvBo().setAuthor(loginUserId);
        bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
        bo.getEnvBo().setDesc(String.format("%s %s", appInfo.getAppName(), srvModelInfo.getSrvModelName()));

        Map<String, Object> dataMap = bo.getMapData();

        // The class name made from the service code serves as both tableModelCode and
        // tableClassName, and getMethodInfo uses it as the base of wrapper type names for
        // multi-parameter methods.
        String serverClass = TmModelUtil.modelCodeToClassName(srvModelInfo.getSrvModelCode());

        dataMap.put("tableModelCode", serverClass);
        dataMap.put("tableClassName", serverClass);

        Map<String, Object> domainImports = new HashMap<>();
        List<Map<String, Object>> vars = new ArrayList<>();
        Map<String, ModelTableInfoBo> modelTableMap = new HashMap<>();

        SrvModelFeatureDao srvModelFeatureDao = new SrvModelFeatureDao(conn);

        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);

        OsrvArrangeVarDao osrvArrangeVarDao = new OsrvArrangeVarDao(conn);
        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
        ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
        //查询所有服务变量
        OsrvArrangeVar varParam = new OsrvArrangeVar();
        varParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<OsrvArrangeVar> varList = osrvArrangeVarDao.queryOsrvArrangeVarList(varParam);
        // createFieldKey is false here, so no bracketed field-name keys are built; expression
        // rules find their variables through the domainVarId inside each field element.
        Map<String, Map<String, Object>> varHelpMap = this.getSrvModelInfoVarMapHelper(varList, domainImports, vars, modelTableMap, false, conn);
        // Must come before any condition or result is parsed: wrapperAssignVarName reads
        // inputBigFlag and outputBigFlag from method and calls equals on them, so they have to be
        // present.
        this.getMethodInfo(method, domainImports, srvModelInfo, serverClass, srvModelInoutDao);

        SrvModelFeature srvModelFeature = srvModelFeatureDao.queryByPk(srvModelInfo.getSrvModelId());
        if (srvModelFeature != null && StringUtils.isNotBlank(srvModelFeature.getFeatureXml())) {
            String xml = srvModelFeature.getFeatureXml();
            // The XML text is encoded as UTF-8 bytes, so Chinese text in it reaches the parser
            // unchanged.
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            Document dom = saxReader.read(in);

            // The root carries the matchCondType attribute and three children, ruleSet,
            // matchResult and noMatchResult, each read by name.
            Element rule = dom.getRootElement();
            Element ruleSet = rule.element("ruleSet");
            Element matchResult = rule.element("matchResult");
            Element noMatchResult = rule.element("noMatchResult");
            String matchCondType = rule.attributeValue("matchCondType");
            dataMap.put("matchCondType", matchCondType);

            // Each ruleSet child is either a single condition or a conditionGroup; any other tag
            // is skipped. A single condition is stored with groupFlag N and its exp string; a
            // group is stored with groupFlag Y and a groups list of its child conditions.
            List<Element> ruleList = ruleSet.elements();
            List<Map<String, Object>> ruleMapList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(ruleList)) {
                for (Element el : ruleList) {
                    String tagName = el.getQualifiedName();
                    if (tagName.equalsIgnoreCase("condition")) {
                        Map<String, Object> cond = parseCondition(el, method, varHelpMap, conn);
                        cond.put("groupFlag", YesOrNO.NO.getCode());
                        ruleMapList.add(cond);
                    } else if (tagName.equalsIgnoreCase("conditionGroup")) {
                        // relateOp and (any case) becomes &&, any other value becomes ||. For
                        // example relateOp="AND" joins the group's conditions with &&.
                        String relateOp = el.attributeValue("relateOp");
                        Map<String, Object> condG = new HashMap<>();
                        condG.put("groupFlag", YesOrNO.YES.getCode());
                        List<Element> gRuleList = el.elements();
                        List<Map<String, Object>> groups = new ArrayList<>();
                        condG.put("groups", groups);
                        condG.put("relateOp", relateOp.equalsIgnoreCase("and") ? "&&" : "||");
                        // The group map is added before its groups list is filled; the list is the
                        // same object, so the template still sees every child condition.
                        ruleMapList.add(condG);
                        for (Element gEl : gRuleList) {
                            Map<String, Object> cond = parseCondition(gEl, method, varHelpMap, conn);
                            cond.put("groupFlag", YesOrNO.NO.getCode());
                            groups.add(cond);
                        }
                    }
                }
            }

            // Each matchResult child is turned into a setter call; a child whose tag is not
            // result, or that has no children, adds null to the list.
            List<Element> matchList = matchResult.elements();
            List<Map<String, Object>> matchMapList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(matchList)) {
                for (Element el : matchList) {
                    Map<String, Object> re = parseResult(el, method, varHelpMap, conn);
                    matchMapList.add(re);
                }
            }

            List<Element> noMatchList = noMatchResult.elements();
            List<Map<String, Object>> noMatchMapList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(noMatchList)) {
                for (Element el : noMatchList) {
                    Map<String, Object> re = parseResult(el, method, varHelpMap, conn);
                    noMatchMapList.add(re);
                }
            }

            // ruleSize lets the template know how many top-level entries, single conditions and
            // groups alike, are in ruleSet.
            dataMap.put("ruleSet", ruleMapList);
            dataMap.put("ruleSize", ruleMapList.size());
            // domainImports is keyed by class name, so each imported class appears once however
            // many variables or parameters use it.
            dataMap.put("domainImports", domainImports.values());
            dataMap.put("matchSet", matchMapList);
            dataMap.put("noMatchSet", noMatchMapList);
            dataMap.put("vars", vars);
            dataMap.put("method", method);

            dataMap.put("templateFile", "XXXServiceImpl");

            return bo;
        }

        // Reached when no featureXml exists for the service.
        return null;
    }

    /**
     * Builds the template data for a free rule, whose feature XML holds Chinese-keyword rule text
     * in a ruleCode element. Variables are loaded with field keys enabled so that $[...] tags in
     * the text resolve, the method signature is derived, and the text is translated to indented
     * Java by parseRuleCode. It returns null when the service has no feature row or a blank
     * featureXml.
     */
    public CodeTemplateDataBo parseFreeRule(SrvModelInfo srvModelInfo, Map<String, Object> method, Connection conn) throws Exception {
        CodeTemplateDataBo bo = new CodeTemplateDataBo();

        bo.setTmProjectInfo(tpib);

        bo.getEnvBo().setAuthor(loginUserId);
        bo.getEnvBo().setCurrentDate(CurrentDateUtil.getTodayDate());
        bo.getEnvBo().setDesc(String.format("%s %s", appInfo.getAppName(), srvModelInfo.getSrvModelName()));

        Map<String, Object> dataMap = bo.getMapData();

        String serverClass = TmModelUtil.modelCodeToClassName(srvModelInfo.getSrvModelCode());

        dataMap.put("tableModelCode", serverClass);
        dataMap.put("tableClassName", serverClass);

        Map<String, Object> domainImports = new HashMap<>();
        List<Map<String, Object>> vars = new ArrayList<>();
        Map<String, ModelTableInfoBo> modelTableMap = new HashMap<>();

        SrvModelFeatureDao srvModelFeatureDao = new SrvModelFeatureDao(conn);

        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);

        OsrvArrangeVarDao osrvArrangeVarDao = new OsrvArrangeVarDao(conn);
        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
        ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
        //查询所有服务变量
        OsrvArrangeVar varParam = new OsrvArrangeVar();
        varParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<OsrvArrangeVar> varList = osrvArrangeVarDao.queryOsrvArrangeVarList(varParam);
        // createFieldKey is true, so every field of every variable is also stored under a key of
        // the form [type name][variable name][field name], which is what $[...] tags in the rule
        // text look up.
        Map<String, Map<String, Object>> varHelpMap = this.getSrvModelInfoVarMapHelper(varList, domainImports, vars, modelTableMap, true, conn);
        // As for expression rules, this must run before the rule text is parsed, because
        // wrapperAssignVarName reads the input and output flags from method.
        this.getMethodInfo(method, domainImports, srvModelInfo, serverClass, srvModelInoutDao);

        SrvModelFeature srvModelFeature = srvModelFeatureDao.queryByPk(srvModelInfo.getSrvModelId());
        if (srvModelFeature != null && StringUtils.isNotBlank(srvModelFeature.getFeatureXml())) {
            String xml = srvModelFeature.getFeatureXml();
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            Document dom = saxReader.read(in);

            Element rule = dom.getRootElement();

            // The rule text is the text content of the ruleCode element under the root.
            Element ruleCode = rule.element("ruleCode");

            String freeCode = ruleCode.getText();

            // The context shares method and the lookup map with every nested parse; its position
            // starts at 0 because pos has to match the index inside freeCode.
            RuleContext ruleContext = new RuleContext(method, varHelpMap, conn);
            ruleContext.start = 0;
            ruleContext.pos = ruleContext.start;
            ruleContext.len = freeCode.length();
            // The returned map holds only the ruleCode key, which is merged into the template data
            // as is.
            Map<String, Object> ruleMap = parseRuleCode(freeCode, ruleContext);
            dataMap.putAll(ruleMap);

            dataMap.put("domainImports", domainImports.values());
            dataMap.put("vars", vars);
            dataMap.put("method", method);

            dataMap.put("templateFile", "XXX51ServiceImpl");

            return bo;
        }

        return null;
    }

    /**
     * Fills method with input and output entries, each run the same way. For example, one input
     * row whose table code gives class CustInfo yields input CustInfo, inputBigFlag N, and
     * inputListFlag Y when that row's list flag is Y; three input rows for class OrderCheck yield
     * input OrderCheckServiceInput, inputBigFlag Y and inputListFlag N. With no rows, input is
     * null and both flags are N.
     */
    private void getMethodInfo(Map<String, Object> method, Map<String, Object> domainImports, SrvModelInfo model, String tableClassName, SrvModelInoutDao srvModelInoutDao) throws SQLException, Exception {
        SrvModelInout inoutParam = new SrvModelInout();
        inoutParam.setSrvModelId(model.getSrvModelId());
        inoutParam.setIoType(IOType.Input.getCode());
        List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
        String input = this.getMethodParam(domainImports, inputParams, tableClassName, "Input");
        method.put("inputListFlag", YesOrNO.NO.getCode());//默认非列表
        // More than one parameter makes it a big parameter: the method takes one wrapper type and
        // fields are reached as input.<name>. For exactly one row the list flag is copied from it,
        // so that row's list flag must not be null.
        if (CollectionUtils.isNotEmpty(inputParams) && inputParams.size() > 1) { //大输入参数
            method.put("inputBigFlag", "Y");
        } else {
            method.put("inputBigFlag", "N");
            if (CollectionUtils.isNotEmpty(inputParams)) {
                SrvModelInout inout = inputParams.get(0);
                if (inout.getListFlag().equals(YesOrNO.YES.getCode())) {
                    method.put("inputListFlag", YesOrNO.YES.getCode());
                }
            }
        }
        method.put("input", input);

        // The same query object is reused with only the IO type switched, so both queries filter
        // on the same service id.
        inoutParam.setIoType(IOType.Output.getCode());
        List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
        String output = this.getMethodParam(domainImports, outputParams, tableClassName, "Output");
        method.put("outputListFlag", YesOrNO.NO.getCode());//默认非列表
        if (CollectionUtils.isNotEmpty(outputParams) && outputParams.size() > 1) { //大输出参数
            method.put("outputBigFlag", "Y");
        } else {
            method.put("outputBigFlag", "N");
            if (CollectionUtils.isNotEmpty(outputParams)) {
                SrvModelInout inout = outputParams.get(0);
                if (inout.getListFlag().equals(YesOrNO.YES.getCode())) {
                    method.put("outputListFlag", YesOrNO.YES.getCode());
                }
            }
        }
        method.put("output", output);
    }

    /**
     * Returns the parameter type name and records it in the imports map. One parameter yields the
     * class made from its table code; two or more yield tableClassName + Service + suffix, e.g.
     * OrderCheck and Output give OrderCheckServiceOutput; a null or empty list yields null and
     * records nothing.
     */
    private String getMethodParam(Map<String, Object> dataMap, List<SrvModelInout> params, String tableClassName, String suffix) {
        if (CollectionUtils.isNotEmpty(params) && params.size() == 1) {
            String className = params.get(0).getTableModelCode();
            className = TmModelUtil.tableCodeToClassName(className);

            dataMap.put(className, className);

            return className;
        } else if (CollectionUtils.isNotEmpty(params) && params.size() > 1) { //大参数
            String name = tableClassName + "Service" + suffix;

            dataMap.put(name, name);

            return name;
        }

        return null;
    }

    /**
     * Picks the expression a generated statement uses to reach a variable. Input and output
     * variables are reached through the method parameters: input or output when the method has one
     * parameter of that kind, or input.custInfo when it has several and the table code gives
     * CustInfo. Any other variable type keeps its own varName. The relevant big flag must already
     * be in method.
     */
    private String wrapperAssignVarName(String varType, String varName, String tableModelCode, Map<String, Object> method) {


        if (varType.equals(VarType.Input.getCode())) {
            String inputBigFlag = MapUtils.getString(method, "inputBigFlag");
            if (inputBigFlag.equals(YesOrNO.YES.getCode())) {
                varName = "input." + StringUtils.uncapitalize(TmModelUtil.tableCodeToClassName(tableModelCode));
            } else {
                varName = "input";
            }
        } else if (varType.equals(VarType.Output.getCode())) {
            String outputBigFlag = MapUtils.getString(method, "outputBigFlag");
            if (outputBigFlag.equals(YesOrNO.YES.getCode())) {
                varName = "output." + StringUtils.uncapitalize(TmModelUtil.tableCodeToClassName(tableModelCode));
            } else {
                varName = "output";
            }
        }
        return varName;
    }

    /**
     * Turns a field element into a map from each child's tag name to its text, e.g. children
     * domainVarId, fieldCode and fieldType become three entries. It returns null for a null
     * element, an element without children, or a tag other than field.
     */
    private Map<String, Object> parseFieldElement(Element field) {
        if (field == null) return null;

        List<Element> list = field.elements();
        if (CollectionUtils.isNotEmpty(list)) {
            String tagName = field.getQualifiedName();
            if (tagName.equalsIgnoreCase("field")) {
                Map<String, Object> fieldMap = new HashMap<>();
                for (Element el : list) {
                    String key = el.getQualifiedName();
                    String value = el.getText();
                    fieldMap.put(key, value);
                }

                return fieldMap;
            }
        }

        return null;
    }

    /**
     * Renders one condition as left.compareTo(right) followed by the operator and 0. Each side is
     * either a field, rendered as a getter call on its variable, or a constant from its value
     * element. Example: left field age of a single Integer input, right value 18, op >= gives
     * input.getAge().compareTo(Integer.valueOf(18))>= 0. It returns null for an element without
     * children or not named condition.
     */
    private Map<String, Object> parseCondition(Element condition, Map<String, Object> method, Map<String, Map<String, Object>> varHelpMap, Connection conn) {

        List<Element> list = condition.elements();
        if (CollectionUtils.isNotEmpty(list)) {
            String tagName = condition.getQualifiedName();
            if (tagName.equalsIgnoreCase("condition")) {
                Map<String, Object> condMap = new HashMap<>();

                Element left = condition.element("left");
                Element right = condition.element("right");
                Element op = condition.element("op");
                // The op element's trimmed text is pasted into the Java expression as is, so it
                // has to be a Java comparison operator.
                String operator = op.getTextTrim();

                // left and right must each contain a value element, since its text is read even
                // when a field is present.
                Map<String, Object> leftField = parseFieldElement(left.element("field"));
                String leftValue = left.element("value").getText();

                Map<String, Object> rightField = parseFieldElement(right.element("field"));
                String rightValue = right.element("value").getText();
                StringBuffer leftExpSb = new StringBuffer();
                Class<?> leftCls = null;
                if (leftField == null) {
                } else {
                    // The field's class comes from its fieldType, whether or not its variable is
                    // found; the getter call is written only when domainVarId matches a variable
                    // in the lookup map.
                    String domainVarId = MapUtils.getString(leftField, "domainVarId");
                    String domainVarType = MapUtils.getString(leftField, "domainVarType");
                    String fieldCode = MapUtils.getString(leftField, "fieldCode");
                    String fieldType = MapUtils.getString(leftField, "fieldType");
                    leftCls = TmModelUtil.fieldTypeToJavaClass(fieldType);

                    Map<String, Object> var = MapUtils.getMap(varHelpMap, domainVarId);
                    if (var != null) {
                        String tableModelCode = MapUtils.getString(var, "tableModelCode");
                        String targetVarName = MapUtils.getString(var, "varName");
                        targetVarName = this.wrapperAssignVarName(domainVarType, targetVarName, tableModelCode, method);
                        leftExpSb.append(targetVarName).append(".get");
                        //的fieldCode如果是字段编号，驼峰命名之后 能匹配上
                        fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                        // The getter name is the property made from the field code with its first
                        // letter upper-cased, so a field whose property is custName is read with
                        // getCustName().
                        fieldCode = StringUtils.capitalize(fieldCode);
                        leftExpSb.append(fieldCode).append("()");
                    }
                }
                StringBuffer rightExpSb = new StringBuffer();
                Class<?> rightCls = null;
                if (rightField == null) {
                } else {
                    String domainVarId = MapUtils.getString(rightField, "domainVarId");
                    String domainVarType = MapUtils.getString(rightField, "domainVarType");
                    String fieldCode = MapUtils.getString(rightField, "fieldCode");
                    String fieldType = MapUtils.getString(rightField, "fieldType");
                    rightCls = TmModelUtil.fieldTypeToJavaClass(fieldType);

                    Map<String, Object> var = MapUtils.getMap(varHelpMap, domainVarId);
                    if (var != null) {
                        String tableModelCode = MapUtils.getString(var, "tableModelCode");
                        String targetVarName = MapUtils.getString(var, "varName");
                        targetVarName = this.wrapperAssignVarName(domainVarType, targetVarName, tableModelCode, method);
                        rightExpSb.append(targetVarName).append(".get");
                        //的fieldCode如果是字段编号，驼峰命名之后 能匹配上
                        fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                        fieldCode = StringUtils.capitalize(fieldCode);
                        rightExpSb.append(fieldCode).append("()");
                    }
                }

                // Both sides are compared in a single class: a constant takes the class of the
                // field on the other side, and two constants are compared as strings. For example,
                // constants 'A' and 'B' give "A".compareTo("B") followed by the operator and 0.
                // When both sides are fields nothing is converted.
                if (leftCls == null || rightCls == null) {
                    if (leftCls != null && rightCls == null) {//left非空 right空
                        rightCls = leftCls;
                        this.handleConstValue(rightExpSb, rightValue, rightCls);
                    } else if (leftCls == null && rightCls != null) {//left空 right非空
                        leftCls = rightCls;
                        this.handleConstValue(leftExpSb, leftValue, leftCls);
                    } else {//左右都为常量 按字符串比较
                        leftCls = String.class;
                        rightCls = String.class;
                        this.handleConstValue(leftExpSb, leftValue, leftCls);
                        this.handleConstValue(rightExpSb, rightValue, rightCls);
                    }
                }

                String expression = leftExpSb.append(".compareTo(").append(rightExpSb.toString()).append(")").append(operator).append(" 0").toString();
                condMap.put("exp", expression);

                return condMap;
            }
        }

        return null;
    }

    /**
     * Renders one result element as a setter call: a left field becomes var.setXxx, and the right
     * side becomes a getter call or a constant typed by the left field. Example: left output field
     * level of type String, right value 'A' gives output.setLevel("A"). It returns null for an
     * element without children or not named result; the op element is read but not used in the
     * output.
     */
    private Map<String, Object> parseResult(Element condition, Map<String, Object> method, Map<String, Map<String, Object>> varHelpMap, Connection conn) {

        List<Element> list = condition.elements();
        if (CollectionUtils.isNotEmpty(list)) {
            String tagName = condition.getQualifiedName();
            if (tagName.equalsIgnoreCase("result")) {
                Map<String, Object> condMap = new HashMap<>();

                Element left = condition.element("left");
                Element right = condition.element("right");
                Element op = condition.element("op");
                String operator = op.getTextTrim();

                Map<String, Object> leftField = parseFieldElement(left.element("field"));
                String leftValue = left.element("value").getText();

                Map<String, Object> rightField = parseFieldElement(right.element("field"));
                String rightValue = right.element("value").getText();
                StringBuffer leftExpSb = new StringBuffer();
                Class<?> leftCls = null;
                if (leftField == null) {
                } else {
                    String domainVarId = MapUtils.getString(leftField, "domainVarId");
                    String domainVarType = MapUtils.getString(leftField, "domainVarType");
                    String fieldCode = MapUtils.getString(leftField, "fieldCode");
                    String fieldType = MapUtils.getString(leftField, "fieldType");
                    leftCls = TmModelUtil.fieldTypeToJavaClass(fieldType);

                    Map<String, Object> var = MapUtils.getMap(varHelpMap, domainVarId);
                    if (var != null) {
                        String tableModelCode = MapUtils.getString(var, "tableModelCode");
                        String targetVarName = MapUtils.getString(var, "varName");
                        targetVarName = this.wrapperAssignVarName(domainVarType, targetVarName, tableModelCode, method);
                        leftExpSb.append(targetVarName).append(".set");
                        //的fieldCode如果是字段编号，驼峰命名之后 能匹配上
                        fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                        fieldCode = StringUtils.capitalize(fieldCode);
                        leftExpSb.append(fieldCode);
                    }
                }
                StringBuffer rightExpSb = new StringBuffer();
                Class<?> rightCls = null;
                if (rightField == null) {
                } else {
                    String domainVarId = MapUtils.getString(rightField, "domainVarId");
                    String domainVarType = MapUtils.getString(rightField, "domainVarType");
                    String fieldCode = MapUtils.getString(rightField, "fieldCode");
                    String fieldType = MapUtils.getString(rightField, "fieldType");
                    rightCls = TmModelUtil.fieldTypeToJavaClass(fieldType);

                    Map<String, Object> var = MapUtils.getMap(varHelpMap, domainVarId);
                    if (var != null) {
                        String tableModelCode = MapUtils.getString(var, "tableModelCode");
                        String targetVarName = MapUtils.getString(var, "varName");
                        targetVarName = this.wrapperAssignVarName(domainVarType, targetVarName, tableModelCode, method);
                        rightExpSb.append(targetVarName).append(".get");
                        //的fieldCode如果是字段编号，驼峰命名之后 能匹配上
                        fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                        fieldCode = StringUtils.capitalize(fieldCode);
                        rightExpSb.append(fieldCode).append("()");
                    }
                }

                // Only a left field with a constant right side converts the constant; in every
                // other case the right side is used as built above, which is empty when it is a
                // constant.
                if (leftCls == null && rightCls == null) {
                } else if (leftCls != null && rightCls == null) {//left非空 right空
                    rightCls = leftCls;
                    this.handleConstValue(rightExpSb, rightValue, rightCls);
                } else if (leftCls == null && rightCls != null) {//left空 right非空
                } else {
                }

                // The setter name and the argument are joined with brackets only, so the statement
                // has no semicolon; the template supplies whatever follows.
                String expression = leftExpSb.append("(").append(rightExpSb.toString()).append(")").toString();
                condMap.put("exp", expression);

                return condMap;
            }
        }

        return null;
    }


    /**
     * Builds the lookup map the expression builders resolve variables with, and as side effects
     * fills the imports map, the list of local variables the template declares, and the table BO
     * map. Each variable is stored under four keys: table model id, table model id plus variable
     * type, domainVarId, and tableRowId-tableModelId. A later variable with the same key replaces
     * an earlier one.
     */
    private Map<String, Map<String, Object>> getSrvModelInfoVarMapHelper(List<OsrvArrangeVar> varList, Map<String, Object> domainImports, List<Map<String, Object>> vars, Map<String, ModelTableInfoBo> modelTableMap, boolean createFieldKey, Connection conn) throws Exception {

        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);

        Map<String, Map<String, Object>> varHelpMap = new HashMap<>();
        for (OsrvArrangeVar v : varList) {
            // The variable row itself becomes the base map, so its own properties such as
            // domainVarType and listFlag stay available to the template.
            Map<String, Object> varMap = MapBeanUtil.beanToMap(v);

            // The variable's table model must exist, since its object code and object id are read
            // without a check.
            ModelTableInfo modelTable = modelTableInfoDao.queryModelTableInfo(v.getTableModelId());
            // varName comes from the variable's own code with a lower-case first letter, while the
            // class comes from the table's object code; two variables of one table therefore share
            // a class but not a name.
            String varName = StringUtils.uncapitalize(TmModelUtil.tableCodeToClassName(v.getDomainVarCode()));
            String varClassName = TmModelUtil.tableCodeToClassName(modelTable.getObjectCode());

            varMap.put("varName", varName);

            ModelTableInfo tableInfo = modelTableInfoDao.queryModelTableInfo(v.getTableModelId());
            varMap.put("tableModelCode", tableInfo.getObjectCode());

            // Table BOs are keyed by table object id, so the field list read below belongs to the
            // table of the current variable.
            modelTableMap.put(modelTable.getObjectId(), generateTableBO(modelTable, conn));


            // Every known variable type gets its class recorded for import and a non-null
            // listFlag. Input and output variables are not added to vars, since they reach
            // generated code through the method parameters.
            if (v.getDomainVarType().equals(VarType.Input.getCode())) {
                if (varMap.get("listFlag") == null) varMap.put("listFlag", "");
                varMap.put("varClassName", varClassName);
                domainImports.put(varClassName, varClassName);
            } else if (v.getDomainVarType().equals(VarType.Output.getCode())) {
                if (varMap.get("listFlag") == null) varMap.put("listFlag", "");
                varMap.put("varClassName", varClassName);
                domainImports.put(varClassName, varClassName);
            } else if (v.getDomainVarType().equals(VarType.Result.getCode())) {
                // Result variables are declared as locals and are also stored in the lookup map
                // under the Result type code itself.
                if (varMap.get("listFlag") == null) varMap.put("listFlag", "");

                vars.add(varMap);
                varMap.put("varClassName", varClassName);
                domainImports.put(varClassName, varClassName);

                varMap.put("varName", varName);

                varHelpMap.put(v.getDomainVarType(), varMap);

            } else if (v.getDomainVarType().equals(VarType.Middle.getCode())) {
                // Middle variables are declared as locals and flagged newInstance, so the template
                // creates them instead of only declaring them.
                if (varMap.get("listFlag") == null) varMap.put("listFlag", "");
                varMap.put("newInstance", true);

                vars.add(varMap);
                varMap.put("varClassName", varClassName);
                domainImports.put(varClassName, varClassName);

                varMap.put("varName", varName);
            }

            // Only free rules ask for field keys. Each field of the variable's table gets its own
            // map carrying the variable's identity and the field's code, type, length and
            // precision, which parseBooleanExp and parseAssignExp read when a $[...] tag names
            // that field.
            if (createFieldKey) {
                ModelTableInfoBo tbBo = modelTableMap.get(tableInfo.getObjectId());
                if (tbBo != null && tbBo.getFieldList() != null) {
                    for (ModelTableFieldBo field : tbBo.getFieldList()) {
                        Map<String, Object> fieldMap = new HashMap<>();
                        DomainVarType varType = DomainVarType.getType(v.getDomainVarType());
                        String varTypeName = varType != null ? varType.getName() : "";
                        String domainVarName = v.getDomainVarName();
                        String fieldName = field.getFieldName();

                        // With type name T, variable name V and field name F the key is [T][V][F];
                        // the rule text writes it as $[T][V][F], and the leading $ is dropped
                        // before lookup. An unknown type code gives an empty first part: [][V][F].
                        String fieldKey = String.format("[%s][%s][%s]", varTypeName, domainVarName, fieldName);
                        fieldMap.put("key", fieldKey);

                        fieldMap.put("domainVarId", v.getDomainVarId());
                        fieldMap.put("domainVarCode", v.getDomainVarCode());
                        fieldMap.put("domainVarName", v.getDomainVarName());
                        fieldMap.put("domainVarType", v.getDomainVarType());
                        fieldMap.put("listFlag", v.getListFlag());

                        fieldMap.put("tableModelId", v.getTableModelId());

                        fieldMap.put("fieldId", field.getFieldId());
                        fieldMap.put("fieldCode", field.getFieldCode());
                        fieldMap.put("fieldName", field.getFieldName());
                        fieldMap.put("fieldType", field.getFieldType());
                        fieldMap.put("fieldLength", field.getFieldLength());
                        fieldMap.put("fieldPrecision", field.getFieldPrecision());

                        varHelpMap.put(fieldKey, fieldMap);
                    }
                }
            }

            varHelpMap.put(v.getTableModelId(), varMap);
            varHelpMap.put(v.getTableModelId() + v.getDomainVarType(), varMap);
            // The domainVarId key is the one every getter and setter builder uses to go from a
            // field back to its variable's name and table code.
            varHelpMap.put(v.getDomainVarId(), varMap); //主键 变量id 与 var参数互相转变
            varHelpMap.put(v.getTableRowId() + "-" + v.getTableModelId(), varMap);//选中目录主键-静态模型主键
        }
        return varHelpMap;
    }

    /**
     * Appends a constant as Java source of the given class after removing one pair of wrapping
     * single quotes. For example 'abc' as String gives "abc", 12 as Integer gives
     * Integer.valueOf(12), 1.5 as BigDecimal gives new BigDecimal("1.5"). Any other class, or
     * null, appends nothing.
     */
    private void handleConstValue(StringBuffer sb, String value, Class<?> cls) {
        String val = StringUtils.unwrap(value, "'");
        if (cls == String.class) {
            sb.append("\"").append(val).append("\"");
        } else if (cls == Integer.class) {
            sb.append("Integer.valueOf(").append(val).append(")");
        } else if (cls == BigDecimal.class) {
            sb.append("new BigDecimal(").append("\"").append(val).append("\"").append(")");
        }
    }

    /**
     * Translates the whole free-rule text, then indents every line by eight spaces so it sits
     * inside the generated method body; two lines a and b become the two indented lines joined
     * with a newline. If reading the lines fails, the error is logged and the unindented code is
     * kept.
     */
    private Map<String, Object> parseRuleCode(String freeCode, RuleContext ruleContext) {
        Map<String, Object> ruleMap = new HashMap<>();

        StringBuffer javaRuleCodeSb = this.parseBlockCode(freeCode, ruleContext);

        StringReader reader = new StringReader(javaRuleCodeSb.toString());
        try {
            List<String> lines = IOUtils.readLines(reader);
            for (int i = 0; i < lines.size(); i++) {
                lines.set(i, "        " + lines.get(i));
            }

            String leftPdCode = StringUtils.join(lines, "\n");

            // The buffer is cleared and refilled so that the indented text, not the raw
            // translation, goes into ruleCode.
            javaRuleCodeSb.setLength(0);
            javaRuleCodeSb.append(leftPdCode);

        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }


        ruleMap.put("ruleCode", javaRuleCodeSb.toString());

        return ruleMap;
    }

    /**
     * Scans free-rule text one character at a time, translating the keywords for if, then and else
     * and copying all other text. ruleContext.pos must equal the scan index in this code string:
     * each branch advances pos by exactly the characters it used, and setting i to pos - 1 lets
     * the loop's increment resume at the first unused character. Example: the text if-keyword
     * $[T][V][A] > 1 then-keyword $[U][W][B] = 2; becomes if (input.getA().compareTo(1) > 0)
     * output.setB(Integer.valueOf(2)); when A and B are Integer fields of single input and output
     * parameters.
     */
    private StringBuffer parseBlockCode(String code, RuleContext ruleContext) {
        StringBuffer javaRuleCodeSb = new StringBuffer();

        int freeCodeLen = code.length();
        // Blank text yields an empty buffer.
        if (StringUtils.isNotBlank(code)) {
            for (int i = 0; i < freeCodeLen; i++) {
                String s = String.valueOf(code.charAt(i));
                String nextS = (i + 1 < freeCodeLen) ? String.valueOf(code.charAt(i + 1)) : "";

                if ((s + nextS).equals("如果")) {
                    // The two keyword characters are counted before eatBlock collects the
                    // condition text that follows them up to the then-keyword.
                    ruleContext.pos += 2;

                    String exp = this.eatBlock(code, i + 2, "如果", ruleContext);
                    StringBuffer blExpSb = parseBooleanExp(exp, ruleContext);

                    javaRuleCodeSb.append("if (").append(blExpSb).append(")");

                    // After the condition, pos points at the then-keyword, so the next pass
                    // handles it.
                    i = ruleContext.pos - 1;
                } else if ((s + nextS).equals("那么")) {
                    ruleContext.pos += 2;

                    String exp = this.eatBlock(code, i + 2, "那么", ruleContext);

                    // blockParse is set when eatBlock already translated the branch body (a nested
                    // if, a braced block or an assignment); that text is appended as is and the
                    // flag is reset for the next branch. Any other body is parsed again here as a
                    // nested block.
                    if (ruleContext.blockParse) {
                        javaRuleCodeSb.append(exp);

                        ruleContext.blockParse = false;
                    } else {

                        // The clone keeps only method, the lookup map and the connection, so the
                        // nested parse counts positions from 0 within exp.
                        RuleContext innerContext = ruleContext.clone();
                        innerContext.start = 0;
                        innerContext.pos = innerContext.start;
                        innerContext.len = exp.length();
                        innerContext.innerBlock = true;

                        StringBuffer blockExpSb = this.parseBlockCode(exp, innerContext);
                        javaRuleCodeSb.append(blockExpSb);

                    }

                    i = ruleContext.pos - 1;
                } else if ((s + nextS).equals("否则")) {
                    // The else branch follows the same two cases as the then branch, with else
                    // written in front of the body.
                    ruleContext.pos += 2;

                    String exp = this.eatBlock(code, i + 2, "否则", ruleContext);
                    if (ruleContext.blockParse) {
                        javaRuleCodeSb.append("else").append(exp);

                        ruleContext.blockParse = false;
                    } else {
                        RuleContext innerContext = ruleContext.clone();
                        innerContext.start = 0;
                        innerContext.pos = innerContext.start;
                        innerContext.len = exp.length();
                        innerContext.innerBlock = true;

                        StringBuffer blockExpSb = this.parseBlockCode(exp, innerContext);
                        javaRuleCodeSb.append("else").append(blockExpSb);

                    }

                    i = ruleContext.pos - 1;

                    // Inside a nested if, an else ends the if/else, so this recursive call returns
                    // to the caller that opened it. A braced block (code starting with "{") runs on
                    // to its "}".
                    if (ruleContext.innerBlock && !code.startsWith("{")) {
                        ruleContext.innerBlock = false;

                        return javaRuleCodeSb;
                    }
                } else {
                    // Braces are copied through. A closing brace inside a nested block ends that
                    // recursive call, while a closing brace at the top level is not copied and
                    // does not advance pos.
                    if (s.equals("{")) {
                        ruleContext.pos += 1;

                        javaRuleCodeSb.append(s);

                    } else if (s.equals("}")) {
                        if (ruleContext.innerBlock) {
                            ruleContext.pos += 1;

                            javaRuleCodeSb.append(s);

                            ruleContext.innerBlock = false;

                            return javaRuleCodeSb;
                        }
                        //内块 赋值语句匹配
                    } else if (s.equals("$") && ruleContext.innerBlock) {
                        // Inside a nested block a $ starts an assignment statement, read up to its
                        // semicolon and translated by parseAssignExp; outside one, $ is copied
                        // like any other character.
                        String exp = this.eatBlock(code, i, "{", ruleContext);
                        javaRuleCodeSb.append(exp);

                        ruleContext.blockParse = false;

                        i = ruleContext.pos - 1;
                    } else {
                        // Plain characters, such as spaces and newlines between statements, are
                        // copied one by one, each advancing pos by one.
                        ruleContext.pos += 1;

                        javaRuleCodeSb.append(s);
                    }
                }
            }
        }

        return javaRuleCodeSb;
    }

    /**
     * Turns a condition written in the rule language into a Java boolean expression. Chinese
     * operator words are replaced, the text is split into tokens, the tokens are put in postfix
     * order, and the postfix list is evaluated on a stack whose entries are maps describing Java
     * text instead of values. Example: $[T][V][A] > 1 with A an Integer field gives
     * input.getA().compareTo(1) > 0. It returns an empty buffer when no tag is left on the stack.
     */
    private StringBuffer parseBooleanExp(String code, RuleContext ruleContext) {
        logger.debug("读取到的布尔表达式： " + code);

        StringBuffer eatSb = new StringBuffer();

        int codeLen = code.length();

        // Operator words must be replaced before tokenizing, since the tokenizer recognizes only
        // symbolic operators.
        code = this.replaceCNKey(code);

        int firstNonWhitespace = 0;
        for (int i = 0; i < codeLen; i++) {
            String s = String.valueOf(code.charAt(i));
            if (s.matches("\\S")) {
                firstNonWhitespace = i;
                break;
            }
        }

        // Tokens start at the first non-blank character; the text before it is dropped and not
        // copied into the output.
        List<String> tokens = createTokenList(code, firstNonWhitespace);
        List<String> tags = parseFormula(tokens);


        //按公式顺序产生java表达式
        Stack<Map> stack = new Stack<>();
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            Map<String, Object> tagMap = new HashMap<>();
            // A field tag is looked up without its leading $, so $[T][V][F] finds the map stored
            // under [T][V][F]; the Java class is taken from that field's type and used later to
            // choose conversions.
            if (tag.startsWith("$[")) {
                //匹配字段
                Map<String, Object> tagFieldMap = MapUtils.getMap(ruleContext.varHelpMap, tag.substring(1));

                tagMap.putAll(tagFieldMap);
                tagMap.put("tag", tag);
                tagMap.put("tagType", "F");

                String fieldType = MapUtils.getString(tagFieldMap, "fieldType");
                tagMap.put("javaClass", TmModelUtil.fieldTypeToJavaClass(fieldType));

                stack.push(tagMap);
            } else if (tag.startsWith("'") || tag.substring(0, 1).matches("\\d")) {
                // Quoted text and numbers are constants; the stored value has its single quotes
                // removed and has no Java class, which the comparison code later uses to recognize
                // it.
                tagMap.put("tag", tag);
                tagMap.put("tagType", "const");
                tagMap.put("value", StringUtils.unwrap(tag, "'"));

                stack.push(tagMap);
            } else if (tag.startsWith("$") && !tag.startsWith("$[")) {
                // The empty-string checks take one operand and become StringUtils.isNotEmpty or
                // isEmpty calls. A field whose class is not String is wrapped in String.valueOf
                // first; an operand that renders as blank is passed as a quoted string.
                if ("$isNotEmpty".equals(tag) || "$isEmpty".equals(tag)) {
                    StringBuffer state = new StringBuffer();
                    Map operator = stack.pop();

                    String opStr = this.genJavaGetterStat(operator, ruleContext);

                    if (StringUtils.isNotBlank(opStr) && MapUtils.getObject(operator, "javaClass", null) != String.class) {
                        opStr = String.format("String.valueOf(%s)", opStr);
                    } else if (StringUtils.isBlank(opStr)) {
                        String val = MapUtils.getString(operator, "value");
                        opStr = String.format("\"%s\"", val);
                    }

                    Map resultOp = new HashMap<>();

                    state.append("StringUtils.").append(tag.substring(1)).append("(").append(opStr).append(")");

                    resultOp.put("tagType", "statement");
                    resultOp.put("statement", state.toString());
                    resultOp.put("javaClass", java.lang.Boolean.class);

                    stack.push(resultOp);
                }
            } else if (tag.equals("and") || tag.equals("or") || tag.equals("not")) {
                // not takes one operand and wraps it as !(...). and and or take two: the first
                // popped entry is the right operand, so the written order is kept, e.g. a and b
                // becomes (a && b).
                Map resultOp = new HashMap<>();

                StringBuffer state = new StringBuffer();

                if (CondLogicRelation.NOT.getCode().equals(tag)) {
                    Map operator = stack.pop();
                    String opStr = this.genJavaGetterStat(operator, ruleContext);

                    state.append("!(").append(opStr).append(")");
                } else {
                    Map operator2 = stack.pop();
                    Map operator1 = stack.pop();

                    String opStr1 = this.genJavaGetterStat(operator1, ruleContext);
                    String opStr2 = this.genJavaGetterStat(operator2, ruleContext);

                    String op = null;
                    if (CondLogicRelation.AND.getCode().equals(tag)) {
                        op = " && ";
                    } else if (CondLogicRelation.OR.getCode().equals(tag)) {
                        op = " || ";
                    }

                    state.append("(").append(opStr1).append(op).append(opStr2).append(")");
                }

                resultOp.put("tagType", "statement");
                resultOp.put("statement", state.toString());
                resultOp.put("javaClass", java.lang.Boolean.class);

                stack.push(resultOp);
            } else if (Arrays.asList("!=", "<", "<=", "==", ">", ">=").indexOf(tag) != -1) {

                // Comparisons take two operands; the first popped entry is the right side.
                Map resultOp = new HashMap<>();

                StringBuffer state = new StringBuffer();

                Map operator2 = stack.pop();
                Map operator1 = stack.pop();

                String opStr1 = this.genJavaGetterStat(operator1, ruleContext);
                String opStr2 = this.genJavaGetterStat(operator2, ruleContext);

                // A constant compares by its raw value, with no quoting yet; the type unification
                // below decides whether it stays as is or gets quoted.
                Boolean op1Const = MapUtils.getString(operator1, "tagType", "").equals("const");
                Boolean op2Const = MapUtils.getString(operator2, "tagType", "").equals("const");

                if (op1Const) {
                    opStr1 = MapUtils.getString(operator1, "value");
                }
                if (op2Const) {
                    opStr2 = MapUtils.getString(operator2, "value");
                }

                //两边类型不同时统一转换为同一类型再比较
                Class<?> opType1 = (Class<?>) MapUtils.getObject(operator1, "javaClass", null);
                Class<?> opType2 = (Class<?>) MapUtils.getObject(operator2, "javaClass", null);

                // When the two sides differ in class, BigDecimal wins, then Integer, then String.
                // A side of another class is wrapped in new BigDecimal(...), new Integer(...) or
                // converted to String. Integer constants stay as written, while string-side
                // constants are quoted. Example: a String field against constant x gives
                // input.getName().compareTo("x"). Two constants have the same (null) class, so
                // neither is converted.
                if (opType1 != opType2) {
                    if (opType1 == java.math.BigDecimal.class || opType2 == java.math.BigDecimal.class) {
                        if (opType1 != java.math.BigDecimal.class) {
                            opStr1 = String.format("new BigDecimal(%s)", opStr1);
                        }

                        if (opType2 != java.math.BigDecimal.class) {
                            opStr2 = String.format("new BigDecimal(%s)", opStr2);
                        }
                    } else if (opType1 == java.lang.Integer.class || opType2 == java.lang.Integer.class) {
                        if (opType1 != java.lang.Integer.class) {
                            opStr1 = op1Const ? opStr1 : String.format("new Integer(%s)", opStr1);
                        }

                        if (opType2 != java.lang.Integer.class) {
                            opStr2 = op2Const ? opStr2 : String.format("new Integer(%s)", opStr2);
                        }
                    } else {
                        if (opType1 != java.lang.String.class) {
                            opStr1 = op1Const ? String.format("\"%s\"", opStr1) : String.format("String.valueOf(%s)", opStr1);
                        }

                        if (opType2 != java.lang.String.class) {
                            opStr2 = op2Const ? String.format("\"%s\"", opStr2) : String.format("String.valueOf(%s)", opStr2);
                        }
                    }
                }

                // Every comparison becomes compareTo against 0 with the matching sign, e.g. a <=
                // tag gives a.compareTo(b) <= 0.
                if (CondCompareSign.L.getCode().equals(tag)) {
                    state.append(String.format("%s.compareTo(%s) < 0", opStr1, opStr2));
                } else if (CondCompareSign.LE.getCode().equals(tag)) {
                    state.append(String.format("%s.compareTo(%s) <= 0", opStr1, opStr2));
                } else if (CondCompareSign.ED.getCode().equals(tag)) {
                    state.append(String.format("%s.compareTo(%s) == 0", opStr1, opStr2));
                } else if (CondCompareSign.NE.getCode().equals(tag)) {
                    state.append(String.format("%s.compareTo(%s) != 0", opStr1, opStr2));
                } else if (CondCompareSign.G.getCode().equals(tag)) {
                    state.append(String.format("%s.compareTo(%s) > 0", opStr1, opStr2));
                } else if (CondCompareSign.GE.getCode().equals(tag)) {
                    state.append(String.format("%s.compareTo(%s) >= 0", opStr1, opStr2));
                }

                resultOp.put("tagType", "statement");
                resultOp.put("statement", state.toString());
                resultOp.put("javaClass", java.lang.Boolean.class);

                stack.push(resultOp);
            }
        }

        // After a well-formed postfix list exactly one entry remains, the whole condition; only
        // that top entry is rendered.
        if (!stack.isEmpty()) {
            Map operator = stack.pop();

            String opStr = this.genJavaGetterStat(operator, ruleContext);

            eatSb.append(opStr);
        }

        return eatSb;
    }

    /**
     * Translates one assignment statement, ending in a semicolon, into a setter call. Leading
     * whitespace is kept, the left side must be a $ field tag, and the right side is either
     * another field tag (read through its getter) or a constant typed by the left field. Example:
     * $[U][W][B] = 'A'; with B a String field of a single output gives output.setB("A");. A left
     * side without $, or a tag not in the lookup map, throws a RuntimeException naming the
     * statement.
     */
    private StringBuffer parseAssignExp(String code, RuleContext ruleContext) {
        logger.debug("读取到的赋值表达式： " + code);

        StringBuffer eatSb = new StringBuffer();

        int codeLen = code.length();
        String leftToken = "";
        String rightToken = "";

        // The Chinese word for equals, with spaces around it, is read as assignment here, whereas
        // in conditions replaceCNKey turns it into ==.
        if (code.contains(" 等于 ")) code = code.replaceAll(" 等于 ", " = ");

        int firstNonWhitespace = 0;
        for (int i = 0; i < codeLen; i++) {
            String s = String.valueOf(code.charAt(i));
            if (s.matches("\\S")) {
                firstNonWhitespace = i;
                break;
            }
        }
        eatSb.append(code.substring(0, firstNonWhitespace));

        // The text must contain a semicolon: everything before the last one is the statement, and
        // everything from it on is appended after the closing bracket.
        int semicolon = code.lastIndexOf(";");

        String expression = code.substring(firstNonWhitespace, semicolon);
        // StringUtils.split treats space and = as separate separator characters and merges
        // adjacent ones, so $[a] = 5 splits into $[a] and 5. A side containing a space yields more
        // than two parts, and then no setter call is written.
        String[] exps = StringUtils.split(expression, " = ");
        if (exps.length == 2) {
            leftToken = exps[0];
            rightToken = exps[1];
        }

        if (StringUtils.isNotBlank(leftToken) && StringUtils.isNotBlank(rightToken)) {
            Class<?> leftCls = null;
            if (!leftToken.startsWith("$")) throw new RuntimeException("解析自由规则赋值语句失败 " + code + " 左边应是可赋值字段");

            leftToken = leftToken.substring(1);
            Map<String, Object> leftVar = MapUtils.getMap(ruleContext.varHelpMap, leftToken.trim());
            if (leftVar == null) throw new RuntimeException("解析自由规则赋值语句失败 " + code + " 找不到$" + leftToken);

            String domainVarId = MapUtils.getString(leftVar, "domainVarId");
            String domainVarType = MapUtils.getString(leftVar, "domainVarType");
            String fieldCode = MapUtils.getString(leftVar, "fieldCode");
            String fieldType = MapUtils.getString(leftVar, "fieldType");
            leftCls = TmModelUtil.fieldTypeToJavaClass(fieldType);

            // The variable found by domainVarId supplies the object the setter is called on,
            // through wrapperAssignVarName.
            Map<String, Object> var = MapUtils.getMap(ruleContext.varHelpMap, domainVarId);
            if (var != null) {
                String tableModelCode = MapUtils.getString(var, "tableModelCode");
                String targetVarName = MapUtils.getString(var, "varName");
                targetVarName = this.wrapperAssignVarName(domainVarType, targetVarName, tableModelCode, ruleContext.method);
                eatSb.append(targetVarName).append(".set");
                //的fieldCode如果是字段编号，驼峰命名之后 能匹配上
                fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                fieldCode = StringUtils.capitalize(fieldCode);
                eatSb.append(fieldCode).append("(");
            }

            if (rightToken.startsWith("$")) {
                rightToken = rightToken.substring(1);
                Map<String, Object> rightVar = MapUtils.getMap(ruleContext.varHelpMap, rightToken.trim());
                if (rightVar == null) throw new RuntimeException("解析自由规则赋值语句失败 " + code + " 找不到$" + rightToken);

                String domainVarId1 = MapUtils.getString(rightVar, "domainVarId");
                String domainVarType1 = MapUtils.getString(rightVar, "domainVarType");
                String fieldCode1 = MapUtils.getString(rightVar, "fieldCode");
                String fieldType1 = MapUtils.getString(rightVar, "fieldType");
                Class<?> rightCls = TmModelUtil.fieldTypeToJavaClass(fieldType1);

                Map<String, Object> var1 = MapUtils.getMap(ruleContext.varHelpMap, domainVarId1);
                if (var1 != null) {
                    String tableModelCode = MapUtils.getString(var1, "tableModelCode");
                    String targetVarName = MapUtils.getString(var1, "varName");
                    targetVarName = this.wrapperAssignVarName(domainVarType1, targetVarName, tableModelCode, ruleContext.method);
                    eatSb.append(targetVarName).append(".get");
                    //的fieldCode如果是字段编号，驼峰命名之后 能匹配上
                    fieldCode1 = TmModelUtil.fieldToProperty(fieldCode1);
                    fieldCode1 = StringUtils.capitalize(fieldCode1);
                    eatSb.append(fieldCode1).append("()");
                }
            } else {
                // A constant right side is written in the left field's class, e.g. 2 for an
                // Integer field becomes Integer.valueOf(2).
                this.handleConstValue(eatSb, rightToken.trim(), leftCls);
            }
        }

        eatSb.append(")").append(code.substring(semicolon));

        return eatSb;
    }

    /**
     * Reads one block of free-rule text starting at start and adds each character it uses to
     * ruleContext.pos. For the if-keyword it returns the condition text up to, but not including,
     * the then-keyword. For the then-keyword, else-keyword or a brace it copies leading whitespace
     * and then takes one unit: a nested if, a braced block, a lone closing brace, or a single
     * statement up to its semicolon. Each of these except the lone brace sets blockParse to signal
     * that the returned text is already Java.
     */
    private String eatBlock(String code, int start, String blockType, RuleContext ruleContext) {
        StringBuffer eatSb = new StringBuffer();

        int codeLen = code.length();

        if (blockType.equals("如果")) {
            String endCode = "那么";
            int endCodeLen = endCode.length();

            // Each position is checked for the two-character end keyword; a position too close to
            // the end builds a shorter string that cannot match, so a condition with no
            // then-keyword runs to the end of the text.
            for (int i = start; i < codeLen; i++) {
                String s = String.valueOf(code.charAt(i));

                StringBuffer tryStr = new StringBuffer(s);
                int tryIdx = i + 1;
                for (int e = 1; e < endCodeLen && tryIdx < codeLen; e++, tryIdx++) {
                    tryStr.append(code.charAt(tryIdx));
                }

                if (tryStr.toString().equals(endCode)) break;

                ruleContext.pos += 1;

                eatSb.append(s);
            }
        } else if (blockType.equals("那么") || blockType.equals("否则") || blockType.equals("{")) {
            //非空白正则
            String nonWhitespaceReg = "\\S";
            String firstWord = null;
            int firstWordIdx = start;

            // Whitespace before the first word is copied to the output and counted in pos, so
            // indentation and line breaks survive the translation.
            for (int i = start; i < codeLen; i++) {
                String s = String.valueOf(code.charAt(i));
                if (s.matches(nonWhitespaceReg)) {
                    firstWord = s;
                    firstWordIdx = i;
                    break;
                } else {
                    ruleContext.pos += 1;
                    eatSb.append(s);
                }
            }

            // A first character matching the start of the if-keyword is parsed as a nested if from
            // that point. The nested call stops after its else branch (or at the end of the text),
            // and its pos, counted from 0, is added to the outer pos.
            if (firstWord.equals("如")) {
                RuleContext innerContext = ruleContext.clone();

                String subCode = code.substring(firstWordIdx);
                innerContext.start = 0;
                innerContext.pos = innerContext.start;
                innerContext.len = subCode.length();
                innerContext.innerBlock = true;

                StringBuffer eat = this.parseBlockCode(subCode, innerContext);

                ruleContext.pos += innerContext.pos;
                ruleContext.blockParse = true;

                eatSb.append(eat);
            } else if (firstWord.equals("{")) {

                // A braced block is parsed as a nested block that stops at its matching closing
                // brace.
                RuleContext innerContext = ruleContext.clone();

                String subCode = code.substring(firstWordIdx);
                innerContext.start = 0;
                innerContext.pos = innerContext.start;
                innerContext.len = subCode.length();
                innerContext.innerBlock = true;

                StringBuffer eat = this.parseBlockCode(subCode, innerContext);

                ruleContext.pos += innerContext.pos;
                ruleContext.blockParse = true;

                eatSb.append(eat);

            } else if (firstWord.equals("}")) {
                // A lone closing brace ends the current nested block; it is copied and counted,
                // and blockParse stays false.
                if (ruleContext.innerBlock) {
                    ruleContext.innerBlock = false;
                }

                ruleContext.pos += 1;

                eatSb.append(firstWord);
            } else {
                // Any other first word starts a single statement that runs through the next
                // semicolon and is translated as an assignment.
                StringBuffer eat = eatCodeEndSingleWord(code, firstWordIdx, ';', ruleContext);
                eatSb.append(eat);
            }

        }

        return eatSb.toString();
    }

    /**
     * Collects characters from start through the first endCode character, or to the end of the
     * text when none follows. pos is advanced by the number of source characters taken before the
     * text is rewritten, because the rewritten statement has a different length from the source.
     */
    private StringBuffer eatCodeEndSingleWord(String code, int start, char endCode, RuleContext ruleContext) {
        int codeLen = code.length();

        StringBuffer eatSb = new StringBuffer();

        String end = String.valueOf(endCode);

        for (int i = start; i < codeLen; i++) {
            String s = String.valueOf(code.charAt(i));

            eatSb.append(s);

            if (s.equals(end)) break;
        }

        //先增加长度
        ruleContext.pos += eatSb.length();
        eatSb = this.parseAssignExp(eatSb.toString(), ruleContext);

        // Tells the caller the returned text is already Java, so it is appended without another
        // parse.
        ruleContext.blockParse = true;

        return eatSb;
    }

    /**
     * Splits a condition into tokens: brackets, the operators != < <= > >= ==, field and function
     * tags starting with $, the logic words, quoted constants and numbers. Example: $[A][B][C] > 5
     * and-word $[D][E][F] == 'x' gives $[A][B][C], >, 5, and, $[D][E][F], ==, 'x'. The Chinese
     * logic words are mapped to and, or and not at the end.
     */
    private List<String> createTokenList(String code, int firstNonWhitespace) {

        String expression = code.substring(firstNonWhitespace);

        List<String> tokens = new ArrayList<>();

        // tokenFlag is true while a token started by $ or a logic-word character is being
        // collected; such a token ends at whitespace or at any operator or bracket.
        boolean tokenFlag = false;

        StringBuffer token = new StringBuffer();

        int expLen = expression.length();
        for (int i = 0; i < expLen; i++) {
            String s = String.valueOf(expression.charAt(i));

            // A bracket ends any pending token and is a token of its own, so $isEmpty( becomes
            // $isEmpty followed by (.
            if (s.equals("(")) {
                if (tokenFlag) {
                    tokens.add(token.toString());
                    tokenFlag = false;
                }

                tokens.add(s);

                token.setLength(0);
            } else if (s.equals(")")) {
                if (tokenFlag) {
                    tokens.add(token.toString());
                    tokenFlag = false;
                }

                tokens.add(s);

                token.setLength(0);
            } else if (s.equals("!") && (i + 1 < expLen) && expression.substring(i, i + 2).equals("!=")) {
                if (tokenFlag) {
                    tokens.add(token.toString());
                    tokenFlag = false;
                }

                s = expression.substring(i, i + 2);

                tokens.add(s);

                token.setLength(0);

                // Two-character operators skip their second character here, so the following pass
                // starts after them.
                i++;
            } else if (s.equals("<") && (i + 1 < expLen) && expression.substring(i, i + 2).equals("<=")) {
                if (tokenFlag) {
                    tokens.add(token.toString());
                    tokenFlag = false;
                }

                s = expression.substring(i, i + 2);

                tokens.add(s);

                token.setLength(0);

                i++;
            } else if (s.equals("<") && (i + 1 < expLen) && (!expression.substring(i, i + 2).equals("<="))) {
                if (tokenFlag) {
                    tokens.add(token.toString());
                    token.setLength(0);
                    tokenFlag = false;
                }

                // A single < or > is a token of its own when another character follows it; a lone
                // < or > that ends the text is not recognized as an operator here.
                tokens.add(s);

                token.setLength(0);
            } else if (s.equals(">") && (i + 1 < expLen) && expression.substring(i, i + 2).equals(">=")) {
                if (tokenFlag) {
                    tokens.add(token.toString());
                    tokenFlag = false;
                }

                s = expression.substring(i, i + 2);

                tokens.add(s);

                token.setLength(0);

                i++;
            } else if (s.equals(">") && (i + 1 < expLen) && (!expression.substring(i, i + 2).equals(">="))) {
                if (tokenFlag) {
                    tokens.add(token.toString());
                    token.setLength(0);
                    tokenFlag = false;
                }

                tokens.add(s);

                token.setLength(0);
            } else if (s.equals("=") && (i + 1 < expLen) && expression.substring(i, i + 2).equals("==")) {
                if (tokenFlag) {
                    tokens.add(token.toString());
                    tokenFlag = false;
                }

                s = expression.substring(i, i + 2);

                tokens.add(s);

                token.setLength(0);

                i++;
            } else if (s.equals("$") ||
                    s.equals("并") ||
                    s.equals("非") ||
                    s.equals("或")) {
                // $ and the first characters of the logic words start a new token; the word's
                // remaining characters are appended by the final else branch until whitespace ends
                // it.
                if (tokenFlag) {
                    tokens.add(token.toString());
                    token.setLength(0);
                    tokenFlag = false;
                }

                tokenFlag = true;

                token.append(s);
            } else if (s.equals("'")) {
                // A quoted constant is read through its closing quote and kept with its quotes; i
                // then jumps to the closing quote. For example 'ab' at i = 10 is four characters
                // long, so i becomes 13.
                if (tokenFlag) {
                    tokens.add(token.toString());
                    tokenFlag = false;
                }

                token.setLength(0);

                token.append(s);

                for (int j = i + 1; j < expLen; j++) {
                    String c1 = String.valueOf(expression.charAt(j));
                    String c2 = (j + 1 < expLen) ? String.valueOf(code.charAt(i + 1)) : "";
                    if ("\\".equals(c1) && "'".equals(c2)) {
                        token.append(c1);
                    } else if ("'".equals(c1)) {
                        token.append(c1);
                        tokens.add(token.toString());

                        i += token.length() - 1;
                        token.setLength(0);

                        break;
                    } else {
                        token.append(c1);
                    }
                }
            } else if (s.matches("\\d")) {
                // A number runs over digits and dots, so 3.5 is a single token; i jumps to its
                // last character.
                if (tokenFlag) {
                    tokens.add(token.toString());
                    tokenFlag = false;
                }

                token.setLength(0);

                token.append(s);

                // j == expLen reads as "", so a number that ends the text is added too.
                for (int j = i + 1; j <= expLen; j++) {
                    String c1 = (j < expLen) ? String.valueOf(expression.charAt(j)) : "";
                    String c2 = (j + 1 < expLen) ? String.valueOf(code.charAt(i + 1)) : "";
                    if (c1.matches("\\d") || ".".equals(c1)) {
                        token.append(c1);
                    } else if (c1.matches("\\s") || !c1.matches("\\d")) {
                        tokens.add(token.toString());

                        i += token.length() - 1;
                        token.setLength(0);

                        break;
                    } else {
                        token.append(c1);
                    }
                }
            } else if (s.matches("\\s")) {
                // Whitespace only ends a flagged token; it never becomes a token itself.
                if (tokenFlag) {
                    tokens.add(token.toString());

                    token.setLength(0);

                    tokenFlag = false;
                }
            } else {
                // Any other character is appended to the token buffer; the buffer is only emitted
                // as a token once a $, or one of the logic-word characters, has set tokenFlag.
                token.append(s);
            }
        }

        // The Chinese logic words become and, or and not, which parseFormula and parseBooleanExp
        // match by those English names.
        for (int i = 0; i < tokens.size(); i++) {
            String t = tokens.get(i);
            if(t.trim().equals("并且")){
                t = "and";
            }else if(t.trim().equals("或")){
                t = "or";
            }else if(t.trim().equals("非")){
                t = "not";
            }

            tokens.set(i, t);
        }

        return tokens;
    }

    /**
     * Replaces each Chinese comparison word, written with a space on each side, by the matching
     * Java operator, and the two Chinese empty-string function names by $isNotEmpty and $isEmpty.
     * Without the surrounding spaces a comparison word is not replaced.
     */
    private String replaceCNKey(String code) {
        if (code.contains(" 不等于 "))
            code = code.replaceAll(" 不等于 ", " != ");

        if (code.contains(" 小于 "))
            code = code.replaceAll(" 小于 ", " < ");

        if (code.contains(" 小于等于 "))
            code = code.replaceAll(" 小于等于 ", " <= ");

        if (code.contains(" 等于 "))
            code = code.replaceAll(" 等于 ", " == ");

        if (code.contains(" 大于 "))
            code = code.replaceAll(" 大于 ", " > ");

        if (code.contains(" 大于等于 "))
            code = code.replaceAll(" 大于等于 ", " >= ");

        if (code.contains("$字符串不为空"))
            code = code.replace("$字符串不为空", "$isNotEmpty");

        if (code.contains("$字符串为空"))
            code = code.replace("$字符串为空", "$isEmpty");

        return code;
    }

    /**
     * Reorders infix tokens into postfix with two stacks: operands go straight to the output,
     * operators wait on opStack until one that binds looser or equally arrives. Example: $[A] > 5
     * and $[B] == 'x' gives $[A], 5, >, $[B], 'x', ==, and; $isNotEmpty ( $[A] ) gives $[A],
     * $isNotEmpty.
     */
    private List<String> parseFormula(List<String> tags) {
        //后缀表达式栈
        Stack<String> suffixStack = new Stack<>();

        //操作符栈
        Stack<String> opStack = new Stack<>();

        if (CollectionUtils.isNotEmpty(tags)) {
            for (String tag : tags) {
                // Field tags, quoted constants and numbers are operands; any other token,
                // including a function tag, is handled as an operator or bracket.
                if (tag.startsWith("$[")) {//匹配操作数
                    suffixStack.push(tag);
                } else if (tag.startsWith("'") || tag.substring(0, 1).matches("\\d")) {//匹配操作数
                    suffixStack.push(tag);
                } else {
                    if (bracket(tag, suffixStack, opStack)) {//匹配括号
                    } else {
                        //匹配优先级
                        if (opStack.isEmpty()) opStack.push(tag);
                        else if (compare(tag, opStack.peek()) < 0) {
                            // A tighter-binding operator waits on top of a looser one, e.g. ==
                            // arriving over and is pushed.
                            opStack.push(tag);
                        } else {
                            // A looser or equal operator first moves every waiting operator down
                            // to the nearest ( to the output, so equal levels group left to right.
                            while (!opStack.isEmpty() && !"(".equals(opStack.peek()) && compare(tag, opStack.peek()) >= 0) {
                                //栈首运算符 弹出到后置表达式 等待运算
                                suffixStack.push(opStack.pop());
                            }
                            //运算符入栈 计算优先级
                            opStack.push(tag);
                        }
                    }
                }
            }
            // Operators still waiting at the end go out in top-down order, so the loosest-binding
            // one ends up last.
            while (!opStack.isEmpty()) {
                //将操作符栈里面的元素都压入后缀表达式栈中
                suffixStack.push(opStack.pop());
            }
        }

        // The list is the stack read bottom to top, which is the postfix order; it is a fixed-size
        // view.
        return Arrays.asList(suffixStack.toArray(new String[]{}));
    }

    /**
     * "(" is parked on the operator stack. ")" moves operators to the output until the matching
     * "(", which is dropped; a function ("$" but not "$[") just before it then goes to the output
     * too. Returns true when the tag was a bracket, so parseFormula skips its priority handling.
     */
    private boolean bracket(String tag, Stack<String> suffixStack, Stack<String> opStack) {
        boolean done = false;

        if ("(".equals(tag)) {
            //(直接入栈 等待括号情况特殊处理
            opStack.push(tag);

            done = true;
        } else if (")".equals(tag)) {
            // 取出两个括号中的操作符,进行计算
            while (!opStack.isEmpty()) {
                String topOp = opStack.peek();
                if (!"(".equals(topOp)) {
                    suffixStack.push(opStack.pop());
                } else {
                    //如果是(,括号匹配完毕,将(出栈
                    opStack.pop();
                    //判断表达式括号前面是否有公式
                    if (!opStack.isEmpty() && opStack.peek().startsWith("$") && !opStack.peek().startsWith("$[")) {
                        suffixStack.push(opStack.pop());
                    }
                    break;
                }
            }

            done = true;
        }
        return done;
    }

    /**
     * Negative when t1 binds tighter than t2, zero for the same level, positive when looser.
     */
    private int compare(String t1, String t2) {
        return Integer.compare(priority(t1), priority(t2));
    }

    /**
     * A lower number binds tighter: comparisons (4) bind before not (5), which binds before and/or
     * (6). The functions (0) pop nothing and wait on the stack for their bracket. parseFormula pops
     * while the incoming priority is >= the top of the stack, never past a "(", so operators of
     * equal priority group left to right. and and or share a level and apply in written order.
     */
    private int priority(String tag) {
        int pt = 0;
        switch (tag) {
            case "$isNotEmpty":
            case "$isEmpty":
                pt = 0;
                break;
            case "(":
            case ")":
                pt = 1;
                break;
            case "*":
            case "/":
                pt = 2;
                break;
            case "+":
            case "-":
                pt = 3;
                break;
            case "!=":
            case "<":
            case "<=":
            case "==":
            case ">":
            case ">=":
                pt = 4;
                break;
            case "not":
                pt = 5;
                break;
            case "and":
            case "or":
                pt = 6;
                break;
            // Any token not listed gets 7, the loosest level, so it moves every waiting operator
            // above the nearest ( to the output before it is pushed.
            default:
                pt = 7;
        }
        return pt;
    }

    /**
     * Renders one evaluation-stack entry as Java text: a statement as its stored text, a constant
     * as its raw value without quotes, and a field as a getter call on its variable, e.g.
     * input.getAge(). An unknown entry type, or a field whose domainVarId matches no variable,
     * gives an empty string.
     */
    private String genJavaGetterStat(Map<String, Object> fieldVar, RuleContext ruleContext) {
        StringBuffer eatSb = new StringBuffer();

        String tagType = MapUtils.getString(fieldVar, "tagType", "");
        if (tagType.equals("statement")) {
            String statement = MapUtils.getString(fieldVar, "statement");

            eatSb.append(statement);
        } else if (tagType.equals("const")) {
            String value = MapUtils.getString(fieldVar, "value");

            eatSb.append(value);
        } else if (tagType.equals("F")) {
            // The variable is found through the field's domainVarId; wrapperAssignVarName then
            // decides whether it is reached as input, output, a nested property of either, or its
            // own local name.
            String domainVarId = MapUtils.getString(fieldVar, "domainVarId");
            String domainVarType = MapUtils.getString(fieldVar, "domainVarType");
            String fieldCode = MapUtils.getString(fieldVar, "fieldCode");

            Map<String, Object> var = MapUtils.getMap(ruleContext.varHelpMap, domainVarId);
            if (var != null) {
                String tableModelCode = MapUtils.getString(var, "tableModelCode");
                String targetVarName = MapUtils.getString(var, "varName");
                targetVarName = this.wrapperAssignVarName(domainVarType, targetVarName, tableModelCode, ruleContext.method);
                eatSb.append(targetVarName).append(".get");
                //的fieldCode如果是字段编号，驼峰命名之后 能匹配上
                fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                fieldCode = StringUtils.capitalize(fieldCode);

                eatSb.append(fieldCode).append("()");
            }
        }

        return eatSb.toString();
    }

    /**
     * Mutable state of one free-rule parse. A nested parse gets its own clone, so its pos counts
     * from 0 within its substring and the caller adds it back afterwards.
     */
    public static class RuleContext {
        public RuleContext() {
        }

        public RuleContext(Map<String, Object> method, Map<String, Map<String, Object>> varHelpMap, Connection conn) {
            this.method = method;
            this.varHelpMap = varHelpMap;
            this.conn = conn;
        }

        /**
         * Shared by every nested context: the method map and lookup map are passed on by
         * reference, so changes made during a parse are seen by all levels.
         */
        Map<String, Object> method;
        Map<String, Map<String, Object>> varHelpMap;
        Connection conn;

        int start = 0;
        /**
         * Index of the next unused character in the text being parsed; parseBlockCode resumes its
         * loop from it after each keyword or statement.
         */
        int pos = 0;
        int len = 0;

        /**
         * Set when eatBlock returns a body that is already translated Java; the caller appends it
         * as is and clears the flag.
         */
        boolean blockParse = false;

        /**
         * True while a nested block is being parsed. A braced block ends at its closing brace, a
         * nested if after its else; either clears it and ends that recursive call.
         */
        boolean innerBlock = false;

        /**
         * Copies only method, the lookup map and the connection; position and flags start at their
         * defaults, and callers set pos, len and innerBlock themselves.
         */
        @Override
        public RuleContext clone() {
            RuleContext cloneObj = new RuleContext(method, varHelpMap, conn);
            return cloneObj;
        }
    }

}

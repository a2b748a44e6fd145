package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeTableDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelExpressionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelExpvarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpression;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpvar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.portal.console.types.VarType;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dev.console.types.IOType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class TdpApplicationPlugin extends AbstractBuilderPlugin {

    private PaasAppsInfo appInfo = null;

    /**
     * Apps of these types are never added as imports for tables they own.
     */
    List<String> cpnAppTypes = Arrays.asList(new String[] { AppType.A10.getCode() });

    /**
     * Operands and operators must be separated by whitespace. Because \S* is greedy, "$a+$b" is
     * read as one token, while "$a)" splits into "$a" and ")", since a token may not end with an
     * operator character.
     */
    private static Pattern condExpReg = Pattern.compile("\\+|\\-|\\*|\\/|\\(|\\)|\\${0,1}\\S*[^\\+\\-\\*\\/\\(\\)\\s]", Pattern.MULTILINE);

    /**
     * 变量声明信息
     * */
    private void declareVarHandle(OsrvArrangeContext osrvCtx) throws Exception {
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(osrvCtx.getConn());
        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(osrvCtx.getConn());
        OsrvArrangeVarDao osrvArrangeVarDao = new OsrvArrangeVarDao(osrvCtx.getConn());
        OsrvArrangeTableDao osrvArrangeTableDao = new OsrvArrangeTableDao(osrvCtx.getConn());

        new SrvModelInfoDao(osrvCtx.getConn());
        new SrvModelInoutDao(osrvCtx.getConn());

        // 生成变量声明
        OsrvArrangeVar varParam = new OsrvArrangeVar();
        varParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
        List<OsrvArrangeVar> varList = osrvArrangeVarDao.queryOsrvArrangeVarList(varParam);
        for (OsrvArrangeVar v : varList) {
            OsrvArrangeDeclareVar var = new OsrvArrangeDeclareVar(v);
            ModelTableInfo modelTable = modelTableInfoDao.queryModelTableInfo(v.getTableModelId());

            // A variable whose table model is missing is skipped entirely: it gets no map entries
            // and no import.
            if (modelTable == null) {
                logger.error(String.format("变量%s对应的表模型不存在", v.getDomainVarName() + v.getDomainVarCode()));
                continue;
            }
            String importType = judgeTableToClassName(modelTable.getObjectCode(), modelTable.getObjectType().toString(), modelTable.getObjectId());
            String varClassName = wrapperTableToClassName(modelTable.getObjectCode(), modelTable.getObjectType().toString(), modelTable.getObjectId());
            String varName = StringUtils.uncapitalize(varClassName);
            var.setVarName(varName);

            // Tables are registered before the type branches, so a variable of an unmatched type
            // still has its table registered.
            osrvCtx.getModelTableMap().put(modelTable.getObjectId(), generateTableBO(modelTable, osrvCtx.getConn()));
            osrvCtx.getTableMap().put(modelTable.getObjectId(), modelTable);

            // 输入
            if (v.getDomainVarType().equals(VarType.Input.getCode())) {
                var.setVarClassName(varClassName);
            }
            // 输出
            else if (v.getDomainVarType().equals(VarType.Output.getCode())) {
                var.setVarClassName(varClassName);
            }
            // 结果
            else if (v.getDomainVarType().equals(VarType.Result.getCode())) {
                // The same object is added, so the name set below is still seen through
                // declareVarList.
                osrvCtx.getDeclareVarList().add(var);
                var.setVarClassName(varClassName);
                String suffix = "";
                if (StringUtils.isNotBlank(v.getTableRowId())) {
                    // Takes the last four characters of the row id, so a non-blank id shorter than
                    // four characters throws. Example: name "orderInfo", row number 3, id ending
                    // "7f3c" gives "orderInfo37f3c". This keeps several Result variables of one
                    // table distinct.
                    suffix = v.getTableRowId().substring(v.getTableRowId().length() - 4, v.getTableRowId().length());
                    osrvArrangeTableDao.queryByPk(v.getTableRowId());
                }
                var.setVarName(varName + v.getTableRowNo() + suffix);
                osrvCtx.getVariableMap().put(v.getDomainVarType() + v.getTableRowId(), var);
            }
            // 中间变量
            else if (v.getDomainVarType().equals(VarType.Middle.getCode())) {
                var.setNewInstance(true);
                osrvCtx.getDeclareVarList().add(var);
                var.setVarClassName(varClassName);
            }

            // 无判断条件，都进行引入其他程序(若其他程序与本程序相同即为引入自身)
            if (!modelTable.getAppId().equals(osrvCtx.getAppInfo().getAppId())) {
                PaasAppsInfo otherAppParam = new PaasAppsInfo();
                otherAppParam.setSubsId(osrvCtx.getAppInfo().getSubsId());
                otherAppParam.setAppId(modelTable.getAppId());
                List<PaasAppsInfo> otherApps = paasAppsInfoDao.queryPaasAppsInfoList(otherAppParam);
                if (CollectionUtils.isNotEmpty(otherApps) && cpnAppTypes.indexOf(otherApps.get(0).getAppType()) < 0) {
                    PaasAppsInfo otherApp = otherApps.get(0);
                    OsrvArrangeImport importCls = new OsrvArrangeImport();
                    importCls.setImportType(importType);
                    importCls.setProjectCode(otherApp.getAppCode());
                    importCls.setClassName(varClassName);

                    osrvCtx.addImport(importCls);
                }
            } else {
                OsrvArrangeImport importCls = new OsrvArrangeImport();
                importCls.setImportType(importType);
                importCls.setProjectCode(osrvCtx.getAppInfo().getAppCode());
                importCls.setClassName(varClassName);

                osrvCtx.addImport(importCls);
            }

            // Each variable is reachable by four keys. A later variable with the same table model
            // id overwrites the earlier one under the first key.
            osrvCtx.getVariableMap().put(v.getTableModelId(), var);
            osrvCtx.getVariableMap().put(v.getTableModelId() + v.getDomainVarType(), var);
            osrvCtx.getVariableMap().put(v.getDomainVarId(), var);
            osrvCtx.getVariableMap().put(v.getTableRowId() + "-" + v.getTableModelId(), var);
        }

        // 添加默认参数表 统一放在输入数据内
        ModelTableInfo userTokenInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "UserTokenInfo");
        ModelTableInfo isrvRspInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "IsrvRspInfo");
        ModelTableInfo pageInfo = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "PageInfo");
        ModelTableInfo dateData = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "DateData");
        ModelTableInfo givenData = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "GivenData");
        ModelTableInfo randomData = modelTableInfoDao.queryCommonTableModelInfo(appInfo.getAppId(), "RandomData");
        List<ModelTableInfo> commTableList = Arrays.asList(new ModelTableInfo[] { userTokenInfo, isrvRspInfo, pageInfo, dateData, givenData, randomData });
        for (ModelTableInfo tb : commTableList) {
            SrvModelInout commInout = new SrvModelInout();
            commInout.setTableModelId(tb.getObjectId());
            commInout.setTableModelCode(tb.getObjectCode());
            commInout.setTableModelName(tb.getObjectName());
            commInout.setObjectType(tb.getObjectType());
            // Common tables are modelled as single, non-list inputs. They are not declared or
            // imported, only keyed by table model id plus object type.
            commInout.setIoType(IOType.Input.getCode());
            commInout.setListFlag(YesOrNO.NO.getCode());

            OsrvArrangeDeclareVar var = new OsrvArrangeDeclareVar(commInout);
            String varClassName = wrapperTableToClassName(tb.getObjectCode(), tb.getObjectType().toString(), tb.getObjectId());
            var.setVarClassName(varClassName);
            String varName = StringUtils.uncapitalize(varClassName);
            var.setVarName(varName);

            osrvCtx.getModelTableMap().put(tb.getObjectId(), generateTableBO(tb, osrvCtx.getConn()));
            osrvCtx.getTableMap().put(tb.getObjectId(), tb);

            osrvCtx.getVariableMap().put(commInout.getTableModelId() + commInout.getObjectType(), var);
        }
        // 生成验证参数逻辑
        generateMustValidates(osrvCtx);
    }

    /**
     * 解析字段计算获得结果内容
     * */
    String parseFormulaEvalWay(Map<String, Object> assignMap, OsrvArrangeContext osrvCtx) {
        // 1. 字段使用过的表达式查询该表达式
        // 2. 查询该表达式的参数
        // 3. 拼装结果
        StringBuffer statement = new StringBuffer();
        String json = MapUtils.getString(assignMap, "evalContent");
        try {
            Map formulaExpression = JSON.parseObject(json, Map.class);
            String expId = MapUtils.getString(formulaExpression, "expId");
            SrvModelExpressionDao srvModelExpressionDao = new SrvModelExpressionDao(osrvCtx.getConn());
            SrvModelExpvarDao srvModelExpvarDao = new SrvModelExpvarDao(osrvCtx.getConn());
            SrvModelExpression expression = srvModelExpressionDao.queryByPk(expId);
            SrvModelExpvar expVarParam = new SrvModelExpvar();
            expVarParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
            expVarParam.setExpId(expId);
            List<SrvModelExpvar> expVarList = srvModelExpvarDao.queryList(expVarParam);
            Map<String, SrvModelExpvar> expVarMap = new HashMap<>(expVarList.size());
            for (SrvModelExpvar expVar : expVarList) {
                // Keys keep the leading "$" so they match the VAR tokens produced by
                // splitExpContent.
                expVarMap.put("$" + expVar.getExpvarName(), expVar);
            }
            // With no expression variables, nothing is generated and the result is empty.
            if (CollectionUtils.isNotEmpty(expVarList)) {
                List<Map> tags = parseFormula(expression.getExpContent());
                // 解析公式 解析各参数
                Stack<Map> stack = new Stack<Map>();
                for (int i = 0; i < tags.size(); i++) {
                    Map tag = tags.get(i);
                    String expName = MapUtils.getString(tag, "expName");
                    String type = MapUtils.getString(tag, "expType");
                    type = type == null ? "" : type;
                    if (type.equals("VAR")) {
                        SrvModelExpvar expVar = expVarMap.get(expName);
                        // A VAR with no matching expression variable is dropped. This can leave a
                        // later operator short of operands.
                        if (expVar != null) {
                            Map<String, Object> evalMap = new HashMap<>();
                            evalMap.put("evalWay", expVar.getEvalWay());
                            evalMap.put("evalContent", expVar.getEvalContent());
                            String operator = parseCondEvalContent(evalMap, osrvCtx);
                            // The operand type is whatever parseCondEvalContent left under
                            // javaClass in evalMap, and null if it set none.
                            tag.put("javaClass", evalMap.get("javaClass"));
                            tag.put("statement", operator);
                            stack.push(tag);
                        }
                    } else {
                        String enname = MapUtils.getString(tag, "expName");
                        Map resultOp = new HashMap<>();
                        StringBuffer state = new StringBuffer();
                        // 进行算数运算
                        Map operator2 = stack.pop();
                        Map operator1 = stack.pop();
                        String opStr1 = MapUtils.getString(operator1, "statement");
                        String opStr2 = MapUtils.getString(operator2, "statement");
                        Class<?> opType1 = (Class<?>) MapUtils.getObject(operator1, "javaClass", null);
                        Class<?> opType2 = (Class<?>) MapUtils.getObject(operator2, "javaClass", null);

                        // 字符串转化 有字符串则都转字符串
                        if (opType1 != opType2) {
                            if (opType1 == String.class || opType2 == String.class) {
                                if (opType1 != String.class) {
                                    opStr1 = String.format("%s.toString()", opStr1);
                                    opType1 = String.class;
                                }
                                if (opType2 != String.class) {
                                    opStr2 = String.format("%s.toString()", opStr2);
                                    opType2 = String.class;
                                }
                            }
                            // BigDecimal 转化
                            else if (opType1 == BigDecimal.class || opType2 == BigDecimal.class) {
                                osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                                if (opType1 != BigDecimal.class) {
                                    opStr1 = String.format("new BigDecimal(%s)", opStr1);
                                }
                                if (opType2 != BigDecimal.class) {
                                    opStr2 = String.format("new BigDecimal(%s)", opStr2);
                                }
                                opType1 = BigDecimal.class;
                            }
                            // 整数转化
                            else if (opType1 == Integer.class || opType2 == Integer.class) {
                                if (opType1 != Integer.class) {
                                    opStr1 = String.format("new Integer(%s)", opStr1);
                                }
                                if (opType2 != Integer.class) {
                                    opStr2 = String.format("new Integer(%s)", opStr2);
                                }
                                opType1 = Integer.class;
                            }
                            // 其它强转为字符串进行
                            else {
                                if (opType1 != String.class) {
                                    opStr1 = String.format("String.valueOf(%s)", opStr1);
                                }
                                if (opType2 != String.class) {
                                    opStr2 = String.format("String.valueOf(%s)", opStr2);
                                }
                                opType1 = String.class;
                            }
                        }

                        // For strings only "+" emits code. Any other operator, or a type outside
                        // these three, leaves the statement empty.
                        if (opType1 == String.class) {
                            if ("+".equals(enname)) {
                                state.append(String.format("%s + %s", opStr1, opStr2));
                            }
                        } else if (opType1 == BigDecimal.class) {
                            osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                            if ("+".equals(enname)) {
                                state.append(String.format("%s.add(%s)", opStr1, opStr2));
                            } else if ("-".equals(enname)) {
                                state.append(String.format("%s.subtract(%s)", opStr1, opStr2));
                            } else if ("*".equals(enname)) {
                                state.append(String.format("%s.multiply(%s)", opStr1, opStr2));
                            } else if ("/".equals(enname)) {
                                state.append(String.format("%s.divide(%s)", opStr1, opStr2));
                            }
                        } else if (opType1 == Integer.class) {
                            // For Integer the token itself is used as the Java operator.
                            state.append(String.format("%s %s %s", opStr1, enname, opStr2));
                        }
                        resultOp.put("expName", "");
                        // The partial result is pushed back as a VAR so that it can feed the next
                        // operator.
                        resultOp.put("expType", "VAR");
                        resultOp.put("statement", state.toString());
                        resultOp.put("javaClass", opType1);
                        stack.push(resultOp);
                    }
                }
                // Only the top of the stack is used as the final result.
                if (!stack.isEmpty()) {
                    Map operator = stack.pop();
                    String opStr = MapUtils.getString(operator, "statement");
                    assignMap.put("javaClass", operator.get("javaClass"));
                    statement.append(opStr);
                }
            }
        } catch (Exception e) {
            logger.error(String.format("解析 %s 运算表达式失败 %s", osrvCtx.getSrvModelInfo().getSrvModelId(), assignMap.toString()), e);
        }
        return statement.toString();
    }

    /**
     * 解析公式，转为后缀表达式
     */
    private List<Map> parseFormula(String expContent) {
        // 公式
        Stack<Map> suffixStack = new Stack<Map>();
        Stack<Map> opStack = new Stack<Map>();
        if (StringUtils.isNotBlank(expContent)) {
            // 公式内容切割, 分表达式与运算符
            List<Map<String, Object>> exps = splitExpContent(expContent);

            for (Map<String, Object> tag : exps) {
                String expType = MapUtils.getString(tag, "expType");
                if (StringUtils.equals(expType, "VAR")) {
                    suffixStack.push(tag);
                    continue;
                } else {
                    // 左括号"(" 和右括号")"都不能直接压入operationStack，需要单独处理
                    if (bracket(tag, suffixStack, opStack)) {

                    }
                    // operationStack为空，直接压入
                    else if (opStack.isEmpty()) {
                        opStack.push(tag);
                    }
                    // 如果优先级比栈顶元素高, 则压入operationStack
                    else if (compare(tag, opStack.peek()) < 0) {
                        opStack.push(tag);
                    } else {
                        // 当前运算符优先级比operationStack顶部优先级同等或更低时，弹出栈顶运算符，遇到左括号为止
                        while (!opStack.isEmpty() && compare(tag, opStack.peek()) >= 0) {
                            // Stop at "(" so that operators outside the bracket are not emitted
                            // before the bracket's contents.
                            if (StringUtils.equals(MapUtils.getString(opStack.peek(), "expName"), "(")) {
                                break;
                            }
                            suffixStack.push(opStack.pop());
                        }
                        // 新符号压入operationStack
                        opStack.push(tag);
                    }
                }
            }

            // 剩余符号压入suffixStack
            while (!opStack.isEmpty()) {
                suffixStack.push(opStack.pop());
            }
        }
        // Stack.toArray keeps push order, so the list reads bottom to top, which is postfix order.
        return Arrays.asList(suffixStack.toArray(new Map[] {}));
    }

    /**
     * Returns true when the tag was a bracket and has been fully handled. A ")" with no matching
     * "(" flushes every pending operator.
     */
    private boolean bracket(Map tag, Stack<Map> suffixStack, Stack<Map> opStack) {
        boolean done = false;
        String enname = MapUtils.getString(tag, "expName");
        // 压入左括号
        if ("(".equals(enname)) {
            opStack.push(tag);
            done = true;
        }
        // 右括号，suffixeStack中塞入所有运算符直至遇到左括号为止，丢弃右括号
        else if (")".equals(enname)) {
            while (!opStack.isEmpty()) {
                Map top = opStack.peek();
                String topOp = MapUtils.getString(top, "expName");
                // 遇到左括号
                if ("(".equals(topOp)) {
                    opStack.pop();
                    break;
                }
                suffixStack.push(opStack.pop());
            }
            done = true;
        }
        return done;
    }

    /**
     * 比较符号优先级
     */
    private int compare(Map t1, Map t2) {
        int n1 = priority(t1);
        int n2 = priority(t2);
        return Integer.compare(n1, n2);
    }

    /**
     * 确定优先级, 优先级数字越小优先级越高
     * 1. 括号 (,) 2. 算数 *, / 3. 算数 +, - 4. 关系 >,>=,<,<=,=,!= 5. FUNC 6. not 7. and, or
     */
    private int priority(Map tag) {
        String code = MapUtils.getString(tag, "expName", "");
        MapUtils.getString(tag, "expType", "");
        int pt = 0;
        switch (code) {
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
        case ">":
        case ">=":
        case "<":
        case "<=":
        case "=":
        case "!=":
            pt = 4;
            break;
        case "FUNC":
            pt = 5;
            break;
        case "not":
            pt = 6;
            break;
        case "and":
        case "or":
            pt = 7;
            break;
        default:
            pt = 8;
        }
        return pt;
    }

    /**
     * 表达式分组，将表达式内容分组为运算符、变量，每组为一个 Map ，内容 expName 为表达式名、 expType
     * 为类型 VAR 为 变量 OP 为 符号
     */
    List<Map<String, Object>> splitExpContent(String expContent) {
        Pattern regex = condExpReg;
        List<Map<String, Object>> exps = new ArrayList<>();
        Matcher m = regex.matcher(expContent);
        while (m.find()) {
            String findStr = m.group();
            Map<String, Object> map = new HashMap<>(3);
            map.put("expName", findStr);
            // 变量
            if (findStr.startsWith("$")) {
                map.put("expType", "VAR");
            }
            // 运算符
            else {
                map.put("expType", "OP");
            }
            map.put("statement", "");
            exps.add(map);
        }
        return exps;
    }

}

package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelConditionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelCondition;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dev.console.types.CondCompareSign;
import com.lorrevo.allinrdm.dev.console.types.CondEvalWay;
import com.lorrevo.allinrdm.dev.console.types.CondLogicRelation;
import com.lorrevo.allinrdm.dev.console.types.DomainEvalWay;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Turns stored conditions and their operands into Java source text for boolean expressions, and
 * registers on the context the imports that text needs.
 */
public class TdpApplicationPlugin extends AbstractBuilderPlugin {

    private PaasAppsInfo appInfo = null;

    /**
     * A token is one arithmetic operator, one parenthesis, or a run of non-space text that may
     * start with "$" and doesn't end in an operator, parenthesis or space. "$"-tokens mark where
     * conditions go; the others are logic words or literal text.
     */
    private static Pattern condExpReg = Pattern.compile("\\+|\\-|\\*|\\/|\\(|\\)|\\${0,1}\\S*[^\\+\\-\\*\\/\\(\\)\\s]", Pattern.MULTILINE);

    /**
     * Builds the Java text for one operand. "F" yields var.getXxx(), "O" yields the variable
     * itself, "statement" yields the raw text, and any other or missing tdType yields "".
     */
    private String generateFieldJavaStatement(Map tag, OsrvArrangeContext osrvCtx){
        String type = MapUtils.getString(tag, "tdType");
        type = type == null ? "" : type;
        // Checked before tdType, so a const tag returns its value verbatim whatever its type.
        if(MapUtils.getString(tag,"enname","").equals("const")){
            String val = MapUtils.getString(tag, "value");
            return String.format("%s", val);
        }
        if("statement".equals(type)){
            return MapUtils.getString(tag, "statement");
        } else if("F".equals(type) || "O".equals(type)) {
            StringBuffer statement = new StringBuffer();
            String domainVarType = MapUtils.getString(tag, "domainVarType", "");
            String oriTableModelCode = MapUtils.getString(tag,"tableModelCode", "");
            String domainVarId = MapUtils.getString(tag, "domainVarId");
            String objectId = MapUtils.getString(tag, "objectId");
            // objectId falls back to tableModelId, and that value is used for both the table
            // lookup and the variable lookup.
            if(StringUtils.isBlank(objectId)){
                objectId = MapUtils.getString(tag, "tableModelId", "");
            }
            if(StringUtils.isBlank(oriTableModelCode)){
                ModelTableInfoBo oriTableModel = osrvCtx.getModelTableMap().get(objectId);
                if(oriTableModel != null)
                    oriTableModelCode = oriTableModel.getTableCode();
            }
            OsrvArrangeDeclareVar targetVar = osrvCtx.getVariableMap().get(domainVarId);
            // Variable lookup tries domainVarId first, then objectId. When both miss, the name is
            // derived from tableModelCode.
            if(targetVar == null)
                targetVar = osrvCtx.getVariableMap().get(objectId);
            if(targetVar == null){
                String tableModelCode = MapUtils.getString(tag, "tableModelCode");
                String tableModelId = MapUtils.getString(tag, "tableModelId");
                ModelTableInfo varTable = osrvCtx.getTableMap().get(tableModelId);
                String objectType = varTable != null ? varTable.getObjectType().toString() : null;
                String targetVarName =  TmModelUtil.tableCodeToClassName(tableModelCode);
                targetVarName = wrapperAssignVarName(domainVarType, targetVarName, tableModelCode, objectType, osrvCtx.getMethod(), YesOrNO.NO.getCode());
                //此处如果被改名，则直接根据变量映射表查找
                if(osrvCtx.getVariableMap().get(targetVarName) != null){
                    OsrvArrangeDeclareVar varPathVar = osrvCtx.getVariableMap().get(targetVarName);
                    targetVarName = varPathVar.getVarName();
                }
                statement.append(targetVarName);
                if("F".equals(type))
                    statement.append(".get");
            } else {
                String targetVarName = targetVar.getVarName();
                ModelTableInfo varTable = osrvCtx.getTableMap().get(targetVar.getTableModelId());
                String objectType = varTable != null ? varTable.getObjectType().toString() : null;
                targetVarName = wrapperAssignVarName(domainVarType, targetVarName, oriTableModelCode, objectType, osrvCtx.getMethod(), YesOrNO.NO.getCode());
                targetVarName = findRealLocalVarName(targetVarName, targetVar, osrvCtx);
                // If the derived name is itself a key in the variable map, that entry's varName is
                // used instead.
                if(osrvCtx.getVariableMap().get(targetVarName) != null){
                    OsrvArrangeDeclareVar varPathVar = osrvCtx.getVariableMap().get(targetVarName);
                    targetVarName = varPathVar.getVarName();
                }
                statement.append(targetVarName);
                if("F".equals(type))
                    statement.append(".get");
            }
            //如果是字段转为get方法调用
            if("F".equals(type)){
                // The field code becomes a capitalised property name appended after ".get", giving
                // a getter call.
                String fieldCode = MapUtils.getString(tag,"paramFieldCode");
                fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                fieldCode = StringUtils.capitalize(fieldCode);
                statement.append(fieldCode).append("()");
            }

            return statement.toString();
        } else {
            return "";
        }
    }

    /**
     * 解析rowId对应的条件
     * @return
     */
    private String parseRowCond(String condRefId, String condExpression, OsrvArrangeContext osrvCtx) {
        try {
            //获取条件内容
            SrvModelConditionDao srvModelConditionDao = new SrvModelConditionDao(osrvCtx.getConn());
            List<SrvModelCondition> condList = srvModelConditionDao.querySrvCondListByRefId(condRefId);
            // With no conditions for the ref id, or a blank expression, the method returns "".
            if (CollectionUtils.isNotEmpty(condList) && StringUtils.isNotBlank(condExpression)) {
                List<String> condExpStrs = new ArrayList<>();
                List<Integer> condIndexes = new ArrayList<>(condList.size());
                //拆解条件语句
                String searchString = condExpression;
                // The matcher is rebuilt on the unread remainder after every match. The text
                // before each token is kept, so spacing stays in the joined result. For example,
                // "($1)" splits into "", "(", "", slot, "", ")" and joins to "(" + condition +
                // ")".
                Matcher condM = condExpReg.matcher(searchString);
                while (condM.find()) {
                    int start = condM.start();
                    int end = condM.end();
                    String findKeyStr = condM.group();
                    String headStr = searchString.substring(0, start);
                    condExpStrs.add(headStr);
                    // Leave an empty slot and record its index; the condition loop below fills it.
                    if(findKeyStr.startsWith("$")){
                        condExpStrs.add("");
                        condIndexes.add(condExpStrs.size()-1);
                    } else if(findKeyStr.equals(CondLogicRelation.AND.getName())){
                        condExpStrs.add("&&");
                    } else if(findKeyStr.equals(CondLogicRelation.OR.getName())){
                        condExpStrs.add("||");
                    } else if(findKeyStr.equals(CondLogicRelation.NOT.getName())){
                        condExpStrs.add("!");
                    } else {
                        condExpStrs.add(findKeyStr);
                    }
                    searchString = searchString.substring(end);
                    condM = condExpReg.matcher(searchString);
                }
                // Text after the last token, such as a trailing space, is kept as it is.
                if(StringUtils.isNotBlank(searchString)){
                    condExpStrs.add(searchString);
                }
                //解析条件语句
                for (int i = 0; i < condList.size(); i++) {
                    SrvModelCondition cond = condList.get(i);
                    Map<String, Object> leftMap = new HashMap<>();
                    leftMap.put("evalWay", cond.getLeftEvalWay());
                    leftMap.put("evalContent", cond.getLeftEvalContent());
                    String leftOperator = parseCondEvalContent(leftMap, osrvCtx);
                    leftMap.put("value", leftOperator);
                    Map<String, Object> rightMap = new HashMap<>();
                    rightMap.put("evalWay", cond.getRightEvalWay());
                    rightMap.put("evalContent", cond.getRightEvalContent());
                    String rightOperator = parseCondEvalContent(rightMap, osrvCtx);
                    rightMap.put("value", rightOperator);
                    String combineStatement = combineLRStatement(leftMap, rightMap, cond.getCondOp(), osrvCtx);
                    // Conditions fill the "$" slots by position: the i-th condition from the query
                    // goes into the i-th "$"-token in the text, whatever follows the "$". If there
                    // are fewer slots than conditions, the exception is caught below and the whole
                    // result is "".
                    int replaceIndex = condIndexes.get(i);
                    condExpStrs.set(replaceIndex, combineStatement);
                }
                return StringUtils.join(condExpStrs, "");
            }
        } catch (Exception e) {
            // Any failure, in the query or in parsing, is logged and gives "" rather than a
            // partial expression.
            logger.error("解析条件失败" + e.getMessage());
        }
        return "";
    }

    /**
     * 解析条件
     * @param assignMap
     * @param osrvCtx
     * @return
     * @throws Exception
     */
    private String parseCondEvalContent(Map<String, Object> assignMap, OsrvArrangeContext osrvCtx) throws Exception {
        String json = MapUtils.getString(assignMap, "evalContent");
        String evalWay = MapUtils.getString(assignMap, "evalWay");
        // A blank evalContent returns null. An unknown evalWay returns "".
        if(StringUtils.isNotBlank(json)){
            StringBuffer statement = new StringBuffer();
            if(CondEvalWay.FORMULA.getCode().equals(evalWay)){
                statement.append(parseFormulaEvalWay(assignMap, osrvCtx));
            } else if(CondEvalWay.ASSIGN.getCode().equals(evalWay)){
                Map map = JSON.parseObject(json, Map.class);
                // Forcing "F" makes an assigned operand always a getter call on its variable.
                map.put("tdType", "F");
                String fieldJavaStat = generateFieldJavaStatement(map, osrvCtx);
                statement.append(fieldJavaStat);
                // javaClass records the operand's Java type so combineLRStatement can reconcile
                // the two sides.
                assignMap.put("javaClass", TmModelUtil.fieldTypeToJavaClass(MapUtils.getString(map, "fieldType")));
            } else if(CondEvalWay.CONST.getCode().equals(evalWay)){
                Map map = JSON.parseObject(json, Map.class);
                String val = MapUtils.getString(map, "evalContent");
                String type =  "String";
                // Quotes anywhere in a quoted value are stripped, not only at the ends. Only
                // unsigned digits count as numbers, so "-1" is treated as a String.
                if(val.startsWith("\"") || val.startsWith("'")){
                    type = "String";
                    val = val.replaceAll("'", "").replaceAll("\"", "");
                } else if(val.equals("true") || val.equals("false")){
                    type = "Boolean";
                } else if(val.matches("\\d+")){
                    type = "Integer";
                } else if(val.matches("\\d+\\.\\d+")){
                    type = "BigDecimal";
                } else {
                    type = "String";
                }
                // These identity checks work only because type is always assigned one of these
                // string literals, which are interned. Assigning a computed string here would make
                // every branch miss.
                if(type == "String"){
                    statement.append("\"").append(val).append("\"");
                    assignMap.put("javaClass", String.class);
                } else if(type == "BigDecimal"){ //BigDecimal声明
                    assignMap.put("javaClass", BigDecimal.class);
                    statement.append("(new BigDecimal(").append("\"").append(val).append("\")"); //此处把括号加到后面，避免后续方法调用再包一层括号
                    osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                } else if(type == "Boolean"){ //Boolean声明
                    Boolean blVal = Boolean.valueOf(val);
                    statement.append(blVal ? "true" : "false");
                    assignMap.put("javaClass", Boolean.class);
                }  else if(type == "Integer"){ //整型声明
                    statement.append(val);
                    assignMap.put("javaClass", Integer.class);
                }
            } else if(CondEvalWay.ENUM.getCode().equals(evalWay)){
                Map map = JSON.parseObject(json, Map.class);
                String dictId = MapUtils.getString(map, "dictId");
                String dictCode = MapUtils.getString(map, "dictCode");
                String optionCode = MapUtils.getString(map, "optionCode");
                String optionEnum = MapUtils.getString(map, "optionEnum");
                boolean validFlag = true;
                PaasAppsInfo errorInfo = appInfo;
                OsrvArrangeImport importInfo = new OsrvArrangeImport();
                importInfo.setProjectCode(errorInfo.getAppCode());
                // The enum class name is the class name of the dict code plus "Enum". The emitted
                // text is Cls.OPTION.getCode(), typed as String.
                importInfo.setClassName(TmModelUtil.tableCodeToClassName(dictCode)+"Enum");
                importInfo.setImportType(OsrvArrangeImport.ImportType.EnumType.getCode());
                osrvCtx.addImport(importInfo);
                String cls = importInfo.getClassName();
                statement.append(cls).append(".").append(optionEnum).append(".getCode()");
                assignMap.put("javaClass", String.class);
            } else if(CondEvalWay.ERROR.getCode().equals(evalWay)){
                Map map = JSON.parseObject(json, Map.class);
                String errorAppId = MapUtils.getString(map, "appId");
                String errorCode = MapUtils.getString(map, "errorCode");
                boolean validFlag = true;
                PaasAppsInfo errorApp = osrvCtx.getAppInfo();
                // When the lookup finds no app, errorApp keeps the context app, so the error enum
                // class and import are built from the context app.
                if(appInfo.getAppId().equals(errorAppId)){
                    errorApp = osrvCtx.getAppInfo();
                } else {
                    PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(osrvCtx.getConn());
                    PaasAppsInfo errorAppInfo = new PaasAppsInfo();
                    errorAppInfo.setAppId(errorAppId);
                    errorAppInfo = paasAppsInfoDao.queryByPk(errorAppInfo);
                    if(errorAppInfo == null){
                        validFlag = false;
                    } else {
                        errorApp = errorAppInfo;
                    }
                }

                OsrvArrangeImport importInfo = new OsrvArrangeImport();
                importInfo.setProjectCode(errorApp.getAppCode());
                importInfo.setClassName(TmModelUtil.tableCodeToClassName(errorApp.getAppCode())+"ErrorEnum");
                importInfo.setImportType(OsrvArrangeImport.ImportType.EnumType.getCode());
                osrvCtx.addImport(importInfo);
                if(errorApp != null){
                    String cls = importInfo.getClassName();
                    statement.append(cls).append(".").append(errorCode).append(".getCode()");
                    assignMap.put("javaClass", String.class);
                }
            } else if(CondEvalWay.FUNC.getCode().equals(evalWay)){ //调用内部方法计算
                Map<String, Object> evalContentMap = JSON.parseObject(json, Map.class);
                Map<String, Object> func = MapUtils.getMap(evalContentMap, "func");
                List<Map<String, Object>> parameterList = (List<Map<String, Object>>) evalContentMap.get("parameterList");
                String innerFuncEval = MapUtils.getString(func, "innerFuncEval");
                String returnType = MapUtils.getString(func, "innerFuncReturn");
                // Other return types record no javaClass, so comparisons with this result follow
                // the String.valueOf path unless both sides lack a class.
                if(StringUtils.equals(returnType, "String")) { //String声明
                    assignMap.put("javaClass", String.class);
                } else if(StringUtils.equals(returnType, "Boolean")) { //Boolean声明
                    assignMap.put("javaClass", Boolean.class);
                } else if(StringUtils.equals(returnType, "Number")){ //BigDecimal声明
                    assignMap.put("javaClass", BigDecimal.class);
                    osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                }
                OsrvArrangeImport funImport = innerFuncImport(innerFuncEval);
                if(funImport != null)
                    osrvCtx.addImport(funImport);
                statement.append(innerFuncEval).append("(");
                if (CollectionUtils.isNotEmpty(parameterList)) {
                    List<String> paramList = new ArrayList<>(parameterList.size());
                    for(Map<String, Object> param : parameterList){
                        String funcEvalWay = MapUtils.getString(param, "evalWay");
                        // A parameter whose evalWay matches none of these branches is left out, so
                        // the argument count drops.
                        if(DomainEvalWay.NONE.getCode().equals(funcEvalWay)){
                            paramList.add("null");
                        } else if(DomainEvalWay.ASSIGN.getCode().equals(funcEvalWay)){
                            String funcEvalContent = MapUtils.getString(param, "evalContent");
                            Map<String, Object> map = JSON.parseObject(funcEvalContent, Map.class);
                            String funcStatement = generateFieldJavaStatement(map, osrvCtx);
                            paramList.add(funcStatement);
                        } else if(DomainEvalWay.CONST.getCode().equals(funcEvalWay)){
                            StringBuffer funcStat = new StringBuffer();
                            String val = MapUtils.getString(param, "evalContent");
                            String type =  "String";
                            // Unlike the condition constant above, anything that isn't quoted,
                            // true/false or unsigned digits becomes a BigDecimal here, even
                            // non-numeric text. Booleans are wrapped in Boolean.valueOf.
                            if(val.startsWith("\"") || val.startsWith("'")){
                                type = "String";
                                val = val.replaceAll("'", "").replaceAll("\"", "");
                            } else if(val.equals("true") || val.equals("false")){
                                type = "Boolean";
                            } else if(val.matches("\\d+")){
                                type = "Integer";
                            } else {
                                type = "BigDecimal";
                                osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                            }
                            if(type == "String"){
                                funcStat.append("\"").append(val).append("\"");
                            } else if(type == "BigDecimal"){ //BigDecimal声明
                                funcStat.append("(new BigDecimal(").append("\"").append(val).append("\")"); //此处把括号加到后面，避免后续方法调用再包一层括号
                                osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                            } else if(type == "Boolean"){ //Boolean声明
                                funcStat.append("Boolean.valueOf(").append(val).append(")");
                            }  else if(type == "Integer"){ //整型声明
                                funcStat.append(val);
                            }
                            paramList.add(funcStat.toString());
                        }
                    }
                    statement.append(StringUtils.join(paramList, ", "));
                }
                statement.append(")");
            }
            return statement.toString();
        }

        return null;
    }

    /**
     * 拼接左右算值
     * @param left
     * @param right
     * @param condOp
     * @return
     */
    private String combineLRStatement(Map<String, Object> left, Map<String, Object> right, String condOp, OsrvArrangeContext osrvCtx){
        Map<String, Object> opValMap = new HashMap<>();
        StringBuffer statement = new StringBuffer();
        String opStr1 = MapUtils.getString(left, "value");
        String opStr2 = MapUtils.getString(right, "value");
        Class<?> opType1 = (Class<?>) MapUtils.getObject(left, "javaClass", null);
        Class<?> opType2 = (Class<?>) MapUtils.getObject(right, "javaClass", null);
        // Operands are coerced only when their recorded classes differ. BigDecimal takes priority
        // over Integer, and Integer over String. Equal classes, including both null, are compared
        // as they are. For example, a BigDecimal field against const "5" gives "x.compareTo(new
        // BigDecimal(5)) > 0" for G.
        if(opType1 != opType2){
            if(opType1 == BigDecimal.class || opType2 == BigDecimal.class ){
                osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                if(opType1 != BigDecimal.class)
                    opStr1 = String.format("new BigDecimal(%s)", opStr1);
                if(opType2 != BigDecimal.class)
                    opStr2 = String.format("new BigDecimal(%s)", opStr2);
            } else if(opType1 == String.class && (opType2 == Integer.class) && CondEvalWay.CONST.getCode().equals(MapUtils.getString(right, "evalWay", ""))){
                opStr2 = String.format("\"%s\"", opStr2);
            } else if(opType1 == Integer.class || opType2 == Integer.class ){
                if(opType1 != Integer.class)
                    opStr1 = String.format("Integer.valueOf(%s)", opStr1);
                if(opType2 != Integer.class)
                    opStr2 = String.format("Integer.valueOf(%s)", opStr2);
            } else if(opType1 == Boolean.class && opType2 == null){ //得到右比较有可能为空，则进行值为true比较
                opStr2 = "true";
            } else { //其他都改变成字符串比较
                if(opType1 != String.class)
                    opStr1 = String.format("String.valueOf(%s)", opStr1);
                if(opType2 != String.class)
                    opStr2 = String.format("String.valueOf(%s)", opStr2);
            }
        }
        // An unrecognised condOp gives "".
        if(CondCompareSign.L.getCode().equals(condOp)){
            //参数1作为调用对象，参数2作为比较参数
            statement.append(String.format("%s.compareTo(%s) < 0", opStr1, opStr2));
        } else if(CondCompareSign.LE.getCode().equals(condOp)){
            statement.append(String.format("%s.compareTo(%s) <= 0", opStr1, opStr2));
        } else if(CondCompareSign.E.getCode().equals(condOp)){
            // Boolean equality with a right side of "true" emits the left operand alone instead of
            // a compareTo call.
            if(opType1 == Boolean.class && Boolean.valueOf(opStr2)){
                statement.append(opStr1);
            } else {
                statement.append(String.format("%s.compareTo(%s) == 0", opStr1, opStr2));
            }

        } else if(CondCompareSign.NE.getCode().equals(condOp)){
            statement.append(String.format("%s.compareTo(%s) != 0", opStr1, opStr2));

        } else if(CondCompareSign.G.getCode().equals(condOp)){
            statement.append(String.format("%s.compareTo(%s) > 0", opStr1, opStr2));

        } else if(CondCompareSign.GE.getCode().equals(condOp)){
            statement.append(String.format("%s.compareTo(%s) >= 0", opStr1, opStr2));
        }
        return statement.toString();
    }


}

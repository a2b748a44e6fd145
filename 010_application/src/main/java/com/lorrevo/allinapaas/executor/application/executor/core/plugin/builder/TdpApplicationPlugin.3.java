package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelExpressionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelExpvarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpression;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpvar;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.types.FieldEvalWay;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Builds Java source fragments as strings for generated service code: null checks, bean copies and
 * field assignments.
 */
public class TdpApplicationPlugin extends AbstractBuilderPlugin {

    private PaasAppsInfo appInfo = null;

    /**
     * 必须校验的字段输出
     *
     * @param mustNeedList      必须要的字段集合
     * @param inputDOName       输入对象名称
     * @param srvModelTypeEnum  模型类型
     * @return                  格式
     */
    private String mustNeedIfStat(List<ModelTableField> mustNeedList, String inputDOName, SrvModelTypeEnum srvModelTypeEnum) {
        // An empty list yields null rather than an empty string.
        if (mustNeedList.isEmpty()) {
            return null;
        }
        StringBuffer ifStat = new StringBuffer();
        int size = mustNeedList.size();
        String getValuePrefix = "input.getInput()";
        // Batch model types read fields from the variable "el" instead of from input.getInput().
        if (srvModelTypeEnum == SrvModelTypeEnum.QUERY_BATCH
                || srvModelTypeEnum == SrvModelTypeEnum.INSERT_BATCH
                || srvModelTypeEnum == SrvModelTypeEnum.UPDATE_BATCH
                || srvModelTypeEnum == SrvModelTypeEnum.DELETE_BATCH) {
            getValuePrefix = "el";
        }
        // With properties custNo and custName this yields "input.getInput().getCustNo() ==
        // null\n\t\t\t\t||input.getInput().getCustName() == null". The "||" goes at the start of
        // every line but the first, and there is no trailing newline.
        for (int i = 0; i < size; i++) {
            ModelTableField field = mustNeedList.get(i);
            String prop = TmModelUtil.fieldToProperty(field.getFieldCode());
            prop = StringUtils.capitalize(prop);
            if (i > 0) {
                ifStat.append("\t\t\t\t||");
            }
            ifStat.append(getValuePrefix)
                    .append(".get").append(prop).append("()")
                    .append(" == null");
            // 如果不是最后一条，那么就更换行
            if (i < size - 1) {
                ifStat.append("\n");
            }
        }
        return ifStat.toString();
    }

    /**
     * Produces a single call such as "beanCopy(repoOutput, fooInput, true);". The destination name
     * is the uncapitalized class name plus "Input" or "Output", depending on ioType.
     */
    private String isrvBeanCopyAssign(ModelTableInfo table, String srvModelType,
                                    Map<String, Object> typesPrjMap, Boolean condFlag,
                                    IOType ioType, Connection conn) throws Exception {
        StringBuffer statement = new StringBuffer();
        String tableModelCode = wrapperTableToClassName(table.getObjectCode(),
                table.getObjectType().toString(), table.getObjectId());
        SrvModelTypeEnum srvModelTypeEnum = SrvModelTypeEnum.getModelByType(srvModelType);
        String targetVarName;
        // condFlag is unboxed here on every call, so it must not be null. With condFlag false,
        // QUERY_BATCH matches this first check and reads from repoOutput; only with condFlag true
        // does it reach the "el" branch.
        if (!condFlag && (SrvModelTypeEnum.QUERY == srvModelTypeEnum || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum
                || SrvModelTypeEnum.QUERY_BY_PK == srvModelTypeEnum || SrvModelTypeEnum.QUERY_SINGLE == srvModelTypeEnum
                    || SrvModelTypeEnum.QUERY_CUSTOMIZE == srvModelTypeEnum
                    || SrvModelTypeEnum.ASSOCIATED_QUERY_CUSTOMIZE == srvModelTypeEnum // 关联明细查询
                    || SrvModelTypeEnum.CUSTOM_STATISTICS_SERVICE == srvModelTypeEnum )) { // 统计查询
            targetVarName = "repoOutput";
        } else if (SrvModelTypeEnum.DELETE_BATCH == srvModelTypeEnum
                || SrvModelTypeEnum.INSERT_BATCH == srvModelTypeEnum
                || SrvModelTypeEnum.UPDATE_BATCH == srvModelTypeEnum
                || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum) {
            targetVarName = "el";
        } else {
            String evalTableModelCode = wrapperTableToClassName(table.getObjectCode(),
                    table.getObjectType().toString(), table.getObjectId());
            targetVarName = "input.getInput()";
        }
        String varName = StringUtils.uncapitalize(tableModelCode);
        varName = StringUtils.uncapitalize(varName) + (ioType == IOType.Input ? "Input" : "Output");
        statement.append("beanCopy(")
                    .append(targetVarName).append(", ")
                    .append(varName)
                    .append(", true")
                .append(");");
        return statement.toString();
    }

    /**
     * Returns null when evalContent is blank, and an empty string when fieldEvalWay matches none
     * of the branches. It writes evalWay and code back into the caller's assignMap.
     */
    private String isrvParseAssign(Map<String, Object> assignMap, List<ModelTableField> fieldList,
                                   ModelTableInfo table, String srvModelType, Map<String, Object> typesPrjMap,
                                   Boolean condFlag, IOType ioType,
                                   Map<String, OsrvArrangeImport> importMap, Connection conn) throws Exception {
        String tableModelCode = wrapperTableToClassName(table.getObjectCode(),
                table.getObjectType().toString(), table.getObjectId());
        String json = MapUtils.getString(assignMap, "evalContent");
        if (StringUtils.isNotBlank(json)) {
            String evalWay = null;
            if (assignMap.containsKey("fieldEvalWay")) {
                evalWay = MapUtils.getString(assignMap, "fieldEvalWay");
            }
            assignMap.put("evalWay", evalWay);
            //当字段取值类型为实体属性时候，获取取值字段的编码
            String code = null;
            // The tableFieldCode key takes precedence over domainFieldCode even when its value is
            // null, because only the key's presence is checked.
            if (assignMap.containsKey("tableFieldCode")) {
                //当字段取值为实体字段的时候，获取code为实体字段编码
                code = MapUtils.getString(assignMap, "tableFieldCode");
            } else {
                //当字段值取值为值对象字段的时候，code为值对象编码
                code = MapUtils.getString(assignMap, "domainFieldCode");
            }
            assignMap.put("code", code);

            String varName = StringUtils.uncapitalize(tableModelCode);
            varName = StringUtils.uncapitalize(varName) + (ioType == IOType.Input ? "Input" : "Output");
            SrvModelTypeEnum srvModelTypeEnum = SrvModelTypeEnum.getModelByType(srvModelType);
            // srcField is the capitalized property of code, used as the setter name on the
            // Input/Output variable.
            String srcField = TmModelUtil.fieldToProperty(code);
            srcField = StringUtils.capitalize(srcField);
            StringBuffer statement = new StringBuffer();
            if (FieldEvalWay.FORMULA.getCode().equals(evalWay)) {
                OsrvArrangeContext osrvCtx = new OsrvArrangeContext();
                OsrvArrangeDeclareVar varMap = new OsrvArrangeDeclareVar();
                //获取表模型对应的类名
                String varClassName = wrapperTableToClassName(table.getObjectCode(),
                        table.getObjectType().toString(), table.getObjectId());
                varMap.setVarClassName(varClassName);
                varMap.setDomainVarCode(tableModelCode);
                String targetVarName;
                if (!condFlag && (SrvModelTypeEnum.QUERY == srvModelTypeEnum || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.QUERY_BY_PK == srvModelTypeEnum || SrvModelTypeEnum.QUERY_SINGLE == srvModelTypeEnum
                            || SrvModelTypeEnum.QUERY_CUSTOMIZE == srvModelTypeEnum
                            || SrvModelTypeEnum.ASSOCIATED_QUERY_CUSTOMIZE == srvModelTypeEnum
                            || SrvModelTypeEnum.CUSTOM_STATISTICS_SERVICE == srvModelTypeEnum )) { // 统计查询
                    targetVarName = "repoOutput";
                } else if (SrvModelTypeEnum.DELETE_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.INSERT_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.UPDATE_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum) {
                    targetVarName = "el";
                } else {
                    targetVarName = "input.getInput()";
                }
                varMap.setVarName(targetVarName);
                // Registers this table's variable under its objectId, with targetVarName as the
                // name used for it in formula statements.
                osrvCtx.getVariableMap().put(table.getObjectId(), varMap);
                // 读取公式表达式
                Map formulaExpression = JSON.parseObject(json, Map.class);
                String expId = MapUtils.getString(formulaExpression, "expId");
                SrvModelExpressionDao srvModelExpressionDao = new SrvModelExpressionDao(osrvCtx.getConn());
                SrvModelExpvarDao srvModelExpvarDao = new SrvModelExpvarDao(osrvCtx.getConn());
                SrvModelExpression expression = srvModelExpressionDao.queryByPk(expId);
                SrvModelExpvar expVarParam = new SrvModelExpvar();
                expVarParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
                expVarParam.setExpId(expId);
                List<SrvModelExpvar> expVarList = srvModelExpvarDao.queryList(expVarParam);
                // Expression variables are keyed by expvarName; with duplicate names, the last row
                // read wins.
                Map<String, SrvModelExpvar> expVarMap = new HashMap<>(expVarList.size());

                for (SrvModelExpvar expVar : expVarList) {
                    expVarMap.put(expVar.getExpvarName(), expVar);
                }
                // 解析表达式，并借助栈逐个计算
                if (CollectionUtils.isNotEmpty(expVarList)) {
                    List<Map> tags = parseFormula(expression.getExpContent());
                    Stack<Map> stack = new Stack<>();
                    for (int i = 0; i <tags.size(); i++) {
                        Map tag = tags.get(i);
                        String expName = MapUtils.getString(tag, "expName");
                        String type = MapUtils.getString(tag, "expType");
                        type = type == null? "": type;
                        if (type.equals("VAR")) {
                            // A VAR tag whose name has no matching expvar is not pushed, so the
                            // operators after it see one operand fewer.
                            SrvModelExpvar expVar = expVarMap.get(expName);
                            if (expVar != null) {
                                Map<String, Object> evalMap = new HashMap<>();
                                evalMap.put("evalWay", expVar.getEvalWay());
                                evalMap.put("evalContent", expVar.getEvalContent());
                                String operator = parseCondEvalContent(evalMap, osrvCtx);
                                // javaClass is read back from evalMap after parseCondEvalContent.
                                // It decides the widening rules for this operand.
                                tag.put("javaClass", evalMap.get("javaClass"));
                                tag.put("statement", operator);
                                stack.push(tag);
                            }
                        } else {
                            // 此处认为该符号为操作符 交运算
                            String enname = MapUtils.getString(tag, "enname");
                            Map resultOp = new HashMap<String, Object>();
                            StringBuffer state = new StringBuffer();
                            // Tags must arrive in postfix order: the first pop is the right
                            // operand and the second the left. For "a b -" this gives operator1 =
                            // a, operator2 = b and "a.subtract(b)". An operator with fewer than
                            // two entries on the stack makes Stack.pop throw EmptyStackException.
                            Map operator2 = stack.pop();
                            Map operator1 = stack.pop();
                            String opStr1 = MapUtils.getString(operator1, "statement");
                            String opStr2 = MapUtils.getString(operator2, "statement");
                            Class<?> opType1 = (Class) MapUtils.getObject(operator1, "javaClass", null);
                            Class<?> opType2 = (Class) MapUtils.getObject(operator2, "javaClass", null);
                            // Mixed operand types are widened with BigDecimal first, then Integer,
                            // then String. For a BigDecimal and an Integer, the Integer side
                            // becomes "new BigDecimal(x)" and the result counts as BigDecimal.
                            if (opType1 != opType2) {
                                // 如果参与运算的变量类型不一致，那么就优先考虑为BigDecimal
                                if (opType1 == BigDecimal.class || opType2 == BigDecimal.class) {
                                    if (opType1 != BigDecimal.class) {
                                        opStr1 = String.format("new BigDecimal(%s)", opStr1);
                                    }
                                    if (opType2 != BigDecimal.class) {
                                        opStr2 = String.format("new BigDecimal(%s)", opStr2);
                                    }
                                    opType1 = BigDecimal.class;
                                } else if (opType1 == Integer.class || opType2 == Integer.class) { // 如果参与运算的值类型是Integer，则返回Integer
                                    if (opType1 != Integer.class) {
                                        opStr1 = String.format("new Integer(%s)", opStr1);
                                    }
                                    if (opType2 != Integer.class) {
                                        opStr2 = String.format("new Integer(%s)", opStr2);
                                    }
                                    opType1 = Integer.class;
                                } else {
                                    if (opType1 != String.class) {
                                        opStr1 = String.format("String.valueOf(%s)", opStr1);
                                    }
                                    if (opType2 != String.class) {
                                        opStr2 = String.format("String.valueOf(%s)", opStr2);
                                    }
                                    opType1 = String.class;
                                }
                            }
                            // String results support only "+". Any other operator, or a type
                            // outside these three, leaves the statement empty.
                            if (opType1 == String.class) {
                                if ("+".equals(enname)) {
                                    state.append(String.format("%s + %s", opStr1, opStr2));
                                }
                            } else if (opType1 == BigDecimal.class) {
                                // 参与运算的一直被认为是BigDecimal类型的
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
                                // 参与运算的被认为是Integer类型的
                                state.append(String.format("%s %s %s", opStr1, enname, opStr2));
                            }
                            // The result is pushed back as a VAR entry carrying its Java class, so
                            // a later operator treats it as an ordinary operand and can widen it
                            // again.
                            resultOp.put("expName", "");
                            resultOp.put("expType", "VAR");
                            resultOp.put("statement", state.toString());
                            resultOp.put("javaClass", opType1);
                            stack.push(resultOp);
                        }
                    }
                    // Only the top stack entry becomes the formula. Its javaClass is written back
                    // into assignMap for the caller, and any entries left below it are ignored.
                    if (!stack.isEmpty()) {
                        Map operator = stack.pop();
                        String opStr = MapUtils.getString(operator, "statement");
                        assignMap.put("javaClass", operator.get("javaClass"));
                        statement.append(opStr);
                    }
                }

                statement.append(")");
            } else if (FieldEvalWay.ASSIGN.getCode().equals(evalWay) || FieldEvalWay.FIELD.getCode().equals(evalWay)) {
                String fieldCode = json;
                // With srvEvalFunc set, evalContent is a JSON object whose fieldCode is the
                // source; otherwise evalContent is the field code itself.
                if (MapUtils.getBoolean(assignMap, "srvEvalFunc", false)) {
                    Map map = JSON.parseObject(json, Map.class);
                    fieldCode = MapUtils.getString(map, "fieldCode");
                }
                fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                fieldCode = StringUtils.capitalize(fieldCode);
                String targetVarName;
                // ASSIGN never reads from repoOutput. It takes the value from "el" for batch types
                // and from input.getInput() otherwise.
                if (!condFlag && !FieldEvalWay.ASSIGN.getCode().equals(evalWay)
                        && (SrvModelTypeEnum.QUERY == srvModelTypeEnum || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.QUERY_BY_PK == srvModelTypeEnum || SrvModelTypeEnum.QUERY_SINGLE == srvModelTypeEnum
                            || SrvModelTypeEnum.QUERY_CUSTOMIZE == srvModelTypeEnum
                            || SrvModelTypeEnum.ASSOCIATED_QUERY_CUSTOMIZE == srvModelTypeEnum
                            || SrvModelTypeEnum.CUSTOM_STATISTICS_SERVICE == srvModelTypeEnum)) { // 统计服务
                    targetVarName = "repoOutput";
                } else if (SrvModelTypeEnum.DELETE_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.INSERT_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.UPDATE_BATCH == srvModelTypeEnum
                        || SrvModelTypeEnum.QUERY_BATCH == srvModelTypeEnum) {
                    targetVarName = "el";
                } else {
                    String evalTableModelCode = wrapperTableToClassName(table.getObjectCode(),
                            table.getObjectType().toString(), table.getObjectId());
                    targetVarName = "input.getInput()";
                }
                //因为必须要赋予值给一个目的，无论是输入还是输出都是要赋值给输入输出变量才能继续走下去
                statement.append(varName).append(".set").append(srcField).append("(")
                        .append(targetVarName).append(".get").append(fieldCode).append("()")
                        .append(")");
            } else if (FieldEvalWay.CONST.getCode().equals(evalWay)) {
                String val = json;
                if (MapUtils.getBoolean(assignMap, "srvEvalFunc", false)) {
                    Map map = JSON.parseObject(json, Map.class);
                    val = MapUtils.getString(map, "evalContent");
                }
                ModelTableField field = null;
                // The loop does not stop at the first match, so the last field with an equal code
                // is used.
                for (ModelTableField f : fieldList) {
                    if (f.getFieldCode().equals(code)) {
                        field = f;
                    }
                }

                // Falls back to a database lookup by tableFieldId when the field list has no field
                // with this code.
                if (field == null) {
                    //表中没有该字段则是选择了一个值对象属性（表中已经没有相同的了）
                    ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
                    String fieldId = MapUtils.getString(assignMap, "tableFieldId");
                    field = modelTableFieldDao.queryModelTableFieldByFieldId(fieldId);
                }
                //根据字段类型判断是否需要加引号
                //转成java类型
                String type = TmModelUtil.fieldTypeToJavaType(field.getFieldType().toUpperCase());
                // The Java type of the field decides the literal form. String values are wrapped
                // in quotes, and BigDecimal values use the String constructor, e.g. new
                // BigDecimal("1.50"). Every other type is inserted unquoted.
                if ("String".equals(type)) {
                    statement.append(varName).append(".set").append(srcField).append("(")
                            .append("\"").append(val).append("\")");
                } else if ("BigDecimal".equals(type)) {
                    statement.append(varName).append(".set").append(srcField).append("(new BigDecimal(")
                            .append("\"").append(val).append("\")")
                            .append(")");
                } else {
                    statement.append(varName).append(".set").append(srcField).append("(")
                            .append(val).append(")");
                }
            } else if (FieldEvalWay.VAR.getCode().equals(evalWay)) {
                Map map = JSON.parseObject(json, Map.class);
                String oriObjectId = MapUtils.getString(map, "objectId", "");
                String oriTableModelCode = MapUtils.getString(map, "objectCode", "");
                String fieldCode = MapUtils.getString(map, "fieldCode");
                String fieldType = MapUtils.getString(map, "fieldType");
                //字段编码转换为驼峰属性名
                fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                fieldCode = StringUtils.capitalize(fieldCode);
                String targetVarName = "";
                // Only objects whose code starts with neither UserTokenInfo nor PageInfo get an
                // import. importMap is keyed by class name, so a repeated class replaces the
                // earlier entry.
                if (!StringUtils.startsWithAny(oriTableModelCode, new CharSequence[]{"UserTokenInfo", "PageInfo"})) {
                    targetVarName = wrapperTableToClassName(oriTableModelCode, ObjectType.Common.getCode(), null);
                    OsrvArrangeImport varImport = new OsrvArrangeImport(null, targetVarName, OsrvArrangeImport.ImportType.SDK);
                    importMap.put(varImport.getClassName(), varImport);
                    statement.append(varName).append(".set").append(srcField).append("(")
                            .append(targetVarName).append(".get").append(fieldCode).append("()").append(")");
                } else {
                    targetVarName = wrapperTableToClassName(oriTableModelCode, ObjectType.Common.getCode(), null);
                    statement.append(varName).append(".set").append(srcField).append("(")
                            .append("input.get").append(targetVarName).append(".get").append(fieldCode).append("()").append(")");
                }
            } else if (FieldEvalWay.ENUM.getCode().equals(evalWay)) {
                Map map = JSON.parseObject(json, Map.class);
                String dictId = MapUtils.getString(map, "dictId");
                String dictCode = MapUtils.getString(map, "dictCode");
                String optionCode = MapUtils.getString(map, "optionCode");
                String optionEnum = MapUtils.getString(map, "optionEnum");
                boolean validFlag = true;
                // Needs appInfo to be set, and typesPrjMap must hold a list under "imports". The
                // import added is the enum class of the current app, not of the dictionary.
                if (!typesPrjMap.containsKey(dictId)) {
                    Map<String, Object> importInfo = new HashMap<>();
                    PaasAppsInfo errorInfo = this.appInfo;
                    importInfo.put("appCode", errorInfo.getAppCode());
                    importInfo.put("cls", TmModelUtil.tableCodeToClassName(errorInfo.getAppCode()) + "Enum");
                    List<Map<String, Object>> imports = (List<Map<String, Object>>) typesPrjMap.get("imports");
                    imports.add(importInfo);
                }
                // The output has the form "fooInput.setBar(XxxEnum.OPTION.getCode())", with the
                // class name taken from dictCode and the constant from optionEnum.
                String cls = TmModelUtil.tableCodeToClassName(dictCode);
                statement.append(varName)
                        .append(".set").append(srcField).append("(").append(cls).append("Enum")
                        .append(".").append(optionEnum)
                        .append(".getCode()").append(")");

            } else if (FieldEvalWay.ERROR.getCode().equals(evalWay)) {
                Map map = JSON.parseObject(json, Map.class);
                String errorAppId = MapUtils.getString(map, "appId");
                String errorCode = MapUtils.getString(map, "errorCode");
                boolean validFlag = true;
                // Only errors of the current app can be resolved. On the first use, appInfo is
                // cached in typesPrjMap under its appId, so the ErrorEnum import is added once per
                // app id.
                if (!typesPrjMap.containsKey(errorAppId)) {
                    if (appInfo.getAppId().equals(errorAppId)) {
                        typesPrjMap.put(errorAppId, appInfo);
                    } else {
                        validFlag = false;
                    }
                    if (validFlag) {
                        Map<String, Object> importInfo = new HashMap<>();
                        PaasAppsInfo errorInfo = (PaasAppsInfo) typesPrjMap.get(errorAppId);
                        importInfo.put("appCode", errorInfo.getAppCode());
                        importInfo.put("cls", TmModelUtil.tableCodeToClassName(errorInfo.getAppCode()) + "ErrorEnum");
                        List<Map<String, Object>> imports = (List<Map<String, Object>>) typesPrjMap.get("imports");
                        imports.add(importInfo);
                    }
                }
                PaasAppsInfo errorInfo = (PaasAppsInfo) typesPrjMap.get(errorAppId);
                // For an error app id other than the current app's, nothing is appended, and the
                // method returns an empty statement.
                if (errorInfo != null) {
                    String cls = TmModelUtil.tableCodeToClassName(errorInfo.getAppCode());
                    statement.append(varName).append(".set").append(srcField).append("(")
                            .append(cls).append("ErrorEnum")
                            .append(".").append(errorCode).append(".getCode()")
                            .append(")");
                }
            }
            return statement.toString();
        }
        return null;
    }

}

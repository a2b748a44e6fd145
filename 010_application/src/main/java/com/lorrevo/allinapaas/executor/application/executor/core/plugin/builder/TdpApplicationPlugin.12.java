package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeMethod;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeMustValid;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeValid;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeValidField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.portal.console.types.VarType;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.types.DomainEvalWay;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableFieldBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;

public class TdpApplicationPlugin extends AbstractBuilderPlugin {

    private String loginUserId = "";


    /**
     * Scans a copy of the local variable stack from the top, so the most recently pushed entry
     * with the same domainVarId wins and the context stack is left untouched. With no match it
     * keeps targetVar's loop name, and if that is blank it falls back to targetName.
     */
    private String findRealLocalVarName(String targetName, OsrvArrangeDeclareVar targetVar, OsrvArrangeContext osrvCtx) {
        String varId = targetVar.getDomainVarId();
        String tempName = targetVar.getLoopVarName();
        Stack<OsrvArrangeDeclareVar> tmpStack = new Stack<>();
        tmpStack.addAll(osrvCtx.getLocalVarStack());
        while (!tmpStack.isEmpty()) {
            OsrvArrangeDeclareVar local = tmpStack.pop();
            if (StringUtils.equals(local.getDomainVarId(), varId)) {
                tempName = local.getLoopVarName();
                break;
            }
        }
        if (StringUtils.isBlank(tempName)) {
            tempName = targetName;
        }
        return tempName;
    }

    
    

    /**
     * Turns one formula tag into a Java expression: a const tag gives its value as is, a
     * "statement" tag gives its statement text, and an "F" tag gives a getter call on the resolved
     * variable. Any other tdType yields "".
     */
    private String generateFieldJavaStatementForAssign(Map tag, OsrvArrangeDeclareVar var, Boolean resultListFlag, String foreachTableModelId, String foreachVarName, OsrvArrangeContext osrvCtx) {
        String type = (String) MapUtils.getString(tag, "tdType");

        //如果是常量取其值
        if (MapUtils.getString(tag, "enname", "").equals("const")) {
            String val = MapUtils.getString(tag, "value");
            return String.format("%s", val);
        }
        type = type == null ? "" : type;

        if ("statement".equals(type)) {
            //如果是语句，直接取值
            return MapUtils.getString(tag, "statement");
        } else if ("F".equals(type)) {
            //如果是字段， 取对应的变量
            StringBuffer statement = new StringBuffer();
            String objectId = MapUtils.getString(tag, "objectId");
            String domainVarId = MapUtils.getString(tag, "domainVarId", "");
            String domainVarType = MapUtils.getString(tag, "domainVarType", "");
            String oriTableModelId = MapUtils.getString(tag, "objectId", "");
            String oriTableModelCode = MapUtils.getString(tag, "tableModelCode", "");

            OsrvArrangeDeclareVar targetVar = null;
            String targetVarName = null;
            // The lookup is by domainVarId first and then by objectId plus domainVarType, the same
            // key order generateMustValidates uses.
            targetVar = osrvCtx.getVariableMap().get(domainVarId);
            if (targetVar == null) {
                targetVar = osrvCtx.getVariableMap().get(objectId + domainVarType);
            }

            if (targetVar == null) {
                String tableModelCode = MapUtils.getString(tag, "tableModelCode");
                String tableModelId = MapUtils.getString(tag, "tableModelId");

                ModelTableInfo varTable = osrvCtx.getTableMap().get(tableModelId);

                String objectType = varTable != null?varTable.getObjectType().toString():null;


                targetVarName = TmModelUtil.tableCodeToClassName(tableModelCode);
                targetVarName = wrapperAssignVarName(domainVarType, targetVarName, tableModelCode, objectType, osrvCtx.getMethod(), YesOrNO.NO.getCode());
            } else {
                ModelTableInfo varTable = osrvCtx.getTableMap().get(targetVar.getTableModelId());

                String objectType = varTable != null?varTable.getObjectType().toString():null;


                targetVarName = targetVar.getVarName();
                targetVarName = wrapperAssignVarName(domainVarType, targetVarName, oriTableModelCode, objectType, osrvCtx.getMethod(), YesOrNO.NO.getCode());
            }

            // Inside a list loop, a field of the looped table is read from the loop variable
            // instead of the declared variable.
            if (resultListFlag && StringUtils.equals(foreachTableModelId, oriTableModelId)) {
                targetVarName = foreachVarName;
            }

            // A matching local loop variable overrides even the foreach name chosen above.
            if (targetVar != null) {
                targetVarName = findRealLocalVarName(targetVarName, targetVar, osrvCtx);
            }

            statement.append(targetVarName).append(".get");
            String fieldCode = MapUtils.getString(tag, "paramFieldCode");
            fieldCode = TmModelUtil.fieldToProperty(fieldCode);
            // The property is capitalized to form the getter, so "custName" becomes
            // "getCustName()".
            fieldCode = StringUtils.capitalize(fieldCode);

            statement.append(fieldCode).append("()");
            return statement.toString();
        }
        return "";
    }


    /**
     * Fills the method's input and output descriptors from the service model's inout rows. Both
     * flags are fixed to non-list and big, which makes wrapperAssignVarName render getter paths
     * instead of bare "input" or "output".
     */
    private void getOsrvMethod(OsrvArrangeContext osrvCtx) throws SQLException, Exception {
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(osrvCtx.getConn());

        OsrvArrangeMethod method = osrvCtx.getMethod();

        SrvModelInout inoutParam = new SrvModelInout();
        inoutParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
        inoutParam.setIoType(IOType.Input.getCode());

        List<SrvModelInout> inputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);
        String input = getMethodParam(inputParams, osrvCtx, "Input");

        method.setInputListFlag(YesOrNO.NO.getCode());
        method.setInputBigFlag(YesOrNO.YES.getCode());
        String mainParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), method.getMethodName(), IOType.Input);

        SrvModelInout inputInout = null;
        // When several rows carry the default class name, the last one wins.
        for (SrvModelInout inout : inputParams) {
            if (StringUtils.equals(inout.getTableModelCode(), mainParam)) {
                inputInout = inout;
            }
        }

        if (inputInout != null) {
            mainParam = wrapperTableToClassName(inputInout.getTableModelCode(), inputInout.getObjectType().toString(), inputInout.getTableModelId());
            if (StringUtils.isNotBlank(method.getMainInputClass())) {
                method.setMainInputClass(mainParam);
            }
        } else {
            mainParam = wrapperTableToClassName(mainParam, ObjectType.Inout.getCode(), null);
        }

        method.setMainInput("input.getInput()");
        method.setInput(input);

        // The same query object is reused with only the IO type switched, so the output query
        // keeps the same srvModelId.
        inoutParam.setIoType(IOType.Output.getCode());
        List<SrvModelInout> outputParams = srvModelInoutDao.querySrvModelInoutList(inoutParam);

        String mainOutputParam = getDefaultParameterClassName(osrvCtx.getSrvModelInfo().getSrvModelCode(), method.getMethodName(), IOType.Output);
        String output = getMethodParam(outputParams, osrvCtx, "Output");

        method.setOutputListFlag(YesOrNO.NO.getCode());
        method.setOutputBigFlag(YesOrNO.YES.getCode());

        SrvModelInout outputInout = null;
        for (SrvModelInout inout : outputParams) {
            if (StringUtils.equals(inout.getTableModelCode(), mainOutputParam)) {
                outputInout = inout;
            }
        }

        if (outputInout != null) {
            mainOutputParam = wrapperTableToClassName(outputInout.getTableModelCode(), outputInout.getObjectType().toString(), outputInout.getTableModelId());

            if (StringUtils.isNotBlank(method.getMainOutputClass())) {
                method.setMainOutputClass(mainOutputParam);
            }
        } else {
            mainOutputParam = wrapperTableToClassName(mainOutputParam, ObjectType.Inout.getCode(), null);
        }

        method.setOutput(output);
    }


    /**
     * Returns the expression through which generated code reaches a variable. Names starting with
     * "serviceContext" and var types other than Input or Output come back unchanged. The Input and
     * Output branches call equals on the big flag, so getOsrvMethod must have set it first or a
     * null flag throws.
     */
    private String wrapperAssignVarName(String varType, String varName, String tableModelCode, String objectType, OsrvArrangeMethod method, String listFlag) {
        if (StringUtils.startsWith(varName, "serviceContext")) {
            return varName;
        }

        if (StringUtils.equals(VarType.Input.getCode(), varType)) {
            String inputBigFlag = method.getInputBigFlag();
            if (inputBigFlag.equals(YesOrNO.YES.getCode())) {
                String propName = wrapperTableToClassName(tableModelCode, objectType, null);
                if (StringUtils.equals(propName, method.getMainInputClass())) {
                    propName = "Input";
                }
                if (StringUtils.equals(listFlag, YesOrNO.YES.getCode())) {
                    propName = propName + "List";
                }
                String secondPath = "";
                if (StringUtils.isNotBlank(method.getMainBigInputClass())) {
                    secondPath = ".getInput()";
                    // The main class keeps its own class name under the nested path, which
                    // replaces the "Input" name and any "List" suffix set above.
                    if (StringUtils.equals(wrapperTableToClassName(tableModelCode, objectType, null), method.getMainInputClass())) {
                        propName = method.getMainInputClass();
                    }
                }
                // For a non-main table whose class name is "CustInfo" with no big input class,
                // this gives "input.getCustInfo()", or "input.getCustInfoList()" when listFlag is
                // YES. For the main class with a big input class it gives
                // "input.getInput().getCustInfo()".
                varName = "input" + secondPath + ".get" + StringUtils.capitalize(propName) + "()";
            } else {
                varName = "input";
            }
        } else if (StringUtils.equals(VarType.Output.getCode(), varType)) {
            String outputBigFlag = method.getOutputBigFlag();
            if (outputBigFlag.equals(YesOrNO.YES.getCode())) {
                String propName = wrapperTableToClassName(tableModelCode, objectType, null);

                if (StringUtils.equals(propName, method.getMainOutputClass())) {
                    propName = "Output";
                }
                if (StringUtils.equals(listFlag, YesOrNO.YES.getCode())) {
                    propName = propName + "List";
                }
                String secondPath = "";
                if (StringUtils.isNotBlank(method.getMainBigOutputClass())) {
                    secondPath = ".getOutput()";
                    if (StringUtils.equals(wrapperTableToClassName(tableModelCode, objectType, null), method.getMainOutputClass())) {
                        propName = method.getMainOutputClass();
                    }
                }

                varName = "output" + secondPath + ".get" + StringUtils.capitalize(propName) + "()";
            } else {
                varName = "output";
            }
        }
        return varName;
    }

    /**
     * Builds a readable description "{name}[code] = ..." of how a field gets its value. A
     * non-blank evalDesc replaces everything after the prefix. Any parse or lookup failure returns
     * "", never a partial text.
     */
    private String generateAssignComment(String fieldName, String fieldCode, String evalContent, String evalWay, String evalDesc) {
        String result = null;
        try {

            StringBuffer statement = new StringBuffer();
            statement.append(String.format("{%s}[%s] = ", fieldName, fieldCode));
            if (StringUtils.isNotBlank(evalDesc)) {
                statement.append(evalDesc);
                return statement.toString();
            }

            if (DomainEvalWay.FORMULA.getCode().equals(evalWay)) {
                List<Map> tags = (List<Map>) JSON.parseArray(evalContent, Map.class);
                if (CollectionUtils.isNotEmpty(tags)) {
                    for (Map tag : tags) {
                        String type = (String) MapUtils.getString(tag, "tdType");
                        type = type == null ? "" : type;
                        // Field tags render as "[object].{field}". Other tags use their value when
                        // it is non-blank and otherwise their cnname.
                        if (type.equals("F")) {
                            statement.append(String.format("[%s].{%s}", MapUtils.getString(tag, "objectName"), MapUtils.getString(tag, "paramFieldName")));
                        } else {
                            String value = MapUtils.getString(tag, "value");
                            String cnname = MapUtils.getString(tag, "cnname");
                            if (StringUtils.isNotBlank(value)) {
                                statement.append(value);
                            } else {
                                statement.append(cnname);
                            }
                        }
                    }
                }

            } else if (DomainEvalWay.ASSIGN.getCode().equals(evalWay)) {
                Map map = (Map) JSON.parseObject(evalContent, Map.class);
                if (map.containsKey("varObj")) {
                    Map varObj = MapUtils.getMap(map, "varObj");
                    String domainVarType = MapUtils.getString(varObj, "domainVarType");
                    // The stored var type code is replaced by its display name. Failure here ends
                    // in the catch and gives "".
                    domainVarType = VarType.getVarType(domainVarType).getName();
                    statement.append(String.format("[%s][%s][%s][%s]", domainVarType, MapUtils.getString(varObj, "domainVarName"), MapUtils.getString(map, "paramFieldName"), MapUtils.getString(map, "paramFieldCode")));
                } else {
                    statement.append(String.format("[%s][%s]", MapUtils.getString(map, "paramFieldName"), MapUtils.getString(map, "paramFieldCode")));
                }
            } else if (DomainEvalWay.CONST.getCode().equals(evalWay)) {
                Map map = (Map) JSON.parseObject(evalContent, Map.class);

                // For CONST and VAR the text is read from a key inside the parsed JSON, not from
                // evalContent itself.
                String val = MapUtils.getString(map, "evalContent");
                statement.append(val);
            } else if (DomainEvalWay.VAR.getCode().equals(evalWay)) {
                Map map = (Map) JSON.parseObject(evalContent, Map.class);
                String val = MapUtils.getString(map, "evalDesc");
                statement.append(val);
            }

            result = statement.toString();
        } catch (Exception e) {
            result = "";
        }
        return result;
    }



    /**
     * Collects required-field validations for the input variables and records them on the context
     * before they are filled, so the context holds the same object that is returned. throwError
     * starts true and is cleared only by the output check below.
     */
    private OsrvArrangeMustValid generateMustValidates(OsrvArrangeContext osrvCtx) throws Exception {

        OsrvArrangeVarDao osrvArrangeVarDao = new OsrvArrangeVarDao(osrvCtx.getConn());
        ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(osrvCtx.getConn());

        OsrvArrangeMustValid mustValid = new OsrvArrangeMustValid();
        osrvCtx.setMustValid(mustValid);

        mustValid.setThrowError(true);
        mustValid.setHasList(false);

        // 1. 取出输入参数的声明
        OsrvArrangeVar varParam = new OsrvArrangeVar();
        varParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
        varParam.setDomainVarType(IOType.Input.getCode());
        List<OsrvArrangeVar> varList = osrvArrangeVarDao.queryOsrvArrangeVarList(varParam);
        if (CollectionUtils.isNotEmpty(varList)) {
            int len = varList.size();
            for (OsrvArrangeVar inout : varList) {
                ModelTableInfoBo tableInfo = osrvCtx.getModelTableMap().get(inout.getTableModelId());
                // 只处理模型中能找到的表
                if (tableInfo == null) {
                    continue;
                }

                // List inputs get no validation class.
                if (StringUtils.equals(inout.getListFlag(), YesOrNO.YES.getCode())) {
                    continue;
                }

                // 获取字段信息根据表ID和模型模式
                List<ModelTableField> fields = modelTableFieldDao.queryModelTableFieldList(inout.getTableModelId()
                        , osrvCtx.getSrvModelInfo().getSrvModelCatalog()
                        , osrvCtx.getSrvModelInfo().getSrvModelType());
                if (CollectionUtils.isEmpty(fields)) {
                    continue;
                }

                OsrvArrangeValid valid = new OsrvArrangeValid();
                String domainVarType = inout.getDomainVarType();
                String targetObjectId = inout.getTableModelId();
                OsrvArrangeDeclareVar targetVar = null;
                targetVar = osrvCtx.getVariableMap().get(inout.getDomainVarId());
                if (targetVar == null) {
                    targetVar = osrvCtx.getVariableMap().get(targetObjectId + domainVarType);
                }

                ModelTableInfo varTable = osrvCtx.getTableMap().get(targetObjectId);

                String objectType = varTable != null?varTable.getObjectType().toString():null;

                String targetVarName = targetVar.getVarName();
                String targetVarClassName = targetVar.getVarClassName();
                targetVarName = wrapperAssignVarName(domainVarType, targetVarName, tableInfo.getTableCode(), objectType, osrvCtx.getMethod(), targetVar.getListFlag());

                valid.setAuthor(loginUserId);
                valid.setTableModelCode(targetVarClassName);
                valid.setVarName(targetVarName);
                valid.setSrvModelName(osrvCtx.getSrvModelInfo().getSrvModelName());

                valid.setVarClassName(targetVarClassName);
                for (ModelTableField field : fields) {
                    // A missing or non-numeric fieldFlag counts as 1, so only an explicit 3 marks
                    // a field as required.
                    int type = NumberUtils.toInt(field.getFieldFlag(), 1);

                    // 3 - 必输
                    if (type == 3) {
                        String fieldCode = field.getFieldCode();
                        fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                        fieldCode = StringUtils.capitalize(fieldCode);
                        List<String> annotation = new ArrayList<>();
                        ModelTableFieldBo fieldBO = tableInfo.getFieldMap().get(field.getFieldId());
                        // String fields get @NotBlank plus @Size when a length is known, for
                        // example max = 32 with message "<name>长度超32". All other types get
                        // @NotNull only.
                        if (fieldBO.getJavaType().equals("String")) {
                            annotation.add(String.format("@NotBlank(message = \"%s\")", String.format("%s不能为空", field.getFieldName())));
                            if (field.getFieldLength() != null) {
                                annotation.add(String.format("@Size(max = %d, message = \"%s\")", field.getFieldLength(), String.format("%s长度超%d", field.getFieldName(), field.getFieldLength())));
                            }
                        } else {
                            annotation.add(String.format("@NotNull(message = \"%s\")", String.format("%s不能为空", field.getFieldName())));
                        }

                        OsrvArrangeValidField validField = new OsrvArrangeValidField();
                        // The generated field takes its properties from the model's field object,
                        // not from the database row, and then gets its own annotations.
                        BeanUtility.beanCopy(fieldBO, validField);
                        validField.setAnnotation(annotation);

                        valid.getFieldList().add(validField);
                    }
                }

                // A variable with no required fields adds neither a validation entry nor an
                // import.
                if (valid.getFieldList().size() > 0) {
                    mustValid.getList().add(valid);
                    OsrvArrangeImport valiImport = new OsrvArrangeImport(osrvCtx.getAppInfo().getAppCode(), targetVarClassName, OsrvArrangeImport.ImportType.Valid);
                    osrvCtx.addImport(valiImport);
                }
            }

        }

        // hasList is set only after all inputs are processed, so it is true exactly when at least
        // one validation entry exists.
        if (mustValid.getList().size() > 0) {
            mustValid.setHasList(true);
        }

        varParam.setSrvModelId(osrvCtx.getSrvModelInfo().getSrvModelId());
        varParam.setDomainVarType(IOType.Output.getCode());
        varList = osrvArrangeVarDao.queryOsrvArrangeVarList(varParam);
        // Error throwing is switched off only when there is exactly one output variable and its
        // table code is "isrv_rsp_info".
        if (CollectionUtils.isNotEmpty(varList) && varList.size() == 1) {
            int len = varList.size();
            for (OsrvArrangeVar inout : varList) {
                ModelTableInfoBo tableInfo = osrvCtx.getModelTableMap().get(inout.getTableModelId());
                if (tableInfo == null) {
                    continue;
                }
                if (tableInfo.getTableCode().equals("isrv_rsp_info")) {
                    mustValid.setThrowError(false);
                    return mustValid;
                }
            }
        }

        return mustValid;
    }

    public String getDServerParamClassMainInput(SrvModelInfo modelInfo) {
        // The class name is the model's class name with "Input" appended.
        String inputDOName = TmModelUtil.modelCodeToClassName(modelInfo.getTableModelCode()) + "Input";
        return inputDOName;
    }

    /**
     * Maps a helper name used in formulas to the import it needs in generated code. Unknown names
     * return null, and a null name throws from the switch.
     */
    public OsrvArrangeImport innerFuncImport(String innerFunc) {
        switch (innerFunc) {
            case "StringUtils":
                return new OsrvArrangeImport(null, "org.apache.commons.lang.StringUtils", OsrvArrangeImport.ImportType.Custom);
            case "Objects":
                return new OsrvArrangeImport(null, "java.util.Objects", OsrvArrangeImport.ImportType.Custom);
            case "NumberUtils":
                return new OsrvArrangeImport(null, "org.apache.commons.lang.math.NumberUtils", OsrvArrangeImport.ImportType.Custom);
            case "NumberUtility":
                return new OsrvArrangeImport(null, "com.lorrevo.sdk.beans.core.util.NumberUtility", OsrvArrangeImport.ImportType.Custom);
            case "MD5Util":
                return new OsrvArrangeImport(null, "com.lorrevo.sdk.beans.core.util.MD5Util", OsrvArrangeImport.ImportType.Custom);
            case "DateTool":
                return new OsrvArrangeImport(null, "com.lorrevo.sdk.beans.core.util.DateTool", OsrvArrangeImport.ImportType.Custom);
            case "CollectionUtils":
                return new OsrvArrangeImport(null, "org.apache.commons.collections.CollectionUtils", OsrvArrangeImport.ImportType.Custom);
            default:
                return null;
        }
    }

}

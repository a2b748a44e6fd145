package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvEvalFuncDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeContext;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeDeclareVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeImport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvEvalFunc;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.portal.console.types.VarType;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.types.DomainEvalWay;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.sdk.beans.core.util.MapBeanUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableFieldBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;
import java.util.List;
import java.util.Map;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Turns field-assignment configurations, each a map with an "evalContent" JSON payload, into Java
 * source text that assigns a value to a variable.
 */
public class TdpApplicationPlugin extends AbstractBuilderPlugin {

    /**
     * Read by the ENUM branch for the enum's project code and by the ERROR branch to compare app
     * ids.
     */
    private PaasAppsInfo appInfo = null;

    /**
     * Builds "beanCopy(source, destination, true)" for copying one object into another. It writes
     * "evalWay" and "id" back into assignMap. It returns "" when evalContent is blank, while
     * parseAssign returns null in that case.
     */
    private String autoAssignStatement(Map<String, Object> assignMap, OsrvArrangeDeclareVar targetVar, OsrvArrangeContext osrvCtx) throws Exception {
        String json = MapUtils.getString(assignMap, "evalContent");
        if (StringUtils.isNotBlank(json)) {
            String evalWay = null;
            // The isrv keys take precedence whenever they are present, even if they map to null.
            // The domain keys are only the fallback when the isrv key is absent altogether.
            if (assignMap.containsKey("isrvEvalWay")) {
                evalWay = MapUtils.getString(assignMap, "isrvEvalWay");
            } else {
                evalWay = MapUtils.getString(assignMap, "domainEvalWay");
            }
            assignMap.put("evalWay", evalWay);

            String id = null;
            if (assignMap.containsKey("isrvModelId")) {
                id = MapUtils.getString(assignMap, "isrvModelId");
            } else {
                id = MapUtils.getString(assignMap, "domainVarId");
            }
            assignMap.put("id", id);

            // id must name a variable already declared in the context; its name is read below
            // without a check.
            OsrvArrangeDeclareVar var = osrvCtx.getVariableMap().get(id);
            String listFlag=null;
            Boolean resultListFlag=false;
            String foreachVarName=null;
            String foreachTableModelId=null;
            String foreachVarId=null;
            if (targetVar != null) {
                listFlag=targetVar.getListFlag();
                resultListFlag=StringUtils.equals(listFlag,YesOrNO.YES.getCode());
                foreachVarName=targetVar.getLoopVarName();
                foreachTableModelId=targetVar.getTableModelId();
                foreachVarId=targetVar.getDomainVarId();
            }

            // Destination name resolution order: an explicit target variable name, then an alias
            // stored in the variable map under the current name, then a name built from the
            // declared type and table.
            String varName = var.getVarName();
            if (targetVar != null && targetVar.getVarName() != null) {
                varName = targetVar.getVarName();
            } else if (osrvCtx.getVariableMap().get(varName) != null) {
                OsrvArrangeDeclareVar varPathVar = osrvCtx.getVariableMap().get(varName);
                varName = varPathVar.getVarName();
            } else {
                String varType = var.getDomainVarType();
                String tableModelId = var.getTableModelId();
                ModelTableInfo varTable = osrvCtx.getTableMap().get(tableModelId);
                String objectType = (varTable != null) ? varTable.getObjectType().toString() : null;
                varName = wrapperAssignVarName(varType, varName, varTable.getObjectCode(), objectType, osrvCtx.getMethod(),YesOrNO.NO.getCode());
            }

            StringBuffer statement = new StringBuffer();

            Map map = JSON.parseObject(json, Map.class);

            String domainVarId = MapUtils.getString(map, "domainVarId", "");
            String domainVarType = MapUtils.getString(map, "domainVarType", "");
            String oriTableModelId = MapUtils.getString(map, "objectId", "");
            String oriTableModelCode = MapUtils.getString(map, "tableModelCode", "");

            OsrvArrangeDeclareVar getValueVar = null;

            String targetObjectId = MapUtils.getString(map, "objectId");
            if (getValueVar == null) {
                getValueVar = osrvCtx.getVariableMap().get(domainVarId);
            }
            if (getValueVar == null) {
                // Fallback key is objectId concatenated with domainVarType, e.g. "T1" and "2" give
                // "T12".
                getValueVar = osrvCtx.getVariableMap().get(targetObjectId+domainVarType);
            }

            ModelTableInfo varTable = osrvCtx.getTableMap().get(targetObjectId);
            String objectType = (varTable != null) ? varTable.getObjectType().toString() : null;

            String targetVarName = getValueVar.getVarName();
            targetVarName = wrapperAssignVarName(domainVarType, targetVarName, oriTableModelCode, objectType, osrvCtx.getMethod(),getValueVar.getListFlag());

            targetVarName=findRealLocalVarName(targetVarName,getValueVar,osrvCtx);

            // For a list target whose table matches the source table, the loop variable name
            // replaces the source name, so the copy refers to the current element inside the
            // foreach.
            if(resultListFlag && StringUtils.equals(foreachTableModelId,oriTableModelId) && foreachVarName!=null){
                targetVarName=foreachVarName;
            }

            // The names "el" and "dest" are never looked up as aliases; every other name is
            // replaced by its entry in the variable map if one exists.
            if (osrvCtx.getVariableMap().get(targetVarName) != null && !StringUtils.equalsAny(targetVarName,"el","dest")) {
                OsrvArrangeDeclareVar varPathVar = osrvCtx.getVariableMap().get(targetVarName);
                targetVarName = varPathVar.getVarName();
            }

            // Source comes first and destination second; the statement has no trailing semicolon.
            statement.append("beanCopy(").append(targetVarName).append(", ").
                    append(varName).append(", ").append("true").append(")");

            return statement.toString();
        }
        return "";
    }

    /**
     * Returns a single statement without a trailing semicolon, or a braced multi-line block for
     * FUNC. It returns null for blank evalContent and "" when evalWay matches no branch.
     */
    private String parseAssign(Map<String, Object> assignMap, OsrvArrangeDeclareVar targetVar, OsrvArrangeContext osrvCtx) throws Exception {
        String json = MapUtils.getString(assignMap, "evalContent");
        if (StringUtils.isNotBlank(json)) {

            String evalWay = null;
            if (assignMap.containsKey("isrvEvalWay")) {
                evalWay = MapUtils.getString(assignMap, "isrvEvalWay");
            } else {
                evalWay = MapUtils.getString(assignMap, "domainEvalWay");
            }
            assignMap.put("evalWay", evalWay);

            String id = null;
            if (assignMap.containsKey("isrvModelId")) {
                id = MapUtils.getString(assignMap, "isrvModelId");
            } else {
                id = MapUtils.getString(assignMap, "domainVarId");
            }
            assignMap.put("id", id);

            String code = null;
            if (assignMap.containsKey("isrvFieldCode")) {
                code = MapUtils.getString(assignMap, "isrvFieldCode");
            } else {
                code = MapUtils.getString(assignMap, "domainFieldCode");
            }

            assignMap.put("code", code);

            OsrvArrangeDeclareVar var = osrvCtx.getVariableMap().get(id);

            String listFlag=null;
            Boolean resultListFlag=false;
            String foreachVarName=null;
            String foreachTableModelId=null;
            String foreachVarId=null;
            if (targetVar != null) {
                listFlag=targetVar.getListFlag();
                resultListFlag=StringUtils.equals(listFlag,YesOrNO.YES.getCode());
                foreachVarName=targetVar.getLoopVarName();
                foreachTableModelId=targetVar.getTableModelId();
                foreachVarId=targetVar.getDomainVarId();
            }

            String varName = var.getVarName();


            if (targetVar != null && targetVar.getVarName() != null) {
                varName = targetVar.getVarName();
            } else if (osrvCtx.getVariableMap().get(varName) != null) {
                OsrvArrangeDeclareVar varPathVar = osrvCtx.getVariableMap().get(varName);
                varName = varPathVar.getVarName();
            } else {
                String varType = var.getDomainVarType();
                String tableModelId = var.getTableModelId();
                ModelTableInfo varTable = osrvCtx.getTableMap().get(tableModelId);
                String objectType = (varTable != null) ? varTable.getObjectType().toString() : null;
                varName = wrapperAssignVarName(varType, varName, varTable.getObjectCode(), objectType, osrvCtx.getMethod(),YesOrNO.NO.getCode());
            }

            // The property name is capitalized so it can follow "set" or "get", e.g. userName
            // becomes setUserName.
            String srcField = TmModelUtil.fieldToProperty(code);
            srcField = StringUtils.capitalize(srcField);

            StringBuffer statement = new StringBuffer();

            // 当为公式计算方式时
            if (DomainEvalWay.FORMULA.getCode().equals(evalWay)) {
                statement.append(varName).append(".").append("set").append(srcField).append("(");
                // The formula text becomes the setter argument as returned, without quoting.
                String formulaStatement = parseFormulaEvalWay(assignMap, osrvCtx);
                statement.append(formulaStatement);
                statement.append(")");
                // 当为领域变量传输时
            } else if (DomainEvalWay.ASSIGN.getCode().equals(evalWay)) {
                Map map = JSON.parseObject(json, Map.class);

                String domainVarId = MapUtils.getString(map, "domainVarId", "");
                String domainVarType = MapUtils.getString(map, "domainVarType", "");
                String oriTableModelId = MapUtils.getString(map, "objectId", "");
                String oriTableModelCode = MapUtils.getString(map, "tableModelCode", "");
                String fieldCode = MapUtils.getString(map, "paramFieldCode");
                fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                fieldCode = StringUtils.capitalize(fieldCode);

                String targetObjectId = MapUtils.getString(map, "objectId");

                OsrvArrangeDeclareVar getValueVar = null;

                if (getValueVar == null) {
                    getValueVar = osrvCtx.getVariableMap().get(domainVarId);
                }
                if (getValueVar == null) {
                    getValueVar = osrvCtx.getVariableMap().get(targetObjectId+domainVarType);
                }

                ModelTableInfo varTable = osrvCtx.getTableMap().get(targetObjectId);
                String objectType = (varTable != null) ? varTable.getObjectType().toString() : null;

                String targetVarName = getValueVar.getVarName();
                targetVarName = wrapperAssignVarName(domainVarType, targetVarName, oriTableModelCode,objectType, osrvCtx.getMethod(),getValueVar.getListFlag());

                // Identical source and target property names switch to a whole-object copy. That
                // path returns before findRealLocalVarName and the foreach substitution below, and
                // autoAssignStatement re-reads the same assignMap.
                if (StringUtils.equals(srcField,fieldCode)) {
                    return autoAssignStatement(assignMap, targetVar, osrvCtx);
                }

                targetVarName=findRealLocalVarName(targetVarName,getValueVar,osrvCtx);

                if(resultListFlag && StringUtils.equals(foreachTableModelId,oriTableModelId) && foreachVarName!=null){
                    targetVarName=foreachVarName;
                }

                if (osrvCtx.getVariableMap().get(targetVarName) != null && !StringUtils.equalsAny(targetVarName,"el","dest")) {
                    OsrvArrangeDeclareVar varPathVar = osrvCtx.getVariableMap().get(targetVarName);
                    targetVarName = varPathVar.getVarName();
                }

                statement.append(varName).append(".").append("set").append(srcField).append("(").append(targetVarName).append(".get").append(fieldCode).append("()").append(")");

                // 当为常量时
            } else if (DomainEvalWay.CONST.getCode().equals(evalWay)) {
                // The constant is nested in the payload under its own "evalContent" key.
                Map map = JSON.parseObject(json, Map.class);
                String val = MapUtils.getString(map, "evalContent");

                // Unlike the other keys, the field id falls back to domainFieldId when isrvFieldId
                // is blank, not only when it is absent.
                String fieldId = MapUtils.getString(assignMap, "isrvFieldId");
                if (StringUtils.isBlank(fieldId)) {
                    fieldId = MapUtils.getString(assignMap, "domainFieldId");
                }

                ModelTableInfoBo tableBo = osrvCtx.getModelTableMap().get(var.getTableModelId());
                ModelTableFieldBo field = tableBo.getFieldMap().get(fieldId);

                // String constants are quoted. BigDecimal is built from a string literal, which
                // keeps the exact decimal digits and requires the added import. Any other type is
                // inserted as written, so val must already be a valid Java literal for it.
                String type = TmModelUtil.fieldTypeToJavaType(field.getFieldType().toUpperCase());
                if (type == "String") {
                    statement.append(varName).append(".").append("set").append(srcField).append("(")
                            .append("\"").append(val).append("\"").append(")");
                } else if (type == "BigDecimal") {
                    statement.append(varName).append(".").append("set").append(srcField).append("(")
                            .append("new BigDecimal(").append("\"").append(val).append("\"").append("))");
                    osrvCtx.addImport(new OsrvArrangeImport(null, "java.math.BigDecimal", OsrvArrangeImport.ImportType.Custom));
                } else {
                    statement.append(varName).append(".").append("set").append(srcField).append("(")
                            .append(val).append(")");
                }
                // 当为数据库中的变量（一般为公共域的变量）
            } else if (DomainEvalWay.VAR.getCode().equals(evalWay)) {
                Map map = JSON.parseObject(json, Map.class);

                String oriTableModelId = MapUtils.getString(map, "objectId", "");
                String oriTableModelCode = MapUtils.getString(map, "objectCode", "");
                String fieldCode = MapUtils.getString(map, "fieldCode");
                String fieldType = MapUtils.getString(map, "fieldType");
                fieldCode = TmModelUtil.fieldToProperty(fieldCode);
                fieldCode = StringUtils.capitalize(fieldCode);

                OsrvArrangeDeclareVar innerVar = osrvCtx.getVariableMap().get(oriTableModelId + ObjectType.Common.getCode());
                if (innerVar == null) {
                    innerVar = new OsrvArrangeDeclareVar();
                    innerVar.setVarName(TmModelUtil.tableCodeToClassName(oriTableModelCode));
                    innerVar.setVarClassName(TmModelUtil.tableCodeToClassName(oriTableModelCode));
                }

                String targetVarName = "";
                // UserTokenInfo and PageInfo are not imported and are referenced as method inputs.
                // Any other class is imported as an SDK type and referenced through its
                // class-derived name.
                if (!StringUtils.startsWithAny(innerVar.getVarClassName(),"UserTokenInfo","PageInfo")) {
                    OsrvArrangeImport varImport = new OsrvArrangeImport(null, innerVar.getVarClassName(), OsrvArrangeImport.ImportType.SDK);
                    osrvCtx.addImport(varImport);

                    targetVarName = wrapperTableToClassName(innerVar.getVarClassName(), ObjectType.Common.getCode(), null);
                } else {
                    targetVarName = wrapperAssignVarName(VarType.Input.getCode(), innerVar.getVarName(), innerVar.getVarClassName(), ObjectType.Common.getCode(), osrvCtx.getMethod(), YesOrNO.NO.getCode());
                }

                statement.append(varName).append(".").append("set").append(srcField).append("(").
                        append(targetVarName).append(".").append("get").append(fieldCode).append("()").append(")");
            } else if (DomainEvalWay.ENUM.getCode().equals(evalWay)) {
                Map map = JSON.parseObject(json, Map.class);
                String dictId = MapUtils.getString(map, "dictId");
                String dictCode = MapUtils.getString(map, "dictCode");
                String optionCode = MapUtils.getString(map, "optionCode");
                String optionEnum = MapUtils.getString(map, "optionEnum");

                boolean validFlag = true;
                PaasAppsInfo errorInfo = appInfo;

                OsrvArrangeImport importInfo = new OsrvArrangeImport();
                importInfo.setProjectCode(errorInfo.getAppCode());
                // The enum class is the dictionary code's class name plus "Enum", imported from
                // the current app's project. optionEnum names the constant whose code is assigned.
                importInfo.setClassName(TmModelUtil.tableCodeToClassName(dictCode) + "Enum");
                importInfo.setImportType(OsrvArrangeImport.ImportType.EnumType.getCode());

                osrvCtx.addImport(importInfo);

                String cls = importInfo.getClassName();

                statement.append(varName).append(".").append("set").append(srcField).append("(").
                        append(cls).append(".").append(optionEnum).append(".").append("getCode()").append(")");
            } else if (DomainEvalWay.ERROR.getCode().equals(evalWay)) {
                Map map = JSON.parseObject(json, Map.class);
                String errorAppId = MapUtils.getString(map, "appId");
                String errorCode = MapUtils.getString(map, "errorCode");

                boolean validFlag = true;
                // An error enum from the current app uses the context's app. Otherwise the app is
                // loaded by primary key on the context connection.
                PaasAppsInfo errorApp = osrvCtx.getAppInfo();
                if (appInfo.getAppId().equals(errorAppId)) {
                    errorApp = osrvCtx.getAppInfo();
                } else {
                    PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(osrvCtx.getConn());
                    PaasAppsInfo errorAppInfo = new PaasAppsInfo();
                    errorAppInfo.setAppId(errorAppId);
                    errorAppInfo = paasAppsInfoDao.queryByPk(errorAppInfo);
                    if (errorAppInfo == null) {
                        validFlag = false;
                    } else {
                        errorApp = errorAppInfo;
                    }
                }

                OsrvArrangeImport importInfo = new OsrvArrangeImport();
                importInfo.setProjectCode(errorApp.getAppCode());
                // The class name is the app code's class name plus "ErrorEnum". errorCode names
                // the constant.
                importInfo.setClassName(TmModelUtil.tableCodeToClassName(errorApp.getAppCode()) + "ErrorEnum");
                importInfo.setImportType(OsrvArrangeImport.ImportType.EnumType.getCode());

                osrvCtx.addImport(importInfo);

                if (errorApp != null) {
                    String cls = importInfo.getClassName();
                    statement.append(varName).append(".").append("set").append(srcField).append("(").append(cls).append(".").
                            append(errorCode).append(".").append("getCode()").append(")");
                }
            } else if (DomainEvalWay.FUNC.getCode().equals(evalWay)){
                // The function's eval records are looked up by recordKeyid, or by condId when
                // recordKeyid is absent.
                String recordKeyid = MapUtils.getString(assignMap,"recordKeyid");
                if(recordKeyid == null){
                    recordKeyid = MapUtils.getString(assignMap,"condId");
                }
                Map map = JSON.parseObject(json, Map.class);
                String func_srvModelId = MapUtils.getString(map, "srvModelId");
                String func_srvModelCode = MapUtils.getString(map, "srvModelCode");
                String func_srvModelMethod = MapUtils.getString(map, "srvModelMethod");
                SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(osrvCtx.getConn());
                SrvEvalFuncDao srvEvalFuncDao = new SrvEvalFuncDao(osrvCtx.getConn());
                SrvModelInout inputParam = new SrvModelInout();
                inputParam.setSrvModelId(func_srvModelId);
                inputParam.setIoType(IOType.Input.getCode());
                // Only the first input parameter of the service model is used. A local of its
                // class is declared and registered under its table model id, so nested assignments
                // in the loop below can resolve it by id. The entry stays in the shared variable
                // map after this block.
                List<SrvModelInout> inputs = srvModelInoutDao.querySrvModelInoutList(inputParam);
                // The generated statements sit in their own brace block, so the declared local
                // cannot clash with another local of the same class name in the enclosing method.
                // The tabs only match the nesting of the generated code.
                statement.append("\n\t\t\t\t\t{\n");
                OsrvArrangeDeclareVar func_targetVarMap = new OsrvArrangeDeclareVar();
                if(!inputs.isEmpty()){
                    SrvModelInout input = inputs.get(0);
                    String func_varClassName = TmModelUtil.tableCodeToClassName(input.getTableModelCode());
                    String func_varName = StringUtils.uncapitalize(func_varClassName);
                    statement.append("\t\t\t\t\t\t").append(func_varClassName).append(" ").append(func_varName).
                            append(" = new ").append(func_varClassName).append("();\n");
                    func_targetVarMap.setVarName(func_varName);
                    func_targetVarMap.setVarClassName(func_varClassName);
                    func_targetVarMap.setTableRowId(input.getTableModelId());
                    func_targetVarMap.setDomainVarCode(input.getTableModelCode());
                    func_targetVarMap.setDomainVarName(input.getTableModelName());
                    func_targetVarMap.setListFlag(input.getListFlag());
                    osrvCtx.getVariableMap().put(input.getTableModelId(),func_targetVarMap);
                }
                List<SrvEvalFunc> funcList = srvEvalFuncDao.querySrvEvalFuncList(recordKeyid);
                for (SrvEvalFunc funcEval : funcList){
                    Map<String, Object> evalMap = MapBeanUtil.beanToMap(funcEval);
                    evalMap.put("isrvEvalWay", funcEval.getFieldEvalWay());
                    evalMap.put("isrvFieldId", funcEval.getFuncFieldId());
                    evalMap.put("isrvFieldCode", funcEval.getFuncFieldCode());
                    String func_comment = generateAssignComment(funcEval.getFuncFieldName(),funcEval.getFuncFieldCode(),
                            funcEval.getEvalContent(),funcEval.getFieldEvalWay(),funcEval.getEvalDesc());
                    // The field description is emitted as a line comment above each generated
                    // statement.
                    statement.append("\t\t\t\t\t\t").append("//").append(func_comment).append("\n");
                    // Each function field is parsed recursively with the function's input object
                    // as targetVar. Their setters therefore write into that local instead of the
                    // outer variable.
                    String func_statement = parseAssign(evalMap,func_targetVarMap,osrvCtx);
                    statement.append("\t\t\t\t\t\t").append(func_statement).append(";\n");
                }
                // The function result is assigned through the outer setter, e.g.
                // target.setAmount(Model.method(input)). When the model has no inputs, the
                // argument is whatever getVarName returns on an empty declaration.
                statement.append("\t\t\t\t\t\t").append(varName).append(".").append("set").append(srcField).append("(").
                        append(func_srvModelCode).append(".").append(func_srvModelMethod).append("(").
                        append(func_targetVarMap.getVarName()).append(")").append(");\n");
                statement.append("\t\t\t\t\t}\n");
            }
            return statement.toString();
        }
        return null;
    }

}

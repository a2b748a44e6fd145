/*
 * Runs static checks over the component services of one application and writes a failed check-log
 * entry for each broken reference it finds. execute loads the services to check and passes each
 * one to checkSrvModelInfo. That method checks the input parameters, the loop sections and every
 * arrangement row, then calls validateCondition for the service's referenced conditions.
 * Assignment checks recurse: validateAssign calls validateCondContent for each variable of a
 * formula, and validateCondContent calls validateAssign for plain and function-parameter
 * assignments. Every helper reuses the single connection opened by execute, and saveAppsCheckLog
 * writes through that same connection.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.check;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionEnumDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeSectionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeTableDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalIsrvDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvErrorMappingDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelConditionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelExpressionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelExpvarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelValidateDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.AppsCheckLog;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionEnum;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeSection;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeTable;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalIsrv;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvErrorMapping;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelCondition;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpvar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelValidate;
import com.lorrevo.allinapaas.quality.console.types.CheckResult;
import com.lorrevo.allinrdm.dev.console.types.CondEvalWay;
import com.lorrevo.allinrdm.dev.console.types.DomainEvalWay;
import com.lorrevo.allinrdm.dev.console.types.DomainVarType;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.RowOpType;
import com.lorrevo.allinrdm.dev.console.types.SectionType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvParamFlag;

import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class ComponentServerCheckPlugin extends AbstractCheckPlugin {

    /**
     * execute reads this key from extParam, and only an explicit false value skips the whole
     * check.
     */
    public String getSwitchKey(){
        return "checkComponentServer";
    }

    /**
     * Used in execute as the prefix of the skip message and of the error log.
     */
    public String getTag(){
        return "组件服务校验";
    }

    /**
     * Passed to querySrvModelInfoList, so only services in the ComponentServer catalog are loaded
     * for checking.
     */
    public List<String> validateSrvModelCatalogs() {
        return Arrays.asList(SrvModelCatalogEnum.ComponentServer.getCode());
    }


    /**
     * 组件服务校验：入参、片段、编排行及条件列表
     */
    @Override
    public boolean execute(){
        boolean flag = true;
        Connection conn = null;
        try {
            // MapUtils falls back to true when the key is absent or unparseable, so the check runs
            // by default.
            Boolean checkSwitch = MapUtils.getBoolean(extParam, getSwitchKey(), true);
            if(!checkSwitch){
                logger.info("本次不进行"+ getTag() +"， 任务置过!");
                return true;
            }
            conn = this.getPluginConnection();
            String srvModelId = MapUtils.getString(extParam, "srvModelId");
            //查询待校验的组件服务
            conn = this.getPluginConnection();
            SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);

            // The query is always scoped to the current application, and a non-blank srvModelId
            // narrows it to that single service.
            SrvModelInfo param = new SrvModelInfo();
            param.setAppId(appInfo.getAppId());
            if(StringUtils.isNotBlank(srvModelId)){
                param.setSrvModelId(srvModelId);
            }
            List<SrvModelInfo> checkList = srvModelInfoDao.querySrvModelInfoList(param, validateSrvModelCatalogs());
            // Services are checked in sequence on one connection, and an exception from any of
            // them skips the remaining services.
            for(SrvModelInfo srvModelInfo : checkList){
                checkSrvModelInfo(srvModelInfo, conn);
            }
        } catch (Exception e){
            // Any failure, including a JSON parse error inside a check, ends up here and makes
            // execute return false. Log entries saved before the failure stay written.
            logger.error(this.getTag()+e.getMessage(), e);
            flag = false;
        } finally {
            if(conn != null){
                this.closePluginConnection(conn);
            }
        }
        return flag;
    }


    /**
     * Runs the per-service checks in a fixed order: input parameters, then sections, then
     * arrangement rows, then conditions. The section map built in the second step is read in the
     * row loop, so the rows cannot be checked before the sections are loaded. Each problem is
     * written as its own log entry. An exception from any DAO or parser propagates to execute.
     */
    public void checkSrvModelInfo(SrvModelInfo srvModelInfo, Connection conn) throws Exception {
        SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
        ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
        OsrvArrangeSectionDao osrvArrangeSectionDao = new OsrvArrangeSectionDao(conn);
        OsrvArrangeVarDao osrvArrangeVarDao = new OsrvArrangeVarDao(conn);
        OsrvArrangeTableDao osrvArrangeTableDao = new OsrvArrangeTableDao(conn);
        OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(conn);
        OsrvEvalVarDao osrvEvalVarDao = new OsrvEvalVarDao(conn);

        SrvModelInout inputInoutParam = new SrvModelInout();
        inputInoutParam.setSrvModelId(srvModelInfo.getSrvModelId());
        inputInoutParam.setIoType(IOType.Input.getCode());
        List<SrvModelInout> inputList = srvModelInoutDao.querySrvModelInoutList(inputInoutParam);
        // Counts input tables that contain at least one field not flagged NoNeed. Each table adds
        // at most one, because of the break below.
        int count = 0;
        if(CollectionUtils.isNotEmpty(inputList)){
            for(SrvModelInout input : inputList) {
                List<ModelTableField> fieldList = modelTableFieldDao.queryModelTableFieldList(input.getTableModelId(),srvModelInfo.getSrvModelCatalog(), srvModelInfo.getSrvModelType());
                for(ModelTableField field : fieldList){
                    // Example: input table A has all fields NoNeed and table B has one required
                    // field, so A adds 0 and B adds 1, giving count 1 and no R2001 entry.
                    if(!StringUtils.equals(field.getFieldFlag(), SrvParamFlag.NoNeed.getCode())){
                        count ++;
                        break;
                    }
                }
            }
        }
        // A service with no input tables, or whose input fields are all NoNeed, gets one R2001
        // failure recorded against the service's own table model.
        if(count == 0){
            AppsCheckLog checkLog = new AppsCheckLog();
            checkLog.setCheckRuleId("R2001");
            checkLog.setObjectId(srvModelInfo.getTableModelId());
            checkLog.setObjectCode(srvModelInfo.getTableModelCode());
            checkLog.setObjectName(srvModelInfo.getTableModelName());
            checkLog.setCheckResult(CheckResult.Fail.getCode());
            checkLog.setCheckDesc(String.format("%s %s 服务入参不能全为不需要",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode()));
            saveAppsCheckLog(checkLog, conn);
        }

        //查询所有的片段
        String srvModelId = srvModelInfo.getSrvModelId();
        OsrvArrangeSection sectionParam = new OsrvArrangeSection();
        sectionParam.setSrvModelId(srvModelInfo.getSrvModelId());
        sectionParam.setAppId(srvModelInfo.getAppId());
        List<OsrvArrangeSection> sectionList = osrvArrangeSectionDao.queryOsrvArrangeTableList(sectionParam);
        // Maps section id to section for this service only. The row loop uses it to name a row's
        // section and to resolve SubSection targets.
        Map<String, OsrvArrangeSection> sectionMap = new HashMap<String, OsrvArrangeSection>();
        if(CollectionUtils.isNotEmpty(sectionList)){
            for(OsrvArrangeSection section : sectionList){
                sectionMap.put(section.getSectionId(), section);
                if(StringUtils.isNotBlank(section.getSectionContent())){
                    // Condition-section content is parsed as JSON, so malformed content throws and
                    // aborts the run. No entry is written from this branch.
                    if(StringUtils.equals(section.getSectionType(), SectionType.ConditionSection.getCode())){
                        Map<String, Object> sectionCondMap = JSON.parseObject(section.getSectionContent(), Map.class);
                        String condName = MapUtils.getString(sectionCondMap, "condName");
                        Object tags = MapUtils.getObject(sectionCondMap, "tags");
                        String tagExp = JSON.toJSONString(tags);
                    }else if(StringUtils.equals(section.getSectionType(), SectionType.ForEachSection.getCode())){
                        // A loop section stores its loop variable as JSON. The variable must exist
                        // among this service's arrangement variables, or R2004 is recorded.
                        OsrvArrangeVar loopVar = JSON.parseObject(section.getSectionContent(), OsrvArrangeVar.class);

                        String varId = loopVar.getDomainVarId();
                        OsrvArrangeVar varTarget = osrvArrangeVarDao.queryByDomainVarId(srvModelId,varId);
                        if(varTarget == null){
                            AppsCheckLog checkLog = new AppsCheckLog();
                            checkLog.setCheckRuleId("R2004");
                            checkLog.setCheckResult(CheckResult.Fail.getCode());
                            checkLog.setCheckDesc(String.format("%s %s 循环片段[%s]循环变量[%s]未定义",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),
                                section.getSectionDesc(), loopVar.getDomainVarName()));
                            saveAppsCheckLog(checkLog, conn);
                        }
                    }
                }

            }
        }
        //查询所有的行
        OsrvArrangeTable tableParam = new OsrvArrangeTable();
        // Loads every arrangement row of the service regardless of section. Each row is matched
        // back to its section through sectionMap.
        tableParam.setSrvModelId(srvModelId);
        List<OsrvArrangeTable> tableRows = osrvArrangeTableDao.queryOsrvArrangeTableList(tableParam);
        if(CollectionUtils.isNotEmpty(tableRows)){
            for(OsrvArrangeTable row : tableRows){
                // The section is looked up by the row's sectionId and is only used to build the
                // message text.
                OsrvArrangeSection tbSection = sectionMap.get(row.getSectionId());
                // These five row operation types all call another service. For them the target id
                // is a service id, not a variable id.
                if(RowOpType.Serve.getCode().equals(row.getRowOpType())
                    || RowOpType.TServe.getCode().equals(row.getRowOpType())
                    || RowOpType.BServe.getCode().equals(row.getRowOpType())
                    || RowOpType.RServe.getCode().equals(row.getRowOpType())
                    || RowOpType.SServe.getCode().equals(row.getRowOpType())
                ){
                    // The called service is looked up by id across all services, so a target in
                    // another catalog also counts as defined.
                    SrvModelInfo opTarget = srvModelInfoDao.queryBySrvModelId(row.getRowOpTargetId());
                    if(opTarget == null){
                        AppsCheckLog checkLog = new AppsCheckLog();
                        checkLog.setCheckRuleId("R2005");
                        checkLog.setCheckResult(CheckResult.Fail.getCode());
                        checkLog.setCheckDesc(String.format("%s %s 片段[%s]第[%s]行调用服务[%s]未定义",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),
                            tbSection.getSectionDesc(), row.getTableRowNo(), row.getRowOpTargetName()));
                        saveAppsCheckLog(checkLog, conn);
                    }

                    // The row's evaluation entries are checked even when the called service is
                    // missing, so one row can produce several entries.
                    OsrvEvalIsrv evalParam = new OsrvEvalIsrv();
                    evalParam.setTableRowId(row.getTableRowId());
                    List<OsrvEvalIsrv> evalList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(evalParam);
                    boolean breakOutFlag = false;
                    if(CollectionUtils.isNotEmpty(evalList)){
                        for(OsrvEvalIsrv eval : evalList){
                            // The location text is the section description followed by the row
                            // number. For example, description Main and row 3 give "Main第3行",
                            // which is used in R2006 messages.
                            validateAssign(srvModelInfo, String.format("%s第%s行", tbSection.getSectionDesc(), row.getTableRowNo()), eval.getIsrvEvalWay(), eval.getEvalContent(), conn);
                        }
                    }
                    if(breakOutFlag)
                        break;

                }else if(StringUtils.equals(row.getRowOpType(), RowOpType.EXIT.getCode())){
                    // Exit rows carry no target or assignment, so nothing is checked for them.
                    continue;
                }else if(StringUtils.equals(row.getRowOpType(), RowOpType.SubSection.getCode())) {
                    // A sub-section target must be a section of this same service, because only
                    // sectionMap is consulted. A miss is recorded under R2007.
                    OsrvArrangeSection subSection = sectionMap.get(row.getRowOpTargetId());
                    if (subSection == null) {
                        AppsCheckLog checkLog = new AppsCheckLog();
                        checkLog.setCheckRuleId("R2007");
                        checkLog.setCheckResult(CheckResult.Fail.getCode());
                        checkLog.setCheckDesc(String.format("%s %s 片段[%s]第[%s]行%s[%s]未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),
                            tbSection.getSectionDesc(), row.getTableRowNo(), RowOpType.SubSection.getName(), row.getRowOpTargetName()));
                        saveAppsCheckLog(checkLog, conn);
                    }
                    continue;
                }else{
                    // Every other operation type assigns to a variable, so the target id is looked
                    // up as a domain variable of this service.
                    OsrvArrangeVar varTarget = osrvArrangeVarDao.queryByDomainVarId(srvModelId, row.getRowOpTargetId());
                    if(varTarget == null){
                        AppsCheckLog checkLog = new AppsCheckLog();
                        checkLog.setCheckRuleId("R2007");
                        checkLog.setCheckResult(CheckResult.Fail.getCode());
                        checkLog.setCheckDesc(String.format("%s %s 片段[%s]第[%s]行赋值变量[%s]未定义",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),
                            tbSection.getSectionDesc(), row.getTableRowNo(), row.getRowOpTargetName()));
                        saveAppsCheckLog(checkLog, conn);
                        // Without the target variable its type is unknown, so the row's
                        // evaluations are skipped after the R2007 entry.
                        continue;
                    }

                    boolean breakOutFlag = false;
                    //标量
                    if(varTarget.getDomainVarType().equals(DomainVarType.Var.getCode())){
                        OsrvEvalVar evalParam = new OsrvEvalVar();
                        evalParam.setTableRowId(row.getTableRowId());
                        List<OsrvEvalVar> evalList = osrvEvalVarDao.queryOsrvEvalVarList(evalParam);
                        if(CollectionUtils.isNotEmpty(evalList)){
                            for(OsrvEvalVar eval : evalList){
                                validateAssign(srvModelInfo, String.format("%s第%s行", tbSection.getSectionDesc(), row.getTableRowNo()), eval.getDomainEvalWay(), eval.getEvalContent(), conn);
                            }
                        }
                    }else{
                        //非标量变量
                        OsrvEvalIsrv evalParam = new OsrvEvalIsrv();
                        evalParam.setTableRowId(row.getTableRowId());
                        List<OsrvEvalIsrv> evalList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(evalParam);
                        if(CollectionUtils.isNotEmpty(evalList)){
                            for(OsrvEvalIsrv eval : evalList){
                                validateAssign(srvModelInfo, String.format("%s第%s行", tbSection.getSectionDesc(), row.getTableRowNo()), eval.getIsrvEvalWay(), eval.getEvalContent(), conn);
                            }
                        }
                    }

                    if(breakOutFlag)
                        break;
                }
            }
        }

        //查询组件服务上的校验条件
        validateCondition(srvModelInfo, conn);
    }


    /**
     * 校验条件列表
     * @param srvModelInfo
     * @return
     * @throws Exception
     */
    private boolean validateCondition(SrvModelInfo srvModelInfo, Connection conn) throws Exception {
        // Only conditions that condIsRef finds referenced are checked. The method returns true
        // whatever it records.
        SrvModelConditionDao srvModelConditionDao = new SrvModelConditionDao(conn);

        SrvModelCondition condParam = new SrvModelCondition();
        condParam.setAppId(srvModelInfo.getAppId());
        condParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<SrvModelCondition> condList = srvModelConditionDao.querySrvModelConditionList(condParam);
        if(CollectionUtils.isNotEmpty(condList)){
            for(SrvModelCondition cond : condList){
                // A condition whose reference id matches no row, validate rule or section is
                // skipped silently.
                if(!condIsRef(cond, conn))
                    continue;
                // Both operands of a condition are checked independently, so a condition with two
                // bad sides writes two entries.
                validateCondContent(srvModelInfo, cond, cond.getLeftEvalWay(), cond.getLeftEvalContent(), conn);
                validateCondContent(srvModelInfo, cond, cond.getRightEvalWay(), cond.getRightEvalContent(), conn);
            }
        }
        return true;
    }

    /**
     * 校验条件内容
     * @param cond
     * @param evalWay
     * @param evalContent
     */
    private void validateCondContent(SrvModelInfo srvModelInfo, SrvModelCondition cond, String evalWay, String evalContent, Connection conn) throws Exception {
        // Branches on the condition evaluation way. Each branch records R2002 when a condition is
        // given and R2006 when called without one, for example from a formula inside a row
        // assignment.
        if(CondEvalWay.ASSIGN.getCode().equals(evalWay)){
            //查询服务作用域变量是否存在
            validateAssign(srvModelInfo, cond, null, evalWay, evalContent, conn);
        }else if(CondEvalWay.ENUM.getCode().equals(evalWay)){
            //枚举常量值
            Map map = JSON.parseObject(evalContent, Map.class);
            // Only dictId and optionCode take part in the lookup. dictCode and optionName appear
            // only in the message.
            String dictId = MapUtils.getString(map, "dictId");
            String dictCode = MapUtils.getString(map, "dictCode");
            String optionCode = MapUtils.getString(map, "optionCode");
            String optionName = MapUtils.getString(map, "optionName");
            DictOptionEnumDao dictOptionEnumDao = new DictOptionEnumDao(conn);
            DictOptionEnum optionParam = new DictOptionEnum();
            optionParam.setDictId(dictId);
            optionParam.setOptionCode(optionCode);
            // An empty result means the option code does not exist in that dictionary, and an
            // entry is recorded.
            List<DictOptionEnum> checkList = dictOptionEnumDao.queryDictOptionEnumList(optionParam);
            if(CollectionUtils.isEmpty(checkList)){
                AppsCheckLog checkLog = new AppsCheckLog();
                checkLog.setCheckRuleId("R2002");
                checkLog.setCheckResult(CheckResult.Fail.getCode());
                if(cond != null){
                    String condName = searchCondName(cond, conn);
                    checkLog.setCheckDesc(String.format("%s %s %s条件列表%s赋值的枚举值%s %s未定义",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),
                        condName, cond.getCondName(),dictCode, optionName));
                }else{
                    // Overrides the R2002 set above, because there is no condition to name in the
                    // message.
                    checkLog.setCheckRuleId("R2006");
                    checkLog.setCheckDesc(String.format("%s %s 赋值的枚举值%s %s未定义",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),
                        dictCode, optionName));
                }

                saveAppsCheckLog(checkLog, conn);
            }
        }else if(CondEvalWay.ERROR.getCode().equals(evalWay)){
            //错误码赋值

            Map map = JSON.parseObject(evalContent, Map.class);
            // The error reference names its own application, so the same code is looked up under
            // that application id, not the service's.
            String errorAppId = MapUtils.getString(map, "appId");
            String errorCode = MapUtils.getString(map, "errorCode");
            String errorMessage = MapUtils.getString(map, "errorMessage");
            SrvErrorMappingDao srvErrorMappingDao = new SrvErrorMappingDao(conn);

            //查询错误码是否存在
            SrvErrorMapping errorParam = new SrvErrorMapping();
            errorParam.setAppId(errorAppId);
            errorParam.setErrorCode(errorCode);
            // A missing error code and a missing owning application are checked separately, so one
            // reference can record two entries.
            List<SrvErrorMapping> checkList = srvErrorMappingDao.queryDictErrorInfoList(errorParam);
            if(CollectionUtils.isEmpty(checkList)){
                AppsCheckLog checkLog = new AppsCheckLog();
                checkLog.setCheckRuleId("R2002");
                checkLog.setCheckResult(CheckResult.Fail.getCode());
                if(cond != null){
                    String condName = searchCondName(cond, conn);
                    checkLog.setCheckDesc(String.format("%s %s %s条件列表%s赋值的错误码%s %s未定义",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),
                        condName, cond.getCondName(),errorCode, errorMessage));
                }else{
                    checkLog.setCheckRuleId("R2006");
                    checkLog.setCheckDesc(String.format("%s %s 赋值的错误码%s %s未定义",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),
                        errorCode, errorMessage));
                }
                saveAppsCheckLog(checkLog, conn);
            }

            //错误码与当前应用不同，查询错误码归属的应用是否存在
            if(!srvModelInfo.getAppId().equals(errorAppId)){
                // Runs only when the error code belongs to another application, and checks that
                // this application exists.
                PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
                PaasAppsInfo errorAppInfo = new PaasAppsInfo();
                errorAppInfo.setAppId(errorAppId);
                errorAppInfo = paasAppsInfoDao.queryByPk(errorAppInfo);
                if(errorAppInfo == null) {
                    AppsCheckLog checkLog = new AppsCheckLog();
                    checkLog.setCheckRuleId("R2002");
                    checkLog.setCheckResult(CheckResult.Fail.getCode());
                    if (cond != null) {
                        //错误信息的错误
                        String condName = searchCondName(cond, conn);
                        checkLog.setCheckDesc(String.format("%s %s %s条件列表%s赋值的错误码%s %s未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),
                            condName, cond.getCondName(), errorCode, errorMessage));
                    } else {
                        checkLog.setCheckRuleId("R2006");
                        checkLog.setCheckDesc(String.format("%s %s 赋值的错误码%s %s未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),
                            errorCode, errorMessage));
                    }
                    saveAppsCheckLog(checkLog, conn);
                }
            }

        }else if(CondEvalWay.FUNC.getCode().equals(evalWay)){
            // Only the function's parameters are checked, each one through validateAssign with no
            // row location text.
            Map<String, Object> evalContentMap = JSON.parseObject(evalContent, Map.class);
            //入参赋值
            List<Map<String, Object>> parameterList = (List)evalContentMap.get("parameterList");
            if(CollectionUtils.isNotEmpty(parameterList)){
                for(Map<String, Object> param : parameterList){
                    String funcEvalWay = MapUtils.getString(param, "evalWay");
                    String funcEvalContent = MapUtils.getString(param, "evalContent");
                    validateAssign(srvModelInfo, cond, null, funcEvalWay, funcEvalContent, conn);
                }
            }
        }
    }

    /**
     * 变量赋值校验
     * @param srvModelInfo
     * @param evalWay
     * @param evalContent
     * @return
     * @throws Exception
     */
    private boolean validateAssign(SrvModelInfo srvModelInfo, String rowTargetName, String evalWay, String evalContent, Connection conn) throws Exception {
        // Row-level entry point: passing no condition makes every entry written below use R2006
        // and the row location text.
        return validateAssign(srvModelInfo, null, rowTargetName, evalWay, evalContent, conn);
    }
    /**
     * 变量赋值校验
     * @param srvModelInfo
     * @param evalWay
     * @param evalContent
     * @return
     * @throws Exception
     */
    private boolean validateAssign(SrvModelInfo srvModelInfo, SrvModelCondition cond, String rowTargetName, String evalWay, String evalContent, Connection conn) throws Exception {
        // Returns false when this call itself writes an entry. Entries written by nested
        // validateCondContent calls do not change the result unless they throw.
        OsrvArrangeVarDao osrvArrangeVarDao = new OsrvArrangeVarDao(conn);
        ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
        String srvModelId = srvModelInfo.getSrvModelId();
        boolean valid = true;
        // Formula and ASSIGN are the only handled ways. Any other evaluation way passes without a
        // check and returns true.
        if(DomainEvalWay.FORMULA.getCode().equals(evalWay)){
            //表达式解析
            try{
                Map formulaExpression = JSON.parseObject(evalContent, Map.class);
                String expId = MapUtils.getString(formulaExpression, "expId");
                SrvModelExpressionDao srvModelExpressionDao = new SrvModelExpressionDao(conn);
                SrvModelExpvarDao srvModelExpvarDao = new SrvModelExpvarDao(conn);

                // A missing expression is turned into an exception so that the catch below records
                // it as a parse error.
                if(srvModelExpressionDao.queryByPk(expId) == null){
                    throw new Exception("expression not found: " + expId);
                }
                //查询表达式中的变量，变量赋值
                SrvModelExpvar expVarParam = new SrvModelExpvar();
                expVarParam.setSrvModelId(srvModelInfo.getSrvModelId());
                expVarParam.setExpId(expId);
                List<SrvModelExpvar> expVarList = srvModelExpvarDao.queryList(expVarParam);
                // Each expression variable's own assignment is checked through
                // validateCondContent, so enum, error-code and function references inside formulas
                // are checked too.
                for(SrvModelExpvar expVar : expVarList){
                    //赋值
                    String varEvalWay = expVar.getEvalWay();
                    String varEvalContent = expVar.getEvalContent();
                    validateCondContent(srvModelInfo, cond, varEvalWay, varEvalContent, conn);
                }
            } catch(Exception e){
                // Catches every exception in the try block, including ones from nested checks.
                // Those are all reported as a single expression parse error, and entries saved
                // earlier remain.
                valid = false;
                AppsCheckLog checkLog = new AppsCheckLog();
                checkLog.setCheckResult(CheckResult.Fail.getCode());
                if(cond != null){
                    checkLog.setCheckRuleId("R2002");
                    String condName = searchCondName(cond, conn);
                    checkLog.setCheckDesc(String.format("%s %s %s-%s运算表达式解析错误",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),
                        condName, cond.getCondName()));
                }else{
                    checkLog.setCheckRuleId("R2006");
                    checkLog.setCheckDesc(String.format("%s %s %s运算表达式解析错误",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), rowTargetName));
                }
                saveAppsCheckLog(checkLog, conn);
            }
        }else if(DomainEvalWay.ASSIGN.getCode().equals(evalWay)){
            //查询服务作用域变量是否存在
            Map map = JSON.parseObject(evalContent, Map.class);
            // Missing keys default to empty strings, except tdType and objectId, which stay null.
            String domainVarId = MapUtils.getString(map, "domainVarId", "");
            String domainVarType = MapUtils.getString(map, "domainVarType", "");
            String tableModelName = MapUtils.getString(map, "tableModelName", "");
            String tdType = MapUtils.getString(map, "tdType");
            String objectId = MapUtils.getString(map, "objectId");
            String paramFieldCode = MapUtils.getString(map, "paramFieldCode", "");
            // The variable is found by its domain variable id first. If that fails, it is looked
            // up again by the model object id and variable type within this service.
            OsrvArrangeVar varTarget = osrvArrangeVarDao.queryByDomainVarId(srvModelId, domainVarId);
            if(varTarget == null){
                // This fallback lets a reference whose variable id no longer matches still resolve
                // through the model it is bound to.
                varTarget = osrvArrangeVarDao.queryByModelId(srvModelId, objectId, domainVarType);
            }
            if(varTarget == null){
                valid = false;
                AppsCheckLog checkLog = new AppsCheckLog();
                checkLog.setCheckResult(CheckResult.Fail.getCode());
                if(cond != null){
                    checkLog.setCheckRuleId("R2002");
                    String condName = searchCondName(cond, conn);
                    checkLog.setCheckDesc(String.format("%s %s %s-%s变量[%s]未定义",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),
                        condName, cond.getCondName(),tableModelName));
                }else{
                    checkLog.setCheckRuleId("R2006");
                    checkLog.setCheckDesc(String.format("%s %s %s变量[%s]未定义",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), rowTargetName, tableModelName));
                }

                saveAppsCheckLog(checkLog, conn);
            }else{
                //捕获不在数据模型中的字段
                if(StringUtils.equals("O", tdType)){//传入的是归档字段
                    //归档字段不做字段校验
                }else{
                    // For non-archive fields, the referenced field code must exist on the
                    // referenced model object.
                    ModelTableField fieldCheck = new ModelTableField();
                    fieldCheck.setObjectId(objectId);
                    fieldCheck.setFieldCode(paramFieldCode);
                    // An empty result means the field is missing from the data model, even though
                    // the variable itself exists.
                    List<ModelTableField> fieldExists = modelTableFieldDao.queryModelTableFieldListWithCond(fieldCheck);
                    if(CollectionUtils.isEmpty(fieldExists)){
                        valid = false;
                        AppsCheckLog checkLog = new AppsCheckLog();
                        checkLog.setCheckResult(CheckResult.Fail.getCode());
                        if(cond != null){
                            checkLog.setCheckRuleId("R2002");
                            String condName = searchCondName(cond, conn);
                            checkLog.setCheckDesc(String.format("%s %s %s%s变量[%s]-[%s]未定义",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),
                                condName, cond.getCondName(),tableModelName,paramFieldCode));
                        }else{
                            checkLog.setCheckRuleId("R2006");
                            checkLog.setCheckDesc(String.format("%s %s %s变量[%s]-[%s]未定义",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), rowTargetName, tableModelName,paramFieldCode));
                        }

                        saveAppsCheckLog(checkLog, conn);
                    }
                }

            }

        }
        // True unless this call recorded a missing variable, a missing field or a parse failure.
        return valid;
    }

    /**
     * 判断条件是否被引用到
     * @param cond
     * @param conn
     * @return
     */
    private boolean condIsRef(SrvModelCondition cond, Connection conn) throws Exception {
        // Looks up the reference id in three stores in a fixed order: arrangement rows, then
        // validate rules, then sections. A hit in any of them counts as a reference.
        OsrvArrangeTableDao osrvArrangeTableDao = new OsrvArrangeTableDao(conn);
        OsrvArrangeSectionDao osrvArrangeSectionDao = new OsrvArrangeSectionDao(conn);
        SrvModelValidateDao srvModelValidateDao = new SrvModelValidateDao(conn);
        String condRefId = cond.getCondRefId();
        OsrvArrangeTable table = osrvArrangeTableDao.queryByPk(condRefId);
        if(table != null){
            return true;
        }else{
            SrvModelValidate  validate = srvModelValidateDao.queryByPk(condRefId);
            if(validate != null){
                return true;
            }else{
                OsrvArrangeSection section = osrvArrangeSectionDao.queryByPk(condRefId);
                if(section != null){
                    // Section content is parsed as JSON before returning, so malformed content in
                    // a referencing section throws from here.
                    Map<String, Object> sectionCondMap = JSON.parseObject(section.getSectionContent(), Map.class);
                    String condName = MapUtils.getString(sectionCondMap, "condName");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回引用条件名称
     * @param cond
     * @return
     */
    private String searchCondName(SrvModelCondition cond, Connection conn) throws Exception {
        // Uses the same lookup order as condIsRef and returns the name from whichever store holds
        // the reference id. For example, a matching row gives its row condition name.
        OsrvArrangeTableDao osrvArrangeTableDao = new OsrvArrangeTableDao(conn);
        OsrvArrangeSectionDao osrvArrangeSectionDao = new OsrvArrangeSectionDao(conn);
        SrvModelValidateDao srvModelValidateDao = new SrvModelValidateDao(conn);
        String condRefId = cond.getCondRefId();
        OsrvArrangeTable table = osrvArrangeTableDao.queryByPk(condRefId);
        if(table != null){
            return table.getRowCondName();
        }else{
            SrvModelValidate  validate = srvModelValidateDao.queryByPk(condRefId);
            if(validate != null){
                return validate.getRuleName();
            }else{
                OsrvArrangeSection section = osrvArrangeSectionDao.queryByPk(condRefId);
                if(section != null){
                    Map<String, Object> sectionCondMap = JSON.parseObject(section.getSectionContent(), Map.class);
                    String condName = MapUtils.getString(sectionCondMap, "condName");
                    return condName;
                }
            }
        }
        // Returned when no store holds the reference id, so the message is built with an empty
        // name.
        return "";
    }

}

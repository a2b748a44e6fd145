/*
 * Runs a quality-check rule over service models in the server catalog, selected by service,
 * subsystem or application scope, and stores one result header plus optional detail rows. check
 * queries the models and passes each one to checkSrvModelInfo along with a shared detail list that
 * it appends to. check then folds the returned Pass or Fail values into one outcome.
 * checkSrvModelInfo evaluates only single-update models that have no update entries, using the
 * rule's success and error expressions. After the loop, check stamps each detail with the serial
 * number, rule and context values from the parameter map and saves everything; any exception
 * during the scan saves an Error header instead.
 */
package com.lorrevo.allinapaas.quality.console.application.service.check.scheme.impl.srv;

import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinapaas.quality.console.application.service.check.scheme.inf.CheckJavaRule;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDtlDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDtlService;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultService;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckRuleDTO;
import com.lorrevo.allinapaas.quality.console.types.CheckResult;
import com.lorrevo.allinapaas.quality.console.types.CheckScope;
import com.lorrevo.allinapaas.quality.console.types.RuleResult;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalInsertService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalOutService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalUpdateService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvSqlCondService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInoutService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelValidateService;
import com.lorrevo.allinrdm.dev.console.facade.dto.IsrvEvalUpdateDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInoutDTO;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state besides the logger, so all per-run data lives in locals and in the detail list
 * passed down to checkSrvModelInfo.
 */
public class RAS005Rule implements CheckJavaRule {

    private static final Logger logger = LoggerFactory.getLogger(RAS005Rule.class);

    /**
     * Returns true when both the scan and the saves succeed, and false when either throws. A
     * failing rule still returns true, because the Pass/Fail outcome is carried only in the saved
     * header. The pool supplies the connection, and every exit path hands it back through
     * releaseConnection.
     */
    @Override
    public boolean check(String serialNo, SCheckRuleDTO rule, Map<String, Object> param,IConnPool connTool) {
        SCheckResultDTO ruleResult = new SCheckResultDTO();
        ruleResult.setSerialNo(serialNo);
        ruleResult.setSchemeNo(rule.getSchemeNo());
        ruleResult.setRuleId(rule.getRuleId());
        ruleResult.setRuleName(rule.getRuleName());
        RuleResult flag = RuleResult.Pass;
        List<SCheckResultDtlDTO> ruleResultDtlList = new ArrayList<>();
        // ruleScope picks which key of param filters the model query; any value other than Srv or
        // Subs, including null, falls back to appId.
        CheckScope ruleScope = (CheckScope)param.get("ruleScope");
        // resultFlag only records whether the run completed, not whether the models passed.
        boolean resultFlag=true;
        Connection conn=null;
        try {
            conn=connTool.getConnection();
            SrvModelInfoService srvModelInfoService = SpringContextUtils.getBean(SrvModelInfoService.class);
            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            if(ruleScope== CheckScope.Srv){
                String srvModelId=MapUtils.getString(param,"srvModelId");
                srvParam.setSrvModelId(srvModelId);
            }else if(ruleScope== CheckScope.Subs){
                String subsId=MapUtils.getString(param,"subsId");
                srvParam.setSubsId(subsId);
            }else{
                String appId=MapUtils.getString(param,"appId");
                srvParam.setAppId(appId);
            }
            // The scope filter is combined with this catalog filter, so only server-catalog models
            // within the scope are checked.
            srvParam.setSrvModelCatalogs(Arrays.asList(new String[]{SrvModelCatalogEnum.SrvServer.getCode()}));
            List<SrvModelInfoDTO> checkList = srvModelInfoService.queryList(srvParam);
            for (SrvModelInfoDTO srvModelInfo : checkList) {
                // For each model the pool is asked again, passing the connection held so far; the
                // returned one is what checkSrvModelInfo receives and what the finally blocks
                // release.
                conn=connTool.getConnection(conn);
                //校验服务
                RuleResult tmpFlag = checkSrvModelInfo(srvModelInfo, ruleResultDtlList, rule, param, conn);
                // Any non-Pass result overwrites flag, and checkSrvModelInfo returns only Pass or
                // Fail, so once a model fails the header stays Fail: results Pass, Fail, Pass give
                // Fail. An empty model list leaves Pass.
                if(tmpFlag != RuleResult.Pass){
                    flag=tmpFlag;
                }
            }
        } catch (Exception e) {
            // An exception from the query or from any model ends the scan; details collected so
            // far are discarded and only the header is saved.
            logger.error("数据服务校验 " + e.getMessage(), e);
            resultFlag=false;
            ruleResult.setRuleResult(flag.getCode());
            ruleResult.setCreateUser(rule.getLoginUserId());
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            // The stored header result ends up as Error, whatever flag held when the exception was
            // thrown.
            ruleResult.setRuleResult(RuleResult.Error.getCode());
            try {
                SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
                sCheckResultService.insert(ruleResult);
            } catch (Exception e1) {
                logger.error("校验插件保存校验结果异常 {}", e1.getMessage(), e1);
            }finally {
                // The connection is released and nulled here so that the outer finally, which
                // still runs after the return below, skips releasing it again.
                if(conn!=null) connTool.releaseConnection(conn);
                conn=null;
            }
            return resultFlag;
        }finally {
            // On the normal path the connection goes back to the pool before the results are
            // saved; the saves go through the service beans, not through this connection.
            if(conn!=null) connTool.releaseConnection(conn);
            conn=null;
        }

        ruleResult.setRuleResult(flag.getCode());
        ruleResult.setCreateUser(rule.getLoginUserId());
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        try {
            SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils.getBean(SCheckResultDtlService.class);
            // The header is inserted before the details, so if the header insert throws, the
            // detail batch is never attempted.
            sCheckResultService.insert(ruleResult);
            if (CollectionUtils.isNotEmpty(ruleResultDtlList)) {
                // Every detail row receives the same context values from param, because one run
                // covers one scope; among the fields set here, only dtlId differs, a fresh UUID
                // per row.
                for (SCheckResultDtlDTO dtl : ruleResultDtlList) {
                    String subsId = MapUtils.getString(param, "subsId");
                    String subsCode = MapUtils.getString(param, "subsCode");
                    String subsName = MapUtils.getString(param, "subsName");
                    String appId = MapUtils.getString(param, "appId");
                    String appCode = MapUtils.getString(param, "appCode");
                    String appName = MapUtils.getString(param, "appName");
                    String appType = MapUtils.getString(param, "appType");
                    String objectId = MapUtils.getString(param, "objectId");
                    String objectCode = MapUtils.getString(param, "objectCode");
                    String objectName = MapUtils.getString(param, "objectName");
                    String dtlId = UUIDUtil.getUUID();
                    dtl.setSerialNo(serialNo);
                    dtl.setRuleId(rule.getRuleId());
                    dtl.setRuleName(rule.getRuleName());
                    dtl.setDtlId(dtlId);
                    dtl.setAppId(appId);
                    dtl.setAppCode(appCode);
                    dtl.setAppName(appName);
                    dtl.setSubsId(subsId);
                    dtl.setSubsCode(subsCode);
                    dtl.setSubsName(subsName);
                    dtl.setAppType(appType);
                    dtl.setObjectId(objectId);
                    dtl.setObjectCode(objectCode);
                    dtl.setObjectName(objectName);
                    dtl.setCreateUser(rule.getLoginUserId());
                }
                // Details are written in a single batch, and only when at least one was collected.
                sCheckResultDtlService.batchInsert(ruleResultDtlList);
            }
        } catch (Exception e) {
            // A save failure is logged and makes the method return false.
            logger.error("校验插件保存校验结果异常 {}", e.getMessage(), e);
            return false;
        }finally {
            if(conn!=null) connTool.releaseConnection(conn);
        }
        return resultFlag;
    }

    /**
     * Checks one model and appends a detail to ruleResultDtlList when the model fails and the rule
     * asks for details. It returns Pass or Fail, never Error; exceptions propagate to check, which
     * turns them into an Error header.
     */
    private RuleResult checkSrvModelInfo(SrvModelInfoDTO srvModelInfo,List<SCheckResultDtlDTO> ruleResultDtlList,SCheckRuleDTO rule,Map<String, Object> param, Connection conn) throws Exception{
        RuleResult flag=RuleResult.Pass;
        // Details are produced only when the rule's generate-detail setting equals the YES code;
        // otherwise a failure affects only the returned flag.
        boolean genDtl=StringUtils.equals(rule.getRuleGenDtl(), YesOrNO.YES.getCode());
        String testExp=rule.getRuleSucCondition();
        String errorMsgExp=rule.getRuleErrDesc();
        SrvModelInoutService srvModelInoutService = SpringContextUtils.getBean(SrvModelInoutService.class);
        ModelTableFieldService modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
        IsrvEvalUpdateService isrvEvalUpdateService = SpringContextUtils.getBean(IsrvEvalUpdateService.class);
        IsrvEvalInsertService isrvEvalInsertService = SpringContextUtils.getBean(IsrvEvalInsertService.class);
        IsrvEvalOutService isrvEvalOutService = SpringContextUtils.getBean(IsrvEvalOutService.class);
        IsrvSqlCondService isrvSqlCondService = SpringContextUtils.getBean(IsrvSqlCondService.class);
        SrvModelValidateService srvModelValidateService = SpringContextUtils.getBean(SrvModelValidateService.class);
        SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
        inoutParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<SrvModelInoutDTO> inoutList = srvModelInoutService.queryList(inoutParam);
        SrvModelInoutDTO input = null;
        SrvModelInoutDTO output = null;
        // Keeps the first input row and the first output row in list order; later rows of the same
        // type are ignored.
        for (SrvModelInoutDTO inout : inoutList) {
            if (input == null && inout.getIoType().equals(IOType.Input.getCode())) {
                input = inout;
            }
            if (output == null && inout.getIoType().equals(IOType.Output.getCode())) {
                output = inout;
            }
        }
        SrvModelTypeEnum modelTypeEnum = SrvModelTypeEnum.getModelByType(srvModelInfo.getSrvModelType());
        // Only single-update models are evaluated; every other model type returns Pass without any
        // check.
        if(modelTypeEnum== SrvModelTypeEnum.UPDATE_SINGLE){
            //更新操作
            IsrvEvalUpdateDTO updateParam = new IsrvEvalUpdateDTO();
            updateParam.setSrvModelId(srvModelInfo.getSrvModelId());
            List<IsrvEvalUpdateDTO> updateList = isrvEvalUpdateService.queryList(updateParam);
            // The success expression runs only when the model has no update entries; a model with
            // one or more entries passes.
            if(CollectionUtils.isEmpty(updateList)){
                Map<String, Object> root = new HashMap<>();
                root.putAll(param);
                // The expressions see every param entry plus the model's properties under $result;
                // a param key named $result would be replaced by the model map.
                root.put("$result", BeanUtility.bean2Map(srvModelInfo));

                String testRe=ExpressionUtil.parse(testExp,root);
                // Any expression result whose mapped CheckResult is not Pass counts as a failure.
                CheckResult cr = CheckResult.getCheckResult(testRe);
                if (cr != CheckResult.Pass) {
                    flag=RuleResult.Fail;
                    if(genDtl){
                        SCheckResultDtlDTO dtl=new SCheckResultDtlDTO();
                        dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                        dtl.setCheckResult(cr.getCode());
                        // The error description is evaluated against the same root, so it can
                        // refer to the failing model's fields.
                        String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                        dtl.setCheckDesc(checkDesc);
                        ruleResultDtlList.add(dtl);
                    }
                }
            }
        }
        return flag;
    }
}

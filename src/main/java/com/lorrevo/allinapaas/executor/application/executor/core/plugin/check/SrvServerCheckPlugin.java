/*
 * Runs design-time checks over the data-service models of the current application and records each
 * rule violation as an AppsCheckLog through saveAppsCheckLog. execute reads the plugin switch and
 * an optional model id from extParam, opens one plugin connection, and loads the SrvServer-catalog
 * models. It passes every model to checkSrvModelInfo on that same connection. checkSrvModelInfo
 * first applies rules that depend on the model type (primary-key, update-assignment and condition
 * rules), then checks on every model that condition, insert, update, output and validation-rule
 * rows point at table fields that exist.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.check;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalInsertDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalOutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalUpdateDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvSqlCondDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelValidateDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.AppsCheckLog;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalInsert;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalOut;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalUpdate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvSqlCond;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelValidate;
import com.lorrevo.allinapaas.quality.console.types.CheckResult;
import com.lorrevo.allinapaas.quality.console.types.ValidateType;
import com.lorrevo.allinrdm.dev.console.types.FieldEvalWay;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvParamFlag;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 数据服务校验
 *
 */
public class SrvServerCheckPlugin extends AbstractCheckPlugin {
    /**
     * 获取插件开关的key
     * 若开关为true，则执行本插件，给定条件为true则执行，否则不执行
     */
    public String getSwitchKey() {
        // Key looked up in extParam by execute; the plugin runs unless that entry resolves to
        // false.
        return "checkSrvServer";
    }
    /**
     * 执行逻辑
     */
    @Override
    public boolean execute() {
        // Rule violations do not change this value, because they are only written as check logs.
        // It becomes false only when an exception escapes the try block.
        boolean flag = true;

        // Declared outside the try so the finally block can reach it. It stays null if the plugin
        // returns early or fails before a connection is obtained.
        Connection conn = null;
        try{
            //判断是否需要执行本插件
            Boolean checkSwitch = MapUtils.getBoolean(extParam, getSwitchKey(), Boolean.TRUE);
            // MapUtils.getBoolean falls back to TRUE when the key is absent or cannot be
            // converted. The check is therefore skipped only on an explicit false, and it returns
            // true before any connection is opened.
            if (!checkSwitch){
                logger.info("本次不进行数据服务校验， 任务置过!");
                return true;
            }
            // Optional id of a single service model; when present, only that model is checked.
            String srvModelId = MapUtils.getString(extParam,"isrvModelId");
            conn = getPluginConnection();
            SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
            SrvModelInfo param = new SrvModelInfo();
            param.setAppId(appInfo.getAppId());
            // With a blank id, the query is filtered by application id alone, so every matching
            // model of the app is checked.
            if(StringUtils.isNotBlank(srvModelId)){
                param.setSrvModelId(srvModelId);
            }
            // The catalog list holds only the SrvServer code, so models of other catalogs are
            // never loaded here.
            List<SrvModelInfo> checkList = srvModelInfoDao.querySrvModelInfoList(param, Arrays.asList(new String[]{SrvModelCatalogEnum.SrvServer.getCode()}));
            // Models are checked one after another on the shared connection. An exception from any
            // model skips every model after it, because control jumps to the catch below.
            for(SrvModelInfo srvModelInfo:checkList){
                checkSrvModelInfo(srvModelInfo,conn);
            }
        }catch (Exception e){
            // Logs the cause and reports failure to the caller. Logs already saved for earlier
            // models are not undone here.
            logger.error("数据服务校验 "+e.getMessage(),e);
            flag = false;
        } finally {
            //如果有资源工具类初始化数据库连接，则利用closePluginConnection()函数传入connection关闭连接
            if(conn  != null){
                // The null check covers the early return and any failure before
                // getPluginConnection returned.
                closePluginConnection(conn);
            }
        }
        return flag;
    }

    /**
     * 校验srvModelInfo
     * @param srvModelInfo
     * @param conn
     * @throws Exception
     */
    private void checkSrvModelInfo(SrvModelInfo srvModelInfo, Connection conn) throws Exception {

        // All DAOs wrap the one connection passed in from execute, so every lookup and every saved
        // log in this method goes through it. A fresh set is built for each model.
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
        ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
        IsrvEvalUpdateDao isrvEvalUpdateDao = new IsrvEvalUpdateDao(conn);
        IsrvEvalInsertDao isrvEvalInsertDao = new IsrvEvalInsertDao(conn);
        IsrvEvalOutDao isrvEvalOutDao = new IsrvEvalOutDao(conn);
        IsrvSqlCondDao isrvSqlCondDao = new IsrvSqlCondDao(conn);
        SrvModelValidateDao srvModelValidateDao = new SrvModelValidateDao(conn);
        SrvModelInout inoutParam = new SrvModelInout();
        inoutParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
        SrvModelInout input = null;
        SrvModelInout output = null;
        // Keeps the first input and the first output record and ignores any later ones of the same
        // io type. If the model has no input record, input stays null, which makes the primary-key
        // queries below yield null or empty lists.
        for(SrvModelInout inout:inoutList){
            if(input == null && inout.getIoType().equals(IOType.Input.getCode())){
                input = inout;
            }
            if(output == null && inout.getIoType().equals(IOType.Output.getCode())) {
                output = inout;
            }
        }
        //新增、按主键修改、删除、查询
        SrvModelTypeEnum modelTypeEnum = SrvModelTypeEnum.getModelByType(srvModelInfo.getSrvModelType());
        // Add and by-primary-key models must have primary-key fields marked with the Need flag. A
        // null result (no input record) counts the same as an empty one, so either case produces
        // one log.
        if( modelTypeEnum == SrvModelTypeEnum.ADD
                || modelTypeEnum == SrvModelTypeEnum.UPDATE_BY_PK
                || modelTypeEnum == SrvModelTypeEnum.DELETE_BY_PK
                || modelTypeEnum == SrvModelTypeEnum.QUERY_BY_PK) {
            //入参所有主键字段都必需，一个都不能少
            List<ModelTableField> result = input == null ? null : modelTableFieldDao.queryInoutPkFieldList(input.getTableModelId(), srvModelInfo.getTableModelId(), SrvParamFlag.Need.getCode());
            // Only an empty or null result is flagged. This rule does not compare how many key
            // fields exist with how many are marked as needed.
            if (CollectionUtils.isEmpty(result)) {
                AppsCheckLog checkLog = new AppsCheckLog();
                // Chooses the rule id from the model type. The default branch cannot be reached,
                // because the enclosing if admits only these four types.
                switch (modelTypeEnum) {
                    case ADD:
                        checkLog.setCheckRuleId("R1001"); //【新增】入参所有主键字段都必需，一个都不能少
                        break;
                    case UPDATE_BY_PK:
                        checkLog.setCheckRuleId("R1002");//【修改】主键字段必需，一个都不能少
                        break;
                    case DELETE_BY_PK:
                        checkLog.setCheckRuleId("R1005");//【删除】主键字段必需，一个都不能少
                        break;
                    case QUERY_BY_PK:
                        checkLog.setCheckRuleId("R1008");//【查询】主键字段必需，一个都不能少
                        break;
                    default:
                }
                // The logged object is the table model behind the service. The service itself is
                // named only in the description; for example, name "Order" and code "ord01" give
                // "Order ord01 主键字段不是必需字段".
                checkLog.setObjectId(srvModelInfo.getTableModelId());
                checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                checkLog.setObjectName(srvModelInfo.getTableModelName());
                checkLog.setCheckResult(CheckResult.Fail.getCode());
                checkLog.setCheckDesc(String.format("%s %s 主键字段不是必需字段", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode()));
                // Saved on the same connection as the queries, at most once per model for this
                // rule.
                saveAppsCheckLog(checkLog, conn);
            }
        }

        // [修改]按主键更新必须设置更新赋值
        if(modelTypeEnum == SrvModelTypeEnum.UPDATE_BY_PK){
            // UPDATE_BY_PK must have at least one update-assignment row for this service model;
            // otherwise rule R1003 is logged.
            IsrvEvalUpdate param = new IsrvEvalUpdate();
            param.setSrvModelId(srvModelInfo.getSrvModelId());
            List<IsrvEvalUpdate> updateList = isrvEvalUpdateDao.queryIsrvEvalUpdateList(param);
            if(CollectionUtils.isEmpty(updateList)){
                AppsCheckLog checkLog = new AppsCheckLog();
                checkLog.setCheckRuleId("R1003");
                checkLog.setObjectId(srvModelInfo.getTableModelId());
                checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                checkLog.setObjectName(srvModelInfo.getTableModelName());
                checkLog.setCheckResult(CheckResult.Fail.getCode());
                checkLog.setCheckDesc(String.format("%s %s 领域修改赋值记录中必需要有记录", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode()));
                saveAppsCheckLog(checkLog, conn);
            }
        }

        //【修改】【删除】【查询】主键字段必需作为条件
        List<ModelTableField> pkFieldList = input == null ? null : modelTableFieldDao.queryInoutPkFieldList(input.getTableModelId(), srvModelInfo.getTableModelId(),null);
        // pkFieldList is queried for every model type, with a null flag and so without the Need
        // filter, but only the three by-primary-key types use it. When it is empty, nothing is
        // checked here, unlike the rule above, where an empty list is itself logged.
        if((modelTypeEnum == SrvModelTypeEnum.UPDATE_BY_PK
                || modelTypeEnum == SrvModelTypeEnum.DELETE_BY_PK
                || modelTypeEnum == SrvModelTypeEnum.QUERY_BY_PK)
                &&CollectionUtils.isNotEmpty(pkFieldList)){
            // For each primary-key field, looks up conditions of this service model bound to that
            // field id.
            for(ModelTableField pk:pkFieldList) {
                IsrvSqlCond condParam = new IsrvSqlCond();
                condParam.setSrvModelId(srvModelInfo.getSrvModelId());
                condParam.setTableFieldId(pk.getFieldId());
                List<IsrvSqlCond> pkConds = isrvSqlCondDao.queryIsrvSqlCondList(condParam);
                // Each key field without a condition logs separately. For example, a table with
                // two key fields where only one is used as a condition gives one R1004 log for an
                // update model.
                if (CollectionUtils.isEmpty(pkConds)) {
                    AppsCheckLog checkLog = new AppsCheckLog();
                    switch (modelTypeEnum) {
                        case UPDATE_BY_PK:
                            checkLog.setCheckRuleId("R1004"); //【修改】主键字段必需作为条件
                            break;
                        case DELETE_BY_PK:
                            checkLog.setCheckRuleId("R1006");//【删除】主键字段必需作为条件
                            break;
                        case QUERY_BY_PK:
                            checkLog.setCheckRuleId("R1007");//【查询】主键字段必需作为条件
                            break;
                        default:
                    }
                    checkLog.setObjectId(srvModelInfo.getTableModelId());
                    checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                    checkLog.setObjectName(srvModelInfo.getTableModelName());
                    checkLog.setCheckResult(CheckResult.Fail.getCode());
                    checkLog.setCheckDesc(String.format("%s %s 主键字段必须作为领域修改条件", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode()));
                    saveAppsCheckLog(checkLog, conn);
                }
            }
        }

        // The single-record update, delete and query types must keep at least one input field that
        // is not marked NoNeed.
        if(modelTypeEnum == SrvModelTypeEnum.UPDATE_SINGLE
                || modelTypeEnum == SrvModelTypeEnum.DELETE_SINGLE
                || modelTypeEnum == SrvModelTypeEnum.QUERY_SINGLE){
            //【修改】【删除】【查询】不能将所有入参设置为不需要
            List<ModelTableField> inputFieldList = input == null ? Arrays.asList() : modelTableFieldDao.queryModelTableFieldList(input.getTableModelId(),srvModelInfo.getSrvModelCatalog(),srvModelInfo.getSrvModelType());
            // A missing input record gives an empty list, so len is 0 here.
            int len = inputFieldList.size();
            // Counts the fields flagged NoNeed and compares the count with the list size below.
            int notNeedCount = 0;
            for(ModelTableField field : inputFieldList){
                // A null flag is not counted as NoNeed, so such a field keeps the model from
                // failing this rule.
                if(field.getFieldFlag()!=null && field.getFieldFlag().equals(SrvParamFlag.NoNeed.getCode())){
                    notNeedCount++;
                }
            }
            // Three input fields all flagged NoNeed give 3 == 3 and a log. An empty field list
            // gives 0 == 0, so a model with no input fields also fails this rule.
            if(notNeedCount==len){
                AppsCheckLog checkLog = new AppsCheckLog();
                switch (modelTypeEnum) {
                    case UPDATE_SINGLE:
                        checkLog.setCheckRuleId("R1009"); //【修改】不能将所有入参设置为不需要
                        break;
                    case DELETE_SINGLE:
                        checkLog.setCheckRuleId("R1012");//【删除】不能将所有入参设置为不需要
                        break;
                    case QUERY_SINGLE:
                        checkLog.setCheckRuleId("R1014");//【查询】不能将所有入参设置为不需要
                        break;
                    default:
                }
                checkLog.setObjectId(srvModelInfo.getTableModelId());
                checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                checkLog.setObjectName(srvModelInfo.getTableModelName());
                checkLog.setCheckResult(CheckResult.Fail.getCode());
                checkLog.setCheckDesc(String.format("%s %s 入参字段不能全为不需要",srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode()));
                saveAppsCheckLog( checkLog, conn);
            }
        }



        // [修改]更新操作必须设置更新赋值
        if(modelTypeEnum == SrvModelTypeEnum.UPDATE_SINGLE){
            // UPDATE_SINGLE needs at least one update-assignment row, logged as R1011. This is the
            // same query as for UPDATE_BY_PK above, with a different rule id.
            IsrvEvalUpdate updateParam = new IsrvEvalUpdate();
            updateParam.setSrvModelId(srvModelInfo.getSrvModelId());
            List<IsrvEvalUpdate> updateList = isrvEvalUpdateDao.queryIsrvEvalUpdateList(updateParam);
            if(CollectionUtils.isEmpty(updateList)){
                AppsCheckLog checkLog = new AppsCheckLog();
                checkLog.setCheckRuleId("R1011");
                checkLog.setObjectId(srvModelInfo.getTableModelId());
                checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                checkLog.setObjectName(srvModelInfo.getTableModelName());
                checkLog.setCheckResult(CheckResult.Fail.getCode());
                checkLog.setCheckDesc(String.format("%s %s 领域修改赋值不能没有记录", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode()));
                saveAppsCheckLog(checkLog, conn);
            }
        }

        //[修改],[删除],[查询]更新操作必须设置更新条件
        if(modelTypeEnum == SrvModelTypeEnum.UPDATE_SINGLE
                || modelTypeEnum == SrvModelTypeEnum.DELETE_SINGLE
                || modelTypeEnum == SrvModelTypeEnum.QUERY_SINGLE){
            // The filter holds only the service model id, so any condition row at all satisfies
            // the rule. No single field is required.
            IsrvSqlCond condParam = new IsrvSqlCond();
            condParam.setSrvModelId(srvModelInfo.getSrvModelId());
            List<IsrvSqlCond> condList = isrvSqlCondDao.queryIsrvSqlCondList(condParam);
            if(CollectionUtils.isEmpty(condList)){
                AppsCheckLog checkLog = new AppsCheckLog();
                // Here the description is set inside each case, because the wording differs per
                // type. The default branch is unreachable under the enclosing if.
                switch (modelTypeEnum) {
                    case UPDATE_SINGLE:
                        checkLog.setCheckRuleId("R1010");
                        checkLog.setCheckDesc(String.format("%s %s 领域修改条件不能没有记录", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode()));
                        break;
                    case DELETE_SINGLE:
                        checkLog.setCheckRuleId("R1013");
                        checkLog.setCheckDesc(String.format("%s %s 领域删除条件不能没有记录", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode()));
                        break;
                    case QUERY_SINGLE:
                        checkLog.setCheckRuleId("R1015");
                        checkLog.setCheckDesc(String.format("%s %s 领域查询条件不能没有记录", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode()));
                        break;
                    default:
                }
                checkLog.setObjectId(srvModelInfo.getTableModelId());
                checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                checkLog.setObjectName(srvModelInfo.getTableModelName());
                checkLog.setCheckResult(CheckResult.Fail.getCode());
                saveAppsCheckLog(checkLog, conn);
            }
        }


        //更新条件如果有字段，必须是关联一个有效的表字段
        IsrvSqlCond sqlCondParam = new IsrvSqlCond();
        // From here on, the checks run for every model type. The condition list is queried again,
        // even when it was already loaded above.
        sqlCondParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<IsrvSqlCond> sqlCondList = isrvSqlCondDao.queryIsrvSqlCondList(sqlCondParam);
        if(CollectionUtils.isNotEmpty(sqlCondList)){
            for(IsrvSqlCond sqlCond:sqlCondList){
                // A condition whose table field id no longer resolves through queryByPk logs
                // R1016, with the field name and code stored on the condition row itself.
                ModelTableField tField = modelTableFieldDao.queryByPk(sqlCond.getTableFieldId());
                if(tField==null){
                    AppsCheckLog checkLog = new AppsCheckLog();
                    checkLog.setCheckRuleId("R1016");
                    checkLog.setCheckDesc(String.format("%s %s 查询条件的表字段%s %s不存在", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),sqlCond.getTableFieldName(),sqlCond.getTableFieldCode()));
                    checkLog.setObjectId(srvModelInfo.getTableModelId());
                    checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                    checkLog.setObjectName(srvModelInfo.getTableModelName());
                    checkLog.setCheckResult(CheckResult.Fail.getCode());
                    saveAppsCheckLog(checkLog, conn);
                }
                // Only ASSIGN conditions also carry a domain field to check. One condition can
                // therefore produce both R1016 and R1017.
                if(FieldEvalWay.ASSIGN.getCode().equals(sqlCond.getFieldEvalWay())){
                    tField = modelTableFieldDao.queryByPk(sqlCond.getDomainFieldId());
                    if(tField==null){
                        AppsCheckLog checkLog = new AppsCheckLog();
                        checkLog.setCheckRuleId("R1017");
                        checkLog.setCheckDesc(String.format("%s %s 查询条件的赋值字段%s %s不存在", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),sqlCond.getDomainFieldName(),sqlCond.getDomainFieldCode()));
                        checkLog.setObjectId(srvModelInfo.getTableModelId());
                        checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                        checkLog.setObjectName(srvModelInfo.getTableModelName());
                        checkLog.setCheckResult(CheckResult.Fail.getCode());
                        saveAppsCheckLog(checkLog, conn);
                    }
                }
            }
        }

        //[新增] 新增赋值  如果有字段，必须是关联一个有效的表字段
        IsrvEvalInsert insertParam = new IsrvEvalInsert();
        // Insert-assignment rows are checked whatever the model type: the table field gives R1018,
        // and the domain field of an ASSIGN row gives R1019.
        insertParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<IsrvEvalInsert> insertList = isrvEvalInsertDao.queryIsrvEvalInsertList(insertParam);
        if(CollectionUtils.isNotEmpty(insertList)){
            for(IsrvEvalInsert insert:insertList){
                ModelTableField tField = modelTableFieldDao.queryByPk(insert.getTableFieldId());
                if(tField==null){
                    AppsCheckLog checkLog = new AppsCheckLog();
                    checkLog.setCheckRuleId("R1018");
                    checkLog.setCheckDesc(String.format("%s %s 新增赋值的表字段%s %s不存在", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),insert.getTableFieldName(),insert.getTableFieldCode()));
                    checkLog.setObjectId(srvModelInfo.getTableModelId());
                    checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                    checkLog.setObjectName(srvModelInfo.getTableModelName());
                    checkLog.setCheckResult(CheckResult.Fail.getCode());
                    saveAppsCheckLog(checkLog, conn);
                }
                if(FieldEvalWay.ASSIGN.getCode().equals(insert.getFieldEvalWay())){
                    tField = modelTableFieldDao.queryByPk(insert.getDomainFieldId());
                    if(tField==null){
                        AppsCheckLog checkLog = new AppsCheckLog();
                        checkLog.setCheckRuleId("R1019");
                        checkLog.setCheckDesc(String.format("%s %s 新增赋值的赋值字段%s %s不存在", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),insert.getDomainFieldName(),insert.getDomainFieldCode()));
                        checkLog.setObjectId(srvModelInfo.getTableModelId());
                        checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                        checkLog.setObjectName(srvModelInfo.getTableModelName());
                        checkLog.setCheckResult(CheckResult.Fail.getCode());
                        saveAppsCheckLog(checkLog, conn);
                    }
                }
            }
        }

        //[修改] 修改赋值  如果有字段，必须是关联一个有效的表字段
        IsrvEvalUpdate updateParam = new IsrvEvalUpdate();
        // Update-assignment rows are queried once more and checked the same way (R1020 and R1021).
        // This happens for every type, so update models run this query two times.
        updateParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<IsrvEvalUpdate> updateList = isrvEvalUpdateDao.queryIsrvEvalUpdateList(updateParam);
        if(CollectionUtils.isNotEmpty(updateList)){
            for(IsrvEvalUpdate update:updateList){
                ModelTableField tField = modelTableFieldDao.queryByPk(update.getTableFieldId());
                if(tField==null){
                    AppsCheckLog checkLog = new AppsCheckLog();
                    checkLog.setCheckRuleId("R1020");
                    checkLog.setCheckDesc(String.format("%s %s 修改赋值的表字段%s %s不存在", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),update.getTableFieldName(),update.getTableFieldCode()));
                    checkLog.setObjectId(srvModelInfo.getTableModelId());
                    checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                    checkLog.setObjectName(srvModelInfo.getTableModelName());
                    checkLog.setCheckResult(CheckResult.Fail.getCode());
                    saveAppsCheckLog(checkLog, conn);
                }
                if(FieldEvalWay.ASSIGN.getCode().equals(update.getFieldEvalWay())){
                    tField = modelTableFieldDao.queryByPk(update.getDomainFieldId());
                    if(tField==null){
                        AppsCheckLog checkLog = new AppsCheckLog();
                        checkLog.setCheckRuleId("R1021");
                        checkLog.setCheckDesc(String.format("%s %s 修改赋值的赋值字段%s %s不存在", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),update.getDomainFieldName(),update.getDomainFieldCode()));
                        checkLog.setObjectId(srvModelInfo.getTableModelId());
                        checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                        checkLog.setObjectName(srvModelInfo.getTableModelName());
                        checkLog.setCheckResult(CheckResult.Fail.getCode());
                        saveAppsCheckLog(checkLog, conn);
                    }
                }
            }
        }

        //[出参] 出参赋值  如果有字段，必须是关联一个有效的表字段
        IsrvEvalOut outParam = new IsrvEvalOut();
        // Output-assignment rows follow the same pattern, with R1022 for the table field and R1023
        // for the domain field of an ASSIGN row.
        outParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<IsrvEvalOut> outList = isrvEvalOutDao.queryIsrvEvalOutList(outParam);
        if(CollectionUtils.isNotEmpty(outList)){
            for(IsrvEvalOut out:outList){
                ModelTableField tField = modelTableFieldDao.queryByPk(out.getTableFieldId());
                if(tField==null){
                    AppsCheckLog checkLog = new AppsCheckLog();
                    checkLog.setCheckRuleId("R1022");
                    checkLog.setCheckDesc(String.format("%s %s 出参赋值的表字段%s %s不存在", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),out.getTableFieldName(),out.getTableFieldCode()));
                    checkLog.setObjectId(srvModelInfo.getTableModelId());
                    checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                    checkLog.setObjectName(srvModelInfo.getTableModelName());
                    checkLog.setCheckResult(CheckResult.Fail.getCode());
                    saveAppsCheckLog(checkLog, conn);
                }
                if(FieldEvalWay.ASSIGN.getCode().equals(out.getFieldEvalWay())){
                    tField = modelTableFieldDao.queryByPk(out.getDomainFieldId());
                    if(tField==null){
                        AppsCheckLog checkLog = new AppsCheckLog();
                        checkLog.setCheckRuleId("R1023");
                        checkLog.setCheckDesc(String.format("%s %s 出参赋值的赋值字段%s %s不存在", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),out.getDomainFieldName(),out.getDomainFieldCode()));
                        checkLog.setObjectId(srvModelInfo.getTableModelId());
                        checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                        checkLog.setObjectName(srvModelInfo.getTableModelName());
                        checkLog.setCheckResult(CheckResult.Fail.getCode());
                        saveAppsCheckLog(checkLog, conn);
                    }
                }
            }
        }


        //[全部] 校验规则配置  如果引用字段，必须在表字段中选择
        SrvModelValidate validateParam = new SrvModelValidate();
        // Validation rules configured on this service model. Only their referenced field ids are
        // checked against the table fields.
        validateParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<SrvModelValidate> validateList = srvModelValidateDao.queryIsrvValidateRuleList(validateParam);
        if(CollectionUtils.isNotEmpty(validateList)){
            for(SrvModelValidate validate:validateList){
                // Rules whose type is neither Expression nor Function are skipped without a log.
                if(validate.getValidateType().equals(ValidateType.Expression.getCode())){
                    try {
                        //表达式校验
                        List<Map> tagList = JSON.parseArray(validate.getRuleExpression(), Map.class);
                        // ruleExpression is parsed as a JSON array of maps, one per tag. A
                        // malformed string throws, and the catch below handles it.
                        for(Map tag:tagList){
                            String type = MapUtils.getString(tag, "tdType");
                            // Treats a missing tdType as an empty string so the comparison cannot
                            // throw; such tags are skipped.
                            type = type==null?"":type;
                            // Only tags with tdType "F" carry a fieldId to look up. Each
                            // unresolved one logs R1024, with the rule name and the fieldName from
                            // the tag.
                            if (type.equals("F")){
                                //校验表达式字段是否存在
                                String fieldId = MapUtils.getString(tag, "fieldId");
                                String fieldName = MapUtils.getString(tag, "fieldName");
                                ModelTableField field = modelTableFieldDao.queryByPk(fieldId);
                                if(field==null){
                                    AppsCheckLog checkLog = new AppsCheckLog();
                                    checkLog.setCheckRuleId("R1024");
                                    checkLog.setCheckDesc(String.format("%s %s 检查%s校验表达式引用字段(%s)不存在", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),validate.getRuleName(),fieldName));
                                    checkLog.setObjectId(srvModelInfo.getTableModelId());
                                    checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                                    checkLog.setObjectName(srvModelInfo.getTableModelName());
                                    checkLog.setCheckResult(CheckResult.Fail.getCode());
                                    saveAppsCheckLog(checkLog, conn);
                                }
                            }
                        }

                    }catch (Exception e){
                        // Any exception inside the try lands here, including one from the field
                        // lookup or from saving a log, not only a parse error. It is recorded as
                        // R1024 with a parse-error description, and the loop continues with the
                        // next rule.
                        logger.error("解析校验表达式失败"+e.getMessage(),e);
                        AppsCheckLog checkLog = new AppsCheckLog();
                        checkLog.setCheckRuleId("R1024");
                        checkLog.setCheckDesc(String.format("%s %s 校验表达式解析错误", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode()));
                        checkLog.setObjectId(srvModelInfo.getTableModelId());
                        checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                        checkLog.setObjectName(srvModelInfo.getTableModelName());
                        checkLog.setCheckResult(CheckResult.Fail.getCode());
                        saveAppsCheckLog(checkLog, conn);
                    }
                }else if(validate.getValidateType().equals(ValidateType.Function.getCode())){
                    //函数校验，只检查引用字段是否在表字段中
                    try {
                        // For Function rules, ruleExpression is one JSON object whose "field"
                        // entry holds the fieldId and fieldName of the referenced field.
                        Map<String, Object> ruleFuncMap = JSON.parseObject(validate.getRuleExpression(), Map.class);
                        // Unchecked cast of the nested map. A value that is not a map makes
                        // MapUtils.getMap return null, and MapUtils.getString then yields null for
                        // both keys.
                        Map<String,Object> fieldMap = (Map<String, Object>) MapUtils.getMap(ruleFuncMap,"field");
                        //校验函数字段是否存在
                        String fieldId = MapUtils.getString(fieldMap, "fieldId");
                        String fieldName = MapUtils.getString(fieldMap, "fieldName");
                        ModelTableField field = modelTableFieldDao.queryByPk(fieldId);
                        // Uses the same rule id R1024 as the expression check; only the
                        // description tells the function case apart.
                        if(field==null){
                            AppsCheckLog checkLog = new AppsCheckLog();
                            checkLog.setCheckRuleId("R1024");
                            checkLog.setCheckDesc(String.format("%s %s 检查%s校验函数引用字段(%s)不存在", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(),validate.getRuleName(),fieldName));
                            checkLog.setObjectId(srvModelInfo.getTableModelId());
                            checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                            checkLog.setObjectName(srvModelInfo.getTableModelName());
                            checkLog.setCheckResult(CheckResult.Fail.getCode());
                            saveAppsCheckLog(checkLog, conn);
                        }

                    }catch (Exception e){
                        // As above, parse errors, lookup failures and save failures all end up
                        // here as one R1024 log, and the next rule is then checked.
                        logger.error("解析校验表达式失败"+e.getMessage(),e);
                        AppsCheckLog checkLog = new AppsCheckLog();
                        checkLog.setCheckRuleId("R1024");
                        checkLog.setCheckDesc(String.format("%s %s 校验函数解析错误", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode()));
                        checkLog.setObjectId(srvModelInfo.getTableModelId());
                        checkLog.setObjectCode(srvModelInfo.getTableModelCode());
                        checkLog.setObjectName(srvModelInfo.getTableModelName());
                        checkLog.setCheckResult(CheckResult.Fail.getCode());
                        saveAppsCheckLog(checkLog, conn);
                    }
                }

            }
        }
    }

}

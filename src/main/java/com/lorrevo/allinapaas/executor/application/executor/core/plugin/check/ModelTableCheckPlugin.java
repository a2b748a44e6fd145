/*
 * Validates the current app's table models and records each violation as a failed AppsCheckLog row
 * through saveAppsCheckLog. After reading an on/off switch from the extension parameters, execute
 * opens one plugin connection and runs four groups of checks in turn: duplicate tables and fields,
 * tables without a primary key, fields that lack a required length, and name and code format rules
 * for every table and field. All queries are scoped by the app id used as project id. The
 * connection is closed in finally whether or not a check throws.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.check;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.AppsCheckLog;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.quality.console.types.CheckResult;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;

import java.sql.Connection;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class ModelTableCheckPlugin extends AbstractCheckPlugin {


    /**
     * Codes must start with at least one ASCII letter and then use only letters, digits, hyphens
     * and underscores: user_info and a-1 pass, while 1user, user info and an empty string fail.
     */
    private static final Pattern codeReg = Pattern.compile("^[a-zA-Z]+[a-zA-Z0-9\\-\\_]*$");
    /**
     * Names start with an ASCII letter or a CJK ideograph in the range 4e00 to 9fa5 and may then
     * add digits, hyphens, underscores, parentheses and percent signs; Rate(%) passes, while a
     * name with a space or a leading digit fails.
     */
    private static final Pattern nameReg = Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa5]+[a-zA-Z0-9\\-\\_\\u4e00-\\u9fa5\\(\\)\\%]*$");

    public String getSwitchKey() {
        return "checkModelTable";
    }
    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        try {
            // The switch defaults to true, so the check runs unless the extension parameters
            // explicitly turn checkModelTable off; returning here, before the connection is
            // opened, leaves nothing to close.
            Boolean checkSwitch = MapUtils.getBoolean(extParam,getSwitchKey(), Boolean.TRUE);
            if (!checkSwitch) {
                logger.info("本次不进行领域模型校验， 任务置过!");
                return true;
            }
            MapUtils.getString(extParam, "objectId");
            conn = getPluginConnection();
            ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
            ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
            // 1.校验表名/ 字段名是否重复
            String projectId = appInfo.getAppId();
            List<String> duplicateTableNames = modelTableInfoDao.queryDuplicateTable(projectId);
            if (CollectionUtils.isNotEmpty(duplicateTableNames)) {
                // Duplicate-table rows carry the code only in the description and set no object
                // id, code or name on the log.
                for (String objectCode : duplicateTableNames) {
                    AppsCheckLog checkLog = new AppsCheckLog();
                    checkLog.setCheckRuleId("R0001");
                    checkLog.setCheckResult(CheckResult.Fail.getCode());
                    checkLog.setCheckDesc(String.format("存在相同的表模型，%s!", objectCode));
                    saveAppsCheckLog(checkLog, conn);
                }
            }
            List<ModelTableField> duplicateFields = modelTableFieldDao.queryDuplicateField(projectId);
            if (CollectionUtils.isNotEmpty(duplicateFields)) {
                for (ModelTableField field : duplicateFields) {
                    AppsCheckLog checkLog = new AppsCheckLog();
                    checkLog.setCheckRuleId("R0002");
                    // Each duplicate field is reported against its owning table, looked up by the
                    // field's object id, so a table with several duplicates gets one row per
                    // returned field.
                    ModelTableInfo table = modelTableInfoDao.queryModelTableInfo(field.getObjectId());
                    checkLog.setObjectCode(table.getObjectCode());
                    checkLog.setObjectName(table.getObjectName());
                    checkLog.setObjectId(table.getObjectId());
                    checkLog.setCheckResult(CheckResult.Fail.getCode());
                    checkLog.setCheckDesc(String.format("%s中存在相同的字段,%s!", table.getObjectName(), field.getFieldCode()));
                    saveAppsCheckLog(checkLog, conn);
                }
            }
            // 2.校验主键是否存在
            List<ModelTableInfo> noPkTables = modelTableInfoDao.queryWithoutPkTable(projectId);
            if (CollectionUtils.isNotEmpty(noPkTables)) {
                for (ModelTableInfo table : noPkTables) {
                    // Only rows whose object type equals the Table int code are reported; other
                    // object types returned by the no-primary-key query are skipped.
                    if (table.getObjectType().equals(ObjectType.Table.getIntCode())) {
                        AppsCheckLog checkLog = new AppsCheckLog();
                        checkLog.setCheckRuleId("R0003");
                        checkLog.setObjectCode(table.getObjectCode());
                        checkLog.setObjectName(table.getObjectName());
                        checkLog.setObjectId(table.getObjectId());
                        checkLog.setCheckResult(CheckResult.Fail.getCode());
                        checkLog.setCheckDesc(String.format("%s没有主键字段!", table.getObjectName()));
                        saveAppsCheckLog(checkLog, conn);
                    }
                }
            }
            // 3.检测是否存在字段需要字段长度的类型
            List<ModelTableField> withoutFieldLengthList = modelTableFieldDao.queryFieldWithoutFieldLength(projectId);
            if (CollectionUtils.isNotEmpty(withoutFieldLengthList)) {
                for (ModelTableField field : withoutFieldLengthList) {
                    AppsCheckLog checkLog = new AppsCheckLog();
                    checkLog.setCheckRuleId("R0004");
                    ModelTableInfo table = modelTableInfoDao.queryModelTableInfo(field.getObjectId());
                    checkLog.setObjectCode(table.getObjectCode());
                    checkLog.setObjectName(table.getObjectName());
                    checkLog.setObjectId(table.getObjectId());
                    checkLog.setCheckResult(CheckResult.Fail.getCode());
                    // The description takes its object name and code from the field row itself,
                    // while the log's object columns come from the looked-up table.
                    checkLog.setCheckDesc(String.format("%s[%s]字段%s[%s]需要字段长度!", field.getObjectName(), field.getObjectCode(), field.getFieldName(), field.getFieldCode()));
                    saveAppsCheckLog(checkLog, conn);
                }
            }
            // 4.校验表模型及字段的名称/代码合法性--正则处理
            List<ModelTableInfo> tableList = modelTableInfoDao.queryModelTableInfoList(projectId);
            if (CollectionUtils.isNotEmpty(tableList)) {
                for (ModelTableInfo table : tableList) {
                    // Name and code are checked separately under the same rule id R0005, so a
                    // table that fails both gets two rows.
                    if (!nameReg.matcher(table.getObjectName()).matches()) {
                        AppsCheckLog checkLog = new AppsCheckLog();
                        checkLog.setCheckRuleId("R0005");
                        checkLog.setObjectCode(table.getObjectCode());
                        checkLog.setObjectName(table.getObjectName());
                        checkLog.setObjectId(table.getObjectId());
                        checkLog.setCheckResult(CheckResult.Fail.getCode());
                        checkLog.setCheckDesc(String.format("%s[%s]表模型名称非法!", table.getObjectName(), table.getObjectCode()));
                        saveAppsCheckLog(checkLog, conn);
                    }
                    if (!codeReg.matcher(table.getObjectCode()).matches()) {
                        AppsCheckLog checkLog = new AppsCheckLog();
                        checkLog.setCheckRuleId("R0005");
                        checkLog.setObjectCode(table.getObjectCode());
                        checkLog.setObjectName(table.getObjectName());
                        checkLog.setObjectId(table.getObjectId());
                        checkLog.setCheckResult(CheckResult.Fail.getCode());
                        checkLog.setCheckDesc(String.format("%s[%s]表模型代码非法!", table.getObjectName(), table.getObjectCode()));
                        saveAppsCheckLog(checkLog, conn);
                    }
                    // Fields are loaded per table, which costs one query for each table in the
                    // list.
                    List<ModelTableField> tableFieldList = modelTableFieldDao.queryModelTableFieldList(table.getObjectId());
                    if (CollectionUtils.isNotEmpty(tableFieldList)) {
                        for (ModelTableField field : tableFieldList) {
                            // A missing field name counts as illegal instead of being passed to
                            // the pattern.
                            if (field.getFieldName() == null || !nameReg.matcher(field.getFieldName()).matches()) {
                                AppsCheckLog checkLog = new AppsCheckLog();
                                checkLog.setCheckRuleId("R0006");
                                checkLog.setObjectCode(table.getObjectCode());
                                checkLog.setObjectName(table.getObjectName());
                                checkLog.setObjectId(table.getObjectId());
                                checkLog.setCheckResult(CheckResult.Fail.getCode());
                                checkLog.setCheckDesc(String.format("%s[%s]表模型字段%s[%s]名称非法!", table.getObjectName(), table.getObjectCode(), field.getFieldName(), field.getFieldCode()));
                                saveAppsCheckLog(checkLog, conn);
                            }
                            // As with R0005, a field's name and code failures produce separate
                            // R0006 rows that carry the table's identity.
                            if (!codeReg.matcher(field.getFieldCode()).matches()) {
                                AppsCheckLog checkLog = new AppsCheckLog();
                                checkLog.setCheckRuleId("R0006");
                                checkLog.setObjectCode(table.getObjectCode());
                                checkLog.setObjectName(table.getObjectName());
                                checkLog.setObjectId(table.getObjectId());
                                checkLog.setCheckResult(CheckResult.Fail.getCode());
                                checkLog.setCheckDesc(String.format("%s[%s]表模型字段%s[%s]代码非法!", table.getObjectName(), table.getObjectCode(), field.getFieldName(), field.getFieldCode()));
                                saveAppsCheckLog(checkLog, conn);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including an insert failure rethrown by saveAppsCheckLog, stops all
            // remaining checks and makes execute return false; rows passed to saveAppsCheckLog
            // before the exception are not removed here.
            logger.error("领域模型校验 " + e.getMessage(), e);
            flag = false;
        } finally {
            if (conn != null) {
                closePluginConnection(conn);
            }
        }
        return flag;
    }
}

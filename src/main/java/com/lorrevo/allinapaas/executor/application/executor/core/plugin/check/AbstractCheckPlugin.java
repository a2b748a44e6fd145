/*
 * Base for check plugins: doReadConfigureFromDB loads the batch instance for the context's batch
 * serial number, its extension parameters and the owning app into three fields that subclasses and
 * saveAppsCheckLog read. Subclass execute methods build AppsCheckLog rows and pass each to
 * saveAppsCheckLog, which stamps batch, operator, time and app details on the row before inserting
 * it. generateTableBO and generateTableFieldBO turn stored table and field rows into their Bo
 * forms with Java-style names.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.check;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.AppsCheckLogDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.AppsCheckLog;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableFieldBo;
import com.lorrevo.sdk.beans.freemarker.bo.ModelTableInfoBo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

public abstract class AbstractCheckPlugin extends AbstractPlugin {
    /**
     * Shared state filled by doReadConfigureFromDB and null until then, so saveAppsCheckLog and
     * the subclass execute methods depend on it having run first.
     */
    FlowInstMaster batInst = null;
    Map<String, Object> extParam = null;
    PaasAppsInfo appInfo = null;

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {

        String batchSerialNo = context.getSzBatchSn();
        context.getSzSubsCode(); // 返回值未使用
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        // The batch instance must be found, because its app id is read two lines down and its
        // serial number is later copied onto every log row.
        batInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        extParam = flowInstMasterDao.getExtParam(batInst);
        appInfo= paasAppsInfoDao.queryByAppId(batInst.getAppId());
        return true;
    }

    ModelTableInfoBo generateTableBO(ModelTableInfo table, Connection conn) {
        try {
            ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
            // Fields are fetched by the table's object id; when none come back, the Bo gets no
            // field list or map, because both setters are called only inside the non-empty branch.
            List<ModelTableField> fields = modelTableFieldDao.queryModelTableFieldList(table.getObjectId());
            ModelTableInfoBo tableBo = new ModelTableInfoBo();
            tableBo.setTableId(table.getObjectId());
            tableBo.setTableCode(table.getObjectCode());
            tableBo.setTableName(table.getObjectName());
            tableBo.setModelClassName(TmModelUtil.tableCodeToClassName(table.getObjectCode()));
            tableBo.setJavaPropertyName(TmModelUtil.fieldToProperty(table.getObjectCode()));
            if (CollectionUtils.isNotEmpty(fields)) {
                List<ModelTableFieldBo> fieldBos = new ArrayList<>(fields.size());
                Map<String, ModelTableFieldBo> fieldMap = new HashMap<>(fields.size());
                for (ModelTableField field : fields) {
                    ModelTableFieldBo fieldBo = new ModelTableFieldBo();
                    BeanUtils.copyProperties(field, fieldBo);
                    String javaPropertyName = TmModelUtil.fieldToProperty(field.getFieldCode());
                    // The method name is the property name with its first letter upper-cased, so a
                    // property orderNo yields OrderNo.
                    fieldBo.setJavaMethodName(StringUtils.capitalize(javaPropertyName));
                    fieldBo.setJavaPropertyName(javaPropertyName);
                    fieldBo.setJavaType(TmModelUtil.fieldTypeToJavaType(field.getFieldType()));
                    fieldBos.add(fieldBo);
                    // The map is keyed by field id while the list keeps load order; if two fields
                    // share an id, both stay in the list but only the later one stays in the map.
                    fieldMap.put(field.getFieldId(), fieldBo);
                }
                tableBo.setFieldList(fieldBos);
                tableBo.setFieldMap(fieldMap);
            }
            return tableBo;
        } catch (Exception e) {
            logger.error("创建 ModelTableInfoBo 异常" +e.getMessage(), e);
            // Any failure, including the field query, is logged and turned into a null result, so
            // callers must check for null.
            return null;
        }
    }

    /**
     * Same per-field conversion as the loop in generateTableBO, applied to a single field with no
     * table around it.
     */
    ModelTableFieldBo generateTableFieldBO(ModelTableField field) {
        ModelTableFieldBo fieldBo = new ModelTableFieldBo();
        BeanUtils.copyProperties(field, fieldBo);
        String javaPropertyName = TmModelUtil.fieldToProperty(field.getFieldCode());
        fieldBo.setJavaMethodName(StringUtils.capitalize(javaPropertyName));
        fieldBo.setJavaPropertyName(javaPropertyName);
        fieldBo.setJavaType(TmModelUtil.fieldTypeToJavaType(field.getFieldType()));
        return fieldBo;

    }


    public boolean saveAppsCheckLog(AppsCheckLog log, Connection conn) {
        AppsCheckLogDao appsCheckLogDao = new AppsCheckLogDao(conn);
        // Every log row is tied to the loaded batch and app; the operator comes from the
        // loginUserId extension parameter and is null when that key is absent.
        log.setBatchSerialNo(batInst.getBatchSerialNo());
        log.setRecordKeyId(UUIDUtil.getUUID());
        log.setOperUserid(MapUtils.getString(extParam, "loginUserId"));
        log.setOperTime(CurrentDateUtil.getTodayDateEx2());
        log.setAppId(appInfo.getAppId());
        log.setAppCode(appInfo.getAppCode());
        log.setAppName(appInfo.getAppName());
        log.setAppType(appInfo.getAppType());
        log.setSysCode(appInfo.getSubsId());
        log.setSysName(appInfo.getSubsName());
        // The project id is filled with the app id, the same value ModelTableCheckPlugin uses as
        // projectId for its queries.
        log.setProjectId(appInfo.getAppId());

        boolean flag = true;
        try {
            flag = appsCheckLogDao.insert(log);
        } catch (Exception e) {
            // Insert failures are rethrown unchecked, so the catch block in a subclass's execute
            // sees them and reports the whole check as failed.
            throw new RuntimeException(e.getMessage(), e);
        }
        return flag;
    }

}

/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the methods with
 * logic of ModelTableInfoService (copying a table model, deleting an app's models, the app's common
 * objects, and the data-standard analysis of an app's tables).
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.AnalysisFieldExcelDataDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.AnalysisIndexExcelDataDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.AnalysisTableExcelDataDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelFolderInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableIndexDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Component;

@Component
public class ModelTableInfoLogic extends RdmFacadeLogic {

    /** 参与落标分析的对象类型：表、主表、子表 */
    private static final String TABLE_TYPES = ObjectType.Table.getCode() + ", " + ObjectType.Main.getCode() + ", "
            + ObjectType.Second.getCode();

    public ModelTableInfoLogic() {
        super(ModelTableInfoService.class);
    }

    public int copyModelTableInfo(ModelTableInfoDTO table) {
        String sourceId = StringUtils.defaultIfBlank(table.getReferenceId(), table.getObjectId());
        ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
        fieldParam.setObjectId(sourceId);
        List<ModelTableFieldDTO> fields = crud.queryList(fieldParam);
        ModelTableIndexDTO indexParam = new ModelTableIndexDTO();
        indexParam.setObjectId(sourceId);
        List<ModelTableIndexDTO> indexes = crud.queryList(indexParam);

        String objectId = UUIDUtil.getUUID();
        table.setObjectId(objectId);
        int num = crud.insert(table);
        for (ModelTableFieldDTO field : fields) {
            field.setFieldId(UUIDUtil.getUUID());
            field.setObjectId(objectId);
            field.setCreateUser(table.getCreateUser());
            field.setCreateTime(table.getCreateTime());
            field.setLastModifyUser(table.getLastModifyUser());
            field.setLastModifyTime(table.getLastModifyTime());
        }
        for (ModelTableIndexDTO index : indexes) {
            index.setObjectId(objectId);
            index.setCreateUser(table.getCreateUser());
            index.setCreateTime(table.getCreateTime());
            index.setLastModifyUser(table.getLastModifyUser());
            index.setLastModifyTime(table.getLastModifyTime());
        }
        num += crud.batchInsert(fields);
        num += crud.batchInsert(indexes);
        return num;
    }

    public int deleteByAppId(ModelTableInfoDTO param) {
        if (StringUtils.isBlank(param.getAppId())) {
            return 0;
        }
        String tables = crud.table(ModelTableInfoDTO.class).getName();
        String ofApp = " WHERE object_id IN (SELECT object_id FROM " + tables + " WHERE app_id = ?)";
        int num = crud.getJdbc().update("DELETE FROM " + crud.table(ModelTableFieldDTO.class).getName() + ofApp, param.getAppId());
        num += crud.getJdbc().update("DELETE FROM " + crud.table(ModelTableIndexDTO.class).getName() + ofApp, param.getAppId());
        num += crud.getJdbc().update("DELETE FROM " + tables + " WHERE app_id = ?", param.getAppId());
        num += crud.getJdbc().update("DELETE FROM " + crud.table(ModelFolderInfoDTO.class).getName() + " WHERE app_id = ?",
                param.getAppId());
        return num;
    }

    public ModelTableInfoDTO generateIsrvRspInfo(String appId) {
        return common(appId, "IsrvRspInfo", "原子服务返回信息",
                field("rsp_code", "返回码", "varchar", 32), field("rsp_msg", "返回信息", "varchar", 512),
                field("rsp_num", "影响记录数", "int", 11));
    }

    public ModelTableInfoDTO generateUserTokenInfo(String appId) {
        return common(appId, "UserTokenInfo", "登录用户信息",
                field("login_user_id", "登录用户编号", "varchar", 64), field("login_user_name", "登录用户名称", "varchar", 128));
    }

    public ModelTableInfoDTO generatePageInfo(String appId) {
        return common(appId, "PageInfo", "分页信息",
                field("page", "页码", "int", 11), field("size", "每页条数", "int", 11), field("total", "总条数", "int", 11));
    }

    public ModelTableInfoDTO generateDateData(String appId) {
        return common(appId, "DateData", "日期数据",
                field("today", "当前日期", "varchar", 10), field("now_time", "当前时间", "varchar", 19));
    }

    public ModelTableInfoDTO generateGivenData(String appId) {
        return common(appId, "GivenData", "给定值",
                field("yes_flag", "是", "varchar", 1), field("no_flag", "否", "varchar", 1), field("empty_str", "空串", "varchar", 1));
    }

    public ModelTableInfoDTO generateRandomData(String appId) {
        return common(appId, "RandomData", "随机数据",
                field("uuid", "唯一标识", "varchar", 32), field("random_num", "随机数", "int", 11));
    }

    /** 应用的公共对象：已有时直接返回，没有时连同字段一起新建 */
    private ModelTableInfoDTO common(String appId, String code, String name, ModelTableFieldDTO... fields) {
        ModelTableInfoDTO param = new ModelTableInfoDTO();
        param.setAppId(appId);
        param.setObjectCode(code);
        param.setObjectType(ObjectType.Common.getIntCode());
        List<ModelTableInfoDTO> exists = crud.queryList(param);
        if (!exists.isEmpty()) {
            return exists.get(0);
        }
        String now = CurrentDateUtil.getTodayDateEx2();
        param.setObjectId(UUIDUtil.getUUID());
        param.setObjectName(name);
        param.setObjectDesc(name);
        param.setObjectState(0);
        param.setOrderValue(0);
        param.setCreateTime(now);
        param.setLastModifyTime(now);
        crud.insert(param);
        int order = 1;
        for (ModelTableFieldDTO field : fields) {
            field.setFieldId(UUIDUtil.getUUID());
            field.setObjectId(param.getObjectId());
            field.setFieldOrder(order++);
            field.setCreateTime(now);
            field.setLastModifyTime(now);
        }
        crud.batchInsert(Arrays.asList(fields));
        return param;
    }

    private static ModelTableFieldDTO field(String code, String name, String type, int length) {
        ModelTableFieldDTO field = new ModelTableFieldDTO();
        field.setFieldCode(code);
        field.setFieldName(name);
        field.setFieldDesc(name);
        field.setFieldType(type);
        field.setFieldLength(length);
        field.setIsPk("N");
        field.setIsAllowNull("Y");
        field.setJavaType(TmModelUtil.fieldTypeToJavaType(type));
        field.setJavaPropertyName(TmModelUtil.fieldToProperty(code));
        field.setJavaMethodName(StringUtils.capitalize(field.getJavaPropertyName()));
        return field;
    }

    public AnalysisIndexExcelDataDTO querySysAnalysisIndexData(String subsId, String appId) {
        List<Object> args = new ArrayList<>();
        String fields = appFields(subsId, appId, args);
        AnalysisIndexExcelDataDTO data = crud.getJdbc().queryForObject("SELECT COUNT(DISTINCT f.object_id) table_num,"
                + " COUNT(*) field_num,"
                + " COALESCE(SUM(CASE WHEN TRIM(COALESCE(f.field_name, '')) <> '' THEN 1 ELSE 0 END), 0) field_c_n_num,"
                + " COALESCE(SUM(CASE WHEN COALESCE(f.item_id, '') <> '' THEN 1 ELSE 0 END), 0) field_std_flag_num,"
                + " COALESCE(SUM(CASE WHEN f.data_std_flag IN ('1', '2') THEN 1 ELSE 0 END), 0) field_mark_flag_num"
                + fields, BeanPropertyRowMapper.newInstance(AnalysisIndexExcelDataDTO.class), args.toArray());
        data.setSubsId(subsId);
        data.setAppId(appId);
        data.setToday(CurrentDateUtil.getTodayDate());
        data.setFieldCNRate(rate(data.getFieldCNNum(), data.getFieldNum()));
        data.setFieldStdFlagRate(rate(data.getFieldStdFlagNum(), data.getFieldNum()));
        data.setFieldMarkFlagRate(rate(data.getFieldMarkFlagNum(), data.getFieldNum()));
        return data;
    }

    /** 百分比，两位小数；没有字段时为 0.00 */
    private static String rate(Integer num, Integer total) {
        if (total == null || total == 0 || num == null) {
            return "0.00";
        }
        return new BigDecimal(num * 100).divide(new BigDecimal(total), 2, RoundingMode.HALF_UP).toPlainString();
    }

    public List<AnalysisFieldExcelDataDTO> querySysFieldCheckByPage(ModelTableInfoDTO param) {
        return fieldCheck(param, " AND COALESCE(f.item_id, '') = ''", "字段未对标");
    }

    public List<AnalysisFieldExcelDataDTO> querySysFieldMissNameCheckByPage(ModelTableInfoDTO param) {
        return fieldCheck(param, " AND TRIM(COALESCE(f.field_name, '')) = ''", "字段中文名缺失");
    }

    public List<AnalysisFieldExcelDataDTO> querySysFieldMessyNameCheckByPage(ModelTableInfoDTO param) {
        return fieldCheck(param, " AND (LOCATE(CHAR(63), f.field_name) > 0 OR f.field_name LIKE '%\uFFFD%' OR f.field_name LIKE '%Ã%'"
                + " OR f.field_name LIKE '%Â%' OR f.field_name LIKE '%â€%')", "字段中文名乱码");
    }

    public List<AnalysisFieldExcelDataDTO> querySysFieldDiffNameCheckByPage(ModelTableInfoDTO param) {
        return fieldDiff(param, "f.field_code", "COALESCE(f.field_name, '')", "同一字段英文名在不同表中的中文名不一致");
    }

    public List<AnalysisFieldExcelDataDTO> querySysFieldDiffENCheckByPage(ModelTableInfoDTO param) {
        return fieldDiff(param, "f.field_name", "f.field_code", "同一字段中文名在不同表中的英文名不一致");
    }

    public List<AnalysisFieldExcelDataDTO> querySysFieldDiffLenCheckByPage(ModelTableInfoDTO param) {
        return fieldDiff(param, "f.field_code",
                "CONCAT(COALESCE(f.field_type, ''), '(', COALESCE(f.field_length, ''), ',', COALESCE(f.field_precision, ''), ')')",
                "同一字段英文名在不同表中的类型或长度不一致");
    }

    public List<AnalysisTableExcelDataDTO> querySysTableCheckByPage(ModelTableInfoDTO param) {
        List<Object> args = new ArrayList<>();
        String sql = "SELECT t.object_code, t.object_name, COUNT(*) field_num,"
                + " SUM(CASE WHEN COALESCE(f.item_id, '') <> '' THEN 1 ELSE 0 END) field_std_flag_num,"
                + " SUM(CASE WHEN f.data_std_flag IN ('1', '2') THEN 1 ELSE 0 END) field_mark_flag_num,"
                + " SUM(CASE WHEN COALESCE(f.item_id, '') = '' THEN 1 ELSE 0 END) field_no_std_num"
                + appFields(param.getSubsId(), param.getAppId(), args)
                + " GROUP BY t.object_id, t.object_code, t.object_name HAVING field_no_std_num > 0 ORDER BY t.object_code, t.object_id";
        return crud.page(sql, args, param, BeanPropertyRowMapper.newInstance(AnalysisTableExcelDataDTO.class));
    }

    private List<AnalysisFieldExcelDataDTO> fieldCheck(ModelTableInfoDTO param, String cond, String desc) {
        List<Object> args = new ArrayList<>();
        args.add(desc);
        String sql = "SELECT " + FIELD_COLUMNS + ", ? check_desc" + appFields(param.getSubsId(), param.getAppId(), args) + cond
                + " ORDER BY t.object_code, f.field_order, f.field_id";
        return crud.page(sql, args, param, BeanPropertyRowMapper.newInstance(AnalysisFieldExcelDataDTO.class));
    }

    /** 按 key 分组后 value 不止一种的字段 */
    private List<AnalysisFieldExcelDataDTO> fieldDiff(ModelTableInfoDTO param, String key, String value, String desc) {
        List<Object> args = new ArrayList<>();
        args.add(desc);
        String from = appFields(param.getSubsId(), param.getAppId(), args);
        int keyArgs = args.size() - 1;
        for (int i = 0; i < keyArgs; i++) {
            args.add(args.get(i + 1));
        }
        String sql = "SELECT " + FIELD_COLUMNS + ", ? check_desc" + from + " AND COALESCE(" + key + ", '') <> '' AND " + key
                + " IN (SELECT " + key + from + " GROUP BY " + key + " HAVING COUNT(DISTINCT " + value + ") > 1)"
                + " ORDER BY " + key + ", t.object_code, f.field_id";
        return crud.page(sql, args, param, BeanPropertyRowMapper.newInstance(AnalysisFieldExcelDataDTO.class));
    }

    private static final String FIELD_COLUMNS = "t.object_code, t.object_name, f.field_code, f.field_name, f.field_type,"
            + " f.field_length, f.field_precision, f.data_std_flag, f.dict_id";

    /** 应用（没给应用时系统）下表模型的字段：FROM ... WHERE ... */
    private String appFields(String subsId, String appId, List<Object> args) {
        StringBuilder sql = new StringBuilder(" FROM ").append(crud.table(ModelTableFieldDTO.class).getName()).append(" f JOIN ")
                .append(crud.table(ModelTableInfoDTO.class).getName()).append(" t ON t.object_id = f.object_id WHERE t.object_type IN (")
                .append(TABLE_TYPES).append(")");
        if (StringUtils.isNotBlank(appId)) {
            sql.append(" AND t.app_id = ?");
            args.add(appId);
        } else {
            sql.append(" AND t.subs_id = ?");
            args.add(subsId);
        }
        return sql.toString();
    }
}

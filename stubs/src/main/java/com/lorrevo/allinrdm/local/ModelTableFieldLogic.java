/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the methods with
 * logic of ModelTableFieldService (deleting a table's fields, marking fields against a data-standard
 * library, fields with their flag for a kind of service, fields that use a data dictionary).
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Component;

@Component
public class ModelTableFieldLogic extends RdmFacadeLogic {

    /** 未落标 */
    private static final String NOT_MARKED = "0";

    public ModelTableFieldLogic() {
        super(ModelTableFieldService.class);
    }

    public int deleteByObjectId(String objectId) {
        ModelTableFieldDTO param = new ModelTableFieldDTO();
        param.setObjectId(objectId);
        return crud.deleteByCond(param);
    }

    /**
     * 按数据标准库 dslId 为表的字段落标：字段中文名等于标准项名称、或字段英文名等于标准项的扩展名称时，
     * 记下标准项并以 dataMarkFlag 标记；匹配不到的字段（手工落标的除外）清除原有的标准项。返回落标的字段数。
     */
    public int fieldRefactorByObjectId(String objectId, String dataMarkFlag, String dslId, String userId) {
        if (StringUtils.isBlank(objectId)) {
            return 0;
        }
        Map<String, String> byName = new HashMap<>();
        Map<String, String> byCode = new HashMap<>();
        crud.getJdbc().query("SELECT item_id, item_name FROM `allinrdm_db`.`dict_item_info` WHERE subs_id = ?", rs -> {
            byName.putIfAbsent(rs.getString(2), rs.getString(1));
        }, dslId);
        crud.getJdbc().query("SELECT e.item_id, e.ext_name FROM `allinrdm_db`.`dict_item_ext` e JOIN `allinrdm_db`.`dict_item_info` i"
                + " ON i.item_id = e.item_id WHERE i.subs_id = ?", rs -> {
                    byCode.putIfAbsent(StringUtils.lowerCase(rs.getString(2)), rs.getString(1));
                }, dslId);
        ModelTableFieldDTO param = new ModelTableFieldDTO();
        param.setObjectId(objectId);
        String now = CurrentDateUtil.getTodayDateEx2();
        String table = crud.table(ModelTableFieldDTO.class).getName();
        int num = 0;
        for (ModelTableFieldDTO field : crud.queryList(param)) {
            String itemId = byName.get(StringUtils.trimToEmpty(field.getFieldName()));
            if (itemId == null) {
                itemId = byCode.get(StringUtils.lowerCase(field.getFieldCode()));
            }
            if (itemId != null) {
                crud.getJdbc().update("UPDATE " + table + " SET item_id = ?, dict_dsl_id = ?, data_std_flag = ?, last_modify_user = ?,"
                        + " last_modify_time = ? WHERE field_id = ?", itemId, dslId, dataMarkFlag, userId, now, field.getFieldId());
                num++;
            } else if (!"2".equals(field.getDataStdFlag())) {
                crud.getJdbc().update("UPDATE " + table + " SET item_id = NULL, data_std_flag = ?, last_modify_user = ?,"
                        + " last_modify_time = ? WHERE field_id = ?", NOT_MARKED, userId, now, field.getFieldId());
            }
        }
        return num;
    }

    /** 表的字段（按字段顺序），字段标志取该服务类别、服务类型下登记的标志，没有登记时取字段本身的标志 */
    public List<ModelTableFieldDTO> queryFieldWithFieldFlag(String tableModelId, String srvModelCatalog, String srvModelType) {
        StringJoiner cols = new StringJoiner(", ");
        for (String column : crud.table(ModelTableFieldDTO.class).getColumns().keySet()) {
            cols.add("field_flag".equals(column) ? "COALESCE(ff.field_flag, f.field_flag) field_flag" : "f." + column);
        }
        return crud.getJdbc().query("SELECT " + cols + " FROM " + crud.table(ModelTableFieldDTO.class).getName() + " f LEFT JOIN"
                + " `allinrdm_db`.`srv_field_flag` ff ON ff.field_id = f.field_id AND ff.srv_model_catalog = ? AND ff.srv_model_type = ?"
                + " WHERE f.object_id = ? ORDER BY f.field_order", BeanPropertyRowMapper.newInstance(ModelTableFieldDTO.class),
                srvModelCatalog, srvModelType, tableModelId);
    }

    /** 应用各表中引用了数据字典的字段，每个字典取一个 */
    public List<ModelTableFieldDTO> queryModelTableFieldAllOptions(String appId) {
        StringJoiner cols = new StringJoiner(", ");
        crud.table(ModelTableFieldDTO.class).getColumns().keySet().forEach(c -> cols.add("f." + c));
        List<ModelTableFieldDTO> fields = crud.getJdbc().query("SELECT " + cols + " FROM " + crud.table(ModelTableFieldDTO.class).getName()
                + " f JOIN " + crud.table(ModelTableInfoDTO.class).getName() + " t ON t.object_id = f.object_id"
                + " WHERE t.app_id = ? AND COALESCE(f.dict_id, '') <> '' ORDER BY t.order_value, t.object_code, f.field_order",
                BeanPropertyRowMapper.newInstance(ModelTableFieldDTO.class), appId);
        Map<String, ModelTableFieldDTO> byDict = new LinkedHashMap<>();
        for (ModelTableFieldDTO field : fields) {
            byDict.putIfAbsent(field.getDictId() + "/" + StringUtils.defaultString(field.getDictDslId()), field);
        }
        return new ArrayList<>(byDict.values());
    }
}

/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.dam.console.facade;

import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

public interface ModelTableFieldService extends BaseService<ModelTableFieldDTO> {

    /** 删除模型表的全部字段 */
    int deleteByObjectId(String objectId);

    /** 按数据标准库为模型表的字段落标 */
    int fieldRefactorByObjectId(String objectId, String dataMarkFlag, String dslId, String userId);

    /** 模型表字段，带上服务类别与服务类型下的字段标志 */
    List<ModelTableFieldDTO> queryFieldWithFieldFlag(String tableModelId, String srvModelCatalog, String srvModelType);

    /** 应用中引用了数据字典的全部字段 */
    List<ModelTableFieldDTO> queryModelTableFieldAllOptions(String appId);
}

/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the method with logic
 * of ModelTableIndexService.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.dam.console.facade.ModelTableIndexService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableIndexDTO;

import org.springframework.stereotype.Component;

@Component
public class ModelTableIndexLogic extends RdmFacadeLogic {

    public ModelTableIndexLogic() {
        super(ModelTableIndexService.class);
    }

    /** 删除表的全部索引 */
    public int deleteByObjectId(String objectId) {
        ModelTableIndexDTO param = new ModelTableIndexDTO();
        param.setObjectId(objectId);
        return crud.deleteByCond(param);
    }
}

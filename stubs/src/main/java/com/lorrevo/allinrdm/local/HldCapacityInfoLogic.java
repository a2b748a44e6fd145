/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the method with logic
 * of HldCapacityInfoService.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.dev.console.facade.HldCapacityInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.HldCapacityInfoDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Component;

@Component
public class HldCapacityInfoLogic extends RdmFacadeLogic {

    public HldCapacityInfoLogic() {
        super(HldCapacityInfoService.class);
    }

    /** 系统下各应用登记的容量，按数据类型与存储方式汇总五年的估算 */
    public List<HldCapacityInfoDTO> queryAllOwnerGroupByPage(HldCapacityInfoDTO param) {
        List<Object> args = new ArrayList<>();
        args.add(param.getSubsId());
        String sql = "SELECT subs_id, capacity_type, storage_mode, SUM(capacity1) capacity1, SUM(capacity2) capacity2,"
                + " SUM(capacity3) capacity3, SUM(capacity4) capacity4, SUM(capacity5) capacity5"
                + " FROM " + crud.table(HldCapacityInfoDTO.class).getName() + " WHERE subs_id = ?"
                + " GROUP BY subs_id, capacity_type, storage_mode ORDER BY capacity_type, storage_mode";
        return crud.page(sql, args, param, BeanPropertyRowMapper.newInstance(HldCapacityInfoDTO.class));
    }
}

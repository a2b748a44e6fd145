/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.dev.console.facade;

import com.lorrevo.allinrdm.dev.console.facade.dto.FormModelInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface FormModelInfoService extends BaseService<FormModelInfoDTO> {

    /** 生成表单代码到 PROJECT_PATH/formId */
    void generateFormCode(FormModelInfoDTO form);
}

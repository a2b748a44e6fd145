/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the method with logic
 * of FormModelInfoService.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.dev.console.facade.FormModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.FormModelInfoDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FormModelInfoLogic extends RdmFacadeLogic {

    @Autowired
    private RdmCodeTemplates templates;

    public FormModelInfoLogic() {
        super(FormModelInfoService.class);
    }

    /** 以表单模板生成表单代码到 项目目录/formId（模板路径中的 XXX 换成 formId） */
    public void generateFormCode(FormModelInfoDTO form) {
        CodeTemplateDataBo data = new CodeTemplateDataBo();
        data.getMapData().putAll(BeanUtility.bean2Map(form));
        data.getMapData().put("formInfo", form);
        int num = templates.produceAll("form", form.getFormId(), templates.projectDir(form.getFormId()), data);
        logger.info("表单 {} 生成代码文件 {} 个", form.getFormId(), num);
    }
}

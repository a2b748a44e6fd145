/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: CodeProduceInfoService,
 * which generates one code file of a card, report or query model from its template.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.dev.console.facade.CodeProduceInfoService;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;

import java.io.File;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CodeProduceInfoLogic extends RdmFacadeLogic {

    @Autowired
    private RdmCodeTemplates templates;

    public CodeProduceInfoLogic() {
        super(CodeProduceInfoService.class);
    }

    /**
     * 以 modelType 类模板 templateFile 生成文件：目录为 项目目录/modelId[/modelName]/codePath，
     * 文件名为模板名中的 replaceStr 换成 replaceTarget
     */
    public void produceCodeFile(String modelType, String templateFile, String replaceTarget, String replaceStr, String modelId,
            String modelName, String codePath, String appId, CodeTemplateDataBo ctdb) {
        File dir = modelName == null ? templates.projectDir(modelId, codePath) : templates.projectDir(modelId, modelName, codePath);
        String fileName = new File(templateFile).getName().replace(replaceStr, replaceTarget);
        ctdb.getMapData().put("appId", appId);
        templates.produce(modelType, templateFile, new File(dir, fileName), ctdb);
        logger.info("{} 模型 {} 生成代码 {}", modelType, modelId, new File(dir, fileName));
    }
}

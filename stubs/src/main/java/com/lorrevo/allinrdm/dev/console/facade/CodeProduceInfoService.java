/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.dev.console.facade;

import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;

public interface CodeProduceInfoService {

    /** 按模板生成代码文件：PROJECT_PATH/modelId[/modelName]/codePath/ 下，文件名为模板名中 replaceStr 换成 replaceTarget */
    void produceCodeFile(String modelType, String templateFile, String replaceTarget, String replaceStr, String modelId, String modelName, String codePath, String appId, CodeTemplateDataBo ctdb);
}

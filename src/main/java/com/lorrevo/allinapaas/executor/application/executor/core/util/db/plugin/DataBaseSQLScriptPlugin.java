/*
 * Renders Freemarker templates found relative to the document-template directory reported by
 * DocTemplateRepoPullQueueExecutor. The two methods differ only in the data model they pass: a
 * table-structure object or a plain map.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.util.db.plugin;

import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.sdk.beans.freemarker.util.FreemarkerUtil;

import java.util.Map;

/**
 * 用文档模板仓库中的 Freemarker 模板生成数据库脚本，模板文件名相对于文档模板根目录
 */
public class DataBaseSQLScriptPlugin {

    /**
     * 一张表（或一组字典）的脚本：模板中可直接使用 dbms、table、fields、indexs、dicts
     */
    public String generateDDLScript(String templateFile, ModelTableStructVO vo) {
        return FreemarkerUtil.produceStringByTemplate(DocTemplateRepoPullQueueExecutor.getDocTemplatePath(), templateFile, vo);
    }

    /**
     * 以 data 渲染模板
     */
    public String getTemplate(String templateFile, Map<String, Object> data) {
        // Map keys become the top-level template variables.
        return FreemarkerUtil.produceStringByTemplate(DocTemplateRepoPullQueueExecutor.getDocTemplatePath(), templateFile, data);
    }
}

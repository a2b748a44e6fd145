/*
 * Returns a page renderer chosen by template type, loading the class named by the fixed package
 * prefix plus the type by reflection and caching one instance per type.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class FadpaasPageRenderFactory {

    /**
     * Every access happens inside synchronized(cached), and that lock is what makes the plain
     * HashMap usable across threads.
     */
    private static Map<String,IFadpaasPageRender> cached = new HashMap<>();

    /**
     * For example type "List" loads FadpaasPageRenderList; a failed lookup is logged, returns null
     * and is not cached, so it is retried on each call.
     */
    public static IFadpaasPageRender get(String pageTemplateType){
        synchronized (cached){
            if (cached.get(pageTemplateType) == null) {
                synchronized (cached) {
                    if (cached.get(pageTemplateType) != null) {
                        return cached.get(pageTemplateType);
                    } else {
                        try {
                            Class<?> renderCls = Class.forName("com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.fadpaas.FadpaasPageRender" + pageTemplateType);
                            // The renderer class needs a public no-argument constructor.
                            IFadpaasPageRender render = (IFadpaasPageRender) renderCls.newInstance();
                            cached.put(pageTemplateType,render);
                            return render;
                        } catch (Exception e) {
                            LoggerFactory.getLogger(FadpaasPageRenderFactory.class).error("获取页面模型格式化生成小类异常 " + e.getMessage(), e);
                            return null;
                        }
                    }
                }
            } else {
                return cached.get(pageTemplateType);
            }
        }
    }
}

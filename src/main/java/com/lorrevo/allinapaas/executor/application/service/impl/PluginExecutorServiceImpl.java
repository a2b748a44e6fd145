/*
 * Loads a plugin class named in the request and creates an instance through its no-argument
 * constructor. It then asks that instance either to validate a task's settings or to copy them to
 * a new task id. Both entry points return a ResponseData, and in the calls shown "999999" goes
 * with success and "000000" with failure. A new instance is created for each request, so nothing
 * is shared between calls.
 */
package com.lorrevo.allinapaas.executor.application.service.impl;

import com.lorrevo.allinapaas.executor.application.executor.core.plugin.IJCIPlugin;
import com.lorrevo.allinapaas.executor.facade.PluginExecutorService;
import com.lorrevo.allinapaas.executor.facade.dto.PluginExecutorDTO;
import com.lorrevo.allinapaas.executor.facade.dto.ValidateRtnDTO;
import com.lorrevo.sdk.beans.core.vo.ResponseData;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("pluginExecutorServiceImpl")
public class PluginExecutorServiceImpl implements PluginExecutorService {
    private static final Logger logger = LoggerFactory.getLogger(PluginExecutorServiceImpl.class);

    @Override
    public ResponseData<ValidateRtnDTO> validate(PluginExecutorDTO param) {
        String pluginClass = param.getPluginClass();
        try {
            Class<? extends IJCIPlugin> clazz = loadPluginClass(pluginClass);
            IJCIPlugin pluginInst = clazz.newInstance();
            ValidateRtnDTO message = new ValidateRtnDTO();
            boolean valid = pluginInst.validate(param.getBatchId(), param.getTaskId(), message);
            if (valid) {
                return ResponseData.create(message, "999999", "校验成功", true);
            } else {
                // On failure the plugin's messages are joined with commas and the suffix is
                // appended: messages a and b with suffix "." give "a,b.".
                return ResponseData.create(message, "000000", String.format("%s%s", StringUtils.join(message.getMessage(), ","), message.getErrorMsgSuffix()), false);
            }
        } catch (ClassNotFoundException e) {
            logger.error(e.getMessage(), e);
            return ResponseData.create(null, "000000", "找不到插件实现类", false);
        } catch (InstantiationException | IllegalAccessException e) {
            logger.error(e.getMessage(), e);
            return ResponseData.create(null, "000000", "插件无法获取实例", false);
        } catch (NullPointerException e) {
            logger.error(e.getMessage(), e);
            return ResponseData.create(null, "000000", "插件校验方法执行异常", false);
        }
    }

    @Override
    public ResponseData<Boolean> copyConfig(PluginExecutorDTO param) {
        try {
            String pluginClass = param.getPluginClass();
            Class<? extends IJCIPlugin> clazz = loadPluginClass(pluginClass);
            IJCIPlugin pluginInst = clazz.newInstance();
            pluginInst.copyConfig(param.getBatchId(), param.getTaskId(), param.getNewTaskId());
            return ResponseData.create(true, "999999", "复制成功", true);
        } catch (Exception e) {
            logger.error("复制插件参数异常 {}", e.getMessage(), e);
            return ResponseData.create(false, "000000", "复制失败", false);
        }
    }

    private static Class<? extends IJCIPlugin> loadPluginClass(String className) throws ClassNotFoundException {
        // With initialize set to false, static initializers run only when the class is first
        // instantiated. asSubclass throws ClassCastException if the class does not implement
        // IJCIPlugin.
        Class<?> clazz = Class.forName(className, false, PluginExecutorServiceImpl.class.getClassLoader());
        return clazz.asSubclass(IJCIPlugin.class);
    }
}
